/*
 * Shows one completed book, chosen by the bookId argument, as a header with image and dates above
 * an expandable list of all its tasks. onCreateView parses the id, reads the session, user id and
 * user type, and picks an Arabic or default header layout. It then calls
 * callCompletedtBooksDetailsStudentApi, whose success callback passes the response to
 * prepareListData to fill the header and build one group per task for
 * CompletedBookExpandableListAdapter. onResume sets the host activity's title according to the
 * stored user type, and onDestroy clears a spinner still showing.
 */
package fragments;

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

@SuppressWarnings("unused")
public class FragmentDetailCompletedBooks extends Fragment {

	View rootView;
    TextView text1, text2, text3, text4;
    ImageView img;
    Typeface custom_fontbold, custom_fontnormal;
    ProgressDialog progressDialog;
    /**
     * userType decides, in onResume, which host activity class the title is sent to.
     */
    String sessionid, userid, userType;
    public MyApplication app;
    public ConnectionDetector conDec;
    Intent intent;
    CompletedBookExpandableListAdapter listAdapter;
    ExpandableListView explv;
    ArrayList<String> listDataHeader;
    ArrayList<Integer> activetaskList;
    HashMap<String, List<TaskBean>> listDataChild;
    ArrayList<TaskBean> taskBeanArrayList;
    /**
     * Parsed from the bookId argument in onCreateView and sent with the request.
     */
    int bookid;
    ViewGroup headerView;
    CompletedBookDetailAdapter adapter;
    ArrayList<String> mList;
    RelativeLayout relativeLayout;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Requires an arguments bundle holding a numeric string under bookId; Integer.parseInt
        // throws NumberFormatException for anything else.
        bookid = Integer.parseInt(getArguments().getString("bookId"));
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(),"fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(),"fonts/avenir-next-regular.ttf");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        sessionid = String.valueOf(MyCommon.sessionid);
        LanguageHelper language = new LanguageHelper(getActivity());
        userid = language.getPreference(getActivity(),"userid");
        userType=language.getPreference(getActivity(),"usertype");


		// Reuses the current-books layout; only its lvExp list is used here.
		rootView = inflater.inflate(R.layout.fragment_current_books, container, false);


		explv = (ExpandableListView)rootView.findViewById(R.id.lvExp);
        // Arabic gets its own header layout, and both layouts must hold the header and text1 to
        // text4 ids looked up below.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            headerView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.header_completed_books_ar, explv, false);
        }
        else{
            headerView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.header_completed_books, explv, false);
        }

        img=(ImageView)headerView.findViewById(R.id.header);
        text1=(TextView)headerView.findViewById(R.id.text1);
        text1.setTypeface(custom_fontnormal);
        text2=(TextView) headerView.findViewById(R.id.text2);
        text2.setTypeface(custom_fontnormal);
        text3=(TextView)headerView.findViewById(R.id.text3);
        text3.setTypeface(custom_fontnormal);
        text4=(TextView)headerView.findViewById(R.id.text4);
        text4.setTypeface(custom_fontnormal);

        // The header is added before prepareListData calls setAdapter.
        explv.addHeaderView(headerView);

        callCompletedtBooksDetailsStudentApi();

		return rootView;
    }

    /**
     * Offline, nothing is requested and no spinner is shown; on failure the spinner is only
     * dismissed, with no message, so the list keeps just its header.
     */
    public void callCompletedtBooksDetailsStudentApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetCompletedBookDetailsStudent(bookid, userid,sessionid, new Callback<StudentCompletedBookDetailsResponseBean>() {
                @Override
                public void success(StudentCompletedBookDetailsResponseBean bean, Response response) {
                    // Dismissed first so the spinner clears even when the fragment is detached;
                    // the null check then skips work that needs the activity.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    prepareListData(bean);

                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    private void prepareListData(StudentCompletedBookDetailsResponseBean bean) {
        // The colon goes after the date for Arabic and before it otherwise: a date D shows as "D
        // :" or ": D".
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            text2.setText(bean.getBookinfo().getBook_start_date()+" :");
            text4.setText(bean.getBookinfo().getBook_end_date()+" :");

        }
        else{
            text2.setText(": "+bean.getBookinfo().getBook_start_date());
            text4.setText(": "+bean.getBookinfo().getBook_end_date());
        }
        Picasso.with(getActivity()).load(bean.getBookinfo().getBook_image()).into(img);
        listDataHeader = new ArrayList<String>();
        activetaskList = new ArrayList<Integer>();
        listDataChild = new HashMap<String, List<TaskBean>>();

        // Every task is kept, whatever its active state, so index i of taskinfo, listDataHeader
        // and activetaskList all refer to the same task.
        for(int i=0;i<bean.getTaskinfo().size();i++){
            taskBeanArrayList = new ArrayList<TaskBean>();
            // There are no spaces around "to", giving "<start>to<end>". There is no task number
            // either, so a repeated header gets an invisible zero-width suffix to stay a distinct
            // key.
            String SectionName=bean.getTaskinfo().get(i).getTask_start_date()+"to"+bean.getTaskinfo().get(i).getTask_end_date();
            // The loop continues until the key is free: three tasks with dates S and E get "StoE",
            // then "StoE" plus one zero-width space, then plus two.
            while(listDataChild.containsKey(SectionName))
                SectionName+="\u200B";
            TaskBean taskBean=new TaskBean();
            taskBean.setTaskImage(bean.getTaskinfo().get(i).getTask_image());
            taskBean.setActiveTask(bean.getTaskinfo().get(i).getActivetask());
            taskBean.setTaskId(bean.getTaskinfo().get(i).getTask_id());
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                taskBean.setTaskName(bean.getTaskinfo().get(i).getTask_name_ar());
            }
            else {
                taskBean.setTaskName(bean.getTaskinfo().get(i).getTask_name());
            }
            taskBeanArrayList.add(taskBean);
            activetaskList.add(bean.getTaskinfo().get(i).getActivetask());
            listDataHeader.add(SectionName);
            // The header string is the map key, so each task keeps its own entry, even when two
            // tasks have the same dates.
            listDataChild.put(listDataHeader.get(i),taskBeanArrayList);
        }
        // The response's book id goes to the adapter along with the aligned collections.
        listAdapter=new CompletedBookExpandableListAdapter(getActivity(),listDataHeader,listDataChild,activetaskList,bean.getBookinfo().getBook_id());
        explv.setAdapter(listAdapter);
    }

    /**
     * Runs each time the fragment returns to the foreground. The host must be MainActivityNew for
     * "Teacher" and MainActivityStudentNew for "Student", or the cast throws ClassCastException;
     * any other user type leaves the title as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A null userType would throw here, since equals is called on it.
        if(userType.equals("Teacher")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityNew) getActivity()).setHeaders("\u0627\u0644\u0643\u062a\u0628 \u0627\u0644\u0645\u0643\u062a\u0645\u0644\u0629", true, false, false, false, 0);
            } else {
                ((MainActivityNew) getActivity()).setHeaders("COMPLETED BOOKS", true, false, false, false, 0);
            }
        }
        else if(userType.equals("Student")){
            // Same escaped title and flags as the teacher branch, sent to the student activity
            // instead.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityStudentNew) getActivity()).setHeaders("\u0627\u0644\u0643\u062a\u0628 \u0627\u0644\u0645\u0643\u062a\u0645\u0644\u0629", true, false, false,false,0);
            } else {
                ((MainActivityStudentNew) getActivity()).setHeaders("COMPLETED BOOKS", true, false, false, false, 0);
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
