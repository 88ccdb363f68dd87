/*
 * Shows a contact form for a school leader screen, prefilled from fragment arguments, along with
 * five social images whose links are fetched from the server when the view is created. Submitting
 * checks email, phone, name, subject and message in that order and shows a dialog for the first
 * empty one. When all are filled, it posts them with userid and sessionid through
 * app.bareecService. A reply with status 1 shows a thank-you dialog whose OK button finishes and
 * restarts the host activity. The link fetch runs in getSocializeTask, which uses the inner
 * HttpHandler for a plain GET and stores the links in fields that onClick reads; until it ends
 * well, taps on the images do nothing. The saved language "Arabic" switches the layout, dialog
 * texts and header to Arabic, and any other value uses the default layout with English or resource
 * texts.
 */
package fragments.SchoolLeader;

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

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;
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
 * Acts as its own click listener for the submit button and all five social images, so onClick has
 * to dispatch on the view id.
 */
public class FragmentContactUsFromSchoolLeader extends Fragment implements View.OnClickListener {
    /**
     * Checked before posting the form; without a connection callPostContactFormApi does nothing
     * and shows no message.
     */
    public ConnectionDetector conDec;
    /**
     * Spinner for the form post only; since it is not cancelable, it is dismissed in both Retrofit
     * callbacks and again in onDestroy.
     */
    ProgressDialog progressDialog;
    public MyApplication app;
    View parentView;
    TextView textDisplay;
    EditText emailEt, phoneEt, nameEt, subjectEt, messageEt;
    /**
     * phone, email, name, subject and message are read again from the fields on each submit, while
     * the user_ fields hold the fragment arguments used only to prefill the form.
     */
    String phone, email, name, subject, message, user_name, user_first_name, user_last_name, user_email, user_mobile_no;
    /**
     * Both are captured once in onCreateView and sent with every post, so a later change to
     * MyCommon.sessionid is not seen until the view is created again.
     */
    String sessionid, userid;
    Typeface custom_fontbold;
    Typeface custom_fontnormal;
    Button submitBtn;
    /**
     * Shared by every social image tap and holds only the last intent started.
     */
    Intent intent;

    /**
     * Written by getSocializeTask on its worker thread and read by onClick; each stays null until
     * the fetch succeeds, and a tap on its image is ignored while it is null or empty.
     */
    String facebook_link, twitter_link, youtube_link, instagram_link, snapchat_link;
    /**
     * Spinner for the link fetch, created anew in each onPreExecute and dismissed in onPostExecute
     * or in onDestroy.
     */
    private ProgressDialog pDialog;
    ImageView socialImage1,socialImage2,socialImage3,socialImage4,socialImage5;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        // The saved language picks one of two layouts; both must define every view id looked up
        // below, or findViewById returns null and the setTypeface calls throw.
        String lang = new LanguageHelper(getActivity()).getSavedLanguage();
        if (lang.equals("Arabic")) {
            parentView = inflater.inflate(R.layout.fragment_contactus_ar, container,
                    false);
        }
        else {
            parentView = inflater.inflate(R.layout.fragment_contactus, container,
                    false);
        }

        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());

        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(),
                "userid");

        // Built once here and reused for every submit; being non-cancelable, it keeps the user
        // from tapping submit again while a post is in flight.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(
                R.string.please_wait));

        // Without arguments the user_ fields stay null and the name, email and phone fields start
        // empty.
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
        // Joins first and last name with a space and then trims, so a missing part leaves no stray
        // space: first "Ann" with no last name gives "Ann", and both missing gives an empty field.
        nameEt.setText(((user_first_name != null ? user_first_name : "") + " " + (user_last_name != null ? user_last_name : "")).trim());
        nameEt.setTypeface(custom_fontnormal);

        emailEt = (EditText) parentView.findViewById(R.id.email);
        emailEt.setText(user_email);
        emailEt.setTypeface(custom_fontnormal);

        phoneEt = (EditText) parentView.findViewById(R.id.phone);
        phoneEt.setText(user_mobile_no);
        phoneEt.setTypeface(custom_fontnormal);

        messageEt = (EditText) parentView.findViewById(R.id.message);
        messageEt.setTypeface(custom_fontnormal);

        subjectEt = (EditText) parentView.findViewById(R.id.subject);
        subjectEt.setTypeface(custom_fontnormal);

        submitBtn = (Button) parentView.findViewById(R.id.submitButton);
        submitBtn.setTypeface(custom_fontbold);
        submitBtn.setOnClickListener(this);

        socialImage1 = (ImageView) parentView.findViewById(R.id.socialImage1);
        socialImage2 = (ImageView) parentView.findViewById(R.id.socialImage2);
        socialImage3 = (ImageView) parentView.findViewById(R.id.socialImage3);
        socialImage4 = (ImageView) parentView.findViewById(R.id.socialImage4);
        socialImage5 = (ImageView) parentView.findViewById(R.id.socialImage5);

        socialImage1.setOnClickListener(this);
        socialImage2.setOnClickListener(this);
        socialImage3.setOnClickListener(this);
        socialImage4.setOnClickListener(this);
        socialImage5.setOnClickListener(this);

        // Starts the link fetch each time the view is created; its dialog covers the screen until
        // the request ends, whether it succeeds or fails.
        new getSocializeTask().execute();

        return parentView;
    }

    /**
     * Reads all five fields again, checks them in a fixed order and stops at the first empty one,
     * so only one message shows per tap; the post is sent only when none is empty.
     */
    public void clickedSubmit() {
        email = MyCommon.getStringFromView(emailEt);
        phone = MyCommon.getStringFromView(phoneEt);
        name = MyCommon.getStringFromView(nameEt);
        message = MyCommon.getStringFromView(messageEt);
        subject = MyCommon.getStringFromView(subjectEt);

        // Each empty-field branch shows a literal Arabic message when the saved language is
        // Arabic, and otherwise a string resource or an English literal.
        if (email.equalsIgnoreCase("")) {
            String lng=new LanguageHelper(getActivity()).getSavedLanguage();
            if(lng.equals("Arabic")){
                show_dialog("الرجاء إدخال البريد الإلكتروني");
                
            }else {
                show_dialog(getResources().getString(R.string.please_enter_email));
                
            }

        } else if (phone.equalsIgnoreCase("")) {
            String lng=new LanguageHelper(getActivity()).getSavedLanguage();
            if(lng.equals("Arabic")){
                show_dialog("الرجاء إدخال رقم هاتفك الجوال");
                
            }else {
                show_dialog(getResources().getString(R.string.please_enter_your_mobile_number));
                
            }
        } else if (name.equalsIgnoreCase("")) {
            String lng=new LanguageHelper(getActivity()).getSavedLanguage();
            if(lng.equals("Arabic")){
                show_dialog("من فضلك أدخل إسمك");
                
            }else {
                show_dialog("Please enter Your name");
                
            }


        } else if (subject.equalsIgnoreCase("")) {
            String lng=new LanguageHelper(getActivity()).getSavedLanguage();
            if(lng.equals("Arabic")){
                show_dialog("الرجاء إدخال الموضوع");
                
            }else {
                show_dialog(getResources().getString(R.string.please_enter_subject));
                
            }
        } else if (message.equalsIgnoreCase("")) {
            String lng=new LanguageHelper(getActivity()).getSavedLanguage();
            if(lng.equals("Arabic")){
                show_dialog("الرجاء إدخال التعليقات");
                
            }else {
                show_dialog("Please enter Comments");
                
            }


        } else {
            callPostContactFormApi();
        }

    }

    /**
     * Sends the form with the fixed role text "Teacher"; the reply comes back through the
     * callback, and both paths close the spinner before anything else.
     */
    public void callPostContactFormApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            app.bareecService.doPostContactForm(userid, sessionid, name, email, phone, subject, message, "Teacher", new Callback<ContactResponseBean>() {
                @Override
                public void success(ContactResponseBean contactResponseBean, Response response) {
                    progressDialog.dismiss();
                    // Once the fragment is detached, getActivity returns null and a dialog could
                    // not be built, so the reply is dropped after the spinner is closed.
                    if (getActivity() == null) {
                        return;
                    }
                    // For any status other than 1 the progress dialog is closed without a
                    // message, and the form keeps its contents.
                    if (contactResponseBean.getStatus() == 1) {
                        String lng=new LanguageHelper(getActivity()).getSavedLanguage();
                        if(lng.equals("Arabic")){
                            show_dialog1("شكرا لتقريركم");
                        }else {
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
                    // Any network or conversion error shows one generic retry message, and the
                    // form keeps its contents so the user can submit again.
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
     * Builds a new one-button alert from R.layout.dialog on every call, so repeated calls stack
     * several dialogs; OK only dismisses this one.
     */
    private void show_dialog(String alert) {


        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View view = factory.inflate(R.layout.dialog, null);

        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(view);
        TextView txt_pakc_name = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) view.findViewById(R.id.txt_dialog_name);
        // This title is replaced right below by a fixed title for the saved language.
        txt_dialog_name.setText(getResources().getString(R.string.app_name));
        Button btn_ok = (Button) view.findViewById(R.id.dialog_btn_okay);
        txt_pakc_name.setText(alert);
        // Makes any links in the message text tappable.
        txt_pakc_name.setMovementMethod(LinkMovementMethod.getInstance());
        String lng=new LanguageHelper(getActivity()).getSavedLanguage();
        if(lng.equals("Arabic")){
            txt_dialog_name.setText("بريق");
            btn_ok.setText("حسنا");


        }else {
            txt_dialog_name.setText("Bareec");
            btn_ok.setText("Ok");
          
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dialog.dismiss();

            }
        });

        Dialog.show();


    }


    /**
     * Same dialog as show_dialog, but its OK button also restarts the host activity, and the new
     * instance shows an empty form.
     */
    private void show_dialog1(String alert) {


        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View view = factory.inflate(R.layout.dialog, null);

        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(view);
        TextView txt_pakc_name = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) view.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));
        Button btn_ok = (Button) view.findViewById(R.id.dialog_btn_okay);
        txt_pakc_name.setText(alert);
        txt_pakc_name.setMovementMethod(LinkMovementMethod.getInstance());
        String lng=new LanguageHelper(getActivity()).getSavedLanguage();
        if(lng.equals("Arabic")){
            txt_dialog_name.setText("بريق");
            btn_ok.setText("حسنا");


        }else {
            txt_dialog_name.setText("Bareec");
            btn_ok.setText("Ok");
            
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dialog.dismiss();
                // Restart the host activity without animation
                Intent intent = getActivity().getIntent();
                // Zero animations are requested before and after finish so the restart does not
                // show a transition.
                getActivity().overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                // The relaunch reuses the activity's own launch intent, so the same screen is
                // rebuilt, with the extra "flag" set to 1 handed to the new instance.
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
        // Each social image maps to one link field, and the submit button goes through validation
        // in clickedSubmit.
        switch (v.getId()) {
            case R.id.socialImage1:
                // A null or empty link means the fetch has not finished, failed, or returned an
                // empty value, so the tap is ignored.
                if (facebook_link != null && !facebook_link.equals("")) {
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // The link is handed to WebViewActivityForSocialize as the "Link" extra.
                    intent.putExtra("Link", facebook_link);
                    startActivity(intent);
                }
                break;
            case R.id.socialImage2:
                if (twitter_link != null && !twitter_link.equals("")) {
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("Link", twitter_link);
                    startActivity(intent);
                }
                break;
            case R.id.socialImage3:
                if (youtube_link != null && !youtube_link.equals("")) {
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("Link", youtube_link);
                    startActivity(intent);
                }
                break;
            case R.id.socialImage4:
                if (instagram_link != null && !instagram_link.equals("")) {
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("Link", instagram_link);
                    startActivity(intent);
                }
                break;
            case R.id.socialImage5:
                if (snapchat_link != null && !snapchat_link.equals("")) {
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("Link", snapchat_link);
                    startActivity(intent);
                }
                break;
            case R.id.submitButton:
                clickedSubmit();
                break;
        }
    }

    /**
     * Fetches the social links once per view: onPreExecute shows pDialog on the UI thread,
     * doInBackground does the GET and the parsing on a worker thread, and onPostExecute closes the
     * dialog on the UI thread.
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

            // Null stands for any connection or read failure and takes the else branch below.
            String jsonStr = sh.makeServiceCall(url);

            Log.e("Response", "Response from url: " + jsonStr);

            if (jsonStr != null) {

                try {

                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // status is compared as text; getString also turns a numeric 1 into "1", so
                    // both forms pass.
                    if(jsonObj.getString("status").equals("1")) {
                        // Reading Info with getString and parsing it again accepts either a nested
                        // object or a string holding JSON, because getString returns an object's
                        // JSON text.
                        String Info = jsonObj.getString("Info");
                        JSONObject infoObj = new JSONObject(Info);
                        // Links are assigned one by one, so when a key is missing getString throws
                        // and the links already assigned stay set: without youtubeurl, only
                        // facebook_link and twitter_link are filled and the other three stay null.
                        facebook_link = infoObj.getString("fburl");
                        twitter_link = infoObj.getString("twitterurl");
                        youtube_link = infoObj.getString("youtubeurl");
                        instagram_link = infoObj.getString("instagramurl");
                        snapchat_link = infoObj.getString("snapchaturl");

                    }

                } catch (final JSONException e) {


                    // The catch and else branches post empty work to the UI thread, so a failed
                    // fetch shows nothing and only leaves the links null.
                    final Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                        }
                    });
                }

            }
            else {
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
            // pDialog is read from the fragment field, so this closes whichever dialog the latest
            // onPreExecute created.
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
        }

    }


    /**
     * Small blocking GET helper used by getSocializeTask; it has to run off the main thread, where
     * Android refuses network calls.
     */
    public class HttpHandler {

        private final String TAG = HttpHandler.class.getSimpleName();

        public HttpHandler() {
        }

        /**
         * Returns the body text on success and null on any exception, including HTTP error codes,
         * because getInputStream throws an IOException for those; the connection is disconnected
         * in finally whenever it was opened.
         */
        public String makeServiceCall(String reqUrl) {
            String response = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(reqUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // read the response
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
         * Uses the platform default charset and adds a newline after every line, the last one
         * included, so a one-line "{}" comes back with a trailing newline, which JSONObject
         * ignores; a read error returns whatever was read up to that point.
         */
        private String convertStreamToString(InputStream is) {
        /*
         * To convert the InputStream to String we use the
		 * BufferedReader.readLine() method. We iterate until the BufferedReader
		 * return null which means there's no more data to read. Each line will
		 * appended to a StringBuilder and returned as String.
		 */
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
                    // Closing in finally closes the stream even when reading fails; the connection
                    // itself is closed by makeServiceCall.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return sb.toString();
        }


    }

    @Override
    public void onResume() {
        // Runs on every return to the fragment; the cast requires the host to be
        // MainActivitySchoolLeader, and only the header title differs between the two language
        // branches.
        super.onResume();
        String lng=new LanguageHelper(getActivity()).getSavedLanguage();
        if(lng.equals("Arabic")){
            ((MainActivitySchoolLeader) getActivity()).setHeaders("تواصل معنا", false, false, false, false, 0);
        }else{
            ((MainActivitySchoolLeader) getActivity()).setHeaders("CONTACT US", false, false, false, false, 0);
        }

    }

    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // pDialog is null until the first onPreExecute runs, hence the null check before
        // isShowing.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }
}
