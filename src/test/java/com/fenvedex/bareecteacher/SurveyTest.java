package com.fenvedex.bareecteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvedex.bareecteacher.Education.EducationSurveyActivity1;
import com.fenvedex.bareecteacher.Education.EducationSurveyActivity2;
import com.fenvedex.bareecteacher.Education.EducationSurveyActivity3;
import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import server.StubServer;

/**
 * The reading surveys of students, teachers and educationalists: three pages of questions rated 1 to 5,
 * posted at the end, then the check again: the next survey due, or the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    private StubServer server;

    @Before
    public void startServer() {
        server = Host.server();
    }

    @Test
    public void aStudentAnswersTheBeforeSurveyThenTheAfterSurveyThenGoesHome() {
        Host.signIn("4", "English");
        String[] categories = {"Reading habits", "Understanding", "Enjoyment"};
        Intent next = answerSurvey(page(StudentSurveyActivity1.class),
                StudentSurveyActivity2.class, StudentSurveyActivity3.class, categories, "I read at home every day.");
        assertEquals(4, answers("4", "1", "before"));
        assertEquals(0, answers("4", "2", "after"));

        // Book 2, which he has finished, is due next: the first page shows its survey.
        next = answerSurvey(next, StudentSurveyActivity2.class, StudentSurveyActivity3.class, categories, "I read at home every day.");
        assertEquals(4, answers("4", "2", "after"));
        assertEquals(MainActivityStudentNew.class.getName(), started(launch(next)).getComponent().getClassName());
    }

    @Test
    public void aTeacherAnswersHisSurveyOnHisThreePagesThenGoesHome() {
        // Teacher 10 has a current book (3) and no finished book: one survey is due.
        Host.signIn("10", "English");
        Intent next = answerSurvey(page(TeacherSurveyActivity1.class), EducationSurveyActivity2.class, TeacherSurveyActivity3.class,
                new String[]{"Class reading", "Student progress", "Resources"}, "My lessons include time for reading.");
        assertEquals(3, answers("10", "3", "before"));
        assertEquals("Teacher", StubServer.str(server.find("survey_answers", "userid", "10"), "usertype"));
        assertEquals(MainActivityNew.class.getName(), started(launch(next)).getComponent().getClassName());
    }

    @Test
    public void anEducationalistAnswersOnHisOwnThreePagesInArabicThenGoesToHisHome() {
        Host.signIn("5", "Arabic");
        String[] categories = {"القراءة في الصف", "تقدم الطلاب", "الموارد"};
        Intent next = answerSurvey(page(EducationSurveyActivity1.class),
                EducationSurveyActivity2.class, EducationSurveyActivity3.class, categories, "تتضمن دروسي وقتا للقراءة.");
        // Back on his own first page, the after-survey of book 2, which he has finished, is due.
        next = answerSurvey(next, EducationSurveyActivity2.class, EducationSurveyActivity3.class, categories,
                "تتضمن دروسي وقتا للقراءة.");
        assertEquals(3, answers("5", "1", "before"));
        assertEquals(3, answers("5", "2", "after"));
        assertEquals("Education", StubServer.str(server.find("survey_answers", "userid", "5"), "usertype"));
        assertEquals(MainActivityEducation.class.getName(), started(launch(next)).getComponent().getClassName());
    }

    @Test
    public void withNothingDueEachFirstPageOpensItsHomeScreen() {
        // Seeded: students 9, teacher 8 and educationalist 16 have answered the before-survey of their
        // current book and have finished no book.
        Object[][] cases = {
                {"9", StudentSurveyActivity1.class, MainActivityStudentNew.class},
                {"8", TeacherSurveyActivity1.class, MainActivityNew.class},
                {"16", EducationSurveyActivity1.class, MainActivityEducation.class},
        };
        for (Object[] c : cases) {
            Host.signIn((String) c[0], "English");
            Activity first = launch(page((Class<?>) c[1]));
            assertEquals((String) c[0], ((Class<?>) c[2]).getName(), started(first).getComponent().getClassName());
        }
    }

    @Test
    public void theServerKeepsOnlyAnswersOfTheSurveyDueForTheCaller() throws Exception {
        String one = "{\"evaluation_categ_id\":\"1\",\"evaluation_tool_id\":\"1\",\"evaluation_id\":\"1\",\"evaluationanswer_value\":\"%s\"}";
        String body = "{\"surveyanswersarray\":[%s],\"usertype\":\"Student\",\"toolid\":\"%s\",\"bookid\":\"%s\","
                + "\"areaid\":\"1\",\"schoolid\":\"1\",\"classid\":\"1\",\"sectionid\":\"2\",\"bookbeforeorafter\":\"%s\"}";
        // Unknown user; a book that is not his current one; a book he has not finished; a value out of 1..5;
        // another role's tool; a question of another tool; no answers.
        assertEquals(0, post("99", String.format(body, String.format(one, "3"), "1", "1", "before")));
        assertEquals(0, post("4", String.format(body, String.format(one, "3"), "1", "2", "before")));
        assertEquals(0, post("4", String.format(body, String.format(one, "3"), "1", "1", "after")));
        assertEquals(0, post("4", String.format(body, String.format(one, "6"), "1", "1", "before")));
        assertEquals(0, post("4", String.format(body, String.format(one, "3"), "2", "1", "before")));
        assertEquals(0, post("4", String.format(body, String.format(one, "3").replace("\"evaluation_id\":\"1\"",
                "\"evaluation_id\":\"5\""), "1", "1", "before")));
        assertEquals(0, post("4", String.format(body, "", "1", "1", "before")));
        assertEquals(0, server.where("survey_answers", "userid", "4").size());

        assertEquals(1, post("4", String.format(body, String.format(one, "3"), "1", "1", "before")));
        assertEquals(1, answers("4", "1", "before"));
        // Answered once, it is due no more; another student's survey of the same book still is.
        assertEquals(0, post("4", String.format(body, String.format(one, "3"), "1", "1", "before")));
        assertEquals(0, get("getsurveycheckbeforebystudent", "4"));
        assertEquals(1, get("getsurveycheckbeforebystudent", "6"));
        assertEquals(1, get("getsurveycheckafterbystudent", "4"));
        assertEquals(0, get("getsurveycheckbeforebyteacher", "1"));
    }

    /**
     * Answers the survey due on its three pages, starting at the first page's intent: on each page the
     * category in the saved language and, on the first, its first question; Next with the first question
     * unanswered (the others rated) warns and stays. Returns the intent that the success dialog's Ok starts.
     */
    private Intent answerSurvey(Intent first, Class<?> second, Class<?> third, String[] categories, String question) {
        Activity page = launch(first);
        Host.runUntil(() -> page.findViewById(R.id.nextButton).getVisibility() == View.VISIBLE);
        assertEquals(categories[0], text(page, R.id.categoryNameText));
        RecyclerView rows = (RecyclerView) page.findViewById(R.id.survey_recycler_view);
        assertEquals(question, Host.text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.text1));
        assertNull(rateAndGoOn(page, 1));
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.txt_pack_name)
                .matches("Questionnaire not completed|لم يتم الانتهاء من الاستبيان\\."));

        Intent next = rateAndGoOn(page, 0);
        assertEquals(second.getName(), next.getComponent().getClassName());
        Activity page2 = launch(next);
        Host.runUntil(() -> page2.findViewById(R.id.nextButton).getVisibility() == View.VISIBLE);
        assertEquals(categories[1], text(page2, R.id.categoryNameText));
        next = rateAndGoOn(page2, 0);
        assertEquals(third.getName(), next.getComponent().getClassName());
        Activity page3 = launch(next);
        Host.runUntil(() -> page3.findViewById(R.id.nextButton).getVisibility() == View.VISIBLE);
        assertEquals(categories[2], text(page3, R.id.categoryNameText));
        assertNull(rateAndGoOn(page3, 0));
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_pack_name) != null);
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.txt_pack_name).matches("Survey Submitted Successfully|تم إرسال الاستبيان بنجاح"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_okay).performClick();
        Intent again = shadowOf(page3).getNextStartedActivity();
        assertEquals(first.getComponent().getClassName(), again.getComponent().getClassName());
        return again;
    }

    /** Rates the page's questions from that row on 4 and presses Next (Done); the activity it started, or null. */
    private static Intent rateAndGoOn(Activity page, int from) {
        ShadowDialog.reset();
        RecyclerView rows = (RecyclerView) page.findViewById(R.id.survey_recycler_view);
        for (int i = from; i < rows.getAdapter().getItemCount(); i++) {
            ((RadioGroup) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.radioGrp)).check(R.id.fourRadioBtn);
        }
        page.findViewById(R.id.nextButton).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    private static Activity launch(Intent intent) {
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    private static Intent page(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that the page starts once the server has answered. */
    private static Intent started(Activity page) {
        Intent[] next = new Intent[1];
        Host.runUntil(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The stored answers of a user for a book, before or after. */
    private int answers(String userid, String bookid, String phase) {
        int n = 0;
        for (JsonObject row : server.where("survey_answers", "userid", userid)) {
            if (StubServer.str(row, "book_id").equals(bookid) && StubServer.str(row, "bookbeforeorafter").equals(phase)) {
                n++;
            }
        }
        return n;
    }

    /** Posts answers as the app does (raw JSON, userid header); the answer's status. */
    private int post(String userid, String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + "postsurveyquestionanswers").openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("userid", userid);
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return status(conn);
    }

    private int get(String endpoint, String userid) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + endpoint).openConnection();
        conn.setRequestProperty("userid", userid);
        return status(conn);
    }

    private static int status(HttpURLConnection conn) throws Exception {
        try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject().get("status").getAsInt();
        }
    }
}
