/*
 * Drives the uploads screens under Robolectric for three signed-in roles, against the stub server
 * that startServer fetches before each test. Every upload test follows the same order: open the
 * drawer's Uploads item, fill a slot through its media dialog, hand the picker's result back,
 * press upload, then write a comment and post on the second screen and wait for the success
 * dialog. The checks read the server's uploads table and compare each stored file with the bytes
 * the test handed in.
 */
package com.fenvedex.bareecteacher;

import static com.fenvedex.bareecteacher.StudentBooksTest.answer;
import static com.fenvedex.bareecteacher.Host.dialogText;
import static com.fenvedex.bareecteacher.StudentBooksTest.galleryImage;
import static com.fenvedex.bareecteacher.StudentBooksTest.grantAsked;
import static com.fenvedex.bareecteacher.StudentBooksTest.jpeg;
import static com.fenvedex.bareecteacher.Host.shown;
import static com.fenvedex.bareecteacher.Host.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import fragments.FragmentImagesAndCommentUploads;
import fragments.FragmentUploadsNew;
import fragments.SchoolLeader.FragmentUploadsFromSchoolLeader;
import server.StubServer;

/** Uploads of the teacher, the admin and the school team leader. */
@RunWith(RobolectricTestRunner.class)
public class UploadsTest {

    private StubServer server;

    @Before
    public void startServer() throws ReflectiveOperationException {
        // Runs before each test; the last test asserts the uploads table has no rows, so the
        // server handed back here must hold no uploads when a test starts.
        server = Host.server();
        StudentBooksTest.installSystemApps();
    }

    @Test
    public void theTeacherUploadsAGalleryImageAndAVideoWithAComment() throws Exception {
        Host.signIn("2", "English");
        AppCompatActivity activity = Host.open(MainActivityNew.class);
        View picker = openUploads(activity);
        picker.findViewById(R.id.img1).performClick();
        grantAsked(activity);
        byte[] image = pickFromGallery(activity);
        picker.findViewById(R.id.img2).performClick();
        // The second slot takes a video: the dialog's record button, then answer hands back the
        // raw bytes with no intent, unlike the gallery pick, which passes an Intent carrying a
        // URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_video).performClick();
        byte[] video = "a recorded video".getBytes(StandardCharsets.UTF_8);
        answer(activity, video, null);
        // With at least one slot filled, upload moves on to the comment screen that post waits
        // for.
        picker.findViewById(R.id.uploadNowButton).performClick();
        post(activity, "Our reading corner");

        // One row per picked file, both under the teacher's userid "2".
        List<JsonObject> rows = server.where("uploads", "userid", "2");
        assertEquals(2, rows.size());
        // FragmentUploadsNew's order: the videos, then the images.
        assertArrayEquals(video, server.uploaded(StubServer.str(rows.get(0), "upload_file")));
        assertArrayEquals(image, server.uploaded(StubServer.str(rows.get(1), "upload_file")));
        // The comment is checked on the image row only; this test makes no claim about the video
        // row's comment.
        assertEquals("Our reading corner", StubServer.str(rows.get(1), "upload_comment"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_okay).performClick();
        // Dismissing the success dialog must bring the slot picker back.
        Host.runUntil(() -> shown(activity) instanceof FragmentUploadsNew);
    }

    @Test
    public void theAdminUploadsAGalleryImage() throws Exception {
        Host.signIn("1", "English");
        AppCompatActivity activity = Host.open(MainActivityAdminNew.class);
        View picker = openUploads(activity);
        // The heading is looked up in the whole window, not in the picker's view.
        assertEquals("UPLOAD", text(activity.getWindow().getDecorView(), R.id.txtVenueHeading));
        picker.findViewById(R.id.img1).performClick();
        grantAsked(activity);
        byte[] image = pickFromGallery(activity);
        picker.findViewById(R.id.uploadNowButton).performClick();
        // An empty comment is still posted and still ends in the success dialog, because post
        // waits for that message.
        post(activity, "");
        assertArrayEquals(image, server.uploaded(StubServer.str(server.find("uploads", "userid", "1"), "upload_file")));
    }

    @Test
    public void theSchoolLeaderUploadsAGalleryImageUnderHisOwnHeader() throws Exception {
        Host.signIn("3", "English");
        AppCompatActivity activity = Host.open(MainActivitySchoolLeader.class);
        View picker = openUploads(activity);
        // openUploads already waited for a FragmentUploadsNew, so this check holds only if the
        // leader's fragment is a subclass of it.
        assertTrue(shown(activity) instanceof FragmentUploadsFromSchoolLeader);
        assertEquals("UPLOAD", text(activity.getWindow().getDecorView(), R.id.txtVenueHeading));
        picker.findViewById(R.id.img1).performClick();
        grantAsked(activity);
        byte[] image = pickFromGallery(activity);
        picker.findViewById(R.id.uploadNowButton).performClick();
        post(activity, "From the leader");
        assertArrayEquals(image, server.uploaded(StubServer.str(server.find("uploads", "userid", "3"), "upload_file")));
    }

    @Test
    public void nextWithNoSlotFilledShowsTheCheckAndPostsNothing() throws Exception {
        Host.signIn("2", "English");
        AppCompatActivity activity = Host.open(MainActivityNew.class);
        View picker = openUploads(activity);
        picker.findViewById(R.id.uploadNowButton).performClick();
        // The check fires on the picker itself: the dialog text is polled here, and at the end the
        // uploads table is still empty.
        Host.runUntil(() -> "Please select atleast one image or video".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_okay).performClick();

        // A slot filled, then cleared with its cross.
        picker.findViewById(R.id.img1).performClick();
        grantAsked(activity);
        pickFromGallery(activity);
        // cross1 clears the slot filled just before, so the screen is back to having no slot
        // filled.
        picker.findViewById(R.id.cross1).performClick();
        picker.findViewById(R.id.uploadNowButton).performClick();
        Host.runUntil(() -> "Please select atleast one image or video".equals(dialogText()));
        assertTrue(shown(activity) instanceof FragmentUploadsNew);
        // Zero rows across all users, so neither attempt reached the server.
        assertEquals(0, server.table("uploads").size());
    }

    /** Opens the drawer's Uploads item, as the user taps it, and answers the picker's view. */
    private static View openUploads(AppCompatActivity activity) {
        Host.tapDrawerItem(activity, "Uploads");
        // Waits for the view as well, since the caller calls findViewById on it at once, and a
        // fragment can be shown before its view exists.
        Host.runUntil(() -> shown(activity) instanceof FragmentUploadsNew && shown(activity).getView() != null);
        return shown(activity).getView();
    }

    /** Chooses the gallery in the open media dialog and picks a new picture there; answers its bytes. */
    private static byte[] pickFromGallery(AppCompatActivity activity) throws IOException {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_gallery).performClick();
        // A JPEG built from one colour value; the same bytes are returned so the caller can
        // compare them with the stored file.
        byte[] image = jpeg(0x55aa77);
        // The result carries the picture as the intent's data URI, built by galleryImage from
        // those bytes.
        answer(activity, null, new Intent().setData(galleryImage(image)));
        return image;
    }

    /** On the second step, writes the comment, posts, and waits for the server's message. */
    private static void post(AppCompatActivity activity, String comment) {
        // The second step is a separate fragment; waiting for its view keeps getView from giving
        // null below.
        Host.runUntil(() -> shown(activity) instanceof FragmentImagesAndCommentUploads && shown(activity).getView() != null);
        View screen = shown(activity).getView();
        ((EditText) screen.findViewById(R.id.uploadCommentText)).setText(comment);
        screen.findViewById(R.id.postButton).performClick();
        // Blocks until the server's reply is shown, so callers may read the stored rows right
        // after.
        Host.runUntil(() -> "Uploaded successfully".equals(dialogText()));
    }
}
