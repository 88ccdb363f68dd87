/*
 * Builds the admin awards screen, where one inflated view holds two lists: three school award
 * entries and two university entries, switched by a pair of toggle buttons. Which button pair is
 * shown depends on the saved language. The view and adapters are built only the first time and
 * kept in rootView, while the click listeners are attached again on every onCreateView. Tapping a
 * list item replaces the activity's R.id.main_fragment container with a detail fragment and adds
 * the change to the back stack. onResume casts the host to MainActivityAdminNew to set the header,
 * so the fragment must be hosted by that activity.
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

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.R;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentBareecAwardsForAdmin extends Fragment {


    /**
     * Feeds the school list; its item positions decide which detail fragment opens in the click
     * listener below.
     */
    BareecAwardsAdapter adapter;
    BareecAwardsUniversityAdapter adapter2;
    LinearLayoutManager linearLayoutManager;
    LinearLayoutManager linearLayoutManager2;
    public MyApplication app;
    public ConnectionDetector conDec;
    Context context;


    /**
     * userid comes from the "userid" preference and sessionid is MyCommon.sessionid turned into a
     * string, both read once during the first view setup.
     */
    String userid, sessionid;



    View rootView;
    ProgressDialog progressDialog;
    SlidingTabLayout tabLayout_1;
    ViewPager view_pager;
    /**
     * visible_fragment is updated by MyPagerAdapter.setPrimaryItem, and fg holds whichever
     * fragment MyPagerAdapter.getItem created last.
     */
    Fragment visible_fragment, fg;



    ArrayList<String>mList;
    ArrayList<String>mList2;
    RecyclerView recyclerView,recyclerView2;

    Button schoolBtn,universityBtn,schoolBtn1,universityBtn1;

    // "1" while the school list is shown, "2" while the university list is shown
    String categoryKey;

    /**
     * Always "School" or "University", changed together with categoryKey, and passed to some
     * detail fragments as the "SchoolCategory" argument.
     */
    String school_category;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation runs once per fragment instance; when the fragment returns from the back
        // stack, the cached view comes back with its lists and current toggle state instead of
        // resetting to the school list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_awards, container, false);
            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            // Indeterminate and not cancelable by the user, with the localized please_wait text.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");



            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView2 = (RecyclerView) rootView.findViewById(R.id.my_recycler_view2);

            recyclerView.setHasFixedSize(true);
            recyclerView2.setHasFixedSize(true);

            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            linearLayoutManager2 = new LinearLayoutManager(getActivity());
            recyclerView2.setLayoutManager(linearLayoutManager2);


            LinearLayout layout,layout1;
            layout = (LinearLayout)rootView.findViewById(R.id.buttonsLayout);
            layout1 = (LinearLayout)rootView.findViewById(R.id.buttonsLayout1);
            schoolBtn = (Button)rootView.findViewById(R.id.schoolBtn);
            universityBtn = (Button)rootView.findViewById(R.id.universityBtn);

            schoolBtn1 = (Button)rootView.findViewById(R.id.schoolBtn1);
            universityBtn1 = (Button)rootView.findViewById(R.id.universityBtn1);

            // Start state matches categoryKey "1": school list shown, university list hidden,
            // school buttons in the active color #FFCB05 and university buttons in #7E7E7E.
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);

            schoolBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            universityBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));

            schoolBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
            universityBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));



            // Only one button row is visible: layout1 (schoolBtn1/universityBtn1) for Arabic,
            // layout (schoolBtn/universityBtn) for any other saved language. Both rows still get
            // listeners below.
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                layout1.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
            }

            else {
                layout.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.GONE);
            }


            categoryKey = "1";
            school_category = "School";


            // Both language branches add three entries, so positions 0, 1 and 2 reach the same
            // fragments in the item click listener whichever language is saved.
            mList = new ArrayList<>();
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                mList.add("افضل 10 من بريق");
                mList.add("أعلى المدارس");
                mList.add("المنح الدراسية للمعلمين");
            }
            else {
                mList.add("Bareec Top 10 Students");
                mList.add("Bareec Top Schools");
                mList.add("Teachers Scholarships");
            }
            adapter = new BareecAwardsAdapter(getActivity(), mList);
            recyclerView.setAdapter(adapter);



            // Two entries in either language, matching positions 0 and 1 in adapter2's click
            // listener.
            mList2 = new ArrayList<>();
            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                mList2.add("أفضل الكليات");
                mList2.add("المنح الدراسية لأساتذة الجامعة");
            }
            else {
                mList2.add("Top Colleges");
                mList2.add("Scholoarships for Uni Professors");
            }
            adapter2 = new BareecAwardsUniversityAdapter(getActivity(), mList2);
            recyclerView2.setAdapter(adapter2);


        }






        // Set outside the rootView guard, so each onCreateView puts a fresh listener on the same
        // buttons. The categoryKey check makes a tap on the already active category do nothing.
        schoolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(categoryKey.equals("2")){
                    categoryKey = "1";
                    school_category = "School";
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);


                    schoolBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    universityBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));


                }
            }
        });

        universityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switches to the university list only from the school state; for example, with
                // categoryKey "1" a tap sets "2" and "University", hides recyclerView and shows
                // recyclerView2.
                if(categoryKey.equals("1")){
                    categoryKey = "2";
                    school_category = "University";
                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);


                    schoolBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    universityBtn.setBackgroundColor(Color.parseColor("#FFCB05"));

                }

            }
        });




        // Handles the same switch for the Arabic row, but recolors only schoolBtn1/universityBtn1,
        // since the other row is hidden in that language.
        schoolBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(categoryKey.equals("2")){
                    categoryKey = "1";
                    school_category = "School";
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

                if(categoryKey.equals("1")){
                    categoryKey = "2";
                    school_category = "University";
                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);


                    schoolBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    universityBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));

                }

            }
        });








        // The school list is visible only while categoryKey is "1", so school_category is "School"
        // whenever these items can be tapped; position 1 therefore opens BareecTopSchools with
        // SchoolCategory "School".
        adapter.setOnClickListener(new BareecAwardsAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {

                if(position==0){
                    BareecTop10StudentsFragments student_fragment = new BareecTop10StudentsFragments();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // replace swaps out whatever is in R.id.main_fragment. addToBackStack(null)
                    // lets Back return to this fragment, which is why the cached rootView matters.
                    // commitAllowingStateLoss commits even after the activity saved its state, at
                    // the cost of this change being lost if that state is restored.
                    transaction.replace(R.id.main_fragment, student_fragment, "MySchoolTop10Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                }
                if(position==1){
                    BareecTopSchools bareecTopSchools_fragment = new BareecTopSchools();
                    Bundle bundle = new Bundle();
                    bundle.putString("SchoolCategory",school_category);
                    bareecTopSchools_fragment.setArguments(bundle);

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.main_fragment, bareecTopSchools_fragment, "MySchoolTop10Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();

                }
                if(position==2){
                    TeachersScholarshipsFragment teachersScholarshipsFragment = new TeachersScholarshipsFragment();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.main_fragment, teachersScholarshipsFragment, "MySchoolTop10Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                }
            }



        }

    );


        // University items are tappable only while categoryKey is "2", so MyTopColleges at
        // position 0 receives SchoolCategory "University"; position 1 opens its fragment with no
        // arguments.
        adapter2.setOnClickListener(new BareecAwardsUniversityAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {

                if(position==0){
                    MyTopColleges topColleges = new MyTopColleges();
                    Bundle bundle = new Bundle();
                    bundle.putString("SchoolCategory",school_category);
                    topColleges.setArguments(bundle);

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // All detail fragments here are added under the same tag, so a lookup by that
                    // tag finds whichever was added last.
                    transaction.replace(R.id.main_fragment, topColleges, "MySchoolTop10Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();

                }
                if(position==1){
                    ScholarshipsForUniProfessorsFragment scholarshipsForUniProfessorsFragment1 = new ScholarshipsForUniProfessorsFragment();

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.main_fragment,scholarshipsForUniProfessorsFragment1, "MySchoolTop10Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                }

            }



        }

    );


        return rootView;
    }

    /**
     * Runs on first display and again each time Back returns here, so the header is restored after
     * a detail fragment changed it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The language check matches the exact saved value "Arabic", as in onCreateView; any other
        // value gets the English title.
        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            ((MainActivityAdminNew)getActivity()).setHeaders("جائزة بريق",false,false,false,false,0,false);
        }
        else {
            ((MainActivityAdminNew)getActivity()).setHeaders("BAREEC AWARDS",false,false,false,false,0,false);
        }

    }

    /**
     * Pager adapter with two fixed pages whose titles come from TITLES; it records the current
     * page in visible_fragment and creates a new container fragment per requested page.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"SCHOOLS", "UNIVERSITIES"};

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length ;
        }
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Keeps visible_fragment pointing at the page the pager currently treats as primary,
            // before the base class handles the call.
            if (visible_fragment != object) {
                visible_fragment = (Fragment)object;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {

            // Each call creates a new fragment and stores it in fg. A position other than 0 or 1
            // returns whatever fg already held, or null if nothing was created yet.
            if (position == 0) {
                fg = new Fragment_Admin_BareecAwards_Schools_Container();
            }
            if (position == 1) {
                fg = new Fragment_Admin_BareecAwards_Universities_Container();
            }
            return (fg);
        }
    }






}
