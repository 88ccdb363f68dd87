/*
 * Runs the student sign-up screen: it forces English resources, binds the form fields, and lets
 * the user pick a governorate, then an area, then a school, each list fetched from
 * app.bareecService and shown in a spinner that takes the place of a tap-to-open placeholder
 * TextView. The selected* fields are the shared state between the pickers and the submit check; -1
 * means nothing chosen, and picking a different governorate resets the choices below it. A class
 * section comes back from SectionActivity and a profile photo from AddPhotoDialogActivity, which
 * is opened only after storage permission is granted. clickedSubmit validates fields and choices
 * in a fixed order and reports only the first problem.
 */
package com.fenvedex.bareecteacher;

import adapter.Adapter_Location;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import android.util.Log;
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

/**
 * Acts as the click listener for the terms link, the profile picture and the sign-up button, and
 * as the EasyPermissions callback target so permission results reach this screen.
 */
public class StudentSignUpActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    Button signUp;
    /**
     * Holds this activity so anonymous listeners and callbacks can use it as a Context, where a
     * bare this would be the inner class.
     */
    StudentSignUpActivity signUpActivity;
    EditText firstname, lastname, email, password, confirmPassword, phone;
    /**
     * Text snapshots that clickedSubmit reads from the edit fields just before validating them.
     */
    String emailEt, passwordEt, phoneEt, firstNameEt, lastNameEt, confirmPassEt;
    Spinner governorate, teacher, area, school, section;
    TextView text1, terms,txtGovernorate,txtArea,txtSchool,txtTeacher,txtSection;
    Typeface custom_fontbold, custom_fontnormal;
    ImageView profilePic;
    String fname;
    private static final int REQUEST_STORAGE_PERMISSION = 0;
    Intent intent;
    /**
     * The JPEG copy written by saveBitmapToFile for the most recently picked photo.
     */
    File f;
    public MyApplication app;
    public ConnectionDetector conDec;
    /**
     * Rebuilt from scratch by each section response, in callSectionApi and in setSectionSpinner.
     */
    ArrayList<Location> sectionLocations;
    ListView lv;
    Dialog dialog;
    ProgressDialog progressDialog;
    /**
     * URI string of the last picked photo; stays empty until setProfileImage runs.
     */
    String bmPath = "";
    /**
     * Each holds the numeric location id parsed from the chosen entry, not the row index in the
     * spinner; -1 means no choice yet. The governorate id becomes the query for areas and the area
     * id the query for schools.
     */
    private int selectedGovernoratePosition = -1,selectedAreaPosition = -1,selectedSchoolPosition = -1,selectedTeacherPosition = -1;
    private int selectedSectionPosition = -1;
    /**
     * Request code for SectionActivity; the photo picker uses the literal 8 instead, and
     * onActivityResult tells the two apart by these values.
     */
    int CHOOSE_SECTION = 1;
    /**
     * One slot that receives the "selectedSection" value returned by SectionActivity.
     */
    String[] classsectionarray = new String[1];
    Adapter_Location adapter_location;
    StudentRegisterResponseBean sigupResponse=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Force the English locale for this screen
        Resources resources = getResources();
        // The configuration is changed in place and pushed back with updateConfiguration; this
        // must run before setContentView so the layout and strings are inflated from English
        // resources.
        Configuration conf = resources.getConfiguration();
        Locale locale = new Locale("en");
        // From Android N on, the process default LocaleList is replaced as well, so later locale
        // lookups also see English.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            conf.setLocales(localeList);
            resources.updateConfiguration(conf, resources.getDisplayMetrics());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Between Jelly Bean MR1 and N only the single-locale setter exists.
            conf.setLocale(locale);
            resources.updateConfiguration(conf, resources.getDisplayMetrics());
        } else {
            //noinspection deprecation
            conf.locale = locale;
            // Before Jelly Bean MR1 the public locale field is the only way to set it.
            resources.updateConfiguration(conf, resources.getDisplayMetrics());
        }
        setContentView(R.layout.activity_student_signup);
        signUpActivity = this;

        // The token refresh runs on AsyncTask's background executor so it does not block the main
        // thread while the screen is being built; the service object is created directly just to
        // call onTokenRefresh.
        AsyncTask.execute(new Runnable(){
            @Override
            public void run() {
                FirebaseIDService firebaseIDService = new FirebaseIDService();
                firebaseIDService.onTokenRefresh();
            }
        });
        // Both fonts are loaded from assets once and shared by every view that follows.
        custom_fontbold = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getAssets(), "fonts/avenir-next-regular.ttf");
        text1 = findViewById(R.id.text1);
        text1.setTypeface(custom_fontbold);
        terms = findViewById(R.id.termsText);
        terms.setTypeface(custom_fontnormal);
        terms.setOnClickListener(this);
        firstname = findViewById(R.id.fname);
        firstname.setTypeface(custom_fontnormal);
        lastname = findViewById(R.id.lname);
        lastname.setTypeface(custom_fontnormal);
        email = findViewById(R.id.email);
        email.setTypeface(custom_fontnormal);
        password = findViewById(R.id.password);
        password.setTypeface(custom_fontnormal);
        confirmPassword = findViewById(R.id.confirmpassword);
        confirmPassword.setTypeface(custom_fontnormal);
        phone = findViewById(R.id.phone);
        phone.setTypeface(custom_fontnormal);
        profilePic = findViewById(R.id.profilepic);
        profilePic.setOnClickListener(this);
        governorate = findViewById(R.id.selectOptions);
        area = findViewById(R.id.selectOptionsA);
        school = findViewById(R.id.selectOptionsS);
        teacher = findViewById(R.id.selectOptionsT);
        txtGovernorate = findViewById(R.id.txt_default_selectOptions);
        txtGovernorate.setTypeface(custom_fontnormal);
        // A tap makes the area placeholder visible and requests the governorate list; the spinner
        // opens itself when the response arrives in setUpGovernorateSpinner.
        txtGovernorate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtArea.setVisibility(View.VISIBLE);
                callGovernorateApi();
            }
        });
        txtArea = findViewById(R.id.txt_default_selectOptionsA);
        txtArea.setTypeface(custom_fontnormal);
        // Areas are fetched by governorate id, so the request is only made once a governorate is
        // chosen; otherwise the user is told to pick one.
        txtArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedGovernoratePosition != -1) {
                    callAreaApi();
                } else {
                    show_dialog(getResources().getString(R.string.please_select_governorate));

                }
            }
        });
        txtSchool = findViewById(R.id.txt_default_selectOptionsS);
        txtSchool.setTypeface(custom_fontnormal);
        // Prerequisites are checked in order, so the message names the first missing step: with no
        // governorate the user hears about the governorate even if the area is also missing.
        txtSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedGovernoratePosition == -1) {
                    show_dialog(getResources().getString(R.string.please_select_governorate));

                }
                else if (selectedAreaPosition == -1) {
                    show_dialog(getResources().getString(R.string.please_select_area));

                }
                else {
                   callSchoolApi();
                }

            }
        });
        txtTeacher = findViewById(R.id.txt_default_selectOptionsT);
        txtTeacher.setTypeface(custom_fontnormal);
        // Reports the first of governorate, area or school that is still unchosen, in that order.
        txtTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedGovernoratePosition == -1) {
                    show_dialog(getResources().getString(R.string.please_select_governorate));

                }
                else if (selectedAreaPosition == -1) {
                    show_dialog(getResources().getString(R.string.please_select_area));

                }
                else if (selectedSchoolPosition == -1){
                    show_dialog(getResources().getString(R.string.please_select_school));

               }

                }

        });
        txtSection = findViewById(R.id.txt_default_selectOptionsSec);
        txtSection.setTypeface(custom_fontnormal);
        // The section is chosen on a separate screen; its answer comes back through
        // onActivityResult under CHOOSE_SECTION.
        txtSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(signUpActivity, SectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, CHOOSE_SECTION);
            }
        });

        signUp = findViewById(R.id.signupButton);
        signUp.setTypeface(custom_fontbold);
        signUp.setOnClickListener(this);
        // The cast requires the application class to be MyApplication; it carries bareecService,
        // which every API call below uses.
        app = (MyApplication) getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());
        // One indeterminate progress dialog is built here and cannot be dismissed by back or
        // outside taps.
        progressDialog = new ProgressDialog(StudentSignUpActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
    }


    /**
     * Shows a message in the app's custom dialog layout, titled with the app name;
     * LinkMovementMethod makes links inside the message tappable, and OK only dismisses it,
     * leaving the form open.
     */
    private void show_dialog(String msg) {

       View v = LayoutInflater.from(signUpActivity).inflate(R.layout.dialog, null);

        final AlertDialog Dialog = new AlertDialog.Builder(signUpActivity).create();
        Dialog.setView(v);

        TextView txt_msg = (TextView) v.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) v.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));
        Button dialog_btn_okay = (Button) v.findViewById(R.id.dialog_btn_okay);
        txt_msg.setText(msg);
        txt_msg.setMovementMethod(LinkMovementMethod.getInstance());

        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog.dismiss();

            }
        });

        Dialog.show();
    }

    /**
     * Same dialog as show_dialog, except that OK also finishes the activity, so it closes the
     * sign-up screen after the user reads the message.
     */
    private void show_dialog_response(String msg) {

        View v = LayoutInflater.from(signUpActivity).inflate(R.layout.dialog, null);

        final AlertDialog Dialog = new AlertDialog.Builder(signUpActivity).create();
        Dialog.setView(v);

        TextView txt_msg = (TextView) v.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) v.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));
        Button dialog_btn_okay = (Button) v.findViewById(R.id.dialog_btn_okay);
        txt_msg.setText(msg);
        txt_msg.setMovementMethod(LinkMovementMethod.getInstance());

        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                StudentSignUpActivity.this.finish();


            }
        });

        Dialog.show();
    }
    /**
     * Fetches the governorate list only when a connection is detected; when offline nothing is
     * requested and no message is shown, and a failed call leaves the spinner as it was.
     */
    public void callGovernorateApi() {

        if (conDec.isConnectingToInternet()) {
            // Retrofit 1 delivers these callbacks on the Android main thread, which is why success
            // can touch views directly.
            app.bareecService.doGetGovernorates(new Callback<GovernorateResponseBean>() {
                @Override
                public void success(GovernorateResponseBean governorateResponseBean, Response response) {
                    setUpGovernorateSpinner(governorateResponseBean);

                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }

    public void callAreaApi() {
        if (conDec.isConnectingToInternet()) {
            Log.v("selectedGovernoratePos2", "" + selectedGovernoratePosition);
            // The chosen governorate id is the request argument; for example, after picking the
            // entry whose id is "3", this calls doGetArea(3, ...).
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
            Log.v("selectedAreaPosition", "" + selectedAreaPosition);
            // Schools are requested by the chosen area id, the value set in setUpAreaSpinner's
            // listener.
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
    /**
     * Loads the section list into sectionLocations, mapping each entry to a Location from its
     * parent id and its two section names; nothing on screen changes here.
     */
    public void callSectionApi() {

        if (conDec.isConnectingToInternet()) {
            app.bareecService.doGetSection(new Callback<SectionResponseBean>() {
                @Override
                public void success(SectionResponseBean sectionResponseBean, Response response) {
                    sectionLocations = new ArrayList<Location>();

                    for (SectionBean sectionBean : sectionResponseBean.getInfo()) {
                        Location section = new Location(sectionBean.getParent_id(), sectionBean.getClass_section_name(),sectionBean.getClass_section_name_ar());
                        sectionLocations.add(section);
                    }

                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }
    /**
     * Turns each governorate into a Location of id, English name and Arabic name, attaches the
     * list through Adapter_Location, and calls performClick so the dropdown opens at once after
     * the placeholder tap.
     */
    public void setUpGovernorateSpinner(GovernorateResponseBean governorateResponseBean) {
        final ArrayList<Location> governorateLocations = new ArrayList<Location>();

        for (GovernorateBean governorateBean : governorateResponseBean.getInfo()) {
            Location state = new Location(governorateBean.getMain_governorate_id(), governorateBean.getGovernorate_name_en(), governorateBean.getGovernorate_name_ar());
            governorateLocations.add(state);
        }

        Adapter_Location adapter = new Adapter_Location(signUpActivity, governorateLocations);
        governorate.setAdapter(adapter);

        governorate.performClick();

        // The listener reads from the same final list given to the adapter, so position maps
        // straight to the right Location.
        governorate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                Location location = governorateLocations.get(position);
                // Location ids come back as strings and are parsed here; an id that is not a plain
                // integer throws NumberFormatException.
                int newGovernorateId = Integer.parseInt(location.getLocation_id());
                // Lower choices are cleared only when a governorate was already set and the new id
                // differs: with 3 stored, picking 5 resets area, school and teacher to -1 and
                // hides their spinners, while picking 3 again, or the first pick from -1, keeps
                // them.
                if (selectedGovernoratePosition != -1 && newGovernorateId != selectedGovernoratePosition) {
                    selectedAreaPosition = -1;
                    selectedSchoolPosition = -1;
                    selectedTeacherPosition = -1;
                    // INVISIBLE keeps each spinner's space in the layout while its placeholder
                    // text is shown again in front.
                    area.setVisibility(View.INVISIBLE);
                    txtArea.setVisibility(View.VISIBLE);
                    school.setVisibility(View.INVISIBLE);
                    txtSchool.setVisibility(View.VISIBLE);
                    teacher.setVisibility(View.INVISIBLE);
                    txtTeacher.setVisibility(View.VISIBLE);
                }
                selectedGovernoratePosition = newGovernorateId;
                Log.v("selectedGovernoratePos", "" + selectedGovernoratePosition);
                // Once a governorate is chosen, the spinner replaces its placeholder.
                governorate.setVisibility(View.VISIBLE);
                txtGovernorate.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds the area list the same way as governorates; unlike a new governorate, picking a
     * different area does not clear the school or teacher choice.
     */
    public void setUpAreaSpinner(AreaResponseBean areaResponseBean) {
        final ArrayList<Location> areaLocations = new ArrayList<Location>();

        for (AreaBean areaBean : areaResponseBean.getInfo()) {
            // Inside this loop the local named area shadows the spinner field; after the loop,
            // area means the spinner again.
            Location area = new Location(areaBean.getMain_area_id(), areaBean.getArea_name_en(), areaBean.getArea_name_ar());
            areaLocations.add(area);
        }

        Adapter_Location adapter = new Adapter_Location(signUpActivity, areaLocations);
        area.setAdapter(adapter);

        area.performClick();

        area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                Location location = areaLocations.get(position);
                selectedAreaPosition = Integer.parseInt(location.getLocation_id());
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
     * Fills and opens the school spinner, storing the school id of the entry the user picks.
     */
    public void setSchoolSpinner(SchoolResponseBean schoolResponseBean) {
        final ArrayList<Location> schLocations = new ArrayList<Location>();
        for (SchoolBean schoolBean : schoolResponseBean.getInfo()) {
            // The local school shadows the spinner field only inside this loop.
            Location school = new Location(schoolBean.getSchool_master_id(), schoolBean.getSchool_name_en(), schoolBean.getSchool_name_ar());
            schLocations.add(school);
        }

        Adapter_Location adapter = new Adapter_Location(signUpActivity, schLocations);
        school.setAdapter(adapter);

        school.performClick();
        school.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                Location location = schLocations.get(position);
                selectedSchoolPosition = Integer.parseInt(location.getLocation_id());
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
     * Fills and opens the teacher spinner; each Location gets the user id plus the first and last
     * names, in the two name slots the other lists use for English and Arabic names.
     */
    public void setTeacherSpinner(TeacherResponseBean teacherResponseBean) {
        final ArrayList<Location> teacherLoc = new ArrayList<Location>();
        for (TeacherBean teacherBean : teacherResponseBean.getInfo()) {
            Location teacherLocation = new Location(teacherBean.getUserid(), teacherBean.getUfirstname(), teacherBean.getUlastname());
            teacherLoc.add(teacherLocation);
        }

        Adapter_Location adapter = new Adapter_Location(signUpActivity, teacherLoc);
        teacher.setAdapter(adapter);
        teacher.performClick();
        teacher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                Location location = teacherLoc.get(position);
                // The teacher's user id becomes the value that clickedSubmit checks against -1.
                selectedTeacherPosition = Integer.parseInt(location.getLocation_id());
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
     * Builds a full-screen dialog from custom_section with a list and Done and Cancel buttons,
     * then requests sections; the position argument is not read.
     */
    private void selectCities(int position) {
        dialog = new Dialog(signUpActivity, R.style.CustomDialog);
        LayoutInflater inflater1 = (LayoutInflater) signUpActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater1.inflate(R.layout.custom_section, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        // A fully transparent background lets the inflated layout supply its own look across the
        // whole window.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        lv = (ListView) dialog.findViewById(R.id.list);
        Button btnDone = (Button) dialog.findViewById(R.id.btnDone);
        final Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // The parameter named dialog shadows the field, but both refer to this same dialog, so
        // cancelling dismisses it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();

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
     * Same mapping as the success path of callSectionApi: it replaces sectionLocations and returns
     * that same list object to the caller.
     */
    public ArrayList<Location> setSectionSpinner(SectionResponseBean sectionResponseBean) {
        sectionLocations = new ArrayList<Location>();

        for (SectionBean sectionBean : sectionResponseBean.getInfo()) {
            Location section = new Location(sectionBean.getParent_id(), sectionBean.getClass_section_name(),sectionBean.getClass_section_name_ar());
            sectionLocations.add(section);
        }

        return sectionLocations;

    }

    /**
     * Left empty; the annotated method below runs again by itself after a grant, so nothing more
     * is needed here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Left empty, so after a denial the photo picker simply does not open.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Opens the photo picker when both storage permissions are held; otherwise it asks for them
     * with the rationale string, and EasyPermissions calls this method again once every permission
     * in the request is granted.
     */
    @AfterPermissionGranted(REQUEST_STORAGE_PERMISSION)
    public void permission_for_write_external_storage() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            intent = new Intent(this, AddPhotoDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Request code 8 is what onActivityResult matches to take the picked photo.
            startActivityForResult(intent, 8);

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_storage),
                    REQUEST_STORAGE_PERMISSION, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions is what triggers the callbacks above and re-runs the
        // annotated method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The photo picker returns the picture's URI as a string in the "result" extra; data is
        // read without a null check, so an OK result must carry an Intent.
        if (requestCode == 8 && resultCode == RESULT_OK) {

            fname = data.getStringExtra("result");

            System.out.println("#45 on?Activity " + fname);
            setProfileImage(fname);
        }
        // The section screen returns three values; a missing "selectedSectionPosition" key reads
        // as 0 from the Bundle, which still passes the -1 check in clickedSubmit.
        if (requestCode == CHOOSE_SECTION) {
            if (resultCode == RESULT_OK) {
                Bundle myBundle = data.getExtras();
                String selectedSection = myBundle.getString("selectedSection");
                String selectedSectionName = myBundle.getString("selectedSectionName");
                selectedSectionPosition = myBundle.getInt("selectedSectionPosition");

                // The raw section value is kept for later, while the readable name replaces the
                // placeholder text.
                classsectionarray[0] = selectedSection;
                txtSection.setText(selectedSectionName);

            }
        }
    }

    //profile image
    public void setProfileImage(String fname2) {
        // Stores the URI string, decodes it to a bitmap through CropHelper, saves that bitmap as a
        // JPEG file, and loads the same URI into profilePic with Picasso, cropped to a circle.
        System.out.println("#44 fnam " + fname2);
        bmPath = fname2;

        Uri uri = Uri.parse(fname2);
        f = saveBitmapToFile(CropHelper.decodeUriAsBitmap(this, uri));
        Picasso.with(StudentSignUpActivity.this).load(uri).transform(new CircleTransform())
                .into(profilePic);
    }

    private File saveBitmapToFile(Bitmap bitmap) {

        // The file name has one-second resolution, so two saves in the same second map to the same
        // name, and the delete below clears the earlier file first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File imageFile = new File(createFolderIfNotExist(), timeStamp + ".jpg");
        if (imageFile.exists()) {
            imageFile.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            // JPEG at quality 100; any exception here, including a null bitmap, is only printed,
            // and the File is returned either way, so its existence does not prove the write
            // succeeded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so it is released on both the success and the
            // failure path.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return imageFile;
    }

    private File createFolderIfNotExist() {
        // mkdirs creates every missing folder in the path under the external storage root; its
        // result is not checked, so the directory is returned even if creation failed.
        File bareecDirectory = new File(Environment.getExternalStorageDirectory().toString() + "/Bareec/Media/Profile Images/");
        if (!bareecDirectory.exists() || !bareecDirectory.isDirectory()) {
            bareecDirectory.mkdirs();
        }
        // Keeps the images out of the media scanner
        File bareecNomedia = new File(bareecDirectory, ".nomedia");
        // The marker file is created only once; a failure to create it is printed and the folder
        // is still returned.
        if (!bareecNomedia.exists()) {
            try {
                bareecNomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bareecDirectory;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the three views that registered this activity as their
        // listener; any other id falls through.
        switch (v.getId()) {
            case R.id.termsText:
                intent = new Intent(this, TermsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            case R.id.profilepic:
                permission_for_write_external_storage();
                break;
            case R.id.signupButton:
                clickedSubmit();
                break;

        }
    }

    /**
     * Reads every field first, then checks in a fixed order: first name, last name, password,
     * email, confirm password, phone, password match, governorate, area, school, teacher, section,
     * network. Only the first failure produces a dialog; for example, an empty last name hides any
     * later problems.
     */
    public void clickedSubmit() {
        firstNameEt = MyCommon.getStringFromView(firstname);
        emailEt = MyCommon.getStringFromView(email);
        lastNameEt = MyCommon.getStringFromView(lastname);
        passwordEt = MyCommon.getStringFromView(password);
        confirmPassEt = MyCommon.getStringFromView(confirmPassword);
        phoneEt = MyCommon.getStringFromView(phone);
        if (firstNameEt.equalsIgnoreCase("")) {
            show_dialog(getResources().getString(R.string.please_enter_your_first_name));
        }
        else if (lastNameEt.equalsIgnoreCase("")) {
            show_dialog(getResources().getString(R.string.please_enter_your_last_name));
        }
        else if (passwordEt.equalsIgnoreCase("")) {
            show_dialog(getResources().getString(R.string.please_enter_password));
        }
        else if (emailEt.equalsIgnoreCase("")) {
            show_dialog(getResources().getString(R.string.please_enter_email));
        }
        else if (confirmPassEt.equalsIgnoreCase("")) {
            show_dialog(getResources().getString(R.string.please_enter_confirm_password));
        }
        else if (phoneEt.equalsIgnoreCase("")) {
            show_dialog(getResources().getString(R.string.please_enter_phone));
        }
        else if (!passwordEt.equals(confirmPassEt)) {
            show_dialog(getResources().getString(R.string.password_doesnot_match));
        }
        else if (selectedGovernoratePosition == -1) {
            show_dialog(getResources().getString(R.string.please_select_governorate));
        }
        else if (selectedAreaPosition == -1) {
            show_dialog(getResources().getString(R.string.please_select_area));
        }
        else if (selectedSchoolPosition == -1) {
            show_dialog(getResources().getString(R.string.please_select_school));
        }
        else if (selectedTeacherPosition == -1) {
            show_dialog(getResources().getString(R.string.please_select_teacher));
        }
        else if (selectedSectionPosition == -1) {
            show_dialog(getResources().getString(R.string.please_select_section));
        }
        else if (!checkNetworkRechability()) {
            Show_No_Internet();
        }

    }

    /**
     * Returns true whenever an active network exists; NetworkInfo.isConnected is not consulted, so
     * a network that is still connecting also counts.
     */
    private boolean checkNetworkRechability() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();

        return info != null;
    }

    /**
     * Shows a dialog that back cannot dismiss; "Cancel" closes this screen, and "Settings" opens
     * the wireless settings and then closes this screen too, so the form is gone either way.
     */
    public void Show_No_Internet() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.M_No_Internet))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.Cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                                signUpActivity.finish();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.Settings),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                                // Request code 0 here is independent of the permission request
                                // that also uses 0, because activity results and permission
                                // results reach separate callbacks.
                                startActivityForResult(
                                        new Intent(Settings.ACTION_WIRELESS_SETTINGS),
                                        0);
                                signUpActivity.finish();

                            }
                        });
        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }

}
