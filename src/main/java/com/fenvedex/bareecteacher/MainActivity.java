/*
 * Runs the teacher's home screen: a side menu whose entries swap fragments into one container and
 * retitle a shared header, plus a footer advertisement. Each resume fetches the teacher's profile
 * through the app's Retrofit service, fills the menu header and keeps name, contact, image and
 * class-section data in fields. A successful fetch then starts a background task that reads social
 * links and the footer ad over plain HTTP. The header's edit link, notification button and footer
 * ad read those fields when tapped, so they use whatever the latest successful fetch left there.
 * getInstance exposes the instance that last ran implementation.
 */
package com.fenvedex.bareecteacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import com.squareup.picasso.Picasso;

import datamodel.TeacherProfileBeanByTeacherIdResponseBean;

import fragments.AboutBareecFragment;
import fragments.BareecChannelsFragment;
import fragments.FragmentBareecAwardsForTeachers;
import fragments.FragmentContactUsTeacher;
import fragments.FragmentEvents;
import fragments.FragmentMyBooks;
import fragments.FragmentNotification;
import fragments.FragmentPendingApprovals;
import fragments.FragmentSendNotificationMessageFromTeacher;
import fragments.FragmentTeacherEditStudentNotification;
import fragments.FragmentUploadsNew;
import fragments.SendNotificationsToMultipleStudentsFromTeacher;
import fragments.SettingsFragment;
import fragments.TeacherProfileFromMainActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.CircleTransform;
import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/**
 * Receives clicks from every side-menu item through onClick below, which compares the clicked view
 * by identity against the stored item fields.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{
    public MyApplication app;
    public ConnectionDetector conDec;
    /**
     * One non-cancelable spinner shared by all profile requests; it is shown before each request
     * and dismissed on both success and failure.
     */
    ProgressDialog progressDialog;

    /**
     * Assigned in implementation; getInstance returns null before that, and afterwards the most
     * recent instance that ran implementation.
     */
    static MainActivity mainActivity;
    public Button notificationButton;

    private ResideMenu resideMenu;
    private MainActivity mContext;
    private ResideMenuItem itemAboutBareec, itemMyBooks, itemTop10,itemPendingApprovals, itemMyNotifications, itemUploads,
            itemNewsLetter, itemEvents, itemContactUs, itemSettings, itemLogout;
    Bundle savedInstanceState;
    LinearLayout btnLayout;
    /**
     * Spinner of the social-links task, kept apart from progressDialog so the two requests show
     * and dismiss their own dialogs.
     */
    private ProgressDialog pDialog;

    ImageView img1;
    TextView txt1, txt2, txt3, txtTitle, txtEdit ;
    ImageView footerAd;

    Typeface custom_fontbold, custom_fontnormal;
    /**
     * Parallel lists rebuilt on each successful profile fetch: entry i of the class-section labels
     * belongs to entry i of the section ids.
     */
    ArrayList<String> classSecArrList = new ArrayList<String>();
    ArrayList<String> sectionIdArrList = new ArrayList<String>();
    /**
     * Array copies of those lists, handed to the student notification editor when the header
     * button runs with code 1; null until the first profile fetch succeeds.
     */
    String[] classSecArr, sectionIdArr;
    /**
     * Profile values copied from the last successful fetch; they stay null before it, and the edit
     * and contact screens pass them on as they are at click time.
     */
    String sessionid, userid, user_full_name, user_first_name, user_last_name, user_email, user_mobile_no, user_image, facebook_link, twitter_link;
    /**
     * Filled by the social-links task; each stays null until that task reads a reply with status
     * "1".
     */
    String youtube_link, instagram_link, snapchat_link, app_footer_advt_image, app_footer_advt_redirect_link;
    Intent intent;

    public static MainActivity getInstance() {
        return mainActivity;
    }

    /**
     * Hands the layout and title string resources to BaseActivity.
     */
    public MainActivity() {
        super(R.layout.activity_main, R.string.app_name);
    }

    //Set Header
    public void setHeader(int string, boolean flag){
        // Sets the title from a string resource. This form hides the notification button with
        // GONE, so it takes no room in the header, and flag alone decides whether the edit link
        // shows.
        txtTitle.setText(getResources().getString(string));
        txtTitle.setTypeface(custom_fontbold);
        txtEdit.setVisibility(View.INVISIBLE);
        notificationButton.setVisibility(View.GONE);
        if(flag) {
            txtEdit.setVisibility(View.VISIBLE);
            txtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras are built when the link is tapped, not when the header is set, so
                    // they carry the profile values held at that moment, which are null if no
                    // fetch has succeeded yet.
                    intent = new Intent(mainActivity, EditProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ProfileOf", "Teacher");
                    bundle.putString("UserName", user_full_name);
                    bundle.putString("UserFirstName", user_first_name);
                    bundle.putString("UserLastName", user_last_name);
                    bundle.putString("UserEmail", user_email);
                    bundle.putString("UserMobile", user_mobile_no);
                    bundle.putString("UserImage", user_image);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Form used for the notifications screen: flag shows the edit link, flag2 shows the
     * notification button and code picks what that button opens. Unlike the two-argument form, the
     * button is hidden with INVISIBLE, so it keeps its space in the header.
     */
    public void setHeader(int string, boolean flag, boolean flag2, final int code){
        txtTitle.setText(getResources().getString(string));
        txtTitle.setTypeface(custom_fontbold);
        txtEdit.setVisibility(View.GONE);
        notificationButton.setVisibility(View.INVISIBLE);

        if(flag) {
            txtEdit.setVisibility(View.VISIBLE);
            txtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(mainActivity, EditProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ProfileOf", "Teacher");
                    bundle.putString("UserName", user_full_name);
                    bundle.putString("UserFirstName", user_first_name);
                    bundle.putString("UserLastName", user_last_name);
                    bundle.putString("UserEmail", user_email);
                    bundle.putString("UserMobile", user_mobile_no);
                    bundle.putString("UserImage", user_image);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            });
        }

        if(flag2) {
            notificationButton.setVisibility(View.VISIBLE);
            notificationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 1 opens the student notification editor with the class-section labels
                    // and their matching section ids. Because this transaction is added to the
                    // back stack, Back returns to the notification list.
                    if(code == 1) {
                        FragmentTeacherEditStudentNotification obj = new FragmentTeacherEditStudentNotification();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("ClassSecArray", classSecArr);
                        bundle.putStringArray("SectionIdArray", sectionIdArr);
                        obj.setArguments(bundle);

                        fragmentManager.beginTransaction()
                                .replace(R.id.main_fragment, obj, "FragmentEditStudentNotification")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    }

                    // Code 2 opens the send-message screen with User set to "Admin" and an empty
                    // StudentId.
                    if(code == 2){
                        FragmentSendNotificationMessageFromTeacher obj = new FragmentSendNotificationMessageFromTeacher();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        Bundle bundle = new Bundle();
                        bundle.putString("User", "Admin");
                        bundle.putString("StudentId", "");
                        obj.setArguments(bundle);

                        fragmentManager.beginTransaction()
                                .replace(R.id.main_fragment, obj, "FragmentAdminStudentSendNotification")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    }

                    // Code 3 calls passValues on a fresh editor instance and then reads the shared
                    // arrays in MyCommon. With no student ids it does nothing; otherwise it opens
                    // the multi-student sender with the ids, names and device tokens.
                    if(code == 3){
                        FragmentTeacherEditStudentNotification obj = new FragmentTeacherEditStudentNotification();
                        obj.passValues();
                        if(MyCommon.studentIdArr2.length > 0){
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            SendNotificationsToMultipleStudentsFromTeacher fragment2 = new SendNotificationsToMultipleStudentsFromTeacher();
                            Bundle bundle = new Bundle();
                            bundle.putString("User", "Student");
                            bundle.putStringArray("StudentIds", MyCommon.studentIdArr2);
                            bundle.putStringArray("StudentNames", MyCommon.studentNameArr2);
                            bundle.putStringArray("DeviceTokens", MyCommon.deviceTokenArr2);
                            fragment2.setArguments(bundle);

                            fragmentManager.beginTransaction()
                                    .replace(R.id.main_fragment, fragment2, "FragmentSendNotification")
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                    .addToBackStack(null)
                                    .commitAllowingStateLoss();
                        }
                    }
                }
            });
        }
    }

    /**
     * Same as the four-argument form, but it only shows the notification button and attaches no
     * listener, so a listener set by an earlier call stays on the button.
     */
    public void setHeader(int string, boolean flag, boolean flag2){
        txtTitle.setText(getResources().getString(string));
        txtTitle.setTypeface(custom_fontbold);
        txtEdit.setVisibility(View.GONE);
        notificationButton.setVisibility(View.INVISIBLE);

        if(flag) {
            txtEdit.setVisibility(View.VISIBLE);
            txtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(mainActivity, EditProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ProfileOf", "Teacher");
                    bundle.putString("UserName", user_full_name);
                    bundle.putString("UserFirstName", user_first_name);
                    bundle.putString("UserLastName", user_last_name);
                    bundle.putString("UserEmail", user_email);
                    bundle.putString("UserMobile", user_mobile_no);
                    bundle.putString("UserImage", user_image);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            });
        }

        if(flag2) {
            notificationButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initialization(){
    }

    /**
     * The order of steps matters here: fonts load before setUpMenu because setUpLeftView applies
     * them, the header views are found before setHeader uses them, and setUpMenu runs before
     * changeFragment, which touches the menu.
     */
    @Override
    public void implementation(){
        //instance
        mainActivity = MainActivity.this;

        //Fonts
        custom_fontbold = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf");

        //get application
        app = (MyApplication) getApplicationContext();

        // connection detector
        conDec = new ConnectionDetector(getApplicationContext());

        //Header
        txtTitle = (TextView)findViewById(R.id.txtVenueHeading);
        txtEdit = (TextView)findViewById(R.id.txtEdit);
        notificationButton = (Button) findViewById(R.id.Header_Notification_Button);

        //intialization
        sessionid = String.valueOf(MyCommon.sessionid);
        // The user id comes from saved preferences as a string; the profile request later parses
        // it as an integer, so it has to hold only digits.
        userid = new LanguageHelper(mainActivity).getPreference(mainActivity,"userid");
        setUpMenu();

        progressDialog = new ProgressDialog(mainActivity);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        if(savedInstanceState == null) {
            setHeader(R.string.my_books, false);
        }
        // My Books is the first screen shown after setup.
        changeFragment(new FragmentMyBooks());

        footerAd = (ImageView) findViewById(R.id.footerAd);
        // Opens the ad's redirect link in WebViewActivity. The link is read when tapped, so before
        // the social-links task has set it the extra is null.
        footerAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("Link", app_footer_advt_redirect_link);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the menu, fills its header views, attaches it to this activity and disables swiping
     * in both directions, so the menu opens only from the header menu button.
     */
    private void setUpMenu() {
        resideMenu = new ResideMenu(this);
        // Runs right after the menu is constructed, so the header views exist before any profile
        // fetch writes into them.
        setUpLeftView();
        resideMenu.setBackground(R.drawable.menu_bcg);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);

        resideMenu.setScaleValue(0.6f);

        itemAboutBareec = new ResideMenuItem(this, R.drawable.about_bareec, "About Bareec");
        itemMyBooks = new ResideMenuItem(this, R.drawable.my_books, "My Books");
        itemTop10 = new ResideMenuItem(this, R.drawable.top_10, "Bareec Awards");
        itemPendingApprovals = new ResideMenuItem(this, R.drawable.pending, "Pending Approvals");
        itemMyNotifications = new ResideMenuItem(this, R.drawable.notifications, "My Notifications");
        itemUploads = new ResideMenuItem(this, R.drawable.uploads, "Uploads");
        itemNewsLetter = new ResideMenuItem(this, R.drawable.news, "Newsletter");
        itemEvents = new ResideMenuItem(this, R.drawable.event, "Bareec Gallery");
        itemContactUs = new ResideMenuItem(this, R.drawable.contact_us, "Contact Us");
        itemSettings = new ResideMenuItem(this, R.drawable.settings, "Settings");
        itemLogout = new ResideMenuItem(this, R.drawable.logout, "Logout");

        itemAboutBareec.setOnClickListener(this);
        itemMyBooks.setOnClickListener(this);
        itemTop10.setOnClickListener(this);
        itemPendingApprovals.setOnClickListener(this);
        itemMyNotifications.setOnClickListener(this);
        itemUploads.setOnClickListener(this);
        itemNewsLetter.setOnClickListener(this);
        itemEvents.setOnClickListener(this);
        itemContactUs.setOnClickListener(this);
        itemSettings.setOnClickListener(this);
        itemLogout.setOnClickListener(this);

        // Arabic places every item on the right side and any other saved language places them on
        // the left, in the same order. The menu button below makes the same check, so it opens the
        // side that holds the items.
        if(new LanguageHelper(mainActivity).getSavedLanguage()=="Arabic") {
            resideMenu.addMenuItem(itemAboutBareec, ResideMenu.DIRECTION_RIGHT);
            resideMenu.addMenuItem(itemMyBooks, ResideMenu.DIRECTION_RIGHT);
            resideMenu.addMenuItem(itemTop10, ResideMenu.DIRECTION_RIGHT);
            resideMenu.addMenuItem(itemPendingApprovals, ResideMenu.DIRECTION_RIGHT);
            resideMenu.addMenuItem(itemMyNotifications, ResideMenu.DIRECTION_RIGHT);
            resideMenu.addMenuItem(itemUploads, ResideMenu.DIRECTION_RIGHT);
            resideMenu.addMenuItem(itemNewsLetter, ResideMenu.DIRECTION_RIGHT);
            resideMenu.addMenuItem(itemEvents, ResideMenu.DIRECTION_RIGHT);
            resideMenu.addMenuItem(itemContactUs, ResideMenu.DIRECTION_RIGHT);
            resideMenu.addMenuItem(itemSettings, ResideMenu.DIRECTION_RIGHT);
            resideMenu.addMenuItem(itemLogout, ResideMenu.DIRECTION_RIGHT);
        }
        else{
            resideMenu.addMenuItem(itemAboutBareec, ResideMenu.DIRECTION_LEFT);
            resideMenu.addMenuItem(itemMyBooks, ResideMenu.DIRECTION_LEFT);
            resideMenu.addMenuItem(itemTop10, ResideMenu.DIRECTION_LEFT);
            resideMenu.addMenuItem(itemPendingApprovals, ResideMenu.DIRECTION_LEFT);
            resideMenu.addMenuItem(itemMyNotifications, ResideMenu.DIRECTION_LEFT);
            resideMenu.addMenuItem(itemUploads, ResideMenu.DIRECTION_LEFT);
            resideMenu.addMenuItem(itemNewsLetter, ResideMenu.DIRECTION_LEFT);
            resideMenu.addMenuItem(itemEvents, ResideMenu.DIRECTION_LEFT);
            resideMenu.addMenuItem(itemContactUs, ResideMenu.DIRECTION_LEFT);
            resideMenu.addMenuItem(itemSettings, ResideMenu.DIRECTION_LEFT);
            resideMenu.addMenuItem(itemLogout,ResideMenu.DIRECTION_LEFT);
        }

        // Opens the menu on the side chosen by the saved language.
        findViewById(R.id.Header_Menu_Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new LanguageHelper(mainActivity).getSavedLanguage()=="Arabic")
                    resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
                else
                    resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });
    }

    /**
     * Looks up the photo and three text views inside the menu's left view, which the profile fetch
     * later fills with name, school and role. It applies custom_fontbold and custom_fontnormal, so
     * those must be loaded before this runs.
     */
    public void setUpLeftView() {
        View leftMenuView = resideMenu.getLeftMenuView();
        img1 = (ImageView) leftMenuView.findViewById(R.id.profileImg);
        txt1 = (TextView) leftMenuView.findViewById(R.id.text1);
        txt1.setTypeface(custom_fontbold);
        txt2 = (TextView) leftMenuView.findViewById(R.id.text2);
        txt2.setTypeface(custom_fontnormal);
        txt3 = (TextView) leftMenuView.findViewById(R.id.text3);
        txt3.setTypeface(custom_fontnormal);
    }

    /**
     * Hands every touch to the menu's dispatchTouchEvent instead of the activity's default, so the
     * menu controls how input reaches the content.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return resideMenu.dispatchTouchEvent(ev);
    }

    /**
     * Each branch retitles the header and swaps the container. Only the notifications entry shows
     * the header button, using MyCommon.isTeacherCode1 as its code.
     */
    @Override
    public void onClick(View view) {
        if (view == itemAboutBareec) {
            setHeader(R.string.about_bareec, false);
            changeFragment(new AboutBareecFragment());
        } else if (view == itemMyBooks) {
            setHeader(R.string.my_books, false);
            changeFragment(new FragmentMyBooks());
        }
        else if (view == itemPendingApprovals) {
                setHeader(R.string.pending_approvals, false);
                changeFragment(new FragmentPendingApprovals());
        }
        else if (view == itemTop10) {
            setHeader(R.string.bareec_awards, false);
            changeFragment(new FragmentBareecAwardsForTeachers());
        } else if (view == itemMyNotifications) {
            // The code decides what the header button opens; the branches in the four-argument
            // setHeader react only to the values 1, 2 and 3.
            setHeader(R.string.notification, false, true, MyCommon.isTeacherCode1);
            changeFragment(new FragmentNotification());
        } else if (view == itemUploads) {
            setHeader(R.string.upload, false);
            // Uploads is told that the user type is Teacher through its arguments.
            FragmentUploadsNew obj = new FragmentUploadsNew();
            Bundle bundle = new Bundle();
            bundle.putString("UserType", "Teacher");
            obj.setArguments(bundle);
            changeFragment(obj);
        } else if (view == itemNewsLetter) {
            setHeader(R.string.newsletter, false);
            changeFragment(new BareecChannelsFragment());
        } else if (view == itemEvents) {
            setHeader(R.string.events, false);
            changeFragment(new FragmentEvents());

        } else if (view == itemSettings) {
            setHeader(R.string.settings, false);
            changeFragment(new SettingsFragment());
        } else if (view == itemContactUs) {
            setHeader(R.string.contactus, false);
            // The contact screen gets the profile fields as they are now, which are null before
            // the first successful fetch.
            FragmentContactUsTeacher obj = new FragmentContactUsTeacher();
            Bundle bundle = new Bundle();
            bundle.putString("UserName", user_full_name);
            bundle.putString("UserFirstName", user_first_name);
            bundle.putString("UserLastName", user_last_name);
            bundle.putString("UserEmail", user_email);
            bundle.putString("UserMobile", user_mobile_no);
            obj.setArguments(bundle);
            changeFragment(obj);

        } else if (view == itemLogout) {
            // The header is retitled before the confirmation dialog appears; the screen underneath
            // stays as it was.
            setHeader(R.string.logged_out, false);
            logout_dialog(getResources().getString(R.string.logged_out), "Bareec");
        }
    }

    /**
     * Shows msg in a custom layout with a single OK button, and n fills the dialog's name view. OK
     * clears the stored login details with eight empty strings, starts SelectionActivity and
     * finishes this activity, so Back cannot return here.
     */
    private void logout_dialog(String msg, String n){
        View alertLayout = LayoutInflater.from(this).inflate(R.layout.dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(alertLayout);
        TextView txt = (TextView)alertLayout.findViewById(R.id.txt_pack_name);
        TextView txt1 = (TextView)alertLayout.findViewById(R.id.txt_dialog_name);
        txt1.setText(n);
        Button btnOkay = (Button)alertLayout.findViewById(R.id.dialog_btn_okay);
        txt.setText(msg);
        // Lets links inside the message text respond to taps.
        txt.setMovementMethod(LinkMovementMethod.getInstance());
        btnOkay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new LanguageHelper(mainActivity).putLoggedOutDetails("", "", "", "", "", "", "","");
                Intent intent = new Intent(MainActivity.this, SelectionActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Closes the menu if it is open and clears its ignored-view list, then replaces the container
     * under the tag "fragment" without a back stack entry. Because of this, Back from a menu
     * screen goes straight to the activity's default handling. commitAllowingStateLoss lets the
     * swap run even after state has been saved, though the change may be lost if the activity is
     * later restored.
     */
    private void changeFragment(Fragment targetFragment){
        if(resideMenu.isOpened())
            resideMenu.closeMenu();
        resideMenu.clearIgnoredViewList();
        if(targetFragment instanceof FragmentMyBooks) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_fragment, targetFragment, "fragment")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commitAllowingStateLoss();
        }
        else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_fragment, targetFragment, "fragment")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commitAllowingStateLoss();
        }
    }

    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {
        }

        @Override
        public void closeMenu() {
        }
    };

    /**
     * Exposes the menu so that code outside this class can reach it.
     */
    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    /***
     * Use this method to fetch last Fragment manager
     *
     * @param fm fragment manager instance
     * @return last child fragment manager
     */
    private FragmentManager getLastFragmentManagerWithBack(FragmentManager fm) {
        FragmentManager finalFm = null;
        FragmentManager fragFm;
        for (Fragment frag : fm.getFragments()) {
            if (frag.getChildFragmentManager() != null
                    && frag.getChildFragmentManager().getBackStackEntryCount() > 0) {
                finalFm = frag.getFragmentManager();
                fragFm = getLastFragmentManagerWithBack(frag.getChildFragmentManager());
                if (fragFm != finalFm) {
                    finalFm = fragFm;
                }
            }
        }
        if (finalFm == null)
            return fm;
        return finalFm;
    }

    /**
     * Default handling pops entries added by the header button first, and otherwise finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //Get Data from Api
    public void calldoGetTeacherProfileByTeacherid(){
        // When offline nothing happens: no spinner appears and the fields keep their earlier
        // values. Integer.parseInt throws NumberFormatException if userid is null or not numeric,
        // before any request is sent.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // Retrofit delivers this callback on the main thread, which is why it can update views
            // directly.
            app.bareecService.doGetTeacherProfileByTeacherid(Integer.parseInt(userid), userid, sessionid, new retrofit.Callback<TeacherProfileBeanByTeacherIdResponseBean>() {
                @Override
                public void success(TeacherProfileBeanByTeacherIdResponseBean TeacherProfileByTacherBean, Response response) {
                    progressDialog.dismiss();

                    // Only the first info entry is used, so the reply must contain at least one.
                    // First and last names are joined with one space, for example "First" and
                    // "Last" become "First Last", and that text is also stored as user_full_name.
                    txt1.setText(TeacherProfileByTacherBean.getInfo().get(0).getUfirstname() + " " +TeacherProfileByTacherBean.getInfo().get(0).getUlastname());
                    txt3.setText("Teacher");

                    user_full_name =  txt1.getText().toString();
                    user_first_name =  TeacherProfileByTacherBean.getInfo().get(0).getUfirstname();
                    user_last_name =  TeacherProfileByTacherBean.getInfo().get(0).getUlastname();
                    user_email =  TeacherProfileByTacherBean.getInfo().get(0).getUemail();
                    user_mobile_no =  TeacherProfileByTacherBean.getInfo().get(0).getUmobile();
                    user_image =  TeacherProfileByTacherBean.getInfo().get(0).getAvadarimgurl();

                    // The school name is shown in Arabic or in English, following the saved
                    // language.
                    if(new LanguageHelper(mainActivity).getSavedLanguage()=="Arabic")
                        txt2.setText(TeacherProfileByTacherBean.getInfo().get(0).getSchoolname().getAr());
                    else
                        txt2.setText(TeacherProfileByTacherBean.getInfo().get(0).getSchoolname().getEn());

                    // An empty avatar URL falls back to local drawables instead of being passed to
                    // Picasso.
                    if(!TeacherProfileByTacherBean.getInfo().get(0).getAvadarimgurl().equals("")) {
                        Picasso.with(mainActivity).load(TeacherProfileByTacherBean.getInfo().get(0).getAvadarimgurl()).into(img1);
                        img1.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    else {
                        img1.setImageResource(R.drawable.imagenew);
                        img1.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    if(!TeacherProfileByTacherBean.getInfo().get(0).getAvadarimgurl().equals("")) {
                        Picasso.with(mainActivity).load(TeacherProfileByTacherBean.getInfo().get(0).getAvadarimgurl()).transform(new CircleTransform()).into(img1);
                    }
                    else {
                        img1.setImageResource(R.drawable.tm_image);
                    }

                    // Tapping the menu photo closes the menu, shows the profile header with its
                    // edit link and passes the first info entry as a parcelable to the profile
                    // fragment, tagged "StudentProfileFragment".
                    img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resideMenu.closeMenu();
                            setHeader(R.string.profile,true);
                            Bundle bundle = new Bundle();
                            // Like the menu screens, the profile is not put on the back stack.
                            bundle.putParcelable("teacherProfile", TeacherProfileByTacherBean.getInfo().get(0));
                            TeacherProfileFromMainActivity obj = new TeacherProfileFromMainActivity();
                            obj.setArguments(bundle);
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.main_fragment, obj, "StudentProfileFragment")
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                    .commitAllowingStateLoss();
                        }
                    });

                    // the profile is reloaded on every resume, so start from empty lists
                    classSecArrList.clear();
                    sectionIdArrList.clear();
                    // For entries class 5, section A, id 12 and class 6, section B, id 14,
                    // classSecArr becomes ["5 A", "6 B"] and sectionIdArr becomes ["12", "14"]. An
                    // empty class list gives two empty arrays.
                    for (int i = 0; i < TeacherProfileByTacherBean.getInfo().get(0).getClassgradearray().size(); i++) {
                        classSecArrList.add(TeacherProfileByTacherBean.getInfo().get(0).getClassgradearray().get(i).getClass_name() + " " + TeacherProfileByTacherBean.getInfo().get(0).getClassgradearray().get(i).getSection_name());
                        sectionIdArrList.add(TeacherProfileByTacherBean.getInfo().get(0).getClassgradearray().get(i).getSection_id());
                    }
                    classSecArr = classSecArrList.toArray(new String[classSecArrList.size()]);
                    sectionIdArr = sectionIdArrList.toArray(new String[sectionIdArrList.size()]);

                    // Social links are fetched only after a successful profile reply, so a failed
                    // or offline profile fetch also leaves the footer ad unloaded.
                    new getSocializeTask().execute();
                }

                // A failed request only dismisses the spinner; the menu header and fields keep
                // what they showed before, with no message.
                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs the profile fetch on every return to this screen, so edits made elsewhere show up
        // when the user comes back.
        calldoGetTeacherProfileByTeacherid();
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground runs off it, so the
     * network call never blocks the UI. The fields written in the background are visible in
     * onPostExecute because AsyncTask orders the two steps.
     */
    private class getSocializeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
                pDialog = new ProgressDialog(MainActivity.this);
                pDialog.setMessage("Loading...");
                pDialog.setCancelable(false);
                pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String url = MyCommon.MAIN_URL+"getsocialmedialinks";
            // makeServiceCall returns null on any failure, which takes the else branch below and
            // shows the server toast.
            String jsonStr = sh.makeServiceCall(url);
            Log.e("Response", "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Only a status of "1" updates the fields; any other status leaves them as
                    // they were and shows no message. Info is read as a string and parsed again,
                    // which works whether the server sends it as a nested object or as JSON text.
                    if(jsonObj.getString("status").equals("1")) {
                        String s = jsonObj.getString("Info");
                        JSONObject Info = new JSONObject(s);
                        facebook_link = Info.getString("fburl");
                        twitter_link = Info.getString("twitterurl");
                        youtube_link = Info.getString("youtubeurl");
                        instagram_link = Info.getString("instagramurl");
                        snapchat_link = Info.getString("snapchaturl");
                        app_footer_advt_image = Info.getString("app_footer_advt_image");
                        app_footer_advt_redirect_link = Info.getString("app_footer_advt_redirect_link");
                    }
                } catch (final JSONException e) {
                    // Toasts must be shown on the main thread, so they are posted with
                    // runOnUiThread from this background method.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }

            } else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, "Couldn't get data from the server.", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismisses the task's own spinner only if it is still showing, then loads the footer
            // image into the ad view.
            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();

            if (app_footer_advt_image == null || app_footer_advt_image.trim().length() > 0)
                Picasso.with(mainActivity).load(app_footer_advt_image).into(footerAd);
        }
    }

    /**
     * Plain GET helper used by the background task; it returns the response body as text, or null
     * when the request fails in any way.
     */
    public class HttpHandler {

        private final String TAG = HttpHandler.class.getSimpleName();


        public String makeServiceCall(String reqUrl) {
            String response = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(reqUrl);
                conn = (HttpURLConnection) url.openConnection();
                // getInputStream throws for error status codes, so a 4xx or 5xx reply also ends
                // with a null result.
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
                // The connection is released in finally whether reading succeeded or failed.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return response;
        }

        /**
         * Reads line by line and appends a newline after each line, so "a\r\nb" comes back as
         * "a\nb\n". A read error midway returns the text read so far, and the stream is closed in
         * finally either way.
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
