/*
 * Lists the records the service returns for one school, and lets the user filter the list and open
 * an entry's profile. onCreateView reads the school name and id from the arguments, sets the
 * header, configures the RecyclerView and starts the request. The success callback builds the
 * adapter, wires its item clicks and attaches it. The search field's watcher passes lowercase text
 * to the adapter's filter once the adapter exists. A status of 0 shows a one-button message dialog
 * in place of a list.
 */
package fragments.Education;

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

import fragments.StudentProfileFragment;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class AdminSectionDetailForEducationFragment extends Fragment{

    View parentView;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    SectionDetailAdapter adapter;
    Typeface custom_fontbold,custom_fontnormal;
    RelativeLayout mainLinear;
    public ConnectionDetector conDec;
    public MyApplication app;
    ProgressDialog progressDialog;
    int[] drawablearray = {R.drawable.tm1,R.drawable.tm2,R.drawable.tm2};
    String userid, sessionid, headertitle, schoolid;
    Intent intent;
    EditText searchEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The caller must supply arguments holding "schoolname" and "schoolid"; the id must be a
        // decimal integer string because it is parsed when the request is built.
        Bundle bundle = this.getArguments();
        headertitle = bundle.getString("schoolname");
        schoolid = bundle.getString("schoolid");
        // The cast gives access to the shared service object; it requires the app's Application
        // class to be MyApplication.
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(),"fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(),"fonts/avenir-next-regular.ttf");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // Not cancelable, so the wait can only end through the request callbacks or onDestroy.
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        parentView = inflater.inflate(R.layout.row_section_detail,container,false);
        recyclerView = (RecyclerView)parentView.findViewById(R.id.my_recycler_view);
        searchEdit = (EditText) parentView.findViewById(R.id.searchEdit);
        // Tells RecyclerView that adapter content changes do not change its own size, so it can
        // skip re-measuring when the filtered list changes.
        recyclerView.setHasFixedSize(true);
        ((MainActivityAdminNew)getActivity()).setHeaders(headertitle,true,false,false,false,0,false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Called before the search watcher is attached; the list appears only when the
        // asynchronous reply arrives.
        doGetStudentsBySchoolidApi();
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            searchEdit.setHint("بحث");
        }else{
            searchEdit.setHint("Search");

        }
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Lowercased with the device locale, so "ABC" becomes "abc" before reaching the
                // adapter; any further matching rules live in the adapter's filter.
                String text = searchEdit.getText().toString().toLowerCase(Locale.getDefault());
                // the adapter exists only once the list has been loaded
                if (adapter != null) {
                    adapter.filter(text);
                }
            }
        });
        return parentView;
    }
    public void doGetStudentsBySchoolidApi(){
        // With no connection nothing happens: no dialog, no list and no message.
        if(conDec.isConnectingToInternet()){
            progressDialog.show();
            // Integer.parseInt throws NumberFormatException for a non-numeric schoolid, before any
            // request is sent.
            app.bareecService.doGetEducationLeadersBySchoolid(Integer.parseInt(schoolid),userid,sessionid, new Callback<StudentsBySchoolIdBeanResponseBean>() {
                @Override
                public void success(final StudentsBySchoolIdBeanResponseBean studentsBySchoolIdBeanResponseBean, Response response) {
                    // Dismissed before the activity check, so the dialog closes even if the
                    // fragment has been detached meanwhile.
                    progressDialog.dismiss();
                    // A late reply after detachment finds getActivity() null; the adapter and
                    // dialog both need it, so the callback stops.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 is treated as no data. Any other status is treated as success, and
                    // getInfo() becomes the list.
                    if (studentsBySchoolIdBeanResponseBean.getStatus() == 0) {
                        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                            show_dialog("لا تتوافر بيانات");
                        }else{
                            show_dialog("No data available");
                        }
                    }
                    else{
                        // Each successful reply builds a fresh adapter over the full list. A
                        // repeated call therefore resets the list, and the filter text still in
                        // the search field is not applied until the user types again.
                        adapter = new SectionDetailAdapter(getActivity(), studentsBySchoolIdBeanResponseBean.getInfo());
                        adapter.setOnClickListener(new SectionDetailAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                Bundle args = new Bundle();
                                // The chosen entry is taken from the response list at the clicked
                                // position and passed as a Parcelable under the key
                                // "studentProfile".
                                args.putParcelable("studentProfile", studentsBySchoolIdBeanResponseBean.getInfo().get(position));
                                StudentProfileFragment profileFragment = new StudentProfileFragment();
                                profileFragment.setArguments(args);
                                // replace swaps the profile into the main_fragment container, and
                                // addToBackStack(null) lets Back return to this list.
                                // commitAllowingStateLoss avoids an exception if the click comes
                                // after the activity saved its state, but the transaction is then
                                // lost on restore.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, profileFragment, "StudentProfileFragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    // Failures are silent apart from closing the progress dialog; the list stays
                    // empty.
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds a one-button dialog from the shared dialog layout. The button only dismisses it and
     * leaves this screen in place; LinkMovementMethod makes any links in the message clickable.
     */
    private void show_dialog(String msg) {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog, null);
        // create() builds the dialog without showing it, so the view, texts and listener are all
        // set before show() at the end.
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(promptsView);
        final TextView packNameText = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView dialogNameText = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        Button dialogButton = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
        packNameText.setText(msg);
        packNameText.setMovementMethod(LinkMovementMethod.getInstance());
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            dialogNameText.setText("بريق");
            dialogButton.setText("حسنا");
        }else{
            dialogNameText.setText("Bareec");
            dialogButton.setText("Ok");
        }
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
