/*
 * Shows a YouTube channel page and an Instagram profile in two web views on one screen, with two
 * tab buttons to switch between them. onCreateView builds the whole view once and keeps it in
 * parentView, so later calls return the same web views, pages and listeners. Each web view gets
 * its own chrome client; both clients receive the same layouts and loading view, and both set
 * window flags when a video goes fullscreen. Both button listeners read and write selectedChannel
 * to decide whether a tap switches tabs or reloads. onResume sets the host activity's header
 * according to the "Module" preference.
 */
package fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;
import com.fenvedex.bareecteacher.VideoEnabledWebChromeClient;
import com.fenvedex.bareecteacher.VideoEnabledWebView;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class BareecChannelsFragmentNew extends Fragment implements View.OnClickListener {
    View parentView;
    public MyApplication app;
    public ConnectionDetector conDec;
    /**
     * type holds the "Module" preference that onResume compares against role names; onCreateView
     * must set it on first creation before onResume can run safely.
     */
    String sessionid, userid, userType, type;
    ProgressDialog progressDialog;
    Button youtubeBtn, instagramBtn;
    /**
     * "1" while the YouTube view is visible and "2" while the Instagram view is visible;
     * onCreateView sets "1" and only the two button listeners change it.
     */
    String selectedChannel;

    /**
     * webView1 always holds the YouTube page and webView2 the Instagram page; the listeners keep
     * exactly one of them visible.
     */
    private VideoEnabledWebView webView1, webView2;
    /**
     * Each client is tied to one web view. Both are built once and reused on every later load of
     * that view.
     */
    private VideoEnabledWebChromeClient webChromeClient1, webChromeClient2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On later calls, for example when the fragment returns from the back stack, this block is
        // skipped. The existing view comes back with its loaded pages and its current
        // selectedChannel.
        if(parentView==null)
        {
            parentView = inflater.inflate(R.layout.bareec_channels_fragment_new, container, false);
            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            // The session id comes from the static MyCommon field and is turned into text, so a
            // numeric id such as 42 becomes "42".
            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(),
                    "userid");
            userType = new LanguageHelper(getActivity()).getPreference(getActivity(),
                    "usertype");

            // onResume calls equals on this value, so the preference must yield a non-null string.
            type = new LanguageHelper(getActivity()).getPreference(getActivity(), "Module");

            //Initialize the VideoEnabledWebView
            webView1 = (VideoEnabledWebView)parentView.findViewById(R.id.webView1);
            webView2 = (VideoEnabledWebView)parentView.findViewById(R.id.webView2);
            // This starting state matches selectedChannel = "1", with the YouTube view shown.
            webView1.setVisibility(View.VISIBLE);
            webView2.setVisibility(View.GONE);

            // Both chrome clients are given these same two layouts and the same loadingView
            // instance.
            View nonVideoLayout = parentView.findViewById(R.id.nonVideoLayout);
            ViewGroup videoLayout = (ViewGroup)parentView.findViewById(R.id.videoLayout);
            View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
            webChromeClient1 = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView1)
            {

                // Progress updates from the page are dropped by this empty override, so loading
                // shows no progress here.
                @Override
                public void onProgressChanged(WebView view, int progress)
                {
                }
            };
            // Runs when the chrome client enters or leaves fullscreen video for webView1.
            webChromeClient1.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
            {
                @Override
                public void toggledFullscreen(boolean fullscreen)
                {
                    // Hide or restore the status bar and keep the screen on while the video is fullscreen
                    if (fullscreen)
                    {
                        // The flags only take effect when the modified attributes are written back
                        // with setAttributes. FLAG_FULLSCREEN hides the status bar, and
                        // FLAG_KEEP_SCREEN_ON stops the screen from sleeping during playback.
                        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getActivity().getWindow().setAttributes(attrs);
                        // SYSTEM_UI_FLAG_LOW_PROFILE dims the navigation controls. The SDK check
                        // limits the call to Ice Cream Sandwich and later.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                        {
                            //noinspection all
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        }
                    }
                    else
                    {
                        // The &= ~ form clears only these two bits and leaves every other window
                        // flag as it was.
                        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getActivity().getWindow().setAttributes(attrs);
                        // SYSTEM_UI_FLAG_VISIBLE brings the system bars back after fullscreen
                        // playback.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                        {
                            //noinspection all
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }
                    }

                }
            });
            //webView2
            webChromeClient2 = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView2)
            {

                // Like webChromeClient1, this client drops progress updates.
                @Override
                public void onProgressChanged(WebView view, int progress)
                {
                }
            };
            // Same fullscreen handling as webChromeClient1's callback. The two copies are
            // separate, so a change to one must be repeated in the other.
            webChromeClient2.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
            {
                @Override
                public void toggledFullscreen(boolean fullscreen)
                {
                    // Hide or restore the status bar and keep the screen on while the video is fullscreen
                    if (fullscreen)
                    {
                        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getActivity().getWindow().setAttributes(attrs);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                        {
                            //noinspection all
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        }
                    }
                    else
                    {
                        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getActivity().getWindow().setAttributes(attrs);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                        {
                            //noinspection all
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }
                    }
                }
            });

            // If no network is reported here, the YouTube page stays unloaded. Tapping YouTube
            // then tries the load again, because the YouTube handler also acts while webView1
            // has no page.
            if(isNetworkAvailable()) {
                //Set the chrome client
                webView1.setWebChromeClient(webChromeClient1);
                // A new InsideWebViewClient is created for each load. Links tapped in the page
                // therefore stay inside webView1.
                webView1.setWebViewClient(new InsideWebViewClient());
                //Load page
                webView1.loadUrl("https://www.youtube.com/channel/UC-F7WSx8ORt8xLE-033DMQQ");
            }else
                showNetworkErrorDialog();

            youtubeBtn = (Button) parentView.findViewById(R.id.youtubeBtn);
            instagramBtn = (Button) parentView.findViewById(R.id.instagramBtn);

            // Yellow "#FFCB05" marks the active tab and grey "#7E7E7E" the inactive one. Both
            // listeners repeat this scheme when they switch.
            youtubeBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            instagramBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            selectedChannel = "1";

            youtubeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap on the tab that is already active is ignored once its page has loaded.
                    if (selectedChannel.equals("2") || webView1.getUrl() == null) {
                        // Cases: with selectedChannel "2", the tap switches to YouTube and reloads
                        // the channel URL. With "1" and getUrl() null, the earlier load never ran,
                        // so it is tried again. With "1" and a page present, nothing happens.
                        selectedChannel = "1";
                        youtubeBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                        instagramBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));

                        webView1.setVisibility(View.VISIBLE);
                        webView2.setVisibility(View.GONE);

                        // Even when offline, the tab still switches to YouTube, and the error
                        // dialog is shown over the empty view.
                        if(isNetworkAvailable()) {
                            //Set the chrome client
                            webView1.setWebChromeClient(webChromeClient1);
                            // The same webChromeClient1 object is set again, so the fullscreen
                            // callback stays in place.
                            webView1.setWebViewClient(new InsideWebViewClient());
                            //Load page
                            webView1.loadUrl("https://www.youtube.com/channel/UC-F7WSx8ORt8xLE-033DMQQ");
                        }else
                            showNetworkErrorDialog();

                    }
                }
            });

            instagramBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Acts only when YouTube is the active tab. Unlike the YouTube handler, it
                    // does not check whether webView2 has a page. If the load was skipped for lack
                    // of network, selectedChannel is already "2", and the user must tap YouTube
                    // and then Instagram to retry.
                    if (selectedChannel.equals("1")) {
                        selectedChannel = "2";
                        youtubeBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                        instagramBtn.setBackgroundColor(Color.parseColor("#FFCB05"));

                        webView1.setVisibility(View.GONE);
                        webView2.setVisibility(View.VISIBLE);

                        // Each switch to Instagram loads the profile URL again, so any navigation
                        // done earlier inside webView2 is replaced.
                        if(isNetworkAvailable()) {
                            //Set the chrome client
                            webView2.setWebChromeClient(webChromeClient2);
                            webView2.setWebViewClient(new InsideWebViewClient());
                            //Load page
                            webView2.loadUrl("https://instagram.com/mybareec?utm_source=ig_profile_share&igshid=1tb2birlz4h88");
                        }else
                            showNetworkErrorDialog();

                    }
                }
            });

        }
        // The same parentView is returned on every call, whether it was just inflated or kept from
        // before.
        return parentView;

    }

    //for show  dislog
    private void show_dialog(String st) {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View dialogView = factory.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialogView);
        TextView txt_pack_name = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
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

            }
        });
        Dialog.show();

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

    }

    /**
     * Returns true whenever the system reports an active network at all. It does not check whether
     * that network is actually connected. It needs the fragment to be attached, because it calls
     * getActivity().
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    public void showNetworkErrorDialog(){
        // Uses the framework AlertDialog rather than the support one. The message is fixed English
        // text, whatever language is saved.
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage("Network connection is not available. Please check your internet connection and try again later.");
        // The OK button only dismisses the dialog. Nothing is reloaded; the user retries by
        // tapping a tab.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each branch casts the host to the activity class for that role, so the "Module" value
        // must match the activity this fragment is placed in. A value matching none of the
        // branches leaves the header unchanged.
        if (type.equals("Admin")) {
            // The Arabic or English title is chosen from the saved language. The Admin activity's
            // setHeaders takes one more boolean argument than the other activities' version.
            if (new LanguageHelper(
                    getActivity()).getSavedLanguage().equals("Arabic"))
                ((MainActivityAdminNew) getActivity()).setHeaders(
                        "قنوات بريق", false, false, false,
                        false, 0, false);
            else
                ((MainActivityAdminNew) getActivity()).setHeaders(
                        "BAREEC CHANNELS", false, false, false,
                        false, 0, false);
        }else if(type.equals("Teacher")){
            if (new LanguageHelper(
                    getActivity()).getSavedLanguage().equals("Arabic"))
                ((MainActivityNew) getActivity()).setHeaders(
                        "قنوات بريق", false, false, false,
                        false, 0);
            else
                ((MainActivityNew) getActivity()).setHeaders(
                        "BAREEC CHANNELS", false, false, false,
                        false, 0);
        }else if(type.equals("Student")){
            if (new LanguageHelper(
                    getActivity()).getSavedLanguage().equals("Arabic"))
                ((MainActivityStudentNew) getActivity()).setHeaders(
                        "قنوات بريق", false, false, false,
                        false, 0);
            else
                ((MainActivityStudentNew) getActivity()).setHeaders(
                        "BAREEC CHANNELS", false, false, false,
                        false, 0);
        }else if(type.equals("Educationalist")){
            if (new LanguageHelper(
                    getActivity()).getSavedLanguage().equals("Arabic"))
                ((MainActivityEducation) getActivity()).setHeaders(
                        "قنوات بريق", false, false, false,
                        false, 0);
            else
                ((MainActivityEducation) getActivity()).setHeaders(
                        "BAREEC CHANNELS", false, false, false,
                        false, 0);
        }else if(type.equals("School Team Leader")){
            if (new LanguageHelper(
                    getActivity()).getSavedLanguage().equals("Arabic"))
                ((MainActivitySchoolLeader) getActivity()).setHeaders(
                        "قنوات بريق", false, false, false,
                        false, 0);
            else
                ((MainActivitySchoolLeader) getActivity()).setHeaders(
                        "BAREEC CHANNELS", false, false, false,
                        false, 0);
        }
    }

    /**
     * Set on both web views so that navigation from a page never leaves the app.
     */
    private class InsideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Force links to be opened inside WebView and not in Default Browser
            view.loadUrl(url);
            // Returning true tells the WebView that the URL was handled here, so it does not also
            // start its own load of the same URL.
            return true;
        }
    }
}
