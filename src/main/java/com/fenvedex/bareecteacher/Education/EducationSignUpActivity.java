/*
 * Collects a new account's details, validates them and posts the registration in the background.
 * The details are name, email, password and phone, a governorate, area, school and job role chosen
 * from server lists, and an optional cropped profile photo. Each selector click calls a Retrofit
 * endpoint whose success callback fills parallel id and name lists, copies them into arrays and
 * slides up one shared NumberPicker; the Done button uses picker.getValue() as an index into
 * whichever arrays picker_type names. The photo flow runs from a permission check to a bottom
 * sheet, the camera or gallery, and a crop intent, with onActivityResult dispatching on request
 * code and leaving the final file path in imageAddress. Sign-up runs clickedSubmit's validation
 * chain, then an AsyncTask that sends the collected values and shows a result dialog; most
 * messages are chosen at runtime from the saved language, Arabic or English.
 */
package com.fenvedex.bareecteacher.Education;

import adapter.Adapter_Location;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.TermsActivity;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import datamodel.AreaResponseBean;
import datamodel.EducationRegisterResponseBean;
import datamodel.GovernorateResponseBean;
import datamodel.JobRoleResponseBean;
import datamodel.Location;
import datamodel.SchoolResponseBean;
import datamodel.SectionBean;
import datamodel.SectionResponseBean;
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
 * A single onClick switch serves every view registered with this listener: the terms text, the
 * profile picture, the four selector texts, the picker's Done and Cancel buttons and the sign-up
 * button. EasyPermissions.PermissionCallbacks is implemented so results can be forwarded to the
 * library; the follow-up work after a grant runs through the AfterPermissionGranted method,
 * because both callbacks here have empty bodies.
 */
public class EducationSignUpActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    Typeface custom_fontnormal, custom_fontbold;
    TextView text1, terms;
    /**
     * These fields are checked in two places: the focus listeners set in onCreate test the earlier
     * fields as the user moves down the form, and clickedSubmit repeats the whole check in order
     * before anything is sent.
     */
    EditText firstname, lastname, email, password, confirmPassword, phone;
    RelativeLayout passwordLayout;
    Spinner governorate, area, school, teacher, section;
    Button signUp;
    String sessionid;
    Intent intent;
    String[] topupArr;
    File f;
    Dialog dialog;
    ListView lv;
    Adapter_Location adapter_location;
    ProgressDialog progressDialog;
    public ConnectionDetector conDec;
    public MyApplication app;
    /**
     * Holds this same activity instance; the dialogs use it as their Context, and the response
     * dialog and the no-internet dialog call finish() on it to close the screen.
     */
    EducationSignUpActivity educationalLeaderSignUpActivity;
    ImageView profilePic;
    /**
     * Text snapshots that clickedSubmit takes from the EditTexts. They are fields, not locals,
     * because the inner register task reads them in doInBackground on a worker thread after
     * validation has passed; device_token is filled once in onCreate from saved preferences.
     */
    String firstNameEt, emailEt, lastNameEt, passwordEt, confirmPassEt, phoneEt, device_token;
    /**
     * Names the list the shared picker is showing. onClick sets it before each API call, and the
     * Done branch compares it with "Governorate", "Area", "School", "Teacher" or "JobRole" to
     * decide which arrays the picker index applies to.
     */
    String picker_type;
    TextView selectGovernorate, selectArea, selectSchool, selectJobRole;
    NumberPicker picker;
    Button pickerDoneBtn, pickerCancelBtn;
    RelativeLayout pickerLayout;
    /**
     * Display arrays that run parallel to the id arrays on the next line. Both are built from
     * lists filled in the same loop, so index i in governateArr names the record whose id is
     * governateIdArr[i], and the same holds for area, school, teacher and job role.
     */
    String[] governateArr, areaArr, schoolArr, teacherArr, jobRoleNameArr, classArr, classsectionarray;
    String[] areaIdArr, governateIdArr, schoolIdArr, teacherIdArr, jobRoleIdArr;
    /**
     * Ids stored by the picker's Done button and sent as they are to the registration call. Area
     * and school need governateId and areaId to be set first, since their API calls parse them
     * with Integer.parseInt.
     */
    String governateId, areaId, schoolId, teacherId, jobRoleId;
    private Animation startAnim, endAnim;
    private int selectedGovernoratePosition = -1, selectedAreaPosition = -1, selectedSchoolPosition = -1, selectedTeacherPosition = -1, selectedSectionPosition = -1;
    TextView txtGovernorate, txtArea, txtSchool, txtTeacher;
    TextView txtSection;
    /**
     * Request code for a section-choosing result in onActivityResult. It must differ from 8, 100,
     * 200 and the two crop codes below, because each of these is tested against the same
     * requestCode.
     */
    int CHOOSE_SECTION = 1;
    EducationRegisterResponseBean sigupResponse = null;
    /**
     * The list fields are reused on every API call. Each success callback with status 1 clears its
     * pair before adding, so opening a selector again replaces the previous entries instead of
     * appending to them.
     */
    ArrayList<String> governateIdArrList = new ArrayList<>();
    ArrayList<String> governateArrList = new ArrayList<>();
    ArrayList<String> areaIdArrList = new ArrayList<>();
    ArrayList<String> areaArrList = new ArrayList<>();
    ArrayList<String> schoolIdArrList = new ArrayList<>();
    ArrayList<String> schoolArrList = new ArrayList<>();
    ArrayList<String> teacherIdArrList = new ArrayList<>();
    ArrayList<String> teacherArrList = new ArrayList<>();
    ArrayList<String> jobRoleIdArrList = new ArrayList<>();
    ArrayList<String> jobRoleNameArrList = new ArrayList<>();
    ArrayList<String> classArrList = new ArrayList<>();
    ArrayList<String> topupArrList = new ArrayList<>();

    Dialog media_dialog;
    Button uploadNowButton;
    Button btn_take_photo, btn_take_video, btn_choose_gallery, btn_pick_video, btn_cancel;
    Uri imageUri1, imageUri2;
    String mCurrentPhotoPath1;
    String fname;
    /**
     * The crop request codes 2 and 3 send the camera crop and the gallery crop to separate
     * branches of onActivityResult. This matters because the two crops leave their output in
     * different path fields.
     */
    final int CROP_PIC_CAPTURE_CAMERA=2;
    final int CROP_PIC_GALLERY=3;
    ArrayList<Location> sectionLocations;
    String mCurrentPhotoPath2;
    /**
     * bmPath stores the path passed to setProfileImage. imageAddress is what the registration
     * actually sends; it stays "" until a crop result has been decoded. In both visibility fields,
     * "1" means masked and "2" means shown.
     */
    String bmPath = "";
    String imageAddress = "",passwordVisibility = "1",confirmPasswordVisibility = "1",unusedState = "1";

    /**
     * Request codes 100 for camera capture and 200 for the gallery pick, handled in
     * onActivityResult; REQUEST_STORAGE_PERMISSION ties the EasyPermissions request to the method
     * annotated with it.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int SELECT_PICTURE_FROM_GALLERY_REQUEST_CODE = 200;

    private static final int REQUEST_STORAGE_PERMISSION = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores both photo paths after the activity is recreated, which can happen while the
        // camera or crop app is in front. Without them, the later result branches would have no
        // path to pass to Uri.parse.
        if (savedInstanceState != null) {
            mCurrentPhotoPath1 = savedInstanceState.getString("mCurrentPhotoPath1");
            mCurrentPhotoPath2 = savedInstanceState.getString("mCurrentPhotoPath2");
        }
        // specalCheck equals the first constant only when the saved language is "Arabic", so this
        // test picks the Arabic layout or the English one. The same two-step test is repeated for
        // every message in the class.
        char specalCheck=(new LanguageHelper(this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
        if (specalCheck=='\u0627'){
            setContentView(R.layout.educational_leader_sign_up_activity_ar);
        }
        else {
            setContentView(R.layout.educational_leader_sign_up_activity);
        }
        educationalLeaderSignUpActivity = EducationSignUpActivity.this;
        custom_fontbold = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf");
        // Copies the static session id into a string; the job-role request sends it along with the
        // fixed value "0".
        sessionid=String.valueOf(MyCommon.sessionid);
        // The device token is read from the "DeviceTokenId" preference and later passed to the
        // registration call next to the form values.
        device_token=(new LanguageHelper(educationalLeaderSignUpActivity)).getPreference(educationalLeaderSignUpActivity, "DeviceTokenId");
        text1=(TextView)findViewById(R.id.text1);
        text1.setTypeface(custom_fontbold);
        terms=(TextView)findViewById(R.id.termsText);
        terms.setTypeface(custom_fontnormal);
        terms.setOnClickListener(this);
        firstname=(EditText)findViewById(R.id.fname);
        firstname.setTypeface(custom_fontnormal);
        lastname=(EditText)findViewById(R.id.lname);
        lastname.setTypeface(custom_fontnormal);
        email=(EditText)findViewById(R.id.email);
        email.setTypeface(custom_fontnormal);
        password=(EditText)findViewById(R.id.password);
        password.setTypeface(custom_fontnormal);
        // The password starts masked to match passwordVisibility "1"; the eye icon listener below
        // flips both the mask and the field together.
        password.setTransformationMethod(new PasswordTransformationMethod());
        ImageView passwordImg=(ImageView)findViewById(R.id.passwordImg);
        // Toggles masking: from "1" it removes the transformation to show plain text and stores
        // "2"; from "2" it restores PasswordTransformationMethod and stores "1". setSelection
        // moves the cursor to the end after the change, so typing continues where the text ends.
        passwordImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(passwordVisibility.equals("1")) {
                    passwordVisibility = "2";
                    password.setTransformationMethod(null);
                    password.setSelection(password.length());
                }else if(passwordVisibility.equals("2")){
                    passwordVisibility = "1";
                    password.setTransformationMethod(new PasswordTransformationMethod());
                    password.setSelection(password.length());
                }
            }
        });
        confirmPassword=(EditText)findViewById(R.id.confirmpassword);
        confirmPassword.setTypeface(custom_fontnormal);
        confirmPassword.setTransformationMethod(new PasswordTransformationMethod());
        ImageView confirmPasswordImg=(ImageView)findViewById(R.id.confirmpasswordImg);
        // Same two-state toggle as for the password, kept in confirmPasswordVisibility so the two
        // fields can be shown or hidden independently.
        confirmPasswordImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(confirmPasswordVisibility.equals("1")) {
                    confirmPasswordVisibility = "2";
                    confirmPassword.setTransformationMethod(null);
                    confirmPassword.setSelection(confirmPassword.length());
                }else if(confirmPasswordVisibility.equals("2")){
                    confirmPasswordVisibility = "1";
                    confirmPassword.setTransformationMethod(new PasswordTransformationMethod());
                    confirmPassword.setSelection(confirmPassword.length());
                }
            }
        });
        phone=(EditText)findViewById(R.id.phone);
        phone.setTypeface(custom_fontnormal);
        profilePic=(ImageView)findViewById(R.id.profilepic);
        profilePic.setOnClickListener(this);

        selectGovernorate=(TextView)findViewById(R.id.selectgovernorate);
        selectArea=(TextView)findViewById(R.id.selectarea);
        selectSchool=(TextView)findViewById(R.id.selectschool);
        selectJobRole=(TextView)findViewById(R.id.selectjobrole);
        selectGovernorate.setTypeface(custom_fontnormal);
        selectArea.setTypeface(custom_fontnormal);
        selectSchool.setTypeface(custom_fontnormal);
        selectJobRole.setTypeface(custom_fontnormal);
        selectGovernorate.setOnClickListener(this);
        selectArea.setOnClickListener(this);
        selectSchool.setOnClickListener(this);
        selectJobRole.setOnClickListener(this);

        pickerLayout=(RelativeLayout)findViewById(R.id.pickerLayout);
        picker=(NumberPicker)findViewById(R.id.picker);
        pickerDoneBtn=(Button)findViewById(R.id.pickerDoneBtn);
        pickerCancelBtn=(Button)findViewById(R.id.pickerCancelBtn);
        pickerDoneBtn.setOnClickListener(this);
        pickerCancelBtn.setOnClickListener(this);
        // The language is tested again so the picker's Done and Cancel labels match the chosen
        // layout.
        specalCheck=(new LanguageHelper(this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
        if (specalCheck=='\u0627'){
            pickerDoneBtn.setText("تم");
            pickerCancelBtn.setText("إلغاء");
        }
        else {
            pickerDoneBtn.setText("Done");
            pickerCancelBtn.setText("Cancel");
        }

        // Slide-up and slide-down animations played on pickerLayout whenever a picker opens or
        // closes.
        startAnim=AnimationUtils.loadAnimation(this, R.anim.slide_up_dialog);
        endAnim= AnimationUtils.loadAnimation(this, R.anim.slide_down_dialog);

        signUp=(Button)findViewById(R.id.signupButton);
        signUp.setTypeface(custom_fontbold);
        signUp.setOnClickListener(this);

        app = ((MyApplication) getApplicationContext());
        conDec = new ConnectionDetector(getApplicationContext());
        // A single progress dialog, non-cancelable and indeterminate, is shown by the register
        // task's onPreExecute and dismissed in onPostExecute or in onDestroy.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        passwordLayout = (RelativeLayout) findViewById(R.id.passwordLayout);

        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("TAG", "e1 focused");
                    if (email.getText().toString().equalsIgnoreCase("")) {
                        char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                        if (specalCheck=='\u0627'){
                            show_dialog("يرجى إدخال البريد الإلكتروني");
                        }
                        else {
                            show_dialog("Please Enter Email");
                        }
                        email.requestFocus();
                        password.clearFocus();
                    } else if (! email.getText().toString()
                            .matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
                        char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                        if (specalCheck=='\u0627'){
                            show_dialog("الرجاء إدخال البريد الإلكتروني بشكل صحيح / الرجاء التأكد من البريد الإلكتروني");
                        }
                        else {
                            show_dialog("Please enter the valid email address");
                        }
                        email.requestFocus();
                        password.clearFocus();
                    } else {
                        password.requestFocus();
                    }
                } else {
                    Log.e("TAG", "e1 not focused");
                }

            }
        });

        // Gate on the confirm field: repeats the email checks, then requires a non-empty password
        // whose length is from 6 to 8 inclusive. A 5-character or a 9-character password sends
        // focus back to password; a 6-character one lets confirm keep focus. Only the length is
        // tested, not whether the characters are digits.
        confirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("TAG", "e1 focused");
                    if (email.getText().toString().equalsIgnoreCase("")) {
                        char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                        if (specalCheck=='\u0627'){
                            show_dialog("يرجى إدخال البريد الإلكتروني");
                        }
                        else {
                            show_dialog("Please Enter Email");
                        }
                        email.requestFocus();
                        confirmPassword.clearFocus();
                    } else if (! email.getText().toString()
                            .matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
                        char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                        if (specalCheck=='\u0627'){
                            show_dialog("الرجاء إدخال البريد الإلكتروني بشكل صحيح / الرجاء التأكد من البريد الإلكتروني");
                        }
                        else {
                            show_dialog("Please enter the valid email address");
                        }
                        email.requestFocus();
                        confirmPassword.clearFocus();
                    } else if (password.getText().toString().equalsIgnoreCase("")) {
                        char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                        if (specalCheck=='\u0627'){
                            show_dialog("يرجى إدخال كلمة السر");
                        }
                        else {
                            show_dialog("Please Enter Password");
                        }
                        password.requestFocus();
                        confirmPassword.clearFocus();
                    } else if (password.getText().toString().length() >= 6 && password.getText().toString().length() <= 8) {
                        confirmPassword.requestFocus();
                    } else {
                        char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                        if (specalCheck=='\u0627'){
                            show_dialog("يجب أن تتكون كلمة المرور من 6 أرقام كحد أدنى و 8 أرقام كحد أقصى");
                        }
                        else {
                            show_dialog("The Password should be minimum of 6 numbers and maximum of 8");
                        }
                        password.requestFocus();
                        confirmPassword.clearFocus();
                    }
                } else {
                    Log.e("TAG", "e1 not focused");
                }

            }
        });

        // Gate on the phone field: the full chain up to that point, meaning email present and well
        // formed, password 6 to 8 long, confirm non-empty and equal to the password by exact,
        // case-sensitive equals. The first failure shows its dialog and moves focus to the
        // offending field.
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("TAG", "e1 focused");
                    if (email.getText().toString().equalsIgnoreCase("")) {
                        char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                        if (specalCheck=='\u0627'){
                            show_dialog("يرجى إدخال البريد الإلكتروني");
                        }
                        else {
                            show_dialog("Please Enter Email");
                        }

                        email.requestFocus();
                        phone.clearFocus();
                    } else if (! email.getText().toString()
                            .matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
                        char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                        if (specalCheck=='\u0627'){
                            show_dialog("الرجاء إدخال البريد الإلكتروني بشكل صحيح / الرجاء التأكد من البريد الإلكتروني");
                        }
                        else {
                            show_dialog("Please enter the valid email address");
                        }

                        email.requestFocus();
                        phone.clearFocus();
                    } else if (password.getText().toString().equalsIgnoreCase("")) {
                        char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                        if (specalCheck=='\u0627'){
                            show_dialog("يرجى إدخال كلمة السر");
                        }
                        else {
                            show_dialog("Please Enter Password");
                        }
                        password.requestFocus();
                        phone.clearFocus();
                    } else if (password.getText().toString().length() >= 6 && password.getText().toString().length() <= 8) {
                        if (confirmPassword.getText().toString().equalsIgnoreCase("")) {
                            char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                            if (specalCheck=='\u0627'){
                                show_dialog("يرجى إدخال تأكيد كلمة السر");
                            }
                            else {
                                show_dialog("Please Enter Confirm Password");
                            }
                            confirmPassword.requestFocus();
                            phone.clearFocus();
                        } else if (! password.getText().toString()
                                .equals(confirmPassword.getText().toString())) {
                            char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                            if (specalCheck=='\u0627'){
                                show_dialog("يجب أن تكون كلمة السر وتأكيد كلمة السر متشابهتين");
                            }
                            else {
                                show_dialog("Password and Confirm password should be same");
                            }
                            confirmPassword.requestFocus();
                            phone.clearFocus();
                        } else {
                            phone.requestFocus();
                        }
                    } else {
                        char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                        if (specalCheck=='\u0627'){
                            show_dialog("يجب أن تتكون كلمة المرور من 6 أرقام كحد أدنى و 8 أرقام كحد أقصى");
                        }
                        else {
                            show_dialog("The Password should be minimum of 6 numbers and maximum of 8");
                        }
                        password.requestFocus();
                        phone.clearFocus();
                    }
                } else {
                    Log.e("TAG", "e1 not focused");
                }

            }
        });

        // The IME Done action checks the phone: empty gives one message and fewer than 8
        // characters gives another; a valid number toggles the soft keyboard. It returns true so
        // Done is consumed, and false for any other action so the default handling still applies.
        phone.setImeOptions(EditorInfo.IME_ACTION_DONE);
        phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId==EditorInfo.IME_ACTION_DONE){
                    if (phone.getText().toString().equalsIgnoreCase("")) {
                        char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                        if (specalCheck=='\u0627'){
                            show_dialog("يرجى إدخال رقم الهاتف");
                        }
                        else {
                            show_dialog("Please Enter Your Mobile Number");
                        }
                    } else if (phone.getText().toString().length() < 8) {
                        char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                        if (specalCheck=='\u0627'){
                            show_dialog("يجب ألا يقل رقم الهاتف المحمول عن 8 أرقام");
                        }
                        else {
                            show_dialog("Mobile number should not be less than 8 digit");
                        }
                    }
                    else {
                        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // toggleSoftInput flips the keyboard state, so with the keyboard open
                        // after typing, this call closes it.
                        keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                    return true;
                }
                else {
                    return false;
                }
            }
        });
    }

    /**
     * Shows a one-button message dialog inflated from R.layout.dialog. The title is first set from
     * app_name and then overwritten by a fixed title for the saved language, and Ok only
     * dismisses, so the user stays on the form to correct the input.
     */
    private void show_dialog(String message) {
        View convertView = LayoutInflater.from(educationalLeaderSignUpActivity).inflate(R.layout.dialog, null);

        final AlertDialog Dialog = new AlertDialog.Builder(educationalLeaderSignUpActivity).create();
        Dialog.setView(convertView);

        TextView txt_pack_name = (TextView) convertView.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) convertView.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));
        Button btn_dialog_okay = (Button) convertView.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(message);
        // LinkMovementMethod makes any links in the message text respond to taps.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        char specalCheck = (new LanguageHelper(this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
        if (specalCheck == '\u0627') {
            txt_dialog_name.setText("بريق");
            btn_dialog_okay.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            btn_dialog_okay.setText("Ok");
        }
        btn_dialog_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();

            }
        });
        Dialog.show();
    }

    /**
     * Same dialog as show_dialog, but Ok also finishes the activity and a touch outside does not
     * close it. It is used after a successful registration so the user leaves the screen by
     * confirming.
     */
    private void show_dialog_response(String message) {
        View convertView = LayoutInflater.from(educationalLeaderSignUpActivity).inflate(R.layout.dialog, null);

        final AlertDialog Dialog = new AlertDialog.Builder(educationalLeaderSignUpActivity).create();
        Dialog.setView(convertView);

        TextView txt_pack_name = (TextView) convertView.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) convertView.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));
        Button btn_dialog_okay = (Button) convertView.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(message);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        char specalCheck = (new LanguageHelper(this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
        if (specalCheck == '\u0627') {
            txt_dialog_name.setText("بريق");
            btn_dialog_okay.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            btn_dialog_okay.setText("Ok");
        }
        btn_dialog_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                educationalLeaderSignUpActivity.finish();
            }
        });
        Dialog.setCanceledOnTouchOutside(false);
        Dialog.show();
    }

    /**
     * Loads governorates only when ConnectionDetector reports a connection; offline, nothing is
     * shown. With status 1, each entry adds its id and its Arabic or English name to the parallel
     * lists, and the picker opens with those names. An empty list or any other status shows the
     * no-governorate message, and a network failure leaves the screen unchanged.
     */
    public void callGovernorateApi(){
        if (conDec.isConnectingToInternet()){
            app.bareecService.doGetGovernorates(new Callback<GovernorateResponseBean>() {
                @Override
                public void success(GovernorateResponseBean governorateResponseBean, Response response) {
                    if(governorateResponseBean.getStatus() == 1) {

                        governateIdArrList.clear();
                        governateArrList.clear();

                        for(int i=0; i< governorateResponseBean.getInfo().size(); i++){
                            governateIdArrList.add(governorateResponseBean.getInfo().get(i).getMain_governorate_id().toString());
                            // The language is tested once per entry, so the name column chosen
                            // follows the saved language at the time the reply arrives.
                            char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                            if (specalCheck=='\u0627'){
                                governateArrList.add(governorateResponseBean.getInfo().get(i).getGovernorate_name_ar().toString());
                            }
                            else {
                                governateArrList.add(governorateResponseBean.getInfo().get(i).getGovernorate_name_en().toString());
                            }

                        }

                        governateIdArr = governateIdArrList.toArray(new String[governateIdArrList.size()]);
                        governateArr = governateArrList.toArray(new String[governateArrList.size()]);

                        // The guard matters because the range would end at -1 for an empty list,
                        // and NumberPicker rejects a negative maxValue with an
                        // IllegalArgumentException.
                        if (governateArr.length > 0) {
                            // Old displayed values are cleared before the range changes.
                            // NumberPicker checks the displayed array against the range, so with a
                            // 3-name area list still attached, widening the range to a 5-name
                            // governorate list could index past the old array.
                            picker.setDisplayedValues(null);
                            picker.setMinValue(0);
                            picker.setMaxValue(governateArr.length - 1);
                            picker.setWrapSelectorWheel(false);
                            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                            governoratePickerDialog();
                        } else {
                            char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                            if (specalCheck=='\u0627'){
                                show_dialog("لا توجد محافظة متاحة");
                            }
                            else {
                                show_dialog("No governorate available");
                            }
                        }
                    }else{
                        char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                        if (specalCheck=='\u0627'){
                            show_dialog("لا توجد محافظة متاحة");
                        }
                        else {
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
     * Needs governateId, which the Done button sets for "Governorate"; onClick only calls this
     * when the governorate text is non-empty. The id string is parsed as an int, so "12" is sent
     * as 12; the reply is handled like the governorate one, with area names and the no-area
     * message.
     */
    public void callAreaApi(){
        if (conDec.isConnectingToInternet()){
            Log.v("selectedGovernoratePos2", "" + selectedGovernoratePosition);
            app.bareecService.doGetArea(Integer.parseInt(governateId),new Callback<AreaResponseBean>() {
                @Override
                public void success(AreaResponseBean areaResponseBean, Response response) {
                    if(areaResponseBean.getStatus() == 1) {

                        areaIdArrList.clear();
                        areaArrList.clear();

                        for(int i=0; i< areaResponseBean.getInfo().size(); i++){
                            areaIdArrList.add(areaResponseBean.getInfo().get(i).getMain_area_id().toString());
                            char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                            if (specalCheck=='\u0627'){
                                areaArrList.add(areaResponseBean.getInfo().get(i).getArea_name_ar().toString());
                            }
                            else {
                                areaArrList.add(areaResponseBean.getInfo().get(i).getArea_name_en().toString());
                            }

                        }

                        areaIdArr = areaIdArrList.toArray(new String[areaIdArrList.size()]);
                        areaArr = areaArrList.toArray(new String[areaArrList.size()]);

                        if (areaArr.length > 0) {
                            picker.setDisplayedValues(null);
                            picker.setMinValue(0);
                            picker.setMaxValue(areaArr.length - 1);
                            picker.setWrapSelectorWheel(false);
                            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                            areaPickerDialog();
                        } else {
                            char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                            if (specalCheck=='\u0627'){
                                show_dialog("لا تتوفر منطقة");
                            }
                            else {
                                show_dialog("No area available");
                            }
                        }
                    }else{
                        char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                        if (specalCheck=='\u0627'){
                            show_dialog("لا تتوفر منطقة");
                        }
                        else {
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

    /**
     * Same pattern keyed by areaId. The school getters are added directly without toString, and an
     * empty list or non-1 status shows the no-schools message.
     */
    public void callSchoolApi(){
        if (conDec.isConnectingToInternet()){
            Log.v("selectedAreaPosition", "" + selectedAreaPosition);
            app.bareecService.doGetSchool(Integer.parseInt(areaId),new Callback<SchoolResponseBean>() {
                @Override
                public void success(SchoolResponseBean schoolResponseBean, Response response) {
                    if(schoolResponseBean.getStatus() == 1) {

                        schoolIdArrList.clear();
                        schoolArrList.clear();

                        for(int i=0; i< schoolResponseBean.getInfo().size(); i++){
                            schoolIdArrList.add(schoolResponseBean.getInfo().get(i).getSchool_master_id());
                            char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                            if (specalCheck=='\u0627'){
                                schoolArrList.add(schoolResponseBean.getInfo().get(i).getSchool_name_ar());
                            }
                            else {
                                schoolArrList.add(schoolResponseBean.getInfo().get(i).getSchool_name_en());
                            }

                        }

                        schoolIdArr = schoolIdArrList.toArray(new String[schoolIdArrList.size()]);
                        schoolArr = schoolArrList.toArray(new String[schoolArrList.size()]);

                        if (schoolArr.length > 0) {
                            picker.setDisplayedValues(null);
                            picker.setMinValue(0);
                            picker.setMaxValue(schoolArr.length - 1);
                            picker.setWrapSelectorWheel(false);
                            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                            schoolPickerDialog();
                        } else {
                            char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                            if (specalCheck=='\u0627'){
                                show_dialog("لا توجد مدارس متاحة");
                            }
                            else {
                                show_dialog("No schools available");
                            }
                        }
                    }else{
                        char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                        if (specalCheck=='\u0627'){
                            show_dialog("لا توجد مدارس متاحة");
                        }
                        else {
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

    /**
     * Loads teachers for schoolId and builds each display name by joining first and last name with
     * one space, so "First" and "Last" becomes "First Last". Done's "Teacher" branch stores only
     * the id and sets no label.
     */
    public void callTeacherApi(){
        if (conDec.isConnectingToInternet()){
            app.bareecService.doGetTeacher(Integer.parseInt(schoolId),new Callback<TeachersResponseBean>() {
                @Override
                public void success(TeachersResponseBean teacherResponseBean, Response response) {
                    if(teacherResponseBean.getStatus() == 1) {

                        teacherArrList.clear();
                        teacherIdArrList.clear();

                        for(int i=0; i< teacherResponseBean.getInfo().size(); i++){
                            teacherIdArrList.add(teacherResponseBean.getInfo().get(i).getUserid());
                            teacherArrList.add(teacherResponseBean.getInfo().get(i).getUfirstname() + " " + teacherResponseBean.getInfo().get(i).getUlastname());
                        }

                        teacherIdArr = teacherIdArrList.toArray(new String[teacherIdArrList.size()]);
                        teacherArr = teacherArrList.toArray(new String[teacherArrList.size()]);

                        // toArray returns an array, never null, so this branch runs for any
                        // status-1 reply; the else message shows only for a non-1 status.
                        if (teacherArr != null) {
                            picker.setDisplayedValues(null);
                            picker.setMinValue(0);
                            picker.setMaxValue(teacherArr.length - 1);
                            picker.setWrapSelectorWheel(false);
                            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                            teacherPickerDialog();
                        } else {
                            char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                            if (specalCheck=='\u0627'){
                                show_dialog("لا يتوفر أي مدرس");
                            }
                            else {
                                show_dialog("No teachers available");
                            }
                        }
                    }else{
                        char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                        if (specalCheck=='\u0627'){
                            show_dialog("لا يتوفر أي مدرس");
                        }
                        else {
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
     * Builds a new sectionLocations list on every successful reply, one Location per SectionBean
     * holding its parent id with the English and Arabic section names. The status field is not
     * checked, and no picker is opened.
     */
    public void callSectionApi(){
        if (conDec.isConnectingToInternet()){

            app.bareecService.doGetSection(new Callback<SectionResponseBean>() {
                @Override
                public void success(SectionResponseBean sectionResponseBean, Response response) {

                    sectionLocations = new ArrayList<Location>();

                    for (SectionBean sectionBean : sectionResponseBean.getInfo()) {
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
     * Requests job roles with the fixed first argument "0" and the session id, then fills the
     * job-role arrays and opens the picker exactly as for the governorate.
     */
    public void callJobRoleApi(){
        if (conDec.isConnectingToInternet()){
            app.bareecService.doGetJobRole("0", sessionid, new Callback<JobRoleResponseBean>() {
                @Override
                public void success(JobRoleResponseBean jobRoleResponseBean, Response response) {
                    if(jobRoleResponseBean.getStatus() == 1) {

                        jobRoleIdArrList.clear();
                        jobRoleNameArrList.clear();

                        for(int i=0; i< jobRoleResponseBean.getInfo().size(); i++){
                            jobRoleIdArrList.add(jobRoleResponseBean.getInfo().get(i).getJobrole_id().toString());
                            char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                            if (specalCheck=='\u0627'){
                                jobRoleNameArrList.add(jobRoleResponseBean.getInfo().get(i).getJobrole_name_ar().toString());
                            }
                            else {
                                jobRoleNameArrList.add(jobRoleResponseBean.getInfo().get(i).getJobrole_name().toString());
                            }

                        }

                        jobRoleIdArr = jobRoleIdArrList.toArray(new String[jobRoleIdArrList.size()]);
                        jobRoleNameArr = jobRoleNameArrList.toArray(new String[jobRoleNameArrList.size()]);

                        if (jobRoleNameArr.length > 0) {
                            picker.setDisplayedValues(null);
                            picker.setMinValue(0);
                            picker.setMaxValue(jobRoleNameArr.length - 1);
                            picker.setWrapSelectorWheel(false);
                            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                            jobRolePickerDialog();
                        } else {
                            char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                            if (specalCheck=='\u0627'){
                                show_dialog("لا توجد أدوار وظيفية متاحة");
                            }
                            else {
                                show_dialog("No job roles available");
                            }
                        }
                    }else{
                        char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                        if (specalCheck=='\u0627'){
                            show_dialog("لا توجد أدوار وظيفية متاحة");
                        }
                        else {
                            show_dialog("No job roles available");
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
     * Needs CAMERA plus both storage permissions. If all three are already held, it opens the
     * photo source sheet; otherwise EasyPermissions asks for them with the permission_storage
     * rationale. The annotation makes the library call this method again once all are granted
     * under code 0, so the sheet opens without a second tap.
     */
    @AfterPermissionGranted(REQUEST_STORAGE_PERMISSION)
    public void permission_for_write_external_storage() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission
            generateMediaDialog();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permission_storage), REQUEST_STORAGE_PERMISSION, perms);
        }
    }

    /**
     * The system result is passed to EasyPermissions, which then calls the callbacks below and the
     * annotated method.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    /**
     * Builds a bottom-anchored, full-width, title-less dialog with a transparent window background
     * and three actions: camera, gallery and cancel. It is cancelable, so back or an outside touch
     * closes it through the cancel listener.
     */
    public void generateMediaDialog() {

        // custom dialog
        media_dialog = new Dialog(this, R.style.MediaCustomDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.media_selector2, null);

        media_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        media_dialog.setContentView(layout);

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(media_dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.gravity = Gravity.BOTTOM;

        media_dialog.getWindow().setAttributes(wmlp);
        media_dialog.setCancelable(true);

        btn_take_photo = (Button) media_dialog.findViewById(R.id.btn_take_photo);
        btn_choose_gallery = (Button) media_dialog.findViewById(R.id.btn_choose_gallery);
        btn_cancel = (Button) media_dialog.findViewById(R.id.btn_cancel);

        btn_take_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An IOException from preparing the camera file is printed and ignored; the sheet
                // is dismissed whether or not the camera started.
                try {
                    dispatchTakePictureIntent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                media_dialog.dismiss();
            }
        });

        btn_choose_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picks from the external images collection through a chooser; the result comes
                // back under 200 with a content URI in the intent's data.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/jpg");
                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_PICTURE_FROM_GALLERY_REQUEST_CODE);
                media_dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                media_dialog.dismiss();

            }
        });

        media_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        //for dismissing anywhere you touch
        media_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {

                media_dialog.dismiss();
            }
        });
        media_dialog.show();
    }

    /**
     * Starts the camera only if some app resolves ACTION_IMAGE_CAPTURE. createImageFile runs
     * twice: the first file only proves creation works, and the second call makes the file whose
     * FileProvider URI is handed to the camera. Since each call overwrites mCurrentPhotoPath1,
     * that field ends up naming the file the camera writes to.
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
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.fenvedex.bareecteacher.provider",
                        createImageFile());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }
        }
    }

    /**
     * Creates an empty JPEG in DCIM/Camera named "JPEG_" plus a yyyyMMdd_HHmmss stamp, an
     * underscore, digits added by createTempFile, and ".jpg". File.createTempFile throws
     * IOException if that directory is absent. Any caller, the gallery crop included, has
     * mCurrentPhotoPath1 replaced by the new file's path.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath1 = "file:" + image.getAbsolutePath();
        Log.v("mCurrentPhotoPath1", mCurrentPhotoPath1);

        return image;
    }

    /**
     * Saves both photo paths so onCreate can restore them when the activity is recreated during a
     * camera, gallery or crop round trip.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath1", mCurrentPhotoPath1);
        outState.putString("mCurrentPhotoPath2", mCurrentPhotoPath2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Code 8 and CHOOSE_SECTION are tested with separate ifs, apart from the else-if chain
        // below that handles the camera, gallery and crop codes. For 8, the "result" extra holds
        // an image path that setProfileImage loads.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            fname = intent.getStringExtra("result");
            System.out.println("#45 on?Activity "+fname);
            setProfileImage(fname);
        }
        // A section screen returning OK under CHOOSE_SECTION puts its "selectedSection" id in the
        // first slot of classsectionarray.
        if(requestCode == CHOOSE_SECTION && resultCode == RESULT_OK) {
            Bundle b = intent.getExtras();
            String sectionId = b.getString("selectedSection");
            String sectionName = b.getString("selectedSectionName");
            classsectionarray[0] = sectionId;
        }

        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {

            if (resultCode == RESULT_OK) {

                // After capture, the path stored before launch is parsed, the crop screen is
                // started, and the captured file is passed to MediaScannerConnection so it becomes
                // visible to media apps. The scan is requested after the crop intent is launched.
                imageUri1 = Uri.parse(mCurrentPhotoPath1);

                Log.v("imageUri1",""+imageUri1);

                performCrop();

                MediaScannerConnection.scanFile(this, new String[]{imageUri1.getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {

                            @Override
                            public void onScanCompleted(String path, Uri uri){
                            }
                        });

            } else if (resultCode == RESULT_CANCELED) {
                //  user cancelled Image capture
                Toast.makeText(this,"User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();

            } else {
                //  failed to capture image
                Toast.makeText(this, "Sorry! Failed to capture image",
                        Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode == CROP_PIC_CAPTURE_CAMERA){

            if (resultCode == RESULT_OK) {

                // The camera crop wrote its result over the captured file, since performCrop uses
                // the same URI as input and output, so mCurrentPhotoPath1 now points at the
                // cropped image.
                Uri imageUri = Uri.parse(mCurrentPhotoPath1);

                File originFile=new File(imageUri.getPath());

                // The cropped file goes through General.rotateImage, and the file it returns is
                // decoded and shown as a circle in profilePic.
                File  rotatedFile=General.rotateImage(EducationSignUpActivity.this,originFile);

                final Bitmap bmp;
                    /* Get Bitmap from Path */

                FileInputStream mFileInputStream = null;
                try {
                    mFileInputStream = new FileInputStream(rotatedFile);
                    bmp = BitmapFactory.decodeStream(mFileInputStream);
                    profilePic.setImageBitmap(General.getCircleBitmap(bmp));

                    // imageAddress is rebuilt from the file name alone. For
                    // "file:/x/DCIM/Camera/JPEG_a_1.jpg" the part after the last "/" is
                    // "JPEG_a_1.jpg", giving DCIM/Camera/JPEG_a_1.jpg under the public directory,
                    // which is where createImageFile put it.
                    String imagesPath=String.valueOf(imageUri);
                    String pathName = imagesPath.substring(imagesPath.lastIndexOf("/") + 1);
                    imageAddress = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/"+pathName).getAbsolutePath();
                } catch (FileNotFoundException e) {
                    // If the rotated file cannot be opened, the method returns before imageAddress
                    // and the scan; the finally block still runs, with a null stream.
                    return;
                } finally {
                    if (mFileInputStream != null) {
                        try {
                            mFileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                MediaScannerConnection.scanFile(this, new String[]{imageUri.getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {

                            @Override
                            public void onScanCompleted(String path, Uri uri){
                            }
                        });

            } else if (resultCode == RESULT_CANCELED) {
                //  user cancelled image crop
                Toast.makeText(this,"User cancelled image crop", Toast.LENGTH_SHORT)
                        .show();

            } else {
                //  failed to crop image
                Toast.makeText(this, "Sorry! Failed to crop image",
                        Toast.LENGTH_SHORT).show();
            }

        }else if (requestCode == SELECT_PICTURE_FROM_GALLERY_REQUEST_CODE) {

            if (resultCode == RESULT_OK) {

                // The gallery pick returns a content URI, so the DATA column is queried to get a
                // filesystem path into mCurrentPhotoPath2, and that path is handed to the gallery
                // crop.
                imageUri2 = intent.getData();

                String[] projection = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(imageUri2, projection, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(projection[0]);
                mCurrentPhotoPath2 = cursor.getString(columnIndex);
                cursor.close();

                performCrop2();

            }
        }else if(requestCode == CROP_PIC_GALLERY) {

            if(resultCode == RESULT_OK) {

                // By now performCrop2 has replaced mCurrentPhotoPath2 with the crop file's
                // absolute path, without a "file:" prefix. Uri.parse of such a path still gives
                // the same string from getPath, so the File points at the crop.
                Uri imageUri = Uri.parse(mCurrentPhotoPath2);

                File originFile=new File(imageUri.getPath());

                File  rotatedFile=General.rotateImage(EducationSignUpActivity.this,originFile);

                final Bitmap bmp;
                    /* Get Bitmap from Path */
                FileInputStream mFileInputStream = null;
                try {
                    mFileInputStream = new FileInputStream(rotatedFile);
                    bmp = BitmapFactory.decodeStream(mFileInputStream);
                    profilePic.setImageBitmap(General.getCircleBitmap(bmp));
                    // For gallery images, imageAddress is the path of the cropped copy.
                    imageAddress=mCurrentPhotoPath2;
                } catch (FileNotFoundException e) {
                    return;
                } finally {
                    if (mFileInputStream != null) {
                        try {
                            mFileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                MediaScannerConnection.scanFile(this, new String[]{imageUri.getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {

                            @Override
                            public void onScanCompleted(String path, Uri uri){
                            }
                        });

            }else if (resultCode == RESULT_CANCELED) {
                //  user cancelled image crop
                Toast.makeText(this,"User cancelled image crop", Toast.LENGTH_SHORT)
                        .show();

            } else {
                //  failed to crop image
                Toast.makeText(this, "Sorry! Failed to crop image",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Turns the captured file into a FileProvider URI, grants read and write on it to the
     * "com.android.camera" package, and asks for a 1:1 crop scaled to 300 by 300 JPEG, written
     * back to the same URI. Without a crop handler, only a toast appears and the
     * CROP_PIC_CAPTURE_CAMERA result never arrives, so imageAddress keeps its old value.
     */
    private void performCrop(){
        // take care of exceptions
        try {

            final Uri uri = FileProvider.getUriForFile(this, "com.fenvedex.bareecteacher.provider", new File(imageUri1.getPath()));

            this.grantUriPermission("com.android.camera", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // call the standard crop action intent (the user device may not support it)
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(uri, "image/*");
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
            cropIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, CROP_PIC_CAPTURE_CAMERA);

        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "This device doesn't support the crop action!";
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    private void performCrop2(){
        // take care of exceptions
        try {

            // The source URI must be built from the picked gallery path before createImageFile
            // runs, because the next lines replace mCurrentPhotoPath2 with the new crop file. That
            // call also overwrites mCurrentPhotoPath1.
            final Uri uri = FileProvider.getUriForFile(this, "com.fenvedex.bareecteacher.provider", new File(Uri.parse(mCurrentPhotoPath2).getPath()));
            // The crop is written to a new file so the picked gallery photo is left as it was.
            File cropFile = createImageFile();
            mCurrentPhotoPath2 = cropFile.getAbsolutePath();
            final Uri outputUri = FileProvider.getUriForFile(this, "com.fenvedex.bareecteacher.provider", cropFile);

            // Read and write are granted on both URIs, since the crop app reads the source and
            // writes the output file.
            this.grantUriPermission("com.android.camera", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            this.grantUriPermission("com.android.camera", outputUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // call the standard crop action intent (the user device may not support it)
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(uri, "image/*");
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
            cropIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, outputUri);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, CROP_PIC_GALLERY);

        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "This device doesn't support the crop action!";
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
        catch (IOException e) {
            Toast.makeText(this, "Sorry! Failed to crop image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the path returned under request code 8. It decodes the image through CropHelper,
     * writes a JPEG copy into the profile folder with saveBitmapToFile, and lets Picasso load the
     * original URI into profilePic with CircleTransform.
     */
    public void setProfileImage (String fname) {
        System.out.println("#44 fnam "+fname);
        // bmPath keeps the image path given here. The registration sends imageAddress, the
        // cropped photo.
        bmPath = fname;
        Uri imageUri= Uri.parse(fname);
        f=saveBitmapToFile(CropHelper.decodeUriAsBitmap(EducationSignUpActivity.this,imageUri));
        Picasso.with(this).load(imageUri).transform(new CircleTransform()).into(profilePic);

    }
    /**
     * Names the copy with a yyyyMMdd_HHmmss stamp in the default locale, so two saves within the
     * same second reuse the name; the old file is deleted first. The JPEG is written at quality
     * 100. A failed write is only printed, and the File is returned either way.
     */
    private File saveBitmapToFile(Bitmap bmp) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        File mediaImage = new File(createFolderIfNotExist(), timeStamp + ".jpg");
        if (mediaImage.exists()) {
            mediaImage.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(mediaImage);

            // Write the image in JPEG format to the stream.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            // Close the stream.
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaImage;
    }

    /**
     * Ensures a fixed profile-images folder exists under the external storage root and holds an
     * empty ".nomedia" file. That file tells Android's media scanner to skip the folder, so saved
     * copies stay out of gallery apps.
     */
    private File createFolderIfNotExist(){
        String root = Environment.getExternalStorageDirectory().toString();
        File folder = new File(root + "/Bareec/Media/Profile Images/");
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
        File nomedia=new File(folder,".nomedia");
        if(!nomedia.exists()){
            try
            {
                nomedia.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return folder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.termsText:{

                intent = new Intent(this, TermsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);

                break;
            }
            case R.id.profilepic: {

                permission_for_write_external_storage();

                break;
            }
            // Opening the governorate list hides the keyboard and blanks the area and school
            // labels, because both depend on the governorate and submit checks these labels; the
            // job-role label is left as it is.
            case R.id.selectgovernorate: {
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                picker_type="Governorate";
                selectArea.setText("");
                selectSchool.setText("");
                callGovernorateApi(); //api call
                break;
            }
            case R.id.selectarea: {
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                picker_type="Area";
                // Area needs a governorate label; when it is present the school label is cleared
                // too, because the school list depends on the area.
                if (! selectGovernorate.getText().toString().equals("")) {
                    selectSchool.setText("");
                    callAreaApi(); //api call
                }else {
                    char specalCheck=(new LanguageHelper(this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                    if (specalCheck=='\u0627'){
                        show_dialog("يرجى اختيار المحافظة اولا");
                    }
                    else {
                        show_dialog("Please Select the Governorate");
                    }
                }
                break;
            }
            case R.id.selectschool: {
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                picker_type="School";
                if (! selectArea.getText().toString().equals("")) {
                    callSchoolApi(); //api call

                }else {
                    char specalCheck=(new LanguageHelper(this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                    if (specalCheck=='\u0627'){
                        show_dialog("الرجاء تحديد المنطقة أولا");
                    }
                    else {
                        show_dialog("Please Select the Area");
                    }
                }
                break;
            }
            // Job roles do not depend on the place chain, so this opens with no prerequisite
            // check.
            case R.id.selectjobrole: {
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                picker_type="JobRole";

                callJobRoleApi();

                break;
            }
            // picker.getValue() is an index into the parallel arrays of the current picker_type.
            // With the picker on 2 for "Governorate", the label shows governateArr[2] and
            // governateId becomes governateIdArr[2]. The value is valid only because each picker's
            // range was set to run from 0 to the array length minus 1.
            case R.id.pickerDoneBtn: {
                if(picker_type.equals("Governorate")){
                    selectGovernorate.setText(governateArr[picker.getValue()]);
                    governateId = governateIdArr[picker.getValue()];
                    Log.v("Governateid", governateId);
                } else if(picker_type.equals("Area")){
                    selectArea.setText(areaArr[picker.getValue()]);
                    areaId = areaIdArr[picker.getValue()];
                    Log.v("Areaid", areaId);
                } else if(picker_type.equals("School")){
                    selectSchool.setText(schoolArr[picker.getValue()]);
                    schoolId = schoolIdArr[picker.getValue()];
                    Log.v("Schoolid", schoolId);
                }else if(picker_type.equals("Teacher")){
                    teacherId = teacherIdArr[picker.getValue()];
                    Log.v("Teacherid", teacherId);
                }else if(picker_type.equals("JobRole")){
                    selectJobRole.setText(jobRoleNameArr[picker.getValue()]);
                    jobRoleId = jobRoleIdArr[picker.getValue()];
                    Log.v("JobRoleId", jobRoleId);
                }
                // The slide-down is started and the layout hidden at once; Cancel does the same
                // without storing anything.
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.pickerCancelBtn: {
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.signupButton: {
                clickedSubmit();
                break;
            }
        }
    }

    /**
     * Reads every field, then checks them in a fixed order: first name, last name, email present
     * and well formed, password present, password length from 6 to 8, confirm present and equal,
     * phone present and at least 8 characters, then the four selector labels. The first failure
     * shows its message and nothing further runs; a 5-character password reaches the final else.
     * Only a fully valid form with a reachable network starts the register task.
     */
    public void clickedSubmit() {

        firstNameEt= MyCommon.getStringFromView(firstname);
        emailEt= MyCommon.getStringFromView(email);
        lastNameEt= MyCommon.getStringFromView(lastname);
        passwordEt= MyCommon.getStringFromView(password);
        confirmPassEt = MyCommon.getStringFromView(confirmPassword);
        phoneEt= MyCommon.getStringFromView(phone);

        if (firstNameEt.equalsIgnoreCase("")) {
            char specalCheck=(new LanguageHelper(this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
            if (specalCheck=='\u0627'){
                show_dialog("أدخل الاسم الأول");
            }
            else {
                show_dialog("Please Enter Your First Name");
            }
        } else if (lastNameEt.equalsIgnoreCase("")) {
            char specalCheck=(new LanguageHelper(this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
            if (specalCheck=='\u0627'){
                show_dialog("أدخل اسم العائلة");
            }
            else {
                show_dialog("Please Enter Your Last Name");
            }
        } else if (emailEt.equalsIgnoreCase("")) {
            char specalCheck=(new LanguageHelper(this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
            if (specalCheck=='\u0627'){
                show_dialog("يرجى إدخال البريد الإلكتروني");
            }
            else {
                show_dialog("Please Enter Email");
            }
        }else if (! emailEt
                .matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
            char specalCheck =(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
            if (specalCheck=='\u0627'){
                show_dialog("الرجاء إدخال البريد الإلكتروني بشكل صحيح / الرجاء التأكد من البريد الإلكتروني");
            }
            else {
                show_dialog("Please enter the valid email address");
            }
        }
        else if (passwordEt.equalsIgnoreCase("")) {
            char specalCheck=(new LanguageHelper(this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
            if (specalCheck=='\u0627'){
                show_dialog("يرجى إدخال كلمة السر");
            }
            else {
                show_dialog("Please Enter Password");
            }
        }else if (passwordEt.length() >= 6 && passwordEt.length() <= 8) {
            if (confirmPassEt.equalsIgnoreCase("")) {
                char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                if (specalCheck=='\u0627'){
                    show_dialog("يرجى إدخال تأكيد كلمة السر");
                }
                else {
                    show_dialog("Please Enter Confirm Password");
                }
            } else if (! passwordEt.equals(confirmPassEt)) {
                char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                if (specalCheck=='\u0627'){
                    show_dialog("يجب أن تكون كلمة السر وتأكيد كلمة السر متشابهتين");
                }
                else {
                    show_dialog("Password and Confirm password should be same");
                }
            } else if (phoneEt.equalsIgnoreCase("")) {
                char specalCheck=(new LanguageHelper(this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                if (specalCheck=='\u0627'){
                    show_dialog("يرجى إدخال رقم الهاتف");
                }
                else {
                    show_dialog("Please Enter Your Mobile Number");
                }
            } else if (phoneEt.length() < 8) {
                char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                if (specalCheck=='\u0627'){
                    show_dialog("يجب ألا يقل رقم الهاتف المحمول عن 8 أرقام");
                }
                else {
                    show_dialog("Mobile number should not be less than 8 digit");
                }
            } else if (selectGovernorate.getText().toString().equalsIgnoreCase("")) {
                char specalCheck=(new LanguageHelper(this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                if (specalCheck=='\u0627'){
                    show_dialog("يرجى اختيار المحافظة اولا");
                }
                else {
                    show_dialog("Please Select the Governorate");
                }
            }else if (selectArea.getText().toString().equalsIgnoreCase("")) {
                char specalCheck=(new LanguageHelper(this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                if (specalCheck=='\u0627'){
                    show_dialog("الرجاء تحديد المنطقة أولا");
                }
                else {
                    show_dialog("Please Select the Area");
                }
            }else if (selectSchool.getText().toString().equalsIgnoreCase("")) {
                char specalCheck=(new LanguageHelper(this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                if (specalCheck=='\u0627'){
                    show_dialog("الرجاء اختيار المدرسة أولا");
                }
                else {
                    show_dialog("Please Select the School");
                }
            }else if (selectJobRole.getText().toString().equalsIgnoreCase("")) {
                char specalCheck=(new LanguageHelper(this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                if (specalCheck=='\u0627'){
                    show_dialog("يرجى اختيار الوظيفة");
                }
                else {
                    show_dialog("Please Select the job role");
                }
            }else {
                // A failed network check opens the no-internet dialog, whose buttons both close
                // the screen.
                if (checkNetworkRechability()) {
                    new EducationLeaderRegisterTask().execute();
                } else {
                    Show_No_Internet();
                }
            }
        }else {
            char specalCheck =(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
            if (specalCheck=='\u0627'){
                show_dialog("يجب أن تتكون كلمة المرور من 6 أرقام كحد أدنى و 8 أرقام كحد أقصى");
            }
            else {
                show_dialog("The Password should be minimum of 6 numbers and maximum of 8");
            }
        }

    }

    /**
     * Returns true whenever getActiveNetworkInfo returns a non-null object; no connected state is
     * checked.
     */
    private boolean checkNetworkRechability() {

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();

        if (networkInfo == null) {
            return false;
        }

        return true;
    }

    /**
     * Takes no parameters when started and reports through the outer sigupResponse field, not
     * through its String result, which is always "". The progress dialog is shown before the
     * background step and hidden after it.
     */
    private class EducationLeaderRegisterTask extends AsyncTask<File, Void, String> {

        private File f = null;

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(File... params) {
            String  response =null;

            // Sends the form values, the device token, the selected ids and imageAddress, along with the
            // fixed values "", "Education" and "2". The ids are whatever the picker last stored.
            response = UserFunction.doEducationRegistration(firstNameEt, lastNameEt, emailEt, passwordEt, phoneEt, device_token, "", governateId, areaId, schoolId, jobRoleId,"Education",imageAddress,"2");

            Log.v("Response", response);
            Gson gson = new Gson();
            // Gson maps the raw response text onto EducationRegisterResponseBean; onPostExecute
            // reads the status from this field on the main thread.
            sigupResponse = gson.fromJson(response, EducationRegisterResponseBean.class);

            return "";

        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            // Status 1 shows the pending-approval message in the dialog that finishes the activity
            // on Ok; status 0 shows the user-exists message and keeps the form. Any other status
            // dismisses the progress dialog and shows nothing.
            if(sigupResponse.getStatus() == 1){

                char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                if (specalCheck=='\u0627'){
                    show_dialog_response("شكرا لتسجيلك. تسجيلك ينتظر الموافقة");
                }
                else {
                    show_dialog_response("Thank you for registering. Your registration is waiting for Approval");
                }
                Log.v("Msg***", sigupResponse.getMsg());

            }else if(sigupResponse.getStatus() == 0){

                char specalCheck=(new LanguageHelper(EducationSignUpActivity.this)).getSavedLanguage().equals("Arabic") ? '\u0627' : 'e';
                if (specalCheck=='\u0627'){
                    show_dialog("المستخدم موجود اصلا");
                }
                else {
                    show_dialog("User already exists");
                }
            }
        }
    }

    /**
     * A non-cancelable dialog in which both buttons finish the activity; the Settings button first
     * opens wireless settings with request code 0, which no branch of onActivityResult handles.
     */
    public void Show_No_Internet() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(EducationSignUpActivity.this);
        builder.setMessage(
                getResources().getString(R.string.M_No_Internet))
                .setCancelable(false)
                .setPositiveButton(
                        getResources().getString(R.string.Cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                                educationalLeaderSignUpActivity.finish();

                            }
                        })
                .setNegativeButton(
                        getResources().getString(R.string.Settings),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
                                educationalLeaderSignUpActivity.finish();
                            }
                        });

        android.app.AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Shows the picker over the governorate names. The order matters: the range is set to run from
     * 0 to the length minus 1, the value is reset to 0 so an index left from a longer list cannot
     * carry over, and only then are displayed values set, whose length must cover that range.
     */
    public void governoratePickerDialog(){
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
     * The same sequence over areaArr, so Done's index maps straight into areaArr and areaIdArr.
     */
    public void areaPickerDialog(){
        pickerLayout.startAnimation(startAnim);
        pickerLayout.setVisibility(View.VISIBLE);
        picker.setMinValue(0);
        picker.setMaxValue(areaArr.length-1);
        picker.setValue(0);
        picker.setDisplayedValues(areaArr);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * The same sequence over schoolArr, with the value reset to the first school.
     */
    public void schoolPickerDialog(){
        pickerLayout.startAnimation(startAnim);
        pickerLayout.setVisibility(View.VISIBLE);
        picker.setMinValue(0);
        picker.setMaxValue(schoolArr.length-1);
        picker.setValue(0);
        picker.setDisplayedValues(schoolArr);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * The same sequence over teacherArr; an empty array would give a maximum of -1 here.
     */
    public void teacherPickerDialog(){
        pickerLayout.startAnimation(startAnim);
        pickerLayout.setVisibility(View.VISIBLE);
        picker.setMinValue(0);
        picker.setMaxValue(teacherArr.length-1);
        picker.setValue(0);
        picker.setDisplayedValues(teacherArr);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * The same sequence over jobRoleNameArr, whose indices match jobRoleIdArr for the Done branch.
     */
    public void jobRolePickerDialog(){
        pickerLayout.startAnimation(startAnim);
        pickerLayout.setVisibility(View.VISIBLE);
        picker.setMinValue(0);
        picker.setMaxValue(jobRoleNameArr.length-1);
        picker.setValue(0);
        picker.setDisplayedValues(jobRoleNameArr);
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
