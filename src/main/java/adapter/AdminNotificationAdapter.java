/*
 * Binds NotificationAdminByTeacher records into RecyclerView rows that show the admin name, the
 * message title rendered from HTML and the creation time. The row layout is picked from the saved
 * language when each holder is created. Taps go to a listener stored in a static field, so the
 * latest setOnClickListener call on any instance decides where taps from every instance are sent.
 * Row count and binding come from mList, while add and remove change only mDataset.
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

import datamodel.NotificationAdminByTeacher;

import java.util.ArrayList;

import utils.LanguageHelper;

public class AdminNotificationAdapter extends RecyclerView.Adapter<AdminNotificationAdapter.ViewHolder> {
    private ArrayList<String> mDataset = new ArrayList<String>();
    Context mContext;
    ArrayList<NotificationAdminByTeacher> mList;
    Typeface custom_fontbold;
    Typeface custom_fontnormal;
    /**
     * Being static, this field is shared by all instances. It must be set before a row is tapped,
     * because onClick calls it without a null check.
     */
    private static ClickListener clickListener;
    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void add(int position, String item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(String item) {
        // For an item not in mDataset, indexOf gives -1 and ArrayList.remove(-1) throws
        // IndexOutOfBoundsException.
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {


        public TextView text1;
        public ImageView img;
        public TextView text2;
        public TextView text3;
        public TextView text5;

        public ViewHolder(View view) {
            super(view);
            text1 = (TextView) view.findViewById(R.id.text1);
            text2 = (TextView) view.findViewById(R.id.text2);
            text5 = (TextView) view.findViewById(R.id.text5);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter's data is
            // changing, and that value is passed on to the listener unchanged.
            clickListener.OnItemClick(getAdapterPosition(), v);

        }
    }

    public AdminNotificationAdapter(Activity mContext, ArrayList<NotificationAdminByTeacher> mNotifyList) {
        this.mContext = mContext;
        this.mList = mNotifyList;
        //Custom Font
        this.custom_fontbold= Typeface.createFromAsset(this.mContext.getAssets(),"fonts/avenir-next-bold.ttf");
        this.custom_fontnormal= Typeface.createFromAsset(this.mContext.getAssets(),"fonts/avenir-next-regular.ttf");


    }
    public NotificationAdminByTeacher getItem(int i) {

        return mList.get(i);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public AdminNotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //inflate your layout and pass it to view holder
        View view;
        // The language is checked only when a holder is created, so holders made before a language
        // change keep the old layout until the RecyclerView creates new ones.
        String languageToLoad =new LanguageHelper(mContext).getSavedLanguage();

        if(languageToLoad.equals("Arabic")){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_admin_notification_ar, parent, false);
        }
        else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_admin_notification, parent, false);
        }

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        holder.text1.setTypeface(custom_fontnormal);
        holder.text2.setTypeface(custom_fontnormal);
        holder.text5.setTypeface(custom_fontnormal);
        holder.text1.setTypeface(custom_fontnormal);

        holder.text1.setText(mList.get(position).getAdminName());
        // The title is parsed as HTML, so tags in the message appear as styling instead of raw
        // text.
        holder.text2.setText(Html.fromHtml(mList.get(position).getMynotify_msg_title()));
        holder.text5.setText(mList.get(position).getMynotify_created());
        holder.text2.setTypeface(custom_fontnormal);
        holder.text5.setTypeface(custom_fontnormal);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {

        // The count comes from mList, so the list passed to the constructor decides how many rows
        // exist.
        return mList.size();
    }

    public interface ClickListener {
        public void OnItemClick(int position, View v);
    }
}
