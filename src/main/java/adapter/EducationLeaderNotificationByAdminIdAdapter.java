/*
 * Shows StudentNotificationByAdminId items in a RecyclerView, one row per notification with the
 * sender's full name, class and section, an HTML-rendered title, the creation text and a circular
 * avatar. The layout manager calls onCreateViewHolder to inflate a row, choosing the Arabic or
 * default layout from the saved language. It then calls onBindViewHolder to fill that row from
 * mList at the given position. Row taps go through ViewHolder.onClick to the one static
 * ClickListener, so setOnClickListener must be called before the first tap.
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

import datamodel.StudentNotificationByAdminId;

import java.util.ArrayList;

import utils.CircleTransform;
import utils.LanguageHelper;

public class EducationLeaderNotificationByAdminIdAdapter extends RecyclerView.Adapter<EducationLeaderNotificationByAdminIdAdapter.ViewHolder> {
    ArrayList<StudentNotificationByAdminId> mList;
    private ArrayList<String> mDataset = new ArrayList<String>();
    /**
     * Static, so every instance of this adapter class shares it. The last call to
     * setOnClickListener on any instance decides which listener all rows report to.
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
     * Inserts into mDataset and tells the RecyclerView that an item appeared at position. Position
     * must lie between 0 and mDataset's size inclusive, or ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    public void add(int position, String item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(String item) {
        // indexOf returns -1 when item is absent, and remove(-1) then throws, so the item must
        // already be in mDataset. With duplicates, only the first match is removed.
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public EducationLeaderNotificationByAdminIdAdapter(Activity context, ArrayList<StudentNotificationByAdminId> list) {
        super();
        this.mContext = context;
        this.mList = list;
        // Both typefaces are loaded from the app's assets once per adapter and reused for every
        // bound row, rather than being read again on each bind.
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }
    public StudentNotificationByAdminId getItem(int position) {
        return mList.get(position);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public EducationLeaderNotificationByAdminIdAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                                     int viewType) {

        View v;
        // The saved language is read again each time a row is created, so a language change
        // affects rows created afterwards. Recycled holders keep the layout they were first
        // inflated with.
        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic"))
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_student_notification_ar, parent, false);
        }
        else
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_student_notification, parent, false);
        }
        return new EducationLeaderNotificationByAdminIdAdapter.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Stores the bound position on the avatar view as its tag. When the holder is recycled,
        // the tag is overwritten with the latest position.
        holder.img.setTag(position);
        holder.text1.setTypeface(custom_fontnormal);
        holder.text1.setText(mList.get(position).getUfirstname()+" "+mList.get(position).getUlastname());

        // Uses the Arabic class and section names only when the saved language is exactly
        // "Arabic". Either pair is joined with one space, so class "5" and section "A" show as "5
        // A".
        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic"))
        {
            holder.text2.setText(mList.get(position).getClassName_ar()+" "+mList.get(position).getSectionName_ar());
        }
        else
        {
            holder.text2.setText(mList.get(position).getClassName()+" "+mList.get(position).getSectionName());
        }

        // The title is parsed as HTML, so markup in it renders as styled text rather than as raw
        // tags.
        holder.text3.setText(Html.fromHtml(mList.get(position).getMynotify_msg_title()));
        holder.text5.setText(mList.get(position).getMynotify_created());

        holder.text2.setTypeface(custom_fontnormal);
        holder.text3.setTypeface(custom_fontnormal);
        holder.text5.setTypeface(custom_fontnormal);

        // INVISIBLE hides the grade block but keeps its space in the row, so the other views do
        // not shift.
        holder.gradeLayout.setVisibility(View.INVISIBLE);


        // The avatar URL must be non-null, since equals is called on it. An empty URL falls back
        // to the bundled cimage drawable, and both branches apply CircleTransform, so every avatar
        // is drawn as a circle.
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
         * Each child view is looked up once per inflated row rather than on every bind, and the
         * whole row is made clickable through this holder.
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
            // getAdapterPosition gives the item's current position, which can be
            // RecyclerView.NO_POSITION (-1) while an update is pending; the listener receives that
            // value unchanged. This throws if no listener was ever set.
            clickListener. OnItemClick(getAdapterPosition(), v);
        }
    }
}
