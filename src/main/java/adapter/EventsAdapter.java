/*
 * Shows events in a RecyclerView, each row with the event title in the saved language and the
 * event's first image loaded by Picasso. The image is sized from the screen width on every bind,
 * using static width and height fields that the screen-size helpers also overwrite. Row taps reach
 * the static ClickListener with the adapter position.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.squareup.picasso.Picasso;

import datamodel.EventsBean;

import java.util.ArrayList;

import utils.LanguageHelper;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ViewHolder> {

    ArrayList<EventsBean> mList;
    private ArrayList<String> mDataset = new ArrayList<String>();
    /**
     * Being static, one listener serves all EventsAdapter instances, and the latest
     * setOnClickListener call wins.
     */
    private static ClickListener clickListener;
    Context mContext;
    Typeface custom_fontnormal,custom_fontbold;
    /**
     * Static and shared by all instances. getDeviceDimensions and the two get_device_ helpers each
     * overwrite these fields, so their meaning depends on which ran last: half or a quarter of the
     * display, or its full size in pixels.
     */
    private static int width,height;
    Display mDisplay;
    WindowManager wm;
    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        public void OnItemClick(int position, View v);
    }

    public void add(int position, String item) {
        // Inserts item into mDataset and notifies an insertion at position. An out-of-range
        // position makes ArrayList.add throw.
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(String item) {
        // If item is not present, the index is -1 and remove(-1) throws. Only the first of any
        // duplicates is removed.
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    public EventsAdapter(Activity context, ArrayList<EventsBean> list) {
        super();
        this.mContext = context;
        this.mList = list;
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }

    /**
     * Stores half the display width and a quarter of its height, so a 1080 x 1920 display gives
     * width 540 and height 480. A later get_device_width call replaces width with the full pixel
     * width.
     */
    public void getDeviceDimensions() {
        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = wm.getDefaultDisplay();
        width = mDisplay.getWidth()/2;
        height = mDisplay.getHeight()/4;
    }
    public static int get_device_height(Context context) {
        // context must be an Activity, since it is cast to one to reach its WindowManager.
        // heightPixels is the display height in pixels, and it is also written to the static
        // height.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);


        height = metrics.heightPixels;

        return height;
    }
    public static int get_device_width(Context context) {
        // Same cast requirement as get_device_height. The full display width in pixels is both
        // stored in the static width and returned.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);


        width = metrics.widthPixels;

        return width;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        // One layout serves every language; only the title text is chosen by language.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_events, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.img.setTag(position);
        holder.text1.setTypeface(custom_fontnormal);
        // Only the exact saved value "Arabic" selects the Arabic title; any other value shows the
        // default title.
        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {

            holder.text1.setText(mList.get(position).getEvent_title_ar());
        }else{
            holder.text1.setText(mList.get(position).getEvent_title());
        }
        // Only the first image is shown, so getEvent_images must hold at least one entry, or
        // get(0) throws.
        Picasso.with(mContext).load(mList.get(position).getEvent_images().get(0)).into(holder.img);

         // updates the static width field used below
         get_device_width(mContext);
         // The image gets half the screen width and a third of it as height, a 3:2 box; a
         // 1080-pixel-wide screen gives 540 x 360 pixels. These params replace any size set in the
         // layout XML.
         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width/2, width/3);
         holder.img.setLayoutParams(lp);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mList.size();
    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public ImageView img;
        public TextView text1;
        public TextView text2;

        /**
         * Only img and text1 are looked up here. A click anywhere on the row goes to onClick
         * below.
         */
        public ViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.img1);
            text1 = (TextView) v.findViewById(R.id.text1);
            v.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // Sends the current adapter position, possibly NO_POSITION (-1), to the static
            // listener, which must already be set.
            clickListener. OnItemClick(getAdapterPosition(), v);
        }


    }
}
