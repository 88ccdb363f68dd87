/*
 * Shows a read-only profile of one student taken from a parcelable bean passed in the fragment
 * arguments under "studentProfile", with no network call. onCreateView picks an Arabic or default
 * layout from the saved language and fills the avatar, name, school, class, score and location
 * views from the bean. It turns the numeric score into a row of crown, trophy and star icons, then
 * hides the phone, grade and section rows. onResume sets the host activity's header, so the
 * fragment must be hosted by MainActivityStudentNew.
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

import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;
import com.squareup.picasso.Picasso;

import datamodel.MySchoolTop10ByStudentIdBean;

import java.util.ArrayList;

import utils.CircleTransform;
import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;

public class StudentProfileFromAwardsFragment extends Fragment {

	public ConnectionDetector conDec;
	public MyApplication app;
	String userid, sessionid;
	LinearLayout imageLinearLayout;
	LinearLayout mainLinear;

	View parentView;
	ImageView img, img1, img2, img3, img4, img5;
	/**
	 * Holds the profile read from the arguments in onCreateView; every text and image below is
	 * filled from it, so it must be present before the view is built.
	 */
	MySchoolTop10ByStudentIdBean studentsBySchoolIdBean;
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
		// Each language check below compares against the exact string "Arabic"; any other value,
		// including a different letter case, takes the default branch.
		final LanguageHelper languageUtility = new LanguageHelper(getActivity());

		if (languageUtility.getSavedLanguage().equals("Arabic")) {
			parentView = inflater.inflate(R.layout.fragment_student_profile_ar,
					container, false);
		} else {
			parentView = inflater.inflate(R.layout.fragment_student_profile,
					container, false);
		}

		// If the key is absent, getParcelable returns null and the first getter call on the bean
		// throws, so callers must put the student under "studentProfile".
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
		progressDialog.setMessage(getResources().getString(R.string.please_wait));

		imageLinearLayout = (LinearLayout) parentView.findViewById(R.id.imageLinearLayout);
		img = (ImageView) parentView.findViewById(R.id.imageView);
		img2 = (ImageView) parentView.findViewById(R.id.imageView1);

		// An empty avatar URL falls back to the bundled cimage drawable. img2 always gets a
		// circular crop through CircleTransform, while img below receives the same picture
		// uncropped.
		if (studentsBySchoolIdBean.getAvadarimgurl().equals("")) {
			Picasso.with(getActivity()).load(R.drawable.cimage).transform(new CircleTransform())
					.into(img2);
		} else {
			Picasso.with(getActivity()).load(studentsBySchoolIdBean.getAvadarimgurl())
					.transform(new CircleTransform()).into(img2);
		}

		if (studentsBySchoolIdBean.getAvadarimgurl().equals("")) {
			img.setImageResource(R.drawable.cimage);
		} else {
			Picasso.with(getActivity()).load(studentsBySchoolIdBean.getAvadarimgurl()).into(img);
		}

		text1 = (TextView) parentView.findViewById(R.id.text1);
		text1.setTypeface(custom_fontbold);
		text1.setText(studentsBySchoolIdBean.getUfirstname() + " "
				+ studentsBySchoolIdBean.getUlastname());

		text2 = (TextView) parentView.findViewById(R.id.text2);
		text2.setTypeface(custom_fontnormal);
		// The school name object carries both language variants, and the saved language picks
		// which one is shown.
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
                
                // The score arrives as a string, and parseInt throws NumberFormatException on
                // anything that is not an integer, so the bean must carry digits. Zero or negative
                // scores take the else branch and show no icons.
                if ((Integer.parseInt(studentsBySchoolIdBean.getScore())) > 0) {

			text5.setText(studentsBySchoolIdBean.getScore());

                    // Removes any children the inflated layout already holds, so the row contains
                    // only the icons built below.
                    imageLinearLayout.removeAllViews();
                    ArrayList myImageList = new ArrayList();

                    // Split the score into crowns (25), trophies (5) and stars (1)
                    int total = Integer.parseInt(studentsBySchoolIdBean.getScore());
                    // Greedy split, largest unit first: a score of 57 gives 2 crowns (57 / 25)
                    // with 7 left, then 1 trophy with 2 left, then 2 stars. Only this branch sets
                    // the row visible; for scores 1 to 24 the row keeps the visibility set in the
                    // layout.
                    if (total >= 25) {
                        imageLinearLayout.setVisibility(View.VISIBLE);
                        int remainder = total % 25;
                        int count = total / 25;
                        for (int i = 0; i < count; i++) {
                            myImageList.add("Crown");
                        }
                        total = remainder;
                    }

                    // After the crown step, total is always below 25, so the upper bound never
                    // rejects a value. A remainder of 0 skips both this step and the star step.
                    if (total >= 5 && total <= 24) {
                        int remainder = total % 5;
                        int count = total / 5;
                                for (int i = 0; i < count; i++) {
                                    myImageList.add("Trophy");
                                }
                                total = remainder;
                                
                    }
                    // Each point left over becomes one star, so at most four stars are added.
                    if (total >= 1 && total <= 4) {
                        int remainder = total % 1;
                        int count = total / 1;
                        for (int i = 0; i < count; i++) {
                            myImageList.add("Star");
                        }	
                    }
                    

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are given in raw pixels, and the single params object is shared by
                    // every icon view.
                    params.setMargins(5, 0, 5, 0);
                    // Only the first five award images are shown
                    for (int i = 0; i < myImageList.size(); i++) {

                        ImageView mc = new ImageView(getActivity());
                        mc.setLayoutParams(params);

                        // star1 is only a default; the list holds just the three names tested
                        // below, so one branch always replaces it.
                        mc.setBackgroundResource(R.drawable.star1);

                        if (myImageList.get(i).toString().equals("Crown")) {
                            mc.setBackgroundResource(R.drawable.crowne);

                        } else if (myImageList.get(i).toString().equals("Trophy")) {
                            mc.setBackgroundResource(R.drawable.trophy);

                        } else if (myImageList.get(i).toString().equals("Star")) {
                            mc.setBackgroundResource(R.drawable.star1);
                        }

                        // Icons are added in list order with crowns first, so the cap of five
                        // drops stars before trophies. A score of 140 makes 5 crowns and 3
                        // trophies, and only the 5 crowns are shown. Setting i past the size ends
                        // the loop at the sixth item.
                        if (i < 5) {
                            imageLinearLayout.addView(mc);
                        } else {
                            i = myImageList.size() + 1;

                        }

                    }
                } else {
                    // Non-positive scores still show their number. INVISIBLE keeps the row's space
                    // in the layout, unlike GONE.
                    text5.setText(studentsBySchoolIdBean.getScore());
                    imageLinearLayout.setVisibility(ImageView.INVISIBLE);
                }
                
		// text4 and text6 to text11 only receive the font; their text comes from the inflated
		// layout.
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

		// Both branches show the same mobile value. The empty-string prefix in the Arabic branch
		// would turn a null mobile into the text "null", while the other branch passes the value
		// as is.
		if (languageUtility.getSavedLanguage().equals("Arabic")) {
			phone.setText("" + studentsBySchoolIdBean.getUmobile());
		} else {
			phone.setText(studentsBySchoolIdBean.getUmobile());
		}

		governorate = (TextView) parentView.findViewById(R.id.governateVal);
		governorate.setTypeface(custom_fontnormal);

		// Governorate, area and school each pick the Arabic or English variant from their name
		// object in the same way.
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

		// The phone, grade and section rows were filled above but are hidden here, so their values
		// never appear on this screen.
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
	 * Runs each time the fragment returns to the foreground, so the header is set again on every
	 * return. The cast throws ClassCastException if another activity hosts the fragment. The
	 * Arabic branch passes an escaped Unicode title, and both branches pass the same flags and 0.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LanguageHelper languageUtility = new LanguageHelper(getActivity());

		if (languageUtility.getSavedLanguage().equals("Arabic")) {
			((MainActivityStudentNew) getActivity()).setHeaders(
					"\u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u0634\u062e\u0635\u064a", true, false, false, false,
					0);
		} else {
			((MainActivityStudentNew) getActivity()).setHeaders("PROFILE",
					true, false, false, false, 0);
		}
	}
}
