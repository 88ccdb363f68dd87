/*
 * Robolectric tests that drive the teacher's home screen against a stub server through several
 * flows: tasks of the current book per section, the students of a section, one student's comments,
 * the comment screen with reply and delete, and the completed books. Each test starts with user 2
 * signed in. It opens an activity and then steps the looper with Host.runUntil until the awaited
 * adapter, fragment, view or dialog exists before it asserts anything. Static helpers at the end
 * find rows, shown views and app dialogs by message, and simulate picker choices, fragment
 * transactions and a finger swipe. The tests confirm server-side effects by querying the stub
 * server's tables.
 */
package com.fenvedex.bareecteacher;

import static com.fenvedex.bareecteacher.Host.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;


import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import datamodel.CommentReplyFragment;
import datamodel.CommentsResponseBean;
import fragments.CommentsDetailsFragmentFromTeacher;
import fragments.FragmentDetailCompletedBooks;
import fragments.FragmentStudentsCommentsList;
import fragments.FragmentTeachersCommentsListFromCompletedBooks;
import fragments.SectionDetailFragment;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import server.StubServer;
import utils.MyApplication;
import utils.MyCommon;

/** The teacher's current and completed books, his students, their comments, delete and reply. */
@RunWith(RobolectricTestRunner.class)
public class TeacherBooksTest {

    /**
     * The stub server of the running test; the tests query its comments and notifications tables
     * to see whether a delete or send reached it.
     */
    private StubServer server;

    @Before
    public void startServer() {
        // The server is fetched before signing in, so user 2 starts as the signed-in user of every
        // test; tests that need user 3 or 8 sign in again on top of this.
        server = Host.server();
        Host.signIn("2", "English");
    }


    @Test
    public void theCurrentBookLeadsToAStudentsCommentWhichTheTeacherRepliesToAndDeletes() {
        AppCompatActivity activity = Host.open(MainActivityNew.class);
        ExpandableListView tasks = (ExpandableListView) activity.findViewById(R.id.lvExp);
        // The adapter appears only after the tasks arrive, so reading groups or views before this
        // would see an empty or null list.
        Host.runUntil(() -> tasks.getExpandableListAdapter() != null);
        assertEquals("Grade 4 A", text(activity.findViewById(R.id.classSec)));
        assertEquals(": 2017-03-01", text(find(tasks, R.id.text2)));
        // groups() compares the String.valueOf of each group object, so this checks what the
        // adapter's group objects print as, not what the rows display.
        assertEquals(Arrays.asList("2017-03-01to2017-03-15to0", "2017-03-16to2017-03-31to0"), groups(tasks));

        // The picker switches to section B and back.
        pickSection(activity, tasks, 1);
        assertEquals("Grade 4 B", text(activity.findViewById(R.id.classSec)));
        assertEquals(Arrays.asList("2017-03-01to2017-03-25to0"), groups(tasks));
        // Going back to index 0 restores the first section, so the task rows used below belong to
        // it and its button reads "A".
        pickSection(activity, tasks, 0);

        // The first task's section button opens the section's students with their scores.
        tasks.expandGroup(0);
        // Selecting the child brings its row into the list; find() only returns shown views, so
        // the wait below lasts until that row is laid out.
        tasks.setSelectedChild(0, 0, true);
        Host.runUntil(() -> find(tasks, R.id.btnSection) != null);
        TextView sectionButton = (TextView) find(tasks, R.id.btnSection);
        assertEquals("A", text(sectionButton));
        sectionButton.performClick();
        // Waits for the section screen with exactly two students and the second row bound.
        RecyclerView students = list(activity, SectionDetailFragment.class, 2);
        assertEquals("Lina Nasser", text(row(students, 0).findViewById(R.id.text1)));
        assertEquals("Grade 4 A", text(row(students, 0).findViewById(R.id.text2)));
        // The child count of the image layout differs per student: four here, one for the second
        // row.
        assertEquals(4, ((LinearLayout) row(students, 0).findViewById(R.id.imageLinearLayout)).getChildCount());
        assertEquals("Yousef Ali", text(row(students, 1).findViewById(R.id.text1)));
        assertEquals(1, ((LinearLayout) row(students, 1).findViewById(R.id.imageLinearLayout)).getChildCount());

        // The search field sits on the fragment's view, not the activity's, so it is looked up
        // through the shown fragment.
        EditText search = (EditText) shown(activity).getView().findViewById(R.id.searchEdit);
        search.setText("you");
        // The item count is read at once, with no wait, so the filter has to apply synchronously
        // on setText.
        assertEquals(1, students.getAdapter().getItemCount());
        search.setText("lin");
        // After the filter changes, row holders are rebound on the next layout, so row 0 can be
        // null for a moment.
        Host.runUntil(() -> row(students, 0) != null);
        assertEquals("Lina Nasser", text(row(students, 0).findViewById(R.id.text1)));
        row(students, 0).performClick();

        // Her comments on the task; the first opens with its photo.
        RecyclerView comments = list(activity, FragmentStudentsCommentsList.class, 2);
        // Row 1 is checked first because row 0 is the comment opened next and later deleted.
        assertEquals("Chapter 2 was funny, the sheep in the box!", text(row(comments, 1).findViewById(R.id.text1)));
        assertEquals("2017-03-06", text(row(comments, 1).findViewById(R.id.text2)));
        row(comments, 0).performClick();
        Host.runUntil(() -> shown(activity) instanceof CommentsDetailsFragmentFromTeacher);
        View detail = shown(activity).getView();
        assertEquals("I liked the fox best: he teaches the prince about friends.", text(detail.findViewById(R.id.taskCommentText)));
        ImageView photo = (ImageView) detail.findViewById(R.id.imageView);
        // The photo is loaded asynchronously; a non-null drawable shows that the load finished.
        Host.runUntil(() -> photo.getDrawable() != null);

        // Reply: the notification is sent and the success message leads back to the comment.
        detail.findViewById(R.id.replyBtnLayout).performClick();
        Host.runUntil(() -> shown(activity) instanceof CommentReplyFragment);
        View reply = shown(activity).getView();
        ((EditText) reply.findViewById(R.id.commentText)).setText("Well done, Lina!");
        reply.findViewById(R.id.sendButton).performClick();
        // dialog() matches the exact message of a showing app dialog; the same lookup then taps
        // its OK button.
        Host.runUntil(() -> dialog("Your message submitted successfully") != null);
        dialog("Your message submitted successfully").findViewById(R.id.dialog_btn_okay).performClick();
        // The OK on the success message pops the reply screen, leaving the comment's screen on top
        // again.
        Host.runUntil(() -> shown(activity) instanceof CommentsDetailsFragmentFromTeacher);

        // Delete on the comment's screen: back on the list it is gone.
        shown(activity).getView().findViewById(R.id.deleteBtnLayout).performClick();
        // The confirmation is looked up without a wait, so it has to be showing as soon as the
        // delete button is clicked; otherwise this line throws a NullPointerException.
        dialog("Are you sure want to delete?").findViewById(R.id.dialog_btn_okay).performClick();
        // One row is now expected: the remaining comment, which the next assertion checks to have
        // moved to position 0.
        comments = list(activity, FragmentStudentsCommentsList.class, 1);
        // A null from the server's table shows the deleted comment's row is gone, not just hidden
        // in the list.
        assertNull(server.find("comments", "task_comment_master_id", "1"));
        assertEquals("Chapter 2 was funny, the sheep in the box!", text(row(comments, 0).findViewById(R.id.text1)));

        // Delete by a swipe to the left.
        swipeLeft(comments, row(comments, 0));
        Host.runUntil(() -> dialog("Are you sure want to delete?") != null);
        dialog("Are you sure want to delete?").findViewById(R.id.dialog_btn_okay).performClick();
        Host.runUntil(() -> dialog("Deleted") != null);
        dialog("Deleted").findViewById(R.id.dialog_btn_okay).performClick();
        // A copy that is never reassigned, so the lambda below can capture it while comments
        // itself was assigned twice.
        RecyclerView emptied = comments;
        Host.runUntil(() -> emptied.getAdapter().getItemCount() == 0);
        // Both of the student's comments are now removed on the server.
        assertNull(server.find("comments", "task_comment_master_id", "2"));
    }

    @Test
    public void aCompletedBookShowsItsTasksAndTheStudentsComments() {
        AppCompatActivity activity = Host.open(MainActivityNew.class);
        ExpandableListView current = (ExpandableListView) activity.findViewById(R.id.lvExp);
        Host.runUntil(() -> current.getExpandableListAdapter() != null);

        activity.findViewById(R.id.completedBooksBtn).performClick();
        RecyclerView books = (RecyclerView) shown(activity).getView().findViewById(R.id.my_recycler_view);
        // Both the adapter and a bound first row are needed before the row's text can be read.
        Host.runUntil(() -> books.getAdapter() != null && row(books, 0) != null);
        assertEquals(1, books.getAdapter().getItemCount());
        assertEquals("Kalila and Dimna", text(row(books, 0).findViewById(R.id.text1)));
        row(books, 0).performClick();

        // The fragment's view is created after the fragment becomes current, so its lookups wait
        // for both.
        Host.runUntil(() -> shown(activity) instanceof FragmentDetailCompletedBooks
                && shown(activity).getView() != null);
        ExpandableListView tasks = (ExpandableListView) shown(activity).getView().findViewById(R.id.lvExp);
        Host.runUntil(() -> tasks.getExpandableListAdapter() != null);
        // text2 and text4 hold the completed book's start and end dates, each after a leading
        // colon.
        assertEquals(": 2016-11-01", text(shown(activity).getView().findViewById(R.id.text2)));
        assertEquals(": 2016-12-15", text(shown(activity).getView().findViewById(R.id.text4)));
        assertEquals(Arrays.asList("2016-11-01to2016-11-20"), groups(tasks));
        tasks.expandGroup(0);
        // Same trick as for the current book: selecting the child lays out its row so find() can
        // see the shown button.
        tasks.setSelectedChild(0, 0, true);
        Host.runUntil(() -> find(tasks, R.id.viewCommentsBtn) != null);
        find(tasks, R.id.viewCommentsBtn).performClick();

        // In this list text1 holds the student's name and text3 the comment.
        RecyclerView comments = list(activity, FragmentTeachersCommentsListFromCompletedBooks.class, 2);
        assertEquals("Lina Nasser", text(row(comments, 0).findViewById(R.id.text1)));
        assertEquals("I retold the lion and the hare.", text(row(comments, 0).findViewById(R.id.text3)));
        assertEquals("Yousef Ali", text(row(comments, 1).findViewById(R.id.text1)));
    }

    @Test
    public void myBooksOfATeacherOrLeaderWhoseClassesWereTakenAwayShowNoSectionAndNoBooks() {
        // The school took their classes away after they signed in.
        server.user("2").add("sections", new JsonArray());
        AppCompatActivity teacher = Host.open(MainActivityNew.class);
        assertEquals("", text(teacher.findViewById(R.id.classSec)));
        // No wait is used: the checks hold right after opening, and the adapter stays null when
        // there is no section.
        assertNull(((ExpandableListView) teacher.findViewById(R.id.lvExp)).getExpandableListAdapter());

        // User 3 gets the same empty sections before signing in and opening the leader's home
        // screen.
        server.user("3").add("sections", new JsonArray());
        Host.signIn("3", "English");
        AppCompatActivity leader = Host.open(MainActivitySchoolLeader.class);
        assertEquals("", text(leader.findViewById(R.id.classSec)));
        assertNull(((ExpandableListView) leader.findViewById(R.id.lvExp)).getExpandableListAdapter());
    }

    @Test
    public void checksThatFailAnswerStatusZeroWithAMessageAndChangeNothing() {
        // Another school's teacher may neither remove nor list this teacher's students' comments.
        Host.signIn("8", "English");
        // User 8 is refused removing comment 1: the answer has status 0 and a non-empty message.
        assertRefused(() -> callRemove("1"));
        // The refused call must leave the comment on the server.
        assertNotNull(server.find("comments", "task_comment_master_id", "1"));
        // An id with no comment behind it is refused in the same way.
        assertRefused(() -> callRemove("99"));

        AppCompatActivity activity = Host.open(MainActivityNew.class);
        ExpandableListView current = (ExpandableListView) activity.findViewById(R.id.lvExp);
        Host.runUntil(() -> current.getExpandableListAdapter() != null);
        // The student's comments list is opened directly with the same arguments the app's lists
        // pass, so user 8 sees an empty list instead of the comments.
        open(activity, new FragmentStudentsCommentsList(), "TaskId", "1", "TaskName", "Read", "SectionId", "2", "StudentId", "4");
        RecyclerView comments = (RecyclerView) shown(activity).getView().findViewById(R.id.my_recycler_view);
        Host.runUntil(() -> comments.getAdapter() != null);
        assertEquals(0, comments.getAdapter().getItemCount());

        // The students of his section for a task of another section: none, and he is told.
        open(activity, new SectionDetailFragment(), "TaskId", "1", "TaskName", "Read", "SectionId", "5");
        // Asking for the students of section 5 yields no rows, and the screen reports it in a
        // dialog.
        Host.runUntil(() -> dialog("No Data available") != null);

        // A removal that the server refuses is reported and leaves the comment in place.
        open(activity, new CommentsDetailsFragmentFromTeacher(), "TaskComment", "x", "TaskCommentMasterId", "1",
                "TaskCommentImage", "", "StudentId", "4");
        shown(activity).getView().findViewById(R.id.deleteBtnLayout).performClick();
        dialog("Are you sure want to delete?").findViewById(R.id.dialog_btn_okay).performClick();
        // The server's refusal arrives through the normal success callback and is shown as this
        // message.
        Host.runUntil(() -> dialog("Fields are required") != null);
        assertNotNull(server.find("comments", "task_comment_master_id", "1"));
    }

    @Test
    public void noCompletedBookIsToldAndAnEmptyOrFailedReplyLeavesTheScreenUsable() {
        // Teacher 8 has no completed book.
        Host.signIn("8", "English");
        // User 8's own home screen still loads its tasks before the completed-books button is
        // tried.
        AppCompatActivity activity = Host.open(MainActivityNew.class);
        ExpandableListView current = (ExpandableListView) activity.findViewById(R.id.lvExp);
        Host.runUntil(() -> current.getExpandableListAdapter() != null);
        activity.findViewById(R.id.completedBooksBtn).performClick();
        Host.runUntil(() -> dialog("No Books available") != null);

        // An empty reply is refused on the screen, without a call.
        int sent = server.table("notifications").size();
        // Student 9 is used only as the reply's recipient; the empty send below never reaches the
        // server.
        open(activity, new CommentReplyFragment(), "StudentId", "9");
        View reply = shown(activity).getView();
        reply.findViewById(R.id.sendButton).performClick();
        // The check runs on the click itself, so the dialog is looked up without a wait.
        assertNotNull(dialog("Please enter your comments"));
        assertEquals(sent, server.table("notifications").size());

        // A reply that cannot reach the server closes its progress dialog.
        MyCommon.MAIN_URL = "http://127.0.0.1:1/";
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        ((EditText) reply.findViewById(R.id.commentText)).setText("Hello");
        // The send now goes to the changed base address and cannot reach the server, so Retrofit's
        // failure path runs.
        reply.findViewById(R.id.sendButton).performClick();
        // Passes once the latest dialog is a ProgressDialog that is no longer showing, so a
        // progress dialog left open after the failure keeps this waiting.
        Host.runUntil(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof android.app.ProgressDialog && !latest.isShowing();
        });
    }

    // ---- helpers shared with SchoolLeaderBooksTest ----

    /** Waits for the fragment of that class and its list with that many rows. */
    static RecyclerView list(AppCompatActivity activity, Class<? extends Fragment> screen, int rows) {
        // The fragment's view exists only after its creation runs, so both conditions are awaited
        // before the lookup.
        Host.runUntil(() -> screen.isInstance(shown(activity)) && shown(activity).getView() != null);
        RecyclerView list = (RecyclerView) shown(activity).getView().findViewById(R.id.my_recycler_view);
        // The count must match exactly, and for rows > 0 the last position must be bound; for
        // example, rows = 2 waits for a holder at position 1, while rows = 0 only waits for an
        // empty adapter.
        Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && (rows == 0 || row(list, rows - 1) != null));
        return list;
    }

    static View row(RecyclerView list, int position) {
        // Null when the position is not laid out or out of range, which lets the waits poll this.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static String text(View view) {
        // The cast throws for a view that is not a TextView; trim drops surrounding spaces that
        // the layouts put around the text.
        return ((TextView) view).getText().toString().trim();
    }

    /** The group titles of an expandable task list. */
    static List<String> groups(ExpandableListView list) {
        // The list must already have an adapter; callers wait for it first.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            out.add(String.valueOf(adapter.getGroup(i)));
        }
        return out;
    }

    /** The first descendant with that id that is shown, or null. */
    static View find(View root, int id) {
        // Depth-first, parent before children; isShown also requires every ancestor to be visible,
        // so copies of the id in collapsed or hidden rows are skipped.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown app dialog with that message, or null. */
    static Dialog dialog(String message) {
        // Robolectric keeps dialogs that were shown and later dismissed, so isShowing filters them
        // out and an old message cannot match.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs without a txt_pack_name view, such as a progress dialog, give null and are
            // passed over; the match is exact, with no trim.
            TextView text = d.isShowing() ? (TextView) d.findViewById(R.id.txt_pack_name) : null;
            if (text != null && text.getText().toString().equals(message)) {
                return d;
            }
        }
        return null;
    }

    /** Picks a section on the picker under the arrow and waits for its tasks. */
    static void pickSection(AppCompatActivity activity, ExpandableListView tasks, int index) {
        // The adapter before the pick is kept so the wait below ends only when the screen installs
        // a different adapter instance for the chosen section.
        ExpandableListAdapter before = tasks.getExpandableListAdapter();
        activity.findViewById(R.id.arrow).performClick();
        ((NumberPicker) activity.findViewById(R.id.sectionPicker)).setValue(index);
        activity.findViewById(R.id.pickerDoneBtn).performClick();
        Host.runUntil(() -> tasks.getExpandableListAdapter() != before);
    }

    /** Opens a screen on the home screen's back stack with string arguments, as the app's lists do. */
    static void open(AppCompatActivity activity, Fragment screen, String... args) {
        // Arguments come as key, value pairs, so an odd count throws an
        // ArrayIndexOutOfBoundsException at args[i + 1].
        Bundle bundle = new Bundle();
        for (int i = 0; i < args.length; i += 2) {
            bundle.putString(args[i], args[i + 1]);
        }
        screen.setArguments(bundle);
        // The screen is added to the back stack so that back navigation from it returns to the
        // previous screen.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, screen)
                .addToBackStack(null).commitAllowingStateLoss();
        // The identity check makes sure this very instance is on top, not just another instance of
        // its class.
        Host.runUntil(() -> shown(activity) == screen && screen.getView() != null);
    }

    /** Drags a row to the left across the list, as a finger would. */
    static void swipeLeft(RecyclerView list, View row) {
        // Coordinates are made relative to the list: for example, a row at window y 300 and a list
        // at y 100 with a row height of 80 give y = 300 - 100 + 40 = 240.
        int[] at = new int[2];
        row.getLocationInWindow(at);
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        float y = at[1] - origin[1] + row.getHeight() / 2f;
        // The drag starts 10 px in from the row's right edge.
        float x = row.getWidth() - 10;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart each take x/10 off, so step 10 reaches x = 0 and the up event is
        // sent at 0 after 110 ms.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    x - step * x / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 0, y, 0));
    }

    /** Removes a comment through the app's service as the signed-in user, and answers the server's reply. */
    private static CommentsResponseBean callRemove(String commentId) {
        // A one-element array lets the anonymous callback store the answer in a variable the
        // method can read after the call.
        CommentsResponseBean[] answer = new CommentsResponseBean[1];
        // The user id is read from the "Bareec" preferences the sign-in stores, with an empty
        // string when absent.
        String userid = RuntimeEnvironment.getApplication().getSharedPreferences("Bareec", Context.MODE_PRIVATE).getString("userid", "");
        ((MyApplication) RuntimeEnvironment.getApplication()).bareecService.doPostRemoveTaskCommentsById(userid,
                String.valueOf(MyCommon.sessionid), commentId, new Callback<CommentsResponseBean>() {
                    @Override
                    public void success(CommentsResponseBean bean, Response response) {
                        answer[0] = bean;
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure is not a refusal, so it fails the test instead of
                        // being counted as status 0.
                        throw new AssertionError(error);
                    }
                });
        // Polls until the success callback has stored the answer.
        Host.runUntil(() -> answer[0] != null);
        return answer[0];
    }

    private static void assertRefused(java.util.function.Supplier<CommentsResponseBean> call) {
        CommentsResponseBean answer = call.get();
        // Refusal means status 0 together with a message to show.
        assertEquals(0, answer.getStatus());
        assertFalse(answer.getMsg().isEmpty());
    }
}
