/*
 * A fragment with six media slots, each of which can take one camera photo, one gallery photo or
 * one recorded video, before the user moves on to a follow-up upload screen. Tapping a slot
 * records its position in selected_position, checks camera and storage permissions, and then shows
 * a bottom dialog that launches the camera, the video recorder or the gallery picker.
 * onActivityResult uses the request code to decide how to read the returned file, shows a preview
 * in the slot, and writes the file path into the parallel imagesArrayList or videoArrayList, where
 * "a" marks an empty entry. The Next button gathers the filled entries in slot order and hands
 * them to FragmentImagesAndCommentUploads through a Bundle. The inner HTTP handler and the two
 * AsyncTasks post the collected files as multipart data and report the server's message in a
 * dialog.
 */
package fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.R;
import com.google.gson.Gson;

import datamodel.UploadResponseBean;

import helper.General;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import utils.LanguageHelper;
import utils.MyCommon;
import utils.UserFunction;

/**
 * Fragment that owns the six slot views and the two slot lists, and handles the results of every
 * activity it starts. Each request code that onActivityResult switches on must be distinct so that
 * results from the camera, gallery, video recorder and crop tool are routed to the right case.
 */
@SuppressLint("ValidFragment")
@SuppressWarnings("resource")
public class FragmentUploadsNew extends Fragment implements OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code passed to EasyPermissions. The annotated permission method below is re-run
     * through this same code after the user grants everything.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 0;

    /**
     * Result codes for the camera (100), video recorder (300) and gallery picker (200). The crop
     * codes declared further down (2 and 3) do not clash with any of them.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 300;
    private static final int SELECT_PICTURE_FROM_GALLERY_REQUEST_CODE = 200;

    /**
     * Inflated once and then cached, so that a return from the back stack gets back the same views
     * with their previews still in place.
     */
    View parentView;

    /**
     * sessionid comes from MyCommon and userid from a stored preference; both go out as request
     * headers on upload. userType chooses the header style in onResume.
     */
    String sessionid, userid, userType;
    ImageView img1, img2, img3, img4, img5, img6, cross1, cross2, cross3, cross4, cross5, cross6;
    LinearLayout mainLinear;
    /**
     * 1-based index of the slot last tapped (1 to 6). It is set before any picker is launched,
     * because onActivityResult reads it to decide which slot receives the result.
     */
    int selected_position;
    Dialog media_dialog;
    Button btn_take_photo, btn_take_video, btn_choose_gallery, btn_cancel;
    String user_type;
    File file;
    HashMap<String, File> mFiles;
    byte[] inputData;
    Button uploadNowButton;
    Intent intent;
    String ContentType = null, URL = null;
    ProgressDialog pDialog;
    String status, msg;
    UploadResponseBean uploadResponseBean;
    File videoFile, uploadFiles[];

    String fileName;
    boolean isVideoType = false;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The setup runs only on the first inflation. Running it again would add six more "a"
        // placeholders to each slot list, giving twelve entries and shifting every index the
        // result handlers write to.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_upload, container, false);
            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
            userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");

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

            uploadNowButton = (Button) parentView.findViewById(R.id.uploadNowButton);
            uploadNowButton.setOnClickListener(this);
            // Uses the Arabic label when the saved language is exactly "Arabic" and the English
            // "Next" otherwise. The same test is used everywhere in this fragment.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                uploadNowButton.setText("التالى");
            } else {
                uploadNowButton.setText("Next");
            }
            // The arguments are expected to carry "UserType". That value is forwarded unchanged to
            // the next fragment when the user presses Next.
            Bundle bundle1 = getArguments();
            user_type = bundle1.getString("UserType");

            // Fills both lists with six "a" placeholders, so that indices 0 to 5 exist for set()
            // calls and match slots 1 to 6. A slot is empty when both lists hold "a" at its index.
            for (int i = 0; i < 6; i++) {
                imagesArrayList.add("a");
                videoArrayList.add("a");
            }
        }

        return parentView;
    }

    // Receiving return data from camera , gallery & crop

    String mCurrentPhotoPath1, mCurrentPhotoPath2, mCurrentVideoPath1;

    /**
     * imageUri1 keeps the last camera photo's file: Uri for performCrop. videoUri1 is the path
     * handed to the media scanner after a recording.
     */
    Uri imageUri1, imageUri2, videoUri1;

    // For image processing and cropping
    final int CROP_PIC_CAPTURE_CAMERA = 2;
    final int CROP_PIC_GALLERY = 3;
    /**
     * Absolute path of the most recently chosen photo or video. Each result branch sets it just
     * before storing it into a slot list.
     */
    String imageAddress = "";

    /**
     * Filled only when Next is pressed: the non-placeholder paths in slot order, without gaps.
     */
    ArrayList<String> sendingImagesArrayList = new ArrayList<>();
    ArrayList<String> sendingVideosArrayList = new ArrayList<>();

    // Calling for actual photo processing and reading from sdcard

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cases are chosen by the request code the launching call used. Each one that succeeds
        // writes a preview and a path into the slot given by selected_position.
        switch (requestCode) {
            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // mCurrentPhotoPath1 was set by createImageFile before the camera started. It
                    // has the form "file:/abs/path.jpg", so parsing it and calling getPath() gives
                    // back the plain absolute path.
                    imageUri1 = Uri.parse(mCurrentPhotoPath1);
                    Log.v("imageUri1", "" + imageUri1);

                    final Uri selectedImage = Uri.parse(mCurrentPhotoPath1);
                    final File imgFile = new File(selectedImage.getPath());
                    // The slot shows the decoded content of the file returned by
                    // General.rotateImage, not of imgFile itself.
                    File f = General.rotateImage(getActivity(), imgFile);

                    try {
                        InputStream is = new FileInputStream(f);
                        if (selected_position == 1) {
                            img1.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross1.setVisibility(View.VISIBLE);

                            // Rebuilds the stored path from the file name alone, as the public
                            // DCIM/Camera directory plus the last path segment. Because
                            // createImageFile creates its files in that same directory, the result
                            // names the captured file. For example,
                            // "file:/x/DCIM/Camera/JPEG_stamp_123.jpg" becomes DCIM +
                            // "/Camera/JPEG_stamp_123.jpg".
                            String uriString = String.valueOf(selectedImage);
                            String outputString = uriString.substring(uriString.lastIndexOf("/") + 1);
                            String path1 = android.os.Environment.getExternalStoragePublicDirectory(
                                    android.os.Environment.DIRECTORY_DCIM) + "/" + "Camera" + "/" + outputString;
                            File photo = new File(path1);
                            imageAddress = photo.getAbsolutePath();
                            // Index 0 stands for slot 1. The video entry for the same slot is
                            // reset to "a", so a slot never holds both a photo and a video.
                            imagesArrayList.set(0, imageAddress);
                            videoArrayList.set(0, "a");

                        } else if (selected_position == 2) {
                            img2.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross2.setVisibility(View.VISIBLE);

                            String uriString = String.valueOf(selectedImage);
                            String outputString = uriString.substring(uriString.lastIndexOf("/") + 1);
                            String path1 = android.os.Environment.getExternalStoragePublicDirectory(
                                    android.os.Environment.DIRECTORY_DCIM) + "/" + "Camera" + "/" + outputString;
                            File photo = new File(path1);
                            imageAddress = photo.getAbsolutePath();
                            imagesArrayList.set(1, imageAddress);
                            videoArrayList.set(1, "a");

                        } else if (selected_position == 3) {
                            img3.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross3.setVisibility(View.VISIBLE);

                            String uriString = String.valueOf(selectedImage);
                            String outputString = uriString.substring(uriString.lastIndexOf("/") + 1);
                            String path1 = android.os.Environment.getExternalStoragePublicDirectory(
                                    android.os.Environment.DIRECTORY_DCIM) + "/" + "Camera" + "/" + outputString;
                            File photo = new File(path1);
                            imageAddress = photo.getAbsolutePath();
                            imagesArrayList.set(2, imageAddress);
                            videoArrayList.set(2, "a");

                        } else if (selected_position == 4) {
                            img4.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross4.setVisibility(View.VISIBLE);

                            String uriString = String.valueOf(selectedImage);
                            String outputString = uriString.substring(uriString.lastIndexOf("/") + 1);
                            String path1 = android.os.Environment.getExternalStoragePublicDirectory(
                                    android.os.Environment.DIRECTORY_DCIM) + "/" + "Camera" + "/" + outputString;
                            File photo = new File(path1);
                            imageAddress = photo.getAbsolutePath();
                            imagesArrayList.set(3, imageAddress);
                            videoArrayList.set(3, "a");

                        } else if (selected_position == 5) {
                            img5.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross5.setVisibility(View.VISIBLE);

                            String uriString = String.valueOf(selectedImage);
                            String outputString = uriString.substring(uriString.lastIndexOf("/") + 1);
                            String path1 = android.os.Environment.getExternalStoragePublicDirectory(
                                    android.os.Environment.DIRECTORY_DCIM) + "/" + "Camera" + "/" + outputString;
                            File photo = new File(path1);
                            imageAddress = photo.getAbsolutePath();
                            imagesArrayList.set(4, imageAddress);
                            videoArrayList.set(4, "a");

                        } else if (selected_position == 6) {
                            img6.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross6.setVisibility(View.VISIBLE);

                            String uriString = String.valueOf(selectedImage);
                            String outputString = uriString.substring(uriString.lastIndexOf("/") + 1);
                            String path1 = android.os.Environment.getExternalStoragePublicDirectory(
                                    android.os.Environment.DIRECTORY_DCIM) + "/" + "Camera" + "/" + outputString;
                            File photo = new File(path1);
                            imageAddress = photo.getAbsolutePath();
                            imagesArrayList.set(5, imageAddress);
                            videoArrayList.set(5, "a");

                        }
                        // Closes the stream after the bitmap has been decoded from it. Errors on
                        // close are ignored.
                        closeQuietly(is);
                    } catch (FileNotFoundException e) {
                        // If the file cannot be opened, the handler leaves without a preview,
                        // without a list update and without a media scan.
                        return;
                    }
                    // Asks the media scanner to index the new file so that other apps can see it.
                    // The completion callback does nothing.
                    MediaScannerConnection.scanFile(getActivity(), new String[]{imageUri1.getPath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });

                } else if (resultCode == Activity.RESULT_CANCELED)
                    Toast.makeText(getActivity(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();

                break;

            // Result of performCrop. The crop tool writes back into the camera file, so
            // mCurrentPhotoPath1 is read again and handled the same way as a fresh capture.
            case CROP_PIC_CAPTURE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = Uri.parse(mCurrentPhotoPath1);
                    final File imgFile = new File(uri.getPath());
                    File f = General.rotateImage(getActivity(), imgFile);

                    try {
                        InputStream is = new FileInputStream(f);
                        if (selected_position == 1) {
                            img1.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross1.setVisibility(View.VISIBLE);

                            String uriString = String.valueOf(uri);
                            String outputString = uriString.substring(uriString.lastIndexOf("/") + 1);
                            String path1 = android.os.Environment.getExternalStoragePublicDirectory(
                                    android.os.Environment.DIRECTORY_DCIM) + "/" + "Camera" + "/" + outputString;
                            File photo = new File(path1);
                            imageAddress = photo.getAbsolutePath();
                            imagesArrayList.set(0, imageAddress);
                            videoArrayList.set(0, "a");

                        } else if (selected_position == 2) {
                            img2.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross2.setVisibility(View.VISIBLE);
                            String uriString = String.valueOf(uri);
                            String outputString = uriString.substring(uriString.lastIndexOf("/") + 1);
                            String path1 = android.os.Environment.getExternalStoragePublicDirectory(
                                    android.os.Environment.DIRECTORY_DCIM) + "/" + "Camera" + "/" + outputString;
                            File photo = new File(path1);
                            imageAddress = photo.getAbsolutePath();
                            imagesArrayList.set(1, imageAddress);
                            videoArrayList.set(1, "a");

                        } else if (selected_position == 3) {
                            img3.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross3.setVisibility(View.VISIBLE);
                            String uriString = String.valueOf(uri);
                            String outputString = uriString.substring(uriString.lastIndexOf("/") + 1);
                            String path1 = android.os.Environment.getExternalStoragePublicDirectory(
                                    android.os.Environment.DIRECTORY_DCIM) + "/" + "Camera" + "/" + outputString;
                            File photo = new File(path1);
                            imageAddress = photo.getAbsolutePath();
                            imagesArrayList.set(2, imageAddress);
                            videoArrayList.set(2, "a");

                        } else if (selected_position == 4) {
                            img4.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross4.setVisibility(View.VISIBLE);
                            String uriString = String.valueOf(uri);
                            String outputString = uriString.substring(uriString.lastIndexOf("/") + 1);
                            String path1 = android.os.Environment.getExternalStoragePublicDirectory(
                                    android.os.Environment.DIRECTORY_DCIM) + "/" + "Camera" + "/" + outputString;
                            File photo = new File(path1);
                            imageAddress = photo.getAbsolutePath();
                            imagesArrayList.set(3, imageAddress);
                            videoArrayList.set(3, "a");

                        } else if (selected_position == 5) {
                            img5.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross5.setVisibility(View.VISIBLE);
                            String uriString = String.valueOf(uri);
                            String outputString = uriString.substring(uriString.lastIndexOf("/") + 1);
                            String path1 = android.os.Environment.getExternalStoragePublicDirectory(
                                    android.os.Environment.DIRECTORY_DCIM) + "/" + "Camera" + "/" + outputString;
                            File photo = new File(path1);
                            imageAddress = photo.getAbsolutePath();
                            imagesArrayList.set(4, imageAddress);
                            videoArrayList.set(4, "a");

                        } else if (selected_position == 6) {
                            img6.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross6.setVisibility(View.VISIBLE);
                            String uriString = String.valueOf(uri);
                            String outputString = uriString.substring(uriString.lastIndexOf("/") + 1);
                            String path1 = android.os.Environment.getExternalStoragePublicDirectory(
                                    android.os.Environment.DIRECTORY_DCIM) + "/" + "Camera" + "/" + outputString;
                            File photo = new File(path1);
                            imageAddress = photo.getAbsolutePath();
                            imagesArrayList.set(5, imageAddress);
                            videoArrayList.set(5, "a");

                        }
                        closeQuietly(is);
                    } catch (FileNotFoundException e) {
                        return;
                    }
                    MediaScannerConnection.scanFile(getActivity(), new String[]{uri.getPath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                } else if (resultCode == Activity.RESULT_CANCELED)
                    Toast.makeText(getActivity(), "User cancelled image crop", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), "Sorry! Failed to crop image", Toast.LENGTH_SHORT).show();

                break;

            case SELECT_PICTURE_FROM_GALLERY_REQUEST_CODE:
                // Compares against the same constant as Activity.RESULT_OK. A non-OK result from
                // the gallery is ignored without a toast.
                if (resultCode == getActivity().RESULT_OK) {
                    // The picker returns a content: Uri, and this branch reads data only after
                    // checking for RESULT_OK.
                    imageUri2 = data.getData();
                    String[] projection = {MediaStore.Images.Media.DATA};
                    // Looks up the MediaStore DATA column to turn the content Uri into a
                    // file-system path. A null cursor leaves the slot unchanged.
                    Cursor cursor = getActivity().getContentResolver().query(imageUri2, projection, null, null, null);
                    if (cursor == null) {
                        break;
                    }
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    mCurrentPhotoPath2 = cursor.getString(columnIndex);
                    cursor.close();
                    // The DATA value can be null when the picked item has no file path. In that
                    // case the slot is not touched.
                    if (mCurrentPhotoPath2 == null) {
                        break;
                    }
                    Uri uri = Uri.parse(mCurrentPhotoPath2);
                    final File imgFile = new File(uri.getPath());
                    File f = General.rotateImage(getActivity(), imgFile);

                    try {
                        InputStream is = new FileInputStream(f);
                        if (selected_position == 1) {
                            img1.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross1.setVisibility(View.VISIBLE);
                            // Gallery photos are stored under their own path, because the file
                            // already sits wherever the gallery keeps it. Unlike camera results,
                            // no rebuilt DCIM path is used and no media scan is run.
                            imageAddress = mCurrentPhotoPath2;
                            imagesArrayList.set(0, imageAddress);
                            videoArrayList.set(0, "a");

                        } else if (selected_position == 2) {
                            img2.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross2.setVisibility(View.VISIBLE);
                            imageAddress = mCurrentPhotoPath2;
                            imagesArrayList.set(1, imageAddress);
                            videoArrayList.set(1, "a");
                        } else if (selected_position == 3) {
                            img3.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross3.setVisibility(View.VISIBLE);
                            imageAddress = mCurrentPhotoPath2;
                            imagesArrayList.set(2, imageAddress);
                            videoArrayList.set(2, "a");
                        } else if (selected_position == 4) {
                            img4.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross4.setVisibility(View.VISIBLE);
                            imageAddress = mCurrentPhotoPath2;
                            imagesArrayList.set(3, imageAddress);
                            videoArrayList.set(3, "a");
                        } else if (selected_position == 5) {
                            img5.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross5.setVisibility(View.VISIBLE);
                            imageAddress = mCurrentPhotoPath2;
                            imagesArrayList.set(4, imageAddress);
                            videoArrayList.set(4, "a");

                        } else if (selected_position == 6) {
                            img6.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross6.setVisibility(View.VISIBLE);
                            imageAddress = mCurrentPhotoPath2;
                            imagesArrayList.set(5, imageAddress);
                            videoArrayList.set(5, "a");

                        }
                        closeQuietly(is);
                    } catch (FileNotFoundException e) {
                        return;
                    }
                }
                break;

            // Result of performCrop2. The gallery file was cropped in place, so mCurrentPhotoPath2
            // still names it.
            case CROP_PIC_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = Uri.parse(mCurrentPhotoPath2);
                    final File imgFile = new File(uri.getPath());
                    File f = General.rotateImage(getActivity(), imgFile);
                    try {
                        InputStream is = new FileInputStream(f);
                        if (selected_position == 1) {
                            img1.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross1.setVisibility(View.VISIBLE);

                            imageAddress = mCurrentPhotoPath2;
                            imagesArrayList.set(0, imageAddress);
                            videoArrayList.set(0, "a");
                        } else if (selected_position == 2) {
                            img2.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross2.setVisibility(View.VISIBLE);

                            imageAddress = mCurrentPhotoPath2;
                            imagesArrayList.set(1, imageAddress);
                            videoArrayList.set(1, "a");
                        } else if (selected_position == 3) {
                            img3.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross3.setVisibility(View.VISIBLE);

                            imageAddress = mCurrentPhotoPath2;
                            imagesArrayList.set(2, imageAddress);
                            videoArrayList.set(2, "a");
                        } else if (selected_position == 4) {
                            img4.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross4.setVisibility(View.VISIBLE);

                            imageAddress = mCurrentPhotoPath2;
                            imagesArrayList.set(3, imageAddress);
                            videoArrayList.set(3, "a");
                        } else if (selected_position == 5) {
                            img5.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross5.setVisibility(View.VISIBLE);

                            imageAddress = mCurrentPhotoPath2;
                            imagesArrayList.set(4, imageAddress);
                            videoArrayList.set(4, "a");
                        } else if (selected_position == 6) {
                            img6.setImageBitmap(BitmapFactory.decodeStream(is));
                            cross6.setVisibility(View.VISIBLE);
                            imageAddress = mCurrentPhotoPath2;
                            imagesArrayList.set(5, imageAddress);
                            videoArrayList.set(5, "a");
                        }
                        closeQuietly(is);
                    } catch (FileNotFoundException e) {
                        return;
                    }

                    MediaScannerConnection.scanFile(getActivity(), new String[]{uri.getPath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                } else if (resultCode == Activity.RESULT_CANCELED)
                    Toast.makeText(getActivity(), "User cancelled image crop", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), "Sorry! Failed to crop image", Toast.LENGTH_SHORT).show();
                break;

            // Video results fill videoArrayList and clear the matching entry in imagesArrayList,
            // the mirror image of the photo cases.
            case CAMERA_CAPTURE_VIDEO_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    videoUri1 = Uri.parse(mCurrentVideoPath1);
                    Log.v("videoUri1", "" + videoUri1);

                    Uri selectedVideo = Uri.parse(mCurrentVideoPath1);
                    File videoFile = new File(selectedVideo.getPath());
                    try {
                        // The stream is opened and closed straight away only to check that the
                        // recording exists. A missing file raises FileNotFoundException, and the
                        // handler returns.
                        FileInputStream fis = new FileInputStream(videoFile);
                        closeQuietly(fis);
                        Bitmap bmThumbnail;
                        // Builds a small preview frame from the video. ThumbnailUtils returns null
                        // when it cannot decode one, which leaves the slot's image blank while the
                        // path is still recorded.
                        bmThumbnail = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(),
                                MediaStore.Video.Thumbnails.MINI_KIND);
                        if (selected_position == 1) {
                            img1.setImageBitmap(bmThumbnail);
                            cross1.setVisibility(View.VISIBLE);

                            // Same file-name rebuild as for photos. createVideoFile also places
                            // recordings in DCIM/Camera, so the rebuilt path is the recording's
                            // own path.
                            String uriString = String.valueOf(selectedVideo);
                            String outputString = uriString.substring(uriString.lastIndexOf("/") + 1);
                            String path1 = android.os.Environment.getExternalStoragePublicDirectory(
                                    android.os.Environment.DIRECTORY_DCIM) + "/" + "Camera" + "/" + outputString;
                            File photo = new File(path1);
                            imageAddress = photo.getAbsolutePath();
                            videoArrayList.set(0, imageAddress);
                            imagesArrayList.set(0, "a");

                        } else if (selected_position == 2) {
                            img2.setImageBitmap(bmThumbnail);
                            cross2.setVisibility(View.VISIBLE);

                            String uriString = String.valueOf(selectedVideo);
                            String outputString = uriString.substring(uriString.lastIndexOf("/") + 1);
                            String path1 = android.os.Environment.getExternalStoragePublicDirectory(
                                    android.os.Environment.DIRECTORY_DCIM) + "/" + "Camera" + "/" + outputString;
                            File photo = new File(path1);
                            imageAddress = photo.getAbsolutePath();
                            videoArrayList.set(1, imageAddress);
                            imagesArrayList.set(1, "a");

                        } else if (selected_position == 3) {
                            img3.setImageBitmap(bmThumbnail);
                            cross3.setVisibility(View.VISIBLE);

                            String uriString = String.valueOf(selectedVideo);
                            String outputString = uriString.substring(uriString.lastIndexOf("/") + 1);
                            String path1 = android.os.Environment.getExternalStoragePublicDirectory(
                                    android.os.Environment.DIRECTORY_DCIM) + "/" + "Camera" + "/" + outputString;
                            File photo = new File(path1);
                            imageAddress = photo.getAbsolutePath();
                            videoArrayList.set(2, imageAddress);
                            imagesArrayList.set(2, "a");

                        } else if (selected_position == 4) {
                            img4.setImageBitmap(bmThumbnail);
                            cross4.setVisibility(View.VISIBLE);

                            String uriString = String.valueOf(selectedVideo);
                            String outputString = uriString.substring(uriString.lastIndexOf("/") + 1);
                            String path1 = android.os.Environment.getExternalStoragePublicDirectory(
                                    android.os.Environment.DIRECTORY_DCIM) + "/" + "Camera" + "/" + outputString;
                            File photo = new File(path1);
                            imageAddress = photo.getAbsolutePath();
                            videoArrayList.set(3, imageAddress);
                            imagesArrayList.set(3, "a");

                        } else if (selected_position == 5) {
                            img5.setImageBitmap(bmThumbnail);
                            cross5.setVisibility(View.VISIBLE);

                            String uriString = String.valueOf(selectedVideo);
                            String outputString = uriString.substring(uriString.lastIndexOf("/") + 1);
                            String path1 = android.os.Environment.getExternalStoragePublicDirectory(
                                    android.os.Environment.DIRECTORY_DCIM) + "/" + "Camera" + "/" + outputString;
                            File photo = new File(path1);
                            imageAddress = photo.getAbsolutePath();
                            videoArrayList.set(4, imageAddress);
                            imagesArrayList.set(4, "a");

                        } else if (selected_position == 6) {
                            img6.setImageBitmap(bmThumbnail);
                            cross6.setVisibility(View.VISIBLE);

                            String uriString = String.valueOf(selectedVideo);
                            String outputString = uriString.substring(uriString.lastIndexOf("/") + 1);
                            String path1 = android.os.Environment.getExternalStoragePublicDirectory(
                                    android.os.Environment.DIRECTORY_DCIM) + "/" + "Camera" + "/" + outputString;
                            File photo = new File(path1);
                            imageAddress = photo.getAbsolutePath();
                            videoArrayList.set(5, imageAddress);
                            imagesArrayList.set(5, "a");

                        }
                    } catch (FileNotFoundException e) {
                        return;
                    }
                    MediaScannerConnection.scanFile(getActivity(), new String[]{videoUri1.getPath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });

                } else if (resultCode == Activity.RESULT_CANCELED)
                    Toast.makeText(getActivity(), "User cancelled video capture", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), "Sorry! Failed to capture video", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * Set only by the two-argument generateMediaDialog. Nothing else in this fragment reads them.
     */
    ImageView selectedImageView, selectedCrossImageView;

    // For creating media for upload dialog box
    public void generateMediaDialog(ImageView image, ImageView cross) {
        media_dialog = new Dialog(getActivity(), R.style.MediaCustomDialog);
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = li.inflate(R.layout.media_selector, null);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // the request.
        media_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        media_dialog.setContentView(vi);
        // Copies the dialog window's current attributes and then stretches the window to full
        // width, pinned to the bottom of the screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(media_dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        media_dialog.getWindow().setAttributes(layoutParams);
        media_dialog.setCancelable(true);

        btn_take_photo = (Button) media_dialog.findViewById(R.id.btn_take_photo);

        btn_take_video = (Button) media_dialog.findViewById(R.id.btn_take_video);

        btn_choose_gallery = (Button) media_dialog.findViewById(R.id.btn_choose_gallery);

        btn_cancel = (Button) media_dialog.findViewById(R.id.btn_cancel);

        selectedImageView = image;
        selectedCrossImageView = cross;

        media_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        media_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                media_dialog.dismiss();
            }
        });
    }

    /**
     * Builds and shows the source chooser. Each button starts one kind of capture or pick and then
     * closes the dialog, and the result returns through onActivityResult to the slot in
     * selected_position.
     */
    public void generateMediaDialog() {
        media_dialog = new Dialog(getActivity(), R.style.MediaCustomDialog);
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = li.inflate(R.layout.media_selector, null);
        media_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        media_dialog.setContentView(vi);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(media_dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        media_dialog.getWindow().setAttributes(layoutParams);
        media_dialog.setCancelable(true);

        btn_take_photo = (Button) media_dialog.findViewById(R.id.btn_take_photo);

        btn_take_video = (Button) media_dialog.findViewById(R.id.btn_take_video);

        btn_choose_gallery = (Button) media_dialog.findViewById(R.id.btn_choose_gallery);

        btn_cancel = (Button) media_dialog.findViewById(R.id.btn_cancel);

        // Replaces the four button labels with Arabic text only when Arabic is saved. Otherwise
        // the labels from the layout stay.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            btn_take_photo.setText("التقط صورة");
            btn_take_video.setText("التقط الفيديو");
            btn_choose_gallery.setText("اختر صورة");
            btn_cancel.setText("إلغاء");
        }

        btn_take_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Closes the dialog whether or not the camera could be started. An IOException
                    // is only printed.
                    dispatchTakePictureIntent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                media_dialog.dismiss();

            }
        });

        btn_take_video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dispatchTakeVideoIntent();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                media_dialog.dismiss();


            }
        });

        btn_choose_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts a picker over external images. Its result comes back under
                // SELECT_PICTURE_FROM_GALLERY_REQUEST_CODE and is resolved to a file path in the
                // gallery case.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/jpg");
                startActivityForResult(Intent.createChooser(photoPickerIntent, "Select File"),
                        SELECT_PICTURE_FROM_GALLERY_REQUEST_CODE);

                media_dialog.dismiss();

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                media_dialog.dismiss();
            }
        });

        media_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        media_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                media_dialog.dismiss();
            }
        });
        media_dialog.show();
    }

    /**
     * Creates the output file first and then starts the camera with a content Uri for that file,
     * so the photo is written where mCurrentPhotoPath1 points.
     */
    private void dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // resolveActivity returns null when no app can take pictures. In that case nothing is
        // launched and no feedback is given.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                // If the file cannot be created, the method returns quietly, so the IOException in
                // its signature is never actually thrown from here.
                photoFile = createImageFile();
            } catch (IOException e) {
                return;
            }
            if (photoFile != null) {
                // The URI handed to the camera and the path read back in onActivityResult, held
                // in mCurrentPhotoPath1, both name photoFile.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(getActivity(),
                                "com.fenvedex.bareecteacher.provider",
                                photoFile));
                startActivityForResult(takePictureIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        /* Define image file name */
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");
        File file = File.createTempFile(imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
        );

        // Stores the path with a "file:" scheme so that Uri.parse(...).getPath() in
        // onActivityResult and performCrop recovers the plain absolute path.
        mCurrentPhotoPath1 = "file:" + file.getAbsolutePath();
        Log.v("mCurrentPhotoPath1", mCurrentPhotoPath1);
        return file;
    }

    // Crop Capture from camera
    private void performCrop() {
        try {
            File f = new File(imageUri1.getPath());

            // Wraps the file in a content Uri through the app's FileProvider authority, the same
            // one used for capture.
            Uri photoURI = FileProvider.getUriForFile(getActivity(),
                    "com.fenvedex.bareecteacher.provider", f);

            // Grants the named camera package read and write access to the Uri explicitly, in
            // addition to the intent flags below.
            getActivity().grantUriPermission("com.android.camera", photoURI,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(photoURI, "image/*");
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 300);
            cropIntent.putExtra("outputY", 300);
            // With return-data off, the crop result is not read from the returned intent. The
            // handler instead reads the file named by EXTRA_OUTPUT, which is the same file as the
            // input.
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            cropIntent.putExtra("noFaceDetection", true);
            cropIntent.putExtra("scaleUpIfNeeded", true);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(cropIntent, CROP_PIC_CAPTURE_CAMERA);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(getActivity(),
                    "This device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
        }
    }

    // Crop Capture from Gallery

    private void performCrop2() {
        try {
            Uri uri = Uri.parse(mCurrentPhotoPath2);
            File f = new File(uri.getPath());

            Uri photoURI = FileProvider.getUriForFile(getActivity(),
                    "com.fenvedex.bareecteacher.provider", f);

            getActivity().grantUriPermission("com.android.camera", photoURI,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(photoURI, "image/*");
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("scale", true);

            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 300);
            cropIntent.putExtra("outputY", 300);
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            cropIntent.putExtra("noFaceDetection", true);
            cropIntent.putExtra("scaleUpIfNeeded", true);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(cropIntent, CROP_PIC_GALLERY);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(getActivity(),
                    "This device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
        }
    }

    // Dispatch the video camera intent
    private void dispatchTakeVideoIntent() throws IOException {

        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (takeVideoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File videoFile = null;
            try {
                videoFile = createVideoFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

                return;
            }
            // Continue only if the File was successfully created
            if (videoFile != null) {
                // The URI given to the recorder and the path read back in onActivityResult, held
                // in mCurrentVideoPath1, both name videoFile.
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(getActivity(),
                                "com.fenvedex.bareecteacher.provider",
                                videoFile));
                startActivityForResult(takeVideoIntent, CAMERA_CAPTURE_VIDEO_REQUEST_CODE);
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private File createVideoFile() throws IOException {
        // Create a video file name
        String imageFileName = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");
        File videoFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".mp4",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentVideoPath1 = "file:" + videoFile.getAbsolutePath();
        Log.v("mCurrentVideoPath1", mCurrentVideoPath1);
        return videoFile;
    }

    /**
     * Entry point for every slot tap. When camera, write and read storage are all granted, the
     * chooser opens at once. Otherwise the request is made, and EasyPermissions calls this method
     * again once everything has been granted.
     */
    @AfterPermissionGranted(REQUEST_STORAGE_PERMISSION)
    public void permission_for_write_external_storage() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            generateMediaDialog();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_storage), REQUEST_STORAGE_PERMISSION, perms);
        }
    }

    /**
     * Forwards the system result to EasyPermissions, which then runs the annotated method or the
     * callbacks below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * A denial is not reported to the user. The chooser simply does not appear.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Parallel six-entry lists indexed by slot minus one. An entry holds a file path or the
     * placeholder "a", and at most one of the two lists holds a real path at any index.
     */
    ArrayList<String> imagesArrayList = new ArrayList<>();
    ArrayList<String> videoArrayList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // Image taps pick a slot and open the chooser. Cross taps clear a slot. The Next button
        // collects the chosen media and moves to the next fragment.
        switch (v.getId()) {
            case R.id.img1:
                selected_position = 1;
                permission_for_write_external_storage();
                break;

            case R.id.img2:
                selected_position = 2;
                permission_for_write_external_storage();
                break;

            case R.id.img3:
                selected_position = 3;
                permission_for_write_external_storage();
                break;

            case R.id.img4:
                selected_position = 4;
                permission_for_write_external_storage();
                break;

            case R.id.img5:
                selected_position = 5;
                permission_for_write_external_storage();
                break;

            case R.id.img6:
                selected_position = 6;
                permission_for_write_external_storage();
                break;

            case R.id.cross1:
                // Hides the cross, clears the preview and resets both list entries to "a", so that
                // this slot is skipped when Next is pressed.
                cross1.setVisibility(View.INVISIBLE);
                img1.setImageBitmap(null);
                imagesArrayList.set(0, "a");
                videoArrayList.set(0, "a");
                break;

            case R.id.cross2:
                cross2.setVisibility(View.INVISIBLE);
                img2.setImageBitmap(null);
                imagesArrayList.set(1, "a");
                videoArrayList.set(1, "a");
                break;

            case R.id.cross3:
                cross3.setVisibility(View.INVISIBLE);
                img3.setImageBitmap(null);
                imagesArrayList.set(2, "a");
                videoArrayList.set(2, "a");
                break;

            case R.id.cross4:
                cross4.setVisibility(View.INVISIBLE);
                img4.setImageBitmap(null);
                imagesArrayList.set(3, "a");
                videoArrayList.set(3, "a");
                break;

            case R.id.cross5:
                cross5.setVisibility(View.INVISIBLE);
                img5.setImageBitmap(null);
                imagesArrayList.set(4, "a");
                videoArrayList.set(4, "a");
                break;

            case R.id.cross6:
                cross6.setVisibility(View.INVISIBLE);
                img6.setImageBitmap(null);
                imagesArrayList.set(5, "a");
                videoArrayList.set(5, "a");
                break;


            case R.id.uploadNowButton:
                // Cleared first, because these lists are fields and would otherwise keep entries
                // from an earlier press of Next.
                sendingVideosArrayList.clear();
                sendingImagesArrayList.clear();
                // Keeps every non-placeholder path in slot order. For example, photos in slots 2
                // and 5 become a two-item list with the slot-2 path first.
                for (int i = 0; i < imagesArrayList.size(); i++) {
                    if (!(imagesArrayList.get(i).toString().equals("a")))
                        sendingImagesArrayList.add(imagesArrayList.get(i).toString());

                }
                Log.v("ImageArrayList", "" + sendingImagesArrayList.size());

                uploadFiles = new File[sendingImagesArrayList.size()];

                for (int i = 0; i < sendingImagesArrayList.size(); i++) {
                    uploadFiles[i] = new File(sendingImagesArrayList.get(i).toString());
                    // Logs each file's size in whole kilobytes using integer division. A
                    // 2,560,000-byte file logs as 2500.
                    Log.v("FileLength1", "" + (uploadFiles[i].length() / 1024));
                }

                for (int j = 0; j < videoArrayList.size(); j++) {
                    if (!(videoArrayList.get(j).toString().equals("a")))
                        sendingVideosArrayList.add(videoArrayList.get(j).toString());

                }
                Log.v("VideosArrayList", "" + sendingVideosArrayList.size());

                // uploadFiles is replaced by one File for each selected video. This array is what
                // UploadTask later sends.
                uploadFiles = new File[sendingVideosArrayList.size()];

                for (int i = 0; i < sendingVideosArrayList.size(); i++) {
                    uploadFiles[i] = new File(sendingVideosArrayList.get(i).toString());
                    Log.v("FileLength2", "" + (uploadFiles[i].length() / 1024));
                }


                // With no photo and no video selected, a localized prompt is shown and the
                // fragment stays on screen.
                if (sendingImagesArrayList.size() == 0 && sendingVideosArrayList.size() == 0) {
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_dialog_response("يرجى اختيار صورة أو فيديو واحد على الأقل");
                    } else {
                        show_dialog_response("Please select atleast one image or video");
                    }
                } else {
                    // The next fragment receives the photo list, the video list and the original
                    // UserType under these keys.
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("ImagesArrList", sendingImagesArrayList);
                    bundle.putStringArrayList("VideosArrList", sendingVideosArrayList);
                    bundle.putString("UserType", user_type);

                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    FragmentImagesAndCommentUploads fragobjdesc = new FragmentImagesAndCommentUploads();
                    fragobjdesc.setArguments(bundle);
                    // Replaces the main container and adds the change to the back stack, so Back
                    // returns here with the cached view. commitAllowingStateLoss also lets the
                    // commit run after the state has been saved.
                    transaction.replace(R.id.main_fragment, fragobjdesc, "StudentProfileFragment").setTransition(
                            FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                }
                break;
        }
    }

    /**
     * Returns true whenever any active network is reported, without checking whether that network
     * is actually connected.
     */
    private boolean checkNetworkRechability() {
        ConnectivityManager check = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = check.getActiveNetworkInfo();
        if (info == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Non-cancelable prompt with two buttons. The negative button opens the wireless settings
     * screen. That screen is started with request code 0, which no case in onActivityResult
     * handles, so its result is ignored.
     */
    public void Show_No_Internet() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.M_No_Internet)).setCancelable(false).setPositiveButton(getResources().getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(getResources().getString(R.string.Settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
            }
        });
        builder.create().show();
    }

    /**
     * Filled from the sending lists at the start of each upload request.
     */
    String[] videoAddArr, imageAddArr;

    /**
     * Sends the selected media as one multipart POST, using the outer fragment's sending lists,
     * user id and session id.
     */
    public class HttpHandlerp {
        /**
         * Writes every video part first, then every image part, then a fixed text field. It reads
         * the whole reply as text and returns it, or returns null after logging if any step
         * throws.
         */
        public String makeServiceCall(String Url) {
            String response;
            int serverResponseCode;
            // Part names are taken by index from these six-entry tables.
            String arrayNames1[] = new String[]{"image1", "image2", "image3", "image4", "image5", "image6"};
            String arrayNames2[] = new String[]{"video1", "video2", "video3", "video4", "video5", "video6"};
            HttpURLConnection conn = null;


            try {

                imageAddArr = sendingImagesArrayList.toArray(new String[sendingImagesArrayList.size()]);

                videoAddArr = sendingVideosArrayList.toArray(new String[sendingVideosArrayList.size()]);


                URL url = new URL(Url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The user id and session id travel as custom headers. The usertype header is
                // always the fixed value "Teacher".
                conn.setRequestProperty("userid", userid);
                conn.setRequestProperty("sessionid", sessionid);
                conn.setRequestProperty("usertype", "Teacher");
                conn.setRequestProperty("User-Agent",
                        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/44.0.2403.155 Safari/537.36");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Cache-Control", "no-cache");
                conn.setRequestProperty("ENCTYPE", "multipart/form-data");
                // Parts are separated by "--" followed by this boundary, and the same boundary is
                // declared here in the Content-Type header.
                conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + "*****");

                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                // Opening boundary. Every part after it ends with its own boundary line, so no
                // extra separator is written between parts.
                dos.writeBytes((("--" + "*****")) + "\r\n");

                // Image part names continue after the video count
                int j = videoAddArr.length;
                if (videoAddArr.length > 0) {
                    for (int i = 0; i < videoAddArr.length; i++) {
                        // The video's position in the list picks its name, video1 to video6, and
                        // the full local path is sent as the filename.
                        String contentDisposition = "Content-Disposition: form-data; avadarimgurl=\"" + arrayNames2[i] + "\";filename=" + "\"" + videoAddArr[i] + "\"" + "\r\n";
                        dos.writeBytes(contentDisposition);
                        dos.writeBytes("Content-Type: video/mp4" + "\r\n");
                        dos.writeBytes("\r\n");
                        FileInputStream fileInputStream = new FileInputStream(videoAddArr[i]);
                        try {
                            int bufferSize = 1024 * 1024;
                            // Each chunk is the smaller of the bytes reported available and 1 MiB.
                            // For a 300 KB file, the single read fills a 307,200-byte buffer. On
                            // the next pass available() returns 0, the read is for zero bytes and
                            // returns 0, and the loop ends.
                            int bufferSize1 = Math.min(fileInputStream.available(), bufferSize);
                            byte[] buffer = new byte[bufferSize1];
                            int bytesRead = fileInputStream.read(buffer, 0, bufferSize1);
                            while (bytesRead > 0) {
                                dos.write(buffer, 0, bufferSize1);
                                bufferSize1 = Math.min(fileInputStream.available(), bufferSize);
                                bytesRead = fileInputStream.read(buffer, 0, bufferSize1);
                            }
                        } finally {
                            // The file stream is closed in finally, so a failed write still
                            // releases it before the exception reaches the outer catch.
                            fileInputStream.close();
                        }
                        dos.writeBytes("\r\n");
                        dos.writeBytes(("--" + "*****") + "\r\n");
                    }
                }

                if (imageAddArr.length > 0) {

                    for (int i = 0; i < imageAddArr.length; i++) {
                        // Image names start after the videos. With two videos and one image, the
                        // parts are called video1, video2 and image3.
                        String contentDisposition = "Content-Disposition: form-data; avadarimgurl=\"" + arrayNames1[i + j] + "\";filename=" + "\"" + imageAddArr[i] + "\"" + "\r\n";
                        dos.writeBytes(contentDisposition);
                        dos.writeBytes("Content-Type: image/jpeg" + "\r\n");
                        dos.writeBytes("\r\n");
                        FileInputStream fileInputStream = new FileInputStream(imageAddArr[i]);
                        try {
                            int bufferSize = 1024 * 1024;
                            int bufferSize1 = Math.min(fileInputStream.available(), bufferSize);
                            byte[] buffer = new byte[bufferSize1];
                            int bytesRead = fileInputStream.read(buffer, 0, bufferSize1);
                            while (bytesRead > 0) {
                                dos.write(buffer, 0, bufferSize1);
                                bufferSize1 = Math.min(fileInputStream.available(), bufferSize);
                                bytesRead = fileInputStream.read(buffer, 0, bufferSize1);
                            }
                        } finally {
                            fileInputStream.close();
                        }
                        dos.writeBytes("\r\n");
                        dos.writeBytes(("--" + "*****") + "\r\n");
                    }
                }

                // Name and value lists are paired by index. Here they carry one text field,
                // upload_comment_box, with the value "Hi".
                ArrayList<String> jsonList = new ArrayList<>();
                jsonList.add("upload_comment_box");

                ArrayList<String> jsonList1 = new ArrayList<>();
                jsonList1.add("Hi");

                for (int i = 0; i < jsonList.size(); i++) {
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + jsonList.get(i).toString() + "\"" + "\r\n");
                    dos.writeBytes("\r\n");
                    System.out.println("Passing values::::" + jsonList1.get(i).toString());
                    // The field value is written as UTF-8 bytes rather than through writeBytes, so
                    // characters outside Latin-1 are sent intact.
                    dos.write(jsonList1.get(i).toString().getBytes("UTF-8"));
                    dos.writeBytes("\r\n");
                    dos.writeBytes(("--" + "*****") + "\r\n");
                }


                dos.flush();
                dos.close();

                // Opening the input stream completes the request. HttpURLConnection throws an
                // IOException here when the status is an error status, and that leads to the null
                // return.
                InputStream in = new BufferedInputStream(conn.getInputStream());
                serverResponseCode = conn.getResponseCode();
                System.out.println("ResponseCode" + String.valueOf(serverResponseCode));
                String serverResponseMessage = conn.getResponseMessage();
                System.out.println("serverResponseMessage" + serverResponseMessage);

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder result = new StringBuilder();
                String line;
                // Joins the reply lines, adding "\n" after each one, including the last.
                while ((line = reader.readLine()) != null) {
                    result.append(line).append("\n");
                }
                reader.close();

                response = result.toString();

                return response;

            } catch (final MalformedURLException e) {
                Log.e("MalformedURLException", "MalformedURLException: " + e.getMessage());
            } catch (IOException e) {
                Log.e("IOException", "IOException: " + e.getMessage());
            } catch (final Exception e) {
                Log.e("Exception", "Exception: " + e.getMessage());
            } finally {
                // The connection is released on both the success path and the failure path.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        /**
         * Reads the stream line by line into a string and always closes it. A read error is
         * printed, and whatever was read up to that point is returned.
         */
        private String convertStreamToString(InputStream is) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return sb.toString();
        }
    }

    /**
     * Runs the multipart upload off the UI thread behind a progress dialog. It stores the reply's
     * status and msg in the fragment's fields for onPostExecute to show.
     */
    public class SendTask2 extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created in onPreExecute, which runs on the UI thread, so the dialog is already
            // visible before the network call starts. It cannot be cancelled by the user.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setCancelable(false);
            pDialog.setTitle("Please wait");
            pDialog.setMessage("Posting...");
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setProgress(0);
            pDialog.setMax(100);
            pDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Moves the bar to the first value passed through publishProgress, on a scale of 0 to
            // 100.
            pDialog.setProgress(values[0]);
            super.onProgressUpdate(values[0]);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandlerp sh = new HttpHandlerp();
            // The endpoint is the shared base URL from MyCommon followed by "postuseruploads".
            String url = MyCommon.MAIN_URL + "postuseruploads";
            String jsonStr = sh.makeServiceCall(url);
            Log.e("RESPONSE", "Response from url: " + jsonStr);
            // A null reply means makeServiceCall failed. status and msg then keep whatever values
            // they held before.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // getString throws JSONException when a key is missing, so a reply without
                    // "status" or "msg" leaves both fields as they were.
                    status = jsonObj.getString("status");
                    msg = jsonObj.getString("msg");

                    System.out.println("JSONObject :" + jsonObj);

                    System.out.println("Status :" + status);
                    if ((status.equals("1"))) {

                    }
                } catch (final JSONException e) {
                    final Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

            } else {
                final Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Any exception here is caught and printed, including the case where status was never
            // set because the request or the parse failed.
            try {
                super.onPostExecute(result);
                // The progress dialog is always dismissed first. Only the status "1" then shows
                // the server's message.
                if (pDialog.isShowing())
                    pDialog.dismiss();

                if (status.equals("1")) {
                    show_dialog_response(msg);
                } else if (status.equals("2")) {
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Alternative upload path that uses UserFunction.doUploads instead of the inline multipart
     * code. It ignores its parameters and reads the uploadFiles and userid fields.
     */
    private class UploadTask extends AsyncTask<File, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(File... params) {
            String response = UserFunction.doUploads(uploadFiles, userid);
            Log.v("Response", response);
            Gson gson = new Gson();
            // Maps the JSON reply onto UploadResponseBean. onPostExecute then shows that bean's
            // message.
            uploadResponseBean = gson.fromJson(response, UploadResponseBean.class);

            return "";

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            show_dialog_response(uploadResponseBean.getMsg());

        }
    }

    /**
     * Shows a one-button dialog holding the given message, with the title and button text chosen
     * by the saved language.
     */
    private void show_dialog_response(String dialog_message) {
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(
                getActivity()).create();
        alertDialog.setView(dialogView);
        TextView pack_name = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        TextView dialogname = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        dialogname.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_okay = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        pack_name.setText(dialog_message);
        // Lets links inside the message be tapped.
        pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            dialogname.setText("بريق");
            btn_okay.setText("حسنا");
        } else {
            dialogname.setText("Bareec");
            btn_okay.setText("Ok");
        }
        btn_okay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Used after decoding previews. A failed close does not affect the slot that was just filled.
     */
    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the host activity's header for the two known user types. The host is cast to the
        // activity class that matches the type, and any other type leaves the header unchanged.
        if (userType.equals("Admin")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityAdminNew) getActivity()).setHeaders("التحميل", false, false, false, false, 0, false);
            } else {
                ((MainActivityAdminNew) getActivity()).setHeaders("UPLOAD", false, false, false, false, 0, false);
            }
        } else if (userType.equals("Teacher")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityNew) getActivity()).setHeaders("التحميل", false, false, false, false, 0);
            } else {
                ((MainActivityNew) getActivity()).setHeaders("UPLOAD", false, false, false, false, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }
}
