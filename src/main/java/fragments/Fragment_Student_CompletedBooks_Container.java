/*
 * Each time its view is created, inflates a frame and replaces its content with a new
 * FragmentStudentCompletedBooks.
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
 * Pager page that hosts FragmentStudentCompletedBooks in its admincontainer_current frame.
 */
public class Fragment_Student_CompletedBooks_Container extends Fragment {

    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_admincontainer_current, container, false);

        FragmentStudentCompletedBooks fragmentStudentCompletedBooks = new FragmentStudentCompletedBooks();

        // Committed on the activity's fragment manager, not the child one. commitAllowingStateLoss
        // avoids an exception after state is saved, at the cost of possibly losing this change on
        // restore.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.admincontainer_current, fragmentStudentCompletedBooks).commitAllowingStateLoss();

        return rootView;
    }
}
