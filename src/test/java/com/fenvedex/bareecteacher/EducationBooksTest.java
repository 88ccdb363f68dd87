/*
 * Drives the educationalist's books screen end to end under Robolectric against the stub server:
 * the expandable task list, a task comment sent with a gallery photo, the task's comment list and
 * the comment's detail view where it is deleted, then the completed-books list. The single test
 * keeps one activity and the books fragment's root view across all steps, so each step relies on
 * the fragment stack the previous step left behind. Every navigation or server reply is awaited
 * with Host.runUntil before its view is read. The photo, permission and activity-result helpers
 * are shared from StudentBooksTest.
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
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fragments.Education.CommentsDetailsFragmentFromEducationalist;
import fragments.Education.FragmentCommentsFromEducationCompletedBooks;
import fragments.Education.FragmentEducationMyBooks2;
import fragments.Education.FragmentEducationalistCommentsList;
import server.StubServer;

/** The educationalist's books: current book, his task comments with a photo, their removal, completed books. */
@RunWith(RobolectricTestRunner.class)
public class EducationBooksTest {

    /**
     * Replaced before each test in signIn; the assertions read its tables to see what the screens
     * actually posted.
     */
    private StubServer server;

    @Before
    public void signIn() throws ReflectiveOperationException {
        server = Host.server();
        // Signs in the seeded user "5", the user id that the comment row lookups below filter on.
        Host.signIn("5", "English");
        StudentBooksTest.installSystemApps();
    }

    @Test
    public void hisCommentWithAPhotoShowsInHisTasksListOpensAndIsDeleted() throws Exception {
        AppCompatActivity activity = Host.open(MainActivityEducation.class);
        View books = shown(activity).getView();
        ExpandableListView list = (ExpandableListView) books.findViewById(R.id.lvExp);
        // The adapter is set only after the books reply arrives, so the rows are read only once it
        // exists.
        Host.runUntil(() -> list.getExpandableListAdapter() != null);
        assertEquals(": 2017-03-01", text(books, R.id.text2));
        ExpandableListAdapter tasks = list.getExpandableListAdapter();
        assertEquals(4, tasks.getGroupCount());
        // A null convertView makes the adapter build a fresh row on each call, so the clicks below
        // go through a new view bound to group 0, child 0, the active task.
        assertEquals("Read chapters 1-3", text(tasks.getChildView(0, 0, true, null, list), R.id.text1));

        // The active task's comment button: a comment with a gallery photo.
        tasks.getChildView(0, 0, true, null, list).findViewById(R.id.commentsBtn).performClick();
        // The comment button replaces the shown fragment; the test waits until the comment screen
        // is on top.
        Host.runUntil(() -> shown(activity) instanceof FragmentCommentsFromEducationCompletedBooks);
        // The heading sits in the activity's header, outside the fragment's view, so it is read
        // from the decor view.
        assertEquals("SEND COMMENTS", text(activity.getWindow().getDecorView(), R.id.txtVenueHeading));
        View screen = shown(activity).getView();
        screen.findViewById(R.id.addPhotoLayout).performClick();
        // Answers the permission request raised by the add-photo tap, which has to happen before
        // the chooser dialog's gallery button is used.
        grantAsked(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_gallery).performClick();
        byte[] photo = jpeg(0x8844cc);
        // Two activity results are answered in turn: first a gallery pick of one image, then a
        // result that carries the bytes of `photo`.
        answer(activity, null, new Intent().setData(galleryImage(jpeg(0x4488cc))));
        // The upload assertion further down compares against `photo`, so this second answer is the
        // image that reaches the server, not the gallery pick.
        answer(activity, photo, null);
        ((EditText) screen.findViewById(R.id.commentText)).setText("Good reading pace");
        screen.findViewById(R.id.sendButton).performClick();
        // The text matches the app's success dialog exactly as the app spells it.
        Host.runUntil(() -> "Your comments submited sucessfully".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_okay).performClick();
        // Ok on the success dialog returns to the books fragment.
        Host.runUntil(() -> shown(activity) instanceof FragmentEducationMyBooks2);
        JsonObject row = server.find("comments", "userid", "5");
        // The stored row ties the comment to section "2", the section of the active task in the
        // seeded data.
        assertEquals("2", StubServer.str(row, "task_section_id"));
        // The row stores only an image name; the stub server maps that name back to the uploaded
        // bytes.
        assertArrayEquals(photo, server.uploaded(StubServer.str(row, "task_comment_image")));

        // The task's comments: his one, opened with its photo, then deleted.
        tasks.getChildView(0, 0, true, null, list).findViewById(R.id.resetBtn).performClick();
        // The reset button on the same task row opens the task's comment list instead.
        Host.runUntil(() -> shown(activity) instanceof FragmentEducationalistCommentsList);
        RecyclerView comments = (RecyclerView) shown(activity).getView().findViewById(R.id.my_recycler_view);
        // Waits for both the adapter and a bound first row, since the row is read at once.
        Host.runUntil(() -> comments.getAdapter() != null && comments.findViewHolderForAdapterPosition(0) != null);
        // Exactly one comment: the one just sent.
        assertEquals(1, comments.getAdapter().getItemCount());
        View item = comments.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Good reading pace", text(item, R.id.text1));
        item.performClick();
        Host.runUntil(() -> shown(activity) instanceof CommentsDetailsFragmentFromEducationalist);
        View detail = shown(activity).getView();
        assertEquals("Good reading pace", text(detail, R.id.taskCommentText));
        // The detail fragment gets the image as a full server URL in its "TaskCommentImage"
        // argument, built from the stored image name.
        assertEquals(server.imageUrl(StubServer.str(row, "task_comment_image")),
                shown(activity).getArguments().getString("TaskCommentImage"));
        detail.findViewById(R.id.deleteBtnLayout).performClick();
        // The delete tap asks first; Ok deletes and returns to a reloaded comment list.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_okay).performClick();
        Host.runUntil(() -> shown(activity) instanceof FragmentEducationalistCommentsList);
        assertNull(server.find("comments", "userid", "5"));
        // The comment list is a new fragment view, so its recycler is looked up again rather than
        // reusing `comments`.
        RecyclerView reloaded = (RecyclerView) shown(activity).getView().findViewById(R.id.my_recycler_view);
        Host.runUntil(() -> reloaded.getAdapter() != null);
        assertEquals(0, reloaded.getAdapter().getItemCount());

        // His completed books.
        activity.getSupportFragmentManager().popBackStack();
        // Popping the back stack restores the books fragment, whose earlier root view `books` is
        // still used below.
        Host.runUntil(() -> shown(activity) instanceof FragmentEducationMyBooks2);
        // The completed-books button fills a recycler inside the same books view rather than
        // opening a new fragment.
        books.findViewById(R.id.completedBooksBtn).performClick();
        RecyclerView completed = (RecyclerView) books.findViewById(R.id.my_recycler_view);
        Host.runUntil(() -> completed.getAdapter() != null && completed.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, completed.getAdapter().getItemCount());
        assertEquals("Kalila and Dimna", text(completed.findViewHolderForAdapterPosition(0).itemView, R.id.text1));
    }
}
