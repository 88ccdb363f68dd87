/*
 * Shows student notifications in a RecyclerView. Each row holds the sender's full name, a fixed
 * "Teacher" label, the message title, its creation time and a circular avatar. Taps on a row pass
 * from its ViewHolder to the single ClickListener set through setOnClickListener.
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

import datamodel.NotificationTeacherByStudent;

import java.util.ArrayList;

import utils.CircleTransform;

public class TeacherNotificationByStudentAdapter extends
        RecyclerView.Adapter<TeacherNotificationByStudentAdapter.ViewHolder> {

    /**
     * Because the listener field is static, the listener set on one instance serves the rows of
     * every instance of this adapter.
     */
    private static ClickListener clickListener;
    private ArrayList<String> mDataset = new ArrayList<>();
    Context mContext;
    Typeface custom_fontbold, custom_fontnormal;

    ArrayList<NotificationTeacherByStudent> mList;

    public void setOnClickListener(ClickListener clickListener) {
        TeacherNotificationByStudentAdapter.clickListener = clickListener;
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

    public TeacherNotificationByStudentAdapter(Activity context, ArrayList<NotificationTeacherByStudent> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, because the RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_student_notification, parent, false);

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Tagging the image with the bind position lets code that has only the view recover the
        // row index. The tag is reset on every bind.
        holder.img.setTag(position);

        holder.text1.setTypeface(custom_fontbold);
        holder.text1.setText(mList.get(position).getUfirstname() + " " + mList.get(position).getUlastname());

        holder.text2.setText("Teacher");
        holder.text3.setText(mList.get(position).getMynotify_msg_title());
        holder.text5.setText(mList.get(position).getMynotify_created());

        holder.text2.setTypeface(custom_fontbold);
        holder.text3.setTypeface(custom_fontnormal);
        holder.text5.setTypeface(custom_fontnormal);


        // An empty avatar URL falls back to the bundled cimage drawable. Both the drawable and a
        // URL image pass through the same CircleTransform.
        if (mList.get(position).getAvadarimgurl().equals("")) {
            Picasso.with(mContext).load(R.drawable.cimage).transform(new CircleTransform()).into(holder.img);
        } else {
            Picasso.with(mContext).load(mList.get(position).getAvadarimgurl()).transform(new CircleTransform()).into(holder.img);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The row count follows mList, the list passed to the constructor.
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView text1, text2, text3, text5;
        public ImageView img;

        public ViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.img1);
            text1 = (TextView) v.findViewById(R.id.text1);
            text2 = (TextView) v.findViewById(R.id.text2);
            text3 = (TextView) v.findViewById(R.id.text3);
            text5 = (TextView) v.findViewById(R.id.text5);

            // The whole row is clickable. onClick reports getAdapterPosition, which is the row's
            // current place in the adapter.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            clickListener.OnItemClick(getAdapterPosition(), v);
        }

    }


    /**
     * Callback for row taps that receives the row's adapter position and the clicked view.
     */
    public interface ClickListener {
        public void OnItemClick(int position, View v);
    }


}
