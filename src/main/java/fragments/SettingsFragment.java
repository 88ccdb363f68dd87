/*
 * Shows a settings screen with two rows: one opens a change-password screen and the other opens a
 * sliding number-picker overlay for choosing the language. onCreateView picks an Arabic or English
 * layout from the saved language and wires every click to onClick. The language row fills
 * languageArr and calls languagePickerDialog to show the overlay. Done takes the picked label,
 * passes it on, and restarts the hosting activity so the new language is applied. onResume casts
 * the host activity by the stored user type and sets its header title.
 */
package fragments;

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
import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;

import java.util.ArrayList;

import utils.LanguageHelper;
import utils.MyCommon;

public class SettingsFragment extends Fragment implements View.OnClickListener{
    
    View parentView;
    LinearLayout mainLinear;
    String sessionid,userid,userType;
    Intent intent;
    LinearLayout linear1,linear2;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        
        // The saved language is compared against the exact string "Arabic"; any other value,
        // including a different case, falls back to the English layout.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) { parentView = inflater.inflate(R.layout.fragment_settings_ar, container, false); }
        else{ parentView = inflater.inflate(R.layout.fragment_settings, container, false); }
        
        // userType is read here once per view creation, and onResume calls equals on it, so the
        // "usertype" preference must be present before this screen is shown.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");
        
        linear1 = (LinearLayout)parentView.findViewById(R.id.linear1);
        linear1.setOnClickListener(this);
        
        linear2 = (LinearLayout)parentView.findViewById(R.id.linear2);
        linear2.setOnClickListener(this);
        // The overlay views belong to the inflated layout, so both layout variants must define
        // pickerLayout, sectionPicker and both picker buttons.
        pickerLayout = (RelativeLayout)parentView.findViewById(R.id.pickerLayout);
        sectionPicker = (NumberPicker)parentView.findViewById(R.id.sectionPicker);
        pickerDoneBtn = (Button) parentView.findViewById(R.id.pickerDoneBtn);
        pickerCancelBtn = (Button) parentView.findViewById(R.id.pickerCancelBtn);
        pickerDoneBtn.setOnClickListener(this);
        pickerCancelBtn.setOnClickListener(this);

        // The two animations are loaded once and reused each time the overlay is shown or hidden.
        startAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_dialog);
        endAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_dialog);

        // The button labels are set in code rather than read from string resources, so they follow
        // the saved language only.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            pickerDoneBtn.setText("تم");
            pickerCancelBtn.setText("إلغاء");
        }else {
            pickerDoneBtn.setText("Done");
            pickerCancelBtn.setText("Cancel");
        }
        
        return parentView;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear1:
                // Adding the transaction to the back stack makes Back return to this settings
                // screen; commitAllowingStateLoss lets the commit go ahead even after the activity
                // has saved its state.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_fragment, new FragmentChangePassword(), "FragmentChangePassword")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null).commitAllowingStateLoss();
                break;
            case R.id.linear2:
                // The list is rebuilt on every tap, and its order fixes the picker indexes: 0 is
                // English and 1 is the Arabic label.
                languageArrList = new ArrayList<>();
                languageArrList.add("English");
                languageArrList.add("العربية");

                languageArr = languageArrList.toArray(new String[languageArrList.size()]);
                if (languageArr != null) {
                    // Clearing the displayed labels before resetting the range keeps the old
                    // labels from clashing with the new bounds; languagePickerDialog then sets the
                    // same range again and attaches the labels.
                    sectionPicker.setDisplayedValues(null);
                    sectionPicker.setMinValue(0);
                    sectionPicker.setMaxValue(languageArr.length - 1);
                    sectionPicker.setWrapSelectorWheel(false);
                    sectionPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                    languagePickerDialog();
                }
                break;
            case R.id.pickerCancelBtn:
                // The slide-down animation starts on the overlay and the view is set to GONE right
                // after, so the overlay is removed from layout.
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);
                break;
            case R.id.pickerDoneBtn:
                // getValue returns the index of the picked row, so this holds the display label
                // and not a language code, e.g. index 1 gives the Arabic label rather than
                // "Arabic".
                language = languageArr[sectionPicker.getValue()];
                AdvertisementActivity.changeLang(language, getActivity());
                Log.v("Language",language);
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);

                // Restart the activity without animation so the new language is applied
                Intent intent = getActivity().getIntent();
                // overridePendingTransition(0, 0) is called both before finish and after it, and
                // the intent carries FLAG_ACTIVITY_NO_ANIMATION, so the restart shows no
                // transition.
                getActivity().overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("flag", 1);
                // The activity's own launch intent is reused, so the restarted activity gets its
                // original extras plus "flag" = 1.
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                startActivity(intent);
                break;
        }
    }

    /**
     * These fields are declared after the methods but are filled in onCreateView and onClick
     * before any other method reads them.
     */
    private Animation startAnim, endAnim;
    NumberPicker sectionPicker;
    String[] languageArr;
    ArrayList<String> languageArrList;
    Button pickerDoneBtn, pickerCancelBtn;
    RelativeLayout pickerLayout;
    String language;
    /**
     * Each time the overlay opens, the picker resets to index 0 (English) and shows the labels
     * from languageArr, with wrapping off and keyboard entry blocked.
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

    private void saveSelectedLanguage(String selectedLanguage) {
        new LanguageHelper(getActivity()).changeLanguage(selectedLanguage);
    }

    /**
     * Anything other than "English", ignoring case, maps to "Arabic": "english" gives "English",
     * while the Arabic label or an unknown string gives "Arabic".
     */
    public static void changeLang(String language, Context context) {
        String selectedLanguage = "";
        if (language.equalsIgnoreCase("English"))
            selectedLanguage = "English";
        else
            selectedLanguage = "Arabic";

        new LanguageHelper(context).changeLanguage(selectedLanguage);
    }

    
    @Override
    public void onResume() {
        super.onResume();
        // The host activity is cast to the class that matches the user type, so that type must
        // agree with the activity hosting this fragment; any other user type leaves the header
        // unchanged.
        if (userType.equals("Admin")){
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityAdminNew) getActivity()).setHeaders("الإعدادات", false, false, false, false, 0, false);
            }else{
                ((MainActivityAdminNew) getActivity()).setHeaders("SETTINGS", false, false, false, false, 0, false);
            }
        }
        else if (userType.equals("Teacher")){
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityNew) getActivity()).setHeaders("الإعدادات", false, false, false, false, 0);
            }else{
                ((MainActivityNew) getActivity()).setHeaders("SETTINGS", false, false, false, false, 0);
            }
        }
        else if (userType.equals("Student")){
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityStudentNew) getActivity()).setHeaders("الإعدادات", false, false, false, false, 0);
            }else{
                ((MainActivityStudentNew) getActivity()).setHeaders("SETTINGS", false, false, false, false, 0);
            }
        }
        
        
    }
}
