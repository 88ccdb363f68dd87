/*
 * Shows one task comment, with its text and image, and offers share, reply and delete actions.
 * onCreateView reads the comment text, id, image URL and student id from the arguments and wires
 * every click handler. Delete goes through deleteDialog, whose Yes calls
 * doPostRemoveTaskCommentsByIdApi; a non-zero status pops the back stack, status 0 shows
 * show_dialog, whose OK also pops it, and a failed call shows a toast and keeps the screen. Reply
 * replaces the main container with CommentReplyFragment, passing the student id.
 */
package fragments;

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
import com.fenvedex.bareecteacher.MainActivityNew;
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

public class CommentsDetailsFragment extends Fragment {

    View parentView;
    public ConnectionDetector conDec;
    public MyApplication app;
    /**
     * Filled in onCreateView from the arguments and preferences, and read later by the click
     * handlers and the delete request; all argument values stay null when no arguments are
     * supplied.
     */
    String task_comment_master_id,userid,sessionid,task_comment,task_comment_image,student_id;
    ProgressDialog progressDialog;
    EditText searchEdit;
    LinearLayoutManager linearLayoutManager;
    Intent intent;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.comments_details_fragment, container, false);
        // Two text views carry the same comment; the language check below makes only one of them
        // visible.
        final TextView taskCommentText = (TextView)parentView.findViewById(R.id.taskCommentText);
        final TextView taskCommentTextArabic = (TextView)parentView.findViewById(R.id.taskCommentText1);
        ImageView imageView = (ImageView) parentView.findViewById(R.id.imageView);
        ImageView shareBtnImage = (ImageView)parentView.findViewById(R.id.shareBtn);
        ImageView replyBtnImage = (ImageView)parentView.findViewById(R.id.replyBtn);
        ImageView deleteBtnImage = (ImageView)parentView.findViewById(R.id.deleteBtn);
        TextView shareBtnText = (TextView)parentView.findViewById(R.id.shareText);
        TextView replyBtnText = (TextView)parentView.findViewById(R.id.replyText);
        TextView deleteBtnText = (TextView)parentView.findViewById(R.id.deleteText);
        // Only an exact "Arabic" saved language selects the Arabic labels and the Arabic text
        // view; any other value gets the English ones.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            shareBtnText.setText("شارك");
            replyBtnText.setText("الرد");
            deleteBtnText.setText("احذف");
            taskCommentTextArabic.setVisibility(View.VISIBLE);
            taskCommentText.setVisibility(View.GONE);
        }
        else
        {
            shareBtnText.setText("Share");
            replyBtnText.setText("Reply");
            deleteBtnText.setText("Delete");
            taskCommentText.setVisibility(View.VISIBLE);
            taskCommentTextArabic.setVisibility(View.GONE);
        }
        RelativeLayout shareBtn = (RelativeLayout)parentView.findViewById(R.id.shareBtnLayout);
        RelativeLayout replyBtn = (RelativeLayout)parentView.findViewById(R.id.replyBtnLayout);
        RelativeLayout deleteBtn = (RelativeLayout)parentView.findViewById(R.id.deleteBtnLayout);
        if (getArguments() != null) {
            task_comment = getArguments().getString("TaskComment");
            task_comment_master_id = getArguments().getString("TaskCommentMasterId");
            task_comment_image = getArguments().getString("TaskCommentImage");
            student_id = getArguments().getString("StudentId");
        }

        // Both views receive the text so that either one can be shown.
        taskCommentText.setText(task_comment);
        taskCommentTextArabic.setText(task_comment);
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());


        // Not cancelable, so the delete request blocks the screen until a callback dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        // An empty image string selects the bundled placeholder drawable; any other value is
        // handed to Picasso as a URL to load.
        if(task_comment_image.equals(""))
        {
            Picasso.with(getActivity()).load(R.drawable.cimage).into(imageView);
        }
        else
        {
            Picasso.with(getActivity()).load(task_comment_image).into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full-screen image viewer with the same URL, even when it is empty and
                // the placeholder is shown; CLEAR_TOP reuses an existing viewer instance by
                // closing the activities above it.
                Intent intent = new Intent(getActivity(), ImageViewActivityFromComments.class);
                Bundle b = new Bundle();
                b.putString("imgUrl", task_comment_image);
                intent.putExtras(b);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is a tag line, the comment and the image URL, each on its own
                // line; for example, a comment "Good work" with an empty image gives the tag,
                // "Good work", and then an empty last line.
                String shareBody = "@Bareec"+"\n"+task_comment+"\n"+task_comment_image;
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Bareec");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // createChooser always asks the user to pick the receiving app instead of using a
                // saved default.
                startActivity(Intent.createChooser(sharingIntent, "Share via!"));
            }
        });
        replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentReplyFragment replyFragment = new CommentReplyFragment();
                Bundle bundle = new Bundle();
                bundle.putString("StudentId", student_id);
                replyFragment.setArguments(bundle);
                // Replaces the main container and adds the change to the back stack, so Back
                // returns to this comment; commitAllowingStateLoss lets the commit go through even
                // after the activity has saved its state, though such a change can be lost if that
                // state is restored.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, replyFragment, "FragmentAdminStudentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is never sent directly; the user must first confirm in this localized
                // dialog.
                if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                {
                    deleteDialog("هل تريد بالتأكيد حذفها؟");
                }
                else
                {
                    deleteDialog("Are you sure want to delete?");
                }

            }
        });
        return parentView;
    }



    /**
     * Sends the delete request for task_comment_master_id using the stored user and session ids.
     * When there is no connection, nothing is sent and the user gets no message.
     */
    public void doPostRemoveTaskCommentsByIdApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doPostRemoveTaskCommentsById(userid,sessionid, task_comment_master_id, new Callback< CommentsResponseBean >() {
                @Override
                public void success(CommentsResponseBean commentsResponseBean, Response response) {
                    // Dismissed before the attachment check so the dialog is closed even if the
                    // fragment has been detached.
                    progressDialog.dismiss();
                    // A reply can arrive after the user has left, when getActivity() is null and
                    // no UI can be shown.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 shows a message whose OK also pops the back stack, so the screen is
                    // left whatever the status.
                    if (commentsResponseBean.getStatus() == 0) {

                        show_dialog("Fields are required");

                    } else {
                        // A non-zero status counts as a successful delete and returns to the
                        // previous screen.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }

                @Override
                public void failure(RetrofitError e) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // The toast language follows the same saved-language rule; the fragment stays
                    // open so the user can try again.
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
     * Shows msg with a single OK button; OK closes the dialog and pops the back stack.
     */
    private void show_dialog(String msg) {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(promptsView);
        TextView package_name = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView dialog_name = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        // The resource title is replaced by the fixed title set in both branches below.
        dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button okay = (Button) promptsView.findViewById(R.id.dialog_btn_okay);

        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            okay.setText("حسنا");
            dialog_name.setText("Bareec");
        }
        else
        {
            okay.setText("Ok");
            dialog_name.setText("Bareec");
        }
        package_name.setText(msg);
        // Makes any links inside msg tappable.
        package_name.setMovementMethod(LinkMovementMethod.getInstance());
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        alertDialog.show();
    }

    /**
     * Confirmation dialog for deletion: Yes closes it and starts the delete request, No only
     * closes it, and nothing is sent if the dialog is dismissed another way.
     */
    private void deleteDialog(String msg) {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.delete_dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(promptsView);
        TextView package_name = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView dialog_name = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button yes = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
        Button no = (Button) promptsView.findViewById(R.id.dialog_btn_no);
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            yes.setText("نعم حقا");
            no.setText("لا");
            dialog_name.setText("Bareec");
        }
        else
        {
            yes.setText("Yes");
            no.setText("No");
            dialog_name.setText("Bareec");
        }
        package_name.setText(msg);
        package_name.setMovementMethod(LinkMovementMethod.getInstance());
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is closed first so the progress dialog that the request opens
                // is the only dialog on screen.
                alertDialog.dismiss();
                doPostRemoveTaskCommentsByIdApi();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts the host to MainActivityNew, so this fragment must be shown inside that activity
        // or the cast throws ClassCastException.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            ((MainActivityNew) getActivity()).setHeaders("تعليقات", true, false, false, false,0);
        }
        else
        {
            ((MainActivityNew) getActivity()).setHeaders("COMMENTS", true, false, false, false,0);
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
