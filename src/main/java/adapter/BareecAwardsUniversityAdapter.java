package adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Lists the university award titles of the awards screens, with the same rows as BareecAwardsAdapter.
 */
public class BareecAwardsUniversityAdapter extends BareecAwardsAdapter {

    public BareecAwardsUniversityAdapter(Activity activity, ArrayList<String> myList) {
        super(activity, myList);
    }
}
