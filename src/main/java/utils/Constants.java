/*
 * Builds time-stamped names for captured photos and videos and the external-storage folder they go
 * in; each name call reads the clock anew, so two calls in the same second give the same name.
 */
package utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names and folder for the photos and videos the upload screen captures.
 */
public class Constants {

    public static String GET_DEFAULT_FILE_NAME() {
        return "IMG_" + timeStamp() + ".jpg";
    }

    public static String GET_DEFAULT_VIDEO_FILE_NAME() {
        return "VID_" + timeStamp() + ".mp4";
    }

    public static String GET_DEFAULT_CAPTURED_IMAGE_PATH() {
        return Environment.getExternalStorageDirectory() + File.separator + "Bareec" + File.separator + "Captured";
    }

    private static String timeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }
}
