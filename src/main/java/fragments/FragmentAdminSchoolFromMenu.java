/*
 * Shows an admin's list of schools, optionally narrowed to one governorate, and opens a school's
 * book list when a row is tapped. onCreateView builds the views once, keeps rootView, and then
 * requests schools with governateId "0". Tapping the governorate bar fetches governorates into two
 * parallel arrays and slides up a NumberPicker over them. Done copies the picked name and id,
 * hides the picker and requests schools again, while the search box filters whatever adapter is
 * current. Each network reply first checks that the fragment still has an activity. On an empty or
 * failed load, the adapter is dropped and a localized message dialog is shown.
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

public class FragmentAdminSchoolFromMenu extends Fragment {

    View rootView;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    ProgressDialog progressDialog;
    AdminSchoolListAdapter adapter;
    Intent intent;
    Spinner governorate;
    TextView txtGovernorate;
    EditText searchEdit;
    /**
     * Set until the first onItemSelected call of the spinner filled by setUpGovernorateSpinner.
     * Spinner reports its initial selection on its own, and that first call only swaps which view
     * is visible instead of reloading.
     */
    boolean isSpinnerInitial = true;
    /**
     * Parallel arrays filled in the same loop of callGovernorateApi, so index i in both refers to
     * the same governorate and the picker value indexes them directly. Both stay null until the
     * first successful governorate load.
     */
    String[] governateArr, governateIdArr;
    /**
     * Reused buffers for each governorate load; they are cleared before refilling so repeated taps
     * do not append duplicates.
     */
    ArrayList<String> governateIdArrList = new ArrayList<>();
    ArrayList<String> governateArrList = new ArrayList<>();
    /**
     * Sent as the governorate filter on every school request. It is "0" until Done is pressed in
     * the picker, then holds the chosen governorate's id.
     */
    String governateId = "0";
    int selectedGovernoratePosition;
    RelativeLayout relativeLayout, pickerLayout, governorateLayout;
    private Animation startAnim, endAnim;
    public ConnectionDetector conDec;
    public MyApplication app;
    String sessionid, userid;
    NumberPicker picker;
    Button pickerDoneBtn, pickerCancelBtn;
    ArrayList<String> mList;
    Typeface custom_fontbold, custom_fontnormal;
    /**
     * Kept so that onCreateView can remove the previous watcher before adding a new one.
     */
    private TextWatcher searchWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // The view is built and the first school request made only while rootView is null.
            // When the fragment's view is created again, for example on returning through the back
            // stack, the kept rootView and its loaded list are reused and only the listeners below
            // are set again.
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

            // Labels are chosen from the saved language when the view is built; any value other
            // than "Arabic" gets the English text.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                pickerDoneBtn.setText("تم");
                pickerCancelBtn.setText("إلغاء");
                txtGovernorate.setText("المحافظة");
            } else {
                pickerDoneBtn.setText("Done");
                pickerCancelBtn.setText("Cancel");
                txtGovernorate.setText("Select Governorate");
            }

            // Slide animations for showing and hiding pickerLayout; the same two instances are
            // reused for every open and close.
            startAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_dialog);
            endAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_dialog);


            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());

            // Not cancelable, so the user cannot dismiss it while a school request is in flight.
            // It is dismissed only by the callbacks in callGetAdminschoolsApi and by onDestroy.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));

            //getting sessionid from common class and userid from preferences
            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            // Tells RecyclerView that changes to the adapter's content do not change its own size,
            // so it can skip relaying itself out.
            recyclerView.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            callGetAdminschoolsApi();
        }
        // These listeners are attached on every onCreateView call, including when rootView was
        // reused. Each view holds one click listener, so they replace the earlier ones rather than
        // adding to them.
        governorateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callGovernorateApi();
            }
        });
        pickerDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // picker.getValue() runs from 0 to governateArr.length - 1, so value 2 shows
                // governateArr[2] and sends governateIdArr[2]. This relies on the picker having
                // been opened after a successful load, since both arrays are null before that.
                txtGovernorate.setText(governateArr[picker.getValue()]);
                governateId = governateIdArr[picker.getValue()];
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);

                callGetAdminschoolsApi();
            }
        });
        pickerCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the picker. governateId and the label keep their previous
                // values, so the list is not reloaded.
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);
            }
        });

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            searchEdit.setHint("بحث");
        } else {
            searchEdit.setHint("Search");
        }
        // Removing the old watcher first keeps a single watcher on searchEdit, even though
        // onCreateView may run many times on the same kept view. Without it, every rebuild would
        // add another filter call per keystroke.
        searchEdit.removeTextChangedListener(searchWatcher);
        searchEdit.addTextChangedListener(searchWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Runs after each edit with the whole current text lowercased in the device
                // locale, so typing "Al" passes "al". The matching itself is done inside
                // adapter.filter.
                String text = searchEdit.getText().toString().toLowerCase(Locale.getDefault());
                // the list may not be loaded yet
                if (adapter != null) {
                    adapter.filter(text);
                }
            }
        });


        return rootView;
    }

    /**
     * Does nothing when ConnectionDetector reports no connection. On a status 1 reply it rebuilds
     * both governorate arrays, using the Arabic or English name per the saved language, and opens
     * the picker. Any other status, or a status 1 reply with no entries, shows the localized
     * no-governorates message.
     */
    public void callGovernorateApi() {
        if (conDec.isConnectingToInternet()) {
            app.bareecService.doGetGovernorates(new Callback<GovernorateResponseBean>() {
                @Override
                public void success(GovernorateResponseBean governorateResponseBean, Response response) {
                    // The reply may arrive after the fragment is detached. LanguageHelper and the
                    // dialog below both need getActivity(), so such a reply is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    GovernorateResponseBean governorateResponseBean1 = governorateResponseBean;
                    if (governorateResponseBean1.getStatus() == 1) {
                        governateIdArrList.clear();
                        governateArrList.clear();
                        // One id and one name are added per entry in the same iteration, keeping
                        // index i aligned across the two lists.
                        for (int i = 0; i < governorateResponseBean1.getInfo().size(); i++) {

                            governateIdArrList.add(governorateResponseBean1.getInfo().get(i).getMain_governorate_id().toString());

                            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                governateArrList.add(governorateResponseBean1.getInfo().get(i).getGovernorate_name_ar());
                            } else {
                                governateArrList.add(governorateResponseBean1.getInfo().get(i).getGovernorate_name_en().toString());
                            }
                        }

                        governateIdArr = governateIdArrList.toArray(new String[governateIdArrList.size()]);
                        governateArr = governateArrList.toArray(new String[governateArrList.size()]);
                        if (governateArr != null && governateArr.length > 0) {
                            // Displayed values are cleared before the range changes, so a shorter
                            // name array from an earlier load is not indexed with a new, larger
                            // maximum. governoratePickerDialog then sets the new names once the
                            // range is in place.
                            picker.setDisplayedValues(null);
                            picker.setMinValue(0);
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
     * Fills the governorate Spinner with Location entries built from the reply and opens its
     * dropdown at once through performClick.
     */
    public void setUpGovernorateSpinner(GovernorateResponseBean governorateResponseBean) {

        ArrayList<Location> locations = new ArrayList<>();

        for (GovernorateBean result : governorateResponseBean.getInfo()) {

            locations.add(new Location(result.getMain_governorate_id(), result.getGovernorate_name_en(), result.getGovernorate_name_ar()));
        }

        Adapter_Location locationAdapter = new Adapter_Location(getActivity(), locations);

        governorate.setAdapter(locationAdapter);

        /*open the spinner right away*/
        governorate.performClick();

        governorate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {

                // The first call hides the spinner and shows the label instead. Any later
                // selection parses the chosen entry's location id into
                // selectedGovernoratePosition, shows the spinner over the label and calls
                // callGetAdminschoolsApi. Integer.parseInt throws NumberFormatException if that id
                // is not numeric.
                if (isSpinnerInitial) {
                    isSpinnerInitial = false;
                    governorate.setVisibility(View.INVISIBLE);
                    txtGovernorate.setVisibility(View.VISIBLE);
                } else {
                    selectedGovernoratePosition = Integer.parseInt(locations.get(position).getLocation_id());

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
     * Shows the blocking progress dialog and requests schools for userid, sessionid and
     * governateId. With no connection, nothing is requested and the current list stays. Each reply
     * dismisses the dialog before the activity check, so it does not stay up for a detached
     * fragment.
     */
    public void callGetAdminschoolsApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetAdminschools(userid, sessionid, governateId, new Callback<SchoolResponseBean>() {
                @Override
                public void success(final SchoolResponseBean schoolResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }

                    // Only status 0 counts as empty. The list is cleared and the message is
                    // shown, so the previous governorate's schools do not stay on screen.
                    if (schoolResponseBean.getStatus() == 0) {
                        adapter = null;
                        recyclerView.setAdapter(null);
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا توجد مدارس متاحة");
                        } else {
                            show_dialog("No Schools available");
                        }
                    } else {

                        // Any status other than 0 is treated as a list. A new adapter replaces the
                        // old one each time, so the rows match the latest request.
                        adapter = new AdminSchoolListAdapter(getActivity(), schoolResponseBean.getInfo());
                        adapter.setOnClickListener(new AdminSchoolListAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                Bundle bundle = new Bundle();
                                // The school's id is passed under the key "schoolid" to the book
                                // list fragment, which replaces whatever is in main_fragment.
                                // Adding to the back stack lets Back return here, where the kept
                                // rootView is reused. commitAllowingStateLoss lets the commit go
                                // through even after the activity's state is saved, at the cost of
                                // this transaction not being restored.
                                bundle.putString("schoolid", schoolResponseBean.getInfo().get(position).getSchool_master_id());
                                Fragment fragment = new FragmentAdminSchoolBooksList();
                                fragment.setArguments(bundle);

                                getActivity().getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.main_fragment, fragment, "FragmentAdminSchoolBooksList")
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
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // Failure clears the list just as an empty reply does, so no schools from an
                    // earlier governorate remain under the error message.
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
     * Opens pickerLayout with the slide-up animation and starts on the first governorate. The
     * range is set before setDisplayedValues, so n names match a maximum of n - 1.
     * callGovernorateApi calls this only when governateArr is non-empty.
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
     * Builds a one-button custom dialog from R.layout.dialog with msg as its body. The title taken
     * from the app name resource is then replaced by a fixed title for the saved language.
     * LinkMovementMethod makes any links in msg tappable. Each call creates a new dialog, so
     * several messages can stack, and OK only dismisses its own.
     */
    private void show_dialog(String msg) {

        // get dialog.xml view
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        View dialogView = layoutInflaterAndroid.inflate(R.layout.dialog, null);
        final android.support.v7.app.AlertDialog Dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialogView);
        TextView txt_pack_name = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        final TextView txt_dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));

        Button btn_dialog_ok = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(msg);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            btn_dialog_ok.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            btn_dialog_ok.setText("Ok");
        }

        btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });
        Dialog.show();
    }

    /**
     * Runs on every resume, including a return from the school book list, to restore the header
     * title. The cast requires the hosting activity to be a MainActivityAdminNew; any other host
     * throws ClassCastException here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityAdminNew) getActivity()).setHeaders("المدارس", false, false, false, false, 0, false);
        } else {
            ((MainActivityAdminNew) getActivity()).setHeaders("SCHOOL LIST", false, false, false, false, 0, false);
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
