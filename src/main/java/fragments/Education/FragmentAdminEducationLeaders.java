/*
 * Shows a list of schools for the admin user, narrowed by a governorate chosen from a slide-up
 * number picker and by a search box. onCreateView builds the view once, caches it in rootView and
 * loads schools with governateId "0". Tapping the governorate row fetches governorates into
 * parallel id and name arrays and opens the picker. Done stores the picked id and reloads the
 * list. Each load replaces the adapter that the search watcher filters, and tapping a school opens
 * a section detail fragment with that school's id and name.
 */
package fragments.Education;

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

public class FragmentAdminEducationLeaders extends Fragment {

    /**
     * Null only before the first onCreateView; after that the same view is returned, so widgets
     * and loaded data survive a trip back from the detail screen.
     */
    View rootView;

    public MyApplication app;
    public ConnectionDetector conDec;
    private Animation startAnim, endAnim;
    ProgressDialog progressDialog;

    /**
     * Both are sent with every school request: userid comes from saved preferences and sessionid
     * from MyCommon.sessionid as a string.
     */
    String userid, sessionid;

    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Null until a school load succeeds, and set back to null when a load returns status 0 or
     * fails; the search watcher checks for null before filtering.
     */
    AdminSchoolListAdapter adapter;
    EditText searchEdit;
    ArrayList<String> mList;

    Intent intent;
    Spinner governorate;
    Typeface custom_fontbold, custom_fontnormal;
    RelativeLayout relativeLayout;

    /**
     * Set only by the spinner listener, to the chosen item's location id parsed as an int; no
     * request reads it.
     */
    int selectedGovernoratePosition;
    TextView txtGovernorate;
    /**
     * Stays true until the spinner delivers its first selection callback.
     */
    boolean isSpinnerInitial = true;

    /**
     * Parallel arrays: index i of governateIdArr is the id for the name at index i of
     * governateArr, and the picker value indexes both.
     */
    String[] governateIdArr, governateArr;

    RelativeLayout pickerLayout, governorateLayout;
    NumberPicker picker;
    Button pickerDoneBtn, pickerCancelBtn;

    /**
     * Backing lists for the arrays above, cleared and refilled on each governorate response.
     */
    ArrayList<String> governateIdArrList = new ArrayList<>();
    ArrayList<String> governateArrList = new ArrayList<>();

    /**
     * Sent as the governorate filter until the picker's Done button replaces it with a chosen id.
     */
    String governateId="0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Taken before the block assigns rootView, so the text watcher below is added only on
        // first creation; a reused view already has one, and a second would filter twice per
        // keystroke.
        boolean isNewView = rootView == null;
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

            // Labels are chosen in code from the saved language: "Arabic" gets Arabic text and
            // every other value gets English.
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

            sessionid =String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);

            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);


            // First load runs only when the view is new, with governateId still "0".
            callGetAdminschoolsApi();
        }

        // These listeners are set on every onCreateView, but each setOnClickListener call replaces
        // the previous one, so each view keeps one listener.
        governorateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callGovernorateApi();
            }
        });

        pickerDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker value indexes both parallel arrays; for example, value 2 shows the
                // third name and stores the third id.
                txtGovernorate.setText(governateArr[picker.getValue()]);
                governateId = governateIdArr[picker.getValue()];

                // Animation starts before the layout is hidden so the slide-down plays.
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);

                // Reloads the school list filtered by the new governateId.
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

        // Hint is reapplied on every onCreateView, so a language change shows on return.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            searchEdit.setHint("بحث");
        } else {
            searchEdit.setHint("Search");
        }
        if (isNewView) searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is lowercased in the default locale before it goes to the adapter; for
                // example, "Al" is passed as "al".
                String text = searchEdit.getText().toString()
                        .toLowerCase(Locale.getDefault());
                // The school list may not be loaded yet
                if (adapter != null) {
                    adapter.filter(text);
                }
            }
        });

        return rootView;
    }

    /**
     * Does nothing when offline, and the failure callback is empty, so in both cases the picker
     * simply does not open.
     */
    public void callGovernorateApi() {
        if (conDec.isConnectingToInternet()) {

            app.bareecService.doGetGovernorates(new Callback<GovernorateResponseBean>() {
                @Override
                public void success(GovernorateResponseBean governorateResponseBean, Response response) {
                    // The fragment may have been detached while the request was in flight;
                    // returning early avoids using a null activity below.
                    if (getActivity() == null) {
                        return;
                    }
                    if (governorateResponseBean.getStatus() == 1) {

                        // Cleared first so repeated taps on the governorate row do not append
                        // duplicate entries.
                        governateIdArrList.clear();
                        governateArrList.clear();
                        for (int i = 0; i < governorateResponseBean.getInfo().size(); i++) {
                            // Ids and names are added in the same loop step, which keeps the two
                            // lists aligned index for index.
                            governateIdArrList.add(governorateResponseBean.getInfo().get(i).getMain_governorate_id().toString());
                            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                governateArrList.add(governorateResponseBean.getInfo().get(i).getGovernorate_name_ar());
                            } else {
                                governateArrList.add(governorateResponseBean.getInfo().get(i).getGovernorate_name_en().toString());
                            }
                        }

                        // Copies the lists into the arrays that the picker and the Done handler
                        // read.
                        governateIdArr = governateIdArrList.toArray(new String[governateIdArrList.size()]);
                        governateArr = governateArrList.toArray(new String[governateArrList.size()]);

                        // An empty info list gives a zero-length array, and length - 1 would then
                        // set a maximum of -1, below the minimum of 0.
                        if(governateArr != null && governateArr.length > 0) {
                            // Old displayed values are cleared before the bounds change, so a
                            // previous, possibly shorter, name array is not tied to the new range.
                            picker.setDisplayedValues(null);
                            picker.setMinValue(0);
                            picker.setMaxValue(governateArr.length - 1);
                            picker.setWrapSelectorWheel(false);
                            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                            // Sets the new names on the picker and slides it into view.
                            governoratePickerDialog();
                        } else {
                            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                show_dialog("لا توجد محافظة متاحة");
                            } else {
                                show_dialog("No governorates available");
                            }
                        }
                    } else {
                        // Any status other than 1 gets the same message as an empty list.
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
     * Builds Location items from the response, attaches them to the spinner and opens it with
     * performClick; a later user selection reloads the schools using the current governateId,
     * which this method leaves unchanged.
     */
    public void setUpGovernorateSpinner(GovernorateResponseBean response) {

        final ArrayList<Location> location = new ArrayList<>();

        for (GovernorateBean governorateBean : response.getInfo()) {

            location.add(new Location(governorateBean.getMain_governorate_id(), governorateBean.getGovernorate_name_en(), governorateBean.getGovernorate_name_ar()));
        }

        final Adapter_Location adapter1 = new Adapter_Location(getActivity(), location);
        governorate.setAdapter(adapter1);
        governorate.performClick();
        governorate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                  @Override
                                                  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                      // The first callback comes from setting the adapter, not from the user
                                                      if (isSpinnerInitial) {
                                                          isSpinnerInitial = false;
                                                          // After the first callback the spinner is hidden and
                                                          // the default label shows instead.
                                                          governorate.setVisibility(View.INVISIBLE);
                                                          txtGovernorate.setVisibility(View.VISIBLE);
                                                      } else {
                                                          // Integer.parseInt throws NumberFormatException if
                                                          // the location id is not numeric.
                                                          selectedGovernoratePosition = Integer.parseInt(location.get(position).getLocation_id());
                                                          governorate.setVisibility(View.VISIBLE);
                                                          txtGovernorate.setVisibility(View.INVISIBLE);
                                                          callGetAdminschoolsApi();
                                                      }
                                                  }

                                                  @Override
                                                  public void onNothingSelected(AdapterView<?> parent) {

                                                  }
                                              }

        );
    }

    /**
     * When offline nothing happens: no progress dialog, no request and no message.
     */
    public void callGetAdminschoolsApi() {
        if (conDec.isConnectingToInternet()) {
            //Call webservice
            progressDialog.show();

            // The governorate filter comes from governateId, which is "0" until a picker choice is
            // made.
            app.bareecService.doGetAdminschools(userid, sessionid, governateId, new Callback<SchoolResponseBean>() {
                @Override
                public void success(final SchoolResponseBean schoolResponseBean, Response response) {
                    // Dismissed before the detach check so the dialog never stays up after a
                    // reply.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }

                    // A status of 0 clears the list and shows a message, so the results of the
                    // previous governorate do not remain visible.
                    if (schoolResponseBean.getStatus() == 0) {
                        adapter = null;
                        recyclerView.setAdapter(null);
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا توجد مدارس متاحة");
                        } else {
                            show_dialog("No Schools available");
                        }
                    } else {
                        // A new adapter is built for each successful load, so the search filter
                        // always works on the latest list.
                        adapter = new AdminSchoolListAdapter(getActivity(), schoolResponseBean.getInfo());
                        adapter.setOnClickListener(new AdminSchoolListAdapter.ClickListener() {

                            @Override
                            public void OnItemClick(int position, View v) {

                                Bundle bundle1 = new Bundle();
                                // Position indexes schoolResponseBean.getInfo(), the same list
                                // that was given to the adapter.
                                bundle1.putString("schoolid", schoolResponseBean.getInfo().get(position).getSchool_master_id());

                                // The school name passed on follows the saved language, like the
                                // labels.
                                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                    bundle1.putString("schoolname", schoolResponseBean.getInfo().get(position).getSchool_name_ar());
                                } else {
                                    bundle1.putString("schoolname", schoolResponseBean.getInfo().get(position).getSchool_name_en());
                                }

                                AdminSectionDetailForEducationFragment fragment = new AdminSectionDetailForEducationFragment();
                                fragment.setArguments(bundle1);

                                // Adding to the back stack lets Back return here, where the cached
                                // rootView is reused without a reload; commitAllowingStateLoss
                                // commits even after state has been saved, at the cost of losing
                                // the transaction if that state is later restored.
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.main_fragment, fragment, "SectionDetailFragment")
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
                    // Failure also clears the list, so a failed reload never leaves the previous
                    // governorate's schools on screen.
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
     * Expects governateArr to be non-empty; callGovernorateApi calls it only after checking the
     * length.
     */
    public void governoratePickerDialog() {

        pickerLayout.startAnimation(startAnim);
        pickerLayout.setVisibility(View.VISIBLE);

        picker.setMinValue(0);
        picker.setMaxValue(governateArr.length - 1);
        // Each opening starts at the first governorate, whatever was picked before.
        picker.setValue(0);
        // Names are attached after the bounds are set, so the array length matches the range max -
        // min + 1.
        picker.setDisplayedValues(governateArr);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Builds a new AlertDialog from the custom dialog layout on each call; LinkMovementMethod
     * makes any links in msg tappable.
     */
    private void show_dialog(String msg) {

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View dialogView = inflater.inflate(R.layout.dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(dialogView);
        TextView txtTitle = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        TextView txtDialogtitle = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        Button btnOk = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        txtTitle.setText(msg);
        txtTitle.setMovementMethod(LinkMovementMethod.getInstance());

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txtDialogtitle.setText("بريق");

            btnOk.setText("حسنا");
        } else {
            txtDialogtitle.setText("Bareec");

            btnOk.setText("Ok");
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only by this button.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Header text follows the saved language; the cast fails with ClassCastException if the host
     * activity is not MainActivityAdminNew.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityAdminNew) getActivity()).setHeaders("تربوي", false, false, false, false, 0, false);
        } else {
            ((MainActivityAdminNew) getActivity()).setHeaders("EDUCATIONALIST", false, false, false, false, 0, false);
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
