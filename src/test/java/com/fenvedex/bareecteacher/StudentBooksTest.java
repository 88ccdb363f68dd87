/*
 * Drives student 4's books screens under Robolectric against the stub server, then checks what the
 * server stored and what it serves back. The tests open the main student screen and read the
 * current book's dates and task list. They open a task's comment screen, attach a camera or
 * gallery photo that is then cropped, send the comment, and compare the stored row and the
 * uploaded bytes. The static helpers stand in for the phone's own apps: installSystemApps
 * registers a camera activity, the public folders and a media-store provider. grantAsked answers
 * the permission request, and answer plays each app started for a result, in the order the screen
 * started them. galleryImage and Gallery together turn bytes into a media-store URI whose query
 * gives back the file path.
 */
package com.fenvedex.bareecteacher;

import static com.fenvedex.bareecteacher.Host.dialogText;
import static com.fenvedex.bareecteacher.Host.shown;
import static com.fenvedex.bareecteacher.Host.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import fragments.FragmentComments;
import fragments.FragmentDetailCompletedBooksFromStudent;
import fragments.FragmentStudentCurrentBooks;
import fragments.FragmentStudentMyBooks;
import server.StubServer;

/**
 * The student's books: the current book, a task's comment with a photo, the
 * completed books and a book's detail. Its static helpers (camera, gallery, crop, permissions,
 * dialogs) serve the other test classes of this field too.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentBooksTest {

    /**
     * Replaced before each test; tests read its tables to see what the app posted.
     */
    private StubServer server;

    @Before
    public void signIn() throws ReflectiveOperationException {
        server = Host.server();
        Host.signIn("4", "English");
        // Runs after sign-in in every test, so camera and gallery intents find a receiver and
        // FileProvider starts with an empty root cache.
        installSystemApps();
    }

    @Test
    public void theCurrentBooksTaskTakesACommentWithACameraPhotoThatTheServerKeeps() throws Exception {
        AppCompatActivity activity = Host.open(MainActivityStudentNew.class);
        FragmentStudentMyBooks books = (FragmentStudentMyBooks) shown(activity);
        ExpandableListView list = (ExpandableListView) books.getView().findViewById(R.id.lvExp);
        // The list has no adapter until its tasks are in, so the dates and tasks are read only
        // after it appears.
        Host.runUntil(() -> list.getExpandableListAdapter() != null);
        assertEquals(" 2017-03-01", text(books.getView(), R.id.text2));
        assertEquals(" 2017-04-30", text(books.getView(), R.id.text4));
        ExpandableListAdapter tasks = list.getExpandableListAdapter();
        // Section 2's tasks of book 1: the active one with the student's 8 points (a trophy and three stars), then the closed one.
        assertEquals(2, tasks.getGroupCount());
        View first = tasks.getGroupView(0, false, null, list);
        assertEquals(" 2017-03-15 ", text(first, R.id.text6));
        assertEquals(4, ((LinearLayout) first.findViewById(R.id.imageLinearLayout)).getChildCount());
        // The closed task's child row keeps its comment button invisible, while the active task's
        // button is clicked below.
        assertEquals(View.INVISIBLE, tasks.getChildView(1, 0, true, null, list).findViewById(R.id.hListView1).getVisibility());
        View task = tasks.getChildView(0, 0, true, null, list);
        assertEquals("Read chapters 1-3", text(task, R.id.text1));

        task.findViewById(R.id.hListView1).performClick();
        Host.runUntil(() -> shown(activity) instanceof FragmentComments);
        View screen = shown(activity).getView();
        screen.findViewById(R.id.addPhotoLayout).performClick();
        // Must follow the photo click, since that click is what asked for the permissions being
        // granted here.
        grantAsked(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        // The camera writes one JPEG and the crop that follows writes another colour, so the
        // upload check can tell the cropped bytes from the raw photo.
        answer(activity, jpeg(0x3366cc), null);
        byte[] cropped = jpeg(0xcc6633);
        answer(activity, cropped, null);
        // A drawable on the photo view shows the crop's file was read back into the screen.
        assertNotNull(((ImageView) screen.findViewById(R.id.photo)).getDrawable());
        ((EditText) screen.findViewById(R.id.commentText)).setText("I liked the snake");
        screen.findViewById(R.id.sendButton).performClick();
        Host.runUntil(() -> "Your comments submited sucessfully".equals(dialogText()));

        JsonObject row = newest();
        // The ids match the task and book of the active task clicked above, in section 2.
        assertEquals("1", StubServer.str(row, "task_id"));
        assertEquals("1", StubServer.str(row, "book_id"));
        assertEquals("2", StubServer.str(row, "task_section_id"));
        assertEquals("I liked the snake", StubServer.str(row, "task_comment"));
        // The server's copy must equal the crop's output, not the camera's first photo.
        assertArrayEquals(cropped, server.uploaded(StubServer.str(row, "task_comment_image")));
        // The teacher's list of the student's comments on the task now has it.
        JsonArray teachers = Host.get("getstudentcommentsbystudentidtaskidsectionid", "2",
                "studentid", "4", "sectionid", "2", "taskid", "1").getAsJsonArray("info");
        assertEquals("I liked the snake", teachers.get(teachers.size() - 1).getAsJsonObject().get("task_comment").getAsString());
        // Okay on the success dialog takes the student back to the books fragment.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_okay).performClick();
        Host.runUntil(() -> shown(activity) instanceof FragmentStudentMyBooks);
    }

    @Test
    public void theCurrentBooksPageShowsEachTaskWithItsDatesAndPoints() {
        AppCompatActivity activity = Host.open(MainActivityStudentNew.class);
        FragmentStudentCurrentBooks page = new FragmentStudentCurrentBooks();
        // commitNow places the page at once instead of waiting for the fragment manager.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, page).commitNow();
        Host.quiet();

        ExpandableListView list = (ExpandableListView) page.getView().findViewById(R.id.lvExp);
        // Unlike the first test, the adapter is read straight after Host.quiet, with no wait on
        // it.
        View first = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals(" 2017-03-15 ", text(first, R.id.text6));
        assertEquals(4, ((LinearLayout) first.findViewById(R.id.imageLinearLayout)).getChildCount());
    }

    @Test
    public void aCommentNeedsTextOrAPhotoAndAPhotoAloneIsEnough() throws Exception {
        AppCompatActivity activity = Host.open(MainActivityStudentNew.class);
        View screen = open(activity, comments("1"));
        // Counted first so the empty send can be shown to add no row.
        int seeded = server.table("comments").size();
        screen.findViewById(R.id.sendButton).performClick();
        Host.runUntil(() -> "Please enter your comments".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_okay).performClick();
        // The empty send only warned; the table size is unchanged.
        assertEquals(seeded, server.table("comments").size());

        // A gallery photo (then the crop) with no text.
        screen.findViewById(R.id.addPhotoLayout).performClick();
        grantAsked(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_gallery).performClick();
        byte[] photo = jpeg(0x44aa22);
        // The gallery writes no output file and answers with a media-store URI in the result's
        // data; the crop then writes the photo that is sent.
        answer(activity, null, new Intent().setData(galleryImage(jpeg(0x22aa44))));
        answer(activity, photo, null);
        screen.findViewById(R.id.sendButton).performClick();
        Host.runUntil(() -> "Your comments submited sucessfully".equals(dialogText()));
        JsonObject row = newest();
        // With no text, the stored comment is the empty string, not a missing field.
        assertEquals("", StubServer.str(row, "task_comment"));
        assertArrayEquals(photo, server.uploaded(StubServer.str(row, "task_comment_image")));
    }

    /** The comment stored last. */
    private JsonObject newest() {
        // Relies on the table listing rows in the order they were stored; on an empty table the
        // index is -1 and get throws.
        JsonArray rows = server.table("comments");
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    @Test
    public void theCompletedBooksOpenABooksDetail() {
        AppCompatActivity activity = Host.open(MainActivityStudentNew.class);
        View books = shown(activity).getView();
        Host.runUntil(() -> ((ExpandableListView) books.findViewById(R.id.lvExp)).getExpandableListAdapter() != null);
        books.findViewById(R.id.completedBooksBtn).performClick();
        RecyclerView list = (RecyclerView) books.findViewById(R.id.my_recycler_view);
        // The first row's view holder exists only once the adapter has bound it, so both
        // conditions are awaited.
        Host.runUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        // Only one completed book is listed for this student.
        assertEquals(1, list.getAdapter().getItemCount());
        View book = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Kalila and Dimna", text(book, R.id.text1));

        book.performClick();
        Host.runUntil(() -> shown(activity) instanceof FragmentDetailCompletedBooksFromStudent);
        View detail = shown(activity).getView();
        ExpandableListView tasks = (ExpandableListView) detail.findViewById(R.id.lvExp);
        Host.runUntil(() -> tasks.getExpandableListAdapter() != null);
        // The detail page writes its dates after ": ", where the current books page puts a single
        // space before them.
        assertEquals(": 2016-11-01", text(detail, R.id.text2));
        assertEquals(": 2016-12-15", text(detail, R.id.text4));
        assertEquals(1, tasks.getExpandableListAdapter().getGroupCount());
        assertEquals("Retell one fable", text(tasks.getExpandableListAdapter().getChildView(0, 0, true, null, tasks), R.id.text1));
    }

    /** FragmentComments for a task of book 1 in section 2, with the arguments its list gives. */
    private static Fragment comments(String taskId) {
        // Task id varies by caller; section 2 and book 1 are fixed.
        Fragment fragment = new FragmentComments();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("taskid", taskId);
        args.putString("tasksectionid", "2");
        args.putString("bookid", "1");
        fragment.setArguments(args);
        return fragment;
    }

    // ---- helpers for this field's tests ----

    /** Puts the fragment in the main container as the screens do, and answers its view. */
    static View open(AppCompatActivity activity, Fragment fragment) {
        // Added to the back stack so Back leaves the fragment; commitAllowingStateLoss lets the
        // commit run without a state-loss check.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
        // The commit runs later, so the view is null until the fragment manager has run it.
        Host.runUntil(() -> fragment.getView() != null);
        return fragment.getView();
    }

    /**
     * A camera app for photos and videos, the camera folder it writes to and the gallery's media
     * store, as a phone has. FileProvider keeps the storage root it first saw in a static cache,
     * while each Robolectric test has its own: the cache is emptied.
     */
    static void installSystemApps() throws ReflectiveOperationException {
        // sCache is static, so get(null) reads it without an instance.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        apps.addActivityIfNotPresent(camera);
        // Both capture actions get CATEGORY_DEFAULT, because an implicit intent started with
        // startActivity only resolves to activities whose filter has that category.
        for (String action : new String[]{MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE}) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            apps.addIntentFilterForActivity(camera, filter);
        }
        // The public folders lie on the external storage, as on a phone.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Makes the external storage root the parent of DCIM, so DCIM/Camera and Pictures lie
        // under the root that answer writes into.
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        // The camera folder must exist before the app asks for a file in it.
        new File(dcim, "Camera").mkdirs();
        // Registered under the authority "media", the one MediaStore URIs such as
        // EXTERNAL_CONTENT_URI use.
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /** Grants the permissions the screen asked for, as the system's dialog would, and hands it the answer. */
    static void grantAsked(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Drops one started-for-result entry, so the next answer call reads the entry after it.
        shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // A fresh int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested
        // permission is reported granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    }

    /**
     * Answers the activity the screen started for a result (camera, gallery, crop) with RESULT_OK,
     * as that app would: it writes output (if given) to the intent's EXTRA_OUTPUT and returns data.
     */
    static void answer(Activity activity, byte[] output, Intent data) throws IOException {
        // Each call takes the next entry in start order, so callers answer camera, gallery and
        // crop in the order the screen started them.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (output != null) {
            // The app's FileProvider serves its external-path "external_files" from the external storage.
            Uri target = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // For a URI whose path is /external_files/DCIM/Camera/x.jpg, this writes
            // DCIM/Camera/x.jpg under the external storage root.
            File file = new File(Environment.getExternalStorageDirectory(), target.getPath().replaceFirst("^/external_files/", ""));
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(output);
            }
        }
        // For camera and crop the data is null; the gallery passes the picked URI in it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    /** A picture in the phone's Pictures folder, as the gallery hands it out: a media store URI. */
    static Uri galleryImage(byte[] bytes) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The file's number is the list's size before adding, so the first picture is IMG_0.jpg
        // and gets index 0.
        File file = new File(dir, "IMG_" + Gallery.files.size() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        Gallery.files.add(file.getAbsolutePath());
        // The URI ends in the picture's list index, for example .../0 for the first, which
        // Gallery.query parses back.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(Gallery.files.size() - 1));
    }

    /** A small JPEG in one colour. */
    static byte[] jpeg(int rgb) throws IOException {
        // An 8 by 8 image filled with one colour keeps the JPEG small while two colours still give
        // different bytes.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO.write returns false when no JPEG writer is found; the assertion then fails
        // instead of returning empty bytes.
        assertTrue(ImageIO.write(image, "jpg", out));
        return out.toByteArray();
    }

    /** The media store as the gallery's answers are read: the DATA column (file path) of a picked image. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so that galleryImage can add paths without the provider instance; a URI's last
         * segment indexes it.
         */
        static final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Projection, selection and sort are ignored; a non-numeric segment throws
            // NumberFormatException and an index past the list throws.
            cursor.addRow(new Object[]{files.get(Integer.parseInt(uri.getLastPathSegment()))});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG, whatever it names.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is inserted; the list is filled only by galleryImage.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
