/*
 * Lets the signed-in user change their password. The Arabic or default layout is chosen by the
 * saved language, the user id and type come from preferences, and the session id comes from
 * MyCommon. Submit checks the three fields in order. Once they pass and a connection exists,
 * doChangePassword runs behind a progress dialog, and the reply's status decides whether closing
 * the message dialog leaves the screen. onResume sets the header on one of three host activity
 * classes chosen by the stored user type, and onDestroy dismisses a progress dialog that is still
 * showing.
 */
package fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;

import datamodel.ChangePasswordResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentChangePassword extends Fragment {

    View parentView;

    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    Button submitBtn;
    EditText currentPassEt, newPassEt, confirmPassEt;
    String userid, userType, sessionid;
    LinearLayout mainLinear;
    ImageView currentPassImg, newPassImg, confirmpasswordImg;
    /**
     * "1" means the field is masked and "2" means it is shown; each eye icon switches its own
     * field between these two values.
     */
    String currentPassState = "1", newPassState = "1", confirmPassState = "1";
    Intent intent;
    String currentPass, newPass, confirmPass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            parentView = inflater.inflate(R.layout.fragment_changepassword_ar, container, false);
        } else {
            parentView = inflater.inflate(R.layout.fragment_changepassword, container, false);
        }

        // The session id is read once, when the view is created, and every request from this
        // screen sends that value.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        // userType later decides which host activity class onResume casts to.
        userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");

        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot dismiss the dialog while a request is pending; each
        // API callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        currentPassEt = (EditText) parentView.findViewById(R.id.currentPass);
        newPassEt = (EditText) parentView.findViewById(R.id.newPass);
        confirmPassEt = (EditText) parentView.findViewById(R.id.confirmpassword);
        // All three fields start masked, which matches their initial state "1".
        currentPassEt.setTransformationMethod(new PasswordTransformationMethod());
        newPassEt.setTransformationMethod(new PasswordTransformationMethod());
        confirmPassEt.setTransformationMethod(new PasswordTransformationMethod());

        currentPassImg = (ImageView) parentView.findViewById(R.id.currentPassImg);
        newPassImg = (ImageView) parentView.findViewById(R.id.newPassImg);
        confirmpasswordImg = (ImageView) parentView.findViewById(R.id.confirmpasswordImg);
        submitBtn = (Button) parentView.findViewById(R.id.submitButton);

        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                clickedSubmit();
            }
        });

        // Each eye icon toggles between showing and masking its password field
        currentPassImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (currentPassState.equals("1")) {

                    currentPassState = "2";
                    // A null transformation shows plain text. Moving the cursor to the end keeps
                    // it after the last character once the text is redrawn.
                    currentPassEt.setTransformationMethod(null);
                    currentPassEt.setSelection(currentPassEt.length());
                } else if (currentPassState.equals("2")) {
                    currentPassState = "1";
                    currentPassEt.setTransformationMethod(new PasswordTransformationMethod());
                    currentPassEt.setSelection(currentPassEt.length());

                }
            }
        });

        newPassImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (newPassState.equals("1")) {

                    newPassState = "2";
                    newPassEt.setTransformationMethod(null);

                    newPassEt.setSelection(newPassEt.length());


                } else if (newPassState.equals("2")) {
                    newPassState = "1";
                    newPassEt.setTransformationMethod(new PasswordTransformationMethod());
                    newPassEt.setSelection(newPassEt.length());


                }
            }
        });

        confirmpasswordImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (confirmPassState.equals("1")) {

                    confirmPassState = "2";
                    confirmPassEt.setTransformationMethod(null);

                    confirmPassEt.setSelection(confirmPassEt.length());


                } else if (confirmPassState.equals("2")) {
                    confirmPassState = "1";
                    confirmPassEt.setTransformationMethod(new PasswordTransformationMethod());
                    confirmPassEt.setSelection(confirmPassEt.length());


                }
            }
        });

        return parentView;
    }

    /**
     * Reads the three fields into the shared currentPass, newPass and confirmPass fields, then
     * runs the checks in order. The first check that fails shows its message in the saved language
     * and stops. For example, new "abc" with confirm "abd" passes every emptiness check, fails the
     * match, and sends no request.
     */
    public void clickedSubmit() {

        currentPass = MyCommon.getStringFromView(currentPassEt);
        newPass = MyCommon.getStringFromView(newPassEt);
        confirmPass = MyCommon.getStringFromView(confirmPassEt);


        if (currentPass.equalsIgnoreCase("")) {

            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

                show_dialog("يرجى إدخال كلمة السر");

            } else {

                show_dialog(getResources().getString(R.string.please_enter_password));
            }

        } else if (newPass.equalsIgnoreCase("")) {

            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

                show_dialog("الرجاء إدخال كلمة مرور جديدة");
            } else {

                show_dialog("Please Enter New Password");
            }

        } else if (confirmPass.equalsIgnoreCase("")) {

            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

                show_dialog("يرجى إدخال تأكيد كلمة السر");
            } else {

                show_dialog(getResources().getString(R.string.please_enter_confirm_password));
            }

        } else if (!(newPass.equals(confirmPass))) {

            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

                show_dialog("يجب أن تكون كلمة السر الجديدة وتأكيد كلمة السر الجديدة متشابهتين");
            } else {

                show_dialog("New password and confirm new password should be same");
            }

        } else {
            callChangePasswordApi();
        }


    }

    // Shows a message; when isreponse is true, closing it leaves this screen
    private void show_dialog(String s, final boolean isreponse) {
        LayoutInflater li = LayoutInflater.from(getActivity());
        // The custom dialog layout supplies the title, the message text and the OK button.
        View promptsView = li.inflate(R.layout.dialog, null);

        final android.support.v7.app.AlertDialog Dialog = new android.support.v7.app.AlertDialog.Builder(
                getActivity()).create();
        Dialog.setView(promptsView);

        final TextView txt_pack_name = (TextView) promptsView
                .findViewById(R.id.txt_pack_name);
        final TextView txt_dialog_name = (TextView) promptsView
                .findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(
                com.special.ResideMenu.R.string.app_name));
        Button dialog_btn_okay = (Button) promptsView
                .findViewById(R.id.dialog_btn_okay);

        txt_pack_name.setText(s);
        // LinkMovementMethod makes links inside the message tappable.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Dialog.dismiss();
                if (isreponse) {
                    // Pops this fragment off the back stack, so a successful change returns the
                    // user to the previous screen.
                    getActivity().getSupportFragmentManager().popBackStack();

                }
            }

        });
        Dialog.show();
    }

    /**
     * Sends the values that clickedSubmit stored in the fields, so it is meant to run after those
     * checks pass. When there is no connection, no request is made and no dialog appears.
     */
    public void callChangePasswordApi() {
        if (conDec.isConnectingToInternet()) {

            progressDialog.show();
            app.bareecService.doChangePassword(userid, sessionid, currentPass, newPass, new Callback<ChangePasswordResponseBean>() {
                @Override
                public void success(ChangePasswordResponseBean changePasswordResponseBean, Response response) {

                    progressDialog.dismiss();
                    // The fragment may have been detached while the request was pending. Without
                    // an activity no dialog can be built, so the callback returns after dismissing
                    // the progress dialog.
                    if (getActivity() == null) {
                        return;
                    }


                    // Status 1 shows the server message, and pressing OK then pops the screen. Any
                    // other status shows the message but keeps the screen open so the user can
                    // edit and retry.
                    if (changePasswordResponseBean.getStatus() == 1) {
                        show_dialog(changePasswordResponseBean.getMsg(), true);

                    } else {
                        show_dialog(changePasswordResponseBean.getMsg(), false);
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    // Network and HTTP errors both arrive here and get one generic message in the
                    // saved language.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_dialog("تعذر تغيير كلمة السر، يرجى المحاولة مرة أخرى");
                    } else {
                        show_dialog("Unable to change password. Please try again.");
                    }
                }
            });

        }
    }

    /**
     * Builds the same dialog as the two-argument version, but OK only dismisses it.
     */
    private void show_dialog(String s) {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog, null);

        final android.support.v7.app.AlertDialog Dialog = new android.support.v7.app.AlertDialog.Builder(
                getActivity()).create();
        Dialog.setView(promptsView);

        final TextView txt_pack_name = (TextView) promptsView
                .findViewById(R.id.txt_pack_name);
        final TextView txt_dialog_name = (TextView) promptsView
                .findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(
                com.special.ResideMenu.R.string.app_name));
        Button dialog_btn_okay = (Button) promptsView
                .findViewById(R.id.dialog_btn_okay);

        txt_pack_name.setText(s);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Dialog.dismiss();
            }

        });
        Dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The stored user type decides which activity class getActivity is cast to. The admin
        // setHeaders takes one extra boolean argument. A type matching none of the three leaves
        // the header unchanged.
        if (userType.equals("Admin")) {


            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {


                ((MainActivityAdminNew) getActivity()).setHeaders("تغيير كلمة السر", false, false, false, false, 0, false);
            } else {


                ((MainActivityAdminNew) getActivity()).setHeaders("CHANGE PASSWORD", false, false, false, false, 0, false);
            }

        } else if (userType.equals("Teacher")) {


            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {


                ((MainActivityNew) getActivity()).setHeaders("تغيير كلمة السر", false, false, false, false, 0);
            } else {


                ((MainActivityNew) getActivity()).setHeaders("CHANGE PASSWORD", false, false, false, false, 0);
            }
        } else if (userType.equals("Student")) {


            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {


                ((MainActivityStudentNew) getActivity()).setHeaders("تغيير كلمة السر", false, false, false, false, 0);
            } else {


                ((MainActivityStudentNew) getActivity()).setHeaders("CHANGE PASSWORD", false, false, false, false, 0);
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
