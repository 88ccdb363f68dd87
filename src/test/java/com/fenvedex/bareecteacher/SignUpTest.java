/*
 * Walks the teacher, student and educationalist sign-up screens against a StubServer. The path
 * runs from the role chooser through the pickers, the sections screen, the terms screen and the
 * profile photo. Each test then checks the user record the server stored and whether that user can
 * sign in. The Before method grants camera and storage permissions and calls
 * StudentBooksTest.installSystemApps, so the camera, gallery and crop intents can be answered with
 * chosen JPEG bytes through StudentBooksTest.answer. Asynchronous steps are awaited with
 * Host.runUntil, and messages are read with SignInTest's helpers. Approvals are posted straight to
 * the server's activateuser call, and the pending students list is fetched with a plain GET.
 */
package com.fenvedex.bareecteacher;

import static com.fenvedex.bareecteacher.SignInTest.assertNoCallMade;
import static com.fenvedex.bareecteacher.SignInTest.awaitMessage;
import static com.fenvedex.bareecteacher.SignInTest.open;
import static com.fenvedex.bareecteacher.SignInTest.openFromChooser;
import static com.fenvedex.bareecteacher.SignInTest.shownMessage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;


import datamodel.Location;
import server.StubServer;
import utils.LanguageHelper;
import utils.MyCommon;
import utils.UserFunction;

/** The teacher, student and educationalist sign-ups, from the role chooser. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * The message shown after a successful registration, compared as exact text.
     */
    private static final String WAITING = "Thank you for registering. Your registration is waiting for Approval";

    /**
     * The application context, used to save the language in the terms test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() throws ReflectiveOperationException {
        server = Host.server();
        // Granted before any screen opens, for the camera and gallery photo steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        StudentBooksTest.installSystemApps();
    }

    @Test
    public void aTeacherSignsUpWithACameraPhotoWaitsForApprovalAndThenSignsIn() throws Exception {
        Activity screen = openSignUp(R.id.teacherBtn);
        fillForm(screen, "Mona", "Rashed", "mona@school.org");
        pickSchool(screen);
        Activity sections = openForResult(screen, R.id.selectclass);
        tapSection(sections, "Grade 4", "B");
        tapSection(sections, "Grade 5", "A");
        returnResult(screen, sections);
        // The chosen sections come back as their names joined by commas, in the order they were
        // tapped.
        assertEquals("B,A", text(screen, R.id.selectclass));
        assertTermsShown(screen, "Use the app for the reading programme only. Be polite in comments.");
        // Runs the camera step and then the crop step. The cropped bytes, not the camera's, are
        // what the server must serve back.
        byte[] photo = takePhoto(screen);

        assertEquals(WAITING, submit(screen));
        // Tapping Okay on the waiting message finishes the sign-up screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_okay).performClick();
        assertTrue(screen.isFinishing());

        JsonObject teacher = server.find("users", "uemail", "mona@school.org");
        assertStored(teacher, "Teacher", "Mona", "Rashed", "1", photo);
        // Grade 4 B and Grade 5 A are stored as section ids 3 and 5, in tapping order.
        assertEquals(JsonParser.parseString("[\"3\",\"5\"]"), teacher.get("sections"));

        // Waiting for approval, the teacher cannot sign in; once approved he can.
        assertSignIn(R.id.teacherBtn, "mona@school.org", "secret1", null);
        // The approval is posted with userid 1, the admin's id in the sign-in tests. After it, the
        // same details open the teacher survey.
        post("activateuser", "1", "affecteduserid=" + StubServer.str(teacher, "userid") + "&approve=1");
        assertSignIn(R.id.teacherBtn, "mona@school.org", "secret1", TeacherSurveyActivity1.class);
    }

    @Test
    public void aStudentSignsUpWithAGalleryPhotoAndWaitsForHisTeachersApproval() throws Exception {
        Activity screen = openSignUp(R.id.studentBtn);
        fillForm(screen, "Sami", "Odeh", "sami@school.org");
        pickSchool(screen);
        // The teacher picker offers the active teachers of the chosen school.
        screen.findViewById(R.id.selectteacher).performClick();
        // Waits until Sara Haddad is listed, then checks the whole list in order. Done is tapped
        // without turning the wheel, and the record below holds teacher id 2.
        NumberPicker picker = awaitPicker(screen, "Sara Haddad");
        assertArrayEquals(new String[]{"Sara Haddad", "Omar Khalil"}, picker.getDisplayedValues());
        screen.findViewById(R.id.pickerDoneBtn).performClick();
        Activity sections = openForResult(screen, R.id.selectclass);
        tapSection(sections, "Grade 4", "A");
        returnResult(screen, sections);
        assertEquals("A", text(screen, R.id.selectclass));
        byte[] photo = pickFromGallery(screen);

        // The student's sign-up is not followed by tapping Okay; only the message and the stored
        // record are checked.
        assertEquals(WAITING, submit(screen));

        JsonObject student = server.find("users", "uemail", "sami@school.org");
        assertStored(student, "Student", "Sami", "Odeh", "1", photo);
        assertEquals("2", StubServer.str(student, "teacher_id"));
        // Grade 4 A is stored as section id 2.
        assertEquals(JsonParser.parseString("[\"2\"]"), student.get("sections"));
        // Teacher 2's pending list now names the new student, so the request reached the teacher
        // chosen on the picker.
        JsonObject pending = JsonParser.parseString(get("getpendingstudentsbyteacherid/2")).getAsJsonObject();
        assertTrue(pending.getAsJsonArray("info").toString().contains("\"ufirstname\":\"Sami\""));
        // Still pending, so the student's sign-in is refused.
        assertSignIn(R.id.studentBtn, "sami@school.org", "secret1", null);
    }

    @Test
    public void anEducationalistSignsUpWithAJobRoleAndWaitsForApproval() throws Exception {
        Activity screen = openSignUp(R.id.educationalBtn);
        fillForm(screen, "Rami", "Jaber", "rami@school.org");
        pickSchool(screen);
        // The educationalist form has a job role picker instead of the sections screen.
        pick(screen, R.id.selectjobrole, "Reading Supervisor");
        byte[] photo = takePhoto(screen);

        assertEquals(WAITING, submit(screen));

        JsonObject edu = server.find("users", "uemail", "rami@school.org");
        assertStored(edu, "Education", "Rami", "Jaber", "1", photo);
        // Reading Supervisor is stored as job role id 2.
        assertEquals("2", StubServer.str(edu, "jobrole_id"));
        assertSignIn(R.id.educationalBtn, "rami@school.org", "secret1", null);
        // This approval is posted with userid 3, the school team leader's id in the sign-in tests.
        post("activateuser", "3", "affecteduserid=" + StubServer.str(edu, "userid") + "&approve=1");
        assertSignIn(R.id.educationalBtn, "rami@school.org", "secret1", MainActivityEducation.class);
    }

    @Test
    public void aMissingFieldShowsTheScreensCheckAndAKnownEmailIsRefused() {
        Activity screen = openSignUp(R.id.teacherBtn);
        // With nothing filled, the first-name check is the first message. Once the text fields are
        // filled, the governorate check is the next message.
        screen.findViewById(R.id.signupButton).performClick();
        assertEquals("Please Enter Your First Name", shownMessage());
        fillForm(screen, "Mona", "Rashed", "mona@school.org");
        screen.findViewById(R.id.signupButton).performClick();
        assertEquals("Please Select the Governorate", shownMessage());
        assertNoCallMade();

        pickSchool(screen);
        Activity sections = openForResult(screen, R.id.selectclass);
        tapSection(sections, "Grade 4", "A");
        returnResult(screen, sections);
        // Registers another user with the same email directly through UserFunction, not through
        // the screen, so the screen's submit meets an existing address.
        UserFunction.doStudentRegistration("Mona", "Saleh", "mona@school.org", "secret1", "55512345", "", "", "1", "1",
                "1", "0", "Teacher", "", new String[]{"2"}, "2");
        ((EditText) screen.findViewById(R.id.email)).setText("Mona@School.org");
        // The user count is taken before submitting so the refusal can be shown to add no row. The
        // email typed in different letter case is still refused as existing.
        int users = server.table("users").size();
        assertEquals("User already exists", submit(screen));
        assertFalse(screen.isFinishing());
        assertEquals(users, server.table("users").size());

        // A four-letter domain ending passes the screen's check; a confirmation that differs only in case does not.
        ((EditText) screen.findViewById(R.id.email)).setText("mona@school.info");
        ((EditText) screen.findViewById(R.id.confirmpassword)).setText("Secret1");
        // Only the confirmation's case differs: secret1 against Secret1. The users table still has
        // the same size afterwards.
        assertEquals("Password and Confirm password should be same", submit(screen));
        assertEquals(users, server.table("users").size());
    }

    @Test
    public void theTermsLinkShowsTheServersTermsInTheSavedLanguage() {
        // The language is saved before the screen opens, so the terms screen asks for the Arabic
        // text.
        new LanguageHelper(context).changeLanguage("Arabic");
        Activity screen = openSignUp(R.id.studentBtn);
        assertTermsShown(screen, "استخدم التطبيق لبرنامج القراءة فقط. كن مهذبا في التعليقات.");
    }

    // ---- the screens, as a user taps them ----

    private Activity openSignUp(int roleButton) {
        // The sign-up screen is reached from the sign-in screen's linear2 view.
        Activity signIn = openFromChooser(roleButton);
        signIn.findViewById(R.id.linear2).performClick();
        return open(shadowOf(signIn).getNextStartedActivity());
    }

    private static void fillForm(Activity screen, String first, String last, String email) {
        ((EditText) screen.findViewById(R.id.fname)).setText(first);
        ((EditText) screen.findViewById(R.id.lname)).setText(last);
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.password)).setText("secret1");
        ((EditText) screen.findViewById(R.id.confirmpassword)).setText("secret1");
        ((EditText) screen.findViewById(R.id.phone)).setText("55512345");
    }

    private static void pickSchool(Activity screen) {
        pick(screen, R.id.selectgovernorate, "Capital");
        pick(screen, R.id.selectarea, "Old Town");
        pick(screen, R.id.selectschool, "Al Noor Primary School");
    }

    /** Taps a picker field, waits for the server's list, turns the wheel to the value and taps Done. */
    private static void pick(Activity screen, int field, String value) {
        screen.findViewById(field).performClick();
        NumberPicker picker = awaitPicker(screen, value);
        // setValue takes an index, so the value's position in the displayed list is looked up.
        // awaitPicker has already waited until the value is listed, so the index is found.
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(value));
        screen.findViewById(R.id.pickerDoneBtn).performClick();
        // After Done, the field itself shows the picked value.
        assertEquals(value, text(screen, field));
    }

    private static NumberPicker awaitPicker(Activity screen, String value) {
        NumberPicker picker = (NumberPicker) screen.findViewById(R.id.picker);
        // One picker serves every field, so the wait lasts until the layout is visible and lists
        // this particular value, not an earlier field's list.
        Host.runUntil(() -> screen.findViewById(R.id.pickerLayout).getVisibility() == View.VISIBLE
                && picker.getDisplayedValues() != null && Arrays.asList(picker.getDisplayedValues()).contains(value));
        return picker;
    }

    /** Taps a field that starts a screen for its result, and opens that screen. */
    private static Activity openForResult(Activity screen, int field) {
        screen.findViewById(field).performClick();
        // peek leaves the request queued so that returnResult can take it later.
        return open(shadowOf(screen).peekNextStartedActivityForResult().intent);
    }

    /** Taps the row of that section under that class, once the server's list is shown. */
    private static void tapSection(Activity sections, String className, String sectionName) {
        ListView list = (ListView) sections.findViewById(R.id.list);
        // Rows are clicked through their child views by index, so the wait lasts until every
        // adapter row has a view.
        Host.runUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        String current = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Location row = (Location) list.getAdapter().getItem(i);
            // Rows with location id 0 are class headings, and the section rows under them belong
            // to the latest heading. For example, with Grade 4, A, B, Grade 5, A, asking for Grade
            // 5 A clicks the fifth row, not the second.
            if (row.getLocation_id().equals("0")) {
                current = row.getName();
            } else if (current.equals(className) && row.getName().equals(sectionName)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // Reached only if no section row matched under the named class.
        throw new AssertionError("no section " + className + " " + sectionName);
    }

    /** Taps Done on the sections screen and hands its result back to the sign-up screen. */
    private static void returnResult(Activity screen, Activity sections) {
        sections.findViewById(R.id.btnDone).performClick();
        assertTrue(sections.isFinishing());
        // Takes the request peeked in openForResult and delivers the sections screen's result code
        // and intent to the sign-up screen, as the system would after that screen finishes.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(request.intent, shadowOf(sections).getResultCode(), shadowOf(sections).getResultIntent());
    }

    /** Taps Sign Up and answers the message that the registration's answer brings. */
    private static String submit(Activity screen) {
        // Remembered so that a message left from an earlier check is not read again as this
        // submit's answer.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.signupButton).performClick();
        return awaitMessage(before);
    }

    private static void assertTermsShown(Activity screen, String text) {
        screen.findViewById(R.id.termsText).performClick();
        Activity terms = open(shadowOf(screen).getNextStartedActivity());
        assertEquals(TermsActivity.class, terms.getClass());
        TextView shown = (TextView) terms.findViewById(R.id.txtTerms);
        // The terms arrive from the server, so the test waits until the trimmed text equals the
        // expected terms.
        Host.runUntil(() -> shown.getText().toString().trim().equals(text));
    }

    // ---- camera, gallery and crop, answered as the system would ----

    /** Takes a photo with the camera and crops it; answers the cropped photo's bytes. */
    private byte[] takePhoto(Activity screen) throws IOException {
        screen.findViewById(R.id.profilepic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        // Answers the camera request with generated JPEG bytes and no result intent. The crop
        // request is answered next, in crop.
        StudentBooksTest.answer(screen, StudentBooksTest.jpeg(0x3366cc), null);
        return crop(screen);
    }

    /** Picks a photo from the gallery and crops it; answers the cropped photo's bytes. */
    private byte[] pickFromGallery(Activity screen) throws IOException {
        screen.findViewById(R.id.profilepic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_gallery).performClick();
        // The gallery answer is a result intent whose data is the URI of an image holding
        // generated JPEG bytes.
        StudentBooksTest.answer(screen, null, new Intent().setData(StudentBooksTest.galleryImage(StudentBooksTest.jpeg(0x22aa44))));
        return crop(screen);
    }

    /** The crop writes a square where the crop intent asks, and reports success. */
    private byte[] crop(Activity screen) throws IOException {
        // A different JPEG from the camera and gallery images, so the byte comparison in
        // assertStored shows the server keeps the cropped photo.
        byte[] square = StudentBooksTest.jpeg(0xf7941e);
        StudentBooksTest.answer(screen, square, new Intent());
        return square;
    }

    // ---- checks ----

    /** The pending user the sign-up stored, with the chosen school and the cropped photo served back. */
    private void assertStored(JsonObject user, String type, String first, String last, String school, byte[] photo)
            throws IOException {
        assertEquals(type, StubServer.str(user, "usertype"));
        assertEquals("pending", StubServer.str(user, "user_status"));
        // First and last names are joined so a mismatch in either shows in one message.
        assertEquals(first + " " + last, StubServer.str(user, "ufirstname") + " " + StubServer.str(user, "ulastname"));
        assertEquals("secret1", StubServer.str(user, "upassword"));
        assertEquals("55512345", StubServer.str(user, "umobile"));
        assertEquals("1", StubServer.str(user, "governorateid"));
        assertEquals("1", StubServer.str(user, "areaid"));
        assertEquals(school, StubServer.str(user, "schoolid"));
        // The photo URL comes from the server's user bean. The bytes fetched from that URL must
        // equal the crop's bytes exactly.
        String url = StubServer.str(server.userBean(user), "avadarimgurl");
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(photo, readAll(in));
        }
    }

    /** Signs in on that role's screen: opens the next screen, or (next null) is refused. */
    static void assertSignIn(int roleButton, String email, String password, Class<?> next) {
        Activity signIn = openFromChooser(roleButton);
        SignInTest.type(signIn, email, password);
        // Cleared so that the checks below see only what this sign-in click started.
        shadowOf(signIn).clearNextStartedActivities();
        Dialog before = ShadowDialog.getLatestDialog();
        signIn.findViewById(R.id.signinButton).performClick();
        // A null next means a refusal is expected: the invalid-user message appears and no
        // activity starts.
        if (next == null) {
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.invalid_user), awaitMessage(before));
            assertNull(shadowOf(signIn).getNextStartedActivity());
        } else {
            // A successful sign-in starts its next screen asynchronously, so the test waits for it
            // before reading it.
            Host.runUntil(() -> shadowOf(signIn).peekNextStartedActivity() != null);
            assertEquals(next.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // ---- the server's own calls ----

    /** Posts a form to a server call as that user, answering the JSON. */
    static String post(String call, String userid, String form) throws IOException {
        // Built on MyCommon.MAIN_URL, the base the app itself calls, so the request reaches the
        // stub. The acting user is sent in a userid header.
        HttpURLConnection c = (HttpURLConnection) new URL(MyCommon.MAIN_URL + call).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("userid", userid);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reads the whole response as UTF-8. The connection is not closed here.
        return new String(readAll(c.getInputStream()), StandardCharsets.UTF_8);
    }

    static String get(String call) throws IOException {
        // A GET on the same base URL, with no userid header.
        return new String(readAll(new URL(MyCommon.MAIN_URL + call).openStream()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Stops when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // The stream is closed here, so callers that open it inline need not close it.
        in.close();
        return out.toByteArray();
    }
}
