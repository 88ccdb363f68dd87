package camera;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Settings of one crop: the file the photo is captured into and the crop is written to, and the
 * shape and size of the crop.
 */
public class CropParams {

    public Uri uri;
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 300;
    public int outputY = 300;

    public CropParams() {
        uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                "Bareec" + File.separator + "temp" + File.separator + "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
