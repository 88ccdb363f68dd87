/*
 * Shows the send notification layout with no input handling of its own. When its view is created
 * it sets the header of the student activity through MainActivityStudent's static instance.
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

import com.fenvedex.bareecteacher.MainActivityStudent;
import com.fenvedex.bareecteacher.R;

public class FragmentSendNotification extends Fragment {
    View parentView;
    LinearLayout mainLinear;
    Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        parentView = inflater.inflate(R.layout.fragment_send_notification, container, false);

        // The header is set in onCreateView, so it is applied each time the view is rebuilt,
        // including on a return from the back stack.
        MainActivityStudent.getInstance().setHeader(R.string.send_notification, false, false, 0);
        return  parentView;
    }
    /**
     * Requests focus so Back reaches the listener, pops the child back stack on Back, and returns
     * false so the event is not consumed.
     */
    private void catchBackEvent(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    // handle back button's click listener
                    getChildFragmentManager().popBackStack();
                }
                return false;
            }
        });

    }

}
