/*
 * Loads the school's events from the service and shows them as a two-column grid of cards.
 * onCreateView builds the grid and dialog once and starts the request. On success a new adapter is
 * made from the response. A tapped card replaces the main fragment with
 * FragmentEventsDetailsFromSchoolLeader, given that event's image URLs under "imageList". On
 * failure a toast in the saved language is shown if the fragment is still attached.
 * GridSpacingItemDecoration spaces the cards, and onDestroy closes a dialog that is still showing.
 */
package fragments.SchoolLeader;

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

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import datamodel.EventsResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentEventsFromSchoolLeader extends Fragment {

    View rootView;
    String userid,sessionid;
    String userType;
    RecyclerView recyclerView;
    EventsAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout relativeLayout;

    Intent intent;
    ProgressDialog progressDialog;

    public ConnectionDetector conDec; // is for Internet Connection Detection
    public MyApplication app;
  int drawablearray[] = {R.drawable.b1,R.drawable.b2,R.drawable.b3,R.drawable.b4,R.drawable.b5,R.drawable.b6};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cached rootView means the request runs only the first time; returning from the
        // details screen reuses the grid and its adapter.
        if (rootView == null)
                {

            rootView = inflater.inflate(R.layout.fragment_events, container, false);

            app = (MyApplication) getActivity().getApplicationContext();

            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            progressDialog = new ProgressDialog(getActivity());

            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            // The dialog cannot be cancelled by the user, so only the callbacks below close it.
            progressDialog.setMessage(getResources().getString(R.string.please_wait));

            sessionid = String.valueOf(MyCommon.sessionid);

            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
            userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");

            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);
            linearLayoutManager = new GridLayoutManager(getActivity(),2);
            recyclerView.setLayoutManager(linearLayoutManager);
            // With 2 columns and spacing 20 px, column 0 gets left 20 and right 10, and column 1
            // gets left 10 and right 20, so the middle gap is also 20.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            callGetEventsApi();
        }


        return rootView;
    }

    public void callGetEventsApi(){

        // Offline, nothing is requested or shown.
        if (conDec.isConnectingToInternet()){
            progressDialog.show();
            app.bareecService.doGetEvents(userid, sessionid, new Callback<EventsResponseBean>() {
                @Override
                public void success(final EventsResponseBean eventsResponseBean, Response response) {
                    // The dialog is dismissed before the attachment check, so it closes even when
                    // the fragment has left its activity.
                    progressDialog.dismiss();
                    // getActivity() is null once detached; returning here avoids building an
                    // adapter without a context.
                    if (getActivity() == null) {
                        return;
                    }
                    adapter = new EventsAdapter(getActivity(),eventsResponseBean.getInfo());
                    adapter.setOnClickListener(new EventsAdapter.ClickListener() {
                        @Override
                        public void OnItemClick(int position, View v) {
                            Bundle bundle = new Bundle();
                            // The position indexes the response's info list, the same list the
                            // adapter was given.
                            bundle.putStringArrayList("imageList",eventsResponseBean.getInfo().get(position).getEvent_images());
                            FragmentEventsDetailsFromSchoolLeader fragmentEventDetails = new FragmentEventsDetailsFromSchoolLeader();
                            fragmentEventDetails.setArguments(bundle);
                            // Added to the back stack, so Back returns to this grid;
                            // commitAllowingStateLoss does not throw after the activity saved its
                            // state, though the change may then be lost on restore.
                            getActivity().getSupportFragmentManager().beginTransaction().
                                    replace(R.id.main_fragment, fragmentEventDetails, "FragmentEventsDetails").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();

                        }
                    });


                    // The grid has no adapter until the first successful response.
                    recyclerView.setAdapter(adapter);
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    // The toast needs a context, so it is shown only while attached.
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
     * Multiplies by the display density and rounds, e.g. 10 dp at density 1.5 gives 15 px.
     */
    private int dpToPx(int dp) {
        Resources r = getActivity().getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Gives cells equal widths: column c gets left spacing − c·spacing/spanCount and right
     * (c+1)·spacing/spanCount when edges are included.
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
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top space; every item gets bottom space, so rows are one
                // spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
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

        // Sets the title on each resume; false is passed as the second argument, where the details
        // screen passes true.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){

            ((MainActivitySchoolLeader) getActivity()).setHeaders("معرض بريق", false, false, false,false,0);

        }else{
            ((MainActivitySchoolLeader) getActivity()).setHeaders("Bareec Gallery", false, false, false,false,0);

        }
    }

    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Dismissing before super.onDestroy() closes the dialog while its window still exists.
        super.onDestroy();
    }
}
