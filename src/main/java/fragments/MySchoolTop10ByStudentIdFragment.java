/*
 * Fetches the current student's school top-ten list and shows it in a vertical RecyclerView.
 * onCreateView wires the list, builds the progress dialog and reads the stored ids, then calls
 * doGetMySchoolTop10ByStudentIdApi. On success, the callback shows the rows through
 * MySchoolTop10ByStudentIdAdapter with a tap handler. On status 0 or a failed request, it shows a
 * message dialog instead. onResume sets the host student activity's header.
 */
package fragments;

import adapter.MySchoolTop10ByStudentIdAdapter;

import android.app.ProgressDialog;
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
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;

import datamodel.MySchoolTop10ByStudentIdResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/**
 * The student's "My School Top 10": the list from doGetMySchoolTop10ByStudentId; a tap opens that
 * student's profile (StudentProfileFromAwardsFragment).
 */
public class MySchoolTop10ByStudentIdFragment extends Fragment {
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    View parentView;
    /**
     * Shown before each request, dismissed in both callbacks, and closed by onDestroy if a request
     * is still running.
     */
    ProgressDialog progressDialog;
    /**
     * Read once per view creation and sent with the request; sessionid is the text form of
     * MyCommon.sessionid.
     */
    String sessionid, userid;
    public MyApplication app;
    public ConnectionDetector conDec;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_school_top10, container, false);
        recyclerView = (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Assumes the Application class is MyApplication; the cast throws otherwise.
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        // Called last so that recyclerView, app, conDec and the dialog are ready when the reply
        // arrives.
        doGetMySchoolTop10ByStudentIdApi();

        return parentView;
    }

    public void doGetMySchoolTop10ByStudentIdApi() {
        // With no connection, nothing is requested and no message appears, so the list stays
        // empty.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetMySchoolTop10ByStudentId(userid, sessionid, new Callback<MySchoolTop10ByStudentIdResponseBean>() {
                @Override
                public void success(final MySchoolTop10ByStudentIdResponseBean mySchoolTop10ByStudentIdResponseBean, Response response) {
                    // Dismissed before the detach check, so the dialog never stays up whatever
                    // happens next.
                    progressDialog.dismiss();
                    // A reply that arrives after the fragment has left its activity cannot build
                    // views or dialogs, so it is ignored.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 means there is no list to show. The message text follows the saved
                    // language, and its OK leaves this screen.
                    if (mySchoolTop10ByStudentIdResponseBean.getStatus() == 0) {
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("إنتظرونا");
                        } else {
                            show_dialog("No Students available");
                        }
                    } else {
                        // The adapter and the tap handler read the same getInfo() list, so a
                        // tapped position maps to the row shown.
                        MySchoolTop10ByStudentIdAdapter adapter = new MySchoolTop10ByStudentIdAdapter(getActivity(), mySchoolTop10ByStudentIdResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);
                        adapter.setOnClickListener(new MySchoolTop10ByStudentIdAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                Bundle bundle = new Bundle();
                                // The bean parameter is final so this listener can read it. The
                                // tapped entry is passed as a Parcelable under "studentProfile".
                                bundle.putParcelable("studentProfile", mySchoolTop10ByStudentIdResponseBean.getInfo().get(position));
                                StudentProfileFromAwardsFragment fragment = new StudentProfileFromAwardsFragment();
                                fragment.setArguments(bundle);
                                // Replaces main_fragment and adds the change to the back stack, so
                                // Back returns here. This fragment's view is then created again,
                                // which repeats the request.
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.main_fragment, fragment, "StudentProfileFromAwardsFragment")
                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                        .addToBackStack(null).commitAllowingStateLoss();
                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed request shows a retry message in the saved language; its OK also
                    // leaves the screen.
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
     * Shows the shared message layout with a title and OK text in the saved language. OK always
     * both dismisses the dialog and pops the back stack, so both an empty result and a failure
     * take the user back one step.
     */
    private void show_dialog(String msg) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(layout);
        TextView txt_pack_name = (TextView) layout.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) layout.findViewById(R.id.txt_dialog_name);
        Button dialog_btn_okay = (Button) layout.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(msg);
        // Makes any link spans inside the message tappable.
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
                alertDialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the host is MainActivityStudentNew, and the title text follows the
        // saved language.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityStudentNew) getActivity()).setHeaders("أفضل 10 في مدرستي", true, false, false, false, 0);
        } else {
            ((MainActivityStudentNew) getActivity()).setHeaders("My School Top 10", true, false, false, false, 0);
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
