/*
 * Holds a two-page pager with a sliding tab strip that switches between the schools list and the
 * universities list. The pages live in this fragment's child fragment manager, and setPrimaryItem
 * records which page is showing in visible_fragment.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvedex.bareecteacher.R;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class FragmentAdminSchoolBooks extends Fragment {

    View rootView;

    private ArrayList<Fragment> mFragments;

    ViewPager view_pager;
    SlidingTabLayout tabLayout_1;

    private final String[] mTitles = {"SCHOOL", "UNIVERSITIES"};

    Context context;
    Fragment fg, visible_fragment;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_my_books, container, false);

        view_pager = (ViewPager) rootView.findViewById(R.id.pager);
        // The child fragment manager nests the pages in this fragment, so they are kept and
        // destroyed along with it.
        view_pager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        view_pager.setCurrentItem(0);
        // A limit of 1 keeps the neighbouring page alive, and with two pages both stay loaded.
        view_pager.setOffscreenPageLimit(1);

        tabLayout_1 = (SlidingTabLayout) rootView.findViewById(R.id.tl_1);
        // Called after the adapter is set, because the tab strip builds its tabs from the
        // adapter's count and page titles.
        tabLayout_1.setViewPager(view_pager);

        return rootView;
    }


    private class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * This array sets the page count and the tab titles, so each new entry needs a matching
         * branch in getItem.
         */
        private final String TITLES[] = {"SCHOOLS", "UNIVERSITIES"};


        MyPagerAdapter(FragmentManager fm) {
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
            // Tracks the page currently in front, updated as the user swipes.
            if (visible_fragment != object) {
                visible_fragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter calls this only when it finds no fragment already added for the
            // position, and each call builds a fresh instance into fg.
            if (position == 0) {
                fg = new FragmentAdminSchoolBooksList();
            }
            if (position == 1) {
                fg = new FragmentAdminUniversitiesList();
            }

            return fg;
        }


    }

}
