package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the "Bareec" preferences: the chosen language ("English" or "Arabic"),
 * the signed-in user's details and the notification screen code.
 */
public class LanguageHelper {

    private static final String PREFS = "Bareec";
    private static final String LANGUAGE = "Language";

    private SharedPreferences preferences;

    public LanguageHelper(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The saved language, or "" when none has been chosen. */
    public String getSavedLanguage() {
        return preferences.getString(LANGUAGE, "");
    }

    public void changeLanguage(String language) {
        preferences.edit().putString(LANGUAGE, language).commit();
    }

    /** The stored value of key, or "" when there is none. */
    public String getPreference(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public void code(String code) {
        preferences.edit().putString("Code", code).commit();
    }

    public void putLoggedInDetails(String userid, String sessionid, String usertype, String userPhoto,
                                   String areaId, String schoolId, String classId, String sectionId,
                                   String module) {
        preferences.edit().putString("userid", userid).putString("sessionid", sessionid)
                .putString("usertype", usertype).putString("UserPhoto", userPhoto)
                .putString("AreaId", areaId).putString("SchoolId", schoolId)
                .putString("ClassId", classId).putString("SectionId", sectionId)
                .putString("Module", module).commit();
        MyCommon.sessionid = sessionid;
    }

    public void putLoggedOutDetails(String userid, String sessionid, String usertype, String userPhoto,
                                    String areaId, String schoolId, String classId, String sectionId) {
        putLoggedInDetails(userid, sessionid, usertype, userPhoto, areaId, schoolId, classId, sectionId, "");
    }
}
