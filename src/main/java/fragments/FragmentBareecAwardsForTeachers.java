/*
 * Builds the teacher-side awards menu. It has a one-entry school list, a two-entry university
 * list, and a pair of toggle buttons that switch which list is visible. onCreateView inflates and
 * fills the view once and caches it in rootView, then re-wires every button and item listener on
 * each call. Those listeners share tabState and school_category. Tapping an entry replaces the
 * content of R.id.main_fragment with a detail fragment and pushes the change onto the back stack,
 * so Back returns here. onResume sets the host activity's header title in the saved language.
 */
package fragments;

import adapter.BareecAwardsAdapter;
import adapter.BareecAwardsUniversityAdapter;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.R;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/**
 * The host must be a MainActivityNew, because onResume casts getActivity() to it. The application
 * object must be a MyApplication, because onCreateView casts the application context to it.
 */
public class FragmentBareecAwardsForTeachers extends Fragment {


    ViewPager view_pager;

    /**
     * Holds the last fragment created by MyPagerAdapter.getItem. getItem returns this field, so a
     * position other than 0 or 1 yields whatever was stored before, which is null before the first
     * call.
     */
    Fragment fg;

    View rootView;

    SlidingTabLayout tabLayout_1;

    /**
     * Set by MyPagerAdapter.setPrimaryItem to the pager page currently marked primary.
     */
    Fragment visible_fragment;


    public MyApplication app;

    ProgressDialog progressDialog;

    // "1" while the school list is shown, "2" while the university list is shown
     String tabState;

     /**
      * Kept as "School" or "University" in step with tabState. It is copied into the
      * "SchoolCategory" argument of BareecTopSchools and MyTopColleges at the moment an entry is
      * tapped.
      */
     String school_category;


    /**
     * The layout holds one button row per language. schoolBtn and universityBtn sit in
     * buttonsLayout, and schoolBtn1 and universityBtn1 sit in buttonsLayout1. Each pair's
     * listeners recolor only their own pair.
     */
    Button schoolBtn,universityBtn,schoolBtn1,universityBtn1;


    /**
     * adapter backs recyclerView (the school list) and adapter2 backs recyclerView2 (the
     * university list). Their click listeners are attached after the cached-view block.
     */
    BareecAwardsAdapter adapter;
    BareecAwardsUniversityAdapter adapter2;
    RecyclerView recyclerView,recyclerView2;
    LinearLayoutManager linearLayoutManager,linearLayoutManager2;

    Context context;



    ArrayList<String> mList;
    ArrayList<String> mList2;

    public ConnectionDetector conDec;

    String sessionid, userid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call. When the fragment comes back from the back
        // stack, the cached rootView is returned with its current tabState, selected list and
        // button colors. The listener wiring below sits outside this block, runs on every call and
        // replaces the previous listeners.
        if (rootView == null) {


            rootView = inflater.inflate(R.layout.fragment_awards, container, false);

            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            // The dialog is indeterminate and non-cancelable, so while shown it cannot be
            // dismissed by Back or by a tap outside it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);

            progressDialog.setMessage(getResources().getString(R.string.please_wait));

            sessionid = String.valueOf(MyCommon.sessionid);
            // The user id is read from the saved preference under the key "userid".
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");


            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView2 = (RecyclerView) rootView.findViewById(R.id.my_recycler_view2);

            // Fixed size tells RecyclerView that adapter content changes do not alter its own
            // dimensions, so it can skip a full relayout on updates.
            recyclerView.setHasFixedSize(true);
            recyclerView2.setHasFixedSize(true);

            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            linearLayoutManager2 = new LinearLayoutManager(getActivity());
            recyclerView2.setLayoutManager(linearLayoutManager2);



            LinearLayout buttonsLayout=(LinearLayout)rootView.findViewById(R.id.buttonsLayout);
            LinearLayout buttonsLayout1=(LinearLayout)rootView.findViewById(R.id.buttonsLayout1);

            schoolBtn=(Button)rootView.findViewById(R.id.schoolBtn);
            universityBtn=(Button)rootView.findViewById(R.id.universityBtn);

            schoolBtn1=(Button)rootView.findViewById(R.id.schoolBtn1);
            universityBtn1=(Button)rootView.findViewById(R.id.universityBtn1);




            // The school list starts visible and the university list hidden, matching the tabState
            // of "1" set below. The colors follow the same start state: #FFCB05 marks the selected
            // button and #7E7E7E the other.
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);



            schoolBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            universityBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));



            schoolBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
            universityBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));

            // With a saved language of exactly "Arabic", the buttonsLayout1 row is shown; any
            // other value shows buttonsLayout. The equals check is case-sensitive, so "arabic"
            // falls into the else branch.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

                buttonsLayout1.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.GONE);


            } else {

                buttonsLayout.setVisibility(View.VISIBLE);
                buttonsLayout1.setVisibility(View.GONE);

            }

            tabState="1";
            school_category="School";



            // The order of entries fixes the positions the adapter listener dispatches on; the
            // school list holds one entry, at position 0.
            mList=new ArrayList<>();

            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

                mList.add("أفضل 10 في مدرستي");


            }
            else
            {

                mList.add("My School Top 10");


            }




            adapter = new BareecAwardsAdapter(getActivity(), mList);
            recyclerView.setAdapter(adapter);




            // Position 0 is the colleges entry and position 1 the professors' scholarships entry,
            // in the same order for both languages, matching the adapter2 listener branches.
            mList2=new ArrayList<>();

            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

                mList2.add("أفضل الكليات");
                mList2.add("المنح الدراسية لأساتذة الجامعة");


            }
            else
            {

                mList2.add("Top Colleges");
                mList2.add("Scholoarships for Uni Professors");


            }




            adapter2 = new BareecAwardsUniversityAdapter(getActivity(), mList2);
            recyclerView2.setAdapter(adapter2);


        }




        // The guard makes a tap on the already selected button do nothing. Only a switch from "2"
        // back to "1" changes list visibility, category and colors.
        schoolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                if (tabState.equals("2"))
                {
                    tabState="1";

                    school_category="School";

                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);


                    schoolBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    universityBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));

                }

            }
        });


        // Mirrors the school handler. It switches from "1" to "2", hides the school list, shows
        // the university list and sets school_category to "University".
        universityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                if (tabState.equals("1"))
                {
                    tabState="2";
                    school_category="University";

                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);



                    schoolBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    universityBtn.setBackgroundColor(Color.parseColor("#FFCB05"));

                }

            }
        });



        // Same toggling as schoolBtn, but for the button pair in buttonsLayout1, which is the row
        // shown when the saved language is "Arabic".
        schoolBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                if (tabState.equals("2"))
                {
                    tabState="1";

                    school_category="School";

                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);


                    schoolBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                    universityBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));

                }

            }
        });


        universityBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                if (tabState.equals("1"))
                {
                    tabState="2";
                    school_category="University";

                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);



                    schoolBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    universityBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));

                }

            }
        });



        // Each branch builds a replace transaction into R.id.main_fragment, tagged
        // "MySchoolTop10Fragment" whatever the destination, with an open transition and a back
        // stack entry. commitAllowingStateLoss commits even after the activity has saved its state
        // instead of throwing; the cost is that the change may not survive a state restore.
        adapter.setOnClickListener(new BareecAwardsAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {


                if (position == 0)
                {

                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.main_fragment, new MySchoolTop10ByTeacherIdFragment(), "MySchoolTop10Fragment")
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }


                if (position == 1)
                {

                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.main_fragment, new BareecTop10StudentsFragments(), "MySchoolTop10Fragment")
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }


                if (position == 2)
                {

                    // school_category is read at tap time, and this list is shown only while
                    // tabState is "1", so the argument carries "School" when tapped from the
                    // visible list.
                    Fragment fragment = new BareecTopSchools();
                    Bundle bundle=new Bundle();
                    bundle.putString("SchoolCategory", school_category);
                    fragment.setArguments(bundle);

                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.main_fragment, fragment, "MySchoolTop10Fragment")
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }


                if (position == 3)
                {

                    TeachersScholarshipsFragment fragment=new TeachersScholarshipsFragment();

                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.main_fragment, fragment, "MySchoolTop10Fragment")
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }




            }
        });


        // Dispatches on the mList2 order. Position 0 opens MyTopColleges with the current
        // category, and position 1 opens ScholarshipsForUniProfessorsFragment with no arguments.
        // The transactions are built the same way as for the school list.
        adapter2.setOnClickListener(new BareecAwardsUniversityAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {


                if (position == 0)
                {

                    // This list is visible only in university mode, so the "SchoolCategory"
                    // argument carries "University" here.
                    Fragment fragment = new MyTopColleges();
                    Bundle bundle=new Bundle();
                    bundle.putString("SchoolCategory", school_category);
                    fragment.setArguments(bundle);

                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.main_fragment, fragment, "MySchoolTop10Fragment")
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }

                if (position == 1)
                {

                    ScholarshipsForUniProfessorsFragment fragment=new ScholarshipsForUniProfessorsFragment();

                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.main_fragment, fragment, "MySchoolTop10Fragment")
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }


            }
        });


        return rootView;
    }

    /**
     * Two-page pager adapter with fixed English titles. getCount reports 2, so the pager requests
     * getItem only for positions 0 and 1, and each call creates a fresh container fragment.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = { "SCHOOLS", "UNIVERSITIES" };

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page the pager marks as primary, then defers to the base class, which
            // updates that fragment's menu visibility and user-visible hint.
            if (visible_fragment != object) {
                visible_fragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                fg = new Fragment_Admin_BareecAwards_Schools_Container();
            }

            if (position == 1) {
                fg = new Fragment_Admin_BareecAwards_Universities_Container();
            }


            return fg;
        }
    }


    @Override
    public void onResume() {
        // Runs on each resume, including a return via Back from a detail fragment, so the header
        // title is set again whenever this screen comes to the front.
        super.onResume();

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityNew) getActivity()).setHeaders("جائزة بريق", false, false, false, false, 0);
        } else {
            ((MainActivityNew) getActivity()).setHeaders("BAREEC AWARDS", false, false, false, false, 0);
        }

    }


}
