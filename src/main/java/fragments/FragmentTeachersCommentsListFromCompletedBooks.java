/*
 * Shows the comments that students left on one task of one book, and lets the teacher delete them.
 * onCreateView reads the task and book ids from the arguments. It then sets up the connection
 * check, the blocking progress dialog and the user, session and module values, loads the list and
 * attaches left-swipe handling. A left swipe opens a confirmation dialog, and confirming posts the
 * delete. The reply dialog then either reloads the list or pops this screen. Declining,
 * cancelling, being offline or a failed delete all redraw the list, so the swiped row comes back.
 */
package fragments;

import adapter.CommentsListOfStudentsAdapter;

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

public class FragmentTeachersCommentsListFromCompletedBooks extends Fragment{
	
	RecyclerView recyclerView;
	/**
	 * A new adapter replaces this one on every successful load, and the swipe and dialog handlers
	 * use whichever adapter is current. It stays null until the first reply arrives.
	 */
	CommentsListOfStudentsAdapter adapter;
	LinearLayoutManager linearLayoutManager;
	View parentView;
	int[] drawablearray = {R.drawable.tm1, R.drawable.tm2,R.drawable.tm2};
	public ConnectionDetector conDec;
	public MyApplication app;
	/**
	 * The dialog is indeterminate and cannot be cancelled, so the screen is blocked from each
	 * request's show() until that request's callback dismisses it.
	 */
	ProgressDialog progressDialog;
	RelativeLayout mainLinear;
	Typeface custom_fontnormal;
	Typeface custom_fontbold;
	/**
	 * taskId and bookId come from the arguments, and userid, sessionid and module are filled in
	 * before the first request. task_comment_master_id holds the id of the row swiped most
	 * recently.
	 */
	String userid, sessionid, module, taskId, bookId, studentId, task_comment_master_id;
	Intent intent;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.teachers_comments_list_fragment, container, false);
		
		recyclerView = (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
		recyclerView.setHasFixedSize(true);
		
		// Without arguments, both ids stay null and are passed as null to the load request.
		if (getArguments() != null) {
			taskId= getArguments().getString("taskid");
			bookId= getArguments().getString("bookid");
			Log.v("TaskId***",taskId);
			Log.v("BookId***",bookId);
		}
		
		custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");
		
		final TextView comments = (TextView)parentView.findViewById(R.id.commentsText);
		
		// The service, the connection check and the progress dialog must exist before the load
		// call below, because that call uses all three straight away.
		app = (MyApplication) getActivity().getApplicationContext();
		conDec = new ConnectionDetector(getActivity().getApplicationContext());
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.please_wait));
		
		// The session id is the current value of the shared MyCommon field, turned into text.
		// userid and module are read from stored preferences.
		sessionid = String.valueOf(MyCommon.sessionid);
		userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
		// module later decides, in onResume, which activity type this screen casts its host to.
		module = new LanguageHelper(getActivity()).getPreference(getActivity(), "Module");
		
		linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);
		// Attaching the swipe handler after starting the asynchronous load is fine, because rows,
		// and so swipes, exist only once a reply has set the adapter.
		doGetEducationalistCommentsByEducationalistUserBookIdAndTaskIdApi();
		setSwipeForRecyclerView();
		
		return parentView;
	}
	
	// loads the students' comments for the task id and book id...
	public  void doGetEducationalistCommentsByEducationalistUserBookIdAndTaskIdApi() {
		// There is no offline branch here, so when offline the list keeps what it showed before
		// and nothing is reported.
		if (conDec.isConnectingToInternet()) {
			progressDialog.show();
			app.bareecService.doGetStudentCommentsByTeacherIdAndBookId(userid, sessionid,  bookId, taskId, new Callback<CommentsListOfStudentsResponseBean>() {
				
				@Override
				public void success(final CommentsListOfStudentsResponseBean commentsListResponseBean, Response response) {
					// The dialog is dismissed before the activity check, so a reply that arrives
					// after the fragment has detached still removes it. Past the check,
					// getActivity() is needed to build the adapter.
					progressDialog.dismiss();
					if (getActivity() == null) {
						return;
					}
					// Both branches show the returned rows. Only a nonzero status also registers
					// the tap handler that opens the details screen.
					if (commentsListResponseBean.getStatus() == 0) {
						adapter = new CommentsListOfStudentsAdapter(getActivity(),commentsListResponseBean.getInfo());
						recyclerView.setAdapter(adapter);
						
					} else {
						adapter = new CommentsListOfStudentsAdapter(getActivity(),commentsListResponseBean.getInfo());
						recyclerView.setAdapter(adapter);
						
						
						adapter.setOnClickListener(new CommentsListOfStudentsAdapter.ClickListener() {
							
							@Override
							public void OnItemClick(int position, View v) {
								// The tapped row's comment text, master id, image and student id
								// go to the details fragment under these keys. position indexes
								// the same info list that fed the adapter.
								CommentsDetailsFragmentFromTeacher fragment  = new CommentsDetailsFragmentFromTeacher();
								Bundle arg2 = new Bundle();
								arg2.putString("TaskComment", commentsListResponseBean.getInfo().get(position).getTaskComment());
								arg2.putString("TaskCommentMasterId", commentsListResponseBean.getInfo().get(position).getTaskCommentMasterId());
								arg2.putString("TaskCommentImage", commentsListResponseBean.getInfo().get(position).getTaskCommentImage());
								arg2.putString("StudentId", commentsListResponseBean.getInfo().get(position).getStudentId());
								fragment.setArguments(arg2);
								// This replaces the content of main_fragment and adds the change
								// to the back stack, so Back returns here. commitAllowingStateLoss
								// lets the commit run even after the activity has saved its state.
								getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment,fragment,"FragmentAdminStudentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
							}
						});
						
						
					}
				}
				@Override
				public void failure(RetrofitError error) {
					// A failed load only removes the progress dialog, and the list keeps its
					// previous contents.
					progressDialog.dismiss();
				}
			});
		}
	}
	
	// swipe left asks to delete the comment...
	private void setSwipeForRecyclerView(){
		// The helper allows no drag directions and only left swipes.
		SwipeUtil swipeUtil = new SwipeUtil(0,ItemTouchHelper.LEFT, getActivity()){
			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
				// The position comes from the adapter, so it matches the row's current place in
				// the data. The row's master id is stored because the delete request needs it.
				final int swipedPosition = viewHolder.getAdapterPosition();
				task_comment_master_id = adapter.getItem(swipedPosition).getTaskCommentMasterId();
				Log.v("Ids***",task_comment_master_id);
				// The prompt text follows the saved language: the Arabic string when the language
				// is Arabic, and English otherwise.
				if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
					deleteDialog("\u0647\u0644 \u062a\u0631\u064a\u062f \u0628\u0627\u0644\u062a\u0623\u0643\u064a\u062f \u062d\u0630\u0641\u0647\u0627\u061f", task_comment_master_id);
				} else {
					deleteDialog("Are you sure want to delete?", task_comment_master_id);
				}
				
			}
			
			@Override
			public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
				return super.getSwipeDirs(recyclerView, viewHolder);
			}
		};
		
		// Attaching this helper to the list is what makes the rows swipeable.
		new ItemTouchHelper(swipeUtil).attachToRecyclerView(recyclerView);
		
		swipeUtil.setLeftSwipeLable("");
		
		swipeUtil.setLeftcolorCode(ContextCompat.getColor(getActivity(), R.color.swipe_bg));
		
	}
	
	// deleteDailog opens up for deleting the item...
	private void deleteDialog( String outputString, final String comment_id ) {
		// The confirmation is built from delete_dialog. Its title is first set from the resource
		// app name and then overwritten with Bareec in both language branches.
		View promptsView = LayoutInflater.from(getActivity()).inflate(R.layout.delete_dialog, null);
		final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
		Dialog.setView(promptsView);
		
		TextView promt_text = (TextView) promptsView.findViewById(R.id.txt_pack_name);
		TextView dialog_name = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
		dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
		Button dialog_btn_okay = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
		Button dialog_btn_no = (Button) promptsView.findViewById(R.id.dialog_btn_no);
		if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
			dialog_btn_okay.setText("\u0646\u0639\u0645 \u062d\u0642\u0627");
			dialog_btn_no.setText("\u0644\u0627");
			dialog_name.setText("Bareec");
		} else {
			dialog_btn_okay.setText("Yes");
			dialog_btn_no.setText("No");
			dialog_name.setText("Bareec");
		}
		
		promt_text.setText(outputString);
		promt_text.setMovementMethod(LinkMovementMethod.getInstance());
		// Yes closes the prompt and sends the delete for the id captured when the row was swiped.
		dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog.dismiss();
				doPostRemoveTaskCommentsByIdApi(comment_id);
			}
		});
		
		// No and cancel both notify the adapter, which rebinds every row so the swiped row is
		// drawn back in place. Without this, the swiped row would stay moved off screen.
		dialog_btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog.dismiss();
				adapter.notifyDataSetChanged();
			}
		});
		Dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				adapter.notifyDataSetChanged();
			}
		});
		Dialog.show();
	}
	
	
	// doPostRemoveTaskCommentsByIdApi() is working for deleting the items....
	public void doPostRemoveTaskCommentsByIdApi(String comment_id) {
		// When offline, the delete is skipped and the swiped row is redrawn.
		if (conDec.isConnectingToInternet()) {
			progressDialog.show();
			app.bareecService.doPostRemoveTaskCommentsById(userid, sessionid, comment_id,  new Callback<CommentsResponseBean>() {

				@Override
				public void success(CommentsResponseBean commentsResponseBean, Response response) {
					progressDialog.dismiss();
					if (getActivity() == null) {
						return;
					}
					// Status 0 shows the fields-required message, whose Ok pops this fragment off
					// the back stack. Any other status shows the deleted text, whose Ok reloads
					// the list so the removed row disappears.
					if (commentsResponseBean.getStatus() == 0) {
						show_dialog("Fields are required");
					} else {
						if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
							show_deleted_dialog("\u062a\u0645 \u0627\u0644\u062d\u0630\u0641");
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
					// The row was never removed from the data, so redrawing restores the swiped
					// row before the failure message appears. That message's Ok also reloads the
					// list.
					adapter.notifyDataSetChanged();
					if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
						show_deleted_dialog("\u062a\u0639\u0630\u0631 \u0627\u0644\u062d\u0630\u0641");
					} else {
						show_deleted_dialog("Could not delete, please try again");
					}
				}
			});
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * This is used only for the status-0 delete reply, and closing it pops the back stack, which
	 * leaves this screen.
	 */
	private void show_dialog(String outputString) {
		View promptsView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
		final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
		Dialog.setView(promptsView);
		
		TextView promt_text = (TextView) promptsView.findViewById(R.id.txt_pack_name);
		TextView dialog_name = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
		dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
		Button dialog_btn_okay = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
		if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
			dialog_btn_okay.setText("\u062d\u0633\u0646\u0627");
			dialog_name.setText("Bareec");
		} else {
			dialog_btn_okay.setText("Ok");
			dialog_name.setText("Bareec");
		}
		promt_text.setText(outputString);
		promt_text.setMovementMethod(LinkMovementMethod.getInstance());
		dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog.dismiss();
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		Dialog.show();
	}
	
	/**
	 * This is shared by the success and failure replies of the delete. Ok always starts a fresh
	 * load, so the list matches the server.
	 */
	private void show_deleted_dialog(String outputString) {
		View promptsView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
		final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
		Dialog.setView(promptsView);
		
		TextView promt_text = (TextView) promptsView.findViewById(R.id.txt_pack_name);
		TextView dialog_name = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
		dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
		Button dialog_btn_okay = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
		if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
			dialog_btn_okay.setText("\u062d\u0633\u0646\u0627");
			dialog_name.setText("Bareec");
		} else {
			dialog_btn_okay.setText("Ok");
			dialog_name.setText("Bareec");
		}
		promt_text.setText(outputString);
		promt_text.setMovementMethod(LinkMovementMethod.getInstance());
		dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog.dismiss();
				doGetEducationalistCommentsByEducationalistUserBookIdAndTaskIdApi();
			}
		});
		Dialog.show();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// module chooses the host type for the cast: Teacher means MainActivityNew, and any other
		// value means MainActivitySchoolLeader. The actual host must be of that type.
		if (module.equals("Teacher")) {
			if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
				((MainActivityNew) getActivity()).setHeaders("\u062a\u0639\u0644\u064a\u0642\u0627\u062a", true, false, false, false, 0);
			}else {
				((MainActivityNew) getActivity()).setHeaders("COMMENTS", true, false, false, false, 0);
			}
		}else {
			if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
				((MainActivitySchoolLeader) getActivity()).setHeaders("\u062a\u0639\u0644\u064a\u0642\u0627\u062a", true, false, false, false, 0);
			}else {
				((MainActivitySchoolLeader) getActivity()).setHeaders("COMMENTS", true, false, false, false, 0);
			}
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
