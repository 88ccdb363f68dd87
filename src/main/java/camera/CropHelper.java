package camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the capture and crop intents of a photo crop and turns their results into the
 * CropHandler callbacks.
 */
public class CropHelper {

    /** Request code of the gallery pick with crop, and of the crop that follows a capture. */
    public static final int REQUEST_CROP = 127;
    /** Request code of the camera capture. */
    public static final int REQUEST_CAMERA = 128;

    public static Intent buildCaptureIntent(Uri uri) {
        makeParentDirs(uri);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }

    public static Intent buildCropFromGalleryIntent(CropParams params) {
        return putCropExtras(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), params);
    }

    static Intent buildCropFromUriIntent(CropParams params) {
        return putCropExtras(new Intent("com.android.camera.action.CROP").setDataAndType(params.uri, "image/*"), params);
    }

    private static Intent putCropExtras(Intent intent, CropParams params) {
        makeParentDirs(params.uri);
        return intent.putExtra("crop", "true")
                .putExtra("aspectX", params.aspectX)
                .putExtra("aspectY", params.aspectY)
                .putExtra("outputX", params.outputX)
                .putExtra("outputY", params.outputY)
                .putExtra("scale", true)
                .putExtra("return-data", false)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    /**
     * Hands a capture or crop result to handler. A capture goes on to be cropped (kept as taken
     * when no app crops); a gallery result that left the output file empty is passed on as the
     * picked picture's own URI.
     */
    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCropCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            handler.onCropFailed("result code " + resultCode);
            return;
        }
        Uri uri = handler.getCropParams().uri;
        if (requestCode == REQUEST_CAMERA) {
            try {
                handler.getContext().startActivityForResult(buildCropFromUriIntent(handler.getCropParams()), REQUEST_CROP);
                return;
            } catch (ActivityNotFoundException e) {
                handler.onPhotoCropped(uri);
                return;
            }
        }
        if (!new File(uri.getPath()).isFile() || new File(uri.getPath()).length() == 0) {
            if (data == null || data.getData() == null) {
                handler.onCropFailed("no picture was returned");
                return;
            }
            uri = data.getData();
        }
        handler.onPhotoCropped(uri);
    }

    /** The picture at uri, or null when it cannot be read. */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void makeParentDirs(Uri uri) {
        File parent = new File(uri.getPath()).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }
}
