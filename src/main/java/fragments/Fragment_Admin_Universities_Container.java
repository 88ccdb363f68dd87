/*
 * Each time its view is created, inflates a frame and replaces its content with a new
 * FragmentAdminUniversities.
 */
package fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvedex.bareecteacher.R;

/**
 * Pager page that hosts FragmentAdminUniversities in its admincontainer_current frame.
 */
public class Fragment_Admin_Universities_Container extends Fragment {

    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_admincontainer_current, container, false);

        FragmentAdminUniversities fragmentAdminUniversities = new FragmentAdminUniversities();

        // Uses the activity's fragment manager, so the frame id is resolved among the activity's
        // views. commitAllowingStateLoss does not throw once state is saved, though the change may
        // then be lost.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.admincontainer_current, fragmentAdminUniversities).commitAllowingStateLoss();

        return rootView;
    }
}
