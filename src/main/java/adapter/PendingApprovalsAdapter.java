/*
 * Lists pending approval requests as rows showing the person's name, their school name in the
 * saved language, all of their class and section pairs, and a round avatar. Taps on the row and on
 * its approve and reject images all go to one static listener, along with the adapter position and
 * the view that was tapped, so the receiver tells the actions apart by the view. setData replaces
 * the contents by copying the new list into an adapter-owned list, and mList then points to that
 * list instead of the constructor's.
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

import datamodel.PendingBean;

import java.util.ArrayList;

import utils.CircleTransform;
import utils.LanguageHelper;

public class PendingApprovalsAdapter extends RecyclerView.Adapter<PendingApprovalsAdapter.ViewHolder> {

    /**
     * Static, so one listener serves every instance, and it must be set before any row or button
     * is tapped.
     */
    private static ClickListener clickListener;
    Context mContext;
    private ArrayList<String> mDataset = new ArrayList<String>();
    ArrayList<PendingBean> mList ;
    /**
     * This is the adapter's own backing list. After the first setData call, mList refers to it,
     * and the constructor's list is no longer read.
     */
    private ArrayList<PendingBean> data = new ArrayList<PendingBean>();
    Typeface custom_fontbold,custom_fontnormal;

    public PendingApprovalsAdapter(Activity context, ArrayList<PendingBean> arrayList) {
        this.mContext = context;
        this.mList = arrayList;

        this.custom_fontbold = Typeface.createFromAsset(mContext.getAssets(),  "fonts/avenir-next-bold.ttf");
        this.custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(),  "fonts/avenir-next-regular.ttf");
    }

    public void setOnClickListener(ClickListener clickListener) {
        PendingApprovalsAdapter.clickListener = clickListener;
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
     * Clears the list first so the new items replace the old ones instead of adding to them. For
     * example, setData with 3 items and then with 2 leaves 2 rows. Because the items are copied,
     * later changes to the argument do not change the rows.
     */
    public void setData(ArrayList<PendingBean> list) {
        data.clear();
        data.addAll(list);
        mList = data;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LanguageHelper helper = new LanguageHelper(mContext);

        if(helper.getSavedLanguage().equals("Arabic")){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_admin_pending_approvals_ar, parent, false);
        }else{
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_admin_pending_approvals, parent, false);
        }

        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.text1.setTypeface(custom_fontnormal);
        holder.text1.setText(mList.get(position).getUfirstname() + " " + mList.get(position).getUlastname());
        holder.text2.setTypeface(custom_fontnormal);
        LanguageHelper helper = new LanguageHelper(mContext);

        if(helper.getSavedLanguage().equals("Arabic")){
            holder.text2.setText(mList.get(position).getSchoolname().getAr());
        }else{
            holder.text2.setText(mList.get(position).getSchoolname().getEn());
        }

        holder.text3.setTypeface(custom_fontnormal);

        // Joins each class with its section, separating the pairs with single spaces and adding
        // nothing after the last one. For example, "5 A" and "6 B" become "5 A 6 B", and an empty
        // array leaves text3 empty.
        int len = mList.get(position).getClassgradearray().size();
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < len; i++){

            if(helper.getSavedLanguage().equals("Arabic")){
                sb.append(mList.get(position).getClassgradearray().get(i).getClass_name_ar()+" "+mList.get(position).getClassgradearray().get(i).getSection_name_ar());
            }else{
                sb.append(mList.get(position).getClassgradearray().get(i).getClass_name()+" "+mList.get(position).getClassgradearray().get(i).getSection_name());
            }

            if(i!= len - 1){
                sb.append(" ");
            }
        }

        holder.text3.setText(sb.toString());

        // Cancels any load still pending for this recycled holder and clears its image, so the
        // previous row's avatar cannot appear or arrive late on this row.
        Picasso.with(mContext).cancelRequest(holder.img);
        holder.img.setImageDrawable(null);
        if(!mList.get(position).getAvadarimgurl().isEmpty()){
            Picasso.with(mContext)
                    .load(mList.get(position).getAvadarimgurl())
                    .transform(new CircleTransform())
                    .into(holder.img);
        }else{
            // With no URL, the placeholder is set as the background. The image drawable was
            // cleared above, so the background is what shows.
            holder.img.setBackgroundResource(R.drawable.tm_image);
        }



    }
    @Override
    public int getItemCount() {
        return mList.size();
    }
    // onClick Listener interface
    public interface ClickListener {
        void OnItemClick(int position, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView text1,text2, text3;
        public ImageView img,approveimg,rejectimg;


        public ViewHolder(View v) {
            super(v);

            img = (ImageView) v.findViewById(R.id.img1);
            text1 = (TextView) v.findViewById(R.id.text1);
            text2 = (TextView) v.findViewById(R.id.text2);
            text3 = (TextView) v.findViewById(R.id.text3);

            // The approve and reject images share this holder's click handler with the whole row.
            approveimg = (ImageView) v.findViewById(R.id.approved);
            approveimg.setOnClickListener(this);

            rejectimg = (ImageView) v.findViewById(R.id.reject);
            rejectimg.setOnClickListener(this);

            v.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {

            // The tapped view is passed on so the listener can tell a row tap from an approve or
            // reject tap. The position is the holder's current adapter position.
            clickListener.OnItemClick(getAdapterPosition(), view);
        }

    }
}
