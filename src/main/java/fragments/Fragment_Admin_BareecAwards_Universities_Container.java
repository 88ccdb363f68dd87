/*
 * Inflates the universities award container and fills its admincontainer_current1 view with a new
 * FragmentUniversities each time the view is created.
 */
package fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvedex.bareecteacher.R;

public class Fragment_Admin_BareecAwards_Universities_Container extends Fragment {

    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_bareec_award_university_container, container, false);

        FragmentUniversities fragmentUniversities = new FragmentUniversities();

        // Replaces through the activity's fragment manager, and commitAllowingStateLoss lets the
        // commit go through even after the activity state is saved.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.admincontainer_current1, fragmentUniversities).commitAllowingStateLoss();


        return rootView;
    }
}
