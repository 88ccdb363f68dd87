/*
 * Tests the educationalist's notifications screen for user "5", mostly through helpers shared from
 * TeacherNotificationsTest: open starts the home activity on a given fragment, shown waits for a
 * fragment of a class, send fills and submits a compose screen, and swipe, confirm and titles
 * handle deletion. The first test reads and answers a school team leader's message, then switches
 * to the admin tab, deletes a message by swiping and writes to the admin from the header. The
 * second chooses school team leaders and sends to them. The third checks that the selection and
 * compose screens refuse no choice and an empty message without adding a notification row.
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
import android.view.View;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import fragments.Education.FragmentNotificationForEducation;
import fragments.Education.FragmentReadNotificationMessageFromEducationLeader;
import fragments.Education.FragmentSchoolLeadersSelectionForNotificationFromEducation;
import fragments.Education.FragmentSendNotificationMessageFromEducationLeader;
import fragments.Education.SendNotificationsToMultipleSchoolLeadersOrAdminFromEducation;
import server.StubServer;

/** The educationalist's notifications (educationalist 5): two tabs, read and reply, delete, compose to school team leaders and to the admin. */
@RunWith(RobolectricTestRunner.class)
public class EducationNotificationsTest {

    /**
     * Created by TeacherNotificationsTest.start() before each test; the third test counts its
     * notification rows.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = TeacherNotificationsTest.start();
    }

    @Test
    public void theEducationalistReadsAnswersDeletesAndWritesToTheAdmin() {
        // The home activity opens directly on a new notifications fragment for user "5".
        AppCompatActivity activity = open(MainActivityEducation.class, "5", new FragmentNotificationForEducation());
        RecyclerView leaders = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        // The list tab's adapter appears only after the server reply, so rows are read after it
        // exists.
        Host.runUntil(() -> leaders.getAdapter() != null);
        assertEquals(Arrays.asList("Omar Khalil"), rowTexts(leaders, R.id.text1));

        // Open the leader's message and answer it.
        row(leaders, 0).performClick();
        // shown answers the fragment once one of this class is on screen, so the reply button is
        // read from the read screen.
        Fragment read = shown(activity, FragmentReadNotificationMessageFromEducationLeader.class);
        assertEquals("Please visit the third grade this week.", text(read.getView(), R.id.commentText));
        read.getView().findViewById(R.id.replyButton).performClick();
        send(shown(activity, FragmentSendNotificationMessageFromEducationLeader.class), "I will come on Tuesday.");
        Host.runUntil(() -> "Your message submitted successfully".equals(dialogText()));
        // The asserts use from as the sender of the stored message with that recipient and text;
        // "3" is the school leader's seeded id.
        assertEquals("5", from("3", "I will come on Tuesday."));

        // Back on the list: the admin's tab, a swipe deletes its message.
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Two pops are needed because the read screen and then the reply screen were each pushed;
        // after both the notification list is back, which the next line checks.
        activity.getSupportFragmentManager().popBackStackImmediate();
        shown(activity, FragmentNotificationForEducation.class);
        // The admin tab shows a second recycler, my_recycler_view2, whose rows carry their text in
        // text2 rather than text1.
        activity.findViewById(R.id.adminNotificationBtn).performClick();
        RecyclerView admin = (RecyclerView) activity.findViewById(R.id.my_recycler_view2);
        Host.runUntil(() -> admin.getAdapter() != null);
        assertEquals(Arrays.asList("The new survey is online."), rowTexts(admin, R.id.text2));
        // The swipe asks for confirmation; confirm answers it, and the follow-up dialog reads
        // "Deleted".
        swipe(admin, 0);
        confirm();
        assertEquals("Deleted", dialogText());
        // titles("5") lists the messages still held for user 5, so the deleted one must be gone
        // from the server too.
        assertFalse(titles("5").contains("The new survey is online."));

        // The header's compose on the admin's tab writes to the admin.
        confirm();
        // The previous confirm closes the "Deleted" dialog; with the admin tab active the header's
        // compose goes straight to the send screen, not to the leader selection of the next test.
        activity.findViewById(R.id.Header_Notification_Button).performClick();
        send(shown(activity, FragmentSendNotificationMessageFromEducationLeader.class), "Survey done for school 1.");
        assertEquals("Your message submitted successfully", dialogText());
        // Recipient "1" is the admin's seeded user id.
        assertEquals("5", from("1", "Survey done for school 1."));
    }

    @Test
    public void theEducationalistWritesToTheChosenSchoolTeamLeaders() {
        AppCompatActivity activity = open(MainActivityEducation.class, "5", new FragmentNotificationForEducation());
        // Waiting for the list tab's adapter makes sure the header's compose acts from the loaded
        // list tab.
        Host.runUntil(() -> ((RecyclerView) activity.findViewById(R.id.my_recycler_view)).getAdapter() != null);
        activity.findViewById(R.id.Header_Notification_Button).performClick();
        // From the list tab the header's compose opens the leader selection.
        Fragment pick = shown(activity, FragmentSchoolLeadersSelectionForNotificationFromEducation.class);
        RecyclerView rows = (RecyclerView) pick.getView().findViewById(R.id.my_recycler_view);
        Host.runUntil(() -> rows.getAdapter() != null);
        assertEquals(Arrays.asList("Omar Khalil"), rowTexts(rows, R.id.text1));
        // Tapping a row selects that leader; Done in the activity header then opens the compose
        // screen for the selection.
        row(rows, 0).performClick();
        activity.findViewById(R.id.txtDone).performClick();

        Fragment compose = shown(activity, SendNotificationsToMultipleSchoolLeadersOrAdminFromEducation.class);
        // The names field shows only the chosen leader's first name, not the full name the
        // selection row lists.
        assertEquals("Omar", text(compose.getView(), R.id.namesText));
        // The send screen's own header: its title, and no Done left from the selection.
        assertEquals("SEND NOTIFICATION", ((android.widget.TextView) activity.findViewById(R.id.txtVenueHeading)).getText().toString());
        // The Done button belongs to the shared header, so the send screen must hide it.
        assertEquals(View.GONE, activity.findViewById(R.id.txtDone).getVisibility());
        send(compose, "Visit planned for Sunday.");
        Host.runUntil(() -> "Your message submitted successfully".equals(dialogText()));
        // The message goes to the chosen leader, seeded user "3".
        assertEquals("5", from("3", "Visit planned for Sunday."));
    }

    @Test
    public void doneWithNoOneChosenOrAnEmptyMessageShowsTheCheckAndMakesNoCall() {
        AppCompatActivity activity = open(MainActivityEducation.class, "5", new FragmentNotificationForEducation());
        Host.runUntil(() -> ((RecyclerView) activity.findViewById(R.id.my_recycler_view)).getAdapter() != null);
        // The row count before the attempts; neither refused attempt may change it.
        int before = server.table("notifications").size();
        activity.findViewById(R.id.Header_Notification_Button).performClick();
        Fragment pick = shown(activity, FragmentSchoolLeadersSelectionForNotificationFromEducation.class);
        RecyclerView rows = (RecyclerView) pick.getView().findViewById(R.id.my_recycler_view);
        Host.runUntil(() -> rows.getAdapter() != null);
        // Done with no row chosen is refused by the screen's own dialog.
        activity.findViewById(R.id.txtDone).performClick();
        assertEquals("Kindly, select atleast one school team leader", dialogText());
        confirm();

        // The check dialog left the selection screen in place, so the same rows are used to choose
        // a leader.
        row(rows, 0).performClick();
        activity.findViewById(R.id.txtDone).performClick();
        // An empty message is refused by the compose screen before any server call.
        send(shown(activity, SendNotificationsToMultipleSchoolLeadersOrAdminFromEducation.class), "");
        assertEquals("Please enter your comments", dialogText());
        assertEquals(before, server.table("notifications").size());
    }
}
