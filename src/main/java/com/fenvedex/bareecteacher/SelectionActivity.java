/*
 * Start screen where the user picks a role before signing in. onCreate forces English resources
 * and loads two fonts. It binds five buttons that all report to this activity's onClick, then sets
 * the logo and every label in Arabic or English according to the language LanguageHelper has
 * saved. onClick maps the tapped button's id to one of five sign-in screens and starts it. This
 * screen is not finished, so Back returns to it.
 */
package com.fenvedex.bareecteacher;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.Education.EducationalSignInActivity;
import com.fenvedex.bareecteacher.SchoolLeader.SchoolLeaderSignInActivity;

import java.util.Locale;

import utils.LanguageHelper;

/**
 * Implementing the listener lets one onClick serve every button, told apart by view id.
 */
public class SelectionActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView selectionLogo;
    Button adminBtn, teacherBtn, studentBtn, educationalBtn, schoolLeaderBtn;
    LinearLayout l1;
    TextView text3, selectText;
    Typeface custom_fontbold, custom_fontnormal;

    /**
     * Reused for each launch, so it only holds the intent of the most recent tap.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resources are forced to English, so the visible language comes from the labels set in
        // code below and not from the device locale.
        Resources res = getResources(); // Change locale settings in the app.
        Configuration conf = res.getConfiguration();
        Locale newLocale = new Locale("en");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(newLocale);
            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            conf.setLocales(localeList);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(newLocale);
                res.updateConfiguration(conf, res.getDisplayMetrics());
            }
            else {
                conf.locale = newLocale;
                res.updateConfiguration(conf, res.getDisplayMetrics());
            }
        }

        setContentView(R.layout.activity_select_option);

        // Font Settings
        custom_fontbold = Typeface.createFromAsset(
                getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(
                getAssets(), "fonts/avenir-next-regular.ttf");

        // Inflate Widgets

        selectText= (TextView) findViewById(R.id.text3);
        // selectText is bound to the view with id text3 and carries the heading in the bold face.
        selectText.setTypeface(custom_fontbold);

        adminBtn = (Button) findViewById(R.id.adminBtn);
        adminBtn.setTypeface(custom_fontnormal);
        // Each button sends its clicks to onClick below; a new button needs both this call and a
        // matching case there.
        adminBtn.setOnClickListener(this);

        teacherBtn = (Button) findViewById(R.id.teacherBtn);
        teacherBtn.setTypeface(custom_fontnormal);
        teacherBtn.setOnClickListener(this);

        studentBtn = (Button) findViewById(R.id.studentBtn);
        studentBtn.setTypeface(custom_fontnormal);
        studentBtn.setOnClickListener(this);

        educationalBtn = (Button) findViewById(R.id.educationalBtn);
        educationalBtn.setTypeface(custom_fontnormal);
        educationalBtn.setOnClickListener(this);

        schoolLeaderBtn= (Button) findViewById(R.id.schoolLeaderBtn);
        schoolLeaderBtn.setTypeface(custom_fontnormal);
        schoolLeaderBtn.setOnClickListener(this);

        selectionLogo = (ImageView) findViewById(R.id.selectionLogo);


        // Check Selected Language and Change Accordingly

        LanguageHelper lang = new LanguageHelper(this);
        // getSavedLanguage must return non-null, because equals is called on its result.
        String selectedLanguage = lang.getSavedLanguage();
        // Only the exact value "Arabic" switches to Arabic; any other value gives the English logo
        // and labels, which replace whatever text the layout set.
        if (selectedLanguage.equals("Arabic")) {

            selectionLogo.setImageResource(R.drawable.logo_ar);

            selectText.setText("حدد الخيار");

            adminBtn.setText("مشرف");
            teacherBtn.setText("معلم");
            studentBtn.setText("طالب");
            educationalBtn.setText("تربوي");
            schoolLeaderBtn.setText("قائد فريق المدرسة");

        } else {

            selectionLogo.setImageResource(R.drawable.logo_eng);

            selectText.setText("SELECT THE OPTION");

            adminBtn.setText("Admin");
            teacherBtn.setText("Teacher");
            studentBtn.setText("Student");
            educationalBtn.setText("Educationalist");
            schoolLeaderBtn.setText("School Team Leader");

        }
    }

    @Override
    public void onClick(View view) {
        // Every case opens its screen without finishing this one, so pressing Back from a sign-in
        // screen comes back to the role choice.
        switch (view.getId()) {

            case R.id.adminBtn:
                intent= new Intent(this, AdminSignInActivity.class);
                startActivity(intent);
                break;

            case R.id.teacherBtn:
                intent= new Intent(this, SignInActivity.class);
                startActivity(intent);
                break;

            case R.id.studentBtn:
                intent = new Intent(this, StudentSignInActivity.class);
                startActivity(intent);
                break;

            case R.id.educationalBtn:
                intent = new Intent(this, EducationalSignInActivity.class);
                startActivity(intent);
                break;

            case R.id.schoolLeaderBtn:
                intent = new Intent(this, SchoolLeaderSignInActivity.class);
                startActivity(intent);
                break;

            default:
                // Clicks from any other view are ignored.
                break;
        }
    }
}
