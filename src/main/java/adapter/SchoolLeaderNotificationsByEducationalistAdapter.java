/*
 * Lists notifications about students for a school leader: each row shows a person's full name, a
 * message title parsed as HTML, a creation value and a circular avatar. onCreateViewHolder picks
 * an Arabic or default layout from the saved language, onBindViewHolder fills the row and hides
 * the img5 view, and getItem lets the caller read the bean behind a tapped position. Taps reach a
 * listener kept in a static field shared by every instance, so the listener set last on any
 * instance receives them all.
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
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.squareup.picasso.Picasso;

import datamodel.NotificationTeacherByStudent;

import java.util.ArrayList;

import utils.CircleTransform;
import utils.LanguageHelper;

public class SchoolLeaderNotificationsByEducationalistAdapter extends RecyclerView.Adapter<SchoolLeaderNotificationsByEducationalistAdapter.ViewHolder> {

    ArrayList<NotificationTeacherByStudent> mList;
    Context mContext;
    Typeface custom_fontnormal;
    Typeface custom_fontbold;
    private ArrayList<String> mDataset = new ArrayList<String>();
    /**
     * Static: shared across all instances of this adapter, so it holds whichever listener was set
     * most recently.
     */
    private static ClickListener clickListener;

    public SchoolLeaderNotificationsByEducationalistAdapter(Activity activity, ArrayList<NotificationTeacherByStudent> List) {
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
        SchoolLeaderNotificationsByEducationalistAdapter.clickListener = clickListener;
    }

    public void add(int position, String item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * A missing item makes indexOf return -1, and remove(-1) throws IndexOutOfBoundsException.
     */
    public void remove(String item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Reads straight from mList, so a position from the click listener must be checked against -1
     * and getItemCount before calling this, or get throws IndexOutOfBoundsException.
     */
    public NotificationTeacherByStudent getItem(int position) {
        return mList.get(position);
    }

    @Override
    public SchoolLeaderNotificationsByEducationalistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The layout is fixed per holder when it is created; holders built before a language
        // switch keep the previous layout until RecyclerView creates new ones.
        if (new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_student_notification_ar, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_student_notification, parent, false);
        }
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final SchoolLeaderNotificationsByEducationalistAdapter.ViewHolder holder, final int position) {

        holder.img.setTag(position);

        holder.text1.setTypeface(custom_fontnormal);
        holder.text1.setText(mList.get(position).getUfirstname() + " " + mList.get(position).getUlastname());
        if (new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
            holder.text2.setText(" ");
        } else {
            holder.text2.setText(" ");
        }
        // The title is parsed as HTML so markup in it is rendered, while the created value is
        // shown exactly as the bean returns it.
        holder.text3.setText(Html.fromHtml(mList.get(position).getMynotify_msg_title()));
        holder.text5.setText(mList.get(position).getMynotify_created());
        holder.text2.setTypeface(custom_fontnormal);
        holder.text3.setTypeface(custom_fontnormal);
        holder.text5.setTypeface(custom_fontnormal);
        // img5 is hidden on every bind, so no row in this list shows it, recycled ones included.
        holder.img5.setVisibility(View.GONE);

        // Only an exactly empty avatar URL falls back to the bundled placeholder; a null one
        // throws, and any other string is handed to Picasso.
        if (mList.get(position).getAvadarimgurl().equals(""))
            Picasso.with(mContext)
                    .load(R.drawable.cimage)
                    .transform(new CircleTransform())
                    .into(holder.img);
        else
            Picasso.with(mContext)
                    .load(mList.get(position).getAvadarimgurl()).transform(new CircleTransform())
                    .into(holder.img);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView img5;
        public TextView text1;
        public TextView text2;
        public TextView text3;
        public TextView text5;
        public ImageView img;


        public ViewHolder(View v) {
            super(v);
            img5 = (ImageView) v.findViewById(R.id.img5);
            img = (ImageView) v.findViewById(R.id.img1);
            text1 = (TextView) v.findViewById(com.google.android.gms.R.id.text1);
            text2 = (TextView) v.findViewById(android.support.v4.R.id.text2);
            text3 = (TextView) v.findViewById(R.id.text3);
            text5 = (TextView) v.findViewById(R.id.text5);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the current adapter position, which is -1 if the row is being removed;
            // without an earlier setOnClickListener call this throws NullPointerException.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }
    }

}
