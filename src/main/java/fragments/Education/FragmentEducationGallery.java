/*
 * Shows the education events as a two-column grid. The first onCreateView inflates the view, sets
 * up the grid with spacing, and fetches events through Retrofit. The view is cached in rootView,
 * so returning from the back stack reuses it without fetching again. Tapping an event replaces
 * main_fragment with a details fragment that gets that event's image list, and adds the change to
 * the back stack.
 */
package fragments.Education;

import adapter.EventsAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.R;

import datamodel.EventsResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentEducationGallery extends Fragment {

    View rootView;
    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    RelativeLayout relativeLayout;
    EventsAdapter adapter;
    String sessionid, userid,userType;
    Intent intent;

    int drawablearray[] =  {
            R.drawable.b1,
            R.drawable.b2,
            R.drawable.b3,
            R.drawable.b4,
            R.drawable.b5,
            R.drawable.b6};



    public FragmentEducationGallery() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates and fetches. Later calls return the same view with its
        // adapter and data unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_events, container, false);

            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));


            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
            userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");

            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);

            // GridLayoutManager extends LinearLayoutManager, so the field type accepts it. Its two
            // spans match the spanCount given to the decoration below.
            linearLayoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(linearLayoutManager);
            // 10dp is converted to pixels once here, and includeEdge true also pads the outer grid
            // edges.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            callGetEventsApi();
        }
        return rootView;
    }

    public void callGetEventsApi() {

        // Offline, nothing is fetched. Failure closes the dialog and shows a message, and the grid
        // stays without an adapter.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetEvents(userid, sessionid, new Callback<EventsResponseBean>() {
                @Override
                public void success(final EventsResponseBean eventsResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    adapter = new EventsAdapter(getActivity(), eventsResponseBean.getInfo());

                    // The listener keeps the response object, so position indexes the same info
                    // list the adapter was built from.
                    adapter.setOnClickListener(new EventsAdapter.ClickListener() {
                        @Override
                        public void OnItemClick(int position, View v) {
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("imageList", eventsResponseBean.getInfo().get(position).getEvent_images());
                            FragmentEventsDetailsFromEducation fragmentEventDetails = new FragmentEventsDetailsFromEducation();
                            fragmentEventDetails.setArguments(bundle);
                            // commitAllowingStateLoss lets the replace go through even after the
                            // activity has saved its state, when a plain commit would throw.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragmentEventDetails, "FragmentEventsDetails").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                        }
                    });
                    recyclerView.setAdapter(adapter);


                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    if (getActivity() != null) {
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            Toast.makeText(getActivity(), "تعذر تحميل الأحداث. يرجى المحاولة مرة أخرى.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "Unable to load events. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            });

        }
    }

    /**
     * Splits a fixed spacing across the columns so every gap comes out the same width. The column
     * is the adapter position modulo spanCount.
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
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            if (includeEdge) {
                // With spacing 10 and 2 spans, column 0 gets left 10 and right 5, and column 1
                // gets left 5 and right 10. The outer edges are 10 and the middle gap is 5+5=10.
                // Only the first row gets a top inset, and every item gets a bottom inset.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // With spacing 10 and 2 spans, column 0 gets left 0 and right 5, and column 1 gets
                // left 5 and right 0. The outer edges stay flush, and rows after the first get a
                // top gap.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }

    /**
     * Converts dp using the display density and rounds to the nearest pixel, so 10dp at density
     * 2.0 gives 20px.
     */
    private int dpToPx(int dp) {
        Resources r = getActivity().getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the host toolbar title on each resume, including on return from the details
        // fragment. The cast requires the host to be MainActivityEducation.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            ((MainActivityEducation) getActivity()).setHeaders("معرض بريق",false,false,false,false,0);
        }
        else {
            ((MainActivityEducation) getActivity()).setHeaders("Bareec Gallery",false,false,false,false,0);
        }
    }

    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
