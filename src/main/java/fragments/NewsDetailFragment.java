package fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.WebViewActivity;
import com.squareup.picasso.Picasso;

import utils.LanguageHelper;
import utils.MyCommon;

public class NewsDetailFragment extends Fragment {
    View parentView;
    LinearLayout mainLinear;
    Intent intent;
    Typeface custom_fontbold;
    Typeface custom_fontnormal;
    TextView text1;
    ImageView img;
    String newsDesc, newsImg, userid;
    String sessionid, userType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated on every call, so returning from the back stack builds the view again and reads
        // the arguments again.
        parentView = inflater.inflate(R.layout.activity_news_details, container, false);
        mainLinear = (LinearLayout) parentView.findViewById(R.id.mainLinear);

        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");

        // The session id and user id are read here, but nothing else in the fragment uses them.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");

        // The text view is found through the id constant from the Google Play services R class
        // rather than the app's own R class.
        text1 = (TextView) parentView.findViewById(com.google.android.gms.R.id.text1);
        text1.setTypeface(custom_fontnormal);
        img = (ImageView) parentView.findViewById(R.id.img1);
        // Opens the web view screen with no extras. FLAG_ACTIVITY_NO_ANIMATION skips the
        // transition animation.
        mainLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        // The arguments must be set before the fragment is shown, because the bundle is read
        // without a null check. Missing keys give null strings.
        Bundle bundle = getArguments();
        newsDesc = bundle.getString("newsletterdesc");
        newsImg = bundle.getString("newsimage");
        text1.setText(newsDesc);
        // Picasso loads the image at newsImg in the background and puts it into img once it
        // arrives; the description text is already shown by then.
        Picasso.with(getActivity()).load(newsImg).into(img);
        return parentView;
    }

    /**
     * Casts to the host activity for the user type. Only the admin activity's setHeaders takes the
     * extra trailing boolean.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (userType.equals("Admin")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityAdminNew) getActivity()).setHeaders("قنوات بريق", true, false, false, false, 0, false);
            } else {
                ((MainActivityAdminNew) getActivity()).setHeaders("NEWSLETTER", true, false, false, false, 0, false);
            }
        } else if (userType.equals("Teacher")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityNew) getActivity()).setHeaders("قنوات بريق", true, false, false, false, 0);
            } else {
                ((MainActivityNew) getActivity()).setHeaders("NEWSLETTER", true, false, false, false, 0);
            }
        } else if (userType.equals("Student")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityStudentNew) getActivity()).setHeaders("قنوات بريق", true, false, false, false, 0);
            } else {
                ((MainActivityStudentNew) getActivity()).setHeaders("NEWSLETTER", true, false, false, false, 0);
            }
        }
    }
}
