/*
 * Loads the students of one school from the remote service and lists them in a RecyclerView, where
 * the admin can tap rows, or use a select-all/unselect-all toggle, to pick who should get a
 * notification. Selection state lives in an array of Post objects, one per student row, kept in
 * step with the static MyCommon.postArray so other code can read it. The fetch also stores the
 * students' ids, first names and device tokens in parallel static arrays on MyCommon, indexed like
 * the rows. passValues must run after a successful load: it reads those arrays and copies only the
 * selected rows into the MyCommon "2" arrays.
 */
package fragments;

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

public class FragmentMultipleStudentsSelectionForNotificationFromAdmin extends Fragment {
    View rootView;
    RecyclerView recyclerView;
    RelativeLayout relativeLayout;
    SelectStudentsForNotificationsAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Six entries; only its length is used, as the size of the array built by initializePostArray.
     */
    int[] drawablearray = {R.drawable.tm1, R.drawable.tm2, R.drawable.tm3,
            R.drawable.tm1, R.drawable.tm2, R.drawable.tm3};
    /**
     * Used to skip the student request when there is no connection.
     */
    public ConnectionDetector conDec;
    public MyApplication app;
    ProgressDialog progressDialog;
    /**
     * One string per loaded student, in row order; it stays null until the first successful
     * response, so the select-all methods do nothing before then.
     */
    String[] dataArr;
    Post[] postArray;
    String userid, sessionid;
    TextView selectText;
    String schoolid;
    Intent intent;
    /**
     * Raised by one when a row becomes selected and lowered by one when a row is deselected by a
     * tap; the select-all methods leave it unchanged.
     */
    int counter;
    /**
     * True while the label offers "select all", so the next tap selects every row; false while it
     * offers "unselect all".
     */
    boolean isSelected = true;

    /**
     * Filled only by passValues, because doGetStudentsBySchoolidApi declares local lists with the
     * same three names that hide these fields.
     */
    ArrayList<String> studentIdArrList = new ArrayList<String>();
    ArrayList<String> studentNameArrList = new ArrayList<String>();
    ArrayList<String> studentDeviceTokenArrList = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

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
     * Replaces every Post with one marked clicked and holding its own index, which passValues
     * treats as selected. postArray must already have at least dataArr.length slots; after a load
     * it has exactly that many.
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
            // Setting the same adapter again makes the list rebind its rows, so they can show the
            // new states.
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Mirror of selectAllPostArray: each row gets clicked false and position -1, the value
     * passValues skips.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.multiple_teachers_selection_fragment, container, false);
        selectText = (TextView) rootView.findViewById(R.id.selectText);

        // The saved language is compared with the exact text "Arabic"; any other value falls back
        // to the string resource.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            selectText.setText("حدد الكل");
        } else {
            selectText.setText(getString(R.string.select_all));
        }

        // The arguments must contain "schoolid" as a string of digits, since the request later
        // runs Integer.parseInt on it.
        schoolid = getArguments().getString("schoolid");
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // Taken from the shared MyCommon field each time the view is created, so the request uses
        // the session current at that moment.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag first, then sets the label to the opposite action, then applies
                // the change. For example, the first tap sets isSelected to false, shows the
                // unselect-all text and selects all rows.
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
        // The rows never change the RecyclerView's own size, which lets it skip re-measuring
        // itself when items change.
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // A new request is sent each time the view is built, for example when the fragment comes
        // back from the back stack.
        doGetStudentsBySchoolidApi();
        return rootView;
    }

    public void doGetStudentsBySchoolidApi() {
        // With no connection nothing is requested and no message is shown; the list stays empty.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            // These locals collect one response's values; because they are new on every call, a
            // repeat request does not add to old data.
            final ArrayList dataArrList = new ArrayList();
            final ArrayList studentIdArrList = new ArrayList();
            final ArrayList studentNameArrList = new ArrayList();
            final ArrayList studentDeviceTokenArrList = new ArrayList();

            // Casting assumes the host activity is MainActivityAdminNew; any other host throws
            // ClassCastException.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityAdminNew) getActivity()).setHeaders("الإخطارات", false, false, true, false, 5, false);
            } else {
                ((MainActivityAdminNew) getActivity()).setHeaders("NOTIFICATIONS", false, false, true, false, 5, false);
            }

            // Retrofit's callback API delivers success or failure on the main thread, so the views
            // can be touched directly inside it.
            app.bareecService.doGetStudentsBySchoolid(Integer.parseInt(schoolid), userid, sessionid, new Callback<StudentsBySchoolIdBeanResponseBean>() {
                @Override
                public void success(StudentsBySchoolIdBeanResponseBean studentsBySchoolIdBeanResponseBean, Response response) {
                    // Dismissing before the activity check keeps the spinner from staying up when
                    // the fragment has already been detached.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }

                    // Both branches run the same steps, so a status other than 0 still lists
                    // whatever getInfo returns.
                    if (studentsBySchoolIdBeanResponseBean.getStatus() == 0) {
                        adapter = new SelectStudentsForNotificationsAdapter(getActivity(), studentsBySchoolIdBeanResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);
                        // Four parallel lists share the same index i for each student. Calling
                        // toString on the id, first name and device token makes a null value in
                        // any of them throw.
                        for (int i = 0; i < studentsBySchoolIdBeanResponseBean.getInfo().size(); i++) {
                            dataArrList.add(studentsBySchoolIdBeanResponseBean.getInfo().get(i).toString());
                            studentIdArrList.add(studentsBySchoolIdBeanResponseBean.getInfo().get(i).getUserid().toString());
                            studentNameArrList.add(studentsBySchoolIdBeanResponseBean.getInfo().get(i).getUfirstname().toString());
                            studentDeviceTokenArrList.add(studentsBySchoolIdBeanResponseBean.getInfo().get(i).getReg_android_device_token().toString());
                            Log.v("UserId", studentsBySchoolIdBeanResponseBean.getInfo().get(i).getUserid().toString());
                        }

                        // The cast works because toArray is given a String array of the right
                        // size.
                        dataArr = (String[]) dataArrList.toArray(new String[dataArrList.size()]);
                        MyCommon.studentIdArr = (String[]) studentIdArrList.toArray(new String[studentIdArrList.size()]);
                        MyCommon.studentNameArr = (String[]) studentNameArrList.toArray(new String[studentNameArrList.size()]);
                        MyCommon.deviceTokenArr = (String[]) studentDeviceTokenArrList.toArray(new String[studentDeviceTokenArrList.size()]);

                        // Sized to the student count with every row unselected (position -1). This
                        // replaces the array from any earlier load, so indexes match the current
                        // rows.
                        postArray = new Post[dataArr.length];
                        for (int i = 0; i < dataArr.length; i++) {
                            Post post = new Post();
                            post.setClicked(false);
                            post.setPosition(-1);
                            postArray[i] = post;
                        }
                        MyCommon.postArray = postArray;
                    } else {
                        adapter = new SelectStudentsForNotificationsAdapter(getActivity(), studentsBySchoolIdBeanResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);
                        for (int i = 0; i < studentsBySchoolIdBeanResponseBean.getInfo().size(); i++) {
                            dataArrList.add(studentsBySchoolIdBeanResponseBean.getInfo().get(i).toString());
                            studentIdArrList.add(studentsBySchoolIdBeanResponseBean.getInfo().get(i).getUserid().toString());
                            studentNameArrList.add(studentsBySchoolIdBeanResponseBean.getInfo().get(i).getUfirstname().toString());
                            studentDeviceTokenArrList.add(studentsBySchoolIdBeanResponseBean.getInfo().get(i).getReg_android_device_token().toString());
                            Log.v("UserId", studentsBySchoolIdBeanResponseBean.getInfo().get(i).getUserid().toString());
                        }

                        dataArr = (String[]) dataArrList.toArray(new String[dataArrList.size()]);
                        MyCommon.studentIdArr = (String[]) studentIdArrList.toArray(new String[studentIdArrList.size()]);
                        MyCommon.studentNameArr = (String[]) studentNameArrList.toArray(new String[studentNameArrList.size()]);
                        MyCommon.deviceTokenArr = (String[]) studentDeviceTokenArrList.toArray(new String[studentDeviceTokenArrList.size()]);

                        postArray = new Post[dataArr.length];
                        for (int i = 0; i < dataArr.length; i++) {
                            Post post = new Post();
                            post.setClicked(false);
                            post.setPosition(-1);
                            postArray[i] = post;
                        }
                        MyCommon.postArray = postArray;
                    }

                    // The listener is attached after either branch, and only once the adapter
                    // exists.
                    adapter.setOnClickListener(new SelectStudentsForNotificationsAdapter.ClickListener() {
                        @Override
                        public void OnItemClick(int position, View v) {
                            switch (v.getId()) {
                                default:
                                    // A row counts as selected only when its stored position
                                    // equals its index. Example: row 3 starts at -1, so the first
                                    // tap goes to the outer else, which selects it and stores 3.
                                    // The next tap finds 3 == 3 and clicked true, deselects it and
                                    // stores -1 again.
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
                                    // The shared reference is set again so MyCommon holds the
                                    // current array.
                                    MyCommon.postArray = postArray;
                                    // Rebinds all rows so each one reflects the changed state.
                                    adapter.notifyDataSetChanged();
                                    break;
                            }
                        }
                    });
                }

                @Override
                public void failure(RetrofitError error) {
                    // On a network or parsing error the spinner is closed and nothing else
                    // changes, so the list stays as it was.
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Expects MyCommon.studentIdArr, studentNameArr, deviceTokenArr and postArray to have been set
     * by a successful load; otherwise the length reads throw NullPointerException.
     */
    public void passValues() {
        // Presets the output arrays to full-length arrays of nulls; these are kept only when
        // postArray is empty.
        MyCommon.studentIdArr2 = new String[MyCommon.studentIdArr.length];
        MyCommon.studentNameArr2 = new String[MyCommon.studentNameArr.length];
        MyCommon.deviceTokenArr2 = new String[MyCommon.deviceTokenArr.length];

        if (MyCommon.postArray.length > 0) {
            Log.v("PostArray", "" + MyCommon.postArray.length);
            Log.v("StudentArray", "" + MyCommon.studentIdArr.length);

            // Cleared so that calling passValues again starts fresh instead of adding to the
            // earlier picks.
            studentIdArrList.clear();
            studentNameArrList.clear();
            studentDeviceTokenArrList.clear();

            // Keeps rows whose position is not -1. Example: positions [0, -1, 2] put rows 0 and 2
            // into the "2" arrays, which then have length 2. This relies on postArray and the
            // student arrays sharing row indexes.
            for (int i = 0; i < MyCommon.postArray.length; i++) {
                int data = MyCommon.postArray[i].getPosition();
                Log.v("Pos***", "" + data);
                if (data != -1) {
                    studentIdArrList.add(MyCommon.studentIdArr[i]);
                    studentNameArrList.add(MyCommon.studentNameArr[i]);
                    studentDeviceTokenArrList.add(MyCommon.deviceTokenArr[i]);
                }
            }
            MyCommon.studentIdArr2 = studentIdArrList.toArray(new String[studentIdArrList.size()]);
            MyCommon.studentNameArr2 = studentNameArrList.toArray(new String[studentNameArrList.size()]);
            MyCommon.deviceTokenArr2 = studentDeviceTokenArrList.toArray(new String[studentDeviceTokenArrList.size()]);
            Log.v("StudentArra2y", "" + MyCommon.studentIdArr2.length);
        }
    }

    /**
     * Builds an alert from a custom layout. The title comes from the app_name string, and the
     * message comes from the argument and has LinkMovementMethod so links in it can be tapped. OK
     * closes the dialog and then pops the fragment back stack, leaving this screen.
     */
    private void show_dialog(String message) {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View view = factory.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(view);
        TextView tv = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView app_name = (TextView) view.findViewById(R.id.txt_dialog_name);
        app_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_okay = (Button) view.findViewById(R.id.dialog_btn_okay);
        tv.setText(message);
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        btn_okay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Dialog.dismiss();
                // getActivity() is read only when OK is tapped; if the fragment has been detached
                // by then, it returns null and this line throws.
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
        // The dialog is closed before the superclass runs its own teardown.
        super.onDestroy();
    }
}
