package camera;

import android.app.Activity;
import android.net.Uri;

/**
 * Implemented by a screen that runs a crop. It receives the result through the three callbacks and
 * supplies the Activity and CropParams the crop uses.
 */
public interface CropHandler {
    /**
     * called when crop successfully
     *
     * @param uri crop image output uri
     */
    void onPhotoCropped(Uri uri);

    /**
     * called when crop cancelled
     */
    void onCropCancel();

    /**
     * called when crop failed
     *
     * @param message failed message
     */
    void onCropFailed(String message);

    /**
     * get current Activity
     *
     * @return current Activity
     */
    Activity getContext();

    /**
     * get crop params for crop image
     *
     * @return CropParams instance
     */
    CropParams getCropParams();

}
