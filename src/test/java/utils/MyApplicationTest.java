/*
 * Checks that the session id saved at login survives a restart. putLoggedInDetails sets
 * MyCommon.sessionid, and once the field is cleared, onCreate restores it from what was stored.
 * After putLoggedOutDetails, onCreate sets it to the empty string, and the userid preference reads
 * empty.
 */
package utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void theSessionOfTheLastLoginIsSentAgainAfterARestart() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        new LanguageHelper(app).putLoggedInDetails("7", "s-42", "Teacher", "", "1", "2", "3", "4", "Teacher");
        assertEquals("s-42", MyCommon.sessionid);

        // Clearing the static field mimics a new process, leaving only what LanguageHelper stored.
        MyCommon.sessionid = null;
        app.onCreate();
        assertEquals("s-42", MyCommon.sessionid);

        new LanguageHelper(app).putLoggedOutDetails("", "", "", "", "", "", "", "");
        app.onCreate();
        assertEquals("", MyCommon.sessionid);
        assertEquals("", new LanguageHelper(app).getPreference(app, "userid"));
    }
}
