/*
 * Shows a searchable list of schools for the signed-in admin, filtered by a governorate picked
 * from a slide-up number picker, and opens the education-leader selection screen for a tapped
 * school. onCreateView wires the views and loads schools at once with governateId "0". Tapping the
 * governorate row fetches governorates into parallel id and name arrays and shows the picker. Its
 * Done button copies the picked index into governateId and reloads the schools. Each load builds a
 * new adapter that the search box then filters, and the saved language ("Arabic" or not) picks
 * labels and name fields throughout.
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

public class FragmentAdminEducationLeadersForNotifications extends Fragment {

    View rootView;



    public MyApplication app;
    public ConnectionDetector conDec;
    Typeface custom_fontbold, custom_fontnormal;

    ProgressDialog progressDialog;



    String sessionid, userid;

    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;

    Spinner governorate;
    /**
     * Stays true until the spinner's first item-selected callback, which setUpGovernorateSpinner
     * treats as coming from setting the adapter rather than from the user.
     */
    boolean isSpinnerInitial = true;

    /**
     * Parallel lists, so entry i of the ids belongs to entry i of the names; both are rebuilt from
     * scratch on every successful governorate reply.
     */
    ArrayList<String> governateIdArrList = new ArrayList<String>();
    ArrayList<String> governateArrList = new ArrayList<String>();
    /**
     * Array snapshots of the lists above, indexed directly by the picker's value; they stay null
     * until the first successful governorate reply.
     */
    String[] governateIdArr;
    String[] governateArr;



    Intent intent;

    int selectedGovernoratePosition;


    TextView txtGovernorate;
    EditText searchEdit;
    AdminSchoolListAdapter adapter;
    RelativeLayout relativeLayout, governorateLayout;

    /**
     * Sent as the governorate filter with every school request; it stays "0" until the user
     * confirms a choice in the picker.
     */
    String governateId = "0";

    RelativeLayout pickerLayout;
    NumberPicker picker;
    Button pickerDoneBtn, pickerCancelBtn;
    ArrayList<String> mList;
    private Animation startAnim, endAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");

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

        // Any saved language other than "Arabic" falls through to the English texts.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            pickerDoneBtn.setText("تم");
            pickerCancelBtn.setText("إلغاء");
            txtGovernorate.setText("المحافظة");
        } else {
            pickerDoneBtn.setText("Done");
            pickerCancelBtn.setText("Cancel");
            txtGovernorate.setText("Select Governorate");
        }

        startAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_dialog);
        endAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_dialog);

        // Governorates are fetched again on every tap, so the picker always shows the latest
        // server list before it opens.
        governorateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callGovernorateApi();
            }
        });


        // These must be ready before the first callGetAdminschoolsApi call below, which uses app,
        // conDec, progressDialog, userid and sessionid; the click listeners above use them only
        // later, on a tap.
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        pickerDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The picker value is an index into both parallel arrays: if the third entry is
                // picked, the value is 2, so the label becomes governateArr[2] and the filter
                // becomes governateIdArr[2].
                txtGovernorate.setText(governateArr[picker.getValue()]);
                governateId = governateIdArr[picker.getValue()];

                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);

                // Reloads the list with the new governateId; Cancel below only hides the picker
                // and leaves the filter and list as they were.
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


        // First load, sent before any governorate is chosen, so the request carries governateId
        // "0".
        callGetAdminschoolsApi();

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            searchEdit.setHint("بحث");
        } else {
            searchEdit.setHint("Search");
        }

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // filter your list from your input
                String text = searchEdit.getText().toString().toLowerCase(Locale.getDefault());
                // adapter is null until the first school reply arrives, so text typed before then
                // filters nothing. The text is lower-cased with the default locale before it is
                // passed on.
                if (adapter != null) {
                    adapter.filter(text);
                }
            }
        });


        return rootView;
    }





    /**
     * Makes a request only when a connection is detected. No progress dialog is shown, and a
     * failed call leaves the screen unchanged.
     */
    public void callGovernorateApi() {


        if (conDec.isConnectingToInternet()) {

            app.bareecService.doGetGovernorates(new Callback<GovernorateResponseBean>() {
                @Override
                public void success(GovernorateResponseBean governorateResponseBean, Response response) {


                    // The fragment may have been detached while the request ran; returning early
                    // keeps a null activity away from LanguageHelper and the dialogs.
                    if (getActivity() == null) {
                        return;
                    }
                    if (governorateResponseBean.getStatus() == 1) {

                        // Clearing first keeps repeated taps from appending duplicate entries to
                        // the lists.
                        governateIdArrList.clear();
                        governateArrList.clear();

                        for (int i = 0; i < governorateResponseBean.getInfo().size(); i++) {
                            GovernorateBean governorateBean = governorateResponseBean.getInfo().get(i);
                            governateIdArrList.add(governorateBean.getMain_governorate_id().toString());

                            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                governateArrList.add(governorateResponseBean.getInfo().get(i).getGovernorate_name_ar());
                            } else {
                                governateArrList.add(governorateResponseBean.getInfo().get(i).getGovernorate_name_en().toString());
                            }
                        }

                        governateIdArr = governateIdArrList.toArray(new String[governateIdArrList.size()]);
                        governateArr = governateArrList.toArray(new String[governateArrList.size()]);

                        if (governateArr != null && governateArr.length > 0) {

                            // Clearing the displayed values before resizing keeps a previous list
                            // from being indexed past its end. For example, an old list of 3 names
                            // with a new maximum of 4 would be read past its end.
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

    /**
     * Builds Location objects from the reply and shows them in the Spinner. performClick opens the
     * dropdown immediately after the adapter is set.
     */
    public void setUpGovernorateSpinner(GovernorateResponseBean governorateResponseBean) {
        final ArrayList<Location> locations = new ArrayList<>();

        for (GovernorateBean governorateBean : governorateResponseBean.getInfo()) {

            locations.add(new Location(governorateBean.getMain_governorate_id(), governorateBean.getGovernorate_name_en(), governorateBean.getGovernorate_name_ar()));
        }

        Adapter_Location governorate_adapter = new Adapter_Location(getActivity(), locations);

        governorate.setAdapter(governorate_adapter);
        governorate.performClick();

        governorate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The first callback comes from setting the adapter, not from the user
                if (isSpinnerInitial) {

                    isSpinnerInitial = false;

                    // Keeps the placeholder label visible over the spinner until the user makes a
                    // real choice.
                    governorate.setVisibility(View.INVISIBLE);
                    txtGovernorate.setVisibility(View.VISIBLE);

                } else {

                    // The location id is parsed as an int, so a non-numeric id throws
                    // NumberFormatException here.
                    selectedGovernoratePosition = Integer.parseInt(locations.get(position).getLocation_id());
                    governorate.setVisibility(View.VISIBLE);
                    txtGovernorate.setVisibility(View.INVISIBLE);

                    callGetAdminschoolsApi();

                }


            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }

        });
    }


    /**
     * Shows the progress dialog, sets the host header and requests schools for userid, sessionid
     * and governateId. The cast requires a MainActivityAdminNew host, and a ClassCastException is
     * thrown under any other activity.
     */
    public void callGetAdminschoolsApi() {

        if (conDec.isConnectingToInternet()) {

            progressDialog.show();


            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

                ((MainActivityAdminNew) getActivity()).setHeaders("الطلبة", true, false, false, false, 7, false);
            } else {
                ((MainActivityAdminNew) getActivity()).setHeaders("STUDENTS", true, false, false, false, 7, false);
            }

            app.bareecService.doGetAdminschools(userid, sessionid, governateId, new Callback<SchoolResponseBean>() {
                @Override
                public void success(final SchoolResponseBean schoolResponseBean, Response response) {

                    // The dialog is dismissed before the detached check, so it is not left
                    // spinning when the fragment is gone.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }


                    // Replaces any previous adapter, so the search watcher filters only this one.
                    // Text already in the search box is not applied to the new list until it
                    // changes again.
                    adapter = new AdminSchoolListAdapter(getActivity(), schoolResponseBean.getInfo());
                    adapter.setOnClickListener(new AdminSchoolListAdapter.ClickListener() {
                        @Override
                        public void OnItemClick(int position, View v) {

                            Bundle bundle = new Bundle();

                            // The tapped school's id and its name in the saved language travel to
                            // the next screen under the keys "schoolid" and "schoolname".
                            bundle.putString("schoolid", schoolResponseBean.getInfo().get(position).getSchool_master_id());

                            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

                                bundle.putString("schoolname", schoolResponseBean.getInfo().get(position).getSchool_name_ar());
                            } else {
                                bundle.putString("schoolname", schoolResponseBean.getInfo().get(position).getSchool_name_en());
                            }

                            FragmentMultipleEducationLeadersSelectionForNotificationFromAdmin multipleEducationLeadersSelectionForNotificationFromAdmin = new FragmentMultipleEducationLeadersSelectionForNotificationFromAdmin();

                            multipleEducationLeadersSelectionForNotificationFromAdmin.setArguments(bundle);
                            // Adds the swap to the back stack so Back returns to this list.
                            // commitAllowingStateLoss avoids an exception when the state is
                            // already saved, but such a transaction can be lost on restore.
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.main_fragment, multipleEducationLeadersSelectionForNotificationFromAdmin, "SectionDetailFragment")
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                        }
                    });
                    recyclerView.setAdapter(adapter);

                }

                @Override
                public void failure(RetrofitError error) {

                    // On failure the dialog is closed and the current list stays as it was.
                    progressDialog.dismiss();
                }
            });
        }
    }



    /**
     * Requires governateArr to be non-null and non-empty, which callGovernorateApi checks before
     * calling. The range is set before the names because setDisplayedValues needs the array length
     * to cover max minus min plus one.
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
     * Inflates the shared dialog layout with the app name as title. LinkMovementMethod makes any
     * links in the message tappable, and OK only closes the dialog.
     */
    private void show_dialog(String message) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View dialogView = inflater.inflate(R.layout.dialog, null);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();

        dialog.setView(dialogView);
        TextView pack_name = (TextView) dialogView.findViewById(R.id.txt_pack_name);

        TextView dialog_title = (TextView) dialogView.findViewById(R.id.txt_dialog_name);

        dialog_title.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_ok = (Button) dialogView.findViewById(R.id.dialog_btn_okay);

        pack_name.setText(message);
        pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();


            }
        });


        dialog.show();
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
