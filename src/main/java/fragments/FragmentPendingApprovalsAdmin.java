/*
 * Lists the entries awaiting approval for an administrator and lets them approve or reject each
 * one; its rejection prompt asks about deleting a teacher. onCreateView reads the user id as
 * stored text and the session id, sets up the progress dialog and the list, and fetches with both
 * ids. A status of 1 installs the adapter; any other status shows a message. A row tap writes the
 * action and the target user into shared fields that callAcceptRejectApi sends, with rejection
 * first going through a confirmation dialog. Rows leave the list only after a successful server
 * status.
 */
package fragments;

import adapter.PendingApprovalsAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.R;

import datamodel.ApproveRejectResponseBean;
import datamodel.PendingBean;
import datamodel.PendingResponseBean;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/**
 * Assumes it is hosted by MainActivityAdminNew, since onResume casts the activity to that type.
 */
public class FragmentPendingApprovalsAdmin extends Fragment {

    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    PendingApprovalsAdapter adapter;

    public MyApplication app;
    public ConnectionDetector conDec;
    /**
     * One non-cancelable dialog is shared by the fetch and by approve/reject, and every callback
     * dismisses it first.
     */
    ProgressDialog progressDialog;

    RelativeLayout relativeLayout;

    Intent intent;
    /**
     * userid stays as the preference text. affecteduserid and approve are written by the row
     * listener and read by callAcceptRejectApi, so they must be set before each call.
     */
    String userid, sessionid, affecteduserid, approve;
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        sessionid = String.valueOf(MyCommon.sessionid);

        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        // No parsing happens here, so whatever text is stored, including null, is passed on to the
        // requests as it is.
        userid = languageHelper.getPreference(getActivity(), "userid");

        // The layout must contain my_recycler_view, which is looked up below.
        rootView = inflater.inflate(R.layout.fragment_admin_notification, container, false);

        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // The message comes from the please_wait resource, so it follows the resource locale, not
        // the saved language.
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);


        // The fetch runs on every view creation, so returning to this fragment reloads the list.
        callPendingApprovalApi();
        return rootView;
    }

    /**
     * Replaces any earlier adapter with a new one over the response's info list. The listener
     * indexes that same list, so a tap position selects the matching entry; for example, reject on
     * the first row gives position 0.
     */
    public void setUpAdapter(final PendingResponseBean pendingResponseBean) {
        adapter = new PendingApprovalsAdapter(getActivity(), pendingResponseBean.getInfo());
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(new PendingApprovalsAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                switch (v.getId()) {
                    case R.id.approved:
                        // "1" marks approval and is sent at once, with no confirmation.
                        approve = "1";
                        affecteduserid = pendingResponseBean.getInfo().get(position).getUserid();
                        callAcceptRejectApi(pendingResponseBean.getInfo(), position);
                        break;
                    case R.id.reject:
                        // "2" marks rejection; the request waits for the confirmation dialog,
                        // which carries the list and position forward.
                        approve = "2";
                        affecteduserid = pendingResponseBean.getInfo().get(position).getUserid();
                        show_dialog_delete(pendingResponseBean.getInfo(), position);
                        break;
                }
            }
        });
    }

    /**
     * Offline, nothing happens and no message is shown.
     */
    public void callPendingApprovalApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // Unlike the approve/reject call, this fetch sends the session id alongside the user
            // id.
            app.bareecService.doGetPendingApprovalAdmin(userid, sessionid, new Callback<PendingResponseBean>() {
                @Override
                public void success(PendingResponseBean pendingResponseBean, Response response) {
                    progressDialog.dismiss();
                    // The spinner is closed before this check, so it never stays up once a reply
                    // arrives; the check avoids building dialogs without an activity.
                    if (getActivity() == null) {
                        return;
                    }
                    // Any non-1 status is shown as "no pending approvals" and no adapter is
                    // installed.
                    if (pendingResponseBean.getStatus() == 1) {
                        setUpAdapter(pendingResponseBean);
                    } else {
                        LanguageHelper lg = new LanguageHelper(getActivity());
                        String language = lg.getSavedLanguage();
                        if (language.equals("Arabic")) {
                            show_dialog("لا توجد موافقات قيد الإنتظار");
                        } else {
                            show_dialog("No Pending approvals");
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed fetch closes the progress dialog and shows an error message.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    LanguageHelper lg = new LanguageHelper(getActivity());
                    if (lg.getSavedLanguage().equals("Arabic")) {
                        show_dialog("تعذر تحميل الموافقات قيد الانتظار");
                    } else {
                        show_dialog("Unable to load pending approvals");
                    }
                }
            });

        }
    }


    /**
     * The row is removed from the given list only after the server reports success. The adapter
     * only sees the change from the success dialog's button.
     */
    public void callAcceptRejectApi(final ArrayList<PendingBean> pendingbean, final int position) {

        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // String.valueOf on a String yields the same text, or the four characters "null" when
            // userid is null.
            app.bareecService.doApproveReject(String.valueOf(userid), sessionid, affecteduserid, approve, new Callback<ApproveRejectResponseBean>() {
                @Override
                public void success(ApproveRejectResponseBean approveRejectResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    LanguageHelper lg = new LanguageHelper(getActivity());
                    String language = lg.getSavedLanguage();
                    // A failed status leaves the list untouched and only shows that the change was
                    // not saved.
                    if (approveRejectResponseBean.getStatus() != 1) {
                        if (language.equals("Arabic")) {
                            show_dialog("تعذر حفظ التغييرات");
                        } else {
                            show_dialog("Your changes could not be saved");
                        }
                        return;
                    }
                    // Removing by index shifts later rows up by one. For example, [A, B, C] minus
                    // position 2 gives [A, B], and setData pushes this list to the adapter
                    // straight away.
                    pendingbean.remove(position);
                    adapter.setData(pendingbean);
                    if (language.equals("Arabic")) {
                        show_dialog("تم حفظ التغييرات الخاصة بك بنجاح", pendingbean);
                    } else {
                        show_dialog("Your changes were saved successfully", pendingbean);
                    }


                }

                // A transport failure only dismisses the spinner; the row stays and no message
                // appears.
                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                }
            });

        }
    }

    /**
     * Success dialog. Its button passes the trimmed list to the adapter again; it already has it
     * from the removal, so the rows stay in step however the dialog closes.
     */
    private void show_dialog(String pack_type, final ArrayList<PendingBean> pendingbean) {
        // The view is inflated without a parent because the dialog hosts it through setView.
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        View mView = layoutInflaterAndroid.inflate(R.layout.dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(mView);
        TextView pack_name = (TextView) mView.findViewById(R.id.txt_pack_name);
        TextView dilog_name = (TextView) mView.findViewById(R.id.txt_dialog_name);
        // The title comes from app_name, and the button keeps its layout label, since this variant
        // does not localize either text.
        dilog_name.setText(getResources().getString(R.string.app_name));
        Button cancel = (Button) mView.findViewById(R.id.dialog_btn_okay);
        pack_name.setText(pack_type);
        pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Hands the adapter the same list it already received after the removal, so the
                // rows stay the same.
                adapter.setData(pendingbean);
            }
        });
        alertDialog.show();
    }

    /**
     * Plain message dialog for failures and the empty result; its button only closes it.
     */
    private void show_dialog(String pack_type) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        View mView = layoutInflaterAndroid.inflate(R.layout.dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(mView);
        TextView pack_name = (TextView) mView.findViewById(R.id.txt_pack_name);
        TextView dilog_name = (TextView) mView.findViewById(R.id.txt_dialog_name);
        dilog_name.setText(getResources().getString(R.string.app_name));
        Button cancel = (Button) mView.findViewById(R.id.dialog_btn_okay);
        pack_name.setText(pack_type);
        pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        LanguageHelper lg = new LanguageHelper(getActivity());
        String language = lg.getSavedLanguage();
        // Replaces the app_name title and sets the button label; any language value other than
        // "Arabic" falls through to English.
        if (language.equals("Arabic")) {
            dilog_name.setText("بريق");
            cancel.setText("حسنا");
        } else {
            dilog_name.setText("Bareec");
            cancel.setText("Ok");
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Asks before a rejection is sent. Yes dismisses the dialog and then calls callAcceptRejectApi
     * with the captured list and position. No only closes it, leaving approve at "2" until the
     * next tap overwrites it.
     */
    private void show_dialog_delete(final ArrayList<PendingBean> pendingbean, final int position) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        View mView = layoutInflaterAndroid.inflate(R.layout.delete_dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(mView);
        TextView pack_name = (TextView) mView.findViewById(R.id.txt_pack_name);
        TextView dilog_name = (TextView) mView.findViewById(R.id.txt_dialog_name);
        dilog_name.setText(getResources().getString(R.string.app_name));
        Button yes = (Button) mView.findViewById(R.id.dialog_btn_okay);
        Button no = (Button) mView.findViewById(R.id.dialog_btn_no);
        pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        LanguageHelper lg = new LanguageHelper(getActivity());
        String language = lg.getSavedLanguage();
        if (language.equals("Arabic")) {
            // The prompt text is set here per language, because this dialog sets no message from
            // resources.
            pack_name.setText("هل أنت متأكد من أنك تريد حذف هذا المعلم؟");
            dilog_name.setText("بريق");
            yes.setText("نعم من فضلك");
            no.setText("لا، شكرا");
        } else {
            pack_name.setText("Are you sure you want to delete this teacher?");
            dilog_name.setText("Bareec");
            yes.setText("Yes, please");
            no.setText("No, thanks");
        }

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                callAcceptRejectApi(pendingbean, position);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * Runs on each resume, so the header text follows the saved language. The cast fails with
     * ClassCastException if the host activity is not a MainActivityAdminNew.
     */
    @Override
    public void onResume() {
        super.onResume();
        LanguageHelper lg = new LanguageHelper(getActivity());
        String language = lg.getSavedLanguage();
        if (language.equals("Arabic")) {
            ((MainActivityAdminNew) getActivity()).setHeaders("موافقات قيد الانتظار", false, false, false, false, 0, false);
        } else {
            ((MainActivityAdminNew) getActivity()).setHeaders("PENDING APPROVALS", false, false, false, false, 0, false);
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
