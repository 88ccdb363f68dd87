/*
 * Drives student 4's notification screens against the server that TeacherNotificationsTest.start
 * sets up, with that class's helpers for opening, sending, swiping and querying. One test walks
 * through the whole flow in order. It reads the teacher's message and replies to it, then returns
 * to the list and deletes the admin's message by swipe, then composes from the admin tab. The
 * other test sends an empty message and expects a warning and no new notification row.
 */
package com.fenvedex.bareecteacher;

import static com.fenvedex.bareecteacher.TeacherNotificationsTest.confirm;
import static com.fenvedex.bareecteacher.Host.dialogText;
import static com.fenvedex.bareecteacher.TeacherNotificationsTest.from;
import static com.fenvedex.bareecteacher.TeacherNotificationsTest.open;
import static com.fenvedex.bareecteacher.TeacherNotificationsTest.row;
import static com.fenvedex.bareecteacher.TeacherNotificationsTest.rowTexts;
import static com.fenvedex.bareecteacher.TeacherNotificationsTest.send;
import static com.fenvedex.bareecteacher.TeacherNotificationsTest.shown;
import static com.fenvedex.bareecteacher.TeacherNotificationsTest.swipe;
import static com.fenvedex.bareecteacher.Host.text;
import static com.fenvedex.bareecteacher.TeacherNotificationsTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import fragments.FragmentReadNotificationMessageFromStudent;
import fragments.FragmentSendNotificationMessageFromStudent;
import fragments.FragmentStudentNotificationMain;
import server.StubServer;

/** The student's notifications (student 4): tabs, read and reply, delete by swipe, compose to the teacher and the admin. */
@RunWith(RobolectricTestRunner.class)
public class StudentNotificationsTest {

    /**
     * Replaced before each test; read for the notifications table's size.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = TeacherNotificationsTest.start();
    }

    @Test
    public void theStudentReadsAnswersDeletesAndWritesToTheTeacherAndTheAdmin() {
        // Student 4 is signed in and the notifications main fragment is placed on the student
        // screen.
        AppCompatActivity activity = open(MainActivityStudentNew.class, "4", new FragmentStudentNotificationMain());

        // The teacher's tab: open the message and answer it.
        RecyclerView teacher = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        // Rows are read only after the adapter is set.
        Host.runUntil(() -> teacher.getAdapter() != null);
        assertEquals(Arrays.asList("Well done on the first task."), rowTexts(teacher, R.id.text3));
        row(teacher, 0).performClick();
        Fragment read = shown(activity, FragmentReadNotificationMessageFromStudent.class);
        assertEquals("Well done on the first task.", text(read.getView(), R.id.commentText));
        read.getView().findViewById(R.id.replyButton).performClick();
        send(shown(activity, FragmentSendNotificationMessageFromStudent.class), "Thank you, miss.");
        assertEquals("Your message submitted successfully", dialogText());
        // The reply is looked up by its text under user "2", and its sender must be student 4.
        assertEquals("4", from("2", "Thank you, miss."));

        // Back on the list: the admin's tab, a swipe deletes its message.
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.getSupportFragmentManager().popBackStackImmediate();
        shown(activity, FragmentStudentNotificationMain.class);
        // The admin's messages sit in a second recycler view that only this tab button brings up.
        activity.findViewById(R.id.adminNotificationBtn).performClick();
        RecyclerView admin = (RecyclerView) activity.findViewById(R.id.my_recycler_view2);
        Host.runUntil(() -> admin.getAdapter() != null);
        assertEquals(Arrays.asList("Admin User"), rowTexts(admin, R.id.text1));
        swipe(admin, 0);
        // The swipe alone deletes nothing; confirm must accept the dialog first.
        confirm();
        assertEquals("Deleted", dialogText());
        // The deleted message no longer appears among student 4's titles on the server.
        assertFalse(titles("4").contains("Congratulations on your reading award."));

        // The header's compose on the admin's tab writes to the admin.
        activity.findViewById(R.id.Header_Notification_Button).performClick();
        send(shown(activity, FragmentSendNotificationMessageFromStudent.class), "When is the next award?");
        assertEquals("4", from("1", "When is the next award?"));
    }

    @Test
    public void anEmptyMessageShowsTheCheckAndMakesNoCall() {
        AppCompatActivity activity = open(MainActivityStudentNew.class, "4", new FragmentStudentNotificationMain());
        Host.runUntil(() -> ((RecyclerView) activity.findViewById(R.id.my_recycler_view)).getAdapter() != null);
        // Counted before sending, so an unchanged size proves no message was stored.
        int before = server.table("notifications").size();
        activity.findViewById(R.id.Header_Notification_Button).performClick();
        send(shown(activity, FragmentSendNotificationMessageFromStudent.class), "");
        assertEquals("Please enter your comments", dialogText());
        assertEquals(before, server.table("notifications").size());
    }
}
