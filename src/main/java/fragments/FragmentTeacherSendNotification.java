/*
 * Inflates the send-notification layout and sets the host activity header to the send-notification
 * title. catchBackEvent can make a view focusable and have the back key pop this fragment's child
 * back stack.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenvedex.bareecteacher.MainActivity;
import com.fenvedex.bareecteacher.R;

public class FragmentTeacherSendNotification extends Fragment  {
	
	View parentView;
	LinearLayout mainLinear;
	Intent intent;
	
	public FragmentTeacherSendNotification() {
	}

	/**Method to call when Fragment is created*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**Inflates the layout and sets the header*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_send_notification, container, false);

		MainActivity.getInstance().setHeader(R.string.send_notification, false, false, 0);

		return parentView;
	}
	
	private void catchBackEvent(View view) {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v1, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Returning false after popping lets the back key still reach the other
					// handlers.
					getChildFragmentManager().popBackStack();
				}
				return false;
			}
		});
	}
}
