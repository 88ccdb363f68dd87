/*
 * Runs a contact screen for a student. onCreateView picks an Arabic or default layout, fills name,
 * email and phone from the fragment arguments, and wires the submit button and five social icons
 * to one onClick. It also starts getSocializeTask to fetch the social-media links. A submit goes
 * through clickedSubmit, which checks the fields in a fixed order and only then calls
 * callPostContactFormApi to post the form through app.bareecService. The background task fills the
 * five link fields with HttpHandler, and onClick opens a link only once it is set.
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

import com.fenvedex.bareecteacher.MainActivityStudentNew;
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
 * A single onClick handles the submit button and all five social icons, choosing the action by
 * view id.
 */
public class FragmentContactUs extends Fragment implements View.OnClickListener {

    EditText phoneEt, emailEt, subjectEt, nameEt, messageEt;
    String email, phone, name, message, subject;
    Button submitBtn;
    View parentView;
    /**
     * This dialog covers only the form post; pDialog covers loading the social links.
     */
    ProgressDialog progressDialog;
    Intent intent;
    TextView textDisplay;
    public MyApplication app;
    public ConnectionDetector conDec;
    /**
     * Both sessionid and userid are sent with every form post.
     */
    String sessionid;
    Typeface custom_fontbold, custom_fontnormal;
    String userid;
    ImageView socialImage1,socialImage2,socialImage3,socialImage4,socialImage5;
    private ProgressDialog pDialog;
    /**
     * getSocializeTask sets these only when the reply has a status of "1". They stay null until
     * then, and also when loading fails, and while one is null or empty its icon does nothing.
     */
    String facebook_link,twitter_link,youtube_link,instagram_link,snapchat_link;
    /**
     * These come from the fragment arguments and all stay null when no arguments were given.
     */
    String user_name,user_first_name,user_last_name,user_email,user_mobile_no;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the exact saved value "Arabic" picks the _ar layout, and any other value uses the
        // default one. Both layouts must hold the same view ids, because the lookups below ignore
        // which one was inflated.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            parentView = inflater.inflate(R.layout.fragment_contactus_ar, container, false);
        } else {
            parentView = inflater.inflate(R.layout.fragment_contactus, container, false);
        }
        // The fonts are loaded again each time the view is created. The files must exist under the
        // assets fonts folder, or createFromAsset throws.
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");


         // The cast needs the application class to be MyApplication, whose bareecService posts the
         // form.
         app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());

        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        progressDialog = new ProgressDialog(getActivity());
        // The dialog can't be cancelled, so a back press cannot hide it while a post is pending.
        // Both callbacks in callPostContactFormApi dismiss it.
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // The keys read here are UserName, UserFirstName, UserLastName, UserEmail and UserMobile;
        // UserName is stored but not shown in any field.
        Bundle bundle=this.getArguments();
        if (bundle!=null)
        {
            user_name=bundle.getString("UserName");
            user_first_name=bundle.getString("UserFirstName");
            user_last_name=bundle.getString("UserLastName");
            user_email=bundle.getString("UserEmail");
            user_mobile_no=bundle.getString("UserMobile");
        }

        textDisplay = (TextView) parentView.findViewById(R.id.textDisplay);
        textDisplay.setTypeface(custom_fontnormal);

        nameEt = (EditText) parentView.findViewById(R.id.name);
        // A missing part becomes "", and trim drops the joining space. First name "Ann" with a
        // null last name gives "Ann ", then "Ann". Both null gives " ", then an empty field.
        nameEt.setText(((user_first_name != null ? user_first_name : "")+" "+(user_last_name != null ? user_last_name : "")).trim());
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

        // The task runs each time the view is created, so coming back to this fragment fetches the
        // links again.
        new getSocializeTask().execute();

        return parentView;
    }
    /**
     * The fields are checked in the order email, phone, name, subject, message, and only the first
     * empty one is reported. For example, with email filled but phone and name empty, only the
     * phone prompt shows and nothing is posted. The Arabic branches use fixed Arabic text, and the
     * others mostly use string resources.
     */
    public void clickedSubmit() {
        email = MyCommon.getStringFromView(emailEt);
        phone = MyCommon.getStringFromView(phoneEt);
        name = MyCommon.getStringFromView(nameEt);
        message = MyCommon.getStringFromView(messageEt);
        subject = MyCommon.getStringFromView(subjectEt);

        if (email.equalsIgnoreCase("")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                show_dialog("الرجاء إدخال البريد الإلكتروني");
            } else {
                show_dialog(getResources().getString(R.string.please_enter_email));
            }
        } else if (phone.equalsIgnoreCase("")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                show_dialog("الرجاء إدخال رقم هاتفك الجوال");
            } else {
                show_dialog(getResources().getString(R.string.please_enter_your_mobile_number));
            }
        } else if (name.equalsIgnoreCase("")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                show_dialog("من فضلك أدخل إسمك");
            } else {
                show_dialog("Please enter Your name");
            }
        } else if (subject.equalsIgnoreCase("")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                show_dialog("الرجاء إدخال الموضوع");
            } else {
                show_dialog(getResources().getString(R.string.please_enter_subject));
            }
        } else if (message.equalsIgnoreCase("")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                show_dialog("الرجاء إدخال التعليقات");
            } else {
                show_dialog("Please enter Comments");
            }
        } else {
            callPostContactFormApi();
        }
    }
    /**
     * With no connection the method returns at once: no dialog, no message and no request. The
     * role is always sent as the fixed value "Student".
     */
    public void callPostContactFormApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
                app.bareecService.doPostContactForm(userid, sessionid, name, email, phone, subject, message, "Student", new Callback<ContactResponseBean>() {
                    @Override
                    public void success(ContactResponseBean contactResponseBean, Response response) {
                        progressDialog.dismiss();
                        // The fragment may be detached by the time the reply arrives, and then
                        // getActivity is null. Returning here keeps LanguageHelper and the dialog
                        // code from running without an activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // The message goes through show_dialog1, so pressing OK restarts the host
                        // activity.
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog1("شكرا لتقريركم");
                        } else {
                            show_dialog1("Thank you for your submission");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure only the progress dialog closes. No message is shown, and the
                        // typed fields keep their values for another try.
                        progressDialog.dismiss();
                    }
                });

        }
    }
    /**
     * Builds a one-button alert from the shared dialog layout with msg as its body. OK only closes
     * it. It is used for the validation prompts.
     */
    private void show_dialog(String msg) {
        final View alertView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity())
                .create();
        Dialog.setView(alertView);
        final TextView txt_pack_name = (TextView) alertView
                .findViewById(R.id.txt_pack_name);
        final TextView txt_dialog_name = (TextView) alertView
                .findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));
        Button btn_okay = (Button) alertView.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(msg);
        // LinkMovementMethod makes any links inside msg clickable.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        // Both branches overwrite the app_name title set above, so the title and button text
        // depend only on the saved language.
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
            }
        });
        Dialog.show();
    }

    /**
     * Works like show_dialog, except OK also restarts the host activity. It is used after a
     * successful post.
     */
    private void show_dialog1(String msg) {
        final View alertView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity())
                .create();
        Dialog.setView(alertView);
        final TextView txt_pack_name = (TextView) alertView
                .findViewById(R.id.txt_pack_name);
        final TextView txt_dialog_name = (TextView) alertView
                .findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));
        Button btn_okay = (Button) alertView.findViewById(R.id.dialog_btn_okay);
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
                // Restart the hosting activity without animation
                Intent i = getActivity().getIntent();
                getActivity().overridePendingTransition(0, 0);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The activity's own launching intent is reused, so the new instance gets the same
                // extras plus "flag" set to 1.
                i.putExtra("flag", 1);
                // Calling overridePendingTransition(0, 0) both before and after finish turns off
                // the exit and the enter animations of the restart.
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                startActivity(i);
            }
        });
        Dialog.show();
    }

    /**
     * Each icon case opens WebViewActivityForSocialize with its link in the "Link" extra. Icons
     * tapped before the task has filled the links do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.submitButton:
                clickedSubmit();
                break;

            case R.id.socialImage1:
                // Both null and "" are checked, because the field is null before loading and may
                // be empty if the server sends an empty value.
                if (facebook_link != null && !facebook_link.equals(""))
                {
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("Link",facebook_link);
                    startActivity(intent);
                }

                break;

            case R.id.socialImage2:
                if (twitter_link != null && !twitter_link.equals(""))
                {
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("Link",twitter_link);
                    startActivity(intent);
                }

                break;

            case R.id.socialImage3:
                if (youtube_link != null && !youtube_link.equals(""))
                {
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("Link",youtube_link);
                    startActivity(intent);
                }

                break;

            case R.id.socialImage4:
                if (instagram_link != null && !instagram_link.equals(""))
                {
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("Link",instagram_link);
                    startActivity(intent);
                }

                break;

            case R.id.socialImage5:
                if (snapchat_link != null && !snapchat_link.equals(""))
                {
                    intent = new Intent(getActivity(), WebViewActivityForSocialize.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("Link",snapchat_link);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Fetches the social-media links off the main thread and keeps pDialog up until the work
     * finishes.
     */
    private class getSocializeTask extends AsyncTask<Void, Void, Void> {

        /**
         * pDialog is created here on the calling thread, before any background work, so
         * onPostExecute and onDestroy can find it.
         */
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

            // The endpoint is MAIN_URL with the name getsocialmedialinks appended, fetched with a
            // plain GET.
            String url = MyCommon.MAIN_URL + "getsocialmedialinks";

            String jsonStr = sh.makeServiceCall(url);

            Log.e("Response", "Response from url: " + jsonStr);

            // A null reply means makeServiceCall failed, and then all five links stay as they
            // were.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Any status other than "1" leaves the links untouched. A missing status key
                    // throws a JSONException, which the catch below takes.
                    String status = jsonObj.getString("status");
                    if (status.equals("1")) {
                        // With org.json on Android, getString turns any value into text, so Info
                        // is parsed as JSON whether the server sent it as a nested object or as an
                        // encoded string.
                        String info = jsonObj.getString("Info");
                        JSONObject postObj = new JSONObject(info);
                        // A missing key throws partway through, and links already set are kept. If
                        // fburl and twitterurl exist but youtubeurl is missing, the first two
                        // icons work and the last three stay inactive.
                        facebook_link = postObj.getString("fburl");
                        twitter_link = postObj.getString("twitterurl");
                        youtube_link = postObj.getString("youtubeurl");
                        instagram_link = postObj.getString("instagramurl");
                        snapchat_link = postObj.getString("snapchaturl");
                    }
                } catch (final JSONException e) {
                    Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

            } else {
                Activity activity = getActivity();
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
            // The isShowing check skips the dismiss when onDestroy has already closed the dialog.
            if (pDialog.isShowing())
                pDialog.dismiss();

        }
    }

    /**
     * A small helper for a GET request that returns the response body as text.
     */
    public class HttpHandler {

        private final String TAG = HttpHandler.class.getSimpleName();

        /**
         * The method returns the body, or null if any exception occurs. In the null case the error
         * is logged under TAG, with each exception type logged separately.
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
                // The finally block closes the connection whether the read succeeded or failed.
                if (conn != null) conn.disconnect();
            }
            return response;
        }

        /**
         * readLine strips each line ending and a '\n' is appended after every line, so "a\r\nb"
         * comes back as "a\nb\n". Decoding uses the platform's default charset.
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
                // After a read error, the text read so far is still returned.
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
     * The host activity must be a MainActivityStudentNew, or the cast throws. The header title is
     * chosen by the saved language, the same way as the layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityStudentNew) getActivity()).setHeaders("تواصل معنا", false, false, false, false,0);
        } else {
            ((MainActivityStudentNew) getActivity()).setHeaders("CONTACT US", false, false, false, false,0);
        }
    }

    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            // The null checks cover a fragment destroyed before onCreateView created the dialogs.
            progressDialog.dismiss();
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }
}
