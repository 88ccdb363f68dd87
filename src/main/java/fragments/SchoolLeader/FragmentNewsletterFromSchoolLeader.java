/*
 * Loads a list of news items from the server and shows them in a RecyclerView. The list is built
 * once per fragment instance: onCreateView keeps the inflated view and starts the request only
 * when it first creates that view. A reply with status 1 fills the adapter, and any other status
 * shows a no-data dialog in the saved language. onResume sets the activity header every time the
 * screen shows.
 */
package fragments.SchoolLeader;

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

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import datamodel.NewsResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentNewsletterFromSchoolLeader extends Fragment implements View.OnClickListener {

    View parentView;

    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout mainLinear;
    ImageView img1, img2;
    Intent intent;
    public MyApplication app;
    public ConnectionDetector conDec;
    String sessionid, userid, userType;
    ProgressDialog progressDialog;
    NewsLetterAdapter newsLetterAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is kept across view recreation, so returning from the back stack gives back the
        // same list without a new request.
        if (parentView == null) {

            parentView = inflater.inflate(R.layout.fragment_newsletter, container,
                    false);

            app = (MyApplication) getActivity().getApplicationContext();

            conDec = new ConnectionDetector(getActivity().getApplicationContext());

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            sessionid = String.valueOf(MyCommon.sessionid);

            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
            userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");
            recyclerView = parentView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            callGetNewsApi();
        }
        return parentView;
    }

    public void callGetNewsApi() {
        // With no connection nothing is requested, and the list stays empty with no message.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            app.bareecService.doGetNews(userid, sessionid, new Callback<NewsResponseBean>() {
                @Override
                public void success(NewsResponseBean newsResponseBean, Response response) {
                    progressDialog.dismiss();
                    // If the fragment detached while waiting, getActivity is null, so it stops
                    // before building an adapter or a dialog.
                    if (getActivity() == null) {
                        return;
                    }
                    // Here status 1 means data, unlike the student list, where 0 is the status
                    // treated as having no extra setup.
                    if (newsResponseBean.getStatus() == 1) {
                        newsLetterAdapter = new NewsLetterAdapter(getActivity(), newsResponseBean.getInfo());
                        Log.v("NewResponse", "" + newsResponseBean.getInfo());
                        recyclerView.setAdapter(newsLetterAdapter);


                    } else {
                        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                            show_dialog("لا تتوافر بيانات");
                        }
                        else{
                            show_dialog("No data available");
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed request only closes the dialog, and the list stays empty.
                    progressDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();


    }

    /**
     * Both the title and the button text follow the saved language, which overrides the app_name
     * title set a few lines earlier. OK only closes the dialog and does not leave the screen.
     */
    private void show_dialog(String mess) {

        LayoutInflater factory = LayoutInflater.from(getActivity());

        final View dialogView = factory.inflate(
                R.layout.dialog, null);

        final AlertDialog info_dialog = new AlertDialog.Builder(getActivity()).create();

        info_dialog.setView(dialogView);
        final TextView text_pack_name = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        final TextView txt_dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        final Button button = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        text_pack_name.setText(mess);
        text_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            txt_dialog_name.setText("بريق");
            button.setText("حسنا");
        }
        else{
            txt_dialog_name.setText("Bareec");
            button.setText("Ok");
        }
        button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                info_dialog.dismiss();
            }
        });
        info_dialog.show();


    }

    @Override
    public void onResume() {
        super.onResume();
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            ((MainActivitySchoolLeader)getActivity()).setHeaders("قنوات بريق", false, false, false, false, 0);
        }
        else{
            ((MainActivitySchoolLeader)getActivity()).setHeaders("NEWSLETTER", false, false, false, false, 0);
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
