/*
 * Lets a teacher type a notification and send it either to one student or to the administration,
 * depending on the "User" argument. onCreateView picks a layout by the saved language, reads the
 * arguments, marks the target button and wires the send button. The click handler cleans and
 * checks the text into messageEt, then calls one of two send methods. Both send methods post
 * through the application's Retrofit service using the shared fields userid, sessionid and
 * messageEt, and show the progress dialog until a callback dismisses it. The outcome goes to one
 * of two dialogs: show_dialog leaves the screen open, while show_dialog1 pops the back stack when
 * OK is pressed.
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

import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.R;

import datamodel.NotificationResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentSendNotificationMessageFromTeacher extends Fragment {

    View parentView;
    EditText commentText;
    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    /**
     * Filled in onCreateView from a string copy of MyCommon.sessionid, so a later change to that
     * shared value is not seen by this screen.
     */
    String sessionid;
    String userid;
    LinearLayout mainLinear;
    /**
     * Holds the cleaned text of the last send attempt. Both send methods read this field, so it
     * must be set before either of them is called.
     */
    String messageEt;
    TextView namesText;
    Button adminNotificationBtn;
    Button studentNotificationBtn;
    Button adminNotificationBtn1;
    Button studentNotificationBtn1;
    Intent intent;
    /**
     * Either "Student" or "Admin", taken from the arguments. It chooses both the highlighted
     * button and the send method; any other value leaves the buttons uncolored and makes the send
     * button do nothing after the empty check.
     */
    String user;
    /**
     * Used only on the student path, where it names the single recipient.
     */
    String student_id;
    String user_name;
    FragmentSendNotificationMessageFromTeacher sendNotificationInActivity;
    String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The match is exact, so any saved language other than "Arabic" gets the English layout
        // and English texts.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            parentView = inflater.inflate(R.layout.fragment_student_send_notification_new_ar, container, false);
        } else {
            parentView = inflater.inflate(R.layout.fragment_student_send_notification_new, container, false);
        }

        // The arguments are optional; without them user, student_id and user_name stay null.
        if (getArguments() != null) {
            user = getArguments().getString("User");
            student_id = getArguments().getString("StudentId");
            user_name = getArguments().getString("UserName");
        }
        sendNotificationInActivity = this;

        commentText = (EditText) parentView.findViewById(R.id.commentText);

        namesText = (TextView) parentView.findViewById(R.id.namesText);

        namesText.setText(user_name);


        Button sendButton = (Button) parentView.findViewById(R.id.sendButton);
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        sessionid = String.valueOf(MyCommon.sessionid);
        // Read from saved preferences rather than from the arguments, so it names the logged-in
        // teacher and not the recipient.
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        studentNotificationBtn = (Button) parentView.findViewById(R.id.studentNotificationBtn);
        adminNotificationBtn = (Button) parentView.findViewById(R.id.adminNotificationBtn);
        studentNotificationBtn1 = (Button) parentView.findViewById(R.id.studentNotificationBtn1);
        adminNotificationBtn1 = (Button) parentView.findViewById(R.id.adminNotificationBtn1);

        LinearLayout buttonsLayout = (LinearLayout) parentView.findViewById(R.id.buttonsLayout);
        LinearLayout buttonsLayout1 = (LinearLayout) parentView.findViewById(R.id.buttonsLayout1);
        // Both button rows start invisible. INVISIBLE, unlike GONE, keeps the space they take in
        // the layout.
        buttonsLayout1.setVisibility(View.INVISIBLE);
        buttonsLayout.setVisibility(View.INVISIBLE);

        // The Arabic layout uses the buttons ending in 1 and the English layout uses the others,
        // so each branch labels and colors only the pair that belongs to its inflated layout.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            studentNotificationBtn1.setText("إخطارات طالب".toString());
            adminNotificationBtn1.setText("إخطارات المشرف".toString());

            // One color marks the current target and the other marks the second button. For
            // example, user "Admin" gives the admin button the first color and the student button
            // the second.
            if (user.equals("Student")) {

                studentNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));

                adminNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
            } else if (user.equals("Admin")) {
                studentNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                adminNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
            }
        } else {
            studentNotificationBtn.setText("Students Notification".toString());
            adminNotificationBtn.setText("Admin Notification".toString());
            if (user.equals("Student")) {

                studentNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));

                adminNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            } else if (user.equals("Admin")) {
                studentNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                adminNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            }
        }


        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Line breaks become spaces so the message is sent as one line; for example
                // "Hi\nall" becomes "Hi all". The empty check runs on the replaced text.
                messageEt = MyCommon.getStringFromView(commentText);
                messageEt = messageEt.replace("\n", " ").replace("\r", " ");
                if (messageEt.equalsIgnoreCase("")) {
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                        show_dialog("الرجاء إدخال تعليقاتك");

                    else
                        show_dialog("Please enter your comments");
                } else {
                    // Dispatches on the same user value that chose the highlighted button.
                    if (user.equals("Student"))
                        sendNotificationByTeacherToStudentApi();
                    else if (user.equals("Admin"))
                        sendNotificationByTeacherToAdminApi();

                }

            }
        });

        return parentView;
    }

    /**
     * Cleans and checks the text like the send button does, but it always takes the student path
     * and shows only the English prompt, whatever the user or language is.
     */
    public void clickedSubmit() {

        messageEt = MyCommon.getStringFromView(commentText);
        messageEt = messageEt.replace("\n", " ").replace("\r", " ");
        if (messageEt.equalsIgnoreCase("")) {
            show_dialog("Please enter your comments");
        } else {
            sendNotificationByTeacherToStudentApi();
        }
    }

    /**
     * Sends messageEt to the student named by student_id, with "Notifications" as the fixed third
     * argument. The reply arrives later on the callback, so this method returns before the result
     * is known.
     */
    public void sendNotificationByTeacherToStudentApi() {
        // With no connection nothing is sent and an error dialog is shown.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            app.bareecService.doSendNotificationByTeacherToStudent(userid, sessionid, "Notifications", student_id, messageEt, new Callback<NotificationResponseBean>() {
                        @Override
                        public void success(NotificationResponseBean arg0, Response arg1) {
                            progressDialog.dismiss();
                            // The spinner is dismissed before this check, so it is never left up.
                            // If the fragment has been detached, getActivity is null and the
                            // dialogs below could not be built, so the result is dropped.
                            if (getActivity() == null) {
                                return;
                            }
                            // A status of 0 is shown as a missing-fields error and the screen
                            // stays open. Any other status counts as success, and show_dialog1
                            // closes the screen when OK is pressed.
                            if (arg0.getStatus() == 0) {
                                show_dialog("Fields are required");
                            } else {
                                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                    show_dialog1("تم إرسال رسالتك بنجاح");
                                } else {
                                    show_dialog1("Your message submitted successfully");
                                }
                            }

                        }

                        @Override
                        public void failure(RetrofitError arg0) {
                            // A network or HTTP failure hides the spinner and shows an error; the
                            // text stays in the field.
                            progressDialog.dismiss();
                            show_send_error();
                        }
                    }
            );
        } else {
            show_send_error();
        }
    }

    /**
     * Works like the student variant, but it takes no recipient id; only the message goes to the
     * administration.
     */
    public void sendNotificationByTeacherToAdminApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            app.bareecService.doSendNotificationByTeacherToAdmin(userid, sessionid, "Notifications", messageEt, new Callback<NotificationResponseBean>() {
                        @Override
                        public void success(NotificationResponseBean arg0, Response arg1) {
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            if (arg0.getStatus() == 0) {
                                show_dialog("Fields are required");
                            } else {
                                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                    show_dialog1("تم إرسال رسالتك بنجاح");
                                } else {
                                    show_dialog1("Your message submitted successfully");
                                }
                            }

                        }

                        // Handles failure the same way as the student path: the spinner is
                        // dismissed and the shared error dialog is shown.
                        @Override
                        public void failure(RetrofitError arg0) {
                            progressDialog.dismiss();
                            show_send_error();
                        }
                    }
            );
        } else {
            show_send_error();
        }
    }

    /**
     * Used both when there is no connection and when the request fails, so the user sees the same
     * message in both cases.
     */
    private void show_send_error() {
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            show_dialog("تعذر إرسال رسالتك، يرجى المحاولة مرة أخرى");
        } else {
            show_dialog("Your message could not be sent. Please try again");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts the host to MainActivityNew, so this fragment must be hosted by that activity or a
        // ClassCastException follows.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

            ((MainActivityNew) getActivity()).setHeaders("الإخطارات", true, false, false, false, 0);

        } else {
            ((MainActivityNew) getActivity()).setHeaders("NOTIFICATIONS", true, false, false, false, 0);
        }


    }


    // Common method for alert dialog
    private void show_dialog(String message) {
        // Builds a new dialog on each call and inflates it without a parent, because the
        // AlertDialog supplies its own window.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogLayout = inflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialogLayout);
        TextView packNameText = (TextView) dialogLayout.findViewById(R.id.txt_pack_name);
        TextView dialogNameText = (TextView) dialogLayout.findViewById(R.id.txt_dialog_name);

        // This title from the resource is replaced by the language branch below, so the branch
        // decides what is shown.
        dialogNameText.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialogButton = (Button) dialogLayout.findViewById(R.id.dialog_btn_okay);

        packNameText.setText(message);
        // Lets any link in the message text respond to taps.
        packNameText.setMovementMethod(LinkMovementMethod.getInstance());

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            dialogNameText.setText("بريق");
            dialogButton.setText("حسنا");
        } else {
            dialogNameText.setText("Bareec");
            dialogButton.setText("Ok");
        }
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();

                // Pressing OK only closes the dialog, so this screen and the typed text stay.
            }
        });

        Dialog.show();
    }

    /**
     * Builds the same dialog as show_dialog, but OK also pops the back stack.
     */
    private void show_dialog1(String message) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogLayout = inflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialogLayout);
        TextView packNameText = (TextView) dialogLayout.findViewById(R.id.txt_pack_name);
        TextView dialogNameText = (TextView) dialogLayout.findViewById(R.id.txt_dialog_name);

        dialogNameText.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialogButton = (Button) dialogLayout.findViewById(R.id.dialog_btn_okay);

        packNameText.setText(message);
        packNameText.setMovementMethod(LinkMovementMethod.getInstance());

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            dialogNameText.setText("بريق");
            dialogButton.setText("حسنا");
        } else {
            dialogNameText.setText("Bareec");
            dialogButton.setText("Ok");
        }
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                // Uses the activity's fragment manager, so this removes the top back-stack entry,
                // which is this screen only if it was added to the back stack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        Dialog.show();
    }

    /**
     * On the back key, pops the back stack of this fragment's child manager. The view is made
     * focusable and given focus first, because key events reach only the focused view.
     */
    private void catchBackEvent(View parentView) {
        parentView.setFocusableInTouchMode(true);
        parentView.requestFocus();
        parentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getChildFragmentManager().popBackStack();
                }
                // Returning false leaves the key event unconsumed, so the activity still handles
                // back as well.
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
