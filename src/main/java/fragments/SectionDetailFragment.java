/*
 * Loads the students of one task section, shows them in a searchable list, and opens a per-student
 * comments screen when a row is tapped. onCreateView reads the task and section ids from the
 * arguments, prepares the progress dialog and list, wires the search box to the adapter's filter,
 * and then calls the students-list service. The Retrofit callback builds the adapter from the
 * response: status 0 shows a no-data dialog, and any other status also attaches a row click
 * listener that forwards the ids to FragmentStudentsCommentsList. The progress dialog is shared by
 * the request callbacks and onDestroy.
 */
package fragments;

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

import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.R;

import datamodel.AllStudentsListByTeacherIdTaskIdSectionIdBean;
import datamodel.AllStudentsListByTeacherIdTaskIdSectionIdResponseBean;

import java.util.ArrayList;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class SectionDetailFragment extends Fragment
{
    int[] drawablearray =
            {
                    R.drawable.tm1, R.drawable.tm2, R.drawable.tm2
            };

    View parentView;

    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout mainLinear;
    StudentsListCommentsAdapter adapter;
    ProgressDialog progressDialog;
    public ConnectionDetector conDec;
    String userid, sessionid;
    public MyApplication app;

    Intent intent;
    EditText searchEdit;

    /**
     * Filled from the arguments in onCreateView, sent with the service request, and forwarded
     * unchanged to the comments screen on a row tap.
     */
    String taskId,taskName, sectionId;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        parentView = inflater.inflate(R.layout.row_section_detail, container, false);

        recyclerView = (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
        searchEdit = (EditText) parentView.findViewById(R.id.searchEdit);


        recyclerView.setHasFixedSize(true);

        // Without arguments these three fields stay null, and the request at the end of this
        // method is still made with them.
        if (getArguments() != null)
        {
            taskId = getArguments().getString("TaskId");
            taskName =  getArguments().getString("TaskName");
            sectionId = getArguments().getString("SectionId");
            Log.v("TaskId***", taskId);
            Log.v("SectionId***", sectionId);

        }

        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        // The dialog is indeterminate and not cancelable, so it stays up until the success or
        // failure callback dismisses it, or until onDestroy does.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // The session id comes from shared static state and the user id from stored preferences,
        // and both are read again each time the view is created.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");


        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);


        // Only a saved language equal to "Arabic" picks the Arabic hint; any other value falls to
        // English.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {

            searchEdit.setHint("بحث");
        }
        else
        {
            searchEdit.setHint("Search");

        }


        searchEdit.addTextChangedListener(new TextWatcher()
        {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Reads the field itself rather than the Editable and lowercases it with the
                // device locale, so every edit, including clearing the box, triggers a filter
                // call.
                String text = searchEdit.getText().toString().toLowerCase(Locale.getDefault());
                Log.v("Text", text);

                // The adapter only exists once the student list has been loaded
                if (adapter != null)
                {
                    adapter.filter(text);
                }
            }
        });


        // Runs on every view creation, so the list is fetched again when this fragment's view is
        // rebuilt, such as when the user comes back from the comments screen through the back
        // stack.
        doGetStudNotificationByTeacherApi();


        return parentView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The cast requires the host activity to be MainActivityNew, and the header is set on each
        // resume because other screens change it.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            ((MainActivityNew) getActivity()).setHeaders("كتبي", true, false, false, false, 0);
        }
        else
        {
            ((MainActivityNew) getActivity()).setHeaders("MY BOOKS", true, false, false, false, 0);

        }
    }

    public void doGetStudNotificationByTeacherApi()
    {
        // When offline, no request is sent and no message is shown, so the list stays empty.
        if (conDec.isConnectingToInternet())
        {
            progressDialog.show();
            app.bareecService.doGetStudentsListByTeacherIdTaskIdSectionId(userid, sessionid, sectionId, taskId, new Callback<AllStudentsListByTeacherIdTaskIdSectionIdResponseBean>()
            {
                @Override
                public void success(final AllStudentsListByTeacherIdTaskIdSectionIdResponseBean studentsListResponseBean, Response response)
                {

                    // The dialog is dismissed before the activity check so that it is closed even
                    // when the reply arrives after the fragment has detached; returning then
                    // avoids building an adapter with a null context.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }


                    // Status 0 means no data: the list is still filled from getInfo(), but rows
                    // get no click listener and a dialog tells the user that no data is available.
                    if (studentsListResponseBean.getStatus() == 0) {
                        adapter = new StudentsListCommentsAdapter(getActivity(), studentsListResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);

                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                        {
                            show_dialog("البيانات غير متوفرة");
                        }
                        else
                        {
                            show_dialog("No Data available");
                        }
                    }
                    else
                    {
                        ArrayList<String> studentFirstNames =new ArrayList<>();

                        for(int i=0; i<studentsListResponseBean.getInfo().size(); i++)
                        {

                            studentFirstNames.add(studentsListResponseBean.getInfo().get(i).getUfirstname());

                        }


                        // Replacing the adapter field is enough for search, because the text
                        // watcher reads the field on every edit instead of keeping its own
                        // reference.
                        adapter = new StudentsListCommentsAdapter(getActivity(), studentsListResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);


                        adapter.setOnClickListener(new StudentsListCommentsAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v)
                            {

                                FragmentStudentsCommentsList fragmentStudentsCommentsList = new FragmentStudentsCommentsList();
                                Bundle b = new Bundle();
                                b.putString("TaskId", taskId);
                                b.putString("TaskName", taskName);
                                b.putString("SectionId", sectionId);
                                // The student id is taken from the response's entry at the tapped
                                // position and turned into a string, while the task and section
                                // values come from this fragment's own arguments.
                                b.putString("StudentId", studentsListResponseBean.getInfo().get(position).getUserId().toString());

                                fragmentStudentsCommentsList.setArguments(b);
                                // The comments screen replaces this one in main_fragment and is
                                // put on the back stack so that Back returns here;
                                // commitAllowingStateLoss lets the commit go through even after
                                // the activity has saved its state.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragmentStudentsCommentsList, "FragmentAdminStudentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();

                            }
                        });




                    }


                }

                @Override
                public void failure(RetrofitError retrofitError)
                {

                    // On failure, the dialog is only closed: no message is shown and the list
                    // keeps whatever it showed before.
                    progressDialog.dismiss();
                }
            });
        }
    }


    private void show_dialog(String msg)
    {

        // Builds a custom AlertDialog from the dialog layout, and its only way to close is the
        // okay button listener below.
        View promptsView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(promptsView);
        TextView txt_name, text_message;
        text_message = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        txt_name = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        txt_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialog_okay = (Button) promptsView.findViewById(R.id.dialog_btn_okay);



        text_message.setText(msg);
        // LinkMovementMethod makes any links in the message clickable.
        text_message.setMovementMethod(LinkMovementMethod.getInstance());


        // Both branches replace the title taken from the app_name resource above and also localize
        // the button label.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            txt_name.setText("بريق");
            dialog_okay.setText("حسنا");
        } else {
            txt_name.setText("Bareec");
            dialog_okay.setText("Ok");
        }
        dialog_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
