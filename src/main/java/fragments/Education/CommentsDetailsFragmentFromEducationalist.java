/*
 * Shows one comment passed in through the arguments, with its image, and offers share, reply,
 * delete and full-screen image actions. onCreateView reads the comment text, comment id, image URL
 * and student id, localises the labels and attaches the click handlers. Delete first asks for
 * confirmation in deleteDialog, whose Yes button calls doPostRemoveTaskCommentsByIdApi. A
 * successful removal pops this screen off the back stack, and a status of 0 shows a message whose
 * OK button also pops it. onResume sets the header, and onDestroy closes any open progress dialog.
 */
package fragments.Education;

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

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.ImageViewActivityFromComments;
import com.fenvedex.bareecteacher.R;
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

public class CommentsDetailsFragmentFromEducationalist extends Fragment {

    View parentView;
    public ConnectionDetector conDec;
    public MyApplication app;
    ProgressDialog progressDialog;
    String task_comment, task_comment_image, sessionid, userid, task_comment_master_id,student_id;
    Intent intent;
    LinearLayoutManager linearLayoutManager;
    EditText searchEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.comments_details_fragment, container, false);
        // Two text views hold the same comment; only one is made visible below, chosen by
        // language, so the layout can style each version separately.
        TextView taskUserComment = (TextView) parentView.findViewById(R.id.taskCommentText);
        TextView taskUserComment1 = (TextView) parentView.findViewById(R.id.taskCommentText1);
        ImageView imageView = (ImageView) parentView.findViewById(R.id.imageView);
        ImageView shareBtn = (ImageView) parentView.findViewById(R.id.shareBtn);
        ImageView replyBtn = (ImageView) parentView.findViewById(R.id.replyBtn);
        ImageView deleteBtn = (ImageView) parentView.findViewById(R.id.deleteBtn);
        TextView shareText = (TextView) parentView.findViewById(R.id.shareText);
        TextView replyText = (TextView) parentView.findViewById(R.id.replyText);
        TextView deleteText = (TextView)parentView.findViewById(R.id.deleteText);
        // Only the exact value "Arabic" selects the Arabic labels and the second comment view; any
        // other value uses English and the first.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            shareText.setText("شارك");
            replyText.setText("الرد");
            deleteText.setText("احذف");
            taskUserComment1.setVisibility(View.VISIBLE);
            taskUserComment.setVisibility(View.GONE);
        }else{
            shareText.setText("Share");
            replyText.setText("Reply");
            deleteText.setText("Delete");
            taskUserComment.setVisibility(View.VISIBLE);
            taskUserComment1.setVisibility(View.GONE);
        }
        RelativeLayout shareBtnLayout = (RelativeLayout) parentView.findViewById(R.id.shareBtnLayout);
        RelativeLayout replyBtnLayout = (RelativeLayout) parentView.findViewById(R.id.replyBtnLayout);
        RelativeLayout deleteBtnLayout = (RelativeLayout) parentView.findViewById(R.id.deleteBtnLayout);
        // All four values come from the arguments; without arguments they stay null.
        if (getArguments() != null) {
            task_comment = getArguments().getString("TaskComment");
            task_comment_master_id = getArguments().getString("TaskCommentMasterId");
            task_comment_image = getArguments().getString("TaskCommentImage");
            student_id = getArguments().getString("StudentId");
        }
        // Both views receive the text whatever their visibility, so switching visibility alone is
        // enough to change version.
        taskUserComment.setText(task_comment);
        taskUserComment1.setText(task_comment);
        // The cast reaches the shared service used for removal and requires MyApplication as the
        // Application class.
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        // Not cancelable, so during removal the user cannot dismiss the wait; only the callbacks
        // or onDestroy close it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        // An empty image string selects the bundled placeholder drawable instead of a URL; the
        // value must not be null here, or equals throws.
        if (task_comment_image.equals("")) {
            Picasso.with(getActivity()).load(R.drawable.cimage).into(imageView);
        } else {
            // Picasso loads the URL asynchronously and sets the bitmap on the view once it
            // arrives.
            Picasso.with(getActivity()).load(task_comment_image).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap opens the viewer with task_comment_image, which is the empty string when
                // the placeholder is showing.
                Intent intent = new Intent(getActivity(), ImageViewActivityFromComments.class);
                Bundle extras = new Bundle();
                extras.putString("imgUrl", task_comment_image);
                intent.putExtras(extras);
                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing viewer in the task
                // instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        shareBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String shareBody = "@Bareec";

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Bareec");
                // The body is the fixed tag line, the comment and the image URL on separate lines.
                // For example, comment "Well done" with an empty image gives "@Bareec", "Well
                // done" and an empty last line.
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n" + task_comment + "\n" + task_comment_image);
                // The chooser lets the user pick the receiving app each time rather than using a
                // stored default.
                startActivity(Intent.createChooser(sendIntent, "Share via!"));
            }
        });
        replyBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the student id goes into the reply screen's arguments; the comment text and
                // comment id are not passed.
                CommentReplyFragment notificationFragment = new CommentReplyFragment();
                Bundle bundle = new Bundle();
                bundle.putString("StudentId", student_id);
                notificationFragment.setArguments(bundle);
                // The reply screen replaces this one in main_fragment and is added to the back
                // stack, so Back returns here. commitAllowingStateLoss avoids an exception after
                // the state was saved.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, notificationFragment, "FragmentAdminStudentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
            }
        });
        deleteBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is never sent directly from this tap; it waits for the Yes button in
                // the confirmation.
                if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                    deleteDialog("هل تريد بالتأكيد حذفها؟");
                }else{
                    deleteDialog("Are you sure want to delete?");
                }
            }
        });
        return parentView;
    }

    // Post Remove Task Comments ById
    public void doPostRemoveTaskCommentsByIdApi() {
        // check internet connection
        if (conDec.isConnectingToInternet()) {
            // Shown only when a connection is detected; offline, the Yes tap closes the
            // confirmation and nothing else happens.
            progressDialog.show();
            // Sends the comment id taken from the arguments, along with the stored user id and the
            // session id.
            app.bareecService.doPostRemoveTaskCommentsById(userid, sessionid, task_comment_master_id, new Callback<CommentsResponseBean>() {
                @Override
                public void success(CommentsResponseBean CommentsResponseBean, Response response) {
                    progressDialog.dismiss();
                    // A reply arriving after detachment finds getActivity() null, and both
                    // branches below need it, so the callback stops.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 leads to show_dialog, whose OK button also pops this screen, so
                    // both outcomes leave it. Any other status pops at once.
                    if (CommentsResponseBean.getStatus() == 0) {
                        show_dialog("Fields are required");
                    } else {
                        // popBackStack enqueues the pop on the fragment manager, returning to the
                        // screen beneath this one.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the progress dialog closes, a message is shown, and the screen
                    // stays as it is.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // The message language follows the same saved-language check as the labels.
                    Toast.makeText(getActivity(), new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic") ? "تعذر حذف التعليق. يرجى المحاولة مرة أخرى." : "Could not delete the comment. Please try again.", Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

    /**
     * Unlike the confirmation, this dialog's OK button both dismisses it and pops this fragment,
     * so the user leaves the comment after reading the message.
     */
    private void show_dialog(String msg) {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(promptsView);
        final TextView packNameText = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView dialogNameText = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        dialogNameText.setText(getResources().getString(R.string.app_name));
        Button dialogButton = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
        // Both branches set the same title text; only the button label depends on language.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            dialogButton.setText("حسنا");
            dialogNameText.setText("Bareec");
        }else{
            dialogButton.setText("Ok");
            dialogNameText.setText("Bareec");
        }
        packNameText.setText(msg);
        packNameText.setMovementMethod(LinkMovementMethod.getInstance());
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        Dialog.show();
    }

    /**
     * Two-button confirmation built from the delete_dialog layout. Yes dismisses and sends the
     * removal, and No only dismisses, so nothing is sent unless Yes is tapped.
     */
    private void deleteDialog(String msg) {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.delete_dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(promptsView);
        final TextView packNameText = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView dialogNameText = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        dialogNameText.setText(getResources().getString(R.string.app_name));
        Button dialogButton = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
        Button dialogButton1 = (Button) promptsView.findViewById(R.id.dialog_btn_no);
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            dialogButton.setText("نعم حقا");
            dialogButton1.setText("لا");
            dialogNameText.setText("Bareec");
        }else{
            dialogButton.setText("Yes");
            dialogButton1.setText("No");
            dialogNameText.setText("Bareec");
        }
        packNameText.setText(msg);
        packNameText.setMovementMethod(LinkMovementMethod.getInstance());
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the request starts, so the confirmation does not remain under
                // the progress dialog.
                Dialog.dismiss();
                doPostRemoveTaskCommentsByIdApi();
            }
        });
        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with No leaves the comment and this screen unchanged.
                Dialog.dismiss();

            }
        });
        Dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again when the user returns from the reply screen or the image viewer, restoring
        // the title; the cast requires MainActivityEducation as the host.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityEducation) getActivity()).setHeaders("تعليقات", true,false, false, false, 0);
        }else{
            ((MainActivityEducation) getActivity()).setHeaders("COMMENTS", true,false, false, false, 0);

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
