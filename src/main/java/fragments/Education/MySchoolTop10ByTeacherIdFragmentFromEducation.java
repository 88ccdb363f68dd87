/*
 * Shows the top ten students of the signed-in education user's school, loaded from the server.
 * onCreateView sets up the list, the spinner and the user and session ids, then starts the
 * request. The Retrofit callback either puts an adapter over the reply's info into the
 * RecyclerView or shows a message dialog, and that dialog's Ok button pops the fragment back
 * stack. onResume sets the host activity's header in the saved language, so the host must be a
 * MainActivityEducation. onDestroy closes a spinner that is still up.
 */
package fragments.Education;

import adapter.MySchoolTop10ByTeacherIdAdapter;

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

import datamodel.MySchoolTop10ByTeacherIdResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class MySchoolTop10ByTeacherIdFragmentFromEducation extends Fragment {

    View parentView;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    RelativeLayout mainLinear;
    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    String sessionid,userid;
    Typeface custom_fontbold, custom_fontnormal;
    Intent intent;
    int drawablearray[]={R.drawable.tm1,R.drawable.tm2,R.drawable.tm2};

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated again on every call. When this fragment comes back from the back
        // stack, the list is rebuilt and requested again.
        parentView = inflater.inflate(R.layout.fragment_school_top10, container, false);

        recyclerView= (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // setting an adapter does not force the list to lay itself out again.
        recyclerView.setHasFixedSize(true);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");

        // The spinner is set not cancelable, so Back cannot close it; only the callbacks or
        // onDestroy dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // The session id is read once from MyCommon and turned into a string. A later change to it
        // is not seen until the view is built again.
        sessionid = String.valueOf(MyCommon.sessionid);

        // The user id is read from stored preferences under the key "userid" and is sent with the
        // session id.
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        doGetMySchoolTop10ByTeacherIdApi();

        return parentView;
    }

    ///////Get My School Top 10 api//////

    public void doGetMySchoolTop10ByTeacherIdApi(){
        // With no connection the method returns with no request, no spinner and no message.
        if(conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetMySchoolTop10ByEduUserId(userid, sessionid, new Callback<MySchoolTop10ByTeacherIdResponseBean>() {
                @Override
                public void success(MySchoolTop10ByTeacherIdResponseBean myTop10BeanResponse, Response response) {
                    // The spinner is closed before the activity check, so it closes even when the
                    // fragment has already been detached.
                    progressDialog.dismiss();
                    // The reply can arrive after the fragment has left its activity. getActivity()
                    // is then null, and the dialog or adapter calls below would fail.
                    if (getActivity() == null) {
                        return;
                    }

                    // Status 0 means there is no list to show, so a dialog is shown instead. The
                    // message language follows the saved language setting.
                    if (myTop10BeanResponse.getStatus()==0) {
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                            show_dialog("إنتظرونا");
                        }else{
                            show_dialog("No Students available");
                        }
                    } else {
                        // Any nonzero status builds a new adapter over getInfo() and replaces the
                        // list's current adapter.
                        MySchoolTop10ByTeacherIdAdapter adapter=new MySchoolTop10ByTeacherIdAdapter(getActivity(), myTop10BeanResponse.getInfo());
                        recyclerView.setAdapter(adapter);
                        adapter.setOnClickListener(new MySchoolTop10ByTeacherIdAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {

                            }
                        });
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
     * title and button text follow the saved language.
     */
    private void show_dialog(String message) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialogView);

        final TextView txtPackName = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        final TextView txtDialogName = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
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
                // Ok also pops the top entry of the activity's fragment back stack, so either
                // message closes the dialog and leaves this screen.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        Dialog.show();

    }

    /**
     * Runs each time the fragment becomes visible, so the header is set again after the user
     * returns from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            ((MainActivityEducation) getActivity()).setHeaders("أفضل 10 في مدرستي",true,false,false,false,0);

        }else{
            ((MainActivityEducation) getActivity()).setHeaders("My School Top 10",true,false,false,false,0);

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
