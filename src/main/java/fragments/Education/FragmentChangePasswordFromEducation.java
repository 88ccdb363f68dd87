/*
 * Lets the logged-in user change their password by checking three text fields on the device and
 * then sending the current and new password to the change-password service. onCreateView inflates
 * the Arabic or default layout, reads the stored user id and session id, masks the fields and
 * wires the eye icons and the submit button. clickedSubmit keeps snapshots of the field text and
 * runs the checks in a fixed order, showing the first failure in a one-button dialog. If every
 * check passes, it calls callChangePasswordApi, which sends those snapshots. The reply's status
 * decides whether pressing OK in the result dialog also pops this fragment off the back stack.
 */
package fragments.Education;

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

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.R;

import datamodel.ChangePasswordResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentChangePasswordFromEducation extends Fragment {
    View parentView;
    LinearLayout mainLinear;
    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    Button submitBtn;
    /**
     * userid and sessionid are filled once in onCreateView and sent with every change-password
     * request; they are not re-read on later submits.
     */
    String userid,sessionid,userType;
    EditText currentPassEt,newPassEt,confirmPassEt;
    ImageView currentPassImg,newPassImg,confirmpasswordImg;
    /**
     * Snapshots of the field text taken by clickedSubmit; callChangePasswordApi sends these, not
     * the live field contents, so it must run after clickedSubmit has set them.
     */
    String currentPass,newPass,confirmPass;
    // "1" = password hidden, "2" = password shown
    String currentPassToggle="1",newPassToggle="1",confirmPassToggle="1";
    Intent intent;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         // Only an exact "Arabic" match selects the Arabic layout; any other saved value falls
         // through to the default layout.
         if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            parentView = inflater.inflate(R.layout.fragment_changepassword_ar, container, false);
        } else {
            parentView = inflater.inflate(R.layout.fragment_changepassword, container, false);
        }

        sessionid=String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");
        userType=new LanguageHelper(getActivity()).getPreference(getActivity(),"usertype");

        // The application object holds bareecService, which callChangePasswordApi uses to send the
        // request.
        app=(MyApplication) getActivity().getApplicationContext();
        conDec=new ConnectionDetector(getActivity().getApplicationContext());
        // Non-cancelable so the user cannot close it by hand while a request is in flight; only
        // the two callbacks or onDestroy dismiss it.
        progressDialog =new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        currentPassEt=(EditText)parentView.findViewById(R.id.currentPass);
        newPassEt=(EditText)parentView.findViewById(R.id.newPass);
        confirmPassEt=(EditText)parentView.findViewById(R.id.confirmpassword);
        // All three fields start masked, matching the initial toggle value "1".
        currentPassEt.setTransformationMethod(new PasswordTransformationMethod());
        newPassEt.setTransformationMethod(new PasswordTransformationMethod());
        confirmPassEt.setTransformationMethod(new PasswordTransformationMethod());
        currentPassImg=(ImageView)parentView.findViewById(R.id.currentPassImg);
        newPassImg=(ImageView)parentView.findViewById(R.id.newPassImg);
        confirmpasswordImg=(ImageView)parentView.findViewById(R.id.confirmpasswordImg);
        submitBtn=(Button)parentView.findViewById(R.id.submitButton);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedSubmit();
            }
        });
        currentPassImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap flips the state: "1" clears the transformation so the text shows, and "2"
                // masks it again. Either way setSelection keeps the cursor at the end of the text.
                // Only "1" and "2" are ever assigned, so one branch always runs.
                if(currentPassToggle.equals("1")){
                    currentPassToggle="2";
                    currentPassEt
                            .setTransformationMethod(null);
                    currentPassEt.setSelection(currentPassEt
                            .length());
                }else if(currentPassToggle.equals("2")){
                    currentPassToggle="1";
                    currentPassEt.setTransformationMethod(new PasswordTransformationMethod());
                    currentPassEt.setSelection(currentPassEt
                            .length());
                }
            }
        });
        newPassImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same show/hide toggle as for the current password, driven by newPassToggle.
                if(newPassToggle.equals("1")){
                    newPassToggle="2";
                    newPassEt.setTransformationMethod(null);
                    newPassEt.setSelection(newPassEt.length());
                }else  if(newPassToggle.equals("2")){
                    newPassToggle="1";
                    newPassEt.setTransformationMethod(new PasswordTransformationMethod());
                    newPassEt.setSelection(newPassEt.length());
                }
            }
        });
        confirmpasswordImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same show/hide toggle, driven by confirmPassToggle.
                if(confirmPassToggle.equals("1")){
                    confirmPassToggle="2";
                    confirmPassEt.setTransformationMethod(null);
                    confirmPassEt.setSelection(confirmPassEt.length());
                }else if(confirmPassToggle.equals("2")){
                    confirmPassToggle="1";
                    confirmPassEt.setTransformationMethod(new PasswordTransformationMethod());
                    confirmPassEt.setSelection(confirmPassEt.length());
                }
            }
        });
        return parentView;
    }

    public void clickedSubmit() {
        currentPass=MyCommon.getStringFromView(currentPassEt);
        newPass=MyCommon.getStringFromView(newPassEt);
        confirmPass=MyCommon.getStringFromView(confirmPassEt);

        // The checks run in order: empty current, empty new, empty confirm, then mismatch. The
        // first one that fails shows its message and nothing is sent. For example, with all three
        // fields empty, only the current-password message appears.
        if(currentPass.equalsIgnoreCase("")){
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                show_dialog("يرجى إدخال كلمة السر");
            } else {
                show_dialog(getResources().getString(R.string.please_enter_password));
            }
        }else if(newPass.equalsIgnoreCase("")){
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                show_dialog("الرجاء إدخال كلمة مرور جديدة");
            } else {
                show_dialog("Please Enter New Password");
            }
        }else if(confirmPass.equalsIgnoreCase("")){
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                show_dialog("يرجى إدخال تأكيد كلمة السر");
            } else {
                show_dialog(getResources().getString(R.string.please_enter_confirm_password));
            }
        }else if (!newPass.equals(confirmPass)) {
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                show_dialog("يجب أن تكون كلمة السر الجديدة وتأكيد كلمة السر الجديدة متشابهتين");
            } else {
                show_dialog("New password and confirm new password should be same");
            }

        }else {
            // Reached only when all three fields are non-empty and new equals confirm.
            callChangePasswordApi();
        }
    }
   /**
    * Builds the same dialog as the one-argument show_dialog, but when flag is true, pressing OK
    * also pops the back stack so the user leaves this screen.
    */
   private void show_dialog(String title, final boolean flag) {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View mView = mInflater.inflate(R.layout.dialog, null);
        final android.support.v7.app.AlertDialog Dialog = new android.support.v7.app.AlertDialog.Builder(
                getActivity()).create();
        Dialog.setView(mView);
        TextView txtPackName = (TextView) mView.findViewById(R.id.txt_pack_name);
        TextView txtDialogName = (TextView) mView
                .findViewById(R.id.txt_dialog_name);
        Button mDialogBtnUpdate = (Button) mView.findViewById(R.id.dialog_btn_okay);
        // The heading comes from the app_name string in the ResideMenu library's resources, not
        // from this app's own R.
        txtDialogName.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        txtPackName.setText(title);
        // LinkMovementMethod makes any links in the message text clickable.
        txtPackName.setMovementMethod(LinkMovementMethod.getInstance());

        mDialogBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                // leave the screen once the password has been changed
                if (flag) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
        Dialog.show();

    }
   public void callChangePasswordApi() {
        // When there is no connection, only a message is shown; the progress dialog is never
        // opened, so there is nothing to dismiss.
        if(conDec.isConnectingToInternet()){
            progressDialog.show();
            Callback<ChangePasswordResponseBean> cb = new Callback<ChangePasswordResponseBean>() {
                @Override
                public void success(ChangePasswordResponseBean obj, Response response) {
                    // The progress dialog is dismissed before the detach check, so it never stays
                    // on screen after a reply, even if the fragment has gone.
                    progressDialog.dismiss();
                    // The reply can arrive after the fragment has been detached; show_dialog needs
                    // the activity, so the callback stops here.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 1 is treated as success, so that dialog's OK button pops the back
                    // stack. Any other status shows the server message and leaves the form in
                    // place for another try.
                    if( obj.getStatus()==1){
                        show_dialog(obj.getMsg(),true);
                    }else{
                        show_dialog(obj.getMsg(),false);
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // A network or parse failure shows a fixed message in the saved language
                    // instead of any server text.
                    show_dialog(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic") ? "حدث خطأ، يرجى المحاولة مرة أخرى" : "Something went wrong, please try again");
                }
            };
            // Sends the user id, session id, current password and new password. The confirmation
            // is checked only on the device and is never sent. The reply arrives later through cb.
            app.bareecService.doChangePassword(userid, sessionid, currentPass, newPass, cb);
        } else {
            show_dialog(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic") ? "لا يوجد اتصال بالإنترنت" : "No internet connection");
        }
    }
   /**
    * Plain notice dialog used for validation errors and failures; OK only dismisses it.
    */
   private void show_dialog(String title) {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View mView = mInflater.inflate(R.layout.dialog, null);
        final android.support.v7.app.AlertDialog Dialog = new android.support.v7.app.AlertDialog.Builder(
                getActivity()).create();
        Dialog.setView(mView);
        TextView txtPackName = (TextView) mView.findViewById(R.id.txt_pack_name);
        TextView txtDialogName = (TextView) mView
                .findViewById(R.id.txt_dialog_name);
        Button mDialogBtnUpdate = (Button) mView.findViewById(R.id.dialog_btn_okay);
        txtDialogName.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        txtPackName.setText(title);
        txtPackName.setMovementMethod(LinkMovementMethod.getInstance());
        mDialogBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });
        Dialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The header title follows the saved language. The cast requires this fragment to be
        // hosted by MainActivityEducation; any other host throws a ClassCastException here.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            ((MainActivityEducation) getActivity()).setHeaders("تغيير كلمة السر", false, false, false,false, 0);
        } else {
            ((MainActivityEducation) getActivity()).setHeaders("CHANGE PASSWORD", false, false, false, false, 0);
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
