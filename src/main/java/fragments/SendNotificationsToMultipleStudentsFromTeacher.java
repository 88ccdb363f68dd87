/*
 * A fragment where the user types a message and sends it as a notification either to the students
 * passed in its arguments or to the admin, depending on the "User" argument. onCreateView inflates
 * an Arabic or default layout, lists the chosen student names, highlights the matching audience
 * button and wires the send button. The student path builds a JSON body by hand and posts it from
 * the SendNotifications task through HttpHandler. The admin path calls the Retrofit service on
 * app. The result then appears in one of three dialogs, which differ only in where the OK button
 * navigates. Fields such as messageEt, post_parameters, userid and sessionid are set on the UI
 * thread and read later by the callbacks and the background request.
 */
package fragments;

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

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.R;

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

public class SendNotificationsToMultipleStudentsFromTeacher extends Fragment {

    View parentView;
    Button studentNotificationBtn, adminNotificationBtn, studentNotificationBtn1, adminNotificationBtn1;
    String user;
    /**
     * These arrays are static, so every instance of this fragment shares them, and each instance
     * that receives arguments overwrites them. They are read as parallel arrays: index i of ids,
     * names and tokens describes the same student.
     */
    public static String[] studentIdArr2, studentNameArr2, deviceTokenArr2;
    Intent intent;
    EditText commentText;
    String messageEt;
    TextView namesText;
    LinearLayout mainLinear;
    /**
     * Holds this fragment itself and is assigned in onCreateView.
     */
    SendNotificationsToMultipleStudentsFromTeacher sendNotificationInActivity;
    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    /**
     * Used only by the SendNotifications task, while progressDialog covers the Retrofit calls;
     * onDestroy dismisses both.
     */
    private ProgressDialog pDialog;
    String sessionid, userid, userType, student_id;
    /**
     * post_parameters is built in the send click handler and read by HttpHandler on the background
     * thread, so it must be assigned before SendNotifications is executed.
     */
    String message, post_parameters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The saved language chooses between two layouts that share the view ids looked up below.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            parentView = inflater.inflate(R.layout.fragment_student_send_notification_new_ar, container, false);
        else
            parentView = inflater.inflate(R.layout.fragment_student_send_notification_new, container, false);

        sendNotificationInActivity = this;
        commentText = (EditText) parentView.findViewById(R.id.commentText);
        namesText = (TextView) parentView.findViewById(R.id.namesText);
        Button send_button = (Button) parentView.findViewById(R.id.sendButton);

        // Every later use of user and the three arrays depends on these argument keys being filled
        // by whoever created the fragment.
        if (getArguments() != null) {
            user = getArguments().getString("User");
            studentIdArr2 = getArguments().getStringArray("StudentIds");
            studentNameArr2 = getArguments().getStringArray("StudentNames");
            deviceTokenArr2 = getArguments().getStringArray("DeviceTokens");
        }

        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        // Indeterminate and not cancelable, so the user cannot dismiss it while a Retrofit request
        // is pending; only the callbacks or onDestroy close it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // userid, sessionid and userType are captured once here and reused for every request this
        // fragment sends and for the header choice in onResume.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");

        // Joins the names with ", " and puts no separator after the last one, e.g.
        // ["Ali","Sara","Omar"] gives "Ali, Sara, Omar", one name gives just that name, and an
        // empty array gives an empty label.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < studentNameArr2.length; i++) {
            stringBuilder.append(studentNameArr2[i]);
            if (i != (studentNameArr2.length - 1))
                stringBuilder.append(", ");
        }
        namesText.setText(stringBuilder.toString());

        studentNotificationBtn = (Button) parentView.findViewById(R.id.studentNotificationBtn);
        adminNotificationBtn = (Button) parentView.findViewById(R.id.adminNotificationBtn);
        studentNotificationBtn1 = (Button) parentView.findViewById(R.id.studentNotificationBtn1);
        adminNotificationBtn1 = (Button) parentView.findViewById(R.id.adminNotificationBtn1);

        LinearLayout buttonsLayout = (LinearLayout) parentView.findViewById(R.id.buttonsLayout);
        LinearLayout buttonsLayout1 = (LinearLayout) parentView.findViewById(R.id.buttonsLayout1);

        // Exactly one of the two button rows is shown: buttonsLayout1 carries the Arabic labels
        // and buttonsLayout the English ones. No click listeners are set on these buttons here, so
        // they only show which audience was chosen.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            buttonsLayout1.setVisibility(View.VISIBLE);
            buttonsLayout.setVisibility(View.GONE);
            studentNotificationBtn1.setText("إخطارات طالب");
            adminNotificationBtn1.setText("إخطارات المشرف");

            // The button for the audience named by user gets #FFCB05 and the other gets #7E7E7E;
            // any other user value keeps the layout's own colours.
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

        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Line breaks become spaces, so "a\nb" is sent as "a b" and a "\r\n" pair becomes
                // two spaces, keeping the message on a single line before the empty check.
                messageEt = MyCommon.getStringFromView(commentText);
                messageEt = messageEt.replace("\n", " ").replace("\r", " ");

                if (messageEt.equalsIgnoreCase("")) {
                    show_dialog("Please enter your comments");
                } else {
                    // For ids ["5","7"], tokens ["t1","t2"] and message hi, the body is
                    // {"studentsarray":[{"studentid":"5","device_token":"t1"},{"studentid":"7","device_token":"t2"}],"device_type":"2","mynotify_msg_title":"hi"}.
                    // JSONObject.quote adds the surrounding quotes and escapes the message, while
                    // ids and tokens are appended as they are.
                    if (user.equals("Student")) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("{\"studentsarray\":[");
                        for (int i = 0; i < studentIdArr2.length; i++) {
                            stringBuilder.append("{\"studentid\":\"").append(studentIdArr2[i]).append("\",").
                                    append("\"device_token\":\"").append(deviceTokenArr2[i]).append("\"}");
                            // A comma is added only between elements, so the array has no trailing
                            // comma.
                            if (i != (studentIdArr2.length - 1))
                                stringBuilder.append(",");
                        }
                        stringBuilder.append("],\"device_type\":\"").append("2").
                                append("\",\"mynotify_msg_title\":").append(JSONObject.quote(messageEt)).append("}");
                        post_parameters = stringBuilder.toString();
                        // A fresh task is created on each tap because an AsyncTask instance can be
                        // executed only once.
                        new SendNotifications().execute();
                    } else if (user.equals("Admin")) {
                        sendNotificationByTeacherToAdminApi();
                    }
                }
            }
        });

        return parentView;
    }

    /**
     * Applies the same line-break replacement and empty check as the send button, then uses the
     * Retrofit student call with student_id rather than the JSON body path.
     */
    public void clickedSubmit() {
        messageEt = MyCommon.getStringFromView(commentText);
        messageEt = messageEt.replace("\n", " ").replace("\r", " ");

        if (messageEt.equalsIgnoreCase(""))
            show_dialog("Please enter your comments");
        else
            sendNotificationByTeacherToStudentApi();
    }

    /**
     * Does nothing when the connection detector reports no connection. Otherwise it shows
     * progressDialog and leaves dismissing it to the callback. In success, the getActivity check
     * skips dialogs once the fragment is detached. A status of 0 shows "Fields are required", and
     * any other value counts as success and leaves the user on this screen.
     */
    public void sendNotificationByTeacherToStudentApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doSendNotificationByTeacherToStudent(userid, sessionid, "Notifications",
                    student_id, messageEt, new Callback<NotificationResponseBean>() {
                        @Override
                        public void success(NotificationResponseBean notificationResponseBean, Response response2) {
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            if (notificationResponseBean.getStatus() == 0) {
                                show_dialog("Fields are required");
                            } else {
                                show_dialog("Your message submitted successfully");
                            }
                        }

                        // A network or parse failure hides the progress dialog and shows a
                        // failure message.
                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.dismiss();
                            show_send_failed_dialog();
                        }
                    });
        }
    }

    /**
     * Same flow as the student call, but success goes through show_dialog1, so pressing OK also
     * leaves this screen.
     */
    public void sendNotificationByTeacherToAdminApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doSendNotificationByTeacherToAdmin(userid, sessionid, "Notifications",
                    messageEt, new Callback<NotificationResponseBean>() {
                        @Override
                        public void success(NotificationResponseBean notificationResponseBean, Response response2) {
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            if (notificationResponseBean.getStatus() == 0) {
                                show_dialog("Fields are required");
                            } else {
                                show_dialog1("Your message submitted successfully");
                            }
                        }

                        // A failed request hides the progress dialog and shows the localized
                        // failure message, the same as the student call.
                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.dismiss();
                            show_send_failed_dialog();
                        }
                    });
        }
    }

    /**
     * Inflates the shared dialog layout and takes its title from the app_name string of the
     * ResideMenu library. LinkMovementMethod makes any links in the message clickable, and OK only
     * closes the dialog.
     */
    private void show_dialog(String msg) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(v);
        TextView text_message = (TextView) v.findViewById(R.id.txt_pack_name);
        TextView dialog_name = (TextView) v.findViewById(R.id.txt_dialog_name);
        dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_dialog_okay = (Button) v.findViewById(R.id.dialog_btn_okay);

        text_message.setText(msg);
        text_message.setMovementMethod(LinkMovementMethod.getInstance());

        btn_dialog_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });
        Dialog.show();
    }

    /**
     * Chooses the Arabic or English failure text from the saved language and shows it through
     * show_dialog.
     */
    private void show_send_failed_dialog() {
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            show_dialog("تعذر إرسال رسالتك، يرجى المحاولة مرة أخرى");
        } else {
            show_dialog("Your message could not be sent, please try again");
        }
    }

    /**
     * Same dialog as show_dialog, except that OK also pops one back-stack entry, returning to the
     * screen that opened this fragment.
     */
    private void show_dialog1(String msg) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(v);
        TextView text_message = (TextView) v.findViewById(R.id.txt_pack_name);
        TextView dialog_name = (TextView) v.findViewById(R.id.txt_dialog_name);
        dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_dialog_okay = (Button) v.findViewById(R.id.dialog_btn_okay);

        text_message.setText(msg);
        text_message.setMovementMethod(LinkMovementMethod.getInstance());

        btn_dialog_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        Dialog.show();
    }

    /**
     * Shown after a successful send to students; OK clears the whole back stack and opens
     * FragmentNotification in main_fragment.
     */
    private void show_dialog3(String msg) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(v);
        TextView text_message = (TextView) v.findViewById(R.id.txt_pack_name);
        TextView dialog_name = (TextView) v.findViewById(R.id.txt_dialog_name);
        dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_dialog_okay = (Button) v.findViewById(R.id.dialog_btn_okay);

        text_message.setText(msg);
        text_message.setMovementMethod(LinkMovementMethod.getInstance());

        btn_dialog_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();

                // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry, not just the top
                // one.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                FragmentNotification fragment = new FragmentNotification();
                // commitAllowingStateLoss lets the replacement go through even if the activity has
                // already saved its state, where a plain commit would throw.
                getActivity().getSupportFragmentManager().beginTransaction().
                        replace(R.id.main_fragment, fragment, "FragmentAdminStudentSendNotification").
                        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                        commitAllowingStateLoss();
            }
        });
        Dialog.show();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread. status is written in the background and read in onPostExecute, which AsyncTask makes
     * visible to the UI thread.
     */
    private class SendNotifications extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String url = MyCommon.MAIN_URL + "postsendnotificationbyteachertoallstudents";
            // makeServiceCall returns null on any exception, and that null leads to the failure
            // dialog in the else branch below.
            String jsonStr = sh.makeServiceCall(url);

            Log.e("Response", "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        jsonObject.getString("msg");
                    }
                } catch (final JSONException e) {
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
            // Dismiss the progress dialog
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (getActivity() == null) {
                return;
            }
            // Putting the literal first keeps a null status from throwing; any status other than
            // "1" or "0" shows nothing more.
            if ("1".equals(status)) {
                show_dialog3("Your message submitted successfully");
            } else if ("0".equals(status)) {
                show_dialog("Fields are required");
            }
        }

    }

    /**
     * Declared as an inner class, not a static one, so makeServiceCall can read the fragment's
     * userid, sessionid and post_parameters directly.
     */
    public class HttpHandler {
        private final String TAG = HttpHandler.class.getSimpleName();

        public HttpHandler() {
        }

        /**
         * Sends userid, sessionid and notificationtype as request headers and post_parameters as
         * the body, encoded with the platform default charset. HttpURLConnection throws an
         * IOException from getInputStream for error status codes, so those, like every other
         * failure here, are logged and give a null result.
         */
        public String makeServiceCall(String reqUrl) {
            String response = null;
            HttpURLConnection conn = null;
            OutputStream os = null;
            try {
                URL url = new URL(reqUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("userid", userid);
                conn.setRequestProperty("sessionid", sessionid);
                conn.setRequestProperty("notificationtype", "Notifications");
                conn.setDoOutput(true);

                os = conn.getOutputStream();
                os.write(post_parameters.getBytes());

                os.flush();
                os.close();

                // Receiving the response data from the server
                InputStream in = new BufferedInputStream(conn.getInputStream());

                // Convert the InputStream into a string
                response = convertStreamToString(in);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            } finally {
                // The finally block closes the stream and disconnects even when an exception
                // skipped the normal close.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        Log.e(TAG, "IOException: " + e.getMessage());
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return response;
        }

        /**
         * Converting InputStream to String
         */
        private String convertStreamToString(InputStream is) {

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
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

    /**
     * The header is set through the host activity, cast to MainActivityAdminNew or MainActivityNew
     * according to the saved usertype; the two setHeaders methods take different argument lists.
     * Any other usertype leaves the header unchanged.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (userType.equals("Admin")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                ((MainActivityAdminNew) getActivity()).setHeaders("إرسال الإخطارات", true, false, false, false, 0, false);
            else
                ((MainActivityAdminNew) getActivity()).setHeaders("SEND NOTIFICATION", true, false, false, false, 0, false);
        } else if (userType.equals("Teacher")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                ((MainActivityNew) getActivity()).setHeaders("إرسال الإخطارات", true, false, false, false, 0);
            else
                ((MainActivityNew) getActivity()).setHeaders("SEND NOTIFICATION", true, false, false, false, 0);
        }
    }

    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }
}
