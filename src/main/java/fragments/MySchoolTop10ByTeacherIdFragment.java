/*
 * Shows the current teacher's school top-10 list. When the view is created it reads the session id
 * from shared static state and the user id from preferences, then asks the remote service for the
 * list by teacher id. A modal spinner covers the request. The reply either fills the RecyclerView
 * through MySchoolTop10ByTeacherIdAdapter or, for a zero status or a failed call, shows a
 * localized message dialog whose OK button closes it and pops the fragment back stack. onResume
 * sets the host activity's header, and onDestroy closes a spinner left open.
 */
package fragments;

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

import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.R;

import datamodel.MySchoolTop10ByTeacherIdResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class MySchoolTop10ByTeacherIdFragment  extends Fragment {
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    View parentView;
    ProgressDialog progressDialog;
    Intent intent;
    Typeface custom_fontbold, custom_fontnormal;
    String sessionid, userid;
    int drawablearray[] = {R.drawable.tm1, R.drawable.tm2, R.drawable.tm2};
    public MyApplication app;
    public ConnectionDetector conDec;
    RelativeLayout mainLinear;

    /**
     * Sets up the list and the spinner before the request starts, because the callbacks use
     * recyclerView and progressDialog. The fragment's view is rebuilt when it returns from the
     * back stack, so the list is fetched again each time this runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_school_top10, container, false);
        recyclerView = (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");
        // Indeterminate and not cancelable, so neither Back nor a tap outside closes it; only the
        // callbacks or onDestroy do.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // Read from a static field at view creation, so a session id changed later is not seen
        // until the view is rebuilt.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        doGetMySchoolTop10ByTeacherIdApi();

        return parentView;
    }

    /**
     * The request is sent only when a connection is detected; otherwise no request goes out, no
     * message is shown, and the list stays empty. Retrofit callbacks arrive on the main thread, so
     * they may touch views directly.
     */
    public void doGetMySchoolTop10ByTeacherIdApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetMySchoolTop10ByTeacherId( userid,sessionid, new Callback<MySchoolTop10ByTeacherIdResponseBean>() {
                @Override
                public void success(final MySchoolTop10ByTeacherIdResponseBean mySchoolTop10ByTeacherIdResponseBean, Response response) {
                    // The spinner is closed before the activity check, so it still goes away when
                    // the reply arrives after the fragment was detached.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // A status of 0 is treated as an empty result: the message dialog is shown,
                    // and tapping OK leaves this screen through popBackStack in show_dialog. Any
                    // other status fills the list from getInfo().
                    if (mySchoolTop10ByTeacherIdResponseBean.getStatus()==0){
                        // Only the saved value "Arabic" picks the Arabic text; any other value
                        // gets the English message.
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("إنتظرونا");
                        } else {
                            show_dialog("No Students available");
                        }
                    }else {
                    MySchoolTop10ByTeacherIdAdapter adapter=new MySchoolTop10ByTeacherIdAdapter(getActivity(), mySchoolTop10ByTeacherIdResponseBean.getInfo());
                    recyclerView.setAdapter(adapter);
                    adapter.setOnClickListener(new MySchoolTop10ByTeacherIdAdapter.ClickListener() {
                        @Override
                        public void OnItemClick(int position, View v) {
                        }
                    });
                    }
                }

                @Override
                public void failure(RetrofitError error) {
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
     * Builds a dialog from R.layout.dialog with the message in txt_pack_name and a localized title
     * and button. Both callers reach it from the reply callbacks, and each of them leaves the
     * screen once OK is tapped.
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
        dialog_btn_okay = (Button) layout.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(msg);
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
                // The dialog is dismissed before the pop. The pop goes through getActivity(), so
                // it relies on the fragment still being attached when OK is tapped.
                alertDialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        alertDialog.show();
    }

    /**
     * Runs on every resume, so the header is set again after coming back from another screen. The
     * cast requires the host to be MainActivityNew; any other host throws ClassCastException.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityNew) getActivity()).setHeaders("أفضل 10 في مدرستي", true, false, false, false, 0);
        }
        else
        {
            ((MainActivityNew) getActivity()).setHeaders("My School Top 10", true, false, false, false, 0);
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
