/*
 * Walks each role's Awards screens under Robolectric and checks the lists against rankings that
 * the test computes from the stub server's users and scores, so the expected orders follow
 * whatever scores the server holds. Helpers open a signed-in home screen, scroll a row into view
 * before tapping it, wait for a list's adapter and read one text view from each row. Every step
 * runs the main looper with Host.run so that queued work is done before the next check. One test
 * edits the server's tables in place, and another points MyCommon.MAIN_URL at an unreachable
 * address to get a failed request.
 */
package com.fenvedex.bareecteacher;

import static com.fenvedex.bareecteacher.Host.run;
import static com.fenvedex.bareecteacher.Host.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import datamodel.MySchoolTop10ByStudentIdBean;
import datamodel.StudentsBySchoolIdBean;
import fragments.BareecTop10StudentsFragments;
import fragments.BareecTopSchools;
import fragments.FragmentAdminTeacherProfile;
import fragments.FragmentBareecAwardsForAdmin;
import fragments.FragmentBareecAwardsForTeachers;
import fragments.FragmentBareecAwardsInStudents;
import fragments.MySchoolTop10ByStudentIdFragment;
import fragments.MySchoolTop10ByTeacherIdFragment;
import fragments.MyTopColleges;
import fragments.MyUniversityTop10Fragment;
import fragments.ScholarshipsForUniProfessorsFragment;
import fragments.StudentProfileFragment;
import fragments.StudentProfileFromAwardsFragment;
import fragments.StudentUniversityProfileFragment;
import fragments.TeachersScholarshipsFragment;
import fragments.Education.FragmentBareecAwardsForEducation;
import fragments.Education.MySchoolTop10ByTeacherIdFragmentFromEducation;
import fragments.Education.MyTopCollegesFromEducation;
import fragments.Education.ScholarshipsForUniProfessorsFragmentFromEducation;
import fragments.SchoolLeader.FragmentBareecAwardsForSchoolLeader;
import fragments.SchoolLeader.MySchoolTop10ByTeacherIdFragmentFromSchoolLeader;
import fragments.SchoolLeader.MyTopCollegesFromSchoolLeader;
import fragments.SchoolLeader.ScholarshipsForUniProfessorsFragmentFromSchoolLeader;
import server.StubServer;
import utils.MyApplication;
import utils.MyCommon;

/**
 * Each role's Bareec Awards screen from its drawer: the top 10 lists, top schools and colleges with
 * their search, and the scholarships, all worked out by the stub server from its users and scores.
 */
@RunWith(RobolectricTestRunner.class)
public class AwardsTest {

    /** The active students of Al Noor Primary School (school 1), where the teacher, leader, student 4 and educationalist 5 are. */
    private static final List<String> SCHOOL_1 = Arrays.asList("4", "6", "7");

    /**
     * Set before each test; used to read users and scores and, in some tests, to change tables
     * directly.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = Host.server();
    }

    @Test
    public void theTeacherTheLeaderAndTheEducationalistSeeTheirSchoolsTop10TheTopCollegesWithTheirSearchAndTheProfessorsScholarships() {
        // Each row holds the home activity and the user id, then the fragment classes that role's
        // taps must show, in order: awards, school top 10, top colleges and the professors'
        // scholarships.
        Object[][] roles = {
                {MainActivityNew.class, "2", FragmentBareecAwardsForTeachers.class, MySchoolTop10ByTeacherIdFragment.class,
                        MyTopColleges.class, ScholarshipsForUniProfessorsFragment.class},
                {MainActivitySchoolLeader.class, "3", FragmentBareecAwardsForSchoolLeader.class,
                        MySchoolTop10ByTeacherIdFragmentFromSchoolLeader.class, MyTopCollegesFromSchoolLeader.class,
                        ScholarshipsForUniProfessorsFragmentFromSchoolLeader.class},
                {MainActivityEducation.class, "5", FragmentBareecAwardsForEducation.class,
                        MySchoolTop10ByTeacherIdFragmentFromEducation.class, MyTopCollegesFromEducation.class,
                        ScholarshipsForUniProfessorsFragmentFromEducation.class}};
        for (Object[] role : roles) {
            // The cast is unchecked because the table holds Objects; every first column is an
            // AppCompatActivity subclass.
            @SuppressWarnings("unchecked")
            AppCompatActivity activity = openAwards((Class<? extends AppCompatActivity>) role[0], (String) role[1]);
            assertEquals(role[2], shown(activity).getClass());

            // Row 0 of the first list opens the school's top 10.
            tap(list(activity, R.id.my_recycler_view), 0);
            assertEquals(role[3], shown(activity).getClass());
            assertTop10OfSchool1(loaded(activity));

            // Back returns to the awards fragment, and the university button switches to the
            // second list, where row 0 is the top colleges and row 1 the professors' scholarships.
            activity.onBackPressed();
            activity.findViewById(R.id.universityBtn).performClick();
            tap(list(activity, R.id.my_recycler_view2), 0);
            assertEquals(role[4], shown(activity).getClass());
            RecyclerView colleges = loaded(activity);
            assertEquals(Arrays.asList("City University , Capital", "Coast University , South"), texts(colleges, R.id.text1));
            ((EditText) activity.findViewById(R.id.searchEdit)).setText("COAST");
            assertEquals(Arrays.asList("Coast University , South"), texts(colleges, R.id.text1));

            activity.onBackPressed();
            tap(list(activity, R.id.my_recycler_view2), 1);
            assertEquals(role[5], shown(activity).getClass());
            RecyclerView professors = loaded(activity);
            // text1 holds the professor's name and text2 the university.
            assertEquals(Arrays.asList("Nadia Aziz"), texts(professors, R.id.text1));
            assertEquals(Arrays.asList("City University"), texts(professors, R.id.text2));
        }
    }

    @Test
    public void theStudentOpensAClassmatesProfileFromHisSchoolsTop10AndSeesTheTopColleges() {
        AppCompatActivity activity = openAwards(MainActivityStudentNew.class, "4");
        assertTrue(shown(activity) instanceof FragmentBareecAwardsInStudents);

        tap(list(activity, R.id.my_recycler_view), 0);
        assertTrue(shown(activity) instanceof MySchoolTop10ByStudentIdFragment);
        RecyclerView top10 = loaded(activity);
        assertTop10OfSchool1(top10);

        // The row is found by name because its position depends on the current scores.
        int row = texts(top10, R.id.text1).indexOf("Maryam Fadel");
        tap(top10, row);
        assertTrue(shown(activity) instanceof StudentProfileFromAwardsFragment);
        // The profile fragment receives the tapped row's bean under the key studentProfile; its
        // user id shows that the right row was passed.
        MySchoolTop10ByStudentIdBean profile = shown(activity).getArguments().getParcelable("studentProfile");
        assertEquals("7", profile.getUserid());

        // loaded waits for the top 10 to be filled again after the first back, before the second
        // back returns to the awards fragment.
        activity.onBackPressed();
        loaded(activity);
        activity.onBackPressed();
        activity.findViewById(R.id.universityBtn).performClick();
        tap(list(activity, R.id.my_recycler_view2), 0);
        assertTrue(shown(activity) instanceof MyTopColleges);
        assertEquals(Arrays.asList("City University , Capital", "Coast University , South"), texts(loaded(activity), R.id.text1));
    }

    @Test
    public void theAdminOpensProfilesFromTheBareecTop10AndTheTeachersScholarshipsAndSeesTopSchoolsAndColleges() {
        AppCompatActivity activity = openAwards(MainActivityAdminNew.class, "1");
        assertTrue(shown(activity) instanceof FragmentBareecAwardsForAdmin);

        // Bareec Top 10 Students: the active students of every school of the School category.
        tap(list(activity, R.id.my_recycler_view), 0);
        assertTrue(shown(activity) instanceof BareecTop10StudentsFragments);
        RecyclerView top10 = loaded(activity);
        List<String> names = texts(top10, R.id.text1);
        // The expected order is recomputed from the current scores with ranked, so the check does
        // not rely on fixed score values.
        assertEquals(names(ranked("4", "6", "7", "9")), names);
        // Tapping at the name's index reaches student 9 wherever the scores place him.
        tap(top10, names.indexOf("Ahmad Rami"));
        assertTrue(shown(activity) instanceof StudentProfileFragment);
        StudentsBySchoolIdBean student = shown(activity).getArguments().getParcelable("studentProfile");
        assertEquals("9", student.getUserid());

        // Two backs leave the profile and then the top 10 list.
        activity.onBackPressed();
        activity.onBackPressed();
        tap(list(activity, R.id.my_recycler_view), 1);
        assertTrue(shown(activity) instanceof BareecTopSchools);
        RecyclerView schools = loaded(activity);
        // Ranked by their active students' total scores; Harbour has no students.
        boolean noorFirst = server.score("4") + server.score("6") + server.score("7") >= server.score("9");
        List<String> ranking = new ArrayList<>(Arrays.asList("Al Noor Primary School", "Oasis Secondary School"));
        if (!noorFirst) {
            Collections.reverse(ranking);
        }
        ranking.add("Harbour Intermediate School");
        assertEquals(ranking, texts(schools, R.id.text2));
        ((EditText) activity.findViewById(R.id.searchEdit)).setText("oasis");
        assertEquals(Arrays.asList("Oasis Secondary School"), texts(schools, R.id.text2));
        assertEquals(Arrays.asList("North"), texts(schools, R.id.text1));

        activity.onBackPressed();
        tap(list(activity, R.id.my_recycler_view), 2);
        assertTrue(shown(activity) instanceof TeachersScholarshipsFragment);
        RecyclerView teachers = loaded(activity);
        // Row 1 is the second teacher, whose id "8" must be passed to the profile as teacherId.
        assertEquals(Arrays.asList("Sara Haddad", "Khaled Mansour"), texts(teachers, R.id.text1));
        assertEquals(Arrays.asList("Al Noor Primary School", "Oasis Secondary School"), texts(teachers, R.id.text2));
        tap(teachers, 1);
        assertTrue(shown(activity) instanceof FragmentAdminTeacherProfile);
        assertEquals("8", shown(activity).getArguments().getString("teacherId"));

        activity.onBackPressed();
        loaded(activity);
        activity.onBackPressed();
        activity.findViewById(R.id.universityBtn).performClick();
        tap(list(activity, R.id.my_recycler_view2), 0);
        assertTrue(shown(activity) instanceof MyTopColleges);
        assertEquals(Arrays.asList("City University , Capital", "Coast University , South"), texts(loaded(activity), R.id.text1));
        activity.onBackPressed();
        tap(list(activity, R.id.my_recycler_view2), 1);
        assertTrue(shown(activity) instanceof ScholarshipsForUniProfessorsFragment);
        assertEquals(Arrays.asList("Nadia Aziz"), texts(loaded(activity), R.id.text1));
    }

    @Test
    public void aUniversityTop10RowOpensThatStudentsProfileWithStarsForAScore() {
        AppCompatActivity activity = openAwards(MainActivityAdminNew.class, "1");
        // The university top 10 is placed into main_fragment directly; commitNow makes it the
        // shown fragment before loaded looks for its list.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, new MyUniversityTop10Fragment()).commitNow();
        RecyclerView top10 = loaded(activity);
        assertEquals(Arrays.asList("Tarek Samir"), texts(top10, R.id.text1));

        tap(top10, 0);

        assertTrue(shown(activity) instanceof StudentUniversityProfileFragment);
        // The stars view is expected VISIBLE only when student 11 has a positive score and
        // INVISIBLE otherwise, so the expectation follows the server's score.
        int stars = server.score("11") > 0 ? View.VISIBLE : View.INVISIBLE;
        assertEquals(stars, shown(activity).getView().findViewById(R.id.imageView3).getVisibility());
    }

    @Test
    public void aScoreWrittenLaterReordersTheTop10WhichHoldsAtMostTen() {
        AppCompatActivity activity = openAwards(MainActivityNew.class, "2");
        tap(list(activity, R.id.my_recycler_view), 0);
        assertTop10OfSchool1(loaded(activity));

        // Student 6 earns more than the other two have together.
        JsonObject row = new JsonObject();
        row.addProperty("userid", "6");
        row.addProperty("task_id", "99");
        // One more than the other two students' sum puts student 6 first whatever they held; with
        // 40 and 25, for example, a score of 66 is added.
        row.addProperty("score", server.score("4") + server.score("7") + 1);
        server.table("scores").add(row);
        // Nine more active students join the school, with no score.
        for (int i = 0; i < 9; i++) {
            // Each copy of user 4 keeps every field of that user but takes a fresh id from nextId,
            // so 3 + 9 = 12 students compete and the list must stop at 10.
            JsonObject student = server.user("4").deepCopy();
            student.addProperty("userid", server.nextId("users", "userid"));
            server.table("users").add(student);
        }

        // Going back and tapping again fetches the list anew, so the rows just written to the
        // server take effect.
        activity.onBackPressed();
        tap(list(activity, R.id.my_recycler_view), 0);
        RecyclerView top10 = loaded(activity);
        assertEquals(10, top10.getAdapter().getItemCount());
        // Student 6 must now head the list.
        assertEquals("Yousef Ali", texts(top10, R.id.text1).get(0));
    }

    @Test
    public void theTop10RefusesAnAccountNotYetApprovedAndItsOkLeavesTheListAsAFailedRequestDoes() {
        // Teacher 13 of school 1 is still pending.
        AppCompatActivity activity = openAwards(MainActivityNew.class, "13");
        // Kept to prove later that the OK of each dialog leaves this fragment shown.
        Fragment awards = shown(activity);
        tap(list(activity, R.id.my_recycler_view), 0);
        // The refusal arrives as a dialog rather than as a list, so the wait is on the latest
        // dialog being shown.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No Students available", ((TextView) dialog.findViewById(R.id.txt_pack_name)).getText().toString());
        // The shown fragment is still the awards one, and its list got no adapter.
        assertNull(list(activity, R.id.my_recycler_view).getAdapter());

        dialog.findViewById(R.id.dialog_btn_okay).performClick();
        run(300);
        assertEquals(awards, shown(activity));

        // Nothing is expected to answer on port 1 of the loopback address; MyApplication.onCreate
        // is run again after the change so that the next request uses the new address.
        MyCommon.MAIN_URL = "http://127.0.0.1:1/";
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        tap(list(activity, R.id.my_recycler_view), 0);
        // Comparing with the first dialog makes the wait end on the new dialog, not on the old one
        // still reported as latest.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("Could not load the list, please try again", ((TextView) failed.findViewById(R.id.txt_pack_name)).getText().toString());
        failed.findViewById(R.id.dialog_btn_okay).performClick();
        run(300);
        assertEquals(awards, shown(activity));
    }

    // ---- helpers ----

    /** Signs the user in, starts his home screen and opens its drawer's Bareec Awards item. */
    private AppCompatActivity openAwards(Class<? extends AppCompatActivity> home, String userid) {
        // English is chosen so that the drawer item can be found by its English title.
        Host.signIn(userid, "English");
        AppCompatActivity activity = Host.open(home);
        Host.tapDrawerItem(activity, "Bareec Awards");
        return activity;
    }

    /** The students' ids, highest score first (ties by id), as the lists should rank them. */
    private List<String> ranked(String... ids) {
        List<String> sorted = new ArrayList<>(Arrays.asList(ids));
        // Higher score first, ties by numeric id: for example, ids 6 and 4 at the same score give
        // 4, then 6.
        sorted.sort((a, b) -> server.score(a) != server.score(b) ? server.score(b) - server.score(a)
                : Integer.parseInt(a) - Integer.parseInt(b));
        return sorted;
    }

    private List<String> names(List<String> ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            // First and last name joined by one space, as text1 of the rows shows them.
            names.add(StubServer.str(server.user(id), "ufirstname") + " " + StubServer.str(server.user(id), "ulastname"));
        }
        return names;
    }

    /** The list holds school 1's active students by score, each with his class, section and score. */
    private void assertTop10OfSchool1(RecyclerView top10) {
        // Recomputed on each call, so it follows scores the test has changed.
        List<String> ids = ranked(SCHOOL_1.toArray(new String[0]));
        List<String> scores = new ArrayList<>();
        for (String id : ids) {
            scores.add(String.valueOf(server.score(id)));
        }
        assertEquals(names(ids), texts(top10, R.id.text1));
        assertEquals(scores, texts(top10, R.id.text3));
        // Student 4's row, found at his ranked position, must show his class and section.
        assertEquals("Grade 4 A", texts(top10, R.id.text2).get(ids.indexOf("4")));
    }

    private static RecyclerView list(AppCompatActivity activity, int id) {
        return (RecyclerView) shown(activity).getView().findViewById(id);
    }

    /** The shown screen's list once the server's answer has filled it. */
    private static RecyclerView loaded(AppCompatActivity activity) {
        // A set adapter does not mean its rows are bound yet, so the looper runs another 200 ms.
        Host.runUntil(() -> list(activity, R.id.my_recycler_view).getAdapter() != null);
        run(200);
        return list(activity, R.id.my_recycler_view);
    }

    private static void tap(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView bind a holder for the position; for a row that is
        // not laid out, findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(position);
        run(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // 300 ms lets the click's fragment transaction and any request start before the caller
        // checks the screen.
        run(300);
    }

    /** The text of that view in each row of the list, in order. */
    private static List<String> texts(RecyclerView list, int id) {
        run(100);
        List<String> out = new ArrayList<>();
        // Each row is scrolled to in turn, so lists longer than the screen are read in full.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            run(50);
            out.add(((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString());
        }
        return out;
    }
}
