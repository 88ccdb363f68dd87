/*
 * Lets a student write a message and send it as a notification to either a teacher or an admin,
 * chosen by the "User" fragment argument. onCreateView inflates an Arabic or default layout from
 * the saved language, reads the arguments, and wires the send button. The send button flattens
 * line breaks and routes the text to one of two API methods. Each API method shows a blocking
 * progress dialog and sends the stored user id, session id and message through the application's
 * service. The reply is then shown in one of two dialogs: show_dialog also leaves the screen,
 * while show_dialog1 only closes itself.
 */
package fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;

import datamodel.NotificationResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/**
 * The student's state lives in fields filled during onCreateView and read later by the click
 * listener, the API callbacks and onResume, so onCreateView must run before any of them.
 */
public class FragmentSendNotificationMessageFromStudent extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * user is the recipient kind ("Teacher" or "Admin") and user_name is the label shown at the
     * top; both come from the arguments and stay null when none are passed.
     */
    String user,user_name;
    EditText commentText;
    /**
     * Unsuffixed buttons belong to the default layout and the "1" buttons to the Arabic layout;
     * only the pair matching the saved language gets labels and colours.
     */
    Button teacherNotificationBtn,adminNotificationBtn,teacherNotificationBtn1,adminNotificationBtn1;
    Intent intent;
    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    /**
     * sessionid, userid and userType are captured once in onCreateView, and messageEt holds the
     * flattened text of the latest send click.
     */
    String sessionid,userid,messageEt,userType,message;
    LinearLayout mainLinear;
    View parentView;
    TextView namesText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The saved language picks the layout, and the same check later decides which button pair
        // and which dialog strings are used.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            parentView = inflater.inflate(R.layout.fragment_student_send_notification_new_ar, container, false);
        }
        else {
            parentView = inflater.inflate(R.layout.fragment_student_send_notification_new, container, false);
        }

        if (getArguments()!=null) {
            user = getArguments().getString("User");
            user_name = getArguments().getString("UserName");
        }

        sendNotificationInActivity = this;

        namesText = (TextView) parentView.findViewById(R.id.namesText);
        namesText.setText(user_name);

        teacherNotificationBtn = (Button)parentView.findViewById(R.id.studentNotificationBtn);
        adminNotificationBtn = (Button)parentView.findViewById(R.id.adminNotificationBtn);

        teacherNotificationBtn1 = (Button)parentView.findViewById(R.id.studentNotificationBtn1);
        adminNotificationBtn1 = (Button)parentView.findViewById(R.id.adminNotificationBtn1);

        LinearLayout buttonsLayout = (LinearLayout)parentView.findViewById(R.id.buttonsLayout);
        LinearLayout buttonsLayout1 = (LinearLayout)parentView.findViewById(R.id.buttonsLayout1);

        // Neither button row is made visible here, so the recipient colouring below applies to
        // views that start out invisible.
        buttonsLayout.setVisibility(View.INVISIBLE);
        buttonsLayout1.setVisibility(View.INVISIBLE);


        // The recipient is shown by colour: the button matching user gets "#FFCB05" and the other
        // gets "#7E7E7E". A user value other than "Teacher" or "Admin" leaves both buttons
        // uncoloured.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            teacherNotificationBtn1.setText("إخطارات المعلم");
            adminNotificationBtn1.setText("إخطارات المشرف");


            if (user.equals("Teacher")){

                teacherNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                adminNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
            }
            else if (user.equals("Admin")){
                teacherNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                adminNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
            }
        }
        else
        {
            teacherNotificationBtn.setText("Teacher Notification");
            adminNotificationBtn.setText("Admin Notification");


            if (user.equals("Teacher")){

                teacherNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                adminNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            }
            else if (user.equals("Admin")){
                teacherNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                adminNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            }
        }



        commentText = (EditText)parentView.findViewById(R.id.commentText);
        commentText.setImeOptions(66);
        // Action id 66 appends a line break instead of submitting
        commentText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // On that action the listener appends '\n' to the current text and moves the
                // cursor to the end, so the editor is not closed. For example, "Hi" becomes "Hi\n"
                // with the cursor after the break.
                if (actionId == 66) {
                    String str = commentText.getText().toString()+ '\n';
                    commentText.setText(str + "");
                    commentText.setSelection(commentText.getText().length());
                    handled = true;
                }
                return handled;
            }
        });

        Button sendButton = (Button)parentView.findViewById(R.id.sendButton);

        // The application object supplies bareecService, which both API methods use, and the
        // detector decides whether a send is attempted at all.
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity()
                .getApplicationContext());
        // The dialog cannot be cancelled by the user, so only the callbacks or onDestroy can
        // dismiss it once shown.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // MyCommon.sessionid is copied into a string now, so a session change made after this view
        // is created is not seen by later sends.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");
        userType = new LanguageHelper(getActivity()).getPreference(getActivity(),"usertype");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Line breaks are flattened before sending, so "line1\nline2" goes out as "line1
                // line2". The empty check runs on the flattened text.
                messageEt = MyCommon.getStringFromView(commentText);

                messageEt = messageEt.replace("\n"," ").replace("\r", " ");

                if (messageEt.equalsIgnoreCase("")){

                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                    {
                        show_dialog1("الرجاء إدخال تعليقاتك");
                    }
                    else
                    {
                        show_dialog1("Please enter your comments");
                    }

                }
                else if (user.equals("Teacher")){
                    sendNotificationByStudentToTeacherApi();
                }
                else if(user.equals("Admin")){
                    sendNotificationByStudentToAdminApi();
                }



            }
        });

        return parentView;
    }

    /**
     * Sends messageEt to the teacher endpoint with the fixed type "Notifications". Without a
     * connection it returns at once, showing no progress and no message.
     */
    public void sendNotificationByStudentToTeacherApi()
    {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // The callback arrives later, after the user may have left, which is why success
            // checks the activity before building any dialog.
            app.bareecService.doSendNotificationByStudentToTeacher(userid,sessionid,"Notifications",messageEt,new Callback<NotificationResponseBean>() {
                @Override
                public void success(NotificationResponseBean notificationResponseBean, Response response) {
                    progressDialog.dismiss();
                    // The progress dialog is dismissed first, so it closes even when the fragment
                    // is detached and the rest is skipped.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 means the server rejected the input and gives the closable "all
                    // fields required" dialog. Any other status counts as sent and uses
                    // show_dialog, which leaves the screen when Ok is tapped.
                    if (notificationResponseBean.getStatus()==0){
                        if (new LanguageHelper(getActivity())
                                .getSavedLanguage().equals("Arabic")) {
                            show_dialog1("جميع الحقول مطلوبة");

                        } else {
                            show_dialog1("All fields are required");

                        }
                    }
                    else{
                        if (new LanguageHelper(getActivity())
                                .getSavedLanguage().equals("Arabic")) {
                            show_dialog("تم إرسال رسالتك بنجاح");

                        } else {
                            show_dialog("Your message submitted successfully");
                        }
                    }
                }

                // A transport or server error only hides the progress dialog. The typed text stays
                // in place and no message is shown.
                @Override
                public void failure(RetrofitError retrofitError) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Same flow as the teacher method, but calls the admin endpoint. The reply handling is
     * identical, so a change to one should be mirrored in the other.
     */
    public void sendNotificationByStudentToAdminApi()
    {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doSendNotificationByStudentToAdmin(userid,sessionid,"Notifications",messageEt,new Callback<NotificationResponseBean>() {
                @Override
                public void success(NotificationResponseBean notificationResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (notificationResponseBean.getStatus()==0){
                        if (new LanguageHelper(getActivity())
                                .getSavedLanguage().equals("Arabic")) {
                            show_dialog1("جميع الحقول مطلوبة");

                        } else {
                            show_dialog1("All fields are required");

                        }
                    }
                    else{
                        if (new LanguageHelper(getActivity())
                                .getSavedLanguage().equals("Arabic")) {
                            show_dialog("تم إرسال رسالتك بنجاح");

                        } else {
                            show_dialog("Your message submitted successfully");
                        }
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    progressDialog.dismiss();

                }
            });
        }
    }

    /**
     * Result dialog built from R.layout.dialog. Its Ok button both closes the dialog and pops the
     * activity's back stack, returning from this screen after a successful send.
     */
    private void show_dialog(String msg) {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View Dialog_view = factory.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity())
                .create();
        Dialog.setView(Dialog_view);
        TextView txt_pack_name = (TextView) Dialog_view
                .findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) Dialog_view
                .findViewById(R.id.txt_dialog_name);
        // This title is overwritten by the language branch below, so the text the user sees comes
        // from that branch.
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialog_btn_okay = (Button) Dialog_view
                .findViewById(R.id.dialog_btn_okay);

        txt_pack_name.setText(msg);
        // LinkMovementMethod makes any link spans in msg clickable inside the dialog.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        /**
         * Setting Text according to Language
         */
        if (new LanguageHelper(getActivity())
                .getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            dialog_btn_okay.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            dialog_btn_okay.setText("Ok");
        }

        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                // Popping the activity's fragment manager removes this fragment itself, so it must
                // be on the back stack for Ok to navigate away.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // now that the dialog is set up, it's time to show it
        Dialog.show();

    }

    /**
     * Same dialog as show_dialog, but Ok only dismisses it, keeping the user on the form to
     * correct empty input or a rejected message.
     */
    private void show_dialog1(String msg) {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View Dialog_view = factory.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity())
                .create();
        Dialog.setView(Dialog_view);
        TextView txt_pack_name = (TextView) Dialog_view
                .findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) Dialog_view
                .findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialog_btn_okay = (Button) Dialog_view
                .findViewById(R.id.dialog_btn_okay);

        txt_pack_name.setText(msg);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        /**
         * Setting Text according to Language
         */
        if (new LanguageHelper(getActivity())
                .getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            dialog_btn_okay.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            dialog_btn_okay.setText("Ok");
        }

        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Dialog.dismiss();

            }
        });
        // now that the dialog is set up, it's time to show it
        Dialog.show();

    }

    /**
     * Sets the host activity's header each time the fragment resumes. The activity is cast
     * according to the stored user type, so the host must match that type or the cast fails.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The admin host's setHeaders takes one more boolean than the teacher and student hosts. A
        // user type other than the three listed leaves the header unchanged.
        if (userType.equals("Admin")){
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityAdminNew) getActivity()).setHeaders("إرسال الإخطارات", true, false, false, false,0,false);
            } else {
                ((MainActivityAdminNew) getActivity()).setHeaders("SEND NOTIFICATIONS", true, false, false, false,0,false);
            }
        }

        else if (userType.equals("Teacher")){
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityNew) getActivity()).setHeaders("إرسال الإخطارات", true, false, false, false,0);
            } else {
                ((MainActivityNew) getActivity()).setHeaders("SEND NOTIFICATIONS", true, false, false, false,0);
            }
        }

        else if (userType.equals("Student")){
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityStudentNew) getActivity()).setHeaders("إرسال الإخطارات", true, false, false, false,0);
            } else {
                ((MainActivityStudentNew) getActivity()).setHeaders("SEND NOTIFICATIONS", true, false, false, false,0);
            }
        }
    }

    /**
     * Makes v focusable and focused so it receives key events. On back it pops this fragment's
     * child back stack and then returns false, so the key still reaches the default back handling.
     */
    private void catchBackEvent(View v) {
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getChildFragmentManager().popBackStack();
                }
                return false;
            }
        });
    }

    /**
     * Assigned to this instance in onCreateView.
     */
    FragmentSendNotificationMessageFromStudent sendNotificationInActivity;

    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
