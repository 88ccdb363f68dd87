/*
 * Lets an admin type one message and send it as a push notification to a chosen group of teachers,
 * students or education users. The caller passes the group kind under "User", plus parallel arrays
 * of ids, names and device tokens, in the fragment arguments. onCreateView lists the names,
 * highlights the button for that group and wires the send button. Pressing send turns the text
 * into a JSON body kept in post_parameters and starts SendNotifications, which posts that body
 * through HttpHandler to the endpoint for the group and shows a result dialog; dismissing the
 * success dialog pops this fragment off the back stack.
 */
package fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.fenvedex.bareecteacher.R;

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

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/**
 * user, userid, sessionid and post_parameters are written on the UI thread before a
 * SendNotifications task starts, and are read by HttpHandler on the task's worker thread.
 */
public class SendNotificationsToMultipleTeachersOrStudentsFromAdmin extends Fragment {
    LinearLayout mainLinear;
    private ProgressDialog pDialog;
    TextView namesText;
    EditText commentText;
    String message, messsage, messageEt,student_id, post_parameters, userid, sessionid;
    Intent intent;
    View parentView;
    public ConnectionDetector conDec;
    public MyApplication app;
    ProgressDialog progressDialog;
    /**
     * The three arrays are indexed together, so position i in ids, names and tokens must describe
     * the same recipient. Being static, they are shared by every instance, and each creation with
     * arguments replaces them.
     */
    public static String[] teachersIdArr2, teachersNameArr2, teachersDeviceTokenArr2;
    Button studentNotificationBtn, teacherNotificationBtn,educationNotificationBtn;
    String user;
    SendNotificationsToMultipleTeachersOrStudentsFromAdmin sendNotificationInActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String language = languageHelper.getSavedLanguage();

        // Any saved language other than "Arabic" gets the English layout; both layouts must define
        // the same view ids used below.
        if (language.equals("Arabic"))
        {
            parentView = inflater.inflate(R.layout.fragment_admin_send_notification_ar, container, false);

        }
        else
        {
            parentView = inflater.inflate(R.layout.fragment_admin_send_notification_en, container, false);
        }

        sendNotificationInActivity = this;
        commentText=(EditText)parentView.findViewById(R.id.commentText);
        namesText=(TextView)parentView.findViewById(R.id.namesText);
        Button sendButton = (Button) parentView.findViewById(R.id.sendButton);


        // Without arguments, user keeps its current value and the static arrays keep whatever an
        // earlier instance stored.
        if (getArguments() != null) {
            user = getArguments().getString("User");
            teachersIdArr2 = getArguments().getStringArray("TeachersIds");
            teachersNameArr2 = getArguments().getStringArray("TeachersNames");
            teachersDeviceTokenArr2 = getArguments().getStringArray("TeacherDeviceTokens");
        }

        // init my Application class
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());


        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // The session id is copied from MyCommon and the user id is read from the stored "userid"
        // preference when the view is built. makeServiceCall sends both as request headers, so a
        // later session change is only seen after the view is recreated.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");


        // Joins the names with ", " and no trailing separator: ["A","B","C"] gives "A, B, C", a
        // single name gives just that name, and an empty array gives empty text.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < teachersNameArr2.length; i++) {
            sb.append(teachersNameArr2[i]);
            if (i != teachersNameArr2.length - 1) {
                sb.append(", ");
            }
        }
        namesText.setText(sb.toString());

        teacherNotificationBtn=(Button)parentView.findViewById(R.id.teacherNotificationBtn);
        studentNotificationBtn=(Button)parentView.findViewById(R.id.studentNotificationBtn);
        educationNotificationBtn=(Button)parentView.findViewById(R.id.educationNotificationBtn);
        LinearLayout buttonsLayout=(LinearLayout)parentView.findViewById(R.id.buttonsLayout);
        // The group buttons stay hidden and get no click listeners here; they are only recolored
        // below to mark the group picked by the caller.
        buttonsLayout.setVisibility(View.INVISIBLE);
        // Exactly one button gets the highlight color and the other two get the plain one. A user
        // value outside the three names leaves every button with its layout background.
        if (user.equals("Teacher")) {
            teacherNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            studentNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            educationNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
        }
        else if (user.equals("Student")){
            teacherNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            studentNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            educationNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
        }
        else if (user.equals("Education")){
            teacherNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            studentNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            educationNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageEt = MyCommon.getStringFromView(commentText);
                // Line breaks become spaces so the message travels as a single line. The emptiness
                // test then matches only a zero-length result.
                messageEt = messageEt.replace("\n", " ").replace("\r", " ");
                if (messageEt.equalsIgnoreCase("")){

                    LanguageHelper languageHelper = new LanguageHelper(getActivity());
                    String language = languageHelper.getSavedLanguage();

                    if (language.equals("Arabic"))
                    {
                        show_dialog("يرجى كتابة رسالتك");//Please write your message
                    }
                    else
                    {
                        show_dialog("Please Enter Your Message");
                    }
                }
                else {
                    // Builds the body by hand. For ids ["7","9"], tokens ["a","b"] and message Hi,
                    // it gives
                    // {"teachersarray":[{"teacherid":"7","device_token":"a"},{"teacherid":"9","device_token":"b"}],"device_type":"2","mynotify_msg_title":"Hi"}.
                    if (user.equals("Teacher")) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("{\"teachersarray\":[");
                        // The loop runs over the id array and reads the token array at the same
                        // index, so the token array must be at least as long. Ids and tokens are
                        // inserted between quotes without escaping, so they must hold no
                        // characters that need JSON escaping.
                        for (int i = 0; i < teachersIdArr2.length; i++) {
                            sb.append("{\"teacherid\":");
                            sb.append("\"" + teachersIdArr2[i] + "\"");
                            sb.append(",");
                            sb.append("\"device_token\":");
                            sb.append("\"" + teachersDeviceTokenArr2[i] + "\"");
                            sb.append("}");
                            if (i != teachersIdArr2.length - 1) {
                                sb.append(",");
                            }
                        }
                        sb.append("],");

                        sb.append("\"device_type\":");
                        sb.append("\"" + "2" + "\"");
                        sb.append(",");
                        sb.append("\"mynotify_msg_title\":");
                        // JSONObject.quote adds the surrounding quotes and escapes quotes,
                        // backslashes and control characters. A message such as say "hi" therefore
                        // stays valid JSON.
                        sb.append(JSONObject.quote(messageEt));
                        sb.append("}");
                        post_parameters = sb.toString();
                        // A fresh task is needed for each press because an AsyncTask instance can
                        // be executed only once.
                        SendNotifications task = new SendNotifications();
                        task.execute();
                    }
                    else if (user.equals("Student")) {
                        // Same shape as the teacher body, with the keys studentsarray and
                        // studentid. doInBackground picks the endpoint from the same user value,
                        // so the keys and the endpoint stay matched.
                        StringBuilder sb = new StringBuilder();
                        sb.append("{\"studentsarray\":[");
                        for (int i = 0; i < teachersIdArr2.length; i++) {
                            sb.append("{\"studentid\":");
                            sb.append("\"" + teachersIdArr2[i] + "\"");
                            sb.append(",");
                            sb.append("\"device_token\":");
                            sb.append("\"" + teachersDeviceTokenArr2[i] + "\"");
                            sb.append("}");
                            if (i != teachersIdArr2.length - 1) {
                                sb.append(",");
                            }
                        }
                        sb.append("],");

                        sb.append("\"device_type\":");
                        sb.append("\"" + "2" + "\"");
                        sb.append(",");
                        sb.append("\"mynotify_msg_title\":");
                        sb.append(JSONObject.quote(messageEt));
                        sb.append("}");
                        post_parameters = sb.toString();
                        new SendNotifications().execute();
                    }
                    else if (user.equals("Education")) {
                        // Same shape again, with the keys eduusersarray and eduuserid, which match
                        // the education-users endpoint chosen in doInBackground.
                        StringBuilder sb = new StringBuilder();
                        sb.append("{\"eduusersarray\":[");
                        for (int i = 0; i < teachersIdArr2.length; i++) {
                            sb.append("{\"eduuserid\":");
                            sb.append("\"" + teachersIdArr2[i] + "\"");
                            sb.append(",");
                            sb.append("\"device_token\":");
                            sb.append("\"" + teachersDeviceTokenArr2[i] + "\"");
                            sb.append("}");
                            if (i != teachersIdArr2.length - 1) {
                                sb.append(",");
                            }
                        }
                        sb.append("],");

                        sb.append("\"device_type\":");
                        sb.append("\"" + "2" + "\"");
                        sb.append(",");
                        sb.append("\"mynotify_msg_title\":");
                        sb.append(JSONObject.quote(messageEt));
                        sb.append("}");
                        post_parameters = sb.toString();
                        new SendNotifications().execute();
                    }
                }
            }
        });
        return parentView;
    }
    /**
     * Shows s in the shared custom dialog layout. The title is first set from the app-name
     * resource and then overwritten by a language-specific literal, so the resource text never
     * shows. The OK button only closes the dialog.
     */
    private void show_dialog(String s) {
        AlertDialog Dialog;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog, null);
        Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(view);
        TextView packname_dialog = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView appname_dialog = (TextView) view.findViewById(R.id.txt_dialog_name);
        appname_dialog.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialog_button = (Button) view.findViewById(R.id.dialog_btn_okay);

        packname_dialog.setText(s);
        // LinkMovementMethod makes any link spans in the message clickable.
        packname_dialog.setMovementMethod(LinkMovementMethod.getInstance());

        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String language = languageHelper.getSavedLanguage();

        if (language.equals("Arabic"))
        {
            appname_dialog.setText("بريق");
            dialog_button.setText("حسنا");
        }
        else
        {
            appname_dialog.setText("Bareec");
            dialog_button.setText("Ok");
        }

        dialog_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });
        Dialog.show();
    }
    /**
     * The failure message shown when the request or its reply parsing fails. It is reached from
     * the worker thread only through runOnUiThread, because dialogs must be built on the main
     * thread.
     */
    private void show_send_failed_dialog() {
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            show_dialog("تعذر إرسال رسالتك، يرجى المحاولة مرة أخرى");
        } else {
            show_dialog("Your message could not be sent, please try again");
        }
    }
    /**
     * Matches show_dialog except that OK also pops the back stack. It is used after a successful
     * send, so the admin returns to the previous screen.
     */
    private void show_dialog1(String s) {
        AlertDialog Dialog;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog, null);
        Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(view);
        TextView packname_dialog = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView appname_dialog = (TextView) view.findViewById(R.id.txt_dialog_name);
        appname_dialog.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialog_button = (Button) view.findViewById(R.id.dialog_btn_okay);

        packname_dialog.setText(s);
        packname_dialog.setMovementMethod(LinkMovementMethod.getInstance());

        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String language = languageHelper.getSavedLanguage();

        if (language.equals("Arabic"))
        {
            appname_dialog.setText("بريق");
            dialog_button.setText("حسنا");
        }
        else
        {
            appname_dialog.setText("Bareec");
            dialog_button.setText("Ok");
        }

        dialog_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();

            }
        });
        Dialog.show();
    }

    /**
     * Sets the host's header title in the saved language each time the fragment resumes. The cast
     * requires the fragment to be hosted by MainActivityAdminNew.
     */
    @Override
    public void onResume() {
        super.onResume();

        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String language = languageHelper.getSavedLanguage();

        if (language.equals("Arabic"))
        {
            ((MainActivityAdminNew) getActivity()).setHeaders("إرسال الإخطارات", true, false, false, false, 0, false);
        }
        else
        {
            ((MainActivityAdminNew) getActivity()).setHeaders("SEND NOTIFICATION", true, false, false, false, 0, false);
        }
    }

    /**
     * An inner, non-static class, so it reads the enclosing fragment's userid, sessionid and
     * post_parameters directly instead of taking them as arguments.
     */
    public class HttpHandler {

        private final  String TAG = HttpHandler.class.getSimpleName();

        public HttpHandler() {
        }

        /**
         * Returns null on any failure, including an error status, since HttpURLConnection throws
         * from getInputStream for codes of 400 and above. The caller then leaves status unset and
         * shows the failure dialog.
         */
        public String makeServiceCall(String reqUrl) {
            String response = null;
            HttpURLConnection connection = null;

            try {
                URL url = new URL(reqUrl);
                connection = (HttpURLConnection) url.openConnection();
                // The user and session ids travel as custom request headers, and post_parameters
                // is written as the raw request body.
                connection.setRequestMethod("POST");
                connection.setRequestProperty("userid", userid);
                connection.setRequestProperty("sessionid", sessionid);
                connection.setRequestProperty("notificationtype", "Notifications");
                connection.setDoOutput(true);

                Log.v("Parameters", post_parameters);
                OutputStream os = connection.getOutputStream();
                try {
                    // getBytes uses the platform default charset, which on Android is UTF-8, so
                    // Arabic text is sent as UTF-8 bytes.
                    os.write(post_parameters.getBytes());
                    os.flush();
                } finally {
                    // Closing in finally releases the stream even when the write throws. That
                    // exception then lands in the catch blocks below, and response stays null.
                    os.close();
                }

                InputStream in = new BufferedInputStream(connection.getInputStream());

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
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return response;
        }

        /**
         * Reads line by line and appends '\n' after each line, so a body "a\r\nb" comes back as
         * "a\nb\n". A read error returns only the text gathered so far, and the stream is closed
         * in every case.
         */
        private String convertStreamToString(InputStream is) {

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            String line;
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
     * Runs one send: a blocking progress dialog, the POST on a worker thread, and a result dialog.
     * status lives on the task instance and is set in doInBackground, and AsyncTask makes it
     * visible to onPostExecute.
     */
    private class SendNotifications extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new dialog is stored in the fragment field so that onPostExecute and onDestroy can
            // dismiss it. Because it cannot be cancelled, it blocks further presses while the
            // request runs.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            HttpHandler sh = new HttpHandler();
            String jsonStr = null;

            // A user value outside the three names makes no request and leaves jsonStr null, which
            // leads to the failure dialog below.
            if (user.equals("Teacher"))
            {
                jsonStr = sh.makeServiceCall(MyCommon.MAIN_URL + "postsendnotificationbyadmintoteacher");
            }
            else if (user.equals("Student"))
            {
                jsonStr = sh.makeServiceCall(MyCommon.MAIN_URL + "postsendnotificationbyadmintostudent");
            }
            else if (user.equals("Education"))
            {
                jsonStr = sh.makeServiceCall(MyCommon.MAIN_URL + "postsendnotificationbyadmintoeduusers");
            }
            Log.e("Response", "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // getString throws JSONException when the reply is not JSON or has no
                    // "status", which also leads to the failure dialog.
                    status = jsonObj.getString("status");


                    if(status.equals("1")){

                        messsage = jsonObj.getString("msg");
                    }
                }

                catch (final JSONException e) {
                    // getActivity returns null once the fragment is detached. In that case the
                    // failure dialog is skipped instead of being posted to a missing activity.
                    final Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            show_send_failed_dialog();
                        }
                    });
                }
            }
            else
            {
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

            // The progress dialog is dismissed before the detach check, so it closes even when no
            // result dialog can be shown.
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            // Only status "1" (success, with back-stack pop) and "0" (the English-only
            // required-fields message) show a dialog here. A null or other status shows nothing
            // more, because any failure dialog has already been posted from doInBackground.
            if("1".equals(status)){

                LanguageHelper languageHelper = new LanguageHelper(getActivity());
                String language = languageHelper.getSavedLanguage();

                if (language.equals("Arabic"))
                {
                    show_dialog1("تم إرسال رسالتك بنجاح");//Your message was sent successfully
                }
                else
                {
                    show_dialog1("Your Message submited sucessfully");
                }
            }
            else if ("0".equals(status)) {
                show_dialog("Fields are required");
            }
        }
    }

    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }
}
