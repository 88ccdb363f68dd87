/*
 * Registers a teacher account. The screen collects name, email, password, phone, a governorate,
 * area, school and class sections, plus an optional cropped profile photo, checks them, and posts
 * them from a background task. Governorate, area and school are chosen in that order: each choice
 * fetches its list from app.bareecService using the previous choice's id, fills parallel name and
 * id arrays, and shows the names in one shared NumberPicker. Its Done button reads picker_type to
 * know which arrays to index. Sections and the photo both come back through onActivityResult; the
 * photo path goes camera or gallery, then the system crop activity, then into imageAddress.
 * clickedSubmit validates in a fixed order and starts TeacherRegisterTask only when every check
 * passes.
 */
package com.fenvedex.bareecteacher;

import adapter.Adapter_Location;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.LocaleList;
import android.provider.MediaStore;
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
import android.view.View.OnClickListener;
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

import helper.General;

import java.io.Closeable;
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

import utils.CircleTransform;
import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;
import utils.UserFunction;

/**
 * Every clickable view registered with setOnClickListener(this) is routed through the single
 * onClick switch by view id. PermissionCallbacks is required because
 * permission_for_write_external_storage passes this activity to
 * EasyPermissions.requestPermissions.
 */
public class TeacherSignUpActivityNew extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    public MyApplication app;
    public ConnectionDetector conDec;
    /**
     * Copies of the form text taken at the start of clickedSubmit. TeacherRegisterTask reads them
     * on its background thread, so they must be filled before the task is executed.
     */
    String firstNameEt, lastNameEt, emailEt, passwordEt, confirmPassEt, phoneEt;
    ImageView profilePic;
    TeacherSignUpActivityNew signUpActivity;
    Button btn_choose_gallery, btn_take_photo, btn_take_video, btn_pick_video, btn_cancel;
    Typeface custom_fontbold, custom_fontnormal;
    TextView text1;
    EditText firstname, lastname, email, password, confirmPassword, phone;
    TextView selectGovernorate, selectArea, selectSchool, selectClass;
    RelativeLayout pickerLayout;
    NumberPicker picker;
    Button signUp, pickerDoneBtn, pickerCancelBtn;
    Intent intent;
    /**
     * The two request codes, together with CROP_PIC_CAPTURE_CAMERA (2), CROP_PIC_GALLERY (3),
     * CHOOSE_SECTION (1) and 8, must stay distinct, because onActivityResult tells the flows apart
     * only by this number.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int SELECT_PICTURE_FROM_GALLERY_REQUEST_CODE = 200;
    Dialog media_dialog;
    /**
     * mCurrentPhotoPath1 holds a "file:"-prefixed string built by createImageFile, which is why it
     * is read back through Uri.parse(...).getPath(). mCurrentPhotoPath2 first holds the gallery
     * file path and is then replaced by the path of the crop target.
     */
    String mCurrentPhotoPath1, mCurrentPhotoPath2;
    Uri imageUri1, imageUri2;
    private static final int REQUEST_STORAGE_PERMISSION = 0;
    private Animation startAnim;
    private Animation endAnim;
    String device_token;
    /**
     * Set to "Governorate", "Area" or "School" when the matching field is tapped, before the list
     * request is sent. pickerDoneBtn uses it to choose which name and id arrays picker.getValue()
     * indexes.
     */
    String picker_type;
    Adapter_Location adapter_location;

    Dialog dialog;
    ListView lv;

    Spinner governorate;
    /**
     * governateArr and governateIdArr are parallel: index i of the names matches index i of the
     * ids. The area and school pairs below follow the same rule, and the picker's value is an
     * index into both arrays at once.
     */
    String[] topupArr;
    String[] governateArr;
    String[] governateIdArr;
    String governateId;
    Spinner area;
    String[] areaArr;
    String[] areaIdArr;
    String areaId;
    Spinner school;
    String[] schoolArr;
    String[] schoolIdArr;
    String schoolId;
    Spinner teacher;
    String teacherId;
    Spinner section;
    String[] classArr;
    /**
     * Ids of the sections returned by TeacherSectionActivity, sent as-is in the registration
     * request. It stays null until a section result arrives, but clickedSubmit blocks submission
     * while selectClass is empty.
     */
    String[] classsectionarray;
    /**
     * Each starts at -1. Despite the names, the spinner listeners store the parsed location id of
     * the chosen item, not its index. selectedSectionPosition is read from the section result
     * bundle.
     */
    private int selectedGovernoratePosition = -1, selectedAreaPosition = -1, selectedSchoolPosition = -1, selectedTeacherPosition = -1, selectedSectionPosition = -1;
    TextView terms;
    TextView txtGovernorate,txtArea,txtSchool,txtSection,txtTeacher;
    File f;
    String fname;
    /**
     * This is the image path given to setProfileImage. "" means none was given.
     */
    String bmPath="";
    /**
     * Request code for TeacherSectionActivity. Its value 1 must not collide with the crop codes 2
     * and 3 or the camera and gallery codes.
     */
    int CHOOSE_SECTION=1;
    /**
     * Written in TeacherRegisterTask.doInBackground and read in onPostExecute. AsyncTask runs
     * onPostExecute after doInBackground has returned, so the read sees the parsed reply.
     */
    StudentRegisterResponseBean sigupResponse=null;
    /**
     * These lists are reused across requests and cleared at the start of each successful reply.
     * Without the clear, a second governorate fetch would append a duplicate of every entry.
     */
    ArrayList<String> governateIdArrList=new ArrayList<String>();
    ArrayList<String> governateArrList=new ArrayList<String>();
    ArrayList<String> areaIdArrList=new ArrayList<String>();
    ArrayList<String> areaArrList=new ArrayList<String>();
    ArrayList<String> schoolIdArrList=new ArrayList<String>();
    ArrayList<String> schoolArrList=new ArrayList<String>();
    ArrayList<String> classArrList=new ArrayList<String>();
    ArrayList<String> topupArrList=new ArrayList<String>();
    /**
     * Request codes for the crop activity. They record which source, camera or gallery, the crop
     * result belongs to.
     */
    final int CROP_PIC_CAPTURE_CAMERA = 2;
    final int CROP_PIC_GALLERY = 3;
    ProgressDialog progressDialog;
    ArrayList<Location> sectionLocations;
    Button uploadNowButton;
    /**
     * Absolute path of the cropped profile photo, set only by the two crop branches of
     * onActivityResult. It stays "" when the user never finishes a crop, and it is sent as-is in
     * the registration.
     */
    String imageAddress = "";
    /**
     * "1" means the text is masked and "2" means it is shown. Each eye icon flips its own field
     * between these two states.
     */
    String passwordToggleState="1";
    String confirmPasswordToggleState="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = this.getResources();
        Configuration conf = res.getConfiguration();
        // Resources are pinned to an English locale on every API level, each branch using the
        // setter that level offers, so getResources() strings come from the default resources.
        // Arabic text is instead picked in code by comparing the saved language with "Arabic".
        Locale locale = new Locale("en");
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            conf.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            conf.setLocales(localeList);

            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        else {
            conf.locale=locale;
            res.updateConfiguration(conf,res.getDisplayMetrics());
        }

        // The saved language picks a separate Arabic layout. Both layouts must define every id
        // looked up below, or findViewById returns null and the setTypeface calls fail.
        String AppLanguage = new LanguageHelper(this).getSavedLanguage();
        if(AppLanguage.equals("Arabic"))
        {
            setContentView(R.layout.teacher_sign_up_activity_ar);
        }
        else
        {
            setContentView(R.layout.teacher_sign_up_activity);
        }
        signUpActivity = this;
        custom_fontbold = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf");

        // Token stored under "DeviceTokenId" in LanguageHelper's preferences and forwarded
        // unchanged in the registration request.
        this.device_token = new LanguageHelper(signUpActivity).getPreference(signUpActivity, "DeviceTokenId");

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

        ImageView passImg = (ImageView) findViewById(R.id.passwordImg);
        passImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the transformation shows plain text and restoring a
                // PasswordTransformationMethod masks it again. Changing the transformation moves
                // the cursor, so setSelection puts it back at the end.
                if (passwordToggleState.equals("1")) {
                    passwordToggleState = "2";
                    password.setTransformationMethod(null);
                    password.setSelection(password.length());
                }
                else if (passwordToggleState.equals("2")) {
                    passwordToggleState = "1";
                    password.setTransformationMethod(new PasswordTransformationMethod());
                    password.setSelection(password.length());
                }
            }
        });

        confirmPassword = (EditText) findViewById(R.id.confirmpassword);
        confirmPassword.setTypeface(custom_fontnormal);
        confirmPassword.setTransformationMethod(new PasswordTransformationMethod());

        ImageView confirmpassImg = (ImageView) findViewById(R.id.confirmpasswordImg);
        confirmpassImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmPasswordToggleState.equals("1")) {
                    confirmPasswordToggleState = "2";
                    confirmPassword.setTransformationMethod(null);
                    confirmPassword.setSelection(confirmPassword.length());
                }
                else if (confirmPasswordToggleState.equals("2")) {
                    confirmPasswordToggleState = "1";
                    confirmPassword.setTransformationMethod(new PasswordTransformationMethod());
                    confirmPassword.setSelection(confirmPassword.length());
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
        selectClass = (TextView) findViewById(R.id.selectclass);

        selectGovernorate.setTypeface(custom_fontnormal);
        selectArea.setTypeface(custom_fontnormal);
        selectSchool.setTypeface(custom_fontnormal);
        selectClass.setTypeface(custom_fontnormal);

        selectGovernorate.setOnClickListener(this);
        selectArea.setOnClickListener(this);
        selectSchool.setOnClickListener(this);
        selectClass.setOnClickListener(this);

        pickerLayout = (RelativeLayout) findViewById(R.id.pickerLayout);
        picker = (NumberPicker) findViewById(R.id.picker);
        pickerDoneBtn = (Button) findViewById(R.id.pickerDoneBtn);
        pickerCancelBtn = (Button) findViewById(R.id.pickerCancelBtn);

        pickerDoneBtn.setOnClickListener(this);
        pickerCancelBtn.setOnClickListener(this);

        String language = new LanguageHelper(this).getSavedLanguage();
        if(language.equals("Arabic"))
        {
            pickerDoneBtn.setText("تم");
            pickerCancelBtn.setText("إلغاء");
        }
        else
        {
            pickerDoneBtn.setText("Done");
            pickerCancelBtn.setText("Cancel");
        }
        startAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up_dialog);
        endAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down_dialog);

        signUp = (Button) findViewById(R.id.signupButton);
        signUp.setTypeface(custom_fontbold);
        signUp.setOnClickListener(this);

        this.app = (MyApplication) getApplicationContext();
        this.conDec = new ConnectionDetector(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // When the password field gains focus, the email field must already be filled and match
        // the pattern. If it does not, a dialog explains why and focus is sent back to the email
        // field, so the fields are filled in their on-screen order.
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("TAG", "e1 focused");
                    if (email.getText().toString().equalsIgnoreCase("")) {
                        String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                        if(language.equals("Arabic")){
                            show_dialog("يرجى إدخال البريد الإلكتروني");
                        }
                        else {
                            show_dialog("Please Enter Email");
                        }
                        email.requestFocus();
                        password.clearFocus();
                    }
                    else if (!email.getText().toString().matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
                        String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                        if(language.equals("Arabic")){
                            show_dialog("الرجاء إدخال البريد الإلكتروني بشكل صحيح / الرجاء التأكد من البريد الإلكتروني");
                        }
                        else {
                            show_dialog("Please enter the valid email address");
                        }
                        email.requestFocus();
                        password.clearFocus();
                    }
                    else {
                        password.requestFocus();
                    }

                }
                else {
                    Log.e("TAG", "e1 not focused");
                }
            }
        });

        // Confirm password may take focus only after a valid email and a password of 6 to 8
        // characters. The first failed check sends focus to that field.
        confirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("TAG", "e1 focused");
                    if (email.getText().toString().equalsIgnoreCase("")) {
                        String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                        if(language.equals("Arabic")){
                            show_dialog("يرجى إدخال البريد الإلكتروني");
                        }
                        else {
                            show_dialog("Please Enter Email");
                        }
                        email.requestFocus();
                        confirmPassword.clearFocus();
                    }
                    else if (!email.getText().toString().matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
                        String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                        if(language.equals("Arabic")){
                            show_dialog("الرجاء إدخال البريد الإلكتروني بشكل صحيح / الرجاء التأكد من البريد الإلكتروني");
                        }
                        else {
                            show_dialog("Please enter the valid email address");
                        }
                        email.requestFocus();
                        confirmPassword.clearFocus();
                    }
                    else if (password.getText().toString().equalsIgnoreCase("")) {
                        String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                        if(language.equals("Arabic")){
                            show_dialog("يرجى إدخال كلمة السر");
                        }
                        else {
                            show_dialog("Please Enter Password");
                        }
                        password.requestFocus();
                        confirmPassword.clearFocus();
                    }
                    else if(password.getText().toString().length()<6 || password.getText().toString().length()>8){
                        String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                        if(language.equals("Arabic")){
                            show_dialog("يجب أن تتكون كلمة المرور من 6 أرقام كحد أدنى و 8 أرقام كحد أقصى");
                        }
                        else {
                            show_dialog("The Password should be minimum of 6 numbers and maximum of 8");
                        }
                        password.requestFocus();
                        confirmPassword.clearFocus();
                    }
                    else {
                        confirmPassword.requestFocus();
                    }
                }
                else {
                    Log.e("TAG", "e1 not focused");
                }
            }
        });

        // Phone repeats the email and password checks, then also requires that confirm password is
        // filled and equal to the password, before it keeps focus.
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("TAG", "e1 focused");
                    if (email.getText().toString().equalsIgnoreCase("")) {
                        String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                        if(language.equals("Arabic")){
                            show_dialog("يرجى إدخال البريد الإلكتروني");
                        }
                        else {
                            show_dialog("Please Enter Email");
                        }
                        email.requestFocus();
                        phone.clearFocus();
                    }
                    else if (!email.getText().toString().matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
                        String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                        if(language.equals("Arabic")){
                            show_dialog("الرجاء إدخال البريد الإلكتروني بشكل صحيح / الرجاء التأكد من البريد الإلكتروني");
                        }
                        else {
                            show_dialog("Please enter the valid email address");
                        }
                        email.requestFocus();
                        phone.clearFocus();
                    }
                    else if (password.getText().toString().equalsIgnoreCase("")) {
                        String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                        if(language.equals("Arabic")){
                            show_dialog("يرجى إدخال كلمة السر");
                        }
                        else {
                            show_dialog("Please Enter Password");
                        }
                        password.requestFocus();
                        phone.clearFocus();
                    }
                    else if(password.getText().toString().length()<6 || password.getText().toString().length()>8){
                        String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                        if(language.equals("Arabic")){
                            show_dialog("يجب أن تتكون كلمة المرور من 6 أرقام كحد أدنى و 8 أرقام كحد أقصى");
                        }
                        else {
                            show_dialog("The Password should be minimum of 6 numbers and maximum of 8");
                        }
                        password.requestFocus();
                        phone.clearFocus();
                    }
                    else {
                        if(confirmPassword.getText().toString().equalsIgnoreCase(""))
                        {
                            String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                            if(language.equals("Arabic")){
                                show_dialog("يرجى إدخال تأكيد كلمة السر");
                            }
                            else {
                                show_dialog("Please Enter Confirm Password");
                            }
                            confirmPassword.requestFocus();
                            phone.clearFocus();
                        }
                        else if(!password.getText().toString().equals(confirmPassword.getText().toString())) {
                            String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                            if(language.equals("Arabic")){
                                show_dialog("يجب أن تكون كلمة السر وتأكيد كلمة السر متشابهتين");
                            }
                            else {
                                show_dialog("Password and Confirm password should be same");
                            }
                            confirmPassword.requestFocus();
                            phone.clearFocus();
                        }
                        else {
                            phone.requestFocus();
                        }
                    }
                }
                else {
                    Log.e("TAG", "e1 not focused");
                }
            }
        });

        // IME_ACTION_DONE puts a Done key on the phone keyboard, which the listener below handles.
        phone.setImeOptions(EditorInfo.IME_ACTION_DONE);
        phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled here. It rejects an empty number or one shorter
                // than 8 characters, so "1234567" fails and "12345678" passes.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(phone.getText().toString().equalsIgnoreCase(""))
                    {
                        String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                        if(language.equals("Arabic")){
                            show_dialog("يرجى إدخال رقم الهاتف");
                        }
                        else {
                            show_dialog("Please Enter Your Mobile Number");
                        }
                    }
                    else if(phone.getText().toString().length()<8) {
                        String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                        if(language.equals("Arabic")){
                            show_dialog("يجب ألا يقل رقم الهاتف المحمول عن 8 أرقام");
                        }
                        else {
                            show_dialog("Mobile number should not be less than 8 digit");
                        }
                    }
                    else {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is open while the user types, so this toggle closes it once
                        // the number passes.
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                    // Returning true consumes the Done action even when a dialog was shown, so the
                    // keyboard's default Done handling does not run.
                    return true;
                }
                return false;
            }
        });



    }

    /**
     * Tells the user, in the saved language, that a request failed.
     */
    private void showRequestError() {
        // Shared by the failure callbacks of the governorate, area, school and section requests.
        if (new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage().equals("Arabic")) {
            show_dialog("حدث خطأ، يرجى المحاولة مرة أخرى");
        } else {
            show_dialog("Something went wrong, please try again");
        }
    }

    /**
     * Shows the message in the app's custom dialog layout, with title and button text in the saved
     * language. LinkMovementMethod makes any links in the message clickable. Tapping the button
     * only dismisses the dialog, so the form stays open.
     */
    private void show_dialog(String response) {
        View promptsView = LayoutInflater.from(signUpActivity).inflate(R.layout.dialog, null);
        AlertDialog alertDialog = new AlertDialog.Builder(signUpActivity).create();
        alertDialog.setView(promptsView);
        TextView txt_pack_name = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView dialog_name = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        dialog_name.setText(getResources().getString(R.string.app_name));
        Button btn_okay = (Button) promptsView.findViewById(R.id.dialog_btn_okay);

        txt_pack_name.setText(response);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        String language = new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
        if(language.equals("Arabic")){
            dialog_name.setText("بريق");
            btn_okay.setText("حسنا");
        }
        else {
            dialog_name.setText("Bareec");
            btn_okay.setText("Ok");
        }

        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Same dialog as show_dialog, but Ok also finishes the activity. It is used only after a
     * successful registration, to leave the sign-up screen.
     */
    private void show_dialog_response(String response) {
        View promptsView = LayoutInflater.from(signUpActivity).inflate(R.layout.dialog, null);
        AlertDialog alertDialog = new AlertDialog.Builder(signUpActivity).create();
        alertDialog.setView(promptsView);
        TextView txt_pack_name = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView dialog_name = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        dialog_name.setText(getResources().getString(R.string.app_name));
        Button btn_okay = (Button) promptsView.findViewById(R.id.dialog_btn_okay);

        txt_pack_name.setText(response);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        String language = new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
        if(language.equals("Arabic")){
            dialog_name.setText("بريق");
            btn_okay.setText("حسنا");
        }
        else {
            dialog_name.setText("Bareec");
            btn_okay.setText("Ok");
        }

        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                TeacherSignUpActivityNew.this.finish();
            }
        });
        alertDialog.show();
    }


    /**
     * Nothing happens, no request and no message, when the ConnectionDetector reports no
     * connection. On success it fills the governorate arrays and slides up the shared picker.
     */
    public void callGovernorateApi() {
        if (conDec.isConnectingToInternet()) {
            app.bareecService.doGetGovernorates(
                    new Callback<GovernorateResponseBean>() {
                        @Override
                        public void success(final GovernorateResponseBean dataModel, retrofit.client.Response arg1) {
                            // Only a reply with status 1 has its list read. Any other status shows
                            // the same "none available" message as an empty list.
                            if (dataModel.getStatus() == 1) {
                                final GovernorateResponseBean governorateResponseBean = dataModel;
                                governateIdArrList.clear();
                                governateArrList.clear();
                                for (int i=0;i<governorateResponseBean.getInfo().size();i++)
                                {
                                    // Ids and names are added in the same loop iteration, which
                                    // keeps the two lists aligned by index.
                                    governateIdArrList.add(governorateResponseBean.getInfo().get(i).getMain_governorate_id().toString());

                                    // The displayed name comes from the Arabic or English field,
                                    // depending on the saved language, while the id does not
                                    // change.
                                    String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                                    if(language.equals("Arabic")){
                                        governateArrList.add(governorateResponseBean.getInfo().get(i).getGovernorate_name_ar().toString());
                                    }
                                    else {
                                        governateArrList.add(governorateResponseBean.getInfo().get(i).getGovernorate_name_en().toString());
                                    }
                                }

                                    governateIdArr=governateIdArrList.toArray(new String[governateIdArrList.size()]);
                                    governateArr=governateArrList.toArray(new String[governateArrList.size()]);

                                // toArray() never returns null, so only an empty list skips
                                // the picker setup below and shows the no-governorate message.
                                if(governateArr!=null && governateArr.length>0)
                                {

                                        // The old labels are cleared before the range changes
                                        // because NumberPicker indexes its displayed values when
                                        // the range is set. If the last list had 3 labels and this
                                        // one has 10, setting max 9 with the 3 labels still
                                        // attached would read past them.
                                        picker.setDisplayedValues(null);
                                        picker.setMinValue(0);
                                        picker.setMaxValue(governateArr.length - 1);
                                        picker.setWrapSelectorWheel(false);
                                        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                                    // governoratePickerDialog sets the range again, resets the
                                    // value to 0 and attaches governateArr as labels.
                                    governoratePickerDialog();
                                }
                                else {

                                    String language = new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                                    if (language.equals("Arabic")) {
                                        show_dialog("لا توجد محافظة متاحة");
                                    } else {
                                        show_dialog("No governorate available");
                                    }
                                }
                            } else {
                                String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                                if(language.equals("Arabic"))
                                {
                                    show_dialog("لا توجد محافظة متاحة");
                                }
                                else
                                {
                                    show_dialog("No governorate available");
                                }

                            }
                        }

                        @Override
                        public void failure(RetrofitError arg0) {
                            showRequestError();
                        }
                    });
        }
    }
    /**
     * Sends the chosen governorate's id, set by pickerDoneBtn together with selectGovernorate's
     * text. onClick calls this only when that text is non-empty, so governateId is set by then.
     */
    public void callAreaApi() {
        if (conDec.isConnectingToInternet()) {
            Log.v("selectedGovernoratePos2",""+selectedGovernoratePosition);
            // parseInt throws NumberFormatException if the stored id is not a plain integer, for
            // example "12a". It throws before the request is sent.
            app.bareecService.doGetArea(
                    Integer.parseInt(governateId),

                    new Callback<AreaResponseBean>() {
                        @Override
                        public void success(AreaResponseBean dataModel, retrofit.client.Response arg1) {
                            if (dataModel.getStatus() == 1) {
                                AreaResponseBean areaResponseBean = dataModel;
                                areaIdArrList.clear();
                                areaArrList.clear();
                                for (int i=0;i<areaResponseBean.getInfo().size();i++)
                                {
                                    areaIdArrList.add(areaResponseBean.getInfo().get(i).getMain_area_id().toString());

                                    String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                                    if(language.equals("Arabic")){
                                        areaArrList.add(areaResponseBean.getInfo().get(i).getArea_name_ar().toString());
                                    }
                                    else {
                                        areaArrList.add(areaResponseBean.getInfo().get(i).getArea_name_en().toString());
                                    }
                                }
                                areaIdArr=areaIdArrList.toArray(new String[areaIdArrList.size()]);
                                areaArr=areaArrList.toArray(new String[areaArrList.size()]);

                                if(areaArr!=null && areaArr.length>0)
                                {

                                        picker.setDisplayedValues(null);
                                        picker.setMinValue(0);
                                        picker.setMaxValue(areaArr.length - 1);
                                        picker.setWrapSelectorWheel(false);
                                        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                                    areaPickerDialog();
                                    }
                                else {

                                    String language = new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                                    if (language.equals("Arabic")) {
                                        show_dialog("لا تتوفر منطقة");
                                    } else {
                                        show_dialog("No area available");
                                    }
                                }
                            } else {
                                String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                                if(language.equals("Arabic"))
                                {
                                    show_dialog("لا تتوفر منطقة");
                                }
                                else
                                {
                                    show_dialog("No area available");
                                }

                            }
                        }

                        @Override
                        public void failure(RetrofitError arg0) {
                            showRequestError();
                        }
                    });
        }
    }
    public void callSchoolApi() {
        if (conDec.isConnectingToInternet()) {
            Log.v("selectedAreaPosition",""+selectedAreaPosition);
            // areaId is set together with selectArea's text in pickerDoneBtn, and onClick calls
            // this only when that text is non-empty.
            app.bareecService.doGetSchool(
                    Integer.parseInt(areaId),

                    new Callback<SchoolResponseBean>() {
                        @Override
                        public void success(SchoolResponseBean dataModel, retrofit.client.Response arg1) {
                            if (dataModel.getStatus() == 1) {
                                SchoolResponseBean schoolResponseBean = dataModel;

                                schoolIdArrList.clear();
                                schoolArrList.clear();
                                for (int i=0;i<schoolResponseBean.getInfo().size();i++)
                                {
                                    // School ids are added without toString(), unlike the
                                    // governorate and area ids.
                                    schoolIdArrList.add(schoolResponseBean.getInfo().get(i).getSchool_master_id());

                                    String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                                    if(language.equals("Arabic")){
                                        schoolArrList.add(schoolResponseBean.getInfo().get(i).getSchool_name_ar());
                                    }
                                    else {
                                        schoolArrList.add(schoolResponseBean.getInfo().get(i).getSchool_name_en());
                                    }
                                }
                                schoolIdArr=schoolIdArrList.toArray(new String[schoolIdArrList.size()]);
                                schoolArr=schoolArrList.toArray(new String[schoolArrList.size()]);

                                if(schoolArr!=null && schoolArr.length>0)
                                {

                                        picker.setDisplayedValues(null);
                                        picker.setMinValue(0);
                                        picker.setMaxValue(schoolArr.length - 1);
                                        picker.setWrapSelectorWheel(false);
                                        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                                        schoolPickerDialog();
                                }
                                else
                                {
                                    String language = new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                                    if (language.equals("Arabic")) {
                                        show_dialog("لا توجد مدارس متاحة");
                                    } else {
                                        show_dialog("No schools available");
                                    }
                                }
                            } else {
                                String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                                if(language.equals("Arabic"))
                                {
                                    show_dialog("لا توجد مدارس متاحة");
                                }
                                else
                                {
                                    show_dialog("No schools available");
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError arg0) {
                            showRequestError();
                        }
                    });
        }
    }

    /**
     * Maps each governorate to a Location of (id, English name, Arabic name) and feeds it to a
     * spinner that performClick opens at once. The listener stores the chosen item's id, parsed as
     * an int, in selectedGovernoratePosition; for example, an id of "12" stores 12.
     */
    public void setUpGovernorateSpinner(GovernorateResponseBean governateBean) {
        final ArrayList<Location> location = new ArrayList<>();
        for (GovernorateBean govBean: governateBean.getInfo()) {
            location.add(new Location(govBean.getMain_governorate_id(), govBean.getGovernorate_name_en(),govBean.getGovernorate_name_ar()));
        }

        Adapter_Location governorateAdapter = new Adapter_Location(signUpActivity, location);
        governorate.setAdapter(governorateAdapter);
        governorate.performClick();
        governorate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedGovernoratePosition = Integer.parseInt(location.get(position).getLocation_id());
                governorate.setVisibility(View.VISIBLE);
                txtGovernorate.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    public void setUpAreaSpinner(AreaResponseBean areaBean) {
        final ArrayList<Location> arealocation = new ArrayList<>();
        for (AreaBean arealoc : areaBean.getInfo()) {
            arealocation.add(new Location(arealoc.getMain_area_id(), arealoc.getArea_name_en(), arealoc.getArea_name_ar()));
        }

        Adapter_Location areaAdapter = new Adapter_Location(signUpActivity, arealocation);
        area.setAdapter(areaAdapter);
        area.performClick();
        area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedAreaPosition = Integer.parseInt(arealocation.get(position).getLocation_id());
                area.setVisibility(View.VISIBLE);
                txtArea.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    public void setSchoolSpinner(SchoolResponseBean schoolBean) {
        final ArrayList<Location> schLocations = new ArrayList<>();
        for (SchoolBean location : schoolBean.getInfo()) {
            schLocations.add(new Location(location.getSchool_master_id(), location.getSchool_name_en(), location.getSchool_name_ar()));
        }

        Adapter_Location schoolAdapter = new Adapter_Location(signUpActivity, schLocations);
        school.setAdapter(schoolAdapter);
        school.performClick();
        school.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSchoolPosition = Integer.parseInt(schLocations.get(position).getLocation_id());
                school.setVisibility(View.VISIBLE);
                txtSchool.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * The same Location type holds teachers, with first and last name in the two name slots that
     * the other spinners fill with English and Arabic names.
     */
    public void setTeacherSpinner(TeacherResponseBean teacherBean) {
        final ArrayList<Location> teacherLoc = new ArrayList<>();
        for (TeacherBean location : teacherBean.getInfo()) {
            teacherLoc.add(new Location(location.getUserid(), location.getUfirstname(), location.getUlastname()));
        }

        Adapter_Location teacherAdapter = new Adapter_Location(signUpActivity, teacherLoc);
        teacher.setAdapter(teacherAdapter);
        teacher.performClick();
        teacher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedTeacherPosition = Integer.parseInt(teacherLoc.get(position).getLocation_id());
                teacher.setVisibility(View.VISIBLE);
                txtTeacher.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds a full-screen, transparent, untitled dialog from custom_section with a list and Done
     * and Cancel buttons. Cancel and back both dismiss it, and then the section list is requested.
     */
    private void selectCities(int viewId) {
        dialog = new Dialog(signUpActivity, R.style.CustomDialog);
        LayoutInflater inflater = (LayoutInflater) signUpActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_section, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        lv = (ListView) dialog.findViewById(R.id.list);
        Button done = (Button) dialog.findViewById(R.id.btnDone);
        Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnCancelListener(new OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        done.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });

        callSectionApi();

    }

    /**
     * Silently skips the request when offline. On success the reply is turned into section
     * Locations by setSectionSpinner, with no status check.
     */
    public void callSectionApi() {
        if (conDec.isConnectingToInternet()) {

            app.bareecService.doGetSection(
                    new Callback<SectionResponseBean>() {
                        @Override
                        public void success(SectionResponseBean dataModel, retrofit.client.Response arg1) {
                            setSectionSpinner(dataModel);
                        }

                        @Override
                        public void failure(RetrofitError arg0) {
                            showRequestError();
                        }
                    });
        }
    }
    /**
     * Replaces sectionLocations with one Location per section, holding its parent id and English
     * and Arabic names. The list is both stored in the field and returned.
     */
    public ArrayList<Location> setSectionSpinner(SectionResponseBean sectionBean) {
        sectionLocations = new ArrayList<>();
        for (SectionBean sec : sectionBean.getInfo()) {
            Location location=new Location(sec.getParent_id(),sec.getClass_section_name(), sec.getClass_section_name_ar());
            sectionLocations.add(location);
        }
        return sectionLocations;
    }






    /**
     * EasyPermissions calls this method again once all three permissions are granted, so after
     * granting, the media dialog opens without a second tap.
     */
    @AfterPermissionGranted(REQUEST_STORAGE_PERMISSION)
    public void permission_for_write_external_storage() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // All three of camera, write-storage and read-storage must be held. If any one is missing,
        // the system request is made for the whole set.
        if (EasyPermissions.hasPermissions(this, perms)) {
            generateMediaDialog();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_storage), REQUEST_STORAGE_PERMISSION, perms);
        }
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * Bottom sheet offering camera or gallery. Each button dismisses the sheet after starting its
     * intent; the results come back to onActivityResult under CAMERA_CAPTURE_IMAGE_REQUEST_CODE or
     * SELECT_PICTURE_FROM_GALLERY_REQUEST_CODE.
     */
    public void generateMediaDialog() {
        media_dialog = new Dialog(this, R.style.MediaCustomDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.media_selector2, null);
        media_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        media_dialog.setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(media_dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full width, content height and bottom gravity make the dialog sit along the bottom edge
        // of the screen.
        layoutParams.gravity = Gravity.BOTTOM;
        media_dialog.getWindow().setAttributes(layoutParams);
        media_dialog.setCancelable(true);

        btn_take_photo = (Button) media_dialog.findViewById(R.id.btn_take_photo);
        btn_choose_gallery = (Button) media_dialog.findViewById(R.id.btn_choose_gallery);
        btn_cancel = (Button) media_dialog.findViewById(R.id.btn_cancel);

        String language = new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
        // Both language branches set the same English labels.
        if(language.equals("Arabic")){
            btn_take_photo.setText("TAKE PHOTO");
            btn_choose_gallery.setText("CHOOSE EXISTING PHOTO");
            btn_cancel.setText("CANCEL");
        }
        else {
            btn_take_photo.setText("TAKE PHOTO");
            btn_choose_gallery.setText("CHOOSE EXISTING PHOTO");
            btn_cancel.setText("CANCEL");
        }

        btn_take_photo.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    // An IOException from preparing the capture is only logged, and the sheet is
                    // still dismissed.
                    dispatchTakePictureIntent();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                media_dialog.dismiss();
            }
        });
        btn_choose_gallery.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // ACTION_PICK on the external image collection returns a content URI in
                // data.getData(), which onActivityResult turns into a file path.
                Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/jpg");
                startActivityForResult(Intent.createChooser(intent,"Select File"),SELECT_PICTURE_FROM_GALLERY_REQUEST_CODE);
                media_dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                media_dialog.dismiss();
            }
        });
        media_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        media_dialog.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                media_dialog.dismiss();
            }
        });
        media_dialog.show();
    }
    /**
     * Runs only when some app can handle ACTION_IMAGE_CAPTURE. Otherwise the tap does nothing
     * further.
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
                Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
                return;
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // createImageFile runs here a second time, so the camera receives a new temp file.
                // Each call overwrites mCurrentPhotoPath1, which therefore names the file whose
                // URI is handed to the camera. The authority string must match the FileProvider
                // declared for the app.
                Uri photoURI = FileProvider.getUriForFile(this, "com.fenvedex.bareecteacher.provider", createImageFile());
                // With EXTRA_OUTPUT set, the camera writes the full image to the given URI rather
                // than returning a thumbnail, so the result intent carries no image.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }
        }
    }

    /**
     * Creates an empty, uniquely named .jpg in the public DCIM/Camera folder and records its path
     * in mCurrentPhotoPath1. Callers rely on that side effect, including performCrop2, where it
     * replaces any earlier camera path.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // If DCIM/Camera does not exist, createTempFile throws IOException, which both callers
        // turn into a "failed" toast.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // createTempFile inserts a random number between prefix and suffix, giving names like
        // JPEG_<timestamp>_<number>.jpg. This keeps two captures in the same second from clashing.
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );

        // Remember the file: path of the photo for the crop step
        mCurrentPhotoPath1 = "file:" + image.getAbsolutePath();
        Log.v("mCurrentPhotoPath1",mCurrentPhotoPath1);

        return image;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result under request code 8 carries a "result" string extra, which setProfileImage
        // parses as an image URI.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            this.fname = data.getStringExtra("result");
            System.out.println("#45 on?Activity " + fname);
            setProfileImage(fname);
        }
        // The section screen returns parallel id and name lists and a position. The ids go to
        // classsectionarray for the request, and the names are shown joined by commas.
        if(requestCode==CHOOSE_SECTION && resultCode==RESULT_OK)
        {
            String tmpSec="";
            Bundle bundle = data.getExtras();
            ArrayList<String> selected_Section = bundle.getStringArrayList("selectedSection");
            ArrayList<String> selected_SectionNmae = bundle.getStringArrayList("selectedSectionName");
            selectedSectionPosition=bundle.getInt("selectedSectionPosition");
            classsectionarray = new String[selected_Section.size()];
            classsectionarray = selected_Section.toArray(classsectionarray);

            for (String sectionName : selected_SectionNmae)
            {
                tmpSec += "," + sectionName;
            }
            // Each name is prefixed with a comma, and replaceFirst removes only the leading one.
            // ["A","B"] gives ",A,B", which becomes "A,B". An empty list leaves "", which keeps
            // submission blocked.
            String tmpsecForDb=tmpSec.replaceFirst(",","");
            selectClass.setText(tmpsecForDb);
        }
        // The first two checks are independent ifs; from here on, exactly one of the camera, crop,
        // gallery and gallery-crop branches can match a given request code.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                // successfully captured the image, crop it
                imageUri1 = Uri.parse(mCurrentPhotoPath1);
                Log.v("imageUri1",""+imageUri1);
                // The crop is started before the media scan; both only start asynchronous work, so
                // their order does not delay this callback.
                performCrop();

                // Asks the media scanner to index the new photo so other apps can see it. The
                // completion listener does nothing.
                MediaScannerConnection.scanFile(TeacherSignUpActivityNew.this, new String[]
                                {
                                        imageUri1.getPath()
                                }
                        , null
                        , new MediaScannerConnection.OnScanCompletedListener()
                        {
                            public void onScanCompleted(String path, Uri uri)
                            {
                            }
                        });

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                // failed to capture image
                Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }

        else if (requestCode == CROP_PIC_CAPTURE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // successfully cropped the image
                // display it in image view
                Uri contentUri = Uri.parse(mCurrentPhotoPath1);
                File f = new File(contentUri.getPath());
                // The file returned by General.rotateImage is what gets decoded and shown, while
                // imageAddress below is built from the original path.
                File rotatedfile = General.rotateImage(TeacherSignUpActivityNew.this,f);

                FileInputStream fIn = null;
                try {
                    fIn = new FileInputStream(rotatedfile);
                    profilePic.setImageBitmap(General.getCircleBitmap(BitmapFactory.decodeStream(fIn)));
                    String fullPath = String.valueOf(contentUri);
                    // Takes the file name after the last "/". For example,
                    // "file:/.../DCIM/Camera/JPEG_x_123.jpg" gives "JPEG_x_123.jpg", which is
                    // joined back onto DCIM/Camera to form an absolute path.
                    String lastElement = fullPath.substring(fullPath.lastIndexOf("/") + 1);

                    File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),"Camera"+ "/" + lastElement);
                    imageAddress = file2.getAbsolutePath();
                } catch (FileNotFoundException e) {
                    // If the rotated file cannot be opened, the handler returns before the media
                    // scan and imageAddress keeps its previous value. The finally block still
                    // runs, and closeQuietly skips the null stream.
                    return;
                } finally {
                    closeQuietly(fIn);
                }
                MediaScannerConnection.scanFile(TeacherSignUpActivityNew.this, new String[]
                                {
                                        contentUri.getPath()
                                }
                        , null
                        , new MediaScannerConnection.OnScanCompletedListener()
                        {
                            public void onScanCompleted(String path, Uri uri)
                            {
                            }
                        });
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // user cancelled image crop
                Toast.makeText(this, "User cancelled image crop", Toast.LENGTH_SHORT).show();
            } else {
                // failed to crop image
                Toast.makeText(this, "Sorry! Failed to crop image", Toast.LENGTH_SHORT).show();
            }
        }

        else if(requestCode == SELECT_PICTURE_FROM_GALLERY_REQUEST_CODE){
            if (resultCode == Activity.RESULT_OK) {
                // The DATA column of the media store gives the picked image's file path, which the
                // crop step needs in order to build a FileProvider URI.
                imageUri2 = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Get the cursor
                Cursor cursor = getContentResolver().query(imageUri2,
                        filePathColumn, null, null, null);
                // Move to first row
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // getColumnIndex returns -1 if the column is missing from the cursor, so the path
                // is only valid when the provider exposes DATA.
                mCurrentPhotoPath2 = cursor.getString(columnIndex);
                cursor.close();

                // The crop writes to a new file, and performCrop2 replaces mCurrentPhotoPath2 with
                // that file's path before starting it.
                performCrop2();
            }
        }

        else if (requestCode == CROP_PIC_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                // successfully cropped the image
                // display it in image view
                Uri contentUri = Uri.parse(mCurrentPhotoPath2);
                File f = new File(contentUri.getPath());
                File rotatedfile = General.rotateImage(TeacherSignUpActivityNew.this,f);

                FileInputStream fIn = null;
                try {
                    fIn = new FileInputStream(rotatedfile);
                    profilePic.setImageBitmap(General.getCircleBitmap(BitmapFactory.decodeStream(fIn)));
                    // For the gallery, imageAddress is the crop file path itself, with no
                    // rebuilding from the file name as in the camera branch.
                    imageAddress = mCurrentPhotoPath2;
                } catch (FileNotFoundException e) {
                    return;
                } finally {
                    closeQuietly(fIn);
                }
                MediaScannerConnection.scanFile(TeacherSignUpActivityNew.this, new String[]
                                {
                                        contentUri.getPath()
                                }
                        , null
                        , new MediaScannerConnection.OnScanCompletedListener()
                        {
                            public void onScanCompleted(String path, Uri uri)
                            {
                            }
                        });

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // user cancelled image crop
                Toast.makeText(this, "User cancelled image crop", Toast.LENGTH_SHORT).show();
            } else {
                // failed to crop image
                Toast.makeText(this, "Sorry! Failed to crop image", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Crops the captured photo in place. The same FileProvider URI is both input and EXTRA_OUTPUT,
     * so the result overwrites the camera file. If no activity handles the crop action, only a
     * toast is shown.
     */
    private void performCrop() {
        try {


            File photoFile = new File(imageUri1.getPath());
            // Other apps cannot open a FileProvider content URI until access is granted, which the
            // explicit grant and the intent flags below provide.
            Uri imageFileUri = FileProvider.getUriForFile(TeacherSignUpActivityNew.this, "com.fenvedex.bareecteacher.provider", photoFile);
            // The explicit grant names the platform camera package. The flags added to the intent
            // cover whichever activity actually resolves the crop action.
            TeacherSignUpActivityNew.this.grantUriPermission(
                    "com.android.camera", imageFileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //call the standard crop action intent (the user device may not support it)
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri
            cropIntent.setDataAndType(imageFileUri, "image/*");
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            //set crop properties
            cropIntent.putExtra("crop", "true");
            //indicate aspect of desired crop
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            //indicate output X and Y
            cropIntent.putExtra("outputX", 300);
            cropIntent.putExtra("outputY", 300);

            // return-data false means no bitmap comes back in the result, so the image is read
            // from the EXTRA_OUTPUT file. The 1:1 aspect ratio and the 300 by 300 output give a
            // square picture for the circular avatar.
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            cropIntent.putExtra("noFaceDetection", true);
            cropIntent.putExtra("scaleUpIfNeeded", true);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
            //start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, CROP_PIC_CAPTURE_CAMERA);
        }
        //respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "This device doesn't support the crop action!";
            Toast.makeText(TeacherSignUpActivityNew.this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Crops the gallery image into a fresh file, so the picked original is left unchanged. The
     * result arrives under CROP_PIC_GALLERY, and that branch reads mCurrentPhotoPath2 to find the
     * cropped file.
     */
    private void performCrop2() {
        try {


            Uri fileuri = Uri.parse(mCurrentPhotoPath2);
            File photoFile = new File(fileuri.getPath());
            Uri imageFileUri = FileProvider.getUriForFile(TeacherSignUpActivityNew.this, "com.fenvedex.bareecteacher.provider", photoFile);
            File cropFile;
            try {
                // createImageFile also overwrites mCurrentPhotoPath1 with this crop file's "file:"
                // path.
                cropFile = createImageFile();
            } catch (IOException e) {
                Toast.makeText(TeacherSignUpActivityNew.this, "Sorry! Failed to crop image", Toast.LENGTH_SHORT).show();
                return;
            }
            // After this line, mCurrentPhotoPath2 names the crop target rather than the picked
            // image.
            mCurrentPhotoPath2 = cropFile.getAbsolutePath();
            Uri cropFileUri = FileProvider.getUriForFile(TeacherSignUpActivityNew.this, "com.fenvedex.bareecteacher.provider", cropFile);
            // Both the output and the input URI get read and write grants, since the crop activity
            // reads one and writes the other.
            TeacherSignUpActivityNew.this.grantUriPermission(
                    "com.android.camera", cropFileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            TeacherSignUpActivityNew.this.grantUriPermission(
                    "com.android.camera", imageFileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //call the standard crop action intent (the user device may not support it)
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri
            cropIntent.setDataAndType(imageFileUri, "image/*");
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            //set crop properties
            cropIntent.putExtra("crop", "true");
            //indicate aspect of desired crop
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            //indicate output X and Y
            cropIntent.putExtra("outputX", 300);
            cropIntent.putExtra("outputY", 300);

            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            cropIntent.putExtra("noFaceDetection", true);
            cropIntent.putExtra("scaleUpIfNeeded", true);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropFileUri);
            //start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, CROP_PIC_GALLERY);
        }
        //respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "This device doesn't support the crop action!";
            Toast.makeText(TeacherSignUpActivityNew.this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes the image at the given URI, saves a JPEG copy of it into the app's profile folder
     * (kept in f), and loads the URI with Picasso into profilePic as a circle.
     */
    public void setProfileImage(final String fnam) {
        System.out.println("#44 fnam " + fnam);

        // bmPath keeps the path passed in. The registration sends imageAddress, which the crop
        // branches set.
        bmPath=fnam;

        Uri uri = Uri.parse(fnam);
        // The decoded bitmap is used only to write the saved copy. The visible image is loaded
        // separately by Picasso from the URI.
        Bitmap x = CropHelper.decodeUriAsBitmap(this, uri);
        f=saveBitmapToFile(x);

        Picasso.with(this).load(uri).transform(new CircleTransform()).into(profilePic);
    }
    /**
     * Writes the bitmap as JPEG at quality 100 into createFolderIfNotExist's folder, named by the
     * current second. Any exception, including a null bitmap failing in compress, closes the
     * stream and returns null.
     */
    private File saveBitmapToFile(Bitmap bitmap) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File fileName = new File(createFolderIfNotExist(), timeStamp + ".jpg");
        // Two saves in the same second produce the same name, so the older file is deleted and the
        // newer one replaces it.
        if (fileName.exists()) {
            fileName.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(out);
            return null;
        }
        // null is returned when writing failed, so the caller can tell from this value whether
        // the file holds an image.
        return fileName;
    }
    /**
     * Close failures are only logged, so cleanup code in finally or catch blocks cannot throw.
     */
    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Creates the profile image folder under external storage if it is missing. It also creates a
     * ".nomedia" file there, which tells the media scanner not to index the folder, so these
     * copies stay out of gallery apps.
     */
    private File createFolderIfNotExist() {
        String sdCard = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(sdCard+"/Bareec/Media/Profile Images/");
        if (!myDir.exists() || !myDir.isDirectory()) {
            myDir.mkdirs();
        }
        File nomedia = new File(myDir,".nomedia");
        if(!nomedia.exists())
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        return myDir;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profilepic:
            {
                permission_for_write_external_storage();
                break;
            }
            case R.id.signupButton:
            {
                clickedSubmit();
                break;
            }
            case R.id.selectgovernorate:
            {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // picker_type is set before the request so that Done, pressed after the list
                // arrives, indexes the governorate arrays.
                picker_type = "Governorate";
                // A new governorate makes the old area, school and section invalid, so their text
                // is cleared, and submission then requires choosing them again.
                selectArea.setText("");
                selectSchool.setText("");
                selectClass.setText("");
                callGovernorateApi();
                break;
            }
            case R.id.selectarea:
            {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                picker_type = "Area";
                // An area list needs a governorate id, so an empty governorate field shows a
                // prompt instead of sending a request.
                if(!selectGovernorate.getText().toString().equals("")) {
                    selectSchool.setText("");
                    selectClass.setText("");
                    callAreaApi();
                }else
                {
                    String language=new LanguageHelper(this).getSavedLanguage();
                    if(language.equals("Arabic"))
                    {
                        show_dialog("يرجى اختيار المحافظة اولا");
                    }
                    else
                    {
                        show_dialog("Please Select the Governorate");
                    }
                }

                break;
            }
            case R.id.selectschool:
            {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                picker_type = "School";
                // Same chain one level down: school needs an area, and a new area clears the
                // section text.
                if(!selectArea.getText().toString().equals("")) {
                    selectClass.setText("");
                    callSchoolApi();
                }
                else
                {
                    String language=new LanguageHelper(this).getSavedLanguage();
                    if(language.equals("Arabic"))
                    {
                        show_dialog("الرجاء تحديد المنطقة أولا");
                    }
                    else
                    {
                        show_dialog("Please Select the Area");
                    }
                }
                break;
            }
            case R.id.selectclass:
            {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Sections are chosen in a separate activity. Its result is handled under
                // CHOOSE_SECTION in onActivityResult.
                intent = new Intent(signUpActivity, TeacherSectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, CHOOSE_SECTION);

                break;
            }
            case R.id.pickerDoneBtn:
            {
                // picker.getValue() is an index from 0 to the array length minus 1, set up by the
                // matching PickerDialog method. It is read into both the name array and the id
                // array, so the text shown and the id sent always match.
                if(picker_type.equals("Governorate")){
                    selectGovernorate.setText(governateArr[picker.getValue()]);
                    governateId=governateIdArr[picker.getValue()];
                    Log.v("Governateid",governateId);
                }
                else if(picker_type.equals("Area")){
                    selectArea.setText(areaArr[picker.getValue()]);
                    areaId=areaIdArr[picker.getValue()];
                    Log.v("Areaid",areaId);
                }
                else if(picker_type.equals("School")){
                    selectSchool.setText(schoolArr[picker.getValue()]);
                    schoolId=schoolIdArr[picker.getValue()];
                    Log.v("Schoolid",schoolId);
                }
                // Done and Cancel both slide the picker down. Only Done changes the selection;
                // Cancel leaves the earlier text and id in place.
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.pickerCancelBtn:
            {
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.termsText:
            {
                intent = new Intent(this,TermsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);

                break;
            }
        }
    }

    /**
     * Checks the form in this order: first name, last name, email, password, password length,
     * confirm password, match, phone, phone length, governorate, area, school, section. Only the
     * first failing check shows its message.
     */
    public void clickedSubmit(){
        firstNameEt = MyCommon.getStringFromView(firstname);
        emailEt = MyCommon.getStringFromView(email);
        lastNameEt = MyCommon.getStringFromView(lastname);
        passwordEt = MyCommon.getStringFromView(password);
        confirmPassEt=MyCommon.getStringFromView(confirmPassword);
        phoneEt = MyCommon.getStringFromView(phone);

        // The check compares with "" without trimming, so a name of spaces passes, assuming
        // MyCommon.getStringFromView returns the raw text.
        if(firstNameEt.equalsIgnoreCase(""))
        {
            String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
            if(language.equals("Arabic")){
                show_dialog("أدخل الاسم الأول");
            }
            else {
                show_dialog("Please Enter Your First Name");
            }
        }
        else if(lastNameEt.equalsIgnoreCase(""))
        {
            String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
            if(language.equals("Arabic")){
                show_dialog("أدخل اسم العائلة");
            }
            else 	{
                show_dialog("Please Enter Your Last Name");
            }
        }

        else if(emailEt.equalsIgnoreCase(""))
        {
            String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
            if(language.equals("Arabic")){
                show_dialog("يرجى إدخال البريد الإلكتروني");
            }
            else {
                show_dialog("Please Enter Email");
            }
        }

        else if (!emailEt.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
            String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
            if(language.equals("Arabic")){
                show_dialog("الرجاء إدخال البريد الإلكتروني بشكل صحيح / الرجاء التأكد من البريد الإلكتروني");
            }
            else {
                show_dialog("Please enter the valid email address");
            }
        }

        else if(passwordEt.equalsIgnoreCase(""))
        {
            String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
            if(language.equals("Arabic")){
                show_dialog("يرجى إدخال كلمة السر");
            }
            else {
                show_dialog("Please Enter Password");
            }
        }

        else if(passwordEt.length()>=6 && passwordEt.length()<=8) {
            if (confirmPassEt.equalsIgnoreCase("")) {
                String language = new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                if (language.equals("Arabic")) {
                    show_dialog("يرجى إدخال تأكيد كلمة السر");
                } else {
                    show_dialog("Please Enter Confirm Password");
                }
            } else if (!passwordEt.equals(confirmPassEt)) {
                String language = new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                if (language.equals("Arabic")) {
                    show_dialog("يجب أن تكون كلمة السر وتأكيد كلمة السر متشابهتين");
                } else {
                    show_dialog("Password and Confirm password should be same");
                }
            } else if (phoneEt.equalsIgnoreCase("")) {
                String language = new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                if (language.equals("Arabic")) {
                    show_dialog("يرجى إدخال رقم الهاتف");
                } else {
                    show_dialog("Please Enter Your Mobile Number");
                }

            } else if (phoneEt.length() < 8) {
                String language = new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                if (language.equals("Arabic")) {
                    show_dialog("يجب ألا يقل رقم الهاتف المحمول عن 8 أرقام");
                } else {
                    show_dialog("Mobile number should not be less than 8 digit");
                }
            } else if (selectGovernorate.getText().toString().equalsIgnoreCase("")) {
                String language = new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                if (language.equals("Arabic")) {
                    show_dialog("يرجى اختيار المحافظة اولا");
                } else {
                    show_dialog("Please Select the Governorate");
                }
            } else if (selectArea.getText().toString().equalsIgnoreCase("")) {
                String language = new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                if (language.equals("Arabic")) {
                    show_dialog("الرجاء تحديد المنطقة أولا");
                } else {
                    show_dialog("Please Select the Area");
                }
            } else if (selectSchool.getText().toString().equalsIgnoreCase("")) {
                String language = new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                if (language.equals("Arabic")) {
                    show_dialog("الرجاء اختيار المدرسة أولا");
                } else {
                    show_dialog("Please Select the School");
                }
            }
            else if (selectClass.getText().toString().equalsIgnoreCase("")) {
                String language = new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                if (language.equals("Arabic")) {
                    show_dialog("يرجى اختيار القسم");
                } else {
                    show_dialog("Please Select the Section");
                }
            } else {

                // Only the presence of an active network is checked here, unlike the list
                // requests, which use ConnectionDetector. With no network, Show_No_Internet offers
                // Cancel or Settings, and both close the screen.
                if (checkNetworkRechability()) {
                    new TeacherRegisterTask().execute(new File[0]);
                } else {
                    Show_No_Internet();

                }
            }
        }

        else{
            String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
            if(language.equals("Arabic"))
            {
                show_dialog("يجب أن تتكون كلمة المرور من 6 أرقام كحد أدنى و 8 أرقام كحد أقصى");
            }
            else
            {
                show_dialog("The Password should be minimum of 6 numbers and maximum of 8");
            }
        }

    }

    /**
     * Runs the registration off the UI thread while a non-cancelable progress dialog is shown. The
     * File parameter type is not used, which is why execute gets an empty array.
     */
    private class TeacherRegisterTask extends AsyncTask<File, Void, String> {

        private File f=null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }


        @Override
        protected String doInBackground(File... params) {

            // The "", "0", "Teacher" and "2" literals are fixed parts of the registration request.
            // classsectionarray carries the ids chosen in the section screen, and imageAddress carries
            // the cropped profile image path ("" when none was set).
            String response= UserFunction.doStudentRegistration(firstNameEt, lastNameEt, emailEt, passwordEt, phoneEt, device_token, "", governateId, areaId, schoolId, "0", "Teacher", imageAddress, classsectionarray,"2");
            Log.v("Response",response);
            Gson googleJson=new Gson();
            // Gson fills sigupResponse from the raw JSON reply, so field names in
            // StudentRegisterResponseBean must match the server's keys.
            sigupResponse=googleJson.fromJson(response, StudentRegisterResponseBean.class);

            // The return value is not used; onPostExecute reads the parsed reply from
            // sigupResponse.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            // Status 1 shows the waiting-for-approval dialog, whose Ok finishes the screen. Status
            // 0 means the email is already registered and leaves the form open. Any other status
            // only dismisses the progress dialog.
            if(sigupResponse.getStatus()==1){
                String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                if(language.equals("Arabic")){
                    show_dialog_response("شكرا لتسجيلك. تسجيلك ينتظر الموافقة");
                }
                else {
                    show_dialog_response("Thank you for registering. Your registration is waiting for Approval");
                }
            }

            else if(sigupResponse.getStatus()==0)
            {
                String language=new LanguageHelper(TeacherSignUpActivityNew.this).getSavedLanguage();
                if(language.equals("Arabic")){
                    show_dialog("المستخدم موجود اصلا");
                }
                else {
                    show_dialog("User already exists");
                }
            }

        }
    }

    /**
     * True whenever the system reports an active network, without checking whether that network
     * actually reaches the internet.
     */
    private boolean checkNetworkRechability() {
        ConnectivityManager cmg = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cmg.getActiveNetworkInfo() != null;
    }

    /**
     * Uses the framework AlertDialog, not the support one used elsewhere, and cannot be dismissed
     * without choosing. Both buttons finish the activity, so the form is lost either way.
     */
    public void Show_No_Internet() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                this);

        builder.setMessage(
                        getResources().getString(R.string.M_No_Internet))
                .setCancelable(false)
                .setPositiveButton(
                        getResources().getString(R.string.Cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                signUpActivity.finish();
                            }
                        })
                .setNegativeButton(
                        getResources().getString(R.string.Settings),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Wireless settings are opened under request code 0, which
                                // onActivityResult does not handle. This activity is finished
                                // right after, so no result would be read.
                                startActivityForResult(
                                        new Intent(
                                                android.provider.Settings.ACTION_WIRELESS_SETTINGS),
                                        0);
                                signUpActivity.finish();
                            }
                        });

        android.app.AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Slides the shared picker up and fills it from governateArr. The value is reset to 0 so Done
     * picks the first entry unless the wheel moves. Wrap is off, so the wheel stops at both ends.
     */
    public void governoratePickerDialog(){
        pickerLayout.startAnimation(startAnim);
        pickerLayout.setVisibility(View.VISIBLE);

        picker.setMinValue(0);
        picker.setMaxValue(governateArr.length - 1);
        picker.setValue(0);
        // The labels are attached after the range is set, and their count equals the range size,
        // which NumberPicker requires of displayed values.
        picker.setDisplayedValues(governateArr);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }
    public void areaPickerDialog(){
        pickerLayout.startAnimation(startAnim);
        pickerLayout.setVisibility(View.VISIBLE);

        picker.setMinValue(0);
        picker.setMaxValue(areaArr.length - 1);
        picker.setValue(0);
        picker.setDisplayedValues(areaArr);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }
    public void schoolPickerDialog(){
        pickerLayout.startAnimation(startAnim);
        pickerLayout.setVisibility(View.VISIBLE);

        picker.setMinValue(0);
        picker.setMaxValue(schoolArr.length - 1);
        picker.setValue(0);
        picker.setDisplayedValues(schoolArr);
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
