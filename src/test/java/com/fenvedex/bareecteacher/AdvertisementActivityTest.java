/*
 * Checks how AdvertisementActivity starts under Robolectric: the language buttons when no language
 * is saved, the advertisement image it loads, going on while offline, and the screen that a stored
 * login leads to. Each test writes LanguageHelper state or the "Bareec" shared preferences before
 * the activity is created, and then inspects the next started activity through its Robolectric
 * shadow.
 */
package com.fenvedex.bareecteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.fenvedex.bareecteacher.Education.EducationSurveyActivity1;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import utils.LanguageHelper;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementActivityTest {

    /**
     * The application context, so language and preferences written here are the ones the activity
     * reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        // The returned server is not kept; these tests only need it running for the activity's
        // requests.
        Host.server();
    }

    @Test
    public void withNoLanguageSavedItOffersBothAndSavesTheChoiceThenOpensTheRoleChooser() {
        AdvertisementActivity activity = Robolectric.setupActivity(AdvertisementActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.englishButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.arabicButton).getVisibility());

        activity.findViewById(R.id.arabicButton).performClick();

        // The click saves the language as "Arabic" and starts SelectionActivity at once, with no
        // wait on the looper.
        assertEquals("Arabic", new LanguageHelper(context).getSavedLanguage());
        assertEquals(SelectionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheLastImageOfTheAdvertisementsTheServerLists() {
        new LanguageHelper(context).changeLanguage("English");
        final AdvertisementActivity activity = Robolectric.setupActivity(AdvertisementActivity.class);
        final ImageView image = (ImageView) activity.findViewById(R.id.imgView);
        // With a language already saved, the language buttons are hidden and the screen goes on to
        // the advertisement.
        assertEquals(View.GONE, activity.findViewById(R.id.englishButton).getVisibility());

        // The image only appears after the server's list is fetched and the picture loaded, so the
        // test waits on the drawable.
        Host.runUntil(() -> image.getDrawable() != null);

        // home_image holds the chosen image path, and it must be that of the last advertisement;
        // the path is also used as the failure message.
        assertTrue(activity.home_image, activity.home_image.endsWith("/images/ad3.png"));
    }

    @Test
    public void offlineWithALanguageSavedItGoesOnWithoutTheAdvertisement() {
        new LanguageHelper(context).changeLanguage("English");
        // A null active network makes the device look offline to ConnectivityManager.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        AdvertisementActivity activity = Robolectric.setupActivity(AdvertisementActivity.class);

        Intent next = shadowOf(activity).getNextStartedActivity();
        // The null check turns a missing start into a plain assertion failure instead of a
        // NullPointerException.
        assertEquals(SelectionActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void aStoredLoginOpensThatRolesScreen() {
        // An IsSchoolLeader value of "1" turns a Teacher into a school leader; the last argument
        // is the Module name that the routing is expected to save.
        assertRoute("Admin", "0", MainActivityAdminNew.class, "Admin");
        assertRoute("Teacher", "0", TeacherSurveyActivity1.class, "Teacher");
        assertRoute("Teacher", "1", MainActivitySchoolLeader.class, "School Team Leader");
        assertRoute("Student", "0", StudentSurveyActivity1.class, "Student");
        assertRoute("Education", "0", EducationSurveyActivity1.class, "Educationalist");
        // A role the app does not know goes back to the role chooser.
        assertRoute("Parent", "0", SelectionActivity.class, "");
    }

    private void assertRoute(String usertype, String schoolLeader, Class<?> expected, String module) {
        LanguageHelper helper = new LanguageHelper(context);
        helper.changeLanguage("English");
        helper.putLoggedInDetails("5", "s-5", usertype, "", "1", "1", "1", "2", "");
        SharedPreferences prefs = context.getSharedPreferences("Bareec", Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is stored before the activity is created.
        prefs.edit().putString("IsSchoolLeader", schoolLeader).commit();

        AdvertisementActivity activity = Robolectric.setupActivity(AdvertisementActivity.class);
        final ShadowActivity shadow = shadowOf(activity);
        // A one-slot array lets the lambda keep the intent it polled, because
        // getNextStartedActivity removes the intent it returns.
        final Intent[] next = new Intent[1];
        Host.runUntil(() -> (next[0] = shadow.getNextStartedActivity()) != null);

        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        // Module must hold the expected role name after routing, read from the same "Bareec"
        // preferences.
        assertEquals(module, prefs.getString("Module", ""));
    }
}
