/*
 * Lists schools for the admin, with a governorate filter and a text search. The view is inflated
 * only once and kept in rootView, while listeners are attached again on every onCreateView.
 * Tapping the governorate row fetches governorates into two parallel arrays and shows a
 * NumberPicker. Done stores the chosen id in governateId and reloads schools through
 * callGetAdminschoolsApi, and typing in the search box filters the current adapter. Tapping a
 * school opens AdminSectionDetailFragment with its id and its name in the saved language, and the
 * dialogs and labels are likewise Arabic or English.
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

public class FragmentAdminStudents extends Fragment {

    View rootView;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    ArrayList<String> mList;
    AdminSchoolListAdapter adapter;
    public MyApplication app;
    public ConnectionDetector conDec;
    Intent intent;
    /**
     * Shown only around school requests; governorate requests run without it.
     */
    ProgressDialog progressDialog;
    String sessionid, userid;
    Typeface custom_fontbold, custom_fontnormal;
    Spinner governorate;
    TextView txtGovernorate;
    EditText searchEdit;
    RelativeLayout governorateLayout;
    RelativeLayout pickerLayout;
    Button pickerDoneBtn, pickerCancelBtn;
    /**
     * True until the first onItemSelected call, which the spinner fires on its own when its
     * adapter is set.
     */
    boolean isSpinnerInitial = true;
    /**
     * Holds the parsed location id of the chosen spinner row, not a list index.
     */
    int selectedGovernoratePosition;
    /**
     * The id list and the name list are filled together, so index i in both refers to the same
     * governorate; the arrays below are copies made after each fill.
     */
    ArrayList<String> governateIdArrList = new ArrayList<String>();
    ArrayList<String> governateArrList = new ArrayList<String>();
    String[] governateIdArr;
    String[] governateArr;
    /**
     * Sent with the first school request, before any governorate has been picked; Done replaces
     * it.
     */
    String governateId = "0";
    NumberPicker picker;
    private Animation startAnim, endAnim;
    /**
     * Kept so that the watcher from an earlier onCreateView can be removed before a new one is
     * added.
     */
    private TextWatcher searchWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view survives onDestroyView, so after coming back from the back stack the same
        // views, list and filter are reused and the first request is not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_admin_school, container, false);
            custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
            custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");

            governorate = (Spinner) rootView.findViewById(R.id.selectOptions);
            txtGovernorate = (TextView) rootView.findViewById(R.id.txt_default_selectOptions);
            txtGovernorate.setTypeface(custom_fontnormal);
            searchEdit = (EditText) rootView.findViewById(R.id.searchEdit);
            governorateLayout = (RelativeLayout) rootView.findViewById(R.id.governorateLayout);
            pickerLayout = (RelativeLayout) rootView.findViewById(R.id.pickerLayout);
            picker = (NumberPicker) rootView.findViewById(R.id.picker);
            pickerDoneBtn = (Button) rootView.findViewById(R.id.pickerDoneBtn);
            pickerCancelBtn = (Button) rootView.findViewById(R.id.pickerCancelBtn);

            // The Arabic labels are used only when the saved language is exactly "Arabic"; any
            // other value gets the English ones.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                pickerDoneBtn.setText("تم");
                pickerCancelBtn.setText("إلغاء");
                txtGovernorate.setText("المحافظة");
            } else {
                pickerDoneBtn.setText("Done");
                pickerCancelBtn.setText("Cancel");
                txtGovernorate.setText("Select Governorate");
            }

            startAnim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.slide_up_dialog);
            endAnim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.slide_down_dialog);

            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));

            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);

            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            // The first load uses governateId as it is set at that moment.
            callGetAdminschoolsApi();

        }
        // These listeners are set outside the null check, so each onCreateView binds them again,
        // replacing the previous ones.
        governorateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callGovernorateApi();
            }
        });

        pickerDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker value indexes both arrays: value 2 shows governateArr[2] and sends
                // governateIdArr[2]. The arrays are filled before the picker is first shown.
                txtGovernorate.setText(governateArr[picker.getValue()]);
                governateId = governateIdArr[picker.getValue()];

                // The slide-down animation plays and the layout is then hidden; the school list is
                // reloaded with the new governorate id.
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

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            searchEdit.setHint("بحث");
        } else {
            searchEdit.setHint("Search");
        }

        // Without the removal, each return to this fragment would add another watcher to the kept
        // EditText, and the filter would run once per watcher.
        searchEdit.removeTextChangedListener(searchWatcher);
        searchEdit.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search text is lowercased with the default locale before it is passed to the
                // adapter's filter.
                String text = searchEdit.getText().toString()
                        .toLowerCase(Locale.getDefault());
                // The school list may not have been loaded yet
                if (adapter != null) {
                    adapter.filter(text);
                }
            }
        });
        return rootView;
    }

    /**
     * No progress dialog is shown here; with no connection, or on failure, the tap does nothing
     * visible.
     */
    public void callGovernorateApi() {
        if (conDec.isConnectingToInternet()) {
            app.bareecService.doGetGovernorates(new Callback<GovernorateResponseBean>() {
                @Override
                public void success(GovernorateResponseBean governorateResponseBean, Response response) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (governorateResponseBean.getStatus() == 1) {

                        // Clearing first keeps repeated taps from appending a second copy of every
                        // governorate.
                        governateIdArrList.clear();
                        governateArrList.clear();
                        for (int i = 0; i < governorateResponseBean.getInfo().size(); i++) {

                            governateIdArrList.add(governorateResponseBean.getInfo().get(i).getMain_governorate_id().toString());

                            // The language is checked for every item, and the name in that
                            // language is stored at the same index as its id.
                            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                governateArrList.add(governorateResponseBean.getInfo().get(i).getGovernorate_name_ar());
                            } else {
                                governateArrList.add(governorateResponseBean.getInfo().get(i).getGovernorate_name_en().toString());
                            }
                        }

                        governateIdArr = governateIdArrList.toArray(new String[governateIdArrList.size()]);
                        governateArr = governateArrList.toArray(new String[governateArrList.size()]);

                        if (governateArr != null && governateArr.length > 0) {
                            // Clearing the old names before changing the range keeps the picker
                            // from pairing a new range with an old, shorter name array, for
                            // example 5 old names with a new maximum of 7.
                            picker.setDisplayedValues(null);
                            picker.setMinValue(0);
                            picker.setMaxValue(governateArr.length - 1);
                            picker.setWrapSelectorWheel(false);
                            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                            // Opens the picker, which sets the range again and attaches the names.
                            governoratePickerDialog();
                        } else {
                            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                show_dialog("لا توجد محافظة متاحة");
                            } else {
                                show_dialog("No governorates available");
                            }
                        }
                    } else {
                        // Any status other than 1 gets the same "no governorates" message as an
                        // empty list.
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا توجد محافظة متاحة");
                        } else {
                            show_dialog("No governorates available");
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }

    /**
     * Builds one Location per governorate, puts them in the spinner and opens its list with
     * performClick before the selection listener is attached.
     */
    public void setUpGovernorateSpinner(GovernorateResponseBean bean) {
        final ArrayList<Location> location = new ArrayList<>();
        for (GovernorateBean governorateBean : bean.getInfo()) {
            location.add(new Location(governorateBean.getMain_governorate_id(), governorateBean.getGovernorate_name_en(), governorateBean.getGovernorate_name_ar()));
        }

        Adapter_Location adapter_location = new Adapter_Location(getActivity(), location);
        governorate.setAdapter(adapter_location);
        governorate.performClick();
        governorate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long arg3) {

                // The first callback comes from the spinner's own initialisation
                if (isSpinnerInitial) {
                    isSpinnerInitial = false;
                    governorate.setVisibility(View.INVISIBLE);
                    txtGovernorate.setVisibility(View.VISIBLE);
                } else {
                    // Parsing throws NumberFormatException if the location id is not a whole
                    // number.
                    selectedGovernoratePosition = Integer.parseInt(location.get(position).getLocation_id());
                    governorate.setVisibility(View.VISIBLE);
                    txtGovernorate.setVisibility(View.INVISIBLE);
                    callGetAdminschoolsApi();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Shows the progress dialog and asks for the schools of governateId; with no connection
     * nothing is shown or changed.
     */
    public void callGetAdminschoolsApi() {
        if (conDec.isConnectingToInternet()) {

            progressDialog.show();
            app.bareecService.doGetAdminschools(userid, sessionid, governateId, new Callback<SchoolResponseBean>() {
                @Override
                public void success(SchoolResponseBean schoolResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (schoolResponseBean.getStatus() == 0) {
                        // Clearing the adapter makes the search watcher skip filtering and removes
                        // rows left from an earlier governorate.
                        adapter = null;
                        recyclerView.setAdapter(null);
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا توجد مدارس متاحة");
                        } else {
                            show_dialog("No Schools available");
                        }
                    } else {
                        adapter = new AdminSchoolListAdapter(getActivity(), schoolResponseBean.getInfo());

                        adapter.setOnClickListener(new AdminSchoolListAdapter.ClickListener() {

                            @Override
                            public void OnItemClick(int position, View v) {

                                Bundle bundle = new Bundle();
                                // The id and name are read from the response list at the clicked
                                // adapter position.
                                bundle.putString("schoolid", schoolResponseBean.getInfo().get(position).getSchool_master_id());

                                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                    bundle.putString("schoolname", schoolResponseBean.getInfo().get(position).getSchool_name_ar());
                                } else {
                                    bundle.putString("schoolname", schoolResponseBean.getInfo().get(position).getSchool_name_en());
                                }

                                AdminSectionDetailFragment sdf = new AdminSectionDetailFragment();
                                sdf.setArguments(bundle);

                                // The detail screen replaces the main container and is added to
                                // the back stack, so back returns here with the kept view and
                                // list.
                                getActivity().getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.main_fragment, sdf, "SectionDetailFragment")
                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                        .addToBackStack(null)
                                        .commitAllowingStateLoss();
                            }

                        });

                        recyclerView.setAdapter(adapter);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed request clears the list and asks the user to try again.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    adapter = null;
                    recyclerView.setAdapter(null);
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_dialog("تعذر تحميل القائمة، يرجى المحاولة مرة أخرى");
                    } else {
                        show_dialog("Could not load the list, please try again");
                    }
                }
            });
        }
    }

    /**
     * Slides the picker in and always starts it at the first governorate rather than the last
     * choice.
     */
    public void governoratePickerDialog() {
        pickerLayout.startAnimation(startAnim);
        pickerLayout.setVisibility(View.VISIBLE);

        picker.setMinValue(0);
        // The range runs from 0 to length - 1 so that it matches the names set next, for example 0
        // to 5 for six governorates.
        picker.setMaxValue(governateArr.length - 1);
        picker.setValue(0);
        picker.setDisplayedValues(governateArr);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Builds the app's own dialog with the given message and a title and button in the saved
     * language; OK only closes the dialog and leaves this screen.
     */
    private void show_dialog(String error_txt) {
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(dialog_view);
        TextView txt_pack_name = (TextView) dialog_view
                .findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialog_view.findViewById(R.id.txt_dialog_name);
        Button dialog_btn_okay = (Button) dialog_view
                .findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(error_txt);
        txt_pack_name.setMovementMethod(LinkMovementMethod
                .getInstance());
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            dialog_btn_okay.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            dialog_btn_okay.setText("Ok");
        }
        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast needs the host to be MainActivityAdminNew, or a ClassCastException is thrown;
        // the header title follows the saved language.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityAdminNew) getActivity()).setHeaders("الطلبة", false, false, false, false, 0, false);
        } else {
            ((MainActivityAdminNew) getActivity()).setHeaders("STUDENTS", false, false, false, false, 0, false);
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
