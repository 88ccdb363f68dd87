/*
 * Shows an about screen. onCreateView inflates a single layout for both languages and prepares the
 * application, connection detector, fonts, wait dialog, and the stored session, user id and user
 * type. onResume sets the header title in Arabic or English. Clicks fall through a switch that has
 * only a default case, so no click has any effect.
 */
package fragments.Education;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.R;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class ExFragment extends Fragment implements View.OnClickListener {

    public MyApplication app;
    Intent intent;
    Typeface custom_fontbold, custom_fontnormal;

    public ConnectionDetector conDec;
    ProgressDialog progressDialog;

    TextView text1;
    String userType, sessionid, userid;
    LinearLayout mainLinear;
    View parentView;
    String str = "1";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // No Arabic layout is chosen here; only the header title follows the saved language.
        parentView = inflater.inflate(R.layout.abc, container, false);

        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference( getActivity(),"userid");
        userType = new LanguageHelper(getActivity()).getPreference( getActivity(),"usertype");


        return parentView;
    }

    @Override

    public void onResume() {

        super.onResume();


        // The cast requires the host activity to be MainActivityEducation, or it throws
        // ClassCastException.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

            ((MainActivityEducation) getActivity()).setHeaders("من نحن؟", false, false, false, false, 0);

        } else {

            ((MainActivityEducation) getActivity()).setHeaders("ABOUT BAREEC", false, false, false, false, 0);
        }


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {



            default:
                break;
        }

    }

}
