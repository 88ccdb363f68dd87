/*
 * Runs the administrator's main screen: one activity that holds a slide-out side menu, a shared
 * header bar and a single container whose fragment is swapped as the admin moves between sections.
 * onCreate forces an English configuration, picks an Arabic or English layout from the saved
 * language, builds the menu on the matching side, shows the books screen and starts a background
 * fetch of social and footer-advert links. Fragments call setHeaders to set the title and decide
 * which header buttons appear and what they do, keyed by an integer code. Menu taps go through
 * changeFragment, which empties the back stack first. Header actions instead push onto it, so Back
 * returns from them. Logout wipes the stored login details and hands over to the selection screen.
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

import fragments.BareecChannelsFragment;
import fragments.BareecChannelsFragmentNew;
import fragments.CalendarAddEventsInAdminFragment;
import fragments.CalendarEventsInAdminFragment;
import fragments.Education.FragmentAdminEducationLeaders;
import fragments.FragmentAdminBooks;
import fragments.FragmentAdminEducationLeadersForNotifications;
import fragments.FragmentAdminNotificationMain;
import fragments.FragmentAdminSchoolFromMenu;
import fragments.FragmentAdminStudents;
import fragments.FragmentAdminStudentsForNotifications;
import fragments.FragmentAdminTeachers;
import fragments.FragmentBareecAwardsForAdmin;
import fragments.FragmentContactUs;
import fragments.FragmentEvents;
import fragments.FragmentMultipleEducationLeadersSelectionForNotificationFromAdmin;
import fragments.FragmentMultipleStudentsSelectionForNotificationFromAdmin;
import fragments.FragmentMultipleTeachersSelectionForNotificationFromAdmin;
import fragments.FragmentPendingApprovalsAdmin;
import fragments.FragmentUploadsNew;
import fragments.SchoolLeader.FragmentAdminSchoolLeaders;
import fragments.SendNotificationsToMultipleTeachersOrStudentsFromAdmin;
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
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import utils.CircleTransform;
import utils.LanguageHelper;
import utils.MyCommon;

/**
 * Host activity for every admin fragment. Fragments reach it through the static mainActivity field
 * and public methods such as setHeaders and getResideMenu.
 */
public class MainActivityAdminNew extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Public so that hosted fragments can reach the header buttons directly. setHeaders only
     * toggles their visibility and listeners.
     */
    public Button backBtn, notificationButton, eventAddButton;
    ImageView img1, profileBackgroundImg, footerAd;
    private ResideMenu resideMenu;
    TextView txt1, txt2, txt3, txtTitle, txtEdit, txtDone;
    /**
     * Title size in pixels as first laid out, read once in onCreate. setHeaders restores it for
     * short titles.
     */
    float defaultTitleSize;
    RecyclerView menu_recycler_view;
    LinearLayoutManager linearLayoutManager;
    private MainActivityAdmin mContext;
    /**
     * onClick compares the tapped view against these fields by identity. A tap reaches a branch
     * only if that exact view object was stored in the matching field.
     */
    private ResideMenuItem itemMyBooks, itemSchools, itemTeachers, itemStudents, itemTop10, itemPendingApprovals, itemMyNotifications, itemUploads, itemNewsLetter, itemEvents, itemContactUs, itemAboutBareec, itemSettings, itemLogout;
    Typeface custom_fontbold, custom_fontnormal;
    Bundle savedInstanceState;
    /**
     * Static handle to the most recently created instance. LanguageHelper instances and several
     * click listeners are built from it instead of from the enclosing activity.
     */
    static MainActivityAdminNew mainActivity;
    /**
     * Shared field reused by the footer, edit-profile and other click handlers. Each handler
     * overwrites it before starting its activity.
     */
    Intent intent;
    /**
     * Created in the social-links task's onPreExecute and dismissed in its onPostExecute or in
     * onDestroy. It stays null until the task has started.
     */
    private ProgressDialog pDialog;
    /**
     * Filled on the background thread by getSocializeTask when the server answers with status "1".
     * Otherwise each keeps its previous value, which is null at first.
     */
    String facebook_link, twitter_link, youtube_link, instagram_link, snapchat_link;
    /**
     * The image URL is loaded into the footer after the fetch. The redirect link becomes the
     * "Link" extra when the footer is tapped.
     */
    String app_footer_advt_image, app_footer_advt_redirect_link;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stop Locale Change
        Resources res = getResources();
        // The configuration is changed in place and then pushed back with updateConfiguration.
        // Resources therefore resolve as for English no matter what the device locale is. Arabic
        // support comes only from the separate layout choice below, not from resource qualifiers.
        Configuration conf = res.getConfiguration();
        Locale myLocale = new Locale("en");

        // Three API tiers set the same English locale. From N up, the locale list and the default
        // list are also replaced. From JELLY_BEAN_MR1 up, setLocale is used. Below that, the
        // public locale field is assigned directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // supported functions
            conf.setLocale(myLocale);
            LocaleList localeList = new LocaleList(myLocale);
            LocaleList.setDefault(localeList);
            conf.setLocales(localeList);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // supported functions
            conf.setLocale(myLocale);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        } else {
            // deprecated functions
            conf.locale = myLocale;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }

        // This must be set before the LanguageHelper on the next line and before setUpMenu. Both
        // build helpers from mainActivity rather than from this.
        mainActivity = this;
        LanguageHelper languageHelper = new LanguageHelper(mainActivity);
        // The saved language string decides everything language-dependent here: the layout, the
        // menu side, the menu labels and the dialog texts. Any value other than exactly "Arabic"
        // gets the English layout.
        if (languageHelper.getSavedLanguage().equals("Arabic"))
        {
            setContentView(R.layout.activity_main_admin_ar);
        }
        else
        {
            setContentView(R.layout.activity_main_admin_en);
        }

        // Both typefaces must exist before setUpMenu runs, because the menu header texts are
        // styled with them there.
        custom_fontbold = Typeface.createFromAsset(getAssets(),  "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf");

        txtTitle = findViewById(R.id.txtVenueHeading);
        // getTextSize returns pixels, which is why setHeaders restores this value with
        // COMPLEX_UNIT_PX.
        defaultTitleSize = txtTitle.getTextSize();
        txtEdit = findViewById(R.id.txtEdit);
        notificationButton = findViewById(R.id.Header_Notification_Button);
        txtDone = findViewById(R.id.txtDone);
        backBtn = findViewById(R.id.backBtn);
        eventAddButton = findViewById(R.id.Header_Add_Button);

        // The header views must be found before this call. The menu's profileBackgroundImg is also
        // assigned inside it, before menuListener can ever fire.
        setUpMenu();

        // On recreation the fragment manager restores the previous fragment by itself. Adding the
        // books screen only on a fresh start avoids stacking a second fragment on top.
        if (savedInstanceState == null)
        {
            changeFragment(new FragmentAdminBooks());
        }

        footerAd = findViewById(R.id.footerAd);
        footerAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                intent = new Intent(MainActivityAdminNew.this, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // If the footer is tapped before getSocializeTask has stored the redirect link,
                // the extra carries null.
                intent.putExtra("Link", app_footer_advt_redirect_link);
                startActivity(intent);
            }
        });

        eventAddButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v)
        {
            // Unlike changeFragment, this keeps the back stack and adds the transaction to it.
            // Back therefore returns to the screen that showed the add button.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new CalendarAddEventsInAdminFragment(), "CalendarAddEventsInAdminFragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
        } });

        // Runs once per onCreate. Its results only affect the footer image and the footer tap
        // target.
        new getSocializeTask().execute();

    }

    /**
     * Called by hosted fragments each time they take the screen. Every flag both shows or hides
     * its control and, when shown, installs a fresh listener that replaces the previous one. The
     * code selects behaviour. The done button acts on 3 (teachers), 5 (students) and 8 (education
     * leaders). The notification button acts on 1, 2 and 6. Any other code makes a shown button do
     * nothing when tapped.
     */
    public void setHeaders(String header_txt, boolean back, boolean edit, boolean done_button, boolean notification_button, final int code, boolean add_button)
    {
        txtTitle.setText(header_txt);
        txtTitle.setTypeface(custom_fontbold);

        // Titles longer than 20 characters drop to 14sp. For example, a 21-character title shrinks
        // and a 20-character one does not. Shorter titles get the layout's size back.
        if (txtTitle.getText().toString().length() > 20)
        {
            txtTitle.setTextSize(14);
        }
        else
        {
            // setTextSize(float) in the branch above uses scaled pixels, while the stored default
            // is raw pixels. For that reason the unit is passed explicitly here.
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTitleSize);
        }

        if (back)
        {
            backBtn.setVisibility(View.VISIBLE);
            // Routes through the activity's own onBackPressed. A tap therefore closes an open menu
            // first instead of popping a fragment.
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        else
        {
            backBtn.setVisibility(View.GONE);
        }

        if (edit)
        {
            txtEdit.setVisibility(View.VISIBLE);
            txtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built from the static mainActivity rather than this. It still starts the
                    // edit screen from whichever instance was created last.
                    intent = new Intent(MainActivityAdminNew.mainActivity, EditProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            });
        }
        else
        {
            txtEdit.setVisibility(View.GONE);
        }

        if (done_button)
        {
            txtDone.setVisibility(View.VISIBLE);
            txtDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Each branch runs passValues on a new selection-fragment instance and then
                    // reads MyCommon's static arrays. Whatever those arrays hold at this moment
                    // decides between the send screen and the warning dialog.
                    if (code == 3)
                    {
                        new FragmentMultipleTeachersSelectionForNotificationFromAdmin().passValues();

                        // An empty id array means nothing was picked. The user gets a warning
                        // dialog in the saved language, and no screen change happens.
                        if (MyCommon.teacherIdArr2.length > 0)
                        {
                            SendNotificationsToMultipleTeachersOrStudentsFromAdmin sendNotificationsFragment = new SendNotificationsToMultipleTeachersOrStudentsFromAdmin();

                            Bundle args = new Bundle();
                            args.putString("User", "Teacher");
                            // The receiving fragment reads its lists under these three keys and
                            // tells the audience apart only by the "User" string. The student and
                            // education branches reuse the same teacher-named keys with different
                            // arrays.
                            args.putStringArray("TeachersIds", MyCommon.teacherIdArr2);
                            args.putStringArray("TeachersNames", MyCommon.teacherNameArr2);
                            args.putStringArray("TeacherDeviceTokens", MyCommon.teacherDeviceTokenArr2);
                            sendNotificationsFragment.setArguments(args);

                            // Pushed onto the back stack, so Back returns to the selection list
                            // with its state.
                            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, sendNotificationsFragment, "FragmentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                        }
                        else
                        {
                            LanguageHelper languageHelper = new LanguageHelper(mainActivity);
                            if (languageHelper.getSavedLanguage().equals("Arabic"))
                            {
                                show_dialog("يرجى اختيار طالب واحد على الأقل");
                            }
                            else
                            {
                                show_dialog("Kindly, select atleast one teacher");
                            }
                        }
                    }

                    else if (code == 5)
                    {
                        // Same flow as code 3, but it reads the student arrays and the shared
                        // device-token array, and it tags the bundle "Student".
                        new FragmentMultipleStudentsSelectionForNotificationFromAdmin().passValues();

                        if (MyCommon.studentIdArr2.length > 0)
                        {
                            SendNotificationsToMultipleTeachersOrStudentsFromAdmin sendNotificationsFragment = new SendNotificationsToMultipleTeachersOrStudentsFromAdmin();

                            Bundle args = new Bundle();
                            args.putString("User", "Student");
                            args.putStringArray("TeachersIds", MyCommon.studentIdArr2);
                            args.putStringArray("TeachersNames", MyCommon.studentNameArr2);
                            args.putStringArray("TeacherDeviceTokens", MyCommon.deviceTokenArr2);
                            sendNotificationsFragment.setArguments(args);

                            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, sendNotificationsFragment, "FragmentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                        }
                        else
                        {
                            LanguageHelper languageHelper = new LanguageHelper(mainActivity);
                            if (languageHelper.getSavedLanguage().equals("Arabic"))
                            {
                                show_dialog("يرجى اختيار طالب واحد على الأقل");
                            }
                            else
                            {
                                show_dialog("Kindly, select atleast one student");
                            }
                        }
                    }

                    else if (code == 8)
                    {
                        // Reads the same student and device-token arrays as code 5. The only
                        // difference is that the bundle's "User" value is "Education".
                        new FragmentMultipleEducationLeadersSelectionForNotificationFromAdmin().passValues();

                        if (MyCommon.studentIdArr2.length > 0)
                        {
                            SendNotificationsToMultipleTeachersOrStudentsFromAdmin sendNotificationsFragment = new SendNotificationsToMultipleTeachersOrStudentsFromAdmin();

                            Bundle args = new Bundle();
                            args.putString("User", "Education");
                            args.putStringArray("TeachersIds", MyCommon.studentIdArr2);
                            args.putStringArray("TeachersNames", MyCommon.studentNameArr2);
                            args.putStringArray("TeacherDeviceTokens", MyCommon.deviceTokenArr2);
                            sendNotificationsFragment.setArguments(args);

                            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, sendNotificationsFragment, "FragmentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                        }
                        else
                        {
                            LanguageHelper languageHelper = new LanguageHelper(mainActivity);
                            if (languageHelper.getSavedLanguage().equals("Arabic"))
                            {
                                show_dialog("يرجى اختيار طالب واحد على الأقل");
                            }
                            else
                            {
                                show_dialog("Kindly, select atleast one educationalist");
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

        if (notification_button)
        {
            notificationButton.setVisibility(View.VISIBLE);
            notificationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Each code opens a selection screen for one audience. All of them use the
                    // same tag and go onto the back stack, so Back returns to the list that showed
                    // the button.
                    if (code == 1)
                    {
                        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new FragmentMultipleTeachersSelectionForNotificationFromAdmin(), "FragmentEditStudentNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                    }

                    else if (code == 2)
                    {
                        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new FragmentAdminStudentsForNotifications(), "FragmentEditStudentNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                    }
                    else if (code == 6)
                    {
                        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new FragmentAdminEducationLeadersForNotifications(), "FragmentEditStudentNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                    }
                }
            });
        }
        else
        {
            notificationButton.setVisibility(View.GONE);
        }

        // This flag only controls visibility. The add button's click action was set once in
        // onCreate and always opens the add-event screen.
        if (add_button)
        {
            eventAddButton.setVisibility(View.VISIBLE);
        }
        else
        {
            eventAddButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the side menu once per onCreate. It fills only the side that matches the saved
     * language, then attaches the menu to this activity and registers menuListener.
     */
    private void setUpMenu() {
        resideMenu = new ResideMenu(this);

        LanguageHelper languageHelper = new LanguageHelper(mainActivity);
        if (languageHelper.getSavedLanguage().equals("Arabic"))
        {
            // Right Menu//
            setUpRightView();
        }
        else
        {
            // Left Menu//
            setUpLeftView();
        }

        // The background is set after the menu content is filled and before attachToActivity.
        // Every later menu call in this file depends on this setup having run.
        resideMenu.setBackground(R.drawable.menu_bcg);

        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        // Both swipe directions are disabled, so the only way to open the menu is the header menu
        // button below.
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);

        resideMenu.setScaleValue(0.6f);

/*        Click Events Of Menu */
        findViewById(R.id.Header_Menu_Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The side opened here must match the side filled in setUpMenu. Arabic uses the
                // right view and anything else uses the left, so the open side always has content.
                LanguageHelper languageHelper = new LanguageHelper(mainActivity);
                if (languageHelper.getSavedLanguage().equals("Arabic"))
                {
                    // Right Menu//
                    resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
                }
                else
                {
                    // Left Menu//
                    resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                }

            }
        });
    }

    /**
     * Fills the left menu, used for every saved language except Arabic. The Arabic branch inside
     * is reached only if this method is called with Arabic saved, which setUpMenu does not do.
     */
    public void setUpLeftView()
    {
        View leftMenuView = resideMenu.getLeftMenuView();

        // img1, profileBackgroundImg, menu_recycler_view and the header texts are fields that only
        // one side's views ever fill.
        img1= leftMenuView.findViewById(R.id.profileImg);
        LanguageHelper languageHelper = new LanguageHelper(MainActivityAdminNew.this);
        String photo = languageHelper.getPreference(MainActivityAdminNew.this, "UserPhoto");
        // The photo URL comes from stored preferences. CircleTransform crops the image before it
        // is set into the profile view.
        Picasso.with(MainActivityAdminNew.this)
                .load(photo)
                .transform(new CircleTransform())
                .into(img1);

        profileBackgroundImg= leftMenuView.findViewById(R.id.profileBackgroundImg);

        txt1 = leftMenuView.findViewById(R.id.text1);
        txt1.setText("Bareec Admin");
        txt1.setTypeface(custom_fontbold);

        txt2 = leftMenuView.findViewById(R.id.text2);
        txt2.setText("Administrator");
        txt2.setTypeface(custom_fontnormal);

        txt3 = leftMenuView.findViewById(R.id.text3);
        // The third header line is emptied and hidden in both language versions.
        txt3.setText("");
        txt3.setTypeface(custom_fontnormal);
        txt3.setVisibility(View.GONE);

        menu_recycler_view = leftMenuView.findViewById(R.id.menu_recycler_view);
        // setHasFixedSize tells the list its size does not depend on adapter contents. The item
        // count here is always fifteen.
        menu_recycler_view.setHasFixedSize(true);
        linearLayoutManager=new LinearLayoutManager(MainActivityAdminNew.this);
        menu_recycler_view.setLayoutManager(linearLayoutManager);

        // The names and icons lists are parallel. Item n gets name n and icon n, and the click
        // handler below dispatches purely on that same index. Adding, removing or reordering an
        // entry means changing all three in step.
        ArrayList<String> menu_names = new ArrayList<>();
        ArrayList<Integer> menu_icons = new ArrayList<>();

        if (languageHelper.getSavedLanguage().equals("Arabic"))
        {
            menu_names.add("الكتب");
            menu_names.add("المدارس");
            menu_names.add("المعلمون");
            menu_names.add("قائد فريق المدرسة");
            menu_names.add("الطلبة");
            menu_names.add("تربوي");
            menu_names.add("الإخطارات ");
            menu_names.add("التحميل");
            menu_names.add("جوائز بريق");
            menu_names.add("موافقات قيد الانتظار");
            menu_names.add("قنوات بريق");
            menu_names.add("معرض بريق");
            menu_names.add("أحداث");
            menu_names.add("الإعدادات");
            menu_names.add("خروج");
        }
        else
        {
            menu_names.add("Books");
            menu_names.add("Schools");
            menu_names.add("Teachers");
            menu_names.add("School Team Leader");
            menu_names.add("Students");
            menu_names.add("Educationalist");
            menu_names.add("My Notifications");
            menu_names.add("Uploads");
            menu_names.add("Bareec Awards");
            menu_names.add("Pending Approvals");
            menu_names.add("Bareec Channels");
            menu_names.add("Bareec Gallery");
            menu_names.add("Events");
            menu_names.add("Settings");
            menu_names.add("Logout");
        }

        // Fifteen icons, one per name. Indices 2 and 3 share the teachers icon, 4 and 5 share
        // students, and 11 and 12 share the event icon.
        menu_icons.add(R.drawable.my_books);
        menu_icons.add(R.drawable.schools);
        menu_icons.add(R.drawable.teachers);
        menu_icons.add(R.drawable.teachers);
        menu_icons.add(R.drawable.students);
        menu_icons.add(R.drawable.students);
        menu_icons.add(R.drawable.notifications);
        menu_icons.add(R.drawable.uploads);
        menu_icons.add(R.drawable.top_10);
        menu_icons.add(R.drawable.pending);
        menu_icons.add(R.drawable.news);
        menu_icons.add(R.drawable.event);
        menu_icons.add(R.drawable.event);
        menu_icons.add(R.drawable.settings);
        menu_icons.add(R.drawable.logout);

        MenuAdapter menuAdapter = new MenuAdapter(MainActivityAdminNew.this, menu_names, menu_icons);
        menu_recycler_view.setAdapter(menuAdapter);

        // Click Listener of Adapter
        menuAdapter.setOnClickListener(new MenuAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v)
            {
                // Index mapping, for example: position 3 opens the school-leaders screen and
                // position 14 logs out. Position 11, labelled as the gallery, opens
                // FragmentEvents. Position 12, labelled as events, opens the admin calendar
                // screen. Every screen change goes through changeFragment, which clears the back
                // stack.
                if (position == 0) {
                    changeFragment(new FragmentAdminBooks());
                } else if (position == 1) {
                    changeFragment(new FragmentAdminSchoolFromMenu());
                } else if (position == 2) {
                    changeFragment(new FragmentAdminTeachers());
                } else if (position == 3) {
                    changeFragment(new FragmentAdminSchoolLeaders());
                } else if (position == 4) {
                    changeFragment(new FragmentAdminStudents());
                } else if (position == 5) {
                    changeFragment(new FragmentAdminEducationLeaders());
                }
                else if (position == 6) {
                    changeFragment(new FragmentAdminNotificationMain());
                } else if (position == 7) {
                    // Uploads is the only menu screen given arguments. The "UserType" value tells
                    // the shared uploads fragment it runs in admin mode.
                    FragmentUploadsNew fragmentUploadsNew = new FragmentUploadsNew();

                    Bundle args = new Bundle();
                    args.putString("UserType", "Admin");
                    fragmentUploadsNew.setArguments(args);

                    changeFragment(fragmentUploadsNew);
                } else if (position == 8) {
                    changeFragment(new FragmentBareecAwardsForAdmin());
                } else if (position == 9) {
                    changeFragment(new FragmentPendingApprovalsAdmin());
                }
                else if (position == 10) {
                    changeFragment(new BareecChannelsFragmentNew());
                }
                else if (position == 11) {
                    changeFragment(new FragmentEvents());
                }
                else if (position == 12) {
                    changeFragment(new CalendarEventsInAdminFragment());
                }
                else if (position == 13) {
                    changeFragment(new SettingsFragment());
                } else if (position == 14) {
                    // The dialog texts depend on the saved language. The header argument is
                    // overwritten inside logout_dialog in any case.
                    LanguageHelper languageHelper = new LanguageHelper(MainActivityAdminNew.mainActivity);
                    if (languageHelper.getSavedLanguage().equals("Arabic"))
                    {
                        logout_dialog("لقد قمت بتسجيل الخروج بنجاح", "بريق");
                    }
                    else
                    {
                        logout_dialog("You are Successfully Logged Out", "Bareec");
                    }
                }

            }
        });
    }

    /**
     * Mirror of setUpLeftView for the right-side menu, used when the saved language is Arabic. The
     * header labels are fixed Arabic texts, while the item labels still follow the saved-language
     * check. Its positions must stay in step with the left version, since both map index to screen
     * identically.
     */
    public void setUpRightView()
    {
        View rightMenuView = resideMenu.getRightMenuView();

        img1= rightMenuView.findViewById(R.id.profileImg);
        LanguageHelper languageHelper = new LanguageHelper(MainActivityAdminNew.this);
        String photo = languageHelper.getPreference(MainActivityAdminNew.this, "UserPhoto");
        Picasso.with(MainActivityAdminNew.this)
                .load(photo)
                .transform(new CircleTransform())
                .into(img1);

        profileBackgroundImg= rightMenuView.findViewById(R.id.profileBackgroundImg);

        txt1 = rightMenuView.findViewById(R.id.text1);
        txt1.setText("مشرف محترف");
        txt1.setTypeface(custom_fontbold);

        txt2 = rightMenuView.findViewById(R.id.text2);
        txt2.setText("مشرف");
        txt2.setTypeface(custom_fontnormal);

        txt3 = rightMenuView.findViewById(R.id.text3);
        txt3.setText("");
        txt3.setTypeface(custom_fontnormal);
        txt3.setVisibility(View.GONE);

        menu_recycler_view = rightMenuView.findViewById(R.id.menu_recycler_view);
        menu_recycler_view.setHasFixedSize(true);
        linearLayoutManager=new LinearLayoutManager(MainActivityAdminNew.this);
        menu_recycler_view.setLayoutManager(linearLayoutManager);

        ArrayList<String> menu_names = new ArrayList<>();
        ArrayList<Integer> menu_icons = new ArrayList<>();

        // The language check repeats here. With the right menu only set up for Arabic, the English
        // list in the else branch is reached only if this method is called another way.
        if (languageHelper.getSavedLanguage().equals("Arabic"))
        {
            menu_names.add("الكتب");
            menu_names.add("المدارس");
            menu_names.add("المعلمون");
            menu_names.add("قائد فريق المدرسة");
            menu_names.add("الطلبة");
            menu_names.add("تربوي");
            menu_names.add("الإخطارات ");
            menu_names.add("التحميل");
            menu_names.add("جوائز بريق");
            menu_names.add("موافقات قيد الانتظار");
            menu_names.add("قنوات بريق");
            menu_names.add("معرض بريق");
            menu_names.add("أحداث");
            menu_names.add("الإعدادات");
            menu_names.add("خروج");
        }
        else
        {
            menu_names.add("Books");
            menu_names.add("Schools");
            menu_names.add("Teachers");
            menu_names.add("School Team Leader");
            menu_names.add("Students");
            menu_names.add("Educationalist");
            menu_names.add("My Notifications");
            menu_names.add("Uploads");
            menu_names.add("Bareec Awards");
            menu_names.add("Pending Approvals");
            menu_names.add("Bareec Channels");
            menu_names.add("Bareec Gallery");
            menu_names.add("Events");
            menu_names.add("Settings");
            menu_names.add("Logout");
        }

        menu_icons.add(R.drawable.my_books);
        menu_icons.add(R.drawable.schools);
        menu_icons.add(R.drawable.teachers);
        menu_icons.add(R.drawable.teachers);
        menu_icons.add(R.drawable.students);
        menu_icons.add(R.drawable.students);
        menu_icons.add(R.drawable.notifications);
        menu_icons.add(R.drawable.uploads);
        menu_icons.add(R.drawable.top_10);
        menu_icons.add(R.drawable.pending);
        menu_icons.add(R.drawable.news);
        menu_icons.add(R.drawable.event);
        menu_icons.add(R.drawable.event);
        menu_icons.add(R.drawable.settings);
        menu_icons.add(R.drawable.logout);

        MenuAdapter menuAdapter = new MenuAdapter(MainActivityAdminNew.this, menu_names, menu_icons);
        menu_recycler_view.setAdapter(menuAdapter);

        // Click Listener of Adapter
        menuAdapter.setOnClickListener(new MenuAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v)
            {
                if (position == 0) {
                    changeFragment(new FragmentAdminBooks());
                } else if (position == 1) {
                    changeFragment(new FragmentAdminSchoolFromMenu());
                } else if (position == 2) {
                    changeFragment(new FragmentAdminTeachers());
                } else if (position == 3) {
                    changeFragment(new FragmentAdminSchoolLeaders());
                } else if (position == 4) {
                    changeFragment(new FragmentAdminStudents());
                } else if (position == 5) {
                    changeFragment(new FragmentAdminEducationLeaders());
                }
                else if (position == 6) {
                    changeFragment(new FragmentAdminNotificationMain());
                } else if (position == 7) {
                    FragmentUploadsNew fragmentUploadsNew = new FragmentUploadsNew();

                    Bundle args = new Bundle();
                    args.putString("UserType", "Admin");
                    fragmentUploadsNew.setArguments(args);

                    changeFragment(fragmentUploadsNew);
                } else if (position == 8) {
                    changeFragment(new FragmentBareecAwardsForAdmin());
                } else if (position == 9) {
                    changeFragment(new FragmentPendingApprovalsAdmin());
                }
                else if (position == 10) {
                    changeFragment(new BareecChannelsFragmentNew());
                }
                else if (position == 11) {
                    changeFragment(new FragmentEvents());
                }
                else if (position == 12) {
                    changeFragment(new CalendarEventsInAdminFragment());
                }
                else if (position == 13) {
                    changeFragment(new SettingsFragment());
                } else if (position == 14) {
                    LanguageHelper languageHelper = new LanguageHelper(MainActivityAdminNew.mainActivity);
                    if (languageHelper.getSavedLanguage().equals("Arabic"))
                    {
                        logout_dialog("لقد قمت بتسجيل الخروج بنجاح", "بريق");
                    }
                    else
                    {
                        logout_dialog("You are Successfully Logged Out", "Bareec");
                    }
                }
            }
        });
    }

    /**
     * Ties the profile background animation to the menu's open state. It starts spinning when the
     * menu opens and stops when it closes.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener()
    {
        @Override
        public void openMenu()
        {
            // profileBackgroundImg is assigned in setUpLeftView or setUpRightView, both of which
            // run before this listener is registered in setUpMenu.
            Animation a = AnimationUtils.loadAnimation(MainActivityAdminNew.this, R.anim.profile_back_image_rotation
            );
            // The animation repeats without end, so only the clearAnimation call in closeMenu
            // stops it.
            a.setRepeatCount(Animation.INFINITE);
            profileBackgroundImg.startAnimation(a);
        }

        @Override
        public void closeMenu()
        {
            profileBackgroundImg.clearAnimation();
        }
    };

    /**
     * Every touch on the activity is handed to the menu object, and its result is returned as the
     * activity's own. The menu therefore sees touches before the rest of the window does.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return resideMenu.dispatchTouchEvent(ev);
    }

    /**
     * Identity-based click dispatch against the item fields. Unlike the adapter menus, it also
     * routes to FragmentContactUs and to BareecChannelsFragment.
     */
    @Override
    public void onClick(View view) {
        if (view == itemMyBooks)
        {
            changeFragment(new FragmentAdminBooks());
        }
        else if (view == itemSchools)
        {
            changeFragment(new FragmentAdminSchoolFromMenu());
        }
        else if (view == itemTeachers)
        {
            changeFragment(new FragmentAdminTeachers());
        }
        else if (view == itemStudents)
        {
            changeFragment(new FragmentAdminStudents());
        }
        else if (view == itemTop10)
        {
            changeFragment(new FragmentBareecAwardsForAdmin());
        }
        else if (view == itemPendingApprovals)
        {
            changeFragment(new FragmentPendingApprovalsAdmin());
        }
        else if (view == itemMyNotifications)
        {
            changeFragment(new FragmentAdminNotificationMain());
        }
        else if (view == itemUploads)
        {
            FragmentUploadsNew fragmentUploadsNew = new FragmentUploadsNew();

            Bundle args = new Bundle();
            args.putString("UserType", "Admin");
            fragmentUploadsNew.setArguments(args);

            changeFragment(fragmentUploadsNew);
        }
        else if (view == itemNewsLetter)
        {
            changeFragment(new BareecChannelsFragment());
        }
        else if (view == itemEvents)
        {
            changeFragment(new FragmentEvents());
        }
        else if (view == itemSettings)
        {
            changeFragment(new SettingsFragment());
        }
        else if (view == itemContactUs)
        {
            changeFragment(new FragmentContactUs());
        }
        else if (view == itemLogout)
        {
            LanguageHelper languageHelper = new LanguageHelper(mainActivity);
            if (languageHelper.getSavedLanguage().equals("Arabic"))
            {
                logout_dialog("لقد قمت بتسجيل الخروج بنجاح", "بريق");
            }
            else
            {
                logout_dialog("You are Successfully Logged Out", "Bareec");
            }
        }
    }

    /**
     * Shows a modal logout notice. Logout actually happens only when OK is tapped. At that point
     * the stored login details are blanked, the selection screen starts and this activity
     * finishes.
     */
    private void logout_dialog(String dialog_data, String header)
    {
        final View view1 = LayoutInflater.from(MainActivityAdminNew.this)
                .inflate(R.layout.dialog, null);

        AlertDialog.Builder alertadd = new AlertDialog.Builder(MainActivityAdminNew.this);

        // The dialog is created empty and given the inflated layout. Its texts and buttons are
        // then wired by view id from that layout.
        final AlertDialog Dialog = alertadd.create();

        Dialog.setView(view1);

        final AlertDialog finalDialog = Dialog;

        // Both the back key and outside taps are blocked, so OK is the only way out, and it always
        // ends in logout.
        Dialog.setCancelable(false);
        Dialog.setCanceledOnTouchOutside(false);

        TextView dialogText = view1.findViewById(R.id.txt_pack_name);
        TextView dialogHeader = view1.findViewById(R.id.txt_dialog_name);

        dialogHeader.setText(header);

        Button okay = view1.findViewById(R.id.dialog_btn_okay);

        // Replaces whatever header was passed in with the fixed header text for the saved
        // language. The header argument is therefore effectively ignored.
        LanguageHelper languageHelper = new LanguageHelper(mainActivity);
        if (languageHelper.getSavedLanguage().equals("Arabic"))
        {
            okay.setText("حسنا");
            dialogHeader.setText("بريق");
        }
        else
        {
            okay.setText("Ok");
            dialogHeader.setText("Bareec");
        }

        dialogText.setText(dialog_data);
        // LinkMovementMethod makes link spans in the message clickable.
        dialogText.setMovementMethod(LinkMovementMethod.getInstance());

        okay.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v)
        {
            finalDialog.dismiss();

            LanguageHelper languageHelper = new LanguageHelper(MainActivityAdminNew.mainActivity);
            // Each of the eight stored login values is overwritten with an empty string before
            // leaving the screen.
            languageHelper.putLoggedOutDetails("", "", "", "", "", "", "", "");

            // finish runs after startActivity, so the admin screen is removed and Back from the
            // selection screen does not return here.
            Intent intent = new Intent(MainActivityAdminNew.this, SelectionActivity.class);
            startActivity(intent);
            finish();
        } });

        finalDialog.show();
    }

    /**
     * Every menu-driven screen change goes here. It closes the menu, clears its ignored views,
     * drops the whole back stack and swaps the container without recording a back entry. Back from
     * a menu screen therefore reaches the activity's default handling instead of the previous
     * screen.
     */
    private void changeFragment(Fragment targetFragment) {
        if (resideMenu.isOpened())
            resideMenu.closeMenu();

        // Views that a previous fragment registered with the menu as ignored are forgotten before
        // the new fragment arrives.
        resideMenu.clearIgnoredViewList();

        if (targetFragment instanceof FragmentAdminBooks)
        {
            // POP_BACK_STACK_INCLUSIVE with a null name pops every entry. Both branches do the
            // same pop-then-replace with the tag "fragment".
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, targetFragment, "fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();

        }
        else
        {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, targetFragment, "fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();
        }
    }

    /**
     * Lets hosted fragments reach the menu, for example to work with its ignored-view list, which
     * changeFragment clears on each switch.
     */
    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    /**
     * Recursive back handler. It pops this manager's own stack when it has entries. Otherwise it
     * descends into each visible fragment's child manager and stops at the first one that pops. It
     * returns false when nothing at any depth had an entry.
     */
    private boolean onBackPressed(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
                return true;
            }
            // Null and empty checks cover managers that hold no fragments yet. Hidden or detached
            // fragments are skipped because only visible ones are searched.
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment.isVisible()) {
                        if (onBackPressed(fragment.getChildFragmentManager()))
                            return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * An open menu swallows the first Back press and closes. Only a second press pops a
     * header-pushed fragment, or leaves the activity if nothing is stacked.
     */
    @Override
    public void onBackPressed() {
        if (resideMenu.isOpened())
        {
            resideMenu.closeMenu();
        }
        else
        {
            super.onBackPressed();

        }
    }

    /**
     * Minimal blocking HTTP GET helper. It must be called off the main thread, as getSocializeTask
     * does from doInBackground.
     */
    public class HttpHandler
    {
        private final String TAG = HttpHandler.class.getSimpleName();

        public HttpHandler()
        {

        }

        /**
         * Returns the response body or null. Any exception, including a malformed URL or an error
         * status, where HttpURLConnection's getInputStream throws, is logged and turns into null.
         * The connection is disconnected in every case.
         */
        public String makeServiceCall(String reqUrl)
        {
            String response = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(reqUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");

                // read the response
                InputStream in = new BufferedInputStream(conn.getInputStream());
                // The body is read fully before the finally block disconnects. Reading after
                // disconnect would fail.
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
         * Joins the body line by line, adding '\n' after each line. For example, "a\nb" comes back
         * as "a\nb\n", and an empty body gives "". Stream errors are printed and whatever was read
         * so far is returned.
         */
        private String convertStreamToString(InputStream is)
        {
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
                // The stream is closed in finally, so it is released even when reading fails
                // partway.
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
     * Fetches the social-media and footer-advert links once per onCreate. A blocking progress
     * dialog is shown while it runs. Results are written to activity fields on the worker thread
     * and read back in onPostExecute on the main thread.
     */
    private class getSocializeTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new ProgressDialog(MainActivityAdminNew.this);
            // setCancelable(false) means the user cannot dismiss it. It stays up until
            // onPostExecute or onDestroy.
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Network and parsing happen here, off the main thread. Only the fields are set, and all
         * UI work is left to onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... arg0)
        {
            // The endpoint is the shared MAIN_URL base with the path appended, so the base must
            // end in a separator.
            String url = MyCommon.MAIN_URL + "getsocialmedialinks";
            HttpHandler httpHandler = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = httpHandler.makeServiceCall(url);

            Log.e("Response", "Response from url: " + jsonStr);

            // A null body means the request failed. The fields then keep their earlier values,
            // null on first run.
            if (jsonStr != null)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    String status = jsonObject.getString("status");
                    // Only status "1" is treated as success. Any other status leaves every field
                    // untouched.
                    if (status.equals("1"))
                    {
                        String info = jsonObject.getString("Info");

                        // "Info" is read as a string and parsed again. getString returns a nested
                        // object as its JSON text, so this works whether the server sends an
                        // object or a quoted JSON string.
                        JSONObject jsonObject1 = new JSONObject(info);

                        // The getString calls run in order. A missing key throws JSONException
                        // partway, so fields before it are kept and the rest stay as they were.
                        facebook_link = jsonObject1.getString("fburl");
                        twitter_link = jsonObject1.getString("twitterurl");
                        youtube_link = jsonObject1.getString("youtubeurl");
                        instagram_link = jsonObject1.getString("instagramurl");
                        snapchat_link = jsonObject1.getString("snapchaturl");

                        app_footer_advt_image = jsonObject1.getString("app_footer_advt_image");
                        app_footer_advt_redirect_link = jsonObject1.getString("app_footer_advt_redirect_link");
                    }
                }
                catch (final JSONException e)
                {
                    // The posted runnable has an empty body, so a parse error has no visible
                    // effect.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {

                        }
                    });

                }

            }
            else
            {

                // Also an empty runnable. A failed request changes nothing on screen besides the
                // dialog closing later.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {

                    }
                });

            }

            return null;
        }

        /**
         * Runs on the main thread after doInBackground. It closes the dialog and loads the footer
         * image. It reads the fields the worker set, which are visible here because AsyncTask
         * orders the two steps.
         */
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // A blank image string skips the load. Any other value, including null, is handed to
            // Picasso for the footer view.
            if (app_footer_advt_image == null || app_footer_advt_image.trim().length() > 0)
                Picasso.with(mainActivity).load(app_footer_advt_image).into(footerAd);

        }
    }

    /**
     * Dismissable message dialog titled with the app name, using the same layout as logout_dialog.
     * OK only closes it and has no other effect.
     */
    private void show_dialog(String toast_msg)
    {
        final View view1 = LayoutInflater.from(MainActivityAdminNew.this)
                .inflate(R.layout.dialog, null);

        AlertDialog.Builder alertadd = new AlertDialog.Builder(MainActivityAdminNew.this);

        final AlertDialog Dialog = alertadd.create();

        Dialog.setView(view1);

        final AlertDialog finalDialog = Dialog;

        TextView dialogText = view1.findViewById(R.id.txt_pack_name);
        TextView dialogHeader = view1.findViewById(R.id.txt_dialog_name);

        // The header comes from the app_name resource, which resolves in English because of the
        // configuration forced in onCreate.
        dialogHeader.setText(getResources().getString(R.string.app_name));

        Button okay = view1.findViewById(R.id.dialog_btn_okay);

        dialogText.setText(toast_msg);
        dialogText.setMovementMethod(LinkMovementMethod.getInstance());

        // The dialog keeps the default cancelable behaviour, so Back and outside taps close it as
        // well as OK.
        okay.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v)
        {
            finalDialog.dismiss();
        } });

        finalDialog.show();
    }

    @Override
    protected void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (pDialog != null && pDialog.isShowing()) {
            // The null check covers a destroy that happens before the task's onPreExecute ran.
            pDialog.dismiss();
        }
        super.onDestroy();
    }
}
