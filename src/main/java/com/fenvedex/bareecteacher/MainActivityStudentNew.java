/*
 * Runs the student home screen: one fragment container under a header bar, with a slide-in
 * ResideMenu on the left or right depending on the saved language. onCreate sets up the header
 * views and the menu, then shows the books fragment on a fresh start. Each onResume fetches the
 * student profile through the Retrofit service, fills the menu header from the first info entry
 * and caches the name, email, mobile and avatar fields. A successful profile reply then starts a
 * background task that fetches the social links and the footer ad. Menu taps and header buttons
 * swap fragments in R.id.main_fragment, setHeaders configures the title and header buttons, and
 * logout clears the stored login before leaving for the selection screen.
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

import datamodel.StudentProfileBeanByStudentId;
import datamodel.StudentProfileBeanByStudentIdResponseBean;

import fragments.AboutBareecFragment;
import fragments.BareecChannelsFragment;
import fragments.BareecChannelsFragmentNew;
import fragments.FragmentBareecAwardsInStudents;
import fragments.FragmentContactUs;
import fragments.FragmentEvents;
import fragments.FragmentSendNotificationMessageFromStudent;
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

public class MainActivityStudentNew extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the most recent instance, set in onCreate before anything reads it; the listeners, the
     * profile callback and every LanguageHelper call use it as their context.
     */
    static MainActivityStudentNew mainActivity;
    public MyApplication app;
    public ConnectionDetector conDec;
    /**
     * -------------------
     * resideMenu code starts from here.........
     * ---------------------------------------------
     */
    private ResideMenu resideMenu;
    private MainActivityStudent mContext;
    private ResideMenuItem itemAboutBareec, itemMyBooks, itemLogout, itemSettings, itemNewsLetter, itemMyNotifications, itemTop10, itemEvents, itemUploads, itemPendingApprovals, itemContactUs;
    public Button backBtn;
    TextView txt1, txt2, txt3;
    ImageView img1, img5;
    ImageView profileBackgroundImg;
    /**
     * Header
     */
    public TextView txtDone, txtEdit;
    public Button notificationButton;
    public TextView txtTitle;
    /**
     * Header title size in pixels as the layout set it, captured once in onCreate so setHeaders
     * can restore it after a long title shrank it.
     */
    float defaultTitleSize;
    ProgressDialog progressDialog;
    Intent intent;
    /**
     * Login id read from the "userid" preference. The profile call sends it both as text and
     * through Integer.parseInt, so it must hold a decimal number or that call throws
     * NumberFormatException before any request goes out.
     */
    String userid;

    String sessionid;
    Typeface custom_fontbold, custom_fontnormal;
    /**
     * Left Menu
     */
    RecyclerView menu_recycler_view;
    LinearLayoutManager linearLayoutManager;
    /**
     * Progress dialog of the social-links task, kept apart from progressDialog so the profile load
     * and the links load can show and dismiss on their own; onDestroy dismisses both.
     */
    private ProgressDialog pDialog;
    Bundle savedInstanceState;
    ImageView footerAd;
    /**
     * Written on the background thread by getSocializeTask only when the server reports status
     * "1"; before that they are null, and a footer tap sends that null as the "Link" extra.
     */
    String facebook_link, snapchat_link, youtube_link, twitter_link, instagram_link, app_footer_advt_image, app_footer_advt_redirect_link;
    /**
     * Copied from the first info entry of each profile reply. The Edit header button and the
     * Contact Us menu item pass these on, so a tap before the first reply arrives passes nulls.
     */
    String user_full_name, user_first_name, user_last_name, user_email, user_mobile_no, user_image;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Force the English locale on the configuration
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        Locale locale = new Locale("en");
        // Each branch matches what the API level offers: from N the default LocaleList is replaced
        // as well, from API 17 setLocale exists, and older releases only have the public locale
        // field. The saved language still picks the layout below, so with Arabic saved the Arabic
        // layout loads over an English configuration.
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

        // Must be set before the LanguageHelper calls and setUpMenu below, which use it as their
        // context.
        mainActivity = this;
        if (new LanguageHelper(mainActivity).getSavedLanguage().equals("Arabic")) {
            setContentView(R.layout.activity_main_ar);
        } else {
            setContentView(R.layout.activity_main);
        }
        // Loaded before setUpMenu because the menu header text views take these typefaces while
        // they are being set up.
        custom_fontbold = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf");

        app = (MyApplication) getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());
        /**
         * txtHeading
         */
        txtTitle = (TextView) findViewById(R.id.txtVenueHeading);
        // getTextSize returns pixels, which is why setHeaders restores this value with
        // COMPLEX_UNIT_PX while the shrunken size 14 is given in sp.
        defaultTitleSize = txtTitle.getTextSize();
        /********
         * Edit button
         */
        txtEdit = (TextView) findViewById(R.id.txtEdit);

        /********
         * notification button
         */
        notificationButton = (Button) findViewById(R.id.Header_Notification_Button);

        /********
         * txtDone
         */

        txtDone = (TextView) findViewById(R.id.txtDone);
        backBtn = (Button) findViewById(R.id.backBtn);

        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(mainActivity).getPreference(mainActivity, "userid");

        // Creates resideMenu, which changeFragment and dispatchTouchEvent both use, so it has to
        // run before the first changeFragment and before any touch arrives.
        setUpMenu();

        // Only on a fresh start; after recreation the fragment manager restores the fragment that
        // was showing, and adding the books screen again would replace it.
        if (savedInstanceState == null) {
            changeFragment(new FragmentStudentMyBooks());
        }
        // Used by the profile fetch. It cannot be cancelled, so it stays on screen until the
        // success or failure callback dismisses it.
        progressDialog = new ProgressDialog(mainActivity);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        footerAd = (ImageView) findViewById(R.id.footerAd);
        // Opens the ad's redirect link in WebViewActivity without an animation; the link is
        // whatever the last successful social-links fetch stored.
        footerAd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivityStudentNew.this, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("Link", app_footer_advt_redirect_link);
                startActivity(intent);
            }
        });
    }

    /**
     * Function For Setting the Header in the Respective Fragment.
     */
    public void setHeaders(String Title, boolean child_left_Button_Visibilty, boolean Edit_Button_Visibility, boolean Done_Button_Visibilty, boolean Notification_Button_Visibility, final int code) {
        // Each flag shows or hides one header control. A shown control gets a new listener on
        // every call, so the settings of the most recent caller are the ones that apply.
        txtTitle.setText(Title);
        txtTitle.setTypeface(custom_fontbold);
        // Titles over 20 characters drop to 14sp, e.g. a 25-character title. Shorter ones get the
        // layout's size back.
        if (txtTitle.getText().toString().length() > 20) {
            txtTitle.setTextSize(14);
        } else {
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTitleSize);
        }
        // The back button goes through onBackPressed, so an open menu is closed before any
        // fragment or activity navigation happens.
        if (child_left_Button_Visibilty) {
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            backBtn.setVisibility(View.GONE);
        }

        if (Edit_Button_Visibility) {
            txtEdit.setVisibility(View.VISIBLE);
            // Edit opens EditProfileActivity with "ProfileOf" set to "Student" and the cached
            // profile fields under fixed keys, so the receiving screen must read those exact key
            // names.
            txtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivityStudentNew.mainActivity, EditProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ProfileOf", "Student");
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
        } else {
            txtEdit.setVisibility(View.GONE);
        }

        if (Done_Button_Visibilty) {
            txtDone.setVisibility(View.VISIBLE);
            txtDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            txtDone.setVisibility(View.GONE);
        }

        if (Notification_Button_Visibility) {
            notificationButton.setVisibility(View.VISIBLE);
            notificationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // code chooses the recipient sent as "User": 1 sends "Teacher", 2 sends
                    // "Admin", and any other value makes the tap do nothing. Unlike
                    // changeFragment, this transaction is added to the back stack, so Back returns
                    // to the screen that showed the button.
                    if (code == 1) {
                        FragmentSendNotificationMessageFromStudent fragment = new FragmentSendNotificationMessageFromStudent();
                        Bundle arguments = new Bundle();
                        arguments.putString("User", "Teacher");
                        arguments.putString("UserName", MyCommon.userName);
                        fragment.setArguments(arguments);
                        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment, "FragmentAdminStudentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                    } else if (code == 2) {
                        FragmentSendNotificationMessageFromStudent fragment = new FragmentSendNotificationMessageFromStudent();
                        Bundle arguments = new Bundle();
                        arguments.putString("User", "Admin");
                        arguments.putString("UserName", MyCommon.userName);
                        fragment.setArguments(arguments);
                        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment, "FragmentAdminStudentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();

                    }

                }
            });
        } else {
            notificationButton.setVisibility(View.GONE);
        }


    }


    private void setUpMenu() {
        // The saved language picks which side gets filled: Arabic sets up the right menu view and
        // every other language the left one, matching the side the header button opens.
        resideMenu = new ResideMenu(this);
        if (new LanguageHelper(mainActivity).getSavedLanguage().equals("Arabic")) {
            setUpRightView();
        } else {
            setUpLeftView();
        }

        resideMenu.setBackground(R.drawable.menu_bcg);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        // With both swipe directions disabled, the menu opens only through the header button's
        // openMenu call, not by dragging.
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
        // ResideMenu scales the main content to 0.6 of its size while the menu is open.
        resideMenu.setScaleValue(0.6f);
        findViewById(R.id.Header_Menu_Button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens on the same side that setUpMenu filled, right for Arabic and left
                // otherwise; opening the other side would show an empty menu.
                if (new LanguageHelper(mainActivity).getSavedLanguage().equals("Arabic")) {
                    resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
                } else {
                    resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                }

            }

        });
    }

    public void setUpLeftView() {

        // Binds the menu header views. txt1 to txt3, img1 and profileBackgroundImg are later
        // filled by the profile callback and animated by menuListener, so this must run before
        // either of them.
        View view = resideMenu.getLeftMenuView();
        img1 = (ImageView) view.findViewById(R.id.profileImg);
        txt1 = (TextView) view.findViewById(R.id.text1);
        txt1.setTypeface(custom_fontbold);
        txt2 = (TextView) view.findViewById(R.id.text2);
        txt2.setTypeface(custom_fontnormal);
        txt3 = (TextView) view.findViewById(R.id.text3);
        txt3.setTypeface(custom_fontnormal);
        // Placeholder role label, replaced by the class and section names once a profile reply
        // arrives.
        txt3.setText("Student");
        profileBackgroundImg = (ImageView) view.findViewById(R.id.profileBackgroundImg);


        menu_recycler_view = (RecyclerView) view.findViewById(R.id.menu_recycler_view);
        menu_recycler_view.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        menu_recycler_view.setLayoutManager(linearLayoutManager);

        // Labels and icons pair up by index, and OnItemClick branches on the same index. Adding or
        // reordering an entry means changing all three together: index 5, for example, shows
        // "Bareec Gallery" with the event icon and opens FragmentEvents.
        ArrayList<String> menuItems = new ArrayList<>();
        ArrayList<Integer> menuImages = new ArrayList<>();

        if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
            menuItems.add("من نحن؟");
            menuItems.add("كتبي");
            menuItems.add("الإخطارات ");
            menuItems.add("جوائز بريق");
            menuItems.add("قنوات بريق");
            menuItems.add("معرض بريق");
            menuItems.add("تواصل معنا");
            menuItems.add("الإعدادات");
            menuItems.add("خروج");
        } else {
            menuItems.add("About Bareec");
            menuItems.add("My Books");
            menuItems.add("My Notifications");
            menuItems.add("Bareec Awards");
            menuItems.add("Bareec Channels");
            menuItems.add("Bareec Gallery");
            menuItems.add("Contact Us");
            menuItems.add("Settings");
            menuItems.add("Logout");
        }
        menuImages.add(R.drawable.about_bareec);
        menuImages.add(R.drawable.my_books);
        menuImages.add(R.drawable.notifications);
        menuImages.add(R.drawable.top_10);
        menuImages.add(R.drawable.news);
        menuImages.add(R.drawable.event);
        menuImages.add(R.drawable.contact_us);
        menuImages.add(R.drawable.settings);
        menuImages.add(R.drawable.logout);

        MenuAdapter adapter1 = new MenuAdapter(this, menuItems, menuImages);
        menu_recycler_view.setAdapter(adapter1);
        adapter1.setOnClickListener(new MenuAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                if (position == 0) {
                    changeFragment(new AboutBareecFragment());
                } else if (position == 1) {
                    changeFragment(new FragmentStudentMyBooks());
                } else if (position == 2) {
                    changeFragment(new FragmentStudentNotificationMain());
                } else if (position == 3) {
                    changeFragment(new FragmentBareecAwardsInStudents());
                } else if (position == 4) {
                    changeFragment(new BareecChannelsFragmentNew());
                } else if (position == 5) {
                    changeFragment(new FragmentEvents());
                } else if (position == 6) {
                    // Contact Us receives the cached name, email and mobile as arguments; before
                    // the first profile reply these are null.
                    Fragment fragment = new FragmentContactUs();
                    Bundle arguments = new Bundle();
                    arguments.putString("UserName", user_full_name);
                    arguments.putString("UserFirstName", user_first_name);
                    arguments.putString("UserLastName", user_last_name);
                    arguments.putString("UserEmail", user_email);
                    arguments.putString("UserMobile", user_mobile_no);
                    fragment.setArguments(arguments);
                    changeFragment(fragment);
                } else if (position == 7) {
                    changeFragment(new SettingsFragment());
                } else if (position == 8) {
                    // Only shows the confirmation dialog; the stored login is cleared when its OK
                    // button is pressed.
                    if (new LanguageHelper(mainActivity).getSavedLanguage().equals("Arabic")) {
                        logout_dialog("لقد قمت بتسجيل الخروج بنجاح", "بريق");
                    } else {
                        logout_dialog("You are Successfully Logged Out", "Bareec");
                    }
                }
            }
        });

    }

    /**
     * Same setup as setUpLeftView, but applied to the right-hand menu used with Arabic; only the
     * placeholder role text differs.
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
        // Arabic placeholder role label, replaced by the class and section names once a profile
        // reply arrives.
        txt3.setText("طالب");
        profileBackgroundImg = (ImageView) view.findViewById(R.id.profileBackgroundImg);

        menu_recycler_view = (RecyclerView) view.findViewById(R.id.menu_recycler_view);
        menu_recycler_view.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        menu_recycler_view.setLayoutManager(linearLayoutManager);

        ArrayList<String> menuItems = new ArrayList<>();
        ArrayList<Integer> menuImages = new ArrayList<>();

        if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
            menuItems.add("من نحن؟");
            menuItems.add("كتبي");
            menuItems.add("الإخطارات ");
            menuItems.add("جوائز بريق");
            menuItems.add("قنوات بريق");
            menuItems.add("معرض بريق");
            menuItems.add("تواصل معنا");
            menuItems.add("الإعدادات");
            menuItems.add("خروج");
        } else {
            menuItems.add("About Bareec");
            menuItems.add("My Books");
            menuItems.add("My Notifications");
            menuItems.add("Bareec Awards");
            menuItems.add("Bareec Channels");
            menuItems.add("Bareec Gallery");
            menuItems.add("Contact Us");
            menuItems.add("Settings");
            menuItems.add("Logout");
        }
        menuImages.add(R.drawable.about_bareec);
        menuImages.add(R.drawable.my_books);
        menuImages.add(R.drawable.notifications);
        menuImages.add(R.drawable.top_10);
        menuImages.add(R.drawable.news);
        menuImages.add(R.drawable.event);
        menuImages.add(R.drawable.contact_us);
        menuImages.add(R.drawable.settings);
        menuImages.add(R.drawable.logout);

        MenuAdapter adapter1 = new MenuAdapter(this, menuItems, menuImages);
        menu_recycler_view.setAdapter(adapter1);
        adapter1.setOnClickListener(new MenuAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                if (position == 0) {
                    changeFragment(new AboutBareecFragment());
                } else if (position == 1) {
                    changeFragment(new FragmentStudentMyBooks());
                } else if (position == 2) {
                    changeFragment(new FragmentStudentNotificationMain());
                } else if (position == 3) {
                    changeFragment(new FragmentBareecAwardsInStudents());
                } else if (position == 4) {
                    changeFragment(new BareecChannelsFragmentNew());
                } else if (position == 5) {
                    changeFragment(new FragmentEvents());
                } else if (position == 6) {
                    Fragment fragment = new FragmentContactUs();
                    Bundle arguments = new Bundle();
                    arguments.putString("UserName", user_full_name);
                    arguments.putString("UserFirstName", user_first_name);
                    arguments.putString("UserLastName", user_last_name);
                    arguments.putString("UserEmail", user_email);
                    arguments.putString("UserMobile", user_mobile_no);
                    fragment.setArguments(arguments);
                    changeFragment(fragment);
                } else if (position == 7) {
                    changeFragment(new SettingsFragment());
                } else if (position == 8) {
                    if (new LanguageHelper(mainActivity).getSavedLanguage().equals("Arabic")) {
                        logout_dialog("لقد قمت بتسجيل الخروج بنجاح", "بريق");
                    } else {
                        logout_dialog("You are Successfully Logged Out", "Bareec");
                    }
                }
            }
        });
    }

    /**
     * Dispatch Touch Event for ResideMenu.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the activity is handed to ResideMenu, and its return value becomes the
        // activity's result.
        return resideMenu.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // Matches the tapped view against the ResideMenuItem fields by identity. This path opens
        // BareecChannelsFragment, while the list menu's position 4 opens
        // BareecChannelsFragmentNew.
        if (v == itemAboutBareec) {
            changeFragment(new AboutBareecFragment());
        } else if (v == itemMyBooks) {
            changeFragment(new FragmentStudentMyBooks());
        } else if (v == itemTop10) {
            changeFragment(new FragmentBareecAwardsInStudents());
        } else if (v == itemMyNotifications) {
            changeFragment(new FragmentStudentNotificationMain());
        } else if (v == itemNewsLetter) {
            changeFragment(new BareecChannelsFragment());
        } else if (v == itemEvents) {
            changeFragment(new FragmentEvents());
        } else if (v == itemSettings) {
            changeFragment(new SettingsFragment());
        } else if (v == itemContactUs) {
            Fragment fragment = new FragmentContactUs();
            Bundle arguments = new Bundle();
            arguments.putString("UserName", user_full_name);
            arguments.putString("UserFirstName", user_first_name);
            arguments.putString("UserLastName", user_last_name);
            arguments.putString("UserEmail", user_email);
            arguments.putString("UserMobile", user_mobile_no);
            fragment.setArguments(arguments);
            changeFragment(fragment);
        } else if (v == itemLogout) {
            if (new LanguageHelper(mainActivity).getSavedLanguage().equals("Arabic")) {
                logout_dialog("لقد قمت بتسجيل الخروج بنجاح", "بريق");
            } else {
                logout_dialog("You are Successfully Logged Out", "Bareec");
            }

        }
    }

    /**
     * Builds the dialog from R.layout.dialog. It cannot be cancelled by Back or by an outside tap,
     * so the OK button is the only way out.
     */
    private void logout_dialog(String Msg, String dialogTitle) {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog, null);

        final AlertDialog Dialog = new AlertDialog.Builder(this).create();
        Dialog.setView(view);
        Dialog.setCancelable(false);
        Dialog.setCanceledOnTouchOutside(false);
        TextView txt_package_name = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) view.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(dialogTitle);
        Button dialogButton = (Button) view.findViewById(R.id.dialog_btn_okay);
        txt_package_name.setText(Msg);
        txt_package_name.setMovementMethod(LinkMovementMethod.getInstance());

        // The language check sets the title again here, so the dialogTitle passed in is replaced
        // by "بريق" or "Bareec".
        if (new LanguageHelper(mainActivity).getSavedLanguage().equals("Arabic")) {
            dialogButton.setText("حسنا");
            txt_dialog_name.setText("بريق");
        } else {
            dialogButton.setText("Ok");
            txt_dialog_name.setText("Bareec");
        }

        // Order matters here. The saved login details are cleared with eight empty strings before
        // SelectionActivity starts, and finish removes this activity so Back cannot return to the
        // student screens.
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog.dismiss();
                new LanguageHelper(mainActivity).putLoggedOutDetails("", "", "", "", "", "", "", "");
                Intent i = new Intent(MainActivityStudentNew.this, SelectionActivity.class);
                startActivity(i);
                finish();
            }
        });
        Dialog.show();
    }

    private void changeFragment(Fragment targetFragment) {
        // Closes the menu so the new fragment shows at full size. clearIgnoredViewList drops any
        // views a previous fragment told the menu to ignore for touches.
        if (resideMenu.isOpened()) {
            resideMenu.closeMenu();
        }
        resideMenu.clearIgnoredViewList();

        // Both branches pop the whole back stack and replace the container under the tag
        // "fragment" without adding to the back stack. Each menu destination therefore becomes the
        // root, and Back from it leaves the activity. commitAllowingStateLoss lets the swap go
        // through after state has been saved instead of throwing.
        if (targetFragment instanceof FragmentStudentMyBooks) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, targetFragment, "fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, targetFragment, "fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();

        }
    }


    /**
     * While the menu is open the header background spins, and the INFINITE repeat count keeps it
     * going until closeMenu clears the animation. profileBackgroundImg is bound in setUpLeftView
     * or setUpRightView before this listener is attached.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {
            Animation aniRotate = AnimationUtils.loadAnimation(MainActivityStudentNew.this, R.anim.profile_back_image_rotation);
            aniRotate.setRepeatCount(Animation.INFINITE);
            profileBackgroundImg.startAnimation(aniRotate);
        }

        @Override
        public void closeMenu() {
            profileBackgroundImg.clearAnimation();
        }
    };

    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    /**
     * Fetches only when a connection is detected; offline, nothing runs and the menu header keeps
     * its earlier values.
     */
    public void calldoGetStudentProfileByStudentid() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetStudentProfile(Integer.parseInt(userid), userid, sessionid, new Callback<StudentProfileBeanByStudentIdResponseBean>() {


                @Override
                public void success(final StudentProfileBeanByStudentIdResponseBean studentProfileBeanByStudentId, Response response) {
                    // The response must carry at least one info entry, because every read below
                    // takes get(0).
                    progressDialog.dismiss();
                    // user_full_name is read back from txt1, so it is the first and last name
                    // joined by one space: "A" and "B" give "A B".
                    txt1.setText(studentProfileBeanByStudentId.getInfo().get(0).getUfirstname() + " " + studentProfileBeanByStudentId.getInfo().get(0).getUlastname());
                    user_full_name = txt1.getText().toString();
                    user_first_name = studentProfileBeanByStudentId.getInfo().get(0).getUfirstname();
                    user_last_name = studentProfileBeanByStudentId.getInfo().get(0).getUlastname();
                    user_email = studentProfileBeanByStudentId.getInfo().get(0).getUemail();
                    user_mobile_no = studentProfileBeanByStudentId.getInfo().get(0).getUmobile();
                    user_image = studentProfileBeanByStudentId.getInfo().get(0).getAvadarimgurl();

                    // Replaces the placeholder role label with the school name and "class section"
                    // in the saved language.
                    if (new LanguageHelper(mainActivity).getSavedLanguage().equals("Arabic")) {
                        txt2.setText(studentProfileBeanByStudentId.getInfo().get(0).getSchoolname().getAr());
                        txt3.setText(studentProfileBeanByStudentId.getInfo().get(0).getClassName_Ar() + " " + studentProfileBeanByStudentId.getInfo().get(0).getSectionName_Ar());
                    } else {
                        txt2.setText(studentProfileBeanByStudentId.getInfo().get(0).getSchoolname().getEn());
                        txt3.setText(studentProfileBeanByStudentId.getInfo().get(0).getClassName_En() + " " + studentProfileBeanByStudentId.getInfo().get(0).getSectionName_En());

                    }

                    // An empty avatar URL falls back to a local drawable instead of asking Picasso
                    // to load it.
                    if (!studentProfileBeanByStudentId.getInfo().get(0).getAvadarimgurl().equals("")) {
                        Picasso.with(mainActivity).load(studentProfileBeanByStudentId.getInfo().get(0).getAvadarimgurl()).into(img1);
                        img1.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        img1.setImageResource(R.drawable.imagenew);
                        img1.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    /******
                     * Setting image in profile pic
                     */
                    if (!studentProfileBeanByStudentId.getInfo().get(0).getAvadarimgurl().equals("")) {
                        Picasso.with(mainActivity).load(studentProfileBeanByStudentId.getInfo().get(0).getAvadarimgurl()).transform(new CircleTransform()).into(img1);
                    } else {
                        img1.setImageResource(R.drawable.tm_image);
                    }

                    // Tapping the avatar closes the menu and shows the profile fragment with the
                    // first info entry as a parcelable. The transaction is not added to the back
                    // stack.
                    img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resideMenu.closeMenu();
                            Bundle arguments = new Bundle();
                            arguments.putParcelable("studentProfile", studentProfileBeanByStudentId.getInfo().get(0));
                            StudentProfileFromMainActivityStudent fragment = new StudentProfileFromMainActivityStudent();
                            fragment.setArguments(arguments);
                            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment, "StudentProfileFragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();
                        }
                    });

                    // The links task starts only after a successful profile reply, so a failed or
                    // skipped profile fetch also leaves the footer ad unloaded.
                    new getSocializeTask().execute();
                }


                @Override
                public void failure(RetrofitError error) {
                    // On failure only the dialog is dismissed; the cached fields and menu header
                    // keep their previous values.
                    progressDialog.dismiss();
                }
            });

        }
    }


    @Override
    public void onResume() {
        // Fetching on every resume refreshes the menu header, so changes made in
        // EditProfileActivity show on return.
        super.onResume();
        calldoGetStudentProfileByStudentid();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first; only with the menu closed does it pop the back stack or
        // finish.
        if (resideMenu.isOpened()) {
            resideMenu.closeMenu();
        } else
            super.onBackPressed();

    }

    /**
     * Async task class to get json by making HTTP call
     */
    private class getSocializeTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the UI thread before doInBackground, which is why the dialog can be created and
         * shown here.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(MainActivityStudentNew.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // makeServiceCall returns null on any failure, and the else branch below handles that
            // case.
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String url = MyCommon.MAIN_URL + "getsocialmedialinks";
            String jsonStr = sh.makeServiceCall(url);

            Log.e("Response", "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);


                    // Only status "1" updates the fields. Info is read as text and parsed again as
                    // an object. getString throws JSONException on a missing key, so parsing stops
                    // at that key with earlier fields already set: if "youtubeurl" is absent, the
                    // Facebook and Twitter links update but the rest keep their old values.
                    String Status = jsonObj.getString("status");
                    if (Status.equals("1")) {
                        String Info = jsonObj.getString("Info");
                        JSONObject infoOBJ = new JSONObject(Info);
                        facebook_link = infoOBJ.getString("fburl");
                        twitter_link = infoOBJ.getString("twitterurl");
                        youtube_link = infoOBJ.getString("youtubeurl");
                        instagram_link = infoOBJ.getString("instagramurl");
                        snapchat_link = infoOBJ.getString("snapchaturl");
                        app_footer_advt_image = infoOBJ.getString("app_footer_advt_image");
                        app_footer_advt_redirect_link = infoOBJ.getString("app_footer_advt_redirect_link");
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
            // Runs on the UI thread after doInBackground, so the dialog and footerAd can be
            // touched here.
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (app_footer_advt_image == null || app_footer_advt_image.trim().length() > 0)
                Picasso.with(mainActivity).load(app_footer_advt_image).into(footerAd);
        }
    }

    public class HttpHandler {

        /**
         * Log tag taken from the class's simple name.
         */
        private final String TAG = HttpHandler.class.getSimpleName();

        /**
         * Makes one GET request to reqUrl and returns the body text, or null if any exception
         * occurs. The finally block disconnects on both paths.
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
         * Reads line by line. readLine drops line terminators and each line gets '\n' appended, so
         * "a\r\nb" becomes "a\nb\n". A read error part-way returns what was read so far, and the
         * stream is closed in finally either way.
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
