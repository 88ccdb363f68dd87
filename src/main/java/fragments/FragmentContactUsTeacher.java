/*
 * Shows a contact form that teachers submit to the backend, and loads the app's social media links
 * in the background. onCreateView pre-fills name, email and phone from the fragment arguments,
 * wires the submit button and five social icons to this fragment's onClick, and starts
 * getSocializeTask, which fetches the links with the inner HttpHandler. On submit, clickedSubmit
 * reads the fields into shared String fields, stops at the first empty one with a localized
 * dialog, and otherwise callPostContactFormApi posts them through app.bareecService. A success
 * reply with status 1 shows a thank-you dialog whose OK button restarts the host activity. The
 * link fields are written on the background thread and read when an icon is tapped.
 */
package fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.WebViewActivityForSocialize;

import datamodel.ContactResponseBean;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
 * Acts as the click listener for the submit button and all five social icons; onClick tells them
 * apart by view id.
 */
public class FragmentContactUsTeacher extends Fragment implements View.OnClickListener{

    View parentView;
    public ConnectionDetector conDec;
    public MyApplication app;
    /**
     * Read from MyCommon.sessionid once, when the view is built, so each post sends the value that
     * was current at that time.
     */
    String sessionid;
    String userid;
    /**
     * clickedSubmit fills these from the edit texts and callPostContactFormApi sends them, so the
     * post relies on clickedSubmit having run first.
     */
    String email,phone,name,message,subject;
    /**
     * Covers only the form post; pDialog below covers the link fetch, so the two requests don't
     * dismiss each other's dialog.
     */
    ProgressDialog progressDialog;
    EditText emailEt,phoneEt,nameEt,messageEt,subjectEt;
    Button submitBtn;
    Typeface custom_fontbold,custom_fontnormal;
    TextView textDisplay;
    /**
     * Copied from the fragment arguments; they stay null when the fragment is created without
     * arguments.
     */
    String user_name,user_first_name,user_last_name,user_email,user_mobile_no;
    ImageView socialImage1,socialImage2,socialImage3,socialImage4,socialImage5;
    Intent intent;
    /**
     * Each link starts empty, so its icon does nothing until getSocializeTask stores a value.
     */
    String facebook_link="";
    String twitter_link="";
    String youtube_link= "";
    String instagram_link="";
    String snapchat_link="";
    private ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // The Arabic layout is used only when the saved language equals "Arabic" exactly; any
        // other value gets the default layout.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            parentView = inflater.inflate(R.layout.fragment_contactus_ar,container,false);

        }
        else
        {
            parentView = inflater.inflate(R.layout.fragment_contactus, container, false);

        }

        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");
        // The application object supplies bareecService, which callPostContactFormApi uses for the
        // form post.
        app = (MyApplication)getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        // Because the dialog can't be cancelled, the user waits until the post callback or
        // onDestroy dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // Without arguments the user fields stay null; the name expression below and setText then
        // show empty fields.
        if(getArguments() != null) {

            user_name = getArguments().getString("UserName");
            user_first_name = getArguments().getString("UserFirstName");
            user_last_name = getArguments().getString("UserLastName");
            user_email = getArguments().getString("UserEmail");
            user_mobile_no = getArguments().getString("UserMobile");
        }


        textDisplay = (TextView)parentView.findViewById(R.id.textDisplay);
        textDisplay.setTypeface(custom_fontnormal);

        // For example, a first name "Sam" with no last name builds "Sam " and is trimmed to "Sam".
        nameEt = (EditText)parentView.findViewById(R.id.name);
        // A missing first or last name is left out, so no arguments give an empty name field.
        nameEt.setText(((user_first_name != null ? user_first_name : "")+" "+(user_last_name != null ? user_last_name : "")).trim());
        nameEt.setTypeface(custom_fontnormal);

        emailEt = (EditText)parentView.findViewById(R.id.email);
        // A missing email argument passes null here, which the EditText shows as an empty field.
        emailEt.setText(user_email);
        emailEt.setTypeface(custom_fontnormal);

        phoneEt = (EditText)parentView.findViewById(R.id.phone);
        phoneEt.setText(user_mobile_no);
        phoneEt.setTypeface(custom_fontnormal);

        messageEt = (EditText)parentView.findViewById(R.id.message);
        messageEt.setTypeface(custom_fontnormal);

        subjectEt = (EditText)parentView.findViewById(R.id.subject);
        subjectEt.setTypeface(custom_fontnormal);

        submitBtn = (Button)parentView.findViewById(R.id.submitButton);
        submitBtn.setTypeface(custom_fontbold);
        submitBtn.setOnClickListener(this);

        socialImage1 = (ImageView)parentView.findViewById(R.id.socialImage1);
        socialImage2 = (ImageView)parentView.findViewById(R.id.socialImage2);
        socialImage3= (ImageView)parentView.findViewById(R.id.socialImage3);
        socialImage4 = (ImageView)parentView.findViewById(R.id.socialImage4);
        socialImage5 = (ImageView)parentView.findViewById(R.id.socialImage5);

        socialImage1.setOnClickListener(this);
        socialImage2.setOnClickListener(this);
        socialImage3.setOnClickListener(this);
        socialImage4.setOnClickListener(this);
        socialImage5.setOnClickListener(this);

        // The task starts on every view creation, so coming back to this fragment fetches the
        // links again.
        new getSocializeTask().execute();


        return parentView;
    }

    /**
     * Checks email, phone, name, subject and message in that order and reports only the first
     * empty one. The post is sent only when all five are non-empty. The checks test for emptiness
     * alone, with no format checks. Comparing with "" through equalsIgnoreCase is the same as an
     * emptiness test.
     */
    public void clickedSubmit(){
        email = MyCommon.getStringFromView(emailEt);
        phone = MyCommon.getStringFromView(phoneEt);
        name = MyCommon.getStringFromView(nameEt);
        message = MyCommon.getStringFromView(messageEt);
        subject = MyCommon.getStringFromView(subjectEt);
        if(email.equalsIgnoreCase("")){
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                show_dialog("الرجاء إدخال البريد الإلكتروني");

            }else
            {
                show_dialog(getResources().getString(R.string.please_enter_email));

            }

        }else if(phone.equalsIgnoreCase("")) {

            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                show_dialog("الرجاء إدخال رقم هاتفك الجوال");

            }else
            {
                show_dialog(getResources().getString(R.string.please_enter_your_mobile_number));

            }

        }else if(name.equalsIgnoreCase("")) {

            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                show_dialog("من فضلك أدخل إسمك");

            }else
            {
                show_dialog("Please enter Your name");

            }

        }else if(subject.equalsIgnoreCase("")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                show_dialog("الرجاء إدخال الموضوع");

            }else
            {
                show_dialog(getResources().getString(R.string.please_enter_subject));

            }

        }else if(message.equalsIgnoreCase("")) {

            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                show_dialog("الرجاء إدخال التعليقات");

            }else
            {
                show_dialog("Please enter Comments");

            }

        }else{
            callPostContactFormApi();
        }
    }

    /**
     * Sends the post only when a connection is detected; otherwise it returns without showing the
     * progress dialog or any message.
     */
    public void callPostContactFormApi(){
        if(conDec.isConnectingToInternet()){

            progressDialog.show();

            // The arguments go in the service method's order: user id, session id, name, email,
            // phone, subject, message, then the fixed role "Teacher".
            app.bareecService.doPostContactForm(userid,sessionid,name,email,phone,subject,message,"Teacher", new Callback<ContactResponseBean>() {
                @Override
                public void success(ContactResponseBean responseBean, Response response) {

                    // The dialog is dismissed before the activity check, so it also goes away when
                    // the reply arrives after the fragment has been detached.
                    progressDialog.dismiss();
                    // Once the fragment is detached, getActivity returns null, and the dialog code
                    // below would fail without this return.
                    if (getActivity() == null) {
                        return;
                    }
                    // Any status other than 1 shows nothing and leaves the form filled in, so the
                    // user can tap submit again.
                    if (responseBean.getStatus() == 1) {
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog1("شكرا لتقريركم");

                        }else
                        {
                            show_dialog1("Thank you for your submission");

                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On a network or server error only the progress dialog is dismissed, and no
                    // message is shown.
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds an information dialog from R.layout.dialog whose OK button only closes it;
     * clickedSubmit uses it for its validation messages.
     */
    private void show_dialog(String message) {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogLayout = inflater.inflate(R.layout.dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(dialogLayout);

        TextView txtMessage = (TextView) dialogLayout.findViewById(R.id.txt_pack_name);
        TextView txtName = (TextView) dialogLayout.findViewById(R.id.txt_dialog_name);
        // Both language branches below overwrite this title, so the app_name value set here is
        // replaced before the dialog shows.
        txtName.setText(getResources().getString(R.string.app_name));


        Button dialog_btn_okay = (Button) dialogLayout.findViewById(R.id.dialog_btn_okay);


        txtMessage.setText(message);
        // LinkMovementMethod makes any links in the message text clickable.
        txtMessage.setMovementMethod(LinkMovementMethod.getInstance());
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            txtName.setText("بريق");
            dialog_btn_okay.setText("حسنا");

        }else
        {
            txtName.setText("Bareec");
            dialog_btn_okay.setText("Ok");

        }
        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });

        alertDialog.show();
    }

    /**
     * Builds the same layout as show_dialog, but its OK button also restarts the host activity,
     * which drops the form contents.
     */
    private void show_dialog1(String message) {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogLayout = inflater.inflate(R.layout.dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(dialogLayout);

        TextView txtMessage = (TextView) dialogLayout.findViewById(R.id.txt_pack_name);
        TextView txtName = (TextView) dialogLayout.findViewById(R.id.txt_dialog_name);
        txtName.setText(getResources().getString(R.string.app_name));


        Button dialog_btn_okay = (Button) dialogLayout.findViewById(R.id.dialog_btn_okay);


        txtMessage.setText(message);
        txtMessage.setMovementMethod(LinkMovementMethod.getInstance());
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            txtName.setText("بريق");
            dialog_btn_okay.setText("حسنا");

        }else
        {
            txtName.setText("Bareec");
            dialog_btn_okay.setText("Ok");

        }
        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                // Restart the host activity without animation, passing flag=1
                Intent rf = getActivity().getIntent();
                // The restart reuses the activity's own intent, so the new instance receives the
                // original extras plus flag=1. finish only schedules destruction, so the fragment
                // is still attached when startActivity runs right after it.
                getActivity().overridePendingTransition(0, 0);
                rf.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                rf.putExtra("flag",1);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                startActivity(rf);


            }
        });

        alertDialog.show();
    }

    @Override
    public void onClick(View v) {

        // Every case with a link opens WebViewActivityForSocialize with the link in the "Link"
        // extra.
        switch (v.getId()){

            case R.id.submitButton:
                clickedSubmit();
                break;

            case R.id.socialImage1:
                // An empty link means the fetch has not finished, the status was not "1", or
                // parsing failed before this key; the tap is then ignored.
                if(!facebook_link.equals(""))
                {
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("Link",facebook_link);
                    startActivity(intent);
                }
                break;

            case R.id.socialImage2:
                if(!twitter_link.equals(""))
                {
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("Link",twitter_link);
                    startActivity(intent);
                }
                break;

            case R.id.socialImage3:
                if(!youtube_link.equals(""))
                {
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("Link",youtube_link);
                    startActivity(intent);
                }
                break;

            case R.id.socialImage4:
                if(!instagram_link.equals(""))
                {
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("Link",instagram_link);
                    startActivity(intent);
                }
                break;

            case R.id.socialImage5:

                if(!snapchat_link.equals(""))
                {
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("Link",snapchat_link);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header text follows the same "Arabic" check as the layout choice. The cast requires
        // the host activity to be MainActivityNew, or a ClassCastException is thrown.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            ((MainActivityNew) getActivity()).setHeaders("تواصل معنا",false,false,false,false,0);

        }else
        {
            ((MainActivityNew) getActivity()).setHeaders("CONTACT US",false,false,false,false,0);

        }
    }


    /**
     * AsyncTask runs doInBackground on a worker thread, and runs onPreExecute and onPostExecute on
     * the UI thread, so the dialog is handled only on the UI thread.
     */
    private class getSocializeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            String url = MyCommon.MAIN_URL + "getsocialmedialinks";

            // makeServiceCall returns null on any failure, which sends control to the else branch
            // below.
            String jsonStr = sh.makeServiceCall(url);

            Log.e("Response", "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Android's JSONObject.getString converts a numeric status to text, so both 1
                    // and "1" pass this check.
                    String status = jsonObj.getString("status");
                    if(status.equals("1")) {

                        // Info is read as text and parsed again; for a nested object, getString
                        // returns its JSON text, so this works whether Info is an object or a
                        // string holding JSON.
                        String jsonObj1 = jsonObj.getString("Info");

                        JSONObject jsonObj2 = new JSONObject(jsonObj1);

                        // Each getString throws if its key is missing, and the links assigned
                        // before it keep their values. For example, with no "youtubeurl" key, the
                        // Facebook and Twitter links are set and the last three stay empty.
                        facebook_link = jsonObj2.getString("fburl");

                        twitter_link = jsonObj2.getString("twitterurl");

                        youtube_link = jsonObj2.getString("youtubeurl");

                        instagram_link = jsonObj2.getString("instagramurl");

                        snapchat_link = jsonObj2.getString("snapchaturl");
                    }

                } catch (final JSONException e) {
                    final Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                }

            } else {

                final Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs after doInBackground whether or not the fetch succeeded, so the
            // loading dialog is closed in every case where it is still showing.
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

        }

    }


    /**
     * An inner, non-static class, so each instance keeps a reference to this fragment. Here it is
     * used only from getSocializeTask.
     */
    public class HttpHandler {

        private final String TAG = HttpHandler.class.getSimpleName();

        public HttpHandler() {
        }

        /**
         * Sends a plain GET and returns the whole body as text, or null when any exception occurs.
         * HttpURLConnection.getInputStream throws for an HTTP status of 400 or above, so error
         * responses also return null.
         */
        public String makeServiceCall(String reqUrl) {
            String response = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(reqUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");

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
                if (conn != null) {
                    try {
                        // The error stream is closed and the connection disconnected in every
                        // path, including when opening the URL failed.
                        InputStream err = conn.getErrorStream();
                        if (err != null) {
                            err.close();
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "IOException: " + e.getMessage());
                    }
                    conn.disconnect();
                }
            }
            return response;
        }

        /**
         * Joins the lines read with '\n', so the result always ends with a newline; JSONObject
         * ignores that trailing whitespace. If a read fails partway, the text read so far is
         * returned. InputStreamReader uses the platform default charset, which is UTF-8 on
         * Android.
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

    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // pDialog stays null until getSocializeTask's onPreExecute has run, hence the separate
        // null check.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }
}
