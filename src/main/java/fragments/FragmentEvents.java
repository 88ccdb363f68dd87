/*
 * Fetches the user's events from the service once and shows them in a two-column grid with even
 * spacing. onCreateView builds the view and starts callGetEventsApi only while rootView is still
 * null, so returning from the back stack reuses the view and its adapter without a new request.
 * The success callback builds an EventsAdapter whose item taps replace main_fragment with
 * FragmentEventsDetails, carrying that event's images; failure shows a toast in the saved
 * language. onResume sets the title on the host activity chosen by user type, and
 * GridSpacingItemDecoration computes each item's margins.
 */
package fragments;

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

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;

import datamodel.EventsResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentEvents extends Fragment {

    RecyclerView recyclerView;
    View rootView;
    RelativeLayout relativeLayout;
    LinearLayoutManager linearLayoutManager;
    Intent intent;
    ProgressDialog progressDialog;
    public ConnectionDetector conDec;
    public MyApplication app;
    String sessionid,userid,userType;
    EventsAdapter adapter;

    int[] drawablearray={R.drawable.b1,R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached rootView stops the fragment from inflating and requesting again when its view
        // is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_events, container, false);

            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            // Not cancelable, so it stays up until a callback or onDestroy dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));

            sessionid = String.valueOf(MyCommon.sessionid);

            userid = new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");
            userType = new LanguageHelper(getActivity()).getPreference(getActivity(),"usertype");

            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);

            //Gridlayout

            linearLayoutManager = new GridLayoutManager(getActivity(), 2);
            // The field is typed LinearLayoutManager, which GridLayoutManager extends; the grid's
            // 2 spans match the spanCount given to the decoration below.
            recyclerView.setLayoutManager(linearLayoutManager);
            // 10 dp converted to pixels for this screen, with outer edges included, so the grid
            // has margins on every side.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            callGetEventsApi();
        }
        return rootView;

    }

    public void callGetEventsApi()
    {
        // With no connection nothing is shown and no request is made.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetEvents(userid,sessionid, new Callback<EventsResponseBean>()
            {
                @Override
                public void success(final EventsResponseBean eventsResponseBean, Response response) {
                    // The dialog is dismissed before the attach check so it never stays up. If the
                    // fragment is no longer attached there is no context for the adapter, so the
                    // reply is dropped.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    adapter = new EventsAdapter(getActivity(), eventsResponseBean.getInfo());
                    // eventsResponseBean is final and captured here, so position indexes the same
                    // list the adapter shows.
                    adapter.setOnClickListener(new EventsAdapter.ClickListener()
                    {
                        @Override
                        public void OnItemClick(int position, View v)
                        {

                            Bundle bundle=new Bundle();
                            bundle.putStringArrayList("imageList",eventsResponseBean.getInfo().get(position).getEvent_images());
                            Fragment nextFragment = new FragmentEventsDetails();
                            nextFragment.setArguments(bundle);

                            // commitAllowingStateLoss lets the replace run even after the activity
                            // saved its state, though the transaction is then lost if that state
                            // is restored. addToBackStack makes Back return here, where the cached
                            // view is reused.
                            getActivity().getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.main_fragment, nextFragment, "FragmentEventsDetails")
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                    .addToBackStack(null).commitAllowingStateLoss();
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    // A toast needs a context, so it is skipped once the fragment is detached.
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
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        // applyDimension multiplies by the screen density, so 10 dp at density 1.5 gives 15.0,
        // rounded to 15 px. This needs an attached activity.
        Resources r = getActivity().getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, including the return from the details screen. The host must be
        // MainActivityAdminNew, MainActivityNew or MainActivityStudentNew to match userType, or
        // the cast throws ClassCastException. The admin host's setHeaders takes one more boolean
        // than the other two.
        if (userType.equals("Admin"))
        {
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                ((MainActivityAdminNew)getActivity()).setHeaders("معرض بريق",false,false,false,false,0,false);
            }
            else
            {
                ((MainActivityAdminNew)getActivity()).setHeaders("Bareec Gallery",false,false,false,false,0,false);
            }
        }
        else if (userType.equals("Teacher"))
        {
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                ((MainActivityNew)getActivity()).setHeaders("معرض بريق",false,false,false,false,0);
            }
            else
            {
                ((MainActivityNew)getActivity()).setHeaders("Bareec Gallery",false,false,false,false,0);
            }
        }
        else if (userType.equals("Student"))
        {
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                ((MainActivityStudentNew)getActivity()).setHeaders("معرض بريق",false,false,false,false,0);
            }
            else
            {
                ((MainActivityStudentNew)getActivity()).setHeaders("Bareec Gallery",false,false,false,false,0);
            }
        }
    }
    /**
     * RecyclerView item decoration - give equal margin around grid item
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

        /**
         * Splits the spacing across columns so every gap has the same width. With includeEdge,
         * spacing 20 and 2 columns, column 0 gets left 20 and right 10, and column 1 gets left 10
         * and right 20, so the middle gap is 10 + 10 = 20 like the edges. Integer division can
         * split odd values unevenly: spacing 15 gives column 0 right 7 and column 1 left 15 - 7 =
         * 8, still 15 in total.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets a top margin and every row gets a bottom one, so rows
                // are separated by the spacing exactly once.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges and with spacing 20, column 0 gets left 0 and right 10, and column
                // 1 gets left 10 and right 0; only rows after the first get a top margin.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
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
