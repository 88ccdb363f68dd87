/*
 * Teacher sign-in screen. It checks that email and password are filled in, then sends them with
 * the stored user id, session id and device token under user type "Teacher". On success it saves
 * the login details and opens TeacherSurveyActivity1 as a new task. onCreate forces English
 * resources, picks an Arabic or English layout, reads the stored ids and wires the views. onClick
 * routes taps to sign-in, sign-up, back and forgot-password. Error messages go through
 * show_dialog, with text chosen by the saved language.
 */
package com.fenvedex.bareecteacher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import datamodel.SigninResponseBean;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class SignInActivity extends AppCompatActivity implements View.OnClickListener {
    Button siginBtn, backBtn;
    SignInActivity signInActivity;
    TextView forgotpass, signup, text1, text2;
    EditText email, password;
    Typeface custom_fontbold, custom_fontnormal;

    ProgressDialog progressDialog;
    public MyApplication app;
    public ConnectionDetector conDec;
    LinearLayout l1;
    Context context;


    /**
     * emailEt and passwordEt are filled by clickedSubmit and only then read by callSignInApi, so
     * the check must run before the request.
     */
    String emailEt, passwordEt, userid, sessionid, device_token;

    // "1" while the password is hidden, "2" while it is shown
    String passwordState = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same English resource override as the other screens; it runs before setContentView so
        // inflation uses it.
        Resources res = getResources(); // Change locale settings in the app.
        Configuration conf = res.getConfiguration();
        Locale newLocale = new Locale("en");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(newLocale);
            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            conf.setLocales(localeList);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(newLocale);
                res.updateConfiguration(conf, res.getDisplayMetrics());
            }
            else {
                conf.locale = newLocale;
                res.updateConfiguration(conf, res.getDisplayMetrics());
            }
        }

        LanguageHelper langHelp = new LanguageHelper(this);
        String language = langHelp.getSavedLanguage();

        // The layout is chosen by saved language, and only the exact value "Arabic" selects the
        // Arabic one.
        if (language.equals("Arabic")) {
            setContentView(R.layout.activity_signin_ar);
        } else {
            setContentView(R.layout.activity_signin);
        }

        signInActivity = SignInActivity.this;
        context = this;

        app = (MyApplication) getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());

        // The session id is read from MyCommon.sessionid at creation time and sent as a string.
        sessionid = String.valueOf(MyCommon.sessionid);
        // A stored user id is sent with the request; calling isEmpty needs getPreference to return
        // a non-null value here.
        userid = new LanguageHelper(signInActivity).getPreference(
                signInActivity, "userid");
        device_token = new LanguageHelper(signInActivity).getPreference(
                signInActivity, "DeviceTokenId");
        // With no earlier login the id is empty, so "0" is sent instead.
        if (userid.isEmpty()) {
            userid = "0";
        }

        // Not cancelable, so only the sign-in callbacks or onDestroy dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));


        // Custom Fonts
        custom_fontbold = Typeface.createFromAsset(
                getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(
                getAssets(), "fonts/avenir-next-regular.ttf");

        LanguageHelper lang = new LanguageHelper(this);
        String selectedLanguage = lang.getSavedLanguage();
        // The sign-up label is looked up and styled only for the English layout; under Arabic the
        // field stays null and no other code here touches it.
        if (!selectedLanguage.equals("Arabic")) {
            signup = (TextView) findViewById(R.id.signUp);
            signup.setTypeface(custom_fontbold);
        }

        forgotpass = (TextView) findViewById(R.id.forgotpassword);
        forgotpass.setTypeface(custom_fontnormal);
        forgotpass.setOnClickListener(this);

        text1 = (TextView) findViewById(R.id.text1);
        text1.setTypeface(custom_fontbold);

        text2 = (TextView) findViewById(R.id.text2);
        text2.setTypeface(custom_fontnormal);

        email = (EditText) findViewById(R.id.email);
        email.setTypeface(custom_fontnormal);

        password = (EditText) findViewById(R.id.password);
        password.setTypeface(custom_fontnormal);
        // Starts masked, matching the initial passwordState of "1".
        password.setTransformationMethod(new PasswordTransformationMethod());

        ImageView passwordImg = (ImageView) findViewById(R.id.passwordImg);
        passwordImg.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Each tap flips the state: "1" to "2" removes the mask and shows plain text, "2"
                // to "1" masks it again. Setting the selection to the text length keeps the cursor
                // at the end after the change.
                if (passwordState.equals("1")) {
                    passwordState = "2";

                    password.setTransformationMethod(null);
                    password.setSelection(password.length());
                } else if (passwordState.equals("2")) {
                    passwordState = "1";

                    password.setTransformationMethod(new PasswordTransformationMethod());
                    password.setSelection(password.length());
                }
            }
        });

        siginBtn = (Button) findViewById(R.id.signinButton);
        siginBtn.setTypeface(custom_fontbold);
        siginBtn.setOnClickListener(this);

        // This row opens the teacher sign-up screen through onClick.
        l1 = (LinearLayout) findViewById(R.id.linear2);
        l1.setOnClickListener(this);

        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
    }

    /**
     * Hides the keyboard through the focused view's window token, then validates and, only if both
     * fields are filled, starts the request.
     */
    public void clickedSubmit() {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Fetch All data

        emailEt = MyCommon.getStringFromView(email);
        passwordEt = MyCommon.getStringFromView(password);


        // Checks run in order and stop at the first failure: with both fields empty, only the
        // email message appears. Comparing to "" with equalsIgnoreCase amounts to an emptiness
        // check.
        if (emailEt.equalsIgnoreCase("")) {
            LanguageHelper lang = new LanguageHelper(this);
            String langu = lang.getSavedLanguage();
            if (langu.equals("Arabic")) {
                show_dialog("يرجى إدخال البريد الإلكتروني");
            } else {
                show_dialog(getResources().getString(R.string.please_enter_email));
            }
        } else if (passwordEt.equalsIgnoreCase("")) {
            LanguageHelper lang = new LanguageHelper(this);
            String langu = lang.getSavedLanguage();
            if (langu.equals("Arabic")) {
                show_dialog("يرجى إدخال كلمة السر");
            } else {
                show_dialog(getResources().getString(R.string.please_enter_password));
            }

        } else {
            callSignInApi();
        }
    }

    public void callSignInApi() {
        // When offline nothing is sent and no message is shown.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            // Arguments are user id, session id, email, password, user type "Teacher" and device
            // token, in that order.
            app.bareecService.doSignin(userid, sessionid, emailEt,
                    passwordEt, "Teacher",device_token, new Callback<SigninResponseBean>() {
                        @Override
                        public void success(SigninResponseBean userInfo,
                                            Response response) {
                            progressDialog.dismiss();
                            // A status of 0 means the server refused the login; any other status
                            // is taken as success.
                            if (userInfo.getStatus() == 0) {

                                LanguageHelper lang = new LanguageHelper(SignInActivity.this);
                                String langu = lang.getSavedLanguage();
                                if (langu.equals("Arabic")) {
                                    show_dialog("مستخدم غير صالح. الرجاء معاودة المحاولة في وقت لاحق");
                                } else {
                                    show_dialog(getResources().getString(R.string.invalid_user));
                                }
                            } else {
                                // Saves only the first info entry and the first class-grade
                                // entry's class and section ids. Example: a teacher with two class
                                // entries has only the first class and section stored. Both lists
                                // must be non-empty here.
                                new LanguageHelper(context).putLoggedInDetails(
                                        userInfo.getInfo().get(0).getUserid(),
                                        userInfo.getInfo().get(0).getSessionid(),
                                        userInfo.getInfo().get(0).getUsertype(),
                                        userInfo.getInfo().get(0).getAvadarimgurl(),
                                        userInfo.getInfo().get(0).getAreaid(),
                                        userInfo.getInfo().get(0).getSchoolid(),
                                        userInfo.getInfo().get(0).getClassgradearray().get(0).getClass_id(),
                                        userInfo.getInfo().get(0).getClassgradearray().get(0).getSection_id(),
                                        "Teacher");

                                // Marks this login as not a school leader; commit writes
                                // synchronously, so the value is stored before the next screen
                                // starts.
                                SharedPreferences.Editor editor = getSharedPreferences("Bareec", Context.MODE_PRIVATE).edit();
                                editor.putString("IsSchoolLeader", "0");
                                editor.commit();

                                Intent loginIntent = new Intent(SignInActivity.this,TeacherSurveyActivity1.class);
                                // NEW_TASK with CLEAR_TASK removes this screen and everything
                                // below it, so Back from the survey screen does not return to
                                // sign-in.
                                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(loginIntent);
                            }


                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A network or parse failure hides the progress dialog and shows a
                            // message.
                            progressDialog.dismiss();
                            if (new LanguageHelper(SignInActivity.this).getSavedLanguage().equals("Arabic")) {
                                show_dialog("تعذر تسجيل الدخول. الرجاء المحاولة مرة أخرى");
                            } else {
                                show_dialog("Unable to sign in. Please try again.");
                            }
                        }
                    });

        }
    }

    /**
     * Builds a one-button alert from the custom dialog layout with the given message; OK only
     * dismisses it.
     */
    private void show_dialog(String meg) {
        final LayoutInflater factory = LayoutInflater
                .from(signInActivity);
        final View dialogView = factory.inflate(
                R.layout.dialog, null);

        final AlertDialog Dialog = new AlertDialog.Builder(
                signInActivity).create();
        Dialog.setView(dialogView);

        TextView packname = (TextView) dialogView
                .findViewById(R.id.txt_pack_name);

        TextView d_name = (TextView) dialogView
                .findViewById(R.id.txt_dialog_name);
        // This title is replaced right below by the literal Arabic or English name, so the
        // resource value never shows.
        d_name.setText(getResources().getString(R.string.app_name));
        Button okBtn = (Button) dialogView
                .findViewById(R.id.dialog_btn_okay);

        packname.setText(meg);
        // Lets any links in the message text be tapped.
        packname.setMovementMethod(LinkMovementMethod.getInstance());
        LanguageHelper lang = new LanguageHelper(this);
        String langu = lang.getSavedLanguage();
        if (langu.equals("Arabic")) {
            d_name.setText("بريق");
            okBtn.setText("حسنا");
        } else {
            d_name.setText("Bareec");
            okBtn.setText("Ok");
        }

        okBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Dialog.dismiss();

            }
        });

        Dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the forgot-password screen gets userType "Teacher" in its extras
        // so it knows which account type to reset.
        switch (v.getId()) {
            case R.id.signinButton:
                clickedSubmit();
                break;

            case R.id.linear2:
                Intent intent2 = new Intent(this, TeacherSignUpActivityNew.class);
                startActivity(intent2);
                break;

            case R.id.backBtn:
                // Back finishes this screen, which returns to the previous one.
                finish();
                break;

            case R.id.forgotpassword:

                Intent intent6 = new Intent(this, ForgotPasswordActivity.class);
                Bundle b = new Bundle();
                b.putString("userType", "Teacher");
                intent6.putExtras(b);
                startActivity(intent6);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
