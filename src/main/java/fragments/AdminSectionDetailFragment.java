/*
 * Lists the students of one school, named by the schoolname and schoolid arguments, with a search
 * box that filters the list. onCreateView reads the arguments, sets the header and starts the
 * request; on success it builds a SectionDetailAdapter whose item clicks open
 * StudentProfileFragment with the chosen student, while status 0 shows a localized "no data"
 * dialog instead. The adapter field is shared between the request callback and the search watcher,
 * which filters only once the adapter exists. The progress dialog is shown for the request and
 * closed by its callbacks or by onDestroy.
 */
package fragments;

import adapter.SectionDetailAdapter;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.R;

import datamodel.StudentsBySchoolIdBeanResponseBean;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class AdminSectionDetailFragment extends Fragment {
    View parentView;

    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;


    /**
     * schoolid stays the string given in the arguments and is parsed to an int only when the
     * request is made, so it must hold a decimal integer or Integer.parseInt throws.
     */
    String sessionid, userid,schoolid;

    Typeface custom_fontbold, custom_fontnormal;
    RelativeLayout mainLinear;




    int [] drawablearray={
            R.drawable.tm1,

            R.drawable.tm2,
            R.drawable.tm2
    };
    String headertitle;
    EditText searchEdit;
    RecyclerView recyclerView;

    Intent intent;


    SectionDetailAdapter adapter;
    LinearLayoutManager linearLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The caller must supply arguments with schoolname and schoolid; both are read before any
        // view is built.
        Bundle bundle=getArguments();
        headertitle=bundle.getString("schoolname");
        schoolid=bundle.getString("schoolid");





        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());

        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");




        // Indeterminate and not cancelable, so Back cannot close it; only the request callbacks or
        // onDestroy dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        sessionid = String.valueOf(MyCommon.sessionid);
        userid = (new LanguageHelper(getActivity())).getPreference(getActivity(), "userid");

        parentView = inflater.inflate(R.layout.row_section_detail, container, false);


        recyclerView = (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
        searchEdit = (EditText) parentView.findViewById(R.id.searchEdit);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself on updates.
        recyclerView.setHasFixedSize(true);
        ((MainActivityAdminNew)getActivity()).setHeaders(headertitle,true,false,false,false,0,false);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The request starts before the watcher is attached; text typed before the reply arrives
        // is not applied, e.g. typing "ali" early leaves the full list shown until the next
        // keystroke.
        doGetStudentsBySchoolidApi();


        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            searchEdit.setHint("بحث");
        }
        else{
            searchEdit.setHint("Search");}
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The query is lower-cased with the device locale before filtering, e.g. "Sara" is
                // passed as "sara".
                String text = searchEdit.getText().toString().toLowerCase(Locale.getDefault());
                // The adapter exists only once the student list has loaded
                if (adapter != null) {
                    adapter.filter(text);
                }

            }
        });
        return parentView;
    }

    public void doGetStudentsBySchoolidApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            // Only schoolid is converted to an int here; userid and sessionid are sent as strings.
            app.bareecService.doGetStudentsBySchoolid(Integer.parseInt(schoolid), userid, sessionid, new retrofit.Callback<StudentsBySchoolIdBeanResponseBean>() {


                @Override
                public void success(final StudentsBySchoolIdBeanResponseBean studentsBySchoolIdBeanResponseBean,  Response response) {
                    // The dialog is dismissed before the activity check so it closes even if the
                    // fragment was detached while waiting.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }

                    // Status 0 shows a localized dialog and creates no adapter, so on a first load
                    // the search box stays inert.
                    if (studentsBySchoolIdBeanResponseBean.getStatus() == 0) {
                        if  ((new LanguageHelper(getActivity())).getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا تتوافر بيانات");
                        }
                        else{
                            show_dialog("No data available");
                        }

                    } else {
                        // Each successful reply builds a new adapter over the response list and
                        // replaces any earlier one.
                        adapter=new SectionDetailAdapter(getActivity(), studentsBySchoolIdBeanResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);
                        adapter.setOnClickListener(new SectionDetailAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                Bundle bundle = new Bundle();
                                // The student at the clicked position in the response list is
                                // passed as a parcelable under "studentProfile" for
                                // StudentProfileFragment to read.
                                bundle.putParcelable("studentProfile", studentsBySchoolIdBeanResponseBean.getInfo().get(position));

                                StudentProfileFragment studentProfileFragment = new StudentProfileFragment();
                                studentProfileFragment.setArguments(bundle);
                                // Replacing main_fragment and adding to the back stack lets Back
                                // return to this list; commitAllowingStateLoss lets the commit run
                                // even after the activity saved its state, at the cost that this
                                // transaction may not be restored.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, studentProfileFragment, "StudentProfileFragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                            }
                        });
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed request only closes the dialog; no message is shown and the list
                    // stays empty.
                    progressDialog.dismiss();

                }
            });
        }
    }
    /**
     * Builds a one-button dialog from the custom layout, showing the message with a title and
     * button text in the saved language; the button only dismisses it.
     */
    private void show_dialog(String msg){
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog, null);
        // Declared final so the button's click listener can dismiss this same dialog.
        final android.support.v7.app.AlertDialog Dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialogView);
        TextView txt_pack_name = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        Button btn_ok = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(msg);
        // LinkMovementMethod makes any links in the message text clickable.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            btn_ok.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            btn_ok.setText("Ok");
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog.dismiss();
            }
        });
        Dialog.show();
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
