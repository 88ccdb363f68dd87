/*
 * Shows the signed-in student's own profile. onCreateView picks an Arabic or default layout, binds
 * the text and image views, and prepares the fonts and a wait dialog. onResume then sets the host
 * header and calls calldoGetStudentProfileByStudentid, whose Retrofit callback fills every view
 * from the first entry of the reply. The user id comes from a saved preference and the session id
 * from MyCommon, so the request depends on stored login state rather than on the argument bean.
 * Because the fetch runs on every resume, the success path clears and rebuilds the badge row each
 * time, and the progress dialog is shared between the fetch, its callbacks and onDestroy.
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

import datamodel.StudentProfileBeanByStudentId;
import datamodel.StudentProfileBeanByStudentIdResponseBean;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.CircleTransform;
import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class StudentProfileFromMainActivityStudent extends Fragment {
	StudentProfileBeanByStudentId studentsBySchoolIdBean;
	ImageView img, img2;
	TextView text1, text2, text3, text4, text5, text6, text7, text8, text9,
			text10, text11;
	Typeface custom_fontnormal;
	Typeface custom_fontbold;
	View parentView;
	Intent intent;
	ProgressDialog progressDialog;
	TextView phone, area, governorate, school, section, grade;
	LinearLayout mainLinear, imageLinearLayout;
	public ConnectionDetector conDec;
	public MyApplication app;
	String userid, sessionid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		String language = new LanguageHelper(getActivity()).getSavedLanguage();

		// A saved language of exactly "Arabic" selects the Arabic layout, and any other value uses
		// the default one. Both layouts need every id looked up below, because each lookup result
		// is used at once.
		if (language.equals("Arabic")) {
			parentView = inflater.inflate(
					R.layout.fragment_student_profile_ar, container, false);
		} else {
			parentView = inflater.inflate(R.layout.fragment_student_profile,
					container, false);
		}

		// Expects a parcelable under "studentProfile" in the arguments. The badge row is drawn
		// from the fetched score.
		studentsBySchoolIdBean = (StudentProfileBeanByStudentId) getArguments()
				.getParcelable("studentProfile");

		getActivity().getIntent();

		app = (MyApplication) getActivity().getApplicationContext();
		conDec = new ConnectionDetector(getActivity().getApplicationContext());
		// The session id is copied here from the static MyCommon value, so later fetches keep
		// sending this copy until the view is created again.
		sessionid = String.valueOf(MyCommon.sessionid);
		// The user id preference is sent twice, parsed to an int and as the raw string, so it must
		// hold a decimal number for Integer.parseInt in the fetch.
		userid = new LanguageHelper(getActivity()).getPreference(
				getActivity(), "userid");

		custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/avenir-next-bold.ttf");

		custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/avenir-next-regular.ttf");

		// Because the dialog is not cancelable, the user cannot close it; only the fetch callbacks
		// or onDestroy dismiss it.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.please_wait));

		imageLinearLayout = (LinearLayout) parentView
				.findViewById(R.id.imageLinearLayout);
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

		return parentView;
	}

	/**
	 * When ConnectionDetector reports no connection, this does nothing: no dialog appears, no
	 * request is sent, and the views keep what the layout or the previous fetch left in them.
	 * Otherwise the dialog stays up until Retrofit calls failure or success.
	 */
	public void calldoGetStudentProfileByStudentid() {
		if (conDec.isConnectingToInternet()) {
			progressDialog.show();
			app.bareecService.doGetStudentProfile(Integer.parseInt(userid),
					userid, sessionid,
					new Callback<StudentProfileBeanByStudentIdResponseBean>() {

						@Override
						public void failure(RetrofitError error) {
							// A failed request only closes the dialog; the views are left as they
							// were and no retry is made here.
							progressDialog.dismiss();
						}

						@Override
						public void success(
								StudentProfileBeanByStudentIdResponseBean responseBean,
								Response response) {
							// The dialog is dismissed before the detached check, so it closes even
							// when the fragment left its activity while the request was in flight.
							progressDialog.dismiss();

							// Every step below needs the activity as a context for Picasso,
							// LanguageHelper or new ImageViews, so a reply that arrives after the
							// fragment is detached is dropped.
							if (getActivity() == null) {
								return;
							}

							// All fields come from the first element of getInfo(). An empty avatar
							// URL falls back to the bundled cimage drawable, and img2 gets the
							// round-cropped version through CircleTransform.
							if (responseBean
									.getInfo()
									.get(0)
									.getAvadarimgurl()
									.equals("")) {
								Picasso.with(getActivity())
										.load(R.drawable.cimage)
										.transform(new CircleTransform())
										.into(img2);
							} else {
								Picasso.with(getActivity())
										.load(responseBean.getInfo().get(0)
												.getAvadarimgurl())
										.transform(new CircleTransform())
										.into(img2);
							}

							// img shows the same avatar uncropped, and its fallback is set
							// directly rather than through Picasso.
							if (responseBean
									.getInfo()
									.get(0)
									.getAvadarimgurl()
									.equals("")) {
								img.setImageResource(R.drawable.cimage);
							} else {
								Picasso.with(getActivity())
										.load(responseBean.getInfo().get(0)
												.getAvadarimgurl()).into(img);
							}

							text1.setText(responseBean.getInfo().get(0)
									.getUfirstname()
									+ " "
									+ responseBean.getInfo().get(0)
											.getUlastname());

							String language = new LanguageHelper(
									getActivity()).getSavedLanguage();

							// The saved language is read again here rather than reused from
							// onCreateView, so a language change between view creation and the
							// reply applies to text2 and text3.
							if (language.equals("Arabic")) {
								text2.setText(responseBean.getInfo().get(0)
										.getSchoolname().getAr());
							} else
								text2.setText(responseBean.getInfo().get(0)
										.getSchoolname().getEn());

							if (language.equals("Arabic")) {
								text3.setText(responseBean.getInfo().get(0)
										.getClassName_Ar()
										+ " "
										+ responseBean.getInfo().get(0)
												.getSectionName_Ar());
							} else
								text3.setText(responseBean.getInfo().get(0)
										.getClassName_En()
										+ " "
										+ responseBean.getInfo().get(0)
												.getSectionName_En());

							// A score above zero shows the number and a badge row, while zero or a
							// negative number shows only the number and hides the row. The score
							// string must parse as an int, since it is parsed here and again
							// below.
							if (Integer.parseInt(responseBean.getInfo().get(0)
									.getScore()) > 0) {
								text5.setText(responseBean.getInfo().get(0)
										.getScore());
								// onResume refetches each time, so the row is emptied first;
								// without this, each resume would append another set of badges.
								imageLinearLayout.removeAllViews();
								imageLinearLayout.setVisibility(View.VISIBLE);

								// Score is shown as crowns (25 each), trophies (5 each)
								// and stars (1 each); at most five badges are added.
								ArrayList<String> mStar = new ArrayList<String>();
								// The badge count and text5 both use the score from the
								// response.
								int score = Integer
										.parseInt(responseBean.getInfo().get(0)
												.getScore());
								int crown = 0;
								int trophy = 0;
								int star = 0;
								int left = 0;

								// For example, a score of 57 gives 2 crowns with 7 left, then 1
								// trophy with 2 left, then 2 stars, five badges in all. A score of
								// 30 gives 1 crown and 1 trophy, and the star step is skipped
								// because 0 is left.
								if (score >= 25) {
									imageLinearLayout.setVisibility(View.VISIBLE);
									left = score % 25;
									crown = score / 25;
									for (int i = 0; i < crown; i++) {
										mStar.add("Crown");
									}
									score = left;
								}

								// After the crown step the remainder is below 25, so the upper
								// bound only matters when the score started between 5 and 24.
								if (score >= 5 && score <= 24) {
									left = score % 5;
									trophy = score / 5;
									for (int i = 0; i < trophy; i++) {
										mStar.add("Trophy");
									}
									score = left;
								}

								// Dividing by 1 leaves left at 0 and makes star equal to the
								// remaining score of 1 to 4.
								if (score >= 1 && score <= 4) {
									left = score % 1;
									star = score / 1;
									for (int i = 0; i < star; i++) {
										mStar.add("Star");
									}
								}
								// One LayoutParams object with 5-pixel side margins is shared by
								// every badge view.
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								params.setMargins(5, 0, 5, 0);
								for (int i = 0; i < mStar.size(); i++) {
									ImageView star_img = new ImageView(
											getActivity());
									star_img.setLayoutParams(params);
									// star1 is set first as a default and then replaced according
									// to the label; the three labels are the only values mStar
									// receives.
									star_img.setBackgroundResource(R.drawable.star1);
									if (mStar.get(i).toString().equals("Crown")) {

										star_img.setBackgroundResource(R.drawable.crowne);
									} else if (mStar.get(i).toString()
											.equals("Trophy")) {

										star_img.setBackgroundResource(R.drawable.trophy);
									} else if (mStar.get(i).toString()
											.equals("Star")) {

										star_img.setBackgroundResource(R.drawable.star1);
									}
									// Badges are added in list order, crowns first, so when there
									// are more than five the trophies and stars are the ones
									// dropped. Setting i past the size ends the loop at the sixth
									// entry. For example, 130 gives 5 crowns and 1 trophy, and
									// only the crowns appear.
									if (i < 5) {
										imageLinearLayout.addView(star_img);
									} else
										i = mStar.size() + 1;
								}
							} else {
								text5.setText(responseBean.getInfo().get(0)
										.getScore());
								// INVISIBLE keeps the row's space in the layout, unlike GONE.
								imageLinearLayout.setVisibility(View.INVISIBLE);
							}

							phone.setText(responseBean.getInfo().get(0)
									.getUmobile());
							// Each row re-reads the saved language, and putting the literal first
							// means a null saved language is treated as non-Arabic.
							if ("Arabic".equals(new LanguageHelper(getActivity())
									.getSavedLanguage())) {
								governorate.setText(responseBean.getInfo()
										.get(0).getGovernoratename().getAr());
							} else
								governorate.setText(responseBean.getInfo()
										.get(0).getGovernoratename().getEn());

							if ("Arabic".equals(new LanguageHelper(getActivity())
									.getSavedLanguage())) {
								area.setText(responseBean.getInfo().get(0)
										.getAreaname().getAr());
							} else {
								area.setText(responseBean.getInfo().get(0)
										.getAreaname().getEn());
							}

							if ("Arabic".equals(new LanguageHelper(getActivity())
									.getSavedLanguage())) {
								school.setText(responseBean.getInfo().get(0)
										.getSchoolname().getAr());
							} else
								school.setText(responseBean.getInfo().get(0)
										.getSchoolname().getEn());

							if ("Arabic".equals(new LanguageHelper(getActivity())
									.getSavedLanguage())) {
								section.setText(responseBean.getInfo().get(0)
										.getSectionName_Ar());
							} else
								section.setText(responseBean.getInfo().get(0)
										.getSectionName_En());

							if ("Arabic".equals(new LanguageHelper(getActivity())
									.getSavedLanguage())) {
								grade.setText(responseBean.getInfo().get(0)
										.getClassName_Ar());
							} else
								grade.setText(responseBean.getInfo().get(0)
										.getClassName_En());

						}
					});
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		String language = new LanguageHelper(getActivity()).getSavedLanguage();

		// The host activity must be a MainActivityStudentNew, or the cast throws. The header title
		// follows the saved language.
		if (language.equals("Arabic")) {
			((MainActivityStudentNew) getActivity()).setHeaders("الملف الشخصي",
					false, true, false, false, 0);

		} else {
			((MainActivityStudentNew) getActivity()).setHeaders("PROFILE",
					false, true, false, false, 0);

		}
		// The fetch runs on every resume, so returning to this screen reloads the profile and
		// rebuilds the badge row.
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
