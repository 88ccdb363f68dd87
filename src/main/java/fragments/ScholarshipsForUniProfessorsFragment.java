package fragments;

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

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;

import datamodel.ScholarshipsForUniProfessorsResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class ScholarshipsForUniProfessorsFragment extends Fragment {
    View parentView;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    int[] drawablearray = {R.drawable.tm1, R.drawable.tm2, R.drawable.tm2};
    Intent intent;
    RelativeLayout mainLinear;
    TextView comingSoonText;
    public ConnectionDetector conDec;
    public MyApplication app;
    Typeface custom_fontbold;
    Typeface custom_fontnormal;
    ProgressDialog progressDialog;
    String sessionid, userid, userType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the same layout as the university top-ten list, which holds the recycler view and
        // the coming-soon text view.
        parentView = inflater.inflate(R.layout.fragment_school_top10_university, container, false);
        recyclerView = (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        comingSoonText = (TextView) parentView.findViewById(R.id.comingSoonText);
        // The cast needs the application class to be MyApplication, since the request goes through
        // its bareecService field.
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");
        // The spinner is not cancelable, so it stays up until one of the callback's two paths
        // dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");
        // The view is not cached, so every onCreateView call, including a return from the back
        // stack, sends a new request.
        doGetScholarshipsForUniProfessorsApi();
        return parentView;
    }

    /**
     * When offline nothing happens: no spinner, no alert, and an empty list. When online, the
     * callback dismisses the spinner on both of its paths.
     */
    public void doGetScholarshipsForUniProfessorsApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetScholarshipsForUniProfessors(userid, sessionid, new Callback<ScholarshipsForUniProfessorsResponseBean>() {
                @Override
                public void success(final ScholarshipsForUniProfessorsResponseBean scholarshipsForUniProfessorsResponseBean, Response response) {
                    // The spinner is dismissed before the activity check, so it closes even when
                    // the fragment is detached.
                    progressDialog.dismiss();
                    // A null activity means the fragment is detached; the dialog and
                    // LanguageHelper need its context, so the reply is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 means there is no data; here the user sees a modal alert rather
                    // than the inline coming-soon text.
                    if (scholarshipsForUniProfessorsResponseBean.getStatus() == 0) {
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("انتظرونا");
                        } else {
                            show_dialog("Coming Soon");
                        }
                    } else {

                        // The recycler shows the entries from getInfo. Any nonzero status reaches
                        // this branch.
                        recyclerView.setAdapter(new ScholarshipsForUniProfessorsAdapter(getActivity(), scholarshipsForUniProfessorsResponseBean.getInfo()));


                        ScholarshipsForUniProfessorsAdapter adapter = new ScholarshipsForUniProfessorsAdapter(getActivity(), scholarshipsForUniProfessorsResponseBean.getInfo());
                        adapter.setOnClickListener(new ScholarshipsForUniProfessorsAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Failure only closes the spinner; no message is shown and the list stays
                    // empty.
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds a one-button alert from the custom dialog layout with the given text as the body.
     */
    private void show_dialog(String text) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(view);
        TextView txt_pack_name = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) view.findViewById(R.id.txt_dialog_name);
        // The library app_name title set here is always replaced by the language branch below, so
        // the title the user sees comes from that branch.
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialog_btn_okay = (Button) view.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(text);
        // Only the saved value "Arabic" gives the Arabic title and button label; any other value
        // gives the English ones.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            dialog_btn_okay.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            dialog_btn_okay.setText("Ok");
        }
        // LinkMovementMethod makes any links in the message text clickable.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog.dismiss();
            }
        });
        Dialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts to the host activity that matches the user type; the admin activity's setHeaders
        // takes one more boolean. For any other user type the header stays as it is.
        if (userType.equals("Admin")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityAdminNew) getActivity()).setHeaders("المنح الدراسية لأساتذة الجامعة", true, false, false, false, 0,false);
            } else {
                ((MainActivityAdminNew) getActivity()).setHeaders("Scholoarships for Uni Professors", true, false, false, false, 0,false);
            }
        } else if (userType.equals("Teacher")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityNew) getActivity()).setHeaders("المنح الدراسية لأساتذة الجامعة", true, false, false, false, 0);
            } else {
                ((MainActivityNew) getActivity()).setHeaders("Scholoarships for Uni Professors", true, false, false, false, 0);
            }
        } else if (userType.equals("Student")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityStudentNew) getActivity()).setHeaders("المنح الدراسية لأساتذة الجامعة", true, false, false, false, 0);
            } else {
                ((MainActivityStudentNew) getActivity()).setHeaders("Scholoarships for Uni Professors", true, false, false, false, 0);
            }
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
