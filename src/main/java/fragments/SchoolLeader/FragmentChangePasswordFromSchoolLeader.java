/*
 * Lets the user change their password inside MainActivitySchoolLeader. onCreateView inflates an
 * Arabic or default layout based on the saved language, reads the user id and session id, masks
 * three password fields and wires an eye icon beside each to toggle masking. On submit,
 * clickedSubmit validates the input and hands off to callChangePasswordApi, which sends the
 * request through Retrofit behind a progress dialog. The reply's status decides whether dismissing
 * the message dialog also pops this fragment off the back stack. onResume sets the host's header
 * text, and onDestroy closes a progress dialog left showing.
 */
package fragments.SchoolLeader;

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

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import datamodel.ChangePasswordResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentChangePasswordFromSchoolLeader extends Fragment {

    View parentView;
    LinearLayout mainLinear;
    Button submitBtn;
    EditText currentPassEt, newPassEt,confirmPassEt;
    ImageView currentPassImg, newPassImg,confirmpasswordImg;
    /**
     * Masking state per field: "1" means masked and "2" means plain text. Each eye-icon listener
     * only flips between these two values, so any other value would make its icon do nothing.
     */
    String currentPassState = "1", newPassState = "1",confirmPassState ="1";
    /**
     * clickedSubmit fills the three password strings and callChangePasswordApi reads them, so the
     * API call depends on a submit having run first. userid and sessionid are read once in
     * onCreateView.
     */
    String currentPass, newPass,confirmPass, userid, sessionid,userType;
    Intent intent;
    ProgressDialog progressDialog;
    public MyApplication app;
    public ConnectionDetector conDec;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Both layouts are searched for the same view ids below, so each must define every id used
        // here or findViewById returns null and a later call fails.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            parentView = inflater.inflate(R.layout.fragment_changepassword_ar, container, false);
        } else {
            parentView = inflater.inflate(R.layout.fragment_changepassword, container, false);
        }

        // The session id is copied once when the view is created, so a later change to
        // MyCommon.sessionid is not sent until this view is rebuilt.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(
                getActivity(), "userid");
        userType = new LanguageHelper(getActivity()).getPreference(
                getActivity(), "usertype");
        // The cast requires the application class to be MyApplication, whose bareecService
        // performs the request.
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());

        // The dialog cannot be cancelled, so the user cannot back out of a running request. Only
        // the Retrofit callbacks or onDestroy dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        currentPassEt = (EditText) parentView.findViewById(R.id.currentPass);
        newPassEt = (EditText) parentView.findViewById(R.id.newPass);
        confirmPassEt=(EditText)parentView.findViewById(R.id.confirmpassword);
        // All three fields start masked, matching the initial "1" state of their flags.
        currentPassEt.setTransformationMethod(new PasswordTransformationMethod());
        newPassEt.setTransformationMethod(new PasswordTransformationMethod());
        confirmPassEt.setTransformationMethod(new PasswordTransformationMethod());

        currentPassImg = (ImageView) parentView.findViewById(R.id.currentPassImg);
        newPassImg = (ImageView) parentView.findViewById(R.id.newPassImg);
        confirmpasswordImg=(ImageView)parentView.findViewById(R.id.confirmpasswordImg);

        submitBtn = (Button) parentView.findViewById(R.id.submitButton);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedSubmit();
            }
        });

        currentPassImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null transformation shows plain text. setSelection to the text length puts the
                // cursor back at the end after the display changes, so typing continues where it
                // left off.
                if (currentPassState.equals("1")) {
                    currentPassState = "2";
                    currentPassEt.setTransformationMethod(null);
                    currentPassEt.setSelection(currentPassEt.length());
                } else if (currentPassState.equals("2")) {
                    currentPassState = "1";
                    currentPassEt.setTransformationMethod(new PasswordTransformationMethod());
                    currentPassEt.setSelection(currentPassEt.length());
                }
            }
        });

        // Same two-state toggle as the current-password icon, applied to the new-password field.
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

        // Same two-state toggle, applied to the confirmation field.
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
     * Checks run in order and only the first failing one shows a message. Example: current "abc",
     * new "x1", confirm "x2" passes all three empty checks, fails the match check, shows the
     * mismatch dialog and makes no network call.
     */
    public void clickedSubmit() {
        currentPass = MyCommon.getStringFromView(currentPassEt);
        newPass = MyCommon.getStringFromView(newPassEt);
        confirmPass=MyCommon.getStringFromView(confirmPassEt);

        // equalsIgnoreCase against "" is true only for an empty string. Text made only of spaces
        // passes unless getStringFromView strips it.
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
        }
        else if (confirmPass.equalsIgnoreCase("")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                show_dialog("يرجى إدخال تأكيد كلمة السر");
            } else {
                show_dialog(getResources().getString(R.string.please_enter_confirm_password));
            }
        }

        else if (!newPass.equals(confirmPass)) {
            // The match uses case-sensitive equals, so "Abc" and "abc" count as different
            // passwords.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                show_dialog("يجب أن تكون كلمة السر الجديدة وتأكيد كلمة السر الجديدة متشابهتين");
            } else {
                show_dialog("New password and confirm new password should be same");
            }
        }
        else {
            // Reached only when all three fields are non-empty and the new password matches its
            // confirmation.
            callChangePasswordApi();
        }
    }

    /**
     * This overload is used for server replies. When isreponse is true, pressing OK also pops the
     * back stack, returning the user to the previous screen after a successful change.
     */
    private void show_dialog(String text, final boolean isreponse) {
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialog_view);

        TextView txtPackName = (TextView) dialog_view.findViewById(R.id.txt_pack_name);
        TextView txtdialogName = (TextView) dialog_view.findViewById(R.id.txt_dialog_name);
        txtdialogName.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button button_yes = (Button) dialog_view.findViewById(R.id.dialog_btn_okay);

        txtPackName.setText(text);
        // LinkMovementMethod makes any links in the message text clickable inside the dialog.
        txtPackName.setMovementMethod(LinkMovementMethod.getInstance());


        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                if (isreponse) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });

        Dialog.show();
    }

    public void callChangePasswordApi() {
        // When offline, only a message is shown. The progress dialog never opens, so nothing is
        // left to dismiss.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // Only the current and new passwords are sent; the confirmation is checked locally and
            // goes no further. The Retrofit 1 callback runs on the main thread, so it can touch
            // views directly.
            app.bareecService.doChangePassword(userid, sessionid, currentPass, newPass, new Callback<ChangePasswordResponseBean>() {
                @Override
                public void success(ChangePasswordResponseBean changePasswordResponseBean, Response response) {
                    // The spinner is dismissed before the getActivity check, so it closes even
                    // when the fragment has already been detached and no dialog can be shown.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // A status of 1 is treated as success: the server's message is shown and OK
                    // leaves the screen. Any other value, for example 0, shows the server's
                    // message but keeps the form open for another try.
                    if (changePasswordResponseBean.getStatus() == 1) {
                        show_dialog(changePasswordResponseBean.getMsg(), true);
                    } else {
                        show_dialog(changePasswordResponseBean.getMsg(), false);
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // Network, HTTP and parsing errors all arrive here. A fixed local message in
                    // the saved language replaces any server text.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    show_dialog(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic") ? "حدث خطأ، يرجى المحاولة مرة أخرى" : "Something went wrong, please try again");
                }
            });
        } else {
            show_dialog(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic") ? "لا يوجد اتصال بالإنترنت" : "No internet connection");
        }
    }

    /**
     * This overload is used for validation and connection messages, where OK only closes the
     * dialog and the form stays.
     */
    private void show_dialog(String text) {
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialog_view);

        TextView txtPackName = (TextView) dialog_view.findViewById(R.id.txt_pack_name);
        TextView txtdialogName = (TextView) dialog_view.findViewById(R.id.txt_dialog_name);
        txtdialogName.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button button_yes = (Button) dialog_view.findViewById(R.id.dialog_btn_okay);

        txtPackName.setText(text);
        txtPackName.setMovementMethod(LinkMovementMethod.getInstance());


        button_yes.setOnClickListener(new View.OnClickListener() {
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
        // onResume runs each time the fragment returns to the foreground, so the header is
        // restored after other screens change it. The cast assumes the host is
        // MainActivitySchoolLeader.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("تغيير كلمة السر", false, false, false, false, 0);
        } else {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("CHANGE PASSWORD", false, false, false, false, 0);
        }
    }


    /**
     * Only the progress dialog is kept in a field. Message dialogs are local to show_dialog and
     * are not closed here.
     */
    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
