/*
 * Fetches the students of one school, lists them with a selectable row for each, and records which
 * rows are picked so a notification can be addressed to them. When the request succeeds with a
 * non-zero status, the callback builds parallel arrays of ids, names and device tokens in
 * MyCommon. It also builds a Post array holding each row's selection state. Row taps, and the
 * label that selects or clears every row, change that array and then set the adapter again so the
 * rows redraw. passValues must run after that callback: it copies the fields of the picked rows
 * into the MyCommon arrays ending in 2.
 */
package fragments.SchoolLeader;

import adapter.SelectStudentsForNotificationsAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import datamodel.Post;
import datamodel.StudentsBySchoolIdBeanResponseBean;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentMultipleStudentsSelectionForNotificationFromSchoolLeaders extends Fragment {

    RelativeLayout relativeLayout;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    TextView selectText;

    Intent intent;
    public MyApplication app;
    public ConnectionDetector conDec;
    String sessionid, userid;
    ProgressDialog progressDialog;
    SelectStudentsForNotificationsAdapter adapter;
    String schoolid;
    /**
     * Holds one string per student from the last reply with a non-zero status. It stays null until
     * then, and while it is null select-all and unselect-all do nothing.
     */
    String[] dataArr;
    /**
     * Holds one Post per student row, in reply order: a picked row has clicked true and position
     * equal to its own index, and an unpicked row has clicked false and position -1. The same
     * array is placed in MyCommon.postArray so other readers see each change.
     */
    Post[] postArray;
    /**
     * Counts taps that picked a row minus taps that cleared one; select-all and unselect-all leave
     * it unchanged.
     */
    int counter;
    /**
     * Sizes the array by drawablearray, which has six entries, not by the student list, and marks
     * every entry unpicked before publishing it.
     */
    private void initializePostArray()
    {
        postArray = new Post[drawablearray.length];
        for (int i = 0; i < drawablearray.length; i++)
        {
            Post post = new Post();

            post.setClicked(false);

            post.setPosition(-1);

            postArray[i] = post;
        }
        MyCommon.postArray = postArray;
    }

    /**
     * Replaces every entry with a new picked Post whose position is its index, so three students
     * get positions 0, 1 and 2. Setting the adapter again makes the list rebind its rows against
     * the new state. It needs postArray to be at least as long as dataArr, which the success path
     * ensures by sizing both from the same reply.
     */
    public  void selectAllPostArray()
    {
        if(dataArr != null) {
            for (int i = 0; i < dataArr.length; i++) {
                Post post = new Post();

                post.setClicked(true);

                post.setPosition(i);

                postArray[i] = post;

                Log.v("PostArray", "" + dataArr[i]);
            }

            MyCommon.postArray = postArray;

            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Resets each entry to clicked false and position -1, the value passValues treats as not
     * picked.
     */
    public  void unSelectAllPostArray()
    {
        if(dataArr != null) {
            for (int i = 0; i < dataArr.length; i++) {
                Post post = new Post();

                post.setClicked(false);

                post.setPosition(-1);

                postArray[i] = post;
            }

            MyCommon.postArray = postArray;

            recyclerView.setAdapter(adapter);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    View rootView;

    int [] drawablearray = {R.drawable.tm1, R.drawable.tm2, R.drawable.tm3, R.drawable.tm1, R.drawable.tm2, R.drawable.tm3};
    /**
     * Is true while the label offers to select all; each tap flips the flag and the label text
     * together.
     */
    boolean isSelected = true;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.multiple_teachers_selection_fragment, container, false);


        selectText = rootView.findViewById(R.id.selectText);
        // Arabic gets its label as literal text, and other languages take it from string
        // resources; the label updates below follow the same rule.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            selectText.setText("حدد الكل");
        }
        else{
            selectText.setText(getString(R.string.select_all));
        }

        // Must be a numeric string under the key "schoolid", because the request parses it as an
        // int.
        schoolid = getArguments().getString("schoolid");

        app = (MyApplication) getActivity().getApplicationContext();

        conDec = new ConnectionDetector(getActivity().getApplicationContext());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // The session comes from static state and the user id from stored preferences; both go
        // with the request.
        sessionid = String.valueOf(MyCommon.sessionid);

        userid=  new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tap picks every row and switches the label to unselect; the next tap
                // clears every row and switches it back.
                if(isSelected)
                {

                    isSelected = false;
                    if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                        selectText.setText("إلغاء تحديد الكل");
                    }
                    else{
                        selectText.setText(getString(R.string.unselect_all));
                    }

                    selectAllPostArray();
                }
                else
                {
                    isSelected = true;
                    if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                        selectText.setText("حدد الكل");
                    }
                    else{
                        selectText.setText(getString(R.string.select_all));
                    }

                    unSelectAllPostArray();

                }

            }
        });

        // The list is set up before the request starts so the callback has a view to attach its
        // adapter to.
        recyclerView = rootView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);


        doGetStudentsBySchoolidApi();

        return rootView;
    }

    public void doGetStudentsBySchoolidApi() {
        // With no connection nothing is requested, and the list stays empty with no message.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // These are final locals because the anonymous callback below captures them and fills
            // them.
            final ArrayList<String> dataArrList = new ArrayList<String>();
            final ArrayList<String> studentIdArrList = new ArrayList<String>();
            final ArrayList<String> studentNameArrList = new ArrayList<String>();
            final ArrayList<String> studentDeviceTokenArrList = new ArrayList<String>();
            // Sets the activity header title in the saved language.
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                ((MainActivitySchoolLeader)getActivity()).setHeaders("الإخطارات", false, false, true, false, 7);
            }
            else{
                ((MainActivitySchoolLeader) getActivity()).setHeaders("NOTIFICATIONS", false, false, true, false, 7);
            }

            // Runs asynchronously, so success or failure is called later, when the reply arrives.
            app.bareecService.doGetStudentsBySchoolid(Integer.parseInt(schoolid), userid, sessionid, new Callback<StudentsBySchoolIdBeanResponseBean>() {
                @Override
                public void success(StudentsBySchoolIdBeanResponseBean bean, Response response) {
                    progressDialog.dismiss();
                    // The dialog is closed first; if the fragment has since detached, getActivity
                    // is null and building the adapter would fail, so it stops here.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 still shows the returned rows, but it leaves dataArr, the shared
                    // arrays and the tap listener as they were.
                    if (bean.getStatus() == 0) {
                        adapter = new SelectStudentsForNotificationsAdapter(getActivity(),bean.getInfo());
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter = new SelectStudentsForNotificationsAdapter(getActivity(), bean.getInfo());
                        recyclerView.setAdapter(adapter);

                        // All four lists grow in the same loop, so index i names the same student
                        // in each of them and in postArray; passValues relies on that alignment.
                        for(int i = 0; i < bean.getInfo().size(); i++)
                        {
                            dataArrList.add(bean.getInfo().get(i).toString());
                            studentIdArrList.add(bean.getInfo().get(i).getUserid().toString());
                            studentNameArrList.add(bean.getInfo().get(i).getUfirstname().toString());
                            studentDeviceTokenArrList.add(bean.getInfo().get(i).getReg_android_device_token().toString());

                            Log.v("UserId", bean.getInfo().get(i).getUserid().toString());
                        }

                        dataArr = dataArrList.toArray(new String[dataArrList.size()]);


                        MyCommon.studentIdArr = studentIdArrList.toArray(new String[studentIdArrList.size()]);
                        MyCommon.studentNameArr = studentNameArrList.toArray(new String[studentNameArrList.size()]);
                        MyCommon.deviceTokenArr = studentDeviceTokenArrList.toArray(new String[studentDeviceTokenArrList.size()]);
                        // Rebuilt at the reply's size with every row unpicked, which drops any
                        // earlier choice.
                        postArray = new Post[dataArr.length];

                        for (int i = 0; i < dataArr.length; i++)
                        {
                            Post post = new Post();

                            post.setClicked(false);

                            post.setPosition(-1);

                            postArray[i] = post;
                        }

                        MyCommon.postArray = postArray;

                        adapter.setOnClickListener(new SelectStudentsForNotificationsAdapter.ClickListener()
                        {
                            @Override
                            public void OnItemClick(int position, View v)
                            {
                                int id = v.getId();

                                // Toggle the selection state of the tapped student
                                if(position == postArray[position].getPosition())
                                {
                                    // A picked row stores its own index. Tapping row 2 while it
                                    // holds 2 clears it to -1 and lowers counter. An unpicked row
                                    // holds -1, which never equals an index, so the outer else
                                    // branch picks it and raises counter.
                                    if (postArray[position].isClicked())
                                    {
                                        counter -- ;
                                        postArray[position].setClicked(false);
                                        postArray[position].setPosition(-1);
                                    }
                                    else
                                    {
                                        counter ++ ;
                                        postArray[position].setClicked(true);
                                        postArray[position].setPosition(position);
                                    }
                                }
                                else
                                {
                                    counter ++ ;
                                    postArray[position].setClicked(true);
                                    postArray[position].setPosition(position);
                                }

                                MyCommon.postArray = postArray;

                                // Setting the same adapter again rebinds every row, which redraws
                                // the tapped one from the shared state.
                                recyclerView.setAdapter(adapter);
                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed request only closes the dialog; the list keeps its current rows and
                    // no error is shown.
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * These lists are reused by passValues and cleared on each call, so repeated calls do not pile
     * up entries.
     */
    ArrayList<String> studentIdArrList = new ArrayList<String>();
    ArrayList<String> studentNameArrList = new ArrayList<String>();
    ArrayList<String> studentDeviceTokenArrList = new ArrayList<String>();
    /**
     * Copies the id, name and token of each row whose position is not -1 into the MyCommon arrays
     * ending in 2, in row order. For example, four students with rows 0 and 2 picked give three
     * arrays of two entries each.
     */
    public void passValues()
    {
        // The check counts rows, not picked rows, so a loaded list with nothing picked yields
        // empty arrays instead of the dialog.
        if(MyCommon.postArray.length > 0)
        {
            Log.v("PostArray", "" + MyCommon.postArray.length);
            Log.v("StudentArray", "" + MyCommon.studentIdArr.length);

            studentIdArrList.clear();
            studentNameArrList.clear();
            studentDeviceTokenArrList.clear();
            for (int i = 0; i < MyCommon.postArray.length; i++)
            {
                int position = MyCommon.postArray[i].getPosition();

                Log.v("Pos***", "" + position);
                if (position != -1)
                {
                    studentIdArrList.add(MyCommon.studentIdArr[i]);
                    studentNameArrList.add(MyCommon.studentNameArr[i]);
                    studentDeviceTokenArrList.add(MyCommon.deviceTokenArr[i]);

                }
            }

            MyCommon.studentIdArr2 = studentIdArrList.toArray(new String[studentIdArrList.size()]);
            MyCommon.studentNameArr2 = studentNameArrList.toArray(new String[studentNameArrList.size()]);
            MyCommon.deviceTokenArr2 = studentDeviceTokenArrList.toArray(new String[studentDeviceTokenArrList.size()]);

            Log.v("StudentArra2y", "" +  MyCommon.studentIdArr2.length);
        }
        else
        {
            // Reached only when the shared selection array is empty.
            show_dialog("Kindly, select atleast one student");
        }

    }

    /**
     * Builds an alert from a custom layout, titled with the app_name string from the menu library.
     * Its OK button closes the dialog and also pops the back stack, leaving this screen.
     */
    private void show_dialog(String mess) {

        LayoutInflater factory = LayoutInflater.from(getActivity());

        final View dialogView = factory.inflate(R.layout.dialog, null);

        final AlertDialog info_dialog = new AlertDialog.Builder(getActivity()).create();

        info_dialog.setView(dialogView);
        final TextView text_pack_name = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        final TextView txt_dialog_name = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        final Button button = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        text_pack_name.setText(mess);
        text_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                info_dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        info_dialog.show();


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
