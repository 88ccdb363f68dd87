/*
 * Lists schools for the school leader, narrows them by governorate and by search text, and opens a
 * student-selection screen for notifications when a school is tapped. onCreateView wires the views
 * and listeners, then loads schools once with governateId "0". Tapping the governorate row fetches
 * governorates into parallel name and id arrays and slides up a NumberPicker. Done copies the
 * picked name and id into the label and governateId, then reloads schools. The search box filters
 * whichever adapter the latest school response built, and progressDialog is shown before each
 * school request and dismissed in both callbacks and in onDestroy.
 */
package fragments.SchoolLeader;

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

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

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

public class FragmentSchoolLeaderStudentsForNotifications extends Fragment {

    View rootView;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    EditText searchEdit;

    AdminSchoolListAdapter adapter;
    ProgressDialog progressDialog;
    ArrayList<String> mList;

    public ConnectionDetector conDec;
    public MyApplication app;
    Intent intent;
    Typeface custom_fontbold, custom_fontnormal;
    /**
     * Written only by the spinner path in setUpGovernorateSpinner, from the parsed location id
     * rather than a list index.
     */
    int selectedGovernoratePosition;
    /**
     * Picker labels; index i here pairs with index i of governateIdArr because both are built in
     * the same loop of callGovernorateApi.
     */
    String[] governateArr;
    String[] governateIdArr;
    Spinner governorate;
    TextView txtGovernorate;

    private Animation startAnim;
    private Animation endAnim;
    RelativeLayout governorateLayout, pickerLayout;
    Button pickerDoneBtn, pickerCancelBtn;
    NumberPicker picker;
    /**
     * Lets the spinner ignore the selection event it fires right after its adapter is set, so only
     * a real user choice reloads schools.
     */
    boolean isSpinnerInitial = true;
    String sessionid, userid;


    /**
     * Backing lists that are cleared and refilled on each governorate response before being copied
     * into the two arrays.
     */
    ArrayList<String> governateIdArrList = new ArrayList<String>();
    ArrayList<String> governateArrList = new ArrayList<String>();
    /**
     * Sent as the governorate filter on every school request; "0" is what goes out before any
     * governorate has been picked.
     */
    String governateId = "0";







    public FragmentSchoolLeaderStudentsForNotifications() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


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


        // The saved language picks the button and label text; any value other than "Arabic" falls
        // back to English.
        if ((new LanguageHelper(getActivity()).getSavedLanguage()).equals("Arabic")) {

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




        // Tapping the governorate row always fetches the list again instead of reusing the arrays
        // from an earlier tap.
        governorateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callGovernorateApi();
            }
        });



        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // The session id comes from a static shared value and the user id from saved preferences;
        // both go with every school request.
        sessionid = String.valueOf(MyCommon.sessionid);

        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");


        pickerDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One picker value indexes both arrays, so the name and id stay paired. With three
                // governorates the range is 0 to 2, and picking 1 gives the second name and the
                // second id. This handler relies on callGovernorateApi having filled the arrays,
                // since the picker only appears after that.
                txtGovernorate.setText(governateArr[picker.getValue()]);
                governateId = governateIdArr[picker.getValue()];

                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);


                // Reloads the school list with the governateId chosen just above.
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






        // Initial load, made before any governorate has been chosen, so governateId is still "0".
        callGetAdminschoolsApi();





        //For Arabic/English Language
        if((new LanguageHelper(getActivity()).getSavedLanguage()).equals("Arabic"))
        {
            searchEdit.setHint("بحث");
        }
        else
        {
            searchEdit.setHint("Search");
        }

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Lowercased with the device locale before being handed to the adapter's filter.
                String text = searchEdit.getText().toString().toLowerCase(Locale.getDefault());
                // the list may not have loaded yet
                if (adapter != null) {
                    adapter.filter(text);
                }
            }
        });

        return rootView;

    }


    public void callGovernorateApi() {

        // When offline nothing is requested and no picker appears.
        if(conDec.isConnectingToInternet()) {

            app.bareecService.doGetGovernorates(new Callback<GovernorateResponseBean>() {
                @Override
                public void success(GovernorateResponseBean governorateResponseBean, Response response) {

                    // The reply can arrive after the fragment has left its activity, and the
                    // language check below needs getActivity().
                    if (getActivity() == null) {
                        return;
                    }
                    // Only status 1 is treated as success; any other status shows the "No
                    // governorates available" dialog.
                    if(governorateResponseBean.getStatus() == 1) {
                        // Clearing first keeps repeated taps from appending a second copy of every
                        // governorate.
                        governateIdArrList.clear();
                        governateArrList.clear();

                        for(int i = 0; i < governorateResponseBean.getInfo().size(); i++) {

                            governateIdArrList.add(governorateResponseBean.getInfo().get(i).getMain_governorate_id().toString());

                            // Each name is taken in the saved language while the id list is filled
                            // in step, keeping both lists the same length.
                            if ((new LanguageHelper(getActivity()).getSavedLanguage()).equals("Arabic")) {

                                governateArrList.add(governorateResponseBean.getInfo().get(i).getGovernorate_name_ar());
                            }

                            else {
                                governateArrList.add(governorateResponseBean.getInfo().get(i).getGovernorate_name_en().toString());

                            }

                        }

                        governateIdArr = governateIdArrList.toArray(new String[governateIdArrList.size()]);
                        governateArr = governateArrList.toArray(new String[governateArrList.size()]);



                        if(governateArr != null && governateArr.length > 0) {
                            // Old labels are dropped before the range changes, so a stale label
                            // array is never paired with a range of a different size, for example
                            // five old names against three new ones.
                            picker.setDisplayedValues( null );
                            picker.setMinValue( 0 );
                            picker.setMaxValue( governateArr.length-1 );
                            picker.setWrapSelectorWheel( false );
                            picker.setDescendantFocusability( NumberPicker.FOCUS_BLOCK_DESCENDANTS );

                            // Shown only when at least one governorate came back; an empty list
                            // falls to the dialog instead.
                            governoratePickerDialog();

                        }
                        else {

                            show_dialog("No governorates available");
                        }

                    }

                    else {

                        show_dialog("No governorates available");
                    }

                }

                // A failed request changes nothing: the picker stays hidden and the arrays keep
                // their previous contents.
                @Override
                public void failure(RetrofitError error) {

                }
            });

        }

    }

    /**
     * Builds Location items from the response, sets them on the spinner and opens it at once with
     * performClick.
     */
    public void setUpGovernorateSpinner(GovernorateResponseBean governorateResponseBean) {
        final ArrayList< Location > location = new ArrayList<Location>();
        for(GovernorateBean b : governorateResponseBean.getInfo())
        {
            location.add(new Location(b.getMain_governorate_id(), b.getGovernorate_name_en(), b.getGovernorate_name_ar()));
        }

        Adapter_Location locationAdapter = new Adapter_Location(getActivity(), location);

        governorate.setAdapter(locationAdapter);
        governorate.performClick();
        governorate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                if (isSpinnerInitial) {
                    isSpinnerInitial = false;

                    // The first event only swaps which view is visible and does not reload the
                    // list.
                    governorate.setVisibility(View.INVISIBLE);
                    txtGovernorate.setVisibility(View.VISIBLE);

                }

                else {

                    // Later selections parse the chosen location id as an int, which throws
                    // NumberFormatException if the id is not numeric.
                    selectedGovernoratePosition  = Integer.parseInt(location.get(position).getLocation_id());

                    governorate.setVisibility(View.VISIBLE);
                    txtGovernorate.setVisibility(View.INVISIBLE);

                    callGetAdminschoolsApi();
                }


            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }




    public void callGetAdminschoolsApi() {

        if (conDec.isConnectingToInternet()) {

            // Shown before the request and dismissed in both success and failure, so the
            // non-cancelable dialog does not stay stuck on screen.
            progressDialog.show();

            // The toolbar header text follows the saved language; the other arguments are the same
            // in both branches.
            if ((new LanguageHelper(getActivity()).getSavedLanguage()).equals("Arabic")) {

                ((MainActivitySchoolLeader)getActivity()).setHeaders("الطلبة", true, false, false, false, 4);
            }

            else  {

                ((MainActivitySchoolLeader)getActivity()).setHeaders("SCHOOLS", true, false, false, false, 4);

            }

            // The request carries the saved user id, the session id and the current governateId.
            app.bareecService.doGetAdminschools(userid,sessionid,governateId, new Callback<SchoolResponseBean>() {
                @Override
                public void success(final SchoolResponseBean schoolResponseBean, Response response) {
                    // Dismissed before the detach check so the dialog is closed even when the
                    // reply is then ignored.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }

                    // A new adapter replaces the previous one on every load, so the search watcher
                    // filters the latest result set.
                    adapter = new AdminSchoolListAdapter(getActivity(), schoolResponseBean.getInfo());
                    adapter.setOnClickListener(new AdminSchoolListAdapter.ClickListener() {
                        @Override
                        public void OnItemClick(int position, View v) {
                            Bundle bundle = new Bundle();
                            // The clicked position is used to read the school id and name from
                            // this response's full info list.
                            bundle.putString("schoolid",schoolResponseBean.getInfo().get(position).getSchool_master_id());

                            if ((new LanguageHelper(getActivity()).getSavedLanguage()).equals("Arabic")) {
                                bundle.putString("schoolname",schoolResponseBean.getInfo().get(position).getSchool_name_ar());
                            }
                            else {
                                bundle.putString("schoolname",schoolResponseBean.getInfo().get(position).getSchool_name_en());

                            }
                            FragmentMultipleStudentsSelectionForNotificationFromSchoolLeaders fragInfo = new FragmentMultipleStudentsSelectionForNotificationFromSchoolLeaders();
                            fragInfo.setArguments(bundle);
                            // Replaces the main container and adds to the back stack, so Back
                            // returns to this list. commitAllowingStateLoss lets the commit go
                            // through even after the activity has saved its state.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragInfo, "SectionDetailFragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();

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
     * Sets the range before the labels so the label array length matches max minus min plus one,
     * and starts the picker on the first governorate each time it opens.
     */
    public void governoratePickerDialog() {

        pickerLayout.startAnimation(startAnim);
        pickerLayout.setVisibility(View.VISIBLE);


        picker.setMinValue( 0 );
        picker.setMaxValue(governateArr.length-1 );
        picker.setValue(0);
        picker.setDisplayedValues( governateArr );
        picker.setWrapSelectorWheel( false );
        picker.setDescendantFocusability( NumberPicker.FOCUS_BLOCK_DESCENDANTS );

    }



    /**
     * Shows a custom one-button alert with the app name as its title. LinkMovementMethod makes any
     * links in the message tappable, and OK only dismisses the alert.
     */
    private void show_dialog(String message) {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View dialogView = factory.inflate(R.layout.dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(dialogView);

        TextView pack_nametxt = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        TextView dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));

        Button ok = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        pack_nametxt.setText(message);
        pack_nametxt.setMovementMethod(LinkMovementMethod.getInstance());

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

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
