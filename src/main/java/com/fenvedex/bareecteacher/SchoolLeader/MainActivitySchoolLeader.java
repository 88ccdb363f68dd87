/*
 * Runs the school team leader's main screen: one fragment container, R.id.main_fragment, under a
 * header bar, with a ResideMenu side drawer that switches between top-level fragments. The saved
 * language picks the layout, the drawer side and the menu labels. Each onResume fetches the
 * profile through the Retrofit service, fills the drawer header and the class and section arrays,
 * then starts getSocializeTask, which downloads social links and the footer advert over
 * HttpURLConnection. setHeaders sets up the header buttons, and the integer code passed to it
 * decides what Done and the notification button open. Drawer navigation goes through
 * changeFragment, which empties the back stack, while header actions push onto it.
 */
package com.fenvedex.bareecteacher.SchoolLeader;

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

import com.fenvedex.bareecteacher.EditProfileActivity;
import com.fenvedex.bareecteacher.MainActivity;
import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.ResideMenu;
import com.fenvedex.bareecteacher.ResideMenuItem;
import com.fenvedex.bareecteacher.SelectionActivity;
import com.fenvedex.bareecteacher.WebViewActivity;
import com.squareup.picasso.Picasso;

import datamodel.TeacherProfileBeanByTeacherIdResponseBean;

import fragments.BareecChannelsFragment;
import fragments.BareecChannelsFragmentNew;
import fragments.FragmentBareecAwardsForTeachers;
import fragments.FragmentContactUsTeacher;
import fragments.FragmentNotification;
import fragments.FragmentPendingApprovals;
import fragments.FragmentUploadsNew;
import fragments.SchoolLeader.AboutBareecFragmentFromSchoolLeader;
import fragments.SchoolLeader.CalenderEventsFragmentFromSchoolLeader;
import fragments.SchoolLeader.FragmentBareecAwardsForSchoolLeader;
import fragments.SchoolLeader.FragmentContactUsFromSchoolLeader;
import fragments.SchoolLeader.FragmentEventsFromSchoolLeader;
import fragments.SchoolLeader.FragmentMultipleEducationLeadersSelectionForNotificationFromSchoolLeader;
import fragments.SchoolLeader.FragmentMyBooksFromSchoolLeader;
import fragments.SchoolLeader.FragmentNotificationsFromSchoolLeader;
import fragments.SchoolLeader.FragmentPendingApprovalsFromSchoolLeader;
import fragments.SchoolLeader.FragmentTeacherEditStudentNotificationFromSchoolLeader;
import fragments.SchoolLeader.FragmentUploadsFromSchoolLeader;
import fragments.SchoolLeader.SchoolLeaderProfileFromMainActivitySchoolLeader;
import fragments.SchoolLeader.SendNotificationsToMultipleStudentOrEducationOrAdminFromSchoolLeaderFragment;
import fragments.SchoolLeader.SettingsFragmentFromSchoolLeader;
import fragments.SettingsFragment;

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
 * Activity state lives in fields shared by the lifecycle callbacks, the drawer listeners and the
 * network callbacks. All of these run on the main thread except getSocializeTask.doInBackground,
 * which writes the social and footer fields from a worker thread.
 */
public class MainActivitySchoolLeader extends AppCompatActivity implements View.OnClickListener {

    private ResideMenuItem itemAboutBareec;
    private ResideMenuItem itemMyBooks;
    private ResideMenuItem itemTop10;
    private ResideMenuItem itemPendingApprovals;
    private ResideMenuItem itemMyNotifications;
    private ResideMenuItem itemNewsLetter;
    private ResideMenuItem itemEvents;
    private ResideMenuItem itemUploads;
    private ResideMenuItem itemSettings;
    private ResideMenuItem itemContactUs;
    private ResideMenuItem itemLogout;

    /**
     * Created in onCreate and not cancelable; it is shown while the profile request runs and
     * dismissed on success, on failure, or in onDestroy.
     */
    ProgressDialog progressDialog;
    /**
     * Replaced by a new dialog at the start of every getSocializeTask run, so onDestroy only
     * reaches the one created most recently.
     */
    private ProgressDialog pDialog;

    /**
     * Holds one "class section" label per grade entry of the profile, in the saved language.
     * sectionIdArrList lines up with it by index, and both lists are rebuilt on each profile
     * success. The array fields are copies taken after each rebuild and stay null until the first
     * success.
     */
    ArrayList<String> classSecArrList=new ArrayList<>();
    String[] classSecArr;
    ArrayList<String> sectionIdArrList=new ArrayList<>();
    String[] sectionIdArr;

    public Button notificationButton;
    public Button backBtn;

    private ResideMenu resideMenu;
    private MainActivity mContext;

    ImageView img1;
    TextView txt1, txt2, txt3;

    Bundle savedInstanceState;

    Typeface custom_fontbold, custom_fontnormal;

    TextView txtEdit, txtDone, txtTitle;
    /**
     * Kept in pixels, read from the layout before setHeaders ever changes the size, so it always
     * holds the layout's original size.
     */
    float defaultTitleTextSize;

    /**
     * Converted to text once in onCreate; a later change to MyCommon.sessionid is not seen by this
     * instance.
     */
    String sessionid;
    String userid;
    /**
     * Set in onCreate and used as the Context by the drawer, dialogs and network callbacks; it
     * refers to the instance created most recently.
     */
    static MainActivitySchoolLeader mainActivitySchoolLeader;

    ImageView profileBackgroundImg;

    RecyclerView menu_recycler_view;
    LinearLayoutManager linearLayoutManager;

    /**
     * Supplies bareecService, the Retrofit interface used for the profile request.
     */
    public MyApplication app;

    /**
     * Gates the profile request: with no connection nothing is sent, no dialog appears and the
     * header keeps its earlier values.
     */
    public ConnectionDetector conDec;

    Intent intent;

    ImageView footerAd;
    /**
     * The redirect link stays null until getSocializeTask parses a reply with status "1", so a
     * footer tap before that passes a null Link extra.
     */
    String app_footer_advt_image, app_footer_advt_redirect_link;

    /**
     * Read once from the "SchoolId" preference and passed as "schoolid" to the educationalist
     * selection screen.
     */
    String schoolId;

    /**
     * The user_* fields stay null until the profile request succeeds, and the edit-profile and
     * contact screens receive whatever they hold at the moment of the tap. The social link fields
     * are only written by getSocializeTask.
     */
    String user_full_name , user_first_name , user_last_name , user_email , user_mobile_no, user_image , facebook_link, twitter_link, youtube_link, instagram_link, snapchat_link;


    /**
     * The order here matters: the layout must be inflated before any findViewById, the fonts must
     * exist before setUpMenu applies them, and progressDialog must exist before onResume shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        // The configuration is set to English whatever language is saved, so getString calls such
        // as please_wait resolve from the English resources. Arabic text elsewhere comes from
        // hard-coded strings.
        Locale locale = new Locale("en");

        // Applies English through the API available on each level. Android N and newer use
        // LocaleList and also change the process default, level 17 and newer use setLocale, and
        // older levels set the locale field. Every level then updates the resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(locale);

            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            conf.setLocales(localeList);

            res.updateConfiguration(conf, res.getDisplayMetrics());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        } else {
            conf.locale = locale;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }

        // Assigned before the LanguageHelper below, which receives this reference as its context.
        mainActivitySchoolLeader = this;

        LanguageHelper languageHelper = new LanguageHelper(mainActivitySchoolLeader);
        String currentlanguage = languageHelper.getSavedLanguage();

        // getSavedLanguage must not return null, because equals is called on it. Both layouts must
        // contain every view id looked up below, otherwise findViewById returns null and the later
        // calls on those views throw.
        if (currentlanguage.equals("Arabic")) {
            setContentView(R.layout.activity_main_ar);
        }
        else {
            setContentView(R.layout.activity_main);
        }

        custom_fontbold = Typeface.createFromAsset(getAssets(),  "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(),  "fonts/avenir-next-regular.ttf");

        app = ((MyApplication) getApplicationContext());

        conDec=new ConnectionDetector(getApplicationContext());

        txtTitle = (TextView)findViewById(R.id.txtVenueHeading);
        // Read straight after inflation, before setHeaders can change the size.
        defaultTitleTextSize = txtTitle.getTextSize();
        txtEdit = (TextView)findViewById(R.id.txtEdit);
        notificationButton = (Button)findViewById(R.id.Header_Notification_Button);
        txtDone = (TextView)findViewById(R.id.txtDone);
        backBtn = (Button)findViewById(R.id.backBtn);

        sessionid = String.valueOf(MyCommon.sessionid);

        // userid must hold a decimal integer, because calldoGetTeacherProfileByTeacherid passes it
        // through Integer.parseInt.
        userid = new LanguageHelper(mainActivitySchoolLeader).getPreference(mainActivitySchoolLeader,"userid");
        schoolId = new LanguageHelper(mainActivitySchoolLeader).getPreference(mainActivitySchoolLeader,"SchoolId");

        Log.v("SchoolId**********", schoolId);

        // Must run after setContentView, since it looks up Header_Menu_Button, and after the fonts
        // are loaded, since the drawer header applies them.
        setUpMenu();

        progressDialog = new ProgressDialog(mainActivitySchoolLeader);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // Only a fresh start gets the default screen. When the activity is recreated, the
        // FragmentManager restores the fragment that was showing, and adding My Books here would
        // replace it.
        if (savedInstanceState == null) {
            changeFragment(new FragmentMyBooksFromSchoolLeader());
        }

        footerAd = (ImageView)findViewById(R.id.footerAd);

        // Opens the advert link from the last getSocializeTask result in WebViewActivity, passed
        // as the "Link" extra.
        footerAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                intent = new Intent(MainActivitySchoolLeader.this, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("Link", app_footer_advt_redirect_link);
                startActivity(intent);

            }
        });
    }

    /**
     * Sets up the header for the screen now showing. Each call replaces the earlier click
     * listeners, so every button acts on the latest code. Done reacts to codes 7 and 8, the
     * notification button to codes 1 and 2, and any other code leaves that button visible but
     * doing nothing.
     */
    public void setHeaders(final String headinTitle, boolean isBackVisible, boolean isEditVisible, boolean isDoneVisible, boolean isNotificationVisible, final int code) {

        txtTitle.setText(headinTitle);
        txtTitle.setTypeface(custom_fontbold);
        // Titles longer than 20 characters, for example one with 21, are drawn at 14sp so they fit
        // the header. Shorter titles use the layout's original size.
        if(txtTitle.getText().toString().length()>20){
            txtTitle.setTextSize(14);
        }
        else {
            // getTextSize returned pixels, so the size is restored in COMPLEX_UNIT_PX; the plain
            // setTextSize call above uses sp.
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTitleTextSize);
        }

        if(isBackVisible)
        {
            backBtn.setVisibility(View.VISIBLE);

            // Goes through onBackPressed, so a tap first closes an open drawer and otherwise pops
            // the back stack or finishes the activity.
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onBackPressed();
                }
            });
        }
        else {
            backBtn.setVisibility(View.GONE);
        }

        if(isEditVisible)
        {
            txtEdit.setVisibility(View.VISIBLE);

            // Opens EditProfileActivity with the cached profile fields, marked "ProfileOf" =
            // "Teacher". When that activity returns, onResume fetches the profile again and the
            // drawer header shows the edits.
            txtEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent editIntent = new Intent(mainActivitySchoolLeader, EditProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ProfileOf","Teacher");
                    bundle.putString("UserName" , user_full_name);
                    bundle.putString("UserFirstName" , user_first_name);
                    bundle.putString("UserLastName" , user_last_name);
                    bundle.putString("UserEmail" , user_email);
                    bundle.putString("UserMobile" , user_mobile_no);
                    bundle.putString("UserImage", user_image);
                    editIntent.putExtras(bundle);
                    editIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(editIntent);

                }
            });

        }
        else {
            txtEdit.setVisibility(View.GONE);
        }

        if(isDoneVisible)
        {
            txtDone.setVisibility(View.VISIBLE);

            txtDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Code 7 is the student selection step. A new selection fragment instance is
                    // made only to call passValues(), and the check that follows reads
                    // MyCommon.studentIdArr2 as it stands after that call returns.
                    if(code == 7 ) {
                        FragmentTeacherEditStudentNotificationFromSchoolLeader fragmentTeacherEditStudent = new FragmentTeacherEditStudentNotificationFromSchoolLeader();
                        fragmentTeacherEditStudent.passValues();

                        // A non-empty id array opens the send screen with the ids, names and
                        // device tokens taken from MyCommon at this moment. The three arrays are
                        // expected to line up by index.
                        if (MyCommon.studentIdArr2.length > 0) {
                            FragmentManager ft = getSupportFragmentManager();
                            SendNotificationsToMultipleStudentOrEducationOrAdminFromSchoolLeaderFragment fragment = new SendNotificationsToMultipleStudentOrEducationOrAdminFromSchoolLeaderFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("User", "Student");
                            bundle.putStringArray("TeachersIds",MyCommon.studentIdArr2);
                            bundle.putStringArray("TeachersNames",MyCommon.studentNameArr2);
                            bundle.putStringArray("TeacherDeviceTokens",MyCommon.deviceTokenArr2);
                            fragment.setArguments(bundle);
                            // Added to the back stack, so Back returns to the selection screen
                            // instead of a top-level one.
                            ft.beginTransaction()
                                    .replace(R.id.main_fragment, fragment, "FragmentSendNotification")
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                    .addToBackStack(null).commitAllowingStateLoss();
                        } else {
                            // With no selection, a prompt is shown in the saved language and the
                            // screen stays where it is.
                            String currentLanguage = new LanguageHelper(mainActivitySchoolLeader).getSavedLanguage();

                            if(currentLanguage.equals("Arabic")){
                                show_dialog("يرجى اختيار طالب واحد على الأقل");
                            }else {
                                show_dialog("Kindly, select atleast one student");
                            }

                        }
                    }else if(code == 8 ) {
                        // Code 8 follows the same steps as code 7 for educationalists; the send
                        // screen gets "User" = "Education" and the same MyCommon arrays.
                        FragmentMultipleEducationLeadersSelectionForNotificationFromSchoolLeader fragmentMultipleEducationLeadersSelectionForNotification = new FragmentMultipleEducationLeadersSelectionForNotificationFromSchoolLeader();
                        fragmentMultipleEducationLeadersSelectionForNotification.passValues();

                        if (MyCommon.studentIdArr2.length > 0) {
                            FragmentManager ft = getSupportFragmentManager();
                            SendNotificationsToMultipleStudentOrEducationOrAdminFromSchoolLeaderFragment fragment = new SendNotificationsToMultipleStudentOrEducationOrAdminFromSchoolLeaderFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("User", "Education");
                            bundle.putStringArray("TeachersIds",MyCommon.studentIdArr2);
                            bundle.putStringArray("TeachersNames",MyCommon.studentNameArr2);
                            bundle.putStringArray("TeacherDeviceTokens",MyCommon.deviceTokenArr2);
                            fragment.setArguments(bundle);
                            ft.beginTransaction()
                                    .replace(R.id.main_fragment, fragment, "FragmentSendNotification")
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                    .addToBackStack(null).commitAllowingStateLoss();
                        } else {
                            String currentLanguage = new LanguageHelper(mainActivitySchoolLeader).getSavedLanguage();

                            if(currentLanguage.equals("Arabic")){
                                show_dialog("يرجى اختيار طالب واحد على الأقل");
                            }else {
                                show_dialog("Kindly, select atleast one educationalist");
                            }

                        }
                    }



                }
            });


        }
        else {
            txtDone.setVisibility(View.GONE);
        }

        if(isNotificationVisible)
        {
            notificationButton.setVisibility(View.VISIBLE);

            notificationButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    // Code 1 opens the student selection screen with the class-section labels and
                    // section ids from the last profile success. Before any success both arrays
                    // are null and are passed as null.
                    if(code == 1) {
                        FragmentTeacherEditStudentNotificationFromSchoolLeader fragmentTeacherEditStudent = new FragmentTeacherEditStudentNotificationFromSchoolLeader();

                        Bundle args = new Bundle();

                        args.putStringArray("ClassSecArray", classSecArr);
                        args.putStringArray("SectionIdArray", sectionIdArr);
                        fragmentTeacherEditStudent.setArguments(args);

                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.main_fragment, fragmentTeacherEditStudent, "FragmentEditStudentNotification")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .addToBackStack(null).commitAllowingStateLoss();
                    }else if(code == 2) {

                        // Code 2 opens the educationalist selection screen scoped to this user's
                        // school id.
                        Bundle bundle = new Bundle();
                        bundle.putString("schoolid" ,  schoolId);

                        FragmentMultipleEducationLeadersSelectionForNotificationFromSchoolLeader fragment = new FragmentMultipleEducationLeadersSelectionForNotificationFromSchoolLeader();
                        fragment.setArguments(bundle);

                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.main_fragment, fragment, "SectionDetailFragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .addToBackStack(null).commitAllowingStateLoss();
                    }

                }
            });

        }
        else {
            notificationButton.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the drawer on the side that matches the language, hooks up the open and close
     * animation, and turns the header menu button into the way the drawer opens.
     */
    private void setUpMenu() {


        resideMenu = new ResideMenu(this);

        String currentLanguage = new LanguageHelper(mainActivitySchoolLeader).getSavedLanguage();

        // Arabic fills and uses the right drawer and every other language the left, and the header
        // button below opens the same side.
        if(currentLanguage.equals("Arabic")){
            setUpRightView();
        }else {
            setUpLeftView();
        }

        resideMenu.setBackground(R.drawable.menu_bcg);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        // Swiping is disabled in both directions, so this code opens the drawer only through the
        // header button.
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
        resideMenu.setScaleValue(0.6f);

        // The language is read again on each tap. It must still match the side chosen above,
        // because only that side's view was filled.
        findViewById(R.id.Header_Menu_Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String currentLanguage = new LanguageHelper(mainActivitySchoolLeader).getSavedLanguage();

                if(currentLanguage.equals("Arabic")){
                    resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
                }else {
                    resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                }

            }
        });

    }

    /**
     * Fills the left drawer's header and menu list. It assigns img1, txt1 to txt3 and
     * profileBackgroundImg, which the profile callback and menuListener use later, so it must run
     * before either.
     */
    public void setUpLeftView() {

        View view = resideMenu.getLeftMenuView();

        img1 = (ImageView) view.findViewById(R.id.profileImg);

        txt1 = (TextView) view.findViewById(R.id.text1);
        txt1.setTypeface(custom_fontbold);

        txt2 = (TextView) view.findViewById(R.id.text2);
        txt2.setTypeface(custom_fontnormal);

        txt3 = (TextView) view.findViewById(R.id.text3);
        txt3.setTypeface(custom_fontnormal);
        // The subtitle is fixed text and does not follow the language branch below.
        txt3.setText("School Team Leader");

        profileBackgroundImg = (ImageView) view.findViewById(R.id.profileBackgroundImg);
        menu_recycler_view = (RecyclerView) view.findViewById(R.id.menu_recycler_view);

        // The item count is fixed at twelve, so the RecyclerView does not need to resize for
        // content changes.
        menu_recycler_view.setHasFixedSize(true);

        // use a linear layout manager

        linearLayoutManager = new LinearLayoutManager(this);

        menu_recycler_view.setLayoutManager(linearLayoutManager);


        // menuNames and menuIcons are parallel lists of twelve entries. The position the adapter
        // reports indexes both of them and the if-chain below, so reordering one means reordering
        // all three.
        ArrayList<String> menuNames = new ArrayList<>();
        ArrayList<Integer> menuIcons = new ArrayList<>();

        String currentLanguage = new LanguageHelper(this).getSavedLanguage();

        if(currentLanguage.equals("Arabic")){

            menuNames.add("من نحن؟");
            menuNames.add("كتبي");
            menuNames.add("جوائز بريق");
            menuNames.add("موافقات قيد الانتظار");
            menuNames.add("الإخطارات ");
            menuNames.add("التحميل");
            menuNames.add("قنوات بريق");
            menuNames.add("معرض بريق");
            menuNames.add("تقويم الأحداث");
            menuNames.add("تواصل معنا");
            menuNames.add("الإعدادات");
            menuNames.add("خروج");


        }else {

            menuNames.add("About Bareec");
            menuNames.add("My Books");
            menuNames.add("Bareec Awards");
            menuNames.add("Pending Approvals");
            menuNames.add("My Notifications");
            menuNames.add("Uploads");
            menuNames.add("Bareec Channels");
            menuNames.add("Bareec Gallery");
            menuNames.add("Calender Events");
            menuNames.add("Contact Us");
            menuNames.add("Settings");
            menuNames.add("Logout");
        }
        // Positions 7 and 8 share the event icon; the others each have their own.
        menuIcons.add(R.drawable.about_bareec);
        menuIcons.add(R.drawable.my_books);
        menuIcons.add(R.drawable.top_10);
        menuIcons.add(R.drawable.pending);
        menuIcons.add(R.drawable.notifications);
        menuIcons.add(R.drawable.uploads);
        menuIcons.add(R.drawable.news);
        menuIcons.add(R.drawable.event);
        menuIcons.add(R.drawable.event);
        menuIcons.add(R.drawable.contact_us);
        menuIcons.add(R.drawable.settings);
        menuIcons.add(R.drawable.logout);

        MenuAdapter menuAdapter = new MenuAdapter(this, menuNames, menuIcons);
        menu_recycler_view.setAdapter(menuAdapter);

        // Maps the tapped position to a screen: for example, position 5 opens uploads with
        // "UserType" = "Teacher", and position 11 shows the logout dialog instead of changing the
        // fragment.
        menuAdapter.setOnClickListener( new MenuAdapter.ClickListener() {
            @Override
            public void OnItemClick(int pos, View v) {

                if(pos==0) {
                    changeFragment(new AboutBareecFragmentFromSchoolLeader());
                }else if(pos==1){
                    changeFragment(new FragmentMyBooksFromSchoolLeader());
                }else if(pos==2){
                    changeFragment(new FragmentBareecAwardsForSchoolLeader());
                }else if(pos==3){
                    changeFragment(new FragmentPendingApprovalsFromSchoolLeader());
                }else if(pos==4){
                    changeFragment(new FragmentNotificationsFromSchoolLeader());
                }else if(pos==5){
                    FragmentUploadsFromSchoolLeader fragmentUploads=new FragmentUploadsFromSchoolLeader();
                    Bundle args = new Bundle();
                    args.putString("UserType" ,  "Teacher");
                    fragmentUploads.setArguments(args);
                    changeFragment(fragmentUploads);
                }else if(pos==6){
                    changeFragment(new BareecChannelsFragmentNew());
                }else if(pos==7){
                    changeFragment(new FragmentEventsFromSchoolLeader());
                }else if(pos==8){
                    changeFragment(new CalenderEventsFragmentFromSchoolLeader());
                }else if(pos==9){
                    // The contact screen gets the cached profile fields, which stay null until the
                    // profile request has succeeded.
                    FragmentContactUsFromSchoolLeader fragmentContactUs = new FragmentContactUsFromSchoolLeader();

                    Bundle args = new Bundle();
                    args.putString("UserName" , user_full_name);
                    args.putString("UserFirstName" , user_first_name);
                    args.putString("UserLastName" , user_last_name);
                    args.putString("UserEmail" , user_email);
                    args.putString("UserMobile" , user_mobile_no);
                    fragmentContactUs.setArguments(args);

                    changeFragment(fragmentContactUs);
                }else if(pos==10){
                    changeFragment(new SettingsFragmentFromSchoolLeader());
                }else if(pos==11){
                    String currentLanguage = new LanguageHelper(mainActivitySchoolLeader).getSavedLanguage();

                    if(currentLanguage.equals("Arabic")){
                        logout_dialog("لقد قمت بتسجيل الخروج بنجاح","بريق");
                    }else {
                        logout_dialog("You are Successfully Logged Out","Bareec");
                    }
                }
            }
        });
    }

    /**
     * Mirrors setUpLeftView for the right drawer, used for Arabic. It differs only in the menu
     * view it reads and its Arabic subtitle; the labels, icons and position mapping must be kept
     * in step with the left version.
     */
    public void setUpRightView() {

        View view = resideMenu.getRightMenuView();

        img1 = (ImageView) view.findViewById(R.id.profileImg);

        txt1 = (TextView) view.findViewById(R.id.text1);
        txt1.setTypeface(custom_fontbold);

        txt2 = (TextView) view.findViewById(R.id.text2);
        txt2.setTypeface(custom_fontnormal);

        txt3 = (TextView) view.findViewById(R.id.text3);
        txt3.setTypeface(custom_fontnormal);
        txt3.setText("قائد فريق المدرسة");

        profileBackgroundImg = (ImageView) view.findViewById(R.id.profileBackgroundImg);
        menu_recycler_view = (RecyclerView) view.findViewById(R.id.menu_recycler_view);

        menu_recycler_view.setHasFixedSize(true);

        // use a linear layout manager

        linearLayoutManager = new LinearLayoutManager(this);

        menu_recycler_view.setLayoutManager(linearLayoutManager);


        ArrayList<String> menuNames = new ArrayList<>();
        ArrayList<Integer> menuIcons = new ArrayList<>();

        String currentLanguage = new LanguageHelper(this).getSavedLanguage();

        if(currentLanguage.equals("Arabic")){

            menuNames.add("من نحن؟");
            menuNames.add("كتبي");
            menuNames.add("جوائز بريق");
            menuNames.add("موافقات قيد الانتظار");
            menuNames.add("الإخطارات ");
            menuNames.add("التحميل");
            menuNames.add("قنوات بريق");
            menuNames.add("معرض بريق");
            menuNames.add("تقويم الأحداث");
            menuNames.add("تواصل معنا");
            menuNames.add("الإعدادات");
            menuNames.add("خروج");


        }else {

            menuNames.add("About Bareec");
            menuNames.add("My Books");
            menuNames.add("Bareec Awards");
            menuNames.add("Pending Approvals");
            menuNames.add("My Notifications");
            menuNames.add("Uploads");
            menuNames.add("Bareec Channels");
            menuNames.add("Bareec Gallery");
            menuNames.add("Calender Events");
            menuNames.add("Contact Us");
            menuNames.add("Settings");
            menuNames.add("Logout");
        }
        menuIcons.add(R.drawable.about_bareec);
        menuIcons.add(R.drawable.my_books);
        menuIcons.add(R.drawable.top_10);
        menuIcons.add(R.drawable.pending);
        menuIcons.add(R.drawable.notifications);
        menuIcons.add(R.drawable.uploads);
        menuIcons.add(R.drawable.news);
        menuIcons.add(R.drawable.event);
        menuIcons.add(R.drawable.event);
        menuIcons.add(R.drawable.contact_us);
        menuIcons.add(R.drawable.settings);
        menuIcons.add(R.drawable.logout);

        MenuAdapter menuAdapter = new MenuAdapter(this, menuNames, menuIcons);
        menu_recycler_view.setAdapter(menuAdapter);

        menuAdapter.setOnClickListener( new MenuAdapter.ClickListener() {
            @Override
            public void OnItemClick(int pos, View v) {

                if(pos==0) {
                    changeFragment(new AboutBareecFragmentFromSchoolLeader());
                }else if(pos==1){
                    changeFragment(new FragmentMyBooksFromSchoolLeader());
                }else if(pos==2){
                    changeFragment(new FragmentBareecAwardsForSchoolLeader());
                }else if(pos==3){
                    changeFragment(new FragmentPendingApprovalsFromSchoolLeader());
                }else if(pos==4){
                    changeFragment(new FragmentNotificationsFromSchoolLeader());
                }else if(pos==5){
                    FragmentUploadsFromSchoolLeader fragmentUploads=new FragmentUploadsFromSchoolLeader();
                    Bundle args = new Bundle();
                    args.putString("UserType" ,  "Teacher");
                    fragmentUploads.setArguments(args);
                    changeFragment(fragmentUploads);
                }else if(pos==6){
                    changeFragment(new BareecChannelsFragmentNew());
                }else if(pos==7){
                    changeFragment(new FragmentEventsFromSchoolLeader());
                }else if(pos==8){
                    changeFragment(new CalenderEventsFragmentFromSchoolLeader());
                }else if(pos==9){
                    FragmentContactUsFromSchoolLeader fragmentContactUs = new FragmentContactUsFromSchoolLeader();

                    Bundle args = new Bundle();
                    args.putString("UserName" , user_full_name);
                    args.putString("UserFirstName" , user_first_name);
                    args.putString("UserLastName" , user_last_name);
                    args.putString("UserEmail" , user_email);
                    args.putString("UserMobile" , user_mobile_no);
                    fragmentContactUs.setArguments(args);

                    changeFragment(fragmentContactUs);
                }else if(pos==10){
                    changeFragment(new SettingsFragmentFromSchoolLeader());
                }else if(pos==11){
                    String currentLanguage = new LanguageHelper(mainActivitySchoolLeader).getSavedLanguage();

                    if(currentLanguage.equals("Arabic")){
                        logout_dialog("لقد قمت بتسجيل الخروج بنجاح","بريق");
                    }else {
                        logout_dialog("You are Successfully Logged Out","Bareec");
                    }
                }
            }
        });



    }

    /**
     * Exposes the drawer to code outside this class.
     */
    public ResideMenu getResideMenu(){
        return resideMenu;
    }

    /**
     * Spins the drawer's background image while the menu is open. profileBackgroundImg is assigned
     * in setUpLeftView or setUpRightView, which setUpMenu calls before registering this listener.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {

            Animation anim = AnimationUtils.loadAnimation(MainActivitySchoolLeader.this, R.anim.profile_back_image_rotation);
            // An infinite repeat keeps it spinning until closeMenu clears the animation.
            anim.setRepeatCount(Animation.INFINITE);
            profileBackgroundImg.startAnimation(anim);

        }

        @Override
        public void closeMenu() {

            profileBackgroundImg.clearAnimation();

        }
    };

    /**
     * Every touch event is handed to ResideMenu and its result returned. super.dispatchTouchEvent
     * is not called here, so whether the content views receive touches depends on ResideMenu.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return resideMenu.dispatchTouchEvent(ev);
    }

    /**
     * Compares the clicked view against the ResideMenuItem fields by identity and opens the
     * matching screen. Several branches open the teacher-side fragments, unlike the drawer's
     * adapter mapping.
     */
    @Override
    public void onClick(View view) {

        if (view == itemAboutBareec){
            changeFragment(new AboutBareecFragmentFromSchoolLeader());

        }
        else if (view == itemMyBooks){
            changeFragment(new FragmentMyBooksFromSchoolLeader());
        }
        else if (view == itemPendingApprovals){
            changeFragment(new FragmentPendingApprovals());
        }
        else if (view == itemTop10){
            changeFragment(new FragmentBareecAwardsForTeachers());
        }
        else if (view == itemMyNotifications){
            changeFragment(new FragmentNotification());
        }
        else if (view == itemUploads){
            FragmentUploadsNew fragmentUploads=new FragmentUploadsNew();
            Bundle args = new Bundle();
            args.putString("UserType" ,  "Teacher");
            fragmentUploads.setArguments(args);
            changeFragment(fragmentUploads);
        }
        else if (view == itemNewsLetter){
            changeFragment(new BareecChannelsFragment());
        }
        else if (view == itemEvents){
            changeFragment(new FragmentEventsFromSchoolLeader());
        }
        else if (view == itemSettings){
            changeFragment(new SettingsFragment());
        }
        else if (view == itemContactUs){
            FragmentContactUsTeacher fragmentContactUs = new FragmentContactUsTeacher();

            Bundle args = new Bundle();
            args.putString("UserName" , user_full_name);
            args.putString("UserFirstName" , user_first_name);
            args.putString("UserLastName" , user_last_name);
            args.putString("UserEmail" , user_email);
            args.putString("UserMobile" , user_mobile_no);
            fragmentContactUs.setArguments(args);

            changeFragment(fragmentContactUs);
        }
        else if (view == itemLogout){
            String currentLanguage = new LanguageHelper(mainActivitySchoolLeader).getSavedLanguage();

            if(currentLanguage.equals("Arabic")){
                logout_dialog("لقد قمت بتسجيل الخروج بنجاح","بريق");
            }else {
                logout_dialog("You are Successfully Logged Out","Bareec");
            }
        }

    }


    /**
     * Shows the logout message in the shared dialog layout. Confirming it signs the user out.
     */
    private void logout_dialog(String s,String title) {
        LayoutInflater factory = LayoutInflater.from(MainActivitySchoolLeader.this);
        final View view = factory.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(MainActivitySchoolLeader.this).create();
        Dialog.setView(view);
        // Neither Back nor an outside tap closes it, so OK is the only way out.
        Dialog.setCancelable(false);
        Dialog.setCanceledOnTouchOutside(false);
        TextView packName = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView dialogName = (TextView) view.findViewById(R.id.txt_dialog_name);
        dialogName.setText(title);
        Button dialog_btn_ok = (Button) view.findViewById(R.id.dialog_btn_okay);
        packName.setText(s);
        // LinkMovementMethod makes any links in the message text tappable.
        packName.setMovementMethod(LinkMovementMethod.getInstance());
        String currentLanguage = new LanguageHelper(mainActivitySchoolLeader).getSavedLanguage();

        if(currentLanguage.equals("Arabic")){
            dialog_btn_ok.setText("حسنا");
            dialogName.setText("بريق");
        }else {
            dialog_btn_ok.setText("Ok");
            dialogName.setText("Bareec");
        }
        dialog_btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog.dismiss();

                // Overwrites the stored login details with eight empty strings before leaving.
                new LanguageHelper(mainActivitySchoolLeader).putLoggedOutDetails("","","","","","","","");

                Intent i = new Intent(MainActivitySchoolLeader.this, SelectionActivity.class);
                startActivity(i);
                // Finishing removes this screen from the task, so Back from SelectionActivity does
                // not return here.
                finish();

            }
        });
        Dialog.show();
    }

    /**
     * Switches to a top-level screen. It closes an open drawer, resets the ignored-view list,
     * empties the back stack and replaces the container under the tag "fragment". Both branches
     * below run the same steps.
     */
    private void changeFragment(Fragment targetFragment) {
        if (resideMenu.isOpened()){
            resideMenu.closeMenu();
        }

        // Clears ResideMenu's ignored-view list before the new fragment is attached.
        resideMenu.clearIgnoredViewList();
        if(targetFragment instanceof FragmentMyBooksFromSchoolLeader) {

            // popBackStack is asynchronous but is queued ahead of the replace below, so the stack
            // is emptied first and the new screen becomes the base.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            // Not added to the back stack: Back on a top-level screen finds the stack empty and
            // finishes the activity. commitAllowingStateLoss also lets a commit happen after the
            // state is saved, at the cost that it may not survive a restore.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_fragment, targetFragment, "fragment")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();
        }
        else {

            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_fragment, targetFragment, "fragment")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();
        }
    }

    /**
     * Walks the fragments and their child fragment managers and returns the innermost
     * manager that has entries on its back stack.
     */
    private FragmentManager getLastFragmentManagerWithBack (FragmentManager fm){
        FragmentManager result = fm;
        for (Fragment f : fm.getFragments()){
            if (f.getChildFragmentManager() != null && f.getChildFragmentManager().getBackStackEntryCount() > 0){
                result = f.getFragmentManager();
                FragmentManager ret = getLastFragmentManagerWithBack(f.getChildFragmentManager());
                if (ret != result)
                    result = ret;
            }
        }
        return result;
    }


    /**
     * Fetches the profile and, on success, fills the drawer header, caches the user fields,
     * rebuilds the class-section arrays and starts getSocializeTask. Offline it does nothing at
     * all.
     */
    public void calldoGetTeacherProfileByTeacherid() {

        if (conDec.isConnectingToInternet()) {

            progressDialog.show();

            // Sends the user id as a number and as text, along with the session id. parseInt
            // throws NumberFormatException if userid is not a decimal integer.
            app.bareecService.doGetTeacherProfileByTeacherid(Integer.parseInt(userid), userid, sessionid,
                    new Callback<TeacherProfileBeanByTeacherIdResponseBean>() {

                        @Override
                        public void success(final TeacherProfileBeanByTeacherIdResponseBean teacherProfileBeanByTeacherId, Response response) {
                            progressDialog.dismiss();

                            // Only the first Info entry is read, so the reply must carry at least
                            // one. The full name is the first and last name joined by a space.
                            txt1.setText(teacherProfileBeanByTeacherId.getInfo().get(0).getUfirstname()+" "+teacherProfileBeanByTeacherId.getInfo().get(0).getUlastname()
                            );

                            // user_full_name is copied from txt1, so it is always exactly the
                            // joined text shown in the header.
                            user_full_name = txt1.getText().toString();
                            user_first_name = teacherProfileBeanByTeacherId.getInfo().get(0).getUfirstname();
                            user_last_name = teacherProfileBeanByTeacherId.getInfo().get(0).getUlastname();
                            user_email = teacherProfileBeanByTeacherId.getInfo().get(0).getUemail();
                            user_mobile_no = teacherProfileBeanByTeacherId.getInfo().get(0).getUmobile();
                            user_image = teacherProfileBeanByTeacherId.getInfo().get(0).getAvadarimgurl();

                            Log.v("TeacherId", teacherProfileBeanByTeacherId.getInfo().get(0).getUserid());

                            String currentLanguage = new LanguageHelper(mainActivitySchoolLeader).getSavedLanguage();

                            // The school name is shown in the saved language, using the ar or en
                            // field.
                            if(currentLanguage.equals("Arabic")){
                                txt2.setText(teacherProfileBeanByTeacherId.getInfo().get(0).getSchoolname().getAr());
                            }else {
                                txt2.setText(teacherProfileBeanByTeacherId.getInfo().get(0).getSchoolname().getEn());
                            }

                            // The avatar URL must not be null, since equals is called on it. An
                            // empty string selects the bundled placeholder drawable.
                            if (!teacherProfileBeanByTeacherId.getInfo().get(0).getAvadarimgurl()
                                    .equals("")) {
                                Picasso.with(mainActivitySchoolLeader).load(teacherProfileBeanByTeacherId.getInfo().get(0).getAvadarimgurl())
                                        .into(img1);
                                img1.setScaleType(ImageView.ScaleType.FIT_XY);
                            } else {
                                img1.setImageResource(R.drawable.imagenew);
                                img1.setScaleType(ImageView.ScaleType.FIT_XY);
                            }

                            // Circular Image
                            if (!teacherProfileBeanByTeacherId.getInfo().get(0).getAvadarimgurl()
                                    .equals("")) {
                                Picasso.with(mainActivitySchoolLeader).load(teacherProfileBeanByTeacherId.getInfo().get(0).getAvadarimgurl())
                                        .transform(new CircleTransform()).into(img1);
                            } else {
                                img1.setImageResource(R.drawable.tm_image);
                            }

                            // Opens the profile screen with the first Info entry as a Parcelable.
                            // The listener is reset on each success and so always carries the
                            // newest profile.
                            img1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    resideMenu.closeMenu();

                                    final Bundle bundle = new Bundle();
                                    bundle.putParcelable("teacherProfile",teacherProfileBeanByTeacherId.getInfo().get(0));

                                    SchoolLeaderProfileFromMainActivitySchoolLeader schoolLeaderProfileFromMainActivitySchoolLeader = new SchoolLeaderProfileFromMainActivitySchoolLeader();
                                    schoolLeaderProfileFromMainActivitySchoolLeader.setArguments(bundle);

                                    // Not added to the back stack, and the stack is not emptied
                                    // first, so Back from here acts on whatever was already
                                    // stacked.
                                    getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.main_fragment, schoolLeaderProfileFromMainActivitySchoolLeader, "StudentProfileFragment")
                                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                            .commitAllowingStateLoss();

                                }
                            });


                            // rebuild from scratch, this runs on every resume
                            classSecArrList.clear();
                            sectionIdArrList.clear();

                            // One label and one section id per grade entry. For example, two
                            // entries give arrays of length two with matching indexes.
                            for(int i=0; i< teacherProfileBeanByTeacherId.getInfo().get(0).getClassgradearray().size();i++){

                                // The language is read again on every pass; each label joins the
                                // class name and section name with a space.
                                String currentLanguageFor = new LanguageHelper(mainActivitySchoolLeader).getSavedLanguage();

                                if(currentLanguageFor.equals("Arabic")){
                                    classSecArrList.add(teacherProfileBeanByTeacherId.getInfo().get(0).getClassgradearray().get(i).getClass_name_ar()+" "+teacherProfileBeanByTeacherId.getInfo().get(0).getClassgradearray().get(i).getSection_name_ar());
                                }else {
                                    classSecArrList.add(teacherProfileBeanByTeacherId.getInfo().get(0).getClassgradearray().get(i).getClass_name()+" "+teacherProfileBeanByTeacherId.getInfo().get(0).getClassgradearray().get(i).getSection_name());
                                }

                                sectionIdArrList.add(teacherProfileBeanByTeacherId.getInfo().get(0).getClassgradearray().get(i).getSection_id());
                            }

                            // Copies are taken so that the arrays handed to the notification
                            // screen are not changed by the next rebuild.
                            classSecArr = classSecArrList.toArray(new String[classSecArrList.size()]);
                            sectionIdArr = sectionIdArrList.toArray(new String[sectionIdArrList.size()]);

                            // Started on every success, which means on every resume while online,
                            // so the footer and links are downloaded again each time.
                            new getSocializeTask().execute();

                        }

                        @Override
                        public void failure(RetrofitError error) {

                            // On failure only the dialog closes; the header, cached fields and
                            // arrays keep their earlier values.
                            progressDialog.dismiss();

                        }

                    });

        }

    }


    @Override
    public void onResume(){
        super.onResume();

        // Runs after onCreate on first start and on every return to this screen, so the header
        // refreshes after edits made in other activities.
        calldoGetTeacherProfileByTeacherid();
    }


    @Override
    public void onBackPressed() {
        // An open drawer takes the Back press first; otherwise the default handling pops the
        // fragment back stack or finishes the activity.
        if (resideMenu.isOpened()) {
            resideMenu.closeMenu();
        }
        else {
            super.onBackPressed();
        }

    }

    /**
     * Shows an informational message in the shared dialog layout under the app name. This dialog
     * can be cancelled, since cancelable is never turned off.
     */
    private void show_dialog(String content) {
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(this).create();
        Dialog.setView(view);

        TextView packName = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView name = (TextView) view.findViewById(R.id.txt_dialog_name);
        name.setText(getResources().getString(R.string.app_name));
        Button dialog_btn_ok = (Button) view.findViewById(R.id.dialog_btn_okay);

        packName.setText(content);
        packName.setMovementMethod(LinkMovementMethod.getInstance());
        dialog_btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });
        Dialog.show();

    }



    /////////////////////////// Get Socialize Links and app_footer_advt_image //////////////////////////////

    private class getSocializeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built on the UI thread before the request starts; it is not cancelable, so it stays
            // up until onPostExecute.
            pDialog = new ProgressDialog(MainActivitySchoolLeader.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            HttpHandler sh = new HttpHandler();

            // A plain GET to the server base URL plus "getsocialmedialinks", made outside the
            // Retrofit service.
            String url = MyCommon.MAIN_URL + "getsocialmedialinks";

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            Log.e("Response", "Response from url: " + jsonStr);

            // makeServiceCall returns null on any failure, and then every field keeps its earlier
            // value.
            if (jsonStr != null) {

                try {

                    JSONObject jsnobject = new JSONObject(jsonStr);

                    // Fields are read only when status equals the string "1"; any other status
                    // leaves them as they were.
                    String serverResponse = jsnobject.getString("status");

                    if(serverResponse.equals("1")){

                        // Info is read as text and parsed again, which works whether the server
                        // sends it as a nested object or as a JSON string.
                        String Info = jsnobject.getString("Info");

                        JSONObject infoObject = new JSONObject(Info);

                        // Keys are read in order and any missing one throws JSONException, so
                        // fields read before the missing key keep their new values while the rest
                        // keep the old ones.
                        facebook_link =  infoObject.getString("fburl");
                        twitter_link =  infoObject.getString("twitterurl");
                        youtube_link =  infoObject.getString("youtubeurl");
                        instagram_link =  infoObject.getString("instagramurl");
                        snapchat_link =  infoObject.getString("snapchaturl");

                        app_footer_advt_image =  infoObject.getString("app_footer_advt_image");
                        app_footer_advt_redirect_link =  infoObject.getString("app_footer_advt_redirect_link");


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
            // AsyncTask runs this on the UI thread after doInBackground finishes, so the fields
            // written there can be read here.
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // Picasso loads the footer image in the background. The footer's click listener from
            // onCreate reads the redirect link when tapped, so the two stay in step only after a
            // successful parse.
            if (app_footer_advt_image == null || app_footer_advt_image.trim().length() > 0)
                Picasso.with(mainActivitySchoolLeader).load(app_footer_advt_image).into(footerAd);

        }

    }

    /**
     * An inner class, so each HttpHandler holds a reference to the activity that created it; it
     * keeps no other state between calls.
     */
    public class HttpHandler {

        private final String TAG = HttpHandler.class.getSimpleName();

        public HttpHandler() {
        }

        /**
         * Returns the response body as text, or null when anything throws. HttpURLConnection's
         * getInputStream throws for HTTP error statuses of 400 and above, so those also give null.
         */
        public String makeServiceCall(String reqUrl) {
            String response = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(reqUrl);
                conn = (HttpURLConnection) url.openConnection();
                // No timeouts are set, so HttpURLConnection's defaults apply while this worker
                // thread waits.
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
                    // Runs whether the read succeeded or threw, releasing the connection in both
                    // cases.
                    conn.disconnect();
                }
            }
            return response;
        }

        /**
         * Reads the stream line by line and adds '\n' after each line, so for example "a\r\nb"
         * becomes "a\nb\n". A read error keeps whatever was read up to that point.
         */
        private String convertStreamToString(InputStream is) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            String line;
            try {
                // readLine removes the line terminators, which is why '\n' is added back.
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // The stream is closed in finally even when reading fails; a close error is
                    // only printed.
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
        // The dialogs are closed before the superclass tears down the window.
        super.onDestroy();
    }
}
