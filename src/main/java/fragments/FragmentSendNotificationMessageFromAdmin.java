/*
 * Lets the admin side send typed notification text to the server and reports the result in a
 * dialog. The User argument picks the endpoint: "Teacher" goes to
 * doSendNotificationByStudentToTeacher and "Student" to doSendNotificationByStudentToAdmin, both
 * through the shared service on MyApplication with the stored user id and session id. A
 * non-cancelable progress dialog covers each request, and both callbacks dismiss it. show_dialog
 * pops back to the previous screen only after the success message, and onDestroy closes the
 * progress dialog if a request is still in flight.
 */
package fragments;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.fenvedex.bareecteacher.R;

import datamodel.NotificationResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentSendNotificationMessageFromAdmin extends Fragment {
    View parentView;
    LinearLayout mainLinear;
    Intent intent;
    EditText commentText;
    /**
     * messageEt holds the cleaned text of the latest submit. The send methods read it from this
     * field, so it must be set before they are called.
     */
    String message,user,sessionid,userid,messageEt;
    FragmentSendNotificationMessageFromAdmin sendNotificationInActivity;
    ProgressDialog progressDialog;
    public MyApplication app;
    public ConnectionDetector conDec;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        parentView = inflater.inflate(R.layout.fragment_student_send_notification_new, container, false);
        sendNotificationInActivity = this;
        commentText = (EditText)parentView.findViewById(R.id.commentText);
        Button sendButton = (Button)parentView.findViewById(R.id.sendButton);
        if(getArguments()!=null) {
            user = getArguments().getString("User");
        }
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        // Not cancelable, so the user cannot dismiss it while a request runs; only the callbacks
        // or onDestroy close it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // Both ids are captured once, when the view is created. A later change to
        // MyCommon.sessionid or to the userid preference does not reach requests made from this
        // view.
        sessionid= String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageEt = MyCommon.getStringFromView(commentText);
                // Line breaks become spaces before the empty check, so "Hi\r\nthere" becomes "Hi
                // there" with two spaces. Input made only of line breaks is therefore not empty
                // and passes the check.
                messageEt = messageEt.replace("\n" , " ").replace("\r" , " ");
                if (messageEt.equalsIgnoreCase("")) {
                    show_dialog("Please enter your comments");
                } else {
                    // Only the exact strings "Teacher" and "Student" send anything; any other User
                    // value leaves the tap without effect.
                    if(user.equals("Teacher")) {
                        sendNotificationByStudentToTeacherApi();
                    }else if(user.equals("Student")){
                        sendNotificationByStudentToAdminApi();
                    }
                }

            }
        });
        return  parentView;
    }
    /**
     * Runs the same validation as the send button, but always calls the teacher endpoint whatever
     * User holds.
     */
    public void clickedSubmit(){
        messageEt = MyCommon.getStringFromView(commentText);
        messageEt = messageEt.replace("\n" , " ").replace("\r" , " ");
        if (messageEt.equalsIgnoreCase("")) {
            show_dialog("Please enter your comments");
        } else {
            sendNotificationByStudentToTeacherApi();
        }
    }

    public void sendNotificationByStudentToTeacherApi() {
        // With no connection the method returns without showing any dialog or message, so the tap
        // appears to do nothing.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doSendNotificationByStudentToTeacher(userid, sessionid, "Notifications", messageEt, new Callback<NotificationResponseBean>() {

                @Override
                public void success(NotificationResponseBean arg0, Response arg1) {
                    progressDialog.dismiss();
                    // The reply may arrive after the fragment has left its activity. The progress
                    // dialog is closed first, then the method stops here because show_dialog needs
                    // a live activity.
                    if (getActivity() == null) {
                        return;
                    }

                    // Status 0 is reported as missing fields, and any other status counts as
                    // success. The success text later triggers the back-stack pop.
                    if (arg0.getStatus() == 0) {
                        show_dialog("Fields are required");
                    } else {
                        show_dialog("Your message submitted successfully");
                    }
                }

                @Override
                public void failure(RetrofitError arg0) {
                    // Failures close the progress dialog and tell the user the message was not sent.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    show_dialog("Message could not be sent, please try again");
                }
            });
        }
    }
    public void sendNotificationByStudentToAdminApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // Sends the same arguments as the teacher call, including the type "Notifications", to
            // the admin endpoint, and handles the reply the same way.
            app.bareecService.doSendNotificationByStudentToAdmin(userid, sessionid, "Notifications", messageEt, new Callback<NotificationResponseBean>() {

                @Override
                public void success(NotificationResponseBean arg0, Response arg1) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }

                    if (arg0.getStatus() == 0) {
                        show_dialog("Fields are required");
                    } else {
                        show_dialog("Your message submitted successfully");
                    }
                }

                @Override
                public void failure(RetrofitError arg0) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    show_dialog("Message could not be sent, please try again");
                }
            });
        }
    }
    /**
     * The OK button closes the dialog. It pops the activity back stack only after a successful
     * send, so other messages, including the empty-input prompt, keep this screen open.
     */
    private void show_dialog(final String msg1) {
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View dlgLayout = inflater1.inflate(R.layout.dialog ,null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dlgLayout);

        TextView txt_pack_name = (TextView)dlgLayout.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView)dlgLayout.findViewById(R.id.txt_dialog_name);
        Button dialog_btn_okay = (Button)dlgLayout.findViewById(R.id.dialog_btn_okay);
        // The dialog title comes from the app_name string in the ResideMenu library's resources.
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        txt_pack_name.setText(msg1);
        // LinkMovementMethod makes any links in the message text clickable.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                // The pop depends on this exact text matching the success string passed by both
                // success callbacks. Changing one without the other stops the screen from closing
                // after a send.
                if (msg1.equals("Your message submitted successfully"))
                    getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        Dialog.show();
    }
    /**
     * Like show_dialog, but always pops the back stack on OK.
     */
    private void show_dialog1(String msg1) {
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View dlgLayout = inflater1.inflate(R.layout.dialog ,null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dlgLayout);

        TextView txt_pack_name = (TextView)dlgLayout.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView)dlgLayout.findViewById(R.id.txt_dialog_name);
        Button dialog_btn_okay = (Button)dlgLayout.findViewById(R.id.dialog_btn_okay);
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        txt_pack_name.setText(msg1);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        Dialog.show();
    }
    /**
     * Requests focus so the view receives Back, pops the child back stack on Back, and returns
     * false so the key is not consumed.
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
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
