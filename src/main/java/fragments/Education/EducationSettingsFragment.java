/*
 * Shows the settings screen with two rows: the first opens the change-password fragment in the
 * activity's main container, and the second slides up an in-layout picker offering English and
 * Arabic. Done passes the picked label to AdvertisementActivity.changeLang, hides the picker and
 * restarts the host activity from its own intent, so its layouts are inflated again for the new
 * language. Cancel only hides the picker. onCreateView picks the Arabic or default layout and
 * button labels by the saved language, and onResume sets the header title.
 */
package fragments.Education;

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
import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.R;

import java.util.ArrayList;

import utils.LanguageHelper;
import utils.MyCommon;

public class EducationSettingsFragment extends Fragment implements View.OnClickListener {


    LinearLayout l1;
    LinearLayout linear2;

    Intent intent;
    ArrayList<String> languageArrList;
    LinearLayout mainLinear;

    RelativeLayout pickerLayout;
    NumberPicker sectionPicker;
    private Animation startAnim, endAnim;
    Button pickerDoneBtn, pickerCancelBtn;
    /**
     * Filled only when the language row is tapped; Done indexes it by the picker value, so Done
     * relies on that tap having happened first.
     */
    String[] languageArr;
    View parentView;
    /**
     * These are read once from MyCommon and stored preferences at view creation and are not
     * refreshed later.
     */
    String userType, sessionid, userid;
    String language;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            parentView = inflater
                    .inflate(R.layout.fragment_settings_ar, container, false);

        } else {
            parentView = inflater
                    .inflate(R.layout.fragment_settings, container, false);

        }


        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity())
                .getPreference(getActivity(), "userid");
        userType = new LanguageHelper(getActivity())
                .getPreference(getActivity(), "usertype");

        l1 = (LinearLayout) parentView.findViewById(R.id.linear1);
        l1.setOnClickListener(this);
        linear2 = (LinearLayout) parentView.findViewById(R.id.linear2);
        linear2.setOnClickListener(this);

        pickerLayout = (RelativeLayout) parentView
                .findViewById(R.id.pickerLayout);
        sectionPicker = (NumberPicker) parentView
                .findViewById(R.id.sectionPicker);

        pickerDoneBtn = (Button) parentView.findViewById(R.id.pickerDoneBtn);
        pickerCancelBtn = (Button) parentView
                .findViewById(R.id.pickerCancelBtn);
        pickerDoneBtn.setOnClickListener(this);
        pickerCancelBtn.setOnClickListener(this);

        startAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_up_dialog);
        endAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_down_dialog);

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

            pickerDoneBtn.setText("تم");
            pickerCancelBtn.setText("إلغاء");

        } else {

            pickerDoneBtn.setText("Done");
            pickerCancelBtn.setText("Cancel");

        }


        return parentView;
    }


    @Override
    public void onClick(View view) {
        Fragment fragment = null;
        switch (view.getId()) {
            case R.id.linear1:

                fragment = new FragmentChangePasswordFromEducation();


                // Replacing the main_fragment container and adding the change to the back stack
                // lets Back return to settings. commitAllowingStateLoss commits even after the
                // activity has saved its state, so the change can be lost if the activity is later
                // restored.
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.main_fragment, fragment,
                                "FragmentChangePassword")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();

                break;

            case R.id.linear2:

                // A fresh two-entry list is built on each tap: index 0 is English and index 1 is
                // the Arabic label, matching picker values 0 and 1.
                languageArrList = new ArrayList<String>();
                languageArrList.add("English");
                languageArrList.add("العربية");

                languageArr = languageArrList
                        .toArray(new String[languageArrList.size()]);
                if (languageArr != null) {
                    // NumberPicker checks its displayed values against its range, so any earlier
                    // array is cleared before the range is set; languagePickerDialog then attaches
                    // the labels.
                    sectionPicker.setDisplayedValues(null);
                    sectionPicker.setMinValue(0);
                    sectionPicker.setMaxValue(languageArr.length - 1);
                    sectionPicker.setWrapSelectorWheel(false);
                    sectionPicker
                            .setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                    languagePickerDialog();
                }
                break;

            case R.id.pickerCancelBtn:

                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);

                break;

            case R.id.pickerDoneBtn:

                // The picker value, 0 or 1, indexes the array, so the shown label itself, English
                // or the Arabic name, is handed over rather than a language code.
                language = languageArr[sectionPicker.getValue()];
                AdvertisementActivity.changeLang(language, getActivity());
                Log.v("Language", language);


                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);

                // restart the activity without animation so the new language is applied
                Intent intent = getActivity().getIntent();
                // overridePendingTransition is called both before and after finish, and the intent
                // carries FLAG_ACTIVITY_NO_ANIMATION, so the close and reopen both run without
                // transitions.
                getActivity().overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("flag", 1);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                startActivity(intent);

                break;

            default:
                break;
        }
    }

    /**
     * Slides the picker up and preselects index 0, English, every time, whatever the current
     * language is. The range is set before setDisplayedValues so the two-entry array fits it.
     */
    public void languagePickerDialog() {
        pickerLayout.startAnimation(startAnim);
        pickerLayout.setVisibility(View.VISIBLE);
        sectionPicker.setMinValue(0);
        sectionPicker.setMaxValue(languageArr.length - 1);
        sectionPicker.setValue(0);
        sectionPicker.setDisplayedValues(languageArr);
        sectionPicker.setWrapSelectorWheel(false);
        sectionPicker
                .setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

    }

    /**
     * Stores the given name unchanged, without the English-or-Arabic mapping that changeLang
     * applies.
     */
    private void saveSelectedLanguage(String language) {
        new LanguageHelper(getActivity()).changeLanguage(language);
    }


    /**
     * Maps any value equal to "English", ignoring case, to English, and every other value,
     * including the Arabic label, to Arabic, then stores the result through LanguageHelper.
     */
    public static void changeLang(String lang, Context appContext) {
        String langTemp = (lang.equalsIgnoreCase("English")) ? "English" : "Arabic";
        new LanguageHelper(appContext).changeLanguage(langTemp);
    }


    @Override
    public void onResume() {

        super.onResume();

        // The cast requires the host activity to be MainActivityEducation; only the title text
        // depends on the saved language.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

            ((MainActivityEducation) getActivity()).setHeaders("الإعدادات", false, false, false, false, 0);
        } else {

            ((MainActivityEducation) getActivity()).setHeaders("SETTINGS", false, false, false, false, 0);
        }
    }
}
