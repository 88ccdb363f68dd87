/*
 * Shows a two-item menu for the university awards section, plus a layout that opens
 * WebViewActivity when tapped. The item titles come from string resources. Choosing either item
 * replaces the admincontainer_current1 container with MyUniversityTop10Fragment and adds the
 * change to the back stack.
 */
package fragments;

import adapter.BareecAwardsUniversityAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.WebViewActivity;

import java.util.ArrayList;

public class FragmentUniversities extends Fragment {
	
	RecyclerView recyclerView;
	LinearLayoutManager linearLayoutManager;
	BareecAwardsUniversityAdapter adapter;
	RelativeLayout relativeLayout;
	View rootView;
	Intent intent;
	ArrayList<String> mList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_bareec_awards_university, container, false);
		relativeLayout = (RelativeLayout)rootView.findViewById(R.id.mainLinear);
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The no-animation flag skips the transition into the web view.
				intent = new Intent(getActivity(), WebViewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
			}
		});
		
		// The list is rebuilt each time the view is created, so the titles follow the current
		// resources. Item 0 is the top_10_student string and item 1 the top_colleges string.
		mList = new ArrayList<String>();
		mList.add(getResources().getString(R.string.top_10_student));
		mList.add(getResources().getString(R.string.top_colleges));
		
		recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
		recyclerView.setHasFixedSize(true);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new BareecAwardsUniversityAdapter(getActivity(), mList);
		
		// This local adapter, with its tap handler, is the one set on the list below.
		BareecAwardsUniversityAdapter adapter = new BareecAwardsUniversityAdapter(getActivity(), mList);
		adapter.setOnClickListener(new BareecAwardsUniversityAdapter.ClickListener() {
			@Override
			public void OnItemClick(int position, View v) {
				// The position is ignored, so both items open the same fragment.
				// commitAllowingStateLoss commits even after the activity has saved its state, so
				// the change may be lost on restore.
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.admincontainer_current1, new MyUniversityTop10Fragment(),"MySchoolTop10Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();

			}
		});
		recyclerView.setAdapter(adapter);
		
		return rootView;
	}
}
