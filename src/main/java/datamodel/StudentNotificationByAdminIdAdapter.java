/*
 * Binds a list of StudentNotificationByAdminId records to RecyclerView rows. Each row shows the
 * student name, the class and section, the notification title rendered from HTML, the created
 * value and a circular avatar loaded through Picasso. The saved language decides two things: which
 * row layout is inflated and which class and section name fields are shown. A row tap goes to one
 * ClickListener kept in a static field, so setOnClickListener has to be called before rows can be
 * clicked. The row count comes from the record list passed to the constructor.
 */
package datamodel;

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

import java.util.ArrayList;

import utils.CircleTransform;
import utils.LanguageHelper;

public class StudentNotificationByAdminIdAdapter extends RecyclerView.Adapter<StudentNotificationByAdminIdAdapter.ViewHolder> {

    private ArrayList<String> mDataset = new ArrayList<String>();
    /**
     * Static, so every instance of this adapter shares one listener, and setting it through any
     * instance replaces it for all of them.
     */
    private static ClickListener clickListener;
    Context mContext;
    ArrayList<StudentNotificationByAdminId> mList;
    Typeface custom_fontbold, custom_fontnormal;

    public static interface ClickListener {

        public void OnItemClick(int position, View v);
    }

    public void setOnClickListener(ClickListener clickListener) {
        StudentNotificationByAdminIdAdapter.clickListener = clickListener;
    }

    /**
     * The position must lie between 0 and the current size of mDataset; otherwise ArrayList throws
     * IndexOutOfBoundsException before any change is notified.
     */
    public void add(int position, String item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * When the item is not present, indexOf returns -1 and remove(-1) throws, so callers should
     * only pass strings that were added before.
     */
    public void remove(String item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView text1,
                text2,
                text3,
                text5;
        public ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);

            img = (ImageView) itemView.findViewById(R.id.img1);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            text3 = (TextView) itemView.findViewById(R.id.text3);
            text5 = (TextView) itemView.findViewById(R.id.text5);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set this throws NullPointerException. getAdapterPosition can return
            // RecyclerView.NO_POSITION (-1) while the row is being removed or laid out.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }
    }

    public StudentNotificationByAdminIdAdapter(Activity activity, ArrayList<StudentNotificationByAdminId> list) {
        mContext = activity;
        mList = list;
        // Both typefaces are created once here and reused on every bind, so font assets are not
        // read again for each row.
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }

    // Return the size of arraylist
    @Override
    public int getItemCount() {
        return mList.size();
    }

    public StudentNotificationByAdminId getItem(int position) {
        return mList.get(position);
    }

    @Override
    public StudentNotificationByAdminIdAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflating layout from xml
        if (new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_student_notification_ar, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_student_notification, parent, false);
        }

        return new StudentNotificationByAdminIdAdapter.ViewHolder(view);
    }

    // Show data on respective textview
    @Override
    public void onBindViewHolder(StudentNotificationByAdminIdAdapter.ViewHolder holder, final int position) {
        // Tags the avatar view with the row index it was last bound to, so code holding the view
        // can tell which record it shows.
        holder.img.setTag(position);
        holder.text1.setTypeface(custom_fontnormal);
        // First and last name are joined with one space, so "Sam" and "Lee" show as "Sam Lee".
        holder.text1.setText(mList.get(position).getUfirstname()+" "+mList.get(position).getUlastname());

        if (new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
            // Uses the same "Arabic" check as onCreateViewHolder, so the Arabic layout always
            // shows the Arabic class and section names.
            holder.text2.setText(mList.get(position).getClassName_ar() + " " + mList.get(position).getSectionName_ar());
        } else {
            holder.text2.setText(mList.get(position).getClassName() + " " + mList.get(position).getSectionName());
        }

        // Html.fromHtml parses any markup in the title, so tags appear as styled text rather than
        // as raw characters.
        holder.text3.setText( Html.fromHtml(mList.get(position).getMynotify_msg_title()));
        holder.text5.setText(mList.get(position).getMynotify_created());

        holder.text2.setTypeface(custom_fontnormal);
        holder.text3.setTypeface(custom_fontnormal);
        holder.text5.setTypeface(custom_fontnormal);

        // An empty avatar URL falls back to the default image
        if(mList.get(position).getAvadarimgurl().equals("")){
            Picasso.with(mContext).load(R.drawable.cimage).transform(new CircleTransform()).into(holder.img);
        }else {
            Picasso.with(mContext).load(mList.get(position).getAvadarimgurl()).transform(new CircleTransform()).into(holder.img);
        }
    }
}
