/*
 * Lets an education leader type a message and send it to one recipient, either a school team
 * leader or the admin, depending on the "User" argument. The send button's handler validates the
 * text and then takes one of two paths. The admin path calls the Retrofit service on MyApplication
 * and uses progressDialog. The school-leader path builds a JSON body into post_parameters and
 * posts it from a SendNotifications AsyncTask through the inner HttpHandler, which also reads
 * userid and sessionid from the fragment. On success, both paths end in show_dialog3, which clears
 * the back stack and opens the notification list.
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

public class FragmentSendNotificationMessageFromEducationLeader extends Fragment {

    public MyApplication app;
    public ConnectionDetector conDec;
    EditText commentText;
    TextView namesText;
    LinearLayout mainLinear;
    /**
     * user selects the recipient kind ("School Team Leader" or "Admin"), student_id is sent as the
     * teacher id, and post_parameters is written by the click handler before HttpHandler reads it
     * on a background thread.
     */
    String user,student_id,message,sessionid,userid,post_parameters,user_name;
    /**
     * Spinner for the Retrofit admin path; the AsyncTask path uses pDialog instead, and onDestroy
     * dismisses both.
     */
    ProgressDialog progressDialog;
    Intent intent;
    FragmentSendNotificationMessageFromEducationLeader sendNotificationInActivity;
    View parentView;
    Button adminNotificationBtn,studentNotificationBtn,studentNotificationBtn1,adminNotificationBtn1;
    String messageEt;
    private ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Any saved language other than exactly "Arabic" gets the English layout.
        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String lan = languageHelper.getSavedLanguage();
        if (lan.equals("Arabic")) {
            parentView = inflater.inflate(R.layout.fragment_student_send_notification_new_ar, container, false);
        } else {
            parentView = inflater.inflate(R.layout.fragment_student_send_notification_new, container, false);
        }
        // Reads the "User", "Id" and "UserName" arguments; without arguments these fields stay
        // null.
        Bundle bundle = getArguments();
        if (getArguments() != null) {
            user = bundle.getString("User");
            student_id = bundle.getString("Id");
            user_name = bundle.getString("UserName");
        }
        sendNotificationInActivity = FragmentSendNotificationMessageFromEducationLeader.this;

        commentText = (EditText) parentView.findViewById(R.id.commentText);
        namesText = (TextView)parentView.findViewById(R.id.namesText);
        namesText.setText(user_name);
        Button sendButton = (Button)parentView.findViewById(R.id.sendButton);

        // The cast only works when the manifest's application class is MyApplication; its
        // bareecService is used for the admin path.
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // Copied once when the view is created, so a later change to MyCommon.sessionid is not
        // seen until the view is rebuilt.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = languageHelper.getPreference(getActivity(),"userid");
        studentNotificationBtn = (Button)parentView.findViewById(R.id.studentNotificationBtn);
        adminNotificationBtn = (Button)parentView.findViewById(R.id.adminNotificationBtn);
        studentNotificationBtn1 = (Button)parentView.findViewById(R.id.studentNotificationBtn1);
        adminNotificationBtn1 = (Button)parentView.findViewById(R.id.adminNotificationBtn1);
        LinearLayout buttonsLayout = (LinearLayout)parentView.findViewById(R.id.buttonsLayout);
        LinearLayout buttonsLayout1 = (LinearLayout)parentView.findViewById(R.id.buttonsLayout1);
        // Both button rows are hidden but still take up layout space, and their text and colours
        // are still set below.
        buttonsLayout1.setVisibility(View.INVISIBLE);
        buttonsLayout.setVisibility(View.INVISIBLE);

        // Only the row for the current language is styled; the two colours are swapped so that the
        // button matching user differs from the other, and any other user value leaves the
        // defaults.
        if (languageHelper.getSavedLanguage().equals("Arabic")) {
            studentNotificationBtn1.setText("قائد فريق المدرسة");
            adminNotificationBtn1.setText("إخطارات المشرف");
            if (user.equals("School Team Leader")) {
                studentNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                adminNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
            } else if (user.equals("Admin")) {
                studentNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                adminNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
            }
        }else {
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

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Newlines are flattened to spaces, so "a\nb" becomes "a b" and "a\r\nb" becomes
                // "a  b" with two spaces.
                messageEt = MyCommon.getStringFromView(commentText);
                messageEt = messageEt.replace("\n"," ").replace("\r", " ");

                // Only an exactly empty result is rejected here; the warning is in the saved
                // language and nothing is sent.
                if (messageEt.equalsIgnoreCase("")) {
                    FragmentActivity activity = getActivity();
                    LanguageHelper languageHelper = new LanguageHelper(activity);
                    String lan = languageHelper.getSavedLanguage();
                    if (lan.equals("Arabic")) {
                        show_dialog("الرجاء إدخال تعليقاتك");
                    } else
                    {
                        show_dialog("Please enter your comments");
                    }
                }else {
                    // Any user value other than these two makes the click do nothing after
                    // validation.
                    if (user.equals("School Team Leader")) {
                        String teacher_id = student_id;
                        String messageEt2 = messageEt;

                        // Builds a one-element array holding the teacher id as given, an empty
                        // device_token, and device_type "2". JSONObject.quote wraps and escapes
                        // the message, so He said "hi" becomes "He said \"hi\"".
                        post_parameters = "{\"schoolleadersarray\":[{\"teacherid\":\""+teacher_id+"\","+"\"device_token\":\"\"}],"+
                                "\"device_type\":\"2\","+"\"mynotify_msg_title\":"+JSONObject.quote(messageEt2)+"}";
                        Log.v("Comments Parameters",post_parameters);
                        // The body must be stored in post_parameters before execute, because
                        // makeServiceCall reads that field from the worker thread.
                        new SendNotifications().execute();
                    }else if (user.equals("Admin")){
                        sendNotificationByEducationLeaderToAdminApi();
                    }
                }
            }
        });
        return parentView;
    }

    /**
     * Needs messageEt to be set first; it sends the user id, session id, type "Notifications" and
     * the message through the Retrofit service, which calls back success or failure later.
     */
    public void sendNotificationByEducationLeaderToAdminApi() {
        // When there is no connection, nothing is sent and a failure message is shown.
        if(conDec.isConnectingToInternet()) {
            // Shown before the call; each callback dismisses it first, so it never stays up after
            // a reply.
            progressDialog.show();
            app.bareecService.doSendNotificationByEducationLeaderToAdmin(
                    userid, sessionid, "Notifications", messageEt,
                    new Callback<NotificationResponseBean>() {
                        @Override
                        public void success(NotificationResponseBean notificationResponseBean, Response response) {
                            progressDialog.dismiss();
                            // The reply can arrive after the fragment has been detached; returning
                            // here avoids building dialogs with a null activity.
                            if (getActivity() == null) {
                                return;
                            }
                            // A status of 0 means the server rejected the fields; every other
                            // status value counts as success.
                            if (notificationResponseBean.getStatus() == 0) {
                                show_dialog("Fields are required");
                            } else {
                                FragmentActivity activity = getActivity();
                                LanguageHelper languageHelper = new LanguageHelper(activity);
                                String lan = languageHelper.getSavedLanguage();
                                if (lan.equals("Arabic")) {
                                    show_dialog3("تم إرسال رسالتك بنجاح");
                                }else {
                                    show_dialog3("Your message submitted successfully");
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On a network or server failure the spinner is dismissed and a
                            // failure message is shown.
                            progressDialog.dismiss();
                            show_send_failed_dialog();
                        }
                    });
        } else {
            show_send_failed_dialog();
        }
    }

    /**
     * Sets the host's header title on every resume; the cast requires the host to be
     * MainActivityEducation.
     */
    @Override
    public void onResume() {
        super.onResume();
        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String lan = languageHelper.getSavedLanguage();
        if (lan.equals("Arabic")) {
            ((MainActivityEducation) getActivity()).setHeaders("الإخطارات", true, false, false, false, 0);
        } else {
            ((MainActivityEducation) getActivity()).setHeaders("NOTIFICATIONS", true, false, false, false, 0);
        }
    }

    /**
     * Builds a custom dialog from R.layout.dialog, showing msg with a localised title and OK
     * label; OK only closes the dialog and leaves navigation alone.
     */
    private void show_dialog(String msg) {
        View promptsView;
        LayoutInflater li = LayoutInflater.from(getActivity());
        promptsView = li.inflate(R.layout.dialog, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog = alert.create();
        dialog.setView(promptsView);
        TextView mPackName = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView mDialogName = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        mDialogName.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button mButtonOK = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
        mPackName.setText(msg);
        // Lets links inside the message text be tapped.
        mPackName.setMovementMethod(LinkMovementMethod.getInstance());

        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String lan = languageHelper.getSavedLanguage();
        if (lan.equals("Arabic")) {
            mDialogName.setText("بريق");
            mButtonOK.setText("حسنا");
        } else {
            mDialogName.setText("Bareec");
            mButtonOK.setText("Ok");
        }
        mButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the send-failure text in the saved language through show_dialog.
     */
    private void show_send_failed_dialog() {
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            show_dialog("تعذر إرسال رسالتك، يرجى المحاولة مرة أخرى");
        } else {
            show_dialog("Your message could not be sent, please try again");
        }
    }
    /**
     * Same dialog as show_dialog, but OK also pops one back-stack entry, returning to the previous
     * screen.
     */
    private void show_dialog1(String msg) {
        View promptsView;
        LayoutInflater li = LayoutInflater.from(getActivity());
        promptsView = li.inflate(R.layout.dialog, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog = alert.create();
        dialog.setView(promptsView);
        TextView mPackName = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView mDialogName = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        mDialogName.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button mButtonOK = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
        mPackName.setText(msg);
        mPackName.setMovementMethod(LinkMovementMethod.getInstance());

        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String lan = languageHelper.getSavedLanguage();
        if (lan.equals("Arabic")) {
            mDialogName.setText("بريق");
            mButtonOK.setText("حسنا");
        } else {
            mDialogName.setText("Bareec");
            mButtonOK.setText("Ok");
        }
        mButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        dialog.show();
    }
    /**
     * Success dialog: OK clears the whole back stack and then shows the notification list in
     * main_fragment.
     */
    private void show_dialog3(String msg) {
        View promptsView;
        LayoutInflater li = LayoutInflater.from(getActivity());
        promptsView = li.inflate(R.layout.dialog, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog = alert.create();
        dialog.setView(promptsView);
        TextView mPackName = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView mDialogName = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        mDialogName.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button mButtonOK = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
        mPackName.setText(msg);
        mPackName.setMovementMethod(LinkMovementMethod.getInstance());

        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String lan = languageHelper.getSavedLanguage();
        if (lan.equals("Arabic")) {
            mDialogName.setText("بريق");
            mButtonOK.setText("حسنا");
        } else {
            mDialogName.setText("Bareec");
            mButtonOK.setText("Ok");
        }
        mButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentNotificationForEducation notificationFragment = new FragmentNotificationForEducation();
                // commitAllowingStateLoss lets the replace go through even if the activity has
                // already saved its state; the change may then be lost if that state is restored.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, notificationFragment, "FragmentNotificationForEducation").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();
            }
        });
        dialog.show();
    }

    /**
     * Non-static inner class, so it reads the fragment's current userid, sessionid and
     * post_parameters at call time.
     */
    public class HttpHandler {

        private final String TAG = HttpHandler.class.getSimpleName();

        public HttpHandler() {
        }

        /**
         * POSTs post_parameters to reqUrl with the user id, session id and notification type as
         * request headers, and returns the body text. It returns null on any exception, which the
         * caller treats as a failed send.
         */
        public String makeServiceCall(String reqUrl) {
            String response = null;
            HttpURLConnection conn = null;
            OutputStream os = null;
            try {

                URL url = new URL(reqUrl);

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");

                conn.setRequestProperty("userid",userid);

                conn.setRequestProperty("sessionid",sessionid);

                conn.setRequestProperty("notificationtype","Notifications");

                conn.setDoOutput(true);
                Log.v("Parameters",post_parameters);
                os = conn.getOutputStream();
                // getBytes() with no argument uses the platform default charset, which is UTF-8 on
                // Android.
                os.write(post_parameters.getBytes());
                os.flush();
                os.close();

                // getInputStream throws for HTTP error statuses such as 404 or 500, so response
                // stays null in those cases as well.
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
                // Runs on every path, so the stream and connection are released even when writing
                // or reading throws.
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
         * Reads line by line and appends '\n' to each line, so a body of "{...}" comes back as
         * "{...}\n", which JSONObject still parses. A read error returns whatever was read before
         * it.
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
     * status stays null when the call returns null, the reply is not JSON, or it has no "status"
     * key. In those cases a failure message is shown from doInBackground, and onPostExecute only
     * dismisses the spinner.
     */
    private class SendNotifications extends AsyncTask<Void, Void, Void> {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible to the UI thread.
         */
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the fragment field rather than a local, so onDestroy can dismiss it if the
            // fragment goes away first.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // The endpoint path is appended directly to MyCommon.MAIN_URL, so MAIN_URL must end
            // with a separator.
            String url = MyCommon.MAIN_URL + "postsendnotificationbyeduuserstoschoolleader";
            String jsonStr = sh.makeServiceCall(url);
            Log.e("Response", "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // getString throws JSONException when "status" is missing and converts a
                    // numeric 1 to "1", so both string and number replies match below.
                    status = jsonObj.getString("status");
                    if(status.equals("1")){
                        jsonObj.getString("msg");
                    }
                } catch (final JSONException e) {
                    // Dialogs must be built on the main thread, and the null check skips them when
                    // the fragment is already detached.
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
            // Dismissed before the detached check, so the spinner closes even when no result
            // dialog can be shown.
            if (pDialog.isShowing())
                pDialog.dismiss();


            if (getActivity() == null) {
                return;
            }
            // "1".equals(status) is null-safe; a null status or any value other than "0" and "1"
            // shows no further dialog here.
            if("1".equals(status)){
                FragmentActivity activity = getActivity();
                LanguageHelper languageHelper = new LanguageHelper(activity);
                String lan = languageHelper.getSavedLanguage();
                if (lan.equals("Arabic")) {
                    show_dialog3("تم إرسال رسالتك بنجاح");
                }else {
                    show_dialog3("Your message submitted successfully");
                }
            }else if ("0".equals(status)){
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
