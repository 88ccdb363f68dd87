/*
 * Shows a school leader the pending approval requests in three tabs (students, educationalists and
 * teachers), each filled by its own service call keyed on the stored user id. The tab buttons
 * switch which RecyclerView is visible and fetch that tab's list again, and each successful fetch
 * builds a new adapter. An approve tap sends the decision at once; a reject tap first asks for
 * confirmation. Both go through the shared fields approve and affecteduserid, which the adapter
 * click handler sets just before the call, so those fields must hold the row's values before any
 * accept or reject method runs. Layouts and messages follow the saved language, with "Arabic"
 * picking the Arabic text and any other value picking English.
 */
package fragments.SchoolLeader;

import adapter.EducationalistPendingApprovalsAdapter;
import adapter.StudentsPendingApprovalsAdapter;
import adapter.TeacherPendingApprovalsAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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

import datamodel.ApproveRejectResponseBean;
import datamodel.EducationalistPendingBean;
import datamodel.EducationalistPendingResponseBean;
import datamodel.StudentPendingBean;
import datamodel.StudentPendingResponseBean;
import datamodel.TeacherPendingBean;
import datamodel.TeacherPendingResponseBean;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/**
 * Holds the view references and per-request state. Nearly every method reads fields that
 * onCreateView assigns, such as the recyclers, progressDialog, app and conDec, so these methods
 * can only run after the view has been created.
 */
public class FragmentPendingApprovalsFromSchoolLeader extends Fragment {

    //custom fontstyles
    Typeface custom_fontbold, custom_fontnormal;

    /**
     * Inflated once per onCreateView from either the Arabic or the English layout. All view
     * lookups below go through it.
     */
    View rootView;

    /**
     * The stored "userid" preference, parsed as an int. It is sent as a number to the three fetch
     * calls and as a string to the approve and reject call.
     */
    int userid;

    /**
     * The student list. It shares its setup with the educationalist and teacher lists, and only
     * the tab handlers change which of the three is visible.
     */
    RecyclerView studentsRecyclerView;
    LinearLayoutManager studentsLayoutManager;

    RecyclerView educationalistRecyclerView;
    LinearLayoutManager educationalistLayoutManager;

    RecyclerView teacherRecyclerView;
    LinearLayoutManager teacherLayoutManager;

    /**
     * Decision code sent to doApproveReject: "1" for approve and "2" for reject. It is written in
     * the adapter click handlers and read when the request is built.
     */
    String approve;
    /**
     * User id of the row being decided, taken from the tapped row just before the request or the
     * confirmation dialog.
     */
    String affecteduserid;

    /**
     * Tab buttons. The selected tab is marked only by its background color, and the other two
     * share a second color.
     */
    Button studentsBtn, educationBtn, teacherBtn;

    /**
     * The current tab: "Student", "Educationalist" or "Teacher". Each tab handler compares against
     * it so that tapping the tab already shown does nothing.
     */
    String category_Type;

    /**
     * Recreated on every successful fetch of its tab. Each stays null until its tab's first fetch
     * returns status 1, and the accept, reject and OK handlers call setData on it.
     */
    StudentsPendingApprovalsAdapter studentsAdapter;
    EducationalistPendingApprovalsAdapter educationalistAdapter;
    TeacherPendingApprovalsAdapter teacherAdapter;

    Intent intent;

    /**
     * Session id as a string, read once in onCreateView and sent with every approve or reject
     * request.
     */
    String sessionid;

    RelativeLayout relativeLayout;

    /**
     * Application object whose service field makes every network call in this fragment.
     */
    public MyApplication app;
    /**
     * Checked before each request. With no connection the fetch and decision methods return at
     * once, with no progress dialog and no message.
     */
    public ConnectionDetector conDec;
    /**
     * One progress dialog shared by all requests. It is not cancelable, so only the callbacks
     * close it, and each callback dismisses it before anything else.
     */
    ProgressDialog progressDialog;

    /**
     * Empty public no-argument constructor, which the framework needs in order to recreate the
     * fragment.
     */
    public FragmentPendingApprovalsFromSchoolLeader() {

    }

    /**
     * Only the superclass work runs here. All setup waits for onCreateView, where getActivity and
     * the views are available.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the screen, wires the tab buttons and starts the student fetch. It returns the root
     * view, which the three lists live in.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Copied once here, so a later change to MyCommon.sessionid is not seen until the view is
        // built again.
        sessionid = String.valueOf(MyCommon.sessionid);

        // Integer.parseInt throws NumberFormatException if the stored value is not a decimal
        // integer, so that preference must already hold a numeric id.
        userid = Integer.parseInt(new LanguageHelper(getActivity()).getPreference(getActivity(), "userid"));

        // Only an exact "Arabic" match selects the Arabic layout. Every other saved value,
        // including an empty one, gets the English layout.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            rootView = inflater.inflate(R.layout.fragment_school_leader_pending_approvals_ar,
                    container, false);
        }
        else {
            rootView = inflater.inflate(R.layout.fragment_school_leader_pending_approvals_en,
                    container, false);
        }

        //my application class
        app = (MyApplication) getActivity().getApplicationContext();
        // Built on the application context, so it does not hold on to the activity.
        conDec = new ConnectionDetector(getActivity().getApplicationContext());

        // Indeterminate and non-cancelable: it spins until a callback dismisses it, and the back
        // key cannot close it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/avenir-next-regular.ttf");

        // setHasFixedSize tells RecyclerView that changes to its items do not change its own size,
        // which lets it skip a relayout when an adapter is replaced or updated.
        studentsRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        studentsRecyclerView.setHasFixedSize(true);
        studentsLayoutManager = new LinearLayoutManager(getActivity());
        studentsRecyclerView.setLayoutManager(studentsLayoutManager);

        educationalistRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view2);
        educationalistRecyclerView.setHasFixedSize(true);
        educationalistLayoutManager = new LinearLayoutManager(getActivity());
        educationalistRecyclerView.setLayoutManager(educationalistLayoutManager);

        teacherRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view3);
        teacherRecyclerView.setHasFixedSize(true);
        teacherLayoutManager = new LinearLayoutManager(getActivity());
        teacherRecyclerView.setLayoutManager(teacherLayoutManager);

        // The three button ids must exist in both language layouts, or the setBackgroundColor
        // calls below fail.
        studentsBtn = (Button) rootView.findViewById(R.id.studentsBtn);
        educationBtn = (Button) rootView.findViewById(R.id.educationBtn);
        teacherBtn = (Button) rootView.findViewById(R.id.teacherBtn);

        // The starting colors mark Students as selected, which matches category_Type below. This
        // method does not set the starting visibility of the three recyclers.
        studentsBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
        educationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
        teacherBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));

        // Must start as "Student" so that tapping the student button right away is treated as the
        // current tab and does not fetch a second time.
        category_Type = "Student";

        // The first load always shows students, whatever tab was open before the view was
        // recreated.
        callPendingApprovalOfStudentsApi();

        // Student tab. Each tab handler switches the current category, shows only its own list,
        // moves the highlight color and fetches that list again. For example, on Student a tap on
        // Teacher sets "Teacher", hides the other two lists and calls the teacher fetch.
        studentsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab already shown returns here with no visibility change and no
                // network call.
                if (!category_Type.equals("Student")) {
                    category_Type = "Student";

                    studentsRecyclerView.setVisibility(View.VISIBLE);
                    educationalistRecyclerView.setVisibility(View.GONE);
                    teacherRecyclerView.setVisibility(View.GONE);

                    studentsBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    educationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    teacherBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));

                    // Fetched again on every switch, so coming back to a tab shows the server's
                    // current list rather than the one held before.
                    callPendingApprovalOfStudentsApi();
                }
            }
        });

        // Educationalist tab: the same switch steps, with the educationalist list and fetch.
        educationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!category_Type.equals("Educationalist")) {
                    category_Type = "Educationalist";

                    studentsRecyclerView.setVisibility(View.GONE);
                    educationalistRecyclerView.setVisibility(View.VISIBLE);
                    teacherRecyclerView.setVisibility(View.GONE);

                    studentsBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    educationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    teacherBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));

                    callPendingApprovalOfEducationLeaderApi();
                }
            }
        });

        // Teacher tab: the same switch steps, with the teacher list and fetch.
        teacherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!category_Type.equals("Teacher")) {
                    category_Type = "Teacher";

                    studentsRecyclerView.setVisibility(View.GONE);
                    educationalistRecyclerView.setVisibility(View.GONE);
                    teacherRecyclerView.setVisibility(View.VISIBLE);

                    studentsBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    educationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    teacherBtn.setBackgroundColor(Color.parseColor("#FFCB05"));

                    callPendingApprovalOfTeachersApi();
                }
            }
        });

        return rootView;
    }

    /**
     * Puts the student rows into a new adapter and routes its row button taps. The listener reads
     * the tapped row from the response by position and hands the response's list to the decision
     * methods, which remove the row after the server accepts.
     */
    public void setUpAdapter1(final StudentPendingResponseBean pendingResponseBean) {

        studentsAdapter = new StudentsPendingApprovalsAdapter(getActivity(), pendingResponseBean.getInfo());
        studentsRecyclerView.setAdapter(studentsAdapter);
        studentsAdapter.setOnClickListener(new StudentsPendingApprovalsAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                // The adapter reports which child view was tapped. Only the approve and reject ids
                // act, and any other id is ignored.
                switch (v.getId()) {
                    case R.id.approved:
                        // Approve needs no confirmation, so the request goes out straight away
                        // with code "1".
                        approve = "1";
                        affecteduserid = pendingResponseBean.getInfo().get(position).getUserid();
                        callAcceptRejectApi(pendingResponseBean.getInfo(), position);
                        break;
                    case R.id.reject:
                        // Reject only sets the fields and opens a confirmation. The request is
                        // sent with code "2" only if the user confirms, and until then the fields
                        // keep this row's values.
                        approve = "2";
                        affecteduserid = pendingResponseBean.getInfo().get(position).getUserid();
                        show_dialog_delete(pendingResponseBean.getInfo(), position);
                        break;
                }
            }
        });
    }

    /**
     * The same click routing as setUpAdapter1, for the educationalist adapter and its decision and
     * confirmation methods.
     */
    public void setUpAdapter2(final EducationalistPendingResponseBean pendingResponseBean) {

        educationalistAdapter = new EducationalistPendingApprovalsAdapter(getActivity(), pendingResponseBean.getInfo());
        educationalistRecyclerView.setAdapter(educationalistAdapter);
        educationalistAdapter.setOnClickListener(new EducationalistPendingApprovalsAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                switch (v.getId()) {
                    case R.id.approved:
                        approve = "1";
                        affecteduserid = pendingResponseBean.getInfo().get(position).getUserid();
                        callAcceptRejectForEduactionalistApi(pendingResponseBean.getInfo(), position);
                        break;
                    case R.id.reject:
                        approve = "2";
                        affecteduserid = pendingResponseBean.getInfo().get(position).getUserid();
                        show_dialog_delete_eduacationalist(pendingResponseBean.getInfo(), position);
                        break;
                }
            }
        });
    }

    /**
     * The same click routing as setUpAdapter1, for the teacher adapter and its decision and
     * confirmation methods.
     */
    public void setUpAdapter3(final TeacherPendingResponseBean pendingResponseBean) {

        teacherAdapter = new TeacherPendingApprovalsAdapter(getActivity(), pendingResponseBean.getInfo());
        teacherRecyclerView.setAdapter(teacherAdapter);
        teacherAdapter.setOnClickListener(new TeacherPendingApprovalsAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                switch (v.getId()) {
                    case R.id.approved:
                        approve = "1";
                        affecteduserid = pendingResponseBean.getInfo().get(position).getUserid();
                        callAcceptRejectForTeachersApi(pendingResponseBean.getInfo(), position);
                        break;
                    case R.id.reject:
                        approve = "2";
                        affecteduserid = pendingResponseBean.getInfo().get(position).getUserid();
                        show_dialog_delete_teachers(pendingResponseBean.getInfo(), position);
                        break;
                }
            }
        });
    }

    /**
     * Loads the student requests for userid. On status 1 it replaces the student adapter;
     * otherwise it shows a "no pending" message.
     */
    public void callPendingApprovalOfStudentsApi()
    {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            // Asynchronous Retrofit call. The callback runs later, after the user may have left or
            // switched tabs, which is why the callbacks check getActivity before touching views.
            app.bareecService.doGetPendingApproval(userid,
                    new Callback<StudentPendingResponseBean>() {
                        @Override
                        public void success(StudentPendingResponseBean pendingResponseBean, Response response) {
                            // Dismissed before the detach check, so the spinner never stays up
                            // after a reply, even when the fragment has gone.
                            progressDialog.dismiss();
                            // Null once the fragment is detached. Creating dialogs or adapters
                            // then would need a context this fragment no longer has.
                            if (getActivity() == null) {
                                return;
                            }

                            // Only status 1 means there is a list to show. Any other status leaves
                            // the adapter and rows from the last fetch in place and only shows the
                            // message.
                            if(pendingResponseBean.getStatus() == 1) {
                                setUpAdapter1(pendingResponseBean);
                            }
                            else {
                                if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                    show_dialog("لا توجد موافقات قيد الإنتظار");
                                }
                                else {
                                    show_dialog("No Pending approvals");
                                }
                            }
                        }

                        // A network failure closes the progress dialog and shows an error
                        // message. The list is unchanged.
                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            show_dialog_in_language("تعذر تحميل الموافقات قيد الانتظار", "Unable to load pending approvals");
                        }
                    });
        }
    }

    /**
     * Loads the educationalist requests for userid, with the same status and detach handling as
     * the student fetch.
     */
    public void callPendingApprovalOfEducationLeaderApi()
    {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            app.bareecService.doGetPendingApprovalFromEducationLeaderByTeacherId(userid,
                    new Callback<EducationalistPendingResponseBean>() {
                        @Override
                        public void success(EducationalistPendingResponseBean pendingResponseBean, Response response) {
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }

                            if(pendingResponseBean.getStatus() == 1) {
                                // Logs the raw Retrofit response before the adapter is built.
                                Log.v("EduInfo****", ""+response.toString());

                                setUpAdapter2(pendingResponseBean);
                            }
                            else {
                                if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                    show_dialog("لا توجد موافقات قيد الإنتظار");
                                }
                                else {
                                    show_dialog("No Pending approvals");
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            show_dialog_in_language("تعذر تحميل الموافقات قيد الانتظار", "Unable to load pending approvals");
                        }
                    });
        }
    }

    /**
     * Loads the teacher requests for userid, with the same status and detach handling as the
     * student fetch.
     */
    public void callPendingApprovalOfTeachersApi()
    {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            app.bareecService.doGetPendingApprovalFromTeacherToSchoolLeader(userid,
                    new Callback<TeacherPendingResponseBean>() {
                        @Override
                        public void success(TeacherPendingResponseBean pendingResponseBean, Response response) {
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }

                            if(pendingResponseBean.getStatus() == 1) {
                                setUpAdapter3(pendingResponseBean);
                            }
                            else {
                                if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                    show_dialog("لا توجد موافقات قيد الإنتظار");
                                }
                                else {
                                    show_dialog("No Pending approvals");
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            show_dialog_in_language("تعذر تحميل الموافقات قيد الانتظار", "Unable to load pending approvals");
                        }
                    });
        }
    }

    /**
     * The row is removed from the list only after the server reports success. The request itself
     * uses the approve and affecteduserid fields, not the removed bean. The shortened list reaches
     * the adapter at once, so the rows stay in step with it however the success dialog closes.
     */
    public void callAcceptRejectApi(final ArrayList<StudentPendingBean> pendingbean, final int position)
    {
        // With no connection, approve and confirmed reject taps both do nothing and show no
        // message.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            // The user id goes as a string here, together with the session id captured at view
            // creation and the two fields set by the click handler.
            app.bareecService.doApproveReject(String.valueOf(userid), sessionid, affecteduserid, approve,
                    new Callback<ApproveRejectResponseBean>() {
                        @Override
                        public void success(ApproveRejectResponseBean responseBean, Response response) {
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            // A reply whose status is not 1 leaves the list untouched and shows
                            // the "could not be saved" message in the saved language.
                            if (responseBean.getStatus() != 1) {
                                show_dialog_in_language("تعذر حفظ التغييرات", "Your changes could not be saved");
                                return;
                            }
                            // Removes by index, so position must still be a valid index into this
                            // list when the reply arrives. For a list of 3 with position 1, the
                            // list drops to 2 rows and the old index 2 becomes 1.
                            pendingbean.remove(position);
                            studentsAdapter.setData(pendingbean);

                            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                show_dialog("تم حفظ التغييرات الخاصة بك بنجاح", pendingbean);
                            }
                            else {
                                show_dialog("Your changes were saved successfully", pendingbean);
                            }
                        }

                        // On a network failure only the spinner closes, with no message, and the
                        // row stays in the list.
                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * The same flow as callAcceptRejectApi for an educationalist row: a row is removed only when
     * status is 1, and the educationalist adapter and dialog are used.
     */
    public void callAcceptRejectForEduactionalistApi(final ArrayList<EducationalistPendingBean> pendingbean, final int position)
    {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            app.bareecService.doApproveReject(String.valueOf(userid), sessionid, affecteduserid, approve,
                    new Callback<ApproveRejectResponseBean>() {
                        @Override
                        public void success(ApproveRejectResponseBean responseBean, Response response) {
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            if (responseBean.getStatus() != 1) {
                                show_dialog_in_language("تعذر حفظ التغييرات", "Your changes could not be saved");
                                return;
                            }
                            // The same index rule as the student version: position must still
                            // point into this list.
                            pendingbean.remove(position);
                            educationalistAdapter.setData(pendingbean);

                            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                show_dialog_educationalist("تم حفظ التغييرات الخاصة بك بنجاح", pendingbean);
                            }
                            else {
                                show_dialog_educationalist("Your changes were saved successfully", pendingbean);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * The same flow as callAcceptRejectApi for a teacher row, with the teacher adapter and dialog.
     */
    public void callAcceptRejectForTeachersApi(final ArrayList<TeacherPendingBean> pendingbean, final int position)
    {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            app.bareecService.doApproveReject(String.valueOf(userid), sessionid, affecteduserid, approve,
                    new Callback<ApproveRejectResponseBean>() {
                        @Override
                        public void success(ApproveRejectResponseBean responseBean, Response response) {
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            if (responseBean.getStatus() != 1) {
                                show_dialog_in_language("تعذر حفظ التغييرات", "Your changes could not be saved");
                                return;
                            }
                            // The same index rule: position must still point into this list when
                            // the reply comes back.
                            pendingbean.remove(position);
                            teacherAdapter.setData(pendingbean);

                            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                show_dialog_teacher("تم حفظ التغييرات الخاصة بك بنجاح", pendingbean);
                            }
                            else {
                                show_dialog_teacher("Your changes were saved successfully", pendingbean);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Result dialog for a student approve or reject. OK hands the shortened list to the adapter
     * again; it already has it from the removal.
     */
    private void show_dialog(String message, final ArrayList<StudentPendingBean> pendingbean) {

        // Inflated with no parent because the AlertDialog supplies the window, and setView
        // attaches it there.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(view);

        TextView txt_message = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_dialog_name);
        // Unlike the plain show_dialog, this result dialog keeps the resource title and the
        // layout's button text whatever the saved language is.
        txt_title.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button okbtn = (Button) view.findViewById(R.id.dialog_btn_okay);

        txt_message.setText(message);

        // LinkMovementMethod lets links inside the message respond to taps.
        txt_message.setMovementMethod(LinkMovementMethod.getInstance());

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                studentsAdapter.setData(pendingbean);
            }
        });
        alertDialog.show();
    }

    /**
     * Result dialog for an educationalist decision. OK closes it and gives the educationalist
     * adapter the shortened list once more.
     */
    private void show_dialog_educationalist(String message, final ArrayList<EducationalistPendingBean> pendingbean) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(view);

        TextView txt_message = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_dialog_name);
        txt_title.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button okbtn = (Button) view.findViewById(R.id.dialog_btn_okay);

        txt_message.setText(message);

        txt_message.setMovementMethod(LinkMovementMethod.getInstance());

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                educationalistAdapter.setData(pendingbean);
            }
        });
        alertDialog.show();
    }

    /**
     * Result dialog for a teacher decision. OK closes it and gives the teacher adapter the
     * shortened list once more.
     */
    private void show_dialog_teacher(String message, final ArrayList<TeacherPendingBean> pendingbean) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(view);

        TextView txt_message = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_dialog_name);
        txt_title.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button okbtn = (Button) view.findViewById(R.id.dialog_btn_okay);

        txt_message.setText(message);

        txt_message.setMovementMethod(LinkMovementMethod.getInstance());

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                teacherAdapter.setData(pendingbean);
            }
        });
        alertDialog.show();
    }

    /** Plain message dialog with the Arabic or the English text, by the saved language. */
    private void show_dialog_in_language(String arabic, String english) {
        // An exact "Arabic" match picks the first argument. Any other saved value picks the
        // English one.
        show_dialog(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic") ? arabic : english);
    }

    /**
     * Message dialog with a single OK button that only closes it. It backs the "no pending"
     * replies and every show_dialog_in_language message.
     */
    private void show_dialog(String message) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(view);

        TextView txt_message = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_dialog_name);
        // The resource title set here is replaced a few lines below by the language-specific
        // title.
        txt_title.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button okbtn = (Button) view.findViewById(R.id.dialog_btn_okay);

        txt_message.setText(message);

        txt_message.setMovementMethod(LinkMovementMethod.getInstance());

        // Title and button text follow the saved language, so these messages match the layout the
        // fragment was built with.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_title.setText("بريق");
            okbtn.setText("حسنا");
        }
        else {
            txt_title.setText("Bareec");
            okbtn.setText("Ok");
        }

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Confirmation before a student reject. It is built from the delete_dialog layout, which has
     * separate yes and no buttons.
     */
    private void show_dialog_delete(final ArrayList<StudentPendingBean> pendingbean, final int position) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.delete_dialog, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(view);

        TextView txt_message = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_dialog_name);
        txt_title.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button okbtn = (Button) view.findViewById(R.id.dialog_btn_okay);
        Button nobtn = (Button) view.findViewById(R.id.dialog_btn_no);

        txt_message.setMovementMethod(LinkMovementMethod.getInstance());

        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_message.setText("هل أنت متأكد من أنك تريد حذف هذا طالب?");

            txt_title.setText("بريق");
            okbtn.setText("نعم من فضلك");
            nobtn.setText("لا، شكرا");
        }
        else {
            txt_message.setText("Are you sure you want to delete this student?");
            txt_title.setText("Bareec");
            okbtn.setText("Yes, please");
            nobtn.setText("No, thanks");
        }

        // Yes closes the dialog and sends the request with the approve and affecteduserid values
        // already set by the reject tap, plus the list and position captured here.
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                callAcceptRejectApi(pendingbean, position);
            }
        });
        // No only closes the dialog. The fields keep the declined row's values until the next
        // approve or reject tap overwrites them.
        nobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Confirmation before an educationalist reject. Yes runs the educationalist decision request,
     * and No just closes.
     */
    private void show_dialog_delete_eduacationalist(final ArrayList<EducationalistPendingBean> pendingbean, final int position) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.delete_dialog, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(view);

        TextView txt_message = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_dialog_name);
        txt_title.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button okbtn = (Button) view.findViewById(R.id.dialog_btn_okay);
        Button nobtn = (Button) view.findViewById(R.id.dialog_btn_no);

        txt_message.setMovementMethod(LinkMovementMethod.getInstance());

        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_message.setText("هل انت متاكد من انك تريد حذف هذا التربوي؟");

            txt_title.setText("بريق");
            okbtn.setText("نعم من فضلك");
            nobtn.setText("لا، شكرا");
        }
        else {
            txt_message.setText("Are you sure you want to delete this educationalist?");
            txt_title.setText("Bareec");
            okbtn.setText("Yes, please");
            nobtn.setText("No, thanks");
        }

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                callAcceptRejectForEduactionalistApi(pendingbean, position);
            }
        });
        nobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Confirmation before a teacher reject. Yes runs the teacher decision request, and No just
     * closes.
     */
    private void show_dialog_delete_teachers(final ArrayList<TeacherPendingBean> pendingbean, final int position) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.delete_dialog, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(view);

        TextView txt_message = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_dialog_name);
        txt_title.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button okbtn = (Button) view.findViewById(R.id.dialog_btn_okay);
        Button nobtn = (Button) view.findViewById(R.id.dialog_btn_no);

        txt_message.setMovementMethod(LinkMovementMethod.getInstance());

        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_message.setText("هل انت متاكد من انك تريد حذف هذا المعلم؟");

            txt_title.setText("بريق");
            okbtn.setText("نعم من فضلك");
            nobtn.setText("لا، شكرا");
        }
        else {
            txt_message.setText("Are you sure you want to delete this teacher?");
            txt_title.setText("Bareec");
            okbtn.setText("Yes, please");
            nobtn.setText("No, thanks");
        }

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                callAcceptRejectForTeachersApi(pendingbean, position);
            }
        });
        nobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Sets the host activity's header title in the saved language each time the fragment becomes
     * visible. The cast requires the host to be MainActivitySchoolLeader, or it throws
     * ClassCastException.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("موافقات قيد الانتظار", false, false,
                    false, false, 0);
        }
        else {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("PENDING APPROVALS", false, false,
                    false, false, 0);
        }
    }

    /**
     * Runs before super.onDestroy, so the dismissal happens while the fragment still holds its own
     * dialog reference.
     */
    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
