/*
 * Each time its view is created, inflates a frame and replaces its content with a new
 * FragmentAdminSchools.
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
 * Pager page that hosts FragmentAdminSchools in its container_current frame.
 */
public class Fragment_Admin_Schools_Container extends Fragment {

    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_container_current, container, false);

        FragmentAdminSchools fragmentAdminSchools = new FragmentAdminSchools();

        // Committed through the activity's manager rather than the child manager.
        // commitAllowingStateLoss does not throw after state is saved, but the change can be lost
        // if the activity is restored.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_current, fragmentAdminSchools).commitAllowingStateLoss();

        return rootView;
    }
}
