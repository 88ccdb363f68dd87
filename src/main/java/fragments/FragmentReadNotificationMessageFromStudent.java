/*
 * Shows a notification message to a student, choosing between an Arabic and a default layout from
 * the saved language rather than relabelling a button. The message, sender type and sender name
 * come from the fragment arguments. The reply button passes User and UserName on to
 * FragmentSendNotificationMessageFromStudent in the shared main_fragment container. onResume sets
 * the header on the host, which must be a MainActivityStudentNew.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;

import utils.LanguageHelper;

public class FragmentReadNotificationMessageFromStudent extends Fragment {
    View parentView;
    LinearLayout mainLinear;
    Intent intent;
    String message,user, user_name;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        LanguageHelper lh = new LanguageHelper(getActivity());
        String currentLanguage = lh.getSavedLanguage();
        // The choice is made before inflating because the two layouts are separate resources. Both
        // must define commentText and replyButton, or the lookups below return null.
        if (currentLanguage.equals("Arabic")){
            parentView = inflater.inflate(R.layout.fragment_student_read_notification_ar, container, false);
        } else {
            parentView = inflater.inflate(R.layout.fragment_student_read_notification, container, false);
        }

        TextView messageText = (TextView)parentView.findViewById(R.id.commentText);
        Button reply_button = (Button)parentView.findViewById(R.id.replyButton);

        // Without arguments the three fields stay null, and those nulls are what the reply
        // forwards.
        if(getArguments()!=null) {
            message = getArguments().getString("Message");
            user = getArguments().getString("User");
            user_name = getArguments().getString("UserName");
        }

        // Html.fromHtml renders markup in the message as styled text instead of showing the tags.
        messageText.setText(Html.fromHtml(message));
        reply_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentSendNotificationMessageFromStudent sendNotificationFragment = new FragmentSendNotificationMessageFromStudent();
                Bundle args = new Bundle();
                args.putString("User", user);
                args.putString("UserName", user_name);
                sendNotificationFragment.setArguments(args);
                // Replaces whatever is in main_fragment and records the change on the back stack,
                // so Back returns here after replying. The tag string is the same one the other
                // read screens use.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_fragment, sendNotificationFragment, "FragmentAdminStudentSendNotification")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null).commitAllowingStateLoss();
            }
        });
        return  parentView;
    }

    /**
     * Requests focus so the key listener can see Back, pops the child back stack on Back, and
     * returns false so the key still propagates.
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

    @Override
    public void onResume() {
        super.onResume();
        String title="NOTIFICATIONS";
        LanguageHelper lh = new LanguageHelper(getActivity());
        String currentLanguage = lh.getSavedLanguage();
        // Unlike the admin and teacher read screens, the second argument here is false. This
        // activity's setHeaders takes six arguments rather than seven.
        if (currentLanguage.equals("Arabic")){
            title="الإخطارات";
            (((MainActivityStudentNew) getActivity()))
                    .setHeaders(title, false, false, false, false,0);
        }else {
            title = "NOTIFICATIONS";
            (((MainActivityStudentNew) getActivity()))
                    .setHeaders(title, false, false, false, false,0);
        }

    }
}
