/*
 * Shows a student's profile built only from the StudentsBySchoolIdBean passed in the fragment
 * arguments, with no network request. onCreateView inflates the layout, loads the avatar through
 * Picasso, and fills each text view, choosing Arabic or English names by the saved language. The
 * phone, grade and section rows are filled but then hidden. Tapping the main layout opens
 * WebViewActivity.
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

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.WebViewActivity;
import com.squareup.picasso.Picasso;

import datamodel.StudentsBySchoolIdBean;

import utils.CircleTransform;
import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;

public class StudentUniversityProfileFragment extends Fragment {
	StudentsBySchoolIdBean studentsBySchoolIdBean;
	ImageView img, img1, img3, img2, img4, img5;
	TextView text1, text2, text3, text4, text5, text6, text7, text8, text9,
			text10, text11;
	Typeface custom_fontnormal;
	Typeface custom_fontbold;
	View parentView;
	Intent intent;
	ProgressDialog progressDialog;
	TextView phone, area, governorate, school, section, grade;
	LinearLayout mainLinear;
	public ConnectionDetector conDec;
	public MyApplication app;
	String userid, sessionid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The arguments must carry the bean under "studentProfile"; its fields are read directly
		// below, so both the arguments bundle and the bean have to be present.
		studentsBySchoolIdBean = (StudentsBySchoolIdBean) getArguments()
				.getParcelable("studentProfile");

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

		// The default layout is used whatever the saved language is; only the text values switch
		// between Arabic and English.
		parentView = inflater.inflate(R.layout.fragment_student_profile,
				container, false);
		img = (ImageView) parentView.findViewById(R.id.imageView);
		img2 = (ImageView) parentView.findViewById(R.id.imageView1);
		img3 = (ImageView) parentView.findViewById(R.id.imageView3);
		img4 = (ImageView) parentView.findViewById(R.id.imageView4);
		img5 = (ImageView) parentView.findViewById(R.id.imageView5);
		// An empty avatar URL falls back to the cimage drawable for both images; img2 is
		// round-cropped with CircleTransform while img is not.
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
		} else
			Picasso.with(getActivity())
					.load(studentsBySchoolIdBean.getAvadarimgurl()).into(img);

		text1 = (TextView) parentView.findViewById(R.id.text1);
		text1.setTypeface(custom_fontbold);
		text1.setText(studentsBySchoolIdBean.getUfirstname() + " "
				+ studentsBySchoolIdBean.getUlastname());

		text2 = (TextView) parentView.findViewById(R.id.text2);
		text2.setTypeface(custom_fontnormal);
		// Each check builds a new LanguageHelper and re-reads the saved language; with the literal
		// first, a null value falls to the English names.
		if ("Arabic".equals(new LanguageHelper(getActivity()).getSavedLanguage()))
			text2.setText(studentsBySchoolIdBean.getSchoolname().getAr());
		else
			text2.setText(studentsBySchoolIdBean.getSchoolname().getEn());

		text3 = (TextView) parentView.findViewById(R.id.text3);
		text3.setTypeface(custom_fontnormal);
		if ("Arabic".equals(new LanguageHelper(getActivity()).getSavedLanguage()))
			text3.setText(studentsBySchoolIdBean.getClass_name_ar() + " "
					+ studentsBySchoolIdBean.getSection_name_ar());

		else
			text3.setText(studentsBySchoolIdBean.getClass_name() + " "
					+ studentsBySchoolIdBean.getSection_name());

		text4 = (TextView) parentView.findViewById(R.id.text4);
		text4.setTypeface(custom_fontnormal);
		text5 = (TextView) parentView.findViewById(R.id.text5);
		text5.setTypeface(custom_fontnormal);
		// The three badge images are fixed: any positive score shows all three, whatever its size.
		// A score of zero or below prints "Score: 0", so for example -3 is shown as 0. The "Score:
		// " prefix is a literal, not a string resource.
		if (studentsBySchoolIdBean.getScore() > 0) {
			text5.setText("Score: " + studentsBySchoolIdBean.getScore());
			img3.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
			img5.setVisibility(View.VISIBLE);
		} else {
			text5.setText("Score: 0");
			img3.setVisibility(View.INVISIBLE);
			img4.setVisibility(View.INVISIBLE);
			img5.setVisibility(View.INVISIBLE);
		}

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
		phone.setText(studentsBySchoolIdBean.getUmobile());
		governorate = (TextView) parentView.findViewById(R.id.governateVal);
		governorate.setTypeface(custom_fontnormal);
		if ("Arabic".equals(new LanguageHelper(getActivity()).getSavedLanguage()))
			governorate.setText(studentsBySchoolIdBean.getGovernoratename()
					.getAr());
		else
			governorate.setText(studentsBySchoolIdBean.getGovernoratename()
					.getEn());

		area = (TextView) parentView.findViewById(R.id.areaVal);
		area.setTypeface(custom_fontnormal);
		if ("Arabic".equals(new LanguageHelper(getActivity()).getSavedLanguage()))
			area.setText(studentsBySchoolIdBean.getAreaname().getAr());
		else
			area.setText(studentsBySchoolIdBean.getAreaname().getEn());

		school = (TextView) parentView.findViewById(R.id.schoolVal);
		school.setTypeface(custom_fontnormal);
		if ("Arabic".equals(new LanguageHelper(getActivity()).getSavedLanguage()))
			school.setText(studentsBySchoolIdBean.getSchoolname().getAr());
		else
			school.setText(studentsBySchoolIdBean.getSchoolname().getEn());

		section = (TextView) parentView.findViewById(R.id.sectionVal);
		section.setTypeface(custom_fontnormal);
		if ("Arabic".equals(new LanguageHelper(getActivity()).getSavedLanguage()))
			section.setText(studentsBySchoolIdBean.getSection_name_ar());
		else
			section.setText(studentsBySchoolIdBean.getSection_name());

		grade = (TextView) parentView.findViewById(R.id.gradeVal);
		grade.setTypeface(custom_fontnormal);
		if ("Arabic".equals(new LanguageHelper(getActivity()).getSavedLanguage()))
			grade.setText(studentsBySchoolIdBean.getClass_name_ar());
		else
			grade.setText(studentsBySchoolIdBean.getClass_name());
		LinearLayout phoneLayout = (LinearLayout) parentView
				.findViewById(R.id.phoneLayout);
		LinearLayout gradeLayout = (LinearLayout) parentView
				.findViewById(R.id.gradeLayout);
		LinearLayout sectionLayout = (LinearLayout) parentView
				.findViewById(R.id.sectionLayout);
		// These rows are filled above but then removed. GONE also frees their space, so the
		// remaining rows close up.
		phoneLayout.setVisibility(View.GONE);
		gradeLayout.setVisibility(View.GONE);
		sectionLayout.setVisibility(View.GONE);

		mainLinear = (LinearLayout) parentView.findViewById(R.id.mainLinear);

		// Tapping anywhere in the main layout opens WebViewActivity with no extras and no
		// transition animation, and the intent is kept in the intent field.
		mainLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(getActivity(), WebViewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
			}
		});

		return parentView;
	}
}
