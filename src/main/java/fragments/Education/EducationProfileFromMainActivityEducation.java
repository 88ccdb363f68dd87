/*
 * Shows the signed-in user's education profile. onCreateView inflates an Arabic or default layout
 * by the saved language, binds and styles the views, hides the section, grade and layout5 rows,
 * and builds the wait dialog. Each onResume sets the header title and calls
 * calldoGetStudentProfileByStudentid, which, when online, asks the service for the profile by the
 * stored userid and session id. The success callback fills the name, school, class, score badges,
 * phone, governorate, area and job role from the first info entry, using Arabic or English names
 * by the saved language. The dialog is shown before the request and dismissed on success, on
 * failure or in onDestroy.
 */
package fragments.Education;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.R;
import com.squareup.picasso.Picasso;

import datamodel.EducationalistProfileBeanByEducationalistId;
import datamodel.EducationalistProfileBeanByEducationalistIdResponseBean;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.CircleTransform;
import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class EducationProfileFromMainActivityEducation extends Fragment{


    public MyApplication app;
    Intent intent;
    Typeface custom_fontbold, custom_fontnormal;

    public ConnectionDetector conDec;
    /**
     * Non-cancelable, so it stays up until the success or failure callback or onDestroy dismisses
     * it.
     */
    ProgressDialog progressDialog;
    ImageView img,img2;
    TextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10,text11;
    TextView phone,governorate,area,school,section,grade,jobRoletext;
    LinearLayout sectionLayout,gradeLayout,layout5;

    EducationalistProfileBeanByEducationalistId  profileBean;

    /**
     * Both are read once at view creation: sessionid is the text form of MyCommon.sessionid, and
     * userid is a stored preference that must parse as an int for the request.
     */
    String sessionid,userid;
    LinearLayout mainLinear;
    LinearLayout imageLinearLayout;

    View parentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the exact string "Arabic" selects the Arabic layout; any other saved value gets the
        // default layout.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            parentView = inflater.inflate(R.layout.fragment_eductionalist_profile_ar, container, false);

        } else {
            parentView = inflater.inflate(R.layout.fragment_eductionalist_profile, container, false);

        }

        // Precondition: the fragment must be created with arguments holding a parcelable under
        // "studentProfile". The badges below are drawn from the fetched score.
        profileBean = (EducationalistProfileBeanByEducationalistId) getArguments().getParcelable("studentProfile");

        getActivity().getIntent();

        // The cast requires the application context to be a MyApplication, or it throws
        // ClassCastException; the request later reaches the network service through this object.
        app=(MyApplication)getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        sessionid= String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));


        imageLinearLayout = (LinearLayout) parentView.findViewById(R.id.imageLinearLayout);
        img = (ImageView) parentView.findViewById(R.id.imageView);
        img2 = (ImageView) parentView.findViewById(R.id.imageView1);

        text1 = (TextView) parentView.findViewById(R.id.text1);
        text1.setTypeface(custom_fontbold);
        text2 = (TextView) parentView.findViewById(R.id.text2);
        text2.setTypeface(custom_fontnormal);
        text3 = (TextView) parentView.findViewById(R.id.text3);
        text3.setTypeface(custom_fontnormal);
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
        text10 = (TextView) parentView.findViewById(R.id.text10);
        text10.setTypeface(custom_fontnormal);

        text11 = (TextView) parentView.findViewById(R.id.text11);
        text11.setTypeface(custom_fontnormal);
        phone = (TextView) parentView.findViewById(R.id.phoneVal);
        phone.setTypeface(custom_fontnormal);
        governorate = (TextView) parentView.findViewById(R.id.governateVal);
        governorate.setTypeface(custom_fontnormal);
        area = (TextView) parentView.findViewById(R.id.areaVal);

        school = (TextView) parentView.findViewById(R.id.schoolVal);
        school.setTypeface(custom_fontnormal);
        section = (TextView) parentView.findViewById(R.id.sectionVal);
        section.setTypeface(custom_fontnormal);
        grade = (TextView) parentView.findViewById(R.id.gradeVal);
        grade.setTypeface(custom_fontnormal);

        sectionLayout = (LinearLayout) parentView.findViewById(R.id.sectionLayout);
        gradeLayout = (LinearLayout) parentView.findViewById(R.id.gradeLayout);
        layout5 = (LinearLayout) parentView.findViewById(R.id.layout5);

        // These three rows start hidden, and nothing in this file makes them visible again.
        sectionLayout.setVisibility(View.GONE);
        gradeLayout.setVisibility(View.GONE);
        layout5.setVisibility(View.GONE);

        jobRoletext =(TextView) parentView.findViewById(R.id.jobRoletext);
        jobRoletext.setTypeface(custom_fontnormal);

        return  parentView;
    }


    /**
     * Fetches the profile only when ConnectionDetector reports a connection; offline, it returns
     * without showing the dialog or any message. The request is asynchronous, so this method
     * returns before any view is filled; the views are updated later in the Retrofit callback on
     * the main thread.
     */
    public void calldoGetStudentProfileByStudentid()
    {
        if (conDec.isConnectingToInternet()){

            progressDialog.show();

            Log.v("UserId", userid);
            // userid is sent both as a number and as text, so a non-numeric stored value throws
            // NumberFormatException here, before any request is made.
            app.bareecService.doGetEducationProfileByUserid(Integer.parseInt(userid),userid,sessionid,new Callback<EducationalistProfileBeanByEducationalistIdResponseBean>(){

                @Override
                public void success(EducationalistProfileBeanByEducationalistIdResponseBean profileResponseBean, Response response) {

                    // Dismissed before the detach check, so the dialog is closed even when the
                    // reply is then dropped.
                    progressDialog.dismiss();

                    // A reply that arrives after the fragment has detached has no activity for
                    // Picasso or LanguageHelper, so it is ignored.
                    if (getActivity() == null) {
                        return;
                    }

                    // Every read uses getInfo().get(0), so the response must carry at least one
                    // info entry. An empty avatar URL falls back to the bundled cimage drawable;
                    // img2 gets a circular crop and img the uncropped image.
                    if (profileResponseBean.getInfo().get(0).getAvadarimgurl().equals("")) {

                        Picasso.with(getActivity()).load(R.drawable.cimage).transform(new CircleTransform()).into(img2);
                    } else {

                        Picasso.with(getActivity()).load(profileResponseBean.getInfo().get(0).getAvadarimgurl()).transform(new CircleTransform()).into(img2);
                    }


                    if (profileResponseBean.getInfo().get(0).getAvadarimgurl().equals("")) {
                        img.setImageResource(R.drawable.cimage);
                    } else {
                        Picasso.with(getActivity()).load(profileResponseBean.getInfo().get(0).getAvadarimgurl()).into(img);
                    }


                    // First and last names are joined by a single space.
                    text1.setText(profileResponseBean.getInfo().get(0).getUfirstname() + " " + profileResponseBean.getInfo().get(0).getUlastname());


                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

                        text2.setText(profileResponseBean.getInfo().get(0).getSchoolname().getAr());

                    } else {
                        text2.setText(profileResponseBean.getInfo().get(0).getSchoolname().getEn());

                    }



                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

                        // Class and section names, separated by a space, in the saved language.
                        text3.setText(profileResponseBean.getInfo().get(0).getClassName_Ar()  + " " + profileResponseBean.getInfo().get(0).getSectionName_Ar());

                    } else {
                        text3.setText(profileResponseBean.getInfo().get(0).getClassName_En()  + " " + profileResponseBean.getInfo().get(0).getSectionName_En());

                    }


                    // set the score and display images on score level.

                    if (Integer.parseInt(profileResponseBean.getInfo().get(0).getScore())>0) {


                        // The score text is shown exactly as received in both branches; only the
                        // badge row differs.
                        text5.setText(profileResponseBean.getInfo().get(0).getScore());

                        // Cleared first because this callback runs on every resume; without it,
                        // badges from an earlier fetch would pile up in the row.
                        imageLinearLayout.removeAllViews();
                        imageLinearLayout.setVisibility(View.VISIBLE);
                        ArrayList<String> al = new ArrayList<>();

                        // The badge count, the shown text and the greater-than-zero check all use
                        // the response's score. It must be a decimal integer string, or parseInt
                        // throws.
                        int IntAchievedScore = Integer.parseInt(profileResponseBean.getInfo().get(0).getScore());

                        // Badges are a greedy breakdown: each 25 points is a Crown, each remaining
                        // 5 a Trophy, and each remaining point a Star. Example: 62 gives 62/25 = 2
                        // crowns with 12 left, then 12/5 = 2 trophies with 2 left, then 2 stars,
                        // so al holds six entries.
                        if (IntAchievedScore >= 25) {

                            // The row was already made visible above for any positive score.
                            imageLinearLayout.setVisibility(View.VISIBLE);
                            int remainder = IntAchievedScore % 25;
                            int number = IntAchievedScore / 25;
                            for (int i = 0; i < number; i++) {
                                al.add("Crown");
                            }
                            IntAchievedScore = remainder;


                        }
                        // The value here is always below 25, either from the start or as the
                        // remainder of the crown step, so the upper bound never excludes it. A
                        // remainder of 0, as for a score of 50, skips both later steps.
                        if (IntAchievedScore >= 5 && IntAchievedScore <= 24) {

                            int remainder = IntAchievedScore % 5;
                            int number = IntAchievedScore / 5;
                            for (int i = 0; i < number; i++) {
                                al.add("Trophy");
                            }
                            IntAchievedScore = remainder;
                        }

                        if (IntAchievedScore >= 1 && IntAchievedScore <= 4) {

                            // Dividing by 1 leaves no remainder, so every leftover point, from one
                            // to four, becomes a Star.
                            int remainder = IntAchievedScore % 1;
                            int number = IntAchievedScore / 1;
                            for (int i = 0; i < number; i++) {
                                al.add("Star");
                            }

                        }


                        // One shared LayoutParams with 5-pixel side margins is reused for every
                        // badge view.
                        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        imageParams.setMargins(5, 0, 5, 0);


                        for (int i = 0; i < al.size(); i++) {

                            ImageView imageView = new ImageView(getActivity());

                            imageView.setLayoutParams(imageParams);

                            // star1 is the default background; the checks below replace it
                            // according to the badge kind.
                            imageView.setBackgroundResource(R.drawable.star1);

                            if (al.get(i).toString().equals("Crown")) {

                                imageView.setBackgroundResource(R.drawable.crowne);
                            } else if (al.get(i).toString().equals("Trophy")) {

                                imageView.setBackgroundResource(R.drawable.trophy);
                            } else if (al.get(i).toString().equals("Star")) {

                                imageView.setBackgroundResource(R.drawable.star1);
                            }

                            // at most five badges are shown
                            if (i < 5) {

                                imageLinearLayout.addView(imageView);

                            } else {
                                // Because al lists crowns first, then trophies, then stars, the
                                // cut drops the smallest badges: for a score of 62 the sixth
                                // entry, a star, is never added.
                                break;
                            }


                        }

                    } else {

                        // For a zero or negative score the text still shows, and the row becomes
                        // INVISIBLE, so it keeps its space in the layout instead of collapsing.
                        text5.setText(profileResponseBean.getInfo().get(0).getScore());
                        imageLinearLayout.setVisibility(View.INVISIBLE);

                    }



                    phone.setText(profileResponseBean.getInfo().get(0).getUmobile());


                    // Governorate, area, school and job role each choose the Arabic or English
                    // name, and the saved language is read again for each field.
                    if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                    {
                        governorate.setText(profileResponseBean.getInfo().get(0).getGovernoratename().getAr());
                    }
                    else {
                        governorate.setText(profileResponseBean.getInfo().get(0).getGovernoratename().getEn());
                    }

                    if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                    {
                        area.setText(profileResponseBean.getInfo().get(0).getAreaname().getAr());
                    }
                    else {
                        area.setText(profileResponseBean.getInfo().get(0).getAreaname().getEn());
                    }

                    if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                    {
                        // The school value repeats the school name already shown in text2.
                        school.setText(profileResponseBean.getInfo().get(0).getSchoolname().getAr());
                    }
                    else {
                        school.setText(profileResponseBean.getInfo().get(0).getSchoolname().getEn());
                    }

                    if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                    {
                        jobRoletext.setText(profileResponseBean.getInfo().get(0).getJobRoleName().getAr());
                    }
                    else {
                        jobRoletext.setText(profileResponseBean.getInfo().get(0).getJobRoleName().getEn());
                    }


                }

                @Override
                public void failure(RetrofitError error) {
                    // Failure only dismisses the dialog; the views keep whatever they showed
                    // before, and no error is reported.
                    progressDialog.dismiss();


                }
            });

        }

    }
    /**
     * Sets the header title by language and then refetches, so the profile reloads each time the
     * fragment returns to the front. The cast requires the host activity to be
     * MainActivityEducation.
     */
    @Override
    public void onResume() {

        super.onResume();

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

            ((MainActivityEducation)getActivity()).setHeaders("الملف الشخصي", false,true,false,false,0);

        } else {
            ((MainActivityEducation)getActivity()).setHeaders("PROFILE", false,true,false,false,0);

        }

        calldoGetStudentProfileByStudentid();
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
