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
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.squareup.picasso.Picasso;

import datamodel.NotificationStudentByTeacher;

import java.util.ArrayList;

import utils.CircleTransform;
import utils.LanguageHelper;

/**
 * RecyclerView adapter that lists teacher notifications from mList, one row per entry.
 */
public class StudentNotificationAdapter extends RecyclerView.Adapter<StudentNotificationAdapter.ViewHolder>{
    ArrayList<NotificationStudentByTeacher> mList;
    Context mContext;
    private ArrayList<String> mDataset = new ArrayList<String>();
    Typeface custom_fontbold;
    Typeface custom_fontnormal;
    /**
     * Each adapter instance holds its own listener, set by setOnClickListener.
     */
    private ClickListener clickListener;

    // Provide a suitable constructor (depends on the kind of dataset)
    public StudentNotificationAdapter(Activity mContext,ArrayList<NotificationStudentByTeacher> mList) {
        this.mContext = mContext;
        this.mList = mList;
        custom_fontbold = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public ImageView img;
        public TextView text1;
        public TextView text2;
        public TextView text3;
        public TextView text5;
        public ViewHolder(View view) {
            super(view);
            img = (ImageView)view.findViewById(R.id.img1);
            text1 = (TextView)view.findViewById(R.id.text1);
            text2 = (TextView)view.findViewById(R.id.text2);
            text3 = (TextView)view.findViewById(R.id.text3);
            text5 = (TextView)view.findViewById(R.id.text5);
            // Row taps go to the adapter's listener, which must be set before any row is tapped.
            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            //here v will get the view you have clicked no need to difine it again
            clickListener.OnItemClick(getAdapterPosition(), v);
        }
    }

    public void add(int position, String item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(String item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the notification at the given adapter position from mList.
     */
    public NotificationStudentByTeacher getItem(int position) {
        return mList.get(position);
    }

    public void setOnClickListener(ClickListener clickListener)
    {
        this.clickListener=clickListener;
    }
    public static interface ClickListener
    {
        public void OnItemClick(int position, View v);
    }
    // Create new views (invoked by the layout manager)
    @Override
    public StudentNotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                    int viewType) {
        // create a new view
        View v = null;
        // The language is read each time a holder is created. Existing holders keep the layout
        // they were built with.
        LanguageHelper helper = new LanguageHelper(mContext);
        // If it's Arabic, set the Arabic layout.
        if (helper.getSavedLanguage().equals("Arabic")) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_student_notification_ar, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_student_notification, parent, false);
        }
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        holder.img.setTag(position);
        holder.text1.setTypeface(custom_fontnormal);
        holder.text1.setText(mList.get(position).getUfirstname() + " " + mList.get(position).getUlastname());

        LanguageHelper helper = new LanguageHelper(mContext);
        // If it's Arabic, show the Arabic class and section names.
        if (helper.getSavedLanguage().equals("Arabic")) {
            // In Arabic, the _ar class and section names are shown.
            holder.text2.setText(mList.get(position).getClassName_ar() + " " + mList.get(position).getSectionName_ar());
        } else {
            holder.text2.setText(mList.get(position).getClassName() + " " + mList.get(position).getSectionName());
        }

        holder.text3.setText(Html.fromHtml(mList.get(position).getMynotify_msg_title()));
        holder.text5.setText(mList.get(position).getMynotify_created());
        holder.text2.setTypeface(custom_fontnormal);
        holder.text3.setTypeface(custom_fontnormal);
        holder.text5.setTypeface(custom_fontnormal);

        // An empty avatar URL shows the bundled cimage placeholder. The URL must not be null,
        // because equals is called on it. Both paths crop the image to a circle.
        if(mList.get(position).getAvadarimgurl().equals("")) {
            Picasso.with(mContext)
                    .load(R.drawable.cimage)
                    .transform(new CircleTransform())
                    .into(holder.img);
        }else {
            Picasso.with(mContext)
                    .load(mList.get(position).getAvadarimgurl())
                    .transform(new CircleTransform())
                    .into(holder.img);
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mList.size();
    }
}
