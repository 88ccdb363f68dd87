/*
 * Shows the notifications sent to students, fetched from a web service and listed in a
 * RecyclerView. onCreateView builds the views and the progress dialog, reads the session id from
 * MyCommon and the user id from stored preferences, then calls doGetStudNotificationByAdminApi. A
 * reply with status 0 shows a message dialog whose OK button leaves the screen through the back
 * stack. Any other status installs an adapter whose item clicks open
 * FragmentAdminStudentSendNotification. The progress dialog is shown when a request starts, and
 * success, failure or onDestroy closes it.
 */
package fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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

import com.fenvedex.bareecteacher.MainActivityAdmin;
import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.WebViewActivity;

import datamodel.StudentNotificationByAdminIdAdapter;
import datamodel.StudentNotificationByAdminIdResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentAdminStudentNotification extends Fragment {

    View rootView;

    public ConnectionDetector conDec;
    public MyApplication app;

    RelativeLayout relativeLayout;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    Typeface custom_fontbold, custom_fontnormal;
    Intent intent;
    ProgressDialog progressDialog;
    /**
     * Both ids are read once in onCreateView and then sent unchanged with every notification
     * request.
     */
    String sessionid, userid;

    StudentNotificationByAdminIdAdapter adapter;
    Context mContext;

    int[] drawablearray = {R.drawable.tm1, R.drawable.tm2, R.drawable.tm2, R.drawable.tm1,
            R.drawable.tm2, R.drawable.tm2};

    @Override
    public void onResume() {
        // Runs on every resume, so the header is set again when this screen comes back from the
        // back stack.
        MainActivityAdmin.getInstance().setHeader(R.string.notifications, false, true);
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_student_notification, container, false);

        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.mainLinear);
        // A tap anywhere on the main layout opens WebViewActivity, and the no-animation flag
        // suppresses the usual transition.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        // The cast needs the application object to be a MyApplication, whose bareecService carries
        // the request.
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        // Not cancellable, so the user cannot close it while a request runs; only the callbacks or
        // onDestroy do.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        sessionid = String.valueOf(MyCommon.sessionid);
        // The user id comes from stored preferences under the key "userid", not from the fragment
        // arguments.
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The request runs each time the view is created, so coming back from the back stack
        // fetches the list again.
        doGetStudNotificationByAdminApi();

        return rootView;
    }

    public void doGetStudNotificationByAdminApi() {
        // When there is no connection nothing happens: no dialog, no message, and the list stays
        // empty.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            app.bareecService.doGetStudNotificationByAdmin(userid, sessionid, "Notifications", new Callback<StudentNotificationByAdminIdResponseBean>() {
                @Override
                public void success(StudentNotificationByAdminIdResponseBean studentNotificationByAdminIdResponseBean, Response response) {
                    // The dialog is closed before the activity check, so it does not stay up when
                    // the fragment has already been detached.
                    progressDialog.dismiss();
                    // A null activity means the fragment is detached, and getResources below would
                    // then throw.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 is treated as "no records", and the list is left without an
                    // adapter.
                    if (studentNotificationByAdminIdResponseBean.getStatus() == 0) {
                        show_dialog(getResources().getString(R.string.no_records));

                    } else {
                        adapter = new StudentNotificationByAdminIdAdapter(getActivity(), studentNotificationByAdminIdResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);

                        adapter.setOnClickListener(new StudentNotificationByAdminIdAdapter.ClickListener() {

                            @Override
                            public void OnItemClick(int position, View v) {
                                // Every row opens the same send screen whatever its position, with
                                // no arguments; commitAllowingStateLoss keeps a click after the
                                // state was saved from throwing.
                                getActivity().getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.student_container_current, new FragmentAdminStudentSendNotification(), "FragmentAdminStudentSendNotification")
                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                        .addToBackStack(null)
                                        .commitAllowingStateLoss();

                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the dialog closes but the user sees no message and the list is
                    // unchanged.
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds the app's own dialog layout with the given message; OK closes it and also pops the
     * back stack, so the user leaves this screen.
     */
    private void show_dialog(String error_txt) {
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(dialog_view);
        TextView txt_pack_name = (TextView) dialog_view
                .findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialog_view.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialog_btn_okay = (Button) dialog_view
                .findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(error_txt);
        // LinkMovementMethod makes any links in the message text clickable.
        txt_pack_name.setMovementMethod(LinkMovementMethod
                .getInstance());
        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        alertDialog.show();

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
