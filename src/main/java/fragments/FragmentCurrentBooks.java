/*
 * Shows a teacher's current book as a header, with the book image and start and end dates, above
 * an expandable list of its tasks, one group per task. onCreateView sets up the progress dialog,
 * reads the session id and the stored user id, inflates the layout and header, and then calls
 * callTeacherCurrentBooksApi, which sends the request through the application's shared service.
 * When the response status is 0, the callback shows the server message in a dialog; otherwise it
 * hands the response to prepareListData. prepareListData fills the header views and builds the
 * group keys, the per-task child lists and the active-state list that TeacherExpandableListAdapter
 * receives. Tapping the main layout opens WebViewActivity, and the request callbacks and onDestroy
 * share the progress dialog.
 */
package fragments;

import adapter.TeacherExpandableListAdapter;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.WebViewActivity;
import com.squareup.picasso.Picasso;

import datamodel.TaskBean;
import datamodel.TeacherCurrentBooksResponseBean;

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
public class FragmentCurrentBooks extends Fragment {

	View rootView;
    /**
     * Header views: prepareListData writes the book's start date into text2 and its end date into
     * text4, while text1 and text3 only get the bold font here.
     */
    TextView text1, text2, text3, text4;
    /**
     * Picasso loads the book image into this view once the response arrives.
     */
    ImageView img;
    Typeface custom_fontbold, custom_fontnormal;
    /**
     * One indeterminate, non-cancelable dialog, so the user cannot close it while the request
     * runs; both callbacks and onDestroy dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * sessionid comes from a static in MyCommon and userid from stored preferences; both go with
     * the request.
     */
    String sessionid, userid;
    public MyApplication app;
    public ConnectionDetector conDec;
    Intent intent;
    LinearLayout l1;
    RelativeLayout relativeLayout;
    ExpandableListView explv;
    TeacherExpandableListAdapter listAdapter;
    /**
     * Group keys in display order. listDataChild maps each key to its task, and activetaskList
     * holds that task's active state at the same index, so the three must stay aligned.
     */
    ArrayList<String> listDataHeader;
    ArrayList<Integer> activetaskList;
    HashMap<String, List<TaskBean>> listDataChild;
    /**
     * Rebuilt for every task, so each group owns a separate one-element list.
     */
    ArrayList<TaskBean> taskBeanArrayList;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The application object holds the service the request is sent through.
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        sessionid = String.valueOf(MyCommon.sessionid);
        LanguageHelper language = new LanguageHelper(getActivity());
        userid = language.getPreference(getActivity(),"userid");

		// This layout supplies the clickable mainLinear layout and the lvExp list.
		rootView = inflater.inflate(R.layout.fragment_current_books, container, false);
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.mainLinear);
		explv = (ExpandableListView)rootView.findViewById(R.id.lvExp);
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(),"fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(),"fonts/avenir-next-regular.ttf");


        // Inflated with the list as parent but not attached; addHeaderView places it above the
        // groups, and it is added here before prepareListData calls setAdapter.
        ViewGroup Header = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.header_current_books, explv, false);
        img=(ImageView)Header.findViewById(R.id.header);
        text1=(TextView)Header.findViewById(R.id.text1);
        text1.setTypeface(custom_fontbold);
        text2=(TextView) Header.findViewById(R.id.text2);
        text2.setTypeface(custom_fontbold);
        text3=(TextView) Header.findViewById(R.id.text3);
        text3.setTypeface(custom_fontbold);
        text4=(TextView)Header.findViewById(R.id.text4);
        text4.setTypeface(custom_fontbold);
        explv.addHeaderView(Header);


        // The request starts as soon as the view is built, and its callback fills the list later,
        // after rootView has been returned.
        callTeacherCurrentBooksApi();


        // A tap anywhere on the main layout opens WebViewActivity without a transition animation.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent. addFlags(Intent. FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);

            }
        });

		return rootView;
    }

    /**
     * With no connection nothing happens: no spinner, no request and no message, so the list keeps
     * only its header.
     */
    public void callTeacherCurrentBooksApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetTeacherCurrentBooks(userid, sessionid, "15", new Callback<TeacherCurrentBooksResponseBean>() {
                @Override
                public void success(TeacherCurrentBooksResponseBean teacherCurrentBooksResponseBean, Response response) {
                    // Dismissed before the null check so the spinner clears even if the fragment
                    // has left its activity; the check then skips the dialog and view work, which
                    // needs a context.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }

                    // Status 0 shows the server's msg instead of a list; any other status is
                    // treated as data.
                    if(teacherCurrentBooksResponseBean.getStatus()==0){
                        show_dialog(teacherCurrentBooksResponseBean.getMsg());
                    }
                    else {
                        prepareListData(teacherCurrentBooksResponseBean);
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed request hides the spinner and tells the user in the saved language.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // The saved language is compared exactly with "Arabic"; any other value gets
                    // the English text.
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_dialog("تعذر تحميل الكتب، يرجى المحاولة مرة أخرى");
                    } else {
                        show_dialog("Could not load books, please try again");
                    }
                }
            });
        }
    }

    /**
     * Builds a custom dialog from R.layout.dialog, with the app name as title, msg as body and an
     * okay button that only closes it.
     */
    private void show_dialog(String msg) {

        View promptsView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(promptsView);
        final TextView packNameText = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView dialogName = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        dialogName.setText(getResources().getString(R.string.app_name));
        Button okay_btn = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
        packNameText.setText(msg);
        // Lets links inside msg be tapped.
        packNameText.setMovementMethod(LinkMovementMethod.getInstance());
        okay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * Fills the header first, then builds one group for each task whose active state is not 2, and
     * finally replaces the list's adapter.
     */
    private void prepareListData(TeacherCurrentBooksResponseBean bean) {
        text2.setText(bean.getBookinfo().getBook_start_date());
        text4.setText(bean.getBookinfo().getBook_end_date());
        Picasso.with(getActivity()).load(bean.getBookinfo().getBook_image()).into(img);
        listDataHeader = new ArrayList<String>();
        activetaskList = new ArrayList<Integer>();
        listDataChild = new HashMap<String, List<TaskBean>>();

        // Trace: tasks 0 (state 1), 1 (state 2) and 2 (state 0) give two groups and activetaskList
        // [1, 0]; task 1 is dropped.
        for(int i=0;i<bean.getTaskinfo().size();i++){
            taskBeanArrayList = new ArrayList<TaskBean>();
            // "<start>to<end>to<score>", the form TeacherExpandableListAdapter splits. A repeated
            // header gets the task index appended below, so each task keeps its own group.
            String SectionName=bean.getTaskinfo().get(i).getTask_start_date()+"to"+bean.getTaskinfo().get(i).getTask_end_date()+"to"+bean.getTaskinfo().get(i).getScore();
            TaskBean taskBean=new TaskBean();
            taskBean.setTaskImage(bean.getTaskinfo().get(i).getTask_image());
            taskBean.setActiveTask(bean.getTaskinfo().get(i).getActivetask());
            taskBean.setTaskId(bean.getTaskinfo().get(i).getTask_id());
            taskBean.setTaskSectionId(bean.getTaskinfo().get(i).getTask_section_id());
            // The language is read again for every task to pick the Arabic or default name.
            if("Arabic".equals(new LanguageHelper(getActivity()).getSavedLanguage())) {
                taskBean.setTaskName(bean.getTaskinfo().get(i).getTask_name_ar());
            }
            else {
                taskBean.setTaskName(bean.getTaskinfo().get(i).getTask_name());
            }
            taskBeanArrayList.add(taskBean);
            // tasks with active state 2 are left out of the list
            if(bean.getTaskinfo().get(i).getActivetask()!=2){
                activetaskList.add(bean.getTaskinfo().get(i).getActivetask());
                // Only one suffix is tried: if tasks 0 and 2 both give "AtoBto5", the second
                // becomes "AtoBto5to2".
                if (listDataChild.containsKey(SectionName)) {
                    SectionName = SectionName + "to" + i;
                }
                listDataHeader.add(SectionName);
                listDataChild.put(SectionName,taskBeanArrayList);
            }
        }
        // The response's book id goes to the adapter along with the three aligned collections.
        listAdapter = new TeacherExpandableListAdapter(getActivity(), listDataHeader, listDataChild, activetaskList, bean.getBookinfo().getBook_id());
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
