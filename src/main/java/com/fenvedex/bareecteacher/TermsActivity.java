/*
 * Loads the terms and conditions once in onCreate through bareecService and shows them as HTML in
 * a single TextView, in Arabic when that language is saved and in English for any other value. A
 * non-cancelable progress dialog covers the request; both callbacks dismiss it, and onDestroy
 * dismisses it if the activity closes first. A failed request shows a localized toast, and with no
 * connection nothing is requested and the text stays empty.
 */
package com.fenvedex.bareecteacher;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import datamodel.TermsandConditionsResponseBean;

import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;

/**
 * Shows the terms and conditions from the server, in Arabic when that language is saved and in
 * English otherwise.
 */
public class TermsActivity extends AppCompatActivity {

    public ConnectionDetector conDec;
    public MyApplication app;
    ProgressDialog progressDialog;
    TextView termsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        app = (MyApplication) this.getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // Cancelable is false, so only a callback or onDestroy can close the dialog.
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        termsText = (TextView) findViewById(R.id.txtTerms);
        termsText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf"));

        // Offline, the dialog never opens and the terms text stays empty, with no message shown.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetTermsandConditions(new retrofit.Callback<TermsandConditionsResponseBean>() {
                @Override
                public void success(TermsandConditionsResponseBean responseBean, Response response) {
                    progressDialog.dismiss();
                    // Html.fromHtml turns the server's markup into styled text, so tags appear as
                    // formatting and not as raw text.
                    if (new LanguageHelper(TermsActivity.this).getSavedLanguage().equals("Arabic"))
                        termsText.setText(Html.fromHtml(responseBean.getInfo().getTerms_conditions_ar()));
                    else
                        termsText.setText(Html.fromHtml(responseBean.getInfo().getTerms_conditions_en()));
                }

                @Override
                public void failure(RetrofitError error) {
                    // Dismissed before the toast is shown, so the message is not covered by the
                    // progress dialog.
                    progressDialog.dismiss();
                    if (new LanguageHelper(TermsActivity.this).getSavedLanguage().equals("Arabic")) {
                        Toast.makeText(TermsActivity.this, "تعذر تحميل الشروط والأحكام. يرجى المحاولة مرة أخرى.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(TermsActivity.this, "Could not load the terms and conditions. Please try again.", Toast.LENGTH_LONG).show();
                    }
                }
            });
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
