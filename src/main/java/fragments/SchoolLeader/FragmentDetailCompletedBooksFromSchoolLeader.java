/*
 * Shows the details of one completed book to a school leader: a header with the book image and its
 * start and end dates, above an expandable list with one group per task. onCreateView builds the
 * views once, reads the "bookId" argument, and starts the details request. The request callback
 * passes the response to prepareListData, which fills the header views and builds a new adapter.
 * The fields are shared between these steps, so the request must start only after the dialog, the
 * list and the header views exist. onResume sets the host activity's title, and onDestroy closes a
 * dialog that is still showing.
 */
package fragments.SchoolLeader;

import adapter.CompletedBookDetailAdapter;
import adapter.CompletedBookExpandableListAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;
import com.squareup.picasso.Picasso;

import datamodel.StudentCompletedBookDetailsResponseBean;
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

public class FragmentDetailCompletedBooksFromSchoolLeader extends Fragment {
    /**
     * Group keys in task order; listDataChild maps each key to a list holding exactly one task.
     */
    ArrayList<String> listDataHeader;
    HashMap<String,List<TaskBean>> listDataChild;
    /**
     * Parsed from the "bookId" argument string and sent with the details request.
     */
    int bookid;
    View rootView;
    String userid,sessionid;
    String userType;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    TextView text1,text2,text3,text4;
    Typeface custom_fontnormal,custom_fontbold;
    ImageView img;
    Intent intent;
    public ConnectionDetector conDec; // is for Internet Connection Detection
    public MyApplication app; // for access to bareecService
    ProgressDialog progressDialog;
    ArrayList<String> mList;
    CompletedBookExpandableListAdapter listAdapter;
    ExpandableListView explv;
    ViewGroup headerView;
    CompletedBookDetailAdapter adapter;
    /**
     * Active-task flags kept in the same index order as listDataHeader, so flag i belongs to group
     * i.
     */
    ArrayList<Integer> activetaskList;
    ArrayList<TaskBean> taskBeanArrayList;

    RelativeLayout relativeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is kept across view recreation, so inflating, adding the header and the request
        // happen only on the first call; later calls return the same tree.
        if (rootView == null)
            {

                rootView = inflater.inflate(R.layout.fragment_current_books, container, false);
                // The argument must be present and hold a decimal integer, e.g. "12" gives 12;
                // otherwise parseInt throws NumberFormatException.
                bookid = Integer.parseInt(getArguments().getString("bookId"));

                app = (MyApplication) getActivity().getApplicationContext();

                conDec = new ConnectionDetector(getActivity().getApplicationContext());
                custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
                custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");
                progressDialog = new ProgressDialog(getActivity());

                progressDialog.setIndeterminate(true);
                // The user cannot dismiss it, so it stays up until one of the request callbacks
                // dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                sessionid = String.valueOf(MyCommon.sessionid);

                userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
                userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");

                explv = (ExpandableListView) rootView.findViewById(R.id.lvExp);

                // The Arabic header layout is used only when the saved language equals "Arabic"
                // exactly; every other value gets the English layout.
                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){

                    headerView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.header_completed_books_school_leader_ar,explv,false);
                }
                else{

                    headerView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.header_completed_books_school_leader_en,explv,false);                }

                img = (ImageView) headerView.findViewById(R.id.header);
                text1 = (TextView)headerView.findViewById(R.id.text1);
                text1.setTypeface(custom_fontnormal);
                text2 = (TextView)headerView.findViewById(R.id.text2);
                text2.setTypeface(custom_fontnormal);
                text3 = (TextView)headerView.findViewById(R.id.text3);
                text3.setTypeface(custom_fontnormal);
                text4 = (TextView)headerView.findViewById(R.id.text4);
                text4.setTypeface(custom_fontnormal);

                // The header is attached before prepareListData sets any adapter, which older
                // ListView versions require.
                explv.addHeaderView(headerView);

                callCompletedtBooksDetailsStudentApi();

            }

        return rootView;
    }

    public void callCompletedtBooksDetailsStudentApi(){

        // With no connection nothing happens: no dialog, no request, and the list stays empty.
        if (conDec.isConnectingToInternet()){
            progressDialog.show();
            app.bareecService.doGetCompletedBookDetailsStudent(bookid, userid, sessionid, new Callback<StudentCompletedBookDetailsResponseBean>() {
                @Override
                public void success(StudentCompletedBookDetailsResponseBean studentCompletedBookDetailsResponseBean, Response response) {
                    // Both callbacks dismiss the dialog, since it cannot be cancelled by the user.
                    progressDialog.dismiss();
                    prepareListData(studentCompletedBookDetailsResponseBean);
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure no adapter is set, so only the header shows, with its date fields
                    // still unfilled.
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Fills the header from bookinfo and turns each taskinfo entry into one group holding that
     * single task.
     */
    private void prepareListData(StudentCompletedBookDetailsResponseBean studentCompletedBookDetailsResponseBean) {

        if (new  LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){

            // Arabic puts the colon after the date ("X :"), English puts it before (": X"),
            // matching the reading direction of each header layout.
            text2.setText(studentCompletedBookDetailsResponseBean.getBookinfo().getBook_start_date()+" :");
            text4.setText(studentCompletedBookDetailsResponseBean.getBookinfo().getBook_end_date()+" :");
        }else{

            text2.setText(": "+studentCompletedBookDetailsResponseBean.getBookinfo().getBook_start_date());
            text4.setText(": "+studentCompletedBookDetailsResponseBean.getBookinfo().getBook_end_date());
        }

        Picasso.with(getActivity()).load(studentCompletedBookDetailsResponseBean.getBookinfo().getBook_image()).into(img);
        // The collections are recreated on each call, so a later response replaces earlier data
        // instead of adding to it.
        listDataHeader = new ArrayList<>();
        activetaskList = new ArrayList<Integer>();

        listDataChild = new HashMap<String, List<TaskBean>>();

        // Adding child data
        for (int i =0;i<studentCompletedBookDetailsResponseBean.getTaskinfo().size();i++){

            // A new list for each task, so no two groups share a child list.
            taskBeanArrayList = new ArrayList<>();
            // The group key is the start date, "to" and the end date, joined with no spaces.
            String taskDate = studentCompletedBookDetailsResponseBean.getTaskinfo().get(i).getTask_start_date()+"to"+studentCompletedBookDetailsResponseBean.getTaskinfo().get(i).getTask_end_date();
            // A repeated header gets an invisible zero-width suffix so it stays a distinct key.
            while(listDataChild.containsKey(taskDate))
                taskDate+="\u200B";

            TaskBean taskBean = new TaskBean();
            taskBean.setTaskImage(studentCompletedBookDetailsResponseBean.getTaskinfo().get(i).getTask_image());
            // The active flag is stored both on the bean and in activetaskList, and both go to the
            // adapter.
            taskBean.setActiveTask(studentCompletedBookDetailsResponseBean.getTaskinfo().get(i).getActivetask());
            taskBean.setTaskId(studentCompletedBookDetailsResponseBean.getTaskinfo().get(i).getTask_id());

            if (new  LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){

                taskBean.setTaskName(studentCompletedBookDetailsResponseBean.getTaskinfo().get(i).getTask_name_ar());
            }else{

                taskBean.setTaskName(studentCompletedBookDetailsResponseBean.getTaskinfo().get(i).getTask_name());
            }

            taskBeanArrayList.add(taskBean);
            activetaskList.add(studentCompletedBookDetailsResponseBean.getTaskinfo().get(i).getActivetask());

            // Appended at index i, so listDataHeader.get(i) is this task's final key, including
            // any zero-width suffix.
            listDataHeader.add(taskDate);

            // Each header is a distinct key, so each task keeps its own child list, even when two
            // tasks have the same dates.
            listDataChild.put(listDataHeader.get(i), taskBeanArrayList);
        }
        // The book id handed to the adapter comes from the response's bookinfo, not from the
        // "bookId" argument.
        listAdapter = new CompletedBookExpandableListAdapter(getActivity(),listDataHeader, listDataChild,activetaskList,studentCompletedBookDetailsResponseBean.getBookinfo().getBook_id());
        explv.setAdapter(listAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the title follows the saved language; the cast requires the
        // host to be MainActivitySchoolLeader.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            ((MainActivitySchoolLeader) getActivity()).setHeaders("الكتب المكتملة", true, false ,false,false,0);
        }
        else{
            ((MainActivitySchoolLeader) getActivity()).setHeaders("COMPLETED BOOKS", true, false ,false,false,0);
        }

    }

    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The dialog is closed before the superclass tears the fragment down.
        super.onDestroy();
    }
}
