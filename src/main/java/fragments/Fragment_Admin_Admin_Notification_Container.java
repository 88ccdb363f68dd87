/*
 * Shows the admin notification screen by inflating a container layout and placing a new
 * FragmentAdminNotification into its admin_teacher_container_current view.
 */
package fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvedex.bareecteacher.R;

public class Fragment_Admin_Admin_Notification_Container extends Fragment {

    View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_admin_teacher_notificatn_container, container, false);

        FragmentAdminNotification fragmentAdminNotification = new FragmentAdminNotification();

        // Uses the activity's fragment manager, not the child one, and commitAllowingStateLoss, so
        // the commit does not throw after state is saved. Each new view creates a fresh
        // FragmentAdminNotification.
        getActivity().getSupportFragmentManager().beginTransaction().
                replace(R.id.admin_teacher_container_current
                        , fragmentAdminNotification).commitAllowingStateLoss();


        return rootView;
    }
}
