/*
 * Shows the comments saved for one task, section and student, and lets the user open a comment or
 * swipe it left to delete it. onCreateView reads the ids from the arguments, prepares fonts and a
 * shared progress dialog, starts the list request and attaches the swipe handler. A swipe opens a
 * yes/no dialog. Yes sends the remove request, and its reply shows a dialog whose OK reloads the
 * list. Every service reply first dismisses the progress dialog and stops if the fragment no
 * longer has an activity.
 */
package fragments.SchoolLeader;

import adapter.CommentsListOfTeachersAdapter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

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

public class FragmentStudentsCommentsListFromSchoolLeader extends Fragment {

    RecyclerView recyclerView;
    /**
     * Stays null until the first successful load. The swipe handler and the No and cancel handlers
     * of the delete dialog all read it. Each reload replaces it with a new adapter built from the
     * fresh list.
     */
    CommentsListOfTeachersAdapter adapter;
    View parentView;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout mainLinear;
    Typeface custom_fontbold, custom_fontnormal;

    /**
     * One indeterminate, non-cancellable dialog shared by both requests. It is shown before each
     * call and dismissed in each callback, and also in onDestroy.
     */
    ProgressDialog progressDialog;
    public MyApplication app;
    public ConnectionDetector conDec;

    /**
     * sessionid comes from MyCommon.sessionid, and userid comes from the saved preferences. Both
     * are sent as the first two arguments of every service call.
     */
    String sessionid;
    String userid;
    Intent intent;
    String taskId, taskName, sectionId, studentId;
    /**
     * The id of the most recently swiped row, handed to deleteDialog for the remove request.
     */
    String task_comment_master_id;
    int drawablearray[] = {R.drawable.tm1, R.drawable.tm2, R.drawable.tm2};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.students_comments_list_fragment, container, false);
        recyclerView = (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);

        // The bundle keys must match what the caller puts in. Without arguments the ids stay null,
        // and they are still sent as-is in the list request.
        if (getArguments() != null) {
            taskId = getArguments().getString("TaskId");
            taskName = getArguments().getString("TaskName");
            sectionId = getArguments().getString("SectionId");
            studentId = getArguments().getString("StudentId");
            Log.v("TaskId***", taskId);
            Log.v("SectionId***", sectionId);
            Log.v("StudentId***", studentId);
        }

        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal =Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");

        TextView commentText=(TextView)parentView.findViewById(R.id.commentsText);
        // The task name is parsed as HTML, so any markup in it shows as formatting in the header
        // text.
        commentText.setText(Html.fromHtml(taskName));
        commentText.setTypeface(custom_fontnormal);
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        // Being non-cancellable, the dialog can only be closed by a service callback or by
        // onDestroy.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The request is asynchronous, so the list stays empty until success sets an adapter. The
        // swipe handler is attached right after the request starts.
        doGetStudentsCommentsByStudentIdTaskIdSectionIdApi();
        setSwipeForRecyclerView();
        return parentView;
    }

    /**
     * When there is no connection nothing is requested and nothing is shown, so the list keeps
     * whatever it already had.
     */
    public void doGetStudentsCommentsByStudentIdTaskIdSectionIdApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetStudentsCommentsByStudentIdTaskIdSectionId(userid,sessionid,studentId,sectionId,taskId,new Callback<CommentsListOfStudentsResponseBean>() {
                @Override
                public void success(final CommentsListOfStudentsResponseBean commentsListResponseBean, Response response) {
                    progressDialog.dismiss();
                    // A reply can arrive after the fragment has been detached. Returning here
                    // avoids building an adapter or dialogs without a context.
                    if (getActivity() == null) {
                        return;
                    }
                    // Both branches fill the list from getInfo(). Only a non-zero status adds the
                    // click listener, so with status 0 the rows show but tapping one does nothing.
                    if (commentsListResponseBean.getStatus() == 0) {
                        adapter = new CommentsListOfTeachersAdapter(getActivity(),commentsListResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter = new CommentsListOfTeachersAdapter(getActivity(), commentsListResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);

                        adapter.setOnClickListener(new CommentsListOfTeachersAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                CommentsDetailsFragmentFromSchoolLeader commentsDetailsFragmentFromSchoolLeader = new CommentsDetailsFragmentFromSchoolLeader();

                                Bundle b = new Bundle();
                                // These values are read by position from the same list that was
                                // given to the adapter, so a tapped row maps to its own comment.
                                b.putString("TaskComment", commentsListResponseBean.getInfo().get(position).getTaskComment());
                                b.putString("TaskCommentMasterId", commentsListResponseBean.getInfo().get(position).getTaskCommentMasterId());
                                b.putString("TaskCommentImage", commentsListResponseBean.getInfo().get(position).getTaskCommentImage());

                                // StudentId is taken from the tapped comment, not from this
                                // fragment's studentId field.
                                b.putString("StudentId", commentsListResponseBean.getInfo().get(position).getStudentId());

                                commentsDetailsFragmentFromSchoolLeader.setArguments(b);

                                // Replacing main_fragment and adding to the back stack lets Back
                                // return to this list. That return runs onResume again, which
                                // restores the header. commitAllowingStateLoss lets the commit go
                                // through even after the activity has saved its state.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, commentsDetailsFragmentFromSchoolLeader, "FragmentAdminStudentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();

                            }
                        });

                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // OK on this dialog requests the list again.
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_deleted_dialog("تعذر تحميل التعليقات. اضغط حسنا للمحاولة مرة أخرى");
                    } else {
                        show_deleted_dialog("Could not load comments. Press Ok to try again.");
                    }
                }
            });
        }
    }

    /*Swipetolefttodelete*/
    private void setSwipeForRecyclerView() {
        // Only onSwiped is handled here. The adapter's data is not changed by a swipe; the row is
        // redrawn by notifyDataSetChanged when the delete is refused or fails, or replaced by a
        // reload.
        SwipeUtil swipeHelper = new SwipeUtil(0, ItemTouchHelper.LEFT, getActivity()) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // getAdapterPosition gives the row's current place in the adapter. It is used to
                // fetch that row's comment id before the confirmation dialog opens.
                int pos = viewHolder.getAdapterPosition();
                task_comment_master_id = adapter.getItem(pos).getTaskCommentMasterId();
                Log.v("Ids***", task_comment_master_id);

                String lan = new LanguageHelper(getActivity()).getSavedLanguage();
                if (lan.equals("Arabic")) {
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
        // Attaching the helper to recyclerView is what makes its rows respond to the swipe
        // callback above.
        new ItemTouchHelper(swipeHelper).attachToRecyclerView(recyclerView);
        swipeHelper.setLeftSwipeLable("");
        swipeHelper.setLeftcolorCode(ContextCompat.getColor(getActivity(), R.color.swipe_bg));
    }

    /**
     * Called only from the Yes button of deleteDialog, with the id captured when the row was
     * swiped.
     */
    public void doPostRemoveTaskCommentsByIdApi(String taskCommentMasterId) {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doPostRemoveTaskCommentsById(userid,sessionid,taskCommentMasterId, new Callback<CommentsResponseBean>() {
                @Override
                public void success(CommentsResponseBean commentsResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }

                    // Status 0 shows show_dialog, whose OK pops the back stack and leaves this
                    // screen. Any other status shows show_deleted_dialog, whose OK reloads the
                    // list so the deleted row disappears.
                    if (commentsResponseBean.getStatus() == 0) {
                        show_dialog("Fields are required");
                    } else {
                        String lan = new LanguageHelper(getActivity()).getSavedLanguage();
                        if (lan.equals("Arabic")) {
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
                    // Put the swiped row back in place; OK on the dialog reloads the list.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_deleted_dialog("تعذر الحذف. يرجى المحاولة مرة أخرى");
                    } else {
                        show_deleted_dialog("Could not delete. Please try again.");
                    }
                }
            });
        } else {
            // Offline, no request is sent and no message appears. Redrawing only slides the swiped
            // row back into place.
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds its message box from R.layout.dialog. The header is first set to app_name and then
     * overwritten with the same fixed text in both language branches. Unlike show_deleted_dialog,
     * OK here pops the back stack instead of reloading.
     */
    private void show_dialog(String messages) {

        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(promptsView);

        TextView message = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView header = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        header.setText(getResources().getString(R.string.app_name));
        Button ok = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String lan = languageHelper.getSavedLanguage();
        if (lan.equals("Arabic")) {
            ok.setText("حسنا");
            header.setText("Bareec");
        } else {
            ok.setText("Ok");
            header.setText("Bareec");
        }
        message.setText(messages);
        message.setMovementMethod(LinkMovementMethod.getInstance());

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        Dialog.show();
    }


    /**
     * comment_id is final so the Yes listener can pass it to the remove request after the dialog
     * closes.
     */
    private void deleteDialog(String messages, final String comment_id) {

        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.delete_dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(promptsView);

        TextView message = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView header = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        header.setText(getResources().getString(R.string.app_name));
        Button ok = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
        Button no = (Button) promptsView.findViewById(R.id.dialog_btn_no);
        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String lan = languageHelper.getSavedLanguage();
        if (lan.equals("Arabic")) {
            ok.setText("نعم حقا");
            no.setText("لا");
            header.setText("Bareec");
        } else {
            ok.setText("Yes");
            no.setText("No");
            header.setText("Bareec");
        }
        message.setText(messages);
        message.setMovementMethod(LinkMovementMethod.getInstance());

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Yes dismisses before sending the request, so the progress dialog appears alone.
                Dialog.dismiss();
                doPostRemoveTaskCommentsByIdApi(comment_id);
            }
        });

        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // dismiss() does not fire the cancel listener, so No must restore the swiped row
                // itself.
                Dialog.dismiss();

                adapter.notifyDataSetChanged();
            }
        });
        // Cancel covers closing the dialog with Back or a touch outside it; the swiped row is
        // redrawn in that case too.
        Dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                adapter.notifyDataSetChanged();
            }
        });

        Dialog.show();
    }


    /**
     * Used after a successful delete and after either request fails. OK calls the list request
     * again, which rebuilds the adapter from the server's current list. Closing the box any other
     * way skips that reload.
     */
    private void show_deleted_dialog(String messages) {

        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(promptsView);

        TextView message = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView header = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        header.setText(getResources().getString(R.string.app_name));
        Button ok = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String lan = languageHelper.getSavedLanguage();
        if (lan.equals("Arabic")) {
            ok.setText("حسنا");
            header.setText("Bareec");
        } else {
            ok.setText("Ok");
            header.setText("Bareec");
        }
        message.setText(messages);
        message.setMovementMethod(LinkMovementMethod.getInstance());

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Dialog.dismiss();
                doGetStudentsCommentsByStudentIdTaskIdSectionIdApi();

            }
        });
        Dialog.show();
    }


    /**
     * Runs on every resume, including the return from the details screen. It resets the activity
     * header to the localized comments title. The cast requires the host to be
     * MainActivitySchoolLeader, or it throws ClassCastException.
     */
    @Override
    public void onResume() {
        super.onResume();
        LanguageHelper languageHelper = new LanguageHelper(getActivity());
        String lan = languageHelper.getSavedLanguage();
        if (lan.equals("Arabic")) {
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
