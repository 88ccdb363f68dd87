/*
 * Shows NotificationEducationByTeacher items in a RecyclerView, one row per notification with the
 * sender's full name, an HTML-rendered title, the creation text and a circular avatar.
 * onCreateViewHolder picks the Arabic or default row layout from the saved language, and
 * onBindViewHolder copies fields from mList into the holder's views at each position. Taps on a
 * row are forwarded with the row's adapter position to the static ClickListener set through
 * setOnClickListener.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.squareup.picasso.Picasso;

import datamodel.NotificationEducationByTeacher;

import java.util.ArrayList;

import utils.CircleTransform;
import utils.LanguageHelper;

public class EducationNotificationAdapter extends RecyclerView.Adapter<EducationNotificationAdapter.ViewHolder> {
    ArrayList<NotificationEducationByTeacher> mList;
    private ArrayList<String> mDataset = new ArrayList<String>();
    /**
     * Static field, so every instance of this adapter reports clicks to whichever listener was set
     * most recently on any of them.
     */
    private static ClickListener clickListener;
    Context mContext;
    Typeface custom_fontnormal,custom_fontbold;
    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public interface ClickListener {
        public void OnItemClick(int position, View v);
    }

    /**
     * Inserts item into mDataset at position and notifies the RecyclerView of the insertion. A
     * position outside 0..mDataset.size() makes ArrayList.add throw.
     */
    public void add(int position, String item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(String item) {
        // If item is missing, indexOf gives -1 and ArrayList.remove(-1) throws. If item appears
        // more than once, only its first occurrence is removed.
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public EducationNotificationAdapter(Activity context, ArrayList<NotificationEducationByTeacher> list) {
        super();
        this.mContext = context;
        this.mList = list;
        // Fonts are created from assets in the constructor, so binding many rows does not reload
        // the font files.
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }
    public NotificationEducationByTeacher getItem(int position) {
        return mList.get(position);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public EducationNotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                      int viewType) {

        View v;
        // Language is checked per created row. For example, after switching to "Arabic", newly
        // inflated rows use row_item_student_notification_ar, while already created holders keep
        // their earlier layout.
        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic"))
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_student_notification_ar, parent, false);
        }
        else
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_student_notification, parent, false);
        }
        return new EducationNotificationAdapter.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The bound position is kept as the image view's tag and replaced on each rebind of a
        // recycled holder.
        holder.img.setTag(position);
        holder.text1.setTypeface(custom_fontnormal);
        holder.text1.setText(mList.get(position).getUfirstname()+" "+mList.get(position).getUlastname());

        new LanguageHelper(mContext).getSavedLanguage().equals("Arabic");

        // Html.fromHtml turns markup in the title into styled text instead of showing the tags
        // literally.
        holder.text3.setText(Html.fromHtml(mList.get(position).getMynotify_msg_title()));
        holder.text5.setText(mList.get(position).getMynotify_created());

        holder.text2.setTypeface(custom_fontnormal);
        holder.text3.setTypeface(custom_fontnormal);
        holder.text5.setTypeface(custom_fontnormal);

        // The grade block is made INVISIBLE rather than GONE, so it still takes up its space and
        // the row layout stays the same.
        holder.gradeLayout.setVisibility(View.INVISIBLE);


        // equals on the avatar URL requires it to be non-null. An empty string loads the bundled
        // cimage drawable instead, and either image is cropped to a circle by CircleTransform.
        if(mList.get(position).getAvadarimgurl().equals(""))
        {
            Picasso.with(mContext).load(R.drawable.cimage).transform(new CircleTransform()).into(holder.img);

        }
        else
        {
            Picasso.with(mContext).load(mList.get(position).getAvadarimgurl()).transform(new CircleTransform()).into(holder.img);

        }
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
        public TextView text3;
        public TextView text5;
        public LinearLayout gradeLayout;

        /**
         * Binds the child views once per inflated row and routes clicks on the whole row to
         * onClick below.
         */
        public ViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.img1);
            text1 = (TextView) v.findViewById(R.id.text1);
            text2 = (TextView) v.findViewById(R.id.text2);
            text3 = (TextView) v.findViewById(R.id.text3);
            text5 = (TextView) v.findViewById(R.id.text5);
            gradeLayout = (LinearLayout) v.findViewById(R.id.gradeLayout);
            v.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // getAdapterPosition may return RecyclerView.NO_POSITION (-1) during a pending layout
            // update. That value is passed straight to the listener, which must already have been
            // set.
            clickListener. OnItemClick(getAdapterPosition(), v);
        }
    }
}
