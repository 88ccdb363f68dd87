/*
 * Shows a settings screen for the school-leader flow with two rows. One row opens the
 * password-change screen. The other slides up a hidden picker panel that lists English and Arabic.
 * The layout and picker button labels follow the language saved through LanguageHelper, read when
 * the view is created. Done stores the choice through AdvertisementActivity.changeLang and
 * relaunches the host activity from its own intent, while Cancel only slides the panel away.
 * languageArr is filled only when the language row is tapped, and the Done handler reads from it.
 */
package fragments.SchoolLeader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.fenvedex.bareecteacher.AdvertisementActivity;
import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import java.util.ArrayList;

import utils.LanguageHelper;
import utils.MyCommon;

public class SettingsFragmentFromSchoolLeader extends Fragment implements View.OnClickListener{

    /**
     * Slide-up and slide-down animations for the picker panel, loaded once per view creation and
     * reused on every show and hide.
     */
    private Animation startAnim;
    private Animation endAnim;
    /**
     * Panel holding the picker and its two buttons; it is shown by languagePickerDialog and hidden
     * again by either button.
     */
    RelativeLayout pickerLayout;
    NumberPicker sectionPicker;
    Button pickerCancelBtn, pickerDoneBtn;
    String userid = "", userType = "",sessionid="";
    LinearLayout l1, linear2;
    LinearLayout mainLinear;
    Intent intent;
    View parentView;
    ArrayList<String> languageArrList;
    /**
     * Array form of languageArrList whose positions match picker values, so picker value N selects
     * languageArr[N].
     */
    String[] languageArr;
    String language;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the exact saved value "Arabic" selects the Arabic layout; any other value falls
        // back to the default layout.
        String lang = new LanguageHelper(getActivity()).getSavedLanguage();
        if(lang.equals("Arabic"))
        parentView = inflater.inflate(R.layout.fragment_settings_ar, container, false);
        else
            parentView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Copies the shared static session id as text when the view is built, so later changes to
        // MyCommon.sessionid are not reflected here.
        sessionid = String.valueOf(MyCommon.sessionid);

        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        userType =  new LanguageHelper(getActivity()).getPreference(getActivity(),"usertype");
        l1=(LinearLayout)parentView.findViewById(R.id.linear1);
        l1.setOnClickListener(this);
        linear2=(LinearLayout)parentView.findViewById(R.id.linear2);
        linear2.setOnClickListener(this);

        pickerLayout = (RelativeLayout) parentView.findViewById(R.id.pickerLayout);
        sectionPicker = (NumberPicker) parentView.findViewById(R.id.sectionPicker);
        pickerDoneBtn = (Button) parentView.findViewById(R.id.pickerDoneBtn);
        pickerCancelBtn = (Button) parentView.findViewById(R.id.pickerCancelBtn);
        pickerDoneBtn.setOnClickListener(this);
        pickerCancelBtn.setOnClickListener(this);
        startAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_dialog);
        endAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_dialog);
        // The panel buttons are labelled in code rather than from resources, with Arabic labels
        // when the saved language is "Arabic" and English ones otherwise.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            pickerDoneBtn.setText("تم");
            pickerCancelBtn.setText("إلغاء");
        }
        else {
            pickerDoneBtn.setText("Done");
            pickerCancelBtn.setText("Cancel");
        }

        return parentView;
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.linear1:

                // Swaps this screen out of main_fragment for the password screen and adds it to
                // the back stack so Back returns here; commitAllowingStateLoss lets the commit go
                // through even after the activity has saved its state.
                getActivity().getSupportFragmentManager()
                .beginTransaction().
                        replace(R.id.main_fragment, new FragmentChangePasswordFromSchoolLeader(), "FragmentChangePassword").
                        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).
                        commitAllowingStateLoss();
                break;

            case R.id.linear2:

                // The order here fixes the picker indices: 0 is "English" and 1 is the
                // Arabic-script name.
                languageArrList = new ArrayList<>();
                languageArrList.add("English");
                languageArrList.add("العربية");

                languageArr = languageArrList.toArray(new String[languageArrList.size()]);

                if (languageArr != null) {
                    // Labels are cleared before the range is reset so the new bounds are not
                    // checked against a previously set label array.
                    sectionPicker.setDisplayedValues(null);
                    sectionPicker.setMinValue(0);
                    sectionPicker.setMaxValue(languageArr.length - 1);
                    sectionPicker.setWrapSelectorWheel(false);
                    sectionPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                    languagePickerDialog();
                }
                break;

            case R.id.pickerDoneBtn:
                // The picker value indexes languageArr, for example value 1 passes the
                // Arabic-script label to changeLang.
                language = languageArr[sectionPicker.getValue()];
                AdvertisementActivity.changeLang(language, getActivity());
                Log.v("Language",language);
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);

                // The activity restarts from its current intent with extra "flag" = 1, and
                // transitions are suppressed on both the finish and the start so the relaunch
                // shows no animation.
                Intent intent = getActivity().getIntent();
                getActivity().overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("flag", 1);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                startActivity(intent);


                break;
            case R.id.pickerCancelBtn:
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Slides the panel in and resets the picker to index 0, so English is preselected on every
     * opening; the range is set before the labels so the array covers min..max.
     */
    public void languagePickerDialog() {

        pickerLayout.startAnimation(startAnim);
        pickerLayout.setVisibility(View.VISIBLE);

        sectionPicker.setMinValue(0);
        sectionPicker.setMaxValue(languageArr.length - 1);
        sectionPicker.setValue(0);
        sectionPicker.setDisplayedValues(languageArr);
        sectionPicker.setWrapSelectorWheel(false);
        sectionPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }


    /**
     * Passes the label unchanged to LanguageHelper, unlike changeLang, which maps it first.
     */
    private void saveSelectedLanguage(String lang) {
        new LanguageHelper(getActivity()).changeLanguage(lang);

    }

    /**
     * Anything other than "English" (case-insensitive) maps to "Arabic", so the Arabic-script
     * label, or any unexpected text, becomes "Arabic".
     */
    public static void changeLang(String lang, Context context) {
        String languageToLoad;
        if (lang.equalsIgnoreCase("English"))
            languageToLoad = "English";
        else
            languageToLoad = "Arabic";

        new LanguageHelper(context).changeLanguage(languageToLoad);
    }


    /**
     * Refreshes the host header each time the screen resumes, in the saved language; the cast
     * requires the host to be MainActivitySchoolLeader and throws ClassCastException otherwise.
     */
    @Override
    public void onResume() {
        super.onResume();
        String lang=new LanguageHelper(getActivity()).getSavedLanguage();
        if(lang.equals("Arabic")) {

            ((MainActivitySchoolLeader) getActivity()).setHeaders("الإعدادات", false, false, false, false, 0);
        }
        else {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("SETTINGS", false, false, false, false, 0);
        }
    }
}
