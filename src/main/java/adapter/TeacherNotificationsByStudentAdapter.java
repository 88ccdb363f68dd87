/*
 * Feeds a RecyclerView with notifications that students sent to the teacher, one row per
 * NotificationTeacherByStudent in the constructor's list. The row layout is chosen from the saved
 * language when a holder is inflated, and ViewHolder looks up the views once. onBindViewHolder
 * writes the student's name, the HTML-parsed title, the creation time and a circular avatar. Taps
 * reach a static ClickListener that is shared by all instances and must be set through
 * setOnClickListener first.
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

public class TeacherNotificationsByStudentAdapter extends RecyclerView.Adapter<TeacherNotificationsByStudentAdapter.ViewHolder> {

    private ArrayList<String> mDataset = new ArrayList<String>();
    Context mContext;
    ArrayList<NotificationTeacherByStudent> mList;
    Typeface custom_fontbold,custom_fontnormal;
    /**
     * Static, so one listener serves every instance; registering it on one adapter replaces it for
     * all of them.
     */
    private static ClickListener clickListener;


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView img,img5;
        public TextView text1,text2,text3;
        public TextView text5;

        public ViewHolder(View itemView) {
            super(itemView);

            img5=(ImageView)itemView.findViewById(R.id.img5);
            img=(ImageView)itemView.findViewById(R.id.img1);
            text1=(TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            text3 = (TextView) itemView.findViewById(R.id.text3);
            text5 = (TextView) itemView.findViewById(R.id.text5);

            // Only the row root listens for clicks, so a tap anywhere in the row reports the same
            // view.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be NO_POSITION (-1) during removal or a pending layout, and a
            // listener that was never registered makes this line throw.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }

    }

    public void setOnClickListener(ClickListener clickListener) {
        TeacherNotificationsByStudentAdapter.clickListener = clickListener;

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

    public TeacherNotificationsByStudentAdapter(Activity mContext, ArrayList<NotificationTeacherByStudent> mList) {
        this.mContext = mContext;
        // The list is kept by reference, so the row count tracks the caller's list as long as the
        // caller notifies the adapter after editing it.
        this.mList = mList;
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(),	"fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(),	"fonts/avenir-next-regular.ttf");
    }
    public NotificationTeacherByStudent getItem(int position) {
        return mList.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,	int viewType) {

        View v ;

        // This check runs once per new holder, so changing the language does not re-inflate rows
        // that already exist.
        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")){
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_student_notification_ar, parent, false);
        }
        else{
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_student_notification, parent, false);
        }

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final TeacherNotificationsByStudentAdapter.ViewHolder holder, final int position) {

        // The avatar view is tagged with the current row index, and the tag is refreshed on every
        // bind.
        holder.img.setTag(position);
        holder.text1.setTypeface(custom_fontnormal);
        holder.text1.setText(mList.get(position).getUfirstname()+" "+mList.get(position).getUlastname());

        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")){
            // Both branches write a single space, so text2 stays visible but blank whatever the
            // language.
            holder.text2.setText(" ");
        }else {
            holder.text2.setText(" ");
        }

        // Html.fromHtml turns markup in the title into styled text.
        holder.text3.setText(Html.fromHtml(mList.get(position).getMynotify_msg_title()));
        holder.text5.setText(mList.get(position).getMynotify_created());

        holder.text2.setTypeface(custom_fontnormal);
        holder.text3.setTypeface(custom_fontnormal);
        holder.text5.setTypeface(custom_fontnormal);
        // img5 is set GONE on each bind, so it takes no room in these rows.
        holder.img5.setVisibility(View.GONE);

        // An empty URL loads the bundled cimage placeholder; either way the circle crop is
        // applied, and loading into the view supersedes an earlier request left on a recycled
        // holder.
        if(mList.get(position).getAvadarimgurl().equals(""))
        {
            Picasso.with(mContext)
                    .load(R.drawable.cimage)
                    .transform(new CircleTransform())
                    .into(holder.img);

        }
        else
        {
            Picasso.with(mContext)
                    .load(mList.get(position).getAvadarimgurl())
                    .transform(new CircleTransform())
                    .into(holder.img);
        }
    }



    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface ClickListener {
        public void OnItemClick(int position, View v);
    }
}
