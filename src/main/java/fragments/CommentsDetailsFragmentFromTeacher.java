/*
 * Shows one task comment passed in through the fragment arguments (text, image URL, comment id and
 * student id) and offers share, reply and delete actions on it. The saved language chooses the
 * labels and which of the two comment text views is visible. Delete runs in three steps:
 * deleteDialog asks for confirmation, doPostRemoveTaskCommentsByIdApi sends the stored user id,
 * session id and comment id to the remote service, and then the result either pops the back stack
 * or opens show_dialog, whose OK also pops it. The progress dialog is shared between the request
 * callbacks and onDestroy, and onResume sets the host activity's header according to the stored
 * module preference.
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

public class CommentsDetailsFragmentFromTeacher extends Fragment {
    View parentView;
    public MyApplication app;
    String module;
    EditText search_edit;
    /**
     * Filled in onCreateView, then sent with every delete request, so they must be set before
     * doPostRemoveTaskCommentsByIdApi runs.
     */
    String sessionid,userid;
    /**
     * Copied from the fragment arguments under the keys "TaskComment", "TaskCommentMasterId",
     * "TaskCommentImage" and "StudentId", and read later by the click listeners and the delete
     * request.
     */
    String task_comment,task_comment_master_id,task_comment_image,student_id;
    public ConnectionDetector conDec;
    Intent intent;
    /**
     * Built once in onCreateView and shown only while a delete request is in flight.
     */
    ProgressDialog progressDialog;
    LinearLayoutManager linearLayoutManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView=inflater.inflate(R.layout.comments_details_fragment, container, false);
        TextView taskCommentText=(TextView)parentView.findViewById(R.id.taskCommentText);
        TextView taskCommentText1=(TextView)parentView.findViewById(R.id.taskCommentText1);
        ImageView img_place=(ImageView)parentView.findViewById(R.id.imageView);
        ImageView shareBtn=(ImageView)parentView.findViewById(R.id.shareBtn);
        ImageView replyBtn=(ImageView)parentView.findViewById(R.id.replyBtn);
        ImageView deleteBtn=(ImageView)parentView.findViewById(R.id.deleteBtn);
        TextView shareText=(TextView)parentView.findViewById(R.id.shareText);
        TextView replyText=(TextView)parentView.findViewById(R.id.replyText);
        TextView deleteText=(TextView)parentView.findViewById(R.id.deleteText);
        // In Arabic, taskCommentText1 is shown and taskCommentText is hidden; in any other
        // language it is the reverse. Both get the same text below, so only visibility differs.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            shareText.setText("شارك");
            replyText.setText("الرد");
            deleteText.setText("احذف");
            taskCommentText1.setVisibility(View.VISIBLE);
            taskCommentText.setVisibility(View.GONE);
        }
        else
        {
            shareText.setText("Share");
            replyText.setText("Reply");
            deleteText.setText("Delete");
            taskCommentText.setVisibility(View.VISIBLE);
            taskCommentText1.setVisibility(View.GONE);
        }
        RelativeLayout shareBtnLayout=(RelativeLayout)parentView.findViewById(R.id.shareBtnLayout);
        RelativeLayout replyBtnLayout=(RelativeLayout)parentView.findViewById(R.id.replyBtnLayout);
        RelativeLayout deleteBtnLayout=(RelativeLayout)parentView.findViewById(R.id.deleteBtnLayout);
        // Without arguments all four fields stay null, so the text views get null text and the
        // placeholder image is loaded.
        if (getArguments() != null) {
            task_comment = getArguments().getString("TaskComment");
            task_comment_master_id = getArguments().getString("TaskCommentMasterId");
            task_comment_image = getArguments().getString("TaskCommentImage");
            student_id = getArguments().getString("StudentId");
        }
        taskCommentText.setText(task_comment);
        taskCommentText1.setText(task_comment);
        // The cast requires the application object to be MyApplication, which supplies
        // bareecService for the delete call.
        app=(MyApplication)getActivity().getApplicationContext();
        conDec=new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot close it by tapping outside or pressing back; only
        // the request callbacks or onDestroy dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // The session id comes from the static MyCommon value, while the user id and module are
        // read from stored preferences.
        sessionid= String.valueOf(MyCommon.sessionid);
        userid=new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");
        module=new LanguageHelper(getActivity()).getPreference(getActivity(),"Module");
        // No image given: show the placeholder drawable
        if(task_comment_image == null || task_comment_image.equals(""))
        {
            Picasso.with(getActivity()).load(R.drawable.cimage).into(img_place);
        }
        else {
            // Otherwise the image string is loaded as a URL into the same view.
            Picasso.with(getActivity()).load(task_comment_image).into(img_place);
        }
        img_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the image viewer with the image string under "imgUrl", even when it is
                // null or empty and the placeholder is on screen. FLAG_ACTIVITY_CLEAR_TOP clears
                // any activities stacked above an existing instance of the viewer.
                Intent in =new Intent(getActivity(), ImageViewActivityFromComments.class);
                Bundle mBundle=new Bundle();
                mBundle.putString("imgUrl",task_comment_image);
                in.putExtras(mBundle);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
            }
        });
        shareBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain-text ACTION_SEND carries "@Bareec", the comment and the image URL on
                // three lines, and the chooser lets the user pick the receiving app.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Bareec");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "@Bareec" + "\n" + task_comment  + "\n" + task_comment_image);
                startActivity(Intent.createChooser(sharingIntent, "Share via!"));
            }
        });
        replyBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the student id is passed to the reply screen. It replaces the content of
                // main_fragment, and addToBackStack lets back return here. commitAllowingStateLoss
                // still commits after the activity has saved its state, at the risk of losing that
                // change on restore.
                CommentReplyFragment fragment = new CommentReplyFragment();
                Bundle bundle = new Bundle();
                bundle.putString("StudentId",student_id);
                fragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_fragment, fragment,
                                "FragmentAdminStudentSendNotification")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null).commitAllowingStateLoss();
            }
        });
        deleteBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation text follows the saved language; no request is sent until Yes
                // is pressed.
                if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                    deleteDialog("هل تريد بالتأكيد حذفها؟");
                }
                else
                {
                    deleteDialog("Are you sure want to delete?");
                }
            }
        });
        return  parentView;
    }
    /**
     * Sends the delete request only when ConnectionDetector reports a connection; otherwise
     * nothing happens and no message is shown. The callback runs later, after the fragment may
     * have left the screen.
     */
    public void doPostRemoveTaskCommentsByIdApi()
    {
        if(conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doPostRemoveTaskCommentsById(userid, sessionid, task_comment_master_id, new Callback<CommentsResponseBean>() {
                @Override
                public void success(CommentsResponseBean commentsResponseBean, Response response) {
                    // The dialog is dismissed before the activity check, so it does not stay up
                    // when the fragment is already detached.
                    progressDialog.dismiss();
                    // A null activity means the fragment was detached while the request ran, so
                    // the rest would have no activity to use.
                    if (getActivity() == null) {
                        return;
                    }
                    // A status of 0 counts as a failed delete, and any other value as success. On
                    // success, popping the back stack leaves this screen.
                    if (commentsResponseBean.getStatus() == 0) {
                        show_dialog("Fields are required");
                    } else {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    // On a network or server error the progress dialog closes and a message is shown,
                    // so the comment stays on screen and delete can be tried again.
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
     * Shows a message in the custom dialog layout with a single OK button. OK both dismisses the
     * dialog and pops the back stack, so after a status-0 reply the user still leaves this screen.
     */
    private void show_dialog(String pack) {
        AlertDialog Dialog;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View convertView = inflater.inflate(R.layout.dialog, null);
        final AlertDialog.Builder alt_bld = new AlertDialog.Builder(getActivity());
        Dialog = alt_bld.create();
        Dialog.setView(convertView);
        final TextView pack_name = (TextView) convertView.findViewById(R.id.txt_pack_name);
        final TextView heading = (TextView) convertView.findViewById(R.id.txt_dialog_name);
        // This heading from the menu library's app_name string is replaced by "Bareec" in both
        // language branches below.
        heading.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button ok_btn = (Button) convertView.findViewById(R.id.dialog_btn_okay);
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ok_btn.setText("حسنا");
            heading.setText("Bareec");
        }
        else
        {
            ok_btn.setText("Ok");
            heading.setText("Bareec");
        }
        pack_name.setText(pack);
        // LinkMovementMethod makes any links in the message text clickable.
        pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();


            }
        });

        Dialog.show();
    }
    /**
     * Builds the yes/no confirmation from the delete_dialog layout, labelling both buttons by
     * language. Yes dismisses the dialog and starts the delete request, and No only dismisses it.
     */
    private void deleteDialog(String pack) {
        AlertDialog Dialog;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View convertView = inflater.inflate(R.layout.delete_dialog, null);
        final AlertDialog.Builder alt_bld = new AlertDialog.Builder(getActivity());
        Dialog = alt_bld.create();
        Dialog.setView(convertView);
        final TextView pack_name = (TextView) convertView.findViewById(R.id.txt_pack_name);
        final TextView heading = (TextView) convertView.findViewById(R.id.txt_dialog_name);
        heading.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button yes_btn = (Button) convertView.findViewById(R.id.dialog_btn_okay);
        Button no_btn = (Button) convertView.findViewById(R.id.dialog_btn_no);
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            yes_btn.setText("نعم حقا");
            no_btn.setText("لا");
            heading.setText("Bareec");
        }
        else
        {
            yes_btn.setText("Yes");
            no_btn.setText("No");
            heading.setText("Bareec");
        }
        pack_name.setText(pack);
        pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        yes_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                // The confirmation is closed first, so the progress dialog shown by the request is
                // the only dialog on screen.
                doPostRemoveTaskCommentsByIdApi();
            }
        });
        no_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });

        Dialog.show();
    }
    /**
     * Sets the header each time the fragment resumes, so returning from the reply screen or the
     * image viewer restores the title.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A module value of "Teacher" casts the host to MainActivityNew; any other value casts it
        // to MainActivitySchoolLeader. The cast fails if the host activity is of the other type.
        if (module.equals("Teacher")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityNew) getActivity()).setHeaders("تعليقات", true, false, false, false, 0);
            }
            else
            {
                ((MainActivityNew) getActivity()).setHeaders("COMMENTS", true, false, false, false, 0);
            }
        }
        else
        {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivitySchoolLeader) getActivity()).setHeaders("تعليقات", true, false, false, false, 0);
            }
            else
            {
                ((MainActivitySchoolLeader) getActivity()).setHeaders("COMMENTS", true, false, false, false, 0);
            }
        }
    }

    /**
     * progressDialog is created in onCreateView, so the null check covers the case where the
     * fragment is destroyed before its view was made.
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
