/*
 * Signs in a school team leader. onCreate picks the Arabic or default admin layout from the saved
 * language, loads the stored user and device ids, and wires the form, while onClick routes taps to
 * back, submit or password reset. clickedSubmit checks that both fields are filled, then
 * callSignInApi sends the credentials as user type "Teacher" through the application's shared
 * service. The callback dismisses the progress dialog and accepts the login only when the status
 * is non-zero and the first info entry's IsSchoolLeader value is "1". It then saves the login
 * details and a leader flag and opens the leader main screen as a fresh task; every other outcome
 * shows a message through show_dialog.
 */
package com.fenvedex.bareecteacher.SchoolLeader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class SchoolLeaderSignInActivity extends AppCompatActivity implements View.OnClickListener
{
    Button siginBtn, backBtn;
    EditText email, password;
    Context context;
    Typeface custom_fontbold, custom_fontnormal;
    /**
     * Set by clickedSubmit from the inputs and read by callSignInApi, so they reflect the most
     * recent submit.
     */
    String emailEt, passwordEt;
    public ConnectionDetector conDec;
    SchoolLeaderSignInActivity schoolLeaderInActivity;
    LinearLayout l1;
    public MyApplication app;
    /**
     * Request values: userid falls back to "0", sessionid comes from MyCommon, and device_token is
     * sent as stored.
     */
    String sessionid, userid, device_token;
    ProgressDialog progressDialog;
    /**
     * "1" means the password is masked and "2" means it is visible; only the eye icon's handler
     * switches it.
     */
    String passwordVisibilityState = "1";
    TextView text1, signup, forgotpass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both admin layouts must contain every id looked up below, since a missing view makes
        // findViewById return null and the next call throw.
        if(new LanguageHelper(this).getSavedLanguage().equals("Arabic"))
        {
            setContentView(R.layout.admin_activity_signin_ar);
        }
        else
        {
            setContentView(R.layout.admin_activity_signin);
        }


        context = this;
        // Kept for the anonymous callbacks and show_dialog, which need this activity as a context.
        schoolLeaderInActivity = this;
        app = (MyApplication) getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(schoolLeaderInActivity).getPreference(schoolLeaderInActivity, "userid");
        device_token = new LanguageHelper(schoolLeaderInActivity).getPreference(schoolLeaderInActivity, "DeviceTokenId");
        // An empty stored user id is sent as "0".
        if (userid.isEmpty())
            userid = "0";
        progressDialog = new ProgressDialog(SchoolLeaderSignInActivity.this);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot close it during a request; the callback and onDestroy
        // are what dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(this.getResources().getString(R.string.please_wait));
        custom_fontbold = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf");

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

        ImageView passwordImg = (ImageView) findViewById(R.id.passwordImg);
        passwordImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a masked password ("1") becomes readable and the state becomes "2";
                // tapping again masks it and sets "1".
                if (passwordVisibilityState.equals("1")) {
                    passwordVisibilityState = "2";
                    password.setTransformationMethod(null);
                    // Puts the cursor back at the end of the text after the display mode changes.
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

        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
    }

    /**
     * Hides the keyboard when a view has focus, then validates in order: an empty email stops with
     * the email prompt, otherwise an empty password stops with the password prompt; only with both
     * filled does it call callSignInApi.
     */
    public void clickedSubmit()
    {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        emailEt = MyCommon.getStringFromView(email);
        passwordEt = MyCommon.getStringFromView(password);
        if (emailEt.equalsIgnoreCase("")) {
            // Arabic prompts are fixed text, while other languages come from string resources.
            if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
                show_dialog("يرجى إدخال البريد الإلكتروني");
            } else {
                show_dialog(this.getResources().getString(R.string.please_enter_email));
            }
        } else if (passwordEt.equalsIgnoreCase("")) {
            if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
                show_dialog("يرجى إدخال كلمة السر");
            } else {
                show_dialog(this.getResources().getString(R.string.please_enter_password));
            }
        } else {
            callSignInApi();
        }
    }

    /**
     * Sends the request only if ConnectionDetector reports a connection; without one, nothing is
     * shown and no request is made.
     */
    public void callSignInApi()
    {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // The user type sent here is "Teacher", and the forgot-password extra in onClick uses
            // the same value. The callback fires after this method returns.
            app.bareecService.doSignin(userid, sessionid, emailEt, passwordEt,"Teacher",device_token, new Callback<SigninResponseBean>() {
                @Override
                public void success(SigninResponseBean signinResponseBean, Response response)
                {
                    progressDialog.dismiss();
                    // Status 0 means the credentials were rejected; any non-zero status goes on to
                    // the leader check using the first info entry.
                    if (signinResponseBean.getStatus() == 0)
                    {
                        if(new LanguageHelper(SchoolLeaderSignInActivity.this).getSavedLanguage().equals("Arabic"))
                        {
                            show_dialog("مستخدم غير صالح. الرجاء معاودة المحاولة في وقت لاحق");
                        }
                        else
                        {
                            show_dialog(getResources().getString(R.string.invalid_user));
                        }

                    } else
                    {
                        // A successful login still counts as invalid unless the first entry's
                        // IsSchoolLeader is exactly "1"; for example, "0" leads to the same
                        // invalid-user message as status 0.
                        if(signinResponseBean.getInfo().get(0).getIsSchoolLeader().equals("1"))
                        {
                            LanguageHelper mLanLanguageHelper=new LanguageHelper(context);
                            // Stores the ids, user type, avatar URL, area and school with the
                            // class and section taken from the first class-grade entry, under the
                            // role label "School Team Leader".
                            mLanLanguageHelper.putLoggedInDetails(signinResponseBean.getInfo().get(0).getUserid(),
                                    signinResponseBean.getInfo().get(0).getSessionid(),
                                    signinResponseBean.getInfo().get(0).getUsertype(),
                                    signinResponseBean.getInfo().get(0).getAvadarimgurl(),
                                    signinResponseBean.getInfo().get(0).getAreaid(),
                                    signinResponseBean.getInfo().get(0).getSchoolid(),
                                    signinResponseBean.getInfo().get(0).getClassgradearray().get(0).getClass_id(),
                                    signinResponseBean.getInfo().get(0).getClassgradearray().get(0).getSection_id(),
                                    "School Team Leader");

                            Log.v("IsTeacher*********",signinResponseBean.getInfo().get(0).getIsSchoolLeader()+"");

                            // Records the leader flag in the "Bareec" preferences. commit writes
                            // synchronously, so the value is saved before the main screen starts.
                            SharedPreferences.Editor editor = getSharedPreferences("Bareec", Context.MODE_PRIVATE).edit();
                            editor.putString("IsSchoolLeader", "1");
                            editor.commit();

                            Intent loginIntent = new Intent(SchoolLeaderSignInActivity.this, MainActivitySchoolLeader.class);
                            // NEW_TASK with CLEAR_TASK clears this screen and the ones below it,
                            // so Back from the leader screen does not return to sign-in.
                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(loginIntent);


                        }
                        else
                        {
                            if(new LanguageHelper(SchoolLeaderSignInActivity.this).getSavedLanguage().equals("Arabic"))
                            {
                                show_dialog("مستخدم غير صالح. الرجاء معاودة المحاولة في وقت لاحق");
                            }
                            else
                            {
                                show_dialog(getResources().getString(R.string.invalid_user));
                            }

                        }

                    }
                }

                @Override
                public void failure(RetrofitError error)
                {
                    // A failed request dismisses the spinner and tells the user sign-in failed.
                    progressDialog.dismiss();
                    if(new LanguageHelper(SchoolLeaderSignInActivity.this).getSavedLanguage().equals("Arabic"))
                    {
                        show_dialog("تعذر تسجيل الدخول. الرجاء المحاولة مرة أخرى");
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
     * Inflates the shared dialog layout into a one-button alert that shows message. The app_name
     * title is overwritten at once by a fixed name chosen by language, and the button only
     * dismisses the alert.
     */
    private void show_dialog(String message)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(schoolLeaderInActivity);
        View promptView = layoutInflater.inflate(R.layout.dialog, null);
        final AlertDialog alertD = new AlertDialog.Builder(schoolLeaderInActivity).create();
        alertD.setView(promptView);
        TextView txt_package_name = (TextView) promptView.findViewById(R.id.txt_pack_name);
        TextView tv_dialog_name = (TextView) promptView.findViewById(R.id.txt_dialog_name);
        tv_dialog_name.setText(this.getResources().getString(R.string.app_name));
        Button btn_ok = (Button) promptView.findViewById(R.id.dialog_btn_okay);

        txt_package_name.setText(message);
        // Makes any links in the message tappable.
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
            public void onClick(View v) {
                alertD.dismiss();
            }
        });
        alertD.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps from back, the sign-in button and forgot-password; this screen registers
        // no sign-up link.
        switch (v.getId()) {
            case R.id.backBtn:
                // Finishing returns to the screen that opened this one.
                SchoolLeaderSignInActivity.this.finish();

                break;

            case R.id.signinButton:
                clickedSubmit();
                break;

            case R.id.forgotpassword:
                Intent forgotPasswordIntent = new Intent(SchoolLeaderSignInActivity.this, ForgotPasswordActivity.class);
                Bundle forgotBundle = new Bundle();
                // The extra key "userType" must match what ForgotPasswordActivity expects. This
                // screen passes "Teacher", the user type it sends when signing in.
                forgotBundle.putString("userType", "Teacher");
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
