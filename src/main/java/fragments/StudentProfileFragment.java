/*
 * Shows a read-only profile for one student, taken from a parcelable bean passed in the fragment's
 * arguments under "studentProfile". onCreateView inflates an Arabic or English layout and loads
 * the avatar twice, once circle-cropped and once plain. It fills name, school, class and location
 * texts from the bean's Arabic or English fields and turns the score into a row of at most five
 * reward icons. onResume casts the host activity by the stored user type and sets the header to a
 * profile title.
 */
package fragments;

import android.app.ProgressDialog;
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
import com.squareup.picasso.Picasso;

import datamodel.StudentsBySchoolIdBean;

import java.util.ArrayList;

import utils.CircleTransform;
import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class StudentProfileFragment extends Fragment {

    View parentView;
    LinearLayout mainLinear;
    TextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10,text11,phone,governorate,area,school,section,grade;
    String sessionid,userid,userType;
    ImageView avatar,circleAvatar,image1,image3,image4,image5;
    Intent intent;
    StudentsBySchoolIdBean studentsBySchoolIdBean;
    Typeface custom_fontbold,custom_fontnormal;
    LinearLayout imageLinearLayout;
    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) { parentView = inflater.inflate(R.layout.fragment_student_profile_ar, container, false); }
        else{ parentView = inflater.inflate(R.layout.fragment_student_profile, container, false); }

        // getArguments must be non-null and carry the bean, because every later line reads from it
        // without a check.
        studentsBySchoolIdBean= getArguments().getParcelable("studentProfile");

        getActivity().getIntent();

        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");
        // The progress dialog is indeterminate and cannot be cancelled with Back; it is only
        // configured here.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");

        imageLinearLayout = (LinearLayout) parentView.findViewById(R.id.imageLinearLayout);

        avatar = (ImageView) parentView.findViewById(R.id.imageView);
        circleAvatar = (ImageView) parentView.findViewById(R.id.imageView1);

        // An empty image URL loads the local placeholder; the URL must not be null, because equals
        // is called on it directly.
        if (studentsBySchoolIdBean.getAvadarimgurl().equals("")){
            Picasso.with(getActivity()).load(R.drawable.cimage).transform(new CircleTransform()).into(circleAvatar);
        }else{
            Picasso.with(getActivity()).load(studentsBySchoolIdBean.getAvadarimgurl()).transform(new CircleTransform()).into(circleAvatar);
        }
        
        // The large avatar uses the same URL without the circle crop, and the placeholder is set
        // directly instead of going through Picasso.
        if (studentsBySchoolIdBean.getAvadarimgurl().equals("")){
            avatar.setImageResource(R.drawable.cimage);
        }else{
            Picasso.with(getActivity()).load(studentsBySchoolIdBean.getAvadarimgurl()).into(avatar);
        }
        
        text1 = (TextView) parentView.findViewById(R.id.text1);
        text1.setTypeface(custom_fontbold);
        text1.setText(studentsBySchoolIdBean.getUfirstname()+" "+studentsBySchoolIdBean.getUlastname());

        text2 = (TextView) parentView.findViewById(R.id.text2);
        text2.setTypeface(custom_fontnormal);
        // School, governorate and area beans each hold an Arabic and an English name, chosen by
        // the saved language.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            text2.setText(studentsBySchoolIdBean.getSchoolname().getAr());
        }else{
            text2.setText(studentsBySchoolIdBean.getSchoolname().getEn());
        }
        

        text3 = (TextView) parentView.findViewById(R.id.text3);
        text3.setTypeface(custom_fontnormal);
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            // Class and section names are joined with one space, e.g. a class name and a section
            // "A" become that name followed by " A".
            text3.setText(studentsBySchoolIdBean.getClass_name_ar() + " " + studentsBySchoolIdBean.getSection_name_ar());
        }
        else{
            text3.setText(studentsBySchoolIdBean.getClass_name()+" "+studentsBySchoolIdBean.getSection_name());            
        }
        
        text4 = (TextView) parentView.findViewById(R.id.text4);
        text4.setTypeface(custom_fontnormal);

        text5 = (TextView) parentView.findViewById(R.id.text5);
        text5.setTypeface(custom_fontnormal);
        // A score of zero or below skips the icon row entirely.
        if (studentsBySchoolIdBean.getScore() > 0) {
            text5.setText(studentsBySchoolIdBean.getScore() + "");
            // Old icons are removed first so the row is rebuilt from the current score only.
            imageLinearLayout.removeAllViews();
            int remainder = 0;
            // Score is shown as crowns (25 each), trophies (5 each) and stars (1 each)
            ArrayList<String> images = new ArrayList<>();
            int score = studentsBySchoolIdBean.getScore();
            if (score >= 25) {
                // This branch is the only place that makes the row visible; for scores from 1 to
                // 24 the row keeps the visibility set in the layout.
                imageLinearLayout.setVisibility(View.VISIBLE);
                // Worked example: a score of 63 gives 2 crowns with a remainder of 13, then 2
                // trophies with a remainder of 3, then 3 stars.
                remainder = score % 25;
                int value = score / 25;
                for (int i = 0; i < value; i++) {
                    images.add("Crown");
                }
                score = remainder;
            }
            // After the crown step, score is always below 25, so the upper bound of 24 never
            // excludes a value that reaches here.
            if (score >= 5 && score <= 24) {
                remainder = score % 5;
                int value = score / 5;
                for (int i = 0; i < value; i++) {
                    images.add("Trophy");
                }
                score = remainder;
            }
            // Dividing by 1 gives one star per remaining point, so this adds between 1 and 4
            // stars.
            if (score >= 1 && score <= 4) {
                remainder = score % 1;
                int value = score / 1;
                for (int i = 0; i < value; i++) {
                    images.add("Star");
                }
            }

            // One params object is shared by every icon, giving 5 pixels of margin on the left and
            // right.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            for (int i = 0; i < images.size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setLayoutParams(params);
                // The star drawable is set first as a default and then replaced to match the list
                // entry.
                imageView.setBackgroundResource(R.drawable.star1);
                if (images.get(i).toString().equals("Crown")) {
                    imageView.setBackgroundResource(R.drawable.crowne);
                } else if (images.get(i).toString().equals("Trophy")) {
                    imageView.setBackgroundResource(R.drawable.trophy);
                } else if (images.get(i).toString().equals("Star")) {
                    imageView.setBackgroundResource(R.drawable.star1);
                }
                // Only the first five icons are added, in crown, trophy, star order; for 63 the
                // row shows 2 crowns, 2 trophies and 1 star, and the other 2 stars are dropped.
                if (i < 5) {
                    imageLinearLayout.addView(imageView);
                } else {
                    break;
                }
            }
        } else {
            text5.setText(studentsBySchoolIdBean.getScore() + "");
            // INVISIBLE keeps the row's space in the layout, so the rest of the screen does not
            // shift up.
            imageLinearLayout.setVisibility(View.INVISIBLE);
        }

        // text6 to text11 only get a typeface here; their text comes from the layout.
        text6 = (TextView) parentView.findViewById(R.id.text6);
        text6.setTypeface(custom_fontnormal);

        text7 = (TextView) parentView.findViewById(R.id.text7);
        text7.setTypeface(custom_fontnormal);

        text8 = (TextView) parentView.findViewById(R.id.text8);
        text8.setTypeface(custom_fontnormal);

        text9 = (TextView) parentView.findViewById(R.id.text9);
        text9.setTypeface(custom_fontnormal);

        text10 = (TextView) parentView.findViewById(R.id.text10);
        text10.setTypeface(custom_fontnormal);

        text11 = (TextView) parentView.findViewById(R.id.text11);
        text11.setTypeface(custom_fontnormal);

        phone = (TextView) parentView.findViewById(R.id.phoneVal);
        phone.setTypeface(custom_fontnormal);
        // Both branches set the same mobile number, so the language does not affect the phone
        // text.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            phone.setText(studentsBySchoolIdBean.getUmobile());
        }else{
            phone.setText(studentsBySchoolIdBean.getUmobile());
        }
        
        governorate = (TextView) parentView.findViewById(R.id.governateVal);
        governorate.setTypeface(custom_fontnormal);
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            governorate.setText(studentsBySchoolIdBean.getGovernoratename().getAr());
        }else{
            governorate.setText(studentsBySchoolIdBean.getGovernoratename().getEn());
        }

        area = (TextView) parentView.findViewById(R.id.areaVal);
        area.setTypeface(custom_fontnormal);
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            area.setText(studentsBySchoolIdBean.getAreaname().getAr());
        }else{
            area.setText(studentsBySchoolIdBean.getAreaname().getEn());
        }

        school = (TextView) parentView.findViewById(R.id.schoolVal);
        school.setTypeface(custom_fontnormal);
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            school.setText(studentsBySchoolIdBean.getSchoolname().getAr());
        }else{
            school.setText(studentsBySchoolIdBean.getSchoolname().getEn());
        }
        
        section = (TextView) parentView.findViewById(R.id.sectionVal);
        section.setTypeface(custom_fontnormal);
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            section.setText(studentsBySchoolIdBean.getSection_name_ar());
        }else{
            section.setText(studentsBySchoolIdBean.getSection_name());
        }

        grade = (TextView) parentView.findViewById(R.id.gradeVal);
        grade.setTypeface(custom_fontnormal);
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            grade.setText(studentsBySchoolIdBean.getClass_name_ar());
        }else{
            grade.setText(studentsBySchoolIdBean.getClass_name());
        }

        LinearLayout phoneLayout = (LinearLayout) parentView.findViewById(R.id.phoneLayout);
        LinearLayout gradeLayout = (LinearLayout) parentView.findViewById(R.id.gradeLayout);
        LinearLayout sectionLayout = (LinearLayout) parentView.findViewById(R.id.sectionLayout);
        
        // The phone, grade and section rows are filled above but then hidden, so only school,
        // governorate and area show below the score.
        phoneLayout.setVisibility(View.GONE);
        gradeLayout.setVisibility(View.GONE);
        sectionLayout.setVisibility(View.GONE);

        return parentView;
    }

    
    
    @Override
    public void onResume() {
        super.onResume();
        // The Admin host's setHeaders takes one extra trailing boolean compared with the Teacher
        // and Student hosts, and the first boolean is true here, where the settings screen passes
        // false.
        if (userType.equals("Admin")){
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityAdminNew) getActivity()).setHeaders("الملف الشخصي", true, false, false, false, 0, false);
            }else{
                ((MainActivityAdminNew) getActivity()).setHeaders("PROFILE", true, false, false, false, 0, false);
            }
        }
        else if (userType.equals("Teacher")){
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityNew) getActivity()).setHeaders("الملف الشخصي", true, false, false, false, 0);
            }else{
                ((MainActivityNew) getActivity()).setHeaders("PROFILE", true, false, false, false, 0);
            }
        }
        else if (userType.equals("Student")){
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityStudentNew) getActivity()).setHeaders("الملف الشخصي", true, false, false, false, 0);
            }else{
                ((MainActivityStudentNew) getActivity()).setHeaders("PROFILE", true, false, false, false, 0);
            }
        }
    }
}
