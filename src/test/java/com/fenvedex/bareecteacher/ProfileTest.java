/*
 * Opens each role's home screen for a seeded user, reads the drawer header on the side that
 * matches the language, taps its photo to show the profile fragment and compares both with the
 * stub server's data. ROLES ties each home class to its seeded userid and profile fragment, and
 * every test indexes into it by row. The edit tests tap the header's edit text and start
 * EditProfileActivity from the intent Robolectric caught. The rename test then saves through the
 * server and resumes the home screen so the drawer and profile show the new name. drawer,
 * dialogText and awaitDialog are static and package-private, so other tests in this package can
 * call them.
 */
package com.fenvedex.bareecteacher;

import static com.fenvedex.bareecteacher.Host.shown;
import static com.fenvedex.bareecteacher.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import fragments.Education.EducationProfileFromMainActivityEducation;
import fragments.SchoolLeader.SchoolLeaderProfileFromMainActivitySchoolLeader;
import fragments.StudentProfileFromMainActivityStudent;
import fragments.TeacherProfileFromMainActivity;
import server.StubServer;

/** The signed-in user's profile from the drawer's photo, and editing it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Home screen, seeded user, his profile screen. */
    private static final Object[][] ROLES = {
            {MainActivityNew.class, "2", TeacherProfileFromMainActivity.class},
            {MainActivityStudentNew.class, "4", StudentProfileFromMainActivityStudent.class},
            {MainActivitySchoolLeader.class, "3", SchoolLeaderProfileFromMainActivitySchoolLeader.class},
            {MainActivityEducation.class, "5", EducationProfileFromMainActivityEducation.class},
    };

    /**
     * Replaced before each test; the edit tests read the stored user fields from it.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = Host.server();
    }

    @Test
    public void theDrawersPhotoOpensEachRolesProfileWithTheServersData() {
        // Rows follow ROLES, and each expected[r][i + 1] goes with ids[r][i]: for the teacher,
        // gradeVal must read "Grade 4 A,\nGrade 4 B".
        String[][] expected = {
                // name, school, then view id → text the profile screen shows
                {"Sara Haddad", "Grade 4 A,\nGrade 4 B", "1:Current Book", "1:Completed Books"},
                {"Lina Nasser", "Grade 4 A", "14", "A"},
                {"Omar Khalil", "Grade 5 A", "1:Current Book", "1:Completed Books"},
                {"Huda Saleh", "Reading Supervisor", "0", "55510005"},
        };
        // Each role lays out its profile differently, so the checked view ids differ per row.
        int[][] ids = {
                {R.id.gradeVal, R.id.text5, R.id.text4},
                {R.id.text3, R.id.text5, R.id.sectionVal},
                {R.id.gradeVal, R.id.text5, R.id.text4},
                {R.id.jobRoletext, R.id.text5, R.id.phoneVal},
        };
        for (int r = 0; r < ROLES.length; r++) {
            String role = ((Class<?>) ROLES[r][0]).getSimpleName();
            // English puts the drawer on the left, so the left side is asked for.
            AppCompatActivity home = open(r, "English").get();
            View drawer = drawer(home, true);
            assertEquals(role, expected[r][0], text(drawer, R.id.text1));
            assertEquals(role, "Al Noor Primary School", text(drawer, R.id.text2));
            ImageView photo = (ImageView) drawer.findViewById(R.id.profileImg);
            // The photo is tapped only after its image has loaded.
            Host.runUntil(() -> photo.getDrawable() != null);

            photo.performClick();
            // The fragment on screen after the tap must be the profile class listed in ROLES.
            Fragment profile = shown(home);
            assertEquals(role, ROLES[r][2], profile.getClass());
            View view = profile.getView();
            String name = expected[r][0];
            // The profile fills in after the server answers, so the name is awaited before the
            // other fields are read.
            Host.runUntil(() -> text(view, R.id.text1).equals(name));
            assertEquals(role, "Al Noor Primary School", text(view, R.id.text2));
            for (int i = 0; i < ids[r].length; i++) {
                assertEquals(role, expected[r][i + 1], text(view, ids[r][i]));
            }
            if (ROLES[r][2] == StudentProfileFromMainActivityStudent.class) {
                // A score of 14 is two trophies and four stars, of which five badges show.
                assertEquals(role, 5, ((ViewGroup) view.findViewById(R.id.imageLinearLayout)).getChildCount());
            }
        }
    }

    @Test
    public void inArabicTheDrawerOnTheRightAndTheProfileShowTheArabicNames() {
        for (int r = 0; r < ROLES.length; r++) {
            String role = ((Class<?>) ROLES[r][0]).getSimpleName();
            AppCompatActivity home = open(r, "Arabic").get();
            // In Arabic the header sits in the right-hand menu.
            View drawer = drawer(home, false);
            assertEquals(role, "مدرسة النور الابتدائية", text(drawer, R.id.text2));
            drawer.findViewById(R.id.profileImg).performClick();
            View view = shown(home).getView();
            // Waits for the Arabic school name before the governorate and area fields are checked.
            Host.runUntil(() -> text(view, R.id.text2).equals("مدرسة النور الابتدائية"));
            assertEquals(role, "العاصمة", text(view, R.id.governateVal));
            assertEquals(role, "البلدة القديمة", text(view, R.id.areaVal));
        }
    }

    @Test
    public void theHeadersEditSavesTheNewNameWhichTheDrawerAndProfileThenShow() {
        for (int r = 0; r < ROLES.length; r++) {
            String role = ((Class<?>) ROLES[r][0]).getSimpleName();
            String userid = (String) ROLES[r][1];
            ActivityController<? extends AppCompatActivity> controller = open(r, "English");
            AppCompatActivity home = controller.get();
            View drawer = drawer(home, true);
            drawer.findViewById(R.id.profileImg).performClick();
            View profile = shown(home).getView();
            // The profile must have loaded before the edit text is tapped.
            Host.runUntil(() -> !text(profile, R.id.text1).isEmpty());

            EditProfileActivity edit = openEdit(home);
            // The server's values are read before saving, so the form is checked against what the
            // server stored.
            JsonUser user = new JsonUser(server, userid);
            assertEquals(role, user.first, ((EditText) edit.findViewById(R.id.firstName)).getText().toString());
            assertEquals(role, user.last, ((EditText) edit.findViewById(R.id.lastName)).getText().toString());
            assertEquals(role, user.email, ((EditText) edit.findViewById(R.id.email)).getText().toString());
            assertEquals(role, user.mobile, ((EditText) edit.findViewById(R.id.mobile)).getText().toString());

            ((EditText) edit.findViewById(R.id.firstName)).setText("Renamed");
            ((EditText) edit.findViewById(R.id.mobile)).setText("55599999");
            edit.findViewById(R.id.saveButton).performClick();
            // awaitDialog skips whatever dialog was latest before the save and returns the answer
            // once it shows a message.
            Dialog done = awaitDialog();
            assertEquals(role, "Profile updated successfully", dialogText(done));
            done.findViewById(R.id.dialog_btn_okay).performClick();
            // Ok on the success answer finishes the edit screen.
            assertTrue(role, edit.isFinishing());
            assertEquals(role, "Renamed", StubServer.str(server.user(userid), "ufirstname"));
            assertEquals(role, "55599999", StubServer.str(server.user(userid), "umobile"));

            // Back on the home screen: it reloads the profile on resume.
            controller.pause().resume();
            // For the teacher this is "Renamed Haddad"; the drawer and the profile must both show
            // it after the resume.
            String renamed = "Renamed " + user.last;
            Host.runUntil(() -> text(drawer, R.id.text1).equals(renamed) && text(profile, R.id.text1).equals(renamed));
        }
    }

    @Test
    public void anEmptyNameIsRefusedByTheEditScreenWithoutACall() {
        AppCompatActivity home = open(0, "English").get();
        drawer(home, true).findViewById(R.id.profileImg).performClick();
        Host.runUntil(() -> !text(shown(home).getView(), R.id.text1).isEmpty());
        EditProfileActivity edit = openEdit(home);
        ((EditText) edit.findViewById(R.id.lastName)).setText("  ");
        edit.findViewById(R.id.saveButton).performClick();

        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("Fields are required", dialogText(refused));
        refused.findViewById(R.id.dialog_btn_okay).performClick();
        // The refusal keeps the edit screen open for another try.
        assertTrue(!edit.isFinishing());
        // The stored last name is unchanged, so nothing reached the server.
        assertEquals("Haddad", StubServer.str(server.user("2"), "ulastname"));
    }

    // ---- helpers ----

    /** The seeded user's editable fields. */
    private static class JsonUser {
        /**
         * Copied once at construction; later saves do not change these values.
         */
        final String first, last, email, mobile;

        JsonUser(StubServer server, String userid) {
            first = StubServer.str(server.user(userid), "ufirstname");
            last = StubServer.str(server.user(userid), "ulastname");
            email = StubServer.str(server.user(userid), "uemail");
            mobile = StubServer.str(server.user(userid), "umobile");
        }
    }

    /** Signs the role's seeded user in and starts his home screen. */
    private ActivityController<? extends AppCompatActivity> open(int role, String language) {
        // Sign-in comes first so the home screen starts with this role's user and language.
        Host.signIn((String) ROLES[role][1], language);
        @SuppressWarnings("unchecked")
        Class<? extends AppCompatActivity> screen = (Class<? extends AppCompatActivity>) ROLES[role][0];
        // setup() takes the activity through create, start and resume, so the screen is showing
        // when it is returned.
        ActivityController<? extends AppCompatActivity> home = Robolectric.buildActivity(screen).setup();
        Host.run(1000);
        return home;
    }

    /** The drawer's side of the saved language, once the home screen has loaded the user's profile. */
    static View drawer(AppCompatActivity home, boolean left) {
        // The ResideMenu is taken as the decor view's first child, and it holds one menu view per
        // side.
        ResideMenu menu = (ResideMenu) ((ViewGroup) home.getWindow().getDecorView()).getChildAt(0);
        View side = left ? menu.getLeftMenuView() : menu.getRightMenuView();
        // Waits for the user's name, which the home screen fills in after loading the profile.
        Host.runUntil(() -> !text(side, R.id.text1).isEmpty());
        return side;
    }

    /** Taps the header's edit text and starts the EditProfileActivity it asked for. */
    private static EditProfileActivity openEdit(AppCompatActivity home) {
        TextView editText = (TextView) home.findViewById(R.id.txtEdit);
        // The edit text must be visible on this header before it is tapped.
        assertEquals(View.VISIBLE, editText.getVisibility());
        editText.performClick();
        // Robolectric records the started intent instead of launching it, so EditProfileActivity
        // is built here from that same intent, extras included.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
    }

    static String dialogText(Dialog dialog) {
        // The app's message dialogs carry their text in txt_pack_name.
        return ((TextView) dialog.findViewById(R.id.txt_pack_name)).getText().toString();
    }

    /** The latest dialog once one with a message is showing (the server's answer has arrived). */
    static Dialog awaitDialog() {
        Dialog before = ShadowDialog.getLatestDialog();
        // Waits for a dialog other than the captured one that is showing and holds txt_pack_name,
        // which rules out dialogs without a message view.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_pack_name) != null);
        return ShadowDialog.getLatestDialog();
    }
}
