/*
 * Shows a four-column grid of event images whose URLs arrive in the "imageList" argument, and
 * opens ImageViewActivity on a tap. onCreateView builds the grid once and keeps its root view. The
 * tap handler sends the tapped URL, the whole list and the position. GridSpacingItemDecoration
 * spaces the cells evenly, using dpToPx to turn 10 dp into pixels. onResume sets the host
 * activity's title.
 */
package fragments.SchoolLeader;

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

import com.fenvedex.bareecteacher.ImageViewActivity;
import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import java.util.ArrayList;

import utils.LanguageHelper;
import utils.MyCommon;

public class FragmentEventsDetailsFromSchoolLeader extends Fragment {

    View rootView;
    String userid,sessionid;
    String userType;
    RecyclerView recyclerView;
    EventsDetailAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout relativeLayout;
    ArrayList<String> imageList;
    Intent intent;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view and adapter are built only on the first call; later calls reuse the cached
        // rootView.
        if (rootView == null)
        {

            rootView = inflater.inflate(R.layout.fragment_events, container, false);
            // Shared by the adapter and the tap handler, so both index the same list.
            imageList = getArguments().getStringArrayList("imageList");

            sessionid = String.valueOf(MyCommon.sessionid);

            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
            userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");

            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);
            // GridLayoutManager extends LinearLayoutManager, so it fits this field's type.
            linearLayoutManager = new GridLayoutManager(getActivity(),4);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx(10), true));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new EventsDetailAdapter(getActivity(),imageList);

            recyclerView.setAdapter(adapter);

        }
        // Set on each call, outside the guard, on the adapter made the first time.
        adapter.setOnClickListener(new EventsDetailAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                Intent intent = new Intent(getActivity(),ImageViewActivity.class);
                Bundle bundle = new Bundle();
                // The receiving activity must read these exact keys, including "Positon" as
                // spelled.
                bundle.putString("imgUrl",imageList.get(position));
                bundle.putStringArrayList("imageList",imageList);
                bundle.putInt("Positon",position);
                intent.putExtras(bundle);
                // If ImageViewActivity is already in the task, the activities above it are cleared
                // rather than a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        return rootView;
    }

    /**
     * Scales dp by the screen density and rounds, e.g. 10 dp at density 2.0 gives 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getActivity().getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Splits a fixed gap among the columns so every cell gets the same width and all gaps are
     * equal.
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

            // With 4 columns and spacing 20, columns 0 to 3 get left 20, 15, 10, 5 and right 5,
            // 10, 15, 20. Each inner gap is 5+15=20, the same as the outer edges; integer division
            // can lose a pixel when spacing is not a multiple of the column count.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, column 0 gets left 0 and column 3 gets right 0, and only rows
                // after the first get top spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // The host must be MainActivitySchoolLeader; here true is passed as the second argument,
        // where the events list passes false.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            ((MainActivitySchoolLeader) getActivity()).setHeaders("معرض بريق", true, false, false,false,0);

        }else{
            ((MainActivitySchoolLeader) getActivity()).setHeaders("Bareec Gallery", true, false, false,false,0);

        }

  }
}
