/*
 * Lists the students of one section for a given task, with a search box and a tap to open that
 * student's comments. The task id, task name and section id arrive as fragment arguments and are
 * sent, with the stored user id and session id, in a single request made from onCreateView. The
 * success callback installs a StudentsListCommentsAdapter that the search field's watcher filters.
 * When the reply has data, taps on a row replace the main fragment with
 * FragmentStudentsCommentsListFromSchoolLeader and push this screen onto the back stack. A status
 * of 0 instead shows a localized no-data dialog and leaves rows without a click handler.
 */
package fragments.SchoolLeader;

import adapter.StudentsListCommentsAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import datamodel.AllStudentsListByTeacherIdTaskIdSectionIdBean;
import datamodel.AllStudentsListByTeacherIdTaskIdSectionIdResponseBean;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/* This screen shows the students under the selected section. Selecting a student
 * opens the comments list for that student.
 * */

public class SectionDetailFragmentFromSchoolLeader extends Fragment {
    View parentView;
    Intent intent;
    LinearLayoutManager linearLayoutManager;
    EditText searchEdit;
    /**
     * taskId, taskName and sectionId come from the arguments and are forwarded unchanged to the
     * comments screen when a student is chosen.
     */
    String sessionid, userid, taskId, sectionId, taskName;
    ProgressDialog progressDialog;
    /**
     * Null until the first successful reply; the search watcher checks for null so typing before
     * the list loads does nothing.
     */
    StudentsListCommentsAdapter adapter;
    public ConnectionDetector conDec;
    public MyApplication app;
    RecyclerView recyclerView;
    RelativeLayout mainLinear;
    int[] drawablearray = {
            R.drawable.tm1,
            R.drawable.tm2,
            R.drawable.tm2,
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {

        // The layout, not the list data, is fixed here; rows come only from the adapter set in the
        // request callback.
        parentView = inflater.inflate(R.layout.row_section_detail, container, false);
        recyclerView = (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
        searchEdit = (EditText) parentView.findViewById(R.id.searchEdit);

        // Tells the RecyclerView that its own size does not change with adapter contents, so item
        // changes do not trigger a full relayout of the list.
        recyclerView.setHasFixedSize(true);
        // Without arguments, the three ids stay null and are sent as null in the request.
        if (getArguments() != null) {
            taskId = getArguments().getString("TaskId");
            taskName = getArguments().getString("TaskName");
            sectionId = getArguments().getString("SectionId");
            Log.v("TaskId***", taskId);
            Log.v("SectionId***", sectionId);
        }

        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            searchEdit.setHint("بحث");
        }
        else {
            searchEdit.setHint("Search");
        }

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased with the device locale before filtering, and it is read
                // from the field rather than from the Editable parameter, which hold the same
                // text.
                String text = searchEdit.getText().toString().toLowerCase(Locale.getDefault());
                // the adapter exists only once the student list has loaded
                if (adapter != null) {
                    adapter.filter(text);
                }
            }
        });
        // Called after the RecyclerView and its layout manager are set, because the callback
        // attaches the adapter to that RecyclerView.
        doGetStudNotificationByTeacherApi();
        return parentView;
    }

    /* Method to call for the students list */

    public void doGetStudNotificationByTeacherApi() {
        // Offline, nothing is requested, the dialog stays hidden and the list stays empty.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetStudentsListByTeacherIdTaskIdSectionId(userid, sessionid, sectionId, taskId, new Callback<AllStudentsListByTeacherIdTaskIdSectionIdResponseBean>() {
                @Override
                public void success(AllStudentsListByTeacherIdTaskIdSectionIdResponseBean studentsListResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 still installs an adapter on the returned info, so the list is
                    // replaced and search keeps working, but the rows get no click listener.
                    if (studentsListResponseBean.getStatus() == 0) {
                        adapter = new StudentsListCommentsAdapter(getActivity(), studentsListResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                        {
                            // The message and the dialog's title and button follow the saved
                            // language, matching the rest of the screen.
                            show_dialog("البيانات غير متوفرة");
                        }
                        else {
                            show_dialog("No Data available");
                        }
                    } else {
                        adapter = new StudentsListCommentsAdapter(getActivity(), studentsListResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);
                        adapter.setOnClickListener(new StudentsListCommentsAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                // Each tap builds a new comments fragment with its own argument
                                // bundle, so no state is shared between successive selections.
                                FragmentStudentsCommentsListFromSchoolLeader fragmentStudentsCommentsListFromSchoolLeader = new FragmentStudentsCommentsListFromSchoolLeader();
                                Bundle args = new Bundle();
                                args.putString("TaskId", taskId);
                                args.putString("TaskName", taskName);
                                args.putString("SectionId", sectionId);
                                // The position indexes the info list captured from this reply; the
                                // student id is converted to a string because the comments screen
                                // reads string arguments.
                                args.putString("StudentId", studentsListResponseBean.getInfo().get(position).getUserId().toString());
                                fragmentStudentsCommentsListFromSchoolLeader.setArguments(args);

                                // replace swaps the contents of main_fragment, and
                                // addToBackStack(null) lets back return to this list.
                                // commitAllowingStateLoss lets the commit go through even after
                                // the activity has saved its state.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragmentStudentsCommentsListFromSchoolLeader, "FragmentAdminStudentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                            }
                        });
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
     * Builds a one-button information dialog from the custom dialog layout and shows it right
     * away; the OK button only dismisses it.
     */
    private void show_dialog(String message) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final android.support.v7.app.AlertDialog Dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialogView);
        final TextView txt_message = (TextView) dialogView.findViewById(R.id.txt_pack_name);
        final TextView Dialog_title = (TextView) dialogView.findViewById(R.id.txt_dialog_name);
        // The app_name title set here is overwritten below by the language-specific title, so it
        // is visible only if the language branch is never reached.
        Dialog_title.setText(getResources().getString(R.string.app_name));
        final Button Dialog_btnSave = (Button) dialogView.findViewById(R.id.dialog_btn_okay);
        txt_message.setText(message);
        // LinkMovementMethod makes any links in the message text clickable.
        txt_message.setMovementMethod(LinkMovementMethod.getInstance());
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            Dialog_title.setText("بريق");
            Dialog_btnSave.setText("حسنا");
        }
        else
        {
            Dialog_title.setText("Bareec");
            Dialog_btnSave.setText("Ok");
        }

        Dialog_btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog.dismiss();

            }
        });
        Dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("كتبي", true, false, false, false, 0);
        }
        else {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("MY BOOKS", true, false, false, false, 0);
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
