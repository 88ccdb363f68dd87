/*
 * Loads a school's education leaders from the service, shows them as a selectable list and tracks
 * each row's selection in an array of Post objects that is shared through static MyCommon fields.
 * onCreateView reads the school id, prepares the progress dialog and the select-all toggle, then
 * starts the load. The reply fills index-aligned arrays of ids, names and device tokens, plus an
 * all-unselected Post array, and stores them in MyCommon. Row taps and select or unselect all
 * change those Posts. passValues later copies the selected rows into the MyCommon "2" arrays, so
 * it only gives results after a load has finished.
 */
package fragments;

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

import com.fenvedex.bareecteacher.MainActivityAdminNew;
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

public class FragmentMultipleEducationLeadersSelectionForNotificationFromAdmin extends Fragment {

    View rootView;
    RecyclerView recyclerView ;
    public ConnectionDetector conDec;
    public MyApplication app;
    ProgressDialog progressDialog;
    SelectEducationalistForNotificationsAdapter adapter ;
    LinearLayoutManager linearLayoutManager;
    /**
     * userid comes from a stored preference, sessionid from the static MyCommon.sessionid and
     * schoolid from the fragment arguments. The load request sends all three.
     */
    String userid, sessionid, schoolid ;
    /**
     * Holds one string per loaded row and stays null until the first reply arrives. Its length
     * sizes postArray and bounds the select-all and unselect-all loops.
     */
    String[] dataArr;

    RelativeLayout relativeLayout;

    TextView selectText ;

    /**
     * Holds the selection state of each row, index-aligned with dataArr and the MyCommon arrays. A
     * row counts as selected when its Post's position equals its own index and as unselected when
     * the position is -1.
     */
    Post[] postArray;

    /**
     * Net number of rows selected by tapping: each selecting tap adds one and each unselecting tap
     * subtracts one. Select all and unselect all leave it unchanged.
     */
    int counter = 0 ;

    Intent intent;

    /**
     * Holds six drawable ids, with three of them repeated twice. Its length sizes the array that
     * initializePostArray builds.
     */
    int[] drawablearray =   {
            R.drawable.tm1,
            R.drawable.tm2,
            R.drawable.tm3,
            R.drawable.tm1,
            R.drawable.tm2,
            R.drawable.tm3
    };

    /**
     * While true, the next tap on selectText selects every row; each tap flips it.
     */
    boolean isSelected = true ;

    /**
     * passValues reuses these three lists and clears them at the start of each call, so rows from
     * an earlier call do not carry over. The loader uses its own local lists with the same names.
     */
    ArrayList<String> studentIdArrList = new ArrayList<String>();
    ArrayList<String> studentNameArrList = new ArrayList<String>();
    ArrayList<String> studentDeviceTokenArrList = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.multiple_teachers_selection_fragment, container, false);

        selectText = (TextView) rootView.findViewById(R.id.selectText);

        // For Arabic the label is a hard-coded literal; every other language uses the select_all
        // string resource. The click handler below repeats this pattern for both labels.
        if (new LanguageHelper( getActivity() ).getSavedLanguage().equals( "Arabic" )) {
            selectText.setText( "حدد الكل" );
        } else {
            selectText.setText( getString( R.string.select_all ) );
        }

        // The arguments must contain "schoolid". The loader passes it to Integer.parseInt, so a
        // non-numeric value throws NumberFormatException before any request is sent.
        schoolid = getArguments().getString("schoolid");

        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        // The dialog cannot be cancelled, so it stays up while the request runs until success,
        // failure or onDestroy closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // The session id is read once, when the view is built. A later change to
        // MyCommon.sessionid is not seen until the view is created again.
        sessionid=String.valueOf(MyCommon.sessionid);
        userid= new LanguageHelper( getActivity()).getPreference(getActivity(), "userid");

        selectText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label always names the action the next tap will take, so once every row is
                // selected it offers to unselect them.
                if (isSelected) {
                    isSelected = false;
                    if (new LanguageHelper( getActivity() ).getSavedLanguage().equals( "Arabic" )) {
                        selectText.setText( "إلغاء تحديد الكل" );
                    } else {
                        selectText.setText( getString( R.string.unselect_all ) );
                    }
                    selectAllPostArray();
                }else {
                    isSelected = true;
                    if (new LanguageHelper( getActivity() ).getSavedLanguage().equals( "Arabic" )) {
                        selectText.setText( "حدد الكل" );
                    } else {
                        selectText.setText( getString( R.string.select_all ) );
                    }
                    unSelectAllPostArray();
                }
            }
        } );

        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        // A fixed size lets RecyclerView skip measuring itself again when item contents change.
        recyclerView.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The request starts as soon as the view is built, and rows appear only after the reply
        // arrives.
        doGetEducationLeadersBySchoolidApi() ;

        return rootView;
    }


    /**
     * When there is no connection this returns at once, with no dialog and no request, so the list
     * stays empty. Otherwise it sets the header and requests the leaders for schoolid. The
     * callback fills the list and the shared arrays, then attaches the row-tap handler.
     */
    public void doGetEducationLeadersBySchoolidApi() {

        if(conDec.isConnectingToInternet()) {

            progressDialog.show();

            // Each call creates fresh local lists, so a reload starts from empty rather than
            // adding to the rows already loaded.
            final ArrayList<String> dataArrList = new ArrayList<String>();
            final ArrayList<String> studentIdArrList = new ArrayList<String>();
            final ArrayList<String> studentNameArrList = new ArrayList<String>();
            final ArrayList<String> studentDeviceTokenArrList = new ArrayList<String>();

            if (new LanguageHelper( getActivity() ).getSavedLanguage().equals( "Arabic" )) {
                ((MainActivityAdminNew) getActivity()).setHeaders( "الإخطارات", false, false, true, false, 8, false );
            } else {
                ((MainActivityAdminNew) getActivity()).setHeaders( "NOTIFICATIONS", false, false, true, false, 8, false );
            }

            app.bareecService.doGetEducationLeadersBySchoolid(
                    Integer.parseInt( schoolid ), userid, sessionid, new Callback<StudentsBySchoolIdBeanResponseBean>() {
                        @Override
                        public void success(StudentsBySchoolIdBeanResponseBean studentsBySchoolIdBeanResponseBean, Response response) {
                            progressDialog.dismiss();
                            // If the fragment has been detached by the time the reply arrives,
                            // getActivity() returns null. Returning here, after the dialog is
                            // closed, keeps the code from touching views or building an adapter
                            // without a context.
                            if (getActivity() == null) {
                                return;
                            }
                            // Status 0 and any other status build the list in the same way. Both
                            // paths need getInfo() to return a list.
                            if (studentsBySchoolIdBeanResponseBean.getStatus() == 0) {

                                adapter = new SelectEducationalistForNotificationsAdapter( getActivity(), studentsBySchoolIdBeanResponseBean.getInfo() );
                                recyclerView.setAdapter( adapter );

                                // Each entry adds one element to each of the four lists at the
                                // same index. Index h therefore names the same person in dataArr,
                                // MyCommon.studentIdArr, studentNameArr and deviceTokenArr.
                                // Because toString() is called on each field, a null field throws.
                                for (int h = 0; h < studentsBySchoolIdBeanResponseBean.getInfo().size(); h++) {
                                    dataArrList.add( studentsBySchoolIdBeanResponseBean.getInfo().get( h ).toString() );
                                    studentIdArrList.add( studentsBySchoolIdBeanResponseBean.getInfo().get( h ).getUserid().toString() );
                                    studentNameArrList.add( studentsBySchoolIdBeanResponseBean.getInfo().get( h ).getUfirstname().toString() );
                                    studentDeviceTokenArrList.add( studentsBySchoolIdBeanResponseBean.getInfo().get( h ).getReg_android_device_token().toString() );

                                    Log.v("UserId", studentsBySchoolIdBeanResponseBean.getInfo().get( h ).getUserid().toString());
                                }

                                dataArr = dataArrList.toArray( new String[dataArrList.size()] );
                                MyCommon.studentIdArr = studentIdArrList.toArray( new String[studentIdArrList.size()] );
                                MyCommon.studentNameArr = studentNameArrList.toArray( new String[studentNameArrList.size()] );
                                MyCommon.deviceTokenArr = studentDeviceTokenArrList.toArray( new String[studentDeviceTokenArrList.size()] );

                                // One unselected Post is created per row. For example, three
                                // leaders give a postArray of three whose positions are [-1, -1,
                                // -1].
                                postArray = new Post[dataArr.length];

                                for (int childPos = 0; childPos < dataArr.length; childPos++) {
                                    Post post = new Post();
                                    post.setClicked( false );
                                    post.setPosition( -1 );
                                    postArray[childPos] = post;
                                }

                                // MyCommon gets the same array object, so later changes made in
                                // place by row taps are visible through MyCommon.postArray as
                                // well.
                                MyCommon.postArray = postArray;

                            } else {

                                adapter = new SelectEducationalistForNotificationsAdapter( getActivity(), studentsBySchoolIdBeanResponseBean.getInfo() );
                                recyclerView.setAdapter( adapter );

                                for (int h = 0; h < studentsBySchoolIdBeanResponseBean.getInfo().size(); h++) {
                                    dataArrList.add( studentsBySchoolIdBeanResponseBean.getInfo().get( h ).toString() );
                                    studentIdArrList.add( studentsBySchoolIdBeanResponseBean.getInfo().get( h ).getUserid().toString() );
                                    studentNameArrList.add( studentsBySchoolIdBeanResponseBean.getInfo().get( h ).getUfirstname().toString() );
                                    studentDeviceTokenArrList.add( studentsBySchoolIdBeanResponseBean.getInfo().get( h ).getReg_android_device_token().toString() );

                                    Log.v("UserId", studentsBySchoolIdBeanResponseBean.getInfo().get( h ).getUserid().toString());
                                }

                                dataArr = dataArrList.toArray( new String[dataArrList.size()] );
                                MyCommon.studentIdArr = studentIdArrList.toArray( new String[studentIdArrList.size()] );
                                MyCommon.studentNameArr = studentNameArrList.toArray( new String[studentNameArrList.size()] );
                                MyCommon.deviceTokenArr = studentDeviceTokenArrList.toArray( new String[studentDeviceTokenArrList.size()] );

                                postArray = new Post[dataArr.length];

                                for (int childPos = 0; childPos < dataArr.length; childPos++) {
                                    Post post = new Post();
                                    post.setClicked( false );
                                    post.setPosition( -1 );
                                    postArray[childPos] = post;
                                }

                                MyCommon.postArray = postArray;

                            }
                            adapter.setOnClickListener( new SelectEducationalistForNotificationsAdapter.ClickListener() {
                                @Override
                                public void OnItemClick(int position, View v) {
                                    v.getId();

                                    // toggle the selection of the tapped row
                                    if (position == postArray[position].getPosition()) {

                                        // Because the stored position equals the tapped index, the
                                        // row is currently marked as selected, and isClicked
                                        // decides which way it flips.
                                        if (postArray[position].isClicked()) {
                                            counter--;

                                            postArray[position].setClicked( false );
                                            postArray[position].setPosition( -1 );
                                        } else {
                                            counter++;

                                            postArray[position].setClicked( true );
                                            postArray[position].setPosition( position );

                                        }
                                    } else {
                                        // A stored position of -1 means the row is unselected, so
                                        // the tap selects it. For example, tapping row 2 with
                                        // positions [-1, -1, -1] gives [-1, -1, 2] and counter 1.
                                        // Tapping row 2 again takes the branch above, which sets
                                        // it back to -1 and counter to 0.
                                        counter++;

                                        postArray[position].setClicked( true );
                                        postArray[position].setPosition( position );


                                    }

                                    MyCommon.postArray = postArray;

                                    // Every row is bound again, so each row's shown state follows
                                    // the updated Posts.
                                    adapter.notifyDataSetChanged();

                                }
                            });
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On failure only the dialog closes; no message is shown and the list
                            // stays as it was.
                            progressDialog.dismiss();
                        }

                    });

        }
    }

    /**
     * Needs a completed load, because it reads MyCommon.studentIdArr, studentNameArr and
     * deviceTokenArr by the same index as MyCommon.postArray. For example, positions [0, -1, 2]
     * give studentIdArr2 holding the ids of rows 0 and 2, in row order.
     */
    public void passValues() {

        // When postArray is empty the block below is skipped, and these stay arrays sized to the
        // full lists whose elements are all null.
        MyCommon.studentIdArr2 = new String[MyCommon.studentIdArr.length];
        MyCommon.studentNameArr2 = new String[MyCommon.studentNameArr.length];
        MyCommon.deviceTokenArr2 = new String[MyCommon.deviceTokenArr.length];

        if (MyCommon.postArray.length > 0) {
            Log.v("PostArray", "" + MyCommon.postArray.length);
            Log.v("StudentArray", "" + MyCommon.studentIdArr.length);

            studentIdArrList.clear();
            studentNameArrList.clear();
            studentDeviceTokenArrList.clear();

            // collect only the selected rows
            for (int i = 0; i < MyCommon.postArray.length; i++) {
                int pos = MyCommon.postArray[i].getPosition();

                Log.v("Pos***", "" + pos);

                // Only -1 means unselected; any other value counts as selected. The data is read
                // at index i, not at pos.
                if (pos != -1) {

                    String stuid = MyCommon.studentIdArr[i];
                    String stuname = MyCommon.studentNameArr[i];
                    String deviceToken = MyCommon.deviceTokenArr[i];

                    studentIdArrList.add( stuid );
                    studentNameArrList.add( stuname );
                    studentDeviceTokenArrList.add( deviceToken );

                }
            }

            // Each of the result arrays holds only the selected entries, and all three stay
            // index-aligned with one another.
            MyCommon.studentIdArr2 = studentIdArrList.toArray( new String[studentIdArrList.size()] );
            MyCommon.studentNameArr2 = studentNameArrList.toArray( new String[studentNameArrList.size()] );
            MyCommon.deviceTokenArr2 = studentDeviceTokenArrList.toArray( new String[studentDeviceTokenArrList.size()] );

            Log.v("StudentArra2y", "" + MyCommon.studentIdArr2.length);
        }
    }

    /**
     * Builds six unselected entries, sized from drawablearray rather than from the loaded rows,
     * and publishes them through MyCommon.
     */
    private void initializePostArray() {
        postArray = new Post[drawablearray.length];
        for (int childPos = 0; childPos < drawablearray.length; childPos++) {
            Post post = new Post();
            post.setClicked( false );
            post.setPosition( -1 );
            postArray[childPos] = post;
        }

        MyCommon.postArray = postArray;
    }

    /**
     * Replaces every Post with a new one marked selected, with position set to its own index. The
     * array object itself stays the same, so MyCommon still refers to the same array. Before the
     * first reply dataArr is null and nothing changes.
     */
    public void selectAllPostArray() {

        if (dataArr != null) {
            for (int childPos = 0; childPos < dataArr.length; childPos++) {
                Post post = new Post();
                post.setClicked( true );
                post.setPosition( childPos );
                postArray[childPos] = post;

                Log.v( "PostArray", "" + dataArr[childPos] );
            }

            MyCommon.postArray = postArray;
            // Setting the same adapter again makes RecyclerView bind every visible row again, so
            // all rows show the new state.
            recyclerView.setAdapter( adapter );
        }
    }

    /**
     * Mirrors selectAllPostArray, except that every row is reset to unselected with position -1.
     */
    public void unSelectAllPostArray() {
        if (dataArr != null) {
            for (int childPos = 0; childPos < dataArr.length; childPos++) {
                Post post = new Post();
                post.setClicked( false );
                post.setPosition( -1 );
                postArray[childPos] = post;
            }

            MyCommon.postArray = postArray;
            recyclerView.setAdapter( adapter );
        }
    }


    /**
     * Shows msg in a custom dialog whose title is the app name. Links in the message can be tapped
     * because of LinkMovementMethod.
     */
    private void show_dialog(String msg ) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View dialogView = inflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(
                getActivity()).create();
        Dialog.setView(dialogView);

        TextView txtMsg = (TextView) dialogView
                .findViewById(R.id.txt_pack_name);
        TextView txtTitle = (TextView) dialogView
                .findViewById(R.id.txt_dialog_name);
        txtTitle.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btnOk = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        txtMsg.setText(msg);

        txtMsg.setMovementMethod(LinkMovementMethod.getInstance());
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();

                // After the dialog closes, popping the back stack returns to the previous screen.
                // The fragment must still be attached when OK is tapped, because getActivity() is
                // used here.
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
