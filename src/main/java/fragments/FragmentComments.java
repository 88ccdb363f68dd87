/*
 * Shows a screen where a student types a comment and may attach one photo, then posts both to the
 * server. onCreateView picks the Arabic or default layout from the saved language, reads the task,
 * book and section ids from the arguments, and wires the send button and the photo area. The photo
 * takes this path: a permission check, a bottom sheet offering camera or gallery, a capture or
 * pick, a square crop whose output URI is the same file, and then onActivityResult previews the
 * file and stores its absolute path in imageAddress. Sending runs CommentsPostTask off the main
 * thread and reports the result through dialogs, while submitState blocks double sends.
 */
package fragments;

import android.Manifest;
import android.app.Activity;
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
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import camera.CropHelper;

import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.picasso.Picasso;

import datamodel.CommentsResponseBean;

import helper.General;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;
import utils.UserFunction;

/*
 *
 * This fragment class is related to the add comments screen, where students can add their comments with a photo and
 * submit them
 *
 */
public class FragmentComments extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    public MyApplication app;
    public ConnectionDetector conDec;
    Button sendButton, btn_pick_video, btn_take_photo, btn_take_video, btn_choose_gallery, uploadNowButton, btn_cancel;
    File f;
    ImageView photo;
    ProgressDialog progressDialog;
    Typeface custom_fontbold, custom_fontnormal;
    TextView addPhoto;
    Intent intent;
    Context context;
    RelativeLayout addPhotoLayout;
    EditText commentEt;
    Dialog media_dialog;
    /**
     * imageUri1 is the file: URI of the camera capture, parsed from mCurrentPhotoPath1, and
     * imageUri2 is the content URI the gallery picker returns.
     */
    Uri imageUri1, imageUri2;
    /**
     * mCurrentPhotoPath1 keeps a "file:" prefix so Uri.parse yields a file URI, while
     * mCurrentPhotoPath2 is a plain filesystem path read from the media store.
     */
    String mCurrentPhotoPath1, mCurrentPhotoPath2;
    String fname, bookid, sessionid, taskid, tasksectionid, comment;
    CommentsResponseBean commentsResponseBean;
    String userid;
    String bmPath = "";
    View parentView;
    LinearLayout mainLinear;
    /**
     * "1" means the send button may start a send, and "2" means a send is running or waiting for
     * the user to close a dialog.
     */
    String submitState = "1";

    private static final int REQUEST_STORAGE_PERMISSION = 0;

    /**
     * onActivityResult dispatches on these four codes: 100 and 200 start the camera and the
     * gallery, and 2 and 3 are their crops. They must stay distinct from each other and from the
     * permission code 0.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int SELECT_PICTURE_FROM_GALLERY_REQUEST_CODE = 200;
    final int CROP_PIC_CAPTURE_CAMERA = 2;
    final int CROP_PIC_GALLERY = 3;
    /**
     * Empty means no photo. It is set only after a crop result has been decoded and previewed, and
     * the upload sends whatever it holds.
     */
    String imageAddress = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The check is an exact match on "Arabic", so any other saved value gets the default
        // layout.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            parentView = inflater.inflate(R.layout.fragment_send_comments_ar, container, false);

        } else {
            parentView = inflater.inflate(R.layout.fragment_send_comments, container, false);
        }

        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        // This one non-cancelable dialog is shared by callPostCommentApi, CommentsPostTask and
        // onDestroy, so it must be created before any send can start.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // The session id is copied once when the view is created, so a later change to
        // MyCommon.sessionid does not reach sends from this screen.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(),  "userid");
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");

        // Without arguments, taskid, bookid and tasksectionid stay null and are sent as null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            taskid = bundle.getString("taskid");
            bookid = bundle.getString("bookid");
            tasksectionid = bundle.getString("tasksectionid");
        }

        commentEt = (EditText) parentView.findViewById(R.id.commentText);
        commentEt.setImeOptions(KeyEvent.KEYCODE_ENTER);
        // actionId is compared with the same KEYCODE_ENTER value that was passed to setImeOptions.
        // On a match the whole text is replaced by itself plus a newline, and the event is
        // consumed.
        commentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == KeyEvent.KEYCODE_ENTER) {

                    String str = commentEt.getText().toString() + "\n";
                    commentEt.setText("" + str);
                    return true;
                }
                return false;
            }

        });
        addPhotoLayout = (RelativeLayout) parentView.findViewById(R.id.addPhotoLayout);
        addPhoto = (TextView) parentView.findViewById(R.id.addPhoto);
        photo = (ImageView) parentView.findViewById(R.id.photo);

        sendButton = (Button) parentView.findViewById(R.id.sendButton);

        // Only sendButton and addPhotoLayout route clicks to onClick. The media dialog buttons get
        // their own listeners in generateMediaDialog.
        sendButton.setTypeface(custom_fontbold);
        sendButton.setOnClickListener(this);
        addPhotoLayout.setOnClickListener(this);

        return parentView;

    }

    public void clickedSubmit() {
        comment = MyCommon.getStringFromView(commentEt);

        // Sending goes ahead if either the text or imageAddress is non-empty. The crop results in
        // onActivityResult fill imageAddress, and imageAddress is what the task uploads.
        if (comment.equalsIgnoreCase("") && imageAddress.equalsIgnoreCase("")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                show_dialog1("الرجاء إدخال تعليقاتك");
                submitState = "1";
            } else {
                show_dialog1("Please enter your comments");
                submitState = "1";
            }
        } else {
            // The task gets an empty File array because it reads the comment, ids and imageAddress
            // from this fragment's fields, not from its parameters.
            new CommentsPostTask().execute(new File[]{});
        }
    }



    /**
     * Posts only the text and ids through the Retrofit service, without the photo. When there is
     * no connection it returns at once, with no message and no change to submitState. On success
     * the server message goes to show_dialog, whose OK pops this screen. On failure the progress
     * dialog is just dismissed.
     */
    public void callPostCommentApi() {

        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doPostComments(userid, sessionid, taskid, bookid, comment, tasksectionid, new Callback<CommentsResponseBean>() {
                @Override
                public void success(CommentsResponseBean model, Response response) {
                    progressDialog.dismiss();
                    // The callback can arrive after the fragment has detached. Building a dialog
                    // then would need a missing activity, so it stops here.
                    if (getActivity() == null) {
                        return;
                    }
                    show_dialog(model.getMsg());


                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();

                }
            });
        }
    }

    /**
     * Builds the shared message dialog. The title is first set from the app_name resource and then
     * overwritten with a fixed title for the language. Link movement makes links in msg tappable.
     * OK dismisses the dialog and pops this fragment off the back stack, so it is used only for a
     * finished send.
     */
    private void show_dialog(String msg) {
        final View dialoglayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialoglayout);
        TextView txt_pack_name = (TextView) dialoglayout.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialoglayout.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialog_btn_okay = (Button) dialoglayout.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(msg);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            dialog_btn_okay.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            dialog_btn_okay.setText("Ok");
        }

        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Dialog.dismiss();
                getFragmentManager().popBackStack();
            }
        });
        Dialog.show();
    }

    /**
     * Same layout as show_dialog, but OK only dismisses it and sets submitState back to "1", which
     * lets the send button work again. Touches outside the dialog do not close it.
     */
    private void show_dialog1(String msg) {
        final View dialoglayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialoglayout);
        TextView txt_pack_name = (TextView) dialoglayout.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialoglayout.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialog_btn_okay = (Button) dialoglayout.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(msg);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            dialog_btn_okay.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            dialog_btn_okay.setText("Ok");
        }

        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Dialog.dismiss();
                submitState = "1";
            }
        });
        Dialog.setCanceledOnTouchOutside(false);
        Dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.sendButton:
                if (submitState.equals("1")) {
                    clickedSubmit();
                    // This runs after clickedSubmit returns, so it overwrites the "1" that
                    // clickedSubmit sets on empty input. Only the OK button in show_dialog1
                    // unlocks sending again. A post with status 1 pops the screen instead, and any
                    // other result unlocks sending again in onPostExecute.
                    submitState = "2";
                }
                break;

            case R.id.addPhotoLayout:
                permission_for_write_external_storage();
                break;

            default:
                break;
        }
    }
    /* START: EasyPermissions*/

    @AfterPermissionGranted(REQUEST_STORAGE_PERMISSION)
    public void permission_for_write_external_storage() {
        // All three permissions must be held. If any is missing, one request asks for all of them.
        // The annotation makes EasyPermissions call this method again once request 0 grants
        // everything, so the media sheet opens without another tap.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            generateMediaDialog();
        } else {
            // Ask for the permissions
            EasyPermissions.requestPermissions(this, getString(R.string.permission_storage), REQUEST_STORAGE_PERMISSION, perms);
        }
    }

    /* END: EasyPermissions*/

    public void  generateMediaDialog()
    {
        // The sheet spans the full width and sits at the bottom of the screen. Copying the
        // window's current attributes first keeps everything except width, height and gravity
        // unchanged.
        media_dialog = new Dialog(getActivity(), R.style.MediaCustomDialog);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View promptView = layoutInflater.inflate(R.layout.media_selector2, null);
        media_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        media_dialog.setContentView(promptView);
        Window window = media_dialog.getWindow();
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        media_dialog.setCancelable(true);

        btn_take_photo = (Button) media_dialog.findViewById(R.id.btn_take_photo);
        btn_choose_gallery = (Button) media_dialog.findViewById(R.id.btn_choose_gallery);
        btn_cancel = (Button) media_dialog.findViewById(R.id.btn_cancel);

        btn_take_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // An IOException here is only printed, and the sheet closes either way, so a
                // failed camera start shows nothing to the user.
                try {
                    dispatchTakePictureIntent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                media_dialog.dismiss();
            }
        });

        btn_choose_gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Picks from external image storage, filtered to image/jpg, inside a chooser. The
                // result comes back under request code 200.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/jpg");
                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_PICTURE_FROM_GALLERY_REQUEST_CODE);
                media_dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                media_dialog.dismiss();
            }
        });

        // The transparent window background lets the inflated layout's own shape show around its
        // edges.
        media_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        media_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                media_dialog.dismiss();
            }
        });
        media_dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what lets EasyPermissions route it to the callbacks below and
        // to the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Both callbacks are empty. A full grant is handled by the annotation calling
     * permission_for_write_external_storage again, and a denial leaves the screen unchanged.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    private void dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // With no camera app able to handle the intent, nothing happens and no message is shown.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null)  // Ensure that there's a camera activity to handle the intent
        {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // If the target file cannot be created, the capture is dropped silently.
                return;
            }
            if (photoFile != null) {
                // Get legal content:// URI for photoFile
                Uri providerPhotoUri = FileProvider.getUriForFile(getActivity(), "com.fenvedex.bareecteacher.provider", createImageFile());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, providerPhotoUri);
                startActivityForResult(takePictureIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }
        }
    }

    /**
     * File.createTempFile puts random digits between the prefix and ".jpg", so the name looks like
     * "JPEG_<stamp>_4821.jpg". The file goes in the public DCIM/Camera folder and is created
     * empty. If the folder is missing, an IOException goes to the caller. The stored path is what
     * onActivityResult later reads back.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // Remember the file: path of the new image
        mCurrentPhotoPath1 = "file:" + image.getAbsolutePath();
        Log.v("mCurrentPhotoPath1", mCurrentPhotoPath1);

        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code comes back here. Camera and gallery results each start a crop, and
        // each crop result ends in a preview and imageAddress.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The crop starts before the media scan request. The scan adds the captured file
                // to the device gallery, and its completion callback does nothing.
                imageUri1 = Uri.parse(mCurrentPhotoPath1);
                Log.v("imageUri1", "" + imageUri1);
                performCrop();

                MediaScannerConnection.scanFile(getActivity(), new String[]{imageUri1.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Each failed or cancelled step only shows a toast, and imageAddress keeps its
                // earlier value.
                Toast.makeText(getActivity(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CROP_PIC_CAPTURE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // get the crop image
                Uri uri = Uri.parse(mCurrentPhotoPath1);
                File imge = new File(uri.getPath());
                // The file returned by General.rotateImage is the one decoded for the preview,
                // while imageAddress is built from the original path.
                File roatetImage = General.rotateImage(getActivity(), imge);
                try {
                    FileInputStream fs = new FileInputStream(roatetImage);
                    Bitmap rotatedBitmap = BitmapFactory.decodeStream(fs);
                    fs.close();
                    photo.setImageBitmap(General.getCircleBitmap(rotatedBitmap));
                    // For a uri string "file:/storage/emulated/0/DCIM/Camera/JPEG_s_4821.jpg",
                    // fileName is "JPEG_s_4821.jpg". Rebuilding it under public DCIM/Camera, the
                    // folder createImageFile uses, gives the same file as an absolute path without
                    // the "file:" scheme.
                    String path = String.valueOf(uri);
                    String fileName = path.substring(path.lastIndexOf("/") + 1);
                    File source = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + fileName);
                    imageAddress = source.getAbsolutePath();
                } catch (IOException e) {
                    // If the file cannot be opened or closed, imageAddress is left unchanged and
                    // the media scan is skipped.
                    return;
                }

                MediaScannerConnection.scanFile(getActivity(), new String[]{uri.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getActivity(), "User cancelled image crop", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Sorry! Failed to crop image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == SELECT_PICTURE_FROM_GALLERY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The DATA column query turns the picked content URI into a filesystem path. A
                // null cursor or a null path ends the flow without any message.
                imageUri2 = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA
                };
                @SuppressWarnings("deprecation")
                Cursor cursor = getActivity().getContentResolver().query(imageUri2, proj, null, null, null);
                if (cursor == null) {
                    return;
                }
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(proj[0]);
                mCurrentPhotoPath2 = cursor.getString(columnIndex);
                cursor.close();
                if (mCurrentPhotoPath2 == null) {
                    return;
                }
                performCrop2();

            }
        } else if (requestCode == CROP_PIC_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                // get the crop image
                Uri uri = Uri.parse(mCurrentPhotoPath2);
                File imge = new File(uri.getPath());
                File roatetImage = General.rotateImage(getActivity(), imge);
                try {
                    FileInputStream fs = new FileInputStream(roatetImage);
                    Bitmap rotatedBitmap = BitmapFactory.decodeStream(fs);
                    fs.close();
                    photo.setImageBitmap(General.getCircleBitmap(rotatedBitmap));
                    imageAddress = mCurrentPhotoPath2;
                } catch (IOException e) {
                    return;
                }
                MediaScannerConnection.scanFile(getActivity(), new String[]{uri.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getActivity(), "User cancelled image crop", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Sorry! Failed to crop image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Wraps the captured file in a FileProvider content URI and grants read and write on it to the
     * com.android.camera package, as well as through intent flags, so the crop activity can read
     * the image and write its result back to the same URI. The crop is 1:1, at 300 by 300, as
     * JPEG, and no bitmap is returned in the intent. If no activity handles the crop action, a
     * toast appears, no crop result ever arrives, and imageAddress stays as it was.
     */
    private void performCrop() {
        // take care of exceptions
        try {
            File photo = new File(imageUri1.getPath());
            Uri providerphotoUri = FileProvider.getUriForFile(getActivity(), "com.fenvedex.bareecteacher.provider", photo);

            // indicate image type and Uri
            getActivity().grantUriPermission("com.android.camera", providerphotoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(providerphotoUri, "image/*");
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // set crop properties
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            // indicate output X and Y
            cropIntent.putExtra("outputX", 300);
            cropIntent.putExtra("outputY", 300);

            // don't return the bitmap data; the result is written to the output Uri
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());


            cropIntent.putExtra("noFaceDetection", true);
            cropIntent.putExtra("scaleUpIfNeeded", true);

            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, providerphotoUri);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, CROP_PIC_CAPTURE_CAMERA);


        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "This device doesn't support the crop action!";
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same crop setup as performCrop, but the source is the gallery path, and the result returns
     * under CROP_PIC_GALLERY. The crop output overwrites the picked file itself.
     */
    private void performCrop2() {
        // take care of exceptions
        try {

            Uri providerphotoUri = Uri.parse(mCurrentPhotoPath2);
            final File file = new File(providerphotoUri.getPath());
            Uri contentURI = FileProvider.getUriForFile(getActivity(), "com.fenvedex.bareecteacher.provider", file);

            // indicate image type and Uri
            getActivity().grantUriPermission("com.android.camera", contentURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(contentURI, "image/*");
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // set crop properties
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            // indicate output X and Y
            cropIntent.putExtra("outputX", 300);
            cropIntent.putExtra("outputY", 300);

            // don't return the bitmap data; the result is written to the output Uri
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            cropIntent.putExtra("noFaceDetection", true);
            cropIntent.putExtra("scaleUpIfNeeded", true);

            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentURI);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, CROP_PIC_GALLERY);


        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "This device doesn't support the crop action!";
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Decodes the image at the given URI through CropHelper, writes a JPEG copy to field f through
     * saveBitmapToFile, and loads the preview from the original URI with Picasso.
     */
    public void setProfileImage(String fnam) {
        System.out.println("#44 fnam " + fnam);
        // bmPath keeps the original URI string. The JPEG copy goes to
        // f, while the preview loads from the original URI.
        bmPath = fnam;
        final Uri selectedImage = Uri.parse(fnam);
        Bitmap mBitmap = CropHelper.decodeUriAsBitmap(getActivity(), selectedImage);
        f = saveBitmapToFile(mBitmap);
        Picasso.with(getActivity())
                .load(selectedImage)
                .into(photo);
    }


    /**
     * The name comes from the current second in the default locale, for example
     * "<yyyyMMdd_HHmmss>.jpg". Two saves in the same second would share a name, and an existing
     * file with that name is deleted first. The JPEG is written at quality 100.
     */
    private File saveBitmapToFile(Bitmap bm) {

        String date = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        File image = new File(createFolderIfNotExist(), date + ".jpg");

        if (image.exists()) {
            image.delete();
        }
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(image);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fo);
            fo.flush();
            fo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return image;
    }


    /**
     * Builds the folder under the root of external storage and returns it without checking the
     * result of mkdirs. The empty .nomedia file tells the Android media scanner to leave the
     * folder's images out of the gallery.
     */
    private File createFolderIfNotExist() {
        String mediapathStorage = Environment.getExternalStorageDirectory().toString();
        File filesImage = new File(mediapathStorage + "/Bareec/Media/Profile Images/");


        if (!filesImage.exists() || !filesImage.isDirectory()) {
            filesImage.mkdirs();
        }

        File nomedia = new File(filesImage, ".nomedia");
        if (!nomedia.exists())
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        return filesImage;
    }


    /**
     * Sets the host activity's header to a title for the current language each time the fragment
     * resumes. The cast throws ClassCastException if the host is not MainActivityStudentNew.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityStudentNew) getActivity()).setHeaders("إرسال التعليقات", true, false, false, false, 0);
        } else {
            ((MainActivityStudentNew) getActivity()).setHeaders("SEND COMMENTS", true, false, false, false, 0);
        }
    }

    /*
     * Async task for post comments from student
     */
    private class CommentsPostTask extends AsyncTask<File, Void, String> {
        private File f = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the shared progress dialog is
            // showing for the whole upload.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(File... params) {
            String Responsestring = "";
            String responce = "";

            // This blocking upload runs on the worker thread. It sends the text, ids and
            // imageAddress, where an empty string means text only.
            responce = UserFunction.doSendCommentFromStudent(userid, sessionid, taskid, bookid, comment, tasksectionid, imageAddress);
            Log.v("Response", "" + responce);

            Gson gson = new Gson();
            try {
                // The parsed result goes into the fragment field, not the return value, and the
                // return value is always an empty string. Malformed JSON leaves the field null, so
                // onPostExecute counts the send as failed and shows no message.
                commentsResponseBean = gson.fromJson(responce, CommentsResponseBean.class);
            } catch (JsonParseException e) {
                commentsResponseBean = null;
            }
            return Responsestring;
        }

        // This is in main thread. we can update UI
        @Override
        protected void onPostExecute(String validationResult) {
            super.onPostExecute(validationResult);
            // The dialog is dismissed only if it is still showing, because onDestroy may already
            // have dismissed it.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // Only status 1 shows the success dialog, whose OK pops this fragment. Any other
            // result unlocks sending again and shows the server message when there is one.
            if (commentsResponseBean != null && commentsResponseBean.getStatus() == 1) {
                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                    show_dialog("تم إرسال تعليقاتك بنجاح");
                }else
                {
                    show_dialog("Your comments submited sucessfully");
                }
            } else {
                submitState = "1";
                if (commentsResponseBean != null) {
                    show_dialog1(commentsResponseBean.getMsg());
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
