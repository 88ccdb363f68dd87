/*
 * Shows a list of plain strings as single text rows in the awards row layout, and passes each tap
 * to the registered listener with the row's adapter position. The list is held as given, not
 * copied.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;

import java.util.ArrayList;

/**
 * Lists the school award titles of the awards screens; a tap reports the row position.
 */
public class BareecAwardsAdapter extends RecyclerView.Adapter<BareecAwardsAdapter.ViewHolder> {

    /**
     * Instance field, unlike the static listener of some sibling adapters, so each adapter keeps
     * its own. It must be set before a row is tapped.
     */
    private ClickListener clickListener;
    Context mContext;
    Typeface custom_fontnormal;
    ArrayList<String> mList;

    public BareecAwardsAdapter(Activity activity, ArrayList<String> myList) {
        this.mContext = activity;
        this.mList = myList;
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }

    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_bareec_awards, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text1.setTypeface(custom_fontnormal);
        // The string is shown as is, with no language switch and no placeholder for an empty
        // entry.
        holder.text1.setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface ClickListener {
        void OnItemClick(int position, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView text1;

        public ViewHolder(View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            // Taps are caught on the whole row view, which the ViewHolder itself handles.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            clickListener.OnItemClick(getAdapterPosition(), view);
        }
    }
}
