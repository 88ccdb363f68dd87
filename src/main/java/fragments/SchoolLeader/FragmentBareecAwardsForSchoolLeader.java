/*
 * Shows an awards menu with two lists, school entries and university entries, and a pair of
 * buttons that switches which list is visible. Tapping a list item pushes a detail fragment into
 * the activity's main_fragment container and adds it to the back stack. The button handlers and
 * the item handlers share two fields: selectedType records the visible list, and school_category
 * is the value handed to some detail screens. Views, lists and adapters are built only on the
 * first onCreateView. Listeners are attached on every call. onResume sets the host activity's
 * header title in the saved language.
 */
package fragments.SchoolLeader;

import adapter.BareecAwardsAdapter;
import adapter.BareecAwardsUniversityAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;
import com.flyco.tablayout.SlidingTabLayout;

import fragments.BareecTopSchools;
import fragments.TeachersScholarshipsFragment;

import java.util.ArrayList;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentBareecAwardsForSchoolLeader extends Fragment {

    /**
     * Holds the inflated layout for as long as this Fragment instance lives, so a return from the
     * back stack reuses it.
     */
    View rootView;
    Context context;

    RecyclerView recyclerView,recyclerView2;
    public MyApplication app;
    public ConnectionDetector conDec;
    /**
     * sessionid and userid are read once, when the view is first built, and are not refreshed on
     * later onCreateView calls.
     */
    String sessionid, userid, selectedType;
    ArrayList<String> mList,mList2;

    /**
     * The plain pair sits in buttonsLayout and the "1" pair in buttonsLayout1. Only one pair is
     * made visible, depending on the saved language, and each pair recolors only itself.
     */
    Button schoolBtn, universityBtn, schoolBtn1, universityBtn1;
    ViewPager view_pager;
    SlidingTabLayout tabLayout_1;
    Fragment visible_fragment;

    Fragment fg;


    ProgressDialog progressDialog;

    LinearLayoutManager linearLayoutManager,linearLayoutManager2;


    BareecAwardsAdapter adapter;
    String school_category;
    BareecAwardsUniversityAdapter adapter2;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FragmentBareecAwardsForSchoolLeader() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view and its state are kept across calls. When the user comes back from a
        // pushed screen, the same view returns with the last selected list (selectedType) still shown
        // instead of being rebuilt.
        if (rootView == null) {


            rootView = inflater.inflate(R.layout.fragment_awards, container, false);

            // The application object must be a MyApplication, or this cast throws
            // ClassCastException.
            app = (MyApplication) getActivity().getApplicationContext();

            conDec = new ConnectionDetector(getActivity().getApplicationContext());


            // The dialog is indeterminate and not cancelable, so while it is shown, Back or a tap
            // outside does not dismiss it.
            progressDialog = new ProgressDialog(getActivity());

            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));



            // Copies the current MyCommon.sessionid as a string at build time.
            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");




            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView2 = (RecyclerView) rootView.findViewById(R.id.my_recycler_view2);

            // Tells each RecyclerView that adapter content changes do not alter its own size, so
            // it can skip a full relayout on item updates.
            recyclerView.setHasFixedSize(true);
            recyclerView2.setHasFixedSize(true);

            // use a linear layout manager
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            // A LayoutManager can belong to only one RecyclerView, so the second list gets its
            // own.
            linearLayoutManager2 = new LinearLayoutManager(getActivity());
            recyclerView2.setLayoutManager(linearLayoutManager2);

            final LinearLayout buttonsLayout= (LinearLayout) rootView.findViewById(R.id.buttonsLayout);
            final LinearLayout buttonsLayout1 = (LinearLayout) rootView.findViewById(R.id.buttonsLayout1);

            schoolBtn = (Button) rootView.findViewById(R.id.schoolBtn);
            universityBtn = (Button) rootView.findViewById(R.id.universityBtn);

            schoolBtn1 = (Button) rootView.findViewById(R.id.schoolBtn1);
            universityBtn1 = (Button) rootView.findViewById(R.id.universityBtn1);

            // Only one list is visible at a time. The school list starts visible and the
            // university list is GONE, so it takes no space.
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);

            // #FFCB05 marks the selected button and #7E7E7E the unselected one. The school list is
            // selected first, to match selectedType = "1" below.
            schoolBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            universityBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));

            schoolBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
            universityBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));


            // For Arabic the "1" button pair is shown and the plain pair is hidden; otherwise the
            // reverse. The hidden pair's listeners never fire.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                buttonsLayout1.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.GONE);
            } else {
                buttonsLayout.setVisibility(View.VISIBLE);
                buttonsLayout1.setVisibility(View.GONE);

            }




            // selectedType is "1" while the school list is shown and "2" while the university list is
            // shown. school_category follows it and is passed to detail screens as
            // "SchoolCategory".
            selectedType = "1";
            school_category ="School";
            mList = new ArrayList<String>();
            // List labels are picked from the saved language when the view is first built. Because
            // the view is cached, a later language change does not relabel them on this instance.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                mList.add("أفضل 10 في مدرستي");

            } else {

                mList.add("My School Top 10");

            }



            // Item positions in this adapter are the positions the item listener below checks. "My
            // School Top 10" is position 0.
            adapter = new BareecAwardsAdapter(getActivity(), mList);
            recyclerView.setAdapter(adapter);

            // The two entries here line up with positions 0 and 1 in the university item listener
            // below.
            mList2 = new ArrayList<String>();
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                mList2.add("أفضل الكليات");
                mList2.add("المنح الدراسية لأساتذة الجامعة");

            } else {

                mList2.add("Top Colleges");
                mList2.add("Scholoarships for Uni Professors");

            }


            adapter2 = new BareecAwardsUniversityAdapter(getActivity(), mList2);
            recyclerView2.setAdapter(adapter2);


        }

        // Listeners are set outside the null check, so they run on every onCreateView.
        // View.setOnClickListener replaces the previous listener rather than adding another.
        schoolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Acts only when switching away from the other list. For example, with
                // selectedType "1", tapping School changes nothing, while with "2" it shows the
                // school list and recolors both buttons.
                if (selectedType.equals("2")) {
                    selectedType = "1";
                    school_category ="School";
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);

                    schoolBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    universityBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                }

            }
        });

        universityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Mirrors the School handler: only a switch from "1" to "2" hides the school list
                // and shows the university list.
                if (selectedType.equals("1")) {
                    selectedType = "2";
                    school_category ="University";
                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);

                    schoolBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    universityBtn.setBackgroundColor(Color.parseColor("#FFCB05"));

                }


            }
        });

        schoolBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Recolors only schoolBtn1 and universityBtn1, because in Arabic mode the plain
                // pair is hidden.
                if (selectedType.equals("2")) {
                    selectedType = "1";
                    school_category ="School";
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);

                    schoolBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                    universityBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                }

            }
        });

        universityBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Arabic-mode counterpart of the University handler, recoloring the "1" pair.
                if (selectedType.equals("1")) {
                    selectedType = "2";
                    school_category ="University";
                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);

                    schoolBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    universityBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));

                }


            }
        });





        // Each matching position replaces the contents of main_fragment with a new detail
        // fragment. Every destination uses the same tag "MySchoolTop10Fragment".
        adapter.setOnClickListener(new BareecAwardsAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {

                if (position == 0) {

                    // addToBackStack lets Back return here, where the cached rootView comes back
                    // unchanged. commitAllowingStateLoss lets the commit go through even after the
                    // activity has saved its state, at the cost of losing the transaction if that
                    // state is later restored.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_fragment, new MySchoolTop10ByTeacherIdFragmentFromSchoolLeader(), "MySchoolTop10Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                
                }

                if (position == 2) {
                    Fragment fragment = new BareecTopSchools();
                    Bundle b = new Bundle();
                    // Passes the current school_category so the detail screen knows which category
                    // was active. This list is visible only while selectedType is "1", when the
                    // value is "School".
                    b.putString("SchoolCategory", school_category);
                    fragment.setArguments(b);

                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_fragment, fragment, "MySchoolTop10Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }
                if (position == 3) {
                    TeachersScholarshipsFragment scholarships = new TeachersScholarshipsFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_fragment, scholarships, "MySchoolTop10Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }


                        }


        });


        // Item taps on the university list. Position 0 opens top colleges and position 1 opens
        // professor scholarships.
        adapter2.setOnClickListener(new BareecAwardsUniversityAdapter.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {

                if (position == 0) {
                    Fragment fragment = new MyTopCollegesFromSchoolLeader();
                    Bundle b = new Bundle();
                    // This list is visible only while selectedType is "2", so the value passed
                    // here is "University".
                    b.putString("SchoolCategory", school_category);
                    fragment.setArguments(b);

                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_fragment, fragment, "MySchoolTop10Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();

                }

                if (position == 1) {

                    // This screen receives no arguments, unlike the top-colleges screen.
                    ScholarshipsForUniProfessorsFragmentFromSchoolLeader fragment = new ScholarshipsForUniProfessorsFragmentFromSchoolLeader();

                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_fragment, fragment, "MySchoolTop10Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();

                }

            }


        });




        // Returns the same view on every call, including after a back-stack return.
        return rootView;
    }

    /**
     * The header is set in onResume rather than onCreateView, so it is restored each time this
     * screen comes back to the foreground, for example after Back from a detail screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The host activity must be a MainActivitySchoolLeader, or this cast throws
        // ClassCastException. The title follows the saved language.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

            ((MainActivitySchoolLeader) getActivity()).setHeaders("جائزة بريق", false, false, false, false, 0);
        } else {

            ((MainActivitySchoolLeader) getActivity()).setHeaders("BAREEC AWARDS", false, false, false, false, 0);

        }



    }
}
