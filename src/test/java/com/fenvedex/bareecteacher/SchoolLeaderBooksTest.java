/*
 * Follows school team leader 3 through his My Books screen: the tasks of his own section, the
 * students of a task, a student's comment with its photo and its deletion, then his completed book
 * and its tasks. Most helpers (open, list, row, find, groups, dialog, text) come from
 * TeacherBooksTest. Each step waits for the next fragment or adapter before reading it. The second
 * test opens the leader's section and comment fragments directly with another section's and
 * student's ids and checks that the server refuses both.
 */
package com.fenvedex.bareecteacher;

import static com.fenvedex.bareecteacher.Host.shown;
import static com.fenvedex.bareecteacher.TeacherBooksTest.dialog;
import static com.fenvedex.bareecteacher.TeacherBooksTest.find;
import static com.fenvedex.bareecteacher.TeacherBooksTest.groups;
import static com.fenvedex.bareecteacher.TeacherBooksTest.list;
import static com.fenvedex.bareecteacher.TeacherBooksTest.open;
import static com.fenvedex.bareecteacher.TeacherBooksTest.row;
import static com.fenvedex.bareecteacher.TeacherBooksTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import fragments.SchoolLeader.CommentsDetailsFragmentFromSchoolLeader;
import fragments.SchoolLeader.FragmentDetailCompletedBooksFromSchoolLeader;
import fragments.SchoolLeader.FragmentStudentsCommentsListFromSchoolLeader;
import fragments.SchoolLeader.SectionDetailFragmentFromSchoolLeader;
import server.StubServer;

/** The school team leader's books, through his own classes. */
@RunWith(RobolectricTestRunner.class)
public class SchoolLeaderBooksTest {

    private StubServer server;

    @Before
    public void startServer() {
        // Each test starts with the leader signed in, since his home screen loads the books when
        // it starts.
        server = Host.server();
        Host.signIn("3", "English");
    }


    @Test
    public void myBooksShowMySectionsTaskStudentsAndCommentsAndMyCompletedBook() {
        AppCompatActivity activity = Host.open(MainActivitySchoolLeader.class);
        ExpandableListView tasks = (ExpandableListView) activity.findViewById(R.id.lvExp);
        // The task list fills in after the server answers, so its adapter is awaited first.
        Host.runUntil(() -> tasks.getExpandableListAdapter() != null);
        assertEquals("Grade 5 A", text(activity.findViewById(R.id.classSec)));
        assertEquals(": 2017-04-30", text(find(tasks, R.id.text4)));
        // Exactly one task group is listed, with its label compared as it stands.
        assertEquals(Arrays.asList("2017-03-01to2017-03-20to0"), groups(tasks));

        tasks.expandGroup(0);
        // Selecting the first child makes it a shown row, so its section button can be found.
        tasks.setSelectedChild(0, 0, true);
        Host.runUntil(() -> find(tasks, R.id.btnSection) != null);
        // The task's name sits in the same parent view as the horizontal list.
        assertEquals("Summarise the story", text(((View) find(tasks, R.id.hListView1).getParent()).findViewById(R.id.text1)));
        find(tasks, R.id.btnSection).performClick();

        // The last argument is the number of rows awaited: one student here, and for the comment
        // list one before the delete and none after it.
        RecyclerView students = list(activity, SectionDetailFragmentFromSchoolLeader.class, 1);
        assertEquals("Maryam Fadel", text(row(students, 0).findViewById(R.id.text1)));
        assertEquals(5, ((LinearLayout) row(students, 0).findViewById(R.id.imageLinearLayout)).getChildCount());
        row(students, 0).performClick();

        RecyclerView comments = list(activity, FragmentStudentsCommentsListFromSchoolLeader.class, 1);
        row(comments, 0).performClick();
        // The comment detail is awaited as a fragment type before its view is read.
        Host.runUntil(() -> shown(activity) instanceof CommentsDetailsFragmentFromSchoolLeader);
        View detail = shown(activity).getView();
        assertEquals("The story is about friendship and looking with the heart.", text(detail.findViewById(R.id.taskCommentText)));
        ImageView photo = (ImageView) detail.findViewById(R.id.imageView);
        // The comment's photo loads on its own and must arrive before the delete.
        Host.runUntil(() -> photo.getDrawable() != null);

        detail.findViewById(R.id.deleteBtnLayout).performClick();
        dialog("Are you sure want to delete?").findViewById(R.id.dialog_btn_okay).performClick();
        // Waits for the comment list to come back with no rows.
        list(activity, FragmentStudentsCommentsListFromSchoolLeader.class, 0);
        // The comment with master id 5 is gone from the server as well.
        assertNull(server.find("comments", "task_comment_master_id", "5"));

        // Back on My Books, the completed book and its detail.
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Host.runUntil(() -> shown(activity).getView() != null && shown(activity).getView().findViewById(R.id.completedBooksBtn) != null);
        shown(activity).getView().findViewById(R.id.completedBooksBtn).performClick();
        RecyclerView books = (RecyclerView) shown(activity).getView().findViewById(R.id.my_recycler_view);
        // The completed books load from the server; row 0 must exist before the count is checked.
        Host.runUntil(() -> books.getAdapter() != null && row(books, 0) != null);
        assertEquals(1, books.getAdapter().getItemCount());
        assertEquals("Kalila and Dimna", text(row(books, 0).findViewById(R.id.text1)));
        row(books, 0).performClick();
        Host.runUntil(() -> shown(activity) instanceof FragmentDetailCompletedBooksFromSchoolLeader
                && shown(activity).getView() != null);
        ExpandableListView bookTasks = (ExpandableListView) shown(activity).getView().findViewById(R.id.lvExp);
        Host.runUntil(() -> bookTasks.getExpandableListAdapter() != null);
        // The completed book's task shows its two dates.
        assertEquals(": 2016-11-01", text(find(bookTasks, R.id.text2)));
        assertEquals(": 2016-12-15", text(find(bookTasks, R.id.text4)));
    }

    @Test
    public void anotherTeachersSectionAndStudentsCommentsAreRefused() {
        AppCompatActivity activity = Host.open(MainActivitySchoolLeader.class);
        ExpandableListView tasks = (ExpandableListView) activity.findViewById(R.id.lvExp);
        Host.runUntil(() -> tasks.getExpandableListAdapter() != null);

        // Section 2 is not the leader's own, so the screen answers "No Data available" instead of
        // a student list.
        open(activity, new SectionDetailFragmentFromSchoolLeader(), "TaskId", "1", "TaskName", "Read", "SectionId", "2");
        Host.runUntil(() -> dialog("No Data available") != null);

        // Comment 1 belongs to student 4; deleting it as this leader must fail.
        open(activity, new CommentsDetailsFragmentFromSchoolLeader(), "TaskComment", "x", "TaskCommentMasterId", "1",
                "TaskCommentImage", "", "StudentId", "4");
        shown(activity).getView().findViewById(R.id.deleteBtnLayout).performClick();
        dialog("Are you sure want to delete?").findViewById(R.id.dialog_btn_okay).performClick();
        // The refusal shows "Fields are required", and the comment stays on the server.
        Host.runUntil(() -> dialog("Fields are required") != null);
        assertNotNull(server.find("comments", "task_comment_master_id", "1"));
    }
}
