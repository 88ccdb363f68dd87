/*
 * Shows, in a vertical RecyclerView, the books the backend returns for one school chosen by the
 * caller. onCreateView reads the school id from the arguments, builds the progress dialog and the
 * request credentials, then starts the request. Its callback either fills the list through
 * AdminSchoolFromMenuAdapter or, when the status is 0, shows a message dialog whose button also
 * leaves this screen by popping the back stack. onResume sets the host activity's header to a
 * books title in the saved language, and onDestroy hides any progress dialog still showing.
 */
package fragments;

import adapter.AdminSchoolFromMenuAdapter;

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

public class FragmentAdminSchoolBooksList extends Fragment {


    /**
     * Set in onCreateView; both this and conDec must exist before
     * callCompletedtBooksDetailsStudentApi runs, since it uses them directly.
     */
    public MyApplication app;
    public ConnectionDetector conDec;
    /**
     * Shared between the request start and its callbacks; it is non-cancelable, so it stays up
     * until the success or failure callback hides it.
     */
    ProgressDialog progressDialog;
    View rootView;
    Typeface custom_fontbold, custom_fontnormal;
    Intent intent;

    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout relativeLayout;
    /**
     * Parsed from the "schoolid" argument string, for example "12" becomes 12, and sent as the
     * first request parameter.
     */
    int schoolid;
    /**
     * Sent with the books request: sessionid is the text form of MyCommon.sessionid, and userid
     * comes from the stored "userid" preference.
     */
    String userid, sessionid;
    int[] drawablearray = {R.drawable.newbook1, R.drawable.newbook2, R.drawable.newbook3, R.drawable.newbook1, R.drawable.newbook2, R.drawable.newbook3};

    AdminSchoolFromMenuAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The caller must put the school id into the arguments as a String of decimal digits; a
        // missing bundle, a missing key or non-numeric text makes this line throw before any view
        // is built.
        schoolid = Integer.parseInt(getArguments().getString("schoolid"));
        app = (MyApplication) getActivity().getApplicationContext();

        conDec = new ConnectionDetector(getActivity().getApplicationContext());

        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // Both credentials are read here, before the request below needs them.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");


        rootView = inflater.inflate(R.layout.fragment_admin_schools, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);


        recyclerView.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);


        // Runs last so the recycler view, dialog, service and credentials it uses are all in
        // place.
        callCompletedtBooksDetailsStudentApi();




        return rootView;
    }

    /**
     * Builds a one-button dialog from R.layout.dialog showing the message; its button closes the
     * dialog and pops the fragment back stack, so an empty result leaves this screen.
     */
    private void show_dialog(String message) {


        /*
        * Customise dialog
        * */
        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(dialogLayout);


        TextView txt_pack_name = (TextView) dialogLayout.findViewById(R.id.txt_pack_name);

        TextView txt_dialog_name = (TextView) dialogLayout.findViewById(R.id.txt_dialog_name);
        // Both branches of the language check below overwrite this title.
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));


        Button dialog_btn_okay = (Button) dialogLayout.findViewById(R.id.dialog_btn_okay);


        txt_pack_name.setText(message);
        // Lets any links in the message text respond to taps.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());


        String savedLanguage = new LanguageHelper(getActivity()).getSavedLanguage();

        // Any saved language other than exactly "Arabic" gets the English texts.
        if(savedLanguage.equals("Arabic")) {

            txt_dialog_name.setText("بريق");
            dialog_btn_okay.setText("حسنا");

        }else {

            txt_dialog_name.setText("Bareec");
            dialog_btn_okay.setText("Ok");

        }



        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();


                // Runs only after the user acknowledges the message, returning to the previous
                // back-stack entry.
                getActivity().getSupportFragmentManager().popBackStack();

            }
        });


        alertDialog.show();


    }



    /**
     * When offline it does nothing: no request, no dialog, and the list stays empty. Otherwise it
     * shows the progress dialog and passes the school id, user id and session id to
     * doGetBooksBySchoolId, whose callback decides what the user sees.
     */
    public void callCompletedtBooksDetailsStudentApi() {


        if (conDec.isConnectingToInternet()) {


            progressDialog.show();


            app.bareecService.doGetBooksBySchoolId(schoolid,userid,sessionid , new Callback<StudentCompletedBooksResponseBean>() {
                @Override
                public void success(final StudentCompletedBooksResponseBean studentCompletedBooksResponseBean, Response response) {


                    // The dialog is hidden before the detach check, so it is not left showing even
                    // when the fragment has left its activity; the early return then avoids using
                    // a null context.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }

                    // A status of 0 binds no list and shows the localized empty message; any other
                    // status binds getBookinfo() to a new adapter.
                    if (studentCompletedBooksResponseBean.getStatus()==0) {

                        String savedLanguage = new LanguageHelper(getActivity()).getSavedLanguage();

                        if (savedLanguage.equals("Arabic")) {

                            show_dialog("لا تتوفر كتب");

                        } else {

                            show_dialog("No Books available");


                        }



                    } else {

                        // Each successful reply with a non-zero status replaces any earlier
                        // adapter with a new one.
                        adapter = new AdminSchoolFromMenuAdapter(getActivity(), studentCompletedBooksResponseBean.getBookinfo());

                        recyclerView.setAdapter(adapter);

                    }


                }

                @Override
                public void failure(RetrofitError error) {

                    // Only the progress dialog is hidden here; the list stays as it was and no
                    // message is shown.
                    progressDialog.dismiss();

                }
            });


        }


    }


    @Override
    public void onResume() {
        super.onResume();

        String savedLanguage = new LanguageHelper(getActivity()).getSavedLanguage();

        // The host must be a MainActivityAdminNew, or the cast throws; the arguments after the
        // title are passed unchanged to its setHeaders.
        if (savedLanguage.equals("Arabic")) {

            ((MainActivityAdminNew)getActivity()).setHeaders("الكتب", true, false, false, false, 0,
                    false);


        }else {

            ((MainActivityAdminNew)getActivity()).setHeaders("BOOKS", true, false, false, false, 0,
                    false);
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
