/*
 * Shows one notification message, rendered from HTML, and a reply button. The message, sender
 * kind, id and name arrive as fragment arguments from the notification list. Reply hands the kind,
 * id and name on to the send screen, which replaces this one and is added to the back stack.
 * onResume sets the activity header for this screen.
 */
package fragments.Education;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.R;

import utils.LanguageHelper;

public class FragmentReadNotificationMessageFromEducationLeader extends Fragment {
    View parentView;
    String message;
    /**
     * user holds the sender kind ("School Team Leader" or "Admin"); student_id holds the "Id"
     * argument, which the list fills with a teacher id or an admin id.
     */
    String user, student_id;
    LinearLayout mainLinear;
    String user_name;
    Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated on every onCreateView, so returning here via Back rebuilds the
        // view from the stored arguments.
        parentView = inflater.inflate(R.layout.fragment_student_read_notification, container, false);


        TextView textView = (TextView) parentView.findViewById(R.id.commentText);

        Button replyButton = (Button) parentView.findViewById(R.id.replyButton);

        String language = new LanguageHelper(getActivity()).getSavedLanguage();

        // Only the button label is localised here; the message text shows as received.
        if (language.equals("Arabic")) {
            replyButton.setText("الرد");
        } else {
            replyButton.setText("Reply");
        }


        // When arguments are absent, all four fields keep their previous values, which are null
        // for a new instance.
        if (getArguments() != null) {
            message = getArguments().getString("Message");
            user = getArguments().getString("User");
            student_id = getArguments().getString("Id");
            user_name = getArguments().getString("UserName");
            Log.v("Student_id", student_id);
        }

        // Html.fromHtml renders markup in the message, so tags in the title show as formatting
        // rather than raw text.
        textView.setText(Html.fromHtml(message));


        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentSendNotificationMessageFromEducationLeader send = new FragmentSendNotificationMessageFromEducationLeader();
                Bundle bundle = new Bundle();
                // The message itself is not forwarded; the reply screen gets only the sender kind,
                // id and name.
                bundle.putString("User",user);
                bundle.putString("Id",student_id);
                bundle.putString("UserName",user_name);
                send.setArguments(bundle);
                // Back from the send screen returns here, and one more Back reaches the list.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, send, "FragmentAdminStudentSendNotification").setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();

            }
        });
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        String language = new LanguageHelper(getActivity()).getSavedLanguage();

        // The header flags and number differ from the list screen's, and the list fragment's
        // onResume restores its own header when it is shown again.
        if (language.equals("Arabic")) {
            ((MainActivityEducation) getActivity()).setHeaders("الإخطارات", true, false, false, false, 0);
        } else {
            ((MainActivityEducation) getActivity()).setHeaders("NOTIFICATIONS", true, false, false, false, 0);
        }
    }
}
