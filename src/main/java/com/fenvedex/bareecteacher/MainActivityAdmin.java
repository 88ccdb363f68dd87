/*
 * Hosts the administrator's screens. It builds a side menu whose items each retitle the header
 * through a setHeader overload and swap a fragment into the main container, and it loads footer
 * banner data from the server in a background task at startup. implementation() sets everything up
 * in a fixed order: it records the static instance, loads the fonts, finds the header views,
 * builds the menu, shows the books screen, wires the footer and starts the task. The four-argument
 * setHeader attaches a header button whose action depends on a numeric code, reading selection
 * arrays shared through MyCommon. The nested HttpHandler performs a GET and returns the body,
 * which the task parses into link fields that the footer click and banner load read later.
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
import android.widget.TextView;

import base.BaseActivity;

import com.squareup.picasso.Picasso;

import fragments.BareecChannelsFragment;
import fragments.FragmentAdminBooks;
import fragments.FragmentAdminNotificationMain;
import fragments.FragmentAdminSchoolFromMenu;
import fragments.FragmentAdminStudents;
import fragments.FragmentAdminStudentsForNotifications;
import fragments.FragmentAdminTeachers;
import fragments.FragmentBareecAwardsForAdmin;
import fragments.FragmentContactUs;
import fragments.FragmentEvents;
import fragments.FragmentMultipleStudentsSelectionForNotificationFromAdmin;
import fragments.FragmentMultipleTeachersSelectionForNotificationFromAdmin;
import fragments.FragmentPendingApprovalsAdmin;
import fragments.FragmentUploadsNew;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.CircleTransform;
import utils.LanguageHelper;
import utils.MyCommon;

/**
 * Implements View.OnClickListener so that all side-menu items share the single onClick below,
 * which tells them apart by comparing the clicked view with the item fields.
 */
public class MainActivityAdmin extends BaseActivity implements View.OnClickListener {
    private MainActivityAdmin mContext;
    /**
     * Created in setUpMenu; changeFragment, dispatchTouchEvent and getResideMenu all dereference
     * it, so setUpMenu must run before any of them.
     */
    private ResideMenu resideMenu;
    /**
     * Empty override; all setup is done in implementation().
     */
    @Override
    public void initialization() {

    }

    /**
     * Kept as fields because onClick identifies the tapped entry by reference equality with these
     * objects.
     */
    private ResideMenuItem itemMyBooks;
    private ResideMenuItem itemSchools;
    private ResideMenuItem itemTeachers;
    private ResideMenuItem itemStudents;
    private ResideMenuItem itemTop10;
    private ResideMenuItem itemPendingApprovals;
    private ResideMenuItem itemUploads;
    private ResideMenuItem itemNewsLetter;
    private ResideMenuItem itemEvents;
    private ResideMenuItem itemAboutBareec;
    private ResideMenuItem itemContactUs;
    private ResideMenuItem itemSettings;
    private ResideMenuItem itemLogout;
    private ResideMenuItem itemMyNotifications;
    /**
     * Profile picture in the side-menu header, filled by setUpLeftView.
     */
    ImageView img1;
    /**
     * Loaded once in implementation() before setUpMenu, because setUpLeftView and every setHeader
     * overload apply them.
     */
    Typeface custom_fontbold;
    Typeface custom_fontnormal;
    TextView txt1;
    TextView txt2;
    TextView txt3;
    TextView txtTitle;
    TextView txtEdit;
    /**
     * Shared by every handler that launches another activity; each click overwrites it with a
     * fresh Intent.
     */
    Intent intent;
    /**
     * Set in implementation() and returned by getInstance(); the header click listeners also use
     * it as the Context for new intents, so it is null until implementation() has run.
     */
    static MainActivityAdmin mainActivity;
    /**
     * Header button that every setHeader overload first hides and then shows again only when asked
     * to.
     */
    public Button notificationButton;

    public MainActivityAdmin() {
        super(R.layout.activity_main, R.string.app_name);
    }
    /**
     * Returns the instance recorded by the most recent implementation() call, or null if none has
     * run yet.
     */
    public static MainActivityAdmin getInstance() {
        return mainActivity;
    }

    /**
     * Retitles the header from a string resource and resets it. The edit link becomes INVISIBLE,
     * so it keeps its space, and the notification button becomes GONE. The edit link is shown and
     * wired to EditProfileActivity only when the flag is true.
     */
    public void setHeader(int headerText, boolean editProfileVisibiity) {
        txtTitle.setText(getResources().getString(headerText));
        txtTitle.setTypeface(custom_fontbold);
        txtEdit.setVisibility(View.INVISIBLE);
        notificationButton.setVisibility(View.GONE);
        if (editProfileVisibiity == true) {
            txtEdit.setVisibility(View.VISIBLE);
            // Each call attaches a new listener, replacing any one set earlier.
            txtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    intent = new Intent(mainActivity, EditProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * Same reset as the resource-id form, but takes literal text for titles that are not held in
     * resources.
     */
    public void setHeader(String headerText, boolean editProfileVisibiity) {
        txtTitle.setText(headerText);
        txtTitle.setTypeface(custom_fontbold);
        txtEdit.setVisibility(View.INVISIBLE);
        notificationButton.setVisibility(View.GONE);
        if (editProfileVisibiity == true) {
            txtEdit.setVisibility(View.VISIBLE);
            txtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(mainActivity, EditProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);

                }
            });
        }
    }
    /**
     * Unlike the two-argument forms, this hides the edit link with GONE and the button with
     * INVISIBLE before re-showing them according to the flags. The button's listener captures
     * code: 1 and 4 open the teacher and student multi-select screens, 2 opens the student list
     * for notifications, and 3 and 5 open the send screen for the current teacher or student
     * selection.
     */
    public void setHeader(int headerText, boolean editProfileVisibiity, boolean notificationButtonVisibility,final int code) {
        txtTitle.setText(getResources().getString(headerText));
        txtTitle.setTypeface(custom_fontbold);
        txtEdit.setVisibility(View.GONE);
        notificationButton.setVisibility(View.INVISIBLE);
        if (editProfileVisibiity == true) {
            txtEdit.setVisibility(View.VISIBLE);
            txtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(mainActivity, EditProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);

                }
            });
        }
        if (notificationButtonVisibility == true) {
            notificationButton.setVisibility(View.VISIBLE);
            // Set only when the button is shown; a false flag leaves any earlier listener in place
            // on the now invisible button.
            notificationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // code selects which notification screen the button opens
                    if(code==1){
                        // These notification screens are added to the back stack, so Back returns
                        // to the screen that was showing before. commitAllowingStateLoss lets the
                        // commit go through even after the activity state has been saved.
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.main_fragment, new FragmentMultipleTeachersSelectionForNotificationFromAdmin(), "FragmentEditStudentNotification")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    }
                    if(code==2){
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.main_fragment, new FragmentAdminStudentsForNotifications(), "FragmentEditStudentNotification")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    }
                    // A new fragment instance is built only so that passValues() runs before
                    // MyCommon.teacherIdArr2 is read. When that array is empty, the tap does
                    // nothing.
                    if(code==3){
                        FragmentMultipleTeachersSelectionForNotificationFromAdmin fmt = new FragmentMultipleTeachersSelectionForNotificationFromAdmin();
                        fmt.passValues();
                        if(MyCommon.teacherIdArr2.length > 0){

                            FragmentManager fm = getSupportFragmentManager();
                            SendNotificationsToMultipleTeachersOrStudentsFromAdmin f = new SendNotificationsToMultipleTeachersOrStudentsFromAdmin();
                            // User tells the send screen the recipient kind; the three MyCommon
                            // arrays are passed unchanged as string arrays.
                            Bundle b = new Bundle();
                            b.putString("User", "Teacher");
                            b.putStringArray("TeachersIds", MyCommon.teacherIdArr2);
                            b.putStringArray("TeachersNames", MyCommon.teacherNameArr2);
                            b.putStringArray("TeacherDeviceTokens", MyCommon.teacherDeviceTokenArr2);
                            f.setArguments(b);
                            fm.beginTransaction()
                                    .replace(R.id.main_fragment,
                                            f, "FragmentSendNotification")
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                    .addToBackStack(null)
                                     .commitAllowingStateLoss();
                        }
                    }
                    if(code==4){
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.main_fragment, new FragmentMultipleStudentsSelectionForNotificationFromAdmin(), "FragmentEditStudentNotification")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    }
                    if(code==5){
                        FragmentMultipleStudentsSelectionForNotificationFromAdmin fmt = new FragmentMultipleStudentsSelectionForNotificationFromAdmin();
                        fmt.passValues();
                        // The same pattern as code 3, using the student arrays in MyCommon.
                        if(MyCommon.studentIdArr2.length > 0){

                            FragmentManager fm = getSupportFragmentManager();
                            SendNotificationsToMultipleTeachersOrStudentsFromAdmin f = new SendNotificationsToMultipleTeachersOrStudentsFromAdmin();
                            Bundle b = new Bundle();
                            b.putString("User", "Student");
                            // The student branch reuses the Teachers* keys, so the send screen
                            // reads both kinds under the same keys and tells them apart only by
                            // User.
                            b.putStringArray("TeachersIds", MyCommon.studentIdArr2);
                            b.putStringArray("TeachersNames", MyCommon.studentNameArr2);
                            b.putStringArray("TeacherDeviceTokens", MyCommon.deviceTokenArr2);
                            f.setArguments(b);
                            fm.beginTransaction()
                                    .replace(R.id.main_fragment,
                                            f, "FragmentSendNotification")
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
     * Like the four-argument form, but it only makes the button visible and attaches no listener,
     * so the button keeps whatever listener an earlier call gave it.
     */
    public void setHeader(int headerText, boolean editProfileVisibiity, boolean notificationButtonVisibility) {
        txtTitle.setText(getResources().getString(headerText));
        txtTitle.setTypeface(custom_fontbold);
        txtEdit.setVisibility(View.GONE);
        notificationButton.setVisibility(View.INVISIBLE);
        if (editProfileVisibiity == true) {
            txtEdit.setVisibility(View.VISIBLE);
            txtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(mainActivity, EditProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);

                }
            });
        }
        if (notificationButtonVisibility == true) {
            notificationButton.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Order matters here. The fonts must exist before setUpMenu styles the menu texts, and
     * txtTitle, txtEdit and notificationButton must be found before setHeader dereferences them.
     */
    @Override
    public void implementation() {
        mainActivity = this;
        custom_fontbold = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf");
        txtTitle = (TextView) findViewById(R.id.txtVenueHeading);
        txtEdit = (TextView) findViewById(R.id.txtEdit);
        notificationButton = (Button) findViewById(R.id.Header_Notification_Button);
        setUpMenu();
        // The initial header is set only when the savedInstanceState field is null.
        if (savedInstanceState == null) {
            setHeader(R.string.my_books, false);
        }

        // The books screen is installed on every call, whatever the saved state.
        changeFragment(new FragmentAdminBooks());
        footerAd  = (ImageView) findViewById(R.id.footerAd);
        // Opens the redirect link in WebViewActivity. The link is filled by the background task,
        // so a tap before the task succeeds passes null as the Link extra.
        footerAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivityAdmin.this,WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("Link",app_footer_advt_redirect_link);
                startActivity(intent);
            }
        });
        // onDestroy cancels this task if the activity goes away first.
        socializeTask = new getSocializeTask();
        socializeTask.execute();

    }

    /**
     * Creates the side menu, fills its header, attaches it to the activity and adds the items.
     * Both swipe directions are disabled, so the menu opens only through the header menu button
     * wired at the end.
     */
    private void setUpMenu() {

        resideMenu = new ResideMenu(this);

        // Must follow the construction, since setUpLeftView reads the menu's left view.
        setUpLeftView();


        resideMenu.setBackground(R.drawable.menu_bcg);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
        resideMenu.setScaleValue(0.6f);


        // create menu items;
        itemMyBooks = new ResideMenuItem(this, R.drawable.my_books, "Books");
        itemSchools = new ResideMenuItem(this, R.drawable.schools, "Schools");
        itemTeachers = new ResideMenuItem(this, R.drawable.teachers, "Teachers");
        itemStudents = new ResideMenuItem(this, R.drawable.students, "Students");
        itemMyNotifications = new ResideMenuItem(this, R.drawable.notifications, "My Notifications");
        itemUploads = new ResideMenuItem(this, R.drawable.uploads, "Uploads");
        itemTop10 = new ResideMenuItem(this, R.drawable.top_10, "Bareec Awards");
        itemPendingApprovals = new ResideMenuItem(this, R.drawable.pending, "Pending Approvals");
        itemNewsLetter = new ResideMenuItem(this, R.drawable.news, "Newsletter");
        itemEvents = new ResideMenuItem(this, R.drawable.event, "Bareec Gallery");
        itemSettings = new ResideMenuItem(this, R.drawable.settings, "Settings");
        itemLogout = new ResideMenuItem(this, R.drawable.logout, "Logout");

        // Every item routes to this activity's onClick.
        itemMyBooks.setOnClickListener(this);
        itemSchools.setOnClickListener(this);
        itemTeachers.setOnClickListener(this);
        itemStudents.setOnClickListener(this);
        itemTop10.setOnClickListener(this);
        itemPendingApprovals.setOnClickListener(this);
        itemMyNotifications.setOnClickListener(this);
        itemUploads.setOnClickListener(this);
        itemNewsLetter.setOnClickListener(this);
        itemEvents.setOnClickListener(this);
        itemSettings.setOnClickListener(this);
        itemLogout.setOnClickListener(this);

        // Items appear in the order they are added, which differs from the creation order: Awards
        // and Pending Approvals come before My Notifications.
        resideMenu.addMenuItem(itemMyBooks, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemSchools, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemTeachers, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemStudents, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemTop10, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemPendingApprovals, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemMyNotifications, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemUploads, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemNewsLetter, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemEvents, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemSettings, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemLogout, ResideMenu.DIRECTION_LEFT);

        findViewById(R.id.Header_Menu_Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });
    }

    /**
     * Fills the menu header with a fixed admin picture, cropped by CircleTransform through
     * Picasso, and fixed labels, and clears the third text line.
     */
    public void setUpLeftView() {
        View view = resideMenu.getLeftMenuView();
        img1 = (ImageView) view.findViewById(R.id.profileImg);
        Picasso.with(this).load(R.drawable.adminpic).transform(new CircleTransform()).into(img1);
        txt1 = (TextView) view.findViewById(R.id.text1);
        txt1.setText("BAREEC ADMIN");
        txt1.setTypeface(custom_fontbold);

        txt2 = (TextView) view.findViewById(R.id.text2);
        txt2.setText("Administrator");
        txt2.setTypeface(custom_fontnormal);

        txt3 = (TextView) view.findViewById(R.id.text3);
        txt3.setText("");
        txt3.setTypeface(custom_fontnormal);

    }

    /**
     * Both callbacks are no-ops; the listener is registered but reacts to nothing.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {
        }

        @Override
        public void closeMenu() {
        }
    };

    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    /**
     * Every touch event goes to resideMenu instead of super.dispatchTouchEvent, so delivery to the
     * activity's views depends on that method.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return resideMenu.dispatchTouchEvent(ev);
    }

    /**
     * Each matched branch retitles the header and then swaps in the matching screen. A view that
     * matches no item does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == itemMyBooks) {
            setHeader(R.string.books, false);
            changeFragment(new FragmentAdminBooks());

        } else if (view == itemSchools) {
            setHeader(R.string.schools, false);
            changeFragment(new FragmentAdminSchoolFromMenu());
        } else if (view == itemTeachers) {
            setHeader(R.string.teachers, false);
            changeFragment(new FragmentAdminTeachers());

        } else if (view == itemStudents) {
            setHeader(R.string.students, false);
            changeFragment(new FragmentAdminStudents());

        } else if (view == itemTop10) {
            setHeader(R.string.bareec_awards, false);
            changeFragment(new FragmentBareecAwardsForAdmin());

        } else if (view == itemPendingApprovals) {
            setHeader(R.string.pending_approvals, false);
            changeFragment(new FragmentPendingApprovalsAdmin());
        } else if (view == itemMyNotifications) {
            // Only the notifications entry shows the header button, and MyCommon.isAdminCode1
            // picks which action that button performs in setHeader.
            setHeader(R.string.notification, false, true, MyCommon.isAdminCode1);
            changeFragment(new FragmentAdminNotificationMain());

        } else if (view == itemUploads) {
            setHeader(R.string.upload, false);
            // The uploads screen receives UserType "Admin" through its arguments.
            FragmentUploadsNew f = new FragmentUploadsNew();
            Bundle b = new Bundle();
            b.putString("UserType", "Admin");
            f.setArguments(b);
            changeFragment(f);

        } else if (view == itemNewsLetter) {
            setHeader(R.string.newsletter, false);
            changeFragment(new BareecChannelsFragment());

        } else if (view == itemEvents) {
            setHeader(R.string.events, false);
            changeFragment(new FragmentEvents());

        }
        else if (view == itemSettings) {
            setHeader(R.string.settings, false);
            changeFragment(new SettingsFragment());

        } else if (view == itemContactUs) {
            setHeader(R.string.contactus, false);
            changeFragment(new FragmentContactUs());

         } else if (view == itemLogout) {
            // The header shows the logged-out text only after the user confirms in the dialog.
            logout_dialog(getResources().getString(R.string.logged_out), "Bareec");
          }

    }

    /**
     * Shows a one-button custom dialog with name as its title and string as its body.
     * LinkMovementMethod makes any links in the body clickable. Pressing the button logs out: it
     * dismisses the dialog, retitles the header, stores empty login details, opens
     * SelectionActivity and finishes this activity so that Back cannot return to it.
     */
    private void logout_dialog(String string, String name) {
        View dialog = LayoutInflater.from(MainActivityAdmin.this).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(this).create();
        Dialog.setView(dialog);
        final TextView txt2 = (TextView) dialog.findViewById(R.id.txt_pack_name);
        final TextView txtName = (TextView) dialog.findViewById(R.id.txt_dialog_name);
        txtName.setText(name);
        final Button btn = (Button) dialog.findViewById(R.id.dialog_btn_okay);
        txt2.setText(string);
        txt2.setMovementMethod(LinkMovementMethod.getInstance());
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                setHeader(R.string.logged_out, false);
                LanguageHelper l = new LanguageHelper(mainActivity);
                // Eight empty strings overwrite the stored login details.
                l.putLoggedOutDetails("",  "",  "",  "",  "",  "", "", "");
                Intent i = new Intent(MainActivityAdmin.this, SelectionActivity.class);
                startActivity(i);
                finish();
            }
        });


        Dialog.show();

    }

    /**
     * Closes the menu if it is open and clears its ignored-view list, then replaces the main
     * container under the tag "fragment". These commits are not added to the back stack, so Back
     * does not step between menu screens.
     */
    private void changeFragment(Fragment targetFragment) {
        if (resideMenu.isOpened()) {
            resideMenu.closeMenu();
        }
        resideMenu.clearIgnoredViewList();

        if (targetFragment instanceof FragmentAdminBooks) {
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
     * Uses the default behaviour, which pops back-stack entries such as the notification
     * sub-screens and finishes the activity once none remain.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Pops the first non-empty back stack it finds: first this manager's own, then, depth-first,
     * those of the child managers of visible fragments. Returns true when something was popped and
     * false for a null manager or when nothing was found.
     */
    private boolean onBackPressed(FragmentManager fm) {
        if (fm != null) {
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
                return true;
            }
              List<Fragment> frags = fm.getFragments();
            if (frags != null && frags.size() > 0) {
                for (Fragment frag : frags) {
                    if (frag != null && frag.isVisible()) {
                        if (onBackPressed(frag.getChildFragmentManager())) {
                            return true;

                        }
                    }
                }
            }
        }
        return false;
    }



    /**
     * Read by implementation() to decide whether to set the initial header.
     */
    Bundle savedInstanceState;
    /**
     * Filled by the background task from the server reply; null until it succeeds.
     */
    String facebook_link,twitter_link,youtube_link,instagram_link,snapchat_link;
    ImageView footerAd;

    /**
     * Banner image URL and click target, both written by getSocializeTask on its worker thread.
     */
    String app_footer_advt_image;
    String app_footer_advt_redirect_link;

    /**
     * Shown by the task while it runs; onDestroy dismisses it if it is still showing.
     */
    private ProgressDialog pDialog;
    private getSocializeTask socializeTask;

    /**
     * Cancels the task, with interruption, and dismisses the dialog before teardown so neither is
     * left tied to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (socializeTask != null) {
            socializeTask.cancel(true);
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Inner helper with no state of its own beyond a log tag. makeServiceCall blocks on the
     * network, so it must run off the main thread, as it does in doInBackground.
     */
    public class HttpHandler {

        private final String TAG = HttpHandler.class.getSimpleName();

        public HttpHandler() {
        }

        /**
         * Returns the response body, or null when any exception occurs; errors are only logged. A
         * status of 400 or more makes getInputStream throw, which also yields null. The connection
         * is disconnected in every case.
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
                // The buffered stream is closed inside convertStreamToString.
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
         * Reads the stream line by line and appends '\n' after each line, so "a\r\nb" becomes
         * "a\nb\n". A read failure returns whatever was read up to that point. The stream is
         * closed in every case.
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
     * Async task class to get json by making HTTP call
     */
    private class getSocializeTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the main thread before the request. The dialog cannot be cancelled, so it stays
         * up until onPostExecute or onDestroy dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(MainActivityAdmin.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        /**
         * Fetches the links on a worker thread and writes them into the activity's fields.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String url = MyCommon.MAIN_URL + "getsocialmedialinks";
            String jsonStr = sh.makeServiceCall(url);

            Log.e("Response", "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    String status = jsonObj.getString("status");
                    // Fields change only when the reply parses and status is the string "1".
                    if (status.equals("1")) {

                        String Info = jsonObj.getString("Info");

                        // Info arrives as a string holding nested JSON, so it is parsed a second
                        // time.
                        JSONObject b = new JSONObject(Info);
                        facebook_link = b.getString("fburl");
                        twitter_link = b.getString("twitterurl");
                        youtube_link = b.getString("youtubeurl");
                        instagram_link = b.getString("instagramurl");
                        snapchat_link = b.getString("snapchaturl");
                        app_footer_advt_image = b.getString("app_footer_advt_image");
                        // A missing key throws JSONException, which leaves the fields assigned
                        // before it set and the rest unchanged.
                        app_footer_advt_redirect_link = b.getString("app_footer_advt_redirect_link");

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
         * Runs on the main thread once doInBackground returns; it hides the dialog and then loads
         * the banner image into footerAd with Picasso.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();


            if (app_footer_advt_image == null || app_footer_advt_image.trim().length() > 0)
                Picasso.with(mainActivity).load(app_footer_advt_image)
                        .into(footerAd);


        }

    }
}
