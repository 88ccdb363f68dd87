/*
 * Hosts two tabs, one for schools and one for universities, in a ViewPager linked to a
 * SlidingTabLayout. The inner adapter creates each page as a child fragment and supplies the tab
 * titles from its fixed TITLES array. visible_fragment follows whichever page the pager reports as
 * current.
 */
package fragments;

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

public class FragmentBareecAwards extends Fragment {

    Fragment fg;
    View rootView;
    SlidingTabLayout tabLayout_1;
    ViewPager view_pager;
    Fragment visible_fragment;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_admin_my_books, container, false);
        view_pager = (ViewPager) rootView.findViewById(R.id.pager);
        // The child fragment manager makes the pages belong to this fragment, so they are removed
        // along with it.
        view_pager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        view_pager.setCurrentItem(0);
        // With only two pages, a limit of 1 keeps both pages alive.
        view_pager.setOffscreenPageLimit(1);

        tabLayout_1 = (SlidingTabLayout) rootView.findViewById(R.id.tl_1);
        // Linked after the adapter is set, because the tabs read their count and titles from it.
        tabLayout_1.setViewPager(view_pager);
        return rootView;
    }


    private class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The page count and the tab titles both come from this array, so any new title also needs
         * a matching case in getItem.
         */
        private final String[] TITLES = {"SCHOOLS", "UNIVERSITIES"};

        MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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
            // Called by the pager whenever the current page settles.
            if (visible_fragment != object)
                visible_fragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        /**
         * FragmentPagerAdapter only calls this for a position that has no fragment yet; position 0
         * gives the schools container and position 1 the universities container.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0)
                fg = new Fragment_Admin_BareecAwards_Schools_Container();
            if (position == 1)
                fg = new Fragment_Admin_BareecAwards_Universities_Container();
            return fg;
        }
    }
}
