/*
 * Robolectric tests of the role chooser. One test builds the screen in the default language and
 * then again after saving Arabic, and reads button labels each time. The other test clicks each
 * role button and compares the class named by the next started intent with the expected sign-in
 * class. Both tests use two helpers: one reads a button's text, the other clicks and checks the
 * started component.
 */
package com.fenvedex.bareecteacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.fenvedex.bareecteacher.Education.EducationalSignInActivity;
import com.fenvedex.bareecteacher.SchoolLeader.SchoolLeaderSignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.LanguageHelper;

@RunWith(RobolectricTestRunner.class)
public class SelectionActivityTest {

    @Test
    public void showsItsFiveButtonsInTheSavedLanguage() {
        SelectionActivity english = Robolectric.setupActivity(SelectionActivity.class);
        assertEquals("Admin", text(english, R.id.adminBtn));
        assertEquals("School Team Leader", text(english, R.id.schoolLeaderBtn));

        // The language is saved before the second setupActivity call, so only the newly created
        // activity is expected to show Arabic labels. The first activity, built earlier, is not
        // checked again.
        new LanguageHelper(RuntimeEnvironment.getApplication()).changeLanguage("Arabic");
        SelectionActivity arabic = Robolectric.setupActivity(SelectionActivity.class);
        assertEquals("مشرف", text(arabic, R.id.adminBtn));
        assertEquals("طالب", text(arabic, R.id.studentBtn));
    }

    @Test
    public void eachButtonOpensThatRolesSignInScreen() {
        SelectionActivity activity = Robolectric.setupActivity(SelectionActivity.class);
        // All five clicks happen on one activity. getNextStartedActivity removes each intent from
        // the queue as it reads it, so each check sees only the intent its own click started.
        assertOpens(activity, R.id.adminBtn, AdminSignInActivity.class);
        assertOpens(activity, R.id.teacherBtn, SignInActivity.class);
        assertOpens(activity, R.id.studentBtn, StudentSignInActivity.class);
        assertOpens(activity, R.id.educationalBtn, EducationalSignInActivity.class);
        assertOpens(activity, R.id.schoolLeaderBtn, SchoolLeaderSignInActivity.class);
    }

    private static String text(SelectionActivity activity, int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    private static void assertOpens(SelectionActivity activity, int button, Class<?> expected) {
        activity.findViewById(button).performClick();
        assertEquals(expected.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
