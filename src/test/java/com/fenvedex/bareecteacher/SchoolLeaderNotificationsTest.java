/*
 * Covers school team leader 3's notifications against the stub server that
 * TeacherNotificationsTest.start() returns. The tests read the students', educationalists' and
 * admin's tabs, reply to the admin, delete by swipe, and write to students and educationalists.
 * Most helpers, such as open, send, swipe, confirm, from and titles, come from
 * TeacherNotificationsTest and Host. Each step waits for a list adapter or a shown fragment before
 * it taps. The last test checks that an empty choice or an empty message is refused without adding
 * to the notifications table.
 */
package com.fenvedex.bareecteacher;

import static com.fenvedex.bareecteacher.TeacherNotificationsTest.confirm;
import static com.fenvedex.bareecteacher.Host.dialogText;
import static com.fenvedex.bareecteacher.TeacherNotificationsTest.from;
import static com.fenvedex.bareecteacher.TeacherNotificationsTest.open;
import static com.fenvedex.bareecteacher.TeacherNotificationsTest.replace;
import static com.fenvedex.bareecteacher.TeacherNotificationsTest.row;
import static com.fenvedex.bareecteacher.TeacherNotificationsTest.sections;
import static com.fenvedex.bareecteacher.TeacherNotificationsTest.rowTexts;
import static com.fenvedex.bareecteacher.TeacherNotificationsTest.send;
import static com.fenvedex.bareecteacher.TeacherNotificationsTest.shown;
import static com.fenvedex.bareecteacher.TeacherNotificationsTest.swipe;
import static com.fenvedex.bareecteacher.Host.text;
import static com.fenvedex.bareecteacher.TeacherNotificationsTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import fragments.SchoolLeader.FragmentMultipleEducationLeadersSelectionForNotificationFromSchoolLeader;
import fragments.SchoolLeader.FragmentNotificationsFromSchoolLeader;
import fragments.SchoolLeader.FragmentReadNotificationMessageFromSchoolLeader;
import fragments.SchoolLeader.FragmentTeacherEditStudentNotificationFromSchoolLeader;
import fragments.SchoolLeader.SendNotificationsToMultipleStudentOrEducationOrAdminFromSchoolLeaderFragment;
import server.StubServer;

/** The school team leader's notifications (leader 3): three tabs, read and reply, delete, compose to students, educationalists and the admin. */
@RunWith(RobolectricTestRunner.class)
public class SchoolLeaderNotificationsTest {

    private StubServer server;

    @Before
    public void startServer() {
        // Started through the same TeacherNotificationsTest.start() that the teacher's
        // notification tests use.
        server = TeacherNotificationsTest.start();
    }

    @Test
    public void theLeaderReadsEachTabAnswersTheAdminAndDeletes() {
        // Opens the leader's home with the notifications fragment in place.
        AppCompatActivity activity = open(MainActivitySchoolLeader.class, "3", new FragmentNotificationsFromSchoolLeader());
        RecyclerView students = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        Host.runUntil(() -> students.getAdapter() != null);
        assertEquals(Arrays.asList("May I join the school reading team?"), rowTexts(students, R.id.text3));
        // Each tab has its own RecyclerView, so the list is looked up again after each tab button.
        activity.findViewById(R.id.educationNotificationBtn).performClick();
        RecyclerView education = (RecyclerView) activity.findViewById(R.id.my_recycler_view2);
        Host.runUntil(() -> education.getAdapter() != null);
        assertEquals(Arrays.asList("Huda Saleh"), rowTexts(education, R.id.text1));
        activity.findViewById(R.id.adminNotificationBtn).performClick();
        RecyclerView admin = (RecyclerView) activity.findViewById(R.id.my_recycler_view3);
        Host.runUntil(() -> admin.getAdapter() != null);
        assertEquals(Arrays.asList("Send the school report by the end of the month."), rowTexts(admin, R.id.text2));

        // Open the admin's message and answer it.
        row(admin, 0).performClick();
        // shown returns the fragment of the given class once it is on screen.
        Fragment read = shown(activity, FragmentReadNotificationMessageFromSchoolLeader.class);
        assertEquals("Send the school report by the end of the month.", text(read.getView(), R.id.commentText));
        read.getView().findViewById(R.id.replyButton).performClick();
        // The reply goes through the same compose fragment as a new message.
        send(shown(activity, SendNotificationsToMultipleStudentOrEducationOrAdminFromSchoolLeaderFragment.class), "The report is on its way.");
        assertEquals("Your message submitted successfully", dialogText());
        // The reply stored for user 1 must come from leader 3.
        assertEquals("3", from("1", "The report is on its way."));

        // Back on the list, a swipe deletes the admin's message.
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.getSupportFragmentManager().popBackStackImmediate();
        shown(activity, FragmentNotificationsFromSchoolLeader.class);
        // A swipe on the first admin row asks for confirmation, which confirm accepts.
        swipe(admin, 0);
        confirm();
        assertEquals("Deleted", dialogText());
        // The deleted title must be gone from leader 3's messages on the server.
        assertFalse(titles("3").contains("Send the school report by the end of the month."));
    }

    @Test
    public void theLeaderWritesToHisStudentsAndToTheEducationalistsOfHisSchool() {
        AppCompatActivity activity = open(MainActivitySchoolLeader.class, "3", new FragmentNotificationsFromSchoolLeader());
        // studentPicker returns once section 5's single student is listed.
        FragmentTeacherEditStudentNotificationFromSchoolLeader pick = studentPicker(activity);
        // Select all, then the header's Done.
        pick.getView().findViewById(R.id.selectText).performClick();
        // Done sits on the activity's header, not in the picker fragment.
        activity.findViewById(R.id.txtDone).performClick();
        Fragment compose = shown(activity, SendNotificationsToMultipleStudentOrEducationOrAdminFromSchoolLeaderFragment.class);
        // The compose screen lists the chosen student's first name.
        assertEquals("Maryam", text(compose.getView(), R.id.namesText));
        send(compose, "Team meeting on Wednesday.");
        Host.runUntil(() -> "Your message submitted successfully".equals(dialogText()));
        // Student 7 got the message, sent by leader 3.
        assertEquals("3", from("7", "Team meeting on Wednesday."));

        // The educationalists' tab: its compose lists the school's educationalists.
        AppCompatActivity again = open(MainActivitySchoolLeader.class, "3", new FragmentNotificationsFromSchoolLeader());
        again.findViewById(R.id.educationNotificationBtn).performClick();
        Host.runUntil(() -> ((RecyclerView) again.findViewById(R.id.my_recycler_view2)).getAdapter() != null);
        // The header button opens the educationalist picker while that tab is shown.
        again.findViewById(R.id.Header_Notification_Button).performClick();
        Fragment pickEdu = shown(again, FragmentMultipleEducationLeadersSelectionForNotificationFromSchoolLeader.class);
        RecyclerView rows = (RecyclerView) pickEdu.getView().findViewById(R.id.my_recycler_view);
        Host.runUntil(() -> rows.getAdapter() != null);
        assertEquals(Arrays.asList("Huda Saleh"), rowTexts(rows, R.id.text1));
        // Tapping the row chooses Huda before Done.
        row(rows, 0).performClick();
        again.findViewById(R.id.txtDone).performClick();
        send(shown(again, SendNotificationsToMultipleStudentOrEducationOrAdminFromSchoolLeaderFragment.class), "Library visit on Thursday.");
        Host.runUntil(() -> "Your message submitted successfully".equals(dialogText()));
        // Educationalist 5 got the message, sent by leader 3.
        assertEquals("3", from("5", "Library visit on Thursday."));
    }

    @Test
    public void doneWithNoOneChosenOrAnEmptyMessageShowsTheCheckAndMakesNoCall() {
        AppCompatActivity activity = open(MainActivitySchoolLeader.class, "3", new FragmentNotificationsFromSchoolLeader());
        // The count taken first lets the end show that no notification was stored.
        int before = server.table("notifications").size();
        FragmentTeacherEditStudentNotificationFromSchoolLeader pick = studentPicker(activity);
        // Done with nobody chosen is refused with a check message.
        activity.findViewById(R.id.txtDone).performClick();
        assertEquals("Kindly, select atleast one student", dialogText());
        // confirm closes that message so the picker can be used again.
        confirm();

        pick.getView().findViewById(R.id.selectText).performClick();
        activity.findViewById(R.id.txtDone).performClick();
        // An empty message is refused by the compose screen.
        send(shown(activity, SendNotificationsToMultipleStudentOrEducationOrAdminFromSchoolLeaderFragment.class), "");
        assertEquals("Please enter your comments", dialogText());
        assertEquals(before, server.table("notifications").size());
    }

    /**
     * The students' compose as the header opens it, with the sections of the leader's profile;
     * then section 5 in the picker, whose students load.
     */
    private FragmentTeacherEditStudentNotificationFromSchoolLeader studentPicker(AppCompatActivity activity) {
        // The leader's sections are read from the server and given as the picker's arguments.
        Bundle args = sections(server, "3");
        FragmentTeacherEditStudentNotificationFromSchoolLeader pick = new FragmentTeacherEditStudentNotificationFromSchoolLeader();
        pick.setArguments(args);
        replace(activity, pick);
        View v = pick.getView();
        // Opening the class picker and tapping its done button straight away keeps the section it
        // offers.
        v.findViewById(R.id.classSecLayout).performClick();
        v.findViewById(R.id.pickerDoneBtn).performClick();
        RecyclerView rows = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        // Waits until that section's one student is listed.
        Host.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        return pick;
    }
}
