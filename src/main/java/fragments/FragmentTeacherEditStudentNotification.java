/*
 * Shows the students of a chosen class section as a selectable list and keeps the selection in
 * static fields on MyCommon so it can be read when sending. onCreateView builds the view once from
 * arguments holding parallel section-label and section-id arrays.
 * doGetStudNotificationByTeacherApi then loads the students for section_id, and a successful reply
 * fills parallel id, name and device-token arrays in MyCommon plus a Post array whose index
 * matches each list row. Row taps and the select-all label edit that Post array. passValues later
 * copies the rows whose position is not -1 into the MyCommon arrays ending in 2.
 */
package fragments;

import adapter.EditStudentNotificationAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.R;

import datamodel.AllStudentsListByTeacherIdResponseBean;
import datamodel.Post;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentTeacherEditStudentNotification extends Fragment{

	View rootView;
	public MyApplication app;
	ProgressDialog progressDialog;
	Intent intent;

	public ConnectionDetector conDec;
	TextView classSecText, selectText;
	String pickedSecLabel;
	RelativeLayout classSecLayout;
	String sessionid, userid, userType;
	RelativeLayout pickerLayout;
	private Animation startAnim, endAnim;
	NumberPicker sectionPicker;
	Button pickerDoneBtn, pickerCancelBtn;
	/**
	 * Parallel to sectionIdArr: the label at index i belongs to the section id at index i, and the
	 * picker index selects from both.
	 */
	String[] classSecArr;
	String[] sectionIdArr;
	String section_id;
	/**
	 * One string per fetched student, set on each successful load; its length bounds the
	 * select-all and unselect-all loops.
	 */
	String[] dataArr;

	/**
	 * One Post per list row, also published as MyCommon.postArray; a selected row has clicked true
	 * and position equal to its own index, and an unselected row has clicked false and position
	 * -1.
	 */
	Post[] postArray;
	/**
	 * Raised when a row tap selects a row and lowered when a tap unselects one; select-all,
	 * unselect-all and reloads leave it unchanged.
	 */
	int counter;
	RecyclerView recyclerView;
	int[] drawablearray = { R.drawable.tm1, R.drawable.tm2, R.drawable.tm3, R.drawable.tm1, R.drawable.tm2, R.drawable.tm3 };
	EditStudentNotificationAdapter adapter;
	LinearLayoutManager linearLayoutManager;

	/**
	 * Filled only by passValues; the fetch uses local lists with the same names.
	 */
	ArrayList<String> studentIdArrList = new ArrayList<String>();
	ArrayList<String> studentNameArrList = new ArrayList<String>();
	ArrayList<String> deviceTokenArrList = new ArrayList<String>();


	public FragmentTeacherEditStudentNotification() {
	}

	private void initializePostArray() {
		// Builds one unselected Post per drawable entry, so six rows here, and publishes them to
		// MyCommon.
		postArray = new Post[drawablearray.length];
		for (int i = 0; i < drawablearray.length; i++) {
			Post p = new Post();
			p.setClicked(false);
			p.setPosition(-1);
			postArray[i] = p;
		}
		MyCommon.postArray = postArray;
	}

	public void selectAllPostArray() {
		if(dataArr != null) {
			for (int i = 0; i < dataArr.length; i++) {
				Post p = new Post();
				p.setClicked(true);
				p.setPosition(i);
				// Overwrites entries 0 to dataArr.length - 1; postArray was sized to
				// dataArr.length by the last successful load, so both lengths agree.
				postArray[i] = p;

				Log.v("PostArray", ""+dataArr[i]);

			}
			MyCommon.postArray = postArray;
			// Setting the same adapter again makes the RecyclerView rebind every row so it shows
			// the new selection state.
			recyclerView.setAdapter(adapter);
		}
	}

	public void unSelectAllPostArray() {
		if(dataArr != null) {
			for (int i = 0; i < dataArr.length; i++) {
				Post p = new Post();
				p.setClicked(false);
				p.setPosition(-1);
				// Same reset as on load: clicked false with position -1 is what passValues treats
				// as not chosen.
				postArray[i] = p;

			}
			MyCommon.postArray = postArray;
			recyclerView.setAdapter(adapter);
		}
	}


	/**Method to call when Fragment is created*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**Builds the view on the first call and reuses it afterwards*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built and the students fetched only on the first call; later calls reuse
		// rootView and skip the fetch, but the listeners below are attached again each time.
		if(rootView == null) {

			String savedLanguage5 = new LanguageHelper(getActivity()).getSavedLanguage();
			if (savedLanguage5.equals("Arabic")) {
				rootView = inflater.inflate(R.layout.fragment_student_edit_notification_ar, container, false);
			}else{
				rootView = inflater.inflate(R.layout.fragment_student_edit_notification, container, false);
			}

			selectText = (TextView)rootView.findViewById(R.id.selectText);
			String savedLanguage4 = new LanguageHelper(getActivity()).getSavedLanguage();
			if (savedLanguage4.equals("Arabic")) {
				selectText.setText("حدد الكل");
			}else{
				selectText.setText(getString(R.string.select_all));
			}

			classSecLayout = (RelativeLayout)rootView.findViewById(R.id.classSecLayout);
			classSecText = (TextView)rootView.findViewById(R.id.classSec);

			pickerLayout = (RelativeLayout)rootView.findViewById(R.id.pickerLayout);
			sectionPicker = (NumberPicker)rootView.findViewById(R.id.sectionPicker);
			pickerDoneBtn = (Button) rootView.findViewById(R.id.pickerDoneBtn);
			pickerCancelBtn = (Button) rootView.findViewById(R.id.pickerCancelBtn);

			String savedLanguage3 = new LanguageHelper(getActivity()).getSavedLanguage();
			if (savedLanguage3.equals("Arabic")) {
				pickerDoneBtn.setText("تم");
				pickerCancelBtn.setText("إلغاء");
			}else {
				pickerDoneBtn.setText("Done");
				pickerCancelBtn.setText("Cancel");
			}

			startAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_dialog);
			endAnim =  AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_dialog);

			Bundle bundle = this.getArguments();
			// The arguments must carry ClassSecArray with at least one label, because index 0 is
			// read right away, and a SectionIdArray of the same length for the picker.
			classSecArr = bundle.getStringArray("ClassSecArray");
			Log.v("ArrayLength",""+classSecArr.length);
			sectionIdArr = bundle.getStringArray("SectionIdArray");

			pickedSecLabel = classSecArr[0];
			classSecText.setText(pickedSecLabel);

			// The first request sends "0" as the section id; only Done in the picker replaces it
			// with an entry from sectionIdArr.
			section_id = "0";

			app = (MyApplication)getActivity().getApplicationContext();
			conDec = new ConnectionDetector(getActivity().getApplicationContext());
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getResources().getString(R.string.please_wait));

			// Session and user values are read once here and reused by every later fetch.
			sessionid = String.valueOf(MyCommon.sessionid);

			userid = new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");

			userType = new LanguageHelper(getActivity()).getPreference(getActivity(),"usertype");

			recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
			//set fixed size for recyclerView
			recyclerView.setHasFixedSize(true);

			//set layout manager
			linearLayoutManager = new LinearLayoutManager(getActivity());
			recyclerView.setLayoutManager(linearLayoutManager);

			doGetStudNotificationByTeacherApi();
		}

		selectText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While isSelected is true the label offers select all, so a tap selects every row
				// and switches the label to unselect all; the next tap reverses both.
				if(isSelected) {
					isSelected = false;

					String savedLanguage2 = new LanguageHelper(getActivity()).getSavedLanguage();
					if (savedLanguage2.equals("Arabic")) {
						selectText.setText("إلغاء تحديد الكل");
					}else{
						selectText.setText(getString(R.string.unselect_all));
					}

					selectAllPostArray();

				}else{
					isSelected = true;

					String savedLanguage1 = new LanguageHelper(getActivity()).getSavedLanguage();
					if (savedLanguage1.equals("Arabic")) {
						selectText.setText("حدد الكل");
					}else{
						selectText.setText(getString(R.string.select_all));

					}

					unSelectAllPostArray();
				}

			}
		});

		classSecLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickerLayout.startAnimation(startAnim);
				pickerLayout.setVisibility(View.VISIBLE);

				sectionPicker.setMinValue(0);
				// The range 0 to length - 1 makes getValue a valid index into both arrays; with
				// three labels the picker runs 0, 1, 2 and reopens at 0 each time.
				sectionPicker.setMaxValue(classSecArr.length - 1);
				sectionPicker.setValue(0);
				sectionPicker.setDisplayedValues(classSecArr);
				sectionPicker.setWrapSelectorWheel(false);
				sectionPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			}
		});

		pickerDoneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new label is only stored here and is shown once the reload succeeds, so a
				// failed load keeps the old label visible.
				pickedSecLabel = classSecArr[sectionPicker.getValue()];

				section_id = sectionIdArr[sectionPicker.getValue()];

				pickerLayout.startAnimation(endAnim);
				pickerLayout.setVisibility(View.GONE);

				doGetStudNotificationByTeacherApi();
			}
		});

		pickerCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel hides the picker and leaves section_id and the loaded list unchanged.
				pickerLayout.startAnimation(endAnim);
				pickerLayout.setVisibility(View.GONE);
			}
		});


		return rootView;

	}

	boolean isSelected = true;

	public void doGetStudNotificationByTeacherApi() {
		// Without a connection the method returns with no request and no message.
		if(conDec.isConnectingToInternet()) {
			progressDialog.show();

			// Fresh local lists for each request, so one reply never adds to the rows of another.
			final ArrayList<String> dataArrList = new ArrayList<String>();
			final ArrayList<String> studentIdArrList = new ArrayList<String>();
			final ArrayList<String> studentNameArrList = new ArrayList<String>();
			final ArrayList<String> deviceTokenArrList = new ArrayList<String>();

			app.bareecService.doGetStudentsListByTeacherId(
					userid, sessionid, section_id, new Callback<AllStudentsListByTeacherIdResponseBean>() {

						@Override
						public void success(AllStudentsListByTeacherIdResponseBean studentsListResponseBean, Response response) {
							progressDialog.dismiss();
							// The progress dialog is dismissed first; if the fragment has left its
							// activity by the time the reply arrives, no view is touched.
							if (getActivity() == null) {
								return;
							}
							// The label follows the list only once the new section has loaded.
							classSecText.setText(pickedSecLabel);

							// Both status branches build the adapter and the arrays from getInfo()
							// in the same way.
							if (studentsListResponseBean.getStatus() == 0) {
								adapter = new EditStudentNotificationAdapter(getActivity(), studentsListResponseBean.getInfo());
								recyclerView.setAdapter(adapter);

								for (int i = 0; i < studentsListResponseBean.getInfo().size(); i++) {
									dataArrList.add(studentsListResponseBean.getInfo().get(i).toString());
									studentIdArrList.add(studentsListResponseBean.getInfo().get(i).getUserId().toString());
									studentNameArrList.add(studentsListResponseBean.getInfo().get(i).getUfirstname().toString());

									Log.v("UserId" + i, studentsListResponseBean.getInfo().get(i).getUserId().toString());

									String deviceToken = studentsListResponseBean.getInfo().get(i).getReg_android_device_token().toString();

									deviceTokenArrList.add(deviceToken);

								}

								// The three MyCommon arrays are index-parallel with dataArr: entry
								// i of each describes list row i.
								dataArr = dataArrList.toArray(new String[dataArrList.size()]);
								MyCommon.studentIdArr = studentIdArrList.toArray(new String[studentIdArrList.size()]);
								MyCommon.studentNameArr = studentNameArrList.toArray(new String[studentNameArrList.size()]);
								MyCommon.deviceTokenArr = deviceTokenArrList.toArray(new String[deviceTokenArrList.size()]);

								// Every load starts with all rows unselected, which drops the
								// selection made for the previous section.
								postArray = new Post[dataArr.length];
								for (int i = 0; i < dataArr.length; i++) {
									Post p = new Post();
									p.setClicked(false);
									p.setPosition(-1);
									postArray[i] = p;
								}
								MyCommon.postArray = postArray;

							} else {
								adapter = new EditStudentNotificationAdapter(getActivity(), studentsListResponseBean.getInfo());
								recyclerView.setAdapter(adapter);

								for (int i = 0; i < studentsListResponseBean.getInfo().size(); i++) {
									dataArrList.add(studentsListResponseBean.getInfo().get(i).toString());
									studentIdArrList.add(studentsListResponseBean.getInfo().get(i).getUserId().toString());
									studentNameArrList.add(studentsListResponseBean.getInfo().get(i).getUfirstname().toString());

									Log.v("UserId" + i, studentsListResponseBean.getInfo().get(i).getUserId().toString());

									String deviceToken = studentsListResponseBean.getInfo().get(i).getReg_android_device_token().toString();

									deviceTokenArrList.add(deviceToken);

								}

								dataArr = dataArrList.toArray(new String[dataArrList.size()]);
								MyCommon.studentIdArr = studentIdArrList.toArray(new String[studentIdArrList.size()]);
								MyCommon.studentNameArr = studentNameArrList.toArray(new String[studentNameArrList.size()]);
								MyCommon.deviceTokenArr = deviceTokenArrList.toArray(new String[deviceTokenArrList.size()]);

								postArray = new Post[dataArr.length];
								for (int i = 0; i < dataArr.length; i++) {
									Post p = new Post();
									p.setClicked(false);
									p.setPosition(-1);
									postArray[i] = p;
								}
								MyCommon.postArray = postArray;
							}
							// Resets the toggle with the rows, so the next tap on the label
							// selects all again.
							isSelected = true;
							if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
								selectText.setText("حدد الكل");
							}else{
								selectText.setText(getString(R.string.select_all));
							}

							adapter.setOnClickListener(new EditStudentNotificationAdapter.ClickListener() {
								@Override
								public void OnItemClick(int position, View v) {
									v.getId();
									// toggle the selection of the tapped row
									if (position == postArray[position].getPosition()) {
										if (postArray[position].isClicked()) {
											counter--;

											postArray[position].setClicked(false);
											postArray[position].setPosition(-1);

										} else {
											counter++;

											postArray[position].setClicked(true);
											postArray[position].setPosition(position);
										}
									} else {
										counter++;

										postArray[position].setClicked(true);
										postArray[position].setPosition(position);
									}

									MyCommon.postArray = postArray;

									// Rebinds the rows so the adapter, which reads
									// MyCommon.postArray, shows the changed state.
									adapter.notifyDataSetChanged();
								}
							});

						}

						@Override
						public void failure(RetrofitError error) {
							// On failure only the dialog is dismissed; the earlier list, arrays
							// and selection stay as they were.
							progressDialog.dismiss();
						}
					});


		}
	}

	public void passValues(){
		// Requires a successful load first, since it reads the MyCommon arrays. If postArray is
		// empty, these presized arrays stay unfilled.
		MyCommon.studentIdArr2 = new String[MyCommon.studentIdArr.length];
		MyCommon.studentNameArr2 = new String[MyCommon.studentNameArr.length];
		MyCommon.deviceTokenArr2 = new String[MyCommon.deviceTokenArr.length];

		if(MyCommon.postArray.length > 0){
			Log.v("PostArray", ""+MyCommon.postArray.length);
			Log.v("StudentArray", ""+MyCommon.studentIdArr.length);
			studentIdArrList.clear();
			studentNameArrList.clear();
			deviceTokenArrList.clear();

			for(int i = 0; i < MyCommon.postArray.length; i++){

				int postPosition = MyCommon.postArray[i].getPosition();
				Log.v("Pos***", ""+postPosition);

				// Copies the selected rows in list order. With positions -1, 1, -1, 3, rows 1 and
				// 3 are copied, so each array ending in 2 gets two entries taken from the same
				// indices of the id, name and token arrays.
				if(postPosition != -1){
					studentIdArrList.add(MyCommon.studentIdArr[i]);
					studentNameArrList.add(MyCommon.studentNameArr[i]);
					deviceTokenArrList.add(MyCommon.deviceTokenArr[i]);

				}
			}

			MyCommon.studentIdArr2 = studentIdArrList.toArray(new String[studentIdArrList.size()]);
			MyCommon.studentNameArr2 = studentNameArrList.toArray(new String[studentNameArrList.size()]);
			MyCommon.deviceTokenArr2 = deviceTokenArrList.toArray(new String[deviceTokenArrList.size()]);

			Log.v("StudentArra2y", ""+MyCommon.studentIdArr2.length);
		}
	}

	/* Method for opening Dialog */
	private void show_dialog(String msg){
		// Shows msg in the custom dialog layout with links made clickable; OK closes the dialog
		// and pops the activity's back stack.
		LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
		View dialoglayout = layoutInflaterAndroid.inflate(R.layout.dialog, null);
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setView(dialoglayout);

		TextView text_msg = (TextView)dialoglayout.findViewById(R.id.txt_pack_name);
		TextView text_title = (TextView)dialoglayout.findViewById(R.id.txt_dialog_name);
		text_title.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
		Button btn_ok = (Button)dialoglayout.findViewById(R.id.dialog_btn_okay);

		text_msg.setText(msg);
		text_msg.setMovementMethod(LinkMovementMethod.getInstance());
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});

		alertDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// userType comes from the saved preference, and the host activity must match it for the
		// cast to succeed; the admin header takes one extra flag.
		if(userType.equals("Admin")){

			String savedLanguage = new LanguageHelper(getActivity()).getSavedLanguage();
			if (savedLanguage.equals("Arabic")) {
				((MainActivityAdminNew) getActivity()).setHeaders("إرسال الإخطارات", false, false, true, false, 3, false);
			}else {
				((MainActivityAdminNew) getActivity()).setHeaders("SEND NOTIFICATION", false, false, true, false, 3, false);
			}


		}else if (userType.equals("Teacher")) {

			String savedLanguage = new LanguageHelper(getActivity()).getSavedLanguage();
			if (savedLanguage.equals("Arabic")) {
				((MainActivityNew) getActivity()).setHeaders("إرسال الإخطارات", false, false, true, false, 3);
			}else {
				((MainActivityNew) getActivity()).setHeaders("SEND NOTIFICATION", false, false, true, false, 3);
			}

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
