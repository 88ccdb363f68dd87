/*
 * Shows an admin the list of school leaders from the backend, narrowed by a governorate picked
 * from a slide-up picker and by local search text. onCreateView inflates the view once and loads
 * the list through callGetAdminschoolsApi. A tap on the governorate row runs callGovernorateApi,
 * which fills parallel id and name arrays and opens the picker; Done stores the chosen id in
 * governateId and reloads the list. The search watcher filters whatever adapter the last
 * successful load installed, and tapping a row opens the profile fragment. Every visible string
 * follows the saved language: Arabic text when it is "Arabic", English otherwise.
 */
package fragments.SchoolLeader;

import adapter.Adapter_Location;
import adapter.AdminTeachersAdapter;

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
import datamodel.TeacherResponseBean;

import fragments.FragmentAdminTeacherProfile;

import java.util.ArrayList;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentAdminSchoolLeaders extends Fragment {

    /**
     * Kept across onCreateView calls, so when the fragment comes back from the back stack the same
     * inflated view and loaded list are reused rather than rebuilt.
     */
    View rootView;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Null until a list load succeeds, and set back to null on status 0 or failure; the search
     * watcher checks it before filtering.
     */
    AdminTeachersAdapter adapter;
    Intent intent;

    //----object of app, conDec, progress Dialog-----
    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    /**
     * Both are read once on first inflate and sent with every list request.
     */
    String sessionid, userid;

    EditText searchEdit;

    //------spinner for location selection------------
    Spinner governorate;
    TextView txtGovernorate;
    /**
     * Spinner fires a selection event when its adapter is attached; this flag swallows that first
     * event so only real user picks trigger a reload.
     */
    boolean isSpinnerInitial = true;
    /**
     * Holds the location id parsed from the chosen spinner item, not its list position.
     */
    int selectedGovernoratePosition;

    Typeface custom_fontbold;
    Typeface custom_fontnormal;
    ArrayList<String> mList;

    //------picker initialize ---------
    private Animation startAnim, endAnim;
    RelativeLayout pickerLayout;
    NumberPicker picker;
    Button pickerDoneBtn, pickerCancelBtn;

    //------picker data------------
    ArrayList<String> governateIdArrList = new ArrayList<>();
    ArrayList<String> governateArrList = new ArrayList<>();
    String[] governateArr, governateIdArr;
    /**
     * Sent as the governorate filter of every list request; it stays "0" until Done is pressed in
     * the picker.
     */
    String governateId = "0";
    RelativeLayout governorateLayout;

    public FragmentAdminSchoolLeaders() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured before inflating so the text watcher below is added only for a freshly inflated
        // view.
        boolean isNewView = rootView == null;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_admin_school, container, false);
            custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
            custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");

            governorate = rootView.findViewById(R.id.selectOptions);
            txtGovernorate = rootView.findViewById(R.id.txt_default_selectOptions);
            txtGovernorate.setTypeface(custom_fontnormal);

            searchEdit = rootView.findViewById(R.id.searchEdit);
            governorateLayout = rootView.findViewById(R.id.governorateLayout);

            ///-------Picker initialize--------------
            pickerLayout = rootView.findViewById(R.id.pickerLayout);
            picker = rootView.findViewById(R.id.picker);
            pickerDoneBtn = rootView.findViewById(R.id.pickerDoneBtn);
            pickerCancelBtn = rootView.findViewById(R.id.pickerCancelBtn);

            //-----change button and text based on language selection-------
            LanguageHelper languageHelper = new LanguageHelper(getActivity());
            String locale = languageHelper.getSavedLanguage();
            if (locale.equals("Arabic")) {
                pickerDoneBtn.setText("تم");
                pickerCancelBtn.setText("إلغاء");
                txtGovernorate.setText("المحافظة");
            } else {
                pickerDoneBtn.setText("Done");
                pickerCancelBtn.setText("Cancel");
                txtGovernorate.setText("Select Governorate");
            }

            //-----animation enter and exit initialise-----
            startAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_dialog);
            endAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_dialog);
            //-----end-------------------------------------

            //------initialize global var-----
            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());

            //------initialize progressDialog ---------
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            sessionid = String.valueOf(MyCommon.sessionid);
            LanguageHelper lang_helper = new LanguageHelper(getActivity());
            userid = lang_helper.getPreference(getActivity(), "userid");

            recyclerView = rootView.findViewById(R.id.my_recycler_view);
            // The list's own bounds do not depend on its items, so RecyclerView can skip relayout
            // of itself when items change.
            recyclerView.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            // The first load happens only on first inflate and uses the starting governateId "0".
            callGetAdminschoolsApi();
        }

        // Click listeners are set on every onCreateView; setOnClickListener replaces the previous
        // one, so repeated calls do not stack handlers.
        governorateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callGovernorateApi();
            }
        });

        pickerDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker value indexes both arrays at once; e.g. value 2 shows name
                // governateArr[2] and sends id governateIdArr[2]. The picker is only visible after
                // callGovernorateApi has filled them.
                txtGovernorate.setText(governateArr[picker.getValue()]);
                governateId = governateIdArr[picker.getValue()];
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);
                // Reloads the list with the newly chosen governorate id.
                callGetAdminschoolsApi();
            }
        });

        pickerCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);
            }
        });

        //-----change search hint text based on language selection-------
        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String locale = languageHelper.getSavedLanguage();
        if (locale.equals("Arabic")) {
            searchEdit.setHint("بحث");
        } else {
            searchEdit.setHint("Search");
        }

        // addTextChangedListener adds rather than replaces, so re-adding on a reused view would
        // stack watchers and filter once per watcher.
        if (isNewView) searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lower-cased with the device locale before filtering, e.g. "Ahmed" becomes
                // "ahmed".
                String text = searchEdit.getText().toString().toLowerCase(Locale.getDefault());

                // the adapter exists only after the list has been loaded
                if (adapter != null) {
                    adapter.filter(text);
                }
            }
        });
        return rootView;
    }

    /**
     * Does nothing when offline; a failed request is ignored silently, so the picker simply does
     * not open.
     */
    public void callGovernorateApi() {

        if (conDec.isConnectingToInternet()) {
            app.bareecService.doGetGovernorates(new Callback<GovernorateResponseBean>() {
                @Override
                public void success(GovernorateResponseBean governorateResponseBean, Response response) {
                    // The reply may arrive after the fragment has left its activity; returning
                    // here avoids using a null activity.
                    if (getActivity() == null) {
                        return;
                    }
                    if (governorateResponseBean.getStatus() == 1) {
                        // Cleared first so repeated taps rebuild the lists instead of appending;
                        // two taps that each return 5 governorates still leave 5 entries.
                        governateIdArrList.clear();
                        governateArrList.clear();
                        for (int i = 0; i < governorateResponseBean.getInfo().size(); i++) {
                            governateIdArrList.add(governorateResponseBean.getInfo().get(i).getMain_governorate_id().toString());

                            LanguageHelper languageHelper = new LanguageHelper(getActivity());
                            String locale = languageHelper.getSavedLanguage();
                            if (locale.equals("Arabic")) {
                                governateArrList.add(governorateResponseBean.getInfo().get(i).getGovernorate_name_ar());
                            } else {
                                governateArrList.add(governorateResponseBean.getInfo().get(i).getGovernorate_name_en().toString());
                            }
                        }

                        // Arrays are sized to the lists exactly, so an empty reply gives
                        // zero-length arrays, which the next check routes to the message.
                        governateIdArr = governateIdArrList.toArray(new String[governateIdArrList.size()]);
                        governateArr = governateArrList.toArray(new String[governateArrList.size()]);
                        if (governateArr != null && governateArr.length > 0) {
                            // NumberPicker rejects a max value beyond the length of its current
                            // displayed values, so they are cleared before the range is changed;
                            // e.g. an old list of 3 names would block a new max of 4.
                            picker.setDisplayedValues(null);
                            picker.setMinValue(0);
                            picker.setMaxValue(governateArr.length - 1);
                            picker.setWrapSelectorWheel(false);
                            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                            // Displayed names are attached inside governoratePickerDialog, after
                            // the range already fits them.
                            governoratePickerDialog();
                        } else {
                            LanguageHelper languageHelper = new LanguageHelper(getActivity());
                            String locale = languageHelper.getSavedLanguage();
                            if (locale.equals("Arabic")) {
                                show_dialog("لا توجد محافظة متاحة");
                            } else {
                                show_dialog("No governorates available");
                            }
                        }
                    } else {
                        LanguageHelper languageHelper = new LanguageHelper(getActivity());
                        String locale = languageHelper.getSavedLanguage();
                        if (locale.equals("Arabic")) {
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
     * Builds one Location per governorate in reply order, attaches them to the spinner and opens
     * its dropdown at once with performClick.
     */
    public void setUpGovernorateSpinner(GovernorateResponseBean governorateResponseBean) {
        final ArrayList<Location> location = new ArrayList<>();
        for (GovernorateBean governorateBean : governorateResponseBean.getInfo()) {
            location.add(new Location(governorateBean.getMain_governorate_id(), governorateBean.getGovernorate_name_en(), governorateBean.getGovernorate_name_ar()));
        }

        final Adapter_Location locationAdapter = new Adapter_Location(getActivity(), location);
        governorate.setAdapter(locationAdapter);
        governorate.performClick();

        governorate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isSpinnerInitial) {
                    isSpinnerInitial = false;
                    governorate.setVisibility(View.INVISIBLE);
                    txtGovernorate.setVisibility(View.VISIBLE);
                } else {
                    // Integer.parseInt throws NumberFormatException if the location id is not a
                    // plain integer string.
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
     * Loads the leaders for the current governateId, only when online; the progress dialog shown
     * here is dismissed in both callbacks.
     */
    public void callGetAdminschoolsApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetSchoolLeadersByAdmin(userid, sessionid, governateId, "1", new Callback<TeacherResponseBean>() {
                @Override
                public void success(final TeacherResponseBean teacherResponseBean, Response response) {
                    // Dismissed before the activity check so the dialog is closed even when the
                    // reply arrives after the fragment detached.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // With status 0 the list from the previous load is cleared and a message
                    // is shown.
                    if (teacherResponseBean.getStatus() == 0) {
                        adapter = null;
                        recyclerView.setAdapter(null);
                        LanguageHelper languageHelper = new LanguageHelper(getActivity());
                        String locale = languageHelper.getSavedLanguage();
                        if (locale.equals("Arabic")) {
                            show_dialog("لا يتوفر أي مدرس");
                        } else {
                            show_dialog("No Teachers available");
                        }
                    } else {

                        //-----------set adapter---------------------
                        adapter = new AdminTeachersAdapter(getActivity(), teacherResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);

                        adapter.setOnClickListener(new AdminTeachersAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                Bundle bundle = new Bundle();
                                // The teacher id comes from the response list captured by this
                                // callback, indexed by the clicked position.
                                bundle.putString("teacherId", teacherResponseBean.getInfo().get(position).getUserid());
                                FragmentAdminTeacherProfile fragmentAdminTeacherProfile = new FragmentAdminTeacherProfile();
                                fragmentAdminTeacherProfile.setArguments(bundle);
                                // The profile replaces this fragment in main_fragment and is put
                                // on the back stack, so Back returns here with rootView kept;
                                // commitAllowingStateLoss lets the commit run even after the
                                // activity saved its state.
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.main_fragment, fragmentAdminTeacherProfile, "FragmentAdminTeacherProfile")
                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                        .addToBackStack(null).commitAllowingStateLoss();
                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // The progress dialog is closed, so it never stays up after a failed
                    // request; the previous list is cleared and a message is shown.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    adapter = null;
                    recyclerView.setAdapter(null);
                    LanguageHelper languageHelper = new LanguageHelper(getActivity());
                    String locale = languageHelper.getSavedLanguage();
                    if (locale.equals("Arabic")) {
                        show_dialog("تعذر تحميل القائمة، يرجى المحاولة مرة أخرى");
                    } else {
                        show_dialog("Could not load the list, please try again");
                    }
                }
            });
        }
    }

    /**
     * Requires governateArr to hold at least one name, since max becomes length minus one; the
     * value is reset to 0 so each opening starts at the first governorate.
     */
    public void governoratePickerDialog() {
        pickerLayout.startAnimation(startAnim);
        pickerLayout.setVisibility(View.VISIBLE);
        picker.setMinValue(0);
        picker.setMaxValue(governateArr.length - 1);
        picker.setValue(0);
        // Set only after the range so its length matches max minus min plus one, e.g. 5 names for
        // range 0 to 4.
        picker.setDisplayedValues(governateArr);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Builds a one-button alert from the dialog layout; the message view gets LinkMovementMethod
     * so any links in the text are tappable.
     */
    private void show_dialog(String message) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View DialogView = inflater.inflate(R.layout.dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(DialogView);
        TextView txt_pack_name = DialogView.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = DialogView.findViewById(R.id.txt_dialog_name);
        // The resource title set here is overwritten right below by the language-specific title.
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialog_button = DialogView.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(message);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String locale = languageHelper.getSavedLanguage();
        if (locale.equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            dialog_button.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            dialog_button.setText("Ok");
        }

        dialog_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Runs every time the fragment becomes visible, including on return from the profile, so the
     * header title is restored each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String locale = languageHelper.getSavedLanguage();
        // The cast requires the host activity to be MainActivityAdminNew; any other host throws
        // ClassCastException here.
        if (locale.equals("Arabic")) {
            ((MainActivityAdminNew) getActivity()).setHeaders("قائد فريق المدرسة", false, false, false, false, 0, false);
        } else {
            ((MainActivityAdminNew) getActivity()).setHeaders("SCHOOL TEAM LEADERS", false, false, false, false, 0, false);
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
