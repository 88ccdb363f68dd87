/*
 * Shows a student's current book as a header with the book image and dates, above an expandable
 * list of tasks. onCreateView prepares a progress dialog, reads the session and user ids, and
 * inflates the list and its header. It then starts the request through the application's service.
 * A reply with status 0 shows its message in a dialog; any other reply goes to prepareListData,
 * which fills the header and gives each task to StudentExpandableListAdapter as its own group.
 * onDestroy closes a progress dialog that is still showing.
 */
package fragments;

import adapter.StudentExpandableListAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.WebViewActivity;
import com.squareup.picasso.Picasso;

import datamodel.StudentCurrentBookResponseBean;
import datamodel.TaskBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentStudentCurrentBooks extends Fragment {
    View rootView;

    public MyApplication app;
    public ConnectionDetector conDec;
    RelativeLayout relativeLayout;
    ExpandableListView explv;
    ImageView img;
    Typeface custom_fontbold, custom_fontnormal;
    StudentExpandableListAdapter listAdapter;
    ArrayList<String> listDataHeader;
    /**
     * Keyed by group title; each value is a list holding exactly one task.
     */
    HashMap<String, List<TaskBean>> listDataChild;
    ArrayList<TaskBean> taskBeanArrayList;
    /**
     * Parallel to listDataHeader: one active-state entry per kept task, in the same order, so the
     * adapter can pair them by position.
     */
    ArrayList<Integer> activetaskList;
    TextView text1, text2, text3, text4;
    ProgressDialog progressDialog;
    String sessionid;
    String userid;
    Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs the application class to be MyApplication, whose bareecService is used
        // for the request.
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // Copied from the static MyCommon.sessionid once per view creation, so a later change is
        // only picked up when the view is created again.
        sessionid = String.valueOf(MyCommon.sessionid);
        // Read from saved preferences under the key "userid" and sent with the request.
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        rootView = inflater.inflate(R.layout.fragment_current_books, container, false);
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.mainLinear);
        explv = (ExpandableListView) rootView.findViewById(R.id.lvExp);
        
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/avenir-next-regular.ttf");

        // Passing explv as parent with attach false gives the header its layout params;
        // addHeaderView below is what attaches it.
        ViewGroup header = (ViewGroup) getActivity().getLayoutInflater()
                .inflate(R.layout.header_current_books, explv, false);

        img = (ImageView) header.findViewById(R.id.header);
        text1 = (TextView) header.findViewById(R.id.text1);
        text1.setTypeface(custom_fontbold);
        text2 = (TextView) header.findViewById(R.id.text2);
        text2.setTypeface(custom_fontbold);
        text3 = (TextView) header.findViewById(R.id.text3);
        text3.setTypeface(custom_fontbold);
        text4 = (TextView) header.findViewById(R.id.text4);
        text4.setTypeface(custom_fontbold);

        // The header is added here and the adapter is only set later in the reply, so the header
        // always goes in before setAdapter.
        explv.addHeaderView(header);
        // Called after the header views are found, because prepareListData writes into text2,
        // text4 and img.
        callCurrentBooksStudentApi();


        // A tap anywhere on the main layout opens WebViewActivity with no transition animation.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        return rootView;
    }

    public void callCurrentBooksStudentApi() {
        // When offline, no request is made and no dialog appears, so the list stays empty.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            app.bareecService.doGetCurrentBooksStudent(userid, sessionid, new Callback<StudentCurrentBookResponseBean>() {
                @Override
                public void success(StudentCurrentBookResponseBean getStudentCurrentBook_responseBean, Response response) {
                    // Dismissed before the activity check so the dialog closes even when the
                    // fragment has already been detached.
                    progressDialog.dismiss();
                    // A reply can arrive after the fragment has left its activity; returning here
                    // avoids using resources and views that need it.
                    if (getActivity() == null) {
                        return;
                    }

                    // Status 0 carries only a message, which is shown instead of building the
                    // list.
                    if (getStudentCurrentBook_responseBean.getStatus() == 0) {
                        show_dialog(getStudentCurrentBook_responseBean.getMsg());
                    } else {
                        prepareListData(getStudentCurrentBook_responseBean);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A network or parse failure only closes the progress dialog; no message is
                    // shown and the list keeps its previous content.
                    progressDialog.dismiss();
                }
            });
        }
    }


    /**
     * Builds an alert from the custom dialog layout with the app name as title, the message made
     * link-clickable, and an okay button that dismisses it.
     */
    private void show_dialog(String msg_status) {
        final View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(dialog_view);

        TextView txt_book_name = (TextView) dialog_view.findViewById(R.id.txt_pack_name);
        TextView text_dialog_name = (TextView) dialog_view.findViewById(R.id.txt_dialog_name);
        text_dialog_name.setText(getResources().getString((R.string.app_name)));
        Button btn_okay = (Button) dialog_view.findViewById(R.id.dialog_btn_okay);
        txt_book_name.setText(msg_status);
        txt_book_name.setMovementMethod(LinkMovementMethod.getInstance());
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Each call builds fresh lists and a fresh map, so a second reply replaces the earlier list
     * rather than adding to it.
     */
    private void prepareListData(StudentCurrentBookResponseBean getStudentCurrentBook_responseBean) {
        text2.setText(getStudentCurrentBook_responseBean.getBookinfo().getBook_start_date());
        text4.setText(getStudentCurrentBook_responseBean.getBookinfo().getBook_end_date());
        Picasso.with(getActivity()).load(getStudentCurrentBook_responseBean.getBookinfo().getBook_image()).into(img);

        listDataHeader = new ArrayList<String>();
        activetaskList = new ArrayList<Integer>();

        listDataChild = new HashMap<String, List<TaskBean>>();

        // One pass per task; each task becomes at most one group holding only itself.
        for (int i = 0; i < getStudentCurrentBook_responseBean.getTaskinfo().size(); i++) {
            taskBeanArrayList = new ArrayList<TaskBean>();

            // "<start>to<end>to<score>", the form StudentExpandableListAdapter splits. A repeated
            // title gets the task index appended below, so each task keeps its own group.
            String header_title_html = getStudentCurrentBook_responseBean.getTaskinfo().get(i).getTask_start_date() + "to"
                    + getStudentCurrentBook_responseBean.getTaskinfo().get(i).getTask_end_date() + "to" + getStudentCurrentBook_responseBean.getTaskinfo().get(i).getScore();

            TaskBean taskBean = new TaskBean();
            taskBean.setTaskImage(getStudentCurrentBook_responseBean.getTaskinfo().get(i).getTask_image());
            taskBean.setActiveTask(getStudentCurrentBook_responseBean.getTaskinfo().get(i).getActivetask());
            taskBean.setTaskId(getStudentCurrentBook_responseBean.getTaskinfo().get(i).getTask_id());
            taskBean.setTaskSectionId(getStudentCurrentBook_responseBean.getTaskinfo().get(i).getTask_section_id());
            // The Arabic name is used only when the saved language is exactly "Arabic"; for any
            // other value the default name is used.
            if ("Arabic".equals(new LanguageHelper(getActivity()).getSavedLanguage())) {
                taskBean.setTaskName(getStudentCurrentBook_responseBean.getTaskinfo().get(i).getTask_name_ar());
            } else {
                taskBean.setTaskName(getStudentCurrentBook_responseBean.getTaskinfo().get(i).getTask_name());
            }

            taskBeanArrayList.add(taskBean);

            // Tasks with active state 2 are left out of the list
            if(getStudentCurrentBook_responseBean.getTaskinfo().get(i).getActivetask()!=2) {
                // Added inside the check so activetaskList stays the same length as
                // listDataHeader.
                activetaskList.add(getStudentCurrentBook_responseBean.getTaskinfo().get(i).getActivetask());
                // Example: tasks 1 and 3 both give "StoEto5". Task 1 keeps that title, and task 3
                // becomes "StoEto5to3", so its map entry does not overwrite task 1's.
                if (listDataChild.containsKey(header_title_html)) {
                    header_title_html = header_title_html + "to" + i;
                }
                listDataHeader.add(header_title_html);
                listDataChild.put(header_title_html, taskBeanArrayList);
            }
        }

        /*SectionInitializeAdapter*/
        listAdapter = new StudentExpandableListAdapter(getActivity(), listDataHeader, listDataChild,activetaskList,getStudentCurrentBook_responseBean.getBookinfo().getBook_id());
        // The book id goes to the adapter along with the titles, children and active states;
        // setting a new adapter discards the previous one.
        explv.setAdapter(listAdapter);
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
