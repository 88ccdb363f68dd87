/*
 * Shows a list of image URLs in a RecyclerView and loads each one into a cell sized from the
 * screen width. mList and mDataset point to the same list passed to the constructor. Because of
 * that, add and remove change what getItemCount and onBindViewHolder read, and then notify the
 * view of the one changed row. Item taps go to a single ClickListener kept in a static field,
 * which every instance shares and which must be set before a row is tapped.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvedex.bareecteacher.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EventsDetailAdapter extends RecyclerView.Adapter<EventsDetailAdapter.ViewHolder> {

    private ArrayList<String> mDataset;
    Typeface custom_fontbold , custom_fontnormal;
    Context mContext;
    ArrayList<String> mList;
    /**
     * Static, so whichever listener was set last, through any instance of this adapter, is the one
     * every row calls.
     */
    private static ClickListener clickListener;

    public EventsDetailAdapter(Activity mContext, ArrayList<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
        // This is the same list object as mList, not a copy, so edits made through add and remove
        // are what the view displays.
        this.mDataset = mList;

        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_events_details, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.img.setTag(position);

        Picasso.with(mContext)
                .load(mList.get(position))
                .into(holder.img);


        // Cells are a quarter of the screen width wide and 30 pixels less tall. On a
        // 1080-pixel-wide screen that gives 270 by 240. The cast in get_device_width means the
        // context must be an Activity.
        holder.img.getLayoutParams().width = get_device_width(mContext) / 4;
        holder.img.getLayoutParams().height = (get_device_width(mContext) / 4 )- 30;
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnClickListener(ClickListener clickListener)
    {
        EventsDetailAdapter.clickListener = clickListener;
    }


    // inner class to hold a reference to each item of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        public ImageView img;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            img = (ImageView) itemLayoutView
                    .findViewById(R.id.img1);

            itemLayoutView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position, which stays correct after
            // inserts or removals have shifted it since binding.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }
    }

    public interface ClickListener {
        public void OnItemClick(int position, View v);
    }

    public void add(int position, String item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(String item) {
        // The item must be in the list: indexOf returns -1 for a missing item, and remove(-1)
        // throws. Only the first equal entry is removed.
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }


    public static int get_device_height(Context context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);

        return displaymetrics.heightPixels;
    }

    public static int get_device_width(Context context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();

        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);

        return displaymetrics.widthPixels;
    }




}
