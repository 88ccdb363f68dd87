/*
 * Shows one received notification as HTML text and lets the school leader reply to it.
 * onCreateView reads the message, the user and three teacher arrays from the fragment arguments,
 * and stores the arrays in static fields of MyCommon. The reply button reads those fields back
 * into a new bundle and swaps in the send-notification fragment. onResume sets the host activity's
 * header in the saved language, so the host must be a MainActivitySchoolLeader.
 */
package fragments.SchoolLeader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import utils.LanguageHelper;
import utils.MyCommon;

public class FragmentReadNotificationMessageFromSchoolLeader extends Fragment {
    View parentView;
    Intent intent;
    LinearLayout mainLinear;
    /**
     * message is rendered as HTML; user is only passed on, unchanged, to the reply screen.
     */
    String message, user, student_id, user_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_student_read_notification, container, false);

        TextView messageText = (TextView) parentView.findViewById(R.id.commentText);
        Button replyButton = (Button) parentView.findViewById(R.id.replyButton);
        LanguageHelper h = new LanguageHelper(getActivity());
        String language = h.getSavedLanguage();
        // Only the exact saved value "Arabic" gives the Arabic label; any other value gives
        // English.
        if (language.equals("Arabic"))
        {
            replyButton.setText("الرد");
        }
        else
        {
            replyButton.setText("Reply");
        }
        if (getArguments() != null) {

            message = getArguments().getString("Message");
            user = getArguments().getString("User");
            // The teacher arrays live in static MyCommon fields, not in this fragment, so the
            // reply click sends whatever those fields hold when it is pressed.
            MyCommon.teacherIdArr2 = getArguments().getStringArray("TeachersIds");
            MyCommon.teacherNameArr2 = getArguments().getStringArray("TeachersNames");
            MyCommon.teacherDeviceTokenArr2 = getArguments().getStringArray("TeacherDeviceTokens");

        }
        messageText.setText(Html.fromHtml(message));


        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                Fragment fragment = new SendNotificationsToMultipleStudentOrEducationOrAdminFromSchoolLeaderFragment();

                bundle.putString("User",user);

                bundle.putStringArray("TeachersIds", MyCommon.teacherIdArr2);
                bundle.putStringArray("TeachersNames", MyCommon.teacherNameArr2);
                bundle.putStringArray("TeacherDeviceTokens", MyCommon.teacherDeviceTokenArr2);

                fragment.setArguments(bundle);
                // Replacing the main container and adding to the back stack lets Back return to
                // this message; commitAllowingStateLoss still commits after the activity has saved
                // its state, but the change can be lost on restore.
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.main_fragment, fragment,
                                "FragmentAdminStudentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null).commitAllowingStateLoss();
            }
        });
        return parentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        LanguageHelper h = new LanguageHelper(getActivity());
        String language = h.getSavedLanguage();
        // The cast fails with a ClassCastException if the fragment is hosted by any other
        // activity.
        if (language.equals("Arabic"))
        {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("الإخطارات", true, false, false, false, 0);
        }
        else
        {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("NOTIFICATIONS", true, false, false, false, 0);
        }

    }





}
