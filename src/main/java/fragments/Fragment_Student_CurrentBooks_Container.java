/*
 * Each time its view is created, inflates a frame and puts a new FragmentStudentCurrentBooks in
 * it, replacing any earlier content.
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
 * Pager page that hosts FragmentStudentCurrentBooks in its container_current frame.
 */
public class Fragment_Student_CurrentBooks_Container extends Fragment {

    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_container_current, container, false);

        FragmentStudentCurrentBooks fragmentStudentCurrentBooks = new FragmentStudentCurrentBooks();

        // Goes through the activity's fragment manager, so the frame id is found among the
        // activity's views. commitAllowingStateLoss does not throw after state is saved, but the
        // change may be lost.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_current, fragmentStudentCurrentBooks).commitAllowingStateLoss();

        return rootView;
    }
}
