/*
 * Lists books requested for an admin with the type "School" and opens a book's details when a row
 * is tapped. onCreateView builds the view fresh each time and immediately requests the books, so
 * each return to this fragment reloads them. The reply either fills the RecyclerView with a
 * CompletedBookAdapter or, on failure, shows a localized toast. A progress dialog blocks the
 * screen while the request runs.
 */
package fragments;

import adapter.CompletedBookAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenvedex.bareecteacher.R;

import datamodel.StudentCompletedBooksResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentAdminSchools extends Fragment {

    View rootView;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Not cancelable; it is dismissed only by the request callbacks and by onDestroy.
     */
    ProgressDialog progressDialog;
    CompletedBookAdapter adapter;
    Intent intent;
    RelativeLayout relativeLayout;
    public ConnectionDetector conDec;
    public MyApplication app;
    String sessionid, userid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_admin_schools, container, false);

        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        //getting sessionid from common class and userid from preferences
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        callBooksByAdminApi();

        return rootView;
    }

    /**
     * Does nothing without a connection, leaving the list empty. A status of 0 leaves the current
     * adapter in place and shows no message; any other status builds a new adapter from
     * getBookinfo().
     */
    public void callBooksByAdminApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetBooksByAdmin(userid, sessionid, "School", new Callback<StudentCompletedBooksResponseBean>() {
                @Override
                public void success(final StudentCompletedBooksResponseBean studentCompletedBooksResponseBean, Response response) {
                    // Dismissed before the activity check so the dialog is not left up when the
                    // fragment has been detached. The check then drops replies that arrive too
                    // late for getActivity() to be used.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (studentCompletedBooksResponseBean.getStatus() != 0) {

                        adapter = new CompletedBookAdapter(getActivity(), studentCompletedBooksResponseBean.getBookinfo());
                        adapter.setOnClickListener(new CompletedBookAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                Bundle bundle = new Bundle();
                                // The tapped book's id is passed under "bookId". The details
                                // fragment replaces the content of container_current, and the
                                // transaction goes on the back stack so Back returns here.
                                // commitAllowingStateLoss avoids an exception if the activity's
                                // state was already saved.
                                bundle.putString("bookId", studentCompletedBooksResponseBean.getBookinfo().get(position).getBook_id());
                                Fragment fragment = new FragmentAdminSchoolDetails();
                                fragment.setArguments(bundle);

                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.container_current, fragment, "FragmentAdminSchoolDetails")
                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                        .addToBackStack(null)
                                        .commitAllowingStateLoss();
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    // A toast needs a context, so it is shown only while the fragment is attached;
                    // its language follows the saved setting.
                    if (getActivity() != null) {
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            Toast.makeText(getActivity(), "تعذر تحميل الكتب، حاول مرة أخرى", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "Unable to load books. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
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
