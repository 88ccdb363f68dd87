/*
 * Robolectric tests that sign in as the admin, open MainActivityAdminNew against a StubServer and
 * walk the admin's lists: book categories, schools by governorate, teachers, school team leaders,
 * students and educationalists. Most tests drive the real screens through drawer taps, the
 * governorate picker and the search box, and read results by binding each row's text1 apart from
 * the screen. Some also call endpoints directly through Host.get and check the JSON. Changes a
 * test makes to the server's data, such as a user's status, show up in the next request, so they
 * must come before the screen that loads them.
 */
package com.fenvedex.bareecteacher;

import static com.fenvedex.bareecteacher.Host.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fragments.AdminSectionDetailFragment;
import fragments.Education.AdminSectionDetailForEducationFragment;
import fragments.FragmentAdminSchoolBooksList;
import fragments.FragmentAdminSchoolDetails;
import fragments.FragmentAdminTeacherProfile;
import fragments.StudentProfileFragment;
import server.StubServer;

/** The admin's lists: books, schools, teachers, school team leaders, students and educationalists. */
@RunWith(RobolectricTestRunner.class)
public class AdminListsTest {

    /**
     * Kept so tests can change its data, such as a book's schools or a user's status, while the
     * app runs.
     */
    private StubServer server;
    private MainActivityAdminNew activity;

    @Before
    public void signInAsAdmin() throws Exception {
        server = Host.server();
        Host.signIn("1", "English");
        activity = Host.open(MainActivityAdminNew.class);
        // Waiting here means each test begins after the home list's answer has arrived.
        list(R.id.my_recycler_view);
    }

    @Test
    public void booksOfEachCategoryOpenTheSchoolsThatHaveThem() {
        RecyclerView schoolBooks = list(R.id.my_recycler_view);
        assertEquals(Arrays.asList("The Little Prince", "Kalila and Dimna"), names(schoolBooks));

        // Assigned meanwhile: the schools come from the book's state.
        server.find("books", "book_id", "2").getAsJsonArray("school_ids").add("2");
        // Row 1 is the second book, whose id is 2, so its details receive bookId "2".
        click(schoolBooks, 1);
        FragmentAdminSchoolDetails details = shown(FragmentAdminSchoolDetails.class);
        assertEquals("2", details.getArguments().getString("bookId"));
        // Harbour Intermediate School has id 2, as its books screen shows in the next test; that
        // is the id just added to book 2.
        assertEquals(Arrays.asList("Al Noor Primary School", "Harbour Intermediate School", "Oasis Secondary School"),
                names(list(R.id.my_recycler_view)));

        // Back returns to the books screen, where universityBtn fills my_recycler_view2, a view
        // that list does not wait for, so it is awaited directly.
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.findViewById(R.id.universityBtn).performClick();
        RecyclerView universityBooks = (RecyclerView) activity.findViewById(R.id.my_recycler_view2);
        Host.runUntil(() -> universityBooks.getAdapter() != null);
        assertEquals(Arrays.asList("The Old Man and the Sea"), names(universityBooks));
        click(universityBooks, 0);
        assertEquals("3", shown(FragmentAdminSchoolDetails.class).getArguments().getString("bookId"));
        assertEquals(Arrays.asList("City University"), names(list(R.id.my_recycler_view)));
    }

    @Test
    public void theGovernoratePickerAndTheSearchNarrowTheSchoolsAndASchoolOpensItsBooks() {
        // Drawer position 1 shows the schools, at first all five from every governorate.
        drawer(1);
        assertEquals(Arrays.asList("Al Noor Primary School", "Harbour Intermediate School", "Oasis Secondary School",
                "City University", "Coast University"), names(list(R.id.my_recycler_view)));

        pickGovernorate("North");
        // The picker only pauses for a fixed time, so the test waits until the list shrinks.
        Host.runUntil(() -> names(list(R.id.my_recycler_view)).size() == 1);
        assertEquals(Arrays.asList("Oasis Secondary School"), names(list(R.id.my_recycler_view)));

        pickGovernorate("Capital");
        Host.runUntil(() -> names(list(R.id.my_recycler_view)).size() == 3);
        // The search ignores case: "HARB" matches Harbour.
        search("HARB");
        RecyclerView schools = list(R.id.my_recycler_view);
        assertEquals(Arrays.asList("Harbour Intermediate School"), names(schools));
        click(schools, 0);
        assertEquals("2", shown(FragmentAdminSchoolBooksList.class).getArguments().getString("schoolid"));
        assertEquals(Arrays.asList("The Little Prince"), names(list(R.id.my_recycler_view)));
    }

    @Test
    public void teachersAndSchoolTeamLeadersByGovernorateAndSearchOpenTheirProfiles() {
        // Position 2 lists teachers and school team leaders together; Omar Khalil is the one who
        // appears alone under position 3.
        drawer(2);
        assertEquals(Arrays.asList("Sara Haddad", "Omar Khalil", "Khaled Mansour", "Nadia Aziz"), names(list(R.id.my_recycler_view)));
        pickGovernorate("Capital");
        // Capital narrows the four to three, dropping Khaled Mansour.
        Host.runUntil(() -> names(list(R.id.my_recycler_view)).size() == 3);
        search("nad");
        assertEquals(Arrays.asList("Nadia Aziz"), names(list(R.id.my_recycler_view)));
        // Clearing the search restores the governorate's three, not all four, so the governorate
        // filter survives the search.
        search("");
        assertEquals(Arrays.asList("Sara Haddad", "Omar Khalil", "Nadia Aziz"), names(list(R.id.my_recycler_view)));
        search("sar");
        click(list(R.id.my_recycler_view), 0);
        assertEquals("2", shown(FragmentAdminTeacherProfile.class).getArguments().getString("teacherId"));
        RecyclerView books = list(R.id.my_recycler_view);
        // The profile shows the teacher's name in text1 and school in text2, above a non-empty
        // list.
        assertEquals("Sara Haddad", text(R.id.text1));
        assertEquals("Al Noor Primary School", text(R.id.text2));
        assertTrue(books.getAdapter().getItemCount() > 0);

        drawer(3);
        assertEquals(Arrays.asList("Omar Khalil"), names(list(R.id.my_recycler_view)));
        search("om");
        click(list(R.id.my_recycler_view), 0);
        assertEquals("3", shown(FragmentAdminTeacherProfile.class).getArguments().getString("teacherId"));
    }

    @Test
    public void aSchoolOpensItsStudentsAndItsEducationalistsSearchableEachOpeningItsProfile() {
        // Position 4 lists schools that open their students; "noor" finds Al Noor, which is school
        // 1.
        drawer(4);
        search("noor");
        click(list(R.id.my_recycler_view), 0);
        AdminSectionDetailFragment students = shown(AdminSectionDetailFragment.class);
        assertEquals("1", students.getArguments().getString("schoolid"));
        assertEquals(Arrays.asList("Lina Nasser", "Yousef Ali", "Maryam Fadel"), names(list(R.id.my_recycler_view)));
        search("yous");
        assertEquals(Arrays.asList("Yousef Ali"), names(list(R.id.my_recycler_view)));
        search("");
        assertEquals(3, names(list(R.id.my_recycler_view)).size());
        search("mar");
        click(list(R.id.my_recycler_view), 0);
        shown(StudentProfileFragment.class);
        assertEquals("Maryam Fadel", text(R.id.text1));
        assertEquals("Grade 5 A", text(R.id.text3));
        assertEquals("9", text(R.id.text5));
        assertEquals("Capital", text(R.id.governateVal));
        // The header's back button is shown on the profile and goes back to the school's students.
        View back = activity.findViewById(R.id.backBtn);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        shown(AdminSectionDetailFragment.class);

        // Position 5 lists schools that open their educationalists; Oasis is school 3.
        drawer(5);
        search("oasis");
        click(list(R.id.my_recycler_view), 0);
        assertEquals("3", shown(AdminSectionDetailForEducationFragment.class).getArguments().getString("schoolid"));
        assertEquals(Arrays.asList("Walid Barakat"), names(list(R.id.my_recycler_view)));
        search("wal");
        click(list(R.id.my_recycler_view), 0);
        // Educationalists open the same StudentProfileFragment, which shows their school in
        // schoolVal.
        shown(StudentProfileFragment.class);
        assertEquals("Walid Barakat", text(R.id.text1));
        assertEquals("Oasis Secondary School", text(R.id.schoolVal));
    }

    @Test
    public void onlyActiveUsersAreListedAndApprovalsAndRejectionsShow() {
        // Both statuses change before the list loads, so Yousef Ali drops out and Rana Zaid
        // appears.
        server.user("12").addProperty("user_status", "active");
        server.user("6").addProperty("user_status", "rejected");
        drawer(4);
        search("noor");
        click(list(R.id.my_recycler_view), 0);
        RecyclerView students = list(R.id.my_recycler_view);
        assertEquals(Arrays.asList("Lina Nasser", "Maryam Fadel", "Rana Zaid"), names(students));
        // A row that showed Rana's score of 0 shows Lina's 14 when reused for her.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = students.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(students, 0);
        adapter.bindViewHolder(row, 2);
        adapter.bindViewHolder(row, 0);
        // After the second bind imageLinearLayout must be visible, so state from the earlier bind
        // must not carry over.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.imageLinearLayout).getVisibility());

        // School 1's leaders are first-named Omar; once user 3 turns pending the same call answers
        // status 0, so pending leaders are not returned.
        assertEquals(Arrays.asList("Omar"), firstNames(Host.get("getschoolleadersbyschoolid/1", "1")));
        server.user("3").addProperty("user_status", "pending");
        assertEquals(0, Host.get("getschoolleadersbyschoolid/1", "1").get("status").getAsInt());
        // User 3 is Omar, whose profile got teacherId "3", so the pending status also drops him
        // from governorate 1's teachers.
        assertEquals(Arrays.asList("Sara", "Nadia"), firstNames(Host.get("getteachersbyadmin", "1", "governorateid", "1")));
    }

    @Test
    public void emptyListsSayNothingIsThere() {
        // Coast University has no books: the message's Ok goes back to the schools.
        drawer(1);
        // Coast University has no books, so its screen shows a message dialog instead of a list.
        search("coast");
        click(list(R.id.my_recycler_view), 0);
        shown(FragmentAdminSchoolBooksList.class);
        assertEquals("No Books available", message());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_okay).performClick();
        run(300);
        shown(fragments.FragmentAdminSchoolFromMenu.class);

        // No teacher works in the South: the Capital's teachers are not left under its name.
        drawer(2);
        // No wait on the list follows, since the empty answer shows the message dialog instead.
        pickGovernorate("South");
        assertEquals("No Teachers available", message());
        assertNull(((RecyclerView) current().getView().findViewById(R.id.my_recycler_view)).getAdapter());
    }

    @Test
    public void unknownCategoriesIdsGovernoratesAndCallersAreRefused() {
        // Each row holds the path, the caller's user id, one query parameter's name and value
        // (empty when none), the array key of the answer and the expected msg.
        String[][] refused = {
                {"getbooksbyadmin", "1", "bookschoolcategory", "College", "bookinfo", "Unknown book category"},
                {"getbooksbyadmin", "99", "bookschoolcategory", "School", "bookinfo", "Unknown user"},
                {"getschoolsbybookid/99", "1", "", "", "info", "Unknown book"},
                {"getbooksbyschoolid/99", "1", "", "", "bookinfo", "Unknown school"},
                {"getadminschools", "1", "governorateid", "9", "info", "Unknown governorate"},
                {"getteachersbyadmin", "1", "governorateid", "9", "info", "Unknown governorate"},
                {"getstudentsbyschoolid/99", "1", "", "", "info", "Unknown school"},
                {"geteducationusersbyschoolid/5", "1", "", "", "info", "No data found"},
        };
        for (String[] call : refused) {
            JsonObject answer = Host.get(call[0], call[1], call[2], call[3]);
            // The path is the assertion message, so a failure names the call; the array must be
            // present and empty, since a missing one would make size() throw.
            assertEquals(call[0], 0, answer.get("status").getAsInt());
            assertEquals(call[0], call[5], answer.get("msg").getAsString());
            assertEquals(call[0], 0, answer.getAsJsonArray(call[4]).size());
        }
        // With schoolleader=1 the same teacher call keeps only leaders: just user 3 in governorate
        // 1.
        JsonArray leaders = Host.get("getteachersbyadmin", "1", "governorateid", "1", "schoolleader", "1").getAsJsonArray("info");
        assertEquals(1, leaders.size());
        assertEquals("3", leaders.get(0).getAsJsonObject().get("userid").getAsString());
    }

    // ---- helpers ----

    private void drawer(int position) {
        // Taps the drawer entry, then waits for the new screen's list to be filled.
        Host.tapDrawerItem(activity, position);
        list(R.id.my_recycler_view);
    }

    /** The shown screen's list once the server's answer has filled it. */
    private RecyclerView list(int id) {
        // The fragment may be replaced, or may have no view yet, while loading, so a missing view
        // or list just keeps the wait going.
        Host.runUntil(() -> {
            View view = current().getView();
            RecyclerView list = view == null ? null : (RecyclerView) view.findViewById(id);
            return list != null && list.getAdapter() != null;
        });
        // Looked up afresh after waiting, so the fragment shown now is the one read.
        return (RecyclerView) current().getView().findViewById(id);
    }

    private void pickGovernorate(String name) {
        View screen = current().getView();
        screen.findViewById(R.id.governorateLayout).performClick();
        // Waits for the picker to show before choosing from it.
        Host.runUntil(() -> screen.findViewById(R.id.pickerLayout).getVisibility() == View.VISIBLE);
        NumberPicker picker = (NumberPicker) screen.findViewById(R.id.picker);
        // Chooses by displayed name: the value is the name's index among the displayed values, so
        // name must be one of them.
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(name));
        screen.findViewById(R.id.pickerDoneBtn).performClick();
        // A fixed pause rather than a wait, since each caller knows what the new list should hold
        // and waits for that itself.
        run(300);
    }

    private void search(String text) {
        ((EditText) current().getView().findViewById(R.id.searchEdit)).setText(text);
        // Results are checked right after this short pause, with no wait on the list.
        run(100);
    }

    /** The text1 of every row, bound apart from the screen. */
    private static List<String> names(RecyclerView list) {
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is bound into a fresh holder, not read from the screen, so rows scrolled
            // out of sight are counted too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.text1)).getText().toString());
        }
        return names;
    }

    private void click(RecyclerView list, int position) {
        // Scrolling first ensures a holder exists, since findViewHolderForAdapterPosition returns
        // null for rows not laid out.
        list.scrollToPosition(position);
        run(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        run(300);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T shown(Class<T> type) {
        // Waits until the main fragment has the right type and a view, so a screen still in
        // transition is not taken for the target.
        Host.runUntil(() -> type.isInstance(current()) && current().getView() != null);
        return (T) current();
    }

    private Fragment current() {
        // Screens are swapped in main_fragment, so the fragment found there is the one shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private String text(int id) {
        return ((TextView) current().getView().findViewById(id)).getText().toString();
    }

    private static String message() {
        // Waits for a showing dialog that has txt_pack_name, so a dismissed earlier dialog or one
        // still being built is not read.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_pack_name) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_pack_name)).getText().toString();
    }


    private static List<String> firstNames(JsonObject answer) {
        List<String> names = new ArrayList<>();
        // Collects ufirstname from every entry of the answer's info array.
        for (JsonElement e : answer.getAsJsonArray("info")) {
            names.add(e.getAsJsonObject().get("ufirstname").getAsString());
        }
        return names;
    }
}
