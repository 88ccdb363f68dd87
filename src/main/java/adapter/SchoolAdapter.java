/*
 * Lists students of a school in a RecyclerView, each row styling five text views with the bold and
 * regular fonts and loading a circular avatar through Picasso. The adapter reads rows from the
 * caller's list and inflates one fixed layout whatever the language. Row taps go through the
 * ViewHolder to a static listener that all instances share. Binding sets only the fonts and the
 * image; the text content of the row views is left as the layout provides it.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.squareup.picasso.Picasso;

import datamodel.StudentsBySchoolIdBean;

import java.util.ArrayList;

import utils.CircleTransform;

public class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.ViewHolder> {

    ArrayList<StudentsBySchoolIdBean> mList;
    Context mContext;
    Typeface custom_fontnormal;
    Typeface custom_fontbold;
    private ArrayList<String> mDataset = new ArrayList<String>();
    /**
     * One static slot for all SchoolAdapter instances: setting a listener on one adapter replaces
     * it for every other.
     */
    private static ClickListener clickListener;

    public SchoolAdapter(Activity activity, ArrayList<StudentsBySchoolIdBean> List) {
        this.mContext = activity;
        this.mList = List;
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }


    //On Click Listener

    public static interface ClickListener {
        public void OnItemClick(int position, View v);
    }

    public void setOnClickListener(ClickListener clickListener) {
        SchoolAdapter.clickListener = clickListener;
    }

    public void add(int position, String item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * If item is absent, indexOf yields -1 and the removal throws IndexOutOfBoundsException before
     * notifyItemRemoved runs.
     */
    public void remove(String item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public SchoolAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_school, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final SchoolAdapter.ViewHolder holder, final int position) {

        holder.img.setTag(position);

        // The first two lines use the bold face and the other three the regular one, reapplied on
        // every bind because holders are recycled.
        holder.text1.setTypeface(custom_fontbold);
        holder.text2.setTypeface(custom_fontbold);
        holder.text3.setTypeface(custom_fontnormal);
        holder.text4.setTypeface(custom_fontnormal);
        holder.text5.setTypeface(custom_fontnormal);
        // There is no placeholder fallback here. An empty avatar URL is passed as null so Picasso
        // clears the image instead of rejecting the path.
        String avatarUrl = mList.get(position).getAvadarimgurl();
        Picasso.with(mContext).load(avatarUrl == null || avatarUrl.trim().length() == 0 ? null : avatarUrl).transform(new CircleTransform()).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView text1;
        public TextView text2;
        public TextView text3;
        public TextView text4;
        public TextView text5;
        public ImageView img;


        public ViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.img1);
            // Each lookup returns null if the inflated layout lacks that id, and the first bind
            // that touches that field then throws.
            text1 = (TextView) v.findViewById(com.google.android.gms.R.id.text1);
            text2 = (TextView) v.findViewById(android.support.v4.R.id.text2);
            text3 = (TextView) v.findViewById(R.id.text3);
            text4 = (TextView) v.findViewById(R.id.text4);
            text5 = (TextView) v.findViewById(R.id.text5);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Throws NullPointerException if no listener was ever set; the position passed may be
            // -1 (NO_POSITION) for a row whose removal is still pending.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }
    }

}
