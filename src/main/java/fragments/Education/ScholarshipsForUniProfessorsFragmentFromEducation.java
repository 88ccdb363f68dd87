/*
 * Shows a list of scholarships for university professors, fetched from the server for the stored
 * user and session. onCreateView inflates a new view and starts the request on each call. A reply
 * with a nonzero status fills the RecyclerView. A zero status shows a message dialog that only
 * closes itself, and a failed request only closes the spinner. onResume sets the host activity's
 * header in the saved language, and onDestroy closes a spinner that is still up.
 */
package fragments.Education;

import adapter.ScholarshipsForUniProfessorsAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.R;

import datamodel.ScholarshipsForUniProfessorsResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class ScholarshipsForUniProfessorsFragmentFromEducation extends Fragment {

    View parentView;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    RelativeLayout mainLinear;
    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    String sessionid,userid,userType;
    Typeface custom_fontbold, custom_fontnormal;
    Intent intent;
    int drawablearray[]={R.drawable.tm1,R.drawable.tm2,R.drawable.tm2};

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated again each time the fragment's view is created, so returning from
        // the back stack loads the list again.
        parentView = inflater.inflate(R.layout.fragment_school_top10_university, container, false);

        recyclerView= (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        recyclerView.setHasFixedSize(true);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");

        // The spinner is not cancelable; only the callbacks or onDestroy close it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        sessionid = String.valueOf(MyCommon.sessionid);

        // The user id and session id come from stored preferences and MyCommon. Both are sent with
        // the request.
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");


        doGetScholarshipsForUniProfessorsApi();

        return parentView;
    }

    ///////Get Scholarships For Uni Professors api//////

    public void doGetScholarshipsForUniProfessorsApi(){
        // With no connection the method returns with no request, no spinner and no message.
        if(conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetScholarshipsForUniProfessors(userid,sessionid, new Callback<ScholarshipsForUniProfessorsResponseBean>() {
                @Override
                public void success(ScholarshipsForUniProfessorsResponseBean responseBean, Response response) {
                    // The spinner is closed before the null-activity check, so it closes even if
                    // the fragment has been detached. The early return then stops the UI calls
                    // below, which would fail without an activity.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }

                    // Status 0 shows a dialog in the saved language instead of a list.
                    if (responseBean.getStatus()==0) {
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                            show_dialog("انتظرونا");
                        }else{
                            show_dialog("Coming Soon");
                        }
                    } else {

                        // The adapter given to the list is built inline and not kept in a field,
                        // so nothing else in this class can reach it later.
                        recyclerView.setAdapter(new ScholarshipsForUniProfessorsAdapter(getActivity(), responseBean.getInfo()));
                        new ScholarshipsForUniProfessorsAdapter(getActivity(), responseBean.getInfo()).setOnClickListener(new ScholarshipsForUniProfessorsAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {

                            }
                        });

                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // A failed request only closes the spinner: no message is shown and the list
                    // stays empty.
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds an AlertDialog from R.layout.dialog, and the language branch decides the title and
     * button text.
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

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txtDialogName.setText("بريق");
            button.setText("حسنا");
        } else {
            txtDialogName.setText("Bareec");
            button.setText("Ok");
        }
        // LinkMovementMethod makes any links in the message tappable.
        txtPackName.setMovementMethod(LinkMovementMethod.getInstance());

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ok here only dismisses the dialog and does not pop the back stack, so the user
                // stays on this screen.
                Dialog.dismiss();
            }
        });
        Dialog.show();

    }

    /**
     * Runs each time the fragment becomes visible and sets the header in the saved language. The
     * cast requires MainActivityEducation as the host.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            ((MainActivityEducation) getActivity()).setHeaders("المنح الدراسية لأساتذة الجامعة",true,false,false,false,0);

        }else{
            ((MainActivityEducation) getActivity()).setHeaders("Scholoarships for Uni Professors",true,false,false,false,0);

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
