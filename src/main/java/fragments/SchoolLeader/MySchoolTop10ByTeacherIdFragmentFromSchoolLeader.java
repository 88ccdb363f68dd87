/*
 * Fetches the signed-in user's top-10 list for their school from the backend service and shows it
 * in a vertical RecyclerView. onCreateView builds the view, the progress dialog and the session
 * and user ids, then calls doGetMySchoolTop10ByTeacherIdApi. Its Retrofit callback either attaches
 * an adapter or opens show_dialog, whose OK button also pops the back stack so the user leaves the
 * screen. onResume sets the host activity's header in the saved language, and onDestroy closes a
 * progress dialog that is still up. With no connection, no request is made and no message is
 * shown.
 */
package fragments.SchoolLeader;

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

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import datamodel.MySchoolTop10ByTeacherIdResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class MySchoolTop10ByTeacherIdFragmentFromSchoolLeader extends Fragment {

    View parentView;
    Typeface custom_fontbold, custom_fontnormal;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    public MyApplication app;
    public ConnectionDetector conDec;
    String sessionid, userid;
    RelativeLayout mainLinear;
    Intent intent;

    public MySchoolTop10ByTeacherIdFragmentFromSchoolLeader() {
    }

    int[] drawablearray = {R.drawable.tm1, R.drawable.tm2, R.drawable.tm2};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        parentView = inflater.inflate(R.layout.fragment_school_top10, container, false);

        recyclerView = (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
        // Row changes will not resize the RecyclerView itself, so it can skip a full relayout when
        // the adapter's contents change.
        recyclerView.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The cast only holds if the manifest's application class is MyApplication. That object
        // carries the bareecService used for the request.
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        // Not cancelable, so Back cannot hide the spinner. Only the callbacks or onDestroy close
        // it.
        progressDialog.setCancelable(false);

        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // The session id is copied once when the view is created. A later change to
        // MyCommon.sessionid is not seen until the view is rebuilt.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");

        // The request runs on every onCreateView. Returning to this fragment with a rebuilt view
        // fetches the list again.
        doGetMySchoolTop10ByTeacherIdApi();

        return parentView;
    }


    public void doGetMySchoolTop10ByTeacherIdApi() {
        // Without a connection the spinner never shows and the list stays empty.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetMySchoolTop10ByTeacherId(userid,sessionid, new Callback<MySchoolTop10ByTeacherIdResponseBean>() {
                @Override
                public void success(MySchoolTop10ByTeacherIdResponseBean responseBean, Response response) {

                    // The spinner is dismissed before the activity check, so it does not stay up
                    // when the fragment has already detached.
                    progressDialog.dismiss();
                    // After detach, getActivity is null, and both the adapter and show_dialog need
                    // a context.
                    if (getActivity() == null) {
                        return;
                    }

                    // Status 0 means there is nothing to show. Any other status uses getInfo to
                    // fill the list.
                    if (responseBean.getStatus()==0) {
                        // Arabic text is chosen only when the saved language equals "Arabic"
                        // exactly. Any other value gets the English message.
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("إنتظرونا");
                        } else {
                            show_dialog("No Students available");
                        }

                    } else {

                        // A new adapter is built for each successful reply and replaces the one
                        // already attached.
                        final MySchoolTop10ByTeacherIdAdapter adapter = new MySchoolTop10ByTeacherIdAdapter(getActivity(), responseBean.getInfo());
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
     * Builds a custom AlertDialog from R.layout.dialog. The message goes into txt_pack_name, and
     * the title and button text follow the saved language. Pressing OK both closes the dialog and
     * leaves this screen, for the empty case and the failure case alike.
     */
    private void show_dialog(String message) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The root is null because the AlertDialog hosts the view through setView.
        View dialogLayout = inflater.inflate(
                R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(
                getActivity()).create();
        Dialog.setView(dialogLayout);
        TextView txt_pack_name = (TextView) dialogLayout
                .findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialogLayout
                .findViewById(R.id.txt_dialog_name);
        Button btn_okay = (Button) dialogLayout
                .findViewById(R.id.dialog_btn_okay);

        txt_pack_name.setText(message);

        // Lets any link spans in the message be tapped.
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
                // Popping the back stack returns to the previous fragment. The dialog is only
                // shown after the callbacks' null-activity check.
                getActivity().getSupportFragmentManager().popBackStack();

            }
        });

        Dialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the title follows a language change made while the screen
        // was hidden. The cast requires the host to be MainActivitySchoolLeader.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("أفضل 10 في مدرستي", true, false, false, false, 0);

        } else {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("My School Top 10", true, false, false, false, 0);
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
