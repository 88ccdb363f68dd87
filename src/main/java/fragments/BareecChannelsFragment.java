/*
 * Shows two social channel pages, a YouTube channel and an Instagram profile, inside one WebView,
 * with two buttons that switch between them. The string field selectedChannel ("1" for YouTube,
 * "2" for Instagram) is the shared state: the button listeners and the first load in onCreateView
 * read it, and the listeners also set the button colors from it. Loads and button taps check the
 * network first wherever the code does so, and show an error dialog when no network is found.
 * onResume sets the host activity's header title, picking the activity class from the saved
 * "Module" preference. callGetNewsApi fetches news through Retrofit and fills the RecyclerView.
 * Tapping a news item opens a detail fragment for images, or hands any other media URL to an
 * external viewer.
 */
package fragments;

import adapter.NewsLetterAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import datamodel.NewsResponseBean;

import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class BareecChannelsFragment extends Fragment implements View.OnClickListener {


    /**
     * Built once and kept for the fragment's lifetime. When the fragment's view is created again,
     * for example on return from the back stack, the same view, listeners and loaded page are
     * reused and nothing reloads.
     */
    View parentView;
    public ConnectionDetector conDec;
    public MyApplication app;
    RecyclerView recyclerView;
    ImageView img1, img2;
    LinearLayoutManager linearLayoutManager;
    NewsLetterAdapter newsLetterAdapter;
    //used to show the progressdialog
    ProgressDialog progressDialog;
    /**
     * Read from saved preferences in onCreateView. userid and sessionid are sent with the news
     * request, and type decides which activity cast onResume uses.
     */
    String type, userid, userType, sessionid;
    Intent intent;
    RelativeLayout mainLinear;
    WebView webView1;
    Button youtubeBtn,instagramBtn;
    ProgressBar progressBar;
    /**
     * "1" means YouTube is selected and "2" means Instagram. The selected button gets color
     * #FFCB05 and the other gets #7E7E7E.
     */
    String selectedChannel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.bareec_channels_fragment, container, false);
            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            // The session id is turned into text here so it can be passed as a string argument to
            // the news request.
            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
            userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");
            type = new LanguageHelper(getActivity()).getPreference(getActivity(), "Module");
            recyclerView = (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            webView1 = (WebView) parentView.findViewById(R.id.webViewContent);
            youtubeBtn = (Button) parentView.findViewById(R.id.youtubeBtn);
            instagramBtn = (Button) parentView.findViewById(R.id.instagramBtn);
            // Starting state: YouTube highlighted and selected. These lines must run before the
            // first load below, which branches on selectedChannel.
            youtubeBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            instagramBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            selectedChannel = "1";

            // A tap on the button that is already selected does nothing once its page has loaded,
            // so the page is not reloaded.
            youtubeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This also runs when YouTube is already selected but the WebView has no URL,
                    // for example when the first load was skipped for lack of network. In that
                    // case a tap still loads the page.
                    if(selectedChannel.equals("2") || webView1.getUrl() == null) {
                        selectedChannel = "1";
                        youtubeBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                        instagramBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                        webView1.setWebViewClient(new WebViewClient());
                        webView1.getSettings().setJavaScriptEnabled(true);
                        webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        webView1.getSettings().setPluginState(WebSettings.PluginState.ON);
                        webView1.getSettings().setMediaPlaybackRequiresUserGesture(false);
                        webView1.getSettings().setAllowContentAccess(true);
                        webView1.getSettings().setDomStorageEnabled(true);
                        webView1.setWebChromeClient(new WebChromeClient());
                        webView1.loadUrl("https://www.youtube.com/channel/UC-F7WSx8ORt8xLE-033DMQQ");
                    }
                }
            });

            instagramBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This acts only when switching away from YouTube, so tapping Instagram while
                    // it is selected does nothing.
                    if(selectedChannel.equals("1")) {
                        selectedChannel = "2";
                        youtubeBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                        instagramBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                        // The colors and selectedChannel are switched before the network check.
                        // Without a network, they are switched back so the button can be tapped
                        // again.
                        if(isNetworkAvailable()) {
                            webView1.setWebViewClient(new WebViewClient());
                            webView1.getSettings().setJavaScriptEnabled(true);
                            webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                            webView1.getSettings().setPluginState(WebSettings.PluginState.ON);
                            webView1.getSettings().setMediaPlaybackRequiresUserGesture(false);
                            webView1.getSettings().setAllowContentAccess(true);
                            webView1.getSettings().setDomStorageEnabled(true);

                            webView1.setWebChromeClient(new WebChromeClient());
                            webView1.loadUrl("https://instagram.com/mybareec?utm_source=ig_profile_share&igshid=1tb2birlz4h88");
                        }
                        else{
                            selectedChannel = "1";
                            youtubeBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                            instagramBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                            showNetworkErrorDialog();
                        }
                    }
                }
            });

            // The progress bar is looked up only here, after the listeners above are created. That
            // works because the listeners read progressBar only when tapped, which happens after
            // onCreateView has finished.
            progressBar = (ProgressBar) parentView.findViewById(R.id.loading);
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
            // First page load, chosen by the current selectedChannel. Each branch applies the same
            // WebView settings that the button listeners apply before loading.
            if(isNetworkAvailable()){
            if(selectedChannel.equals("1")) {
                webView1.setWebViewClient(new WebViewClient());
                webView1.getSettings().setJavaScriptEnabled(true);
                webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView1.getSettings().setPluginState(WebSettings.PluginState.ON);
                webView1.getSettings().setMediaPlaybackRequiresUserGesture(false);
                webView1.getSettings().setAllowContentAccess(true);
                webView1.getSettings().setDomStorageEnabled(true);
                webView1.setWebChromeClient(new WebChromeClient());
                webView1.loadUrl("https://www.youtube.com/channel/UC-F7WSx8ORt8xLE-033DMQQ");

            }
            else{
                webView1.setWebViewClient(new WebViewClient());
                webView1.getSettings().setJavaScriptEnabled(true);
                webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView1.getSettings().setPluginState(WebSettings.PluginState.ON);
                webView1.getSettings().setMediaPlaybackRequiresUserGesture(false);
                webView1.getSettings().setAllowContentAccess(true);
                webView1.getSettings().setDomStorageEnabled(true);
                webView1.setWebChromeClient(new WebChromeClient());
                webView1.loadUrl("https://instagram.com/mybareec?utm_source=ig_profile_share&igshid=1tb2birlz4h88");
            }
        }
        else{
            // Nothing is loaded, so webView1.getUrl() stays null. That is what lets a later
            // YouTube tap pass the check in its listener.
            showNetworkErrorDialog();
        }
        }

        return parentView;
    }


    /**
     * Enables zoom controls, JavaScript and DOM storage, then loads the URL through Callback so
     * that links followed from the page stay inside this WebView.
     */
    private void gotoPage(String url)
    {
        final WebSettings webSettings = webView1.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView1.setWebViewClient(new Callback());
        webView1.loadUrl(url);
    }

    /**
     * Returning false from shouldOverrideUrlLoading lets the WebView load every requested URL
     * itself, instead of passing it to another app.
     */
    private class Callback extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            return(false);
        }
    }

    //method for get callback from the webservice api

    public void callGetNewsApi() {
        // With no connection the request is not sent, and no message or dialog is shown.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // The request runs asynchronously. Exactly one of success or failure is called later,
            // and each one dismisses the progress dialog shown just above.
            app.bareecService.doGetNews(userid,sessionid, new retrofit.Callback<NewsResponseBean>() {
                @Override
                public void success(final NewsResponseBean newsResponseBean, Response response) {
                    // The dialog is dismissed before the activity check, so it does not stay up if
                    // the fragment has been detached by the time the reply arrives.
                    progressDialog.dismiss();
                    // The fragment may have left its activity while the request was in flight.
                    // Everything below needs getActivity(), so the reply is dropped in that case.
                    if (getActivity() == null) {
                        return;
                    }
                    // Only status 1 fills the list. Any other status shows a "no data" dialog in
                    // the saved language and leaves the current adapter unchanged.
                    if(newsResponseBean.getStatus() == 1){

                        newsLetterAdapter = new NewsLetterAdapter(getActivity(), newsResponseBean.getInfo());
                        Log.v("NewResponse", "" + newsResponseBean.getInfo());
                        newsLetterAdapter.setOnClickListener(new NewsLetterAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                // The media type is compared to "Image" ignoring case. Image items
                                // open NewsDetailFragment with the Arabic or English description,
                                // chosen by the saved language, plus the media URL. Every other
                                // type opens its URL with ACTION_VIEW.
                                if(newsResponseBean.getInfo().get(position).getNews_mediatype().equalsIgnoreCase("Image")) {
                                    Bundle extra = new Bundle();
                                    if("Arabic".equals(new LanguageHelper(getActivity()).getSavedLanguage())){
                                        extra.putString("newsletterdesc",newsResponseBean.getInfo().get(position).getNews_description_ar());
                                    }
                                    else {
                                        extra.putString("newsletterdesc", newsResponseBean.getInfo().get(position).getNews_description_en());
                                    }
                                    extra.putString("newsimage", newsResponseBean.getInfo().get(position).getNews_imgvideo_url());
                                    Fragment newsDetailFragment = new NewsDetailFragment();
                                    newsDetailFragment.setArguments(extra);
                                    // The detail fragment replaces the content of main_fragment
                                    // and is added to the back stack, so Back returns to this
                                    // screen. commitAllowingStateLoss lets the commit go through
                                    // even if the activity has already saved its state.
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, newsDetailFragment, "NewsDetailFragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                                }
                                else{
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(newsResponseBean.getInfo().get(position).getNews_imgvideo_url()));
                                    getActivity().startActivity(i);
                                }
                            }
                        });

                       // A new adapter is created and set on every successful call, so the list
                       // shows only the latest reply.
                       recyclerView.setAdapter(newsLetterAdapter);
                    }
                    else{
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
                    // On failure the dialog is dismissed and the user gets no error message.
                    progressDialog.dismiss();
                }
            });

        }
    }
    /**
     * onClick event for the views used in fragment
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }

    /**
     * Shows a message in the app's custom dialog layout, with the title and OK label in Arabic or
     * English depending on the saved language. The OK button only closes the dialog.
     */
    private void show_dialog(String string) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View dialogView = inflater.inflate(R.layout.dialog, null);

      final  AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(dialogView);
        TextView msg;
        msg = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        TextView alrt = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        // This title is overwritten a few lines below by the language-specific text.
        alrt.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        final Button btn_okay;
        btn_okay = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        msg.setText(string);
        // LinkMovementMethod makes any links inside the message text clickable.
        msg.setMovementMethod(LinkMovementMethod.getInstance());
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            alrt.setText("بريق");
            btn_okay.setText("حسنا");
        } else {
            alrt.setText("Bareec");
            btn_okay.setText("Ok");
        }

        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }

    /**
     * Returns true whenever the system reports an active network. It does not check whether that
     * network can actually reach the internet. getActivity() must be non-null here; the callers in
     * this file run while the fragment is attached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Uses the framework AlertDialog, not the support one used by show_dialog, and always shows
     * fixed English text with an OK button that only closes it.
     */
    public void showNetworkErrorDialog() {
        // Display a network error msg.
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity()).create();
        dialog.setMessage("Network connection is not available. Please check your internet connection and try again later.");
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int id) {
                d.dismiss();
            }
        });
        dialog.show();
    }



    @Override
    public void onResume() {
        super.onResume();
        // The "Module" preference is matched exactly against each role name to choose which host
        // activity class to cast to. If no name matches, no header is set. The Admin activity's
        // setHeaders takes one more boolean argument than the others.
        if (type.equals("Admin")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityAdminNew)getActivity()).setHeaders("قنوات بريق", false, false, false, false, 0, false);
            } else {
                ((MainActivityAdminNew)getActivity()).setHeaders("BAREEC CHANNELS", false, false, false, false, 0, false);
            }

        } else if (type.equals("Teacher")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityNew)getActivity()).setHeaders("قنوات بريق", false, false, false, false, 0);
            } else {
                ((MainActivityNew)getActivity()).setHeaders("BAREEC CHANNELS", false, false, false, false, 0);
            }

        } else if (type.equals("Student")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityStudentNew)getActivity()).setHeaders("قنوات بريق", false, false, false, false, 0);
            } else {
                ((MainActivityStudentNew)getActivity()).setHeaders("BAREEC CHANNELS", false, false, false, false, 0);
            }

        } else if (type.equals("Educationalist")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityEducation)getActivity()).setHeaders("قنوات بريق", false, false, false, false, 0);
            } else {
                ((MainActivityEducation)getActivity()).setHeaders("BAREEC CHANNELS", false, false, false, false, 0);
            }

        } else if (type.equals("School Team Leader")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivitySchoolLeader)getActivity()).setHeaders("قنوات بريق", false, false, false, false, 0);
            } else {
                ((MainActivitySchoolLeader)getActivity()).setHeaders("BAREEC CHANNELS", false, false, false, false, 0);
            }

        }
    }

    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The progress dialog is dismissed before the superclass call, while its window still
        // exists.
        super.onDestroy();
    }
}
