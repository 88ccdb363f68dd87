/*
 * Lets the user take a photo with the camera or choose one from the gallery, then returns the
 * cropped image to the caller. onCreate forces an English configuration before it inflates the
 * layout and wires the three buttons. CropHelper builds both the capture intent and the gallery
 * intent from the shared mCropParams, which getCropParams hands back for the crop step. The
 * CropHandler callbacks end the flow: a cropped result is returned as a URI string and the
 * activity finishes, a failure shows a toast, and a cancel leaves the screen open.
 */
package com.fenvedex.bareecteacher;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.LocaleList;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import camera.BasePhotoCropActivity;
import camera.CropHelper;
import camera.CropParams;

import java.io.File;
import java.util.Locale;

public class AddPhotoDialogActivity extends BasePhotoCropActivity implements OnClickListener {

    private final static int PICK_FROM_CAMERA = 1;
    private final static int CROP_FROM_CAMERA = 2;
    private final static int PICK_FROM_FILE = 3;
    public static final String TAG = "AddPhotoDialogActivity";
    CropParams mCropParams = new CropParams();
    private Uri mImageCaptureUri;
    ImageView mImageView;
    String imgPath;
    private String imageFilePath;
    File file;

    public static final String rootFolderPath = File.separator + "Bareec" + File.separator
            + "temp";
    File rootFolder;

    private int from = 0;
    File finalImage = null;
    File initialImage = null;
    Uri imageFileUri;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
/** Code: 1 to set language english */
        Locale locales = new Locale("en");
        // Each API-level branch applies English through updateConfiguration; only the N-and-later
        // branch also sets a LocaleList.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)

        {
            config.setLocale(locales);
            LocaleList localeList = new LocaleList(locales);
            // Replaces the process-wide default locale list, not just the resources of this
            // activity.
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            resources.updateConfiguration(config, resources.getDisplayMetrics());

        } else

        {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(locales);
                resources.updateConfiguration(config, resources.getDisplayMetrics());

            } else {
                config.locale = locales;
                resources.updateConfiguration(config, resources.getDisplayMetrics());

            }
        }
        /** Code: 1 ends here */
        setContentView(R.layout.layout_add_photo_view);
        mImageView = (ImageView) findViewById(R.id.image);
        // Prepares a file URI for picture.jpg at the root of external storage and keeps it in
        // imageFileUri.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture.jpg";
        File newfile = new File(dir);
        imageFileUri = Uri.fromFile(newfile);

        findViewById(R.id.galleryBtn).setOnClickListener(this);
        findViewById(R.id.cameraBtn).setOnClickListener(this);

        ((Button) findViewById(R.id.cancelBtn)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                finish();
            }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cameraBtn:
                // The camera writes its image to mCropParams.uri; the two different request codes
                // keep the camera result and the gallery result apart.
                startActivityForResult(CropHelper.buildCaptureIntent(mCropParams.uri),
                        128);
                break;
            case R.id.galleryBtn:
                startActivityForResult(CropHelper.buildCropFromGalleryIntent(mCropParams),
                        127);
                break;
        }

    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        Log.d(TAG, "Crop Uri in path: " + uri.getPath());
        Intent returnData = new Intent();
        // The caller reads the cropped image's URI back as a string from the "result" extra.
        returnData.putExtra("result", uri.toString());
        setResult(Activity.RESULT_OK, returnData);
        finish();
    }

    /**
     * Cancelling sets no result and keeps this screen open for another pick.
     */
    @Override
    public void onCropCancel() {
    }

    @Override
    public void onCropFailed(String message) {

        Toast.makeText(AddPhotoDialogActivity.this, "Crop failed:" + message, Toast.LENGTH_LONG)
                .show();
    }
}
