/*
 * Shows a contact form for the education section and opens social-media pages. The layout is
 * Arabic or default, chosen by the saved language. Name, email and phone are prefilled from the
 * fragment arguments. On submit, five fields are checked in a fixed order, then posted through the
 * app's Retrofit service with a fixed role. Meanwhile an AsyncTask fetches the social links with a
 * plain GET into fields that the five image taps read. A link that is still unset makes its tap do
 * nothing. Status 1 shows a dialog whose Ok button restarts the host activity.
 */
package fragments.Education;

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

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.WebViewActivityForSocialize;

import datamodel.ContactResponseBean;

import fragments.FragmentContactUsTeacher;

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

public class FragmentContactUsEducation extends Fragment implements  View.OnClickListener{

    /**
     * Both fonts are loaded from assets each time the view is created. Bold is used only on the
     * submit button; every other text view uses the regular font.
     */
    Typeface custom_fontbold, custom_fontnormal;
    View parentView;
    EditText nameEt, emailEt , phoneEt, messageEt,subjectEt;
    ImageView socialImage1,socialImage2,socialImage3,socialImage4,socialImage5;
    Button submitBtn;
    public MyApplication app;
    public ConnectionDetector conDec;
    /**
     * Both values are captured once in onCreateView and sent with every form post. The session
     * comes from the static MyCommon.sessionid and the user id from saved preferences.
     */
    String sessionid, userid;
    /**
     * The form post uses this dialog. The social-link task creates its own dialog in pDialog, so
     * each can be shown or dismissed on its own.
     */
    ProgressDialog progressDialog;
    private ProgressDialog pDialog;
    String user_name, user_first_name, user_last_name, user_email, user_mobile_no;
    /**
     * These stay null until the background task parses a response whose status is "1". They are
     * written on the worker thread and read by the click handlers on the UI thread.
     */
    String facebook_link,twitter_link,youtube_link,instagram_link,snapchat_link;
    String email,name,phone,message,subject;
    /**
     * The social-image cases all reuse this one field, and each tap overwrites it with a new
     * Intent.
     */
    Intent intent;
    TextView textDisplay;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The match is exact. Any saved value other than "Arabic" gets the default layout and
        // English strings, and the same test repeats throughout both files.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            parentView = inflater.inflate(R.layout.fragment_contactus_ar, container, false);
        }
        else
        {
            parentView = inflater.inflate(R.layout.fragment_contactus, container, false);
        }

        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");

        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));


        // Arguments are optional. Without them, the five user fields stay null and the form starts
        // empty apart from what the layout supplies.
        if (getArguments() != null) {
            user_name = getArguments().getString("UserName");
            user_first_name = getArguments().getString("UserFirstName");
            user_last_name = getArguments().getString("UserLastName");
            user_email = getArguments().getString("UserEmail");
            user_mobile_no = getArguments().getString("UserMobile");
        }

        textDisplay = (TextView) parentView.findViewById(R.id.textDisplay);
        textDisplay.setTypeface(custom_fontnormal);

        nameEt = (EditText) parentView.findViewById(R.id.name);
        // Missing parts become empty strings before joining, and trim drops the stray space. With
        // a first name only, the result is that name with no trailing space; with both missing it
        // is empty rather than "null null".
        nameEt.setText(((user_first_name != null ? user_first_name : "") + " " + (user_last_name != null ? user_last_name : "")).trim());
        nameEt.setTypeface(custom_fontnormal);

        emailEt = (EditText) parentView.findViewById(R.id.email);
        // A null email or phone from the arguments leaves the field empty, because TextView shows
        // null text as empty.
        emailEt.setText(user_email);
        emailEt.setTypeface(custom_fontnormal);

        phoneEt = (EditText) parentView.findViewById(R.id.phone);
        phoneEt.setText(user_mobile_no);
        phoneEt.setTypeface(custom_fontnormal);

        messageEt = (EditText) parentView.findViewById(R.id.message);
        messageEt.setTypeface(custom_fontnormal);

        subjectEt = (EditText) parentView.findViewById(R.id.subject);
        subjectEt.setTypeface(custom_fontnormal);

        submitBtn= (Button) parentView.findViewById(R.id.submitButton);
        submitBtn.setTypeface(custom_fontbold);
        // Submit and the five social images share this fragment's onClick, which dispatches on the
        // view id.
        submitBtn.setOnClickListener(this);

        socialImage1 = (ImageView) parentView.findViewById(R.id.socialImage1);
        socialImage2= (ImageView) parentView.findViewById(R.id.socialImage2);
        socialImage3= (ImageView) parentView.findViewById(R.id.socialImage3);
        socialImage4= (ImageView) parentView.findViewById(R.id.socialImage4);
        socialImage5= (ImageView) parentView.findViewById(R.id.socialImage5);
        socialImage1.setOnClickListener(this);
        socialImage2.setOnClickListener(this);
        socialImage3.setOnClickListener(this);
        socialImage4.setOnClickListener(this);
        socialImage5.setOnClickListener(this);
        // The task runs on every view creation. Its only result is the five link fields, so a
        // recreated view fetches them again.
        new getSocializeTask().execute();


        return parentView;
    }

    /**
     * Fields are read and checked in the order email, phone, name, subject, message. The first
     * empty one shows its own prompt and stops. Only when all five are non-empty does the post go
     * out, so one tap reports at most one missing field.
     */
    public void clickedSubmit()
    {
        email=MyCommon.getStringFromView(emailEt);
        phone=MyCommon.getStringFromView(phoneEt);
        name=MyCommon.getStringFromView(nameEt);
        message=MyCommon.getStringFromView(messageEt);
        subject=MyCommon.getStringFromView(subjectEt);

        if(email.equalsIgnoreCase(""))
        {
            // The Arabic branches use hardcoded text. The other branches mix string resources with
            // English literals.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                show_dialog("الرجاء إدخال البريد الإلكتروني");
            }
            else {
                show_dialog(getResources().getString(R.string.please_enter_email));
            }
        }
        else if(phone.equalsIgnoreCase(""))
        {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                show_dialog("الرجاء إدخال رقم هاتفك الجوال");
            }
            else {
                show_dialog(getResources().getString(R.string.please_enter_your_mobile_number));
            }
        }
        else if(name.equalsIgnoreCase(""))
        {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                show_dialog("من فضلك أدخل إسمك");
            }
            else {
                show_dialog("Please enter Your name");
            }
        }
        else if(subject.equalsIgnoreCase(""))
        {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                show_dialog("الرجاء إدخال الموضوع");
            }
            else {
                show_dialog(getResources().getString(R.string.please_enter_subject));
            }
        }
        else if(message.equalsIgnoreCase(""))
        {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                show_dialog("الرجاء إدخال التعليقات");
            }
            else {
                show_dialog("Please enter Comments");
            }
        }
        else
        {
            callPostContactFormApi();
        }
    }

    /**
     * When the device is offline, nothing is sent and no dialog or message appears. The role
     * argument is always the literal "Teacher".
     */
    public void callPostContactFormApi()
    {
        if (conDec.isConnectingToInternet()) {
            // The dialog is shown before the call. Both callbacks dismiss it before any other
            // step, so it closes even when the fragment has since detached.
            progressDialog.show();
            app.bareecService.doPostContactForm(userid, sessionid, name, email, phone, subject, message, "Teacher", new Callback<ContactResponseBean>() {
                @Override
                public void success(ContactResponseBean contactResponseBean, Response response) {
                    progressDialog.dismiss();
                    // The reply can arrive after the fragment has left its activity.
                    // LanguageHelper and the dialogs both need an activity, so the callback stops
                    // here.
                    if (getActivity() == null) {
                        return;
                    }
                    // Only status 1 shows the confirmation. Any other status just closes the
                    // progress dialog.
                    if (contactResponseBean.getStatus()==1){
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                        {
                            show_dialog1("شكرا لتقريركم");
                        }
                        else {
                            show_dialog1("Thank you for your submission");
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_dialog("حدث خطأ، يرجى المحاولة مرة أخرى");
                    } else {
                        show_dialog("Something went wrong, please try again");
                    }

                }
            });
        }
    }

    /**
     * Builds a custom alert from R.layout.dialog. The title is first set from app_name, then
     * overwritten by the language branch. Its Ok button only dismisses the dialog.
     */
    private void show_dialog(String mess) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(view);
        TextView txt_pack_name = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) view.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));
        Button dialog_btn_okay = (Button) view.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(mess);
        // LinkMovementMethod makes any links inside the message clickable.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            txt_dialog_name.setText("بريق");
            dialog_btn_okay.setText("حسنا");
        }
        else {
            txt_dialog_name.setText("Bareec");
            dialog_btn_okay.setText("Ok");
        }

        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });
        Dialog.show();

    }

    /**
     * Same layout and text handling as show_dialog. Ok here also restarts the host activity: it
     * reuses the activity's own Intent, adds the extra "flag" = 1, finishes, and starts it again
     * with no animations.
     */
    private void show_dialog1(String mess) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(view);
        TextView txt_pack_name = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) view.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));
        Button dialog_btn_okay = (Button) view.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(mess);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            txt_dialog_name.setText("بريق");
            dialog_btn_okay.setText("حسنا");
        }
        else {
            txt_dialog_name.setText("Bareec");
            dialog_btn_okay.setText("Ok");
        }

        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                Intent intent = getActivity().getIntent();
                // The transition is suppressed both before and after finish(), so neither the
                // closing nor the reopening animates. The NO_ANIMATION flag covers the new start.
                getActivity().overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("flag", 1);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                startActivity(intent);
            }
        });
        Dialog.show();

    }

    @Override
    public void onClick(View v) {
        // Any view id not listed below falls through the switch and does nothing.
        int id = v.getId();
        switch (id) {
            case R.id. submitButton:
                clickedSubmit();
                break;
            case R.id.socialImage1:
                // A null or empty link means the fetch has not filled it or failed, so the tap is
                // ignored.
                if(facebook_link != null && !facebook_link.equals(""))
                {
                    // Every link opens inside WebViewActivityForSocialize, passed as the "Link"
                    // extra, and not in an external app.
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("Link", facebook_link);
                    startActivity(intent);

                }
                break;
            case R.id.socialImage2:
                if(twitter_link != null && !twitter_link.equals(""))
                {
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("Link",twitter_link);
                    startActivity(intent);

                }
                break;
            case R.id.socialImage3:
                if(youtube_link != null && !youtube_link.equals(""))
                {
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("Link", youtube_link);
                    startActivity(intent);

                }
                break;
            case R.id.socialImage4:
                if(instagram_link != null && !instagram_link.equals(""))
                {
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("Link", instagram_link);
                    startActivity(intent);

                }

                break;
            case R.id.socialImage5:
                if(snapchat_link != null && !snapchat_link.equals(""))
                {
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("Link", snapchat_link);
                    startActivity(intent);

                }
                break;

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Sets the host toolbar title on each resume. The cast requires the host to be
        // MainActivityEducation, and both languages pass the same flags.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            ((MainActivityEducation) getActivity()).setHeaders("تواصل معنا",false,false,false,false,0);
        }
        else {
            ((MainActivityEducation) getActivity()).setHeaders("CONTACT US",false,false,false,false,0);
        }
    }

    /**
     * onPreExecute shows pDialog on the UI thread, doInBackground does the GET and parsing off it,
     * and onPostExecute closes pDialog. Errors only leave the link fields as they were.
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
            // Making a request to url and getting response
            String url = MyCommon.MAIN_URL + "getsocialmedialinks";
            String jsonStr = sh.makeServiceCall(url);

            // The whole response body, or "null" when the request failed, is logged at error
            // level.
            Log.e("Response", "Response from url: " + jsonStr);

            // makeServiceCall returns null after any exception, so this branch covers both network
            // and HTTP errors.
            if (jsonStr != null) {

                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // The status is compared as text. org.json's getString also turns a numeric 1
                    // into "1", so either form matches.
                    String status = jsonObj.getString("status");

                    if(status.equals("1")){
                        // Info is read as a string and parsed again. This works whether Info is a
                        // JSON string or a nested object, because getString returns an object's
                        // JSON text.
                        String info = jsonObj.getString("Info");
                        JSONObject info_source = new JSONObject(info);

                        // Each getString throws when its key is missing. The links assigned before
                        // that key keep their new values, and the later ones stay as they were.
                        facebook_link =info_source.getString("fburl");
                        twitter_link = info_source.getString("twitterurl");
                        youtube_link = info_source.getString("youtubeurl");
                        instagram_link = info_source.getString("instagramurl");
                        snapchat_link = info_source.getString("snapchaturl");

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
            super.onPostExecute(result);
            // The isShowing check lets this run safely even after onDestroy has already closed
            // pDialog.
            if (pDialog.isShowing())
                pDialog.dismiss();

        }

    }
    /**
     * A small GET helper that returns the response body as text, or null on failure. It is an
     * inner class, so each instance holds a reference to the fragment.
     */
    public class HttpHandler {

        /**
         * The tag uses FragmentContactUsTeacher's nested HttpHandler class name, so this handler's
         * log lines carry that class's name.
         */
        private final String TAG = FragmentContactUsTeacher.HttpHandler.class.getSimpleName();


        public HttpHandler() {
        }

        /**
         * Every exception is caught and logged by type, so the caller sees only null. The
         * connection is disconnected in finally whether or not reading succeeded.
         */
        public String makeServiceCall(String reqUrl) {
            String response = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(reqUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // HttpURLConnection throws IOException here for 4xx and 5xx statuses, so error
                // responses also end up as null.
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
                    conn.disconnect();
                }
            }
            return response;
        }

        /**
         * Lines are joined with '\n', so the result always ends with a newline when the body is
         * non-empty. A read error keeps the text read so far, and the stream is closed in finally.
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
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }
}
