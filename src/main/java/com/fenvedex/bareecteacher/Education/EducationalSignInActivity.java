/*
 * Signs an educationalist into the app. onCreate picks the Arabic or default layout from the saved
 * language, loads the stored user and device ids, and wires the form, while onClick routes taps to
 * back, submit, sign-up or password reset. Submitting runs clickedSubmit, which checks both fields
 * before callSignInApi sends the credentials with user type "Education" through the application's
 * shared service. The reply arrives in a callback that dismisses the progress dialog, then either
 * shows an error through show_dialog or stores the returned login details and opens the education
 * main screen as a fresh task. The fields emailEt and passwordEt carry the typed values from
 * validation to the request, so clickedSubmit has to run first.
 */
package com.fenvedex.bareecteacher.Education;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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

import com.fenvedex.bareecteacher.ForgotPasswordActivity;
import com.fenvedex.bareecteacher.R;

import datamodel.SigninResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class EducationalSignInActivity extends AppCompatActivity implements View.OnClickListener
{

    Button siginBtn, backBtn;
    EditText email, password;
    Context context;
    Typeface custom_fontbold, custom_fontnormal;
    /**
     * Text read from the two inputs by clickedSubmit and sent by callSignInApi; they hold the
     * values of the latest submit attempt.
     */
    String emailEt, passwordEt;
    public ConnectionDetector conDec;
    EducationalSignInActivity educationalSignInActivity;

    LinearLayout l1;
    public MyApplication app;
    /**
     * Sent with every sign-in request: userid falls back to "0", sessionid is the value kept in
     * MyCommon, and device_token is passed on as stored.
     */
    String sessionid, userid, device_token;
    ProgressDialog progressDialog;
    /**
     * Password visibility toggle, where "1" means masked and "2" means shown as plain text; only
     * the eye icon's handler changes it.
     */
    String passwordVisibilityState = "1";
    TextView text1, text2, signup, forgotpass;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LanguageHelper languageHelper=new LanguageHelper(this);
        // The saved language picks the layout, and both layouts must provide the ids looked up
        // below, or findViewById returns null and the following setTypeface calls throw.
        if(languageHelper.getSavedLanguage().equals("Arabic"))
        {
            setContentView(R.layout.activity_signin_ar);
        }
        else
        {
            setContentView(R.layout.activity_signin);
        }

        context = this;
        // Kept so the anonymous callbacks and show_dialog can reach this activity as their
        // context.
        educationalSignInActivity=this;
        app = (MyApplication) getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(educationalSignInActivity).getPreference(educationalSignInActivity, "userid");
        device_token=new LanguageHelper(educationalSignInActivity).getPreference(educationalSignInActivity,"DeviceTokenId");
        // An empty stored user id is replaced by "0" so the request still carries a value.
        if (userid.isEmpty())
            userid = "0";
        progressDialog = new ProgressDialog(EducationalSignInActivity.this);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so Back cannot close it while a request runs; only the callback or
        // onDestroy dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        custom_fontbold = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf");


        // The Arabic layout has no sign-up text
        if(languageHelper.getSavedLanguage().equals("Arabic"))
        {

        }
        else
        {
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
        password.setTransformationMethod(new PasswordTransformationMethod());

        ImageView passwordImg = (ImageView) findViewById(R.id.passwordImg);
        passwordImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state: from "1" it removes the masking to show the text and
                // moves to "2"; from "2" it restores masking and returns to "1".
                if (passwordVisibilityState.equals("1")) {
                    passwordVisibilityState = "2";
                    password.setTransformationMethod(null);
                    // Puts the cursor back at the end of the text so typing continues there after
                    // the display changes.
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

        l1 = (LinearLayout) findViewById(R.id.linear2);
        // The whole linear2 container acts as the sign-up link and is handled in onClick.
        l1.setOnClickListener(this);

        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
    }

    /**
     * Hides the keyboard if a view has focus, then reads both inputs and checks them in order: an
     * empty email stops with the email prompt, otherwise an empty password stops with the password
     * prompt, and only when both are filled is callSignInApi called. For example, an empty email
     * with a filled password shows only the email prompt.
     */
    public void clickedSubmit()
    {
        View view = this.getCurrentFocus();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        emailEt = MyCommon.getStringFromView(email);
        passwordEt = MyCommon.getStringFromView(password);
        if (emailEt.equalsIgnoreCase(""))
        {
            // Arabic text is written in directly; every other language uses the string resource.
            if(new LanguageHelper(this).getSavedLanguage().equals("Arabic"))
            {
                show_dialog("يرجى إدخال البريد الإلكتروني");
            }
            else
            {
                show_dialog(this.getResources().getString(R.string.please_enter_email));
            }
        }
        else if (passwordEt.equalsIgnoreCase(""))
        {
            if(new LanguageHelper(this).getSavedLanguage().equals("Arabic"))
            {
                show_dialog("يرجى إدخال كلمة السر");
            }
            else
            {
                show_dialog(this.getResources().getString(R.string.please_enter_password));
            }

        }
        else
        {
            callSignInApi();
        }

    }

    /**
     * Starts the request only when ConnectionDetector reports a connection; without one the method
     * returns and shows neither the progress dialog nor a message.
     */
    public void callSignInApi()
    {
        if (conDec.isConnectingToInternet())
        {
            progressDialog.show();
            Log.v("UserDetails*****","" + userid + "," + sessionid + ",Student" );
            // Arguments are the stored user id, session id, email, password, the user type
            // "Education" and the device token. The callback runs later, after this method has
            // returned.
            app.bareecService.doSignin(userid, sessionid, emailEt, passwordEt,"Education",device_token, new Callback<SigninResponseBean>()
            {
                @Override
                public void success(SigninResponseBean signinResponseBean, Response response)
                {
                    progressDialog.dismiss();
                    // Status 0 means the server rejected the login; any other status is treated as
                    // success and the first entry of the info list is read.
                    if (signinResponseBean.getStatus() == 0)
                    {
                        if(new LanguageHelper(EducationalSignInActivity.this).getSavedLanguage().equals("Arabic"))
                        {
                            show_dialog("مستخدم غير صالح. الرجاء معاودة المحاولة في وقت لاحق");
                        }
                        else
                        {
                            show_dialog(getResources().getString(R.string.invalid_user));
                        }
                    }
                    else
                    {
                        // Saves the first info entry's user id, session id, user type, avatar URL,
                        // area and school, with empty class and section values and the role label
                        // "Educationalist", before leaving this screen.
                        new LanguageHelper(context).putLoggedInDetails(signinResponseBean.getInfo().get(0).getUserid(),
                                signinResponseBean.getInfo().get(0).getSessionid(),
                                signinResponseBean.getInfo().get(0).getUsertype(),
                                signinResponseBean.getInfo().get(0).getAvadarimgurl(),
                                signinResponseBean.getInfo().get(0).getAreaid(),
                                signinResponseBean.getInfo().get(0).getSchoolid()
                                ,"","","Educationalist");

                        Log.v("UserId",signinResponseBean.getInfo().get(0).getUserid());
                        Log.v("UserType",signinResponseBean.getInfo().get(0).getUsertype());

                        Intent loginIntent = new Intent(educationalSignInActivity, MainActivityEducation.class);
                        // NEW_TASK together with CLEAR_TASK removes this sign-in screen and
                        // everything under it, so Back from the main screen does not come back
                        // here.
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(loginIntent);

                    }
                }

                @Override
                public void failure(RetrofitError error)
                {
                    // A failed request dismisses the spinner and tells the user sign-in failed.
                    progressDialog.dismiss();
                    if(new LanguageHelper(EducationalSignInActivity.this).getSavedLanguage().equals("Arabic"))
                    {
                        show_dialog("فشل تسجيل الدخول. يرجى المحاولة مرة أخرى");
                    }
                    else
                    {
                        show_dialog("Sign in failed. Please try again.");
                    }
                }
            });
        }
    }

    /**
     * Builds a one-button alert from the shared dialog layout showing message. The title set from
     * app_name is replaced right after by a fixed name chosen by language, and the button only
     * dismisses the alert.
     */
    private void show_dialog(String message)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(educationalSignInActivity);
        View promptView = layoutInflater.inflate(R.layout.dialog, null);
        final AlertDialog alertD = new AlertDialog.Builder(educationalSignInActivity).create();
        alertD.setView(promptView);
        TextView txt_package_name = (TextView) promptView.findViewById(R.id.txt_pack_name);
        TextView tv_dialog_name = (TextView) promptView.findViewById(R.id.txt_dialog_name);
        tv_dialog_name.setText(this.getResources().getString(R.string.app_name));
        Button btn_ok = (Button) promptView.findViewById(R.id.dialog_btn_okay);

        txt_package_name.setText(message);
        // LinkMovementMethod makes any links inside message tappable.
        txt_package_name.setMovementMethod(LinkMovementMethod.getInstance());

        if(new LanguageHelper(this).getSavedLanguage().equals("Arabic"))
        {
            tv_dialog_name.setText("بريق");
            btn_ok.setText("حسنا");
        }
        else
        {
            tv_dialog_name.setText("Bareec");
            btn_ok.setText("Ok");
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                alertD.dismiss();
            }
        });
        alertD.show();
    }

    @Override
    public void onClick(View v) {
        // Handles taps from the views that registered this activity as their listener: back, the
        // sign-in button, the sign-up container and forgot-password.
        switch (v.getId()) {
            case R.id.backBtn:
                // Finishing returns to whatever screen started this one.
                EducationalSignInActivity.this.finish();

                break;
            case R.id.signinButton:
                clickedSubmit();
                break;

            case R.id.linear2:
                // Sign-up opens on top, so this screen stays in the back stack.
                startActivity(new Intent(EducationalSignInActivity.this, EducationSignUpActivity.class));
                break;
            case R.id.forgotpassword:
                Intent forgotPasswordIntent = new Intent(EducationalSignInActivity.this, ForgotPasswordActivity.class);
                Bundle forgotBundle = new Bundle();
                // The extra key "userType" must match what ForgotPasswordActivity expects. This
                // screen passes "Education", the user type it sends when signing in.
                forgotBundle.putString("userType", "Education");
                forgotPasswordIntent.putExtras(forgotBundle);
                startActivity(forgotPasswordIntent);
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
