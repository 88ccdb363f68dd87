/*
 * Shows the logged-in school leader's own profile, refreshed from the server each time the screen
 * resumes. onCreateView inflates the Arabic or default layout according to the saved language,
 * applies the bold and regular fonts, and keeps references to the views. It also sets up the
 * connection checker, the application object and a blocking progress dialog. onResume sets the
 * activity header and then calls calldoGetTeacherProfileByTeacherid, whose success callback fills
 * the views from the first profile entry, choosing Arabic or English names by the saved language.
 * onCreateView must therefore have run before any request, since the callback writes into the
 * views and dialog it creates.
 */
package fragments.SchoolLeader;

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

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;
import com.squareup.picasso.Picasso;

import datamodel.ClassGradeBean;
import datamodel.TeacherProfileBeanByTeacherId;
import datamodel.TeacherProfileBeanByTeacherIdResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.CircleTransform;
import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/* This class shows complete profile of a school leader who is logged_in */

public class SchoolLeaderProfileFromMainActivitySchoolLeader extends Fragment {
    View parentView;
    /**
     * Only img, img2, img3 and img4 are bound in onCreateView; img2 receives a circle-cropped
     * avatar and img the uncropped one.
     */
    ImageView img, img1, img2, img3, img4, img5;
    /**
     * The text views are bound once in onCreateView and written only from the success callback, so
     * they keep their layout defaults until a reply arrives.
     */
    TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, grade, section, school, governorate, area, phone;
    public ConnectionDetector conDec;
    public MyApplication app;
    Intent intent;
    /**
     * Both values are read once per view creation and sent with every profile request made from
     * this fragment.
     */
    String sessionid, userid;
    Typeface custom_fontbold, custom_fontnormal;
    /**
     * Shared by the request, both callbacks and onDestroy: shown before the call, dismissed on
     * success, failure or destruction.
     */
    ProgressDialog progressDialog;
    LinearLayout mainLinear, gradeLayout;
    TeacherProfileBeanByTeacherId profileBean;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // The layout is picked once here, so a language change takes effect only after the view is
        // recreated.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            parentView = inflater.inflate(R.layout.fragment_teacher_profile_ar, container, false);
        }
        else
        {
            parentView = inflater.inflate(R.layout.fragment_teacher_profile, container, false);
        }
        // Requires arguments to have been set on the fragment; getArguments() returning null here
        // would end view creation with a NullPointerException.
        profileBean = getArguments().getParcelable("teacherProfile");
        getActivity().getIntent();
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        // The session id is kept as a string because the service call takes it as a String.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");
        // Not cancelable, so the user cannot dismiss the dialog by tapping outside or pressing
        // back while the request runs.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        img = (ImageView) parentView.findViewById(R.id.imageView);
        img2 = (ImageView) parentView.findViewById(R.id.imageView1);
        img3 = (ImageView) parentView.findViewById(R.id.imageView3);
        img4 = (ImageView) parentView.findViewById(R.id.imageView4);

        text1 = (TextView) parentView.findViewById(R.id.text1);
        text1.setTypeface(custom_fontbold);
        text2 = (TextView) parentView.findViewById(R.id.text2);
        text2.setTypeface(custom_fontnormal);
        text4 = (TextView) parentView.findViewById(R.id.text4);
        text4.setTypeface(custom_fontnormal);
        text5 = (TextView) parentView.findViewById(R.id.text5);
        text5.setTypeface(custom_fontnormal);
        text6 = (TextView) parentView.findViewById(R.id.text6);
        text6.setTypeface(custom_fontnormal);
        text7 = (TextView) parentView.findViewById(R.id.text7);
        text7.setTypeface(custom_fontnormal);
        text8 = (TextView) parentView.findViewById(R.id.text8);
        text8.setTypeface(custom_fontnormal);
        text9 = (TextView) parentView.findViewById(R.id.text9);
        text9.setTypeface(custom_fontnormal);
        phone =(TextView)parentView.findViewById(R.id.phoneVal);
        phone.setTypeface(custom_fontnormal);
        governorate = (TextView)parentView.findViewById(R.id.governateVal);
        governorate.setTypeface(custom_fontnormal);
        area=(TextView)parentView.findViewById(R.id.areaVal);
        area.setTypeface(custom_fontnormal);

        school=(TextView)parentView.findViewById(R.id.schoolVal);
        school.setTypeface(custom_fontnormal);
        grade=(TextView)parentView.findViewById(R.id.gradeVal);
        grade.setTypeface(custom_fontnormal);

        return parentView;
    }

    /* Method to call for the complete profile of the school leader. */

    public void calldoGetTeacherProfileByTeacherid() {
        // When offline, no request is made and no dialog is shown, so the views keep whatever they
        // last showed.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // userid must hold a decimal integer, because Integer.parseInt throws on null or
            // non-numeric text before any request starts; the same id is also passed as a string.
            app.bareecService.doGetTeacherProfileByTeacherid(Integer.parseInt(userid), userid, sessionid, new Callback<TeacherProfileBeanByTeacherIdResponseBean>() {
                @Override
                public void success(TeacherProfileBeanByTeacherIdResponseBean profileResponseBean, Response response) {
                    // The dialog is dismissed before the detach check so it closes even if the
                    // fragment has left its activity by the time the reply arrives.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // Every field below reads entry 0 of the info list, so the reply must contain
                    // at least one entry. An empty avatar URL falls back to the local cimage
                    // drawable.
                    if (profileResponseBean.getInfo().get(0).getAvadarimgurl().equals("")) {
                        Picasso.with(getActivity()).load(R.drawable.cimage).transform(new CircleTransform()).into(img2);
                    } else {
                        Picasso.with(getActivity()).load(profileResponseBean.getInfo().get(0).getAvadarimgurl()).transform(new CircleTransform()).into(img2);
                    }
                    // img gets the same picture as img2 without the circle transform; the
                    // empty-URL case sets the drawable directly instead of loading it through
                    // Picasso.
                    if (profileResponseBean.getInfo().get(0).getAvadarimgurl().equals("")) {
                        img.setImageResource(R.drawable.cimage);
                    } else {
                        Picasso.with(getActivity()).load(profileResponseBean.getInfo().get(0).getAvadarimgurl()).into(img);
                    }
                    text1.setText(profileResponseBean.getInfo().get(0).getUfirstname() + " " + profileResponseBean.getInfo().get(0).getUlastname());

                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                    {
                        text2.setText(profileResponseBean.getInfo().get(0).getSchoolname().getAr());
                    }
                    else {
                        text2.setText(profileResponseBean.getInfo().get(0).getSchoolname().getEn());
                    }

                    // The Arabic text puts the label before the count, while the English text puts
                    // the count first; for example, 3 completed books shows as "3:Completed
                    // Books".
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                    {
                        text4.setText("الكتب المكتملة:" + profileResponseBean.getInfo().get(0).getCompletedbooks());
                        text5.setText("الكتاب الحالي:"+profileResponseBean.getInfo().get(0).getBooksintask());
                    }
                    else {
                        text4.setText(profileResponseBean.getInfo().get(0).getCompletedbooks() + ":Completed Books");
                        text5.setText(profileResponseBean.getInfo().get(0).getBooksintask() + ":Current Book");
                    }

                    phone.setText(profileResponseBean.getInfo().get(0).getUmobile());
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                    {
                        governorate.setText(profileResponseBean.getInfo().get(0).getGovernoratename().getAr());
                    }
                    else {
                        governorate.setText(profileResponseBean.getInfo().get(0).getGovernoratename().getEn());
                    }
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                    {
                        area.setText(profileResponseBean.getInfo().get(0).getAreaname().getAr());
                    }
                    else {
                        area.setText(profileResponseBean.getInfo().get(0).getAreaname().getEn());
                    }

                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                    {
                        school.setText(profileResponseBean.getInfo().get(0).getSchoolname().getAr());
                    }
                    else {
                        school.setText(profileResponseBean.getInfo().get(0).getSchoolname().getEn());
                    }

                    // Builds one line per class and section pair, joined by a comma and newline.
                    // For example, two entries "Grade 1" "A" and "Grade 2" "B" become "Grade 1
                    // A,\nGrade 2 B", and an empty array leaves the grade field blank.
                    int classGradeCount = profileResponseBean.getInfo().get(0).getClassgradearray().size();
                    StringBuilder s = new StringBuilder();
                    for(int i=0; i<classGradeCount; i++)
                    {
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            s.append(profileResponseBean.getInfo().get(0).getClassgradearray().get(i).getClass_name_ar() + " " + profileResponseBean.getInfo().get(0).getClassgradearray().get(i).getSection_name_ar());
                        }
                        else
                        {
                            s.append(profileResponseBean.getInfo().get(0).getClassgradearray().get(i).getClass_name() + " " + profileResponseBean.getInfo().get(0).getClassgradearray().get(i).getSection_name());
                        }
                        // The separator is skipped after the last entry, so the text never ends
                        // with a trailing comma.
                        if(i!= classGradeCount-1)
                        {
                            s.append(",");
                            s.append("\n");
                        }
                    }
                    s.toString();
                    grade.setText(s.toString());
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("الملف الشخصي", false, true, false, false, 0);
        }
        else {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("PROFILE", false, true, false, false, 0);
        }
        // The profile is fetched on every resume, not in onCreateView, so returning to this screen
        // reloads fresh data.
        calldoGetTeacherProfileByTeacherid();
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
