/*
 * Shows an about screen: the logo is chosen by saved language, and when a connection is detected a
 * blocking progress dialog is shown while the about text is fetched from the app's service, then
 * rendered as Arabic or English HTML into text1. onResume sets the host activity's header, casting
 * to the teacher or student activity according to the stored user type. The progress dialog is
 * shared by the request callbacks and onDestroy, and whichever runs while it is showing closes it.
 */
package fragments;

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

import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;

import datamodel.AboutResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class AboutBareecFragment extends Fragment {
    View parentView;

    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;

    /**
     * userType is read from saved preferences in onCreateView, which the fragment lifecycle runs
     * before onResume, so it is set by the time onResume picks the host activity.
     */
    String sessionid, userid,userType;

    Typeface custom_fontbold, custom_fontnormal;
    LinearLayout mainLinear;

    Intent intent;
    TextView text1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.activity_about_bareec, container, false);


        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");


        // The dialog is indeterminate and not cancelable, so Back cannot close it; only the
        // request callbacks or onDestroy dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));


        sessionid = String.valueOf(MyCommon.sessionid);
        userid = (new LanguageHelper(getActivity())).getPreference(getActivity(), "userid");
        userType = (new LanguageHelper(getActivity())).getPreference(getActivity(), "usertype");

        text1 = (TextView) parentView.findViewById(R.id.text1);
        text1.setTypeface(custom_fontnormal);

        ImageView imageView = (ImageView) parentView.findViewById(R.id.aboutLogo);

        // Only the exact value "Arabic" selects the Arabic logo; any other saved language falls
        // through to the English one.
        if (new LanguageHelper((getActivity())).getSavedLanguage().equals("Arabic")) {
            imageView.setImageResource(R.drawable.logo_ar);
        }
        else{
            imageView.setImageResource(R.drawable.logo_eng);

        }

        // With no connection no request is made and no dialog shown, so text1 keeps whatever text
        // the layout gives it.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            app.bareecService.doGetAbout(new Callback<AboutResponseBean>() {


                @Override
                public void success(AboutResponseBean aboutResponseBean, Response response) {
                    // The dialog is dismissed before the activity check so it closes even when the
                    // fragment was detached before the reply arrived; the check then stops work
                    // that needs the activity.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }

                    // The language is read again at reply time, and the matching HTML field is
                    // parsed into styled text.
                    if  ((new LanguageHelper(getActivity())).getSavedLanguage().equals("Arabic")) {
                        text1.setText(Html.fromHtml(aboutResponseBean.getInfo().getAbout_app_ar()));
                    }
                    else{
                        text1.setText(Html.fromHtml(aboutResponseBean.getInfo().getAbout_app_en()));

                    }


                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed request only closes the dialog; no message is shown and the text
                    // stays as laid out.
                    progressDialog.dismiss();

                }
            });
        }

        return parentView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The header depends on both user type and language; a user type other than "Teacher" or
        // "Student" leaves the header unchanged.
        if(userType.equals("Teacher")) {
            if ((new LanguageHelper(getActivity())).getSavedLanguage().equals("Arabic")) {
                ((MainActivityNew) getActivity()).setHeaders("من نحن؟", false, false, false, false, 0);

            } else {

                ((MainActivityNew) getActivity()).setHeaders("ABOUT BAREEC", false, false, false, false, 0);
            }
        }
        else if(userType.equals("Student")){

            if ((new LanguageHelper(getActivity())).getSavedLanguage().equals("Arabic")) {
                ((MainActivityStudentNew) getActivity()).setHeaders("من نحن؟", false, false, false, false, 0);

            } else {

                ((MainActivityStudentNew) getActivity()).setHeaders("ABOUT BAREEC", false, false, false, false, 0);
            }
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
