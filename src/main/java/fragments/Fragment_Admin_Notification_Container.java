/*
 * Each time its view is created, inflates a frame and puts a new FragmentStudentAdminNotification
 * into it, replacing whatever that frame held.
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
 * Pager page of the student notifications that hosts FragmentStudentAdminNotification in its
 * admin_teacher_container_current frame.
 */
public class Fragment_Admin_Notification_Container extends Fragment {

    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_admin_teacher_container_current, container, false);

        FragmentStudentAdminNotification fragmentStudentAdminNotification = new FragmentStudentAdminNotification();

        // Uses the activity's fragment manager, so the frame id is looked up among the activity's
        // views. commitAllowingStateLoss avoids an exception after state is saved, but the change
        // may be lost on restore.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.admin_teacher_container_current, fragmentStudentAdminNotification).commitAllowingStateLoss();

        return rootView;
    }
}
