/*
 * Lets an admin pick which teachers, from a list fetched from the server, receive a notification,
 * and turns that pick into arrays that are shared through MyCommon. onCreateView builds the view
 * and at once requests the teacher list. The reply fills dataArr and the index-aligned MyCommon
 * teacher id, name and device token arrays, and resets postArray so that no row is selected. Row
 * taps and the select-all label mark entries of postArray by storing the row index as the
 * position, or -1 when unselected, and publish the array to MyCommon.postArray. passValues then
 * copies the teachers whose position is not -1 into the MyCommon arrays ending in 2, so it needs a
 * successful reply first.
 */
package fragments;

import adapter.SelectTeachersForNotificationsAdapter;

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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.R;

import datamodel.Post;
import datamodel.TeacherResponseBean;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentMultipleTeachersSelectionForNotificationFromAdmin extends Fragment {


	// Our Data Array
	String[] dataArr;
	LinearLayoutManager linearLayoutManager;
	public ConnectionDetector conDec;
	public MyApplication app;
	ProgressDialog progressDialog;
	// Multi-choice teachers adapter
	SelectTeachersForNotificationsAdapter adapter;

	// Recycler view
	RecyclerView recyclerView;

	// Select All
	TextView selectText;

	// Layout
	RelativeLayout relativeLayout;

	// Our Image Array
	int[] drawablearray = {R.drawable.tm1, R.drawable.tm2, R.drawable.tm3, R.drawable.tm1, R.drawable.tm2, R.drawable.tm3};

	// Intent
	Intent intent;

	/**
	 * Read in onCreateView and sent with the teacher request.
	 */
	String sessionid,userid;

	// Our PostArraY
	Post[] postArray;

	// Counter variable for counting the number of selections
	int counter;

	// Boolean value to switch between select all or unselect all
	boolean isSelected = true;

	// Root View
	View rootView;

	/**
	 * Scratch lists used only by passValues to gather the selected teachers; the reply handler
	 * fills its own local lists of the same names, so these fields stay empty until passValues
	 * runs.
	 */
	ArrayList<String> teacherIdArrList = new ArrayList<String>();
	ArrayList<String> teacherNameArrList = new ArrayList<String>();
	ArrayList<String>  teacherDeviceTokenArrList= new ArrayList<String>();

	// Initialize our PostArray,by creating the object of PostArray and the setting clicked to false and
	// position -1
	private void initializePostArray() {
		// Sizes the array by the six drawable entries rather than by the teacher count from the
		// server.
		postArray = new Post[drawablearray.length];

		for (int i = 0; i < drawablearray.length; i++) {

			final Post obj = new Post();

			obj.setClicked(false);

			obj.setPosition(-1);

			postArray[i] = obj;

		}

		// Published through the static MyCommon field, which passValues reads back.
		MyCommon.postArray = postArray;
	}

	// Function to select all the items
	public void selectAllPostArray() {
		// dataArr stays null until a teacher reply arrives, so a tap before then changes nothing.
		// The loop assumes postArray has at least dataArr.length slots, which holds because the
		// reply handler sizes it from dataArr.
		if (dataArr != null) {
			for (int i = 0; i < dataArr.length; i++) {

				final Post obj = new Post();

				obj.setClicked(true);
				// Storing the row index itself as the position is what marks a row selected; both
				// the row click handler and passValues compare the position against the index or
				// -1.
				obj.setPosition(i);

				postArray[i] = obj;

				Log.v("PostArray",""+dataArr[i]);
			}

			MyCommon.postArray = postArray;

			// Re-attaching the same adapter makes the list rebind every row, so the new selection
			// shows on screen.
			recyclerView.setAdapter(adapter);
		}
	}

	// Function to unselect all the items
	public void unSelectAllPostArray() {

		if (dataArr != null) {

			// Mirrors selectAllPostArray: -1 is the unselected marker that passValues skips.
			for (int i = 0; i < dataArr.length; i++) {

				final Post obj = new Post();

				obj.setClicked(false);

				obj.setPosition(-1);

				postArray[i] = obj;

			}

			MyCommon.postArray = postArray;

			recyclerView.setAdapter(adapter);

		}
	}

	// Constructor
	public FragmentMultipleTeachersSelectionForNotificationFromAdmin() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Inflate the layout
		rootView = inflater.inflate(R.layout.multiple_teachers_selection_fragment, container,
				false);

		// Getting the select all text and applying the click listener
		selectText = (TextView) rootView.findViewById(R.id.selectText);
		if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
			selectText.setText("حدد الكل");
		}
		else
		{
			selectText.setText(getString(R.string.select_all));
		}

		getArguments();

		app = (MyApplication) getActivity().getApplicationContext();

		conDec = new ConnectionDetector(getActivity()
				.getApplicationContext());

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.please_wait));

		sessionid = String.valueOf(MyCommon.sessionid);

		// Getting Userid using our LangHelper
		userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");



		// isSelected true means the label currently offers select all; each tap flips the flag,
		// swaps the label text for the saved language and applies the matching bulk change.
		selectText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// When user will click on the select all, text will change to unselect and
				// if the user will click on the unselect all, text will change to select all
				if (isSelected) {
					isSelected = false;
					if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
						selectText.setText("إلغاء تحديد الكل");
					}
					else
					{
						selectText.setText(getString(R.string.unselect_all));
					}
					selectAllPostArray();

				} else {
					isSelected = true;
					if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
						selectText.setText("حدد الكل");
					}
					else
					{
						selectText.setText(getString(R.string.select_all));
					}
					unSelectAllPostArray();
				}

			}
		});

		// Getting our RecyclerView
		recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
		recyclerView.setHasFixedSize(true);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);


		// Runs on every view creation, so each time the view is rebuilt the list is fetched again.
		callGetAdminschoolsApi();
		// Send it back to the View
		return rootView;
	}

	public void callGetAdminschoolsApi()
	{
		// With no connection nothing is requested and no message is shown, so dataArr stays null
		// and the bulk select actions do nothing.
		if (conDec.isConnectingToInternet()) {
			progressDialog.show();


			// Fresh local lists on each call keep a repeated request from appending to earlier
			// results; they shadow the fields of the same names.
			final ArrayList<String> dataArrList = new ArrayList<String>();
			final ArrayList<String> teacherIdArrList = new ArrayList<String>();
			final ArrayList<String> teacherNameArrList = new ArrayList<String>();
			final ArrayList<String> teacherDeviceTokenArrList = new ArrayList<String>();

			app.bareecService.doGetTeachersByAdmin(userid, sessionid, "0", new Callback<TeacherResponseBean>() {
				@Override
				public void success(final TeacherResponseBean teacherResponseBean, Response response) {
					progressDialog.dismiss();
					// The reply can arrive after the fragment is detached; getActivity is then
					// null and no adapter could be built, so the result is dropped after the
					// dialog is closed.
					if (getActivity() == null) {
						return;
					}

					// Both branches build the same list and state, and the row click handler
					// below serves both.
					if(teacherResponseBean.getStatus()==0) {

						// This is our adapter which we will be using to display multi-choice items
						adapter = new SelectTeachersForNotificationsAdapter(getActivity(),
								teacherResponseBean.getInfo());
						recyclerView.setAdapter(adapter);

						// Each teacher fills the same index in four lists, so index i in dataArr,
						// in the three MyCommon arrays and in postArray all refer to adapter row
						// i. For example, three teachers give arrays of length 3 and a postArray
						// whose positions are -1, -1, -1.
						for (int i = 0; i < teacherResponseBean.getInfo().size(); i++) {
							String info = teacherResponseBean.getInfo().get(i).toString();
							String info2 = teacherResponseBean.getInfo().get(i).getUserid().toString();
							String info3 = teacherResponseBean.getInfo().get(i).getUfirstname().toString();
							String info4 = teacherResponseBean.getInfo().get(i).getReg_android_device_token().toString();

							dataArrList.add(info);
							teacherIdArrList.add(info2);
							teacherNameArrList.add(info3);
							teacherDeviceTokenArrList.add(info4);

							Log.v("UserId", "" + teacherResponseBean.getInfo().get(i).getUserid().toString());
						}

						dataArr = dataArrList.toArray(new String[dataArrList.size()]); // putting our datalist in our array
						MyCommon.teacherIdArr = teacherIdArrList.toArray(new String[teacherIdArrList.size()]);
						MyCommon.teacherNameArr = teacherNameArrList.toArray(new String[teacherNameArrList.size()]);
						MyCommon.teacherDeviceTokenArr =  teacherDeviceTokenArrList.toArray(new String[teacherDeviceTokenArrList.size()]);

						// initializing the PostArray
						postArray = new Post[dataArr.length];

						// Every row starts unselected, with -1 as its position.
						for (int i = 0; i < dataArr.length; i++) {

							final Post obj = new Post();

							obj.setClicked(false);

							obj.setPosition(-1);

							postArray[i] = obj;
						}

						MyCommon.postArray = postArray;

					}
					else {
						// This is our adapter which we will be using to display multi-choice items
						adapter = new SelectTeachersForNotificationsAdapter(getActivity(),
								teacherResponseBean.getInfo());
						recyclerView.setAdapter(adapter);

						for (int i = 0; i < teacherResponseBean.getInfo().size(); i++) {
							String info = teacherResponseBean.getInfo().get(i).toString();
							String info2 = teacherResponseBean.getInfo().get(i).getUserid().toString();
							String info3 = teacherResponseBean.getInfo().get(i).getUfirstname().toString();
							String info4 = teacherResponseBean.getInfo().get(i).getReg_android_device_token().toString();

							dataArrList.add(info);
							teacherIdArrList.add(info2);
							teacherNameArrList.add(info3);
							teacherDeviceTokenArrList.add(info4);

							Log.v("UserId", "" + teacherResponseBean.getInfo().get(i).getUserid().toString());
						}

						dataArr = dataArrList.toArray(new String[dataArrList.size()]); // putting our datalist in our array
						MyCommon.teacherIdArr = teacherIdArrList.toArray(new String[teacherIdArrList.size()]);
						MyCommon.teacherNameArr = teacherNameArrList.toArray(new String[teacherNameArrList.size()]);
						MyCommon.teacherDeviceTokenArr =  teacherDeviceTokenArrList.toArray(new String[teacherDeviceTokenArrList.size()]);

						// initializing the PostArray
						postArray = new Post[dataArr.length];

						for (int i = 0; i < dataArr.length; i++) {

							final Post obj = new Post();

							obj.setClicked(false);

							obj.setPosition(-1);

							postArray[i] = obj;
						}

						MyCommon.postArray = postArray;

					}

					// Set after either branch, because both leave the adapter and postArray in the
					// same shape.
					adapter.setOnClickListener(new SelectTeachersForNotificationsAdapter.ClickListener() {
						@Override
						public void OnItemClick(int position, View v) {

							switch (v.getId()) {


								default:
									// A row counts as selected when its stored position equals its
									// index; tapping such a row clears it and decrements counter,
									// while a tap on any other row selects it. For example,
									// tapping row 2 twice gives position 2 and then -1.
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

									break;
							}

							// Republish the updated array, then redraw so the row shows its new
							// state.
							MyCommon.postArray = postArray;

							adapter.notifyDataSetChanged();

						}
					});
				}

				@Override
				public void failure(RetrofitError error) {
					// On failure only the dialog is closed; the list keeps whatever it showed
					// before.
					progressDialog.dismiss();
				}
			});
		}

	}
	/**
	 * Requires MyCommon.teacherIdArr, teacherNameArr, teacherDeviceTokenArr and postArray to be
	 * set and index-aligned, as a successful reply leaves them; the length reads below fail on
	 * null.
	 */
	public void passValues()
	{
		// The arrays ending in 2 are first sized to the full teacher count; if postArray is empty
		// they keep that size and hold only nulls.
		MyCommon.teacherIdArr2 = new String[MyCommon.teacherIdArr.length];
		MyCommon.teacherNameArr2= new String[MyCommon.teacherNameArr.length];
		MyCommon.teacherDeviceTokenArr2= new String[MyCommon.teacherDeviceTokenArr.length];


		// Checking the postArray
		if (MyCommon.postArray.length > 0) {
			Log.v("PostArray",""+ MyCommon.postArray.length);
			Log.v("TeacherArray",""+ MyCommon.teacherIdArr.length);

			// Clearing first lets repeated calls rebuild the selection from scratch instead of
			// adding to an earlier one.
			teacherIdArrList.clear();
			teacherNameArrList.clear();
			teacherDeviceTokenArrList.clear();
			// Getting the Post Positions
			for (int i = 0; i < MyCommon.postArray.length; i++) {

				int position = MyCommon.postArray[i].getPosition();
				Log.v("Pos***",""+position);

				// For example, positions 0, -1, 2 copy teachers 0 and 2, giving a teacherIdArr2 of
				// length 2.
				if (position != -1) {

					teacherIdArrList.add(MyCommon.teacherIdArr[i]);
					teacherNameArrList.add(MyCommon.teacherNameArr[i]);
					teacherDeviceTokenArrList.add(MyCommon.teacherDeviceTokenArr[i]);

				}

			}

			MyCommon.teacherIdArr2 = teacherIdArrList.toArray(new String[teacherIdArrList.size()]);
			MyCommon.teacherNameArr2 = teacherNameArrList.toArray(new String[teacherNameArrList.size()]);
			MyCommon.teacherDeviceTokenArr2 = teacherDeviceTokenArrList.toArray(new String[teacherDeviceTokenArrList.size()]);

			Log.v("StudentArra2y",""+ MyCommon.teacherIdArr2.length);


		}
	}
	/**
	 * Shows a message with the app name as its title; pressing OK closes the dialog and also pops
	 * the back stack, leaving this screen.
	 */
	private void show_dialog(String msg) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View v = inflater.inflate(R.layout.dialog, null);
		final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
		Dialog.setView(v);
		TextView tv_packname = (TextView) v.findViewById(R.id.txt_pack_name);
		TextView dialogname = (TextView) v.findViewById(R.id.txt_dialog_name);
		dialogname.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
		Button tv_dialog_btn_okay = (Button) v.findViewById(R.id.dialog_btn_okay);
		tv_packname.setText(msg);
		tv_packname.setMovementMethod(LinkMovementMethod.getInstance());
		tv_dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Dialog.dismiss();
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		Dialog.show();
	}
	@Override
	public void onResume() {
		super.onResume();
		// The header text follows the saved language; the cast needs the host activity to be
		// MainActivityAdminNew.
		if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
			((MainActivityAdminNew) getActivity()).setHeaders("إرسال الإخطارات", false, false, true, false, 3, false);
		}
		else
		{
			((MainActivityAdminNew) getActivity()).setHeaders("SEND NOTIFICATION", false, false, true, false, 3, false);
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
