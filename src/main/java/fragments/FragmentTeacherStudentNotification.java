/*
 * Shows the student notification screen. It inflates the layout, makes a tap on the main layout
 * open WebViewActivity with no transition, and prepares the list with a vertical linear layout.
 * Each time the fragment resumes, it sets the shared header through the MainActivity instance.
 */
package fragments;

import adapter.StudentNotificationAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvedex.bareecteacher.MainActivity;
import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.WebViewActivity;

public class FragmentTeacherStudentNotification extends Fragment{
	
	RecyclerView recyclerView;
	LinearLayoutManager linearLayoutManager;
	StudentNotificationAdapter adapter;
	RelativeLayout relativeLayout;
	View rootView;
	Context mContext;
	Intent intent;
	int[] drawablearray = 
		{R.drawable.tm1, R.drawable.tm2,R.drawable.tm2,R.drawable.tm1, R.drawable.tm2,R.drawable.tm2};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// This runs on every resume, so the header is set again whenever this screen returns to
		// the front, including by pressing Back.
		MainActivity.getInstance().setHeader(R.string.notifications, false, true);
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_student_notification, container, false);
		
		relativeLayout = (RelativeLayout)rootView.findViewById(R.id.mainLinear);
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(getActivity(), WebViewActivity.class);
				// The flag suppresses the transition animation when the web view activity is
				// launched.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
			}
		});
		
		recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
		// A fixed size lets the list skip a full re-layout when its contents change. This holds
		// only while the list's size comes from the layout and not from its items.
		recyclerView.setHasFixedSize(true);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);
		return rootView;
	}
}
