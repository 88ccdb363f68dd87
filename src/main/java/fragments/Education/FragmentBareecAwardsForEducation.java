/*
 * Shows an awards menu with a school list and a university list, and switches between them with a
 * pair of buttons. Views, adapters and labels are built once and kept in rootView, while the click
 * listeners are attached again on every onCreateView call. Tapping a list item replaces the host
 * activity's main_fragment container with a detail screen and pushes it onto the back stack; some
 * of these screens receive school_category as an argument. onResume sets the host header and
 * requires the host activity to be MainActivityEducation. MyPagerAdapter is a two-page pager
 * adapter that records the created and the visible page in shared fields.
 */
package fragments.Education;

import adapter.BareecAwardsAdapter;
import adapter.BareecAwardsUniversityAdapter;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.R;
import com.flyco.tablayout.SlidingTabLayout;

import fragments.BareecTop10StudentsFragments;
import fragments.BareecTopSchools;
import fragments.Fragment_Admin_BareecAwards_Schools_Container;
import fragments.Fragment_Admin_BareecAwards_Universities_Container;
import fragments.TeachersScholarshipsFragment;

import java.util.ArrayList;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentBareecAwardsForEducation extends Fragment
{
    /**
     * recyclerView holds the school entries and recyclerView2 the university entries; the button
     * handlers keep exactly one of them visible, matching selectedType.
     */
    RecyclerView recyclerView,recyclerView2;

    LinearLayoutManager mLayoutManager,mLayoutManager2;
    /**
     * mList feeds the school adapter with a single label; mList2 feeds the university adapter with
     * two labels, in the order the university click handler expects.
     */
    ArrayList<String> mList, mList2;
    BareecAwardsUniversityAdapter adapter2;
    BareecAwardsAdapter adapter;

    /**
     * Created in onCreateView from the application context; the cast in that method requires the
     * application class to be MyApplication.
     */
    public ConnectionDetector conDec;
    public MyApplication app;
    /**
     * Configured as indeterminate and non-cancelable, so while it is shown the user cannot dismiss
     * it with Back or an outside tap.
     */
    ProgressDialog progressDialog;
    /**
     * Filled by concatenating MyCommon.sessionid with an empty string, so a null value becomes the
     * four-letter text "null" rather than a null reference.
     */
    String sessionid;
    View rootView;
    /**
     * selectedType is "1" for school mode and "2" for university mode; school_category mirrors it
     * as "School" or "University" and is what detail screens receive.
     */
    String userid,selectedType,school_category;

    ViewPager view_pager;

    /**
     * currentFragment is written by MyPagerAdapter.getItem and visible_fragment by its
     * setPrimaryItem.
     */
    Fragment currentFragment,visible_fragment;

    SlidingTabLayout tabLayout_1;
    Button schoolBtn,schoolBtn1,universityBtn,universityBtn1;

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated only once; when the fragment comes back from the back stack, the
        // same view tree is returned, so the selected tab and list visibility stay as the user
        // left them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_awards, container, false);

            // The ProgressDialog uses the activity rather than the application context, because a
            // dialog needs a window token.
            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));

            sessionid = MyCommon.sessionid+"";
            LanguageHelper languageHelper = new LanguageHelper(getActivity());
            userid = languageHelper.getPreference(getActivity(),"userid");

            recyclerView =  rootView.findViewById(R.id.my_recycler_view);
            recyclerView2 =  rootView.findViewById(R.id.my_recycler_view2);

            recyclerView.setHasFixedSize(true);
            recyclerView2.setHasFixedSize(true);

            mLayoutManager= new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);

            mLayoutManager2= new LinearLayoutManager(getActivity());
            recyclerView2.setLayoutManager(mLayoutManager2);

            LinearLayout buttonsLayout = (LinearLayout) rootView.findViewById(R.id.buttonsLayout);
            LinearLayout buttonsLayout1 = (LinearLayout) rootView.findViewById(R.id.buttonsLayout1);

            schoolBtn = (Button) rootView.findViewById(R.id.schoolBtn);
            universityBtn = (Button) rootView.findViewById(R.id.universityBtn);

            schoolBtn1 = (Button) rootView.findViewById(R.id.schoolBtn1);
            universityBtn1 = (Button) rootView.findViewById(R.id.universityBtn1);

            // Initial state is school mode: the school list is visible and both school buttons are
            // yellow (#FFCB05) while the university buttons are grey (#7E7E7E).
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);

            schoolBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            universityBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));

            schoolBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
            universityBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));

            // Both button rows exist in the layout; with "Arabic" as the saved language only
            // buttonsLayout1 is visible, otherwise only buttonsLayout, so only one pair of buttons
            // can be tapped.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                buttonsLayout1.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.GONE);
            }
            else
            {
                buttonsLayout.setVisibility(View.VISIBLE);
                buttonsLayout1.setVisibility(View.GONE);
            }

            selectedType = "1";
            school_category = "School";

            mList = new ArrayList<>();

            // The saved language is read again here and below; each label list is built in Arabic
            // or English on that same test.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                mList.add("أفضل 10 في مدرستي");
            }
            else
            {
                mList.add("My School Top 10");
            }

            adapter = new BareecAwardsAdapter(getActivity(),mList);
            recyclerView.setAdapter(adapter);



            mList2 = new ArrayList<>();

            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                mList2.add("أفضل الكليات");
                mList2.add("المنح الدراسية لأساتذة الجامعة");
            }
            else
            {
                mList2.add("Top Colleges");
                mList2.add("Scholoarships for Uni Professors");
            }


            adapter2 = new BareecAwardsUniversityAdapter(getActivity(),mList2);
            recyclerView2.setAdapter(adapter2);
        }


        // Listeners are set outside the rootView check so they are attached again each time the
        // view is returned. Each handler acts only when switching from the other mode, so tapping
        // the already active button changes nothing.
        schoolBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (selectedType.equals("2"))
                {
                    selectedType = "1";
                    school_category = "School";

                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);

                    // Only this row's buttons are recolored; the other row's colors stay as they
                    // were, which is not seen because that row is hidden.
                    schoolBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    universityBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                }
            }
        });


        universityBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (selectedType.equals("1"))
                {
                    selectedType = "2";
                    school_category = "University";

                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);

                    schoolBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    universityBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                }
            }
        });


        // Handlers for the second button row repeat the first row's logic but recolor schoolBtn1
        // and universityBtn1 instead.
        schoolBtn1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (selectedType.equals("2"))
                {
                    selectedType = "1";
                    school_category = "School";

                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);

                    schoolBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                    universityBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));

                }
            }
        });


        universityBtn1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (selectedType.equals("1"))
                {
                    selectedType = "2";
                    school_category = "University";

                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);

                    schoolBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    universityBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                }
            }
        });


        // Positions 0 to 3 each open a different screen; mList holds one label, so which positions
        // can occur depends on how many items BareecAwardsAdapter reports.
        adapter.setOnClickListener(new BareecAwardsAdapter.ClickListener()
        {
            @Override
            public void OnItemClick(int position, View v)
            {
                Fragment fragment = null;
                if (position == 0)
                {
                    fragment = new MySchoolTop10ByTeacherIdFragmentFromEducation();

                    android.support.v4.app.FragmentManager manager = getActivity().getSupportFragmentManager();
                    android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
                    // The screen replaces main_fragment and is added to the back stack, so Back
                    // returns to this fragment. commitAllowingStateLoss lets the commit run even
                    // after the activity has saved its state, where commit() would throw, but the
                    // change can then be lost on restore. Every branch uses the same tag.
                    transaction.replace(R.id.main_fragment,fragment,"MySchoolTop10Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                }

                if (position == 1)
                {
                    fragment = new BareecTop10StudentsFragments();
                    android.support.v4.app.FragmentManager manager = getActivity().getSupportFragmentManager();
                    android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.main_fragment,fragment,"MySchoolTop10Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                }

                if (position == 2)
                {
                   fragment = new BareecTopSchools();

                    // BareecTopSchools receives the current school_category, which is "School"
                    // whenever this list is the visible one, because only school mode shows
                    // recyclerView.
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("SchoolCategory",school_category);
                    fragment.setArguments(bundle1);

                    android.support.v4.app.FragmentManager manager = getActivity().getSupportFragmentManager();
                    android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.main_fragment,fragment,"MySchoolTop10Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                }

                if (position == 3)
                {
                    fragment = new TeachersScholarshipsFragment();

                    android.support.v4.app.FragmentManager manager = getActivity().getSupportFragmentManager();
                    android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.main_fragment,fragment,"MySchoolTop10Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                }
            }
        });


        adapter2.setOnClickListener(new BareecAwardsUniversityAdapter.ClickListener()
        {
            @Override
            public void OnItemClick(int position, View v)
            {
                Fragment fragment = null;

                if (position == 0)
                {
                    fragment = new MyTopCollegesFromEducation();

                    // The same "SchoolCategory" key is used here; this list is visible only in
                    // university mode, so the value passed is "University".
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("SchoolCategory",school_category);
                    fragment.setArguments(bundle1);

                    android.support.v4.app.FragmentManager manager = getActivity().getSupportFragmentManager();
                    android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.main_fragment,fragment,"MySchoolTop10Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                }

                if (position == 1)
                {
                    fragment = new ScholarshipsForUniProfessorsFragmentFromEducation();
                    android.support.v4.app.FragmentManager manager = getActivity().getSupportFragmentManager();
                    android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.main_fragment,fragment,"MySchoolTop10Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                }
            }
        });


        return rootView;
    }

    /**
     * Runs on each resume, including the return from a detail screen via Back, so the header text
     * is set back to this screen's title. The cast throws ClassCastException if the host activity
     * is not MainActivityEducation.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            ((MainActivityEducation) getActivity()).setHeaders("جائزة بريق",false,false,false,false,0);
        }
        else
        {
            ((MainActivityEducation) getActivity()).setHeaders("BAREEC AWARDS",false,false,false,false,0);
        }

    }

    /**
     * A two-page adapter with fixed English titles; getCount returns the length of TITLES, which
     * keeps the pager's positions within 0 and 1.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = { "SCHOOLS", "UNIVERSITIES" };
        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside 0 and 1 would throw ArrayIndexOutOfBoundsException; the pager
            // asks only for positions below getCount.
            return TITLES[position];
        }
        @Override
        public int getCount() { return TITLES.length; }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object)
        {
            // Records the page the pager currently treats as primary, and updates the field only
            // when the object changes.
            if (visible_fragment != object) {
                visible_fragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        /**
         * A new container fragment is created on each call and also stored in currentFragment. For
         * a position other than 0 or 1 the method returns whatever currentFragment held before,
         * which is null if getItem has not yet been called.
         */
        public Fragment getItem(int position) {

            if (position == 0) {
                currentFragment = new Fragment_Admin_BareecAwards_Schools_Container();
            }

            if (position == 1) {
                currentFragment = new Fragment_Admin_BareecAwards_Universities_Container();
            }
            return currentFragment;
        }
    }
}
