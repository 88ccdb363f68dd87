/*
 * Lists one student's comments on one task, opens a comment's details on tap and deletes a comment
 * after a left swipe and a confirmation. The caller passes TaskId, TaskName, SectionId and
 * StudentId as arguments, and onCreateView loads the list with them and then attaches the swipe
 * handler. A swipe leads to a Yes/No dialog, Yes calls the remove API, and the result dialog's OK
 * reloads the whole list, which is how a deleted row disappears. A failed load shows the same kind
 * of dialog, so its OK works as a retry. The adapter, the swiped comment id and the progress
 * dialog are shared across these steps.
 */
package fragments;

import adapter.CommentsListOfTeachersAdapter;

import android.app.ProgressDialog;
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

import com.fenvedex.bareecteacher.MainActivityNew;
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

public class FragmentStudentsCommentsList extends Fragment {

    View parentView;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;

    Intent intent;
    RelativeLayout mainLinear;

    /**
     * Replaced on each successful load. The swipe handler and the dialog's No button read it, so
     * they depend on a load having completed.
     */
    CommentsListOfTeachersAdapter adapter;
    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    String sessionid,userid;

    Typeface custom_fontbold,custom_fontnormal;
    int[] drawablearray= new int[]{
            R.drawable.tm1,R.drawable.tm2,R.drawable.tm2
    };
    /**
     * The first four values come from the arguments. task_comment_master_id holds the id of the
     * row that was most recently swiped.
     */
    String taskId,taskName,sectionId,studentId,task_comment_master_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.students_comments_list_fragment, container, false);

        recyclerView=(RecyclerView)parentView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        // The keys must match the ones the caller puts in the bundle. A missing key yields null.
        if(getArguments()!=null){
            taskId=getArguments().getString("TaskId");
            taskName=getArguments().getString("TaskName");
            sectionId=getArguments().getString("SectionId");
            studentId=getArguments().getString("StudentId");
            Log.v("TaskId***",taskId);
            Log.v("SectionId***",sectionId);
            Log.v("StudentId***",studentId);
        }

        //Typefaces
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");

        TextView commentText=(TextView) parentView.findViewById(R.id.commentsText);
        // The task name may contain HTML markup, so it is rendered through Html.fromHtml instead
        // of being set as plain text.
        commentText.setText(Html.fromHtml(taskName));
        commentText.setTypeface(custom_fontnormal);

        //Api Initialization
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog =new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // The same non-cancelable dialog serves both the load and the delete requests.
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        sessionid=String.valueOf(MyCommon.sessionid);
        userid=new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");

        linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The load is asynchronous, so the swipe handler is attached before any adapter exists,
        // and a swipe only works once the reply has set the adapter.
        doGetStudentsCommentsByStudentIdTaskIdSectionIdApi();
        setSwipeForRecyclerView();

        return parentView;
    }

    //Do get students comments by student id task id section id api
    public void doGetStudentsCommentsByStudentIdTaskIdSectionIdApi(){
        // When offline, nothing is requested and no message appears.
        if(conDec.isConnectingToInternet()){
            progressDialog.show();
            app.bareecService.doGetStudentsCommentsByStudentIdTaskIdSectionId(userid, sessionid, studentId, sectionId, taskId, new Callback<CommentsListOfStudentsResponseBean>() {
                @Override
                public void success(final CommentsListOfStudentsResponseBean commentsListResponseBean, Response response) {
                    progressDialog.dismiss();
                    // Once the fragment is detached, the views and resources used below are
                    // unavailable, so the reply is ignored.
                    if (getActivity() == null) {
                        return;
                    }
                    // Both statuses build an adapter from getInfo, but only the non-zero branch
                    // sets the click listener, so rows from a status-0 reply do not respond to
                    // taps.
                    if(commentsListResponseBean.getStatus()==0){
                        adapter = new CommentsListOfTeachersAdapter(getActivity(), commentsListResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);
                    }
                    else{
                        adapter = new CommentsListOfTeachersAdapter(getActivity(), commentsListResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);
                        adapter.setOnClickListener(new CommentsListOfTeachersAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                // The details fragment receives four fields of the tapped row.
                                // position indexes the list of this particular reply, which the
                                // callback captured as final.
                                CommentsDetailsFragmentFromTeacher detailsCommentsFragmentFromTeacher = new CommentsDetailsFragmentFromTeacher();
                                Bundle bundle = new Bundle();
                                bundle.putString("TaskComment", commentsListResponseBean.getInfo().get(position).getTaskComment());
                                bundle.putString("TaskCommentMasterId", commentsListResponseBean.getInfo().get(position).getTaskCommentMasterId());
                                bundle.putString("TaskCommentImage", commentsListResponseBean.getInfo().get(position).getTaskCommentImage());
                                bundle.putString("StudentId", commentsListResponseBean.getInfo().get(position).getStudentId());

                                detailsCommentsFragmentFromTeacher.setArguments(bundle);
                                // The transaction replaces the main_fragment container and is
                                // added to the back stack, so Back returns to this list, which
                                // then reloads in onCreateView.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment,detailsCommentsFragmentFromTeacher,"FragmentAdminStudentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // The dialog shown next has an OK button that reruns the load, so repeated
                    // failures bring the dialog back each time.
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

    //Set Swipe For RecyclerView
    private void setSwipeForRecyclerView(){

        // Dragging is disabled (0) and only left swipes are accepted.
        SwipeUtil swipeUtil = new SwipeUtil(0, ItemTouchHelper.LEFT, getActivity()){
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                int swipedPosition = viewHolder.getAdapterPosition();
                // The id is stored in the field and also passed straight to the confirmation
                // dialog, which uses the passed value.
                task_comment_master_id = adapter.getItem(swipedPosition).getTaskCommentMasterId();
                Log.v("Ids***", task_comment_master_id);
                if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                    deleteDialog("هل تريد بالتأكيد حذفها؟", task_comment_master_id);
                }else{
                    deleteDialog("Are you sure want to delete?", task_comment_master_id);
                }

            }

            @Override
            public int getSwipeDirs(RecyclerView parent, RecyclerView.ViewHolder viewHolder) {
                // Delegates to SwipeUtil, so every row can be swiped the same way.
                return super.getSwipeDirs(parent, viewHolder);
            }
        };

        // ItemTouchHelper does not put a swiped row back on its own. Later code restores the row
        // with notifyDataSetChanged or by reloading the list.
        new ItemTouchHelper(swipeUtil).attachToRecyclerView(recyclerView);

        swipeUtil.setLeftSwipeLable("");
        swipeUtil.setLeftcolorCode(ContextCompat.getColor(getActivity(), R.color.swipe_bg));

    }

    //Do post remove task comments by id api
    public void doPostRemoveTaskCommentsByIdApi(String taskCommentMasterId){
        // When offline, no request is sent.
        if(conDec.isConnectingToInternet()){
            progressDialog.show();
            app.bareecService.doPostRemoveTaskCommentsById(userid, sessionid, taskCommentMasterId, new Callback<CommentsResponseBean>() {
                @Override
                public void success(CommentsResponseBean commentsResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // A status of 0 shows an English-only message through show_dialog, whose OK
                    // pops the back stack and leaves the list. Any other status shows a dialog
                    // whose OK reloads the list, because the adapter is not changed locally.
                    if(commentsResponseBean.getStatus()==0){
                        show_dialog("Fields are required");
                    }
                    else{
                        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                            show_deleted_dialog("تم الحذف");
                        }else{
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
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_deleted_dialog("تعذر الحذف. يرجى المحاولة مرة أخرى");
                    } else {
                        show_deleted_dialog("Could not delete. Please try again.");
                    }
                }
            });
        }
    }

    /**
     * Uses the same layout as show_deleted_dialog, but its OK pops the back stack instead of
     * reloading. The title taken from the app_name resource is overwritten with the same fixed
     * text in both language branches.
     */
    private void show_dialog(String msg) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View promptView = layoutInflater.inflate(R.layout.dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(promptView);
        final TextView textView=(TextView)promptView.findViewById(R.id.txt_pack_name);
        final TextView text_dialog_name=(TextView)promptView.findViewById(R.id.txt_dialog_name);
        text_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        final Button okay=(Button)promptView.findViewById(R.id.dialog_btn_okay);
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            okay.setText("حسنا");
            text_dialog_name.setText("Bareec");
        }else{
            okay.setText("Ok");
            text_dialog_name.setText("Bareec");
        }
        textView.setText(msg);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        okay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();

            }
        });
        dialog.show();
    }

    /**
     * Asks the user to confirm a delete. Yes sends the remove request for the id passed in, and No
     * rebinds the list so that the swiped row reappears.
     */
    private void deleteDialog(String msg,String taskCommentMasterId) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View promptView = layoutInflater.inflate(R.layout.delete_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(promptView);
        final TextView textView=(TextView)promptView.findViewById(R.id.txt_pack_name);
        final TextView text_dialog_name=(TextView)promptView.findViewById(R.id.txt_dialog_name);
        text_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        final Button okay=(Button)promptView.findViewById(R.id.dialog_btn_okay);
        final Button no=(Button)promptView.findViewById(R.id.dialog_btn_no);
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            okay.setText("نعم حقا");
            no.setText("لا");
            text_dialog_name.setText("Bareec");
        }else{
            okay.setText("Yes");
            no.setText("No");
            text_dialog_name.setText("Bareec");
        }
        textView.setText(msg);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        okay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                //call remove api
                doPostRemoveTaskCommentsByIdApi(taskCommentMasterId);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // No request is made. Rebinding only restores the row that the swipe hid.
                adapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * Shows the outcome of a delete and also reports a failed load or a failed delete. Its OK
     * always reloads the list, so the reload shows the current server state whatever the outcome
     * was.
     */
    private void show_deleted_dialog(String msg) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View promptView = layoutInflater.inflate(R.layout.dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(promptView);
        final TextView textView=(TextView)promptView.findViewById(R.id.txt_pack_name);
        final TextView text_dialog_name=(TextView)promptView.findViewById(R.id.txt_dialog_name);
        text_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        final Button okay=(Button)promptView.findViewById(R.id.dialog_btn_okay);
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            okay.setText("حسنا");
            text_dialog_name.setText("Bareec");
        }else{
            okay.setText("Ok");
            text_dialog_name.setText("Bareec");
        }
        textView.setText(msg);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        okay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This reload is the only step that removes a deleted row from the screen.
                doGetStudentsCommentsByStudentIdTaskIdSectionIdApi();
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is set on every resume, for example after Back from the details fragment. The
        // cast requires the host activity to be MainActivityNew.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            ((MainActivityNew)getActivity()).setHeaders("تعليقات", true, false, false, false,0);
        }else{
            ((MainActivityNew)getActivity()).setHeaders("COMMENTS", true, false, false, false,0);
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
