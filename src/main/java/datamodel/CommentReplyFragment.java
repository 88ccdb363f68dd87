/*
 * Screen where a teacher types a comment and sends it to one student. onCreateView picks a layout
 * by the saved language, reads the student id from the arguments and prepares a non-cancelable
 * progress dialog. The send button writes the trimmed-of-newlines text into messageEt and then
 * calls sendNotificationByTeacherToStudentApi, which reads messageEt, checks connectivity and
 * calls the service. The callbacks dismiss the progress dialog and show either show_dialog, which
 * only closes, or show_dialog1, which also pops the back stack; onDestroy dismisses any progress
 * dialog still showing.
 */
package datamodel;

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
import android.widget.Toast;

import com.fenvedex.bareecteacher.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class CommentReplyFragment extends Fragment {
    EditText commentText;
    Intent intent;
    CommentReplyFragment sendNotificationInActivity;
    View parentView;
    public ConnectionDetector conDec;
    public MyApplication app;
    ProgressDialog progressDialog;
    /**
     * Set in the send button handler and read by sendNotificationByTeacherToStudentApi, so it must
     * be filled before that method runs.
     */
    String messageEt;
    LinearLayout mainLinear;
    String user;
    String sessionid;
    String message, student_id;
    String userid;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        // The comparison with "Arabic" is an exact, case-sensitive match; any other saved value
        // gets the default layout.
        if (languageHelper.getSavedLanguage().equals("Arabic")) {
            parentView = inflater.inflate(R.layout.fragment_send_comment_ar, container, false);
        } else {
            parentView = inflater.inflate(R.layout.fragment_send_comment, container, false);
        }
        sendNotificationInActivity = this;
        commentText = (EditText) parentView.findViewById(R.id.commentText);
        Button sendButton = (Button) parentView.findViewById(R.id.sendButton);
        // Without arguments, or without a "StudentId" entry, student_id stays null and is passed
        // on to the service call as is.
        if (getArguments() != null) {
            student_id = getArguments().getString("StudentId");
        }
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());

        // Being non-cancelable, it cannot be closed by the user while a request runs; only the
        // callbacks or onDestroy dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // The session id and user id are read once here when the view is built, so later changes
        // to MyCommon.sessionid or the stored "userid" are not picked up by this screen.
        sessionid = String.valueOf(MyCommon.sessionid);
        LanguageHelper helper = new LanguageHelper(getActivity());
        userid = helper.getPreference(getActivity(), "userid");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageEt = MyCommon.getStringFromView(commentText);
                // Each line break becomes a space, so "Good\nwork" is sent as "Good work" and
                // "\r\n" becomes two spaces. Only a fully empty string is rejected; text of spaces
                // alone passes the check and is sent.
                messageEt = messageEt.replace("\n", " ").replace("\r", " ");
                if (messageEt.equalsIgnoreCase("")) {
                    LanguageHelper languageHelper = new LanguageHelper(getActivity());
                    if (languageHelper.getSavedLanguage().equals("Arabic")) {
                        show_dialog("الرجاء إدخال تعليقاتك");
                    } else {
                        show_dialog("Please enter your comments");
                    }
                } else {
                    sendNotificationByTeacherToStudentApi();
                }
            }
        });
        return parentView;
    }

    public void sendNotificationByTeacherToStudentApi() {
        // When offline, only a dialog is shown: the progress dialog never appears and no request
        // is made.
        if (!conDec.isConnectingToInternet()) {
            LanguageHelper languageHelper = new LanguageHelper(getActivity());
            if (languageHelper.getSavedLanguage().equals("Arabic")) {
                show_dialog("لا يوجد اتصال بالإنترنت");
            } else {
                show_dialog("No internet connection");
            }
        } else {
            progressDialog.show();
            // Sends userid, sessionid, the fixed text "Notifications", student_id and messageEt;
            // the progress dialog shown just before stays up until one of the two callbacks runs.
            app.bareecService.doSendNotificationByTeacherToStudent(userid, sessionid, "Notifications",
                    student_id, messageEt, new Callback<NotificationResponseBean>() {

                        @Override
                        public void success(NotificationResponseBean notificationResponseBean, Response response) {
                            // Dismissed first in both callbacks so the spinner goes away whatever
                            // the outcome.
                            progressDialog.dismiss();

                            // Only status 0 takes the error branch; every other value, negatives
                            // included, is treated as success.
                            if (notificationResponseBean.getStatus() == 0) {
                                LanguageHelper languageHelper = new LanguageHelper(getActivity());
                                if (languageHelper.getSavedLanguage().equals("Arabic")) {
                                    show_dialog("الحقول مطلوبة");
                                } else {
                                    show_dialog("Fields are required");
                                }
                            } else {
                                LanguageHelper languageHelper = new LanguageHelper(getActivity());
                                if (languageHelper.getSavedLanguage().equals("Arabic")) {
                                    // show_dialog1 is used here so that pressing Ok also pops the
                                    // back stack and leaves this screen.
                                    show_dialog1("تم إرسال رسالتك بنجاح");
                                } else {
                                    show_dialog1("Your message submitted successfully");
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.dismiss();
                            // The toast text is English whatever the saved language, and it
                            // includes the error's toString.
                            Toast.makeText(getActivity(),
                                    "There is some error" + error.toString(),
                                    Toast.LENGTH_SHORT).show();
                            System.out.println("the error is----" + error.toString());
                        }
                    });
        }
    }

    /**
     * Builds a dialog from R.layout.dialog with the message, a title and an Ok button that only
     * dismisses it. The title first set from app_name is then replaced by the same literal in both
     * language branches; only the button text differs.
     */
    private void show_dialog(String message) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(layout);
        TextView text = (TextView) layout.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) layout.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn = (Button) layout.findViewById(R.id.dialog_btn_okay);
        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        if (languageHelper.getSavedLanguage().equals("Arabic")) {
            btn.setText("حسنا");
            txt_dialog_name.setText("Bareec");
        } else {
            btn.setText("Ok");
            txt_dialog_name.setText("Bareec");
        }
        text.setText(message);
        // Lets links inside the message text be tapped.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });
        Dialog.show();
    }

    /**
     * Same dialog as show_dialog, except that Ok also pops the activity's support fragment back
     * stack and returns to the previous screen.
     */
    private void show_dialog1(String message) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(layout);
        TextView text = (TextView) layout.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) layout.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn = (Button) layout.findViewById(R.id.dialog_btn_okay);
        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        if (languageHelper.getSavedLanguage().equals("Arabic")) {
            btn.setText("حسنا");
            txt_dialog_name.setText("Bareec");
        } else {
            btn.setText("Ok");
            txt_dialog_name.setText("Bareec");
        }
        text.setText(message);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
                }
        });
        Dialog.show();
    }

    /**
     * Makes the view focusable and focused so it receives key events. A back press pops the child
     * fragment manager's stack, and returning false lets the event still reach other handlers.
     */
    private void catchBackEvent(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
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
