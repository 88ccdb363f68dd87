/*
 * Shows the send-notification screen by inflating its layout and setting the admin activity's
 * header title through MainActivityAdmin.getInstance(). A helper can make a given view catch the
 * Back key and pop this fragment's child back stack.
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

public class FragmentAdminSendNotification extends Fragment {
    View parentView;
    LinearLayout mainLinear;
    Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_send_notification, container, false);

        // Runs on every view creation, so the header is set again whenever this screen is shown.
        MainActivityAdmin.getInstance().setHeader(R.string.send_notification, false, false, 0);

        return parentView;
    }


    private void catchBackEvent(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // The view must be focusable and focused to receive key events. Returning false lets the
        // Back key still reach the activity after the child stack is popped.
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
