/*
 * Signs an administrator in. onCreate forces an English configuration, picks the Arabic or default
 * layout from the saved language, and loads the stored user id ("0" when empty), the session id
 * and the device token. It also prepares a shared progress dialog and wires fonts and listeners.
 * The sign-in button runs clickedSubmit, which checks the email and then the password, and only
 * then calls callSignInApi; that method sends doSignin with user type "Admin" and handles the
 * reply in a Retrofit callback. A non-zero status stores the login details and opens
 * MainActivityAdminNew in a new task, while status 0 or a network failure shows a message through
 * show_dialog. Messages use hard-coded Arabic text when the saved language is Arabic and string
 * resources otherwise.
 */
package com.fenvedex.bareecteacher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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

public class AdminSignInActivity extends AppCompatActivity implements
        OnClickListener {

    public MyApplication app;
    public ConnectionDetector conDec;
    Context context;
    EditText email, password;
    Button siginBtn, backBtn;
    /**
     * Sent with the sign-in request even though the user is not logged in yet; both are filled in
     * onCreate.
     */
    String userid, sessionid;
    /**
     * Starts at "1" to match the hidden-password transformation that onCreate sets.
     */
    String passwordState = "1";

    String emailEt, passwordEt;
    TextView text1, text2, forgotpass, signup;
    String device_token;
    Typeface custom_fontbold, custom_fontnormal;
    LinearLayout l1;
    /**
     * Self-reference used as the Context inside listeners and callbacks, where "this" would mean
     * the anonymous class.
     */
    AdminSignInActivity signInActivity;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
/** Code: 1 to set language english */
        Locale locales = new Locale("en");
        // All three API-level branches apply English with updateConfiguration; from N onward, the
        // default LocaleList for the whole process is replaced too.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)

        {
            config.setLocale(locales);
            LocaleList localeList = new LocaleList(locales);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            resources.updateConfiguration(config, resources.getDisplayMetrics());

        } else

        {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(locales);
                resources.updateConfiguration(config, resources.getDisplayMetrics());

            } else {
                config.locale = locales;
                resources.updateConfiguration(config, resources.getDisplayMetrics());

            }
        }

        // The saved language must equal "Arabic" exactly; any other value, including a different
        // letter case, loads the default layout. This layout choice is separate from the English
        // configuration set above.
        if (new LanguageHelper(AdminSignInActivity.this).getSavedLanguage()
                .equals("Arabic")) {
            setContentView(R.layout.admin_activity_signin_ar);
        } else {
            setContentView(R.layout.admin_activity_signin);
        }

        context = this;
        signInActivity = this;
        // The application object exposes bareecService, the client used for the sign-in call.
        app = (MyApplication) getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());

        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(signInActivity).getPreference(
                signInActivity, "userid");
        device_token = new LanguageHelper(signInActivity).getPreference(
                signInActivity, "DeviceTokenId");

        // An empty stored id becomes "0", so the request always carries a value.
        if (userid.isEmpty()) {
            userid = "0";
        }

        // Built once and reused for every attempt; it is non-cancelable, so only the callbacks or
        // onDestroy close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // Both fonts load from the app's assets once per onCreate, and every styled view shares
        // them.
        custom_fontbold = Typeface.createFromAsset(getAssets(),
                "fonts/avenir-next-bold.ttf");

        custom_fontnormal = Typeface.createFromAsset(getAssets(),
                "fonts/avenir-next-regular.ttf");

        forgotpass = (TextView) findViewById(R.id.forgotpassword);
        forgotpass.setTypeface(custom_fontnormal);
        forgotpass.setOnClickListener(this);

        text1 = (TextView) findViewById(R.id.text1);
        text1.setTypeface(custom_fontbold);

        email = (EditText) findViewById(R.id.email);
        email.setTypeface(custom_fontnormal);

        password = (EditText) findViewById(R.id.password);
        password.setTypeface(custom_fontnormal);
        password.setTransformationMethod(new PasswordTransformationMethod());

        // Toggles the password between hidden ("1") and visible ("2")
        (findViewById(R.id.passwordImg)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "1" and "2" are ever assigned, so one of these two branches always runs.
                if (passwordState.equals("1")) {
                    passwordState = "2";
                    password.setTransformationMethod(null);
                    // Puts the cursor back at the end of the text after the transformation
                    // changes.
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

        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

    }

    public void clickedSubmit() {

        // Hides the soft keyboard from the focused view; this step is skipped when no view has
        // focus.
        View view = AdminSignInActivity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) AdminSignInActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        emailEt = MyCommon.getStringFromView(email);
        passwordEt = MyCommon.getStringFromView(password);

        // The email is checked before the password, so at most one message shows per tap, and the
        // request goes out only when both fields are non-empty.
        if (emailEt.equalsIgnoreCase("")) {
            if (new LanguageHelper(AdminSignInActivity.this).getSavedLanguage()
                    .equals("Arabic")) {
                show_dialog("يرجى إدخال البريد الإلكتروني");
            } else {
                show_dialog(getResources().getString(R.string.please_enter_email));
            }
        } else if (passwordEt.equalsIgnoreCase("")) {
            if (new LanguageHelper(AdminSignInActivity.this).getSavedLanguage()
                    .equals("Arabic")) {
                show_dialog("يرجى إدخال كلمة السر");
            } else {
                show_dialog(getResources().getString(R.string.please_enter_password));
            }
        } else {
            callSignInApi();
        }
    }

    public void callSignInApi() {
        // When no connection is detected, the method returns without sending a request or showing
        // a message.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // Arguments go in the order user id, session id, email, password, user type, device
            // token; the reply arrives in the callback below.
            app.bareecService.doSignin(userid, sessionid, emailEt, passwordEt,
                    "Admin", device_token, new Callback<SigninResponseBean>() {
                        @Override
                        public void failure(RetrofitError error) {
                            // A network failure removes the progress dialog and shows a message.
                            progressDialog.dismiss();
                            // Network failures get a fixed message rather than the details of the
                            // error.
                            if (new LanguageHelper(AdminSignInActivity.this).getSavedLanguage().equals("Arabic")) {
                                show_dialog("تعذر تسجيل الدخول. الرجاء المحاولة مرة أخرى");
                            } else {
                                show_dialog("Unable to sign in. Please try again.");
                            }
                        }

                        @Override
                        public void success(SigninResponseBean bean,
                                            Response response) {
                            progressDialog.dismiss();
                            // Status 0 means the credentials were rejected; every other value is
                            // treated as a successful sign-in.
                            if (bean.getStatus() == 0) {
                                if (new LanguageHelper(
                                        AdminSignInActivity.this)
                                        .getSavedLanguage().equals("Arabic")) {
                                    show_dialog("مستخدم غير صالح. الرجاء معاودة المحاولة في وقت لاحق");
                                } else {
                                    show_dialog(getResources().getString(R.string.invalid_user));
                                }
                            } else {
                                // Only the first info entry is used, so a non-zero status must
                                // come with at least one; two empty strings and "Admin" fill the
                                // remaining fields.
                                new LanguageHelper(context).putLoggedInDetails(
                                        bean.getInfo().get(0).getUserid(), bean
                                                .getInfo().get(0).getSessionid(),
                                        bean.getInfo().get(0).getUsertype(),
                                        bean.getInfo().get(0).getAvadarimgurl(),
                                        bean.getInfo().get(0).getAreaid(), bean
                                                .getInfo().get(0).getSchoolid(), "", "",
                                        "Admin");

                                Intent intent = new Intent(signInActivity, MainActivityAdminNew.class);
                                // NEW_TASK combined with CLEAR_TASK removes this screen and
                                // everything below it, so Back from the main screen does not
                                // return to sign-in.
                                intent.setFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                AdminSignInActivity.this.startActivity(intent);
                            }
                        }
                    });

        }

    }

    /**
     * Builds a new custom-layout dialog on each call; its OK button only dismisses it.
     */
    private void show_dialog(String msg) {
        LayoutInflater factory = LayoutInflater.from(signInActivity);
        final View DialogView = factory.inflate(R.layout.dialog, null);
        final android.support.v7.app.AlertDialog Dialog = new android.support.v7.app.AlertDialog.Builder(
                signInActivity).create();
        Dialog.setView(DialogView);
        TextView txt_pack_name = (TextView) DialogView
                .findViewById(R.id.txt_pack_name);

        TextView dialog_heading = (TextView) DialogView
                .findViewById(R.id.txt_dialog_name);
        // The language-specific text set just below overwrites this heading.
        dialog_heading.setText(getResources().getString(R.string.app_name));

        Button btn_ok = (Button) DialogView.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(msg);
        // LinkMovementMethod makes any links in the message clickable.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        if (new LanguageHelper(AdminSignInActivity.this).getSavedLanguage()
                .equals("Arabic")) {
            dialog_heading.setText("بريق");
            btn_ok.setText("حسنا");
        } else {
            dialog_heading.setText("Bareec");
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forgotpassword:

                // Passes userType "Admin" so the forgot-password screen receives the account type.
                Intent intForgetPass = new Intent(this, ForgotPasswordActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("userType","Admin");
                intForgetPass.putExtras(bundle);
                startActivity(intForgetPass);
                break;
            case R.id.signinButton:
                clickedSubmit();
                break;
            case R.id.linear2:
                Intent in2 = new Intent(this, StudentSignUpActivity.class);
                startActivity(in2);
                break;
            case R.id.backBtn:
                // The back button closes this screen without signing in.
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
