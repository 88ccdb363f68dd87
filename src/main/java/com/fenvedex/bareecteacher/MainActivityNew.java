/*
 * Hosts a teacher's main screen: a side drawer whose items swap fragments into one container, a
 * shared header bar that fragments reconfigure, and a footer advertisement image. onCreate forces
 * an English resource configuration, inflates the left-to-right or right-to-left layout by the
 * saved language, builds the drawer and shows the books fragment on a fresh start. Each onResume
 * fetches the teacher profile through a Retrofit service, fills the drawer header and the
 * class/section arrays, then starts a background task that reads social-media and footer-ad links
 * over plain HTTP. Header buttons and drawer items read the fields those replies set, which are
 * null before the first reply.
 */
package com.fenvedex.bareecteacher;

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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import datamodel.TeacherProfileBeanByTeacherIdResponseBean;

import fragments.AboutBareecFragment;
import fragments.BareecChannelsFragment;
import fragments.BareecChannelsFragmentNew;
import fragments.CalenderEventsInTeacherFragment;
import fragments.FragmentBareecAwardsForTeachers;
import fragments.FragmentContactUsTeacher;
import fragments.FragmentEvents;
import fragments.FragmentMultipleStudentsSelectionForNotificationFromAdmin;
import fragments.FragmentMyBooks;
import fragments.FragmentNotification;
import fragments.FragmentPendingApprovals;
import fragments.FragmentSendNotificationMessageFromTeacher;
import fragments.FragmentTeacherEditStudentNotification;
import fragments.FragmentUploadsNew;
import fragments.SendNotificationsToMultipleStudentsOrAdminFromTeacher;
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
 * Acts as its own View.OnClickListener for the ResideMenuItem fields, which onClick matches by
 * identity; drawer list clicks go through the MenuAdapter listeners set in setUpLeftView and
 * setUpRightView.
 */
public class MainActivityNew extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in setUpMenu and used by every navigation path; dispatchTouchEvent hands every touch
     * to it, so it must exist before the first touch arrives.
     */
    private ResideMenu resideMenu;
    private MainActivity mContext;
    private ResideMenuItem itemAboutBareec;
    private ResideMenuItem itemMyBooks;
    private ResideMenuItem itemMyNotifications;
    private ResideMenuItem itemSettings;
    private ResideMenuItem itemNewsLetter;
    private ResideMenuItem itemUploads;
    private ResideMenuItem itemEvents;
    private ResideMenuItem itemContactUs;
    private ResideMenuItem itemLogout;
    private ResideMenuItem itemTop10;
    private ResideMenuItem itemPendingApprovals;
    /**
     * Checked before the profile request; when it reports no connection, no request is made and no
     * dialog is shown.
     */
    public ConnectionDetector conDec;
    public MyApplication app;
    public Button backBtn;
    TextView txtTitle;
    /**
     * Raw pixel size read from the layout in onCreate, so setHeaders can restore it with
     * COMPLEX_UNIT_PX after a long title has shrunk the text.
     */
    float defaultTitleSize;
    public Button notificationButton;
    /**
     * Belongs to getSocializeTask and is separate from progressDialog, which covers the profile
     * request; onDestroy dismisses either one if it is still showing.
     */
    private ProgressDialog pDialog;
    /**
     * Copied once in onCreate from MyCommon.sessionid; a later change to that static value is not
     * seen by requests made from here.
     */
    String sessionid;
    /**
     * Read from saved preferences and passed through Integer.parseInt in the profile call, so a
     * non-numeric or missing id throws there.
     */
    String userid;
    ProgressDialog progressDialog;
    /**
     * Rebuilt from each successful profile reply as parallel lists: index i of the labels and of
     * the section ids come from the same class-grade element, then are copied into the arrays
     * handed to the notification editor.
     */
    ArrayList<String> classSecArrList = new ArrayList<>();
    String[] classSecArr,sectionIdArr;
    ArrayList<String> sectionIdArrList = new ArrayList<>();
    TextView txtEdit, txtDone;
    /**
     * Written by getSocializeTask from the JSON Info object; app_footer_advt_image feeds the
     * footer picture and app_footer_advt_redirect_link is the page a footer click opens. All stay
     * null until a run succeeds.
     */
    String youtube_link,instagram_link,snapchat_link,twitter_link,facebook_link,app_footer_advt_image,app_footer_advt_redirect_link;
    /**
     * Set by the profile reply and forwarded to the edit-profile screen and the contact fragment;
     * before that reply they are sent as null.
     */
    String user_full_name,user_first_name,user_last_name,user_email,user_mobile_no,user_image;
    ImageView footerAd;
    Intent intent;
    /**
     * Assigned in onCreate and used as the context for LanguageHelper, the progress dialog and
     * Picasso; being static, it refers to the most recently created instance.
     */
    static MainActivityNew mainActivity;

    Bundle savedInstanceState;

    /**
     * Sets the resource configuration to English first, then chooses the layout by the app's own
     * saved language, so string resources resolve under English while layout direction and drawer
     * labels follow the saved setting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = new Locale("en");

        // API 24 and up also replace the default LocaleList; API 17 to 23 only have setLocale;
        // older versions set the public locale field. Each branch then applies the change with
        // updateConfiguration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);

            resources.updateConfiguration(config, resources.getDisplayMetrics());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        } else {
            config.locale = locale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }

        // Must be set before LanguageHelper, setUpMenu and the progress dialog use it below.
        mainActivity = MainActivityNew.this;
        // Compared with "Arabic" only; any other saved value selects the left-to-right layout.
        String language=new LanguageHelper(mainActivity).getSavedLanguage();
        if(language.equals("Arabic")) {
            setContentView(R.layout.activity_main_ar);
        } else {
            setContentView(R.layout.activity_main);
        }
        // Loaded before setUpMenu, which applies these typefaces to the drawer header text views.
        custom_fontbold = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf");
        // The application object carries bareecService, which the profile request is sent through.
        app = (MyApplication) getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());
        txtTitle = (TextView) findViewById(R.id.txtVenueHeading);
        defaultTitleSize = txtTitle.getTextSize();
        txtEdit = (TextView) findViewById(R.id.txtEdit);
        notificationButton = (Button)findViewById(R.id.Header_Notification_Button);
        txtDone = (TextView) findViewById(R.id.txtDone);
        backBtn = (Button) findViewById(R.id.backBtn);
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(mainActivity).getPreference(mainActivity, "userid");
        // Needs the fonts and mainActivity set above; it also attaches the drawer before any touch
        // reaches dispatchTouchEvent.
        setUpMenu();
        // Not cancelable, so it blocks input while the profile request runs until the Retrofit
        // callback dismisses it on success or failure.
        progressDialog = new ProgressDialog(mainActivity);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // Only on a fresh start: after recreation the FragmentManager restores the previous
        // fragment, which adding the books fragment again would replace.
        if (savedInstanceState == null)
            changeFragment(new FragmentMyBooks());

        // The click opens WebViewActivity with whatever redirect link is stored at click time,
        // which is null until getSocializeTask has parsed it.
        footerAd= (ImageView) findViewById(R.id.footerAd);
        footerAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(MainActivityNew.this, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("Link", app_footer_advt_redirect_link);

                startActivity(intent);
            }
        });
    }

    /**
     * Called by fragments to reconfigure the shared header: the title, and which of back, edit,
     * done and notification controls show. notificationId chooses what the clicks do: 3 and 5
     * drive the done button, 1 and 2 the notification button; other ids make those clicks do
     * nothing. Each visible control gets a fresh listener, replacing the one the previous fragment
     * installed.
     */
    public void setHeaders(String title,boolean isBack,boolean isEdit,boolean isDone,boolean isNotification,final int notificationId) {
        txtTitle.setText(title);
        txtTitle.setTypeface(custom_fontbold);
        // Titles longer than 20 characters drop to 14 scaled pixels; shorter ones return to the
        // layout size, restored in raw pixels because getTextSize returns pixels. A 21-character
        // title shrinks, a 20-character one keeps the default.
        if(txtTitle.getText().toString().length()>20){
            txtTitle.setTextSize(14f);
        } else {
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTitleSize);
        }
        if(isBack){
            backBtn.setVisibility(View.VISIBLE);
            // Goes through onBackPressed so an open drawer closes before any fragment is popped.
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } else {
            backBtn.setVisibility(View.GONE);
        }
        if(isEdit){
            txtEdit.setVisibility(View.VISIBLE);
            txtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the profile fields cached by the last profile reply; if that reply has
                    // not arrived, they go as null.
                    Intent intent=new Intent(mainActivity,EditProfileActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("ProfileOf","Teacher");
                    bundle.putString("UserName",user_full_name);
                    bundle.putString("UserFirstName",user_first_name );
                    bundle.putString("UserLastName",user_last_name);
                    bundle.putString("UserEmail",user_email);
                    bundle.putString("UserMobile",user_mobile_no);
                    bundle.putString("UserImage",user_image);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            });
        } else {
            txtEdit.setVisibility(View.GONE);
        }
        if(isDone){
            txtDone.setVisibility(View.VISIBLE);
            txtDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // passValues is called on a new, unattached instance, and the selection is
                    // then read from the static MyCommon arrays; studentIdArr2 must be non-null
                    // here, and an empty array shows the at-least-one-student dialog instead of
                    // navigating.
                    if (notificationId == 3) {
                        FragmentTeacherEditStudentNotification fragmentTeacherEditStudentNotification=new FragmentTeacherEditStudentNotification();
                        fragmentTeacherEditStudentNotification.passValues();
                        // Ids, names and device tokens travel as three separate array extras; only
                        // the id array's length is checked.
                        if (MyCommon.studentIdArr2.length > 0) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            SendNotificationsToMultipleStudentsOrAdminFromTeacher fragment = new SendNotificationsToMultipleStudentsOrAdminFromTeacher();
                            Bundle bundle = new Bundle();
                            bundle.putString("User", "Student");
                            bundle.putStringArray("StudentIds", MyCommon.studentIdArr2);
                            bundle.putStringArray("StudentNames", MyCommon.studentNameArr2);
                            bundle.putStringArray("DeviceTokens", MyCommon.deviceTokenArr2);
                            fragment.setArguments(bundle);
                            // Added to the back stack so back returns to the selection screen;
                            // commitAllowingStateLoss lets the commit run even after state has
                            // been saved, at the cost of not restoring it on recreation.
                            fragmentManager.beginTransaction().replace(R.id.main_fragment, fragment, "FragmentSendNotification")
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                    .addToBackStack(null).commitAllowingStateLoss();
                        } else {
                            String language = new LanguageHelper(mainActivity).getSavedLanguage();
                            if (language.equals("Arabic")) {
                                show_dialog("يرجى اختيار طالب واحد على الأقل");
                            } else {
                                show_dialog("Kindly, select atleast one student");
                            }
                        }
                    } else if (notificationId == 5) {
                        // Same flow as id 3 but starting from the multiple-student selection
                        // fragment; both end on the same send fragment with User set to Student.
                        FragmentMultipleStudentsSelectionForNotificationFromAdmin fragmentMultipleStudentsSelectionForNotificationFromAdmin=new FragmentMultipleStudentsSelectionForNotificationFromAdmin();
                        fragmentMultipleStudentsSelectionForNotificationFromAdmin.passValues();
                        if (MyCommon.studentIdArr2.length > 0) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            SendNotificationsToMultipleStudentsOrAdminFromTeacher fragment = new SendNotificationsToMultipleStudentsOrAdminFromTeacher();
                            Bundle bundle = new Bundle();
                            bundle.putString("User", "Student");
                            bundle.putStringArray("StudentIds", MyCommon.studentIdArr2);
                            bundle.putStringArray("StudentNames", MyCommon.studentNameArr2);
                            bundle.putStringArray("DeviceTokens", MyCommon.deviceTokenArr2);
                            fragment.setArguments(bundle);
                            fragmentManager.beginTransaction().replace(R.id.main_fragment, fragment, "FragmentSendNotification")
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                    .addToBackStack(null).commitAllowingStateLoss();
                        } else {
                            String language = new LanguageHelper(mainActivity).getSavedLanguage();
                            if (language.equals("Arabic")) {
                                show_dialog("يرجى اختيار طالب واحد على الأقل");
                            } else {
                                show_dialog("Kindly, select atleast one student");
                            }
                        }
                    }
                }
            });
        } else {
            txtDone.setVisibility(View.GONE);
        }
        if (isNotification) {
            notificationButton.setVisibility(View.VISIBLE);
            notificationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Id 1 opens the notification editor with the class/section labels and section
                    // ids from the last profile reply; before that reply both arrays are null.
                    if (notificationId==1) {
                        FragmentTeacherEditStudentNotification fragmentTeacherEditStudentNotification=new FragmentTeacherEditStudentNotification();
                        Bundle bundle=new Bundle();
                        bundle.putStringArray("ClassSecArray",classSecArr);
                        bundle.putStringArray("SectionIdArray",sectionIdArr);
                        fragmentTeacherEditStudentNotification.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragmentTeacherEditStudentNotification, "FragmentEditStudentNotification")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .addToBackStack(null).commitAllowingStateLoss();
                    } else if (notificationId == 2) {
                            // Id 2 addresses the admin: StudentId is left empty and the sender
                            // name comes from MyCommon.userName.
                            FragmentSendNotificationMessageFromTeacher fragmentSendNotificationMessageFromTeacher = new FragmentSendNotificationMessageFromTeacher();
                            Bundle bundle = new Bundle();
                            bundle.putString("User","Admin");
                            bundle.putString("StudentId","");
                            bundle.putString("UserName",MyCommon.userName);
                            fragmentSendNotificationMessageFromTeacher.setArguments(bundle);
                            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragmentSendNotificationMessageFromTeacher, "FragmentAdminStudentSendNotification")
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                    .addToBackStack(null).commitAllowingStateLoss();
                    }
                }
            });
        } else {
            notificationButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the drawer on the side that matches reading direction, right for Arabic and left
     * otherwise, and the header menu button opens that same side. Swiping is disabled in both
     * directions.
     */
    private void setUpMenu() {

        resideMenu = new ResideMenu(this);

        String language=new LanguageHelper(mainActivity).getSavedLanguage();
        if(language.equals("Arabic")) {
            setUpRightView();
        } else {
            setUpLeftView();
        }

        resideMenu.setBackground(R.drawable.menu_bcg);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
        resideMenu.setScaleValue(0.6f);

        findViewById(R.id.Header_Menu_Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String language=new LanguageHelper(mainActivity).getSavedLanguage();
                if(language.equals("Arabic")) {
                    resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
                } else {
                    resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                }
            }
        });
    }

    /**
     * Bound by setUpLeftView or setUpRightView, whichever side is built; the profile reply later
     * writes name, school and avatar into them, so they must be bound before onResume runs.
     */
    Typeface custom_fontbold,custom_fontnormal;
    ImageView img1,profileBackgroundImg;
    TextView txt1,txt2,txt3;
    RecyclerView menu_recycler_view;
    LinearLayoutManager linearLayoutManager;

    /**
     * Binds the left drawer header, sets the role label and fills the menu list from two parallel
     * lists, labels in the saved language and icons. The click handler switches on list position,
     * so the order in data, in icons and in the position checks must change together.
     */
    public void setUpLeftView() {
        View leftMenuView = resideMenu.getLeftMenuView();

        img1 = (ImageView)leftMenuView.findViewById(R.id.profileImg);
        txt1 = (TextView)leftMenuView.findViewById(R.id.text1);
        txt1.setTypeface(custom_fontbold);
        txt2 = (TextView) leftMenuView.findViewById(R.id.text2);
        txt2.setTypeface(custom_fontnormal);
        txt3 = (TextView) leftMenuView.findViewById(R.id.text3);
        txt3.setTypeface(custom_fontnormal);
        txt3.setText("Teacher");
        profileBackgroundImg = (ImageView)leftMenuView.findViewById(R.id.profileBackgroundImg);

        menu_recycler_view = (RecyclerView) leftMenuView.findViewById(R.id.menu_recycler_view);
        // The menu list has a fixed item count, so the fixed-size hint lets RecyclerView skip
        // relayout of the list itself when items change.
        menu_recycler_view.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        menu_recycler_view.setLayoutManager(linearLayoutManager);

        //Set up array list for data list items
        ArrayList<String> data = new ArrayList<>();
        ArrayList<Integer> icons=new ArrayList<>();

        // Labels follow the saved language on this side too, so both label sets exist here.
        String language=new LanguageHelper(this).getSavedLanguage();

        if(language.equals("Arabic")) {

            data.add("من نحن؟");
            data.add("كتبي");
            data.add("جوائز بريق");
            data.add("موافقات قيد الانتظار");
            data.add("الإخطارات ");
            data.add("التحميل");
            data.add("قنوات بريق");
            data.add("معرض بريق");
            data.add("تقويم الأحداث");
            data.add("تواصل معنا");
            data.add("الإعدادات");
            data.add("خروج");
        } else {
            data.add("About Bareec");
            data.add("My Books");
            data.add("Bareec Awards");
            data.add("Pending Approvals");
            data.add("My Notifications");
            data.add("Uploads");
            data.add("Bareec Channels");
            data.add("Bareec Gallery");
            data.add("Calender Events");
            data.add("Contact Us");
            data.add("Settings");
            data.add("Logout");
        }

        // Twelve icons, one per label in the same order; positions 7 and 8 share the event icon.
        icons.add(R.drawable.about_bareec);
        icons.add(R.drawable.my_books);
        icons.add(R.drawable.top_10);
        icons.add(R.drawable.pending);
        icons.add(R.drawable.notifications);
        icons.add(R.drawable.uploads);
        icons.add(R.drawable.news);
        icons.add(R.drawable.event);
        icons.add(R.drawable.event);
        icons.add(R.drawable.contact_us);
        icons.add(R.drawable.settings);
        icons.add(R.drawable.logout);
        //Send data to Adapter Class

        MenuAdapter adapter = new MenuAdapter(this,data,icons);
        menu_recycler_view.setAdapter(adapter);
        adapter.setOnClickListener(new MenuAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {

                // Positions 0 to 11 match the twelve labels above; any other position does
                // nothing.
                if(position==0){
                    changeFragment(new AboutBareecFragment());
                }else if(position==1){
                    changeFragment(new FragmentMyBooks());
                } else if(position==2){
                    changeFragment(new FragmentBareecAwardsForTeachers());
                } else if(position==3){
                    changeFragment(new FragmentPendingApprovals());
                } else if(position==4) {
                    changeFragment(new FragmentNotification());
                } else if (position==5) {
                    // The uploads fragment learns that the viewer is a teacher through the
                    // UserType argument.
                    FragmentUploadsNew fragmentUploads = new FragmentUploadsNew();
                    Bundle bundle = new Bundle();
                    bundle.putString("UserType", "Teacher");
                    fragmentUploads.setArguments(bundle);
                    changeFragment(fragmentUploads);
                } else if (position==6) {
                    changeFragment(new BareecChannelsFragmentNew());
                } else if (position==7) {
                    changeFragment(new FragmentEvents());
                } else if (position==8) {
                    changeFragment(new CalenderEventsInTeacherFragment());
                } else if (position==9) {
                    // The contact fragment receives the cached profile fields, which are null
                    // until the first profile reply.
                    FragmentContactUsTeacher fragment=new FragmentContactUsTeacher();
                    Bundle bundle = new Bundle();
                    bundle.putString("UserName",user_full_name);
                    bundle.putString("UserFirstName",user_first_name);
                    bundle.putString("UserLastName",user_last_name);
                    bundle.putString("UserEmail",user_email);
                    bundle.putString("UserMobile",user_mobile_no);
                    fragment.setArguments(bundle);
                    changeFragment(fragment);
                } else if (position==10) {
                    changeFragment(new SettingsFragment());
                } else if (position==11) {
                    // Logout opens a dialog; the stored login details are cleared only when its
                    // button is pressed, not when it opens.
                    String language=new LanguageHelper(mainActivity).getSavedLanguage();
                    if(language.equals("Arabic")) {
                        logout_dialog("لقد قمت بتسجيل الخروج بنجاح","بريق");
                    } else {
                        logout_dialog("You are Successfully Logged Out","Bareec");
                    }
                }
            }
        });
    }

    /**
     * Mirror of setUpLeftView for the right-hand drawer built when the language is Arabic; the
     * same label, icon and position order applies, so an edit to one side's lists must be repeated
     * here.
     */
    public void setUpRightView() {
        View rightMenuView = resideMenu.getRightMenuView();

        img1 = (ImageView)rightMenuView.findViewById(R.id.profileImg);
        txt1 = (TextView)rightMenuView.findViewById(R.id.text1);
        txt1.setTypeface(custom_fontbold);
        txt2 = (TextView) rightMenuView.findViewById(R.id.text2);
        txt2.setTypeface(custom_fontnormal);
        txt3 = (TextView) rightMenuView.findViewById(R.id.text3);
        txt3.setTypeface(custom_fontnormal);
        // Fixed Arabic role label for the right drawer.
        txt3.setText("معلم");
        profileBackgroundImg = (ImageView)rightMenuView.findViewById(R.id.profileBackgroundImg);

        menu_recycler_view = (RecyclerView) rightMenuView.findViewById(R.id.menu_recycler_view);
        menu_recycler_view.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        menu_recycler_view.setLayoutManager(linearLayoutManager);

        //Set up array list for data list items
        ArrayList<String> data = new ArrayList<>();
        ArrayList<Integer> icons=new ArrayList<>();

        String language=new LanguageHelper(this).getSavedLanguage();

        if(language.equals("Arabic")) {

            data.add("من نحن؟");
            data.add("كتبي");
            data.add("جوائز بريق");
            data.add("موافقات قيد الانتظار");
            data.add("الإخطارات ");
            data.add("التحميل");
            data.add("قنوات بريق");
            data.add("معرض بريق");
            data.add("تقويم الأحداث");
            data.add("تواصل معنا");
            data.add("الإعدادات");
            data.add("خروج");
        } else {
            data.add("About Bareec");
            data.add("My Books");
            data.add("Bareec Awards");
            data.add("Pending Approvals");
            data.add("My Notifications");
            data.add("Uploads");
            data.add("Bareec Channels");
            data.add("Bareec Gallery");
            data.add("Calender Events");
            data.add("Contact Us");
            data.add("Settings");
            data.add("Logout");
        }

        icons.add(R.drawable.about_bareec);
        icons.add(R.drawable.my_books);
        icons.add(R.drawable.top_10);
        icons.add(R.drawable.pending);
        icons.add(R.drawable.notifications);
        icons.add(R.drawable.uploads);
        icons.add(R.drawable.news);
        icons.add(R.drawable.event);
        icons.add(R.drawable.event);
        icons.add(R.drawable.contact_us);
        icons.add(R.drawable.settings);
        icons.add(R.drawable.logout);
        //Send data to Adapter Class

        MenuAdapter adapter = new MenuAdapter(this, data, icons);
        menu_recycler_view.setAdapter(adapter);
        adapter.setOnClickListener(new MenuAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {

                // Same position-to-screen mapping as the left drawer, including logout at position
                // 11.
                if (position == 0) {
                    changeFragment(new AboutBareecFragment());
                } else if (position == 1) {
                    changeFragment(new FragmentMyBooks());
                } else if (position == 2) {
                    changeFragment(new FragmentBareecAwardsForTeachers());
                } else if (position == 3) {
                    changeFragment(new FragmentPendingApprovals());
                } else if (position == 4) {
                    changeFragment(new FragmentNotification());
                } else if (position==5) {
                    FragmentUploadsNew fragmentUploads = new FragmentUploadsNew();
                    Bundle bundle = new Bundle();
                    bundle.putString("UserType", "Teacher");
                    fragmentUploads.setArguments(bundle);
                    changeFragment(fragmentUploads);
                } else if (position==6) {
                    changeFragment(new BareecChannelsFragmentNew());
                } else if (position==7) {
                    changeFragment(new FragmentEvents());
                } else if (position==8) {
                    changeFragment(new CalenderEventsInTeacherFragment());
                } else if (position==9) {
                    FragmentContactUsTeacher fragment = new FragmentContactUsTeacher();
                    Bundle bundle = new Bundle();
                    bundle.putString("UserName", user_full_name);
                    bundle.putString("UserFirstName", user_first_name);
                    bundle.putString("UserLastName", user_last_name);
                    bundle.putString("UserEmail", user_email);
                    bundle.putString("UserMobile", user_mobile_no);
                    fragment.setArguments(bundle);
                    changeFragment(fragment);
                } else if (position==10) {
                    changeFragment(new SettingsFragment());
                } else if (position==11) {
                    String language=new LanguageHelper(mainActivity).getSavedLanguage();
                    if(language.equals("Arabic")) {
                        logout_dialog("لقد قمت بتسجيل الخروج بنجاح","بريق");
                    } else {
                        logout_dialog("You are Successfully Logged Out","Bareec");
                    }
                }
            }
        });
    }

    /**
     * Spins the drawer header's background while the drawer is open: the animation repeats without
     * end until closeMenu clears it. profileBackgroundImg must already be bound by setUpMenu when
     * the drawer first opens.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu()
        {
            Animation anim = AnimationUtils.loadAnimation(MainActivityNew.this ,R.anim.profile_back_image_rotation);
            anim.setRepeatCount(Animation.INFINITE);
            profileBackgroundImg.startAnimation(anim);
        }

        @Override
        public void closeMenu() {
            profileBackgroundImg.clearAnimation();
        }
    };


    /**
     * All touch dispatch is handed to the drawer and the activity's own dispatch is not called
     * here, so the drawer is responsible for passing events on to the content.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return resideMenu.dispatchTouchEvent(ev);
    }

    /**
     * Matches clicks against the ResideMenuItem fields by identity; the mapping follows the
     * adapter listeners, except that the newsletter item opens a different channels fragment class
     * than the drawer lists use.
     */
    @Override
    public void onClick(View view) {

        if (view == itemAboutBareec) {
            changeFragment(new AboutBareecFragment());
        }else if (view == itemMyBooks) {
            changeFragment(new FragmentMyBooks());
        } else if(view == itemPendingApprovals){
            changeFragment(new FragmentPendingApprovals());
        } else if (view == itemTop10) {
            changeFragment(new FragmentBareecAwardsForTeachers());
        } else if (view == itemMyNotifications) {
            changeFragment(new FragmentNotification());
        } else if (view == itemUploads) {
            FragmentUploadsNew fragmentUploads = new FragmentUploadsNew();
            Bundle bundle = new Bundle();
            bundle.putString("UserType", "Teacher");
            fragmentUploads.setArguments(bundle);
            changeFragment(fragmentUploads);
        } else if (view == itemNewsLetter) {
            changeFragment(new BareecChannelsFragment());
        } else if (view == itemEvents) {
            changeFragment(new FragmentEvents());
        } else if (view == itemSettings) {
            changeFragment(new SettingsFragment());
        } else if (view == itemContactUs) {
            FragmentContactUsTeacher fragment=new FragmentContactUsTeacher();
            Bundle bundle = new Bundle();
            bundle.putString("UserName",user_full_name);
            bundle.putString("UserFirstName",user_first_name );
            bundle.putString("UserLastName",user_last_name);
            bundle.putString("UserEmail",user_email);
            bundle.putString("UserMobile",user_mobile_no);
            fragment.setArguments(bundle);
            changeFragment(fragment);
        } else if (view == itemLogout){
            String language=new LanguageHelper(mainActivity).getSavedLanguage();
            if(language.equals("Arabic")) {
                logout_dialog("لقد قمت بتسجيل الخروج بنجاح","بريق");
            } else {
                logout_dialog("You are Successfully Logged Out","Bareec");
            }
        }
    }


    /**
     * Shows a non-cancelable message dialog whose button is its only exit; pressing it clears the
     * stored login details through putLoggedOutDetails, starts SelectionActivity and finishes this
     * activity so it leaves the back stack.
     */
    private void logout_dialog(final String desc, String title)

    {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View mView = layoutInflaterAndroid.inflate(R.layout.dialog, null);
        final AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setView(mView);
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        final TextView txtPackName = (TextView)mView.findViewById(R.id.txt_pack_name);
        final TextView txt_dialog_name = (TextView)mView.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(title);
        Button btnOkay = (Button)mView.findViewById(R.id.dialog_btn_okay);
        txtPackName.setText(desc);
        txtPackName.setMovementMethod(LinkMovementMethod.getInstance());
        // The language branch sets both the button text and the dialog title, so the title shown
        // comes from here rather than from the title argument.
        String language=new LanguageHelper(mainActivity).getSavedLanguage();
        if(language.equals("Arabic")) {
            btnOkay.setText("حسنا");
            txt_dialog_name.setText("بريق");
        } else {
            btnOkay.setText("Ok");
            txt_dialog_name.setText("Bareec");
        }
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                // Eight empty strings overwrite the saved login details before the next screen
                // starts.
                new LanguageHelper(mainActivity).putLoggedOutDetails("","","", "", "","","","");

                    Intent i = new Intent(MainActivityNew.this, SelectionActivity.class);
                    startActivity(i);
                    finish();

            }
        });
        alert.show();
    }


    /**
     * Closes the drawer if it is open, then empties the back stack and replaces the container
     * under tag "fragment", so each drawer choice becomes the new root and back from it leaves the
     * activity.
     */
    private void changeFragment(Fragment targetFragment){
        if(resideMenu.isOpened())
        {
            resideMenu.closeMenu();
        }

        // Clears the drawer's ignored-view list so entries from the outgoing screen do not carry
        // over to the new one.
        resideMenu.clearIgnoredViewList();
        if(targetFragment instanceof FragmentMyBooks){
            // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry; the pop is queued and
            // runs before the replace transaction committed right after it.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, targetFragment, "fragment")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commitAllowingStateLoss();
        }else{
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, targetFragment, "fragment")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commitAllowingStateLoss();
        }
    }

    public ResideMenu getResideMenu(){
        return resideMenu;
    }

    /**
     * Recursively finds the deepest child FragmentManager that holds back-stack entries, starting
     * from fm. For each fragment whose child manager has entries it descends, and the last such
     * fragment in list order wins. Example: if fragment B in fm has two child entries and nothing
     * deeper, B's child manager is returned; if no fragment has child entries, fm itself comes
     * back.
     */
    private FragmentManager getLastFragmentManagerWithBack(FragmentManager fm){
        FragmentManager fmBack = fm;
        for(Fragment f :fm.getFragments()){
            if(f.getChildFragmentManager() != null){
                if(f.getChildFragmentManager().getBackStackEntryCount() > 0){
                    fmBack = f.getFragmentManager();
                    FragmentManager childFragmentManger = getLastFragmentManagerWithBack(f.getChildFragmentManager());
                    if(childFragmentManger != fmBack){
                        fmBack = childFragmentManger;
                    }
                }
            }
        }
        return fmBack;
    }
    /**
     * Fetches the teacher profile when online and, on success, fills the drawer header, caches the
     * profile fields, rebuilds the class/section arrays and then starts getSocializeTask, so the
     * social links load only after a successful profile reply. Offline, nothing is sent and
     * earlier values stay.
     */
    public void calldoGetTeacherProfileByTeacherid(){
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // The user id goes both as a parsed int and as the raw string, together with the
            // session id copied in onCreate.
            app.bareecService.doGetTeacherProfileByTeacherid(Integer.parseInt(userid), userid, sessionid, new Callback<TeacherProfileBeanByTeacherIdResponseBean>() {
                @Override
                public void success(final TeacherProfileBeanByTeacherIdResponseBean bareecResponseBean, Response response) {
                    progressDialog.dismiss();
                    // Only the first Info element is read; an empty Info list throws here.
                    txt1.setText(bareecResponseBean.getInfo().get(0).getUfirstname() + " " + bareecResponseBean.getInfo().get(0).getUlastname());
                    // The full name is read back from the label so it matches what the drawer
                    // shows: first and last name joined by one space.
                    user_full_name=txt1.getText().toString();
                    user_first_name = bareecResponseBean.getInfo().get(0).getUfirstname();
                    user_last_name = bareecResponseBean.getInfo().get(0).getUlastname();
                    user_email = bareecResponseBean.getInfo().get(0).getUemail();
                    user_mobile_no = bareecResponseBean.getInfo().get(0).getUmobile();
                    user_image = bareecResponseBean.getInfo().get(0).getAvadarimgurl();
                    String language=new LanguageHelper(mainActivity).getSavedLanguage();
                    if(language.equals("Arabic")) {
                       // The school name is chosen per language from the reply's Arabic and
                       // English fields.
                       txt2.setText(bareecResponseBean.getInfo().get(0).getSchoolname().getAr());
                    } else {
                        txt2.setText(bareecResponseBean.getInfo().get(0).getSchoolname().getEn());
                    }
                    // Picasso drops an earlier request when a new one targets the same ImageView,
                    // so the circular load below is the one that lands; with an empty URL the
                    // tm_image drawable set below replaces imagenew, while the FIT_XY scale type
                    // from this block stays.
                    if (!bareecResponseBean.getInfo().get(0).getAvadarimgurl().equals("")){
                        Picasso.with(mainActivity)
                                .load(bareecResponseBean.getInfo().get(0).getAvadarimgurl())
                                .into(img1);
                        img1.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        img1.setImageResource(R.drawable.imagenew);
                        img1.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    if (!bareecResponseBean.getInfo().get(0).getAvadarimgurl().equals("")){
                        Picasso.with(mainActivity)
                                .load(bareecResponseBean.getInfo().get(0).getAvadarimgurl())
                                .transform(new CircleTransform())
                                .into(img1);
                    } else {
                        img1.setImageResource(R.drawable.tm_image);
                    }

                    // The listener captures this reply's profile object and opens the profile
                    // screen without adding to the back stack; each successful reply installs a
                    // new listener.
                    img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resideMenu.closeMenu();
                            Bundle bundle=new Bundle();
                            bundle.putParcelable("teacherProfile",bareecResponseBean.getInfo().get(0));
                            TeacherProfileFromMainActivity fragment = new TeacherProfileFromMainActivity();
                            fragment.setArguments(bundle);
                            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment, "StudentProfileFragment")
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                    .commitAllowingStateLoss();
                        }
                    });

                    // The profile is reloaded on every resume, so start the lists afresh
                    classSecArrList.clear();
                    sectionIdArrList.clear();
                    // Each class-grade entry yields one label, class name and section name joined
                    // by a space in the saved language, and one section id at the same index.
                    // Example: two entries give arrays of length 2, where classSecArr[1] labels
                    // the class whose id is sectionIdArr[1].
                    for (int i = 0; i < bareecResponseBean.getInfo().get(0).getClassgradearray().size(); i++) {
                        language=new LanguageHelper(mainActivity).getSavedLanguage();
                        if(language.equals("Arabic")) {
                            classSecArrList.add(bareecResponseBean.getInfo().get(0).getClassgradearray().get(i).getClass_name_ar() + " " + bareecResponseBean.getInfo().get(0).getClassgradearray().get(i).getSection_name_ar());
                        } else {
                            classSecArrList.add(bareecResponseBean.getInfo().get(0).getClassgradearray().get(i).getClass_name() + " " + bareecResponseBean.getInfo().get(0).getClassgradearray().get(i).getSection_name());
                        }
                        sectionIdArrList.add(bareecResponseBean.getInfo().get(0).getClassgradearray().get(i).getSection_id());
                    }
                    // Zero class-grade entries give empty arrays rather than null ones.
                    classSecArr = classSecArrList.toArray(new String[classSecArrList.size()]);
                    sectionIdArr = sectionIdArrList.toArray(new String[sectionIdArrList.size()]);
                    // Started only here, after progressDialog has been dismissed above, so the two
                    // dialogs do not overlap.
                    new getSocializeTask().execute();
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure only the dialog goes away; the fields keep what the previous
                    // reply set, or null on the first load.
                    progressDialog.dismiss();

                }
            });
        }
    }

    /**
     * Reloads the profile each time the activity returns to the foreground, which also reruns
     * getSocializeTask whenever the reply succeeds.
     */
    @Override
    public void onResume() {
        super.onResume();
        calldoGetTeacherProfileByTeacherid();
    }

    /**
     * Back first closes an open drawer; otherwise the default handling pops a fragment or, with an
     * empty back stack, leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (resideMenu.isOpened()) {
            resideMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Plain message dialog titled with app_name; unlike logout_dialog it keeps the default
     * cancelable behaviour and its button only dismisses it.
     */
    private void show_dialog(final String desc)
    {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View mView = layoutInflaterAndroid.inflate(R.layout.dialog, null);
        final AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setView(mView);
        final TextView txtPackName = (TextView)mView.findViewById(R.id.txt_pack_name);
        final TextView txt_dialog_name = (TextView)mView.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));
        Button btnOkay = (Button)mView.findViewById(R.id.dialog_btn_okay);
        txtPackName.setText(desc);
        txtPackName.setMovementMethod(LinkMovementMethod.getInstance());
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Small blocking GET helper called from getSocializeTask's worker thread; Android forbids
     * network access on the main thread, so it must not be called from there.
     */
    public class HttpHandler {

        private final String TAG = HttpHandler.class.getSimpleName();

        public HttpHandler() {
        }

        /**
         * Returns the whole body as text, or null on any failure, since each catch only logs; the
         * connection is disconnected in finally whether or not reading succeeded. A status of 400
         * or above makes getInputStream throw IOException, which also ends in null.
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
         * Reads line by line and appends a newline after each line, so a body "a\nb" comes back as
         * "a\nb\n"; a read error midway returns what was read so far. The stream is closed here.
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
     * Loads social-media and footer-ad links off the main thread: onPreExecute shows pDialog,
     * doInBackground fetches and parses into the activity's fields, and onPostExecute hides the
     * dialog and loads the footer image. Fields are written on the worker thread and read on the
     * main thread after the task completes.
     */
    private class getSocializeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(MainActivityNew.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            final String url = MyCommon.MAIN_URL + "getsocialmedialinks";
            final String jsonStr = sh.makeServiceCall(url);

            // Logs the full response body, or null when the request failed.
            Log.e("Response", "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Only status "1" updates the links; any other status, malformed JSON or a
                    // null body leaves them as they were, and the empty runOnUiThread bodies make
                    // no visible change.
                    String status = jsonObject.getString("status");

                    if (status.equals("1")) {
                        // Info is read with getString and parsed again, which accepts it either as
                        // a nested object or as a string holding JSON.
                        String response = jsonObject.getString("Info");
                        JSONObject jsonObject1 = new JSONObject(response);
                        // getString throws when a key is missing; the catch then leaves the later
                        // fields unset, while those assigned before the missing key keep their new
                        // values.
                        facebook_link = jsonObject1.getString("fburl");
                        twitter_link = jsonObject1.getString("twitterurl");
                        youtube_link = jsonObject1.getString("youtubeurl");
                        instagram_link = jsonObject1.getString("instagramurl");
                        snapchat_link = jsonObject1.getString("snapchaturl");
                        app_footer_advt_image = jsonObject1.getString("app_footer_advt_image");
                        app_footer_advt_redirect_link = jsonObject1.getString("app_footer_advt_redirect_link");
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

        /**
         * Runs on the main thread after doInBackground returns, so it may touch pDialog and
         * footerAd.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // Load the footer advertisement image
            if (app_footer_advt_image == null || app_footer_advt_image.trim().length() > 0)
                Picasso.with(mainActivity)
                        .load(app_footer_advt_image)
                        .into(footerAd);
        }
    }

    /**
     * Either dialog may be showing here: progressDialog during the profile call, pDialog during
     * the links task.
     */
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
