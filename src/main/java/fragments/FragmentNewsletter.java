/*
 * Shows the news list fetched from the server in a RecyclerView, for admin, teacher and student
 * users alike. onCreateView builds the view and starts the request only once, keeping the inflated
 * view in parentView so that later calls reuse it without fetching again. A reply with status 1
 * fills the list through NewsLetterAdapter; any other status shows a dialog in the saved language.
 * onResume reads the saved user type to choose which host activity sets the screen header.
 */
package fragments;

import adapter.NewsLetterAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;

import datamodel.NewsResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentNewsletter extends Fragment implements View.OnClickListener {

    public ConnectionDetector conDec;
    public MyApplication app;
    ProgressDialog progressDialog;
    /**
     * Non-null after the first onCreateView and kept for the life of the fragment.
     */
    View parentView;

    RelativeLayout mainLinear;

    String sessionid,userid , userType;
    Intent intent;
    ImageView img1,img2;

    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    NewsLetterAdapter newsLetterAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and fetches; when the view is asked for again, for example
        // on return from the back stack, the same view and its list are handed back unchanged.
        if (parentView == null) {
            // Inflate the layout for this fragment
            parentView = inflater.inflate(R.layout.fragment_newsletter, container, false);


            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));

            sessionid = String.valueOf(MyCommon.sessionid);

            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
            // Decides which host activity class onResume casts to.
            userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");

            recyclerView = (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);

            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            callGetNewsApi();

        }

        return parentView;
    }

    public void callGetNewsApi() {
        // With no connection nothing is requested and no message is shown.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetNews(userid, sessionid, new Callback<NewsResponseBean>() {
                @Override
                public void success(NewsResponseBean newsResponseBean, Response response) {
                    progressDialog.dismiss();
                    // The reply can arrive after the fragment is detached; getActivity is then
                    // null, so the result is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    // Only status 1 fills the list; any other value leaves it empty and shows the
                    // no-data dialog.
                    if (newsResponseBean.getStatus() == 1) {
                        newsLetterAdapter = new NewsLetterAdapter(getActivity(), newsResponseBean.getInfo());
                        Log.v("NewResponse", "" + newsResponseBean.getInfo());
                        recyclerView.setAdapter(newsLetterAdapter);

                    } else {

                        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا تتوافر بيانات");
                        }
                        else {
                            show_dialog("No data available");
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure only the progress dialog is closed and no message is shown.
                    progressDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }

    }

    private void show_dialog(String msg) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(v);
        TextView tv_packname = (TextView) v.findViewById(R.id.txt_pack_name);

        TextView dialogname = (TextView) v.findViewById(R.id.txt_dialog_name);
        dialogname.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));

        Button tv_dialog_btn_okay = (Button) v.findViewById(R.id.dialog_btn_okay);

        tv_packname.setText(msg);
        tv_packname.setMovementMethod(LinkMovementMethod.getInstance());

        // The title set here replaces the resource title set above, and the button text follows
        // the saved language.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            dialogname.setText("بريق");
            tv_dialog_btn_okay.setText("حسنا");
        }
        else {
            dialogname.setText("Bareec");
            tv_dialog_btn_okay.setText("Ok");
        }

        tv_dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // OK only closes the dialog and leaves the user on this screen.
                Dialog.dismiss();
            }
        });

        Dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The saved user type picks the host activity class; the cast fails if the real host
        // differs, and a type other than the three listed leaves the header unchanged.
        if(userType.equals("Admin")) {
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                ((MainActivityAdminNew) getActivity()).setHeaders("قنوات بريق", false, false, false, false, 0,false);
            }
            else {
                ((MainActivityAdminNew) getActivity()).setHeaders("NEWSLETTER", false, false, false, false, 0,false);
            }       }
        else if(userType.equals("Teacher")) {
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                ((MainActivityNew) getActivity()).setHeaders("قنوات بريق", false, false, false, false, 0);

            }
            else {
                ((MainActivityNew) getActivity()).setHeaders("NEWSLETTER", false, false, false, false, 0);
            }
        }
        else if(userType.equals("Student")) {
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                ((MainActivityStudentNew) getActivity()).setHeaders("قنوات بريق", false, false, false, false, 0);

            }
            else {
                ((MainActivityStudentNew) getActivity()).setHeaders("NEWSLETTER", false, false, false, false, 0);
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
