/*
 * Shows one teacher's profile: name, school name in the saved language, an avatar drawn twice, and
 * a list of books from the same reply. The teacher id comes from the "teacherId" argument and is
 * sent in a single request when the view is created. The header is set on whichever host activity
 * matches the stored user type. Only the first entry of the reply's info list is read.
 */
package fragments;

import adapter.AdminTeacherProfileAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.MainActivityStudentNew;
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

public class FragmentAdminTeacherProfile extends Fragment {

	int teacherId;
	String sessionid, userid, userType;

	View rootView;
	RecyclerView recyclerView;
	LinearLayoutManager linearLayoutManager;
	RelativeLayout relativeLayout;
	AdminTeacherProfileAdapter adapter;

	public ConnectionDetector conDec;
	public MyApplication app;
	ProgressDialog progressDialog;

	Typeface custom_fontnormal;
	Typeface custom_fontbold;

	ImageView img1, img2;
	TextView txt1, txt2;
	Intent intent;
	int[] drawablearray = { R.drawable.newbook1, R.drawable.newbook2,
			R.drawable.newbook3,
			R.drawable.newbook1, R.drawable.newbook2,
			R.drawable.newbook3 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// The argument must be a numeric string. A missing or non-numeric value makes parseInt
		// throw, and the view is never created.
		teacherId = Integer.parseInt(getArguments().getString(
				"teacherId"));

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

		// The session and user ids are read before the request below uses them. userType later
		// decides which host activity gets the header.
		sessionid = String.valueOf(MyCommon.sessionid);
		userid = new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");
		userType = new LanguageHelper(getActivity()).getPreference(getActivity(),"usertype");

		rootView = inflater.inflate(R.layout.fragment_admin_teacher_profile, container,
				false);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
		txt1 = (TextView) rootView.findViewById(R.id.text1);
		txt1.setTypeface(custom_fontbold);
		txt2 = (TextView) rootView.findViewById(R.id.text2);
		txt2.setTypeface(custom_fontnormal);

		img1 = (ImageView) rootView.findViewById(R.id.imageView);
		img2 = (ImageView) rootView.findViewById(R.id.imageView1);


		recyclerView.setHasFixedSize(true);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);

		calldoGetTeacherProfileByTeacherid();

		return rootView;
	}

	/**
	 * Sends teacherId, userid and sessionid only when a connection is reported, with the progress
	 * dialog shown until a reply or a failure.
	 */
	public void calldoGetTeacherProfileByTeacherid() {
		if (conDec.isConnectingToInternet()) {
			progressDialog.show();
			app.bareecService
					.doGetTeacherProfileByTeacherid(
							teacherId,
							userid,
							sessionid,
							new Callback<TeacherProfileBeanByTeacherIdResponseBean>() {
								@Override
								public void success(
										final TeacherProfileBeanByTeacherIdResponseBean teacherProfileByTeacherIdResponseBean,
										Response response) {
									// The dialog is closed before the detach check, so a late
									// reply to a detached fragment still clears it.
									progressDialog.dismiss();
									if (getActivity() == null) {
										return;
									}
									// The full name is the first name, one space, then the last
									// name, all from the first info entry.
									txt1.setText(teacherProfileByTeacherIdResponseBean
											.getInfo().get(0).getUfirstname()
											+ " "
											+ teacherProfileByTeacherIdResponseBean
													.getInfo().get(0)
													.getUlastname());
									if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
										txt2.setText(teacherProfileByTeacherIdResponseBean.getInfo().get(0).getSchoolname().getAr());
									} else {
										txt2.setText(teacherProfileByTeacherIdResponseBean.getInfo().get(0).getSchoolname().getEn());
									}

									// An empty avatar URL selects the bundled placeholder.
									// Otherwise Picasso loads the URL into the large image, which
									// is stretched with FIT_XY.
									if (!teacherProfileByTeacherIdResponseBean
											.getInfo().get(0).getAvadarimgurl()
											.equals("")) {
										Picasso.with(getActivity())
												.load(teacherProfileByTeacherIdResponseBean
														.getInfo().get(0)
														.getAvadarimgurl())
												.into(img1);
										img1.setScaleType(ImageView.ScaleType.FIT_XY);
									} else {
										img1.setImageResource(R.drawable.imagenew);
										img1.setScaleType(ImageView.ScaleType.FIT_XY);
									}

									// The same URL is loaded a second time, cropped to a circle by
									// CircleTransform for the small image. It has its own
									// placeholder.
									if (!teacherProfileByTeacherIdResponseBean
											.getInfo().get(0).getAvadarimgurl()
											.equals("")) {
										Picasso.with(getActivity())
												.load(teacherProfileByTeacherIdResponseBean
														.getInfo().get(0)
														.getAvadarimgurl())
												.transform(
														new CircleTransform())
												.into(img2);
									} else {
										img2.setImageResource(R.drawable.tm_image);
									}

									// The book list comes from getBookinfo of the same reply, not
									// from the info entry.
									adapter = new AdminTeacherProfileAdapter(
											getActivity(),
											teacherProfileByTeacherIdResponseBean
													.getBookinfo());

									// Each user type casts to a different host activity. The admin
									// host's setHeaders takes one extra boolean. The title is the
									// name just placed in txt1, and for any other user type no
									// header is set.
									if (userType.equals("Admin")) {
										((MainActivityAdminNew) getActivity())
												.setHeaders(
														txt1.getText()
																.toString(),
														true, false, false, false, 0, false);
									} else if (userType.equals("Teacher")) {
										((MainActivityNew) getActivity())
												.setHeaders(
														txt1.getText()
																.toString(),
														true, false, false, false, 0);
									} else if (userType.equals("Student")) {
										((MainActivityStudentNew) getActivity())
												.setHeaders(
														txt1.getText()
																.toString(),
														true, false, false, false, 0);
									}

									// The adapter is attached only after the header is set.
									recyclerView.setAdapter(adapter);
								}

								@Override
								public void failure(RetrofitError error) {
									progressDialog.dismiss();
								}
							});
		}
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
