/*
 * Shows one task comment whose text, image URL, master id and student id arrive as fragment
 * arguments, and offers share, reply and delete actions. Share sends the text and image URL to a
 * system chooser. Reply puts a CommentReplyFragment carrying the student id on the back stack.
 * Delete first asks for confirmation, then sends the stored user id, session id and comment master
 * id to the remove API. Both possible server statuses end by popping the back stack, either
 * directly or through a message dialog's OK button. Button labels, dialog texts and which of two
 * comment text views is shown all follow the saved language.
 */
package fragments.SchoolLeader;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvedex.bareecteacher.ImageViewActivityFromComments;
import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;
import com.squareup.picasso.Picasso;

import datamodel.CommentReplyFragment;
import datamodel.CommentsResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class CommentsDetailsFragmentFromSchoolLeader extends Fragment {

    /**
     * These fields are filled from the arguments in onCreateView and stay null when no arguments
     * were set.
     */
    String task_comment, task_comment_master_id, task_comment_image, student_id;
    public ConnectionDetector conDec;
    public MyApplication app;
    EditText searchEdit;
    View parentView;
    String sessionid, userid;
    LinearLayoutManager linearLayoutManager;
    ProgressDialog progressDialog;
    Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.comments_details_fragment, container, false);


        TextView taskCommentText = (TextView) parentView.findViewById(R.id.taskCommentText);
        TextView taskCommentText1 = (TextView) parentView.findViewById(R.id.taskCommentText1);
        ImageView imageView = (ImageView) parentView.findViewById(R.id.imageView);
        ImageView shareBtn = (ImageView) parentView.findViewById(R.id.shareBtn);
        ImageView replyBtn = (ImageView) parentView.findViewById(R.id.replyBtn);
        ImageView deleteBtn = (ImageView) parentView.findViewById(R.id.deleteBtn);

        TextView shareText = (TextView) parentView.findViewById(R.id.shareText);
        TextView replyText = (TextView) parentView.findViewById(R.id.replyText);
        TextView deleteText = (TextView) parentView.findViewById(R.id.deleteText);


        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String saved_language = languageHelper.getSavedLanguage();

        // Both comment views receive the same text further down, so the language only decides
        // which one is visible.
        if (saved_language.equals("Arabic")) {
            shareText.setText("شارك");
            replyText.setText("الرد");
            deleteText.setText("احذف");
            taskCommentText1.setVisibility(View.VISIBLE);
            taskCommentText.setVisibility(View.GONE);
        } else {
            shareText.setText("Share");
            replyText.setText("Reply");
            deleteText.setText("Delete");
            taskCommentText.setVisibility(View.VISIBLE);
            taskCommentText1.setVisibility(View.GONE);
        }

        RelativeLayout shareBtnLayout = (RelativeLayout) parentView.findViewById(R.id.shareBtnLayout);
        RelativeLayout replyBtnLayout = (RelativeLayout) parentView.findViewById(R.id.replyBtnLayout);
        RelativeLayout deleteBtnLayout = (RelativeLayout) parentView.findViewById(R.id.deleteBtnLayout);

        // The keys must match the ones used by the fragment that opens this one; a missing key
        // yields null.
        if (getArguments() != null) {
            task_comment = getArguments().getString("TaskComment");
            task_comment_master_id = getArguments().getString("TaskCommentMasterId");
            task_comment_image = getArguments().getString("TaskCommentImage");
            student_id = getArguments().getString("StudentId");
        }

        taskCommentText.setText(task_comment);
        taskCommentText1.setText(task_comment);

        app = (MyApplication) getActivity().getApplicationContext();

        conDec = new ConnectionDetector(getActivity().getApplicationContext());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // The session id comes from the static MyCommon value and the user id from saved
        // preferences; both are read now and sent later with the delete request.
        sessionid = String.valueOf(MyCommon.sessionid);
        LanguageHelper languageHelper_userid = new LanguageHelper(getActivity());
        userid = languageHelper_userid.getPreference(getActivity(), "userid");

        // An empty string means there is no image, so the bundled cimage placeholder is shown; any
        // other value is loaded by Picasso as a URL.
        if (task_comment_image.equals("")) {
            Picasso.with(getActivity()).load(R.drawable.cimage).into(imageView);
        } else {
            Picasso.with(getActivity()).load(task_comment_image).into(imageView);
        }


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw image value is passed under imgUrl, even when it is empty and the
                // placeholder is showing.
                Intent intent = new Intent(getActivity(), ImageViewActivityFromComments.class);

                Bundle bundle = new Bundle();
                bundle.putString("imgUrl", task_comment_image);
                intent.putExtras(bundle);
                // With CLEAR_TOP, if the image viewer is already in the task, the activities above
                // it are cleared instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        shareBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "Bareec");
                // For example, a comment "Well done" with image URL u is shared as "@Bareec\nWell
                // done\nu"; with no image the last line is empty.
                share.putExtra(Intent.EXTRA_TEXT, "@" + "Bareec" + "\n" + task_comment + "\n" + task_comment_image);

                startActivity(Intent.createChooser(share, "Share via!"));

            }
        });

        replyBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the student id is forwarded; the reply fragment receives neither the
                // comment text nor its master id.
                CommentReplyFragment notificationFragment = new CommentReplyFragment();
                Bundle bundle = new Bundle();
                bundle.putString("StudentId", student_id);
                notificationFragment.setArguments(bundle);
                // The reply fragment replaces the content of main_fragment and is added to the
                // back stack, so Back returns here. commitAllowingStateLoss lets the commit go
                // through after state was saved, but the change can be lost if the activity is
                // later restored.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_fragment, notificationFragment, "FragmentAdminStudentSendNotification")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null).commitAllowingStateLoss();

            }
        });


        deleteBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the confirmation text is chosen here; the actual delete waits for the Yes
                // button in deleteDialog.
                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                    deleteDialog("هل تريد بالتأكيد حذفها؟");
                } else {
                    deleteDialog("Are you sure want to delete?");
                }


            }
        });


        return parentView;
    }

    /**
     * Sends the delete request for task_comment_master_id. Without a connection it returns
     * silently, and the progress dialog is never shown.
     */
    public void doPostRemoveTaskCommentsByIdApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doPostRemoveTaskCommentsById(userid, sessionid, task_comment_master_id, new Callback<CommentsResponseBean>() {
                @Override
                public void success(CommentsResponseBean commentsResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // A status of 0 shows a fixed English message whose OK button pops the back
                    // stack. Any other status pops it at once, so both outcomes leave this screen.
                    if (commentsResponseBean.getStatus() == 0) {
                        show_dialog("Fields are required");
                    } else {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On a network failure, the user stays on this screen and a message is shown.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        Toast.makeText(getActivity(), "تعذر حذف التعليق. يرجى المحاولة مرة أخرى.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "Could not delete the comment. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Builds a one-button message dialog from R.layout.dialog. The title is first set from
     * app_name and then overwritten with "Bareec" in both language branches. Its OK button also
     * pops the back stack, so closing it leaves this screen.
     */
    private void show_dialog(String message) {

        final LayoutInflater inflator = LayoutInflater.from(getActivity());
        final View dialogView = inflator.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialogView);
        TextView pack_name = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        TextView dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        dialog_name.setText(getResources().getString(R.string.app_name));
        final Button dialog_btn_okay = (Button) dialogView.findViewById(R.id.dialog_btn_okay);


        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String saved_language = languageHelper.getSavedLanguage();

        if (saved_language.equals("Arabic")) {
            dialog_btn_okay.setText("حسنا");
            dialog_name.setText("Bareec");
        } else {
            dialog_btn_okay.setText("Ok");
            dialog_name.setText("Bareec");
        }

        pack_name.setText(message);
        // LinkMovementMethod makes any links in the message clickable; plain text shows unchanged.
        pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        Dialog.show();
    }

    /**
     * Builds the Yes/No confirmation. Only Yes starts the delete request. No, and the default
     * cancel by Back or an outside tap, just close the dialog.
     */
    private void deleteDialog(String message) {

        final LayoutInflater inflator = LayoutInflater.from(getActivity());
        final View dialogView = inflator.inflate(R.layout.delete_dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialogView);
        TextView pack_name = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        TextView dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        dialog_name.setText(getResources().getString(R.string.app_name));
        final Button dialog_btn_okay = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        final Button dialog_btn_no = (Button) dialogView.findViewById(R.id.dialog_btn_no);


        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String saved_language = languageHelper.getSavedLanguage();

        if (saved_language.equals("Arabic")) {
            dialog_btn_okay.setText("نعم حقا");
            dialog_btn_no.setText("لا");
            dialog_name.setText("Bareec");
        } else {
            dialog_btn_okay.setText("Yes");
            dialog_btn_no.setText("No");
            dialog_name.setText("Bareec");
        }

        pack_name.setText(message);
        pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The confirmation is dismissed before the request starts, so the progress dialog
                // is not shown behind it.
                Dialog.dismiss();
                doPostRemoveTaskCommentsByIdApi();
            }
        });
        dialog_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Dialog.dismiss();
            }
        });
        Dialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String saved_language = languageHelper.getSavedLanguage();

        // As on other screens, the cast needs the host activity to be a MainActivitySchoolLeader.
        if (saved_language.equals("Arabic")) {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("تعليقات", true, false, false, false, 0);
        } else {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("COMMENTS", true, false, false, false, 0);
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
