/*
 * Shows the profile of the teacher whose id is stored under the userid preference. onCreateView
 * inflates an Arabic or default layout based on the saved language, binds the image and text
 * views, and applies the bundled fonts. onResume then sets the host activity's header and requests
 * the profile. The request runs only when a connection is reported, behind a non-cancelable
 * progress dialog. Its success callback fills the views from the first entry of the returned info
 * list, picking Arabic or English names by the saved language for each field. Views, dialog,
 * service handle and ids are fields set in onCreateView, which the lifecycle runs before onResume.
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

import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.R;
import com.squareup.picasso.Picasso;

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

/**
 * The request is sent from onResume, so the profile is fetched again each time the fragment comes
 * back to the foreground.
 */
public class TeacherProfileFromMainActivity extends Fragment {
    View parentView;
    Intent intent;
    TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, phone, governorate, area, school, section, grade;
    ImageView img1, img2, img3, img4, img5;
    LinearLayout mainLinear;
    public MyApplication app;
    public ConnectionDetector conDec;
    Typeface custom_fontbold, custom_fontnormal;
    /**
     * Copied as text when the view is created; later changes to MyCommon.sessionid are not seen
     * until the view is built again.
     */
    String sessionid;
    ImageView img;
    TeacherProfileBeanByTeacherId teacherProfileBean;
    /**
     * Sent both as text and parsed with Integer.parseInt, so it must hold a decimal integer for
     * the request to be built.
     */
    String userid;
    /**
     * Shared by onCreateView, both callbacks and onDestroy; only those dismiss it, since the user
     * cannot cancel it.
     */
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the exact saved value "Arabic" selects the Arabic layout; any other value,
        // including a different spelling, gets the default one.
        if ((new LanguageHelper(getActivity()).getSavedLanguage()).equals("Arabic")) {
            parentView = inflater.inflate(R.layout.fragment_teacher_profile_ar, container, false);
        } else {
            parentView = inflater.inflate(R.layout.fragment_teacher_profile, container, false);
        }
        // Requires an arguments bundle on the fragment, since getArguments() is dereferenced
        // directly.
        teacherProfileBean = getArguments().getParcelable("teacherProfile");
        Intent intent = getActivity().getIntent();
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        // String.valueOf turns the shared session id into the text form the service call takes.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/avenir-next-regular.ttf");
        // Built once per view and reused by every fetch from onResume.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // img gets the plain avatar and img2 the circular one; both are filled in the success
        // callback.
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
        phone = (TextView) parentView.findViewById(R.id.phoneVal);
        phone.setTypeface(custom_fontnormal);
        governorate = (TextView) parentView.findViewById(R.id.governateVal);
        governorate.setTypeface(custom_fontnormal);
        area = (TextView) parentView.findViewById(R.id.areaVal);
        area.setTypeface(custom_fontnormal);
        school = (TextView) parentView.findViewById(R.id.schoolVal);
        school.setTypeface(custom_fontnormal);
        grade = (TextView) parentView.findViewById(R.id.gradeVal);
        grade.setTypeface(custom_fontnormal);
        return parentView;
    }

    /**
     * Fetches the profile for the stored user id and session and fills the bound views from the
     * reply. Without a reported connection it does nothing: no dialog, no request, and the views
     * keep their current text.
     */
    public void calldoGetTeacherProfileByTeacherid() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // The same user id goes out twice, once as an int and once as the original string,
            // together with the session id.
            app.bareecService.doGetTeacherProfileByTeacherid(
                    Integer.parseInt(userid), userid, sessionid, new Callback<TeacherProfileBeanByTeacherIdResponseBean>() {

                        @Override
                        public void success(
                                final TeacherProfileBeanByTeacherIdResponseBean responseBean, Response aResponse) {
                            // Dismissed before the detach check so the dialog closes even when the
                            // fragment is already gone.
                            progressDialog.dismiss();
                            // After detach getActivity() is null, and Picasso and the language
                            // lookups below need it, so the reply is dropped.
                            if (getActivity() == null) {
                                return;
                            }
                            // An empty avatar URL falls back to the bundled cimage drawable;
                            // otherwise the URL is loaded and cropped to a circle by
                            // CircleTransform.
                            if (responseBean.getInfo().get(0).getAvadarimgurl().equals("")) {
                                Picasso.with(getActivity()).load(R.drawable.cimage).transform(new CircleTransform()).into(img2);
                            } else {
                                Picasso.with(getActivity()).load(responseBean.getInfo().get(0).getAvadarimgurl()).transform(new CircleTransform()).into(img2);
                            }
                            // The second avatar view uses the same empty-string rule but shows the
                            // image without the circle crop.
                            if (responseBean.getInfo().get(0).getAvadarimgurl().equals("")) {
                                img.setImageResource(R.drawable.cimage);
                            } else {
                                Picasso.with(getActivity()).load(responseBean.getInfo().get(0).getAvadarimgurl()).into(img);
                            }
                            // First and last name joined by one space, e.g. "Sara" and "Ali" give
                            // "Sara Ali".
                            text1.setText(responseBean.getInfo().get(0).getUfirstname() + " " + responseBean.getInfo().get(0).getUlastname());
                            if ((new LanguageHelper(getActivity()).getSavedLanguage()).equals("Arabic")) {
                                text2.setText(responseBean.getInfo().get(0).getSchoolname().getAr()); //set School name ar
                            } else {
                                text2.setText(responseBean.getInfo().get(0).getSchoolname().getEn()); //set School name en
                            }
                            if ((new LanguageHelper(getActivity()).getSavedLanguage()).equals("Arabic")) {
                                // Arabic text puts the label before the count.
                                text4.setText("الكتب المكتملة:" + responseBean.getInfo().get(0).getCompletedbooks());
                                text5.setText("الكتاب الحالي:" + responseBean.getInfo().get(0).getBooksintask());
                            } else {
                                // English text puts the count first, e.g. 3 completed books shows
                                // as "3:Completed Books".
                                text4.setText(responseBean.getInfo().get(0).getCompletedbooks() + ":Completed Books");
                                text5.setText(responseBean.getInfo().get(0).getBooksintask() + ":Current Book");
                            }
                            // Phone number is shown as returned, with no formatting.
                            phone.setText(responseBean.getInfo().get(0).getUmobile());
                            if ((new LanguageHelper(getActivity()).getSavedLanguage()).equals("Arabic")) {
                                governorate.setText(responseBean.getInfo().get(0).getGovernoratename().getAr()); //set governorate name ar
                            } else {
                                governorate.setText(responseBean.getInfo().get(0).getGovernoratename().getEn()); //set governorate name en
                            }

                            if ((new LanguageHelper(getActivity()).getSavedLanguage()).equals("Arabic")) {
                                area.setText(responseBean.getInfo().get(0).getAreaname().getAr()); //set area name ar
                            } else {
                                area.setText(responseBean.getInfo().get(0).getAreaname().getEn()); //set area name en
                            }
                            if ((new LanguageHelper(getActivity()).getSavedLanguage()).equals("Arabic")) {
                                school.setText(responseBean.getInfo().get(0).getSchoolname().getAr()); //set school name ar
                            } else {
                                school.setText(responseBean.getInfo().get(0).getSchoolname().getEn()); //set school name en
                            }
                            // Each class-grade entry becomes one line of class name and section
                            // name in the saved language.
                            int size = responseBean.getInfo().get(0).getClassgradearray().size();//get Classgrade Array Size
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < size; i++) {
                                if ((new LanguageHelper(getActivity()).getSavedLanguage()).equals("Arabic")) {
                                    sb.append(responseBean.getInfo().get(0).getClassgradearray().get(i).getClass_name_ar() + " " + responseBean.getInfo().get(0).getClassgradearray().get(i).getSection_name_ar());

                                } else {
                                    sb.append(responseBean.getInfo().get(0).getClassgradearray().get(i).getClass_name() + " " + responseBean.getInfo().get(0).getClassgradearray().get(i).getSection_name());
                                }
                                // The separator is added only between entries, e.g. two entries "5
                                // A" and "6 B" give "5 A,\n6 B", with nothing after the last one.
                                if (i != size - 1) {
                                    sb.append(",");
                                    sb.append("\n");
                                }
                            }
                            sb.toString();
                            // An empty grade array leaves the grade text empty.
                            grade.setText(sb.toString());

                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // A failed request only closes the dialog, so the views keep whatever
                            // they showed before.
                            progressDialog.dismiss();
                        }
                    });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be MainActivityNew, because the activity is cast to it to set the header.
        if ((new LanguageHelper(getActivity()).getSavedLanguage()).equals("Arabic")) {
            ((MainActivityNew) getActivity()).setHeaders("الملف الشخصي", false, true, false, false, 0);
        } else {
            ((MainActivityNew) getActivity()).setHeaders("PROFILE", false, true, false, false, 0);
        }
        // Runs after the header is set, so each resume, including a return from the back stack,
        // refreshes the profile.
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
