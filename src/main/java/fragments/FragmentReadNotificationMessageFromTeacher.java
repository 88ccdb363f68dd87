/*
 * Shows a notification message on the teacher side, with a reply button relabelled for the saved
 * language. The arguments carry the message, sender type, a student id and the sender name. The id
 * is logged and, together with the type and name, handed to
 * FragmentSendNotificationMessageFromTeacher when Reply is tapped. onResume sets the header of the
 * host, which must be a MainActivityNew.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.R;

import utils.LanguageHelper;

public class FragmentReadNotificationMessageFromTeacher extends Fragment {
    View parentView;
    LinearLayout mainLinear;
    Intent intent;
    String message,user, student_id, user_name;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        parentView = inflater.inflate(R.layout.fragment_student_read_notification, container, false);

        TextView messageText = (TextView)parentView.findViewById(R.id.commentText);
        final Button reply_button = (Button)parentView.findViewById(R.id.replyButton);
        // Only the exact value "Arabic" gives the Arabic label; any other saved language shows
        // "Reply".
        LanguageHelper lh = new LanguageHelper(getActivity());
        String currentLanguage = lh.getSavedLanguage();
        if (currentLanguage.equals("Arabic")){
            reply_button.setText("الرد");
        }else{
            reply_button.setText("Reply");
        }
        if(getArguments()!=null) {
            message = getArguments().getString("Message");
            user = getArguments().getString("User");
            student_id = getArguments().getString("StudentId");
            user_name = getArguments().getString("UserName");
            // Logs the received id at verbose level under the tag Student_id.
            Log.v("Student_id",student_id);
        }

        // Html.fromHtml turns markup in the message into styled text, so tags show as formatting
        // rather than literally.
        messageText.setText(Html.fromHtml(message));
        reply_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentSendNotificationMessageFromTeacher sendNotificationFragment = new FragmentSendNotificationMessageFromTeacher();
                Bundle args = new Bundle();
                // The fields are read at click time, so they carry the values set from the
                // arguments in onCreateView.
                args.putString("User", user);
                args.putString("StudentId",student_id);
                args.putString("UserName", user_name);
                sendNotificationFragment.setArguments(args);
                // The new screen replaces main_fragment and goes on the back stack, so Back after
                // replying returns to this message.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_fragment, sendNotificationFragment, "FragmentAdminStudentSendNotification")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null).commitAllowingStateLoss();
            }
        });
        return  parentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        LanguageHelper lh = new LanguageHelper(getActivity());
        String currentLanguage = lh.getSavedLanguage();
        // The header is reset on every resume, including a return from the reply screen through
        // Back.
        if (currentLanguage.equals("Arabic")){
            (((MainActivityNew) getActivity())).setHeaders("الإخطارات", true, false, false, false,0);

        }else {
            (((MainActivityNew) getActivity())).setHeaders("NOTIFICATIONS", true, false, false, false,0);
        }
    }

    /**
     * Focus is requested so Back reaches the key listener, which pops the child back stack and
     * returns false so normal Back handling runs too.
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
