/*
 * Runs the student registration screen: it collects name, email, password, phone, an optional
 * cropped profile photo and a chain of governorate, area, school, teacher and section choices,
 * checks them, and posts them from a background task. Governorate, area, school and teacher share
 * one NumberPicker overlay: a tap sets picker_type, a Retrofit callback fills parallel name and id
 * arrays and shows the names, and Done copies the chosen name into the matching TextView and its
 * id into a field. Each level can be opened only once the level above has text, so ids are chosen
 * in the order governorate, area, school, teacher. A photo goes from camera or gallery to a crop
 * activity and back through onActivityResult, which leaves its path in imageAddress for the
 * upload. The saved language from LanguageHelper picks the layout and the text of every message.
 */
package com.fenvedex.bareecteacher;

import adapter.Adapter_Location;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.LocaleList;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import camera.CropHelper;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import datamodel.AreaBean;
import datamodel.AreaResponseBean;
import datamodel.GovernorateBean;
import datamodel.GovernorateResponseBean;
import datamodel.Location;
import datamodel.SchoolBean;
import datamodel.SchoolResponseBean;
import datamodel.SectionBean;
import datamodel.SectionResponseBean;
import datamodel.StudentRegisterResponseBean;
import datamodel.TeacherBean;
import datamodel.TeacherResponseBean;
import datamodel.TeachersResponseBean;

import helper.General;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.CircleTransform;
import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;
import utils.UserFunction;

/**
 * One onClick switch serves every view that registers this activity as its listener, and the
 * EasyPermissions callbacks let the storage and camera permission request re-enter
 * permission_for_write_external_storage once access is granted.
 */
public class StudentSignUpActivityNew extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    EditText firstname, lastname, email, password, confirmpassword, phone;
    TextView selectGovernorate, txtGovernorate, selectArea, txtArea, selectSchool, txtSchool, selectTeacher, txtTeacher, selectClass, txtSection;
    /**
     * The *Et strings are copied from the inputs by clickedSubmit just before the checks and are
     * then read by StudentRegisterTask; device_token is read once from preferences in onCreate and
     * sent with the registration.
     */
    String fname, firstNameEt, emailEt, lastNameEt, passwordEt, confirmPassEt, phoneEt, device_token;
    Typeface custom_fontbold, custom_fontnormal;
    ImageView profilePic;
    Spinner governorate, area, section, school, teacher;
    /**
     * The name and id arrays run in parallel: index i of a name array labels index i of its id
     * array, and both are rebuilt by each API callback. For example, with governateArr {"X","Y"}
     * and governateIdArr {"4","9"}, picking row 1 shows "Y" and stores governateId "9".
     * classsectionarray is a one-slot array created on the first section tap.
     */
    String[] governateArr, governateIdArr, areaArr, areaIdArr, schoolArr, schoolIdArr, classArr, teacherArr, teacherIdArr, topupArr, classsectionarray;

    TextView text1, terms;
    Button signUp;
    Intent intent;
    StudentSignUpActivityNew signUpActivity;
    // Network Connection variable
    public ConnectionDetector conDec;
    // Data Access variable
    public MyApplication app;

    ProgressDialog progressDialog;

    /**
     * These hold the ids parsed from the chosen spinner item's location id, not list positions;
     * they stay -1 until a spinner listener fires, and nothing else in this class reads them
     * except the log lines.
     */
    private int selectedGovernoratePosition = -1, selectedAreaPosition = -1, selectedSchoolPosition = -1, selectedTeacherPosition = -1, selectedSectionPosition = -1;

    /**
     * governateId, areaId, schoolId and teacherId are set only by the picker's Done button and
     * stay null until then; the next level's API call parses its parent id with Integer.parseInt,
     * so that call is reachable only after Done has stored a value.
     */
    String bmPath = "", areaId, governateId, schoolId, teacherId;

    File f;
    /**
     * Request code for SectionActivity; onActivityResult tests it in its own if, apart from the
     * camera, gallery and crop chain, so it must stay distinct from 2, 3, 100, 200 and 8.
     */
    int CHOOSE_SECTION = 1;
    /**
     * Written by doInBackground on the worker thread and read in onPostExecute on the UI thread,
     * which AsyncTask runs after doInBackground returns.
     */
    StudentRegisterResponseBean sigupResponse = null;
    /**
     * The lists are reused across calls and cleared at the start of each successful callback, so a
     * second open of a picker never appends to the first result.
     */
    ArrayList<String> governateIdArrList = new ArrayList<String>();
    ArrayList<String> governateArrList = new ArrayList<String>();
    ArrayList<String> areaIdArrList = new ArrayList<String>();
    ArrayList<String> areaArrList = new ArrayList<String>();
    ArrayList<String> schoolIdArrList = new ArrayList<String>();
    ArrayList<String> schoolArrList = new ArrayList<String>();
    ArrayList<String> teacherIdArrList = new ArrayList<String>();
    ArrayList<String> teacherArrList = new ArrayList<String>();
    ArrayList<String> classArrList = new ArrayList<String>();
    ArrayList<String> topupArrList = new ArrayList<String>();
    ListView lv;
    /**
     * Request codes for the two crop activities: 2 follows a camera capture and reads back
     * mCurrentPhotoPath1, 3 follows a gallery pick and reads back mCurrentPhotoPath2.
     */
    final int CROP_PIC_CAPTURE_CAMERA = 2, CROP_PIC_GALLERY = 3;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

    private static final int SELECT_PICTURE_FROM_GALLERY_REQUEST_CODE = 200;
    private static final int REQUEST_STORAGE_PERMISSION = 0;
    Dialog dialog, media_dialog;
    Button btn_take_photo, btn_choose_gallery, btn_cancel, btn_take_video, btn_pick_video;
    /**
     * Stays empty until a crop result has been decoded; it is the photo path sent with the
     * registration.
     */
    String imageAddress = "";

    /**
     * imageUri1 is parsed from mCurrentPhotoPath1 after a capture; imageUri2 is the content URI
     * returned by the gallery picker.
     */
    Uri imageUri1, imageUri2;
    /**
     * mCurrentPhotoPath1 carries a "file:" prefix set in createImageFile, while mCurrentPhotoPath2
     * is a plain filesystem path read from the media store.
     */
    String mCurrentPhotoPath1, mCurrentPhotoPath2;

    //picker dialog
    RelativeLayout pickerLayout;
    NumberPicker picker;
    Button pickerDoneBtn, pickerCancelBtn;
    /**
     * Set to "Governorate", "Area", "School" or "Teacher" before each API call, and read by the
     * Done button to choose which arrays the picker's value indexes.
     */
    String picker_type;
    /**
     * Slide-in and slide-out animations played on pickerLayout whenever the picker overlay is
     * shown or hidden.
     */
    private Animation startAnim;
    private Animation endAnim;
    Adapter_Location adapter_location;
    ArrayList<Location> sectionLocations;
    RelativeLayout passwordLayout;
    /**
     * "1" means the text is masked and "2" means it is shown; each eye icon flips its own field
     * between the two.
     */
    String passwordVisibilityState = "1";
    String confirmPasswordVisibilityState = "1";
    String unusedState = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // force English locale
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        Locale locale = new Locale("en");

        // Three branches by API level set English on the resource configuration; each ends with
        // updateConfiguration, so getString calls in this activity resolve against English
        // resources, and Arabic text comes from the string literals in this class instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            conf.setLocales(localeList);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        } else {
            conf.locale = locale;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }

        // Both layouts must define the same view ids, because every findViewById below runs
        // whichever layout was chosen.
        LanguageHelper languageHelper = new LanguageHelper(this);
        if (languageHelper.getSavedLanguage().equals("Arabic")) {
            setContentView(R.layout.student_sign_up_activity_ar);
        } else {
            setContentView(R.layout.student_sign_up_activity);
        }

        signUpActivity = this;
        custom_fontbold = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf");

        // The token stored under "DeviceTokenId" is read once here and passed unchanged to the
        // registration call.
        device_token = new LanguageHelper(signUpActivity).getPreference(signUpActivity, "DeviceTokenId");

        text1 = (TextView) findViewById(R.id.text1);
        text1.setTypeface(custom_fontbold);

        terms = (TextView) findViewById(R.id.termsText);
        terms.setTypeface(custom_fontnormal);
        terms.setOnClickListener(this);

        firstname = (EditText) findViewById(R.id.fname);
        firstname.setTypeface(custom_fontnormal);

        lastname = (EditText) findViewById(R.id.lname);
        lastname.setTypeface(custom_fontnormal);

        email = (EditText) findViewById(R.id.email);
        email.setTypeface(custom_fontnormal);

        password = (EditText) findViewById(R.id.password);
        password.setTypeface(custom_fontnormal);
        password.setTransformationMethod(new PasswordTransformationMethod());
        ImageView passwordImg = (ImageView) findViewById(R.id.passwordImg);
        passwordImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap flips between masked and plain text; the states are compared as strings,
                // so any value other than "1" or "2" would make the icon do nothing.
                if(passwordVisibilityState.equals("1")){
                    passwordVisibilityState = "2";
                    password.setTransformationMethod(null);
                    // Changing the transformation method rebuilds the displayed text, so the
                    // cursor is moved back to the end to keep typing where the user left off.
                    password.setSelection(password.length());
                } else if(passwordVisibilityState.equals("2")){
                    passwordVisibilityState = "1";
                    password.setTransformationMethod(new PasswordTransformationMethod());
                    password.setSelection(password.length());
                }
            }
        });

        confirmpassword = (EditText) findViewById(R.id.confirmpassword);
        confirmpassword.setTypeface(custom_fontnormal);
        confirmpassword.setTransformationMethod(new PasswordTransformationMethod());
        ImageView confirmPasswordImg = (ImageView) findViewById(R.id.confirmpasswordImg);
        confirmPasswordImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(confirmPasswordVisibilityState.equals("1")){
                    confirmPasswordVisibilityState = "2";
                    confirmpassword.setTransformationMethod(null);
                    confirmpassword.setSelection(confirmpassword.length());
                } else if(confirmPasswordVisibilityState.equals("2")){
                    confirmPasswordVisibilityState = "1";
                    confirmpassword.setTransformationMethod(new PasswordTransformationMethod());
                    confirmpassword.setSelection(confirmpassword.length());
                }
            }
        });

        phone = (EditText) findViewById(R.id.phone);
        phone.setTypeface(custom_fontnormal);

        profilePic = (ImageView) findViewById(R.id.profilepic);
        profilePic.setOnClickListener(this);

        selectGovernorate = (TextView) findViewById(R.id.selectgovernorate);
        selectArea = (TextView) findViewById(R.id.selectarea);
        selectSchool = (TextView) findViewById(R.id.selectschool);
        selectTeacher = (TextView) findViewById(R.id.selectteacher);
        selectClass = (TextView) findViewById(R.id.selectclass);

        selectGovernorate.setTypeface(custom_fontnormal);
        selectArea.setTypeface(custom_fontnormal);
        selectSchool.setTypeface(custom_fontnormal);
        selectTeacher.setTypeface(custom_fontnormal);
        selectClass.setTypeface(custom_fontnormal);

        selectGovernorate.setOnClickListener(this);
        selectArea.setOnClickListener(this);
        selectSchool.setOnClickListener(this);
        selectTeacher.setOnClickListener(this);
        selectClass.setOnClickListener(this);

        //picker dialog
        pickerLayout = (RelativeLayout) findViewById(R.id.pickerLayout);
        picker = (NumberPicker) findViewById(R.id.picker);
        pickerDoneBtn = (Button) findViewById(R.id.pickerDoneBtn);
        pickerCancelBtn = (Button) findViewById(R.id.pickerCancelBtn);
        pickerDoneBtn.setOnClickListener(this);
        pickerCancelBtn.setOnClickListener(this);
        // The picker buttons get literal labels chosen by language, since resources here always
        // resolve in English.
        if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
            pickerDoneBtn.setText("تم");
            pickerCancelBtn.setText("إلغاء");
        } else {
            pickerDoneBtn.setText("Done");
            pickerCancelBtn.setText("Cancel");
        }
        // Loaded once and reused by every picker open and close.
        startAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up_dialog);
        endAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down_dialog);

        signUp = (Button) findViewById(R.id.signupButton);
        signUp.setTypeface(custom_fontbold);
        signUp.setOnClickListener(this);

        // The cast requires the application class to be MyApplication; its bareecService field is
        // the Retrofit service that all the list calls use.
        app = (MyApplication) getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());
        // Indeterminate and not cancelable, so the user can't dismiss it while StudentRegisterTask
        // is running; onPostExecute and onDestroy take it down.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        //email verification
        passwordLayout = (RelativeLayout) findViewById(R.id.passwordLayout);
        // Gaining focus on the password field first checks the email; on a failure a message is
        // shown and focus is pushed back to email, so the user fills the fields in order.
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focus) {
                if (focus) {
                    Log.e("TAG", "e1 focused");
                    if (email.getText().toString().equalsIgnoreCase("")) {
                        if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                            show_dialog("يرجى إدخال البريد الإلكتروني");
                        }else {
                            show_dialog("Please Enter Email");
                        }
                        email.requestFocus();
                        password.clearFocus();
                    } else if (!email.getText().toString().matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
                        if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                            show_dialog("الرجاء إدخال البريد الإلكتروني بشكل صحيح / الرجاء التأكد من البريد الإلكتروني");
                        }else {
                            show_dialog("Please enter the valid email address");
                        }
                        email.requestFocus();
                        password.clearFocus();
                    } else {
                        password.requestFocus();
                    }
                } else {
                    // code to execute when EditText loses focus
                    Log.e("TAG", "e1 not focused");
                }
            }
        });

        //for confirm password
        confirmpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focus) {
                if (focus) {
                    Log.e("TAG", "e1 focused");
                    if (email.getText().toString().equalsIgnoreCase("")) {
                        if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                            show_dialog("يرجى إدخال البريد الإلكتروني");
                        }else {
                            show_dialog("Please Enter Email");
                        }
                        email.requestFocus();
                        confirmpassword.clearFocus();
                    } else if (!email.getText().toString().matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
                        if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                            show_dialog("الرجاء إدخال البريد الإلكتروني بشكل صحيح / الرجاء التأكد من البريد الإلكتروني");
                        }else {
                            show_dialog("Please enter the valid email address");
                        }
                        email.requestFocus();
                        confirmpassword.clearFocus();
                    } else if (password.getText().toString().equalsIgnoreCase("")) {
                        if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                            show_dialog("يرجى إدخال كلمة السر");
                        }else {
                            show_dialog("Please Enter Password");
                        }
                        password.requestFocus();
                        confirmpassword.clearFocus();
                    } else if (password.getText().toString().length() < 6 || password.getText().toString().length() > 8) {
                        if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                            show_dialog("يجب أن تتكون كلمة المرور من 6 أرقام كحد أدنى و 8 أرقام كحد أقصى");
                        }else {
                            show_dialog("The Password should be minimum of 6 numbers and maximum of 8");
                        }
                        password.requestFocus();
                        confirmpassword.clearFocus();
                    } else {
                        confirmpassword.requestFocus();
                    }
                } else {
                    // code to execute when EditText loses focus
                    Log.e("TAG", "e1 not focused");
                }
            }
        });

        //for entering the mobile number
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focus) {
                if (focus) {
                    Log.e("TAG", "e1 focused");
                    if (email.getText().toString().equalsIgnoreCase("")) {
                        if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                            show_dialog("يرجى إدخال البريد الإلكتروني");
                        }else {
                            show_dialog("Please Enter Email");
                        }
                        email.requestFocus();
                        phone.clearFocus();
                    } else if (!email.getText().toString().matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
                        if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                            show_dialog("الرجاء إدخال البريد الإلكتروني بشكل صحيح / الرجاء التأكد من البريد الإلكتروني");
                        }else {
                            show_dialog("Please enter the valid email address");
                        }
                        email.requestFocus();
                        phone.clearFocus();
                    } else if (password.getText().toString().equalsIgnoreCase("")) {
                        if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                            show_dialog("يرجى إدخال كلمة السر");
                        }else {
                            show_dialog("Please Enter Password");
                        }
                        password.requestFocus();
                        phone.clearFocus();
                    } else if (password.getText().toString().length() < 6 || password.getText().toString().length() > 8) {
                        if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                            show_dialog("يجب أن تتكون كلمة المرور من 6 أرقام كحد أدنى و 8 أرقام كحد أقصى");
                        }else {
                            show_dialog("The Password should be minimum of 6 numbers and maximum of 8");
                        }
                        password.requestFocus();
                        phone.clearFocus();
                    } else {
                        if (confirmpassword.getText().toString().equalsIgnoreCase("")) {
                            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                                show_dialog("يرجى إدخال تأكيد كلمة السر");
                            }else {
                                show_dialog("Please Enter Confirm Password");
                            }
                            confirmpassword.requestFocus();
                            phone.clearFocus();
                        } else {
                            // Exact, case-sensitive comparison, unlike the emptiness tests above
                            // that use equalsIgnoreCase against "".
                            if (!password.getText().toString().equals(confirmpassword.getText().toString())) {
                                if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                                    show_dialog("يجب أن تكون كلمة السر وتأكيد كلمة السر متشابهتين");
                                }else {
                                    show_dialog("Password and Confirm password should be same");
                                }
                                confirmpassword.requestFocus();
                                phone.clearFocus();
                            } else {
                                phone.requestFocus();
                            }
                        }
                    }
                } else {
                    // code to execute when EditText loses focus
                    Log.e("TAG", "e1 not focused");
                }
            }
        });

        // The keyboard shows a Done key for the phone field, and the listener below handles it.
        phone.setImeOptions(EditorInfo.IME_ACTION_DONE);
        phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the Done action on every path, including the error
                // paths, so the keyboard stays up when the number is empty or too short.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (phone.getText().toString().equalsIgnoreCase("")) {
                        if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                            show_dialog("يرجى إدخال رقم الهاتف");
                        }else {
                            show_dialog("Please Enter Your Mobile Number");
                        }
                    } else if (phone.getText().toString().length() < 8) {
                        if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                            show_dialog("يجب ألا يقل رقم الهاتف المحمول عن 8 أرقام");
                        }else {
                            show_dialog("Mobile number should not be less than 8 digit");
                        }
                    } else {
                        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Toggling with HIDE_NOT_ALWAYS hides the soft keyboard that is up while
                        // the field is being edited.
                        inputMgr.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                    }

                    return true;
                }
                return false;
            }
        });

    }

    // shows a message dialog
    private void show_dialog(String message) {
        LayoutInflater layoutInflater = LayoutInflater.from(signUpActivity);
        View customView = layoutInflater.inflate(R.layout.dialog, null);
        // The dialog is built from R.layout.dialog; the title is first set from the app_name
        // resource and then overwritten by the language literal below.
        final AlertDialog Dialog = new android.support.v7.app.AlertDialog.Builder(signUpActivity).create();
        Dialog.setView(customView);
        TextView txt_pack_name = (TextView) customView.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) customView.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));
        Button dialog_btn_okay = (Button) customView.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(message);
        // LinkMovementMethod makes any links in the message text clickable.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            dialog_btn_okay.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            dialog_btn_okay.setText("Ok");
        }
        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });
        Dialog.show();
    }

    // message dialog that closes the screen when confirmed
    private void show_dialog_response(String message) {
        LayoutInflater layoutInflater = LayoutInflater.from(signUpActivity);
        View customView = layoutInflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new android.support.v7.app.AlertDialog.Builder(signUpActivity).create();
        Dialog.setView(customView);
        TextView txt_pack_name = (TextView) customView.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) customView.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));
        Button dialog_btn_okay = (Button) customView.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(message);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            dialog_btn_okay.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            dialog_btn_okay.setText("Ok");
        }
        // Unlike show_dialog, pressing OK here also finishes the activity, which is how a
        // successful registration leaves the screen.
        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                finish();
            }
        });

        // Touching outside won't dismiss it, so finish runs from the OK button.
        Dialog.setCanceledOnTouchOutside(false);
        Dialog.show();
    }

    /**
     * Loads the governorate list and opens the picker on it; with no connection, or on a Retrofit
     * failure, nothing visible happens.
     */
    public void callGovernorateApi() {
        if (conDec.isConnectingToInternet()) {

            app.bareecService.doGetGovernorates(new Callback<GovernorateResponseBean>() {
                @Override
                public void success(GovernorateResponseBean responseBean, Response response) {
                    // Any status other than 1 gets the same "none available" message as an empty
                    // list.
                    if (responseBean.getStatus()==1) {

                        governateIdArrList.clear();
                        governateArrList.clear();

                        for (int i = 0; i < responseBean.getInfo().size(); i++) {
                            governateIdArrList.add(responseBean.getInfo().get(i).getMain_governorate_id().toString());

                            // The display name follows the saved language, while the id list is
                            // the same in both, so names and ids stay at the same index.
                            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                                governateArrList.add(responseBean.getInfo().get(i).getGovernorate_name_ar().toString());
                            }else {
                                governateArrList.add(responseBean.getInfo().get(i).getGovernorate_name_en().toString());
                            }

                        }

                        // The arrays are rebuilt from the lists; Done indexes them with
                        // picker.getValue, which stays within 0 to length - 1.
                        governateIdArr = governateIdArrList.toArray(new String[governateIdArrList.size()]);
                        governateArr = governateArrList.toArray(new String[governateArrList.size()]);

                        // toArray never returns null, so the length test is what catches an empty
                        // list.
                        if (governateArr != null && governateArr.length > 0) {

                            // Clearing the displayed values before changing the range stops the
                            // new range meeting an array left from the previous list; NumberPicker
                            // rejects displayed values shorter than the range.
                            picker.setDisplayedValues(null);
                            picker.setMinValue(0);
                            picker.setMaxValue(governateArr.length - 1);
                            picker.setWrapSelectorWheel(false);
                            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                            // The picker dialog sets the range, the value and the names again, in
                            // an order that keeps the array at least as long as the range.
                            governoratePickerDialog();


                        } else {
                            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                                show_dialog("لا توجد محافظة متاحة");
                            }else {
                                show_dialog("No governorate available");
                            }
                        }

                    } else {
                        if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                            show_dialog("لا توجد محافظة متاحة");
                        }else {
                            show_dialog("No governorate available");
                        }
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                }
            });

        }
    }

    /**
     * Loads areas for the chosen governorate; governateId must already hold a number, which the
     * onClick gate on selectGovernorate's text makes sure of.
     */
    public void callAreaApi() {
        if (conDec.isConnectingToInternet()) {

            Log.v("selectedGovernoratePos2", "" + selectedGovernoratePosition);

            // Integer.parseInt throws on a null or non-numeric id, so this call must not run
            // before a governorate has been confirmed with Done.
            app.bareecService.doGetArea(Integer.parseInt(governateId), new Callback<AreaResponseBean>() {
                @Override
                public void success(AreaResponseBean arearesponseBean, Response response) {
                    if (arearesponseBean.getStatus()==1) {

                        areaIdArrList.clear();
                        areaArrList.clear();

                        for (int i = 0; i < arearesponseBean.getInfo().size(); i++) {
                            areaIdArrList.add(arearesponseBean.getInfo().get(i).getMain_area_id().toString());

                            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                                areaArrList.add(arearesponseBean.getInfo().get(i).getArea_name_ar().toString());
                            }else {
                                areaArrList.add(arearesponseBean.getInfo().get(i).getArea_name_en().toString());
                            }

                        }

                        areaIdArr = areaIdArrList.toArray(new String[areaIdArrList.size()]);
                        areaArr = areaArrList.toArray(new String[areaArrList.size()]);

                        if (areaArr != null && areaArr.length > 0) {

                            picker.setDisplayedValues(null);
                            picker.setMinValue(0);
                            picker.setMaxValue(areaArr.length - 1);
                            picker.setWrapSelectorWheel(false);
                            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                            areaPickerDialog();

                        } else {
                            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                                show_dialog("لا تتوفر منطقة");
                            }else {
                                show_dialog("No area available");
                            }
                        }

                    } else {
                        if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                            show_dialog("لا تتوفر منطقة");
                        }else {
                            show_dialog("No area available");
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });

        }
    }

    public void callSchoolApi() {
        if (conDec.isConnectingToInternet()) {

            Log.v("selectedAreaPosition", "" + selectedAreaPosition);

            // The school list is keyed by areaId, which is set only by confirming an area in the
            // picker.
            app.bareecService.doGetSchool(Integer.parseInt(areaId), new Callback<SchoolResponseBean>() {
                @Override
                public void success(SchoolResponseBean schoolresponseBean, Response response) {
                    if (schoolresponseBean.getStatus()==1) {

                        schoolIdArrList.clear();
                        schoolArrList.clear();

                        for (int i = 0; i < schoolresponseBean.getInfo().size(); i++) {
                            // The school ids and names are added as the beans return them, while
                            // the governorate and area ids go through toString first.
                            schoolIdArrList.add(schoolresponseBean.getInfo().get(i).getSchool_master_id());

                            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                                schoolArrList.add(schoolresponseBean.getInfo().get(i).getSchool_name_ar());
                            }else {
                                schoolArrList.add(schoolresponseBean.getInfo().get(i).getSchool_name_en());
                            }

                        }

                        schoolIdArr = schoolIdArrList.toArray(new String[schoolIdArrList.size()]);
                        schoolArr = schoolArrList.toArray(new String[schoolArrList.size()]);

                        if (schoolArr != null && schoolArr.length > 0) {

                            picker.setDisplayedValues(null);
                            picker.setMinValue(0);
                            picker.setMaxValue(schoolArr.length - 1);
                            picker.setWrapSelectorWheel(false);
                            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                            schoolPickerDialog();


                        } else {
                            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                                show_dialog("لا توجد مدارس متاحة");
                            }else {
                                show_dialog("No schools available");
                            }
                        }

                    } else {
                        if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                            show_dialog("لا توجد مدارس متاحة");
                        }else {
                            show_dialog("No schools available");
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });

        }
    }

    public void callTeacherApi() {
        if (conDec.isConnectingToInternet()) {

            // The teacher list is keyed by schoolId, set when a school is confirmed in the picker.
            app.bareecService.doGetTeacher(Integer.parseInt(schoolId), new Callback<TeachersResponseBean>() {
                @Override
                public void success(TeachersResponseBean teacherResponseBean, Response response) {
                    if (teacherResponseBean.getStatus()==1) {

                        teacherArrList.clear();
                        teacherIdArrList.clear();

                        for (int i = 0; i < teacherResponseBean.getInfo().size(); i++) {
                            teacherIdArrList.add(teacherResponseBean.getInfo().get(i).getUserid());
                            // Each row shows the first and last name joined by one space, e.g.
                            // first "A" and last "B" give "A B"; the name does not depend on the
                            // language.
                            teacherArrList.add(teacherResponseBean.getInfo().get(i).getUfirstname() + " " + teacherResponseBean.getInfo().get(i).getUlastname());

                        }

                        teacherIdArr = teacherIdArrList.toArray(new String[teacherIdArrList.size()]);
                        teacherArr = teacherArrList.toArray(new String[teacherArrList.size()]);

                        if (teacherArr != null && teacherArr.length > 0) {

                            picker.setDisplayedValues(null);
                            picker.setMinValue(0);
                            picker.setMaxValue(teacherArr.length - 1);
                            picker.setWrapSelectorWheel(false);
                            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                            teacherPickerDialog();


                        } else {
                            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                                show_dialog("لا يتوفر أي مدرس");
                            }else {
                                show_dialog("No teachers available");
                            }
                        }
                    } else {
                        if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                            show_dialog("لا يتوفر أي مدرس");
                        }else {
                            show_dialog("No teachers available");
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });

        }
    }


    /**
     * Fetches the section list into sectionLocations, replacing the previous list; the status code
     * is not checked and nothing is shown on failure or when offline.
     */
    public void callSectionApi() {
        if (conDec.isConnectingToInternet()) {

            app.bareecService.doGetSection(new Callback<SectionResponseBean>() {
                @Override
                public void success(SectionResponseBean sectionResponse, Response response) {
                    sectionLocations = new ArrayList<>();
                    for (SectionBean sectionBean : sectionResponse.getInfo()) {
                        Location location = new Location(sectionBean.getParent_id(), sectionBean.getClass_section_name(), sectionBean.getClass_section_name_ar());
                        sectionLocations.add(location);
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });

            }


    }

    /**
     * Turns a governorate response into Location rows for the governorate spinner, opens its
     * dropdown at once with performClick, and records the chosen row's id in
     * selectedGovernoratePosition.
     */
    public void setUpGovernorateSpinner(GovernorateResponseBean governorateArr) {

        final ArrayList<Location> location = new ArrayList<>();
        for (GovernorateBean governorateResponse : governorateArr.getInfo()) {
            Location loc = new Location(governorateResponse.getMain_governorate_id(), governorateResponse.getGovernorate_name_en(), governorateResponse.getGovernorate_name_ar());
            location.add(loc);
        }

        Adapter_Location governorateAdapter = new Adapter_Location(signUpActivity, location);
        governorate.setAdapter(governorateAdapter);

        // performClick opens the dropdown straight away, so the user chooses from the list as soon
        // as it is built.
        governorate.performClick();

        governorate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The stored value is the item's id parsed to int, e.g. a location id "12" gives
                // 12, not the row index; a non-numeric id throws here.
                selectedGovernoratePosition = Integer.parseInt(location.get(position).getLocation_id());
                Log.v("selectedGovernoratePos", "" + selectedGovernoratePosition);
                governorate.setVisibility(View.VISIBLE);
                txtGovernorate.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same pattern as the governorate spinner, applied to areas, with the chosen id stored in
     * selectedAreaPosition.
     */
    public void setUpAreaSpinner(AreaResponseBean areaArr) {
        final ArrayList<Location> arealocation = new ArrayList<>();
        for (AreaBean area : areaArr.getInfo()) {
            Location loc = new Location(area.getMain_area_id(), area.getArea_name_en(),area.getArea_name_ar());
            arealocation.add(loc);
        }

        Adapter_Location areaAdapter = new Adapter_Location(signUpActivity, arealocation);
        area.setAdapter(areaAdapter);

        area.performClick();


        area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedAreaPosition = Integer.parseInt(arealocation.get(position).getLocation_id());
                Log.v("selectedAreaPosition", "" + selectedAreaPosition);
                area.setVisibility(View.VISIBLE);
                txtArea.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same pattern for schools, using school_master_id as the location id and storing it in
     * selectedSchoolPosition.
     */
    public void setSchoolSpinner(SchoolResponseBean schoolArr) {
        final ArrayList<Location> schLocations = new ArrayList<>();
        for (SchoolBean school : schoolArr.getInfo()) {
            Location loc = new Location(school.getSchool_master_id(), school.getSchool_name_en(), school.getSchool_name_ar());
            schLocations.add(loc);
        }

        Adapter_Location schoolAdapter = new Adapter_Location(signUpActivity, schLocations);
        school.setAdapter(schoolAdapter);
        school.performClick();

        school.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSchoolPosition = Integer.parseInt(schLocations.get(position).getLocation_id());
                Log.v("selectedSchoolPosition", "" + selectedSchoolPosition);
                school.setVisibility(View.VISIBLE);
                txtSchool.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Teacher rows pass the first and last name where the other spinners pass the English and
     * Arabic names, so what is shown depends on which name Adapter_Location reads.
     */
    public void setTeacherSpinner(TeacherResponseBean teacherArr) {
        final ArrayList<Location> teacherLoc = new ArrayList<>();
        for (TeacherBean teacherBean : teacherArr.getInfo()) {
            Location loc = new Location(teacherBean.getUserid(), teacherBean.getUfirstname(), teacherBean.getUlastname());
            teacherLoc.add(loc);
        }
        Adapter_Location teacherAdapter = new Adapter_Location(signUpActivity, teacherLoc);
        teacher.setAdapter(teacherAdapter);

        teacher.performClick();

        teacher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedTeacherPosition = Integer.parseInt(teacherLoc.get(position).getLocation_id());
                Log.v("selectedTeacherPosition", "" + selectedTeacherPosition);
                teacher.setVisibility(View.VISIBLE);
                txtTeacher.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds a full-screen transparent dialog from custom_section, wires its cancel handling, and
     * then requests the section list.
     */
    private void selectCities(final int val) {
        dialog = new Dialog(signUpActivity, R.style.CustomDialog);
        LayoutInflater vi = (LayoutInflater) signUpActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.custom_section, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        lv = (ListView) dialog.findViewById(R.id.list);
        Button btndone = (Button) dialog.findViewById(R.id.btnDone);
        Button btncancel = (Button) dialog.findViewById(R.id.btn_cancel);

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog1) {
                dialog1.dismiss();
            }
        });

        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The request is asynchronous, so sectionLocations is filled only after this method has
        // returned.
        callSectionApi();


    }

    /**
     * Does synchronously what callSectionApi's callback does: it replaces sectionLocations with
     * one Location per section and returns that list.
     */
    public ArrayList<Location> setSectionSpinner(SectionResponseBean sectionArraylist) {
        sectionLocations = new ArrayList<>();
        for (SectionBean sectionBean : sectionArraylist.getInfo()) {
            Location location = new Location(sectionBean.getParent_id(), sectionBean.getClass_section_name(), sectionBean.getClass_section_name_ar());
            sectionLocations.add(location);
        }
        return sectionLocations;
    }

    /**
     * With all three permissions held it opens the media dialog at once; otherwise it asks for
     * them, and the annotation makes EasyPermissions call this method again once
     * REQUEST_STORAGE_PERMISSION is fully granted.
     */
    @AfterPermissionGranted(REQUEST_STORAGE_PERMISSION)
    public void permission_for_write_external_storage() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            generateMediaDialog();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permission_storage), REQUEST_STORAGE_PERMISSION, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handing the result to EasyPermissions is what triggers the annotated method above and
        // the granted or denied callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
    }

    /**
     * Shows a bottom-anchored, full-width dialog with camera, gallery and cancel buttons; each
     * button dismisses it after starting its action.
     */
    public void generateMediaDialog() {
        media_dialog = new Dialog(this, R.style.MediaCustomDialog);
        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.media_selector2, null);
        media_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        media_dialog.setContentView(view);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(media_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        media_dialog.getWindow().setAttributes(lp);
        media_dialog.setCancelable(true);

        btn_take_photo = (Button) media_dialog.findViewById(R.id.btn_take_photo);
        btn_choose_gallery = (Button) media_dialog.findViewById(R.id.btn_choose_gallery);
        btn_cancel = (Button) media_dialog.findViewById(R.id.btn_cancel);

        // Camera button
        btn_take_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // capture picture
                try {
                    // An IOException from creating the photo file is printed and the dialog still
                    // closes, so the user sees no capture screen.
                    dispatchTakePictureIntent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                media_dialog.dismiss();
            }
        });

        // Gallery button
        btn_choose_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external images collection opens a picker whose result
                // arrives with SELECT_PICTURE_FROM_GALLERY_REQUEST_CODE.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/jpg");
                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_PICTURE_FROM_GALLERY_REQUEST_CODE);
                media_dialog.dismiss();
            }
        });

        // Cancel button
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                media_dialog.dismiss();
            }
        });

        media_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        media_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog1) {
                media_dialog.dismiss();
            }
        });
        media_dialog.show();
    }

    /**
     * Starts the camera only when some activity handles ACTION_IMAGE_CAPTURE, telling it to write
     * into a new file in DCIM/Camera that is shared through FileProvider.
     */
    private void dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();

            } catch (IOException ex) {
                // Error occurred while creating the File
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // createImageFile runs again here, so mCurrentPhotoPath1 ends up naming the file
                // whose URI is given to the camera, and onActivityResult reads that same path
                // back.
                Uri photoURI = FileProvider.getUriForFile(this, "com.fenvedex.bareecteacher.provider", createImageFile());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                startActivityForResult(takePictureIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }
        }
    }

    /**
     * Creates an empty, uniquely named .jpg in the public DCIM/Camera folder and records its path
     * in mCurrentPhotoPath1 for the capture and crop results.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")      /* directory */
        );

        // The "file:" prefix lets Uri.parse turn the string back into a URI whose getPath is the
        // absolute path.
        mCurrentPhotoPath1 = "file:" + image.getAbsolutePath();
        Log.v("mCurrentPhotoPath1", mCurrentPhotoPath1);
        return image;
    }

    /**
     * Results are told apart by request code: 8 and CHOOSE_SECTION are tested on their own, then
     * one chain handles camera (100), camera crop (2), gallery (200) and gallery crop (3).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 8 && resultCode == RESULT_OK) {
            // The "result" extra is taken as an image URI string and handed to setProfileImage,
            // which loads and saves that image.
            fname = data.getStringExtra("result");
            System.out.println("#45 on?Activity " + fname);
            setProfileImage(fname);

        }

        if (requestCode == CHOOSE_SECTION && resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            String selectedSection = b.getString("selectedSection");
            String selectedSectionName = b.getString("selectedSectionName");
            // classsectionarray was created in onClick before SectionActivity was started, so slot
            // 0 can be written here; the shown name goes into selectClass, which clickedSubmit
            // checks.
            classsectionarray[0] = selectedSection;
            selectClass.setText(selectedSectionName);
        }

        // A finished capture goes straight on to cropping; cancel and failure only show a toast
        // and leave the earlier photo in place.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // successfully captured the image
                imageUri1 = Uri.parse(mCurrentPhotoPath1);
                Log.v("imageUri1", "" + imageUri1);

                // launch crop
                performCrop();
                // The media scan adds the new photo to the media store; the completion callback
                // does nothing.
                MediaScannerConnection.scanFile(this, new String[]{imageUri1.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });

            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(this, "User cancelled image capture", Toast.LENGTH_SHORT).show();

            } else {
                // failed to capture image
                Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CROP_PIC_CAPTURE_CAMERA) {
            // get the returned data

            if (resultCode == RESULT_OK) {

                // The crop wrote its output over the captured file, so the result is read back
                // from mCurrentPhotoPath1.
                Uri picUri = Uri.parse(mCurrentPhotoPath1);
                File f = new File(picUri.getPath());
                // The file returned by General.rotateImage is what gets decoded and shown in the
                // circle.
                f = General.rotateImage(this, f);
                try {
                    FileInputStream fis = new FileInputStream(f);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    profilePic.setImageBitmap(General.getCircleBitmap(bitmap));


                    String str = String.valueOf(picUri);
                    // The path is rebuilt from the last URI segment: for
                    // ".../DCIM/Camera/JPEG_x_123.jpg" the segment "JPEG_x_123.jpg" is joined
                    // again to DCIM/Camera, so imageAddress is the recorded capture path, not the
                    // file rotateImage returned.
                    String substring2 = str.substring(str.lastIndexOf("/") + 1);
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + substring2);

                    imageAddress = file.getAbsolutePath();
                } catch (FileNotFoundException e) {
                    // A missing file returns before imageAddress is set and before the scan, so
                    // the earlier photo choice stays in place.
                    return;
                }


                MediaScannerConnection.scanFile(this, new String[]{picUri.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });


            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled the crop
                Toast.makeText(this, "User cancelled image crop", Toast.LENGTH_SHORT).show();

            } else {
                // crop failed
                Toast.makeText(this, "Sorry! Failed to crop image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == SELECT_PICTURE_FROM_GALLERY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The gallery gives a content URI, which is resolved to a filesystem path through
                // the media store's DATA column so it can be cropped as a file.
                imageUri2 = data.getData();

                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(imageUri2, projection, null, null, null);
                // Without a row or a path there is nothing to crop, so the pick is ignored.
                if (cursor == null || !cursor.moveToFirst()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return;
                }
                int columnIndex = cursor.getColumnIndex(projection[0]);
                mCurrentPhotoPath2 = cursor.getString(columnIndex);

                cursor.close();

                // The DATA column can be null, and performCrop2 needs a real path to build its
                // FileProvider URI.
                if (mCurrentPhotoPath2 == null) {
                    return;
                }
                performCrop2();

            }
        } else if (requestCode == CROP_PIC_GALLERY) {
            // get the returned data

            if (resultCode == RESULT_OK) {

                // A plain path parses into a URI whose getPath returns it unchanged, so the
                // cropped gallery file is read from where it was picked.
                Uri picUri = Uri.parse(mCurrentPhotoPath2);
                File f = new File(picUri.getPath());
                f = General.rotateImage(this, f);
                try {
                    FileInputStream fis = new FileInputStream(f);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    profilePic.setImageBitmap(General.getCircleBitmap(bitmap));

                    // For a gallery photo the upload path is the picked file itself, which the
                    // crop has overwritten.
                    imageAddress = mCurrentPhotoPath2;

                } catch (FileNotFoundException e) {
                    return;
                }

                MediaScannerConnection.scanFile(this, new String[]{picUri.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });


            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled the crop
                Toast.makeText(this, "User cancelled image crop", Toast.LENGTH_SHORT).show();

            } else {
                // crop failed
                Toast.makeText(this, "Sorry! Failed to crop image", Toast.LENGTH_SHORT).show();
            }
        }


    }

    // this function does the crop operation.
    private void performCrop() {

        // Hands the captured file to the system crop activity through a FileProvider URI, asking
        // for a square 300 by 300 JPEG written back to that same URI, with the result arriving as
        // CROP_PIC_CAPTURE_CAMERA.
        try {
            //---call crop activity
            Uri file = FileProvider.getUriForFile(this, "com.fenvedex.bareecteacher.provider", new File(imageUri1.getPath()));
            //note that we also grant permission to Read and Write from the source crop intent
            grantUriPermission("com.android.camera", file, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(file, "image/*");
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("scale", true);
            // An aspect of 1:1 with an output of 300 by 300 gives a square image that the circle
            // transform can fill.
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 300);
            cropIntent.putExtra("outputY", 300);
            // With return-data false the crop returns no bitmap in the intent; the image is read
            // from the file named by EXTRA_OUTPUT, which is the source file itself.
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            cropIntent.putExtra("noFaceDetection", true);
            cropIntent.putExtra("scaleUpIfNeeded", true);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, file);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, CROP_PIC_CAPTURE_CAMERA);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            Toast.makeText(StudentSignUpActivityNew.this, "This device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
        }

    }

    // this function does the crop operation.
    private void performCrop2() {

        // Same crop request as performCrop, for the gallery path in mCurrentPhotoPath2, with the
        // result arriving as CROP_PIC_GALLERY.
        try {
            //---call crop activity
            Uri picUri = Uri.parse(mCurrentPhotoPath2);

            Uri file = FileProvider.getUriForFile(this, "com.fenvedex.bareecteacher.provider", new File(picUri.getPath()));
            //note that we also grant permission to Read and Write from the source crop intent
            grantUriPermission("com.android.camera", file, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(file, "image/*");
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
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, file);


            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, CROP_PIC_GALLERY);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            Toast.makeText(StudentSignUpActivityNew.this, "This device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Keeps the URI string in bmPath, decodes the image, saves a JPEG copy into the profile folder
     * as f, and loads the original URI into profilePic through Picasso with a circle transform.
     */
    public void setProfileImage(String fnam) {

        System.out.println("#44 fnam " + fnam);
        bmPath = fnam;
        Uri imageUri = Uri.parse(fnam);

        Bitmap bitmap = CropHelper.decodeUriAsBitmap(StudentSignUpActivityNew.this, imageUri);
        f = saveBitmapToFile(bitmap);

        Picasso.with(StudentSignUpActivityNew.this).load(imageUri).transform(new CircleTransform()).into(profilePic);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100, named by timestamp to the second, into the
     * profile folder; an existing file of the same name, as from a second save within the same
     * second, is deleted first.
     */
    private File saveBitmapToFile(Bitmap bitmap) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File imageFile = new File(createFolderIfNotExist(), timeStamp + ".jpg");

        if (imageFile.exists()) {
            imageFile.delete();
        }

        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageFile;
    }

    /**
     * Makes sure the Bareec/Media/Profile Images directory exists on external storage and holds a
     * .nomedia marker, then returns it.
     */
    private File createFolderIfNotExist() {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Bareec/Media/Profile Images/");

        if (!myDir.exists() || !myDir.isDirectory()) {
            myDir.mkdirs();
        }

        // A .nomedia file in a folder tells the media scanner to skip it, so saved profile copies
        // stay out of the gallery.
        File nomediaFile = new File(myDir, ".nomedia");

        if (!nomediaFile.exists()) {

            try {
                nomediaFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        return myDir;
    }

    @Override
    public void onClick(View v) {
        // Each list button hides the keyboard, sets picker_type and clears the texts below its
        // level, so a change higher up forces those levels to be chosen again.
        switch (v.getId()) {
            case R.id.termsText:
                intent = new Intent(this, TermsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;

            case R.id.profilepic:
                // The photo flow begins with the permission check, which opens the media dialog
                // once permissions are held.
                permission_for_write_external_storage();
                break;
            case R.id.signupButton:
                clickedSubmit();
                break;

            case R.id.selectclass:
                InputMethodManager imm11 = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm11.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // The one-slot array is made on the first tap and kept, so a cancelled pick leaves
                // slot 0 holding the section that selectClass still shows.
                if (classsectionarray == null) {
                    classsectionarray = new String[1];
                }

                intent = new Intent(signUpActivity, SectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, CHOOSE_SECTION);
                break;

            case R.id.selectgovernorate:
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                picker_type = "Governorate";

                // A new governorate clears the area, school, teacher and section texts; the stored
                // ids stay, but the text gates in the cases below and in clickedSubmit require the
                // levels to be chosen again.
                selectArea.setText("");
                selectSchool.setText("");
                selectTeacher.setText("");
                selectClass.setText("");
                callGovernorateApi();
                break;
            case R.id.selectarea:
                InputMethodManager imm1 = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);

                picker_type = "Area";

                // The governorate text is non-empty only after Done, which also set governateId,
                // so callAreaApi's parseInt has a value to parse.
                if (!selectGovernorate.getText().toString().equals("")) {
                    selectSchool.setText("");
                    selectTeacher.setText("");
                    selectClass.setText("");
                    callAreaApi();
                } else {
                    if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                        show_dialog("يرجى اختيار المحافظة اولا");
                    }else {
                        show_dialog("Please Select the Governorate");
                    }
                }

                break;

            case R.id.selectschool:
                InputMethodManager imm2 = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(v.getWindowToken(), 0);

                picker_type = "School";

                if (!selectArea.getText().toString().equals("")) {
                    selectTeacher.setText("");
                    selectClass.setText("");
                    callSchoolApi();
                } else {
                    if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                        show_dialog("الرجاء تحديد المنطقة أولا");
                    }else {
                        show_dialog("Please Select the Area");
                    }
                }
                break;

            case R.id.selectteacher:
                InputMethodManager imm3 = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm3.hideSoftInputFromWindow(v.getWindowToken(), 0);
                picker_type = "Teacher";
                if (!selectSchool.getText().toString().equals("")) {
                    selectClass.setText("");
                    callTeacherApi();
                } else {
                    if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                        show_dialog("الرجاء اختيار المدرسة أولا");
                    }else {
                        show_dialog("Please Select the School");
                    }
                }

                break;

            case R.id.pickerDoneBtn:
                // picker.getValue lies between 0 and length - 1 of the list last loaded; e.g. with
                // areas {"P","Q","R"} and value 2, selectArea shows "R" and areaId becomes
                // areaIdArr[2].
                if (picker_type.equals("Governorate")) {
                    selectGovernorate.setText(governateArr[picker.getValue()]);
                    governateId = governateIdArr[picker.getValue()];
                    Log.v("Governateid", governateId);
                } else if (picker_type.equals("Area")) {
                    selectArea.setText(areaArr[picker.getValue()]);
                    areaId = areaIdArr[picker.getValue()];
                    Log.v("Areaid", areaId);
                } else if (picker_type.equals("School")) {
                    selectSchool.setText(schoolArr[picker.getValue()]);
                    schoolId = schoolIdArr[picker.getValue()];
                    Log.v("Schoolid", schoolId);
                } else if (picker_type.equals("Teacher")) {
                    selectTeacher.setText(teacherArr[picker.getValue()]);
                    teacherId = teacherIdArr[picker.getValue()];
                    Log.v("Teacherid", teacherId);
                }

                // Done and Cancel both slide the overlay out, and Cancel leaves every text and id
                // as it was.
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);
                break;

            case R.id.pickerCancelBtn:
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Runs the checks in a fixed order and shows the message for the first failure only; the
     * registration task starts only when all pass and a network is present.
     */
    public void clickedSubmit() {

        firstNameEt = MyCommon.getStringFromView(firstname);
        emailEt = MyCommon.getStringFromView(email);
        lastNameEt = MyCommon.getStringFromView(lastname);
        passwordEt = MyCommon.getStringFromView(password);
        confirmPassEt = MyCommon.getStringFromView(confirmpassword);
        phoneEt = MyCommon.getStringFromView(phone);

        if (firstNameEt.equalsIgnoreCase("")) {
            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                show_dialog("أدخل الاسم الأول");
            }else {
                show_dialog("Please Enter Your First Name");
            }

        } else if (lastNameEt.equalsIgnoreCase("")) {
            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                show_dialog("أدخل اسم العائلة");
            }else {
                show_dialog("Please Enter Your Last Name");
            }

        } else if (emailEt.equalsIgnoreCase("")) {
            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                show_dialog("يرجى إدخال البريد الإلكتروني");
            }else {
                show_dialog("Please Enter Email");
            }
        } else if (!emailEt.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                show_dialog("الرجاء إدخال البريد الإلكتروني بشكل صحيح / الرجاء التأكد من البريد الإلكتروني");
            }else {
                show_dialog("Please enter the valid email address");
            }

        } else if (passwordEt.equalsIgnoreCase("")) {
            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                show_dialog("يرجى إدخال كلمة السر");
            }else {
                show_dialog("Please Enter Password");
            }
        } else if (passwordEt.length() < 6 || passwordEt.length() > 8) {
            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                show_dialog("يجب أن تتكون كلمة المرور من 6 أرقام كحد أدنى و 8 أرقام كحد أقصى");
            }else {
                show_dialog("The Password should be minimum of 6 numbers and maximum of 8");
            }

        } else if (confirmPassEt.equalsIgnoreCase("")) {
            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                show_dialog("يرجى إدخال تأكيد كلمة السر");
            }else {
                show_dialog("Please Enter Confirm Password");
            }
        } else if (!passwordEt.equals(confirmPassEt)) {
            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                show_dialog("يجب أن تكون كلمة السر وتأكيد كلمة السر متشابهتين");
            }else {
                show_dialog("Password and Confirm password should be same");
            }
        } else if (phoneEt.equalsIgnoreCase("")) {
            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                show_dialog("يرجى إدخال رقم الهاتف");
            }else {
                show_dialog("Please Enter Your Mobile Number");
            }
        } else if (phoneEt.length() < 8) {
            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                show_dialog("يجب ألا يقل رقم الهاتف المحمول عن 8 أرقام");
            }else {
                show_dialog("Mobile number should not be less than 8 digit");
            }
        } else if (selectGovernorate.getText().toString().equalsIgnoreCase("")) {
            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                show_dialog("يرجى اختيار المحافظة اولا");
            }else {
                show_dialog("Please Select the Governorate");
            }
        } else if (selectArea.getText().toString().equalsIgnoreCase("")) {
            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                show_dialog("الرجاء تحديد المنطقة أولا");
            }else {
                show_dialog("Please Select the Area");
            }
        } else if (selectTeacher.getText().toString().equalsIgnoreCase("")) {
            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                show_dialog("يرجى اختيار المعلم");
            }else {
                show_dialog("Please Select the teacher");
            }

        } else if (selectSchool.getText().toString().equalsIgnoreCase("")) {
            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                show_dialog("الرجاء اختيار المدرسة أولا");
            }else {
                show_dialog("Please Select the School");
            }
        } else if (selectClass.getText().toString().equalsIgnoreCase("")) {
            if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                show_dialog("يرجى اختيار القسم");
            }else {
                show_dialog("Please Select the Section");
            }
        } else {

            if (checkNetworkRechability()) {
                // The File array is empty because doInBackground reads its inputs from the
                // activity's fields.
                new StudentRegisterTask().execute(new File[0]);
            } else {
                Show_No_Internet();
            }
        }
    }

    /**
     * Reports true whenever the system reports an active network, without checking whether it is
     * connected yet.
     */
    private boolean checkNetworkRechability() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            return true;
        }
        return false;
    }

    /**
     * Both buttons close this screen: Cancel just finishes, and Settings opens the wireless
     * settings first and then finishes.
     */
    public void Show_No_Internet() {
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);

        // set message of alert dialog
        dialogBuilder.setMessage(getResources().getString(R.string.M_No_Internet))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        signUpActivity.finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.Settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent_setting = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        startActivityForResult(intent_setting, 0);
                        signUpActivity.finish();
                    }

                });
        // create alert dialog
        android.app.AlertDialog alertDialog = dialogBuilder.create();

        // show alert dialog
        alertDialog.show();
    }



    /**
     * Shows the progress dialog, runs the blocking registration off the UI thread, then hides the
     * dialog and reports the outcome through the response status.
     */
    private class StudentRegisterTask extends AsyncTask<File, Void, String> {
        private File file = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(File... params) {
                // The registration sends imageAddress, the cropped photo that the camera and
                // gallery branches of onActivityResult set. governateId,
                // areaId, schoolId and teacherId come from the last Done on each picker.
                // classsectionarray comes from the section screen. The call blocks, so it runs
                // here on the background thread, and its parsed result goes into sigupResponse for
                // onPostExecute to read.
                String response = UserFunction.doStudentRegistration(firstNameEt, lastNameEt, emailEt, passwordEt, phoneEt, device_token, "", governateId, areaId, schoolId, teacherId, "Student", imageAddress, classsectionarray, "2");
                Log.v("Response", response);
                Gson gson = new Gson();
                sigupResponse = gson.fromJson(response, StudentRegisterResponseBean.class);
                return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // Status 1 shows the message that finishes the activity on OK, status 0 shows "already
            // exists", and any other status shows nothing once the progress dialog is gone.
            if (sigupResponse.getStatus() == 1) {

                if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                    show_dialog_response("شكرا لتسجيلك. تسجيلك ينتظر الموافقة");
                }else {
                    show_dialog_response("Thank you for registering. Your registration is waiting for Approval");
                }

                Log.v("Msg***", sigupResponse.getMsg());
            } else if(sigupResponse.getStatus() == 0) {
                if (new LanguageHelper(StudentSignUpActivityNew.this).getSavedLanguage().equals("Arabic")){
                    show_dialog("المستخدم موجود اصلا");
                }else {
                    show_dialog("User already exists");
                }
            }
        }
    }

    /**
     * Slides the overlay in and shows the governorate names; the range is set before the names and
     * the value is reset to 0, so the first row is selected and Done without scrolling takes index
     * 0.
     */
    public void governoratePickerDialog() {

        pickerLayout.startAnimation(startAnim);
        pickerLayout.setVisibility(View.VISIBLE);

        picker.setMinValue(0);
        picker.setMaxValue(governateArr.length - 1);
        picker.setValue(0);
        picker.setDisplayedValues(governateArr);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

    }

    /**
     * Same as the governorate picker, shown over areaArr.
     */
    public void areaPickerDialog() {
        pickerLayout.startAnimation(startAnim);
        pickerLayout.setVisibility(View.VISIBLE);

        picker.setMinValue(0);
        picker.setMaxValue(areaArr.length - 1);
        picker.setValue(0);
        picker.setDisplayedValues(areaArr);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

    }

    /**
     * Same as the governorate picker, shown over schoolArr.
     */
    public void schoolPickerDialog() {

        pickerLayout.startAnimation(startAnim);
        pickerLayout.setVisibility(View.VISIBLE);

        picker.setMinValue(0);
        picker.setMaxValue(schoolArr.length - 1);
        picker.setValue(0);
        picker.setDisplayedValues(schoolArr);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

    }

    /**
     * Same as the governorate picker, shown over teacherArr.
     */
    public void teacherPickerDialog() {
        pickerLayout.startAnimation(startAnim);
        pickerLayout.setVisibility(View.VISIBLE);

        picker.setMinValue(0);
        picker.setMaxValue(teacherArr.length - 1);
        picker.setValue(0);
        picker.setDisplayedValues(teacherArr);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

    }

    @Override
    protected void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
