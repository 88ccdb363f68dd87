/*
 * Shows a two-page tab pager: the layout is inflated, a FragmentPagerAdapter on the child fragment
 * manager is attached, and a SlidingTabLayout is linked so that its tabs take their count and
 * titles from the adapter. The adapter builds a schools container fragment or a universities
 * container fragment for each position. It also records whichever page the pager makes primary in
 * visible_fragment.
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

public class FragmentBareecAwards_backUp extends Fragment {

    ViewPager view_pager;
    View rootView;
    SlidingTabLayout tabLayout_1;
    /**
     * fg holds the fragment that getItem built last; visible_fragment holds the page the pager
     * currently treats as primary, and only setPrimaryItem updates it.
     */
    Fragment fg,visible_fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_admin_my_books, container, false);

        view_pager = (ViewPager)rootView.findViewById(R.id.pager);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // host activity.
        view_pager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        view_pager.setCurrentItem(0);
        view_pager.setOffscreenPageLimit(1);

        tabLayout_1 = (SlidingTabLayout) rootView.findViewById(R.id.tl_1);
        // This runs after setAdapter because the tab strip reads getCount and getPageTitle from
        // the adapter.
        tabLayout_1.setViewPager(view_pager);

        return rootView;
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Array order fixes the positions (0 is schools, 1 is universities), and its length is the
         * page count.
         */
        private final String[] TITLES = { "SCHOOLS", "UNIVERSITIES"};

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
            if (visible_fragment!=object){
              visible_fragment=(Fragment)object;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {


            // Each call builds a new instance for its position and stores it in the shared fg
            // field before returning it.
            if(position==0){
                fg=new Fragment_Admin_BareecAwards_Schools_Container();
            }
            if(position==1){
                fg=new Fragment_Admin_BareecAwards_Universities_Container();
            }


            return fg;
        }
    }
}
