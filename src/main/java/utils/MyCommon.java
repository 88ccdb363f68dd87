package utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import datamodel.Post;

/**
 * Values shared across screens: the server's URL, the session and device token, and the
 * selections that the notification screens hand from one fragment to the next.
 */
public class MyCommon {

    /** The server's base URL, ending in '/'; the setting bareec.main.url points it at this machine. */
    public static String MAIN_URL = System.getProperty("bareec.main.url", "http://127.0.0.1:8089/");

    public static String sessionid;
    public static String deviceToken;
    public static String userName;

    public static String[] studentIdArr, studentNameArr, deviceTokenArr;
    public static String[] studentIdArr2, studentNameArr2, deviceTokenArr2;
    public static String[] teacherIdArr, teacherNameArr, teacherDeviceTokenArr;
    public static String[] teacherIdArr2, teacherNameArr2, teacherDeviceTokenArr2;
    public static String[] educationIdArr2, educationNameArr2, educationDeviceTokenArr2;

    public static Post[] postArray;
    public static Post[] postArraySection;

    /** Codes that choose what a header's notification button opens. */
    public static int isTeacherCode1 = 1;
    public static int isAdminCode1 = 1;
    public static int isEditStudentCode = 2;

    public static String getStringFromView(TextView view) {
        return view.getText().toString().trim();
    }

    public static void setPortraitOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
