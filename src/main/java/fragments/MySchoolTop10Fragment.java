/*
 * Loads the school-wide top-10 student list as soon as the view is created and shows it with
 * SectionDetailAdapter. The request passes the user id, the static session id and the fixed scope
 * "School", with a modal spinner covering it. A tap on a row packs that student into a Bundle and
 * replaces the main container with StudentProfileFragment. That transaction is added to the back
 * stack, so Back returns here. A failed call shows a toast, and onDestroy closes a spinner left
 * open.
 */
package fragments;

import adapter.SectionDetailAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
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

import datamodel.StudentsBySchoolIdBeanResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class MySchoolTop10Fragment  extends Fragment {
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    View parentView;
    ProgressDialog progressDialog;
    Intent intent;
    Typeface custom_fontbold, custom_fontnormal;
    String sessionid, userid;
    int drawablearray[] = {R.drawable.tm1, R.drawable.tm2, R.drawable.tm2};
    public MyApplication app;
    public ConnectionDetector conDec;
    RelativeLayout mainLinear;

    /**
     * The list and the spinner are prepared before the request starts, since the callbacks need
     * both. Because the view is rebuilt when the fragment comes back from the back stack, the list
     * is fetched again each time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_school_top10, container, false);
        recyclerView = (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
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
        doGetStudentsBySchoolidApi();

        return parentView;
    }

    public void doGetStudentsBySchoolidApi() {
        // When no connection is detected, no request is sent and no message is shown.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetBareecTop10( userid,sessionid,"School", new Callback<StudentsBySchoolIdBeanResponseBean>() {
                @Override
                public void success(final StudentsBySchoolIdBeanResponseBean studentsBySchoolIdBeanResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                        // The reply's status is not checked here; whatever getInfo() returns is
                        // handed straight to the adapter.
                        SectionDetailAdapter adapter=new SectionDetailAdapter(getActivity(), studentsBySchoolIdBeanResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);

                    adapter.setOnClickListener(new SectionDetailAdapter.ClickListener() {
                        @Override
                        public void OnItemClick(int position, View v) {
                            Bundle bundle = new Bundle();
                            // The bean is captured as final, so a tap reads from the same list the
                            // adapter shows.
                            bundle.putParcelable("studentProfile", studentsBySchoolIdBeanResponseBean.getInfo().get(position));
                            StudentProfileFragment fragment = new StudentProfileFragment();
                            fragment.setArguments(bundle);
                            // replace swaps out whatever fragment is in R.id.main_fragment.
                            // addToBackStack(null) lets Back restore this fragment.
                            // commitAllowingStateLoss lets the commit go through after the
                            // activity has saved its state, where a plain commit would throw.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment, "StudentProfileFragment")
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                    .addToBackStack(null)
                                    .commitAllowingStateLoss();

                        }
                    });

                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the spinner is closed and the user is told the list could not load.
                    progressDialog.dismiss();
                    if (getActivity() != null) {
                        // This message is English only, whatever language is saved.
                        Toast.makeText(getActivity(), "Unable to load the top 10. Please try again.", Toast.LENGTH_LONG).show();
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
