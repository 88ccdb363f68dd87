/*
 * Shows a four-column grid of image URLs that arrive in the fragment arguments under "imageList",
 * and opens a tapped image in ImageViewActivity. The view, grid and adapter are built only on the
 * first onCreateView. Later calls return the same rootView and adapter and only re-attach the
 * click listener. onResume sets the host activity's header to a gallery title picked by the saved
 * user type and language, and it relies on userType having been read in onCreateView, which the
 * fragment lifecycle runs first.
 */
package fragments;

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
import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;

import java.util.ArrayList;

import utils.LanguageHelper;
import utils.MyCommon;

public class FragmentEventsDetails extends Fragment {

    String sessionid, userid, userType;
    View rootView;
    ArrayList<String> imageList;
    RecyclerView recyclerView;
    EventsDetailAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout relativeLayout;
    Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Caching rootView keeps the item decoration and adapter from being added again, since a
        // second decoration would stack its offsets on the first.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_events, container, false);
            //init views
            imageList = getArguments().getStringArrayList("imageList");
            //Common Data
            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
            // userType is only set here, and onResume compares it against the three known roles.
            userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");

            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);
            // A GridLayoutManager fits the LinearLayoutManager field because it extends it. Its
            // span of 4 must equal spanCount below, or the column maths in the decoration will not
            // match the real layout.
            linearLayoutManager = new GridLayoutManager(getActivity(), 4);
            recyclerView.setLayoutManager(linearLayoutManager);

            int spanCount = 4; // 4 columns
            // This converts density-independent pixels to real pixels, so on a density-2.0 screen
            // the 10 becomes 20 px.
            int spacing = dpToPx(10); // 10dp
            boolean includeEdge = true;
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

            recyclerView.setItemAnimator(new DefaultItemAnimator());

            adapter = new EventsDetailAdapter(getActivity(), imageList);

            recyclerView.setAdapter(adapter);
        }

        // opens the tapped image in the full-screen viewer
        adapter.setOnClickListener(new EventsDetailAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                Intent intent = new Intent(getActivity(), ImageViewActivity.class);
                Bundle bundle = new Bundle();
                // The viewer gets the tapped URL, the whole list and the index, so it can start at
                // this image. The keys are used as spelled here, including "Positon".
                bundle.putString("imgUrl", imageList.get(position));
                bundle.putStringArrayList("imageList", imageList);
                bundle.putInt("Positon", position);
                intent.putExtras(bundle);
                // If an ImageViewActivity is already in the task, the activities above it are
                // closed instead of a new one being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        return rootView;
    }

    /**
     * Splits one spacing value across neighbouring cells so that every gap has the same width and
     * every cell loses the same total width.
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
            // The column comes from the adapter position, so this assumes items fill rows left to
            // right with one cell each.
            int column = position % spanCount; // item column
            if (includeEdge) {
                // With spanCount 4 and spacing 20, the left/right pairs for columns 0 to 3 are
                // 20/5, 15/10, 10/15 and 5/20. Each inner gap is 5+15, 10+10 or 15+5, which is
                // always 20, and the outer edges are 20.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                // Only the first row gets top space. Every item gets bottom space, so rows are one
                // spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the left/right pairs are 0/15, 5/10, 10/5 and 15/0, so inner gaps
                // are still 20 and the outer edges are 0. Top space starts only from the second
                // row.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    private int dpToPx(int dp) {
        // This needs an attached activity for its display metrics, and the result is rounded to
        // the nearest pixel.
        Resources r = getActivity().getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each role casts getActivity() to its own host class. Admin's setHeaders takes one extra
        // argument, and any other userType leaves the header unchanged.
        if (userType.equals("Admin")) {
            // The Arabic title is used only when the saved language is exactly "Arabic". Otherwise
            // the English title is used.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityAdminNew) getActivity()).setHeaders("معرض نوفا", true, false, false, false, 0, false);
            } else {
                ((MainActivityAdminNew) getActivity()).setHeaders("Nova Gallery", true, false, false, false, 0, false);
            }

        } else if (userType.equals("Teacher")) {

            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                ((MainActivityNew) getActivity()).setHeaders("معرض نوفا", true, false, false, false, 0);
            else
                ((MainActivityNew) getActivity()).setHeaders("Nova Gallery", true, false, false, false, 0);

        } else if (userType.equals("Student")) {

            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                ((MainActivityStudentNew) getActivity()).setHeaders("معرض نوفا", true, false, false, false, 0);
            else
                ((MainActivityStudentNew) getActivity()).setHeaders("Nova Gallery", true, false, false, false, 0);
        }
    }
}
