/*
 * Shows a selectable list of a school's leaders and records which ones the user picks for a
 * notification. onCreateView reads the school id, prepares the progress dialog and list, then
 * fetches the leaders through app.bareecService. The reply fills parallel id, name and
 * device-token arrays in MyCommon, plus a matching Post array where each entry holds a clicked
 * flag and a position, -1 meaning unselected. Row taps and the select-all label change those Post
 * entries, and passValues then copies the chosen rows' id, name and token into MyCommon's second
 * set of arrays. State is shared through MyCommon static fields, so passValues depends on the list
 * having loaded first.
 */
package fragments.Education;

import adapter.SelectSchoolLeadersForNotificationsAdapter;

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

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.R;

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

public class FragmentSchoolLeadersSelectionForNotificationFromEducation extends Fragment {

    /**
     * Its length, six, fixes how many entries initializePostArray creates.
     */
    int[] drawablearray = {R.drawable.tm1, R.drawable.tm2, R.drawable.tm3, R.drawable.tm1, R.drawable.tm2, R.drawable.tm3};
    View rootView;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    SelectSchoolLeadersForNotificationsAdapter adapter;

    ProgressDialog progressDialog;
    RelativeLayout relativeLayout;
    public MyApplication app;
    public ConnectionDetector conDec;
    Intent intent;
    TextView selectText;

    /**
     * One string per fetched record, so its length is the row count that the select-all and
     * unselect-all loops walk.
     */
    String[] dataArr;
    /**
     * Index i matches row i and the MyCommon arrays at index i; a position equal to i marks the
     * row as selected, -1 marks it as unselected.
     */
    Post[] postArray;
    /**
     * Net count of row taps that selected a row, minus those that unselected one; the select-all
     * label does not change it.
     */
    int counter;
    /**
     * True while the label offers "select all"; each tap on the label flips it.
     */
    boolean isSelected = true;

    String schoolid;
    String userid;
    String sessionid;

    ArrayList<String> studentIdArrList = new ArrayList<String>();
    ArrayList<String> studentNameArrList = new ArrayList<String>();
    ArrayList<String> studentDeviceTokenArrList = new ArrayList<String>();


    //Initialize the Post Array
    private void initializePostArray() {
        // Sized from drawablearray rather than from fetched data, so it always holds six
        // unselected entries.
        postArray = new Post[drawablearray.length];

        for (int i = 0; i < drawablearray.length; i++) {
            Post post = new Post();
            post.setClicked(false);
            post.setPosition(-1);
            postArray[i] = post;
        }

        // Published to MyCommon so other code reads the same selection state.
        MyCommon.postArray = postArray;
    }

    //Select all the Post Array items
    public void selectAllPostArray() {
        // Before the reply arrives dataArr is null, so the tap leaves the array untouched.
        if (dataArr != null) {
            for (int i = 0; i < dataArr.length; i++) {
                Post post = new Post();
                post.setClicked(true);
                // Position set to the row index is what passValues later treats as selected.
                post.setPosition(i);
                postArray[i] = post;
                Log.v("PostArray", "" + dataArr[i]);
            }
            MyCommon.postArray = postArray;
            // Re-attaching the same adapter makes the list rebuild its rows with the new states.
            recyclerView.setAdapter(adapter);
        }
    }

    //UnSelect all the Post Array items
    public void unSelectAllPostArray() {
        if (dataArr != null) {
            for (int i = 0; i < dataArr.length; i++) {
                Post post = new Post();
                post.setClicked(false);
                // Position -1 makes passValues skip this row.
                post.setPosition(-1);
                postArray[i] = post;
            }
            MyCommon.postArray = postArray;
            recyclerView.setAdapter(adapter);
        }
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.multiple_teachers_selection_fragment, container, false);

        selectText = (TextView) rootView.findViewById(R.id.selectText);


        LanguageHelper languageHelper = new LanguageHelper(getActivity());

        String langName = languageHelper.getSavedLanguage();

        // The label follows the saved language: a fixed Arabic string, otherwise the localized
        // resource.
        if (langName.equals("Arabic")) {

            selectText.setText("حدد الكل");
        } else {

            selectText.setText(getString(R.string.select_all));
        }


        // The id must be numeric, because the fetch passes it through Integer.parseInt, which
        // throws on other text.
        schoolid = getArguments().getString("schoolid");
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // Copied once here, so a later change to MyCommon.sessionid is not seen by this fragment's
        // fetch.
        sessionid = String.valueOf(MyCommon.sessionid);

        LanguageHelper languageHelper1 = new LanguageHelper(getActivity());
        userid = languageHelper1.getPreference(getActivity(), "userid");

        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First tap: isSelected is true, so the label switches to "unselect all" and every
                // row is marked; the next tap reverses both.
                if (isSelected) {
                    isSelected = false;

                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

                        selectText.setText("إلغاء تحديد الكل");
                    } else {

                        selectText.setText(getString(R.string.unselect_all));

                    }


                    selectAllPostArray();
                } else {
                    isSelected = true;


                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

                        selectText.setText("حدد الكل");
                    } else {

                        selectText.setText(getString(R.string.select_all));
                    }
                    unSelectAllPostArray();
                }

            }
        });


        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The fetch starts on each view creation, so returning to this fragment reloads the list
        // and resets all selections.
        doGetSchoolLeadersListBySchoolIdApi();


        return rootView;

    }


    public void doGetSchoolLeadersListBySchoolIdApi() {
        // Without a connection nothing is shown or fetched, and the list stays empty.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            // Fresh local lists per call, so a repeated fetch does not append onto earlier
            // results.
            final ArrayList<String> dataArrList = new ArrayList<String>();
            final ArrayList<String> studentIdArrList = new ArrayList<String>();
            final ArrayList<String> studentNameArrList = new ArrayList<String>();
            final ArrayList<String> studentDeviceTokenArrList = new ArrayList<String>();


            LanguageHelper languageHelper = new LanguageHelper(getActivity());

            String langName = languageHelper.getSavedLanguage();

            if (langName.equals("Arabic")) {

                ((MainActivityEducation) getActivity()).setHeaders("الإخطارات", false, false, true, false, 3);

            } else {

                ((MainActivityEducation) getActivity()).setHeaders("NOTIFICATIONS", false, false, true, false, 3);
            }

            // The reply arrives later on the callback, so dataArr and postArray stay null until
            // then.
            app.bareecService.doGetSchoolLeadersListBySchoolId(Integer.parseInt(schoolid), userid, sessionid, new Callback<StudentsBySchoolIdBeanResponseBean>() {
                @Override
                public void success(StudentsBySchoolIdBeanResponseBean studentsBySchoolIdBeanResponseBean, Response response) {
                    // Dismissed before the detach check, so the dialog never lingers when the
                    // fragment has gone.
                    progressDialog.dismiss();
                    // A reply after the fragment is detached returns early and leaves views and
                    // shared arrays as they were.
                    if (getActivity() == null) {
                        return;
                    }
                    // Both branches fill the same arrays. The row click listener below serves both.
                    if (studentsBySchoolIdBeanResponseBean.getStatus() == 0) {


                        adapter = new SelectSchoolLeadersForNotificationsAdapter(getActivity(), studentsBySchoolIdBeanResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);


                        // Adds one entry per record to every list in the same pass, so index i
                        // names the same leader everywhere; a null userid, first name or token
                        // would throw here.
                        for (int i = 0; i < studentsBySchoolIdBeanResponseBean.getInfo().size(); i++) {
                            dataArrList.add(studentsBySchoolIdBeanResponseBean.getInfo().get(i).toString());
                            studentIdArrList.add(studentsBySchoolIdBeanResponseBean.getInfo().get(i).getUserid().toString());
                            studentNameArrList.add(studentsBySchoolIdBeanResponseBean.getInfo().get(i).getUfirstname().toString());
                            studentDeviceTokenArrList.add(studentsBySchoolIdBeanResponseBean.getInfo().get(i).getReg_android_device_token().toString());

                            Log.v("UserId", studentsBySchoolIdBeanResponseBean.getInfo().get(i).getUserid().toString());
                        }

                        dataArr = dataArrList.toArray(new String[dataArrList.size()]);
                        MyCommon.studentIdArr = studentIdArrList.toArray(new String[studentIdArrList.size()]);
                        MyCommon.studentNameArr = studentNameArrList.toArray(new String[studentNameArrList.size()]);
                        MyCommon.deviceTokenArr = studentDeviceTokenArrList.toArray(new String[studentDeviceTokenArrList.size()]);

                        // Sized to the fetched count, so taps, select-all and passValues all index
                        // within the same range.
                        postArray = new Post[dataArr.length];
                        for (int i = 0; i < dataArr.length; i++) {
                            Post post = new Post();
                            post.setClicked(false);
                            post.setPosition(-1);
                            postArray[i] = post;
                        }
                        MyCommon.postArray = postArray;


                    } else {
                        //Attach the received records with the Adapter


                        adapter = new SelectSchoolLeadersForNotificationsAdapter(getActivity(), studentsBySchoolIdBeanResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);


                        for (int i = 0; i < studentsBySchoolIdBeanResponseBean.getInfo().size(); i++) {
                            dataArrList.add(studentsBySchoolIdBeanResponseBean.getInfo().get(i).toString());

                            studentIdArrList.add(studentsBySchoolIdBeanResponseBean.getInfo().get(i).getUserid().toString());
                            studentNameArrList.add(studentsBySchoolIdBeanResponseBean.getInfo().get(i).getUfirstname().toString());
                            studentDeviceTokenArrList.add(studentsBySchoolIdBeanResponseBean.getInfo().get(i).getReg_android_device_token().toString());
                            Log.v("UserId", studentsBySchoolIdBeanResponseBean.getInfo().get(i).getUserid().toString());
                        }

                        dataArr = dataArrList.toArray(new String[dataArrList.size()]);
                        MyCommon.studentIdArr = studentIdArrList.toArray(new String[studentIdArrList.size()]);
                        MyCommon.studentNameArr = studentNameArrList.toArray(new String[studentNameArrList.size()]);
                        MyCommon.deviceTokenArr = studentDeviceTokenArrList.toArray(new String[studentDeviceTokenArrList.size()]);

                        postArray = new Post[dataArr.length];
                        for (int i = 0; i < dataArr.length; i++) {
                            Post post = new Post();
                            post.setClicked(false);
                            post.setPosition(-1);
                            postArray[i] = post;
                        }
                        MyCommon.postArray = postArray;

                    }

                    // Installed after either branch has built the adapter and filled postArray.
                    adapter.setOnClickListener(new SelectSchoolLeadersForNotificationsAdapter.ClickListener() {
                        @Override
                        public void OnItemClick(int position, View v) {

                            int id = v.getId();


                            // Toggle the selection state of the clicked item
                            if (position == postArray[position].getPosition()) {
                                if (postArray[position].isClicked()) {
                                    counter--;
                                    postArray[position].setClicked(false);
                                    postArray[position].setPosition(-1);
                                } else {
                                    counter++;
                                    postArray[position].setClicked(true);
                                    postArray[position].setPosition(position);
                                }
                            } else {
                                counter++;
                                postArray[position].setClicked(true);
                                postArray[position].setPosition(position);
                            }


                            // Stores the same array again so MyCommon keeps the latest state.
                            MyCommon.postArray = postArray;

                            // Redraws every row so the tapped row shows its new state.
                            adapter.notifyDataSetChanged();

                        }
                    });

                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure only the dialog closes; earlier arrays and the adapter stay as
                    // they were.
                    progressDialog.dismiss();

                }
            });
        }

    }


    /**
     * Reads MyCommon.studentIdArr, studentNameArr and deviceTokenArr, so it needs the list reply
     * to have arrived first, or those lengths throw on null.
     */
    public void passValues() {

        // Pre-sized copies; if postArray is empty they remain full-length arrays of nulls rather
        // than filtered results.
        MyCommon.studentIdArr2 = new String[MyCommon.studentIdArr.length];
        MyCommon.studentNameArr2 = new String[MyCommon.studentNameArr.length];
        MyCommon.deviceTokenArr2 = new String[MyCommon.deviceTokenArr.length];


        if (MyCommon.postArray.length > 0) {
            Log.v("PostArray", "" + MyCommon.postArray.length);
            Log.v("StudentArray", "" + MyCommon.studentIdArr.length);
            // Uses the member lists, not the fetch's locals, and clears them so repeated calls do
            // not pile up entries.
            studentIdArrList.clear();
            studentNameArrList.clear();
            studentDeviceTokenArrList.clear();

            // Example: three leaders with rows 0 and 2 selected give positions [0, -1, 2], so the
            // second arrays end up with the ids, names and tokens of rows 0 and 2, in list order.
            for (int i = 0; i < MyCommon.postArray.length; i++) {
                int pos = MyCommon.postArray[i].getPosition();
                Log.v("Pos***", "" + pos);
                if (pos != -1) {
                    studentIdArrList.add(MyCommon.studentIdArr[i]);
                    studentNameArrList.add(MyCommon.studentNameArr[i]);
                    studentDeviceTokenArrList.add(MyCommon.deviceTokenArr[i]);
                }
            }

            // Replaces the pre-sized arrays with arrays that hold only the selected rows.
            MyCommon.studentIdArr2 = studentIdArrList.toArray(new String[studentIdArrList.size()]);
            MyCommon.studentNameArr2 = studentNameArrList.toArray(new String[studentNameArrList.size()]);
            MyCommon.deviceTokenArr2 = studentDeviceTokenArrList.toArray(new String[studentDeviceTokenArrList.size()]);


            Log.v("StudentArra2y", "" + MyCommon.studentIdArr2.length);
        }
    }


    /**
     * Builds a one-button dialog from the custom layout, with the app name as title and the
     * message as body.
     */
    private void show_dialog(String message) {

        AlertDialog dialog;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(view);
        TextView pack_name = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView dialog_name = (TextView) view.findViewById(R.id.txt_dialog_name);
        dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_okay = (Button) view.findViewById(R.id.dialog_btn_okay);
        pack_name.setText(message);
        // Lets links in the message text respond to taps.
        pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        btn_okay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The OK button only closes the dialog; it triggers nothing else.
                dialog.dismiss();
            }
        });

        dialog.show();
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
