/*
 * Each time its view is created, inflates a frame and fills it with a new
 * FragmentAdminStudentNotification, replacing any earlier one.
 */
package fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvedex.bareecteacher.R;

/**
 * Pager page that hosts FragmentAdminStudentNotification in its student_container_current frame.
 */
public class Fragment_Admin_Student_Notification_Container extends Fragment {

    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_student_container_current, container, false);

        FragmentAdminStudentNotification fragmentAdminStudentNotification = new FragmentAdminStudentNotification();

        // The transaction goes through the activity's fragment manager, so the child is not tied
        // to this fragment's lifecycle. commitAllowingStateLoss accepts losing the change after
        // state has been saved.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.student_container_current, fragmentAdminStudentNotification).commitAllowingStateLoss();

        return rootView;
    }
}
