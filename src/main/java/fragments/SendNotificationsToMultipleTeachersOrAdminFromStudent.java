/*
 * Lets the user type a message and send it either to a set of recipients passed in the fragment
 * arguments or to the administrator. onCreateView copies the recipient ids, names and device
 * tokens into static arrays, shows the joined names, picks the Arabic or English button row and
 * colours it by the "User" argument, then wires the send button. For "Teacher" the click builds a
 * JSON body in post_parameters and runs SendNotifications, which posts it through HttpHandler on a
 * background thread and picks a dialog from the reply's status; for "Admin" it calls the Retrofit
 * service with the message text. Both paths read the message and session values stored in fields,
 * and each uses its own progress dialog, which onDestroy closes.
 */
package fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.fenvedex.bareecteacher.MainActivityStudentNew;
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

public class SendNotificationsToMultipleTeachersOrAdminFromStudent extends android.support.v4.app.Fragment
{

    /**
     * Progress dialog owned by the SendNotifications task; the Retrofit calls use progressDialog
     * instead.
     */
    private ProgressDialog pDialog;
    /**
     * Static, so the arrays outlive this fragment and keep the last arguments' values; they are
     * read together by index, so the token array must be at least as long as the id array.
     */
    public static String[] teachersIdArr2,teachersNameArr2,teachersDeviceTokenArr2;

    /**
     * user selects the send path ("Teacher" or "Admin"), and post_parameters is written on the
     * click and read by HttpHandler on the background thread.
     */
    String user,post_parameters;
    EditText commentText;

    View parentView;
    /**
     * Session id and user id are sent with every request, as headers or as Retrofit arguments;
     * userType only chooses the header in onResume.
     */
    String sessionid,userid,userType,student_id;

    Button studentNotificationBtn,adminNotificationBtn,studentNotificationBtn1,adminNotificationBtn1;

    /**
     * Always this fragment; the admin path calls its API method through it.
     */
    SendNotificationsToMultipleTeachersOrAdminFromStudent sendNotificationInActivity;
    /**
     * Shown only by the Retrofit calls, non-cancelable so the user cannot act while a call runs.
     */
    ProgressDialog progressDialog;
    public MyApplication app;
    public ConnectionDetector conDec;
    /**
     * messageEt holds the cleaned text from the last click, which the Retrofit calls read when
     * they start.
     */
    String messageEt,message;
    Intent intent;

    LinearLayout mainLinear;
    TextView namesText;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The saved language chooses between the Arabic and the default layout; both must hold the
        // same view ids looked up below.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            parentView = inflater.inflate(R.layout.fragment_student_send_notification_new_ar, container, false);
        }else{
            parentView = inflater.inflate(R.layout.fragment_student_send_notification_new, container, false);
        }
        sendNotificationInActivity=this;
        commentText = (EditText) parentView.findViewById(R.id.commentText);
        namesText = (TextView) parentView.findViewById(R.id.namesText);
        Button sendbutton = (Button) parentView.findViewById(R.id.sendButton);


        // With no arguments, the static arrays keep whatever an earlier instance stored and user
        // stays null.
        if(getArguments()!=null){
            user = getArguments().getString("User");
            teachersIdArr2=getArguments().getStringArray("StudentIds");
            teachersNameArr2=getArguments().getStringArray("StudentNames");
            teachersDeviceTokenArr2=getArguments().getStringArray("DeviceTokens");
        }

        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        userType=new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");

        // Joins the names with ", " and no trailing separator, e.g. ["A","B","C"] gives "A, B, C".
        StringBuffer allNames = new StringBuffer();
        for (int i = 0; i < teachersNameArr2.length; i++) {
            allNames.append(teachersNameArr2[i]);
            if (i != teachersNameArr2.length-1) {
                allNames.append(", ");
            }
        }

        namesText.setText(allNames.toString());

        studentNotificationBtn=(Button)parentView.findViewById(R.id.studentNotificationBtn);
        adminNotificationBtn=(Button)parentView.findViewById(R.id.adminNotificationBtn);
        studentNotificationBtn1=(Button)parentView.findViewById(R.id.studentNotificationBtn1);
        adminNotificationBtn1=(Button)parentView.findViewById(R.id.adminNotificationBtn1);
        LinearLayout buttonsLayout = (LinearLayout) parentView.findViewById(R.id.buttonsLayout);
        LinearLayout buttonsLayout1 = (LinearLayout) parentView.findViewById(R.id.buttonsLayout1);
        // Only one of the two button rows is visible; the option matching user gets #FFCB05 and
        // the other #7E7E7E, so "Teacher" colours the first button and "Admin" the second.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            buttonsLayout1.setVisibility(View.VISIBLE);
            buttonsLayout.setVisibility(View.GONE);
            studentNotificationBtn1.setText("إخطارات طالب");
            adminNotificationBtn1.setText("إخطارات المشرف");
            if(user.equals("Teacher")){
                studentNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                adminNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
            }else if(user.equals("Admin")){
                studentNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                adminNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
            }
        }else{
            buttonsLayout.setVisibility(View.VISIBLE);
            buttonsLayout1.setVisibility(View.GONE);
            studentNotificationBtn.setText("Teacher Notification");
            adminNotificationBtn.setText("Admin Notification");
            if(user.equals("Teacher")){
                studentNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                adminNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            }else if(user.equals("Admin")){
                studentNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                adminNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            }
        }


        sendbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on every click, so the field always reflects the current text before either
                // path reads it.
                messageEt = MyCommon.getStringFromView(commentText);
                // Line breaks become spaces, e.g. "Hi\nall" becomes "Hi all"; a message of only a
                // line break becomes " " and passes the empty check.
                messageEt = messageEt.replace("\n", " ").replace("\r", " ");

                if (messageEt.equalsIgnoreCase("")) {
                    show_dialog("Please enter your comments");
                } else {
                    // A user value other than "Teacher" or "Admin" makes the click do nothing
                    // after the empty check.
                    if(user.equals("Teacher"))
                    {
                        // For ids ["7","9"] and tokens ["t7","t9"] the body becomes
                        // {"teachersarray":[{"teacherid":"7","device_token":"t7"},{"teacherid":"9","device_token":"t9"}],"device_type":"2","mynotify_msg_title":"..."}.
                        StringBuilder postParamBuilder = new StringBuilder();
                        postParamBuilder.append("{\"teachersarray\":[");
                        for (int i=0;i< teachersIdArr2.length;i++) {
                            postParamBuilder.append("{");
                            postParamBuilder.append("\"teacherid\":").append("\"").append(teachersIdArr2[i]).append("\",");
                            // The token is taken at the same index as the id, pairing each
                            // recipient with its own device.
                            postParamBuilder.append("\"device_token\":").append("\"").append(teachersDeviceTokenArr2[i]).append("\"");
                            postParamBuilder.append("}");

                            if (i != teachersIdArr2.length-1) {
                                postParamBuilder.append(",");
                            }
                        }
                        // Closes the array and adds a comma because more keys follow.
                        postParamBuilder.append("],");;

                        String deviceType = "2";
                        postParamBuilder.append("\"device_type\":").append("\"").append(deviceType).append("\",");
                        // JSONObject.quote adds the surrounding quotes and escapes quotes,
                        // backslashes and control characters, so say "hi" is sent as "say \"hi\"".
                        postParamBuilder.append("\"mynotify_msg_title\":").append(JSONObject.quote(messageEt));
                        postParamBuilder.append("}");

                        post_parameters = postParamBuilder.toString();

                        // A new task is created on each click because an AsyncTask instance can
                        // run only once.
                        new SendNotifications().execute();
                    }else if(user.equals("Admin"))
                    {
                        sendNotificationInActivity.sendNotificationByStudentToAdminApi();

                    }


                }

            }
        });
        return parentView;
    }



    /**
     * Sends through a Retrofit callback. When offline, nothing is sent and no dialog appears.
     * Status 0 shows the required-fields dialog and any other status counts as success. On failure
     * the progress dialog closes and a failure message is shown.
     */
    public void sendNotificationByStudentToAdminApi() {
        // When offline nothing happens at all, not even a message to the user.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // Arguments go in the order user id, session id, the fixed type "Notifications", then
            // the message.
            app.bareecService.doSendNotificationByStudentToAdmin(userid,sessionid,"Notifications",messageEt, new Callback<NotificationResponseBean>() {
                @Override
                public void success(NotificationResponseBean notificationResponseBean, Response response) {
                    progressDialog.dismiss();
                    // The progress dialog is closed before this check so it never stays up, but no
                    // result dialog is shown once the fragment has left its activity.
                    if (getActivity() == null) {
                        return;
                    }
                    if (notificationResponseBean.getStatus() == 0)
                    {
                        show_dialog("Fields are required");
                    } else {
                        show_dialog("Your message submitted successfully");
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
     * Same flow as the student call but through the teacher service method; a success dialog here
     * closes this screen when confirmed, through show_dialog1.
     */
    public void sendNotificationByTeacherToAdminApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            app.bareecService.doSendNotificationByTeacherToAdmin(userid,sessionid,"Notifications",messageEt, new Callback<NotificationResponseBean>() {
                @Override
                public void success(NotificationResponseBean notificationResponseBean, Response response) {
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

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    show_send_failed_dialog();
                }
            });
        }
    }
    /**
     * Builds a dialog from R.layout.dialog with the app name as title and the message as body; its
     * button only closes the dialog.
     */
    private void show_dialog(String message) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View alertDialogView = inflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(alertDialogView);
        final TextView text_pack_name = (TextView) alertDialogView.findViewById(R.id.txt_pack_name);
        TextView txt_name = (TextView) alertDialogView.findViewById(R.id.txt_dialog_name);
        // The title string comes from the ResideMenu library's resources.
        txt_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_okay = (Button) alertDialogView.findViewById(R.id.dialog_btn_okay);
        text_pack_name.setText(message);
        // Lets any links in the message text be clicked.
        text_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog.dismiss();
            }
        });
        Dialog.show();
    }

    /**
     * Shown on every send failure, in Arabic or English by the saved language.
     */
    private void show_send_failed_dialog() {
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            show_dialog("تعذر إرسال رسالتك، يرجى المحاولة مرة أخرى");
        } else {
            show_dialog("Your message could not be sent, please try again");
        }
    }

    /**
     * Same dialog as show_dialog, but confirming it also leaves this screen.
     */
    private void show_dialog1(String message) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View alertDialogView = inflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(alertDialogView);
        final TextView text_pack_name = (TextView) alertDialogView.findViewById(R.id.txt_pack_name);
        TextView txt_name = (TextView) alertDialogView.findViewById(R.id.txt_dialog_name);
        txt_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_okay = (Button) alertDialogView.findViewById(R.id.dialog_btn_okay);
        text_pack_name.setText(message);
        text_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog.dismiss();
                // Pops only the top back stack entry, returning to the previous screen.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        Dialog.show();
    }
    /**
     * Success dialog for the recipient path; confirming it resets navigation to the notification
     * list.
     */
    private void show_dialog3(String message) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View alertDialogView = inflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(alertDialogView);
        final TextView text_pack_name = (TextView) alertDialogView.findViewById(R.id.txt_pack_name);
        TextView txt_name = (TextView) alertDialogView.findViewById(R.id.txt_dialog_name);
        txt_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_okay = (Button) alertDialogView.findViewById(R.id.dialog_btn_okay);
        text_pack_name.setText(message);
        text_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog.dismiss();

                // A null name with POP_BACK_STACK_INCLUSIVE clears every entry on the back stack.
                getActivity().getSupportFragmentManager().popBackStack(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // Replaces the main container with FragmentNotification; commitAllowingStateLoss
                // lets the commit run even after the activity saved its state.
                android.support.v4.app.Fragment fragment = new FragmentNotification();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.main_fragment, fragment,"FragmentAdminStudentSendNotification")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .commitAllowingStateLoss();
            }
        });
        Dialog.show();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Both known user types set the same header; any other type leaves the header unchanged.
        if (userType.equals("Teacher"))
        {
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                ((MainActivityStudentNew)getActivity()).setHeaders("إرسال الإخطارات",true,false,false,false,0);
            }else{
                ((MainActivityStudentNew)getActivity()).setHeaders("SEND NOTIFICATION",true,false,false,false,0);
            }

        }
        else if (userType.equals("Admin"))
        {
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                ((MainActivityStudentNew)getActivity()).setHeaders("إرسال الإخطارات",true,false,false,false,0);
            }else{
                ((MainActivityStudentNew)getActivity()).setHeaders("SEND NOTIFICATION",true,false,false,false,0);
            }
        }
    }
    /**
     * status is written in doInBackground and read in onPostExecute, which AsyncTask runs on the
     * UI thread after the background step finishes.
     */
    private class SendNotifications extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // makeServiceCall returns null on any failure, which selects the else branch below.
            SendNotificationsToMultipleTeachersOrAdminFromStudent.HttpHandler sh = new SendNotificationsToMultipleTeachersOrAdminFromStudent.HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(MyCommon.MAIN_URL+"postsendnotificationbyteachertoallstudents");

            Log.e("Response", "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // A reply without a "status" key throws here, leaving status null.
                    status = jsonObj.getString("status");
                    if(status.equals("1"))
                    {
                        jsonObj.getString("msg");
                    }

                } catch (final JSONException e) {
                    // Dialogs must be shown on the UI thread, so the failure message is posted
                    // there, and skipped if the fragment has no activity.
                    final Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            show_send_failed_dialog();
                        }
                    });

                }
            } else {
                // A null response means the request failed or the server answered with an error
                // code, since getInputStream throws for those.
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
            if (pDialog.isShowing())
                pDialog.dismiss();
            // The progress dialog is closed first, then result dialogs are skipped if the fragment
            // has left its activity.
            if (getActivity() == null) {
                return;
            }
            // "1" shows the success dialog that resets navigation and "0" the required-fields
            // message; any other status, including null after a parse failure, adds no dialog
            // here.
            if("1".equals(status))
            {
                show_dialog3("Your message submitted successfully");
            }
            else if("0".equals(status))
            {
                show_dialog("Fields are required");
            }

        }
    }
    /**
     * Inner class, so it reads userid, sessionid and post_parameters straight from the fragment.
     */
    public class HttpHandler {

        private final String TAG = SendNotificationsToMultipleTeachersOrAdminFromStudent.HttpHandler.class.getSimpleName();

        public HttpHandler() {
        }

        /**
         * POSTs post_parameters to reqUrl and returns the whole reply body, or null if any step
         * throws.
         */
        public String makeServiceCall(String reqUrl)
        {
            String response = null;
            HttpURLConnection connection = null;
            try
            {
                connection = (HttpURLConnection) new URL(reqUrl)
                        .openConnection();
                // The session values travel as request headers, while the body carries only the
                // JSON.
                connection.setRequestMethod("POST");
                connection.setRequestProperty("userid", userid);
                connection.setRequestProperty("sessionid", sessionid);
                connection.setRequestProperty("notificationtype",  "Notifications");

                // Output must be enabled before getOutputStream, or the body could not be written.
                connection.setDoOutput(true);
                Log.v("Parameters",post_parameters);
                OutputStream wr = connection.getOutputStream();
                try {
                    // getBytes() with no argument encodes with the platform default charset.
                    wr.write(post_parameters.getBytes());
                    wr.flush();
                } finally {
                    wr.close();
                }

                // Reading the reply is what completes the request; for an HTTP error status this
                // throws IOException, caught below.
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
                // Runs after the body is fully read, on success or failure alike.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return response;
        }

        /**
         * Reads the stream line by line into one string and closes it afterwards.
         */
        private String convertStreamToString(InputStream is) {

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));
            StringBuilder sb = new StringBuilder();

            String line;
            try {
                // readLine drops \n or \r\n, then one \n is appended per line, so "a\r\nb" becomes
                // "a\nb\n".
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            } catch (IOException e) {
                // On a read error the lines read so far are still returned.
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
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }
}
