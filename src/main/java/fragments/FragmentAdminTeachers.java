/*
 * Shows an admin's list of teachers, narrowed by governorate and by a search box. onCreateView
 * builds the view once and keeps it in rootView, then loads teachers at once with governateId "0".
 * Tapping the governorate row fetches governorates into parallel id and name arrays and slides up
 * a NumberPicker overlay. Done stores the chosen id and reloads the teachers. Typing filters the
 * current adapter in place, and tapping a row opens FragmentAdminTeacherProfile for that teacher.
 * Replies that arrive after the fragment has lost its activity are ignored, and onDestroy
 * dismisses a progress dialog that is still showing.
 */
package fragments;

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

import java.util.ArrayList;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentAdminTeachers extends Fragment {
    public MyApplication app;
    View rootView;
    RecyclerView recyclerView;
    AdminTeachersAdapter adapter;
    Intent intent;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    Spinner governorate;
    TextView txtGovernorate;
    EditText searchEdit;
    String sessionid, userid;
    /**
     * Read by the spinner listener in setUpGovernorateSpinner so that the first selection event,
     * which fires when the adapter is set, is swallowed instead of triggering a reload.
     */
    boolean isSpinnerInitial = true;
    LinearLayoutManager linearLayoutManager;
    ArrayList<String> mList;
    /**
     * Parallel arrays: index i holds a governorate's id in governateIdArr and its display name in
     * governateArr, and the picker's value indexes both.
     */
    String[] governateIdArr, governateArr;
    /**
     * Backing lists for the arrays above, cleared and refilled on each governorate reply.
     */
    ArrayList<String> governateIdArrList = new ArrayList<>();
    ArrayList<String> governateArrList = new ArrayList<>();

    Animation startAnim, endAnim;
    /**
     * Set in the spinner listener from the parsed location id of the chosen row, not from the row
     * index.
     */
    int selectedGovernoratePosition;
    NumberPicker picker;
    RelativeLayout pickerLayout, governorateLayout, relativeLayout;
    Button pickerDoneBtn, pickerCancelBtn;
    Typeface custom_fontbold, custom_fontnormal;

    /**
     * Sent as the governorate filter of every teacher request; it stays "0" until Done on the
     * picker replaces it.
     */
    String governateId = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Taken before the inflate below fills rootView, so the watcher further down is only added
        // the first time this view is built.
        boolean isNewView = rootView == null;
        // The view is kept across back-stack returns, so this setup and the first teacher load run
        // only once per fragment instance, and coming back from a profile does not refetch.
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
            // A saved language of "Arabic" picks Arabic labels; any other value gives English.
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

            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            // The session id comes from a static field in MyCommon, and the user id comes from the
            // stored "userid" preference.
            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            // First load, sent with the default governateId of "0".
            callGetTeachersByAdminApi();

        }

        // Click listeners are set again on every onCreateView, and each set replaces the previous
        // one, so they do not pile up the way a text watcher would.
        governorateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap refetches the governorate list instead of reusing the previous reply.
                callGovernorateApi();
            }
        });


        // picker done button
        pickerDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One picker value indexes both arrays. For example, a value of 2 shows
                // governateArr[2] and sends governateIdArr[2], so the two arrays must stay
                // aligned.
                txtGovernorate.setText(governateArr[picker.getValue()]);
                governateId = governateIdArr[picker.getValue()];
                // The slide-down animation is started before the view is hidden, so the overlay
                // animates out.
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);
                // The reload replaces the adapter, which drops any search text already applied.
                callGetTeachersByAdminApi();
            }
        });


        // picker cancel button
        pickerCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the overlay; governateId and the list stay as they were.
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);
            }
        });


        // The hint is set on every onCreateView, so it follows the current saved language.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            searchEdit.setHint("بحث");
            } else {
            searchEdit.setHint("Search");
        }

        // The watcher is added with the view, so a view handed back from the back stack keeps
        // its one watcher.
        if (isNewView) searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = searchEdit.getText().toString().toLowerCase(Locale.getDefault());
                // An empty query restores the whole list. Typing before the first load does
                // nothing, because adapter is still null.
                if (adapter != null) {
                    adapter.filter(text);
                }
            }
        });
        return rootView;
    }


    /**
     * Does nothing while offline. The failure callback is empty, so a failed request leaves the
     * picker hidden and shows no message.
     */
    public void callGovernorateApi() {
        if (conDec.isConnectingToInternet()) {
            app.bareecService.doGetGovernorates(new Callback<GovernorateResponseBean>() {
                @Override
                public void success(GovernorateResponseBean governorateResponseBean, Response response) {
                    // A reply arriving after the fragment has left its activity would need
                    // getActivity() for the language check and dialogs, so it is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    if (governorateResponseBean.getStatus() == 1) {
                        // Clearing first means a second tap does not append the new reply to the
                        // old one.
                        governateIdArrList.clear();
                        governateArrList.clear();
                        for (int i = 0; i < governorateResponseBean.getInfo().size(); i++) {
                            // The id and the name are added in the same iteration, which keeps the
                            // two lists index-aligned. The name is Arabic or English depending on
                            // the saved language.
                            governateIdArrList.add(governorateResponseBean.getInfo().get(i).getMain_governorate_id().toString());
                            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                governateArrList.add(governorateResponseBean.getInfo().get(i).getGovernorate_name_ar());
                            } else {
                                governateArrList.add(governorateResponseBean.getInfo().get(i).getGovernorate_name_en().toString());
                            }
                        }
                        governateIdArr = governateIdArrList.toArray(new String[governateIdArrList.size()]);
                        governateArr = governateArrList.toArray(new String[governateArrList.size()]);
                        // An empty info list gives zero-length arrays, which leads to the
                        // no-governorates message instead of a picker whose range would be 0 to
                        // -1.
                        if (governateArr != null && governateArr.length > 0) {
                            // Clears names from an earlier reply before the range is changed. The
                            // new names are set in governoratePickerDialog.
                            picker.setDisplayedValues(null);
                            picker.setMinValue(0);
                            // Five governorates, for example, give a range of 0 to 4.
                            picker.setMaxValue(governateArr.length - 1);

                            picker.setWrapSelectorWheel(false);
                            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                            governoratePickerDialog();
                        } else {
                            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                show_dialog("لا توجد محافظة متاحة");
                            } else {
                                show_dialog("No governorates available");
                            }
                        }
                    } else {
                        // Any status other than 1 shows the same message as an empty list.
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
     * Wraps each governorate in a Location carrying its id and both names, binds them to the
     * spinner, and opens the spinner's dropdown straight away with performClick.
     */
    public void setUpGovernorateSpinner(final GovernorateResponseBean governorateResponseBean) {
        final ArrayList<Location> locationList = new ArrayList<>();
        for (final GovernorateBean governorateBean : governorateResponseBean.getInfo()) {
            locationList.add(new Location(governorateBean.getMain_governorate_id(), governorateBean.getGovernorate_name_en(),
                    governorateBean.getGovernorate_name_ar()));
        }

        Adapter_Location locationAdapter = new Adapter_Location(getActivity(), locationList);
        governorate.setAdapter(locationAdapter);
        governorate.performClick();

        governorate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first event only swaps the spinner out for the placeholder text. Later
                // events make the spinner visible again and reload the teachers.
                if (isSpinnerInitial) {
                    isSpinnerInitial = false;
                    governorate.setVisibility(View.INVISIBLE);
                    txtGovernorate.setVisibility(View.VISIBLE);
                } else {
                    // Location ids are parsed as integers, so a non-numeric id throws
                    // NumberFormatException here.
                    selectedGovernoratePosition = Integer.parseInt(locationList.get(position).getLocation_id());
                    governorate.setVisibility(View.VISIBLE);
                    txtGovernorate.setVisibility(View.INVISIBLE);
                    callGetTeachersByAdminApi();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Does nothing while offline, and no progress dialog is shown in that case. Otherwise it
     * blocks the screen with the non-cancelable dialog until either callback runs.
     */
    public void callGetTeachersByAdminApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetTeachersByAdmin(userid, sessionid, governateId, new Callback<TeacherResponseBean>() {
                @Override
                public void success(final TeacherResponseBean teacherResponseBean, Response response) {
                    // Dismissed before the activity check, so the dialog is not left showing when
                    // the reply is dropped.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 clears the previous list and shows a message. Any other status
                    // replaces the adapter, which drops the current search filter.
                    if (teacherResponseBean.getStatus() == 0) {
                        adapter = null;
                        recyclerView.setAdapter(null);
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا يتوفر أي مدرس");
                        } else {
                            show_dialog("No Teachers available");
                        }
                    } else {
                        adapter = new AdminTeachersAdapter(getActivity(), teacherResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);
                        adapter.setOnClickListener(new AdminTeachersAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                Bundle bundle = new Bundle();
                                // The profile fragment receives the teacher's userid under the
                                // "teacherId" argument key.
                                bundle.putString("teacherId", teacherResponseBean.getInfo().get(position).getUserid());
                                FragmentAdminTeacherProfile fragobj = new FragmentAdminTeacherProfile();
                                fragobj.setArguments(bundle);
                                // Replaces the main_fragment container and adds the change to the
                                // back stack, so Back returns to this kept view.
                                // commitAllowingStateLoss lets the commit go through even after
                                // the activity has saved its state.
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.main_fragment,
                                                fragobj, "FragmentAdminTeacherProfile")
                                        .setTransition(
                                                FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                        .addToBackStack(null).commitAllowingStateLoss();
                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // Clears the list so that stale teachers do not stay visible under the error
                    // message.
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
     * The range is set to match the array before setDisplayedValues, because NumberPicker rejects
     * a names array shorter than the range. The value is reset to 0 on each opening. Callers must
     * ensure governateArr is non-empty.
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
     * Builds an alert from the custom dialog layout with msg as its body; LinkMovementMethod makes
     * any links in the body clickable, and OK closes the dialog.
     */
    private void show_dialog(String msg) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(view);

        final TextView packNameView = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView dialogNameView = (TextView) view.findViewById(R.id.txt_dialog_name);
        // Both language branches below overwrite this title.
        dialogNameView.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        final Button button = (Button) view.findViewById(R.id.dialog_btn_okay);
        packNameView.setText(msg);
        packNameView.setMovementMethod(LinkMovementMethod.getInstance());
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            dialogNameView.setText("بريق");
            button.setText("حسنا");
        } else {
            dialogNameView.setText("Bareec");
            button.setText("Ok");
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sets the host's header title for this screen. The cast assumes the host activity is
     * MainActivityAdminNew and throws ClassCastException under any other host.
     */
    public void onResume() {
        super.onResume();
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityAdminNew) getActivity()).setHeaders("المعلمون", false, false, false, false, 0, false);
        } else {
            ((MainActivityAdminNew) getActivity()).setHeaders("TEACHERS", false, false, false, false, 0, false);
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
