/*
 * Shows the names of the chosen recipients above a text box and sends the typed message either as
 * one bulk notification to school team leaders or as a single message to admin. The fragment
 * arguments supply the recipient kind ("User") and three parallel arrays of ids, names and device
 * tokens. For team leaders the click handler builds a JSON body by hand, and an AsyncTask posts it
 * through the inner HTTP helper with user id and session id as request headers; for admin a
 * Retrofit service call with a callback is used. Results appear in a shared dialog layout, and the
 * success dialogs either pop one back-stack entry or clear the stack and open the notification
 * list fragment. A saved language of "Arabic" selects the layout, the texts and which button pair
 * is styled.
 */
package fragments.Education;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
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

/**
 * Screen state lives in instance fields that the click handler, the Retrofit callbacks and the
 * background task read later; messageEt and post_parameters are written on the UI thread before
 * any request starts.
 */
public class SendNotificationsToMultipleSchoolLeadersOrAdminFromEducation extends Fragment {

    View parentView;
    EditText commentText;
    TextView namesText;
    public MyApplication app;
    public ConnectionDetector conDec;
    LinearLayout mainLinear;
    /**
     * Parallel arrays filled from the arguments: index i of ids, names and tokens describes the
     * same recipient. They are static, so all instances share them, and they keep the values of
     * the last instance that received arguments.
     */
    public static String[] studentIdArr2, studentNameArr2, deviceTokenArr2;
    String user;
    Intent intent;
    ProgressDialog progressDialog;
    SendNotificationsToMultipleSchoolLeadersOrAdminFromEducation sendNotificationInActivity;
    /**
     * messageEt holds the cleaned text of the last send attempt and post_parameters the JSON body
     * the task posts; sessionid, userid and userType are read once in onCreateView and reused for
     * every request and for the header.
     */
    String messageEt, userType, student_id, message, sessionid, userid, post_parameters;
    Button studentNotificationBtn, adminNotificationBtn, studentNotificationBtn1, adminNotificationBtn1;
    /**
     * Spinner of the team leader task, created anew in each onPreExecute; it is separate from
     * progressDialog, which only the Retrofit calls use.
     */
    private ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The saved language picks between two layouts, and both must define every view id looked
        // up below, because findViewById returns null for an id that is missing from the inflated
        // layout.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            parentView = inflater.inflate(R.layout.fragment_student_send_notification_new_ar, container, false);
        } else {
            parentView = inflater.inflate(R.layout.fragment_student_send_notification_new, container, false);
        }
        sendNotificationInActivity = SendNotificationsToMultipleSchoolLeadersOrAdminFromEducation.this;

        commentText = (EditText) parentView.findViewById(R.id.commentText);
        namesText = (TextView) parentView.findViewById(R.id.namesText);


        Button send = (Button) parentView.findViewById(R.id.sendButton);

        // With no arguments, user stays null and the static arrays keep whatever an earlier
        // instance stored.
        if (getArguments() != null) {
            user = getArguments().getString("User");
            studentIdArr2 = getArguments().getStringArray("StudentIds");
            studentNameArr2 = getArguments().getStringArray("StudentNames");
            deviceTokenArr2 = getArguments().getStringArray("DeviceTokens");

        }

        // app supplies the Retrofit service on the application object, and conDec is asked for
        // connectivity before each Retrofit call.
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        // One non-cancelable spinner serves both Retrofit calls: it is shown before each request
        // and dismissed at the start of both callbacks.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // The session id comes from a static value in MyCommon and is turned into text; user id
        // and user type come from stored preferences.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");


        // comma-separated list of recipient names
        StringBuilder student_names = new StringBuilder();
        // The separator goes only between items, so names ["A","B","C"] give "A, B, C", a single
        // name gets no comma, and an empty array leaves the text empty.
        for (int i = 0; i < studentNameArr2.length; i++) {
            student_names.append(studentNameArr2[i]);
            if (i != studentNameArr2.length - 1)
                student_names.append(", ");
        }
        namesText.setText(student_names.toString());


        studentNotificationBtn = (Button) parentView.findViewById(R.id.studentNotificationBtn);
        adminNotificationBtn = (Button) parentView.findViewById(R.id.adminNotificationBtn);
        studentNotificationBtn1 = (Button) parentView.findViewById(R.id.studentNotificationBtn1);
        adminNotificationBtn1 = (Button) parentView.findViewById(R.id.adminNotificationBtn1);

        // Both button rows start invisible and no code in this class makes them visible again, so
        // the texts and colors set below only take effect if the rows are shown.
        LinearLayout lay3 = (LinearLayout) parentView.findViewById(R.id.buttonsLayout);
        LinearLayout lay4 = (LinearLayout) parentView.findViewById(R.id.buttonsLayout1);
        lay4.setVisibility(View.INVISIBLE);
        lay3.setVisibility(View.INVISIBLE);


        // The Arabic layout uses the second button pair and the other layout uses the first. The
        // button that matches user gets the highlight color and the other gets the second color;
        // for any other user value neither button is colored.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

            studentNotificationBtn1.setText("قائد فريق المدرسة");
            adminNotificationBtn1.setText("إخطارات المشرف");

            if (user.equals("School Team Leader")) {
                studentNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                adminNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
            } else if (user.equals("Admin")) {
                studentNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                adminNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
            }

        } else {

            studentNotificationBtn.setText("School Team Leader");
            adminNotificationBtn.setText("Admin Notification");

            if (user.equals("School Team Leader")) {
                studentNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                adminNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            } else if (user.equals("Admin")) {
                studentNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                adminNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            }


        }

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Line breaks become spaces before the empty check, so a message made only of a
                // newline turns into " ", which is not empty and is sent.
                messageEt = MyCommon.getStringFromView(commentText);

                //replace enter line with blank space in ediitext
                messageEt = messageEt.replace("\n", " ");
                messageEt = messageEt.replace("\r", " ");
                if (messageEt.equalsIgnoreCase("")) {
                    FragmentActivity activity = getActivity();

                    // Only the empty-message prompt is localized here; the other prompts in this
                    // class are fixed English text.
                    if (new LanguageHelper(activity).getSavedLanguage().equals("Arabic")) {
                        show_dialog("الرجاء إدخال تعليقاتك");
                    } else {
                        show_dialog("Please enter your comments");
                    }

                } else if (user.equals("School Team Leader")) {

                    // Worked example: with ids ["7","9"], tokens ["t1","t2"] and message hi, the
                    // body is
                    // {"schoolleadersarray":[{"teacherid":"7","device_token":"t1"},{"teacherid":"9","device_token":"t2"}],"device_type":"2","mynotify_msg_title":"hi"}.
                    // The loop runs over the id array and indexes the token array with the same i,
                    // so the token array must be at least as long as the id array. Only the
                    // message goes through JSONObject.quote, which adds the quotes and escapes;
                    // ids and tokens are inserted exactly as they are.
                    StringBuilder params = new StringBuilder();
                    params.append("{\"schoolleadersarray\":[");
                    for (int i = 0; i < studentIdArr2.length; i++) {
                        params.append("{\"teacherid\":\"").append(studentIdArr2[i]).append("\",");
                        params.append("\"device_token\":\"").append(deviceTokenArr2[i]).append("\"}");
                        if (i != studentIdArr2.length - 1)
                            params.append(",");
                    }
                    params.append("],\"device_type\":\"").append("2").append("\",\"mynotify_msg_title\":").append(JSONObject.quote(messageEt)).append("}");
                    post_parameters = params.toString();

                    Log.v("Comments Parameters", post_parameters);
                    // The body is already stored in post_parameters, which the HTTP helper reads
                    // on the background thread. This path does no connectivity check before
                    // starting the task.
                    new SendNotifications().execute();

                } else if (user.equals("Admin")) {
                    // The recipient arrays are not sent on this path: only the message reaches the
                    // service. For any user value other than the two handled here, the click does
                    // nothing.
                    sendNotificationByTeacherToAdminApi();

                }
            }
        });

        return parentView;
    }

    /**
     * Applies the same newline cleaning and empty check as the send button, with the prompt always
     * in English, and then sends the per-student request.
     */
    public void clickedSubmit() {

        messageEt = MyCommon.getStringFromView(commentText);

        //replace enter line with blank space in ediitext
        messageEt = messageEt.replace("\n", " ");
        messageEt = messageEt.replace("\r", " ");
        if (messageEt.equalsIgnoreCase("")) {
            show_dialog("Please enter your comments");
        } else {
            sendNotificationByTeacherToStudentApi();
        }
    }

    /**
     * Sends messageEt and student_id through the Retrofit service. Retrofit delivers the callbacks
     * on the main thread, so they can touch the dialogs directly. Without a connection the method
     * returns silently, with no spinner and no message.
     */
    public void sendNotificationByTeacherToStudentApi() {

        if (conDec.isConnectingToInternet()) {

            progressDialog.show();

            app.bareecService.doSendNotificationByTeacherToStudent(userid,
                    sessionid, "Notifications", student_id, messageEt, new Callback<NotificationResponseBean>() {
                        @Override
                        public void success(NotificationResponseBean bean, Response response1) {

                            progressDialog.dismiss();
                            // The spinner is dismissed before this check, so it never stays up;
                            // the dialogs below need a live activity, so they are skipped once the
                            // fragment is detached.
                            if (getActivity() == null) {
                                return;
                            }
                            // Only status 0 counts as a rejection. Every other status is reported
                            // as success. The failure callback hides the spinner and shows a
                            // failure message.
                            if (bean.getStatus() == 0) {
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

    /**
     * Same flow as the per-student call, but without recipient ids. On success it uses
     * show_dialog1, whose Ok button also leaves this screen. Without a connection nothing happens.
     */
    public void sendNotificationByTeacherToAdminApi() {

        if (conDec.isConnectingToInternet()) {

            progressDialog.show();

            app.bareecService.doSendNotificationByTeacherToAdmin(userid,
                    sessionid, "Notifications", messageEt, new Callback<NotificationResponseBean>() {
                        @Override
                        public void success(NotificationResponseBean bean, Response response1) {

                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            // Status 0 gives the fixed English required-fields message; every
                            // other status counts as success.
                            if (bean.getStatus() == 0) {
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
                        public void failure(RetrofitError error) {
                            progressDialog.dismiss();
                            show_send_failed_dialog();
                        }
                    });
        }

    }

    /**
     * Builds an alert from the shared dialog layout: the message goes in one text view, the
     * language branch sets the title and button text, and Ok only dismisses the dialog. The title
     * set from the string resource is always overwritten by the language branch that follows it.
     */
    private void show_dialog(String errorMessage) {

        View Dialog_View = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);

        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(Dialog_View);

        TextView packName = (TextView) Dialog_View.findViewById(R.id.txt_pack_name);
        TextView DialogName = (TextView) Dialog_View.findViewById(R.id.txt_dialog_name);
        DialogName.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));

        Button Btn_Okay = (Button) Dialog_View.findViewById(R.id.dialog_btn_okay);


        packName.setText(errorMessage);
        // Makes links inside the message text respond to taps.
        packName.setMovementMethod(LinkMovementMethod.getInstance());

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            DialogName.setText("بريق");
            Btn_Okay.setText("حسنا");
        } else {
            DialogName.setText("Bareec");
            Btn_Okay.setText("Ok");
        }

        Btn_Okay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });

        Dialog.show();

    }

    /**
     * Shared failure message, used by both Retrofit failure callbacks and by the task when there
     * is no reply or the reply is not valid JSON.
     */
    private void show_send_failed_dialog() {
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            show_dialog("تعذر إرسال رسالتك، يرجى المحاولة مرة أخرى");
        } else {
            show_dialog("Your message could not be sent, please try again");
        }
    }

    /**
     * Same dialog as show_dialog, but Ok also pops the top back-stack entry, which returns to the
     * previous screen after a successful admin send.
     */
    private void show_dialog1(String errorMessage) {

        View Dialog_View = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);

        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(Dialog_View);

        TextView packName = (TextView) Dialog_View.findViewById(R.id.txt_pack_name);
        TextView DialogName = (TextView) Dialog_View.findViewById(R.id.txt_dialog_name);
        DialogName.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));

        Button Btn_Okay = (Button) Dialog_View.findViewById(R.id.dialog_btn_okay);


        packName.setText(errorMessage);
        packName.setMovementMethod(LinkMovementMethod.getInstance());

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            DialogName.setText("بريق");
            Btn_Okay.setText("حسنا");
        } else {
            DialogName.setText("Bareec");
            Btn_Okay.setText("Ok");
        }

        Btn_Okay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        Dialog.show();

    }

    /**
     * Same dialog again, but Ok clears the whole back stack and puts the notification list
     * fragment in main_fragment; it is used after a successful team leader send.
     */
    private void show_dialog3(String errorMessage) {

        View Dialog_View = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);

        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(Dialog_View);

        TextView packName = (TextView) Dialog_View.findViewById(R.id.txt_pack_name);
        TextView DialogName = (TextView) Dialog_View.findViewById(R.id.txt_dialog_name);
        DialogName.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));

        Button Btn_Okay = (Button) Dialog_View.findViewById(R.id.dialog_btn_okay);


        packName.setText(errorMessage);
        packName.setMovementMethod(LinkMovementMethod.getInstance());

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            DialogName.setText("بريق");
            Btn_Okay.setText("حسنا");
        } else {
            DialogName.setText("Bareec");
            Btn_Okay.setText("Ok");
        }

        Btn_Okay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                // Passing null with POP_BACK_STACK_INCLUSIVE removes every entry. The pop is
                // queued, and the replace below is queued after it, so the list fragment starts a
                // fresh stack with no way back to this screen.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                // to get NotificationFragment Object
                Fragment notificationFragment = new FragmentNotificationForEducation();
                String notificationFragmentTag = "FragmentNotificationForEducation";
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.main_fragment, notificationFragment,
                                notificationFragmentTag)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .commitAllowingStateLoss();
            }
        });

        Dialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Admin, Teacher and Education get the same header. Other user types leave the header unchanged, and
        // a null userType throws here.
        if (userType.equals("Admin")) {
            // The cast requires the host activity to be MainActivityEducation; any other host
            // throws ClassCastException here.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityEducation) getActivity()).setHeaders("إرسال الإخطارات", true, false, false, false, 0);// Education Module
            } else {
                ((MainActivityEducation) getActivity()).setHeaders("SEND NOTIFICATION", true, false, false, false, 0);// Education Module
            }

        } else if (userType.equals("Teacher") || userType.equals("Education")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityEducation) getActivity()).setHeaders("إرسال الإخطارات", true, false, false, false, 0);// Education Module
            } else {
                ((MainActivityEducation) getActivity()).setHeaders("SEND NOTIFICATION", true, false, false, false, 0);// Education Module
            }

        }

    }

    /**
     * Inner, non-static class, so it reads userid, sessionid and post_parameters from the
     * enclosing fragment at call time. makeServiceCall posts the body and returns the reply text,
     * or null after any exception.
     */
    public class HttpHandler {

        private final String TAG = HttpHandler.class.getSimpleName();

        public String makeServiceCall(String reqUrl) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(reqUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");

                // User id, session id and notification type travel as request headers rather than
                // in the body.
                conn.setRequestProperty("userid", userid);
                conn.setRequestProperty("sessionid", sessionid);
                conn.setRequestProperty("notificationtype", "Notifications");

                // Output must be enabled before getOutputStream, or no body can be written.
                conn.setDoOutput(true);

                Log.v("Parameters", post_parameters);
                OutputStream os = conn.getOutputStream();
                try {
                    // getBytes() uses the platform default charset, which is UTF-8 on Android, so
                    // Arabic text in the message is sent as UTF-8.
                    os.write(post_parameters.getBytes());
                    os.flush();
                } finally {
                    os.close();
                }

                // getInputStream throws IOException when the server answers with an error status
                // (400 or above); that lands in the catch below and the method returns null.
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
                // The return expression is evaluated before finally runs, so the reply has been
                // read completely before disconnect closes the connection.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        /**
         * Reads line by line and appends '\n' after each line, so {"status":"1"} comes back as
         * {"status":"1"} followed by a newline, which the JSON parser ignores. A read error keeps
         * the lines read so far, and the stream is closed in every case.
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
     * onPreExecute shows the spinner on the UI thread, doInBackground posts the body and parses
     * the reply, and onPostExecute hides the spinner and picks a dialog from status. AsyncTask
     * makes status, written in the background, visible to onPostExecute.
     */
    private class SendNotifications extends AsyncTask<Void, Void, Void> {

        /**
         * Stays null when there is no reply or the reply fails to parse.
         */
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
            String jsonStr = sh.makeServiceCall(MyCommon.MAIN_URL + "postsendnotificationbyeduuserstoschoolleader");

            Log.e("Response", "Response from url: " + jsonStr);


            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);


                    // getString also converts non-string values, so {"status":1} yields "1"; a
                    // missing status key throws JSONException and leads to the failure dialog.
                    status = jsonObj.getString("status");
                    if (status.equals("1")) {

                        jsonObj.getString("msg");

                    }


                } catch (final JSONException e) {
                    // Dialogs must be created on the UI thread, so the failure message is posted
                    // with runOnUiThread; once the fragment is detached nothing is shown.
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
            if (pDialog.isShowing())
                pDialog.dismiss();


            if (getActivity() == null) {
                return;
            }
            // "1" opens show_dialog3, which ends on the notification list, and "0" shows the
            // English required-fields message. A null status shows nothing here because
            // doInBackground already posted the failure dialog; any other value shows no dialog at
            // all.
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
