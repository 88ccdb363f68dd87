/*
 * Handles a password-reset request. It forces English resources, picks the Arabic or English
 * layout from the saved language, and takes userType from the launching Intent. Submit rejects an
 * empty email with a dialog that stays open; otherwise it calls doGetPassword on the app's shared
 * Retrofit service with userid, sessionid, the email and userType. On success the server message
 * appears in a dialog whose OK button closes the screen. progressDialog is shared by
 * callGetPasswordApi, its callback and onDestroy.
 */
package com.fenvedex.bareecteacher;

import android.app.ProgressDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import datamodel.ForgotPasswordResponseBean;

import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    public ConnectionDetector conDec;
    ForgotPasswordActivity forgotPasswordActivity;
    EditText email, password;
    Button submitBtn,backBtn;
    ProgressDialog progressDialog;
    Typeface custom_fontbold, custom_fontnormal;
    Intent intent;
    public MyApplication app;
    LinearLayout linearLayout;

    String sessionid, userid, userType;

    String emailEt,passwordEt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        Locale newLocale = new Locale("en");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(newLocale);

            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            conf.setLocales(localeList);

            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(newLocale);
            res.updateConfiguration(conf, res.getDisplayMetrics());

        } else {
            conf.locale = newLocale;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }


        // The layout is picked once at creation. Both layouts must provide the ids email,
        // submitButton and backBtn looked up below.
        if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")){
            setContentView(R.layout.fragment_forgotpass_ar);
        }else{
            setContentView(R.layout.fragment_forgotpass);
        }

        forgotPasswordActivity = this;

        // getExtras() returns null when the Intent has no extras, so the caller must supply
        // "userType" or this line throws.
        userType = getIntent().getExtras().getString("userType");

        app = (MyApplication) this.getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());

        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(forgotPasswordActivity).getPreference(forgotPasswordActivity, "userid");

        // A user with no stored id is sent to the server as "0".
        if (userid.isEmpty())
            userid = "0";

        // A single spinner dialog is reused for every request; it cannot be cancelled by the user.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(
                R.string.please_wait));

        custom_fontbold = Typeface.createFromAsset(getAssets(),
                "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(),
                "fonts/avenir-next-regular.ttf");

        email = (EditText) findViewById(R.id.email);
        email.setTypeface(custom_fontnormal);

        submitBtn = (Button) findViewById(R.id.submitButton);
        submitBtn.setTypeface(custom_fontbold);
        submitBtn.setOnClickListener(this);

        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
    }

    public void clickedSubmit() {
        emailEt = MyCommon.getStringFromView(email);

        // Only an empty string is rejected here; the email format is not checked before the
        // request.
        if (emailEt.equalsIgnoreCase("")) {
            if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
                show_dialog("يرجى إدخال البريد الإلكتروني");
            } else {
                show_dialog("Please Enter Email");
            }
        } else {
            callGetPasswordApi();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.submitButton:

                clickedSubmit();
                break;
            case R.id.backBtn:

                finish();
                break;

            default:
                break;
        }
    }

    public void callGetPasswordApi() {
        // When offline, the method returns without showing any message.
        if (conDec.isConnectingToInternet() == true) {
            progressDialog.show();

            // Retrofit 1 delivers these callbacks on the Android main thread, so they can touch
            // dialogs directly.
            retrofit.Callback<ForgotPasswordResponseBean> callback = new retrofit.Callback<ForgotPasswordResponseBean>() {

                @Override
                public void success(
                        ForgotPasswordResponseBean forgotPasswordResponseBean,
                        Response response) {

                    progressDialog.dismiss();
                    show_dialog(forgotPasswordResponseBean.getMsg(),true);
                }

                @Override
                public void failure(RetrofitError error) {

                    // A failed request only removes the spinner; the user stays on the form with
                    // no message.
                    progressDialog.dismiss();
                }
            };

            // emailEt was captured in clickedSubmit, just before this call.
            app.bareecService.doGetPassword(userid, sessionid, emailEt, userType, callback);

        }

    }

    /**
     * Inflates the shared dialog layout, titles it with app_name and shows msg. LinkMovementMethod
     * lets any link spans in the text respond to taps. OK only closes the dialog.
     */
    private void show_dialog(String msg) {
        LayoutInflater layoutInflater = LayoutInflater.from(forgotPasswordActivity);
        View dialogView = layoutInflater.inflate(R.layout.dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(forgotPasswordActivity).create();

        alertDialog.setView(dialogView);

        TextView txt_pack_name = (TextView) dialogView.findViewById(R.id.txt_pack_name);

        TextView txt_dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));

        Button dialog_btn_okay = (Button) dialogView.findViewById(R.id.dialog_btn_okay);

        txt_pack_name.setText(msg);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Same dialog as above, but OK also finishes the activity; the boolean only selects this
     * overload.
     */
    private void show_dialog(String msg, boolean isSucess) {
        LayoutInflater layoutInflater = LayoutInflater.from(forgotPasswordActivity);
        View dialogView = layoutInflater.inflate(R.layout.dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(forgotPasswordActivity).create();

        alertDialog.setView(dialogView);

        TextView txt_pack_name = (TextView) dialogView.findViewById(R.id.txt_pack_name);

        TextView txt_dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));

        Button dialog_btn_okay = (Button) dialogView.findViewById(R.id.dialog_btn_okay);

        txt_pack_name.setText(msg);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });

        alertDialog.show();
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
