/*
 * Builds the add-event form, posts it and reacts to the answer. onCreateView reads the session id
 * and the saved user id and wires both clickable views to onClick. The date view opens a picker
 * that writes a formatted date back into it. The add button checks the form and calls
 * callAddEventApi, whose callback shows the server message and leaves the screen on success. A
 * single ProgressDialog is shared by the request and by onDestroy, which closes it if it is still
 * up.
 */
package fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.R;

import datamodel.CommentsResponseBean;

import java.util.Calendar;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/**
 * Admin's form for a new calendar event (title, description, date picked as yyyy-MM-dd); a
 * successful post goes back to the events list.
 */
public class CalendarAddEventsInAdminFragment extends Fragment implements View.OnClickListener {

    public MyApplication app;
    public ConnectionDetector conDec;
    View rootView;
    EditText eventTitleEt, eventDescEt;
    TextView eventDateText;
    Button addEventButton;
    ProgressDialog progressDialog;
    String sessionid, userid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_calendar_add_event, container, false);
        // The application object carries bareecService, which callAddEventApi uses for the
        // request.
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        // Not cancelable, so only the request callbacks or onDestroy can close it, and the form
        // stays blocked while a post is running.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // Read once per view creation, so a session id that changes later is not seen until the
        // view is built again.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        eventTitleEt = (EditText) rootView.findViewById(R.id.eventTitleText);
        eventDescEt = (EditText) rootView.findViewById(R.id.eventDescText);
        eventDateText = (TextView) rootView.findViewById(R.id.eventDateText);
        addEventButton = (Button) rootView.findViewById(R.id.addEventButton);
        eventDateText.setOnClickListener(this);
        addEventButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eventDateText:
                // The picker always opens on today's date, not on the date already shown in the
                // field.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so the first month arrives as 0 and is
                        // written "01". %02d pads a day of 5 to "05", and Locale.US keeps the
                        // digits ASCII even when the app runs in Arabic.
                        eventDateText.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;

            case R.id.addEventButton:
                String title = MyCommon.getStringFromView(eventTitleEt);
                String date = MyCommon.getStringFromView(eventDateText);
                // Only the title and the date are required; the description is sent even when it
                // is empty.
                if (title.equals("") || date.equals("")) {
                    // The language check is an exact match on "Arabic"; any other saved value gets
                    // the English message.
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        Toast.makeText(getActivity(), "الرجاء إدخال العنوان والتاريخ", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "Please enter the title and the date", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    callAddEventApi(title, MyCommon.getStringFromView(eventDescEt), date);
                }
                break;
        }
    }

    public void callAddEventApi(String title, String desc, String date) {
        // Offline, nothing happens: no dialog, no message and no request.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doAddEventCalendarForAdmin(userid, sessionid, title, desc, date, new Callback<CommentsResponseBean>() {
                @Override
                public void success(CommentsResponseBean commentsResponseBean, Response response) {
                    progressDialog.dismiss();
                    // The reply can come after the fragment has left its activity. The dialog is
                    // closed first, then the method returns before any use of the missing
                    // activity.
                    if (getActivity() == null) {
                        return;
                    }
                    // The server's message is shown whatever the status is.
                    Toast.makeText(getActivity(), commentsResponseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    if (commentsResponseBean.getStatus() == 1) {
                        // Only status 1 leaves the form by popping the back stack; any other
                        // status keeps the typed values so the user can try again.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A network or HTTP failure only closes the dialog; the user gets no message.
                    progressDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the foreground and requires the host to be MainActivityAdminNew,
        // or the cast throws.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityAdminNew) getActivity()).setHeaders("إضافة حدث", true, false, false, false, 0, false);
        } else {
            ((MainActivityAdminNew) getActivity()).setHeaders("ADD EVENT", true, false, false, false, 0, false);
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
