/*
 * Lets a school leader pick one or more education leaders of a school as recipients for a
 * notification. When the view is created, it reads the school id argument and fetches that
 * school's leaders. It fills a list and copies each leader's id, first name and device token into
 * parallel static arrays in MyCommon. It also builds a matching array of Post selection flags, and
 * all of these share one index per row. Row taps and the select-all label change those flags, and
 * passValues, which needs a reply to have arrived, copies only the flagged rows into a second set
 * of MyCommon arrays.
 */
package fragments.SchoolLeader;

import adapter.SelectEducationalistForNotificationsAdapter;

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

public class FragmentMultipleEducationLeadersSelectionForNotificationFromSchoolLeader extends Fragment {

    View rootView;
    public MyApplication app;
    ProgressDialog progressDialog;
    public ConnectionDetector conDec;
    Intent intent;

    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    TextView selectText;
    /**
     * One entry per leader row from the last reply. It stays null until a reply arrives, so the
     * select-all helpers do nothing before then.
     */
    String[] dataArr;
    /**
     * Net count of taps that selected a row minus taps that deselected one. Select-all and
     * unselect-all do not touch it.
     */
    int counter;
    /**
     * Selection flag per row, index-aligned with dataArr and the MyCommon leader arrays. A
     * selected row holds its own index as its position, and an unselected row holds -1.
     */
    Post[] postArray;
    SelectEducationalistForNotificationsAdapter adapter;
    String userid, sessionid;
    RelativeLayout relativeLayout;
    String schoolid;
    /**
     * Six entries. Only the length is read, to size the array built by initializePostArray.
     */
    int[] drawablearray = {R.drawable.tm1, R.drawable.tm2,
            R.drawable.tm3, R.drawable.tm1, R.drawable.tm2, R.drawable.tm3};
    /**
     * True while the label offers select all, so the next tap selects every row and sets this to
     * false.
     */
    boolean isSelected = true;
    /**
     * These lists are kept between passValues calls, so passValues clears them before filling
     * them.
     */
    ArrayList<String> studentIdArrList = new ArrayList<String>();
    ArrayList<String> studentNameArrList = new ArrayList<String>();
    ArrayList<String> studentDeviceTokenArrList =new ArrayList<String>();

    /**
     * Builds one unselected Post per drawablearray entry, six in all, and publishes the array
     * through MyCommon.
     */
    private void initializePostArray() {
        postArray = new Post[drawablearray.length];
        for (int i = 0; i < drawablearray.length; i++) {
            Post post = new Post();
            post.setClicked(false);
            post.setPosition(-1);
            postArray[i] = post;
        }
        MyCommon.postArray = postArray;
    }

    /**
     * Replaces each row's Post with a selected one whose position is its own index, so three rows
     * give positions 0, 1 and 2. postArray must be at least as long as dataArr, which holds
     * because the success handler sizes it from dataArr. Setting the same adapter again rebinds
     * every row so the rows redraw.
     */
    public void selectAllPostArray() {
        if (dataArr != null) {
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
     * Does the reverse of selectAllPostArray: each row gets a fresh unselected Post with position
     * -1, then the adapter is set again so the rows redraw.
     */
    public void unSelectAllPostArray() {
        if (dataArr != null) {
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

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.multiple_teachers_selection_fragment, container, false);

        selectText = (TextView) rootView.findViewById(R.id.selectText);

        // For Arabic the label is a literal string; any other saved language uses the string
        // resource.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            selectText.setText("حدد الكل");
        }else{
            selectText.setText(getString(R.string.select_all));
        }
        // The arguments must carry a schoolid, because it is later parsed as an int for the
        // request.
        schoolid = getArguments().getString("schoolid");
        Log.v("SchoolId@@@@@@", schoolid);
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        // The dialog cannot be cancelled by the user, so only the request callbacks close it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // The session id and user id read here are sent with the request.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");


        // Each tap flips the label and, with it, the selection of every row.
        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelected) {
                    isSelected = false;
                    if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        selectText.setText("إلغاء تحديد الكل");
                    }else{
                        selectText.setText(getString(R.string.unselect_all));
                    }
                    selectAllPostArray();
                } else {
                    isSelected = true;
                    if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        selectText.setText("حدد الكل");
                    }else{
                        selectText.setText(getString(R.string.select_all));
                    }
                    unSelectAllPostArray();
                }
            }
        });


        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        // Lets RecyclerView skip a full relayout when item changes do not alter the view's own
        // size.
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The list is filled only when this request succeeds.
        doGetEducationLeadersBySchoolidApi();
        return rootView;

    }

    /**
     * Does nothing without a connection, which leaves adapter and dataArr null. Otherwise it shows
     * the progress dialog, sets the activity header and asks the service for the school's
     * education leaders. The reply is handled in the callback below.
     */
    public void doGetEducationLeadersBySchoolidApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // Per-request lists that are turned into arrays once the loop ends.
            final ArrayList<String> dataArrList = new ArrayList<String>();
            final ArrayList<String> studentIdTempList = new ArrayList<String>();
            final ArrayList<String> studentNameTempList = new ArrayList<String>();
            final ArrayList<String> studentDeviceTokenTempList = new ArrayList<String>();
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivitySchoolLeader) getActivity()).setHeaders("الإخطارات", false, false, true, false, 8);

            }else {
                ((MainActivitySchoolLeader) getActivity()).setHeaders("NOTIFICATIONS", false, false, true, false, 8);
            }
            // Integer.parseInt throws NumberFormatException if schoolid is not numeric, before any
            // request is sent.
            app.bareecService.doGetEducationLeadersBySchoolid(Integer.parseInt(schoolid), userid, sessionid, new Callback<StudentsBySchoolIdBeanResponseBean>() {
                @Override
                public void success(StudentsBySchoolIdBeanResponseBean studentsClassBySchoolIdBeanResponseBean, Response response) {
                    progressDialog.dismiss();
                    // If the fragment was detached while the request was in flight, it has no
                    // activity, and the adapter needs one as its context.
                    if (getActivity() == null) {
                        return;
                    }
                    // Both branches do the same work, so any status value fills the list and
                    // resets every selection.
                    if (studentsClassBySchoolIdBeanResponseBean.getStatus() == 0) {
                        adapter = new SelectEducationalistForNotificationsAdapter(getActivity(), studentsClassBySchoolIdBeanResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);
                        for (int i = 0; i < studentsClassBySchoolIdBeanResponseBean.getInfo().size(); i++) {

                            // The same index i feeds every array, so row i, studentIdArr[i],
                            // studentNameArr[i], deviceTokenArr[i] and postArray[i] all describe
                            // one leader. A null user id, first name or device token in the reply
                            // makes toString() throw.
                            dataArrList.add(studentsClassBySchoolIdBeanResponseBean.getInfo().get(i).toString());
                            studentIdTempList.add(studentsClassBySchoolIdBeanResponseBean.getInfo().get(i).getUserid().toString());
                            studentNameTempList.add(studentsClassBySchoolIdBeanResponseBean.getInfo().get(i).getUfirstname().toString());
                            studentDeviceTokenTempList.add(studentsClassBySchoolIdBeanResponseBean.getInfo().get(i).getReg_android_device_token().toString());
                            Log.v("UserId", studentsClassBySchoolIdBeanResponseBean.getInfo().get(i).getUserid().toString());
                        }

                        dataArr = dataArrList.toArray(new String[dataArrList.size()]);
                        MyCommon.studentIdArr = studentIdTempList.toArray(new String[studentIdTempList.size()]);
                        MyCommon.studentNameArr = studentNameTempList.toArray(new String[studentNameTempList.size()]);
                        MyCommon.deviceTokenArr = studentDeviceTokenTempList.toArray(new String[studentDeviceTokenTempList.size()]);
                        // Each new reply starts with no row selected, and postArray is sized
                        // exactly to the rows so the select-all helpers and passValues line up
                        // with it.
                        postArray = new Post[dataArr.length];
                        for (int i = 0; i < dataArr.length; i++) {
                            Post post = new Post();
                            post.setClicked(false);
                            post.setPosition(-1);
                            postArray[i] = post;
                        }
                        MyCommon.postArray = postArray;
                    } else {
                        adapter = new SelectEducationalistForNotificationsAdapter(getActivity(), studentsClassBySchoolIdBeanResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);
                        for (int i = 0; i < studentsClassBySchoolIdBeanResponseBean.getInfo().size(); i++) {

                            dataArrList.add(studentsClassBySchoolIdBeanResponseBean.getInfo().get(i).toString());
                            studentIdTempList.add(studentsClassBySchoolIdBeanResponseBean.getInfo().get(i).getUserid().toString());
                            studentNameTempList.add(studentsClassBySchoolIdBeanResponseBean.getInfo().get(i).getUfirstname().toString());
                            studentDeviceTokenTempList.add(studentsClassBySchoolIdBeanResponseBean.getInfo().get(i).getReg_android_device_token().toString());
                            Log.v("UserId", studentsClassBySchoolIdBeanResponseBean.getInfo().get(i).getUserid().toString());
                        }
                        dataArr = dataArrList.toArray(new String[dataArrList.size()]);
                        MyCommon.studentIdArr = studentIdTempList.toArray(new String[studentIdTempList.size()]);
                        MyCommon.studentNameArr = studentNameTempList.toArray(new String[studentNameTempList.size()]);
                        MyCommon.deviceTokenArr = studentDeviceTokenTempList.toArray(new String[studentDeviceTokenTempList.size()]);
                        postArray = new Post[dataArr.length];
                        for (int i = 0; i < dataArr.length; i++) {
                            Post post = new Post();
                            post.setClicked(false);
                            post.setPosition(-1);
                            postArray[i] = post;
                        }
                        MyCommon.postArray = postArray;
                    }
                    // Row taps change selection only through this listener, which is attached
                    // whatever the status.
                    adapter.setOnClickListener(new SelectEducationalistForNotificationsAdapter.ClickListener() {
                        @Override
                        public void OnItemClick(int position, View v) {
                            v.getId();

                            // A selected row stores its own index, so a match means the row is
                            // selected now and this tap deselects it. For example, tapping row 2
                            // first finds -1, so counter becomes 1 and the position becomes 2.
                            // Tapping it again finds 2 and clicked, so counter returns to 0 and
                            // the position to -1.
                            if (position == (postArray[position].getPosition())) {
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
                                // Any row that does not hold its own index counts as unselected
                                // and becomes selected.
                                counter++;
                                postArray[position].setClicked(true);
                                postArray[position].setPosition(position);
                            }

                            // Published again after each tap so passValues sees the current
                            // choices.
                            MyCommon.postArray = postArray;
                            adapter.notifyDataSetChanged();
                        }
                    });


                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure only the dialog closes. The list and dataArr keep whatever they
                    // held before.
                    progressDialog.dismiss();
                }
            });
        }
    }


    /**
     * Builds the recipient arrays from the current selection: each index whose Post position is
     * not -1 adds its id, name and token. For example, positions [-1, 1, -1, 3] give studentIdArr2
     * = {studentIdArr[1], studentIdArr[3]}. MyCommon.studentIdArr, studentNameArr, deviceTokenArr
     * and postArray must already be set, or the length reads throw NullPointerException.
     */
    public void passValues() {

        // These arrays are full length and hold only nulls; they remain so when postArray is
        // empty, because the filtered copy below replaces them only when there is at least one
        // row.
        MyCommon.studentIdArr2 = new String[MyCommon.studentIdArr.length];
        MyCommon.studentNameArr2 = new String[MyCommon.studentNameArr.length];
        MyCommon.deviceTokenArr2 = new String[MyCommon.deviceTokenArr.length];

        if (MyCommon.postArray.length > 0) {

            Log.v("PostArray", "" + MyCommon.postArray.length);
            Log.v("StudentArray", "" + MyCommon.studentIdArr.length);

            studentIdArrList.clear();
            studentNameArrList.clear();
            studentDeviceTokenArrList.clear();
            // Indexes the leader arrays with the postArray index, which relies on both having been
            // built from the same reply.
            for (int i = 0; i < MyCommon.postArray.length; i++) {
                int pos = MyCommon.postArray[i].getPosition();
                Log.v("Pos***", "" + pos);

                if (pos != -1) {
                    studentIdArrList.add(MyCommon.studentIdArr[i]);
                    studentNameArrList.add(MyCommon.studentNameArr[i]);
                    studentDeviceTokenArrList.add(MyCommon.deviceTokenArr[i]);
                }
            }

            // The resulting arrays are new and sized to the selection, so with nothing selected
            // they are empty.
            MyCommon.studentIdArr2 = studentIdArrList.toArray(new String[studentIdArrList.size()]);
            MyCommon.studentNameArr2 = studentNameArrList.toArray(new String[studentNameArrList.size()]);
            MyCommon.deviceTokenArr2 =studentDeviceTokenArrList.toArray(new String[studentDeviceTokenArrList.size()]);
            Log.v("StudentArra2y", "" + MyCommon.studentIdArr2.length);

        }
    }

    /**
     * ****************************** show no data dialog ********************************************
     */
    private void show_dialog(String msg) {
        // Shows msg in the shared dialog layout with the app name as title. LinkMovementMethod
        // makes links in msg clickable.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);

        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(view);
        TextView desc = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView name = (TextView) view.findViewById(R.id.txt_dialog_name);
        name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button ok = (Button) view.findViewById(R.id.dialog_btn_okay);

        desc.setText(msg);
        desc.setMovementMethod(LinkMovementMethod.getInstance());
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK closes the dialog and then pops the back stack, which leaves this screen.
                Dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();

            }
        });
        Dialog.show();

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
