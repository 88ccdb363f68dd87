/*
 * Runs the student sign-in screen. onCreate forces an English resource configuration, picks a
 * layout by the saved language, and reads the stored user id, session id and device token.
 * clickedSubmit copies the entered email and password into fields and checks them, then
 * callSignInApi sends them with those stored values through the app's Retrofit service. A reply
 * with a nonzero status has its first user record saved as the logged-in student, and the app
 * moves to the survey screen in a fresh task; any other outcome shows a message through
 * show_dialog.
 */
package com.fenvedex.bareecteacher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.util.Log;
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

public class StudentSignInActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    StudentSignInActivity studentSignInActivity;

    ProgressDialog progressDialog;
    public ConnectionDetector conDec;
    public MyApplication app;
    Typeface custom_fontbold, custom_fontnormal;

    EditText email, password;
    String emailEt, passwordEt;

    Button backBtn;
    Button siginBtn;
    TextView text1, text2;
    TextView signup, forgotpass;
    /**
     * Both are read once in onCreate and sent unchanged with every sign-in request made from this
     * screen.
     */
    String userid, sessionid;
    LinearLayout l1;
    String device_token;
    /**
     * "1" means the password is masked and "2" means it is shown; the eye icon switches between
     * them, and the start value matches the mask set in onCreate.
     */
    String passwordVisibilityState = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources res = getResources();
        Configuration config = res.getConfiguration();
        // lang is fixed to English, so every branch below applies English whatever language is
        // saved; Arabic text comes from the Arabic layout and the literal strings further down.
        String lang = "en";

        // API level picks the method: N and later set a LocaleList and the process default,
        // JELLY_BEAN_MR1 and later call setLocale, and older releases assign the public locale
        // field; each branch then pushes the change with updateConfiguration.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

            Locale requiredLocale = new Locale(lang);
            config.setLocale(requiredLocale);
            LocaleList localeList = new LocaleList(requiredLocale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            res.updateConfiguration(config, res.getDisplayMetrics());

        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {

            Locale locale = new Locale(lang);
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());

        } else {

            Locale requiredLocale = new Locale(lang);
            config.locale = requiredLocale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }


        // setContentView has to run before any findViewById below, since every lookup reads from
        // the layout chosen here.
        if (new LanguageHelper(StudentSignInActivity.this).getSavedLanguage().equals("Arabic")) {
            setContentView(R.layout.activity_signin_ar);
        } else {
            setContentView(R.layout.activity_signin);
        }

        context = this;
        studentSignInActivity = StudentSignInActivity.this;
        app = (MyApplication) getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());

        // MyCommon.sessionid is a static value turned into text, so the request always sends it as
        // a string.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(studentSignInActivity).getPreference(studentSignInActivity, "userid");
        device_token = new LanguageHelper(studentSignInActivity).getPreference(studentSignInActivity, "DeviceTokenId");

        // An empty stored user id is sent as "0" instead of an empty value.
        if (userid.isEmpty())
            userid = "0";

        // *************** Progress Bar ********************* //

        progressDialog = new ProgressDialog(StudentSignInActivity.this);
        // Indeterminate and not cancelable, so the user cannot dismiss it; only the sign-in
        // callbacks or onDestroy close it.
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // *************** Setup Custom Fonts  ********************* //

        custom_fontbold = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf");

        // The sign-up label is looked up only for the non-Arabic layout, so signup stays null when
        // Arabic is saved.
        if (!new LanguageHelper(StudentSignInActivity.this).getSavedLanguage().equals("Arabic")) {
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
        // Starts masked, which matches the "1" state of passwordVisibilityState.
        password.setTransformationMethod(new PasswordTransformationMethod());

        ImageView show_hide = (ImageView) findViewById(R.id.passwordImg);
        show_hide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap flips the state and the transformation, then puts the cursor back at
                // the end of the text.
                if (passwordVisibilityState.equals("1")) {
                    passwordVisibilityState = "2";
                    password.setTransformationMethod(null);
                    password.setSelection(password.length());
                } else if (passwordVisibilityState.equals("2")) {
                    passwordVisibilityState = "1";
                    password.setTransformationMethod(new PasswordTransformationMethod());
                    password.setSelection(password.length());
                }

            }
        });

        siginBtn = (Button) findViewById(R.id.signinButton);
        siginBtn.setTypeface(custom_fontbold);
        siginBtn.setOnClickListener(this);

        // This container is the tap target that opens the sign-up screen, handled in onClick.
        l1 = (LinearLayout) findViewById(R.id.linear2);
        l1.setOnClickListener(this);

        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

    }

    // ***********  Action Preformed Done Button For Sign In*************  //

    public void clickedSubmit() {

        // Hides the soft keyboard from whichever view has focus, if any, before the fields are
        // checked.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The values go into fields because callSignInApi reads emailEt and passwordEt, not the
        // views, so this step must come before the request.
        emailEt = MyCommon.getStringFromView(email);
        passwordEt = MyCommon.getStringFromView(password);

        // Only one message is shown: with both fields blank, the email prompt appears and the
        // password is not checked.
        if (emailEt.equalsIgnoreCase("")) {

            if (new LanguageHelper(StudentSignInActivity.this).getSavedLanguage().equals("Arabic")) {

                show_dialog("يرجى إدخال البريد الإلكتروني");
            } else {

                show_dialog(getResources().getString(R.string.please_enter_email));
            }
        } else if (passwordEt.equalsIgnoreCase("")) {
            if (new LanguageHelper(StudentSignInActivity.this).getSavedLanguage().equals("Arabic")) {

                show_dialog("يرجى إدخال كلمة السر");
            } else {

                show_dialog(getResources().getString(R.string.please_enter_password));
            }
        } else {

            callSignInApi();
        }

    }

    // ***********  Call Api For Sign In *************  //

    public void callSignInApi() {

        // When there is no connection the method does nothing: no progress dialog, no request and
        // no message.
        if (conDec.isConnectingToInternet()) {

            progressDialog.show();

            Log.v("UserDetails*****", userid + "," + "Student");

            // The call returns at once; Retrofit later invokes success or failure, both of which
            // close the progress dialog shown above.
            app.bareecService.doSignin(userid, sessionid, emailEt, passwordEt, "Student", device_token, new Callback<SigninResponseBean>() {
                @Override
                public void success(SigninResponseBean signinResponseBean, Response response) {

                    progressDialog.dismiss();


                    // A status of 0 is the only case treated as a rejected sign-in; any other
                    // value is taken as success.
                    if (signinResponseBean.getStatus() == 0) {
                        if (new LanguageHelper(StudentSignInActivity.this).getSavedLanguage().equals("Arabic")) {


                            show_dialog("مستخدم غير صالح. الرجاء معاودة المحاولة في وقت لاحق");
                        } else {
                            show_dialog(getResources().getString(R.string.invalid_user));
                        }
                    } else {

                        // Saves the user, session, type, avatar, area and school of the first info
                        // entry, plus class and section from its first class-grade entry, tagged
                        // "Student", before the next screen starts.
                        new LanguageHelper(context).putLoggedInDetails(
                                signinResponseBean.getInfo().get(0).getUserid(),
                                signinResponseBean.getInfo().get(0).getSessionid(),
                                signinResponseBean.getInfo().get(0).getUsertype(),
                                signinResponseBean.getInfo().get(0).getAvadarimgurl(),
                                signinResponseBean.getInfo().get(0).getAreaid(),
                                signinResponseBean.getInfo().get(0).getSchoolid(),
                                signinResponseBean.getInfo().get(0).getClassgradearray().get(0).getClass_id(),
                                signinResponseBean.getInfo().get(0).getClassgradearray().get(0).getSection_id(), "Student");
                        Log.v("UserId", signinResponseBean.getInfo().get(0).getUserid());
                        Log.v("UserType", signinResponseBean.getInfo().get(0).getUsertype());
                        Intent intent = new Intent(studentSignInActivity, StudentSurveyActivity1.class);
                        // NEW_TASK with CLEAR_TASK removes this screen and the rest of the back
                        // stack, so Back from the survey does not return to sign-in.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // A network or parse failure closes the progress dialog and shows a message.
                    // The entered email and password stay in the form.
                    progressDialog.dismiss();
                    if (new LanguageHelper(StudentSignInActivity.this).getSavedLanguage().equals("Arabic")) {
                        show_dialog("تعذر تسجيل الدخول. الرجاء المحاولة مرة أخرى");
                    } else {
                        show_dialog("Unable to sign in. Please try again.");
                    }
                }
            });

        }

    }

    // ******** Dailog For Alert ************ //

    private void show_dialog(String str) {

        // Each call inflates a new dialog view, so several calls stack separate dialogs rather
        // than reusing one.
        LayoutInflater inflater = LayoutInflater.from(studentSignInActivity);
        View dialogView = inflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(studentSignInActivity).create();
        Dialog.setView(dialogView);
        TextView packName = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        TextView dialogTxt = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        // This title is overwritten below in both language branches, so the app_name string never
        // stays on screen.
        dialogTxt.setText(getResources().getString(R.string.app_name));
        Button okBtn = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        packName.setText(str);
        // Lets any links in the message text respond to taps.
        packName.setMovementMethod(LinkMovementMethod.getInstance());


        if (new LanguageHelper(StudentSignInActivity.this).getSavedLanguage().equals("Arabic")) {

            dialogTxt.setText("بريق");
            okBtn.setText("حسنا");
        } else {
            dialogTxt.setText("Bareec");
            okBtn.setText("Ok");
        }
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Dialog.dismiss();
            }
        });

        Dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Handles the four views that registered this activity as their listener in onCreate; the
        // show/hide icon has its own listener.
        switch (v.getId()) {
            case R.id.signinButton:
                clickedSubmit();
                break;

            case R.id.forgotpassword:

                Intent intentForgetPass = new Intent(this, ForgotPasswordActivity.class);
                Bundle bun = new Bundle();
                // The forgot-password screen receives the user type as the "userType" extra.
                bun.putString("userType", "Student");
                intentForgetPass.putExtras(bun);
                startActivity(intentForgetPass);
                break;
            // The whole linear2 container opens sign-up, so this works in both layouts even though
            // the signUp label is looked up only in one.
            case R.id.linear2:
                startActivity(new Intent(this, StudentSignUpActivityNew.class));
                break;

            case R.id.backBtn:
                // Closes this screen and goes back to the one underneath it in the stack.
                finish();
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
