/*
 * Lets an admin choose a governorate, lists the schools for it, and opens the student-selection
 * screen for a tapped school. onCreateView wires the views and asks for schools at once with
 * governateId "0". Tapping the governorate row fetches governorates into two parallel lists and
 * slides up a NumberPicker panel. Done reads the picker's index into both arrays, stores the id
 * and reloads the schools. Typing in the search box filters the current adapter. Both the picker
 * and the school request share the fields governateArr, governateIdArr and governateId.
 */
package fragments;

import adapter.Adapter_Location;
import adapter.AdminSchoolListAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.R;

import datamodel.GovernorateBean;
import datamodel.GovernorateResponseBean;
import datamodel.Location;
import datamodel.SchoolBean;
import datamodel.SchoolResponseBean;

import java.util.ArrayList;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentAdminStudentsForNotifications extends Fragment {

	View rootView;
	RecyclerView recyclerView;
	LinearLayoutManager linearLayoutManager;
	RelativeLayout relativeLayout;
	Intent intent;
	ArrayList<String> mList;
	AdminSchoolListAdapter adapter;
	public ConnectionDetector conDec;
	public MyApplication app;
	Typeface custom_fontbold,custom_fontnormal;
	ProgressDialog progressDialog;
	private Animation startAnim, endAnim;
	RelativeLayout governorateLayout,pickerLayout;
	Spinner governorate;
	TextView txtGovernorate;
	EditText searchEdit;
	NumberPicker picker;
	Button pickerDoneBtn,pickerCancelBtn;
	int selectedGovernoratePosition;
	boolean isSpinnerInitial = true;
	/**
	 * Parallel arrays: index i in both describes the same governorate entry of the last reply.
	 * They are null until the first successful governorate load.
	 */
	String[] governateIdArr,governateArr;
	ArrayList<String> governateIdArrList = new ArrayList<String>();
	ArrayList<String> governateArrList = new ArrayList<String>();
	/**
	 * Sent as the governorate filter of every school request. It stays "0" until Done is pressed
	 * in the picker.
	 */
	String governateId = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/avenir-next-bold.ttf");
		custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/avenir-next-regular.ttf");

		rootView = inflater.inflate(R.layout.fragment_admin_school, container, false);
		governorate = (Spinner) rootView.findViewById(R.id.selectOptions);
		txtGovernorate = (TextView) rootView.findViewById(R.id.txt_default_selectOptions);
		txtGovernorate.setTypeface(custom_fontnormal);
		searchEdit = (EditText) rootView.findViewById(R.id.searchEdit);
		governorateLayout = (RelativeLayout) rootView.findViewById(R.id.governorateLayout);
		pickerLayout = (RelativeLayout) rootView.findViewById(R.id.pickerLayout);
		picker = (NumberPicker) rootView.findViewById(R.id.picker);
		pickerDoneBtn = (Button) rootView.findViewById(R.id.pickerDoneBtn);
		pickerCancelBtn = (Button) rootView.findViewById(R.id.pickerCancelBtn);

		// Only an exact saved value of "Arabic" selects the Arabic labels. Any other value falls
		// through to English.
		if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
			pickerDoneBtn.setText("تم");
			pickerCancelBtn.setText("إلغاء");
			txtGovernorate.setText("المحافظة");
		} else {
			pickerDoneBtn.setText("Done");
			pickerCancelBtn.setText("Cancel");
			txtGovernorate.setText("Select Governorate");
		}

		// The same two animations are reused each time the picker panel is shown or hidden.
		startAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_up_dialog);
		endAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_down_dialog);

		// Each tap asks the server again for governorates, and the picker is rebuilt from that
		// reply.
		governorateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callGovernorateApi();
			}
		});
		
		app = (MyApplication) getActivity().getApplicationContext();
		conDec = new ConnectionDetector(getActivity().getApplicationContext());
		// The dialog cannot be cancelled by the user. It is closed only by the school request's
		// callbacks, or by onDestroy.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.please_wait));

		// Both ids are read here, once, before the default school request below uses them.
		sessionid = String.valueOf(MyCommon.sessionid);
		userid = new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");

		pickerDoneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker's value is an index from 0 to length - 1, as set by
				// governoratePickerDialog. Using it in both arrays keeps the name and the id in
				// step: a value of 2 shows the third name and sends the third id.
				txtGovernorate.setText(governateArr[picker.getValue()]);
				governateId = governateIdArr[picker.getValue()];
				// The slide-down animation starts first, and then the panel is hidden.
				pickerLayout.startAnimation(endAnim);
				pickerLayout.setVisibility(View.GONE);
				callGetAdminschoolsApi();
			}
		});

		pickerCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickerLayout.startAnimation(endAnim);
				pickerLayout.setVisibility(View.GONE);
			}
		});

		recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
		recyclerView.setHasFixedSize(true);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);


		// Default API call
		callGetAdminschoolsApi();

		if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
			searchEdit.setHint("بحث");
		} else {
			searchEdit.setHint("Search");
		}

		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// The text is lowercased with the device locale before it reaches the adapter's
				// filter.
				String text = searchEdit.getText().toString()
						.toLowerCase(Locale.getDefault());
				// Typing before the first school reply has arrived does nothing.
				if (adapter != null) {
					adapter.filter(text);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		return rootView;
	}

	/**
	 * Runs only when a connection is reported. No progress dialog is shown for this request. A
	 * reply with status 1 rebuilds the governorate arrays and opens the picker.
	 */
	public void callGovernorateApi() {
		if (conDec.isConnectingToInternet()) {
			app.bareecService.doGetGovernorates(new Callback<GovernorateResponseBean>() {
				@Override
				public void success(GovernorateResponseBean governorateResponseBean, Response response) {

					// The fragment may have been detached by the time the reply comes. Without an
					// activity, no view is touched.
					if (getActivity() == null) {
						return;
					}
					// Any status other than 1 is reported to the user as no governorates.
					if(governorateResponseBean.getStatus() == 1) {
						// Clearing first stops repeated taps from appending the same governorates
						// again.
						governateIdArrList.clear();
						governateArrList.clear();
						for(int i=0;i<governorateResponseBean.getInfo().size();i++) {
							governateIdArrList.add(governorateResponseBean.getInfo().get(i).getMain_governorate_id().toString());
							// The id is taken the same way in both languages. Only the displayed
							// name switches between the Arabic and the English field.
							if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
								governateArrList.add(governorateResponseBean.getInfo().get(i).getGovernorate_name_ar());
							} else {
								governateArrList.add(governorateResponseBean.getInfo().get(i).getGovernorate_name_en().toString());
							}
						}

						governateIdArr = governateIdArrList.toArray(new String[governateIdArrList.size()]);
						governateArr = governateArrList.toArray(new String[governateArrList.size()]);

						// An empty list would give the picker a max of -1, so a message is shown
						// instead.
						if(governateArr != null && governateArr.length > 0) {

							// Displayed values are cleared before the range changes. This keeps
							// the old list of names from being indexed against the new range when
							// the new list has a different length.
							picker.setDisplayedValues(null);
							picker.setMinValue(0);
							picker.setMaxValue(governateArr.length - 1);
							picker.setWrapSelectorWheel(false);
							picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
							governoratePickerDialog();

						} else {
							show_dialog("No governorates available");
						}

					} else {
						show_dialog("No governorates available");
					}
				}

				@Override
				public void failure(RetrofitError error) {
				}
			});
		}
	}

	public void setUpGovernorateSpinner(GovernorateResponseBean governorateResponseBean) {

		final ArrayList<Location> location = new ArrayList<Location>();

		for(GovernorateBean governorateBean:governorateResponseBean.getInfo()) {
			location.add(new Location(governorateBean.getMain_governorate_id(),governorateBean.getGovernorate_name_en(),
					governorateBean.getGovernorate_name_ar()));
		}

		Adapter_Location locationAdapter = new Adapter_Location(getActivity(), location);
		governorate.setAdapter(locationAdapter);
		governorate.performClick();

		governorate
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
											   int position, long id) {
						// The first selection is the one made when the adapter is set
						if (isSpinnerInitial) {
							isSpinnerInitial = false;
							governorate.setVisibility(View.INVISIBLE);
							txtGovernorate.setVisibility(View.VISIBLE);
						} else {
							selectedGovernoratePosition = Integer.parseInt(location.get(position).getLocation_id());
							governorate.setVisibility(View.VISIBLE);
							txtGovernorate.setVisibility(View.INVISIBLE);
							callGetAdminschoolsApi();
						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	String userid, sessionid;
	/**
	 * Runs only when a connection is reported. It shows the progress dialog, sets the host header,
	 * and asks for the schools of userid, sessionid and governateId. A successful reply replaces
	 * the list with a fresh adapter.
	 */
	public void callGetAdminschoolsApi(){
		if (conDec.isConnectingToInternet()) {
			progressDialog.show();

			// Assumes the host is MainActivityAdminNew. Only the header title changes with the
			// language.
			if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
				((MainActivityAdminNew) getActivity()).setHeaders("الطلبة", true, false, false, false, 4, false);
			} else {
				((MainActivityAdminNew) getActivity()).setHeaders("STUDENTS", true, false, false, false, 4, false);
			}
			
			app.bareecService.doGetAdminschools(userid,sessionid,governateId,new Callback<SchoolResponseBean>() {
				@Override
				public void success(final SchoolResponseBean schoolResponseBean,
						Response response) {
					// The dialog is dismissed before the detach check, so it does not stay up when
					// the fragment is gone.
					progressDialog.dismiss();
					if (getActivity() == null) {
						return;
					}
					
					// A new adapter is built from the reply's list for every request.
					adapter = new AdminSchoolListAdapter(getActivity(),schoolResponseBean.getInfo());
					adapter.setOnClickListener(new AdminSchoolListAdapter.ClickListener() {

						@Override
						public void OnItemClick(int position, View v) {
							// The next screen receives the school's id and its name in the saved
							// language, both taken from the reply at the tapped position.
							Bundle bundle = new Bundle();
							bundle.putString("schoolid", schoolResponseBean.getInfo().get(position).getSchool_master_id());
							if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
								bundle.putString("schoolname", schoolResponseBean.getInfo().get(position).getSchool_name_ar());
							} else {
								bundle.putString("schoolname", schoolResponseBean.getInfo().get(position).getSchool_name_en());
							}
							FragmentMultipleStudentsSelectionForNotificationFromAdmin fragmentMultipleStudentsSelectionForNotificationFromAdmin = new FragmentMultipleStudentsSelectionForNotificationFromAdmin();
							fragmentMultipleStudentsSelectionForNotificationFromAdmin.setArguments(bundle);
							// Replacing main_fragment and adding to the back stack lets Back
							// return to this list. commitAllowingStateLoss lets the commit go
							// through even after the activity has saved its state.
							getActivity()
									.getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.main_fragment,
											fragmentMultipleStudentsSelectionForNotificationFromAdmin,
											"SectionDetailFragment")
									.setTransition(
											FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
									.addToBackStack(null).commitAllowingStateLoss();

						}
					});
					
					recyclerView.setAdapter(adapter);
				}

				@Override
				public void failure(RetrofitError error) {
					progressDialog.dismiss();
				}
			});
		}		
	}

	/**
	 * Shows the panel and resets the selection to the first governorate. The range is set before
	 * setDisplayedValues, because that call needs an array at least as long as the range. Here max
	 * = length - 1, so the lengths match exactly.
	 */
	public void governoratePickerDialog() {
		pickerLayout.startAnimation(startAnim);
		pickerLayout.setVisibility(View.VISIBLE);
		picker.setMinValue(0);
		picker.setMaxValue(governateArr.length - 1);
		picker.setValue(0);
		picker.setDisplayedValues(governateArr);
		picker.setWrapSelectorWheel(false);
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
	}

	/**
	 * Builds an AlertDialog from the custom dialog layout. The app name is the title, the given
	 * text is the message, and OK closes it. LinkMovementMethod makes links in the message
	 * clickable.
	 */
	private void show_dialog(String msg) {

		LayoutInflater factory = LayoutInflater.from(getActivity());
		View view = factory.inflate(R.layout.dialog, null);
		final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
		Dialog.setView(view);
		TextView message = (TextView) view.findViewById(R.id.txt_pack_name);
		TextView appname = (TextView) view.findViewById(R.id.txt_dialog_name);
		appname.setText(getResources().getString(R.string.app_name));
		Button btnOk = (Button) view.findViewById(R.id.dialog_btn_okay);

		message.setText(msg);
		message.setMovementMethod(LinkMovementMethod.getInstance());
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Dialog.dismiss();
			}
		});
		Dialog.show();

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
