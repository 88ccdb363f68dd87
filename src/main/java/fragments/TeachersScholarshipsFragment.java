/*
 * Lists teacher scholarships fetched from the service in a vertical RecyclerView and opens an
 * admin teacher profile for a tapped row. onCreateView builds the list, dialog and ids, then
 * starts the request at once, so the fetch runs once per view creation and not on each resume. A
 * reply with status 0 shows a notice dialog whose OK button pops the back stack and leaves this
 * screen. Any other status fills the list through TeachersScholarshipsAdapter. onResume only sets
 * the header, choosing the admin or teacher host activity by the stored user type.
 */
package fragments;

import adapter.TeachersScholarshipsAdapter;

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
import com.fenvedex.bareecteacher.R;

import datamodel.TeachersScholarshipsResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class TeachersScholarshipsFragment extends Fragment {
    View parentView;
    Intent intent;
    RelativeLayout mainLinear;
    public MyApplication app;
    public ConnectionDetector conDec;
    Typeface custom_fontbold, custom_fontnormal;
    String sessionid;
    ProgressDialog progressDialog;
    /**
     * userType picks the host activity class in onResume; only "Admin" and "Teacher" set a header.
     */
    String userid, userType;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    int[] drawablearray = {R.drawable.tm1,R.drawable.tm2,R.drawable.tm2};

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_school_top10_university, container, false);
        recyclerView = (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
        // Tells RecyclerView that adapter content changes do not change its own size, so it skips
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");
        // Called last, after the dialog, connection detector and ids it reads are all set.
        doGetTeachersScholarshipsApi();
        return parentView;
    }
    public void doGetTeachersScholarshipsApi() {
        // Without a reported connection nothing is requested and the list stays empty.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetTeachersScholarships(userid,sessionid,
                    new Callback<TeachersScholarshipsResponseBean>() {
                        @Override
                        public void success(
                                final TeachersScholarshipsResponseBean teachersScholarshipsResponseBean,
                                Response aResponse) {
                            // Dismissed before the detach check so the dialog never stays up after
                            // the fragment has gone.
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            // Status 0 means there is no list to show; the notice is worded in the
                            // saved language.
                            if (teachersScholarshipsResponseBean.getStatus() == 0) {
                                if ((new LanguageHelper(getActivity()).getSavedLanguage()).equals("Arabic")) {
                                    show_dialog("انتظرونا");
                                } else {
                                    show_dialog("Coming Soon");
                                }
                            } else {
                                // A new adapter is built from the reply's info list each time the
                                // request succeeds.
                                TeachersScholarshipsAdapter teachersScholarshipsAdapter=new TeachersScholarshipsAdapter(getActivity(),teachersScholarshipsResponseBean.getInfo());
                                recyclerView.setAdapter(teachersScholarshipsAdapter);
                                teachersScholarshipsAdapter
                                        .setOnClickListener(new TeachersScholarshipsAdapter.ClickListener() {
                                            @Override
                                            public void OnItemClick(int position, View v) {
                                                Bundle bundle = new Bundle();
                                                // The tapped position indexes the same info list
                                                // given to the adapter, so row n opens the teacher
                                                // id of entry n.
                                                bundle.putString("teacherId", teachersScholarshipsResponseBean.getInfo().get(position).getTeacherid());
                                                FragmentAdminTeacherProfile fragment = new FragmentAdminTeacherProfile();
                                                fragment.setArguments(bundle);
                                                // Replaces the main container and adds the step to
                                                // the back stack, so Back returns to this list.
                                                // commitAllowingStateLoss lets the commit go through
                                                // even after the activity has saved its state, at
                                                // the risk of that change being lost on restore.
                                                getActivity().getSupportFragmentManager().beginTransaction()
                                                        .replace(R.id.main_fragment, fragment, "FragmentAdminTeacherProfile")
                                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                        .addToBackStack(null)
                                                        .commitAllowingStateLoss();
                                            }
                                        });

                            }
                        }
                        @Override
                        public void failure(RetrofitError retrofitError) {
                            progressDialog.dismiss();
                        }
                    });

        }
    }

    /**
     * Shows str in the shared dialog layout with a localized title and OK button; pressing OK both
     * closes the dialog and leaves this screen.
     */
    private void show_dialog(String str) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(view);
        TextView tvPackName = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView txtDialogName = (TextView) view.findViewById(R.id.txt_dialog_name);
        // This title is overwritten just below by a fixed name for the saved language.
        txtDialogName.setText(getResources().getString(R.string.app_name));
        Button ok = (Button) view.findViewById(R.id.dialog_btn_okay);
        tvPackName.setText(str);
        // LinkMovementMethod makes any links in the message text clickable.
        tvPackName.setMovementMethod(LinkMovementMethod.getInstance());
        if ((new LanguageHelper(getActivity()).getSavedLanguage()).equals("Arabic")) {
            txtDialogName.setText("بريق");
            ok.setText("حسنا");
        } else {
            txtDialogName.setText("Bareec");
            ok.setText("Ok");
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                // Popping the back stack after dismissing returns the user to the previous screen,
                // since there is nothing to list.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        Dialog.show();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Relies on the usertype preference being set, since equals is called on it directly; the
        // admin host's setHeaders takes one extra boolean.
        if (userType.equals("Admin")) {
            if ((new LanguageHelper(getActivity()).getSavedLanguage()).equals("Arabic")) {
                ((MainActivityAdminNew) getActivity()).setHeaders("المنح الدراسية للمعلمين", true, false, false, false, 0,false);
            } else {
                ((MainActivityAdminNew) getActivity()).setHeaders("Teachers Scholarships", true, false, false, false, 0,false);
            }
        } else if (userType.equals("Teacher")) {
            // The teacher host is cast to MainActivityNew; for any other user type the header is
            // left unchanged.
            if ((new LanguageHelper(getActivity()).getSavedLanguage()).equals("Arabic")) {
                ((MainActivityNew) getActivity()).setHeaders("المنح الدراسية للمعلمين", true, false, false, false, 0);
            } else {
                ((MainActivityNew) getActivity()).setHeaders("Teachers Scholarships", true, false, false, false, 0);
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
