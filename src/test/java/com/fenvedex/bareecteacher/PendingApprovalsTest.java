/*
 * Drives the pending-approvals screens of a teacher, an admin and a school team leader against the
 * stub server. Each approve or reject must remove the row, change the user's stored user_status
 * and decide whether that user can then sign in. Each test signs users up through UserFunction
 * with register, signs the approver in with Host, opens the drawer item and reads the RecyclerView
 * rows. The approve, reject and done helpers share one pattern: count the rows, capture the latest
 * dialog, tap, await the answer message, tap its Ok, then wait for exactly one row fewer. A last
 * test posts to activateuser directly to check which approvals the server refuses.
 */
package com.fenvedex.bareecteacher;

import static com.fenvedex.bareecteacher.SignInTest.awaitMessage;
import static com.fenvedex.bareecteacher.SignUpTest.assertSignIn;
import static com.fenvedex.bareecteacher.SignUpTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;
import utils.MyApplication;
import utils.MyCommon;
import utils.UserFunction;

/**
 * The pending approvals of the teacher, the admin and the school team leader.
 * A tall screen shows every row of the lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PendingApprovalsTest {

    /**
     * The answer message that approve, approveClosingTheAnswerWithBack and reject all wait for;
     * done and the back-key helper compare awaitMessage's result with it.
     */
    private static final String SAVED = "Your changes were saved successfully";

    /**
     * Set anew before each test from Host.server(); register and status read its users table.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = Host.server();
    }

    @Test
    public void theTeacherApprovesAndRejectsTheStudentsWhoChoseHim() {
        // Karim signs up with "2" and section "3", and he then appears in the list teacher 2 sees;
        // the returned userid is checked after his rejection.
        String karim = register("Student", "Karim", "2", "3");
        Host.signIn("2", "English");
        // Drawer position 3 opens pending approvals on the teacher's home, while the admin's home
        // uses position 9.
        RecyclerView list = openPendingApprovals(MainActivityNew.class, 3).getView().findViewById(R.id.my_recycler_view);
        // Not the leader's student, the rejected one nor the waiting teacher.
        assertEquals(Arrays.asList("Rana Zaid", "Karim Test"), names(list));

        // An approval that cannot reach the server keeps the row, so the next tap still approves Rana.
        MyCommon.MAIN_URL = "http://127.0.0.1:1/";
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        list.getChildAt(0).findViewById(R.id.approved).performClick();
        // Waits until the latest dialog has closed, that is, until the failed call has finished,
        // before pointing the app back at the stub server.
        Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        MyCommon.MAIN_URL = server.baseUrl();
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        // Row 0 is still Rana because the failed approval left the list unchanged; approving it
        // now takes the list from two names to one.
        approve(list, 0);
        assertEquals(Arrays.asList("Karim Test"), names(list));
        reject(list, 0);
        assertEquals(new ArrayList<String>(), names(list));

        // The stored statuses must match what was tapped, not only the rows on screen.
        assertEquals("active", status("12"));
        assertEquals("rejected", status(karim));
        // Captured so that awaitMessage can tell the new message apart from the dialog already
        // shown.
        Dialog before = ShadowDialog.getLatestDialog();
        openPendingApprovals(MainActivityNew.class, 3);
        assertEquals("No Pending approvals", awaitMessage(before));
        // The approved user now reaches his survey screen, while the rejected one is expected to
        // reach no screen (null).
        assertSignIn(R.id.studentBtn, "pending.student@bareec.test", "student123", StudentSurveyActivity1.class);
        assertSignIn(R.id.studentBtn, "karim@school.org", "secret1", null);
    }

    @Test
    public void theAdminApprovesAndRejectsTheTeachersWhoSignedUp() {
        // Mazen is a teacher with sections "2" and "6"; his detail line shows both of them
        // together.
        String mazen = register("Teacher", "Mazen", "0", "2", "6");
        Host.signIn("1", "English");
        RecyclerView list = openPendingApprovals(MainActivityAdminNew.class, 9).getView().findViewById(R.id.my_recycler_view);
        assertEquals(Arrays.asList("Fadi Hamdan", "Mazen Test"), names(list));
        assertEquals("Grade 4 B", detail(list, 0));
        assertEquals("Grade 4 A Grade 5 B", detail(list, 1));

        // Fadi is approved first, so Mazen becomes row 0 for the reject.
        approve(list, 0);
        reject(list, 0);
        assertEquals(new ArrayList<String>(), names(list));

        assertEquals("active", status("13"));
        assertEquals("rejected", status(mazen));
        assertSignIn(R.id.teacherBtn, "pending.teacher@bareec.test", "teacher123", TeacherSurveyActivity1.class);
        assertSignIn(R.id.teacherBtn, "mazen@school.org", "secret1", null);
    }

    @Test
    public void theSchoolTeamLeaderApprovesAndRejectsOnHisThreeTabs() {
        String ziad = register("Student", "Ziad", "3", "5");
        String hala = register("Education", "Hala", "1");
        String basel = register("Teacher", "Basel", "0", "3");
        // Adel signs up with "2", "3", "3" where register passes "1", "1", "1", and the leader's
        // teacher tab below must leave him out.
        UserFunction.doStudentRegistration("Adel", "Test", "adel@school.org", "secret1", "55512345", "", "", "2", "3", "3",
                "0", "Teacher", "", new String[]{"5"}, "2");
        Host.signIn("3", "English");
        // One fragment holds all three tabs; each tab's button shows its own RecyclerView, looked
        // up by a different id.
        View screen = openPendingApprovals(MainActivitySchoolLeader.class, 3).getView();

        RecyclerView students = screen.findViewById(R.id.my_recycler_view);
        assertEquals(Arrays.asList("Jana Hilal", "Ziad Test"), names(students));
        // The first student's answer is closed with the back key instead of Ok, to show that the
        // row leaves either way.
        approveClosingTheAnswerWithBack(students, 0);
        reject(students, 0);
        assertEquals(new ArrayList<String>(), names(students));

        screen.findViewById(R.id.educationBtn).performClick();
        RecyclerView educationalists = screen.findViewById(R.id.my_recycler_view2);
        assertEquals(Arrays.asList("Samira Yassin", "Hala Test"), names(educationalists));
        assertEquals("Librarian", detail(educationalists, 0));
        approve(educationalists, 0);
        reject(educationalists, 0);
        assertEquals(new ArrayList<String>(), names(educationalists));

        // Not the teacher who signed up at another school.
        screen.findViewById(R.id.teacherBtn).performClick();
        RecyclerView teachers = screen.findViewById(R.id.my_recycler_view3);
        assertEquals(Arrays.asList("Fadi Hamdan", "Basel Test"), names(teachers));
        approve(teachers, 0);
        reject(teachers, 0);
        assertEquals(new ArrayList<String>(), names(teachers));

        // The first row of each of the three lists was approved, so each of those users must now
        // be active on the server.
        for (String id : new String[]{"17", "14", "13"}) {
            assertEquals("active", status(id));
        }
        for (String id : new String[]{ziad, hala, basel}) {
            assertEquals("rejected", status(id));
        }
        assertSignIn(R.id.studentBtn, "pending.student2@bareec.test", "student123", StudentSurveyActivity1.class);
        assertSignIn(R.id.educationalBtn, "pending.edu@bareec.test", "edu123",
                com.fenvedex.bareecteacher.Education.MainActivityEducation.class);
        assertSignIn(R.id.educationalBtn, "hala@school.org", "secret1", null);
    }

    @Test
    public void onlyTheUsersApproverMayApproveAPendingUserAndOnlyOnce() throws Exception {
        // A teacher of another school, a teacher who is not a leader, and a student.
        assertEquals(0, answer(post("activateuser", "8", "affecteduserid=12&approve=1")));
        // A status of 0 in the server's JSON answer is the refusal that each of these calls must
        // get.
        assertEquals(0, answer(post("activateuser", "2", "affecteduserid=13&approve=1")));
        assertEquals(0, answer(post("activateuser", "4", "affecteduserid=12&approve=1")));
        // The refused calls must leave both pending users untouched.
        assertEquals("pending", status("12"));
        assertEquals("pending", status("13"));
        // Neither an active nor a rejected user, nor an answer other than approve/reject.
        assertEquals(0, answer(post("activateuser", "1", "affecteduserid=4&approve=2")));
        assertEquals(0, answer(post("activateuser", "1", "affecteduserid=15&approve=1")));
        assertEquals(0, answer(post("activateuser", "1", "affecteduserid=13&approve=3")));
        // None of the three refused calls changes the status of users 4, 15 or 13.
        assertEquals("active", status("4"));
        assertEquals("rejected", status("15"));
        assertEquals("pending", status("13"));
    }

    // ---- helpers ----

    /** Signs a user up as his sign-up screen does (UserFunction), at school 1 unless a teacher's sections say otherwise. */
    private String register(String type, String first, String teacherOrJobRole, String... sections) {
        String email = first.toLowerCase() + "@school.org";
        if (type.equals("Education")) {
            UserFunction.doEducationRegistration(first, "Test", email, "secret1", "55512345", "", "", "1", "1", "1",
                    teacherOrJobRole, "Education", "", "2");
        } else {
            UserFunction.doStudentRegistration(first, "Test", email, "secret1", "55512345", "", "", "1", "1", "1",
                    teacherOrJobRole, type, "", sections, "2");
        }
        // The new user's id is looked up by that email in the stub server's users table; the tests
        // pass it to status().
        return StubServer.str(server.find("users", "uemail", email), "userid");
    }

    /** Opens a home screen and the drawer item at that position, as the user taps them. */
    private static Fragment openPendingApprovals(Class<? extends AppCompatActivity> home, int position) {
        // Host.open starts the home screen, and tapDrawerItem returns the fragment shown for that
        // drawer position.
        return Host.tapDrawerItem(Host.open(home), position);
    }

    /** The names on the list's rows, once the server's list is shown. */
    private static List<String> names(RecyclerView list) {
        // Waits until the adapter is set, layout has finished and every item is bound to a child;
        // the tall screen in @Config lets all rows be children at once, so the loop below reads
        // every name.
        Host.runUntil(() -> list.getAdapter() != null && !list.isLayoutRequested()
                && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text1)).getText().toString());
        }
        return names;
    }

    private static String detail(RecyclerView list, int row) {
        // Reads a row's text3, e.g. "Grade 4 B" for a teacher's sections or "Librarian" for an
        // educationalist.
        return ((TextView) list.getChildAt(row).findViewById(R.id.text3)).getText().toString();
    }

    /** Taps a row's approve mark and the Ok of the answer. */
    private static void approve(RecyclerView list, int row) {
        // The count taken before the tap lets done wait for exactly one row fewer, e.g. two names
        // before and one after.
        int rows = names(list).size();
        Dialog before = ShadowDialog.getLatestDialog();
        list.getChildAt(row).findViewById(R.id.approved).performClick();
        done(list, rows, before);
    }

    /** Taps a row's approve mark and closes the answer with the back key: the row leaves all the same. */
    private static void approveClosingTheAnswerWithBack(RecyclerView list, int row) {
        int rows = names(list).size();
        Dialog before = ShadowDialog.getLatestDialog();
        list.getChildAt(row).findViewById(R.id.approved).performClick();
        assertEquals(SAVED, awaitMessage(before));
        ShadowDialog.getLatestDialog().onBackPressed();
        // With no Ok to tap, the count is checked as soon as names has waited for the list to
        // settle.
        assertEquals(rows - 1, names(list).size());
    }

    /** Taps a row's reject mark, confirms, and taps the Ok of the answer. */
    private static void reject(RecyclerView list, int row) {
        int rows = names(list).size();
        list.getChildAt(row).findViewById(R.id.reject).performClick();
        // Right after the reject tap, the latest dialog is the confirmation; its Ok sends the
        // rejection.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_btn_okay).performClick();
        // The confirmation is passed as the dialog to skip, so done waits for the answer that
        // follows it.
        done(list, rows, confirm);
    }

    private static void done(RecyclerView list, int rows, Dialog before) {
        assertEquals(SAVED, awaitMessage(before));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_okay).performClick();
        // Waits until the RecyclerView has no pending layout or adapter changes and shows one
        // child fewer than before the tap.
        Host.runUntil(() -> !list.isLayoutRequested() && !list.hasPendingAdapterUpdates() && list.getChildCount() == rows - 1);
        // The adapter must agree with the views, so the row is gone from the data as well.
        assertTrue(list.getAdapter().getItemCount() == rows - 1);
    }

    private String status(String userid) {
        // Reads user_status from the stub server's stored user, e.g. "pending", "active" or
        // "rejected".
        return StubServer.str(server.user(userid), "user_status");
    }

    private static int answer(String json) {
        // Parses the activateuser reply and returns its integer "status" field.
        return com.google.gson.JsonParser.parseString(json).getAsJsonObject().get("status").getAsInt();
    }
}
