/*
 * Shows one completed book for the signed-in user: a header with the book image and its start and
 * end dates, above an expandable list with one group per task. onCreateView reads the book id from
 * the arguments and sets up fonts, the progress dialog and the header, then calls
 * callCompletedtBooksDetailsStudentApi. That method's success callback passes the reply to
 * prepareListData, which fills the header and builds the list adapter. onResume sets the host's
 * title, and onDestroy closes a dialog that is still showing. Throughout, the saved language picks
 * the Arabic or the other layout, text order and task names.
 */
package fragments;

import adapter.CompletedBookDetailAdapter;
import adapter.StudentsCompletedBookExpandableListAdapter;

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

import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;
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

public class FragmentDetailCompletedBooksFromStudent extends Fragment
{

    RecyclerView recyclerView;
    View rootView;
    RelativeLayout relativeLayout;
    LinearLayoutManager linearLayoutManager;
    Intent intent;
    ImageView img;
    TextView text1,text2,text3,text4;
    ExpandableListView explv;
    CompletedBookDetailAdapter adapter;
    public MyApplication app;
    public ConnectionDetector conDec;
    StudentsCompletedBookExpandableListAdapter listAdapter;
    ArrayList<TaskBean> taskBeanArrayList;
    ArrayList<String> mList;
    HashMap<String, List<TaskBean>> listDataChild;
    ArrayList<String> listDataHeader ;
    ArrayList<Integer> activetaskList;
    ProgressDialog progressDialog;

    Typeface custom_fontbold;
    Typeface custom_fontnormal;

    /**
     * Read once in onCreateView: userid and userType come from saved preferences, and sessionid is
     * the text form of MyCommon.sessionid. userid and sessionid go with the request, and userType
     * picks the host activity in onResume.
     */
    String userid,userType,sessionid;
    ViewGroup headerView;
    /**
     * Book id sent to the service; the list adapter instead receives the id found in the reply's
     * book info.
     */
    int bookid;
    public FragmentDetailCompletedBooksFromStudent()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A missing or non-numeric "bookId" argument makes Integer.parseInt throw
        // NumberFormatException before any view is built.
        bookid = Integer.parseInt(getArguments().getString("bookId"));

        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal=Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");
        progressDialog = new ProgressDialog(getActivity());
        // Indeterminate and not cancelable, so the user waits until the success or failure
        // callback dismisses it.
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        sessionid= String.valueOf(MyCommon.sessionid);

        userid= new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");
        userType= new LanguageHelper(getActivity()).getPreference(getActivity(),"usertype");

        // The header below is inflated against explv with attachToRoot false, so it gets list
        // layout params but joins the list only through addHeaderView.
        rootView = inflater.inflate(
                R.layout.fragment_current_books, container,false);

        explv=(ExpandableListView)rootView.findViewById(R.id.lvExp);
        // Arabic gets its own header layout; both are searched for the same view ids, so the code
        // after this does not branch on language.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            headerView = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.header_completed_books_ar, explv, false);
        else
            headerView = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.header_completed_books, explv, false);
        img=(ImageView)headerView.findViewById(R.id.header);
        text1=(TextView) headerView.findViewById(R.id.text1);
        text1.setTypeface(custom_fontnormal);
        // Only text2 and text4 get data later, in prepareListData; text1 and text3 only receive
        // the font here.
        text2=(TextView) headerView.findViewById(R.id.text2);

        text2.setTypeface(custom_fontnormal);
        text3=(TextView) headerView.findViewById(R.id.text3);

        text3.setTypeface(custom_fontnormal);
        text4=(TextView) headerView.findViewById(R.id.text4);

        text4.setTypeface(custom_fontnormal);
        // The header is added before prepareListData calls setAdapter, the order older ListView
        // versions require for header views.
        explv.addHeaderView(headerView);

        // The request is started on every onCreateView, so a recreated view fetches the data
        // again.
        callCompletedtBooksDetailsStudentApi();

        return rootView;
    }


    /**
     * Fetches the book's details only when a connection is available; with none it returns at once
     * with no dialog or message, and the header and list stay empty.
     */
    public void callCompletedtBooksDetailsStudentApi()
    {

        if (conDec.isConnectingToInternet())
        {
            progressDialog.show();
            app.bareecService.doGetCompletedBookDetailsStudent(bookid,userid,sessionid, new Callback<StudentCompletedBookDetailsResponseBean>()
            {
                @Override
                public void success(StudentCompletedBookDetailsResponseBean completedBookDetailBean, Response response) {
                    // Dismissing first means the dialog is closed even if building the list
                    // throws.
                    progressDialog.dismiss();

                    prepareListData(completedBookDetailBean);
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure only the dialog is closed; the header and list stay empty and the
                    // user is told nothing.
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Fills the header from the reply's book info and turns its task list into three parallel
     * structures for the adapter: listDataHeader holds one date-range string per task in reply
     * order, activetaskList holds the matching active-task values, and listDataChild maps each
     * header to a one-task list.
     */
    private void prepareListData(StudentCompletedBookDetailsResponseBean completedBookDetailBean)
    {
        // The colon goes after the date in Arabic and before it otherwise, so a start date S shows
        // as "S :" or ": S".
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            text2.setText(completedBookDetailBean.getBookinfo().getBook_start_date()+" :");
            text4.setText(completedBookDetailBean.getBookinfo().getBook_end_date()+" :");
        }
        else
        {
            text2.setText(": "+completedBookDetailBean.getBookinfo().getBook_start_date());
            text4.setText(": "+completedBookDetailBean.getBookinfo().getBook_end_date());
        }
        // Picasso loads the reply's image URL asynchronously into the header image.
        Picasso.with(getActivity())
                .load(completedBookDetailBean.getBookinfo().getBook_image())
                .into(img);
        listDataHeader = new ArrayList<String>();
        activetaskList=new ArrayList<>();
        listDataChild = new HashMap<String, List<TaskBean>>();

        for (int i = 0; i<completedBookDetailBean.getTaskinfo().size(); i++)
        {
            taskBeanArrayList = new ArrayList<TaskBean>();
            // The header text is the start date, the literal "to" and the end date with no spaces,
            // so start A and end B give "AtoB". Three tasks with the same range D get the keys D,
            // D plus one zero-width space, and D plus two.
            String taskDate=completedBookDetailBean.getTaskinfo().get(i).getTask_start_date()+"to"+completedBookDetailBean.getTaskinfo().get(i).getTask_end_date();
            // A repeated header gets an invisible zero-width suffix so it stays a distinct key.
            while(listDataChild.containsKey(taskDate))
                taskDate+="\u200B";
            // Each task becomes its own TaskBean in a fresh one-element list, so every value in
            // listDataChild holds exactly one task.
            TaskBean task=new TaskBean();
            task.setTaskImage(completedBookDetailBean.getTaskinfo().get(i).getTask_image());
            task.setActiveTask(completedBookDetailBean.getTaskinfo().get(i).getActivetask());
            task.setTaskId(completedBookDetailBean.getTaskinfo().get(i).getTask_id());
            // Only the task name follows the saved language; image, active flag and id are copied
            // unchanged.
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                task.setTaskName(completedBookDetailBean.getTaskinfo().get(i).getTask_name_ar());
            }
            else
            {
                task.setTaskName(completedBookDetailBean.getTaskinfo().get(i).getTask_name());
            }
            taskBeanArrayList.add(task);
            activetaskList.add(completedBookDetailBean.getTaskinfo().get(i).getActivetask());
            // Because one header is appended per pass, listDataHeader.get(i) in the put below is
            // this taskDate.
            listDataHeader.add(taskDate);
            // The header string is the map key, so each task keeps its own entry, even when two
            // tasks have the same dates.
            listDataChild.put(listDataHeader.get(i), taskBeanArrayList);
        }
        // The adapter gets the book id from the reply's book info, not the bookid argument sent
        // with the request.
        listAdapter = new StudentsCompletedBookExpandableListAdapter(getActivity(), listDataHeader, listDataChild,activetaskList,completedBookDetailBean.getBookinfo().getBook_id());
        explv.setAdapter(listAdapter);
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on each resume. The host must be MainActivityNew for a Teacher and
        // MainActivityStudentNew for a Student, or the cast throws ClassCastException. Any other
        // userType leaves the title unchanged.
        if (userType.equals("Teacher"))
        {

            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                ((MainActivityNew)getActivity()).setHeaders("الكتب المكتملة",true,false,false,false,0);
            }
            else
            {
                ((MainActivityNew)getActivity()).setHeaders("COMPLETED BOOKS",true,false,false,false,0);
            }
        }

        else if (userType.equals("Student"))
        {

            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                ((MainActivityStudentNew)getActivity()).setHeaders("الكتب المكتملة",true,false,false,false,0);
            }
            else
            {
                ((MainActivityStudentNew)getActivity()).setHeaders("COMPLETED BOOKS",true,false,false,false,0);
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
