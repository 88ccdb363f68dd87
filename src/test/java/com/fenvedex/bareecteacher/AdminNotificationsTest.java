/*
 * Drives the admin notification screens under Robolectric against a stub server started before
 * each test. It checks the three tabs, reading and replying, deleting by swipe, composing to
 * chosen teachers, students and educationalists, and the input checks. Each test opens
 * MainActivityAdminNew as user "1" with FragmentAdminNotificationMain and waits for the list
 * adapters that the server's answers install. It then clicks through to the picker and compose
 * fragments and checks the stub server's tables through helpers borrowed from
 * TeacherNotificationsTest.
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

import fragments.FragmentAdminEducationLeadersForNotifications;
import fragments.FragmentAdminNotificationMain;
import fragments.FragmentAdminStudentsForNotifications;
import fragments.FragmentMultipleEducationLeadersSelectionForNotificationFromAdmin;
import fragments.FragmentMultipleStudentsSelectionForNotificationFromAdmin;
import fragments.FragmentMultipleTeachersSelectionForNotificationFromAdmin;
import fragments.FragmentReadNotificationMessageFromAdmin;
import fragments.SendNotificationsToMultipleTeachersOrStudentsFromAdmin;
import server.StubServer;

/** The admin's notifications (admin 1): three tabs, read and reply, delete, compose to several teachers, students and educationalists. */
@RunWith(RobolectricTestRunner.class)
public class AdminNotificationsTest {

    /**
     * Set fresh by startServer before every test; only the empty-input test reads it, to count the
     * rows of the notifications table.
     */
    private StubServer server;

    @Before
    public void startServer() {
        // Obtained through TeacherNotificationsTest.start, the same start that the teacher
        // notification tests use.
        server = TeacherNotificationsTest.start();
    }

    @Test
    public void theAdminReadsEachTabAnswersAndDeletes() {
        // The teachers' tab is shown without any click, so its list is read straight after
        // opening; the other two tabs need their buttons first.
        AppCompatActivity activity = open(MainActivityAdminNew.class, "1", new FragmentAdminNotificationMain());
        RecyclerView teachers = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        // The test treats a set adapter as the sign that the server's answer has filled the list;
        // reading rows before that would find nothing.
        Host.runUntil(() -> teachers.getAdapter() != null);
        assertEquals(Arrays.asList("The school report is ready.", "My class has finished the first book."),
                rowTexts(teachers, R.id.text3));
        // Each tab has its own list view (my_recycler_view2, my_recycler_view3), so each list is
        // looked up only after its tab's click.
        activity.findViewById(R.id.studentNotificationBtn).performClick();
        RecyclerView students = (RecyclerView) activity.findViewById(R.id.my_recycler_view2);
        Host.runUntil(() -> students.getAdapter() != null);
        // The students' tab is checked on the name column text1, while the other two tabs are
        // checked on the message column text3.
        assertEquals(Arrays.asList("Lina Nasser"), rowTexts(students, R.id.text1));
        activity.findViewById(R.id.educationNotificationBtn).performClick();
        RecyclerView education = (RecyclerView) activity.findViewById(R.id.my_recycler_view3);
        Host.runUntil(() -> education.getAdapter() != null);
        assertEquals(Arrays.asList("I have answered the survey."), rowTexts(education, R.id.text3));

        // Open the educationalist's message and answer it.
        row(education, 0).performClick();
        // Clicking the row replaces the list with the read screen, whose comment text must be the
        // same message the tab listed.
        Fragment read = shown(activity, FragmentReadNotificationMessageFromAdmin.class);
        assertEquals("I have answered the survey.", text(read.getView(), R.id.commentText));
        // Reply opens the same compose fragment used for multi-recipient sends, with only the
        // sender's first name filled in.
        read.getView().findViewById(R.id.replyButton).performClick();
        Fragment reply = shown(activity, SendNotificationsToMultipleTeachersOrStudentsFromAdmin.class);
        assertEquals("Huda", text(reply.getView(), R.id.namesText));
        send(reply, "Thank you, Huda.");
        // The success dialog text is compared exactly, spelling included, so any change to that
        // wording breaks every send check in this class.
        Host.runUntil(() -> "Your Message submited sucessfully".equals(dialogText()));
        // from is given user "5" and the reply text, and is expected to give "1", the id this
        // screen was opened with.
        assertEquals("1", from("5", "Thank you, Huda."));

        // Back on the list, a swipe deletes it.
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Two pops are needed, one for the compose screen and one for the read screen, to get back
        // to the main fragment whose list is still held in education.
        activity.getSupportFragmentManager().popBackStackImmediate();
        shown(activity, FragmentAdminNotificationMain.class);
        // The swipe only asks for confirmation; the deletion and its Deleted dialog follow
        // confirm.
        swipe(education, 0);
        confirm();
        assertEquals("Deleted", dialogText());
        // Checking titles("1") rather than the list shows that the deletion reached the server and
        // not only the adapter.
        assertFalse(titles("1").contains("I have answered the survey."));
    }

    @Test
    public void theAdminWritesToSeveralTeachers() {
        AppCompatActivity activity = open(MainActivityAdminNew.class, "1", new FragmentAdminNotificationMain());
        Host.runUntil(() -> ((RecyclerView) activity.findViewById(R.id.my_recycler_view)).getAdapter() != null);
        // The header button opens the picker that belongs to the tab currently shown, here the
        // teachers' tab.
        activity.findViewById(R.id.Header_Notification_Button).performClick();
        Fragment pick = shown(activity, FragmentMultipleTeachersSelectionForNotificationFromAdmin.class);
        RecyclerView rows = (RecyclerView) pick.getView().findViewById(R.id.my_recycler_view);
        Host.runUntil(() -> rows.getAdapter() != null);
        // Four teachers are listed in the server's order; the taps below toggle rows 0 and 2 and
        // leave rows 1 and 3 unchosen.
        assertEquals(Arrays.asList("Sara Haddad", "Omar Khalil", "Khaled Mansour", "Nadia Aziz"), rowTexts(rows, R.id.text1));
        row(rows, 0).performClick();
        row(rows, 2).performClick();
        activity.findViewById(R.id.txtDone).performClick();
        Fragment compose = shown(activity, SendNotificationsToMultipleTeachersOrStudentsFromAdmin.class);
        // The compose screen lists the first names of the chosen rows 0 and 2, joined by ", ".
        assertEquals("Sara, Khaled", text(compose.getView(), R.id.namesText));
        send(compose, "Training on Monday.");
        Host.runUntil(() -> "Your Message submited sucessfully".equals(dialogText()));
        // Users "2" and "8" must receive the message and user "3" must not, so only the tapped
        // rows are addressed.
        assertEquals("1", from("2", "Training on Monday."));
        assertEquals("1", from("8", "Training on Monday."));
        assertFalse(titles("3").contains("Training on Monday."));
    }

    @Test
    public void theAdminWritesToSeveralStudentsAndEducationalistsOfASchool() {
        AppCompatActivity activity = open(MainActivityAdminNew.class, "1", new FragmentAdminNotificationMain());
        // With the students' tab shown, the header button leads to a school list first rather than
        // straight to a student picker.
        activity.findViewById(R.id.studentNotificationBtn).performClick();
        Host.runUntil(() -> ((RecyclerView) activity.findViewById(R.id.my_recycler_view2)).getAdapter() != null);
        activity.findViewById(R.id.Header_Notification_Button).performClick();
        Fragment schools = shown(activity, FragmentAdminStudentsForNotifications.class);
        chooseFirstSchool(schools);
        Fragment pick = shown(activity, FragmentMultipleStudentsSelectionForNotificationFromAdmin.class);
        RecyclerView rows = (RecyclerView) pick.getView().findViewById(R.id.my_recycler_view);
        Host.runUntil(() -> rows.getAdapter() != null);
        // The first school has three students; rows 0 and 2 are chosen, and the checks below
        // expect users "4" and "7" to get the message and user "6" not to.
        assertEquals(3, rows.getAdapter().getItemCount());
        row(rows, 0).performClick();
        row(rows, 2).performClick();
        activity.findViewById(R.id.txtDone).performClick();
        Fragment compose = shown(activity, SendNotificationsToMultipleTeachersOrStudentsFromAdmin.class);
        assertEquals("Lina, Maryam", text(compose.getView(), R.id.namesText));
        send(compose, "Reading fair next week.");
        Host.runUntil(() -> "Your Message submited sucessfully".equals(dialogText()));
        assertEquals("1", from("4", "Reading fair next week."));
        assertEquals("1", from("7", "Reading fair next week."));
        assertFalse(titles("6").contains("Reading fair next week."));

        // The educationalists of the same school, from the educationalists' tab.
        AppCompatActivity again = open(MainActivityAdminNew.class, "1", new FragmentAdminNotificationMain());
        // A second activity is opened because the first one's back stack ends on the compose
        // screen; from the educationalists' tab the header button also goes through a school list.
        again.findViewById(R.id.educationNotificationBtn).performClick();
        Host.runUntil(() -> ((RecyclerView) again.findViewById(R.id.my_recycler_view3)).getAdapter() != null);
        again.findViewById(R.id.Header_Notification_Button).performClick();
        chooseFirstSchool(shown(again, FragmentAdminEducationLeadersForNotifications.class));
        Fragment pickEdu = shown(again, FragmentMultipleEducationLeadersSelectionForNotificationFromAdmin.class);
        RecyclerView eduRows = (RecyclerView) pickEdu.getView().findViewById(R.id.my_recycler_view);
        Host.runUntil(() -> eduRows.getAdapter() != null);
        // The first school has a single educationalist, so tapping row 0 chooses the whole list.
        assertEquals(1, eduRows.getAdapter().getItemCount());
        row(eduRows, 0).performClick();
        again.findViewById(R.id.txtDone).performClick();
        send(shown(again, SendNotificationsToMultipleTeachersOrStudentsFromAdmin.class), "Survey results are in.");
        Host.runUntil(() -> "Your Message submited sucessfully".equals(dialogText()));
        assertEquals("1", from("5", "Survey results are in."));
    }

    @Test
    public void noOneChosenOrAnEmptyMessageShowsTheCheckAndMakesNoCall() {
        AppCompatActivity activity = open(MainActivityAdminNew.class, "1", new FragmentAdminNotificationMain());
        Host.runUntil(() -> ((RecyclerView) activity.findViewById(R.id.my_recycler_view)).getAdapter() != null);
        // Counted before any attempt so that the final check proves neither rejected attempt
        // stored a notification.
        int before = server.table("notifications").size();
        activity.findViewById(R.id.Header_Notification_Button).performClick();
        Fragment pick = shown(activity, FragmentMultipleTeachersSelectionForNotificationFromAdmin.class);
        RecyclerView rows = (RecyclerView) pick.getView().findViewById(R.id.my_recycler_view);
        Host.runUntil(() -> rows.getAdapter() != null);
        // Done with no row ticked stays on the picker and shows a check dialog, which confirm
        // dismisses before the list is used again.
        activity.findViewById(R.id.txtDone).performClick();
        assertEquals("Kindly, select atleast one teacher", dialogText());
        confirm();

        row(rows, 1).performClick();
        activity.findViewById(R.id.txtDone).performClick();
        // An empty message gets past the picker but is stopped on the compose screen.
        send(shown(activity, SendNotificationsToMultipleTeachersOrStudentsFromAdmin.class), "");
        assertEquals("Please Enter Your Message", dialogText());
        assertEquals(before, server.table("notifications").size());
    }

    /** Taps the first school of the school list (all governorates), which is school 1. */
    private static void chooseFirstSchool(Fragment schools) {
        // Waits for the school list, then asserts the first row's name, so a change in the
        // server's school order fails here and not in the later recipient checks.
        RecyclerView list = (RecyclerView) schools.getView().findViewById(R.id.my_recycler_view);
        Host.runUntil(() -> list.getAdapter() != null);
        assertEquals("Al Noor Primary School", rowTexts(list, R.id.text1).get(0));
        row(list, 0).performClick();
    }
}
