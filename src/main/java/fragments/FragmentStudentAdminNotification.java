/*
 * Shows a notifications screen inside the student activity. onResume sets the activity header, and
 * onCreateView inflates the layout and makes the main layout open WebViewActivity without a
 * transition animation. It also sets up a vertical RecyclerView with the adapter held in the
 * field.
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

import com.fenvedex.bareecteacher.MainActivityStudent;
import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.WebViewActivity;

import utils.MyCommon;

public class FragmentStudentAdminNotification extends Fragment {

    View rootView;
    AdminNotificationAdapter adapter;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    int[] drawablearray = {
            R.drawable.tm1,
            R.drawable.tm2,
            R.drawable.tm2,
            R.drawable.tm1,
            R.drawable.tm2,
            R.drawable.tm2

    };
    Intent intent;
    RelativeLayout relativeLayout;

    @Override
    public void onResume() {
        // Reaches the host through the static MainActivityStudent.getInstance, and the header is
        // set before super.onResume runs.
        MainActivityStudent.getInstance().setHeader(R.string.notifications, false, true, MyCommon.isEditStudentCode);
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_student_admin_notification, container, false);
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.mainLinear);
        // A tap anywhere on this layout that a child view does not consume opens the web view
        // screen.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // a relayout of the whole list.
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Attaches the adapter exactly as the field holds it at view creation; assigning the field
        // later would not reach the list without calling setAdapter again.
        recyclerView.setAdapter(adapter);

        return rootView;
    }


}
