/*
 * Base for the app's fragment activities: onCreate locks portrait orientation, keeps the
 * application object in bareecT, inflates the layout given to the constructor, sets the optional
 * title, and then calls the subclass hooks initialization and implementation, in that order, so
 * both can already find views. One ProgressDialog is created on first use and reused by later
 * DisplayProgress calls, and DismissProgress, onPause and onDestroy close it. The back key is
 * consumed on key down and acted on at key up. The alert helpers build non-cancelable dialogs, and
 * each button closes its dialog.
 */
package base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.fenvedex.bareecteacher.R;

import utils.MyApplication;
import utils.MyCommon;

public abstract class BaseActivity extends FragmentActivity implements BaseInterface {
    public MyApplication bareecT;
    ProgressDialog progDailog;
    private int mtitleResId = 0;
    /**
     * Layout that onCreate inflates, fixed for each subclass when it is constructed.
     */
    private final int mLayoutResId;
    Dialog dialog;

    public BaseActivity(int contentLayoutResId) {
        this.mLayoutResId = contentLayoutResId;
    }

    public BaseActivity(int contentLayoutResId, int titleLayoutResId) {
        this.mLayoutResId = contentLayoutResId;
        // Only this constructor sets a title; the one-argument form leaves the field at 0.
        mtitleResId = titleLayoutResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyCommon.setPortraitOrientation(this);

        bareecT = (MyApplication) this.getApplication();
        setContentView(mLayoutResId);

        // A title resource of 0 means no title was given
        if (mtitleResId != 0) {
            setTitle(getString(mtitleResId));
        }
        // Both hooks run after setContentView, so findViewById calls inside them see the inflated
        // layout.
        initialization();
        implementation();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consuming the back key here stops the default key-down handling, so the back action
            // happens only once, in onKeyUp.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                try {
                    // Any exception from the back handling is printed and swallowed, and the key
                    // is still reported as handled.
                    super.onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void DismissProgress() {
        if (progDailog != null) {
            if (progDailog.isShowing()) {
                progDailog.dismiss();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progDailog != null)
            progDailog.dismiss();
    }

    /**
     * Creates the dialog on first use and reuses it afterwards; a dialog that is already showing
     * is closed first, so the new message and settings apply on the next show.
     */
    private void initDisplayProgress() {
        if (progDailog == null)
            progDailog = new ProgressDialog(BaseActivity.this);

        if (progDailog.isShowing())
            progDailog.dismiss();
    }

    private void DisplayProgressCommon() {
        // The dialog is non-cancelable, so Back or an outside touch cannot close it; only
        // DismissProgress, onPause or onDestroy do.
        progDailog.setCancelable(false);
        progDailog.show();
    }

    public void DisplayProgress() {
        initDisplayProgress();
        progDailog.setMessage(getString(R.string.M_Loading));
        DisplayProgressCommon();
    }

    public void Show_Alert_Dialog(int msgId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setMessage(msgId);
        commonShowAlertDialog(builder, null);
    }

    /**
     * With a null listener, the OK button gets a default listener that only dismisses the dialog;
     * a listener passed in replaces it rather than running alongside it.
     */
    private void commonShowAlertDialog(AlertDialog.Builder builder,
                                       DialogInterface.OnClickListener positiveClickListener) {
        builder.setCancelable(false)
                .setPositiveButton(
                        getResources().getString(R.string.Ok),
                        positiveClickListener == null ? new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                final int id) {
                                dialog.dismiss();
                            }
                        }
                                : positiveClickListener);
        builder.create().show();
    }

    public void Show_No_Internet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        // Both buttons close the dialog and finish the activity.
        builder.setMessage(
                getResources().getString(R.string.M_No_Internet))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.Cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                final int id) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                .setNegativeButton(
                        getResources().getString(
                                R.string.Settings),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                final int id) {
                                dialog.dismiss();
                                finish();
                            }
                        });
        builder.create().show();
    }

    public void Show_Alert_Dialog(int msgId,
                                  DialogInterface.OnClickListener positiveClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setMessage(msgId);
        commonShowAlertDialog(builder, positiveClickListener);
    }

    /**
     * Shows the app-not-present message with the default OK handling.
     */
    public void appNotPresent() {
        Show_Alert_Dialog(R.string.M_App_Not_Present);
    }

    @Override
    protected void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progDailog != null && progDailog.isShowing()) {
            progDailog.dismiss();
        }
        super.onDestroy();
    }
}
