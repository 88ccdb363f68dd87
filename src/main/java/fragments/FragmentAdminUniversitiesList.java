/*
 * Loads the admin's book list for one category and shows it in a vertical RecyclerView.
 * onCreateView sets up the progress dialog, reads the session id and the stored user id, and
 * inflates the list. It then calls callBooksByAdminApi, whose callback builds an
 * AdminSchoolFromMenuAdapter from the reply. onResume sets the host activity's header, and
 * onDestroy closes a dialog left open by a request still running.
 */
package fragments;

import adapter.AdminSchoolFromMenuAdapter;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.R;

import datamodel.StudentCompletedBooksResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/**
 * The admin's "University" books as a plain list, the universities page beside
 * FragmentAdminSchoolBooksList; loaded each time its view is created.
 */
public class FragmentAdminUniversitiesList extends Fragment {

    /**
     * Application object cast from the activity's context; its service sends the book request.
     */
    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    View rootView;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Both are read once per view creation and sent with each request; sessionid is the text form
     * of MyCommon.sessionid.
     */
    String userid, sessionid;
    /**
     * A successful reply replaces it with a new adapter instead of updating the old one.
     */
    AdminSchoolFromMenuAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the app's Application class is MyApplication; any other class throws
        // ClassCastException here.
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        // Built before the request so callBooksByAdminApi can show it. It cannot be cancelled, so
        // it stays up until a callback or onDestroy dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        rootView = inflater.inflate(R.layout.fragment_admin_schools, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        // Tells the RecyclerView that changes to the content do not change its own size, so it can
        // skip a full layout pass.
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Must come after the fields above are set, since the request and its callback use app,
        // conDec, the dialog and recyclerView.
        callBooksByAdminApi();

        return rootView;
    }

    public void callBooksByAdminApi() {
        // With no connection, nothing is sent, no dialog appears and the list stays empty.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // "University" selects the category. The callback runs later on the main thread,
            // possibly after the fragment has been detached.
            app.bareecService.doGetBooksByAdmin(userid, sessionid, "University", new Callback<StudentCompletedBooksResponseBean>() {
                @Override
                public void success(StudentCompletedBooksResponseBean studentCompletedBooksResponseBean, Response response) {
                    // Dismissed before the detach check, so the dialog comes down whatever happens
                    // next.
                    progressDialog.dismiss();
                    // A reply that arrives after the fragment has left its activity has no context
                    // to build the adapter with, so it is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    // A status of 0 leaves the list as it was; any other value is treated as
                    // success and shows getBookinfo().
                    if (studentCompletedBooksResponseBean.getStatus() != 0) {
                        adapter = new AdminSchoolFromMenuAdapter(getActivity(), studentCompletedBooksResponseBean.getBookinfo());
                        recyclerView.setAdapter(adapter);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failure only closes the dialog; no message is shown and the list keeps its
                    // previous content.
                    progressDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header text follows the saved language, and the cast assumes the host is
        // MainActivityAdminNew.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityAdminNew) getActivity()).setHeaders("الكتب", true, false, false, false, 0, false);
        } else {
            ((MainActivityAdminNew) getActivity()).setHeaders("BOOKS", true, false, false, false, 0, false);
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
