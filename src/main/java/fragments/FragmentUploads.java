/*
 * Lets the user fill six image slots with a camera photo, a gallery image or a recorded video,
 * then sends every queued file to the server in one background request. Tapping a slot builds the
 * bottom media dialog and checks storage permissions. The chosen button starts an activity with a
 * request code, and onActivityResult handles that code: it updates the slot's preview and stores
 * the file in mFiles under a key built from the slot's view id. The upload button copies mFiles
 * into uploadFiles, checks for a network and runs UploadTask, which shows the server's message in
 * a dialog. The fields selectedImageView, selectedCrossImageView and file carry state from a tap
 * to its matching result.
 */
package fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.google.gson.Gson;

import datamodel.UploadResponseBean;

import helper.Helper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import utils.Constants;
import utils.LanguageHelper;
import utils.UserFunction;

/**
 * Acts as click listener for the slots, crosses, upload button and media dialog buttons, and as
 * the EasyPermissions callback target.
 */
public class FragmentUploads extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final int REQUEST_STORAGE_PERMISSION = 0;
    View parentView;

    /**
     * Rebuilt by generateMediaDialog on each slot tap. It is shown again from onActivityResult
     * when a pick is cancelled, and from the permission paths.
     */
    Dialog media_dialog;
    //Buttons to pick file from different Sources
    Button btn_take_photo, btn_take_video, btn_pick_video, btn_choose_gallery, btn_cancel, uploadNowButton;
    //String to hold the file path with filename
    String fileName;
    //Declare File type variable
    File videoFile;
    //Declare File type variable
    File file;
    //Declare Intent type variable
    Intent intent;
    //Declare byte type array variable
    byte[] inputData; //Array of bytes to be passed to server
    //Declare String type variable to show content type i.e "Image" or "Video"
    String ContentType = null;
    //Declare String type variable to show API URL
    String URL = null;
    //Declare boolean type variable to determine that either video is selected or not
    boolean isVideoType = false;
    //ImageViews for media
    ImageView img1, img2, img3, img4, img5, img6, cross1, cross2, cross3, cross4, cross5, cross6, selectedImageView, selectedCrossImageView;

    //Initialize a hashMap to put image files that needs to be uploaded on server
    HashMap<String, File> mFiles;
    /**
     * Filled from mFiles when upload is tapped and read by UploadTask on its background thread, so
     * it must be set before execute() is called.
     */
    File[] uploadFiles;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible on the main thread.
     */
    UploadResponseBean uploadResponseBean;
    String userid;
    LinearLayout mainLinear;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_upload, container, false);
        // Read once per view creation and passed unchanged to UserFunction.doUploads with every
        // upload.
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        // Every slot and cross routes its clicks to onClick, which tells them apart by view id.
        // The slot ids also form the mFiles keys.
        img1 = (ImageView) parentView.findViewById(R.id.img1);
        img1.setOnClickListener(this);
        img2 = (ImageView) parentView.findViewById(R.id.img2);
        img2.setOnClickListener(this);
        img3 = (ImageView) parentView.findViewById(R.id.img3);
        img3.setOnClickListener(this);
        img4 = (ImageView) parentView.findViewById(R.id.img4);
        img4.setOnClickListener(this);
        img5 = (ImageView) parentView.findViewById(R.id.img5);
        img5.setOnClickListener(this);
        img6 = (ImageView) parentView.findViewById(R.id.img6);
        img6.setOnClickListener(this);

        //Cross Buttons for ImageView
        cross1 = (ImageView) parentView.findViewById(R.id.cross1);
        cross1.setOnClickListener(this);
        cross2 = (ImageView) parentView.findViewById(R.id.cross2);
        cross2.setOnClickListener(this);
        cross3 = (ImageView) parentView.findViewById(R.id.cross3);
        cross3.setOnClickListener(this);
        cross4 = (ImageView) parentView.findViewById(R.id.cross4);
        cross4.setOnClickListener(this);
        cross5 = (ImageView) parentView.findViewById(R.id.cross5);
        cross5.setOnClickListener(this);
        cross6 = (ImageView) parentView.findViewById(R.id.cross6);
        cross6.setOnClickListener(this);
        //Upload Now Creation
        uploadNowButton = (Button) parentView.findViewById(R.id.uploadNowButton);
        uploadNowButton.setOnClickListener(this);

        return parentView;
    }


    //Whenever you pick images or videos this method will be called automatically
    @Override
    public void onActivityResult(int APP_ACTIVITY_CODE, int RESULT_CODE, Intent img_returnIntent) {

        // The map is created once and keeps the picks of every slot until they are cleared.
        if (mFiles == null) {
            mFiles = new HashMap<>();
        }

        super.onActivityResult(APP_ACTIVITY_CODE, RESULT_CODE, img_returnIntent);
        // Only RESULT_OK results are handled here; the request code picks the branch, and codes
        // other than 1 to 4 fall through untouched.
        if (RESULT_CODE == Activity.RESULT_OK) {
            //Check for Camera Picture Request APP_ACTIVITY_CODE is Image Capture Request Code
            if (APP_ACTIVITY_CODE == 1) {
                // The camera wrote its full image to file through EXTRA_OUTPUT, so the result
                // intent is not read in this branch.
                try {
                    //file contain full resolution image file path
                    if (file != null) {
                        isVideoType = false;
                        // Compression writes a JPEG without EXIF data, so the orientation tag is
                        // carried over for the rotation below.
                        String orientation = new ExifInterface(file.getAbsolutePath()).getAttribute(ExifInterface.TAG_ORIENTATION);
                        // compressImage overwrites file in place at width 720 and JPEG quality 40.
                        // The tag restored next lets rotateImage still find the angle.
                        compressImage(1);
                        if (orientation != null) {
                            ExifInterface compressedExif = new ExifInterface(file.getAbsolutePath());
                            compressedExif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
                            compressedExif.saveAttributes();
                        }
                        // inputData gets the compressed bytes as they are before rotateImage
                        // rewrites the file.
                        InputStream cameraStream = getActivity().getContentResolver().openInputStream(Uri.fromFile(file));
                        try {
                            inputData = getBytes(cameraStream);
                        } finally {
                            cameraStream.close();
                        }

                        // Rewrites file with its pixels turned by the EXIF angle, so both the
                        // preview below and the queued file hold the turned image.
                        rotateImage(file.getAbsolutePath());

                        selectedImageView.setImageURI(Uri.fromFile(file));

                        selectedCrossImageView.setVisibility(View.VISIBLE);

                        // Clearing first keeps one entry set per slot, so a photo that replaces a
                        // video also drops that video and its thumbnail.
                        removeSlotFiles(selectedImageView);
                        mFiles.put("image" + selectedImageView.getId(), file);


                        //Save to file path
                        Bitmap bitmap = ((BitmapDrawable) selectedImageView.getDrawable()).getBitmap();
                        Helper helper = new Helper(getActivity());
                        helper.save_image_to_external_storages(bitmap, Constants.GET_DEFAULT_FILE_NAME() + ".png", "Saved Images");
                    }
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            //APP_ACTIVITY_CODE 2 is used for image pick from gallery
            else if (APP_ACTIVITY_CODE == 2) {


                //URI contains the path of selected Image file
                isVideoType = false;

                try {

                    // A gallery pick carries the chosen item's content URI in the result intent.
                    Uri mImageCaptureUri = img_returnIntent.getData();
                    fileName = Constants.GET_DEFAULT_FILE_NAME();

                    // The picked image is copied into the cache so compressImage rewrites the
                    // copy and the gallery original stays untouched.
                    file = new File(getActivity().getCacheDir(), fileName);
                    InputStream pickedStream = getActivity().getContentResolver().openInputStream(mImageCaptureUri);
                    try {
                        FileOutputStream copyOut = new FileOutputStream(file);
                        try {
                            // The whole picked image is read into memory before it is written to
                            // the cache copy.
                            copyOut.write(getBytes(pickedStream));
                        } finally {
                            copyOut.close();
                        }
                    } finally {
                        pickedStream.close();
                    }
                    // Reads and rewrites file, which now points at the cache copy made just above.
                    compressImage(2);
                    // Decodes the compressed copy for the slot preview.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.fromFile(file));
                    selectedImageView.setImageBitmap(bitmap);
                    selectedCrossImageView.setVisibility(View.VISIBLE);

                    // Read the copy after compression, so inputData holds the rewritten
                    // bytes.
                    InputStream inputStream = getActivity().getContentResolver().openInputStream(Uri.fromFile(file));
                    try {
                        inputData = getBytes(inputStream);
                    } finally {
                        inputStream.close();
                    }
                    // Same per-slot replacement as in the camera branch.
                    removeSlotFiles(selectedImageView);
                    mFiles.put("image" + selectedImageView.getId(), file);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            /**
             * This will taking a new video from camera
             */
            else if (APP_ACTIVITY_CODE == 3) {
                //Video Selected from Camera

                //return intent will be system generated
                isVideoType = true;
                // Set in both video branches; the image branches leave ContentType as it was.
                ContentType = "Video";

                //URI contains the path of selected video file
                Uri videoUri = img_returnIntent.getData();

                fileName = Constants.GET_DEFAULT_VIDEO_FILE_NAME();
                //Declare a new file with same name
                videoFile = new File(Environment.getExternalStorageDirectory() + File.separator + fileName);
                // The path actually used comes from the MediaStore DATA column of the returned
                // URI, replacing the file built on the line above.
                videoFile = new File(getRealPathFromURI(getActivity(), videoUri));
                //Make as Bitmap type

                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(),
                        MediaStore.Images.Thumbnails.MINI_KIND);
                // The MINI_KIND frame taken from the video is the slot's preview and, below, its
                // uploaded thumbnail.
                selectedImageView.setImageBitmap(bitmap);
                selectedCrossImageView.setVisibility(View.VISIBLE);

                //Add to HashMap under this slot's key
                removeSlotFiles(selectedImageView);
                // The video stays where the recorder saved it; only its path is queued.
                mFiles.put("video" + selectedImageView.getId(), videoFile);


                //Initialize the File type variable
                File file2 = new File(getActivity().getCacheDir(), "Video" + System.currentTimeMillis() + ".JPG");

                try {
                    file2.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //Convert bitmap to ByteArrayOutputStream
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The thumbnail is encoded at JPEG quality 100. Its key is added only when the
                // write succeeds, so a failed write leaves the slot with a video and no thumbnail.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] bitmapdata = bos.toByteArray();

                //Write the bytes in file
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file2);
                    fos.write(bitmapdata);
                    fos.flush();
                    fos.close();
                    //Add Thumnail to HashMap under this slot's key
                    mFiles.put("video_thumbnail" + selectedImageView.getId(), file2);
                    Log.e("Thumbnail", "Uploaded");
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            /**
             * This will get the video from media gallery
             */
            else if (APP_ACTIVITY_CODE == 4) {
                //Video Selected from Gallery

                //return intent will be system generated
                isVideoType = true;

                // Follows the capture branch step for step; only the cache name of the thumbnail
                // differs.
                ContentType = "Video";
                //URI contains the path of selected video file

                Uri videoUri = img_returnIntent.getData();
                Log.e("selectedImageUri", videoUri.toString());
                fileName = Constants.GET_DEFAULT_VIDEO_FILE_NAME();
                //Declare a new file with same name
                videoFile = new File(Environment.getExternalStorageDirectory() + File.separator + fileName);
                videoFile = new File(getRealPathFromURI(getActivity(), videoUri));
                Log.e("Video File", videoFile + "");
                //Make as Bitmap type

                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(),
                        MediaStore.Images.Thumbnails.MINI_KIND);
                selectedImageView.setImageBitmap(bitmap);
                selectedCrossImageView.setVisibility(View.VISIBLE);

                //Add to HashMap under this slot's key
                removeSlotFiles(selectedImageView);
                mFiles.put("video" + selectedImageView.getId(), videoFile);
                File file2 = new File(getActivity().getCacheDir(), "video_thumbnail1" + System.currentTimeMillis() + ".JPG");

                try {
                    file2.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //Convert bitmap to ByteArrayOutputStream
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] bitmapdata = bos.toByteArray();

                //Write the bytes in file
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file2);
                    fos.write(bitmapdata);
                    fos.flush();
                    fos.close();
                    mFiles.put("video_thumbnail" + selectedImageView.getId(), file2);
                    Log.e("Thumbnail", "Uploaded");
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        else if (RESULT_CODE == Activity.RESULT_CANCELED && APP_ACTIVITY_CODE != 0) {
            // Request code 0 is the wireless settings screen opened from Show_No_Internet. Leaving
            // it is not a cancelled pick, so the media dialog reopens only for the other codes.
            media_dialog.show();

        }

    }

    public void uploadImage(HashMap<String, File> mFiles) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("album_created_by_id", "");
        if (isVideoType)
            params.put("type", "video");
    }

    /**
     * Camera or Gallery
     */
    public void generateMediaDialog(ImageView selectedImageView, ImageView selectedCrossImageView) {
        // A new dialog is built on every slot tap and replaces the previous one.
        media_dialog = new Dialog(getActivity(), R.style.MediaCustomDialog);
        LayoutInflater mediaInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mediaInflater.inflate(R.layout.media_selector, null);
        media_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        media_dialog.setContentView(view);
        // Copying the window's current attributes first keeps its other settings while the dialog
        // is stretched to full width and pinned to the bottom edge.
        WindowManager.LayoutParams layoutParameters = new WindowManager.LayoutParams();

        layoutParameters.copyFrom(media_dialog.getWindow().getAttributes());
        layoutParameters.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParameters.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParameters.gravity = Gravity.BOTTOM;
        media_dialog.getWindow().setAttributes(layoutParameters);
        media_dialog.setCancelable(true);

        btn_take_photo = (Button) media_dialog.findViewById(R.id.btn_take_photo);
        btn_take_video = (Button) media_dialog.findViewById(R.id.btn_take_video);
        btn_choose_gallery = (Button) media_dialog.findViewById(R.id.btn_choose_gallery);
        btn_cancel = (Button) media_dialog.findViewById(R.id.btn_cancel);
        // Must follow the findViewById calls, since it registers listeners on the buttons just
        // found.
        SetOnClickListener();
        // These two fields stay set until the next slot tap, so onActivityResult always updates
        // the slot tapped last.
        this.selectedImageView = selectedImageView;
        this.selectedCrossImageView = selectedCrossImageView;
        // The transparent window background lets the layout's own background show around the
        // buttons.
        media_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelling with back or an outside touch only dismisses; the slot fields keep their
        // values.
        media_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                media_dialog.dismiss();
            }
        });
    }

    /**
     * This method will check and show run-time permission dialog to get the permission
     */
    @AfterPermissionGranted(REQUEST_STORAGE_PERMISSION)
    public void permission_for_write_external_storage() {
        // Both storage permissions must be held. After a request, EasyPermissions reports a grant
        // to onPermissionsGranted and, once all are held, calls this annotated method again.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // Already have permission, do the thing
            media_dialog.show();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permission_storage),
                    REQUEST_STORAGE_PERMISSION, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The framework delivers the result to the fragment, and EasyPermissions needs it
        // forwarded to route it to onPermissionsGranted or onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClick(View view) {

        // One switch serves the slots, crosses, upload button and media dialog buttons, told apart
        // by view id.
        switch (view.getId()) {
            //SetOnClickListener for cancel button
            case R.id.btn_cancel:
                media_dialog.dismiss();
                break;

            case R.id.btn_take_video:

                this.intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // EXTRA_SIZE_LIMIT caps the recording size in bytes. The result returns as request
                // code 3, and a cancel reopens the dialog that is dismissed here.
                this.intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 15728550L);
                startActivityForResult(this.intent, 3);
                media_dialog.dismiss();
                break;

            case R.id.btn_take_photo:

                //Intent for capturing image from camera
                this.intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // save picture in a file.
                fileName = Constants.GET_DEFAULT_FILE_NAME();

                // The capture folder is created when missing, so the target file's directory
                // exists before the camera writes to it.
                if (!new Helper(getActivity()).dir_exists(Constants.GET_DEFAULT_CAPTURED_IMAGE_PATH())) {
                    File destDir = new File(Constants.GET_DEFAULT_CAPTURED_IMAGE_PATH());
                    destDir.mkdirs();
                }

                // Setting the shared file field here is what lets branch 1 of onActivityResult
                // find the photo later.
                file = new File(Constants.GET_DEFAULT_CAPTURED_IMAGE_PATH(), Constants.GET_DEFAULT_FILE_NAME());
                this.intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(this.intent, 1);
                media_dialog.dismiss();
                break;

            case R.id.btn_choose_gallery:
                // ACTION_PICK on the external images collection returns the chosen image's content
                // URI under request code 2.
                this.intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(this.intent, 2);
                media_dialog.dismiss();
                break;

            /**
             * Switch case to delete image from selected image view
             */
            case R.id.cross1:
                // Clearing a slot blanks its preview, hides its cross and drops its queued entries
                // from mFiles, leaving the files on disk. Each cross case below repeats this for
                // its own slot.
                img1.setImageBitmap(null);
                img1.destroyDrawingCache();
                cross1.setVisibility(View.INVISIBLE);
                removeSlotFiles(img1);

                break;
            case R.id.cross2:
                img2.setImageBitmap(null);
                img2.destroyDrawingCache();
                cross2.setVisibility(View.INVISIBLE);
                removeSlotFiles(img2);
                break;
            case R.id.cross3:
                img3.setImageBitmap(null);
                img3.destroyDrawingCache();
                cross3.setVisibility(View.INVISIBLE);
                removeSlotFiles(img3);
                break;
            case R.id.cross4:
                img4.setImageBitmap(null);
                img4.destroyDrawingCache();
                cross4.setVisibility(View.INVISIBLE);
                removeSlotFiles(img4);
                break;
            case R.id.cross5:
                img5.setImageBitmap(null);
                img5.destroyDrawingCache();
                cross5.setVisibility(View.INVISIBLE);
                removeSlotFiles(img5);
                break;
            case R.id.cross6:
                img6.setImageBitmap(null);
                img6.destroyDrawingCache();
                cross6.setVisibility(View.INVISIBLE);
                removeSlotFiles(img6);
                break;

            /**
             * Switch case to add media to the selected ImageView
             */
            case R.id.img1:
                // The dialog is built before the permission check, because the check may show it
                // at once.
                generateMediaDialog(img1, cross1);
                permission_for_write_external_storage();
                break;
            case R.id.img2:
                generateMediaDialog(img2, cross2);
                permission_for_write_external_storage();
                break;
            case R.id.img3:
                generateMediaDialog(img3, cross3);
                permission_for_write_external_storage();
                break;
            case R.id.img4:
                generateMediaDialog(img4, cross4);
                permission_for_write_external_storage();
                break;
            case R.id.img5:
                generateMediaDialog(img5, cross5);
                permission_for_write_external_storage();
                break;
            case R.id.img6:
                generateMediaDialog(img6, cross6);
                permission_for_write_external_storage();
                break;
            case R.id.uploadNowButton:
                // At least six entries, one per image view. Each slot adds an image, or a video
                // plus its thumbnail, so the array grows past six when needed; unused entries stay null.
                uploadFiles = new File[mFiles == null ? 6 : Math.max(6, mFiles.size())];
                // Example: one image slot and two video slots give 1 + 2×2 = 5 entries, so the
                // array has 6 with the last one null; six video slots give 12 entries and an array
                // of 12. HashMap iteration order is unspecified, so entries do not follow slot
                // order.
                int i = 0;
                // nothing has been picked yet when no result has arrived
                if (mFiles != null) {
                    for (Map.Entry<String, File> entry : mFiles.entrySet()) {
                        uploadFiles[i] = entry.getValue();
                        i++;
                    }
                }
                // Only the presence of an active network is checked before the upload starts off
                // the main thread.
                if (checkNetworkRechability()) {
                    new UploadTask().execute();
                } else {
                    Show_No_Internet();
                }
                break;
        }
    }

    /**
     * Sends uploadFiles and userid in one call and shows the server's message. It reads those
     * fields rather than its File... parameters, which execute() leaves empty.
     */
    private class UploadTask extends AsyncTask<File, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(File... params) {

            // Runs on a background thread. The raw response is logged, then parsed by Gson into
            // uploadResponseBean; text that is not valid JSON makes fromJson throw here.
            String response = UserFunction.doUploads(uploadFiles, userid);
            Log.v("Response", response);
            Gson gson = new Gson();
            uploadResponseBean = gson.fromJson(response, UploadResponseBean.class);
            // The returned string is empty; the result travels through the uploadResponseBean
            // field.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Runs on the main thread after doInBackground and shows the parsed message in the
            // custom dialog.
            show_dialog_response(uploadResponseBean.getMsg());

        }
    }

    /**
     * Counts any active network as reachable, whether or not it is connected.
     */
    private boolean checkNetworkRechability() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Offers two choices: the button labelled Cancel closes the dialog, and the one labelled
     * Settings opens the wireless settings under request code 0, which onActivityResult leaves out
     * of its cancel handling.
     */
    public void Show_No_Internet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // With setCancelable(false), only the two buttons can close the dialog.
        builder.setMessage(getResources().getString(R.string.M_No_Internet))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.Cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        builder.setNegativeButton(getResources().getString(R.string.Settings),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent i = new Intent("android.settings.WIRELESS_SETTINGS");
                        startActivityForResult(i, 0);

                    }
                });
        builder.create().show();

    }


    // Function to convert contents of an InputStream to an Array of Bytes
    public byte[] getBytes(InputStream inputStream) throws IOException {
        // Reads in 1024-byte chunks until read returns -1, so a 2500-byte stream takes reads of
        // 1024, 1024 and 452 bytes, and an empty stream gives an empty array. The stream is not
        // closed here; each caller in this class closes it in a finally block.
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        return byteBuffer.toByteArray();
    }

    private void show_dialog_response(String msg) {
        // Inflates the shared dialog layout, puts the app name from the ResideMenu library's
        // resources in the title and msg in the body.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(dialogView);

        TextView text_message;
        text_message = (TextView) dialogView.findViewById(R.id.txt_pack_name);

        TextView tv_dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        tv_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));

        Button btn_ok = (Button) dialogView.findViewById(R.id.dialog_btn_okay);

        text_message.setText(msg);
        // Makes links inside the message text clickable.
        text_message.setMovementMethod(LinkMovementMethod.getInstance());

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * This method will be used to set the
     * event handlers
     */
    private void SetOnClickListener() {
        // Needs the button fields set by generateMediaDialog; only btn_pick_video is checked for
        // null.
        btn_take_photo.setOnClickListener(this);
        btn_take_video.setOnClickListener(this);
        // the media dialog has no pick-video button bound to this field
        if (btn_pick_video != null) {
            btn_pick_video.setOnClickListener(this);
        }
        btn_choose_gallery.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    /**
     * Method used to rotate the selected image
     */
    public void rotateImage(String selectedPhoto) throws IOException {
        // Decodes the image twice: first for bounds only, which gives width and height without
        // loading pixels, then in full for the pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedPhoto, bounds);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Bitmap bm = BitmapFactory.decodeFile(selectedPhoto, opts);
        // The angle comes from the file's EXIF tag, which the camera branch copies back after
        // compression.
        int degree = getCameraPhotoOrientation(getActivity(), Uri.fromFile(file), selectedPhoto);
        Matrix m = new Matrix();
        // Rotates about the centre, and createBitmap sizes the result to the turned image, so a
        // 720×960 image turned 90 degrees comes out 960×720.
        m.postRotate(degree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
        Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, bounds.outWidth, bounds.outHeight, m, true);

        // The turned pixels overwrite the same file at JPEG quality 100.
        FileOutputStream fOut = new FileOutputStream(selectedPhoto);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        fOut.flush();
        fOut.close();
    }

    /**
     * Returns the rotation in degrees to apply to the image,
     * derived from its EXIF orientation
     */
    public static int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath) {
        // Stays 0 when the file cannot be read, the tag is missing, or the orientation is anything
        // other than the three rotations, such as a mirrored one.
        int rotate = 0;
        try {

            // Notifies observers of the image URI that it changed; the returned angle comes from
            // the EXIF data only.
            context.getContentResolver().notifyChange(imageUri, null);
            File imageFile = new File(imagePath);

            ExifInterface exif;

            exif = new ExifInterface(imageFile.getAbsolutePath());

            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            // ROTATE_270, ROTATE_180 and ROTATE_90 map to 270, 180 and 90. ORIENTATION_NORMAL maps
            // to 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    rotate = 0;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * This method will be used to convert the
     * Uri to String path
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        // Queries the DATA column of the content URI and returns its value from the first row. The
        // finally block closes the cursor on every path, including when getColumnIndexOrThrow
        // throws because the column is absent.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * This method is used to compress the image before sending it to server
     */
    public void compressImage(int source) {

        BitmapFactory.Options o = new BitmapFactory.Options();
        // Decodes file at full size; when it cannot be decoded, the method returns and file is
        // unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), o);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap == null)
            return;


        float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        int width = 720;
        float maxWidth = 720;
        int height = 1024;
        float maxHeight = 1024;

        // maxWidth/maxHeight is 720/1024, below 1, so the else branch always runs: width stays 720
        // and height becomes 720/ratio. A 3000×4000 photo (ratio 0.75) becomes 720×960, a
        // 4000×3000 one becomes 720×540, and a 360×480 one is enlarged to 720×960.
        if (maxWidth / maxHeight > 1)
            width = (int) (maxHeight * ratio);
        else
            height = (int) (maxWidth / ratio);


        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // The scaled image is encoded at JPEG quality 40 into memory, then written over file with
        // append false, replacing its old contents.
        scaled.compress(Bitmap.CompressFormat.JPEG, 40, out);
        try {
            byte[] bb = out.toByteArray();

            Log.e("File Size before", "" + file.length());
            FileOutputStream fOut = new FileOutputStream(file, false);
            fOut.write(bb);
            fOut.flush();
            fOut.close();
            Log.e("File Size After", "" + file.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the files queued for the given slot
     */
    private void removeSlotFiles(ImageView slotImageView) {
        // Drops all three keys a slot can own, so a slot never keeps entries from an earlier pick;
        // before the first result there is no map and nothing to drop.
        if (mFiles != null) {
            mFiles.remove("image" + slotImageView.getId());
            mFiles.remove("video" + slotImageView.getId());
            mFiles.remove("video_thumbnail" + slotImageView.getId());
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Shows the media dialog built by the slot tap that led to this request.
        media_dialog.show();
    }

    /**
     * A denial leaves the dialog hidden and the slot unchanged.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //Do Nothing
    }

}
