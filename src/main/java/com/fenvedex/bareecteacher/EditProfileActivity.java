/*
 * Lets the user edit first name, last name and mobile, starting from values passed as intent
 * extras, and sends them with doUpdateProfile. onCreate reads the user id from saved preferences,
 * the session id from MyCommon, and the profile type from the "ProfileOf" extra or else the saved
 * "usertype". A tap on Save checks the two names; callUpdateProfileApi then shows a blocking
 * progress dialog, calls the service and reports the reply through show_dialog. A reply that
 * reaches success closes the screen once its dialog's OK is tapped.
 */
package com.fenvedex.bareecteacher;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import datamodel.ProfileUpdateBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.CircleTransform;
import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/**
 * Edits the signed-in user's first name, last name and mobile (email is shown read-only) and saves
 * them with doUpdateProfile.
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The application object supplies bareecService, the client used for the update call.
     */
    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    ImageView profileImage;
    TextView txtName;
    EditText firstName, lastName, email, mobile;
    Button backBtn, saveButton;
    String userid, sessionid, userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        app = (MyApplication) getApplicationContext();
        conDec = new ConnectionDetector(getApplicationContext());
        // Read once in onCreate, so the call sends the session id as it was when the screen
        // opened.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(this).getPreference(this, "userid");

        // The admin screens open this without extras, so every extra may be null.
        userType = getIntent().getStringExtra("ProfileOf");
        if (userType == null) {
            userType = new LanguageHelper(this).getPreference(this, "usertype");
        }

        progressDialog = new ProgressDialog(this);
        // Indeterminate and not cancelable, so the user waits for the reply. Only the callbacks or
        // onDestroy dismiss it.
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        profileImage = (ImageView) findViewById(R.id.profileImage);
        txtName = (TextView) findViewById(R.id.txtName);
        firstName = (EditText) findViewById(R.id.firstName);
        lastName = (EditText) findViewById(R.id.lastName);
        email = (EditText) findViewById(R.id.email);
        mobile = (EditText) findViewById(R.id.mobile);
        backBtn = (Button) findViewById(R.id.backBtn);
        saveButton = (Button) findViewById(R.id.saveButton);
        backBtn.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        txtName.setText(getIntent().getStringExtra("UserName"));
        firstName.setText(getIntent().getStringExtra("UserFirstName"));
        lastName.setText(getIntent().getStringExtra("UserLastName"));
        email.setText(getIntent().getStringExtra("UserEmail"));
        // Email is shown but disabled, and callUpdateProfileApi does not send it.
        email.setEnabled(false);
        mobile.setText(getIntent().getStringExtra("UserMobile"));

        // A null or empty image extra falls back to the bundled cimage drawable. Both paths are
        // cut round by CircleTransform.
        String image = getIntent().getStringExtra("UserImage");
        if (image == null || image.equals("")) {
            Picasso.with(this).load(R.drawable.cimage).transform(new CircleTransform()).into(profileImage);
        } else {
            Picasso.with(this).load(image).transform(new CircleTransform()).into(profileImage);
        }

        // The save label is set in code from the saved language, so it replaces whatever text the
        // layout gives the button.
        if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
            saveButton.setText("حفظ");
        } else {
            saveButton.setText("Save");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.saveButton:
                // Only first and last name are required; an empty mobile field is sent as it is.
                if (MyCommon.getStringFromView(firstName).equals("") || MyCommon.getStringFromView(lastName).equals("")) {
                    if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
                        show_dialog("الحقول مطلوبة", false);
                    } else {
                        show_dialog("Fields are required", false);
                    }
                } else {
                    callUpdateProfileApi();
                }
                break;
        }
    }

    public void callUpdateProfileApi() {
        // With no connection nothing happens: no progress dialog and no message is shown.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // Sends the current text of the fields, not the values passed in, together with the
            // userType fixed in onCreate.
            app.bareecService.doUpdateProfile(userid, sessionid,
                    MyCommon.getStringFromView(firstName),
                    MyCommon.getStringFromView(lastName),
                    MyCommon.getStringFromView(mobile),
                    userType,
                    new Callback<ProfileUpdateBean>() {
                        @Override
                        public void success(ProfileUpdateBean profileUpdateBean, Response response) {
                            progressDialog.dismiss();
                            // The server's info text is shown. Because closeScreen is true,
                            // tapping OK then finishes this activity.
                            show_dialog(profileUpdateBean.getInfo(), true);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failure keeps the screen open with the user's edits, so Save can
                            // be tapped again.
                            progressDialog.dismiss();
                            if (new LanguageHelper(EditProfileActivity.this).getSavedLanguage().equals("Arabic")) {
                                show_dialog("حدث خطأ، يرجى المحاولة مرة أخرى", false);
                            } else {
                                show_dialog("Something went wrong, please try again", false);
                            }
                        }
                    });
        }
    }

    /**
     * One-button message dialog; after a save, OK also closes this screen.
     */
    private void show_dialog(String message, final boolean closeScreen) {
        // Inflated without a parent because the AlertDialog attaches it through setView.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dialogView);
        TextView txt_pack_name = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        Button btn_okay = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        // The title and button text follow the saved language; the message is shown as given.
        if (new LanguageHelper(this).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            btn_okay.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            btn_okay.setText("Ok");
        }
        txt_pack_name.setText(message);
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the success path passes true. Validation and failure dialogs leave the
                // screen open.
                if (closeScreen) {
                    finish();
                }
            }
        });
        dialog.show();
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
