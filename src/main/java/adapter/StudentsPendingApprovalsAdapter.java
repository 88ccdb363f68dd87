/*
 * Lists students awaiting approval, each row showing the full name, the school name in the saved
 * language, and a round avatar or a default image. Rows come from mList, either the list passed to
 * the constructor or an internal copy installed by setData. The row, its approve image and its
 * reject image all report taps to one static ClickListener with the adapter position and the
 * tapped view, so the listener tells the actions apart by the view and must be set before the
 * first tap.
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

import datamodel.StudentPendingBean;

import java.util.ArrayList;

import utils.CircleTransform;
import utils.LanguageHelper;

public class StudentsPendingApprovalsAdapter extends RecyclerView.Adapter<StudentsPendingApprovalsAdapter.ViewHolder> {
    /**
     * Shared by all instances of this adapter class; each setOnClickListener call replaces it for
     * all of them.
     */
    private static ClickListener clickListener;
    private ArrayList<String> mDataset = new ArrayList<>();
    Context mContext;
    ArrayList<StudentPendingBean> mList;
    private ArrayList<StudentPendingBean> data = new ArrayList<>();
    Typeface custom_fontbold, custom_fontnormal;


    public StudentsPendingApprovalsAdapter(Activity activity, ArrayList<StudentPendingBean> mList) {

        this.mContext = activity;
        this.mList = mList;
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }

    public void setOnClickListener(ClickListener clickListener) {
        StudentsPendingApprovalsAdapter.clickListener = clickListener;
    }

    /**
     * Changes only mDataset, which neither binding nor getItemCount reads; position must lie in
     * 0..mDataset.size().
     */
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
     * Copies the given rows into the adapter's own list and points mList at it, so later changes
     * to the caller's list are not shown until setData runs again; each call clears and refills
     * that same list.
     */
    public void setData(ArrayList<StudentPendingBean> data) {
        this.data.clear();
        this.data.addAll(data);
        this.mList = this.data;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {


        LanguageHelper languageHelper = new LanguageHelper(mContext);
        // The layout follows the saved language each time a holder is created; both layouts must
        // hold img1, text1, text2, text3, approved and reject.
        if (languageHelper.getSavedLanguage().equals("Arabic")) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_pending_approvals_ar, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_pending_approvals, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.text1.setTypeface(custom_fontnormal);
        holder.text1.setText(mList.get(position).getUfirstname() + " " + mList.get(position).getUlastname());
        holder.text2.setTypeface(custom_fontnormal);
        LanguageHelper languageHelper = new LanguageHelper(mContext);
        if (languageHelper.getSavedLanguage().equals("Arabic")) {
            // getSchoolname returns an object carrying both Arabic and English names, and the
            // saved language picks which one is shown.
            holder.text2.setText(mList.get(position).getSchoolname().getAr());
        } else {
            holder.text2.setText(mList.get(position).getSchoolname().getEn());
        }
        holder.text3.setText(" ");
        // getAvadarimgurl must not be null, since isEmpty is called on it.
        if (!mList.get(position).getAvadarimgurl().isEmpty()) {
            Picasso.with(mContext).load(mList.get(position).getAvadarimgurl()).transform(new CircleTransform())
                    .into(holder.img);
        } else {
            // Cancelling stops a Picasso load started for an earlier row on this recycled view
            // from landing later; the image is cleared so the tm_image background shows.
            Picasso.with(mContext).cancelRequest(holder.img);
            holder.img.setImageDrawable(null);
            holder.img.setBackgroundResource(R.drawable.tm_image);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    // inner class to hold a reference to each item of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView img, approveimg, rejectimg;
        public TextView text1, text2, text3;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img1);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            text3 = (TextView) itemView.findViewById(R.id.text3);
            approveimg = (ImageView) itemView.findViewById(R.id.approved);
            approveimg.setOnClickListener(this);
            rejectimg = (ImageView) itemView.findViewById(R.id.reject);
            rejectimg.setOnClickListener(this);

            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            clickListener.OnItemClick(getAdapterPosition(), v);
        }
    }

    public interface ClickListener {
        public void OnItemClick(int position, View v);

    }


}
