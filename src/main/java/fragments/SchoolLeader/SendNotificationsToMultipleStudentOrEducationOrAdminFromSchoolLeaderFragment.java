/*
 * Screen where the user writes one message and sends it to several students or education users, or
 * to the administration, depending on the "User" argument. onCreateView reads the recipients' ids,
 * names and device tokens from the arguments into static arrays, lists the names and wires the
 * send button. For students and education users, the click builds a JSON body into
 * post_parameters. The SendNotifications task then posts that body through HttpHandler on a
 * background thread. For admin, the message goes through a Retrofit call on the application's
 * service instead. Replies appear in dialogs, and a confirmed send clears the back stack and opens
 * the notifications list.
 */
package fragments.SchoolLeader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.util.Log;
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

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class SendNotificationsToMultipleStudentOrEducationOrAdminFromSchoolLeaderFragment extends Fragment {

    /**
     * Progress dialog of the SendNotifications task, created anew in each onPreExecute; the
     * Retrofit calls use progressDialog instead, so the two never share a dialog.
     */
    private ProgressDialog pDialog;
    View parentView;
    EditText commentText;
    TextView namesText;
    /**
     * messageEt holds the text from the last send click with line breaks turned into spaces; user
     * picks the branch taken on send and the URL used by the background task.
     */
    String message, messageEt, student_id, sessionid, userid, user, userType;
    /**
     * Static, so they belong to the class and are overwritten by each onCreateView that has
     * arguments; index i of the id array pairs with index i of the token array, and the body loops
     * index tokens by the id count, so the token array must be at least as long.
     */
    public static String[] teacherIdArr2, teacherNameArr2, teacherDeviceTokenArr2;
    Button studentNotificationBtn, educationNotificationBtn, adminNotificationBtn;
    /**
     * Written by the send button handler on the main thread and read by HttpHandler on the
     * background thread, so it must be set before the task is started.
     */
    String post_parameters;
    /**
     * Shown by both Retrofit calls and dismissed first in each of their callbacks; not cancelable,
     * so the user waits for the reply.
     */
    ProgressDialog progressDialog;
    SendNotificationsToMultipleStudentOrEducationOrAdminFromSchoolLeaderFragment sendNotificationInActivity;
    public MyApplication app;
    public ConnectionDetector conDec;
    Intent intent;
    LinearLayout mainLinear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The saved language picks between two layouts; both must contain the same view ids, since
        // every lookup below uses one set of ids.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            parentView = inflater.inflate(R.layout.fragment_school_leader_send_notification_ar, container, false);
        } else {
            parentView = inflater.inflate(R.layout.fragment_school_leader_send_notification_en, container, false);
        }
        sendNotificationInActivity = this;
        commentText = (EditText) parentView.findViewById(R.id.commentText);
        namesText = (TextView) parentView.findViewById(R.id.namesText);
        Button sendButton = (Button) parentView.findViewById(R.id.sendButton);

        // The code below reads user and teacherNameArr2 without a null check, so callers are
        // expected to pass "User" and "TeachersNames".
        if (getArguments() != null) {
            user = getArguments().getString("User");
            teacherIdArr2 = getArguments().getStringArray("TeachersIds");
            teacherNameArr2 = getArguments().getStringArray("TeachersNames");
            teacherDeviceTokenArr2 = getArguments().getStringArray("TeacherDeviceTokens");

        }

        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());

        // Built once here and reused for each Retrofit call; indeterminate because the request
        // reports no progress.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        sessionid = String.valueOf(MyCommon.sessionid);
        // userid and sessionid are sent with every request, as Retrofit parameters or as HTTP
        // headers in HttpHandler.
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");
        // Joins names with a comma and space but none after the last; names {"A", "B", "C"} give
        // "A, B, C", and a single name gives just that name.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < teacherNameArr2.length; i++) {
            builder.append(teacherNameArr2[i]);
            if (i != teacherNameArr2.length - 1) {
                builder.append(", ");
            }
        }
        namesText.setText(builder.toString());

        studentNotificationBtn = (Button) parentView.findViewById(R.id.studentNotificationBtn);
        educationNotificationBtn = (Button) parentView.findViewById(R.id.educationNotificationBtn);
        adminNotificationBtn = (Button) parentView.findViewById(R.id.adminNotificationBtn);

        LinearLayout buttonsLayout = (LinearLayout) parentView.findViewById(R.id.buttonsLayout);
        // INVISIBLE keeps the buttons' space in the layout while hiding them; they are still
        // coloured below to mark the chosen audience.
        buttonsLayout.setVisibility(View.INVISIBLE);
        // The button matching the audience gets one colour and the other two get a second one; a
        // user value other than these three leaves the colours from the layout.
        if (user.equals("Student")) {
            studentNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            educationNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            adminNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
        } else if (user.equals("Education")) {
            studentNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            educationNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            adminNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
        } else if (user.equals("Admin")) {
            studentNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            educationNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            adminNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageEt = MyCommon.getStringFromView(commentText);
                // Replaces each line break with a space, so "a\nb" becomes "a b" and "\r\n"
                // becomes two spaces, keeping the message on one line.
                messageEt = messageEt.replace("\n", " ").replace("\r", " ");
                // An empty message only shows a prompt in the saved language; no request is made.
                if (messageEt.equalsIgnoreCase("")) {
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_dialog("الرجاء إدخال تعليقاتك");
                    } else {
                        show_dialog("Please enter your comments");
                    }
                } else if (user.equals("Student")) {
                    // With ids {"11","12"}, tokens {"a","b"} and message Hi, the body becomes
                    // {"studentsarray":[{"studentid":"11","device_token":"a"},{"studentid":"12","device_token":"b"}],"device_type":"2","mynotify_msg_title":"Hi"}.
                    // Ids and tokens go in verbatim between quotes, so they must hold no quote or
                    // backslash characters.
                    StringBuilder builder1 = new StringBuilder();
                    builder1.append("{\"studentsarray\":[");
                    for (int i = 0; i < teacherIdArr2.length; i++) {
                        builder1.append("{\"studentid\":\"");
                        builder1.append(teacherIdArr2[i]);
                        builder1.append("\"," + "\"device_token\":\"");
                        builder1.append(teacherDeviceTokenArr2[i]);
                        builder1.append("\"}");
                        if (i != teacherIdArr2.length - 1) {
                            builder1.append(",");
                        }
                    }
                    // Only the message passes through JSONObject.quote, which escapes quotes and
                    // backslashes and adds the surrounding quotes itself.
                    builder1.append("],\"device_type\":\"")
                            .append("2")
                            .append("\",\"mynotify_msg_title\":")
                            .append(JSONObject.quote(messageEt))
                            .append("}");
                    post_parameters = builder1.toString();
                    Log.v("Comments Parameters", post_parameters);
                    // A fresh task is created each time, because an AsyncTask instance can be
                    // executed only once.
                    new SendNotifications().execute();
                } else if (user.equals("Education")) {
                    // Same shape as the student body, but the array key is eduusersarray and each
                    // entry uses eduuserid.
                    StringBuilder builder1 = new StringBuilder();
                    builder1.append("{\"eduusersarray\":[");
                    for (int i = 0; i < teacherIdArr2.length; i++) {
                        builder1.append("{\"eduuserid\":\"");
                        builder1.append(teacherIdArr2[i]);
                        builder1.append("\"," + "\"device_token\":\"");
                        builder1.append(teacherDeviceTokenArr2[i]);
                        builder1.append("\"}");
                        if (i != teacherIdArr2.length - 1) {
                            builder1.append(",");
                        }
                    }
                    builder1.append("],\"device_type\":\"")
                            .append("2")
                            .append("\",\"mynotify_msg_title\":")
                            .append(JSONObject.quote(messageEt))
                            .append("}");
                    post_parameters = builder1.toString();
                    new SendNotifications().execute();

                } else if (user.equals("Admin")) {
                    // The admin request carries only the message and session data; the recipient
                    // arrays are not sent.
                    sendNotificationByTeacherToAdminApi();
                }

            }
        });

        return parentView;
    }


    public void clickedSubmit() {
        // Same empty check as the send button, but with an English-only prompt, and it sends
        // through the Retrofit call using student_id.
        messageEt = MyCommon.getStringFromView(commentText);
        messageEt = messageEt.replace("\n", " ").replace("\r", " ");
        if (messageEt.equalsIgnoreCase("")) {
            show_dialog("Please enter your comments");
        } else {
            sendNotificationByTeacherToStudentApi();
        }
    }

    public void sendNotificationByTeacherToStudentApi() {
        // Without a connection the method returns without a request or any message to the user.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            app.bareecService.doSendNotificationByTeacherToStudent(userid, sessionid, "Notifications", student_id, messageEt, new Callback<NotificationResponseBean>() {
                @Override
                public void success(NotificationResponseBean notificationResponseBean, Response response) {
                    progressDialog.dismiss();
                    // The progress dialog is dismissed before this check, so it closes even when
                    // the fragment has been detached and no result dialog can be shown.
                    if (getActivity() == null) {
                        return;
                    }
                    // A status of 0 means the server rejected the input; any other value counts as
                    // a successful send.
                    if (notificationResponseBean.getStatus() == 0) {
                        show_dialog("Fields are required");
                    } else {
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("تم إرسال رسالتك بنجاح");
                        } else {
                            show_dialog("Your message submitted successfully");
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    show_send_failed_dialog();
                }
            });
        }
    }

    public void sendNotificationByTeacherToAdminApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            app.bareecService.doSendNotificationByTeacherToAdmin(userid, sessionid, "Notifications", messageEt, new Callback<NotificationResponseBean>() {
                @Override
                public void success(NotificationResponseBean notificationResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (notificationResponseBean.getStatus() == 0) {
                        show_dialog("Fields are required");
                    } else {
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            // show_dialog3 is used on success because its OK button leaves this
                            // screen for the notifications list; the student call above uses
                            // show_dialog and stays here.
                            show_dialog3("تم إرسال رسالتك بنجاح");
                        } else {
                            show_dialog3("Your message submitted successfully");
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    show_send_failed_dialog();
                }
            });
        }
    }

    /**
     * Builds the shared custom dialog; its OK button only dismisses it, leaving this screen as it
     * is.
     */
    private void show_dialog(String msg) {
        View dialoglayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialoglayout);
        TextView txt_pack_name = (TextView) dialoglayout.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialoglayout.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_okay = (Button) dialoglayout.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(msg);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            // The title set from resources above is replaced here by a literal chosen by language,
            // together with the OK button label.
            txt_dialog_name.setText("بريق");
            btn_okay.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            btn_okay.setText("Ok");
        }
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dialog.dismiss();
            }
        });
        Dialog.show();
    }

    private void show_send_failed_dialog() {
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            show_dialog("تعذر إرسال رسالتك، يرجى المحاولة مرة أخرى");
        } else {
            show_dialog("Your message could not be sent, please try again");
        }
    }

    /**
     * Same dialog as show_dialog, but OK also pops one entry off the back stack, returning to the
     * previous screen.
     */
    private void show_dialog1(String msg) {
        View dialoglayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialoglayout);
        TextView txt_pack_name = (TextView) dialoglayout.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialoglayout.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_okay = (Button) dialoglayout.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(msg);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            btn_okay.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            btn_okay.setText("Ok");
        }
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        Dialog.show();
    }

    private void show_dialog3(String msg) {
        View dialoglayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialoglayout);
        TextView txt_pack_name = (TextView) dialoglayout.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialoglayout.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_okay = (Button) dialoglayout.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(msg);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            btn_okay.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            btn_okay.setText("Ok");
        }
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dialog.dismiss();
                // Passing null with POP_BACK_STACK_INCLUSIVE removes every back stack entry, so
                // back no longer returns to this screen.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                FragmentNotificationsFromSchoolLeader fragmentSchoolLeaderNotificationsFromSchool = new FragmentNotificationsFromSchoolLeader();
                // commitAllowingStateLoss lets the replacement go through even if the activity has
                // already saved its state, where a plain commit would throw.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragmentSchoolLeaderNotificationsFromSchool,
                        "FragmentAdminStudentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();
            }
        });
        Dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host must be MainActivitySchoolLeader, or the cast throws; the header title is set
        // on each resume so it follows the saved language.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("إرسال الإخطارات", true, false, false, false, 0);
        } else {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("SEND NOTIFICATION", true, false, false, false, 0);
        }
    }

    /**
     * Posts post_parameters off the main thread and reports the result; status is filled only when
     * the reply parses and has a "status" key.
     */
    private class SendNotifications extends AsyncTask<Void, Void, Void> {

        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so the dialog can be created and shown here
            // before the request starts.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String url;
            String jsonStr = null;

            // The URL depends on user; for any value other than Student or Education, no request
            // is made, jsonStr stays null and the failure dialog is shown.
            if (user.equals("Student")) {
                url = MyCommon.MAIN_URL + "postsendnotificationbyteachertoallstudents";
                jsonStr = sh.makeServiceCall(url);
            } else if (user.equals("Education")) {
                url = MyCommon.MAIN_URL + "postsendnotificationbyschoolleadertoeduusers";
                jsonStr = sh.makeServiceCall(url);
            }
            Log.e("Response", "Response from url: " + jsonStr);
            // A null reply means HttpHandler caught an exception, including an HTTP error status.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // getString throws JSONException when "status" is missing, which leads to the
                    // failure dialog below.
                    status = jsonObj.getString("status");

                    if (status.equals("1")) {
                        String msg = jsonObj.getString("msg");

                    }

                } catch (final JSONException e) {
                    // doInBackground is off the main thread, so the dialog is posted to the
                    // activity's UI thread, and only if the fragment is still attached.
                    final Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            show_send_failed_dialog();
                        }
                    });

                }

            } else {
                final Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show_send_failed_dialog();
                    }
                });
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Dismissed before the attachment check so the dialog closes even when no result can
            // be shown.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (getActivity() == null) {
                return;
            }
            // The string literal is on the left, so a null status falls through both branches and
            // no dialog appears here; doInBackground has already shown the failure message.
            if ("1".equals(status)) {
                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                    show_dialog3("تم إرسال رسالتك بنجاح");
                } else {
                    show_dialog3("Your message submitted successfully");
                }
            } else if ("0".equals(status)) {
                show_dialog("Fields are required");
            }

        }

    }

    /**
     * Inner class that reads the enclosing fragment's userid, sessionid and post_parameters, so it
     * can only be created through a fragment instance.
     */
    public class HttpHandler {

        private final String TAG = HttpHandler.class.getSimpleName();

        public HttpHandler() {
        }

        /**
         * Returns the whole response body as text, or null when any exception occurs; each failure
         * is only logged.
         */
        public String makeServiceCall(String reqUrl) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(reqUrl);

                conn = (HttpURLConnection) url.openConnection();
                // Session values go as request headers, and the JSON travels as the raw request
                // body.
                conn.setRequestMethod("POST");
                conn.setRequestProperty("userid", userid);
                conn.setRequestProperty("sessionid", sessionid);
                conn.setRequestProperty("notificationtype", "Notifications");
                conn.setDoOutput(true);
                Log.v("Parameters", post_parameters);
                //  This is the JSON body of the post
                OutputStream os = conn.getOutputStream();
                try {
                    // getBytes uses the platform default charset, which on Android is UTF-8.
                    os.write(post_parameters.getBytes());
                    os.flush();
                } finally {
                    os.close();
                }

                // HttpURLConnection's getInputStream throws IOException for an error status such
                // as 404 or 500, so those replies end up as null.
                return convertStreamToString(new BufferedInputStream(conn.getInputStream()));

            } catch (MalformedURLException e) {

                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {

                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {

                Log.e(TAG, "Exception: " + e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Reached only after a caught exception; the finally block has already disconnected
            // the connection.
            return null;
        }

        /**
         * Reads the stream line by line and closes it; if a read fails partway, the text read so
         * far is returned.
         */
        private String convertStreamToString(InputStream is) {


            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    // Each line gets a trailing newline, so a one-line reply {"status":"1"} comes
                    // back with a newline after it, which JSONObject accepts.
                    sb.append(line).append('\n');
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return sb.toString();
        }
    }

    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // pDialog stays null until a SendNotifications task has run, hence the null check.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }
}
