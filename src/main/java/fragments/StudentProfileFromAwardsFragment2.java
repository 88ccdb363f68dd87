/*
 * Shows a read-only profile of one student from a MySchoolTop10ByTeacherIdBean passed in the
 * fragment arguments under "studentProfile", with no network call. onCreateView chooses an Arabic
 * or default layout by the saved language and fills the avatar, name, school, class, score and
 * location views from that bean. The positive score is broken into crown, trophy and star icons,
 * and the phone, grade and section rows are hidden. onResume sets the header of the host, which
 * must be a MainActivityNew.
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

import datamodel.MySchoolTop10ByTeacherIdBean;

import java.util.ArrayList;

import utils.CircleTransform;
import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;

public class StudentProfileFromAwardsFragment2 extends Fragment {

	public ConnectionDetector conDec;
	public MyApplication app;
	String userid, sessionid;
	LinearLayout imageLinearLayout;
	LinearLayout mainLinear;

	View parentView;
	ImageView img, img1, img2, img3, img4, img5;
	/**
	 * Profile data read from the arguments in onCreateView; all the views below are populated from
	 * it.
	 */
	MySchoolTop10ByTeacherIdBean studentsBySchoolIdBean;
	TextView text1, text2, text3, text5, text4, text6, text7, text8, text9,
			text10, text11;
	Typeface custom_fontbold, custom_fontnormal;
	Intent intent;
	ProgressDialog progressDialog;
	TextView school;
	TextView phone;
	TextView governorate;
	TextView area;
	TextView grade;
	TextView section;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The saved language is compared with the exact string "Arabic" each time below; any other
		// value selects the default layout and English text.
		final LanguageHelper languageUtility = new LanguageHelper(getActivity());

		if (languageUtility.getSavedLanguage().equals("Arabic")) {
			parentView = inflater.inflate(R.layout.fragment_student_profile_ar,
					container, false);
		} else {
			parentView = inflater.inflate(R.layout.fragment_student_profile,
					container, false);
		}

		// A missing "studentProfile" argument leaves this null, and the first getter call on it
		// throws, so the caller must supply the bean under that key.
		studentsBySchoolIdBean = getArguments().getParcelable("studentProfile");

		getActivity().getIntent();
		app = (MyApplication) getActivity().getApplicationContext();
		conDec = new ConnectionDetector(getActivity().getApplicationContext());
		custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/avenir-next-bold.ttf");
		custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/avenir-next-regular.ttf");

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources()
				.getString(R.string.please_wait));
                     
		imageLinearLayout = (LinearLayout) parentView.findViewById(R.id.imageLinearLayout);
		img = (ImageView) parentView.findViewById(R.id.imageView);
		img2 = (ImageView) parentView.findViewById(R.id.imageView1);

		// An empty avatar URL loads the bundled cimage drawable instead. img2 is always cropped to
		// a circle, and img below shows the same image without the transform.
		if (studentsBySchoolIdBean.getAvadarimgurl().equals("")) {
			Picasso.with(getActivity()).load(R.drawable.cimage)
					.transform(new CircleTransform()).into(img2);
		} else {
			Picasso.with(getActivity())
					.load(studentsBySchoolIdBean.getAvadarimgurl())
					.transform(new CircleTransform()).into(img2);
		}

		if (studentsBySchoolIdBean.getAvadarimgurl().equals("")) {
			img.setImageResource(R.drawable.cimage);
		} else {
			Picasso.with(getActivity())
					.load(studentsBySchoolIdBean.getAvadarimgurl()).into(img);
		}

		text1 = (TextView) parentView.findViewById(R.id.text1);
		text1.setTypeface(custom_fontbold);
		text1.setText(studentsBySchoolIdBean.getUfirstname() + " "
				+ studentsBySchoolIdBean.getUlastname());

		text2 = (TextView) parentView.findViewById(R.id.text2);
		text2.setTypeface(custom_fontnormal);
		// The school name carries Arabic and English variants, and the saved language selects one.
		if (languageUtility.getSavedLanguage().equals("Arabic")) {
			text2.setText(studentsBySchoolIdBean.getSchoolname().getAr());
		} else {
			text2.setText(studentsBySchoolIdBean.getSchoolname().getEn());
		}

		text3 = (TextView) parentView.findViewById(R.id.text3);
		text3.setTypeface(custom_fontnormal);

		if (languageUtility.getSavedLanguage().equals("Arabic")) {
			text3.setText(studentsBySchoolIdBean.getClass_name_ar() + " "
					+ studentsBySchoolIdBean.getSection_name_ar());
		} else {
			text3.setText(studentsBySchoolIdBean.getClass_name() + " "
					+ studentsBySchoolIdBean.getSection_name());
		}

		text4 = (TextView) parentView.findViewById(R.id.text4);
		text4.setTypeface(custom_fontnormal);

		text5 = (TextView) parentView.findViewById(R.id.text5);
		text5.setTypeface(custom_fontnormal);
		
                // parseInt throws NumberFormatException if the score string is not an integer.
                // Scores of zero or below skip the icon row entirely.
                if ((Integer.parseInt(studentsBySchoolIdBean.getScore())) > 0) {
                    text5.setText(studentsBySchoolIdBean.getScore());
                    
                    // Clears any children defined in the inflated layout, so only the icons built
                    // here remain.
                    imageLinearLayout.removeAllViews();
                    ArrayList myImageList = new ArrayList();
                    
                    // Split the score into crowns (25), trophies (5) and stars (1)
                    int total = Integer.parseInt(studentsBySchoolIdBean.getScore());
                    // Greedy split by 25, then 5, then 1: a score of 31 gives 1 crown with 6 left,
                    // then 1 trophy with 1 left, then 1 star. The row is made visible only here,
                    // so scores from 1 to 24 rely on the layout's own visibility.
                    if (total >= 25) {
                        imageLinearLayout.setVisibility(View.VISIBLE);
                        int remainder = total % 25;
                        int count = total / 25;
                        for (int i = 0; i < count; i++) {
                            myImageList.add("Crown");
                        }
                        total = remainder;
                    }

                    // total is already under 25 at this point, so the upper bound always holds. An
                    // exact multiple of 5 leaves 0, and the star step then adds nothing.
                    if (total >= 5 && total <= 24) {
                        int remainder = total % 5;
                        int count = total / 5;
                        for (int i = 0; i < count; i++) {
                            myImageList.add("Trophy");
                        }
                        total = remainder;

                    }
                    // Adds one star per leftover point, between one and four.
                    if (total >= 1 && total <= 4) {
                        int remainder = total % 1;
                        int count = total / 1;
                        for (int i = 0; i < count; i++) {
                            myImageList.add("Star");
                        }
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are in pixels, and this one params object is reused for every icon.
                    params.setMargins(5, 0, 5, 0);
                    // Only the first five award images are shown
                    for (int i = 0; i < myImageList.size(); i++) {

                        ImageView mc = new ImageView(getActivity());
                        mc.setLayoutParams(params);

                        // Default background only; every list entry is "Crown", "Trophy" or
                        // "Star", so a branch below always overrides it.
                        mc.setBackgroundResource(R.drawable.star1);

                        if (myImageList.get(i).toString().equals("Crown")) {
                            mc.setBackgroundResource(R.drawable.crowne);

                        } else if (myImageList.get(i).toString().equals("Trophy")) {
                            mc.setBackgroundResource(R.drawable.trophy);

                        } else if (myImageList.get(i).toString().equals("Star")) {
                            mc.setBackgroundResource(R.drawable.star1);
                        }

                        // Only the first five entries are added, in crown, trophy, star order; a
                        // score of 49 lists 1 crown, 4 trophies and 4 stars, and the stars are
                        // cut. Assigning size + 1 to i stops the loop at the sixth entry.
                        if (i < 5) {
                            imageLinearLayout.addView(mc);
                        } else {
                            i = myImageList.size() + 1;

                        }

                    }
                } else {
			// The score text is still shown, and INVISIBLE hides the icon row while keeping its
			// space.
			text5.setText(studentsBySchoolIdBean.getScore());
			 imageLinearLayout.setVisibility(ImageView.INVISIBLE);
		}
                
		// text4 and text6 to text11 get only the typeface here; their text comes from the layout.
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

		// Both branches show the mobile; the "" + prefix in the Arabic branch would render a null
		// value as "null" rather than passing null to setText.
		if (languageUtility.getSavedLanguage().equals("Arabic")) {
			phone.setText("" + studentsBySchoolIdBean.getUmobile());
		} else {
			phone.setText(studentsBySchoolIdBean.getUmobile());
		}

		governorate = (TextView) parentView.findViewById(R.id.governateVal);
		governorate.setTypeface(custom_fontnormal);

		// Governorate, area, school, section and grade each choose the Arabic or English field by
		// the saved language.
		if (languageUtility.getSavedLanguage().equals("Arabic")) {
			governorate.setText(""
					+ studentsBySchoolIdBean.getGovernoratename().getAr());
		} else {
			governorate.setText(studentsBySchoolIdBean.getGovernoratename()
					.getEn());
		}

		area = (TextView) parentView.findViewById(R.id.areaVal);
		area.setTypeface(custom_fontnormal);
		if (languageUtility.getSavedLanguage().equals("Arabic")) {
			area.setText("" + studentsBySchoolIdBean.getAreaname().getAr());
		} else {
			area.setText(studentsBySchoolIdBean.getAreaname().getEn());
		}

		school = (TextView) parentView.findViewById(R.id.schoolVal);
		school.setTypeface(custom_fontnormal);
		if (languageUtility.getSavedLanguage().equals("Arabic")) {
			school.setText("" + studentsBySchoolIdBean.getSchoolname().getAr());
		} else {
			school.setText(studentsBySchoolIdBean.getSchoolname().getEn());
		}

		section = (TextView) parentView.findViewById(R.id.sectionVal);
		section.setTypeface(custom_fontnormal);

		if (languageUtility.getSavedLanguage().equals("Arabic")) {
			section.setText("" + studentsBySchoolIdBean.getSection_name_ar());
		} else {
			section.setText(studentsBySchoolIdBean.getSection_name());
		}

		grade = (TextView) parentView.findViewById(R.id.gradeVal);
		grade.setTypeface(custom_fontnormal);

		if (languageUtility.getSavedLanguage().equals("Arabic")) {
			grade.setText("" + studentsBySchoolIdBean.getClass_name_ar());
		} else {
			grade.setText(studentsBySchoolIdBean.getClass_name());
		}

		// These three rows are populated above but hidden, so phone, grade and section never show
		// on this screen.
		LinearLayout phoneLayout = (LinearLayout) parentView
				.findViewById(R.id.phoneLayout);
		LinearLayout gradeLayout = (LinearLayout) parentView
				.findViewById(R.id.gradeLayout);
		LinearLayout sectionLayout = (LinearLayout) parentView
				.findViewById(R.id.sectionLayout);
		phoneLayout.setVisibility(View.GONE);
		gradeLayout.setVisibility(View.GONE);
		sectionLayout.setVisibility(View.GONE);
		return parentView;
	}

	/**
	 * Called on every resume, so the header is set again whenever the fragment returns to the
	 * foreground. The cast throws ClassCastException unless MainActivityNew hosts the fragment.
	 * The Arabic branch passes an escaped Unicode title; both branches pass the same flags and 0.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LanguageHelper languageUtility = new LanguageHelper(getActivity());

		if (languageUtility.getSavedLanguage().equals("Arabic")) {
			((MainActivityNew) getActivity()).setHeaders(
					"\u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u0634\u062e\u0635\u064a", true, false, false, false,
					0);
		} else {
			((MainActivityNew) getActivity())
					.setHeaders("PROFILE", true, false, false, false, 0);
		}

	}
}
