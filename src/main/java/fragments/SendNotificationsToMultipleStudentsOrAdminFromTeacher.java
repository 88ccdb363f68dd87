/*
 * Lets a teacher type one message and send it either to a chosen group of students or to the
 * admin. onCreateView reads the recipient kind, student ids, names and device tokens from the
 * fragment arguments, shows the names and wires the send button. For students it builds a JSON
 * body by hand and posts it from the SendNotifications background task through HttpHandler. For
 * the admin it calls a Retrofit service reached through the application object. Dialogs report
 * each outcome, and some of them also leave the screen through the fragment back stack.
 */
package fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.R;

import datamodel.NotificationResponseBean;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class SendNotificationsToMultipleStudentsOrAdminFromTeacher extends Fragment {

	public ConnectionDetector conDec;
	public MyApplication app;
	/**
	 * These arrays are static, so every instance shares them and each onCreateView that has
	 * arguments overwrites them. The name array is joined for display. The id and token arrays are
	 * read by the same index, so the token array must be at least as long as the id array.
	 */
	public static String[] studentIdArr2;
	public static String[] studentNameArr2;
	public static String[] deviceTokenArr2;
	/**
	 * Holds "Student" or "Admin" from the "User" argument. It picks the highlighted button and
	 * which send path the send button takes; any other value leaves the colors unchanged and makes
	 * a non-empty send do nothing.
	 */
	String user;
	EditText commentText;
	TextView namesText;
	LinearLayout mainLinear;
	Button adminNotificationBtn,adminNotificationBtn1;
	Button studentNotificationBtn,studentNotificationBtn1;
	SendNotificationsToMultipleStudentsOrAdminFromTeacher sendNotificationInActivity;
	/**
	 * userid and sessionid go to the Retrofit calls as arguments and to HttpHandler as request
	 * headers; userType decides which host activity class onResume casts to.
	 */
	String userid, sessionid, userType;
	/**
	 * progressDialog serves the two Retrofit calls and is built once in onCreateView; pDialog
	 * serves the background task and is rebuilt on each run.
	 */
	ProgressDialog progressDialog;
	private ProgressDialog pDialog;
	/**
	 * messageEt keeps the cleaned text from the last send attempt, and the Retrofit calls and the
	 * JSON builder read it after the button handler returns.
	 */
	String messageEt, message, student_id;
	/**
	 * Built on the UI thread before SendNotifications starts and read by makeServiceCall on the
	 * background thread, so it must be set before execute() is called.
	 */
	String post_parameters;
	Intent intent;
	View parentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The saved language picks the Arabic layout; the same check is repeated below to choose
		// button ids, texts and dialog strings.
		if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
			parentView = inflater.inflate(R.layout.fragment_student_send_notification_new_ar,
					container, false);
		}
		else {
			parentView = inflater.inflate(R.layout.fragment_student_send_notification_new,
					container, false);
		}

		sendNotificationInActivity = this;

		commentText = (EditText) parentView.findViewById(R.id.commentText);
		namesText = (TextView) parentView.findViewById(R.id.namesText);
		Button sendButton = (Button) parentView.findViewById(R.id.sendButton);

		// With no arguments, user and the static arrays keep whatever values they already had, and
		// the arrays may still hold data from an earlier instance.
		if (this.getArguments() != null) {
			Bundle bundle = getArguments();
			user = bundle.getString("User");
			studentIdArr2 = bundle.getStringArray("StudentIds");
			studentNameArr2 = bundle.getStringArray("StudentNames");
			deviceTokenArr2 = bundle.getStringArray("DeviceTokens");
		}

		app = (MyApplication) getActivity().getApplicationContext();
		conDec = new ConnectionDetector(getActivity().getApplicationContext());
		// Not cancelable, so the user cannot close it while a Retrofit call runs; only the
		// callbacks or onDestroy dismiss it.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		progressDialog.setMessage(getResources().getString(R.string.please_wait));

		// The session id comes from a static in MyCommon, while the user id and type come from
		// stored preferences.
		sessionid = String.valueOf(MyCommon.sessionid);
		userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
		userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");

		// Joins the names with ", " and no trailing separator. For example, ["A","B","C"] gives
		// "A, B, C", a single name appears alone and an empty array gives an empty string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < studentNameArr2.length; i++) {
			sb.append(studentNameArr2[i]);

			if (i != studentNameArr2.length - 1)
				sb.append(", ");
		}
		namesText.setText(sb.toString());

		studentNotificationBtn = (Button) parentView.findViewById(R.id.studentNotificationBtn);
		adminNotificationBtn = (Button) parentView.findViewById(R.id.adminNotificationBtn);

		studentNotificationBtn1 = (Button) parentView.findViewById(R.id.studentNotificationBtn1);
		adminNotificationBtn1 = (Button) parentView.findViewById(R.id.adminNotificationBtn1);

		// Both button rows are hidden, but the buttons are still labelled and colored below to
		// record which recipient kind was chosen.
		LinearLayout ln = (LinearLayout) parentView.findViewById(R.id.buttonsLayout);
		LinearLayout ln1 = (LinearLayout) parentView.findViewById(R.id.buttonsLayout1);
		ln.setVisibility(View.INVISIBLE);
		ln1.setVisibility(View.INVISIBLE);

		// The Arabic layout uses the second set of button ids. The button that matches user gets
		// the first color and the other button gets the second.
		if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

			studentNotificationBtn1.setText("إخطارات طالب");
			adminNotificationBtn1.setText("إخطارات المشرف");
			if (user.equals("Student")) {
				studentNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
				adminNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
			} else if (user.equals("Admin")) {
				studentNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
				adminNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));

			}
		}
		else {
			studentNotificationBtn.setText("Students Notification");
			adminNotificationBtn.setText("Admin Notification");
			if (user.equals("Student")) {
				studentNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
				adminNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
			} else if (user.equals("Admin")) {
				studentNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
				adminNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));

			}

		}

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageEt = MyCommon.getStringFromView(commentText);
				// Line breaks become spaces so the text fits on one line. For example,
				// "hi\r\nthere" becomes "hi  there" with two spaces.
				messageEt = messageEt.replace("\n", " ").replace("\r", " ");

				// An empty message only shows a prompt in the saved language, and nothing is sent.
				if (messageEt.equalsIgnoreCase("")) {
					if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

						show_dialog("الرجاء إدخال تعليقاتك");
					}
					else {
						show_dialog("Please enter your comments");

					}
				}
				else {
					if (user.equals("Student")) {

				// JSON body: every selected student with their device token, plus the message
				StringBuilder parameters = new StringBuilder();
				parameters.append("{");
				parameters.append("\"studentsarray\":[");


                // Adds one object per student, with a comma between objects but none after the
                // last. Ids ["7","9"] with tokens ["a","b"] give
                // [{"studentid":"7","device_token":"a"},{"studentid":"9","device_token":"b"}].
                for (int i = 0; i < studentIdArr2.length; i++) {
		            parameters.append("{");
		            parameters.append("\"studentid\":");
		            parameters.append("\"" + studentIdArr2[i] +"\"" + ",");
					parameters.append("\"device_token\":");
					parameters.append("\"" + deviceTokenArr2[i] +"\"");
		            parameters.append("}");
		        if (i != studentIdArr2.length - 1) {
		            parameters.append(",");
		        }
                }

		      parameters.append("]");
                parameters.append(",");
                parameters.append("\"device_type\":");
                // device_type is always the fixed string "2".
                parameters.append("\"" + "2" +"\"" + ",");
                parameters.append("\"mynotify_msg_title\":");
                // JSONObject.quote wraps the message in quotes and escapes quotes, backslashes and
                // control characters, so the body stays valid JSON for any text.
                parameters.append(JSONObject.quote(messageEt));
                parameters.append("}");

                post_parameters = parameters.toString();
                Log.v("Comments Parameters", post_parameters);
                new SendNotifications().execute();

			}else if (user.equals("Admin")) {

				// The admin path sends only the message through Retrofit; the selected students
				// are not part of this request.
				sendNotificationByTeacherToAdminApi();

				}

			}
			}
		});

		return parentView;
	}

	/**
	 * Uses the same cleaning and empty check as the send button, but the prompt is always in
	 * English and a non-empty message goes to the student Retrofit call.
	 */
	public void clickedSubmit() {
		messageEt = MyCommon.getStringFromView(commentText);
		messageEt = messageEt.replace("\n", " ").replace("\r", " ");

		if (messageEt.equalsIgnoreCase("")) {
			show_dialog("Please enter your comments");
		}
		else {
			sendNotificationByTeacherToStudentApi();
		}

	}

	/**
	 * Without a connection this returns at once, shows nothing and sends nothing. If the server
	 * answers with status 0 it shows "Fields are required", and any other status shows a success
	 * dialog that only closes itself.
	 */
	public void sendNotificationByTeacherToStudentApi() {
		if (conDec.isConnectingToInternet()) {
			progressDialog.show();
			app.bareecService.doSendNotificationByTeacherToStudent(userid,
					sessionid, "Notifications", student_id, messageEt,
					new Callback<NotificationResponseBean>() {
						@Override
						public void success(NotificationResponseBean notificationResponseBean,
								Response response) {
							progressDialog.dismiss();
							// Once the fragment is detached, getActivity() returns null and
							// dialogs cannot be built, so the reply is dropped after the progress
							// dialog is hidden.
							if (getActivity() == null) {
								return;
							}
							if (notificationResponseBean.getStatus() == 0) {
								show_dialog("Fields are required");
							} else {
								if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

									show_dialog("تم إرسال رسالتك بنجاح");
								}
								else {
									show_dialog("Your message submitted successfully");

								}
							}
						}

						@Override
						public void failure(RetrofitError error) {
							// A network failure hides the progress dialog and shows a failure
							// message to the user.
							progressDialog.dismiss();
							show_send_failed_dialog();
						}
					});
		}
	}

	/**
	 * Works like the student call, except that success uses show_dialog1, whose OK button also
	 * leaves this screen.
	 */
	public void sendNotificationByTeacherToAdminApi() {
		if (conDec.isConnectingToInternet()) {
			progressDialog.show();
			app.bareecService.doSendNotificationByTeacherToAdmin(userid,
					sessionid, "Notifications", messageEt,
					new Callback<NotificationResponseBean>() {
						@Override
						public void success(NotificationResponseBean notificationResponseBean,
											Response response) {
							progressDialog.dismiss();
							if (getActivity() == null) {
								return;
							}
							if (notificationResponseBean.getStatus() == 0) {
								show_dialog("Fields are required");
							} else {
								if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

									show_dialog1("تم إرسال رسالتك بنجاح");
								}
								else {
									show_dialog1("Your message submitted successfully");

								}
							}
						}

						@Override
						public void failure(RetrofitError error) {
							progressDialog.dismiss();
							show_send_failed_dialog();
						}
					});
		}
	}


	/**
	 * Inflates the shared dialog layout. The title is set from the app_name resource and then
	 * replaced by a fixed title for the saved language. LinkMovementMethod makes links in the
	 * message clickable, and OK only closes the dialog.
	 */
	private void show_dialog(String msg) {
		View rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog, null);
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		dialog.setView(rootView);

		TextView string_msg = (TextView) rootView
				.findViewById(R.id.txt_pack_name);
		final TextView dialog_name = (TextView) rootView
				.findViewById(R.id.txt_dialog_name);
		dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
		Button btn_okay = (Button) rootView.findViewById(R.id.dialog_btn_okay);
		string_msg.setText(msg);
		string_msg.setMovementMethod(LinkMovementMethod.getInstance());

		if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
			dialog_name.setText("بريق");
			btn_okay.setText("حسنا");
		}
		else {
			dialog_name.setText("Bareec");
			btn_okay.setText("Ok");
		}

		btn_okay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	/**
	 * Shared failure message in the saved language, used by both Retrofit failure callbacks and
	 * the background task.
	 */
	private void show_send_failed_dialog() {
		if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
			show_dialog("تعذر إرسال رسالتك، يرجى المحاولة مرة أخرى");
		} else {
			show_dialog("Your message could not be sent, please try again");
		}
	}


	/**
	 * Same dialog as show_dialog, but OK also pops one back-stack entry.
	 */
	private void show_dialog1(String msg) {
		View rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog, null);
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		dialog.setView(rootView);

		TextView string_msg = (TextView) rootView
				.findViewById(R.id.txt_pack_name);
		final TextView dialog_name = (TextView) rootView
				.findViewById(R.id.txt_dialog_name);
		dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
		Button btn_okay = (Button) rootView.findViewById(R.id.dialog_btn_okay);
		string_msg.setText(msg);
		string_msg.setMovementMethod(LinkMovementMethod.getInstance());

		if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
			dialog_name.setText("بريق");
			btn_okay.setText("حسنا");
		}
		else {
			dialog_name.setText("Bareec");
			btn_okay.setText("Ok");
		}

		btn_okay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Pops the top back-stack entry so the user returns to the screen shown before
				// this fragment.
				getActivity().getSupportFragmentManager().popBackStack();

			}
		});
		dialog.show();
	}


	/**
	 * Same dialog again; OK empties the whole back stack and shows a fresh FragmentNotification.
	 * Only a successful send to students uses it.
	 */
	private void show_dialog3(String msg) {
		View rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog, null);
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		dialog.setView(rootView);

		TextView string_msg = (TextView) rootView
				.findViewById(R.id.txt_pack_name);
		final TextView dialog_name = (TextView) rootView
				.findViewById(R.id.txt_dialog_name);
		dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
		Button btn_okay = (Button) rootView.findViewById(R.id.dialog_btn_okay);
		string_msg.setText(msg);
		string_msg.setMovementMethod(LinkMovementMethod.getInstance());

		if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
			dialog_name.setText("بريق");
			btn_okay.setText("حسنا");
		}
		else {
			dialog_name.setText("Bareec");
			btn_okay.setText("Ok");
		}

		btn_okay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// With POP_BACK_STACK_INCLUSIVE and a null name, the
				// whole back stack is cleared before FragmentNotification replaces the main
				// container.
				getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				FragmentNotification fragmentNotification = new FragmentNotification();
				// commitAllowingStateLoss does not throw if the activity state is already saved,
				// but in that case the change can be lost on restore.
				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.replace(
								R.id.main_fragment,
								fragmentNotification,
								"FragmentAdminStudentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();



			}
		});
		dialog.show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The cast must match the host: "Admin" expects MainActivityAdminNew, whose setHeaders
		// takes one more flag, and "Teacher" expects MainActivityNew. Any other type leaves the
		// header unchanged.
		if (userType.equals("Admin")) {
			if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
				((MainActivityAdminNew) getActivity()).setHeaders("إرسال الإخطارات",true, false, false, false, 0, false);
			}
			else {
				((MainActivityAdminNew) getActivity()).setHeaders("SEND NOTIFICATION", true, false, false, false, 0, false);

			}
		}else if(userType.equals("Teacher")){
			if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
				((MainActivityNew) getActivity()).setHeaders("إرسال الإخطارات", true, false, false, false, 0);
            }
			else {
				((MainActivityNew) getActivity()).setHeaders("SEND NOTIFICATION", true, false, false, false, 0);

            }
		}
	}
	/**
	 * Posts the student request off the UI thread. The status field carries the server's "status"
	 * from doInBackground to onPostExecute and stays null if there is no reply or the reply cannot
	 * be parsed.
	 */
	private class SendNotifications extends AsyncTask<Void, Void, Void> {
		String status;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(getActivity());
			// Runs on the UI thread before doInBackground, so the dialog is visible for the whole
			// request.
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			HttpHandler sh = new HttpHandler();

			// Making a request to url and getting response
			String url = MyCommon.MAIN_URL
					+ "postsendnotificationbyteachertoallstudents";
			// The endpoint is MyCommon.MAIN_URL followed by a fixed path. The call blocks this
			// worker thread until a reply arrives or an exception occurs.
			String jsonStr = sh.makeServiceCall(url);
			Log.e("Response", "Response from url: " + jsonStr);

			// A null reply means makeServiceCall caught an exception.
			if (jsonStr != null) {
				try {

					JSONObject jsonObj = new JSONObject(jsonStr);
					status = jsonObj.getString("status");
					if (status.equals("1")) {

						jsonObj.getString("msg");

					}

				} catch (JSONException e) {
					// doInBackground is not on the UI thread, so the failure dialog is posted with
					// runOnUiThread and skipped if the fragment is detached. status stays null, so
					// onPostExecute adds no second dialog.
					final Activity activity = getActivity();
					if (activity != null) activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							show_send_failed_dialog();
						}
					});
				}
			} else {
				final Activity activity = getActivity();
				if (activity != null) activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						show_send_failed_dialog();
					}
				});
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

			if (getActivity() == null) {
				return;
			}
			// "1" leads to show_dialog3 and "0" shows "Fields are required"; any other value,
			// including null, shows nothing more. Calling equals on the literal avoids a null
			// check.
			if ("1".equals(status)) {
				if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

					show_dialog3("تم إرسال رسالتك بنجاح");
				}
				else {
					show_dialog3("Your message submitted successfully");

				}
			}else if("0".equals(status)){

				show_dialog("Fields are required");
			}

		}

	}

	/**
	 * An inner class, so it reads userid, sessionid and post_parameters from the enclosing
	 * fragment.
	 */
	public class HttpHandler {

		private final String TAG = HttpHandler.class.getSimpleName();

		public HttpHandler() {
		}

		/**
		 * Returns the response body, or null if any exception occurs. Because getInputStream
		 * throws for HTTP error codes of 400 and above, those replies also end as null.
		 */
		public String makeServiceCall(String reqUrl) {
			String response = null;
			HttpURLConnection conn = null;
			try {
				URL url = new URL(reqUrl);
				conn = (HttpURLConnection) url
						.openConnection();

				conn.setRequestMethod("POST");
				// The user id, session id and notification type travel as request headers; only
				// the JSON travels in the body.
				conn.setRequestProperty("userid", userid);
				conn.setRequestProperty("sessionid", sessionid);
				conn.setRequestProperty("notificationtype", "Notifications");

				// Turns on the request body; otherwise getOutputStream cannot be used.
				conn.setDoOutput(true);

				Log.v("Parameters", post_parameters);

				OutputStream os = conn.getOutputStream();
				try {
					// getBytes() uses the platform default charset, which is UTF-8 on Android, so
					// Arabic text is sent as UTF-8.
					os.write(post_parameters.getBytes());
					os.flush();
				} finally {
					// Closed in finally so the stream is released even if the write fails.
					os.close();
				}

				InputStream in = new BufferedInputStream(conn.getInputStream());

				response = convertStreamToString(in);
			} catch (MalformedURLException e) {
				Log.e(TAG, "MalformedURLException: " + e.getMessage());
			} catch (ProtocolException e) {
				Log.e(TAG, "ProtocolException: " + e.getMessage());
			} catch (IOException e) {
				Log.e(TAG, "IOException: " + e.getMessage());
			} catch (Exception e) {
				Log.e(TAG, "Exception: " + e.getMessage());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			// The connection is always disconnected in the finally block above before this
			// returns.
			return response;
		}

		/**
		 * Reads line by line and adds '\n' after each line, so "a\r\nb" becomes "a\nb\n". A read
		 * error returns only the text read so far.
		 */
		private String convertStreamToString(InputStream is) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));
			StringBuilder sb = new StringBuilder();

			String line;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line).append('\n');
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return sb.toString();
		}

	}

	@Override
	public void onDestroy() {
		// A dialog still up would outlive its window, and a late reply could not dismiss it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		super.onDestroy();
	}
}
