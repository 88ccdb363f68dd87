/*
 * Robolectric tests that sign in each role's seeded user against the stub server, open that role's
 * home screen and drive it through user actions and lifecycle changes. Host.server() resets the
 * seed and repoints the app before every test. Host.signIn must run before a screen is built,
 * because the screen reads the stored login and language on creation. Host.run and Host.quiet
 * advance the main looper while Retrofit calls are answered on their own threads. Some tests then
 * check that the screen is still running, which fragment the drawer shows, where the logout goes,
 * and that progress dialogs close on destroy.
 */
package com.fenvedex.bareecteacher;

import static com.fenvedex.bareecteacher.Host.run;
import static com.fenvedex.bareecteacher.Host.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

import fragments.BareecTop10StudentsFragments;
import fragments.BareecTopSchools;
import fragments.Education.FragmentEducationMyBooks2;
import fragments.FragmentAdminBooks;
import fragments.FragmentAdminTeacherProfile;
import fragments.FragmentAdminUniversities;
import fragments.FragmentDetailCompletedBooks;
import fragments.FragmentEvents;
import fragments.FragmentNewsletter;
import fragments.FragmentStudentCompletedBooks;
import fragments.FragmentStudentCurrentBooks;
import fragments.StudentProfileFromMainActivityStudent;
import fragments.MySchoolTop10ByTeacherIdFragment;
import fragments.SchoolLeader.CommentsDetailsFragmentFromSchoolLeader;
import fragments.SchoolLeader.FragmentMyBooksFromSchoolLeader;
import fragments.SchoolLeader.MySchoolTop10ByTeacherIdFragmentFromSchoolLeader;


/**
 * The home screen of each role, in English and Arabic, and every screen its drawer opens.
 * MainActivity, MainActivityAdmin and MainActivityStudent are left out: nothing in the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /** Home screen and the seeded user of its role. */
    private static final Object[][] HOMES = {
            {MainActivityNew.class, "2"},
            {MainActivityStudentNew.class, "4"},
            {MainActivityAdminNew.class, "1"},
            {MainActivitySchoolLeader.class, "3"},
            {MainActivityEducation.class, "5"},
    };

    /**
     * Host.server() brings the stub server back to its seed before each test, so server data
     * changed in one test does not leak into the next; Host.signIn reads users from it.
     */
    @Before
    public void startServer() {
        Host.server();
    }

    @Test
    public void eachHomeScreenOpensEveryDrawerItemInEnglish() {
        for (Object[] home : HOMES) {
            openEveryDrawerItem(home, "English", ResideMenu.DIRECTION_LEFT);
        }
    }

    @Test
    public void eachHomeScreenOpensEveryDrawerItemInArabic() {
        for (Object[] home : HOMES) {
            // Arabic puts the ResideMenu on the right, so the drawer walk reads the right menu
            // view instead of the left one.
            openEveryDrawerItem(home, "Arabic", ResideMenu.DIRECTION_RIGHT);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachHomeScreenOpensWhenNoFooterAdvertIsSet() {
        for (Object[] home : HOMES) {
            // Host.server() resets the seed on each call, so the emptied footer advert has to be
            // set again for every role on each pass.
            Host.server().object("social_links").addProperty("app_footer_advt_image", "");
            Host.signIn((String) home[1], "English");
            AppCompatActivity activity = Host.open((Class<? extends AppCompatActivity>) home[0]);
            // 1500 ms of looper time lets the opening calls and any delayed posts run, so a screen
            // that finishes because of the empty image shows as isFinishing.
            run(1500);
            assertFalse(((Class<?>) home[0]).getSimpleName(), activity.isFinishing());
        }
    }

    /** A screen left while its request runs gets the reply with no activity: the reply is dropped. */
    @Test
    @SuppressWarnings("unchecked")
    public void aReplyThatComesAfterItsScreenIsLeftIsDropped() {
        // Each entry is: home screen, user id, fragment, its arguments or null, and an action run
        // once the fragment is attached. Most entries pass this no-op because their request starts
        // as the fragment is created.
        Consumer<Fragment> opening = fragment -> { };
        Object[][] screens = {
                {MainActivityAdminNew.class, "1", new BareecTop10StudentsFragments(), null, opening},
                {MainActivityAdminNew.class, "1", new BareecTopSchools(), arguments("SchoolCategory", "School"), opening},
                {MainActivityAdminNew.class, "1", new FragmentAdminBooks(), null, opening},
                {MainActivityAdminNew.class, "1", new FragmentAdminTeacherProfile(), arguments("teacherId", "2"), opening},
                {MainActivityAdminNew.class, "1", new FragmentAdminUniversities(), null, opening},
                {MainActivityEducation.class, "5", new FragmentEducationMyBooks2(), null, opening},
                {MainActivityNew.class, "2", new FragmentDetailCompletedBooks(), arguments("bookId", "1"), opening},
                {MainActivityNew.class, "2", new MySchoolTop10ByTeacherIdFragment(), null, opening},
                {MainActivityStudentNew.class, "4", new FragmentStudentCompletedBooks(), null, opening},
                {MainActivityStudentNew.class, "4", new FragmentStudentCurrentBooks(), null, opening},
                {MainActivitySchoolLeader.class, "3", new MySchoolTop10ByTeacherIdFragmentFromSchoolLeader(), null, opening},
                {MainActivitySchoolLeader.class, "3", new CommentsDetailsFragmentFromSchoolLeader(),
                        arguments("TaskCommentMasterId", "5", "TaskComment", "Friendship", "TaskCommentImage", "", "StudentId", "7"),
                        (Consumer<Fragment>) fragment -> ((CommentsDetailsFragmentFromSchoolLeader) fragment).doPostRemoveTaskCommentsByIdApi()},
        };
        for (Object[] screen : screens) {
            Host.signIn((String) screen[1], "English");
            AppCompatActivity home = Host.open((Class<? extends AppCompatActivity>) screen[0]);
            Fragment fragment = (Fragment) screen[2];
            // A null Bundle is passed straight through for fragments that read no arguments.
            fragment.setArguments((Bundle) screen[3]);
            FragmentManager manager = home.getSupportFragmentManager();
            // commitNow attaches the fragment at once, so the request it starts on creation is
            // already on its way before the removal below.
            manager.beginTransaction().replace(R.id.main_fragment, fragment).commitNow();
            ((Consumer<Fragment>) screen[4]).accept(fragment);
            // The fragment is removed while its request is still running, so the reply arrives
            // after it has left its activity.
            manager.beginTransaction().remove(fragment).commitNow();

            // quiet keeps running the looper until no busy Retrofit thread is seen on three checks
            // in a row, so the late reply is delivered here.
            Host.quiet();

            // The home screen must still be running after the reply for a detached fragment has
            // been handled.
            assertFalse(fragment.getClass().getSimpleName(), home.isFinishing());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aScreenDestroyedWhileItsRequestRunsClosesItsProgressDialog() {
        // Each entry is: home screen, user id, and an action that brings up a screen whose request
        // shows a progress dialog. The student screen is reached through the drawer's profile
        // image instead of a fragment placed directly.
        Object[][] screens = {
                {MainActivityAdminNew.class, "1", shows(new FragmentEvents())},
                {MainActivityNew.class, "2", shows(new FragmentNewsletter())},
                {MainActivitySchoolLeader.class, "3", shows(new FragmentMyBooksFromSchoolLeader())},
                {MainActivityStudentNew.class, "4", (Consumer<AppCompatActivity>) home -> {
                    ProfileTest.drawer(home, true).findViewById(R.id.profileImg).performClick();
                    // The click only schedules the fragment transaction; running it now lets the
                    // main_fragment lookup below find the new screen.
                    home.getSupportFragmentManager().executePendingTransactions();
                }},
        };
        for (Object[] screen : screens) {
            Host.signIn((String) screen[1], "English");
            ActivityController<? extends AppCompatActivity> controller =
                    Robolectric.buildActivity((Class<? extends AppCompatActivity>) screen[0]).setup();
            // Letting the opening calls finish first means the latest dialog read below is the one
            // shown by the action's request.
            Host.quiet();
            ((Consumer<AppCompatActivity>) screen[2]).accept(controller.get());
            String name = controller.get().getSupportFragmentManager().findFragmentById(R.id.main_fragment).getClass().getSimpleName();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(name, progress.isShowing());

            // The activity is destroyed while the request is still pending; its progress dialog
            // must already be closed afterwards.
            controller.pause().stop().destroy();

            assertFalse(name, progress.isShowing());
            // The pending reply is drained here so it does not reach the next pass's screen.
            Host.quiet();
        }
    }

    private static Consumer<AppCompatActivity> shows(Fragment fragment) {
        // commitNow places the fragment in main_fragment synchronously, so its request starts
        // before the action returns.
        return home -> home.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commitNow();
    }

    /**
     * Takes keys and values in alternating order, so it needs an even count. For example,
     * ("bookId", "1") yields one string entry bookId=1.
     */
    private static Bundle arguments(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    @SuppressWarnings("unchecked")
    private void openEveryDrawerItem(Object[] home, String language, int side) {
        Class<? extends AppCompatActivity> screen = (Class<? extends AppCompatActivity>) home[0];
        Host.signIn((String) home[1], language);

        AppCompatActivity activity = Host.open(screen);
        String name = screen.getSimpleName() + " " + language;
        assertFalse(name, activity.isFinishing());
        // shown() waits for quiet before reading main_fragment, so the first fragment is the one
        // the home screen settled on.
        Fragment shown = shown(activity);
        assertNotNull(name, shown.getView());

        // The drawer wraps the activity's content at the top of the decor view; the language picks its side.
        ResideMenu menu = (ResideMenu) ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        View menuView = side == ResideMenu.DIRECTION_LEFT ? menu.getLeftMenuView() : menu.getRightMenuView();
        RecyclerView items = (RecyclerView) menuView.findViewById(R.id.menu_recycler_view);
        // The item count is read once; every index below the last is expected to show a new
        // fragment.
        int count = items.getAdapter().getItemCount();
        for (int position = 0; position < count; position++) {
            String item = name + " item " + position;
            // Each pass reopens the drawer with the header button and asserts that it opened
            // before tapping.
            activity.findViewById(R.id.Header_Menu_Button).performClick();
            assertTrue(item, menu.isOpened());
            // findViewHolderForAdapterPosition returns null for an item that is not laid out.
            // Scrolling and then 100 ms of looper time bind the holder first.
            items.scrollToPosition(position);
            run(100);
            items.findViewHolderForAdapterPosition(position).itemView.performClick();
            // 1500 ms lets the fragment transaction and the new screen's first calls run before
            // the result is checked.
            run(1500);
            if (position == count - 1) {
                // The last item logs out: its dialog's Ok returns to the role chooser.
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(item, dialog.isShowing());
                dialog.findViewById(R.id.dialog_btn_okay).performClick();
                // getNextStartedActivity reads the intent the Ok button started, without actually
                // launching that screen.
                assertEquals(item, SelectionActivity.class.getName(),
                        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            } else {
                assertFalse(item, activity.isFinishing());
                Fragment next = shown(activity);
                // An item that keeps the current fragment instance fails here, because each item
                // must show a new fragment.
                assertNotSame(item, shown, next);
                assertNotNull(item, next.getView());
                shown = next;
            }
        }
    }
}
