/*
 * Builds the about screen. It inflates the layout, loads two bundled fonts and picks the logo by
 * saved language. When a connection is detected, it asks the shared service for the about text and
 * shows the Arabic or English version as HTML in a single text view. onCreateView starts the
 * request and the Retrofit callback fills the view later. onResume sets the host activity's header
 * in the same language, and onDestroy closes the progress dialog the request opened.
 */
package fragments.Education;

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

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.R;

import datamodel.AboutResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class AboutBareecEducationFragment extends Fragment {

    View parentView;
    public ConnectionDetector conDec;
    Typeface custom_fontbold,custom_fontnormal;
    public MyApplication app;
    ProgressDialog progressDialog;
    Intent intent;
    TextView  text1;
    LinearLayout mainLinear;
    String sessionid,userid,userType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {

        parentView = inflater.inflate(R.layout.activity_about_bareec, container, false);
        // The application object is cast to the app's own class because the service used below is
        // reached through it; a different Application class would throw ClassCastException here.
        app= (MyApplication)getActivity().getApplicationContext();
        conDec=new ConnectionDetector(getActivity().getApplicationContext());
        // Typefaces are read from the app's assets folder by relative path on every view creation.
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot back out of the wait; only the success or failure
        // callback, or onDestroy, closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        sessionid= String.valueOf(MyCommon.sessionid);
        userid=new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");
        userType=new LanguageHelper(getActivity()).getPreference(getActivity(),"usertype");

        text1=(TextView)parentView.findViewById(R.id.text1);
        text1.setTypeface(custom_fontnormal);

        final ImageView aboutLogo=(ImageView)parentView.findViewById(R.id.aboutLogo);
        // Only the exact value "Arabic" selects the Arabic logo; any other saved language shows
        // the English one.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            aboutLogo.setImageResource(R.drawable.logo_ar);
        }else{
            aboutLogo.setImageResource(R.drawable.logo_eng);
        }

        // check internet connection
        if(conDec.isConnectingToInternet()){
            // The dialog and the request only happen when a connection is detected; offline, the
            // view is returned with the text as the layout defines it.
            progressDialog.show();
            app.bareecService.doGetAbout(new Callback<AboutResponseBean>() {
                @Override
                public void success(AboutResponseBean aboutResponseBean, Response response) {
                    // Dismissed before the activity check, so the dialog closes even when the
                    // fragment has already left its activity.
                    progressDialog.dismiss();
                    // The reply can arrive after the fragment is detached; getActivity() is then
                    // null and the language lookup below needs it, so the callback stops here.
                    if (getActivity() == null) {
                        return;
                    }
                    if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                    {
                        // The server text is HTML, which Html.fromHtml turns into styled text. The
                        // language is read again at reply time, not reused from the logo check.
                        text1.setText(Html.fromHtml(aboutResponseBean.getInfo().getAbout_app_ar()));
                    }else{
                        text1.setText(Html.fromHtml(aboutResponseBean.getInfo().getAbout_app_en()));
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the text keeps its layout default and no message is shown.
                    progressDialog.dismiss();
                }

            });
        }
        return parentView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this fragment, including back navigation, so the header is set
        // again each time; the cast requires MainActivityEducation as the host.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityEducation)getActivity()).setHeaders("من نحن؟", false,false, false, false, 0);
        }else{
            ((MainActivityEducation) getActivity()).setHeaders("ABOUT BAREEC", false,false, false, false, 0);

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
