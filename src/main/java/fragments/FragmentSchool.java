/*
 * Shows a school awards screen. Tapping the main layout opens WebViewActivity, and a one-entry
 * list built from the top_10_student string opens MySchoolTop10Fragment. The adapter reports taps
 * by position through its click listener. Only position 0 is handled, which matches the single
 * entry added to mList.
 */
package fragments;

import adapter.BareecAwardsAdapter;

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

public class FragmentSchool extends Fragment {

    Intent intent;
    RelativeLayout relativeLayout;
    View rootView;
    RecyclerView recyclerView;
    BareecAwardsAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    ArrayList<String> mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_bareec_awards_school,container,false);
        relativeLayout=(RelativeLayout)rootView.findViewById(R.id.mainLinear);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), WebViewActivity.class);
                // FLAG_ACTIVITY_NO_ANIMATION suppresses the transition animation when the web view
                // activity opens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        mList = new ArrayList<>();
        mList.add(getResources().getString(R.string.top_10_student));

        recyclerView = (RecyclerView)rootView.findViewById(R.id.my_recycler_view);
        // setHasFixedSize tells the RecyclerView that changes to its content will not change its
        // own size, so it can skip relaying out itself.
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BareecAwardsAdapter(getActivity(),mList);
        adapter.setOnClickListener(new BareecAwardsAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                // Any other position is ignored, so adding entries to mList needs a matching
                // branch here.
                if(position==0){

                    // The target container is container_current1, not main_fragment. The
                    // transaction goes on the back stack so Back returns to this list.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container_current1, new MySchoolTop10Fragment(), "MySchoolTop10Fragment")
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return rootView;
    }
    
}
