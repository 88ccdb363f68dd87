/*
 * Lists schools for the school leader to pick one when notifying education leaders, with a choice
 * of governorate and a local text search. On view creation it loads schools with governorate id
 * "0". Tapping the governorate row fetches governorates into parallel id and name arrays and
 * slides up a NumberPicker. Done stores the picked id and reloads the schools. Typing filters the
 * current adapter. Tapping a school opens the education-leader selection screen with that school's
 * id and localized name. Each network call runs only when ConnectionDetector reports a connection,
 * and otherwise does nothing.
 */
package fragments.SchoolLeader;

import adapter.Adapter_Location;
import adapter.AdminSchoolListAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

public class FragmentSchoolLeaderEducationLeadersForNotifications extends Fragment {

    View rootView;





    /**
     * Stays null until the first school response arrives; the search watcher checks for that
     * before filtering.
     */
    AdminSchoolListAdapter adapter;
    /**
     * Both are sent with every school request; they are read once, each time the view is created.
     */
    String sessionid, userid;

    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    EditText searchEdit;
    public MyApplication app;
    public ConnectionDetector conDec;
    ArrayList<String> mList;
    Intent intent;





    ProgressDialog progressDialog;
    /**
     * Lets the spinner listener swallow the first selection event, which the spinner fires by
     * itself after its adapter is set.
     */
    boolean isSpinnerInitial = true;
    Typeface custom_fontbold,custom_fontnormal;
    Spinner governorate;
    TextView txtGovernorate;
    /**
     * Parallel arrays: the same index holds one governorate's id and its display name, and the
     * picker's value indexes both.
     */
    String[] governateIdArr, governateArr;
    ArrayList<String> governateIdArrList = new ArrayList<String>();
    ArrayList<String> governateArrList = new ArrayList<String>();
    int selectedGovernoratePosition;
    RelativeLayout governorateLayout,pickerLayout;
    private Animation startAnim,endAnim;
    NumberPicker picker;
    Button pickerDoneBtn,pickerCancelBtn;
    RelativeLayout relativeLayout;
    /**
     * "0" is sent on the first load, before any governorate is picked; Done replaces it with the
     * chosen id.
     */
    String governateId = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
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
        LanguageHelper h = new LanguageHelper(getActivity());
        String language = h.getSavedLanguage();
        if (language.equals("Arabic"))
        {
            pickerDoneBtn.setText("تم");
            pickerCancelBtn.setText("إلغاء");
            txtGovernorate.setText("المحافظة");
        }
        else
        {
            pickerDoneBtn.setText("Done");
            pickerCancelBtn.setText("Cancel");
            txtGovernorate.setText("Select Governorate");
        }
        // startAnim slides the picker panel in and endAnim slides it out; both are reused on every
        // show and hide.
        startAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_dialog);
        endAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_dialog);
        // The governorate list is fetched again on every tap rather than cached, and the picker
        // opens only after a successful reply.
        governorateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callGovernorateApi();
            }
        });

        app = ((MyApplication) getActivity().getApplicationContext());
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // String.valueOf turns whatever MyCommon.sessionid holds into text, whatever its type.
        sessionid = String.valueOf(MyCommon.sessionid);

        LanguageHelper lang = new LanguageHelper(getActivity());
        userid = lang.getPreference(getActivity(),"userid");


        pickerDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker value runs from 0 to length-1 and indexes both arrays. For example,
                // value 2 shows governateArr[2] and sends governateIdArr[2]. Done can only be
                // reached after callGovernorateApi has filled both arrays and shown the picker.
                txtGovernorate.setText(governateArr[picker.getValue()]);
                governateId = governateIdArr[picker.getValue()];
                // The slide-out animation is started first, then the panel is set to GONE, so it
                // no longer takes taps or space.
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
        // The first load runs with the default governorate id "0".
        callGetAdminschoolsApi();


        if (language.equals("Arabic"))
        {
            searchEdit.setHint("بحث");
        }
        else
        {
            searchEdit.setHint("Search");
        }

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is lowercased with the default locale before being passed to the
                // adapter. Typing before the first response does nothing, and a later new adapter
                // is not given the current text here.
                String text = searchEdit.getText().toString().toLowerCase(Locale.getDefault());
                if (adapter != null) {
                    adapter.filter(text);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before,
                                      int count) {

            }
        });

        return rootView;
    }


    /**
     * Fetches governorates and opens the picker. A failed request and a non-1 status differ:
     * failure is silent, while a non-1 status shows a dialog.
     */
    public void callGovernorateApi() {
        if (conDec.isConnectingToInternet()) {
            app.bareecService.doGetGovernorates(new Callback<GovernorateResponseBean>() {

                @Override
                public void success(GovernorateResponseBean governorateBean,
                                    Response response) {

                    // A null activity means the fragment was detached while the request ran, so no
                    // views or resources are touched.
                    if (getActivity() == null) {
                        return;
                    }
                    if (governorateBean.getStatus() == 1) {
                        // Clearing first stops repeated taps from adding the same governorates
                        // again.
                        governateIdArrList.clear();
                        governateArrList.clear();
                        for (int i = 0; i < governorateBean.getInfo().size(); i++) {
                            governateIdArrList.add(governorateBean.getInfo().get(i).getMain_governorate_id().toString());
                            // The language is read again for every item, and it picks which name
                            // list fills the picker.
                            LanguageHelper h = new LanguageHelper(getActivity());
                            String language = h.getSavedLanguage();
                            if (language.equals("Arabic"))
                            {
                                governateArrList.add(governorateBean.getInfo().get(i).getGovernorate_name_ar());
                            }
                            else
                            {
                                governateArrList.add(governorateBean.getInfo().get(i).getGovernorate_name_en().toString());
                            }
                        }
                            // toArray never returns null, so the check that follows depends only
                            // on the length; an empty info list shows the dialog instead of an
                            // empty picker.
                            governateIdArr = governateIdArrList.toArray(new String[governateIdArrList.size()]);
                            governateArr = governateArrList.toArray(new String[governateArrList.size()]);
                            if (governateArr != null && governateArr.length > 0) {
                                // Clearing the displayed values before changing the range keeps an
                                // older, shorter names array from being used for values past its
                                // end while the new max is set.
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
                        // Any status other than 1 is treated the same as an empty list.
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
     * Builds Location items from the response, attaches them to the spinner and opens its
     * drop-down at once with performClick.
     */
    public void setUpGovernorateSpinner(GovernorateResponseBean bean) {
        final ArrayList<Location> location = new ArrayList<Location>();

        for (GovernorateBean x : bean.getInfo()) {
            location.add(new Location(x.getMain_governorate_id(), x.getGovernorate_name_en(), x.getGovernorate_name_ar()));
        }

        Adapter_Location locationAdapter = new Adapter_Location(getActivity(), location);
        governorate.setAdapter(locationAdapter);
        governorate.performClick();

        governorate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // The first selection is fired by the spinner itself when the adapter is set
                if (isSpinnerInitial) {
                    isSpinnerInitial = false;
                    governorate.setVisibility(View.INVISIBLE);
                    txtGovernorate.setVisibility(View.VISIBLE);
                } else {

                    // The location id must be numeric text; anything else makes parseInt throw
                    // NumberFormatException.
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


    /**
     * Shows the progress dialog, sets the header and requests schools for the current governateId.
     * Both success and failure dismiss the dialog, so it cannot stay up after a reply.
     */
    public void callGetAdminschoolsApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            LanguageHelper h = new LanguageHelper(getActivity());
            String language = h.getSavedLanguage();
            // The cast requires the host to be MainActivitySchoolLeader.
            if (language.equals("Arabic"))
            {
                ((MainActivitySchoolLeader) getActivity()).setHeaders("الطلبة", true, false, false, false, 5);
            }
            else
            {
                ((MainActivitySchoolLeader) getActivity()).setHeaders("SCHOOLS", true, false, false, false, 5);
            }

            app.bareecService.doGetAdminschools(userid, sessionid,governateId,   new Callback<SchoolResponseBean>() {

                @Override
                public void success(final SchoolResponseBean adminSchoolBean,
                                    Response response) {

                    // The dialog is dismissed before the detach check, so it closes even when the
                    // fragment is gone.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // Each response builds a new adapter over the full list and replaces the old
                    // one, which drops any earlier filtering.
                    adapter = new AdminSchoolListAdapter(getActivity(), adminSchoolBean.getInfo());
                    adapter.setOnClickListener(new AdminSchoolListAdapter.ClickListener() {
                        @Override
                        public void OnItemClick(int position, View v) {
                            Bundle bundle = new Bundle();
                            // The clicked position is looked up in the full response list held by
                            // this callback.
                            bundle.putString("schoolid", adminSchoolBean.getInfo().get(position).getSchool_master_id());
                            LanguageHelper h = new LanguageHelper(getActivity());
                            String language = h.getSavedLanguage();
                            // Writing the constant first keeps a null saved language from throwing
                            // here; a null value falls to the English name.
                            if ("Arabic".equals(language))
                            {
                                bundle.putString("schoolname", adminSchoolBean.getInfo().get(position).getSchool_name_ar());
                            }
                            else
                            {
                                bundle.putString("schoolname", adminSchoolBean.getInfo().get(position).getSchool_name_en());
                            }

                            Fragment fragment = new FragmentMultipleEducationLeadersSelectionForNotificationFromSchoolLeader();
                            fragment.setArguments(bundle);
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            // The back stack entry lets Back return to this school list.
                            fragmentManager.beginTransaction().replace(R.id.main_fragment, fragment, "SectionDetailFragment")
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null)
                                    .commitAllowingStateLoss();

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
     * Slides the panel in and resets the picker to index 0, so each opening starts at the first
     * governorate. The names are attached after the range is set, which needs governateArr to hold
     * at least one entry.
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
     * Shows a one-button message dialog from a custom layout. The title comes from the app_name
     * string of the ResideMenu library resources, and link movement makes any links in the message
     * tappable.
     */
    private void show_dialog(String error) {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(promptsView);
        TextView text_back = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView text_name = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        text_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
        text_back.setText(error);
        text_back.setMovementMethod(LinkMovementMethod.getInstance());

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
