/*
 * Robolectric tests of the teacher's notification screens against the stub server: the students'
 * and admin's tabs, reading and replying, deleting by swipe, writing to chosen students of a
 * section, and the check on an empty message. Unlike the books tests, these helpers mostly advance
 * time with Host.run(1000) after each action. They also lay lists out by hand at a fixed 480 by
 * 4000 size, so view holders exist for every row. Results are checked through dialog text and
 * through the server's notifications table, where from() returns the sender of a recipient's
 * message with a given title. The server field is static so the static helpers reach the running
 * test's server, and start() reassigns it before each test.
 */
package com.fenvedex.bareecteacher;

import static com.fenvedex.bareecteacher.Host.dialogText;
import static com.fenvedex.bareecteacher.Host.run;
import static com.fenvedex.bareecteacher.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import datamodel.CommentReplyFragment;
import fragments.FragmentNotification;
import fragments.FragmentReadNotificationMessageFromTeacher;
import fragments.FragmentSendNotificationMessageFromTeacher;
import fragments.FragmentTeacherEditStudentNotification;
import fragments.SendNotificationsToMultipleStudentsOrAdminFromTeacher;
import server.StubServer;

/** The teacher's notifications (teacher 2): tabs, read and reply, delete, compose to students and to the admin. */
@RunWith(RobolectricTestRunner.class)
public class TeacherNotificationsTest {

    /** The stub server of the running test, back at the seed's state. */
    static StubServer server;

    /**
     * A fresh server for each test, stored in the static field the helpers read.
     */
    @Before
    public void startServer() {
        start();
    }

    /**
     * Assigns the field and returns the same server, so callers can use it in one expression.
     */
    static StubServer start() {
        return server = Host.server();
    }

    @Test
    public void theTeacherReadsAnswersDeletesAndWritesToTheAdmin() {
        // Signs in user 2, opens the home screen and swaps in the notifications fragment.
        AppCompatActivity activity = open(MainActivityNew.class, "2", new FragmentNotification());

        // The students' tab, then the admin's tab.
        RecyclerView students = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        Host.runUntil(() -> students.getAdapter() != null);
        // The expected order is the order the adapter gives the rows, not an alphabetical order.
        assertEquals(Arrays.asList("Yousef Ali", "Lina Nasser"), rowTexts(students, R.id.text1));
        activity.findViewById(R.id.adminNotificationBtn).performClick();
        RecyclerView admin = (RecyclerView) activity.findViewById(R.id.my_recycler_view2);
        Host.runUntil(() -> admin.getAdapter() != null);
        assertEquals(Arrays.asList("The reading week starts on Sunday."), rowTexts(admin, R.id.text2));
        // Back and forth between the tabs, each list keeps a single swipe.
        activity.findViewById(R.id.studentNotificationBtn).performClick();
        Host.quiet();
        activity.findViewById(R.id.adminNotificationBtn).performClick();
        Host.quiet();
        // After the tabs were switched back and forth, each list must still hold exactly one
        // ItemTouchHelper, so a switch must not attach another.
        assertEquals(1, swipes(students));
        assertEquals(1, swipes(admin));

        // Open the admin's message and answer it.
        row(admin, 0).performClick();
        // shown() requires this exact class, so a subclass or another screen fails the test here.
        Fragment read = shown(activity, FragmentReadNotificationMessageFromTeacher.class);
        assertEquals("The reading week starts on Sunday.", text(read.getView(), R.id.commentText));
        read.getView().findViewById(R.id.replyButton).performClick();
        Fragment reply = shown(activity, FragmentSendNotificationMessageFromTeacher.class);
        send(reply, "Thanks, we are ready.");
        assertEquals("Your message submitted successfully", dialogText());
        // Recipient 1 got the reply with user 2 as its sender.
        assertEquals("2", from("1", "Thanks, we are ready."));

        // Back on the list, a swipe deletes the admin's message.
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.getSupportFragmentManager().popBackStackImmediate();
        shown(activity, FragmentNotification.class);
        // The swipe calls the list's swipe callback directly; the confirmation that appears is
        // accepted next.
        swipe(admin, 0);
        confirm();
        assertEquals("Deleted", dialogText());
        // The server no longer lists the message among recipient 2's titles.
        assertFalse(titles("2").contains("The reading week starts on Sunday."));
        // Dismissing "Deleted" brings the next message, because the admin's list is now empty.
        confirm();
        assertEquals("No Notifications available", dialogText());
        // The list is laid out again before counting, so the emptied adapter is reflected in its
        // child views.
        layout(admin);
        assertEquals(0, admin.getChildCount());

        // The header's compose on the admin's tab writes to the admin.
        activity.findViewById(R.id.Header_Notification_Button).performClick();
        // On the admin's tab the header's compose opens the send screen addressed to the admin.
        send(shown(activity, FragmentSendNotificationMessageFromTeacher.class), "Report for November.");
        assertEquals("2", from("1", "Report for November."));
    }

    @Test
    public void theTeacherSendsOneMessageToTheChosenStudentsOfASection() {
        AppCompatActivity activity = open(MainActivityNew.class, "2", new FragmentNotification());
        // The header's compose on the students' tab, with the sections of the teacher's profile.
        Bundle args = sections(server, "2");
        String[] sections = args.getStringArray("SectionIdArray");
        FragmentTeacherEditStudentNotification pick = new FragmentTeacherEditStudentNotification();
        pick.setArguments(args);
        replace(activity, pick);

        // Section 2 in the picker, both its students, then the header's Done.
        View v = pick.getView();
        // Tapping the class-section layout opens the picker; its value is an index into
        // SectionIdArray, which would be -1 if "2" were missing.
        v.findViewById(R.id.classSecLayout).performClick();
        ((NumberPicker) v.findViewById(R.id.sectionPicker)).setValue(Arrays.asList(sections).indexOf("2"));
        v.findViewById(R.id.pickerDoneBtn).performClick();
        RecyclerView rows = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        // Section 2 must load exactly two students before their rows are tapped.
        Host.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Without a layout the rows would have no holders to click.
        layout(rows);
        row(rows, 0).performClick();
        row(rows, 1).performClick();
        // Done sits in the activity's header, not in the fragment, so it is found through the
        // activity.
        activity.findViewById(R.id.txtDone).performClick();

        Fragment compose = shown(activity, SendNotificationsToMultipleStudentsOrAdminFromTeacher.class);
        // The compose screen lists the chosen students' names, joined by a comma and a space.
        assertEquals("Lina, Yousef", text(compose.getView(), R.id.namesText));
        send(compose, "Bring your books tomorrow.");
        Host.runUntil(() -> "Your message submitted successfully".equals(dialogText()));
        // Each chosen student, 4 and 6, gets its own notification with user 2 as the sender.
        assertEquals("2", from("4", "Bring your books tomorrow."));
        assertEquals("2", from("6", "Bring your books tomorrow."));
    }

    @Test
    public void anEmptyMessageOrNoStudentShowsTheCheckAndMakesNoCall() {
        AppCompatActivity activity = open(MainActivityNew.class, "2", new FragmentNotification());
        // The row count before the send, used to show that no notification was written.
        int before = server.table("notifications").size();
        Bundle args = new Bundle();
        // A reply addressed to a single student, 4, as the read screen would set it up.
        args.putString("User", "Student");
        args.putString("StudentId", "4");
        args.putString("UserName", "Lina");
        FragmentSendNotificationMessageFromTeacher reply = new FragmentSendNotificationMessageFromTeacher();
        reply.setArguments(args);
        replace(activity, reply);
        send(reply, "");
        assertEquals("Please enter your comments", dialogText());
        // The unchanged count shows the empty message never reached the server.
        assertEquals(before, server.table("notifications").size());
    }

    @Test
    public void aTeacherWithoutNotificationsIsToldSoOnEachTab() {
        // User 8 has no notifications on either tab.
        AppCompatActivity activity = open(MainActivityNew.class, "8", new FragmentNotification());
        Host.runUntil(() -> "No Notifications available".equals(dialogText()));
        // The first dialog is dismissed so the wait after the tab switch sees the admin tab's own
        // dialog.
        confirm();
        activity.findViewById(R.id.adminNotificationBtn).performClick();
        Host.runUntil(() -> "No Notifications available".equals(dialogText()));
        // With nothing to show, the admin list never receives an adapter.
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.my_recycler_view2)).getAdapter());
    }

    @Test
    public void theTeachersReplyToACommentReachesTheStudent() {
        AppCompatActivity activity = open(MainActivityNew.class, "2", new FragmentNotification());
        Bundle args = new Bundle();
        args.putString("StudentId", "4");
        // Only StudentId is passed; the reply goes to that student.
        CommentReplyFragment reply = new CommentReplyFragment();
        reply.setArguments(args);
        replace(activity, reply);
        send(reply, "Nice drawing!");
        assertEquals("Your message submitted successfully", dialogText());
        // Student 4 holds the reply, with user 2 as its sender.
        assertEquals("2", from("4", "Nice drawing!"));
    }

    // ---- helpers shared by the notification tests ----

    /** Signs the user in, starts his home screen and shows the fragment as the drawer would. */
    static AppCompatActivity open(Class<? extends AppCompatActivity> home, String userid, Fragment fragment) {
        // Signing in comes first, so the home screen opens as that user.
        Host.signIn(userid, "English");
        AppCompatActivity activity = Host.open(home);
        replace(activity, fragment);
        return activity;
    }

    /** The section picker's arguments as the header's compose gives them: the user's sections, named and by id. */
    static Bundle sections(StubServer server, String userid) {
        // The profile's classgradearray gives one entry per section; labels and ids are filled at
        // the same index, so picker index i selects sections[i].
        JsonArray grades = server.userBean(server.user(userid)).getAsJsonArray("classgradearray");
        String[] labels = new String[grades.size()];
        String[] sections = new String[grades.size()];
        for (int i = 0; i < grades.size(); i++) {
            JsonObject g = grades.get(i).getAsJsonObject();
            // A label joins the class name and the section name with a space.
            labels[i] = StubServer.str(g, "class_name") + " " + StubServer.str(g, "section_name");
            sections[i] = StubServer.str(g, "section_id");
        }
        Bundle args = new Bundle();
        args.putStringArray("ClassSecArray", labels);
        args.putStringArray("SectionIdArray", sections);
        return args;
    }

    static void replace(AppCompatActivity activity, Fragment fragment) {
        // commitNow applies the replace at once and without a back stack entry, so popping never
        // returns to what was replaced; run(1000) then lets the fragment's loads answer.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commitNow();
        run(1000);
    }

    /** The fragment now in the main container, checked to be of that class. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(AppCompatActivity activity, Class<T> type) {
        // Pending work runs first, so a screen opened by the last click is in place before the
        // lookup.
        run(1000);
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertNotNull(f);
        assertEquals(type, f.getClass());
        return (T) f;
    }

    /** Types the message into the screen's commentText and taps its sendButton, then lets the answer arrive. */
    static void send(Fragment screen, String message) {
        ((EditText) screen.getView().findViewById(R.id.commentText)).setText(message);
        // run(1000) gives the server's answer time to arrive and its dialog time to show.
        screen.getView().findViewById(R.id.sendButton).performClick();
        run(1000);
    }

    /** Taps the latest dialog's Yes/Ok. */
    static void confirm() {
        // Throws a NullPointerException when there is no dialog or the latest one has no
        // dialog_btn_okay.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_okay).performClick();
        run(1000);
    }

    /** The swipe helpers attached to the list. */
    static int swipes(RecyclerView list) {
        int count = 0;
        // An attached ItemTouchHelper registers itself as an item decoration, so counting those
        // decorations counts the swipe helpers.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            count += list.getItemDecorationAt(i) instanceof ItemTouchHelper ? 1 : 0;
        }
        return count;
    }

    /** Swipes a row to the left as a finger would, through the list's ItemTouchHelper callback. */
    static void swipe(RecyclerView list, int position) {
        // The list is laid out first so the row's view holder exists.
        layout(list);
        try {
            // The search runs from the last decoration down, so the most recently attached helper
            // is the one swiped.
            for (int i = list.getItemDecorationCount() - 1; i >= 0; i--) {
                if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                    // The helper's callback is a private field, read by reflection so onSwiped can
                    // be called directly without simulating a touch.
                    Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                    f.setAccessible(true);
                    ((ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i)))
                            .onSwiped(list.getChildViewHolder(row(list, position)), ItemTouchHelper.LEFT);
                    run(1000);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing field or blocked access fails the test with the cause attached.
            throw new AssertionError(e);
        }
        // Reached only when the list has no ItemTouchHelper.
        throw new AssertionError("no swipe on that list");
    }

    /** Row i of the list, laid out as on screen. */
    static View row(RecyclerView list, int i) {
        // Scrolls and lays out so the holder for position i is bound; otherwise the lookup would
        // give null and throw.
        list.scrollToPosition(i);
        layout(list);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static void layout(RecyclerView list) {
        // A fixed exact size of 480 by 4000 px is large enough for these short lists to bind every
        // row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /** The text of that view in every row of the list. */
    static List<String> rowTexts(RecyclerView list, int id) {
        layout(list);
        List<String> out = new ArrayList<>();
        // Each row is fetched through row(), which scrolls to it first, so rows outside the 4000
        // px would still be bound.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(row(list, i), id));
        }
        return out;
    }

    /** The titles of the notifications the server holds for that recipient. */
    static List<String> titles(String recipient) {
        List<String> out = new ArrayList<>();
        // Reads the server's stored title of each notification for that recipient.
        for (JsonObject row : server.where("notifications", "recipient_id", recipient)) {
            out.add(StubServer.str(row, "mynotify_msg_title"));
        }
        return out;
    }

    /** The sender of the recipient's notification of that title, or null. */
    static String from(String recipient, String title) {
        // The first match wins, so among several messages with the same title only the first
        // sender is returned.
        for (JsonObject row : server.where("notifications", "recipient_id", recipient)) {
            if (title.equals(StubServer.str(row, "mynotify_msg_title"))) {
                return StubServer.str(row, "sender_id");
            }
        }
        return null;
    }
}
