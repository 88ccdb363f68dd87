/*
 * Lists the schools the backend returns for one book chosen by the caller. onCreateView inflates
 * the layout, reads the book id from the arguments, and prepares the progress dialog, connection
 * check and credentials before starting the request. A non-empty info list is bound through
 * AdminSchoolDetailAdapter, while an empty list or a failed request shows a localized message
 * dialog that only closes itself. onResume sets the host activity's header to a school-list title,
 * and onDestroy hides any progress dialog left showing.
 */
package fragments;

import adapter.AdminSchoolDetailAdapter;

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

import datamodel.SchoolResponseBean;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentAdminSchoolDetails extends Fragment {

    public ConnectionDetector conDec;
    /**
     * Parsed from the "bookId" argument, for example "7" becomes 7, and sent as the first
     * parameter of the schools request.
     */
    int bookId;
    ProgressDialog progressDialog;
    View rootView;

    Intent intent;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout relativeLayout;
    ArrayList<String> mList;

    public MyApplication app;
    String userid, sessionid;


    AdminSchoolDetailAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_school, container, false);
        // The caller must supply "bookId" as a decimal String; otherwise this throws after the
        // layout is inflated but before anything else is set up.
        bookId = Integer.parseInt(getArguments().getString("bookId"));


        app = (MyApplication) getActivity().getApplicationContext();

        conDec = new ConnectionDetector(getActivity().getApplicationContext());



        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));


        // Read before callSchoolApi, which sends both with the request.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");


        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Called last because it needs the dialog, connection detector, service and recycler view
        // set up above.
        callSchoolApi();



        return rootView;
    }

    /**
     * When offline it returns without a request or a message. Online, it shows the non-cancelable
     * progress dialog and calls doGetSchoolsByBookid with the book id, user id and session id;
     * both callback paths hide the dialog first.
     */
    public void callSchoolApi() {


        if (conDec.isConnectingToInternet()) {


            progressDialog.show();


            app.bareecService.doGetSchoolsByBookid(bookId,userid,sessionid , new Callback<SchoolResponseBean>() {
                @Override
                public void success(final SchoolResponseBean schoolResponseBean, Response response) {


                    progressDialog.dismiss();
                    // A reply that arrives after the fragment has left its activity stops here,
                    // since the adapter and dialogs need a non-null context.
                    if (getActivity() == null) {
                        return;
                    }


                   // The choice depends on the list size, not on a status field: one or more
                   // entries fill the list, and zero shows the empty message.
                   if (schoolResponseBean.getInfo().size()>0){


                       // Each successful non-empty reply binds a new adapter over the returned
                       // list.
                       adapter = new AdminSchoolDetailAdapter(getActivity(), schoolResponseBean.getInfo());

                       recyclerView.setAdapter(adapter);


                   }else {

                       String savedLanguage = new LanguageHelper(getActivity()).getSavedLanguage();

                       // Only the exact saved value "Arabic" selects the Arabic message; every
                       // other value gets English.
                       if (savedLanguage.equals("Arabic")) {

                           show_dialog("لم يتم بعد تعيين كتاب");

                       } else {

                           show_dialog("No Schools available");

                       }
                   }


                }

                @Override
                public void failure(RetrofitError error) {

                    // Failure hides the progress dialog and tells the user that loading failed.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }

                    String savedLanguage = new LanguageHelper(getActivity()).getSavedLanguage();

                    if (savedLanguage.equals("Arabic")) {

                        show_dialog("تعذر تحميل المدارس");

                    } else {

                        show_dialog("Unable to load schools. Please try again.");

                    }

                }
            });


        }


    }

    /**
     * Builds a one-button message dialog from R.layout.dialog; its button only dismisses the
     * dialog, so the user stays on this screen with whatever list is already shown.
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
        // Makes any links inside the message text tappable.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());


        String savedLanguage = new LanguageHelper(getActivity()).getSavedLanguage();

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
            }
        });

        alertDialog.show();


    }

    @Override
    public void onResume() {
        super.onResume();

        String savedLanguage = new LanguageHelper(getActivity()).getSavedLanguage();

        // The host activity must be a MainActivityAdminNew; any other host makes the cast below
        // throw.
        if (savedLanguage.equals("Arabic")) {

            ((MainActivityAdminNew)getActivity()).setHeaders("المدارس", true, false, false, false, 0,
                    false);


        }else {

            ((MainActivityAdminNew)getActivity()).setHeaders("SCHOOL LIST", true, false, false, false, 0,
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
