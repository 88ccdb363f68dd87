package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.WebViewActivity;

public class ProfileFragment extends Fragment {
    View parentView;
    LinearLayout mainLinear;
    Intent intent;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated fresh on each call; the fragment keeps no state of its own.
        parentView = inflater.inflate(R.layout.fragment_profile, container, false);
        mainLinear = (LinearLayout) parentView.findViewById(R.id.mainLinear);
        mainLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is rebuilt on each tap, so the field always holds the intent from the
                // last tap.
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        return parentView;
    }
}
