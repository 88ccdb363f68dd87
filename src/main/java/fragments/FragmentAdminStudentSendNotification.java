/*
 * Shows the send-notification layout and sets the admin activity's header to the send-notification
 * title when the view is built.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenvedex.bareecteacher.MainActivityAdmin;
import com.fenvedex.bareecteacher.R;

public class FragmentAdminStudentSendNotification extends Fragment {

    View parentView;
    LinearLayout mainLinear;
    Intent intent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_student_send_notification, container, false);

        // The header is set in onCreateView rather than onResume, so it is set only when the view
        // is created.
        MainActivityAdmin.getInstance().setHeader(R.string.send_notification, false, false, 0);

        return parentView;
    }

    /**
     * Makes the view focusable and gives it focus so that it receives key events. The back key
     * then pops the child fragment manager's back stack. Returning false lets the normal back
     * handling run as well.
     */
    private void catchBackEvent(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getChildFragmentManager().popBackStack();
                }
                return false;

            }
        });
    }


}
