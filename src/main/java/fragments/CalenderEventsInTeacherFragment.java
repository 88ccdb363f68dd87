/*
 * Shows the calendar events from one GET request. onCreateView builds the list, its adapter over
 * eventsList and the tap handler, then starts GetCalendarEventsTask when online. The task fetches
 * the reply on a background thread and, on the UI thread, refills eventsList and tells the
 * adapter. Two hooks, onEventClick and setHeader, let the admin and school leader screens change
 * the tap action and the header. The shared ProgressDialog covers the load and is closed in
 * onDestroy if it is still up.
 */
package fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.R;

import datamodel.CalendarEventsDetails;

import helper.Helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/**
 * Teacher's calendar events: the list of events from MAIN_URL + "getcalendarevents", loaded each
 * time the view is created. The admin and school leader screens extend it.
 */
public class CalenderEventsInTeacherFragment extends Fragment {

    public MyApplication app;
    public ConnectionDetector conDec;
    View rootView;
    ListView listView;
    ProgressDialog progressDialog;
    String sessionid, userid;
    /**
     * Created once per fragment instance and used directly as the adapter's backing list.
     * Subclasses edit it in place and then call notifyDataSetChanged.
     */
    ArrayList<CalendarEventsDetails> eventsList = new ArrayList<>();
    ArrayAdapter<CalendarEventsDetails> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_calendar_events, container, false);
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // Captured once per view creation; the background task sends these values as request
        // headers.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        listView = (ListView) rootView.findViewById(R.id.calendarEventsList);
        // The empty view shows while the adapter has no rows, which includes an offline start or a
        // failed load.
        listView.setEmptyView(rootView.findViewById(R.id.noEventsText));
        adapter = new ArrayAdapter<CalendarEventsDetails>(getActivity(), R.layout.row_calendar_event, eventsList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycles the row view when the list passes one in; otherwise it inflates the row
                // without attaching it, since ListView adds it itself.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.row_calendar_event, parent, false);
                CalendarEventsDetails event = getItem(position);
                ((TextView) row.findViewById(R.id.eventTitle)).setText(event.getEventTitle());
                ((TextView) row.findViewById(R.id.eventDate)).setText(event.getEventDate());
                ((TextView) row.findViewById(R.id.eventDesc)).setText(event.getEventDesc());
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes eventsList directly, which matches because the adapter
                // draws that same list and the ListView has no header rows.
                onEventClick(eventsList.get(position));
            }
        });

        // Offline, no load is started, so the list keeps its current contents, which are empty on
        // a first creation.
        if (conDec.isConnectingToInternet()) {
            new GetCalendarEventsTask().execute();
        }
        return rootView;
    }

    /**
     * A tap on an event does nothing here; the admin screen uses it to remove the event.
     */
    protected void onEventClick(CalendarEventsDetails event) {
    }

    /**
     * Called from onResume; this version requires a MainActivityNew host, so other hosts override
     * it.
     */
    protected void setHeader() {
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityNew) getActivity()).setHeaders("أحداث التقويم", false, false, false, false, 0);
        } else {
            ((MainActivityNew) getActivity()).setHeaders("CALENDAR EVENTS", false, false, false, false, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeader();
    }

    /**
     * Reads {"status":"1","info":[{"event_id","event_title","event_desc","event_date"},...]}.
     * Any other answer leaves the list empty.
     */
    private class GetCalendarEventsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is up for the whole
            // fetch.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection conn = null;
            BufferedReader reader = null;
            try {
                // Plain GET: the user id and session id go as HTTP request headers, not as URL
                // parameters.
                conn = (HttpURLConnection) new URL(MyCommon.MAIN_URL + "getcalendarevents").openConnection();
                conn.setRequestProperty("userid", userid);
                conn.setRequestProperty("sessionid", sessionid);
                // HttpURLConnection throws IOException here for an error status of 400 or above,
                // so such replies end in the catch and return null.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // The line breaks added back do not matter to the JSON parser.
                    result.append(line).append("\n");
                }
                reader.close();
                return result.toString();
            } catch (IOException e) {
                Log.e("IOException", "IOException: " + e.getMessage());
                // Null tells onPostExecute that nothing was read, so it leaves the list unchanged.
                return null;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e("IOException", "IOException: " + e.getMessage());
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            // The dialog is closed before the early returns, so it never stays up after a failed
            // or late load.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // Helper and the list update need a live activity; a reply that arrives after
            // detachment is dropped.
            if (jsonStr == null || getActivity() == null) {
                return;
            }
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Android's getString turns a numeric 1 into "1", so both forms match. A missing
                // "status" key throws and is caught below.
                if (jsonObj.getString("status").equals("1")) {
                    Helper helper = new Helper(getActivity());
                    JSONArray info = jsonObj.getJSONArray("info");
                    // Clearing before the refill keeps a reload from duplicating events. It
                    // happens only on status 1, so any other status keeps what was shown.
                    eventsList.clear();
                    for (int i = 0; i < info.length(); i++) {
                        JSONObject event = info.getJSONObject(i);
                        eventsList.add(new CalendarEventsDetails(helper.get_string_value_from_json(event, "event_id"),
                                helper.get_string_value_from_json(event, "event_title"),
                                helper.get_string_value_from_json(event, "event_desc"),
                                helper.get_string_value_from_json(event, "event_date")));
                    }
                    // One notification after the loop redraws all rows at once.
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                // A malformed reply is only logged; no message reaches the user.
                Log.e("JSONException", "JSONException: " + e.getMessage());
            }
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
