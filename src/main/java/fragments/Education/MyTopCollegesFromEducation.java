/*
 * Shows a searchable list of top schools for the category given in the fragment arguments, loaded
 * from the server. The root view is kept in a field and built only on the first onCreateView, so
 * the list setup, the request and the search watcher happen once per fragment instance. The search
 * hint, however, is set again on every call. A successful reply installs a TopCollegesAdapter,
 * which the search box filters as the user types; otherwise a dialog is shown whose Ok button pops
 * the back stack. onResume sets the host header, and onDestroy closes a spinner that is still up.
 */
package fragments.Education;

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

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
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

public class MyTopCollegesFromEducation extends Fragment {
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    public MyApplication app;
    public ConnectionDetector conDec;
    /**
     * school_category stays null when the fragment has no arguments, and is then passed as it is
     * to the request.
     */
    String sessionid, school_category, userid, userType;
    Typeface custom_fontbold, custom_fontnormal;
    RelativeLayout relativeLayout;
    Intent intent;
    ArrayList<String> mList;
    boolean isSpinnerInitial = true;
    View rootView;
    int selectedGovernoratePosition;
    LinearLayoutManager linearLayoutManager;
    /**
     * Stays null until the first reply with a nonzero status, so the search watcher has to check
     * it before filtering.
     */
    TopCollegesAdapter adapter;
    EditText searchEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Records whether this call built the view, so the search watcher is attached only once. A
        // second watcher would run the filter twice for each edit.
        boolean isNewView = rootView == null;
        // The inflated view is kept across view rebuilds. On return from the back stack, the old
        // list and adapter are reused and nothing is loaded again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_top_colleges, container, false);

            searchEdit = (EditText) rootView.findViewById(R.id.searchEdit);
            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
            custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");

            if (getArguments() != null) {
                // The category is read under the key "SchoolCategory" and sent with the request.
                school_category = getArguments().getString("SchoolCategory");
            }

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));

            sessionid = String.valueOf(MyCommon.sessionid);

            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
            userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");

            recyclerView= (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);
            linearLayoutManager=new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            // This is the only place the request is made, so the list loads once per fragment
            // instance.
            callGetTopSchoolsApi();
        }
        // The hint is set outside the cached branch, so a language changed since the view was
        // built still shows on return.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            searchEdit.setHint("بحث");

        }else{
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
                // Reads the whole box text rather than the Editable it was given, and lowercases
                // it with the device locale. For example, typing "Ahl" passes "ahl" to the
                // adapter's filter.
                String text = searchEdit.getText().toString().toLowerCase(Locale.getDefault());
                // the adapter only exists once the list has loaded
                if (adapter != null) {
                    adapter.filter(text);
                }
            }
        });

        return rootView;
    }

    //call get top schools api//

    public void callGetTopSchoolsApi(){
        // With no connection the method returns with no request, no spinner and no message.
        if(conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetTopSchools(userid, sessionid, school_category, new Callback<TopSchoolResponseBean>() {
                @Override
                public void success(TopSchoolResponseBean schoolResponsebean, Response response) {
                    // The spinner is closed first; then a detached fragment, where getActivity()
                    // is null, returns before any UI work.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 shows a dialog instead of a list, in the saved language.
                    if (schoolResponsebean.getStatus() == 0) {

                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                            show_dialog("انتظرونا");
                        }else{
                            show_dialog("Coming Soon");
                        }

                    } else {
                        // The adapter is stored in the field so that later keystrokes filter this
                        // same list. The click listener is set before the adapter is attached.
                        adapter = new TopCollegesAdapter(getActivity(), schoolResponsebean.getInfo());
                        adapter.setOnClickListener(new TopCollegesAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {

                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // On failure the spinner closes and the user is told the list did not load.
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
     * Builds an AlertDialog from R.layout.dialog. The message goes into txt_pack_name, and the
     * title finally shown comes from the language branch below.
     */
    private void show_dialog(String message) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialogView);

        final TextView txtPackName = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        final TextView txtDialogName = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        txtDialogName.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        final Button button = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        txtPackName.setText(message);
        // LinkMovementMethod makes any links in the message tappable.
        txtPackName.setMovementMethod(LinkMovementMethod.getInstance());
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txtDialogName.setText("بريق");
            button.setText("حسنا");
        } else {
            txtDialogName.setText("Bareec");
            button.setText("Ok");
        }
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                // Pops the top entry of the fragment back stack. After a "Coming Soon" or a
                // failure message, Ok therefore takes the user off this screen.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        Dialog.show();

    }

    /**
     * Runs each time the fragment becomes visible, so the header is set again in the saved
     * language after returning. The cast requires MainActivityEducation as the host.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            ((MainActivityEducation) getActivity()).setHeaders("أفضل الكليات",true,false,false,false,0);

        }else{
            ((MainActivityEducation)getActivity()).setHeaders("Top Colleges",true,false,false,false,0);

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
