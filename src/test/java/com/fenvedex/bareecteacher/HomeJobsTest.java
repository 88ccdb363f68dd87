/*
 * Tests the home-screen jobs that several roles share, driving each role's home activity against
 * the stub server. A role is an index into parallel arrays: the home activity class, the seeded
 * user id and one drawer position per job. Each test signs that role's user in with open, taps the
 * job's drawer item with item, then works the fragment it shows and checks both the UI and the
 * server's tables. Roles without a job have -1 for it, and tests covering only some roles loop
 * over an explicit role list so item never gets -1. Server replies arrive asynchronously and are
 * awaited with Host.runUntil or awaitTitles.
 */
package com.fenvedex.bareecteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fragments.CalendarAddEventsInAdminFragment;
import fragments.CalendarEventsInAdminFragment;
import fragments.CalenderEventsInTeacherFragment;
import fragments.Education.FragmentChangePasswordFromEducation;
import fragments.Education.FragmentContactUsEducation;
import fragments.Education.FragmentEducationGallery;
import fragments.Education.FragmentEventsDetailsFromEducation;
import fragments.FragmentChangePassword;
import fragments.FragmentContactUs;
import fragments.FragmentContactUsTeacher;
import fragments.FragmentEvents;
import fragments.FragmentEventsDetails;
import fragments.SchoolLeader.CalenderEventsFragmentFromSchoolLeader;
import fragments.SchoolLeader.FragmentChangePasswordFromSchoolLeader;
import fragments.SchoolLeader.FragmentContactUsFromSchoolLeader;
import fragments.SchoolLeader.FragmentEventsDetailsFromSchoolLeader;
import fragments.SchoolLeader.FragmentEventsFromSchoolLeader;
import server.StubServer;
import utils.LanguageHelper;

/**
 * The home screens' shared jobs for every role that has them: about, contact, settings (password
 * and language), gallery, calendar, footer advertisement and channels.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * These indexes select the entry for a role in HOMES, USERS and every drawer-position array,
     * so all of them must keep this order.
     */
    private static final int TEACHER = 0, STUDENT = 1, ADMIN = 2, LEADER = 3, EDUCATION = 4;
    private static final Class<?>[] HOMES = {MainActivityNew.class, MainActivityStudentNew.class,
            MainActivityAdminNew.class, MainActivitySchoolLeader.class, MainActivityEducation.class};
    /**
     * Seeded user ids, indexed by role; for example LEADER is "3" and ADMIN is "1".
     */
    private static final String[] USERS = {"2", "4", "1", "3", "5"};
    /** Drawer positions of each role's items (-1: the role has no such item). */
    private static final int[] ABOUT = {0, 0, -1, 0, 0};
    /**
     * Positions differ per role; for example the admin's drawer puts channels at 10, the student's
     * at 4.
     */
    private static final int[] CHANNELS = {6, 4, 10, 6, 4};
    private static final int[] GALLERY = {7, 5, 11, 7, 5};
    /**
     * -1 for student and educationalist, so the calendar tests use only the admin, teacher and
     * school leader.
     */
    private static final int[] CALENDAR = {8, -1, 12, 8, -1};
    private static final int[] CONTACT = {9, 6, -1, 9, 6};
    private static final int[] SETTINGS = {10, 7, 13, 10, 7};

    /**
     * A fresh stub server before each test; every check on stored rows reads it.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = Host.server();
    }

    // ---- About ----

    @Test
    public void aboutShowsTheServersTextInTheSavedLanguage() {
        // Both language texts are seeded so one server answers both rounds; the admin is left out
        // because ABOUT[ADMIN] is -1.
        server.object("about").addProperty("about_app_en", "<p>Read a book a week.</p>");
        server.object("about").addProperty("about_app_ar", "<p>اقرأ كتابا كل أسبوع.</p>");
        for (int role : new int[]{TEACHER, STUDENT, LEADER, EDUCATION}) {
            for (String language : new String[]{"English", "Arabic"}) {
                AppCompatActivity home = open(role, language);
                View about = item(home, ABOUT[role]).getView();
                String expected = language.equals("English") ? "Read a book a week." : "اقرأ كتابا كل أسبوع.";
                // Compared after trim so that line breaks around the rendered paragraph do not
                // matter; the poll also covers the late server reply.
                Host.runUntil(() -> Host.text(about, R.id.text1).trim().equals(expected));
            }
        }
    }

    // ---- Contact ----

    @Test
    public void theContactFormPostsTheEnquiryWithTheRolesUsertypeAndTheIconsOpenTheServersLinks() {
        // Only the twitter link is set here; the other icons are checked against whatever the
        // seeded social_links object holds.
        server.object("social_links").addProperty("twitterurl", "https://twitter.example/reading");
        // Expected contact screen per role, with a null slot for the admin, who has no contact
        // item.
        Class<?>[] screens = {FragmentContactUsTeacher.class, FragmentContactUs.class, null,
                FragmentContactUsFromSchoolLeader.class, FragmentContactUsEducation.class};
        // The usertype each role posts: the school leader and the educationalist post "Teacher",
        // like the teacher.
        String[] sent = {"Teacher", "Student", null, "Teacher", "Teacher"};
        // links[i] is the social_links field that icons[i] must open.
        String[] links = {"fburl", "twitterurl", "youtubeurl", "instagramurl", "snapchaturl"};
        int[] icons = {R.id.socialImage1, R.id.socialImage2, R.id.socialImage3, R.id.socialImage4, R.id.socialImage5};
        for (int role : new int[]{TEACHER, STUDENT, LEADER, EDUCATION}) {
            String name = HOMES[role].getSimpleName();
            AppCompatActivity home = open(role, "English");
            ProfileTest.drawer(home, true);
            Fragment contact = item(home, CONTACT[role]);
            assertEquals(name, screens[role], contact.getClass());
            View form = contact.getView();

            for (int i = 0; i < icons.length; i++) {
                View icon = form.findViewById(icons[i]);
                // The icon is tapped again on each poll until a started activity is recorded, so
                // the check does not depend on when the links reply arrives.
                Host.runUntil(() -> {
                    icon.performClick();
                    return shadowOf(home).peekNextStartedActivity() != null;
                });
                // getNextStartedActivity consumes the recorded intent, so the next icon's peek
                // sees only its own start.
                Intent web = shadowOf(home).getNextStartedActivity();
                assertEquals(name, WebViewActivityForSocialize.class.getName(), web.getComponent().getClassName());
                assertEquals(name, StubServer.str(server.object("social_links"), links[i]), web.getStringExtra("Link"));
            }

            JsonObject user = server.user(USERS[role]);
            // The name field comes prefilled with the signed-in user's first and last name.
            assertEquals(name, StubServer.str(user, "ufirstname") + " " + StubServer.str(user, "ulastname"),
                    ((EditText) form.findViewById(R.id.name)).getText().toString());
            ((EditText) form.findViewById(R.id.subject)).setText("Books for " + name);
            ((EditText) form.findViewById(R.id.message)).setText("Please send more books.");
            form.findViewById(R.id.submitButton).performClick();
            Dialog thanks = ProfileTest.awaitDialog();
            assertEquals(name, "Thank you for your submission", ProfileTest.dialogText(thanks));

            JsonArray contacts = server.table("contacts");
            // Rows are appended, so the last one is the enquiry this role just sent.
            JsonObject row = contacts.get(contacts.size() - 1).getAsJsonObject();
            assertEquals(name, USERS[role], StubServer.str(row, "userid"));
            assertEquals(name, sent[role], StubServer.str(row, "usertype"));
            assertEquals(name, StubServer.str(user, "uemail"), StubServer.str(row, "enq_mail"));
            assertEquals(name, StubServer.str(user, "umobile"), StubServer.str(row, "enq_phone"));
            assertEquals(name, "Books for " + name, StubServer.str(row, "enq_subject"));
            assertEquals(name, "Please send more books.", StubServer.str(row, "enq_message"));
            // Its Ok starts the home screen afresh, which empties the form.
            thanks.findViewById(R.id.dialog_btn_okay).performClick();
            // Ok finishes the activity and starts the same home class again.
            assertTrue(name, home.isFinishing());
            assertEquals(name, HOMES[role].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // One row per looped role: four in all.
        assertEquals(4, server.table("contacts").size());
    }

    @Test
    public void anEmptyContactFieldShowsTheScreensCheckAndSendsNothing() {
        for (int role : new int[]{TEACHER, STUDENT, LEADER, EDUCATION}) {
            String name = HOMES[role].getSimpleName();
            AppCompatActivity home = open(role, "English");
            ProfileTest.drawer(home, true);
            View form = item(home, CONTACT[role]).getView();
            ((EditText) form.findViewById(R.id.subject)).setText("A subject");
            form.findViewById(R.id.submitButton).performClick();
            // The check dialog is read right after the tap, so it is raised by the screen itself
            // without a server call.
            Dialog check = ShadowDialog.getLatestDialog();
            assertEquals(name, "Please enter Comments", ProfileTest.dialogText(check));
            check.findViewById(R.id.dialog_btn_okay).performClick();
            // Each check dialog is closed before the next role's screen is opened.
            Host.runUntil(() -> !check.isShowing());
        }
        // None of the four refused forms reached the server.
        assertEquals(0, server.table("contacts").size());

        // A malformed e-mail passes the teacher's screen; the server refuses it and keeps nothing.
        AppCompatActivity home = open(TEACHER, "English");
        // The teacher's form is opened again for the malformed address case.
        ProfileTest.drawer(home, true);
        View form = item(home, CONTACT[TEACHER]).getView();
        ((EditText) form.findViewById(R.id.email)).setText("sara.at.school");
        ((EditText) form.findViewById(R.id.subject)).setText("A subject");
        ((EditText) form.findViewById(R.id.message)).setText("A message");
        form.findViewById(R.id.submitButton).performClick();
        // After Host.quiet() the server still holds no contact row and the home screen is not
        // finishing, unlike an accepted post whose Ok restarts it.
        Host.quiet();
        assertEquals(0, server.table("contacts").size());
        assertFalse(home.isFinishing());
    }

    // ---- Settings ----

    @Test
    public void changePasswordRefusesAWrongCurrentPasswordWithTheServersMessageAndStoresTheNewOne() {
        // Teacher, student and admin share one change-password screen; the other two roles have
        // their own.
        Class<?>[] screens = {FragmentChangePassword.class, FragmentChangePassword.class, FragmentChangePassword.class,
                FragmentChangePasswordFromSchoolLeader.class, FragmentChangePasswordFromEducation.class};
        // Every role is covered, so SETTINGS has no -1 entry.
        for (int role = 0; role < HOMES.length; role++) {
            String name = HOMES[role].getSimpleName();
            // The seeded password, read before any change so both rounds can compare against it.
            String old = StubServer.str(server.user(USERS[role]), "upassword");
            AppCompatActivity home = open(role, "English");
            // In settings linear1 opens the password change; linear2 is the language choice used
            // further down.
            item(home, SETTINGS[role]).getView().findViewById(R.id.linear1).performClick();
            Fragment change = Host.shown(home);
            assertEquals(name, screens[role], change.getClass());
            View form = change.getView();

            // Prefixing "not-" guarantees a current password different from the stored one.
            fill(form, "not-" + old, "fresh-" + role);
            Dialog refused = ProfileTest.awaitDialog();
            assertEquals(name, "The current password is wrong", ProfileTest.dialogText(refused));
            refused.findViewById(R.id.dialog_btn_okay).performClick();
            // The refused attempt leaves the stored password as it was.
            assertEquals(name, old, StubServer.str(server.user(USERS[role]), "upassword"));

            fill(form, old, "fresh-" + role);
            Dialog changed = ProfileTest.awaitDialog();
            assertEquals(name, "Your password has been changed", ProfileTest.dialogText(changed));
            // The second round sends the right current password, and the server now stores
            // "fresh-" plus the role index.
            assertEquals(name, "fresh-" + role, StubServer.str(server.user(USERS[role]), "upassword"));
            // Its Ok goes back to the settings.
            changed.findViewById(R.id.dialog_btn_okay).performClick();
            // The settings view is recognised again by its linear2 row.
            Host.runUntil(() -> Host.shown(home).getView().findViewById(R.id.linear2) != null);
        }
    }

    @Test
    public void unmatchedOrEmptyNewPasswordsAreRefusedByTheScreenWithoutACall() {
        // Only these three roles are looped here.
        for (int role : new int[]{TEACHER, LEADER, EDUCATION}) {
            String name = HOMES[role].getSimpleName();
            String old = StubServer.str(server.user(USERS[role]), "upassword");
            AppCompatActivity home = open(role, "English");
            item(home, SETTINGS[role]).getView().findViewById(R.id.linear1).performClick();
            View form = Host.shown(home).getView();
            ((EditText) form.findViewById(R.id.currentPass)).setText(old);
            ((EditText) form.findViewById(R.id.newPass)).setText("one");
            ((EditText) form.findViewById(R.id.confirmpassword)).setText("two");
            // Clearing the recorded dialogs lets the count of one below prove that only the
            // screen's own check dialog appeared.
            ShadowDialog.reset();
            form.findViewById(R.id.submitButton).performClick();
            assertEquals(name, "New password and confirm new password should be same",
                    ProfileTest.dialogText(ShadowDialog.getLatestDialog()));
            assertEquals(name, 1, ShadowDialog.getShownDialogs().size());
            ((EditText) form.findViewById(R.id.newPass)).setText("");
            // With new empty and confirm "two", the message is about the empty new password, so
            // emptiness is checked before the match.
            form.findViewById(R.id.submitButton).performClick();
            assertEquals(name, "Please Enter New Password", ProfileTest.dialogText(ShadowDialog.getLatestDialog()));
            Host.quiet();
            // Neither refused attempt changed the stored password.
            assertEquals(name, old, StubServer.str(server.user(USERS[role]), "upassword"));
        }
    }

    @Test
    public void theLanguageChoiceBringsTheHomeScreenBackInArabicWithTheDrawerOnTheRight() {
        for (int role = 0; role < HOMES.length; role++) {
            String name = HOMES[role].getSimpleName();
            AppCompatActivity home = open(role, "English");
            View settings = item(home, SETTINGS[role]).getView();
            settings.findViewById(R.id.linear2).performClick();
            // The language row reveals the picker rather than opening another screen.
            assertEquals(name, View.VISIBLE, settings.findViewById(R.id.pickerLayout).getVisibility());
            ((NumberPicker) settings.findViewById(R.id.sectionPicker)).setValue(1);
            // Picker value 1 saves "Arabic", as the next line checks.
            settings.findViewById(R.id.pickerDoneBtn).performClick();

            assertEquals(name, "Arabic", new LanguageHelper(home).getSavedLanguage());
            assertTrue(name, home.isFinishing());
            // Robolectric records the restart intent without launching it, so the test builds the
            // Arabic activity from that intent itself.
            Intent again = shadowOf(home).getNextStartedActivity();
            assertEquals(name, HOMES[role].getName(), again.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            AppCompatActivity arabic = Robolectric.buildActivity((Class<? extends AppCompatActivity>) HOMES[role], again).setup().get();
            Host.quiet();
            arabic.findViewById(R.id.Header_Menu_Button).performClick();
            // In Arabic the items live in the right-hand menu and the left-hand one is gone.
            ResideMenu menu = menu(arabic);
            assertEquals(name, View.VISIBLE, menu.getRightMenuView().getVisibility());
            assertEquals(name, View.GONE, menu.getLeftMenuView().getVisibility());
            RecyclerView items = (RecyclerView) menu.getRightMenuView().findViewById(R.id.menu_recycler_view);
            Host.runUntil(() -> items.findViewHolderForAdapterPosition(0) != null);
            String first = ((TextView) items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString();
            // The first item's title must contain at least one character from the Arabic Unicode
            // block.
            assertTrue(name + " " + first, first.matches(".*[\\u0600-\\u06FF].*"));
        }
    }

    // ---- Gallery ----

    @Test
    public void theGalleryShowsTheServersEventsAndTheirImagesInTheViewer() {
        // A third event with three images; the seed already holds two events, so this one is
        // listed last at position 2.
        JsonObject added = new JsonObject();
        added.addProperty("event_id", "3");
        added.addProperty("event_title", "Poetry morning");
        added.addProperty("event_title_ar", "صباح الشعر");
        JsonArray images = new JsonArray();
        images.add("images/poem1.png");
        images.add("images/poem2.png");
        images.add("images/poem3.png");
        added.add("event_images", images);
        server.table("events").add(added);
        Class<?>[][] screens = {
                {FragmentEvents.class, FragmentEventsDetails.class},
                {FragmentEvents.class, FragmentEventsDetails.class},
                {FragmentEvents.class, FragmentEventsDetails.class},
                {FragmentEventsFromSchoolLeader.class, FragmentEventsDetailsFromSchoolLeader.class},
                {FragmentEducationGallery.class, FragmentEventsDetailsFromEducation.class},
        };
        // Image paths are relative to the server's base URL, so the viewer's expected address is
        // this prefix plus the file name.
        String base = server.baseUrl() + "images/";
        for (int role = 0; role < HOMES.length; role++) {
            String name = HOMES[role].getSimpleName();
            AppCompatActivity home = open(role, "English");
            Fragment gallery = item(home, GALLERY[role]);
            assertEquals(name, screens[role][0], gallery.getClass());
            RecyclerView events = (RecyclerView) gallery.getView().findViewById(R.id.my_recycler_view);
            // Waits until all three events are listed and the last row is bound, as the test reads
            // it at once.
            Host.runUntil(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == 3
                    && events.findViewHolderForAdapterPosition(2) != null);
            View poetry = events.findViewHolderForAdapterPosition(2).itemView;
            assertEquals(name, "Poetry morning", Host.text(poetry, R.id.text1));
            // The first row is a seeded event, so the added one did not replace the seed.
            assertEquals(name, "Reading week opening", Host.text(events.findViewHolderForAdapterPosition(0).itemView, R.id.text1));
            ImageView first = (ImageView) poetry.findViewById(R.id.img1);
            // Images load asynchronously, so the first one is awaited before the row is opened.
            Host.runUntil(() -> first.getDrawable() != null);

            poetry.performClick();
            Fragment details = Host.shown(home);
            assertEquals(name, screens[role][1], details.getClass());
            RecyclerView pictures = (RecyclerView) details.getView().findViewById(R.id.my_recycler_view);
            Host.runUntil(() -> pictures.findViewHolderForAdapterPosition(2) != null);
            assertEquals(name, 3, pictures.getAdapter().getItemCount());
            // Taps the second picture, index 1.
            pictures.findViewHolderForAdapterPosition(1).itemView.performClick();

            Intent viewer = shadowOf(home).getNextStartedActivity();
            assertEquals(name, ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
            // The viewer gets the tapped picture's full URL.
            assertEquals(name, base + "poem2.png", viewer.getStringExtra("imgUrl"));
            ImageViewActivity images2 = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
            ViewPager pager = (ViewPager) images2.findViewById(R.id.viewPager);
            assertEquals(name, 3, pager.getAdapter().getCount());
            // The viewer pages through all three pictures and starts on the tapped index 1; paging
            // to 2 shows it moves.
            assertEquals(name, 1, pager.getCurrentItem());
            pager.setCurrentItem(2);
            assertEquals(name, 2, pager.getCurrentItem());
        }
    }

    // ---- Calendar ----

    @Test
    public void theAdminAddsAndRemovesCalendarEventsThatEveryCalendarThenLists() {
        AppCompatActivity admin = open(ADMIN, "English");
        Fragment list = item(admin, CALENDAR[ADMIN]);
        assertEquals(CalendarEventsInAdminFragment.class, list.getClass());
        // The two seeded calendar events, in list order.
        awaitTitles(list, "Book fair", "Parents' reading evening");

        // Add: the header's add button opens the form; the date comes from its picker.
        View add = admin.findViewById(R.id.Header_Add_Button);
        // The admin's calendar shows the header's add button.
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        Fragment form = Host.shown(admin);
        assertEquals(CalendarAddEventsInAdminFragment.class, form.getClass());
        View view = form.getView();
        ((EditText) view.findViewById(R.id.eventTitleText)).setText("Author visit");
        ((EditText) view.findViewById(R.id.eventDescText)).setText("A writer reads from her book.");
        view.findViewById(R.id.eventDateText).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 2 appears as "03" in the field.
        picker.updateDate(2017, 2, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.quiet();
        assertEquals("2017-03-01", Host.text(view, R.id.eventDateText));
        view.findViewById(R.id.addEventButton).performClick();
        // Adding is confirmed by a toast, awaited because it follows the server reply.
        Host.runUntil(() -> "The event has been added".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        JsonObject stored = server.find("calendar_events", "event_title", "Author visit");
        assertEquals("2017-03-01", StubServer.str(stored, "event_date"));
        assertEquals("A writer reads from her book.", StubServer.str(stored, "event_desc"));

        // After adding, the admin's list is back on top.
        Fragment back = Host.shown(admin);
        assertEquals(CalendarEventsInAdminFragment.class, back.getClass());
        // The list order awaitTitles checks puts the new event between the two seeded ones.
        awaitTitles(back, "Book fair", "Author visit", "Parents' reading evening");
        for (int role : new int[]{TEACHER, LEADER}) {
            // The teacher's and school leader's calendars read the same server events, so they
            // list the added one too.
            Fragment calendar = item(open(role, "English"), CALENDAR[role]);
            assertEquals(role == TEACHER ? CalenderEventsInTeacherFragment.class : CalenderEventsFragmentFromSchoolLeader.class,
                    calendar.getClass());
            awaitTitles(calendar, "Book fair", "Author visit", "Parents' reading evening");
        }

        // Remove: a tap on the event asks, and Yes takes it out.
        ListView rows = (ListView) back.getView().findViewById(R.id.calendarEventsList);
        // Row 1 is the added event.
        shadowOf(rows).performItemClick(1);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yes removes it, and the list drops back to the two seeded events.
        Host.runUntil(() -> rows.getAdapter().getCount() == 2);
        assertNull(server.find("calendar_events", "event_title", "Author visit"));
        // A freshly opened teacher calendar no longer lists it either.
        awaitTitles(item(open(TEACHER, "English"), CALENDAR[TEACHER]), "Book fair", "Parents' reading evening");
    }

    @Test
    public void anEventWithoutTitleOrDateIsRefusedByTheAdminsForm() {
        AppCompatActivity admin = open(ADMIN, "English");
        item(admin, CALENDAR[ADMIN]);
        admin.findViewById(R.id.Header_Add_Button).performClick();
        View view = Host.shown(admin).getView();
        ((EditText) view.findViewById(R.id.eventTitleText)).setText("No date yet");
        view.findViewById(R.id.addEventButton).performClick();
        // A title with no date is refused by a toast.
        assertEquals("Please enter the title and the date", ShadowToast.getTextOfLatestToast());
        ((EditText) view.findViewById(R.id.eventTitleText)).setText("");
        ((TextView) view.findViewById(R.id.eventDateText)).setText("2017-05-01");
        // Clearing the toasts stops the next assertion from passing on the earlier toast.
        ShadowToast.reset();
        view.findViewById(R.id.addEventButton).performClick();
        // A date with no title is refused the same way.
        assertEquals("Please enter the title and the date", ShadowToast.getTextOfLatestToast());
        Host.quiet();
        // Still just the two seeded events, and the form stays on screen.
        assertEquals(2, server.table("calendar_events").size());
        assertEquals(CalendarAddEventsInAdminFragment.class, Host.shown(admin).getClass());
    }

    // ---- Footer advertisement ----

    @Test
    public void eachHomeScreenShowsTheServersFooterAdvertisementAndOpensItsLink() {
        // The link the footer tap must open.
        server.object("social_links").addProperty("app_footer_advt_redirect_link", "https://fair.example/books");
        for (int role = 0; role < HOMES.length; role++) {
            String name = HOMES[role].getSimpleName();
            AppCompatActivity home = open(role, "English");
            ImageView footer = (ImageView) home.findViewById(R.id.footerAd);
            // The footer image loads asynchronously from the server.
            Host.runUntil(() -> footer.getDrawable() != null);

            footer.performClick();
            Intent web = shadowOf(home).getNextStartedActivity();
            assertEquals(name, WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(name, "https://fair.example/books", web.getStringExtra("Link"));
            // WebViewActivity loads the Link extra it was started with.
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
            assertEquals(name, "https://fair.example/books",
                    shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    // ---- Channels ----

    @Test
    public void theChannelsItemAsksItsTwoWebViewsForTheCodesAddresses() {
        for (int role = 0; role < HOMES.length; role++) {
            String name = HOMES[role].getSimpleName();
            View channels = item(open(role, "English"), CHANNELS[role]).getView();
            VideoEnabledWebView first = (VideoEnabledWebView) channels.findViewById(R.id.webView1);
            VideoEnabledWebView second = (VideoEnabledWebView) channels.findViewById(R.id.webView2);
            // The first web view loads a channel page as soon as the item opens; the second loads
            // nothing yet.
            assertTrue(name, shadowOf(first).getLastLoadedUrl().startsWith("https://www.youtube.com/channel/"));
            assertNull(name, shadowOf(second).getLastLoadedUrl());
            // The Instagram button shows the second web view and loads an Instagram page into it.
            channels.findViewById(R.id.instagramBtn).performClick();
            assertEquals(name, View.VISIBLE, second.getVisibility());
            assertTrue(name, shadowOf(second).getLastLoadedUrl().startsWith("https://instagram.com/"));
        }
    }

    // ---- helpers ----

    /** Signs the role's seeded user in and starts his home screen in that language. */
    @SuppressWarnings("unchecked")
    private AppCompatActivity open(int role, String language) {
        // Sign-in comes first so the home activity starts with the role's user and language
        // already saved.
        Host.signIn(USERS[role], language);
        return Host.open((Class<? extends AppCompatActivity>) HOMES[role]);
    }

    private static ResideMenu menu(AppCompatActivity home) {
        // The decor view's first child is the ResideMenu, so it is fetched by position rather than
        // by id.
        return (ResideMenu) ((ViewGroup) home.getWindow().getDecorView()).getChildAt(0);
    }

    /** Opens the drawer and taps the item at that position; answers the fragment it shows. */
    private static Fragment item(AppCompatActivity home, int position) {
        // Rejects the -1 positions of roles without that item.
        assertTrue(position >= 0);
        Fragment shown = Host.tapDrawerItem(home, position);
        assertNotNull(shown.getView());
        return shown;
    }

    /** Fills the change-password form and submits it. */
    private static void fill(View form, String current, String fresh) {
        ((EditText) form.findViewById(R.id.currentPass)).setText(current);
        ((EditText) form.findViewById(R.id.newPass)).setText(fresh);
        ((EditText) form.findViewById(R.id.confirmpassword)).setText(fresh);
        // New and confirm are always equal here, so only the current password decides the result.
        form.findViewById(R.id.submitButton).performClick();
    }

    /** Waits until a calendar screen lists the server's events under these titles, in this order. */
    private static void awaitTitles(Fragment calendar, String... expected) {
        ListView rows = (ListView) calendar.getView().findViewById(R.id.calendarEventsList);
        java.util.List<String> want = java.util.Arrays.asList(expected);
        // Rebuilt on each poll, so it always holds the titles from the latest check.
        java.util.List<String> seen = new java.util.ArrayList<>();
        try {
            Host.runUntil(() -> {
                seen.clear();
                for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                    // The calendar list's adapter holds CalendarEventsDetails items, compared by
                    // title only.
                    seen.add(((datamodel.CalendarEventsDetails) rows.getAdapter().getItem(i)).getEventTitle());
                }
                return seen.equals(want);
            });
        } catch (AssertionError e) {
            // If runUntil gives up by throwing AssertionError, this assertion reports the expected
            // titles beside the last ones seen.
            assertEquals(want, seen);
        }
    }
}
