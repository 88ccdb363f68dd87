/*
 * Shows the "about" screen for the school leader area. When the view is created it picks a logo by
 * the saved language. If the device reports a connection, it shows a blocking progress dialog and
 * fetches the about info through the application-wide service, then renders the Arabic or English
 * HTML text into one text view. onResume sets the host activity's header by the same language
 * check, so the host must be a MainActivitySchoolLeader. onDestroy closes the progress dialog if
 * the request is still pending.
 */
package fragments.SchoolLeader;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import datamodel.AboutResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class AboutBareecFragmentFromSchoolLeader extends Fragment {

    String userid, userType, sessionid;
    Intent intent;
    View parentView;
    TextView text1;
    LinearLayout mainLinear;
    ProgressDialog progressDialog;
    Typeface custom_fontbold, custom_fontnormal;
    public ConnectionDetector conDec;
    public MyApplication app;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.activity_about_bareec, container, false);
        app = (MyApplication) getActivity().getApplicationContext();

        conDec = new ConnectionDetector(getActivity().getApplicationContext());

        // Both fonts are loaded from assets each time the view is created; only the regular one is
        // applied in this fragment.
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        // The user cannot dismiss the dialog, so only the request callbacks or onDestroy close it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        sessionid = String.valueOf(MyCommon.sessionid);
        LanguageHelper languageHelper_userid = new LanguageHelper(getActivity());
        userid = languageHelper_userid.getPreference(getActivity(), "userid");
        LanguageHelper languageHelper_userType = new LanguageHelper(getActivity());
        userType = languageHelper_userType.getPreference(getActivity(), "usertype");

        text1 = (TextView) parentView.findViewById(R.id.text1);
        text1.setTypeface(custom_fontnormal);

        ImageView aboutLogo = (ImageView) parentView.findViewById(R.id.aboutLogo);

        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String saved_language = languageHelper.getSavedLanguage();

        // The check needs the exact string "Arabic"; any other saved value, including an empty
        // one, gets the English logo.
        if (saved_language.equals("Arabic")) {
            aboutLogo.setImageResource(R.drawable.logo_ar);
        } else {
            aboutLogo.setImageResource(R.drawable.logo_eng);
        }

        // With no connection no request is made, and text1 keeps whatever text the layout gives
        // it; no message is shown.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetAbout(new Callback<AboutResponseBean>() {
                @Override
                public void success(AboutResponseBean aboutResponseBean, Response response) {
                    // The dialog is dismissed before the activity check, so it closes even when
                    // the reply arrives after the fragment has detached.
                    progressDialog.dismiss();
                    // getActivity() is null once the fragment is detached, and LanguageHelper
                    // needs an activity, so a late reply stops here.
                    if (getActivity() == null) {
                        return;
                    }
                    // The language is read again at reply time, so the text follows the setting
                    // current when the reply arrives.
                    LanguageHelper languageHelper = new LanguageHelper(getActivity());
                    String saved_language = languageHelper.getSavedLanguage();

                    if (saved_language.equals("Arabic")) {
                        // Html.fromHtml turns the server's markup into styled text, so tags in the
                        // about text show as formatting rather than raw text.
                        text1.setText(Html.fromHtml(aboutResponseBean.getInfo().getAbout_app_ar()));
                    } else {
                        text1.setText(Html.fromHtml(aboutResponseBean.getInfo().getAbout_app_en()));
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure only the dialog closes; there is no retry and no message.
                    progressDialog.dismiss();
                }
            });

        }

        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String saved_language = languageHelper.getSavedLanguage();

        // The cast needs the host activity to be a MainActivitySchoolLeader; any other host throws
        // ClassCastException.
        if (saved_language.equals("Arabic")) {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("من نحن؟", false, false, false, false, 0);
        } else {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("ABOUT BAREEC", false, false, false, false, 0);
        }
    }


    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
