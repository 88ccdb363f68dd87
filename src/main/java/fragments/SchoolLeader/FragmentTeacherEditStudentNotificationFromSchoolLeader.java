/*
 * A fragment in which a school leader picks a class section and selects students from that
 * section's list, fetched from the server. onCreateView reads the section labels and ids from the
 * fragment arguments, then loads section "0". Each time Done is pressed in the picker, a new load
 * runs. Each successful load rebuilds the parallel student id, name and device token arrays in
 * MyCommon and resets selection to none. Row taps and the select-all toggle change a Post array
 * shared through MyCommon.postArray. passValues then copies the selected rows' entries into the
 * MyCommon ...Arr2 arrays.
 */
package fragments.SchoolLeader;

import adapter.EditStudentNotificationAdapter;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import datamodel.AllStudentsListByTeacherIdResponseBean;
import datamodel.Post;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/**
 * Selection state is held in the postArray field and in MyCommon.postArray. Every method that
 * changes or replaces it assigns the same array to both, so the two never diverge.
 */
public class FragmentTeacherEditStudentNotificationFromSchoolLeader extends Fragment {

    public MyApplication app;
    public ConnectionDetector conDec;
    /**
     * Its six entries set the length of the array that initializePostArray builds; the drawable
     * ids themselves are not read in this class.
     */
    int[] drawablearray = {R.drawable.tm1, R.drawable.tm2, R.drawable.tm3, R.drawable.tm1, R.drawable.tm2, R.drawable.tm3};
    RecyclerView recyclerView;
    TextView selectText;
    int counter; //counts no. of Selected Users.
    ProgressDialog progressDialog;
    String userType, sessionid, userid, section_id;
    String[] classSecArr, sectionIdArr, dataArr;
    /**
     * True while the toggle shows the select-all label, so the next tap selects every row; false
     * after that tap, so the next tap unselects them.
     */
    boolean isSelected = true;
    /**
     * These fields are reused by passValues, which clears them before each collection; the fetch
     * declares same-named local lists and never touches these.
     */
    ArrayList<String> studentIdArrList = new ArrayList<>();
    ArrayList<String> studentNameArrList = new ArrayList<>();
    ArrayList<String> deviceTokenArrList = new ArrayList<>();
    /**
     * One entry per student row: a selected row has clicked true and position equal to its row
     * index, and an unselected row has clicked false and position -1.
     */
    Post[] postArray;
    EditStudentNotificationAdapter adapter;
    View rootView;
    Intent intent;
    LinearLayoutManager linearLayoutManager;
    private Animation startAnim, endAnim;
    RelativeLayout classSecLayout, pickerLayout, relativeLayout;
    NumberPicker sectionPicker;
    TextView classSecText;
    String pickedSecLabel;
    Button pickerDoneBtn, pickerCancelBtn;

    /**
     * Builds drawablearray.length (six) unselected entries and publishes them to MyCommon.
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
     * Writes a selected entry at each index of dataArr, so postArray must be at least as long as
     * dataArr; after a load both have the same length. Setting the adapter again makes every row
     * rebind and show its new state. Before the first successful load dataArr is null and nothing
     * happens.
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
     * Mirror of selectAllPostArray: every row gets clicked false and position -1.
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

    public FragmentTeacherEditStudentNotificationFromSchoolLeader() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is cached. When the fragment's view is recreated, the same view and
        // loaded list come back without a new fetch. The listeners below are still attached again
        // on every call.
        if (rootView == null) {
            // Inflate the layout for this fragment
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                rootView = inflater.inflate(R.layout.fragment_student_edit_notification_ar, container, false);
            } else {
                rootView = inflater.inflate(R.layout.fragment_student_edit_notification, container, false);
            }

            selectText = (TextView) rootView.findViewById(R.id.selectText);

            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                selectText.setText("حدد الكل");
            } else {
                selectText.setText(getString(R.string.select_all));
            }

            classSecLayout = (RelativeLayout) rootView.findViewById(R.id.classSecLayout);
            classSecText = (TextView) rootView.findViewById(R.id.classSec);
            pickerLayout = (RelativeLayout) rootView.findViewById(R.id.pickerLayout);
            sectionPicker = (NumberPicker) rootView.findViewById(R.id.sectionPicker);
            pickerDoneBtn = (Button) rootView.findViewById(R.id.pickerDoneBtn);
            pickerCancelBtn = (Button) rootView.findViewById(R.id.pickerCancelBtn);

            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                pickerDoneBtn.setText("تم");
                pickerCancelBtn.setText("إلغاء");
            } else {
                pickerDoneBtn.setText("Done");
                pickerCancelBtn.setText("Cancel");
            }

            startAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_dialog);
            endAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_dialog);

            // The arguments must carry both arrays, aligned by index, with at least one label. The
            // first label is shown, but the first load sends section id "0" rather than
            // sectionIdArr[0].
            Bundle args = getArguments();
            classSecArr = args.getStringArray("ClassSecArray");
            Log.v("ArrayLength", "" + classSecArr.length);
            sectionIdArr = args.getStringArray("SectionIdArray");
            pickedSecLabel = classSecArr[0];
            classSecText.setText(pickedSecLabel);
            section_id = "0";

            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));

            // The session id comes from MyCommon, and the user id and type come from stored
            // preferences; the server call uses the user id and session id.
            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
            userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");

            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);

            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            // The first load runs only when the view is inflated, not when a cached view is
            // reused.
            doGetStudNotificationByTeacherApi();
        }

        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label shows the action the next tap will take, so it is switched before the
                // selection changes.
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

        classSecLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker spans indices 0 to length-1 and shows the section labels. Its value
                // is reset to 0 on every opening, so it does not keep the previous choice.
                // Blocking descendant focus keeps the labels from being edited as text.
                pickerLayout.startAnimation(startAnim);
                pickerLayout.setVisibility(View.VISIBLE);
                sectionPicker.setMinValue(0);
                sectionPicker.setMaxValue((classSecArr.length) - 1);
                sectionPicker.setValue(0);
                sectionPicker.setDisplayedValues(classSecArr);
                sectionPicker.setWrapSelectorWheel(false);
                sectionPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            }
        });

        pickerDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and the id are read at the same index, so the two argument arrays must
                // line up; for example, picking index 2 sends sectionIdArr[2]. The new label waits
                // in pickedSecLabel until the load succeeds.
                pickedSecLabel = classSecArr[sectionPicker.getValue()];
                section_id = sectionIdArr[sectionPicker.getValue()];
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);
                doGetStudNotificationByTeacherApi();
            }
        });

        // Cancel only hides the picker; the section id, label and loaded list stay unchanged.
        pickerCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);
            }
        });


        return rootView;
    }

    /**
     * When there is no connection the method does nothing and shows no message. Fresh lists are
     * created for each call, so a reload replaces the previous arrays rather than adding to them.
     */
    public void doGetStudNotificationByTeacherApi() {

        if (conDec.isConnectingToInternet()) {

            progressDialog.show();

            final ArrayList<String> dataArrList = new ArrayList<>();
            final ArrayList<String> studentIdArrList = new ArrayList<>();
            final ArrayList<String> studentNameArrList = new ArrayList<>();
            final ArrayList<String> deviceTokenArrList = new ArrayList<>();

            app.bareecService.doGetStudentsListByTeacherId(userid, sessionid, section_id, new Callback<AllStudentsListByTeacherIdResponseBean>() {
                @Override
                public void success(AllStudentsListByTeacherIdResponseBean studentsListResponseBean, Response response) {

                    progressDialog.dismiss();
                    // Once the fragment is detached there is no activity for the adapter or
                    // strings, so the reply is dropped after the dialog closes.
                    if (getActivity() == null) {
                        return;
                    }

                    // The label follows the list only once the new section has loaded.
                    classSecText.setText(pickedSecLabel);

                    // Both branches rebuild the list and the shared arrays the same way. The
                    // select-all label is reset and the item click listener attached after either.
                    if (studentsListResponseBean.getStatus() == 0) {
                        adapter = new EditStudentNotificationAdapter(getActivity(), studentsListResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);

                        // Each student adds one entry at the same index to four parallel lists:
                        // its text form, user id, first name and device token. For example, three
                        // students give arrays of length 3 and three unselected Post entries.
                        for (int i = 0; i < studentsListResponseBean.getInfo().size(); i++) {
                            dataArrList.add(studentsListResponseBean.getInfo().get(i).toString());
                            studentIdArrList.add(studentsListResponseBean.getInfo().get(i).getUserId().toString());
                            studentNameArrList.add(studentsListResponseBean.getInfo().get(i).getUfirstname().toString());
                            Log.v("UserId" + i, studentsListResponseBean.getInfo().get(i).getUserId().toString());
                            deviceTokenArrList.add(studentsListResponseBean.getInfo().get(i).getReg_android_device_token().toString());
                        }

                        dataArr = dataArrList.toArray(new String[dataArrList.size()]);
                        MyCommon.studentIdArr = studentIdArrList.toArray(new String[studentIdArrList.size()]);
                        MyCommon.studentNameArr = studentNameArrList.toArray(new String[studentNameArrList.size()]);
                        MyCommon.deviceTokenArr = deviceTokenArrList.toArray(new String[deviceTokenArrList.size()]);

                        postArray = new Post[dataArr.length];
                        for (int i = 0; i < dataArr.length; i++) {
                            Post post = new Post();
                            post.setClicked(false);
                            post.setPosition(-1);
                            postArray[i] = post;
                        }
                        MyCommon.postArray = postArray;
                    } else {
                        adapter = new EditStudentNotificationAdapter(getActivity(), studentsListResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);
                        for (int i = 0; i < studentsListResponseBean.getInfo().size(); i++) {
                            dataArrList.add(studentsListResponseBean.getInfo().get(i).toString());
                            studentIdArrList.add(studentsListResponseBean.getInfo().get(i).getUserId().toString());
                            studentNameArrList.add(studentsListResponseBean.getInfo().get(i).getUfirstname().toString());
                            Log.v("UserId" + i, studentsListResponseBean.getInfo().get(i).getUserId().toString());
                            deviceTokenArrList.add(studentsListResponseBean.getInfo().get(i).getReg_android_device_token().toString());
                        }

                        dataArr = dataArrList.toArray(new String[dataArrList.size()]);
                        MyCommon.studentIdArr = studentIdArrList.toArray(new String[studentIdArrList.size()]);
                        MyCommon.studentNameArr = studentNameArrList.toArray(new String[studentNameArrList.size()]);
                        MyCommon.deviceTokenArr = deviceTokenArrList.toArray(new String[deviceTokenArrList.size()]);

                        postArray = new Post[dataArr.length];
                        for (int i = 0; i < dataArr.length; i++) {
                            Post post = new Post();
                            post.setClicked(false);
                            post.setPosition(-1);
                            postArray[i] = post;
                        }
                        MyCommon.postArray = postArray;

                    }
                    // The select-all flag and label are reset so they match the all-unselected
                    // array just built.
                    isSelected = true;
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        selectText.setText("حدد الكل");
                    } else {
                        selectText.setText(getString(R.string.select_all));
                    }

                    // The listener is attached to the adapter just created, since each load
                    // replaces the adapter.
                    adapter.setOnClickListener(new EditStudentNotificationAdapter.ClickListener() {

                        @Override
                        public void OnItemClick(int position, View v) {

                            v.getId();
                            // A row counts as selected when its stored position equals its index.
                            // A tap on row 4 with position -1 selects it: position becomes 4 and
                            // counter rises by one. A second tap finds 4 equal to 4 and clicked,
                            // so it unselects the row and counter falls by one. After select-all
                            // every position equals its index, so a tap unselects that row.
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
                            // The array is published again and the adapter redrawn so the row
                            // shows its new state.
                            MyCommon.postArray = postArray;
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure only the dialog is closed. The previously loaded list, arrays and
                    // section label stay as they were.
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * The ...Arr2 arrays first get the full student lengths. If postArray has entries, they are
     * rebuilt with only rows whose position is not -1, kept in row order. For example, positions
     * [-1, 1, -1, 3] leave entries 1 and 3, length 2. The MyCommon student arrays must be non-null
     * and at least as long as postArray. An empty postArray shows the dialog instead.
     */
    public void passValues() {
        MyCommon.studentIdArr2 = new String[MyCommon.studentIdArr.length];
        MyCommon.studentNameArr2 = new String[MyCommon.studentNameArr.length];
        MyCommon.deviceTokenArr2 = new String[MyCommon.deviceTokenArr.length];
        if (MyCommon.postArray.length > 0) {
            Log.v("PostArray", "" + MyCommon.postArray.length);
            Log.v("StudentArray", "" + MyCommon.studentIdArr.length);
            studentIdArrList.clear();
            studentNameArrList.clear();
            deviceTokenArrList.clear();
            for (int i = 0; i < MyCommon.postArray.length; i++) {
                int position = MyCommon.postArray[i].getPosition();
                Log.v("Pos***", "" + position);
                if (position != -1) {
                    studentIdArrList.add(MyCommon.studentIdArr[i]);
                    studentNameArrList.add(MyCommon.studentNameArr[i]);
                    deviceTokenArrList.add(MyCommon.deviceTokenArr[i]);
                }
            }

            MyCommon.studentIdArr2 = studentIdArrList.toArray(new String[studentIdArrList.size()]);
            MyCommon.studentNameArr2 = studentNameArrList.toArray(new String[studentNameArrList.size()]);
            MyCommon.deviceTokenArr2 = deviceTokenArrList.toArray(new String[deviceTokenArrList.size()]);

            Log.v("StudentArra2y", "" + MyCommon.studentIdArr2.length);
        } else {
            show_dialog("Kindly, select atleast one student");
        }
    }

    /*Show Dialog*/

    private void show_dialog(String msg) {

        // The dialog uses a custom layout with the app name as its title. LinkMovementMethod lets
        // any links in the message be tapped.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity())
                .create();
        Dialog.setView(dialogView);

        TextView txt_msg = (TextView) dialogView
                .findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialogView
                .findViewById(R.id.txt_dialog_name);
        txt_dialog_name
                .setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialog_btn_okay = (Button) dialogView
                .findViewById(R.id.dialog_btn_okay);

        txt_msg.setText(msg);
        txt_msg.setMovementMethod(LinkMovementMethod.getInstance());

        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Okay also pops the back stack, so closing the dialog leaves this screen.
                Dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        Dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host must be MainActivitySchoolLeader, or the cast fails. The title follows the
        // saved language and is set again on every resume.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("إرسال الإخطارات", false, false, true, false, 7);
        } else {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("SEND NOTIFICATION", false, false, true, false, 7);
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
