/*
 * Loads the newsletter items for the signed-in user once, when the view is first built, and shows
 * them in a recycler list. The reply callback either sets a new adapter or shows a no-data
 * message. The activity's title is set on each resume, and a progress dialog still showing is
 * closed on destroy.
 */
package fragments.Education;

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

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.R;

import datamodel.NewsResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentEducationNewsletter extends Fragment implements View.OnClickListener {

    ProgressDialog progressDialog;
    public ConnectionDetector conDec;
    public MyApplication app;
    /**
     * Cached after the first inflate, so the setup and news fetch run once per fragment instance.
     */
    View parentView;
    ImageView img1, img2;
    Intent intent;
    RelativeLayout mainLinear;

    String sessionid, userType, userid;

    NewsLetterAdapter newsLetterAdapter;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the views and starts the fetch; later calls return the cached
        // view unchanged.
        if (parentView == null) {

            parentView = inflater.inflate(R.layout.fragment_newsletter, container, false);
            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));

            // The session and user ids are read once and used by callGetNewsApi.
            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
            userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");

            recyclerView = (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            // Runs only on first creation, so coming back to a cached view shows the items already
            // loaded.
            callGetNewsApi();
        }

        return parentView;
    }

    /**
     * Requests the newsletter items for userid. With no connection it returns without a request or
     * a message.
     */
    public void callGetNewsApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // The reply comes back on a callback after this method returns, which is why the
            // callback checks for a detached fragment.
            app.bareecService.doGetNews(userid, sessionid, new Callback<NewsResponseBean>() {
                @Override
                public void success(NewsResponseBean newsResponseBean, Response response) {
                    progressDialog.dismiss();
                    // A reply that arrives after the fragment has left its activity is ignored,
                    // since building the adapter or dialog needs the activity.
                    if (getActivity() == null) {
                        return;
                    }
                    // Only a status of exactly 1 counts as success. Any other value shows the
                    // no-data message and keeps whatever adapter was set before.
                    if (newsResponseBean.getStatus() == 1) {
                        newsLetterAdapter = new NewsLetterAdapter(getActivity(),
                                newsResponseBean.getInfo());
                        Log.v("NewResponse", "" + newsResponseBean.getInfo());

                        recyclerView.setAdapter(newsLetterAdapter);
                    } else {
                        LanguageHelper langHelper = new LanguageHelper(getActivity());
                        if (langHelper.getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا تتوافر بيانات");
                        } else {
                            show_dialog("No data available");
                        }
                    }

                }

                // A failed request only closes the progress dialog, so the user sees no error
                // message and the list stays as it was.
                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Builds a one-button message dialog from R.layout.dialog, with title and button text chosen
     * by the saved language. The resource title set first is always replaced.
     */
    private void show_dialog(String message) {
        LayoutInflater myinflater = LayoutInflater.from(getActivity());
        View myview = myinflater.inflate(R.layout.dialog, null);

        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(myview);
        TextView packName = (TextView) myview.findViewById(R.id.txt_pack_name);
        TextView dialog_name = (TextView) myview.findViewById(R.id.txt_dialog_name);
        dialog_name.setText(getResources().getString(R.string.app_name));
        Button dialog_btn = (Button) myview.findViewById(R.id.dialog_btn_okay);
        packName.setText(message);
        packName.setMovementMethod(LinkMovementMethod.getInstance());
        LanguageHelper langHelper = new LanguageHelper(getActivity());
        if (langHelper.getSavedLanguage().equals("Arabic")) {
            dialog_name.setText("بريق");
            dialog_btn.setText("حسنا");
        } else {
            dialog_name.setText("Bareec");
            dialog_btn.setText("Ok");
        }
        dialog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });
        Dialog.show();
    }

    /**
     * Sets the activity's title bar each time the fragment resumes. The cast requires the host to
     * be MainActivityEducation.
     */
    @Override
    public void onResume() {
        super.onResume();
        LanguageHelper langHelper = new LanguageHelper(getActivity());
        if (langHelper.getSavedLanguage().equals("Arabic")) {
            ((MainActivityEducation) getActivity()).setHeaders("قنوات بريق", false, false, false, false, 0);
        } else {
            ((MainActivityEducation) getActivity()).setHeaders("NEWSLETTER", false, false, false, false, 0);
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
