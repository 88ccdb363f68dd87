/*
 * Shows image URLs passed in the arguments as a four-column grid with even gaps, and opens the
 * image viewer for a tapped cell. onCreateView builds the view only once and keeps it in rootView,
 * so a return to this fragment reuses the same view and adapter. GridSpacingItemDecoration
 * computes each cell's margins from its column, and dpToPx turns the 10 dp gap into pixels for the
 * current screen.
 */
package fragments.Education;

import adapter.EventsDetailAdapter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.ImageViewActivity;
import com.fenvedex.bareecteacher.R;

import java.util.ArrayList;

import utils.LanguageHelper;
import utils.MyCommon;

public class FragmentEventsDetailsFromEducation extends Fragment {

    RecyclerView recyclerView;
    EventsDetailAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    View rootView;
    RelativeLayout relativeLayout;
    String sessionid, userid, userType;
    Intent intent;
    ArrayList<String> imageList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView survives view recreation, so the inflate and setup run only on the first call.
        // The fragment must have arguments, and their imageList is the adapter's data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_events, container, false);
            imageList = this.getArguments().getStringArrayList("imageList");
            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
            userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");
            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);
            // GridLayoutManager extends LinearLayoutManager, so it fits the field's type.
            linearLayoutManager = new GridLayoutManager(getActivity(), 4);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx(10), true));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new EventsDetailAdapter(getActivity(), imageList);
            recyclerView.setAdapter(adapter);
        }
        // Set on every call, including when the kept view is reused.
        adapter.setOnClickListener(new EventsDetailAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                // The viewer receives the tapped URL, the whole list and the tapped index.
                Intent i = new Intent(getActivity(), ImageViewActivity.class);
                Bundle b = new Bundle();
                b.putString("imgUrl", imageList.get(position));
                b.putStringArrayList("imageList", imageList);
                b.putInt("Positon", position);
                i.putExtras(b);
                // CLEAR_TOP closes any activities above an ImageViewActivity already in the task
                // instead of stacking a second one on top.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        return rootView;
    }

    /**
     * Converts dp to pixels with the display density and rounds to the nearest pixel; for example,
     * 10 dp at density 2.0 gives 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getActivity().getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Adds margins so every gap between cells equals spacing, and with includeEdge the outer edges
     * get the full spacing as well.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            if (includeEdge) {
                // Example with spanCount 4 and spacing 20: the columns get left/right 20/5, 15/10,
                // 10/15 and 5/20. Neighbouring cells then add up to 5+15 = 20 and 10+10 = 20.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                // Only the first row gets a top margin, while every row gets a bottom margin, so
                // each row gap is exactly spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get 0; with spacing 20 the columns get 0/15,
                // 5/10, 10/5 and 15/0. Only rows after the first get a top margin.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Sets the host activity's header each time the fragment resumes. The cast requires the host
     * to be MainActivityEducation.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityEducation) getActivity()).setHeaders("معرض بريق", true, false, false, false, 0);
        } else {
            ((MainActivityEducation) getActivity()).setHeaders("Bareec Gallery", true, false, false, false, 0);
        }
    }

}
