/*
 * Runs the student's main screen: one fragment container swapped from a left slide-out menu, a
 * header whose title, edit link and notification button each screen sets up, and a footer advert.
 * implementation() does setup in a fixed order: fonts, header views, menu, the default My Books
 * screen, the progress dialog and the footer click. Every onResume fetches the student profile
 * again through the Retrofit service. A successful reply fills the menu header and the user_*
 * fields that the edit-profile and contact screens read, then starts a background fetch of social
 * links whose advert image is loaded into the footer. Back with an empty back stack asks to
 * confirm exit, and logout clears the stored login details and returns to the selection screen.
 */
package com.fenvedex.bareecteacher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.squareup.picasso.Picasso;

import datamodel.StudentProfileBeanByStudentIdResponseBean;

import fragments.AboutBareecFragment;
import fragments.BareecChannelsFragment;
import fragments.FragmentBareecAwardsInStudents;
import fragments.FragmentContactUs;
import fragments.FragmentEditStudentNotification;
import fragments.FragmentEvents;
import fragments.FragmentNotification;
import fragments.FragmentSendNotification;
import fragments.FragmentStudentMyBooks;
import fragments.FragmentStudentNotificationMain;
import fragments.SettingsFragment;
import fragments.StudentProfileFromMainActivityStudent;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.CircleTransform;
import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

import webservice.OrgWebService;

/**
 * Acts as the click listener for every menu item; onClick tells the items apart by object
 * identity.
 */
public class MainActivityStudent extends BaseActivity implements View.OnClickListener {
    ImageView img1, img5;
    ImageView footerAd;
    TextView txt1, txt2, txt3;
    Intent intent;
    Bundle savedInstanceState;
    public Button backBtn, notificationButton;
    public MyApplication app;
    public TextView txtTitle;
    /**
     * progressDialog covers the profile request, and pDialog below covers the social-links fetch.
     */
    ProgressDialog progressDialog;
    public ConnectionDetector conDec;
    public TextView txtEdit;
    /**
     * Set in implementation(). Until then getInstance() returns null, and afterwards it points at
     * the last instance that ran implementation().
     */
    static MainActivityStudent mainActivity;
    /**
     * Slide-out menu built in setUpMenu(). Touch dispatch, changeFragment() and the avatar click
     * all use it, so it must be non-null before any of them runs.
     */
    private ResideMenu resideMenu;
    private MainActivityStudent mContext;
    private ResideMenuItem itemAboutBareec, itemMyBooks, itemNewsLetter, itemEvents, itemTop10,
            itemContactUs, itemUploads, itemPendingApprovals, itemLogout, itemSettings, itemMyNotifications;
    /**
     * sessionid comes from MyCommon.sessionid and userid from the stored preference; both are sent
     * with the profile request.
     */
    String sessionid, userid;
    Typeface custom_fontbold, custom_fontnormal;
    private ProgressDialog pDialog;
    /**
     * Written on the background thread by getSocializeTask, and only when the server status is
     * "1". Until then they stay null, so an early footer click passes a null link.
     */
    String facebook_link,twitter_link,youtube_link,instagram_link,snapchat_link,app_footer_advt_image,
            app_footer_advt_redirect_link;

    /**
     * Copied from the first info entry of each successful profile reply. They are null before the
     * first reply, so edit-profile and contact bundles built earlier carry nulls.
     */
    String user_full_name,user_first_name,user_last_name,user_email,user_mobile_no,user_image;


    /**
     * Lets fragments and callbacks reach the running activity; returns null before
     * implementation() has run.
     */
    public static MainActivityStudent getInstance() {
        return mainActivity;
    }

    public MainActivityStudent() {
        super(R.layout.activity_main, R.string.app_name);

    }




    /**
     * Sets the title in bold, keeps the edit link laid out but hidden, and removes the
     * notification button from the layout. With showEdit the link opens EditProfileActivity with
     * the cached user fields. Those fields are read at click time, so a profile reply that lands
     * after this call is still picked up.
     */
    public void setHeader(int resourceID, boolean showEdit) {

        txtTitle.setText(getResources().getString(resourceID));
        txtTitle.setTypeface(custom_fontbold);
        txtEdit.setVisibility(View.INVISIBLE);
        notificationButton.setVisibility(View.GONE);
        if (showEdit) {
            txtEdit.setVisibility(View.VISIBLE);
            txtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    intent = new Intent(MainActivityStudent.getInstance(), EditProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ProfileOf","Student");
                    bundle.putString("UserName",user_full_name);
                    bundle.putString("UserFirstName",user_first_name);
                    bundle.putString("UserLastName",user_last_name);
                    bundle.putString("UserEmail",user_email);
                    bundle.putString("UserMobile",user_mobile_no);
                    bundle.putString("UserImage",user_image);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);

                }
            });

        }
    }

    /**
     * Sets the title in bold, removes the edit link from the layout and keeps the notification
     * button invisible unless showNotification is set. The button's action depends on code. 1
     * opens the notification editor and 2 the send screen, both pushed onto the back stack so Back
     * returns here. 0 hides the button on its first click. Any other code makes the click do
     * nothing.
     */
    public void setHeader(int resourceID, boolean showEdit, boolean showNotification, int code) {
        txtTitle.setText(getResources().getString(resourceID));
        txtTitle.setTypeface(custom_fontbold);
        txtEdit.setVisibility(View.GONE);
        notificationButton.setVisibility(View.INVISIBLE);
        if (showEdit) {
            txtEdit.setVisibility(View.VISIBLE);
            txtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    intent = new Intent(MainActivityStudent.getInstance(), EditProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ProfileOf","Student");
                    bundle.putString("UserName",user_full_name);
                    bundle.putString("UserFirstName",user_first_name);
                    bundle.putString("UserLastName",user_last_name);
                    bundle.putString("UserEmail",user_email);
                    bundle.putString("UserMobile",user_mobile_no);
                    bundle.putString("UserImage",user_image);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);

                }
            });

        }

        if (showNotification) {
            notificationButton.setVisibility(View.VISIBLE);
            notificationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (code == 1) {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.main_fragment, new FragmentEditStudentNotification(), "FragmentEditStudentNotification")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null)
                                .commitAllowingStateLoss();
                    }

                    if (code == 2) {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.main_fragment, new FragmentSendNotification(), "FragmentSendNotification")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null)
                                .commitAllowingStateLoss();
                    }

                    if (code == 0) {

                        notificationButton.setVisibility(View.GONE);

                    }

                }
            });

        }

    }

    /**
     * Returns true whenever the system reports an active network, whatever its connection state.
     * With no active network the info is null and the result is false.
     */
    public boolean isNetworkAvailable()
    {
        ConnectivityManager conMngr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info= conMngr.getActiveNetworkInfo();
        return info !=null;
    }

    /**
     * Empty: all setup happens in implementation().
     */
    @Override
    public void initialization() {

    }

    @Override
    public void implementation() {
        // Set first so that getInstance() and the LanguageHelper below can use the activity.
        mainActivity = this;
        // Fonts must load before setUpMenu(), because setUpLeftView() applies them to the menu
        // header texts. Moving them later would pass null typefaces.
        custom_fontbold = Typeface.createFromAsset(this.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(this.getAssets(), "fonts/avenir-next-regular.ttf");
        app = (MyApplication) this.getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());
        txtTitle = (TextView) findViewById(R.id.txtVenueHeading);
        txtEdit = (TextView) findViewById(R.id.txtEdit);
        notificationButton = (Button) findViewById(R.id.Header_Notification_Button);
        sessionid = String.valueOf(MyCommon.sessionid);
        LanguageHelper languageHelper = new LanguageHelper(mainActivity);
        userid = languageHelper.getPreference(mainActivity, "userid");

        // The menu has to exist before changeFragment() and dispatchTouchEvent() touch resideMenu.
        setUpMenu();

        if (savedInstanceState == null) {
            setHeader(R.string.my_books, false);
        }
        // My Books is shown on every call, not only on a fresh start, because changeFragment
        // replaces whatever the container holds.
        changeFragment(new FragmentStudentMyBooks());
        // Shared modal dialog for the profile request. It cannot be cancelled, so it goes away
        // only through the success or failure callback.
        progressDialog = new ProgressDialog(mainActivity);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        footerAd=(ImageView)findViewById(R.id.footerAd);

        // Opens the advert target in WebViewActivity under the "Link" extra. The link is read at
        // click time and is null until getSocializeTask has stored one.
        footerAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                intent = new Intent(MainActivityStudent.this, WebViewActivity.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("Link",app_footer_advt_redirect_link);
                startActivity(intent);
            }
        });

    }

    /**
     * Empty hooks: the menu is given a listener, but opening and closing need no extra work here.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {

        }

        @Override
        public void closeMenu() {

        }
    };


    private void setUpMenu() {

        // attach to current activity;
        resideMenu = new ResideMenu(this);
        // Runs right after the menu is built, so the left header views exist before the profile
        // reply writes into them.
        setUpLeftView();
        resideMenu.setBackground(R.drawable.menu_bcg);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        // Both swipe directions are off, so the menu opens only through the header menu button.
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
        resideMenu.setScaleValue(0.6f);

        // create menu items;
        itemAboutBareec = new ResideMenuItem(this, R.drawable.about_bareec, "About Bareec");
        itemMyBooks = new ResideMenuItem(this, R.drawable.my_books, "My Books");
        itemMyNotifications = new ResideMenuItem(this, R.drawable.notifications, "My Notifications");
        itemTop10 = new ResideMenuItem(this, R.drawable.top_10, "Bareec Awards");
        itemNewsLetter = new ResideMenuItem(this, R.drawable.news, "Newsletter");
        itemEvents = new ResideMenuItem(this, R.drawable.event, "Bareec Gallery");
        itemContactUs = new ResideMenuItem(this, R.drawable.contact_us, "Contact Us");
        itemSettings = new ResideMenuItem(this, R.drawable.settings, "Settings");
        itemLogout = new ResideMenuItem(this, R.drawable.logout, "Logout");



        // This activity handles the click of every item, and onClick matches the clicked view by
        // reference.
        itemAboutBareec.setOnClickListener(this);
        itemMyBooks.setOnClickListener(this);
        itemMyNotifications.setOnClickListener(this);
        itemTop10.setOnClickListener(this);
        itemNewsLetter.setOnClickListener(this);
        itemEvents.setOnClickListener(this);
        itemContactUs.setOnClickListener(this);
        itemSettings.setOnClickListener(this);
        itemLogout.setOnClickListener(this);


        resideMenu.addMenuItem(itemAboutBareec, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemMyBooks, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemMyNotifications, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemTop10, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemNewsLetter, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemEvents, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemContactUs, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemSettings, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemLogout, ResideMenu.DIRECTION_LEFT);

        // The only way to open the menu, since swiping is disabled.
        findViewById(R.id.Header_Menu_Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });

    }

    /**
     * Caches the menu header views the profile reply fills: img1 for the avatar, txt1 for the
     * name, txt2 for the school, and txt3 for class and section.
     */
    public  void setUpLeftView() {
        View view = resideMenu.getLeftMenuView();
        img1 = (ImageView) view.findViewById(R.id.profileImg);
        txt1 = (TextView) view.findViewById(R.id.text1);
        txt1.setTypeface(custom_fontbold);
        txt2 = (TextView) view.findViewById(R.id.text2);
        txt2.setTypeface(custom_fontnormal);
        txt3 = (TextView) view.findViewById(R.id.text3);
        txt3.setTypeface(custom_fontnormal);
    }

    /**
     * Every touch on the activity goes through resideMenu, which decides where it is delivered.
     * resideMenu must be set before the first touch or this call fails on null.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return resideMenu.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {

        if (view == itemAboutBareec) {
            setHeader(R.string.about_bareec, false);
            changeFragment(new AboutBareecFragment());
            return;
        }
        if (view == itemMyBooks) {
            setHeader(R.string.my_books, false);
            changeFragment(new FragmentStudentMyBooks());
            return;
        }
        if (view == itemTop10) {
            setHeader(R.string.bareec_awards, false);
            changeFragment(new FragmentBareecAwardsInStudents());
            return;
        }
        // Uses the four-argument header with showNotification false, so the notification button
        // stays invisible and gets no new click action.
        if (view == itemMyNotifications) {
            setHeader(R.string.notification, false, false, 0);
            changeFragment(new FragmentStudentNotificationMain());
            return;
        }
        if (view == itemNewsLetter) {
            setHeader(R.string.newsletter, false);
            changeFragment(new BareecChannelsFragment());
            return;
        }
        if (view == itemEvents) {
            setHeader(R.string.events, false);
            changeFragment(new FragmentEvents());
            return;
        }
        if (view == itemSettings) {
            setHeader(R.string.settings, false);
            changeFragment(new SettingsFragment());
            return;
        }
        // The arguments are copied now, so a profile reply that arrives after this click does not
        // reach the open Contact Us screen.
        if (view == itemContactUs) {
            setHeader(R.string.contactus, false);
            Fragment fragment = new FragmentContactUs();

            Bundle bundle = new Bundle();
            bundle.putString("UserName",user_full_name);
            bundle.putString("UserFirstName",user_first_name);
            bundle.putString("UserLastName",user_last_name);
            bundle.putString("UserEmail",user_email);
            bundle.putString("UserMobile",user_mobile_no);
            fragment.setArguments(bundle);

            changeFragment(fragment);
            return;
        }
        // Logout only shows the confirmation dialog; stored details are cleared when its button is
        // pressed.
        if (view == itemLogout) {
            setHeader(R.string.logged_out, false);
            logout_dialog(getResources().getString(R.string.logged_out), "Bareec");
            return;
        }


    }

    /**
     * Builds a one-button dialog from R.layout.dialog. Only the okay button logs out; dismissing
     * the dialog with Back or an outside tap leaves the user logged in, since the dialog stays
     * cancelable.
     */
    private void logout_dialog(String desc, String dialog_name) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(this).create();
        Dialog.setView(view);

        final TextView txt_desc = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) view.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(dialog_name);
        Button Dialog_btn_okay = (Button) view.findViewById(R.id.dialog_btn_okay);
        txt_desc.setText(desc);

        // Lets links inside the description text respond to taps.
        txt_desc.setMovementMethod(LinkMovementMethod.getInstance());
        Dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Dialog.dismiss();

                LanguageHelper languageHelper=new LanguageHelper(mainActivity);
                // Overwrites all eight stored login values with empty strings before leaving.
                languageHelper.putLoggedOutDetails("", "", "", "", "", "", "","");

                Intent intent = new Intent(MainActivityStudent.this, SelectionActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so Back from the selection screen does not return
                // here.
                finish();
            }
        });

        Dialog.show();

    }

    /**
     * Closes the menu if it is open, drops the views the menu was told to ignore, then replaces
     * the main container under the tag "fragment". Both branches do the same replace and neither
     * adds to the back stack, so Back after a menu change goes straight to the exit prompt.
     * commitAllowingStateLoss lets the swap run even after state is saved, but the change is lost
     * if the activity is recreated.
     */
    private void changeFragment(Fragment targetFragment) {
        if (resideMenu.isOpened())
            resideMenu.closeMenu();

        resideMenu.clearIgnoredViewList();


        if ((targetFragment instanceof FragmentStudentMyBooks)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment, targetFragment, "fragment")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment, targetFragment, "fragment")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Gives other classes the menu built in setUpMenu(); returns null before that.
     */
    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    /**
     * Handles Back depth first. It pops this manager's back stack if it has entries; otherwise it
     * tries the child managers of visible fragments in list order and stops at the first that
     * popped. Returns false when nothing was popped anywhere, including for a null manager.
     */
    private boolean onBackPressed(FragmentManager manager) {
        if (manager != null) {

            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStack();
                return true;
            }

            List<Fragment> fragments = manager.getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment.isVisible()) {
                        boolean result = onBackPressed(fragment.getChildFragmentManager());
                        if (result)
                            return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the child manager of the last FragmentNotification found, searching nested
     * FragmentNotification instances first. A search with no match returns the manager it was
     * given, which differs from the fragment's own manager, so the child manager replaces it
     * whenever a match exists. With no FragmentNotification in the list, the manager passed in
     * comes back unchanged.
     */
    private FragmentManager getLastFragmentManagerWithBack(FragmentManager manager) {
        FragmentManager result = manager;
        List<Fragment> list = manager.getFragments();
        for (Fragment fragment : list) {
            if (fragment instanceof FragmentNotification) {
                result = fragment.getFragmentManager();
                FragmentManager temp = getLastFragmentManagerWithBack(fragment.getChildFragmentManager());
                if (temp != result)
                    result = temp;
            }
        }
        return result;
    }

    /**
     * With nothing on the back stack, Back asks to confirm exit instead of closing at once, and
     * only Yes finishes the activity. Otherwise the default handling pops the top entry, such as a
     * notification screen opened from the header button.
     */
    @Override
    public void onBackPressed() {


        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                    MainActivityStudent.this);
            builder.setTitle("Confirm Exit");
            builder.setMessage("Are you sure you want to exit?")
                    .setCancelable(false)
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            MainActivityStudent.this.finish();
                        }
                    });
            final android.app.AlertDialog alert = builder.create();

            alert.show();

        } else {
            System.out.println("#-- Backpressed wsuper");
            super.onBackPressed();
        }
    }

    /**
     * Asks each visible fragment's child manager to pop, then pops this manager if it has entries.
     * These pops are queued, not run at once. The return value reflects only this manager: true
     * when it had at least one entry, even if no child had anything to pop.
     */
    public static boolean recursivePopBackStack(FragmentManager manager) {
        if (manager.getFragments() != null) {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment != null && fragment.isVisible()) {
                    fragment.getChildFragmentManager().popBackStack();
                }
            }
        }
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        }
        return false;
    }


    /**
     * Fetches the profile only when online; offline it does nothing and the menu header keeps its
     * earlier values. userid must hold a decimal integer, because Integer.parseInt throws
     * NumberFormatException otherwise. It is sent both as a number and as text.
     */
    public void  calldoGetStudentProfileByStudentid()
    {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetStudentProfile(Integer.parseInt(userid), userid,
                    sessionid, new Callback<StudentProfileBeanByStudentIdResponseBean>() {
                        @Override
                        public void success(final StudentProfileBeanByStudentIdResponseBean studentProfileBeanByStudentIdResponseBean,
                                            Response response) {


                            // Dismissed first, so the dialog goes away even if filling the views
                            // below throws.
                            progressDialog.dismiss();


                            // Every value comes from the first entry of the info list, which must
                            // not be empty. The name line joins first and last name with one
                            // space, so "A" and "B" give "A B", and that same text becomes
                            // user_full_name.
                            txt1.setText(studentProfileBeanByStudentIdResponseBean.getInfo().get(0).getUfirstname() + " " +
                                    studentProfileBeanByStudentIdResponseBean.getInfo().get(0).getUlastname());
                            user_full_name=txt1.getText().toString();
                            user_first_name=studentProfileBeanByStudentIdResponseBean.getInfo().get(0).getUfirstname();
                            user_last_name=studentProfileBeanByStudentIdResponseBean.getInfo().get(0).getUlastname();
                            user_email=studentProfileBeanByStudentIdResponseBean.getInfo().get(0).getUemail();
                            user_mobile_no=studentProfileBeanByStudentIdResponseBean.getInfo().get(0).getUmobile();
                            user_image=studentProfileBeanByStudentIdResponseBean.getInfo().get(0).getAvadarimgurl();


                            LanguageHelper languageHelper = new LanguageHelper(mainActivity);
                                    // School, class and section come from the Arabic fields only
                                    // when the saved language is exactly "Arabic"; otherwise the
                                    // English fields are used. Class and section are joined with a
                                    // space.
                                    if ("Arabic".equals(languageHelper.getSavedLanguage()))
                                {
                                    txt2.setText(studentProfileBeanByStudentIdResponseBean.getInfo().get(0).getSchoolname().getAr());
                                    txt3.setText(studentProfileBeanByStudentIdResponseBean.getInfo().get(0).getClassName_Ar() +
                                            " " +
                                            studentProfileBeanByStudentIdResponseBean.getInfo().get(0).getSectionName_Ar());
                                }
                            else
                                {
                                    txt2.setText(studentProfileBeanByStudentIdResponseBean.getInfo().get(0).getSchoolname().getEn());
                                    txt3.setText(studentProfileBeanByStudentIdResponseBean.getInfo().get(0).getClassName_En() +
                                            " " +
                                            studentProfileBeanByStudentIdResponseBean.getInfo().get(0).getSectionName_En());
                                }


                            // A non-empty avatar URL gets two loads into img1: a plain one, then a
                            // round one through CircleTransform. Picasso cancels an earlier
                            // request when a new one targets the same view, so the round image is
                            // what remains. With an empty URL, imagenew is set and then at once
                            // replaced by tm_image.
                            if (!studentProfileBeanByStudentIdResponseBean.getInfo().get(0).getAvadarimgurl().equals("")) {
                                Picasso.with(mainActivity).load(studentProfileBeanByStudentIdResponseBean.getInfo().get(0)
                                        .getAvadarimgurl())
                                        .into(img1);
                                img1.setScaleType(ImageView.ScaleType.FIT_XY);
                            } else {
                                img1.setImageResource(R.drawable.imagenew);
                                img1.setScaleType(ImageView.ScaleType.FIT_XY);
                            }


                            //load round image
                            if (!studentProfileBeanByStudentIdResponseBean.getInfo().get(0).getAvadarimgurl().equals(""))
                            Picasso.with(mainActivity).load(studentProfileBeanByStudentIdResponseBean.getInfo().get(0)
                                    .getAvadarimgurl())
                                        .transform(new CircleTransform())
                                        .into(img1);
                            else
                                img1.setImageResource(R.drawable.tm_image);




                            // Tapping the avatar closes the menu and opens the profile screen with
                            // the first info entry as a parcelable, without a back stack entry.
                            // The listener is set again on every reply, so it always carries the
                            // latest profile.
                            img1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    resideMenu.closeMenu();
                                    setHeader(R.string.profile, true);
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("studentProfile", studentProfileBeanByStudentIdResponseBean.getInfo().get(0));
                                    StudentProfileFromMainActivityStudent studentProfileFromMainActivityStudent =
                                            new StudentProfileFromMainActivityStudent();
                                    studentProfileFromMainActivityStudent.setArguments(bundle);
                                    getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.main_fragment, studentProfileFromMainActivityStudent, "StudentProfileFragment")
                                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                            .commitAllowingStateLoss();


                                }
                            });

                            // The social-links fetch follows each successful profile reply, so
                            // every resume with a network starts a new one.
                            new getSocializeTask().execute();


                        }

                        // On failure only the dialog is dismissed. The header keeps its earlier
                        // text and no social fetch starts.
                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.dismiss();
                        }
                    });
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs each time the screen comes back, so the header and cached user fields refresh, for
        // example after the profile was edited.
        calldoGetStudentProfileByStudentid();

    }

    /**
     * Blocking GET helper; it has to run off the main thread, as it does inside getSocializeTask.
     */
    public class HttpHandler {

        private final String TAG = HttpHandler.class.getSimpleName();

        public HttpHandler() {
        }

        /**
         * Returns the whole response body as text, or null when the URL is malformed, the
         * connection fails or the server sends an error status. In those cases getInputStream
         * throws and the exception is only logged. The connection is disconnected in finally
         * either way.
         */
        public String makeServiceCall(String reqUrl) {
            String response = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(reqUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // read the response
                InputStream in = new BufferedInputStream(conn.getInputStream());
                response = convertStreamToString(in);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return response;
        }

        /**
         * Reads the stream line by line and adds a newline after each line, so "a\r\nb" comes back
         * as "a\nb\n". A read error keeps what was read so far, and the stream is closed in every
         * case.
         */
        private String convertStreamToString(InputStream is) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return sb.toString();
        }
    }

    /**
     * Fetches the social media links and footer advert data in the background while a
     * non-cancelable dialog shows, then loads the advert image on the main thread. Results go into
     * the activity fields, not into the AsyncTask result.
     */
    private class getSocializeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each run creates a new dialog, held in a field so onDestroy can dismiss it.
            pDialog = new ProgressDialog(MainActivityStudent.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String url = MyCommon.MAIN_URL + "getsocialmedialinks";

            // Blocks until the request ends; null means the request failed.
            String jsonStr = sh.makeServiceCall(url);

            Log.e("Response", "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject ObjectResponse = new JSONObject(jsonStr);
                    // Only a status of exactly "1" stores links; any other status leaves the
                    // fields as they were.
                    String status=ObjectResponse.getString("status");
                    if(status.equals("1")) {

                        // getString on an object value returns its JSON text, which is then parsed
                        // again as an object.
                        String infomatiom=ObjectResponse.getString("Info");

                        JSONObject infoObject =new JSONObject(infomatiom);
                        // Each key must be present. A missing key throws JSONException, which
                        // stops the assignments: fields already set keep their new values and the
                        // later ones stay unchanged.
                        facebook_link =infoObject.getString("fburl");
                        twitter_link =infoObject.getString("twitterurl");
                        youtube_link =infoObject.getString("youtubeurl");
                        instagram_link =infoObject.getString("instagramurl");
                        snapchat_link =infoObject.getString("snapchaturl");
                        app_footer_advt_image =infoObject.getString("app_footer_advt_image");
                        app_footer_advt_redirect_link =infoObject.getString("app_footer_advt_redirect_link");

                    }


                } catch (final JSONException e) {

                    // The error branch and the null branch both post empty runnables, so failures
                    // end silently with the fields untouched.
                    MainActivityStudent.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });

                }
            } else {

                MainActivityStudent.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // Loads the advert image into the footer when the stored value is null or not blank; a
            // blank value leaves the footer as it was.
            if (app_footer_advt_image == null || app_footer_advt_image.trim().length() > 0)
                Picasso.with(mainActivity).load(app_footer_advt_image).into(footerAd);

        }

    }

    /**
     * Runs OrgWebService's device registration call on a background thread.
     */
    public class RegisterPushNotificationTask extends AsyncTask<Void,Void,Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            OrgWebService.getDeviceRegistration(MainActivityStudent.this);
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }
}
