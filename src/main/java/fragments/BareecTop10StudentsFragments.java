/*
 * Fetches the Bareec top-10 student list for the "School" scope and shows it in a RecyclerView;
 * tapping a row opens StudentProfileFragment for that student. onCreateView builds the view, the
 * progress dialog and the user values once, then starts the request. The request callback
 * dismisses the progress dialog. It then either shows a "no data" dialog, whose OK leaves this
 * screen, or attaches an adapter whose row clicks index the same response list. onResume sets the
 * host header by user type, and onDestroy closes a progress dialog that is still showing.
 */
package fragments;

import adapter.BareecTop10StudentsAdapter;

import android.app.ProgressDialog;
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

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;

import datamodel.StudentsBySchoolIdBeanResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class BareecTop10StudentsFragments extends Fragment  {
    View parentView;
    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    /**
     * userid and sessionid are sent with the request. onResume calls equals on userType, so the
     * "usertype" preference must yield a non-null string.
     */
    String sessionid, userid, userType;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    Typeface custom_fontnormal, custom_fontbold;
    RelativeLayout mainLinear;
    int[] drawablearray = {R.drawable.tm1, R.drawable.tm2, R.drawable.tm2};
    Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built only once. When the fragment comes back from the back stack, the existing list is
        // shown and no new request is made.
        if(parentView==null)
        {
            parentView = inflater.inflate(R.layout.fragment_school_top10, container,false);
            recyclerView = (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);
            linearLayoutManager=new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/avenir-next-bold.ttf");
            custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/avenir-next-regular.ttf");

            // The dialog cannot be cancelled by the user, so it stays up until success or failure
            // dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));

            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(),
                    "userid");
            userType = new LanguageHelper(getActivity()).getPreference(getActivity(),
                    "usertype");
            // Runs only on first creation, after progressDialog, userid and sessionid are set,
            // since the request reads all three.
            doGetStudentsBySchoolidApi();
        }
        return parentView;
    }

    public void doGetStudentsBySchoolidApi()
    {
        // With no connection, nothing is requested and no message is shown. The list stays empty.
        if (conDec.isConnectingToInternet())
        {
            progressDialog.show();
            // The third argument fixes the ranking scope to "School".
            app.bareecService.doGetBareecTop10(userid, sessionid, "School",
                    new Callback<StudentsBySchoolIdBeanResponseBean>()
                    {

                        @Override
                        public void success(
                                final StudentsBySchoolIdBeanResponseBean studentsBySchoolIdBeanResponseBean,
                                Response response) {

                            // The progress dialog is dismissed before the activity check, so it
                            // closes even when the fragment has been detached.
                            progressDialog.dismiss();
                            // When the reply arrives after the fragment has left its activity, the
                            // reply is dropped, because the dialog and the adapter both need a
                            // live activity.
                            if (getActivity() == null) {
                                return;
                            }
                            // A status of 0 is treated as "no data". Any other value goes on to
                            // read getInfo() as the list to show.
                            if (studentsBySchoolIdBeanResponseBean.getStatus() == 0) {
                                if (new LanguageHelper(
                                        getActivity())
                                        .getSavedLanguage()
                                        .equals("Arabic")) {
                                    show_dialog("لا تتوافر بيانات");
                                } else
                                    show_dialog("No data available");

                            } else {

                                // The adapter is built fresh from each reply and replaces any
                                // adapter set before.
                                final BareecTop10StudentsAdapter adapter=new BareecTop10StudentsAdapter(getActivity(),studentsBySchoolIdBeanResponseBean.getInfo());

                                recyclerView.setAdapter(adapter);
                                adapter.setOnClickListener(new BareecTop10StudentsAdapter.ClickListener() {
                                    @Override
                                    public void OnItemClick(int position, View v) {

                                                Bundle bundle = new Bundle();
                                                // The position indexes the same list
                                                // that was given to the adapter.
                                                bundle.putParcelable("studentProfile", studentsBySchoolIdBeanResponseBean.getInfo().get(position));

                                                StudentProfileFragment studentProfileFragment = new StudentProfileFragment();
                                                studentProfileFragment.setArguments(bundle);
                                                // The profile screen takes the place of whatever is
                                                // in main_fragment. It is added to the back stack,
                                                // so Back returns to this list.
                                                // commitAllowingStateLoss lets the commit go through
                                                // even after the activity has saved its state.
                                                getActivity().getSupportFragmentManager()
                                                        .beginTransaction()
                                                        .replace(R.id.main_fragment, studentProfileFragment,
                                                                "StudentProfileFragment")
                                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                        .addToBackStack(null).commitAllowingStateLoss();
                                    }
                                });
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On failure, only the progress dialog is closed. No message is shown
                            // and the list stays empty.
                            progressDialog.dismiss();
                        }
                    });
        }

    }

    //for show  dislog
    private void show_dialog(String st) {
        // Builds the message dialog from the shared R.layout.dialog layout. Links in the message
        // text can be tapped, because LinkMovementMethod is set on it.
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View dialogView = factory.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialogView);
        TextView txt_pack_name = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        // This app-name title is immediately replaced below by a fixed Arabic or English name,
        // chosen from the saved language.
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialog_btn_okay = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(st);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            dialog_btn_okay.setText("حسنا");

        }else {
            txt_dialog_name.setText("Bareec");
            dialog_btn_okay.setText("Ok");

        }
        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                // Popping the back stack leaves this screen, since there is no list to show.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        Dialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each branch casts the host to the activity for that role. A user type other than Admin,
        // Teacher or Student leaves the header unchanged.
        if (userType.equals("Admin")) {
            if (new LanguageHelper(
                    getActivity()).getSavedLanguage().equals("Arabic"))
                ((MainActivityAdminNew) getActivity()).setHeaders(
                        "افضل 10 من بريق", true, false, false,
                        false, 0, false);
            else
                ((MainActivityAdminNew) getActivity()).setHeaders(
                        "Bareec Top 10 Students", true, false, false,
                        false, 0, false);
        }else if(userType.equals("Teacher")){
            if (new LanguageHelper(
                    getActivity()).getSavedLanguage().equals("Arabic"))
                ((MainActivityNew) getActivity()).setHeaders(
                        "افضل 10 من بريق", true, false, false,
                        false, 0);
            else
                ((MainActivityNew) getActivity()).setHeaders(
                        "Bareec Top 10 Students", true, false, false,
                        false, 0);
        }else if(userType.equals("Student")){
            if (new LanguageHelper(
                    getActivity()).getSavedLanguage().equals("Arabic"))
                ((MainActivityStudentNew) getActivity()).setHeaders(
                        "افضل 10 من بريق", true, false, false,
                        false, 0);
            else
                ((MainActivityStudentNew) getActivity()).setHeaders(
                        "Bareec Top 10 Students", true, false, false,
                        false, 0);
        }
    }

    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The progress dialog is closed before the superclass teardown.
        super.onDestroy();
    }
}
