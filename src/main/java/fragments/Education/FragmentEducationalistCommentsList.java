/*
 * Shows the comments an educationalist user has written for one book and task, opens a tapped
 * comment in a detail screen, and deletes a comment after a left swipe and a confirmation.
 * onCreateView reads the ids, user id and session id, then requests the list. The reply builds the
 * adapter that the swipe handler later reads from. A confirmed delete calls the remove service,
 * and the OK button of the "Deleted" dialog requests the list again so the screen matches the
 * server. One progress dialog, created in onCreateView, is shown for each request and dismissed in
 * both callbacks.
 */
package fragments.Education;

import adapter.CommentsListOfEducationistAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.R;

import datamodel.CommentsListOfStudentsResponseBean;
import datamodel.CommentsResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;
import utils.SwipeUtil;

public class FragmentEducationalistCommentsList extends Fragment {
    Intent intent;
    View parentView;
    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    RelativeLayout mainLinear;
    RecyclerView recyclerView;
    /**
     * taskId and bookId come from the fragment arguments and are sent with every list request;
     * task_comment_master_id holds the id of the row most recently swiped.
     */
    String taskId, bookId, task_comment_master_id;
    int[] drawablearray = {R.drawable.tm1, R.drawable.tm2, R.drawable.tm2};
    CommentsListOfEducationistAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    Typeface custom_fontbold, custom_fontnormal;
    /**
     * sessionid and userid are read once in onCreateView and passed to both service calls.
     */
    String sessionid, userid, studentId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.educationalist_comments_list_fragment, container, false);
        recyclerView = (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);

        if (getArguments() != null) {
            taskId = this.getArguments().getString("taskid");
            bookId = this.getArguments().getString("bookid");
            Log.v("TaskId***", taskId);
            Log.v("BookId***", bookId);
        }

        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");
        TextView noOfComments = (TextView) parentView.findViewById(R.id.commentsText);
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // The session id is copied here once, so a later change in MyCommon is only picked up when
        // the view is created again.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The list is requested on every view creation. Returning from the detail screen through
        // the back stack recreates this view, so it also reloads then.
        doGetEducationalistCommentsByEducationalistUserBookIdAndTaskIdApi();

        // The swipe handler only reads adapter when a swipe happens, and adapter is set only once
        // a list reply has arrived.
        setSwipeForRecyclerView();

        return parentView;
    }

    /**
     * Does nothing when ConnectionDetector reports no connection, so in that case no progress
     * dialog and no message appear.
     */
    public void doGetEducationalistCommentsByEducationalistUserBookIdAndTaskIdApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetEducationalistCommentsByEducationalistUserBookIdAndTaskId(userid, sessionid, bookId, taskId, new Callback<CommentsListOfStudentsResponseBean>() {
                @Override
                public void success(final CommentsListOfStudentsResponseBean commentsListResponseBean, Response response) {

                    // Dismissing before the activity check means the dialog also closes when the
                    // fragment has been detached in the meantime.
                    progressDialog.dismiss();
                    // A null activity means the fragment is no longer attached. Touching views or
                    // resources would then fail, so the reply is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    // Both status values build the same adapter from getInfo(), but only a
                    // non-zero status attaches the click listener. With status 0 the rows are
                    // shown and tapping them does nothing.
                    if (commentsListResponseBean.getStatus() == 0) {
                        adapter = new CommentsListOfEducationistAdapter(getActivity(), commentsListResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter = new CommentsListOfEducationistAdapter(getActivity(), commentsListResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);
                        adapter.setOnClickListener(new CommentsListOfEducationistAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                CommentsDetailsFragmentFromEducationalist commentsDetailsFragment = new CommentsDetailsFragmentFromEducationalist();
                                Bundle args = new Bundle();

                                // position indexes getInfo(), the same list the adapter was built
                                // from, so the detail screen receives that row's comment text,
                                // master id, image and student id.
                                args.putString("TaskComment", commentsListResponseBean.getInfo().get(position).getTaskComment());
                                args.putString("TaskCommentMasterId", commentsListResponseBean.getInfo().get(position).getTaskCommentMasterId());
                                args.putString("TaskCommentImage", commentsListResponseBean.getInfo().get(position).getTaskCommentImage());
                                args.putString("StudentId", commentsListResponseBean.getInfo().get(position).getStudentId());
                                commentsDetailsFragment.setArguments(args);
                                // Replacing into main_fragment with addToBackStack lets Back
                                // return here. commitAllowingStateLoss lets the commit run even
                                // after the activity has saved its state, and the transaction may
                                // then be lost on restore.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, commentsDetailsFragment, "FragmentAdminStudentSendNotification").setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Same dismiss-then-check order as in success.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // The message language follows the saved language setting, and any value other
                    // than "Arabic" gets the English text.
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        Toast.makeText(getActivity(), "تعذر تحميل التعليقات، حاول مرة أخرى", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Unable to load comments, please try again", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }


    /**
     * Only left swipes are enabled; the drag flags are 0. The swiped row is not removed from the
     * adapter here. Its view stays swiped out until notifyDataSetChanged redraws it, which happens
     * on No or on a delete failure. After a successful delete, the list is reloaded instead.
     */
    private void setSwipeForRecyclerView() {
        SwipeUtil swipeHelper = new SwipeUtil(0, ItemTouchHelper.LEFT, getActivity()) {

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // getAdapterPosition maps the swiped view holder to its current row, which is then
                // used to look up the comment's master id.
                int swipePosition = viewHolder.getAdapterPosition();
                task_comment_master_id = adapter.getItem(swipePosition).getTaskCommentMasterId();
                Log.v("Ids***", task_comment_master_id);
                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                    deleteDialog("هل تريد بالتأكيد حذفها؟", task_comment_master_id);
                } else {
                    deleteDialog("Are you sure want to delete?", task_comment_master_id);
                }
            }
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return super.getSwipeDirs(recyclerView, viewHolder);
            }
        };
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeHelper);
        itemTouchhelper.attachToRecyclerView(recyclerView);
        swipeHelper.setLeftSwipeLable("");
        swipeHelper.setLeftcolorCode(ContextCompat.getColor(getActivity(), R.color.swipe_bg));

    }

    /**
     * Removes one comment by its master id. Like the list request, it is skipped without a message
     * when offline. A status of 0 shows a dialog whose OK pops the back stack and leaves this
     * screen. Any other status shows a dialog whose OK reloads the list.
     */
    public void doPostRemoveTaskCommentsByIdApi(String task_comment_master_id) {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doPostRemoveTaskCommentsById(userid, sessionid, task_comment_master_id, new Callback<CommentsResponseBean>() {
                @Override
                public void success(CommentsResponseBean bean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (bean.getStatus() == 0) {
                        // This message is shown in English whatever the saved language is.
                        show_dialog("Fields are required");
                    } else {
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_deleted_dialog("تم الحذف");
                        } else {
                            show_deleted_dialog("Deleted");
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // Redraw the swiped-away row, since nothing was deleted.
                    adapter.notifyDataSetChanged();
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        Toast.makeText(getActivity(), "تعذر الحذف، حاول مرة أخرى", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Unable to delete, please try again", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Shows a one-button message dialog. Pressing OK dismisses it and pops the fragment back
     * stack, which takes the user off this screen.
     */
    private void show_dialog(String str) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View promptView = layoutInflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(promptView);
        TextView tv_description = (TextView) promptView.findViewById(R.id.txt_pack_name);
        TextView dlg_header = (TextView) promptView.findViewById(R.id.txt_dialog_name);
        // The header text set from app_name is replaced below with a fixed title in both language
        // branches.
        dlg_header.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_okay = (Button) promptView.findViewById(R.id.dialog_btn_okay);
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            btn_okay.setText("حسنا");
            dlg_header.setText("Bareec");
        } else {
            btn_okay.setText("Ok");
            dlg_header.setText("Bareec");
        }
        tv_description.setText(str);
        // LinkMovementMethod makes links in the message text clickable.
        tv_description.setMovementMethod(LinkMovementMethod.getInstance());
        btn_okay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        Dialog.show();
    }

    /**
     * Asks for confirmation before deleting. comment_id is final so the Yes listener can capture
     * it. Yes sends the delete request, and No only redraws the list.
     */
    private void deleteDialog(String str,  final String comment_id) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View promptView = layoutInflater.inflate(R.layout.delete_dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(promptView);
        TextView tv_description = (TextView) promptView.findViewById(R.id.txt_pack_name);
        TextView dlg_header = (TextView) promptView.findViewById(R.id.txt_dialog_name);
        dlg_header.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_yes = (Button) promptView.findViewById(R.id.dialog_btn_okay);
        Button btn_no = (Button) promptView.findViewById(R.id.dialog_btn_no);
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            btn_yes.setText("نعم حقا");
            btn_no.setText("لا");
            dlg_header.setText("Bareec");
        } else {
            btn_yes.setText("Yes");
            btn_no.setText("No");
            dlg_header.setText("Bareec");
        }
        tv_description.setText(str);
        tv_description.setMovementMethod(LinkMovementMethod.getInstance());
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Dialog.dismiss();
                doPostRemoveTaskCommentsByIdApi(comment_id);
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Dialog.dismiss();
                // ItemTouchHelper leaves the swiped row hidden, and nothing was removed, so a full
                // rebind brings the row back into view.
                adapter.notifyDataSetChanged();
            }
        });
        Dialog.show();
    }

    /**
     * Uses the same layout as show_dialog, but OK reloads the list instead of leaving the screen.
     * That reload is how a deleted row disappears from view.
     */
    private void show_deleted_dialog(String str) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View promptView = layoutInflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(promptView);
        TextView tv_description = (TextView) promptView.findViewById(R.id.txt_pack_name);
        TextView dlg_header = (TextView) promptView.findViewById(R.id.txt_dialog_name);
        dlg_header.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_okay = (Button) promptView.findViewById(R.id.dialog_btn_okay);
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            btn_okay.setText("حسنا");
            dlg_header.setText("Bareec");
        } else {
            btn_okay.setText("Ok");
            dlg_header.setText("Bareec");
        }
        tv_description.setText(str);
        tv_description.setMovementMethod(LinkMovementMethod.getInstance());
        btn_okay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Dialog.dismiss();
                doGetEducationalistCommentsByEducationalistUserBookIdAndTaskIdApi();
            }
        });
        Dialog.show();
    }

    /**
     * Sets the host activity's header each time the fragment comes to the front, including after
     * Back from the detail screen. The cast requires the host to be MainActivityEducation.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityEducation) getActivity()).setHeaders("تعليقات", true, false, false, false, 0);
        } else {
            ((MainActivityEducation) getActivity()).setHeaders("COMMENTS", true, false, false, false, 0);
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
