/*
 * Lets an admin write one message and post it as a push notification to a list of recipients
 * handed in through the fragment's arguments. onCreateView picks a layout by the saved language,
 * reads the "User" kind and the parallel id, name and device-token arrays, shows the names, and on
 * send builds a JSON body into post_parameters. SendNotifications then calls
 * HttpHandler.makeServiceCall on a worker thread against an endpoint picked by the same "User"
 * value, and the reply's status chooses the dialog shown. post_parameters must be set before the
 * task runs, because the handler reads that field rather than taking the body as an argument.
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

public class SendReplyNotificationsToTeachersFromAdmin extends Fragment {

    /**
     * Root view inflated in onCreateView; every view lookup in this fragment goes through it.
     */
    View parentView;
    public ConnectionDetector conDec;
    public MyApplication app;
    /**
     * Sent as request headers on each POST; both are read once in onCreateView, so later changes
     * to the stored values are not picked up by this instance.
     */
    String sessionid;
    String userid;
    EditText commentText;
    TextView namesText;
    LinearLayout mainLinear;
    /**
     * Parallel arrays: index i of ids, names and tokens describes the same recipient. Being
     * static, they are shared by every instance and replaced by the latest onCreateView that
     * received arguments.
     */
    public static String[] teachersIdArr2;
    public static String[] teachersNameArr2;
    public static String[] teachersDeviceTokenArr2;
    private ProgressDialog pDialog;
    String message;
    Button studentNotificationBtn,teacherNotificationBtn;
    /**
     * messageEt holds the typed text with line breaks flattened; messsage receives the server's
     * "msg" on a successful reply.
     */
    String messageEt,messsage;
    ProgressDialog progressDialog;
    String student_id;
    /**
     * Chooses both the payload keys and the endpoint; the code handles "Teacher", "Student" and
     * "Education".
     */
    String user;
    Intent intent;
    /**
     * JSON request body, written by the send click on the main thread and read by HttpHandler on
     * the worker thread; each click overwrites it.
     */
    String post_parameters;
    SendReplyNotificationsToTeachersFromAdmin sendNotificationInActivity;
    LinearLayout buttonsLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds the screen and wires the send button; nothing goes over the network until that button
     * is clicked.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only the exact value "Arabic" selects the Arabic layout; any other saved value gets the
        // English one, so both layouts must expose the same view ids used below.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            parentView = inflater.inflate(R.layout.fragment_send_notification_from_teacher_ar,
                    container, false);
        } else {
            parentView = inflater.inflate(R.layout.fragment_send_notification_from_teacher_en,
                    container, false);
        }
        sendNotificationInActivity = this;
        commentText = (EditText) parentView.findViewById(R.id.commentText);
        namesText = (TextView) parentView.findViewById(R.id.namesText);
        Button sendButton = (Button) parentView.findViewById(R.id.sendButton);

        // Without arguments, user stays unset and the static arrays keep whatever an earlier
        // instance stored.
        if(getArguments()!=null){
            user = getArguments().getString("User");
            teachersIdArr2 = getArguments().getStringArray("TeachersIds");
            teachersNameArr2 = getArguments().getStringArray("TeachersNames");
            teachersDeviceTokenArr2 =getArguments().getStringArray("TeacherDeviceTokens");

        }

        // The cast requires the application object to be a MyApplication.
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        // Joins names with ", " and no trailing separator: ["A","B","C"] gives "A, B, C", and an
        // empty array gives an empty line.
        StringBuilder commaSepValueBuilder = new StringBuilder();

        for ( int i = 0; i < teachersNameArr2.length; i++){
            commaSepValueBuilder.append(teachersNameArr2[i]);
            if ( i != teachersNameArr2.length-1){
                commaSepValueBuilder.append(", ");
            }
        }
        namesText.setText(commaSepValueBuilder.toString());

        teacherNotificationBtn = (Button) parentView.findViewById(R.id.teacherNotificationBtn);
        studentNotificationBtn = (Button) parentView.findViewById(R.id.studentNotificationBtn);




        // Colors are set before the row is hidden; INVISIBLE, unlike GONE, keeps the row's space
        // in the layout.
        teacherNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
        studentNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));


        buttonsLayout = (LinearLayout) parentView.findViewById(R.id.buttonsLayout);
        buttonsLayout.setVisibility(View.INVISIBLE);
        sendButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // Carriage returns and newlines become spaces, so "Hi\nall" is sent as "Hi all".
                // The empty check runs on this result without trimming, so only a field with no
                // characters at all is refused.
                messageEt = MyCommon.getStringFromView(commentText);
                messageEt=messageEt.replace("\n"," ").replace("\r", " ");
                if (messageEt.equalsIgnoreCase("")) {
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_dialog("يرجى كتابة رسالتك");
                    } else {
                        show_dialog("Please Enter Your Message");
                    }
                } else {

                        // The three branches differ only in their keys: "Teacher" uses
                        // teachersarray and teacherid, the other two use studentsarray and
                        // studentid. An unmatched user value builds no body and starts no task.
                        if (user.equals("Teacher")) {

                            StringBuilder jsonBuilder = new StringBuilder();

                            // Ids and tokens are placed between quotes without escaping, so they
                            // must not contain quotes or backslashes; only the message goes
                            // through JSONObject.quote. With ids ["7","9"], tokens ["a","b"] and
                            // message "Hi" the body is
                            // {"teachersarray":[{"teacherid":"7","device_token":"a"},{"teacherid":"9","device_token":"b"}],"device_type":"2","mynotify_msg_title":"Hi"}.
                            jsonBuilder.append("{\"teachersarray\":").append("[");

                            // The token array is indexed by the id array's length, so it must be
                            // at least as long as the id array.
                            for (int i = 0; i < teachersIdArr2.length; i++)
                            {
                                jsonBuilder.append("{");

                                jsonBuilder.append("\"teacherid\":").append("\"").append(teachersIdArr2[i]).append("\",");

                                jsonBuilder.append("\"device_token\":").append("\"").append(teachersDeviceTokenArr2[i]).append("\"");

                                jsonBuilder.append("}");

                                if ( i != teachersIdArr2.length-1){

                                    jsonBuilder.append(",");
                                }

                            }

                            jsonBuilder.append("]");

                            jsonBuilder.append(",\"device_type\":").append("\"").append("2").append("\",");

                            // JSONObject.quote supplies the surrounding quotes and escapes quotes,
                            // backslashes and control characters in the message.
                            jsonBuilder.append("\"mynotify_msg_title\":").append(JSONObject.quote(messageEt)).append("}");

                            post_parameters  = jsonBuilder.toString();


                            // Each click starts a new task; the non-cancellable progress dialog
                            // shown in onPreExecute covers the screen until the reply arrives.
                            new SendNotifications().execute();

                        }
                        else if (user.equals("Student")) {

                            // Same shape as the teacher body, with studentsarray and studentid as
                            // keys.
                            StringBuilder jsonBuilder = new StringBuilder();

                            jsonBuilder.append("{\"studentsarray\":").append("[");

                            for (int i = 0; i < teachersIdArr2.length; i++)
                            {
                                jsonBuilder.append("{");

                                jsonBuilder.append("\"studentid\":").append("\"").append(teachersIdArr2[i]).append("\",");

                                jsonBuilder.append("\"device_token\":").append("\"").append(teachersDeviceTokenArr2[i]).append("\"");

                                jsonBuilder.append("}");

                                if ( i != teachersIdArr2.length-1){

                                    jsonBuilder.append(",");
                                }

                            }

                            jsonBuilder.append("]");

                            jsonBuilder.append(",\"device_type\":").append("\"").append("2").append("\",");

                            jsonBuilder.append("\"mynotify_msg_title\":").append(JSONObject.quote(messageEt)).append("}");

                            post_parameters  = jsonBuilder.toString();

                            new SendNotifications().execute();

                        }
                        else if (user.equals("Education")) {

                            // Reuses the student keys unchanged; only the endpoint chosen in
                            // doInBackground differs from the "Student" case.
                            StringBuilder jsonBuilder = new StringBuilder();

                            jsonBuilder.append("{\"studentsarray\":").append("[");

                            for (int i = 0; i < teachersIdArr2.length; i++)
                            {
                                jsonBuilder.append("{");

                                jsonBuilder.append("\"studentid\":").append("\"").append(teachersIdArr2[i]).append("\",");

                                jsonBuilder.append("\"device_token\":").append("\"").append(teachersDeviceTokenArr2[i]).append("\"");

                                jsonBuilder.append("}");

                                if ( i != teachersIdArr2.length-1){

                                    jsonBuilder.append(",");
                                }

                            }

                            jsonBuilder.append("]");

                            jsonBuilder.append(",\"device_type\":").append("\"").append("2").append("\",");

                            jsonBuilder.append("\"mynotify_msg_title\":").append(JSONObject.quote(messageEt)).append("}");

                            post_parameters  = jsonBuilder.toString();

                            new SendNotifications().execute();

                        }







                }

            }
        });



        return parentView;
    }

    /**
     * Runs the POST off the main thread; the status field carries the reply's outcome from
     * doInBackground to onPostExecute.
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
            // HttpHandler is an inner class, so it reads post_parameters, userid and sessionid
            // from this fragment at call time.
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = null;

            // The endpoint must follow the same user value that chose the payload keys; any other
            // value leaves jsonStr null, so no request is made and the failure dialog appears.
            if (user.equals("Teacher")) {
                jsonStr = sh.makeServiceCall(MyCommon.MAIN_URL + "postsendnotificationbyadmintoteacher");
            } else if (user.equals("Student")) {
                jsonStr = sh.makeServiceCall(MyCommon.MAIN_URL + "postsendnotificationbyadmintostudent");
            } else if (user.equals("Education")){
                jsonStr = sh.makeServiceCall(MyCommon.MAIN_URL + "postsendnotificationbyadmintoeduusers");
            }



            // Logs the raw reply, which is null when the call failed.
            Log.e("Response", "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    // A JSON reply without a "status" key makes getString throw, which takes the
                    // same failure-dialog path as unparseable text.
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    status = jsonObj.getString("status");

                    if (status.equals("1")) {

                        messsage = jsonObj.getString("msg");
                    }

                } catch (final JSONException e) {
                    // doInBackground runs on a worker thread, so the dialog has to be posted to
                    // the UI thread; once the fragment is detached getActivity returns null and
                    // nothing is shown.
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

            // Dialogs need the activity, so a task finishing after detach stops here.
            if (getActivity() == null) {
                return;
            }
            // Comparing from the literal also covers a null status, left when the call failed or
            // the reply was not JSON (doInBackground has already shown the failure dialog); "1" and
            // "0" give feedback here, and any other outcome just closes the progress dialog.
            if ("1".equals(status)) {
                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                    show_dialog1("تم إرسال رسالتك بنجاح");
                }else {
                    show_dialog1("Your Message submited sucessfully");
                }

            } else if ("0".equals(status)) {
                // A "0" status is reported to the user as missing required fields.
                show_dialog("Fields are required");
            }
        }

    }
    /**
     * Performs one POST per makeServiceCall, using the fragment's fields for its headers and body.
     */
    public class HttpHandler {

        private final String TAG = SendNotificationsToMultipleTeachersOrStudentsFromAdmin.HttpHandler.class.getSimpleName();

        public HttpHandler() {
        }

        /**
         * Returns the reply body as text, or null when any exception occurs; HttpURLConnection
         * throws an IOException from getInputStream for HTTP status 400 and above, so those
         * replies also come back as null.
         */
        public String makeServiceCall(String Url) {
            String response = null;
            HttpURLConnection conn = null;
            OutputStream os = null;
            try {
                URL url = new URL(Url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                // Identity travels as headers, not in the JSON body; notificationtype is always
                // "Notifications".
                conn.setRequestProperty("userid", userid);
                conn.setRequestProperty("sessionid", sessionid);
                conn.setRequestProperty("notificationtype", "Notifications");
                conn.setDoOutput(true);
                Log.v("Parameters", post_parameters);
                os = conn.getOutputStream();
                // getBytes uses the platform default charset, which is UTF-8 on Android, so Arabic
                // messages are sent as UTF-8.
                os.write(post_parameters.getBytes());
                os.flush();
                os.close();
                // getInputStream completes the request and waits for the reply before the body is
                // read.
                InputStream in = new BufferedInputStream(conn.getInputStream());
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
                // Closes the stream again when an exception skipped the close above; disconnect
                // releases the connection whether the call succeeded or not.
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
         * Reads the reply line by line and appends '\n' after each, so "{...}" comes back as
         * "{...}\n"; JSONObject ignores the trailing whitespace. A read error returns whatever was
         * read before it.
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
     * Shows a message in the custom dialog layout with a single button that only closes it. The
     * language check overwrites the title that was first set from resources.
     */
    private void show_dialog(String msg) {
        final AlertDialog Dialog;
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog, null);
        Dialog = dialogBuilder.create();

        Dialog.setView(dialogView);

        TextView packName = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        TextView dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_okay = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        packName.setText(msg);
        // Makes any links inside the message text clickable.
        packName.setMovementMethod(LinkMovementMethod.getInstance());
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            dialog_name.setText( "بريق");
            btn_okay.setText("حسنا");
        }else {
            dialog_name.setText("Bareec");
            btn_okay.setText("Ok");

        }

        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog.dismiss();

            }
        });
        Dialog.show();
    }

    /**
     * Touches views, so it must run on the UI thread; the callers in doInBackground post it there.
     */
    private void show_send_failed_dialog() {
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            show_dialog("تعذر إرسال رسالتك، يرجى المحاولة مرة أخرى");
        } else {
            show_dialog("Your message could not be sent, please try again");
        }
    }

    /**
     * Same dialog as show_dialog, but its button also pops the back stack, returning to the
     * previous screen after a successful send.
     */
    private void show_dialog1(String msg) {
        final AlertDialog Dialog;
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog, null);
        Dialog = dialogBuilder.create();

        Dialog.setView(dialogView);

        TextView packName = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        TextView dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_okay = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        packName.setText(msg);
        packName.setMovementMethod(LinkMovementMethod.getInstance());
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            dialog_name.setText( "بريق");
            btn_okay.setText("حسنا");
        }else {
            dialog_name.setText("Bareec");
            btn_okay.setText("Ok");

        }

        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();

            }
        });
        Dialog.show();
    }



    /**
     * Sets the host activity's header title each time the fragment resumes; the cast requires the
     * host to be a MainActivityAdminNew.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityAdminNew) getActivity()).setHeaders("ارسل رسالة", true,false, false,false,0, false);
        }else {
            ((MainActivityAdminNew) getActivity()).setHeaders("SEND MESSAGE", true,false, false,false,0, false);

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
