/*
 * Loads a list of top schools for the category passed in this fragment's arguments, shows it in a
 * vertical RecyclerView, and narrows it as the user types in the search box. onCreateView reads
 * the request parameters and builds a blocking progress dialog, then starts callGetTopSchoolsApi.
 * A reply with status 0 shows a message dialog that leaves the screen; any other reply builds the
 * adapter that the search watcher later filters. onResume sets the host activity's header,
 * choosing the activity type from the saved user type.
 */
package fragments;

import adapter.BareecTopSchoolsAdapter;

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
import android.util.Log;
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

public class BareecTopSchools extends Fragment{

    View rootView;
    RelativeLayout relativeLayout;
    public ConnectionDetector conDec;
    public MyApplication app;
    /**
     * Request parameters read once in onCreateView and reused by callGetTopSchoolsApi;
     * school_category stays null when the fragment has no arguments.
     */
    String sessionid, userid,userType, school_category;
    int selectedGovernoratePosition;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    ProgressDialog progressDialog;
    ArrayList<String> mList;
    /**
     * Stays null until the first successful load with a non-zero status, which is why the search
     * watcher checks it before filtering.
     */
    BareecTopSchoolsAdapter adapter;
    EditText searchEdit;
    boolean isSpinnerInitial = true;
    Intent intent;
    Typeface custom_fontbold,custom_fontnormal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");
        rootView = inflater.inflate(R.layout.fragment_top_colleges, container, false);
        searchEdit = (EditText) rootView.findViewById(R.id.searchEdit);
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        // Without arguments the category is sent as null.
        if (getArguments() != null) {
            school_category = getArguments().getString("SchoolCategory");
            Log.v("school_category",school_category);
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user waits until a success or failure callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // The session id is held as text because the service call takes string parameters.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The request starts before the search watcher is attached; typing before the reply is
        // harmless because the watcher skips a null adapter.
        callGetTopSchoolsApi();

        // Only an exact "Arabic" saved language switches to the Arabic hint; every other value,
        // including an unset one, gets the English hint.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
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
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lower-cased with the device locale before being passed on; the adapter decides
                // how the text is matched.
                String text = searchEdit.getText().toString().toLowerCase(Locale.getDefault());
                // The adapter only exists once the schools have been loaded
                if (adapter != null) {
                    adapter.filter(text);
                }
            }
        });

        return rootView;
    }



    public void callGetTopSchoolsApi() {
        // When offline nothing is requested and no message is shown, so the list stays empty.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetTopSchools(userid, sessionid, school_category, new Callback<TopSchoolResponseBean>() {

                @Override
                public void success(TopSchoolResponseBean arg0, Response arg1) {
                    // Dismissed before the attachment check so the dialog is closed even if the
                    // fragment has left its activity.
                    progressDialog.dismiss();
                    // The reply can arrive after the fragment is detached, when getActivity()
                    // returns null and no dialog or adapter can be built.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 is treated as "no schools yet": the list stays empty and the
                    // message dialog sends the user back.
                    if (arg0.getStatus() == 0) {
                        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                        {
                            show_dialog("انتظرونا");
                        }
                        else
                        {
                            show_dialog("Coming Soon");
                        }
                    } else{
                        // Each successful load builds a fresh adapter around the returned info
                        // list, replacing any earlier one.
                        adapter = new BareecTopSchoolsAdapter(getActivity(),arg0.getInfo());
                        adapter.setOnClickListener(new BareecTopSchoolsAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }

                }

                @Override
                public void failure(RetrofitError arg0) {
                    // Failure only closes the progress dialog; the list stays empty and no message
                    // is shown.
                    progressDialog.dismiss();
                }
            });

        }
    }

    /**
     * Shows msg in the app's custom dialog layout; pressing OK closes the dialog and pops the back
     * stack, so the user leaves this fragment.
     */
    private void show_dialog(String msg) {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(promptsView);
        TextView package_name = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView dialog_name = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        // This resource title is replaced just below by a language-specific title.
        dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button okay = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
        package_name.setText(msg);
        // Makes any links inside msg tappable.
        package_name.setMovementMethod(LinkMovementMethod.getInstance());
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            dialog_name.setText("بريق");
            okay.setText("حسنا");
        }
        else
        {
            dialog_name.setText("Bareec");
            okay.setText("Ok");
        }
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user type must match exactly; any other value leaves the header untouched. Each
        // branch casts the host activity, so the fragment must be hosted by the activity that
        // matches the user type, or the cast throws ClassCastException.
        if(userType.equals("Admin"))
        {
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                ((MainActivityAdminNew) getActivity()).setHeaders("أعلى المدارس", true, false, false, false,0,false);
            }
            else
            {
                ((MainActivityAdminNew) getActivity()).setHeaders("Bareec Top Schools", true, false, false, false,0,false);
            }
        }
        else if(userType.equals("Teacher"))
        {
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                ((MainActivityNew) getActivity()).setHeaders("أعلى المدارس", true, false, false, false,0);
            }
            else
            {
                ((MainActivityNew) getActivity()).setHeaders("Bareec Top Schools", true, false, false, false,0);
            }
        }
        else if(userType.equals("Student"))
        {
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                ((MainActivityStudentNew) getActivity()).setHeaders("أعلى المدارس", true, false, false, false,0);
            }
            else
            {
                ((MainActivityStudentNew) getActivity()).setHeaders("Bareec Top Schools", true, false, false, false,0);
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
