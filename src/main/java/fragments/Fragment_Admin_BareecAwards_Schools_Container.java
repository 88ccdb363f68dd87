/*
 * Inflates the schools award container and fills its container_current1 view with a new
 * FragmentSchool each time the view is created.
 */
package fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvedex.bareecteacher.R;

public class Fragment_Admin_BareecAwards_Schools_Container extends Fragment {

    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_container_barrec_award_school, container, false);

        FragmentSchool fragmentSchool = new FragmentSchool();
        // The transaction goes through the activity's fragment manager with
        // commitAllowingStateLoss, which allows a commit after the activity state is saved.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_current1, fragmentSchool).commitAllowingStateLoss();


        return rootView;
    }
}
