/*
 * Runs the educationalist's home screen. It forces the English locale, picks an Arabic or default
 * layout from the saved language, and builds a side menu whose rows swap fragments into
 * main_fragment. Hosted screens set up the shared header bar through setHeaders. On every resume
 * it fetches the educationalist profile through the app's Retrofit service and fills the menu
 * header with name, school, role label and avatar. It then starts getSocializeTask, which reads
 * social media links and footer advert data over a plain HttpURLConnection on a background thread.
 * The user_* fields and the advert link are written by these callbacks and read later by click
 * handlers, so they stay null until the first successful fetch.
 */
package com.fenvedex.bareecteacher.Education;

import adapter.MenuAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvedex.bareecteacher.EditProfileActivity;
import com.fenvedex.bareecteacher.MainActivity;
import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.ResideMenu;
import com.fenvedex.bareecteacher.ResideMenuItem;
import com.fenvedex.bareecteacher.SelectionActivity;
import com.fenvedex.bareecteacher.WebViewActivity;
import com.squareup.picasso.Picasso;

import datamodel.EducationalistProfileBeanByEducationalistIdResponseBean;
import datamodel.TeacherProfileBeanByTeacherIdResponseBean;

import fragments.BareecChannelsFragment;
import fragments.BareecChannelsFragmentNew;
import fragments.Education.AboutBareecEducationFragment;
import fragments.Education.EducationProfileFromMainActivityEducation;
import fragments.Education.EducationSettingsFragment;
import fragments.Education.FragmentBareecAwardsForEducation;
import fragments.Education.FragmentContactUsEducation;
import fragments.Education.FragmentEducationGallery;
import fragments.Education.FragmentEducationMyBooks2;
import fragments.Education.FragmentNotificationForEducation;
import fragments.Education.FragmentSchoolLeadersSelectionForNotificationFromEducation;
import fragments.Education.FragmentSendNotificationMessageFromEducationLeader;
import fragments.Education.SendNotificationsToMultipleSchoolLeadersOrAdminFromEducation;
import fragments.FragmentPendingApprovals;
import fragments.FragmentUploadsNew;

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
import java.util.Locale;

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

/**
 * Implements View.OnClickListener for the item* menu fields. The recycler-based side menu routes
 * its clicks through MenuAdapter listeners instead, set up in setUpLeftView and setUpRightView.
 */
public class MainActivityEducation extends AppCompatActivity implements View.OnClickListener {
    Intent intent;
    /**
     * Holds the current activity instance and is assigned in onCreate. It serves as the Context
     * for every LanguageHelper, dialog and Picasso call in this class, so it must be set before
     * any of them run.
     */
    static MainActivityEducation mainActivityEducationalLeader;
    private MainActivity mContext;
    private ResideMenu resideMenu;
    /**
     * onClick compares the clicked view against these fields by reference, so a view only routes
     * to a screen if it is the exact object stored here.
     */
    private ResideMenuItem itemMyBooks, itemAboutBareec, itemContactUs, itemSettings, itemTop10,
            itemPendingApprovals, itemMyNotifications, itemUploads,itemEvents,itemNewsLetter,itemLogout;
    public  MyApplication app;
    LinearLayoutManager linearLayoutManager;
    RecyclerView menu_recycler_view;
    TextView txt1, txt2, txt3;
    TextView txtTitle,txtEdit,txtDone;
    public Button backBtn,notificationButton;
    ImageView img1;
    ImageView profileBackgroundImg;
    public ConnectionDetector conDec;
    Typeface custom_fontbold, custom_fontnormal;
    ProgressDialog progressDialog;
    /**
     * The user_* values are filled by the profile callbacks, and the advert and social link values
     * by getSocializeTask. Until those succeed they are null, and the edit-profile and contact-us
     * handlers pass them on as null.
     */
    String sessionid, userid, user_full_name, user_first_name, user_last_name,schoolId,
            user_email, user_mobile_no, user_image,app_footer_advt_image,app_footer_advt_redirect_link,
            facebook_link,twitter_link,youtube_link,instagram_link,snapchat_link;
    /**
     * These two lists are parallel: entry i of classSecArrList is the label for the section id at
     * entry i of sectionIdArrList. The teacher profile callback appends to them without clearing,
     * so entries accumulate across repeated successful calls.
     */
    ArrayList<String> classSecArrList = new ArrayList<>();
    ArrayList<String> sectionIdArrList = new ArrayList<>();
    String[] classSecArr,sectionIdArr;
    ImageView footerAd;
    Bundle savedInstanceState;
    /**
     * Kept as a field, and not as a local in getSocializeTask, so that onDestroy can dismiss it. A
     * new dialog replaces it each time the task starts.
     */
    private ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Force the English locale for the app.
        Resources res = this.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        Locale locale = new Locale("en");
        // There are three paths by API level. From N the locale list and the process default are
        // both set; from JELLY_BEAN_MR1 only setLocale is used; older versions assign the public
        // locale field. Each path ends with updateConfiguration so this activity's resources
        // resolve against English.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            conf.setLocales(localeList);
            res.updateConfiguration(conf, dm);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
            res.updateConfiguration(conf, dm);
        } else {
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
        }
        // This must be assigned before the LanguageHelper call below and before setUpMenu, since
        // both use the static instance as their Context.
        mainActivityEducationalLeader = MainActivityEducation.this;
        // The layout follows the saved language preference rather than the forced English locale.
        // An Arabic preference therefore gets the Arabic layout even though resources were just
        // switched to English.
        if(new LanguageHelper(mainActivityEducationalLeader).getSavedLanguage().equals("Arabic")) {
            setContentView(R.layout.activity_main_ar);
        } else {
            setContentView(R.layout.activity_main);
        }
        // The fonts must be loaded before setUpMenu runs, because setUpLeftView and setUpRightView
        // apply them to the menu header text views.
        custom_fontbold = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf");
        app = (MyApplication) getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());
        // The header views are looked up here once. setHeaders reads them, so they must exist
        // before any hosted screen configures the header.
        txtTitle = findViewById(R.id.txtVenueHeading);
        txtEdit = findViewById(R.id.txtEdit);
        notificationButton = findViewById(R.id.Header_Notification_Button);
        txtDone = findViewById(R.id.txtDone);
        backBtn = findViewById(R.id.backBtn);
        // userid is later passed through Integer.parseInt in both profile requests. A missing or
        // non-numeric stored value makes those calls throw NumberFormatException on the main
        // thread.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(mainActivityEducationalLeader).getPreference(mainActivityEducationalLeader, "userid");
        schoolId = new LanguageHelper(mainActivityEducationalLeader).getPreference(mainActivityEducationalLeader, "SchoolId");
        setUpMenu();
        // The shared progress dialog is non-cancelable, so it stays up until a profile request
        // callback, success or failure, dismisses it.
        progressDialog = new ProgressDialog(mainActivityEducationalLeader);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // The default screen is added only on a fresh start. After a configuration change the
        // fragment manager restores the previous fragment, and adding another here would replace
        // it.
        if (savedInstanceState == null)
            changeFragment(new FragmentEducationMyBooks2());

        footerAd = findViewById(R.id.footerAd);
        // The redirect link is read when the tap happens, not when the listener is set. Tapping
        // before getSocializeTask has filled it passes a null "Link" extra to WebViewActivity.
        footerAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivityEducation.this, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("Link",app_footer_advt_redirect_link);
                startActivity(intent);
            }
        });
    }



    /**
     * Configures the shared header for the screen being shown. The heading is always set, each
     * button is shown or hidden by its flag, and code decides what the done and notification
     * buttons do. The done button acts only for code 3, and the notification button only for codes
     * 1 and 2. Any other code leaves a visible button that does nothing. Listeners are installed
     * afresh on every call with the latest code captured.
     */
    public void setHeaders(String heading, final boolean backBtnEnable, boolean editBtnEnable, boolean doneBtnEnable, boolean notificationButtonEnable, final int code)
    {
        txtTitle.setText(heading);
        txtTitle.setTypeface(custom_fontbold);
        // Long headings shrink to 14sp, for example a 24-character title. Nothing in this method
        // restores the size, so later short headings keep 14sp once it has been applied.
        if(txtTitle.getText().toString().length() > 20)
            txtTitle.setTextSize(14);

        if(backBtnEnable)
        {
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going through onBackPressed rather than finishing means an open side menu
                    // closes first and the fragment back stack is respected.
                    onBackPressed();
                }
            });
        }
        else
        {
            backBtn.setVisibility(View.GONE);
        }

        if(editBtnEnable)
        {
            txtEdit.setVisibility(View.VISIBLE);
            txtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile fields are read when the edit button is tapped, so this shows
                    // whatever the most recent profile callback cached. ProfileOf is always
                    // "Teacher" here.
                    Intent intent = new Intent(mainActivityEducationalLeader, EditProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ProfileOf","Teacher");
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
        else
        {
            txtEdit.setVisibility(View.GONE);
        }

        if(doneBtnEnable)
        {
            txtDone.setVisibility(View.VISIBLE);
            txtDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (code == 3) {
                        // A new selection fragment is created and passValues is called on it. The
                        // length check then reads MyCommon.studentIdArr2, and the three MyCommon
                        // arrays are passed together as parallel arrays of ids, names and device
                        // tokens.
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentSchoolLeadersSelectionForNotificationFromEducation fragmentSchoolLeadersSelectionForNotificationFromEducation = new FragmentSchoolLeadersSelectionForNotificationFromEducation();
                        fragmentSchoolLeadersSelectionForNotificationFromEducation.passValues();
                        if(MyCommon.studentIdArr2.length > 0) {
                            Bundle bundle = new Bundle();
                            SendNotificationsToMultipleSchoolLeadersOrAdminFromEducation sendNotificationsFragment = new SendNotificationsToMultipleSchoolLeadersOrAdminFromEducation();
                            bundle.putString("User", "School Team Leader");
                            bundle.putStringArray("StudentIds", MyCommon.studentIdArr2);
                            bundle.putStringArray("StudentNames", MyCommon.studentNameArr2);
                            bundle.putStringArray("DeviceTokens", MyCommon.deviceTokenArr2);
                            sendNotificationsFragment.setArguments(bundle);
                            // This transaction is added to the back stack so back returns to the
                            // selection list. commitAllowingStateLoss lets it run even after state
                            // has been saved, at the cost of the transaction possibly not
                            // surviving a restore.
                            fragmentManager.beginTransaction().replace(R.id.main_fragment, sendNotificationsFragment, "FragmentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                        } else {
                            // An empty selection shows a localized notice and nothing is navigated
                            // to.
                            if(new LanguageHelper(mainActivityEducationalLeader).getSavedLanguage().equals("Arabic")) {
                                show_dialog("يرجى اختيار قائد فريق مدرسي واحد على الأقل");
                            } else {
                                show_dialog("Kindly, select atleast one school team leader");
                            }
                        }
                    }
                }
            });
        }
        else
        {
            txtDone.setVisibility(View.GONE);
        }

        if(notificationButtonEnable)
        {
            notificationButton.setVisibility(View.VISIBLE);
            notificationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 1 opens the school-leader selection list scoped by the stored SchoolId.
                    // Code 2 opens the message composer addressed to "Admin" with an empty Id and
                    // the sender name from MyCommon.userName.
                    if (code == 1) {
                        FragmentSchoolLeadersSelectionForNotificationFromEducation fragmentSchoolLeadersSelectionForNotificationFromEducation = new FragmentSchoolLeadersSelectionForNotificationFromEducation();
                        Bundle bundle = new Bundle();
                        bundle.putString("schoolid", schoolId);
                        fragmentSchoolLeadersSelectionForNotificationFromEducation.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragmentSchoolLeadersSelectionForNotificationFromEducation, "FragmentEditStudentNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                    }
                    else if (code == 2)
                    {
                        FragmentSendNotificationMessageFromEducationLeader fragmentSendNotificationMessageFromEducationLeader = new FragmentSendNotificationMessageFromEducationLeader();
                        Bundle bundle = new Bundle();
                        bundle.putString("User", "Admin");
                        bundle.putString("Id", "");
                        bundle.putString("UserName", MyCommon.userName);
                        fragmentSendNotificationMessageFromEducationLeader.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragmentSendNotificationMessageFromEducationLeader, "FragmentAdminStudentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                    }
                }
            });
        }
        else
        {
            notificationButton.setVisibility(View.GONE);
        }

    }

    private void setUpMenu() {
        // Builds the side menu on one side only: the right side for an Arabic saved language, the
        // left otherwise. The matching setUp*View method binds the header views that the profile
        // callbacks and menuListener later use.
        resideMenu = new ResideMenu(this);
        if(new LanguageHelper(mainActivityEducationalLeader).getSavedLanguage().equals("Arabic")) {
            setUpRightView();
        } else {
            setUpLeftView();
        }
        resideMenu.setBackground(R.drawable.menu_bcg);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        // Both swipe directions are disabled, so the menu opens only through the header menu
        // button below and closes through changeFragment, onBackPressed or the avatar tap.
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
        resideMenu.setScaleValue(0.6f);

        findViewById(R.id.Header_Menu_Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new LanguageHelper(mainActivityEducationalLeader).getSavedLanguage().equals("Arabic")) {
                    // The side opened here repeats the language check from setup, so it matches
                    // the side whose view was populated. This holds as long as the saved language
                    // has not changed since onCreate.
                    resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
                } else {
                    resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                }
            }
        });
    }

    /**
     * Binds the left menu's header views into the shared fields img1, txt1, txt2, txt3 and
     * profileBackgroundImg, then fills its list. menuList and iconList are parallel, and the
     * adapter position is the index into both. For example, position 6 is Contact Us with the
     * contact_us icon.
     */
    public void setUpLeftView()
    {
        final View leftMenuView = resideMenu.getLeftMenuView();
        img1 = leftMenuView.findViewById(R.id.profileImg);
        txt1 = leftMenuView.findViewById(R.id.text1);
        txt1.setTypeface(custom_fontbold);
        txt2 = leftMenuView.findViewById(R.id.text2);
        txt2.setTypeface(custom_fontnormal);
        txt3 = leftMenuView.findViewById(R.id.text3);
        txt3.setTypeface(custom_fontnormal);
        txt3.setText("Educationalist");

        profileBackgroundImg = leftMenuView.findViewById(R.id.profileBackgroundImg);

        menu_recycler_view = leftMenuView.findViewById(R.id.menu_recycler_view);
        menu_recycler_view.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        menu_recycler_view.setLayoutManager(linearLayoutManager);
        ArrayList<String> menuList = new ArrayList<>();
        ArrayList<Integer> iconList = new ArrayList<>();
        LanguageHelper languageHelper = new LanguageHelper(this);
        // setUpMenu calls this method only when the saved language is not Arabic, so the English
        // labels are the branch normally taken from there.
        if(languageHelper.getSavedLanguage().equals("Arabic")) {
            menuList.add("من نحن؟");
            menuList.add("كتبي");
            menuList.add("الإخطارات ");
            menuList.add("جوائز بريق");
            menuList.add("قنوات بريق");
            menuList.add("معرض بريق");
            menuList.add("تواصل معنا");
            menuList.add("الإعدادات");
            menuList.add("خروج");
        } else {
            menuList.add("About Bareec");
            menuList.add("My Books");
            menuList.add("My Notifications");
            menuList.add("Bareec Awards");
            menuList.add("Bareec Channels");
            menuList.add("Bareec Gallery");
            menuList.add("Contact Us");
            menuList.add("Settings");
            menuList.add("Logout");
        }

        // The icon order must match the label order above. Inserting a row in one list without the
        // other misaligns every icon after it, and shifts the position numbers the click handler
        // below relies on.
        iconList.add(R.drawable.about_bareec);
        iconList.add(R.drawable.my_books);
        iconList.add(R.drawable.notifications);
        iconList.add(R.drawable.top_10);
        iconList.add(R.drawable.news);
        iconList.add(R.drawable.event);
        iconList.add(R.drawable.contact_us);
        iconList.add(R.drawable.settings);
        iconList.add(R.drawable.logout);

        final MenuAdapter adapter = new MenuAdapter(this, menuList, iconList);
        menu_recycler_view.setAdapter(adapter);
        adapter.setOnClickListener(new MenuAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                // Positions 0 to 8 follow the label order. Rows 0 to 7 each swap in a fresh
                // fragment, and row 8 shows the logout dialog. Any other position does nothing.
                if (position == 0) {
                    changeFragment(new AboutBareecEducationFragment());
                } else if (position == 1) {
                    changeFragment(new FragmentEducationMyBooks2());
                } else if (position == 2) {
                    changeFragment(new FragmentNotificationForEducation());
                } else if (position == 3) {
                    changeFragment(new FragmentBareecAwardsForEducation());
                } else if (position == 4) {
                    changeFragment(new BareecChannelsFragmentNew());
                } else if (position == 5) {
                    changeFragment(new FragmentEducationGallery());
                } else if (position == 6) {
                    // The contact screen receives the cached profile fields as they are at click
                    // time, null if no profile has loaded yet.
                    FragmentContactUsEducation fragmentContactUsEducation = new FragmentContactUsEducation();
                    Bundle bundle = new Bundle();
                    bundle.putString("UserName", user_full_name);
                    bundle.putString("UserFirstName", user_first_name);
                    bundle.putString("UserLastName", user_last_name);
                    bundle.putString("UserEmail", user_email);
                    bundle.putString("UserMobile", user_mobile_no);
                    fragmentContactUsEducation.setArguments(bundle);
                    changeFragment(fragmentContactUsEducation);
                } else if (position == 7) {
                    changeFragment(new EducationSettingsFragment());
                } else if (position == 8) {
                    if(new LanguageHelper(mainActivityEducationalLeader).getSavedLanguage().equals("Arabic")) {
                        logout_dialog("لقد قمت بتسجيل الخروج بنجاح", "بريق");
                    } else {
                        logout_dialog("You are Successfully Logged Out", "Bareec");
                    }
                }
            }
        });
    }

    /**
     * Mirrors setUpLeftView for the right-side menu. It binds the same shared header fields from
     * the right menu view and uses the Arabic role label. The label and icon lists keep the same
     * order, so each position opens the same screen as on the left.
     */
    public void setUpRightView()
    {
        final View rightMenuView = resideMenu.getRightMenuView();
        img1 = rightMenuView.findViewById(R.id.profileImg);
        txt1 = rightMenuView.findViewById(R.id.text1);
        txt1.setTypeface(custom_fontbold);
        txt2 = rightMenuView.findViewById(R.id.text2);
        txt2.setTypeface(custom_fontnormal);
        txt3 = rightMenuView.findViewById(R.id.text3);
        txt3.setTypeface(custom_fontnormal);
        txt3.setText("تربوي");

        profileBackgroundImg = rightMenuView.findViewById(R.id.profileBackgroundImg);

        menu_recycler_view = rightMenuView.findViewById(R.id.menu_recycler_view);
        menu_recycler_view.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        menu_recycler_view.setLayoutManager(linearLayoutManager);
        ArrayList<String> menuList = new ArrayList<>();
        ArrayList<Integer> iconList = new ArrayList<>();
        LanguageHelper languageHelper = new LanguageHelper(this);
        // setUpMenu calls this method only for an Arabic saved language, so the Arabic labels are
        // the branch normally taken from there.
        if(languageHelper.getSavedLanguage().equals("Arabic")) {
            menuList.add("من نحن؟");
            menuList.add("كتبي");
            menuList.add("الإخطارات ");
            menuList.add("جوائز بريق");
            menuList.add("قنوات بريق");
            menuList.add("معرض بريق");
            menuList.add("تواصل معنا");
            menuList.add("الإعدادات");
            menuList.add("خروج");
        } else {
            menuList.add("About Bareec");
            menuList.add("My Books");
            menuList.add("My Notifications");
            menuList.add("Bareec Awards");
            menuList.add("Bareec Channels");
            menuList.add("Bareec Gallery");
            menuList.add("Contact Us");
            menuList.add("Settings");
            menuList.add("Logout");
        }

        iconList.add(R.drawable.about_bareec);
        iconList.add(R.drawable.my_books);
        iconList.add(R.drawable.notifications);
        iconList.add(R.drawable.top_10);
        iconList.add(R.drawable.news);
        iconList.add(R.drawable.event);
        iconList.add(R.drawable.contact_us);
        iconList.add(R.drawable.settings);
        iconList.add(R.drawable.logout);

        final MenuAdapter adapter = new MenuAdapter(this, menuList, iconList);
        menu_recycler_view.setAdapter(adapter);
        adapter.setOnClickListener(new MenuAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                // The position mapping is identical to the left menu's, so both layouts navigate
                // the same way for the same row index.
                if (position == 0) {
                    changeFragment(new AboutBareecEducationFragment());
                } else if (position == 1) {
                    changeFragment(new FragmentEducationMyBooks2());
                } else if (position == 2) {
                    changeFragment(new FragmentNotificationForEducation());
                } else if (position == 3) {
                    changeFragment(new FragmentBareecAwardsForEducation());
                } else if (position == 4) {
                    changeFragment(new BareecChannelsFragmentNew());
                } else if (position == 5) {
                    changeFragment(new FragmentEducationGallery());
                } else if (position == 6) {
                    FragmentContactUsEducation fragmentContactUsEducation = new FragmentContactUsEducation();
                    Bundle bundle = new Bundle();
                    bundle.putString("UserName", user_full_name);
                    bundle.putString("UserFirstName", user_first_name);
                    bundle.putString("UserLastName", user_last_name);
                    bundle.putString("UserEmail", user_email);
                    bundle.putString("UserMobile", user_mobile_no);
                    fragmentContactUsEducation.setArguments(bundle);
                    changeFragment(fragmentContactUsEducation);
                } else if (position == 7) {
                    changeFragment(new EducationSettingsFragment());
                } else if (position == 8) {
                    if(new LanguageHelper(mainActivityEducationalLeader).getSavedLanguage().equals("Arabic")) {
                        logout_dialog("لقد قمت بتسجيل الخروج بنجاح", "بريق");
                    } else {
                        logout_dialog("You are Successfully Logged Out", "Bareec");
                    }
                }
            }
        });
    }


    // All touch events are routed through the reside menu.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return resideMenu.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        // Same destinations as the recycler menu, plus pending approvals and uploads. Uploads is
        // opened with UserType "Teacher", and itemNewsLetter opens BareecChannelsFragment rather
        // than the newer channels fragment used by the recycler menu.
        if (view == itemAboutBareec) {
            changeFragment(new AboutBareecEducationFragment());
        } else if (view == itemMyBooks) {
            changeFragment(new FragmentEducationMyBooks2());
        } else if (view == itemPendingApprovals) {
            changeFragment(new FragmentPendingApprovals());
        } else if (view == itemTop10) {
            changeFragment(new FragmentBareecAwardsForEducation());
        } else if (view == itemMyNotifications) {
            changeFragment(new FragmentNotificationForEducation());
        } else if (view == itemUploads) {
            FragmentUploadsNew fun = new FragmentUploadsNew();
            Bundle bundle = new Bundle();bundle.putString("UserType","Teacher");
            fun.setArguments(bundle);
            changeFragment(fun);
        } else if (view == itemNewsLetter) {
            changeFragment(new BareecChannelsFragment());
        } else if (view == itemEvents) {
            changeFragment(new FragmentEducationGallery());
        } else if (view == itemSettings) {
            changeFragment(new EducationSettingsFragment());
        } else if (view == itemContactUs) {
            FragmentContactUsEducation fragmentContactUsEducation = new FragmentContactUsEducation();
            Bundle bundle = new Bundle();
            bundle.putString("UserName", user_full_name);
            bundle.putString("UserFirstName", user_first_name);
            bundle.putString("UserLastName", user_last_name);
            bundle.putString("UserEmail", user_email);
            bundle.putString("UserMobile", user_mobile_no);
            fragmentContactUsEducation.setArguments(bundle);
            changeFragment(fragmentContactUsEducation);
        } else if (view == itemLogout) {
            if(new LanguageHelper(mainActivityEducationalLeader).getSavedLanguage().equals("Arabic")) {
                logout_dialog("لقد قمت بتسجيل الخروج بنجاح", "بريق");
            } else {
                logout_dialog("You are Successfully Logged Out", "Bareec");
            }
        }
    }
    //alert dialog for logout
    private void logout_dialog(String heading, final String title) {
        LayoutInflater factory = LayoutInflater.from(MainActivityEducation.this);
        final View view = factory.inflate(R.layout.dialog, null);
        // The dialog cannot be dismissed by back or an outside tap, so the OK button is the only
        // way out, and it always completes the logout.
        final android.support.v7.app.AlertDialog Dialog = new android.support.v7.app.AlertDialog.Builder(MainActivityEducation.this).create();
        Dialog.setView(view);
        Dialog.setCancelable(false);
        Dialog.setCanceledOnTouchOutside(false);
        TextView pack_name = view.findViewById(R.id.txt_pack_name);
        Button btn = view.findViewById(R.id.dialog_btn_okay);
        final TextView txt_dialog_name = view.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(title);
        pack_name.setText(heading);
        pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        // The dialog title is replaced here by a fixed name chosen by language, so the title
        // argument passed in does not stay on screen.
        if(new LanguageHelper(mainActivityEducationalLeader).getSavedLanguage().equals("Arabic")) {
            btn.setText("حسنا");
            txt_dialog_name.setText("بريق");
        } else {
            btn.setText("Ok");
            txt_dialog_name.setText("Bareec");
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                // The stored login details are cleared only when OK is pressed, after the message
                // already says the user is logged out. finish() removes this activity so back from
                // SelectionActivity does not return here.
                new LanguageHelper(mainActivityEducationalLeader).putLoggedOutDetails("", "", "", "", "", "","", "");
                Intent intent = new Intent(MainActivityEducation.this, SelectionActivity.class);
                startActivity(intent);
                finish();
            }
        });
        Dialog.show();
    }

    /**
     * Method to change fragment using ResideMenu
     *
     * @param targetFragment
     */
    private void changeFragment(Fragment targetFragment) {
        // The menu is closed first so the new screen is visible right away instead of behind the
        // scaled menu.
        if (resideMenu.isOpened()) {
            resideMenu.closeMenu();
        }

        resideMenu.clearIgnoredViewList();
        // Both branches pop the entire back stack and then replace main_fragment without adding to
        // the back stack. After any menu navigation, back therefore leaves the activity instead of
        // returning to earlier screens. Every menu fragment is tagged "fragment".
        if(targetFragment instanceof FragmentEducationMyBooks2)
        {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager().beginTransaction()
                   .replace(R.id.main_fragment, targetFragment, "fragment")
                   .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                   .commitAllowingStateLoss();

        } else {

            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.main_fragment, targetFragment, "fragment")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Exposes the side menu so code holding this activity can open, close or configure it.
     */
    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    /**
     * Spins the menu header background forever while the menu is open and stops it on close.
     * profileBackgroundImg is bound in setUp*View, which runs before this listener is attached in
     * setUpMenu.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {
            Animation rotation = AnimationUtils.loadAnimation(MainActivityEducation.this, R.anim.profile_back_image_rotation);
            rotation.setRepeatCount(Animation.INFINITE);
            profileBackgroundImg.startAnimation(rotation);
        }

        @Override
        public void closeMenu() {
            profileBackgroundImg.clearAnimation();
        }
    };

    /**
     * Walks fragments recursively and returns the deepest child fragment manager that has back
     * stack entries, or the manager passed in if none has any. For example, take fragment A whose
     * child manager has 1 entry and holds fragment B, whose child manager has 2 entries. The
     * result is B's child manager. When several fragments qualify, the last one in getFragments
     * order wins.
     */
    private FragmentManager getLastFragmentManagerWithBack(FragmentManager mFragmentManager) {
        FragmentManager tempFM = mFragmentManager;

        for (Fragment fragment : mFragmentManager.getFragments()) {
            if (fragment.getChildFragmentManager() != null) {
                if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                    tempFM = fragment.getFragmentManager();
                    // The recursive call returns the child manager itself when no deeper fragment
                    // qualifies. That is why the comparison below replaces tempFM whenever a child
                    // manager has entries.
                    FragmentManager lastFragmentManagerWithBack = getLastFragmentManagerWithBack(fragment.getChildFragmentManager());
                    if (lastFragmentManagerWithBack != tempFM)
                        tempFM = lastFragmentManagerWithBack;
                }
            }
        }

        return tempFM;
    }

    /**
     * Fetches the teacher profile for the stored userid, but only while connected; offline it
     * returns without showing anything. On success it fills the menu header, caches the user
     * fields, builds the class and section arrays, and starts getSocializeTask. On failure it only
     * dismisses the progress dialog.
     */
    public void calldoGetTeacherProfileByTeacherid() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // The id is sent twice, once parsed to int and once as the raw string, alongside the
            // session id copied in onCreate.
            app.bareecService.doGetTeacherProfileByTeacherid(Integer.parseInt(userid), userid, sessionid, new Callback<TeacherProfileBeanByTeacherIdResponseBean>() {
                @Override
                public void success(final TeacherProfileBeanByTeacherIdResponseBean teacherProfileBeanByTeacherIdResponseBean, Response response) {
                    // The dialog is dismissed before the response is read. Every later step reads
                    // element 0 of getInfo(), so an empty info list throws here after the dialog
                    // has already closed.
                    progressDialog.dismiss();
                    (txt1).setText(teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getUfirstname()+ " "+ teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getUlastname());
                    user_full_name = txt1.getText().toString();
                    user_first_name = teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getUfirstname();
                    user_last_name = teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getUlastname();
                    user_email = teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getUemail();
                    user_mobile_no = teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getUmobile();
                    user_image = teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getAvadarimgurl();
                    if(new LanguageHelper(mainActivityEducationalLeader).getSavedLanguage().equals("Arabic")) {
                        (txt2).setText(teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getSchoolname().getAr());
                    } else {
                        (txt2).setText(teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getSchoolname().getEn());
                    }

                    // Picasso cancels an earlier pending request for the same ImageView. The
                    // circle-transformed load below is therefore the one that ends up shown, while
                    // the FIT_XY scale type set here still applies. An empty URL falls back to a
                    // local drawable in both blocks.
                    if(!teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getAvadarimgurl().equals(""))
                    {
                        Picasso.with(mainActivityEducationalLeader).load(teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getAvadarimgurl()).into(img1);
                        img1.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    else
                    {
                        img1.setImageResource(R.drawable.imagenew);
                        img1.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    if(!teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getAvadarimgurl().equals(""))
                    {
                        Picasso.with(mainActivityEducationalLeader).load(teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getAvadarimgurl()).transform(new CircleTransform()).into(img1);
                    }
                    else
                    {
                        img1.setImageResource(R.drawable.tm_image);
                    }

                    // The avatar tap opens the profile screen with the first info entry parcelled
                    // under "teacherProfile". This transaction is not added to the back stack.
                    img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            resideMenu.closeMenu();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("teacherProfile", teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0));
                            EducationProfileFromMainActivityEducation profileFromMainActivity = new EducationProfileFromMainActivityEducation();
                            profileFromMainActivity.setArguments(bundle);
                            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, profileFromMainActivity, "StudentProfileFragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();

                        }
                    });

                    // Builds one label per class entry from its class and section names, in the
                    // language's variant. For example, class "Grade 5" with section "A" and
                    // section id "12" adds "Grade 5 A" to one list and "12" to the other at the
                    // same index.
                    for (int i=0;i<teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getClassgradearray().size();i++)
                    {
                        if(new LanguageHelper(mainActivityEducationalLeader).getSavedLanguage().equals("Arabic")) {
                            classSecArrList.add(teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getClassgradearray().get(i).getClass_name_ar()+" "+teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getClassgradearray().get(i).getSection_name_ar());
                        } else {
                            classSecArrList.add(teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getClassgradearray().get(i).getClass_name()+" "+teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getClassgradearray().get(i).getSection_name());
                        }
                        sectionIdArrList.add(teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getClassgradearray().get(i).getSection_id());
                    }

                    // Snapshots the lists into arrays, so readers of classSecArr and sectionIdArr
                    // see the contents as of the latest callback, including entries from earlier
                    // calls.
                    classSecArr = classSecArrList.toArray(new String[classSecArrList.size()]);
                    sectionIdArr = sectionIdArrList.toArray(new String[sectionIdArrList.size()]);
                    // The social links fetch runs only after a successful profile response, so
                    // every profile success starts one more background request.
                    getSocializeTask task = new getSocializeTask();
// Start the AsyncTask
                    task.execute();
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Fetches the educationalist profile for the stored userid while connected. Only status 1
     * updates the header, cached fields and avatar and starts getSocializeTask; any other status
     * just closes the dialog. onResume calls this on every resume.
     */
    public void calldoGetStudentProfileByStudentid() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetEducationProfileByUserid(Integer.parseInt(userid), userid, sessionid, new Callback<EducationalistProfileBeanByEducationalistIdResponseBean>() {
                @Override
                public void success(final EducationalistProfileBeanByEducationalistIdResponseBean educationalistProfileBeanByEducationalistIdResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (educationalistProfileBeanByEducationalistIdResponseBean.getStatus() == 1) {
                        (txt1).setText(educationalistProfileBeanByEducationalistIdResponseBean.getInfo().get(0).getUfirstname() + " " + educationalistProfileBeanByEducationalistIdResponseBean.getInfo().get(0).getUlastname());
                        user_full_name = txt1.getText().toString();
                        user_first_name = educationalistProfileBeanByEducationalistIdResponseBean.getInfo().get(0).getUfirstname();
                        user_last_name = educationalistProfileBeanByEducationalistIdResponseBean.getInfo().get(0).getUlastname();
                        user_email = educationalistProfileBeanByEducationalistIdResponseBean.getInfo().get(0).getUemail();
                        user_mobile_no = educationalistProfileBeanByEducationalistIdResponseBean.getInfo().get(0).getUmobile();
                        user_image = educationalistProfileBeanByEducationalistIdResponseBean.getInfo().get(0).getAvadarimgurl();
                        if(new LanguageHelper(mainActivityEducationalLeader).getSavedLanguage().equals("Arabic")) {
                            (txt2).setText(educationalistProfileBeanByEducationalistIdResponseBean.getInfo().get(0).getSchoolname().getAr());
                            // The role label is set again here after setUp*View set it once,
                            // keeping it in step with the language read at response time.
                            txt3.setText("تربوي");
                        } else {
                            (txt2).setText(educationalistProfileBeanByEducationalistIdResponseBean.getInfo().get(0).getSchoolname().getEn());
                            txt3.setText("Educationalist");
                        }

                        if (!educationalistProfileBeanByEducationalistIdResponseBean.getInfo().get(0).getAvadarimgurl().equals("")) {
                            Picasso.with(mainActivityEducationalLeader).load(educationalistProfileBeanByEducationalistIdResponseBean.getInfo().get(0).getAvadarimgurl()).into(img1);
                            img1.setScaleType(ImageView.ScaleType.FIT_XY);
                        } else {
                            img1.setImageResource(R.drawable.imagenew);
                            img1.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        // As in the teacher callback, this second Picasso request supersedes the
                        // first for img1. The circular image, or the tm_image fallback, is what
                        // remains.
                        if (!educationalistProfileBeanByEducationalistIdResponseBean.getInfo().get(0).getAvadarimgurl().equals("")) {
                            Picasso.with(mainActivityEducationalLeader).load(educationalistProfileBeanByEducationalistIdResponseBean.getInfo().get(0).getAvadarimgurl()).transform(new CircleTransform()).into(img1);
                        } else {
                            img1.setImageResource(R.drawable.tm_image);
                        }

                        img1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                resideMenu.closeMenu();
                                Bundle bundle = new Bundle();
                                // This profile is parcelled under "studentProfile", unlike the
                                // teacher path's "teacherProfile" key, although both paths open
                                // the same fragment class.
                                bundle.putParcelable("studentProfile", educationalistProfileBeanByEducationalistIdResponseBean.getInfo().get(0));
                                EducationProfileFromMainActivityEducation profileFromMainActivity = new EducationProfileFromMainActivityEducation();
                                profileFromMainActivity.setArguments(bundle);
                                getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, profileFromMainActivity, "StudentProfileFragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();
                            }
                        });
                        getSocializeTask task = new getSocializeTask();
// Start the AsyncTask
                        task.execute();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                }
            });
        }
    }
    @Override
    public void onResume() {
        // Runs on every resume, including the one right after onCreate. Each return to this
        // activity therefore sends a new profile request, and on success starts another
        // getSocializeTask.
        super.onResume();

        calldoGetStudentProfileByStudentid();

    }

    @Override
    public void onBackPressed() {
        // An open menu absorbs the first back press. Only a second press reaches the fragment back
        // stack or finishes the activity.
        if (resideMenu.isOpened()) {
            resideMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows a one-button notice titled with the app name. Unlike the logout dialog it keeps the
     * default cancelable behaviour, so back or an outside tap also closes it.
     */
    private void show_dialog(String heading) {
        LayoutInflater factory = LayoutInflater.from(MainActivityEducation.this);
        final View view = factory.inflate(R.layout.dialog, null);
        final android.support.v7.app.AlertDialog d = new android.support.v7.app.AlertDialog.Builder(MainActivityEducation.this).create();
        d.setView(view);

        TextView pack_name = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView aler_name = (TextView) view.findViewById(R.id.txt_dialog_name);
        aler_name.setText(getResources().getString(R.string.app_name));
        Button btn = (Button) view.findViewById(R.id.dialog_btn_okay);

        pack_name.setText(heading);
        pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();

    }

    /**
     * An inner class that performs a blocking GET and returns the body as text. Because it blocks,
     * it must be called off the main thread, as getSocializeTask does in doInBackground.
     */
    public class HttpHandler {

        private final String TAG = HttpHandler.class.getSimpleName();

        public HttpHandler() {
        }

        /**
         * Returns the response body, or null if any exception occurs. Each exception type is
         * logged with its message, and the connection is disconnected in every case once it was
         * opened.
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
                if (conn != null)
                    conn.disconnect();
            }
            return response;
        }

        /**
         * Reads line by line and appends a newline after each line. A body "a\r\nb" becomes
         * "a\nb\n", and an empty body gives "". A read error returns the lines read so far, and
         * the stream is closed either way.
         */
        private String convertStreamToString(InputStream is)
        {
            BufferedReader bReader = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuilder sBuilder = new StringBuilder();
            try
            {
                while ((line = bReader.readLine()) != null)
                {
                    sBuilder.append(line).append('\n');
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            return sBuilder.toString();
        }
    }

    /**
     * onPreExecute shows the loading dialog on the UI thread. doInBackground performs the request
     * and writes the link fields, and onPostExecute dismisses the dialog and loads the footer
     * image. AsyncTask makes fields written in doInBackground visible in onPostExecute.
     */
    private class getSocializeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(MainActivityEducation.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String url = MyCommon.MAIN_URL+"getsocialmedialinks";
            String jsonStr = sh.makeServiceCall(url);
            Log.e("Response", "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // getString converts a numeric status to text, so both 1 and "1" in the JSON
                    // match. Any other status leaves all link fields with their previous values.
                    String status = jsonObj.getString("status");
                    if(status.equals("1"))
                    {
                        // Info is read as text and parsed again, which works when Info is a JSON
                        // object. A missing key throws JSONException partway through. For example,
                        // if snapchaturl is missing, the first four links are set but both advert
                        // fields keep their previous values.
                        String json = jsonObj.getString("Info");
                        JSONObject dataJson = new JSONObject(json);
                        facebook_link = dataJson.getString("fburl");
                        twitter_link = dataJson.getString("twitterurl");
                        youtube_link = dataJson.getString("youtubeurl");
                        instagram_link = dataJson.getString("instagramurl");
                        snapchat_link = dataJson.getString("snapchaturl");
                        app_footer_advt_image = dataJson.getString("app_footer_advt_image");
                        app_footer_advt_redirect_link = dataJson.getString("app_footer_advt_redirect_link");
                    }
                } catch (final JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // This runs on the UI thread after doInBackground, even when the request failed, so
            // the loading dialog is always dismissed here if it is still showing.
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            if (app_footer_advt_image == null || app_footer_advt_image.trim().length() > 0)
                Picasso.with(mainActivityEducationalLeader).load(app_footer_advt_image).into(footerAd);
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
