/*
 * Shows pending-approval entries in a RecyclerView: each row shows a person's full name, a school
 * name and job role in the saved language, and an avatar or placeholder image. The adapter reads
 * from mList, which starts as the list passed to the constructor and is switched to its own
 * internal copy once setData is called. The approve icon, reject icon and row body each report to
 * the same static ClickListener along with the tapped view and the row's position.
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

import datamodel.EducationalistPendingBean;

import java.util.ArrayList;

import utils.CircleTransform;
import utils.LanguageHelper;

public class EducationalistPendingApprovalsAdapter extends RecyclerView.Adapter<EducationalistPendingApprovalsAdapter.ViewHolder> {

    ArrayList<EducationalistPendingBean> mList;
    private ArrayList<String> mDataset = new ArrayList<String>();
    /**
     * Shared across all instances because it is static; setOnClickListener on any instance
     * replaces the listener for all of them.
     */
    private static ClickListener clickListener;
    Context mContext;
    /**
     * Adapter-owned buffer that setData fills. Once setData runs, mList points at this list
     * instead of at the caller's.
     */
    private ArrayList<EducationalistPendingBean> data = new ArrayList<EducationalistPendingBean>();

    Typeface custom_fontnormal,custom_fontbold;

    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        public void OnItemClick(int position, View v);
    }

    public void add(int position, String item) {
        // Adds item to mDataset at position and signals an insertion there. Positions beyond
        // mDataset's size make ArrayList.add throw.
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(String item) {
        // An absent item gives index -1, and remove(-1) throws. With duplicates, only the first
        // one found is removed.
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public EducationalistPendingApprovalsAdapter(Activity context, ArrayList<EducationalistPendingBean> list) {
        super();
        this.mContext = context;
        // Keeps the caller's list by reference until setData is called, so the caller's later
        // changes show up on the next bind once a notify method runs.
        this.mList = list;
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }

    public void setData(ArrayList<EducationalistPendingBean> data)
    {
        // Clears and then copies instead of keeping the argument, so later edits to the caller's
        // list do not reach the adapter; passing a list of 3 beans leaves data and mList holding
        // those 3. Passing this.data itself would empty it at clear() before addAll, leaving 0
        // rows.
        this.data.clear();
        this.data.addAll(data);
        this.mList = this.data;
        // notifyDataSetChanged rebinds every visible row, since no per-item change is known.
        notifyDataSetChanged();

    }

    // Create new views (invoked by the layout manager)
    @Override
    public EducationalistPendingApprovalsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v=null;
        // The saved language picks row_item_pending_approvals_ar or row_item_pending_approvals
        // each time a new row is inflated.
        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic"))
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_pending_approvals_ar, parent, false);
        }
        else
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_pending_approvals, parent, false);

        }
        return new EducationalistPendingApprovalsAdapter.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.text1.setTypeface(custom_fontnormal);
        holder.text1.setText(mList.get(position).getUfirstname()+" "+mList.get(position).getUlastname() );

        holder.text2.setTypeface(custom_fontnormal);
        // getSchoolname and getJobRoleName each return an object holding both translations, and
        // getAr or getEn picks one. The language is read separately for each of the two fields.
        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic"))
        {
            holder.text2.setText(mList.get(position).getSchoolname().getAr());
        }
        else
        {
            holder.text2.setText(mList.get(position).getSchoolname().getEn());
        }


        holder.text3.setTypeface(custom_fontnormal);
        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic"))
        {
            holder.text3.setText(mList.get(position).getJobRoleName().getAr());
        }
        else
        {
            holder.text3.setText(mList.get(position).getJobRoleName().getEn());
        }


        // isEmpty requires the avatar URL to be non-null. A non-empty URL is loaded through
        // Picasso and cropped to a circle.
        if(!mList.get(position).getAvadarimgurl().isEmpty())
        {
            Picasso.with(mContext).load(mList.get(position).getAvadarimgurl()).transform(new CircleTransform()).into(holder.img);
        }
        else
        {
            // Cancels any Picasso load still pending for this recycled ImageView, so it cannot
            // finish later and replace the placeholder with an earlier row's avatar. Clearing the
            // drawable lets the tm_image background show through.
            Picasso.with(mContext).cancelRequest(holder.img);
            holder.img.setImageDrawable(null);
            holder.img.setBackgroundResource(R.drawable.tm_image);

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
        public ImageView approveimg;
        public ImageView rejectimg;

        public ViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.img1);
            text1 = (TextView) v.findViewById(R.id.text1);
            text2 = (TextView) v.findViewById(R.id.text2);
            text3 = (TextView) v.findViewById(R.id.text3);
            // The approve and reject icons use the same holder listener as the row, so OnItemClick
            // receives the tapped view and callers tell the three apart by its id.
            approveimg = (ImageView) v.findViewById(R.id.approved);
            approveimg.setOnClickListener(this);
            rejectimg = (ImageView) v.findViewById(R.id.reject);
            rejectimg.setOnClickListener(this);
            v.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // Passes the row's current adapter position, which can be NO_POSITION (-1) during
            // pending updates. A listener must have been set before any tap.
            clickListener. OnItemClick(getAdapterPosition(), v);
        }
    }
}
