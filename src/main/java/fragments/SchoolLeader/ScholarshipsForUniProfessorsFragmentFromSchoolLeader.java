/*
 * Fetches scholarship listings for university professors for the signed-in user and shows them in
 * a vertical RecyclerView. onCreateView builds the view, the spinner and the ids, then calls
 * doGetScholarshipsForUniProfessorsApi. Its Retrofit callback shows a message dialog when the
 * status is 0 and attaches an adapter otherwise. On failure only the spinner closes, and the
 * dialog's OK button only dismisses it, so the user stays on this screen. onResume sets the host
 * header in the saved language, and onDestroy closes a spinner that is still up.
 */
package fragments.SchoolLeader;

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

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import datamodel.ScholarshipsForUniProfessorsResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class ScholarshipsForUniProfessorsFragmentFromSchoolLeader extends Fragment {

    View parentView;
    Typeface custom_fontbold, custom_fontnormal;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    public MyApplication app;
    public ConnectionDetector conDec;
    String sessionid, userid, userType;
    RelativeLayout mainLinear;
    Intent intent;

    public ScholarshipsForUniProfessorsFragmentFromSchoolLeader() {
    }

    int[] drawablearray = {R.drawable.tm1, R.drawable.tm2, R.drawable.tm2};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view.
        parentView = inflater.inflate(R.layout.fragment_school_top10_university, container, false);

        recyclerView = (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
        // The RecyclerView's own size does not depend on its rows, so it can skip relayout when
        // they change.
        recyclerView.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The cast only holds if the application class is MyApplication, which carries
        // bareecService.
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        // Not cancelable, so only the callbacks or onDestroy close the spinner.
        progressDialog.setCancelable(false);

        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // The session id is copied once when the view is built, and later changes in MyCommon are
        // not picked up.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");
        userType = new LanguageHelper(getActivity()).getPreference(getActivity(),"usertype");


        // Runs on every onCreateView, so a rebuilt view fetches the list again.
        doGetScholarshipsForUniProfessorsApi();

        return parentView;
    }

    public void doGetScholarshipsForUniProfessorsApi() {
        // Without a connection, no request is made and the list stays empty with no message.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetScholarshipsForUniProfessors(userid,sessionid, new Callback<ScholarshipsForUniProfessorsResponseBean>() {
                @Override
                public void success(ScholarshipsForUniProfessorsResponseBean responseBean, Response response) {

                    // The spinner is dismissed before the activity check, so it closes even when
                    // the fragment has detached.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }

                    // Status 0 shows a message. Arabic text is used when the saved language is
                    // exactly "Arabic", and otherwise the no_records string resource is used.
                    if (responseBean.getStatus()==0) {
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا توجد سجلات");
                        } else {
                            show_dialog(getResources().getString(R.string.no_records));
                        }

                    } else {

                        // This adapter, built from getInfo, is the one attached to the
                        // RecyclerView.
                        ScholarshipsForUniProfessorsAdapter adapter = new ScholarshipsForUniProfessorsAdapter(getActivity(), responseBean.getInfo());
                        recyclerView.setAdapter(adapter);

                        adapter = new ScholarshipsForUniProfessorsAdapter(getActivity(), responseBean.getInfo());
                        adapter.setOnClickListener(new ScholarshipsForUniProfessorsAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                            }
                        });

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // The spinner is the only thing that changes here: no dialog opens and the
                    // list stays as it was.
                    progressDialog.dismiss();


                }
            });

        }
    }


    /**
     * Builds the message dialog from R.layout.dialog, with the title and button text in the saved
     * language. OK only closes it, leaving the user on this screen.
     */
    private void show_dialog(String message) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogLayout = inflater.inflate(
                R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(
                getActivity()).create();
        Dialog.setView(dialogLayout);
        TextView txt_pack_name = (TextView) dialogLayout
                .findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialogLayout.findViewById(R.id.txt_dialog_name);
        // Replaced immediately by the language branch below, which decides the title shown.
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));

        Button btn_okay = (Button) dialogLayout
                .findViewById(R.id.dialog_btn_okay);

        txt_pack_name.setText(message);

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            btn_okay.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            btn_okay.setText("Ok");
        }

        // Lets link spans in the message be tapped.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();

            }
        });

        Dialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the header follows the saved language. The cast requires the
        // host to be MainActivitySchoolLeader.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("المنح الدراسية لأساتذة الجامعة", true, false, false, false, 0);

        } else {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("Scholarships for Uni Professors", true, false, false, false, 0);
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
