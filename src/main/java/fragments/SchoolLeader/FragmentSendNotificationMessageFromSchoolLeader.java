/*
 * Lets the user type a free-text notification and send it to a student, to admins or to an
 * education leader, chosen by the "User" argument. onCreateView picks the Arabic or default layout
 * and labels from the saved language, reads the arguments into fields and wires the send button. A
 * click reads and flattens the text into messageEt, then calls one of three send methods. Each
 * send method shows a blocking progress dialog, calls the Retrofit service held by the application
 * object, and on reply closes it and shows a dialog. The success dialog leaves the screen through
 * the back stack; error and validation dialogs keep the form.
 */
package fragments.SchoolLeader;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import datamodel.NotificationResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/**
 * Fields set in onCreateView are read later by the click handler, the Retrofit callbacks and the
 * dialogs, so the view must be created before any send method is called.
 */
public class FragmentSendNotificationMessageFromSchoolLeader extends Fragment {
    View parentView;
    EditText commentText;
    public MyApplication app;
    ProgressDialog progressDialog;
    public ConnectionDetector conDec;
    Intent intent;
    Button studentNotificationBtn,adminNotificationBtn,studentNotificationBtn1,adminNotificationBtn1;

    FragmentSendNotificationMessageFromSchoolLeader sendNotificationInActivity;
    /**
     * Both are captured once in onCreateView and passed unchanged with every request from this
     * screen.
     */
    String userid, sessionid;
    LinearLayout mainLinear;
    /**
     * user is compared against "Student", "Admin" and "Education" to pick the colours and the
     * endpoint; only the student request sends student_id.
     */
    String student_id,user,user_name;
    /**
     * messageEt is read again on every send attempt, so text edited between a failed send and a
     * retry is what goes out.
     */
    String messageEt,message;
    TextView namesText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The saved language is read again at each use in this file rather than cached, so the
        // layout chosen here and the later dialog texts each follow the setting at the moment they
        // run.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            parentView = inflater.inflate(R.layout.fragment_student_send_notification_new_ar, container, false);
        }else {

            parentView = inflater.inflate(R.layout.fragment_student_send_notification_new, container, false);
        }

        // Without arguments user, student_id and user_name keep their null defaults.
        if (getArguments() != null) {
            user = getArguments().getString("User");
            student_id = getArguments().getString("StudentId");
            user_name = getArguments().getString("UserName");
        }
        sendNotificationInActivity = FragmentSendNotificationMessageFromSchoolLeader.this;
        commentText = (EditText) parentView.findViewById(R.id.commentText);
        namesText= (TextView) parentView.findViewById(R.id.namesText);
        namesText.setText(user_name);

        Button sendButton = (Button) parentView.findViewById(R.id.sendButton);
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // String.valueOf turns the shared session value into the text form the service methods
        // take; a later change to MyCommon.sessionid is not seen until the view is created again.
        sessionid = String.valueOf(MyCommon.sessionid);

        // The stored user id is looked up under the preference key "userid" and sent as the first
        // parameter of every request.
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");
        studentNotificationBtn = (Button)parentView.findViewById(R.id.studentNotificationBtn);
        adminNotificationBtn = (Button)parentView.findViewById(R.id.adminNotificationBtn);
        studentNotificationBtn1 = (Button)parentView.findViewById(R.id.studentNotificationBtn1);
        adminNotificationBtn1 = (Button)parentView.findViewById(R.id.adminNotificationBtn1);

        LinearLayout buttonsLayout = (LinearLayout)parentView.findViewById(R.id.buttonsLayout);
        LinearLayout buttonsLayout1 = (LinearLayout)parentView.findViewById(R.id.buttonsLayout1);

        // Both layouts hold two button rows; only the row for the current language is shown and
        // the other is set GONE, so it takes no space.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

            buttonsLayout1.setVisibility(View.VISIBLE);
            buttonsLayout.setVisibility(View.GONE);


            studentNotificationBtn1.setText("إخطارات طالب");
            adminNotificationBtn1.setText("إخطارات المشرف");


            // The button for the current target gets the first colour and the other gets the
            // second; for "Education" neither button is recoloured, so both keep the layout's
            // colours.
            if (user.equals("Student")) {
                studentNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                adminNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
            } else if (user.equals("Admin")) {
                studentNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                adminNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
            }
        }else {

            buttonsLayout.setVisibility(View.VISIBLE);
            buttonsLayout1.setVisibility(View.GONE);

            studentNotificationBtn.setText("Students Notification");
            adminNotificationBtn.setText("Admin Notification");


            if (user.equals("Student")) {
                studentNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                adminNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            } else if (user.equals("Admin")) {
                studentNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                adminNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            }
        }


        // Validation runs on every click, so an empty message never reaches a send method from
        // this button.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                messageEt = MyCommon.getStringFromView(commentText);
                // Each of "\r" and "\n" is replaced on its own, so "Hi\r\nthere" becomes "Hi
                // there" with two spaces; the emptiness check below sees this replaced text.
                messageEt= messageEt.replace("\n", " ").replace("\r", " ");
                if (messageEt.equalsIgnoreCase("")) {

                    // The empty-message prompt uses show_dialog, whose OK button only closes the
                    // dialog, so this screen and the typed text stay.
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_dialog("الرجاء إدخال تعليقاتك");
                    }
                    else{
                        show_dialog("Please enter your comments");
                    }
                } else {
                    // Any user value other than the three checked here sends nothing and shows no
                    // dialog.
                    if (user.equals("Student")) {
                        sendNotificationByTeacherToStudentApi();
                    } else if (user.equals("Admin")) {

                        sendNotificationByTeacherToAdminApi();
                    }
                     else if (user.equals("Education")) {

                        sendNotificationBySchoolLeaderToEducationLeaderApi();
                    }
                }
            }
        });

        return parentView;
    }

    /**
     * Same validation as the send button, but the prompt is always in English and the request
     * always goes to the student endpoint, whatever user holds.
     */
    public void clickedSubmit() {
        messageEt = MyCommon.getStringFromView(commentText);
        messageEt= messageEt.replace("\n", " ").replace("\r", " ");
        if (messageEt.equalsIgnoreCase("")) {
            show_dialog("Please enter your comments");
        } else {
            sendNotificationByTeacherToStudentApi();
        }
    }

    public void sendNotificationByTeacherToStudentApi() {

        // When offline no request is sent and an error dialog is shown.
        if (conDec.isConnectingToInternet()) {
            // The progress dialog was made non-cancelable in onCreateView, so it stays up until
            // one of the callbacks below dismisses it.
            progressDialog.show();
            // The fixed text "Notifications" goes with the user id, session id, target student id
            // and the flattened message; the reply arrives asynchronously on the callback.
            app.bareecService.doSendNotificationByTeacherToStudent(userid, sessionid, "Notifications", student_id, messageEt, new Callback<NotificationResponseBean>() {
                @Override
                public void success(NotificationResponseBean o, Response response) {
                    progressDialog.dismiss();
                    // The progress dialog is dismissed before this check so it cannot stay up; the
                    // return avoids building a dialog when the fragment is no longer attached,
                    // since the dialogs need the activity.
                    if (getActivity() == null) {
                        return;
                    }
                    // A status of 0 keeps the form open with a prompt; any other status counts as
                    // delivered and shows the dialog that leaves the screen.
                    if (o.getStatus() == 0) {
                        show_dialog("Fields are required");
                    } else {

                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog1("تم إرسال رسالتك بنجاح");
                        }
                        else{
                            show_dialog1("Your message submitted successfully");
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A network or server error closes the progress dialog and shows an error;
                    // the form stays open with its text.
                    progressDialog.dismiss();
                    show_send_error();
                }
            });
        } else {
            show_send_error();
        }

    }


    /**
     * Same flow as the student request, but no student id is sent, since the target is the admin
     * side.
     */
    public void sendNotificationByTeacherToAdminApi() {


        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // Parameters match the student call minus student_id.
            app.bareecService.doSendNotificationByTeacherToAdmin(userid, sessionid, "Notifications", messageEt, new Callback<NotificationResponseBean>() {
                @Override
                public void success(NotificationResponseBean o, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (o.getStatus() == 0) {
                        show_dialog("Fields are required");
                    } else {

                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog1("تم إرسال رسالتك بنجاح");
                        }
                        else{
                            show_dialog1("Your message submitted successfully");
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    show_send_error();
                }
            });
        } else {
            show_send_error();
        }


    }

    /**
     * Same flow again, sent to the education-leader endpoint with no student id.
     */
    public void sendNotificationBySchoolLeaderToEducationLeaderApi() {


        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doSendNotificationBySchoolLeaderToEducation(userid, sessionid, "Notifications", messageEt, new Callback<NotificationResponseBean>() {
                @Override
                public void success(NotificationResponseBean o, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (o.getStatus() == 0) {
                        show_dialog("Fields are required");
                    } else {

                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog1("تم إرسال رسالتك بنجاح");
                        }
                        else{
                            show_dialog1("Your message submitted successfully");
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    show_send_error();
                }
            });
        } else {
            show_send_error();
        }


    }

    /**
     * Shared by the offline branch and every failure callback, so all send errors show the same
     * localized text through show_dialog and keep the typed message.
     */
    private void show_send_error() {
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            show_dialog("تعذر إرسال رسالتك، يرجى المحاولة مرة أخرى");
        } else {
            show_dialog("Your message could not be sent. Please try again");
        }
    }

    /**
     * The header is set again on each resume, so the title comes back after returning to this
     * screen from another one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("الإخطارات", true, false, false, false, 0);
        }else {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("NOTIFICATIONS", true, false, false, false, 0);
        }
    }

    /**
     * Shows a message with a single OK button. OK only closes the dialog, so this screen and the
     * typed text stay.
     */
    private void show_dialog(String message) {
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(dialogView);

        TextView txt_pack_name = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);

        // This title from the resource is replaced a few lines below by the language-specific
        // title.
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));

        Button btn_ok = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(message);

        // LinkMovementMethod makes any links in the message text clickable inside the dialog.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());


        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            btn_ok.setText("حسنا");
        }else {
            txt_dialog_name.setText("Bareec");
            btn_ok.setText("Ok");
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                // Pressing OK only closes the dialog, so this screen and the typed text stay.
            }
        });

        alertDialog.show();
    }

    /**
     * Same layout and texts as show_dialog, but OK also pops the back stack.
     */
    private void show_dialog1(String message) {
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(dialogView);

        TextView txt_pack_name = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);

        // Replaced below by the language-specific title, as in show_dialog.
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));

        Button btn_ok = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(message);

        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());


        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            btn_ok.setText("حسنا");
        }else {
            txt_dialog_name.setText("Bareec");
            btn_ok.setText("Ok");
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                // Pops the top entry of the activity's fragment back stack, which leaves this
                // screen when it was added with addToBackStack; the message text is not cleared
                // first.
                getActivity().getSupportFragmentManager().popBackStack();

            }
        });

        alertDialog.show();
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
