/*
 * Shows the completed-books screen. It inflates its layout and makes the whole main container open
 * WebViewActivity when tapped. It also sets up a vertical RecyclerView that uses whatever adapter
 * the adapter field holds.
 */
package fragments;

import adapter.CompletedBookAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.WebViewActivity;

public class FragmentCompletedBooks extends Fragment {

    CompletedBookAdapter adapter;
    View rootView;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    Intent intent;
    RelativeLayout relativeLayout;
    int[] drawablearray = new int[]{R.drawable.newbook1,R.drawable.newbook2,R.drawable.newbook3,R.drawable.newbook1
            ,R.drawable.newbook2,R.drawable.newbook3};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_teacher_completed_books, container, false);

        // The view with id mainLinear must be a RelativeLayout in this layout, or the cast throws.
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.mainLinear);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), WebViewActivity.class);
                // The flag turns off the transition animation when the web view screen opens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);

        // This tells RecyclerView that adapter changes never alter the list's own size, so it can
        // skip relayout of the whole view.
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);

        return rootView;
    }
}
