/*
 * Shows a searchable list of top colleges for the school category passed in the arguments. The
 * view is inflated once and kept in rootView, so the request and the search listener are set up
 * only the first time, while the search hint is localized on every view creation. Typed text is
 * lower-cased and passed to the adapter's filter once the list has loaded. A zero status or a
 * failed request shows a message dialog whose OK button also pops the back stack. onResume picks
 * which host activity to update from the user type saved in preferences.
 */
package fragments;

import adapter.TopCollegesAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;

import datamodel.TopSchoolResponseBean;

import java.util.ArrayList;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class MyTopColleges extends Fragment {
    Typeface custom_fontbold, custom_fontnormal;
    String sessionid, userid, userType;
    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    Intent intent;
    boolean isSpinnerInitial = true;

    View rootView;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout relativeLayout;
    /**
     * Read from the "SchoolCategory" argument. It stays null when no arguments were given and is
     * sent as is with the request.
     */
    String school_category;

    /**
     * Created only after a successful reply with a non-zero status; until then the search watcher
     * finds it null and skips filtering.
     */
    TopCollegesAdapter adapter;
    ArrayList<String> mList;
    EditText searchEdit;
    int selectedGovernoratePosition;

    public MyTopColleges() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reusing the kept view means a return from the back stack neither inflates the layout
        // again nor repeats the request, so the list already shown stays in place.
        boolean isNewView = rootView == null;
        // First creation only: looks up the views, reads the session id, user id and user type,
        // and then requests the list. Everything the callbacks and onResume use is set in this
        // block.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_top_colleges, container, false);
            searchEdit = (EditText) rootView.findViewById(R.id.searchEdit);
            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
            custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");
            if (getArguments() != null) {
                school_category = getArguments().getString("SchoolCategory");

            }
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
            // userType decides which activity class onResume casts the host to.
            userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");
            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            callGetTopSchoolsApi();
        }

        // Set outside the first-creation block, so the hint follows the saved language each time
        // the view is shown.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            searchEdit.setHint("بحث");
        } else {
            searchEdit.setHint("Search");
        }

        // isNewView keeps a second watcher from being added to the kept EditText; each extra
        // watcher would filter the list again on every keystroke.
        if (isNewView) searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is lower-cased with the device locale before filtering; for example,
                // typing "Al" sends "al" to the adapter.
                String text = searchEdit.getText().toString().toLowerCase(Locale.getDefault());
                // The adapter exists only after the list has been loaded
                if (adapter != null) {
                    adapter.filter(text);
                }
            }
        });

        return rootView;
    }

    public void callGetTopSchoolsApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
             // Sends the user id, session id and category. With no connection, nothing is sent and
             // nothing is shown.
             app.bareecService.doGetTopSchools(userid,sessionid, school_category,new Callback<TopSchoolResponseBean>() {
                @Override
                public void success(TopSchoolResponseBean topSchoolResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // A status of 0 means there is nothing to show yet: the dialog appears, and
                    // its OK button leaves the screen. Otherwise the adapter is built and stored
                    // in the field, which is what enables searching.
                    if (topSchoolResponseBean.getStatus()==0){
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("انتظرونا");
                        } else {
                            show_dialog("Coming Soon");
                        }
                    }else {
                        adapter = new TopCollegesAdapter(getActivity(), topSchoolResponseBean.getInfo());
                        adapter.setOnClickListener(new TopCollegesAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Closed before the activity check, so the spinner goes away even when the
                    // reply comes after the fragment was detached.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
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
     * Inflates the shared dialog layout with a localized title and button. Its OK handler
     * dismisses the dialog and then pops the back stack, so both the empty case and the failure
     * case leave this screen.
     */
    private void show_dialog(String msg) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout;
        layout = inflater.inflate(R.layout.dialog, null);
        final AlertDialog.Builder Dialog = new AlertDialog.Builder(getActivity());
        final AlertDialog alertDialog = Dialog.create();
        alertDialog.setView(layout);
        TextView txt_pack_name, txt_dialog_name;
        Button dialog_btn_okay;
        txt_pack_name = (TextView) layout.findViewById(R.id.txt_pack_name);
        txt_dialog_name = (TextView) layout.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));
        dialog_btn_okay = (Button) layout.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(msg);
        // LinkMovementMethod makes any links in the message respond to taps.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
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
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        alertDialog.show();
    }

    /**
     * The saved user type must match exactly: "Admin", "Teacher" or "Student" selects the host
     * activity class to cast to, and any other value leaves the header unchanged. The cast must
     * match the real host or it throws ClassCastException. The Admin host's setHeaders takes one
     * more boolean flag than the other two.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (userType.equals("Admin")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityAdminNew) getActivity()).setHeaders("أفضل الكليات", true, false, false, false, 0, false);
            } else {
                ((MainActivityAdminNew) getActivity()).setHeaders("Top Colleges", true, false, false, false, 0, false);
            }
        } else if (userType.equals("Teacher")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityNew) getActivity()).setHeaders("أفضل الكليات", true, false, false, false, 0);
            } else {
                ((MainActivityNew) getActivity()).setHeaders("Top Colleges", true, false, false, false, 0);
            }

        } else if (userType.equals("Student")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityStudentNew) getActivity()).setHeaders("أفضل الكليات", true, false, false, false, 0);
            } else {
                ((MainActivityStudentNew) getActivity()).setHeaders("Top Colleges", true, false, false, false, 0);
            }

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
