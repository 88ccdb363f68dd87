/*
 * Lists the admin's university books, fetched by sending userid, sessionid and the fixed category
 * "University". The view and the request are created again on every onCreateView. A status of 0
 * leaves the list as it was, and a failure shows a message in the saved language. Tapping a book
 * opens FragmentAdminSchoolDetails with its id in the admincontainer_current container. Replies
 * that arrive after the fragment has lost its activity are ignored.
 */
package fragments;

import adapter.AdminUniversityBookAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.fenvedex.bareecteacher.R;

import datamodel.StudentCompletedBooksResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentAdminUniversities extends Fragment {
    String sessionid, userid;
    public MyApplication app;

    public ConnectionDetector conDec;
    View rootView;
    RecyclerView recyclerView;
    AdminUniversityBookAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout relativeLayout;
    Intent intent;

    ProgressDialog progressDialog;

    int[] drawablearray = {R.drawable.newbook1, R.drawable.newbook2, R.drawable.newbook3,
            R.drawable.newbook1, R.drawable.newbook2, R.drawable.newbook3};

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Unlike the teachers screen, the view is inflated fresh each time, so every return from
        // the back stack sends a new request.
        rootView = inflater.inflate(R.layout.fragment_admin_schools_new, container, false);
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        // The reply arrives later through the callback, after the layout manager below is already
        // set.
        callBooksByAdminApi();
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        return rootView;
    }

    /**
     * Does nothing while offline, without a dialog or a message.
     */
    public void callBooksByAdminApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetBooksByAdmin(userid, sessionid, "University", new Callback<StudentCompletedBooksResponseBean>() {
                @Override
                public void success(final StudentCompletedBooksResponseBean studentCompletedBooksResponseBean, Response response) {
                    // Dismissed before the activity check, so the dialog never outlives a dropped
                    // reply.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // A status of 0 sets no adapter, so the list stays as it was, which is empty
                    // on a first load.
                    if (studentCompletedBooksResponseBean.getStatus() != 0) {
                        adapter = new AdminUniversityBookAdapter(getActivity(), studentCompletedBooksResponseBean.getBookinfo());
                        adapter.setOnClickListener(new AdminUniversityBookAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                Bundle bundle = new Bundle();
                                // The details fragment receives the book's id under the "bookId"
                                // argument key.
                                bundle.putString("bookId", studentCompletedBooksResponseBean.getBookinfo().get(position).getBook_id());
                                FragmentAdminSchoolDetails fragobj = new FragmentAdminSchoolDetails();
                                fragobj.setArguments(bundle);
                                // Added to the back stack so that Back returns here;
                                // commitAllowingStateLoss allows the commit after the activity has
                                // saved its state.
                                getActivity().getSupportFragmentManager().beginTransaction().
                                        replace(R.id.admincontainer_current,
                                                fragobj, "FragmentAdminSchoolDetails")
                                        .setTransition(
                                                FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                        .addToBackStack(null).commitAllowingStateLoss();
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_dialog("تعذر تحميل الكتب، حاول مرة أخرى");
                    } else {
                        show_dialog("Unable to load books. Please try again.");
                    }
                }
            });
        }
    }

    /**
     * Shows msg in the custom dialog layout under the app-name title; the button keeps the text
     * from the layout.
     */
    private void show_dialog(String msg) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(view);

        final TextView packNameView = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView dialogNameView = (TextView) view.findViewById(R.id.txt_dialog_name);
        dialogNameView.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        final Button button = (Button) view.findViewById(R.id.dialog_btn_okay);
        packNameView.setText(msg);
        packNameView.setMovementMethod(LinkMovementMethod.getInstance());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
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
