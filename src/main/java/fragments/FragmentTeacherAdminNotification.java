/*
 * Teacher-side admin notification screen. It inflates its layout and makes the whole root layout
 * open WebViewActivity without a transition animation. It also prepares a RecyclerView with a
 * vertical LinearLayoutManager, but no adapter is assigned and no data is loaded, so the list
 * stays empty. onResume sets the notifications header through MainActivity's static instance
 * before calling super.
 */
package fragments;

import adapter.AdminNotificationAdapter;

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

public class FragmentTeacherAdminNotification extends Fragment {
    View rootView;
    Intent intent;
    AdminNotificationAdapter adapter;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout relativeLayout;
    int[] drawablearray= new int[]{
        R.drawable.tm1,R.drawable.tm2,R.drawable.tm2,
            R.drawable.tm1,R.drawable.tm2,R.drawable.tm2

    };

    @Override
    public void onResume() {
        // This runs on every resume, so the header is restored when the screen returns from the
        // back stack. It needs MainActivity.getInstance() to return the running activity.
        MainActivity.getInstance().setHeader(R.string.notifications, false, true);
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_admin_notification, container, false);

        relativeLayout=(RelativeLayout)rootView.findViewById(R.id.mainLinear);
        // Any tap on the root that no child consumes starts WebViewActivity with no extras.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        return rootView;
    }
}
