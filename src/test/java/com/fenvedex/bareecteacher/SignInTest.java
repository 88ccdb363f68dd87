/*
 * Drives each role's sign-in and forgotten-password screens through Robolectric against a
 * StubServer, entering from the role chooser as a user would. The Before method takes the server
 * from Host. Each test types into a screen and clicks, then uses Host.runUntil to wait for the
 * asynchronous outcome: either a started activity or a new message dialog. Outcomes are checked on
 * screen, in the server's user records, and in the app's saved preferences read through
 * LanguageHelper. The static helpers are shared with the sign-up tests. awaitMessage needs the
 * dialog that was showing before the click so it can tell the new one apart.
 */
package com.fenvedex.bareecteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;
import utils.LanguageHelper;
import utils.MyCommon;

/** The five sign-in screens and the forgotten password, from the role chooser. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The application context, used to clear the app's Bareec preferences and to read strings and
     * preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() {
        // Taken before every test. The tests read and change its user records, such as session ids
        // and passwords.
        server = Host.server();
    }

    @Test
    public void eachSignInScreenSignsInItsRoleAndOpensItsNextScreen() {
        // Each row holds the role button, email, password, expected userid, the usertype saved in
        // preferences, and the activity the screen should start. For example, the school team
        // leader row expects userid 3 with usertype Teacher.
        Object[][] cases = {
                {R.id.adminBtn, "admin@bareec.test", "admin123", "1", "Admin", MainActivityAdminNew.class},
                {R.id.teacherBtn, "teacher@bareec.test", "teacher123", "2", "Teacher", TeacherSurveyActivity1.class},
                {R.id.studentBtn, "student@bareec.test", "student123", "4", "Student", StudentSurveyActivity1.class},
                {R.id.educationalBtn, "edu@bareec.test", "edu123", "5", "Education", MainActivityEducation.class},
                {R.id.schoolLeaderBtn, "leader@bareec.test", "leader123", "3", "Teacher", MainActivitySchoolLeader.class},
        };
        for (Object[] c : cases) {
            // Preferences are cleared before each case so that a previous case's userid, usertype
            // or session cannot satisfy this case's asserts.
            context.getSharedPreferences("Bareec", Context.MODE_PRIVATE).edit().clear().commit();
            Activity screen = openFromChooser((int) c[0]);
            type(screen, (String) c[1], (String) c[2]);
            screen.findViewById(R.id.signinButton).performClick();
            // Sign-in is answered asynchronously. peek leaves the intent queued, so
            // getNextStartedActivity on the next line still finds it.
            Host.runUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

            assertEquals(((Class<?>) c[5]).getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // The server's own session id for this user must be nonempty. It must also equal what
            // the app saved in preferences and what MyCommon.sessionid holds.
            String session = StubServer.str(server.user((String) c[3]), "sessionid");
            assertFalse(session.isEmpty());
            assertEquals(c[3], pref("userid"));
            assertEquals(c[4], pref("usertype"));
            assertEquals(session, pref("sessionid"));
            assertEquals(session, MyCommon.sessionid);
        }
        // The leader's screen marks the login as a school team leader's.
        assertEquals("1", pref("IsSchoolLeader"));
    }

    @Test
    public void wrongDetailsOtherRolesAndUnapprovedUsersAreRefusedAndNothingIsStored() {
        // Rows cover a wrong password, an unknown email, users of another role on the teacher,
        // admin and leader screens, and the stub's pending and rejected addresses. Each row is a
        // button, an email and a password.
        Object[][] cases = {
                {R.id.teacherBtn, "teacher@bareec.test", "wrong1"},
                {R.id.teacherBtn, "nobody@bareec.test", "teacher123"},
                {R.id.teacherBtn, "student@bareec.test", "student123"},
                {R.id.adminBtn, "teacher@bareec.test", "teacher123"},
                {R.id.schoolLeaderBtn, "teacher@bareec.test", "teacher123"},
                {R.id.teacherBtn, "pending.teacher@bareec.test", "teacher123"},
                {R.id.educationalBtn, "pending.edu@bareec.test", "edu123"},
                {R.id.studentBtn, "rejected@bareec.test", "student123"},
        };
        for (Object[] c : cases) {
            Activity screen = openFromChooser((int) c[0]);
            type(screen, (String) c[1], (String) c[2]);
            // Remembered so that awaitMessage waits for a dialog newer than any left by earlier
            // cases.
            Dialog before = ShadowDialog.getLatestDialog();
            screen.findViewById(R.id.signinButton).performClick();
            // The email is the assertion's message text, so a failure names the case that failed.
            assertEquals(c[1] + "", context.getString(R.string.invalid_user), awaitMessage(before));
            assertNull(shadowOf(screen).getNextStartedActivity());
            // Preferences are never cleared in this test, so empty values here mean that no case
            // so far stored anything.
            assertEquals("", pref("userid"));
            assertEquals("", pref("sessionid"));
        }
    }

    @Test
    public void anEmptyFieldShowsTheScreensCheckAndMakesNoCall() {
        Activity screen = openFromChooser(R.id.studentBtn);
        screen.findViewById(R.id.signinButton).performClick();
        // The empty email is reported first. Once an email is typed, the same click reports the
        // empty password instead.
        assertEquals(context.getString(R.string.please_enter_email), shownMessage());
        type(screen, "student@bareec.test", "");
        screen.findViewById(R.id.signinButton).performClick();
        assertEquals(context.getString(R.string.please_enter_password), shownMessage());
        // No progress dialog appeared across both clicks, and user 4's session id is still empty,
        // so no sign-in reached the server.
        assertNoCallMade();
        assertEquals("", StubServer.str(server.user("4"), "sessionid"));
    }

    @Test
    public void theForgottenPasswordScreenOfEachSignInScreenGivesTheUserANewPassword() {
        Object[][] cases = {
                {R.id.adminBtn, "admin@bareec.test", "1"},
                {R.id.teacherBtn, "teacher@bareec.test", "2"},
                {R.id.studentBtn, "student@bareec.test", "4"},
                {R.id.educationalBtn, "edu@bareec.test", "5"},
                {R.id.schoolLeaderBtn, "leader@bareec.test", "3"},
        };
        for (Object[] c : cases) {
            // The old password is read before the reset so the assert below can show that the
            // stored password changed.
            String old = StubServer.str(server.user((String) c[2]), "upassword");
            Activity forgot = openForgotPassword((int) c[0]);
            ((EditText) forgot.findViewById(R.id.email)).setText((String) c[1]);
            Dialog before = ShadowDialog.getLatestDialog();
            forgot.findViewById(R.id.submitButton).performClick();

            assertEquals("A new password has been sent to " + c[1], awaitMessage(before));
            assertNotEquals(old, StubServer.str(server.user((String) c[2]), "upassword"));
            // Tapping Okay on the message dialog is what finishes the forgotten-password screen.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_okay).performClick();
            assertTrue(forgot.isFinishing());
        }
    }

    @Test
    public void theForgottenPasswordScreenRefusesAnUnknownEmailAndChecksAnEmptyOne() {
        Activity forgot = openForgotPassword(R.id.teacherBtn);
        forgot.findViewById(R.id.submitButton).performClick();
        // This screen's empty-field text is compared as literal English, not as a string resource
        // like the sign-in screen's.
        assertEquals("Please Enter Email", shownMessage());
        assertNoCallMade();

        ((EditText) forgot.findViewById(R.id.email)).setText("nobody@bareec.test");
        Dialog before = ShadowDialog.getLatestDialog();
        forgot.findViewById(R.id.submitButton).performClick();
        assertEquals("No account was found with this e-mail", awaitMessage(before));
        // A refused reset leaves user 2's password at its starting value.
        assertEquals("teacher123", StubServer.str(server.user("2"), "upassword"));
    }

    // ---- helpers, also used by the sign-up and pending-approval tests ----

    /** Taps a role button of the role chooser and opens the sign-in screen it starts. */
    @SuppressWarnings("unchecked")
    static Activity openFromChooser(int button) {
        // The chooser is built fresh. Its click is not run; only the intent it started is taken
        // and opened.
        SelectionActivity chooser = Robolectric.setupActivity(SelectionActivity.class);
        chooser.findViewById(button).performClick();
        return open(shadowOf(chooser).getNextStartedActivity());
    }

    /** Opens the activity that an intent names, with that intent. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            // The class is loaded by the name in the intent's component, so the screen is built as
            // the activity the app asked for and receives that intent's extras. setup runs it
            // through creation to resumed. An unknown class name fails the test.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
    }

    /** Waits for a message dialog newer than before and answers its text. */
    static String awaitMessage(Dialog before) {
        // A dialog counts as the message only if it differs from the earlier one, is still showing
        // and contains the message layout's text view. That last condition excludes the platform
        // progress dialog.
        Host.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != before && d != null && d.isShowing() && d.findViewById(R.id.txt_pack_name) != null;
        });
        return shownMessage();
    }

    /** The text of the message dialog shown last. */
    static String shownMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_pack_name)).getText().toString();
    }

    /** Every screen shows its progress dialog when it calls the server: none was shown. */
    static void assertNoCallMade() {
        // getShownDialogs lists the dialogs shown so far, so a single progress dialog anywhere in
        // the test fails it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog);
        }
    }

    /**
     * Reaches the forgotten-password screen the way a user does: from the role chooser, then the
     * sign-in screen's forgotpassword view.
     */
    private Activity openForgotPassword(int button) {
        Activity signIn = openFromChooser(button);
        signIn.findViewById(R.id.forgotpassword).performClick();
        return open(shadowOf(signIn).getNextStartedActivity());
    }

    private String pref(String key) {
        // Preferences are read through the app's own helper, so the same preference file is used
        // as the app. The refused-case asserts expect an absent key to read as an empty string.
        return new LanguageHelper(context).getPreference(context, key);
    }
}
