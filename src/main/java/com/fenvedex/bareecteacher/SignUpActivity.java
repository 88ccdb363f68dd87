/*
 * Runs a sign-up screen that forces the English locale, collects name, email, password and phone,
 * and has the user pick a governorate, area and school from cascading spinners filled by the
 * bareecService held on MyApplication. Each spinner is paired with a placeholder TextView. Tapping
 * a placeholder checks the earlier choices, fetches the list, fills the spinner and opens it. The
 * chosen item's numeric id goes into a selected*Position field, where -1 means nothing chosen.
 * Sections come back from TeacherSectionActivity and a profile photo from AddPhotoDialogActivity,
 * both through onActivityResult; the photo is only offered once storage permission is held.
 * clickedSubmit checks the text fields and every choice in a fixed order, then checks the network.
 */
package com.fenvedex.bareecteacher;

import adapter.Adapter_Location;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.LocaleList;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import camera.CropHelper;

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

import java.io.File;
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
import utils.FirebaseIDService;
import utils.MyApplication;
import utils.MyCommon;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Input views; their text is copied into the matching *Et strings only when clickedSubmit
     * runs, so those strings hold whatever was typed at the last submit tap.
     */
    EditText firstname, lastname, email, password, confirmPassword, phone;
    ImageView profilePic;
    TextView terms, text1, txtGovernorate, txtArea, txtSchool, txtTeacher, txtSection;
    Button signUp;
    Typeface custom_fontnormal, custom_fontbold;
    Spinner governorate, area, school, teacher, section;
    ListView lv;
    /**
     * Holds the JPEG copy that saveBitmapToFile wrote for the most recently chosen profile photo.
     */
    File f;
    Dialog dialog;
    String emailEt, firstNameEt, lastNameEt, passwordEt, confirmPassEt, phoneEt;
    public MyApplication app;
    public ConnectionDetector conDec;
    Intent intent;
    ProgressDialog progressDialog;
    Adapter_Location adapter_location;
    SignUpActivity signUpActivity;

    private static final int REQUEST_STORAGE_PERMISSION = 0;
    /**
     * fname is the raw string returned by AddPhotoDialogActivity and bmPath the same string kept
     * as the photo URI; bmPath stays empty until a photo has been picked.
     */
    String bmPath = "", fname;

    /**
     * Despite the names, these hold server ids parsed from the chosen Location, not adapter
     * positions. -1 means no choice yet, and it is the value that the placeholder click handlers
     * and clickedSubmit test.
     */
    private int selectedGovernoratePosition = -1, selectedAreaPosition = -1, selectedSchoolPosition = -1;
    private int selectedTeacherPosition = -1, selectedSectionPosition = -1;
    /**
     * Section ids returned by TeacherSectionActivity, copied from its selectedSection list into a
     * fresh array on each OK result.
     */
    String [] classsectionarray;
    /**
     * Request code for TeacherSectionActivity; onActivityResult matches on it to read the chosen
     * sections.
     */
    int CHOOSE_SECTION = 1;
    /**
     * Rebuilt from scratch by callSectionApi and setSectionSpinner, one Location per section,
     * built from its parent id and its English and Arabic names.
     */
    ArrayList<Location> sectionLocations;
    StudentRegisterResponseBean sigupResponse = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // changing activity specific lang to english
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = new Locale("en");

        // Android N and later take a LocaleList, and the process default list is also replaced so
        // later locale lookups give English. JELLY_BEAN_MR1 up to N uses setLocale, and older
        // releases can only assign the public locale field. Every branch calls updateConfiguration
        // before setContentView, so the layout and the string lookups below resolve in English.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);

            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);

            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        setContentView(R.layout.activity_student_signup);


        // Kept so the anonymous listeners and Retrofit callbacks can reach the activity for
        // dialogs, intents and finish().
        signUpActivity = this;

        // request for Firebase registration id
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The token refresh runs on AsyncTask's shared background executor so onCreate is
                // not blocked; nothing in this class waits for it or reads its result.
                FirebaseIDService firebaseIDService = new FirebaseIDService();
                firebaseIDService.onTokenRefresh();
            }
        });

        // Both typefaces are loaded from assets once here and then applied to each text view and
        // the sign-up button below.
        custom_fontbold = Typeface.createFromAsset(getAssets(),
                "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(),
                "fonts/avenir-next-regular.ttf");

        // initialization
        text1 =  (TextView) findViewById(R.id.text1);
        text1.setTypeface(custom_fontbold);

        terms =  (TextView) findViewById(R.id.termsText);
        terms.setTypeface(custom_fontnormal);
        terms.setOnClickListener(this);

        firstname = (EditText)findViewById(R.id.fname);
        firstname.setTypeface(custom_fontnormal);

        lastname = (EditText)findViewById(R.id.lname);
        lastname.setTypeface(custom_fontnormal);

        email = (EditText)findViewById(R.id.email);
        email.setTypeface(custom_fontnormal);

        password = (EditText)findViewById(R.id.password);
        password.setTypeface(custom_fontnormal);

        confirmPassword = (EditText)findViewById(R.id.confirmpassword);
        confirmPassword.setTypeface(custom_fontnormal);

        phone = (EditText)findViewById(R.id.phone);
        phone.setTypeface(custom_fontnormal);

        profilePic = (ImageView)findViewById(R.id.profilepic);
        profilePic.setOnClickListener(this);

        // Each spinner is paired with a txt_default_* placeholder. A selection handler shows the
        // spinner and hides its placeholder, and a governorate change reverses that for area and
        // school.
        governorate = (Spinner)findViewById(R.id.selectOptions);
        area = (Spinner)findViewById(R.id.selectOptionsA);
        school = (Spinner)findViewById(R.id.selectOptionsS);
        teacher = (Spinner)findViewById(R.id.selectOptionsT);

        txtGovernorate = (TextView)findViewById(R.id.txt_default_selectOptions);
        txtGovernorate.setTypeface(custom_fontnormal);
        txtGovernorate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the area placeholder visible before the governorate list loads, so the
                // next level of the cascade can be tapped.
                txtArea.setVisibility(View.VISIBLE);
                //call governorate api to populate to spinner
                callGovernorateApi();

            }
        });

        txtArea = (TextView)findViewById(R.id.txt_default_selectOptionsA);
        txtArea.setTypeface(custom_fontnormal);
        txtArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Areas are fetched by governorate id, so no request is made until a governorate
                // has been chosen.
                if (selectedGovernoratePosition == -1){
                    show_dialog(getResources().getString(R.string.please_select_governorate));
                } else {

                    //call area api to populate for spinner
                    callAreaApi();

                }
            }
        });

        txtSchool = (TextView)findViewById(R.id.txt_default_selectOptionsS);
        txtSchool.setTypeface(custom_fontnormal);
        txtSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in cascade order, so the first missing level is the one reported; a
                // school list needs an area id.
                if (selectedGovernoratePosition == -1){
                    show_dialog(getResources().getString(R.string.please_select_governorate));
                } else if (selectedAreaPosition == -1){
                    show_dialog(getResources().getString(R.string.please_select_area));
                } else {
                    //call school api to populate for spinner
                    callSchoolApi();

                }

            }
        });

        txtTeacher = (TextView)findViewById(R.id.txt_default_selectOptionsT);
        txtTeacher.setTypeface(custom_fontnormal);
        txtTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the first missing earlier choice; when governorate, area and school are
                // all set, this handler does nothing further.
                if (selectedGovernoratePosition == -1){
                    show_dialog(getResources().getString(R.string.please_select_governorate));
                } else if (selectedAreaPosition == -1){
                    show_dialog(getResources().getString(R.string.please_select_area));
                } else if (selectedSchoolPosition == -1){
                    show_dialog(getResources().getString(R.string.please_select_school));
                }

            }
        });

        txtSection = (TextView)findViewById(R.id.txt_default_selectOptionsSec);
        txtSection.setTypeface(custom_fontnormal);
        txtSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Sections are picked on a separate screen, with no check of the earlier
                    // choices. The result comes back to onActivityResult under CHOOSE_SECTION.
                    intent = new Intent(signUpActivity, TeacherSectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivityForResult(intent, CHOOSE_SECTION);

            }
        });

        signUp = (Button)findViewById(R.id.signupButton);
        signUp.setTypeface(custom_fontbold);
        signUp.setOnClickListener(this);

        // The cast requires MyApplication to be the app's application class; app provides the
        // bareecService used by every call*Api method.
        app = (MyApplication) getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());

        // One reusable, non-cancelable, indeterminate dialog; in this class only
        // callGovernorateApi's failure path uses it, and only to dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

    }

    /**
     * Shows the message in the shared dialog layout, with the app name as the title; OK only
     * dismisses it. LinkMovementMethod makes any links in the message tappable.
     */
    private void show_dialog(String message) {
        View view_me = LayoutInflater.from(signUpActivity).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(signUpActivity).create();
        Dialog.setView(view_me);

        TextView txt_pack_name = (TextView) view_me.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) view_me.findViewById(R.id.txt_dialog_name);
        Button dialog_btn_okay = (Button) view_me.findViewById(R.id.dialog_btn_okay);

        txt_dialog_name.setText(getResources().getString(R.string.app_name));

        txt_pack_name.setText(message);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dialog.dismiss();
            }
        });
        Dialog.show();
    }


    /**
     * Same layout as show_dialog, except that OK also finishes this activity after dismissing the
     * dialog.
     */
    private void show_dialog_response(String message) {
        View view_me = LayoutInflater.from(signUpActivity).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(signUpActivity).create();
        Dialog.setView(view_me);

        TextView txt_pack_name = (TextView) view_me.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) view_me.findViewById(R.id.txt_dialog_name);
        Button dialog_btn_okay = (Button) view_me.findViewById(R.id.dialog_btn_okay);

        txt_dialog_name.setText(getResources().getString(R.string.app_name));

        txt_pack_name.setText(message);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dialog.dismiss();
                finish();
            }
        });
        Dialog.show();
    }


    /**
     * When ConnectionDetector reports no connection, no request is made and no message is shown.
     * On success the governorate spinner is rebuilt and opened; on failure only the progress
     * dialog is dismissed.
     */
    public void callGovernorateApi() {
        if (conDec.isConnectingToInternet()) {

            app.bareecService.doGetGovernorates(new Callback<GovernorateResponseBean>() {
                @Override
                public void success(GovernorateResponseBean governorateResponseBean, Response response) {

                    setUpGovernorateSpinner(governorateResponseBean);

                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    public void callAreaApi() {
        if (conDec.isConnectingToInternet()) {

            // The filter sent is the governorate id stored at selection time, not a list position.
            app.bareecService.doGetArea(selectedGovernoratePosition, new Callback<AreaResponseBean>() {
                @Override
                public void success(AreaResponseBean areaResponseBean, Response response) {

                    setUpAreaSpinner(areaResponseBean);

                }

                @Override
                public void failure(RetrofitError error) {



                }
            });
        }
    }

    public void callSchoolApi() {
        if (conDec.isConnectingToInternet()) {

            // Sends the selected area id, so the school list holds only that area's results.
            app.bareecService.doGetSchool(selectedAreaPosition, new Callback<SchoolResponseBean>() {
                @Override
                public void success(SchoolResponseBean schoolResponseBean, Response response) {

                    setSchoolSpinner(schoolResponseBean);

                }

                @Override
                public void failure(RetrofitError error) {



                }
            });
        }
    }

    public void callSectionApi() {
        if (conDec.isConnectingToInternet()) {

            app.bareecService.doGetSection(new Callback<SectionResponseBean>() {
                @Override
                public void success(SectionResponseBean sectionResponseBean, Response response) {

                    // Each SectionBean becomes a Location keyed by its parent id, and the list
                    // replaces any earlier sectionLocations.
                    sectionLocations = new ArrayList<Location>();
                    for (SectionBean sectionBean : sectionResponseBean.getInfo()){
                        Location location = new Location(
                                sectionBean.getParent_id(),
                                sectionBean.getClass_section_name(),
                                sectionBean.getClass_section_name_ar());
                        sectionLocations.add(location);
                    }

                }

                @Override
                public void failure(RetrofitError error) {



                }
            });
        }
    }

    // populate Governorate spinner
    public void setUpGovernorateSpinner (GovernorateResponseBean governorateResponseBean){

        // Each GovernorateBean becomes a Location of id, English name and Arabic name. The list is
        // final so the selection listener below can map a position back to its id.
        final ArrayList<Location> location = new ArrayList<>();
        for (GovernorateBean governorateBean : governorateResponseBean.getInfo()) {
            Location lo = new Location(
                    governorateBean.getMain_governorate_id(),
                    governorateBean.getGovernorate_name_en(),
                    governorateBean.getGovernorate_name_ar()
                    );
            location.add(lo);
        }

        Adapter_Location governorateAdapter = new Adapter_Location(this, location);
        governorate.setAdapter(governorateAdapter);
        // performClick opens the dropdown straight away, so one tap on the placeholder both loads
        // and shows the choices.
        governorate.performClick();


        // on selection of an item from Governorate Spinner
        governorate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // Worked case: a first pick with id 3 finds selectedGovernoratePosition at -1, so
                // nothing resets. Picking id 5 later differs from 3, so area and school return to
                // -1 and their placeholders reappear, and both lists must be fetched again for the
                // new governorate. Picking 3 again resets nothing. parseInt throws
                // NumberFormatException if the id is not numeric.
                int newGovernorateId = Integer.parseInt(location.get(position).getLocation_id());
                if (selectedGovernoratePosition != -1 && newGovernorateId != selectedGovernoratePosition) {
                    selectedAreaPosition = -1;
                    selectedSchoolPosition = -1;
                    area.setVisibility(View.INVISIBLE);
                    txtArea.setVisibility(View.VISIBLE);
                    school.setVisibility(View.INVISIBLE);
                    txtSchool.setVisibility(View.VISIBLE);
                }
                selectedGovernoratePosition = newGovernorateId;
                // Swaps the placeholder for the spinner so that the chosen name shows.
                governorate.setVisibility(View.VISIBLE);
                txtGovernorate.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    // populate Area spinner
    public void setUpAreaSpinner (AreaResponseBean areaResponseBean){

        // Same Location mapping as for governorates, using area ids and names; a fresh adapter
        // replaces any earlier area list.
        final ArrayList<Location> arealocation = new ArrayList<>();
        for (AreaBean areaBean : areaResponseBean.getInfo()) {
            Location loc = new Location(
                    areaBean.getMain_area_id(),
                    areaBean.getArea_name_en(),
                    areaBean.getArea_name_ar()
            );
            arealocation.add(loc);
        }

        Adapter_Location areaAdapter = new Adapter_Location(this, arealocation);
        area.setAdapter(areaAdapter);
        area.performClick();

        // on selection of an item from Area Spinner
        area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Stores the area id that callSchoolApi sends. Unlike a governorate change,
                // changing the area leaves selectedSchoolPosition as it is.
                selectedAreaPosition = Integer.parseInt(arealocation.get(position).getLocation_id());
                area.setVisibility(View.VISIBLE);
                txtArea.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    // populate School spinner
    public void setSchoolSpinner (SchoolResponseBean schoolResponseBean){

        // Builds school Locations from school master ids and English and Arabic names; the chosen
        // id ends up in selectedSchoolPosition, which clickedSubmit requires.
        final ArrayList<Location> schLocations = new ArrayList<>();
        for (SchoolBean schoolBean : schoolResponseBean.getInfo()) {
            Location loca = new Location(
                    schoolBean.getSchool_master_id(),
                    schoolBean.getSchool_name_en(),
                    schoolBean.getSchool_name_ar()
            );
            schLocations.add(loca);
        }
        Adapter_Location schoolAdapter = new Adapter_Location(this, schLocations);
        school.setAdapter(schoolAdapter);
        school.performClick();


        // on selection of an item from School Spinner
        school.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                selectedSchoolPosition = Integer.parseInt(schLocations.get(position).getLocation_id());
                school.setVisibility(View.VISIBLE);
                txtSchool.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    // populate Teacher spinner
    public void setTeacherSpinner (TeacherResponseBean teacherResponseBean){

        // Teacher entries reuse Location, with the user id as the id and the first and last names
        // in the two slots that the other lists fill with English and Arabic names.
        final ArrayList<Location> teacherLoc = new ArrayList<>();
        for (TeacherBean teacherBean : teacherResponseBean.getInfo()) {
            Location teach = new Location(
                    teacherBean.getUserid(),
                    teacherBean.getUfirstname(),
                    teacherBean.getUlastname()
            );
            teacherLoc.add(teach);
        }

        Adapter_Location teacherAdapter = new Adapter_Location(this, teacherLoc);
        teacher.setAdapter(teacherAdapter);
        teacher.performClick();

        // on selection of an item from Teacher Spinner
        teacher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // Sets the teacher id that clickedSubmit checks just before the section choice; in
                // this class it is only assigned here.
                selectedTeacherPosition = Integer.parseInt(teacherLoc.get(position).getLocation_id());

                teacher.setVisibility(View.VISIBLE);
                txtTeacher.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void selectCities(int from){
        // Builds a title-less dialog from custom_section, with a transparent background, that
        // fills the screen. Its cancel button and a cancel event both dismiss it. It then asks
        // callSectionApi to refill sectionLocations.
        dialog = new Dialog(signUpActivity, R.style.CustomDialog);
        LayoutInflater inflater = (LayoutInflater) signUpActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_section, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current window attributes before overriding width, height and gravity, so the
        // other attributes are kept.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lv = (ListView) dialog.findViewById(R.id.list);
        final Button btnDone = (Button) dialog.findViewById(R.id.btnDone);
        // cross button press
        final Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                arg0.dismiss();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        callSectionApi();
    }

    /**
     * Same mapping as in callSectionApi's success handler, but the list is returned as well as
     * stored in sectionLocations.
     */
    public ArrayList<Location> setSectionSpinner(SectionResponseBean sectionResponseBean){
        sectionLocations = new ArrayList<Location>();
        for (SectionBean sectionBean : sectionResponseBean.getInfo()) {
            Location loc = new Location(
                    sectionBean.getParent_id(),
                    sectionBean.getClass_section_name(),
                    sectionBean.getClass_section_name_ar()
            );
            sectionLocations.add(loc);
        }
        return sectionLocations;
    }

    // called when the profile picture is clicked
    @AfterPermissionGranted(REQUEST_STORAGE_PERMISSION)
    public void permission_for_write_external_storage() {
        // Both storage permissions must be held. With them, the photo chooser opens under request
        // code 8. Without them, EasyPermissions asks, and after a grant the annotation runs this
        // method again so the chooser still opens.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {

            intent = new Intent(this, AddPhotoDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 8);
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

        // Forwarding to EasyPermissions is what lets it call the PermissionCallbacks methods above
        // and the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // callback from AddPhotoDialogActivity after selecting either gallery or camera of the provided dialog.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 8 matches the photo chooser; its "result" extra is the picked image's URI
        // string, which is passed on to setProfileImage.
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            fname = data.getStringExtra("result");
            System.out.println("#45 on?Activity " + fname);
            setProfileImage(fname);
        }

        if (requestCode == CHOOSE_SECTION && resultCode == Activity.RESULT_OK){
            String tmp ="";
            // getStringArrayList returns null for an absent key, so both lists must be present for
            // the size call below. getInt returns 0 for a missing key, so any OK result moves
            // selectedSectionPosition off -1.
            Bundle extras = data.getExtras();
            ArrayList<String> classSectionNumber = extras.getStringArrayList("selectedSection");
            ArrayList<String> classSectionNames = extras.getStringArrayList("selectedSectionName");

            selectedSectionPosition = extras.getInt("selectedSectionPosition");
            classsectionarray = new String[classSectionNumber.size()];
            classsectionarray = classSectionNumber.toArray(classsectionarray);

            // Joins the names with a trailing comma, then strips the last comma: ["7A", "7B"]
            // builds "7A,7B," and the ",$" pattern leaves "7A,7B". An empty list leaves the text
            // empty.
            for(String item: classSectionNames){
                tmp = tmp+item+",";
            }
            String allSections;
            allSections = tmp.replaceAll(",$", "");
            txtSection.setText(allSections);

        }
    }


    /**
     * Decodes the URI into a bitmap for the copy on disk stored in f. Picasso separately loads the
     * same URI with a circular transform into the profile view.
     */
    public void setProfileImage(String fnam) {
        System.out.println("#44 fnam " + fnam);
        bmPath = fnam;
        Uri imageUri = Uri.parse(bmPath);
        f = saveBitmapToFile(CropHelper.decodeUriAsBitmap(this, imageUri));
        Picasso.with(this).load(imageUri).transform(new CircleTransform()).into(profilePic);
    }

    private File saveBitmapToFile(Bitmap bitmapPhoto) {

        // File names come from the current time to the second in yyyyMMdd_HHmmss form, so two
        // saves within one second share a name; the older file is deleted first so the newer
        // bitmap replaces it.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File imageFile = new File(createFolderIfNotExist(), timeStamp + ".jpg");
        if (imageFile.exists()) {
            imageFile.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG setting. Errors, including a null bitmap throwing
            // inside the try, are only printed, and the File is returned whether or not the write
            // succeeded.
            bitmapPhoto.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream even after a failed write; a close error is
            // printed as well.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageFile;
    }

    private File createFolderIfNotExist() {
        // Builds the fixed Profile Images path under the external storage root; mkdirs creates any
        // missing parent folders, and its result is not checked.
        String baseDir = Environment.getExternalStorageDirectory().toString();
        File dir = new File(baseDir + "/Bareec/" + "Media" + "/" + "Profile Images/");
        if (!(dir.exists() && dir.isDirectory())) {
            dir.mkdirs();
        }
        // An empty .nomedia file tells the Android media scanner to skip this folder, which keeps
        // the saved profile images out of gallery listings.
        File file = new File(dir, ".nomedia");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dir;
    }

    @Override
    public void onClick(View v) {
        // Only the sign-up button, the profile picture and the terms text are registered with this
        // listener in onCreate.
        switch (v.getId()) {
            case R.id.signupButton:
                clickedSubmit();
                break;
            case R.id.profilepic:
                permission_for_write_external_storage();
                break;

            case R.id.termsText:
                intent = new Intent(SignUpActivity.this, TermsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);

                break;

        }
    }

    /**
     * Reads every input into the *Et fields, then checks them in a fixed chain: first name, last
     * name, password, email, confirm password, phone, password match, then governorate, area,
     * school, teacher and section, ending with the network check. Each tap reports only the first
     * check that fails.
     */
    public void clickedSubmit(){
        firstNameEt = MyCommon.getStringFromView(firstname);
        emailEt = MyCommon.getStringFromView(email);
        lastNameEt = MyCommon.getStringFromView(lastname);
        passwordEt = MyCommon.getStringFromView(password);
        confirmPassEt = MyCommon.getStringFromView(confirmPassword);
        phoneEt = MyCommon.getStringFromView(phone);

        if (firstNameEt.equalsIgnoreCase("")) {

            show_dialog(getResources().getString(R.string.
                    please_enter_your_first_name));

        } else if (lastNameEt.equalsIgnoreCase("")) {

            show_dialog(getResources().getString(R.string.
                    please_enter_your_last_name));

        } else if (passwordEt.equalsIgnoreCase("")) {

            show_dialog(getResources().getString(R.string.
                    please_enter_password));

        } else if (emailEt.equalsIgnoreCase("")) {

            show_dialog(getResources().getString(R.string.
                    please_enter_email));

        } else if (confirmPassEt.equalsIgnoreCase("")) {

            show_dialog(getResources().getString(R.string.
                    please_enter_confirm_password));

        } else if (phoneEt.equalsIgnoreCase("")) {

            show_dialog(getResources().getString(R.string.
                    please_enter_phone));

        } else if (!passwordEt.equals(confirmPassEt)) {

            show_dialog(getResources().getString(R.string.
                    password_doesnot_match));

        } else if (selectedGovernoratePosition == -1) {

            show_dialog(getResources().getString(R.string.
                    please_select_governorate));

        } else if (selectedAreaPosition == -1) {

            show_dialog(getResources().getString(R.string.
                    please_select_area));

        } else if (selectedSchoolPosition == -1) {

            show_dialog(getResources().getString(R.string.
                    please_select_school));

        } else if (selectedTeacherPosition == -1) {

            show_dialog(getResources().getString(R.string.
                    please_select_teacher));

        } else if (selectedSectionPosition == -1) {

            show_dialog(getResources().getString(R.string.
                    please_select_section));

        } else if (!checkNetworkRechability()) {
            Show_No_Internet();
        }
    }


    /**
     * The code never calls isConnected, so any non-null active NetworkInfo counts as online; only
     * a null result counts as offline.
     */
    private boolean checkNetworkRechability() {
        boolean conn = true;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            conn = false;
        }
        return conn;
    }

    public void Show_No_Internet()
    {
        // The dialog cannot be cancelled, so the user must pick a button. Cancel dismisses it and
        // finishes the activity. Settings opens the wireless settings screen and also finishes the
        // activity at once, so no result for request code 0 comes back here.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.M_No_Internet))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        signUpActivity.finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.Settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
                        signUpActivity.finish();
                    }
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

}
