/*
 * Lists top colleges for the school category passed in the arguments under "SchoolCategory", with
 * a search box that filters the loaded list. The root view is cached in rootView. The first
 * onCreateView builds it, starts callGetTopSchoolsApi and adds the text watcher, and later calls
 * only reuse the view and refresh the search hint. On a reply with a non-zero status, the callback
 * stores the adapter in a field, and the watcher filters through that field. Before that, typing
 * has no effect. show_dialog, onResume and onDestroy handle messages, the header and spinner
 * cleanup.
 */
package fragments.SchoolLeader;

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

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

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

public class MyTopCollegesFromSchoolLeader extends Fragment {

    View rootView;
    Typeface custom_fontbold, custom_fontnormal;

    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    RelativeLayout relativeLayout;
    Intent intent;
    /**
     * school_category stays null when the fragment has no arguments, and it is sent to the service
     * as it is.
     */
    String sessionid, userid, school_category, userType;
    EditText searchEdit;
    boolean isSpinnerInitial = true;
    int selectedGovernoratePosition;
    TopCollegesAdapter adapter;
    ArrayList<String> mList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is built and the list loaded only once; later calls reuse it
        boolean isNewView = rootView == null;
        // Because the built view is kept, returning from the back stack does not send a second
        // request or lose what was loaded.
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
            // Not cancelable, so only a callback or onDestroy can close the spinner.
            progressDialog.setCancelable(false);

            progressDialog.setMessage(getResources().getString(R.string.please_wait));

            // The session and user ids are read only when the view is first built, and the reused
            // view keeps these values.
            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");
            userType = new LanguageHelper(getActivity()).getPreference(getActivity(),"usertype");


            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);

            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            // Runs once per fragment instance, because later onCreateView calls skip this block.
            callGetTopSchoolsApi();


        }

        // The hint is set on every call, outside the build block, so a language change shows up
        // when the cached view is reused.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            searchEdit.setHint("بحث");
        } else {
            searchEdit.setHint("Search");
        }

        // The isNewView guard adds the watcher only once. Adding it on each reuse would stack
        // watchers, and every keystroke would filter several times.
        if (isNewView) searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                // The query is lower-cased with the device locale, for example "Tech" becomes
                // "tech", before it is handed to the adapter.
                String text = searchEdit.getText().toString().toLowerCase(Locale.getDefault());
                // The adapter is null until a reply with a non-zero status arrives. Text typed
                // before then is not applied to the list when it loads, and filtering starts with
                // the next edit.
                if (adapter != null) {
                    adapter.filter(text);
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        return rootView;
    }

    public void callGetTopSchoolsApi() {

        // With no connection, nothing is requested or shown, and the search box stays inert.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetTopSchools(userid, sessionid, school_category, new Callback<TopSchoolResponseBean>() {

                @Override
                public void success(TopSchoolResponseBean topSchoolResponseBean, Response response) {
                    // The spinner closes first, so it does not stay up if the fragment has
                    // detached.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }

                    // Status 0 is treated as an empty result and shows a message instead of a
                    // list.
                    if (topSchoolResponseBean.getStatus() == 0) {

                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا كليات متوفرة");
                        } else {
                            show_dialog("No Colleges available");
                        }

                    } else {

                        // The adapter is kept in the field, not a local, so the search watcher can
                        // reach it.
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
                    // The progress dialog closes and a message tells the user the list did not load.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // Arabic is used only when the saved language equals "Arabic" exactly.
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_dialog("تعذر تحميل الكليات، يرجى المحاولة مرة أخرى");
                    } else {
                        show_dialog("Could not load colleges, please try again");
                    }
                }
            });
        }

    }


    /**
     * Builds the shared message dialog from R.layout.dialog. Its OK button closes the dialog and
     * pops the back stack, so the empty and failure messages both return the user to the previous
     * screen.
     */
    private void show_dialog(String message) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogLayout = inflater.inflate(
                R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(
                getActivity()).create();
        Dialog.setView(dialogLayout);
        TextView txt_pack_name = (TextView) dialogLayout
                .findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialogLayout
                .findViewById(R.id.txt_dialog_name);
        // This title is replaced at once by the language branch below, so the text shown comes
        // from that branch.
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_okay = (Button) dialogLayout
                .findViewById(R.id.dialog_btn_okay);

        txt_pack_name.setText(message);

        // Lets link spans in the message be tapped.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            btn_okay.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            btn_okay.setText("Ok");
        }

        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                // Leaves this screen. The dialog only opens after the callbacks have checked that
                // the activity is attached.
                getActivity().getSupportFragmentManager().popBackStack();

            }
        });

        Dialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the header follows the saved language. The cast requires the
        // host to be MainActivitySchoolLeader.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("أفضل الكليات", true, false, false, false, 0);

        } else {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("Top Colleges", true, false, false, false, 0);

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
