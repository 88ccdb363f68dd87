/*
 * Shows a notification message received in the admin area, rendered from HTML, with a reply button
 * whose label follows the saved language. The arguments read in onCreateView are copied into
 * static arrays on MyCommon, and the reply click reads them back from there to build the arguments
 * for SendNotificationsToMultipleTeachersOrStudentsFromAdmin. The reply therefore forwards
 * whatever those shared arrays hold at click time. onResume then sets the host activity's header,
 * which requires the host to be a MainActivityAdminNew.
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

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.R;

import utils.LanguageHelper;
import utils.MyCommon;

public class FragmentReadNotificationMessageFromAdmin extends Fragment {
    View parentView;
    LinearLayout mainLinear;
    Intent intent;
    String message,user;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        parentView = inflater.inflate(R.layout.fragment_student_read_notification, container, false);

        TextView messageText = (TextView)parentView.findViewById(R.id.commentText);
        final Button reply_button = (Button)parentView.findViewById(R.id.replyButton);
        LanguageHelper lh = new LanguageHelper(getActivity());
        String currentLanguage = lh.getSavedLanguage();
        // Only the exact saved value "Arabic" selects the Arabic label; every other value,
        // including an unrecognised one, falls back to "Reply".
        if (currentLanguage.equals("Arabic")){
            reply_button.setText("الرد");
        }else{
            reply_button.setText("Reply");
        }
        if(getArguments()!=null) {
            message = getArguments().getString("Message");
            user = getArguments().getString("User");
            // The three arrays go into static fields rather than into this instance, so other code
            // can see them through MyCommon and can overwrite them before Reply is tapped.
            MyCommon.teacherIdArr2 = getArguments().getStringArray("TeachersIds");
            MyCommon.teacherNameArr2 = getArguments().getStringArray("TeachersNames");
            MyCommon.teacherDeviceTokenArr2 = getArguments().getStringArray("TeacherDeviceTokens");
        }

        // Html.fromHtml turns markup in the message into styled text, so tags show as formatting
        // rather than literally.
        messageText.setText(Html.fromHtml(message));
        reply_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendNotificationsToMultipleTeachersOrStudentsFromAdmin sendNotificationFragment = new SendNotificationsToMultipleTeachersOrStudentsFromAdmin();
                Bundle args = new Bundle();
                args.putString("User", user);
                args.putStringArray("TeachersIds",MyCommon.teacherIdArr2);
                args.putStringArray("TeachersNames",MyCommon.teacherNameArr2);
                args.putStringArray("TeacherDeviceTokens",MyCommon.teacherDeviceTokenArr2);
                sendNotificationFragment.setArguments(args);
                // Replacing main_fragment and adding to the back stack lets Back return to this
                // message. commitAllowingStateLoss lets the commit go ahead even after the
                // activity has saved its state, at the risk of the transaction being lost on
                // restore.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_fragment, sendNotificationFragment, "FragmentAdminStudentSendNotification")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null).commitAllowingStateLoss();
            }
        });
        return  parentView;
    }

    /**
     * Gives the view focus so key events reach it, and on Back pops this fragment's child back
     * stack. Returning false leaves the key unconsumed, so the activity's own Back handling still
     * runs.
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
        // Both branches pass identical flags to setHeaders; only the title text changes with the
        // saved language.
        if (currentLanguage.equals("Arabic")){
            title="الإخطارات";
            (((MainActivityAdminNew) getActivity()))
                    .setHeaders(title, true, false, false, false,0,false);
        }else {
            title = "NOTIFICATIONS";
            (((MainActivityAdminNew) getActivity()))
                    .setHeaders(title, true, false, false, false,0,false);
        }

    }
}
