/*
 * Reuses the teacher events screen: its view, list, adapter, dialog and session fields come from
 * the parent. It overrides two hooks. onEventClick asks for confirmation and then calls
 * callRemoveEventApi, which drops the event from the shared list once the server reports success.
 * setHeader targets the admin host, whose seventh setHeaders argument the teacher version does not
 * pass.
 */
package fragments;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.fenvedex.bareecteacher.MainActivityAdminNew;

import datamodel.CalendarEventsDetails;
import datamodel.CommentsResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.LanguageHelper;

/**
 * Admin's calendar events: the teacher's list, with the header's add button (it opens
 * CalendarAddEventsInAdminFragment) and removal of a tapped event.
 */
public class CalendarEventsInAdminFragment extends CalenderEventsInTeacherFragment {

    @Override
    protected void onEventClick(final CalendarEventsDetails event) {
        // The language is read once per dialog, and the message and both buttons follow it.
        boolean arabic = new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic");
        // The negative button has no listener, so "No" only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(arabic ? "حذف هذا الحدث؟" : "Remove this event?")
                .setPositiveButton(arabic ? "نعم" : "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callRemoveEventApi(event);
                    }
                })
                .setNegativeButton(arabic ? "لا" : "No", null)
                .show();
    }

    public void callRemoveEventApi(final CalendarEventsDetails event) {
        // Offline, the tap does nothing and the event stays in the list.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doRemoveEventCalendarEvent(userid, sessionid, event.getEventId(), new Callback<CommentsResponseBean>() {
                @Override
                public void success(CommentsResponseBean commentsResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (commentsResponseBean.getStatus() == 1) {
                        // The event object is the one taken from eventsList by position, so it is
                        // found in the list the adapter draws. Removal happens only on status 1,
                        // and notifyDataSetChanged then redraws the rows.
                        eventsList.remove(event);
                        adapter.notifyDataSetChanged();
                    }
                    // The server message is shown for any status, after the list has been updated.
                    Toast.makeText(getActivity(), commentsResponseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void setHeader() {
        // The admin host takes a seventh argument, passed here as true, unlike the teacher
        // header's six.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityAdminNew) getActivity()).setHeaders("أحداث التقويم", false, false, false, false, 0, true);
        } else {
            ((MainActivityAdminNew) getActivity()).setHeaders("CALENDAR EVENTS", false, false, false, false, 0, true);
        }
    }
}
