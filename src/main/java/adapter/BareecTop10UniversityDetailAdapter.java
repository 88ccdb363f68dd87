/*
 * Binds a list of StudentsBySchoolIdBean records to RecyclerView rows. Each row shows a circular
 * avatar, the student's full name, a class and section line, and three images that appear only for
 * a positive score. RecyclerView calls onCreateViewHolder to inflate row_item_section and look up
 * its views once, then calls onBindViewHolder to fill them for each position. getItemCount limits
 * those positions to mList.size(). The caller's list is held by reference, and taps go through the
 * ViewHolder to one static ClickListener shared by every instance of this class.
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

import datamodel.StudentsBySchoolIdBean;

import java.util.ArrayList;

import utils.CircleTransform;
import utils.LanguageHelper;

public class BareecTop10UniversityDetailAdapter extends RecyclerView.Adapter<BareecTop10UniversityDetailAdapter.ViewHolder> {

    /**
     * Static, so the last setOnClickListener call on any instance of this adapter sets the
     * listener for all of them.
     */
    private static ClickListener clickListener;
    Context mContext;
    Typeface custom_fontbold, custom_fontnormal;
    private ArrayList<String> mDataset = new ArrayList<String>();
    /**
     * Held by reference, not copied; rows are read from it on every bind, so the caller's changes
     * show after a notify call.
     */
    ArrayList<StudentsBySchoolIdBean> mList ;

    public BareecTop10UniversityDetailAdapter(Activity activity, ArrayList<StudentsBySchoolIdBean> myList) {
        this.mContext = activity;
        this.mList = myList;
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");

    }

    public void setOnClickListener(ClickListener clickListener) {
        BareecTop10UniversityDetailAdapter.clickListener = clickListener;
    }

    public void add(int position, String item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * If item is not in mDataset, indexOf returns -1 and mDataset.remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void remove(String item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_section, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.img.setTag(position);
        holder.text1.setTypeface(custom_fontnormal);
        holder.text1.setText(mList.get(position).getUfirstname()+" "+mList.get(position).getUlastname());
        holder.text2.setTypeface(custom_fontnormal);
        // The saved language is read again on each bind, so a change takes effect as rows are
        // rebound. Any value other than exactly "Arabic" uses the English class and section names.
        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic"))
        {
            holder.text2.setText(mList.get(position).getClass_name_ar()+" "+mList.get(position).getSection_name_ar());
        }
        else{
            holder.text2.setText(mList.get(position).getClass_name()+" "+mList.get(position).getSection_name());
        }
        // An empty avatar URL loads the bundled cimage drawable instead, and both paths are
        // cropped to a circle by CircleTransform. equals("") is called on the value, so the bean
        // must return a non-null URL.
        if(mList.get(position).getAvadarimgurl().equals(""))
        {
            Picasso.with(mContext).load(R.drawable.cimage).transform(new CircleTransform()).into(holder.img);
        }
        else{
            Picasso.with(mContext).load(mList.get(position).getAvadarimgurl()).transform(new CircleTransform()).into(holder.img);
        }
        // Both branches set all three images because a recycled holder keeps the state of its last
        // row. For example, score 0 makes them INVISIBLE, which keeps their layout space, and
        // score 1 shows them.
        if(mList.get(position).getScore() > 0)
        {
            holder.img2.setVisibility(View.VISIBLE);
            holder.img3.setVisibility(View.VISIBLE);
            holder.img4.setVisibility(View.VISIBLE);
        }
        else {
            holder.img2.setVisibility(View.INVISIBLE);
            holder.img3.setVisibility(View.INVISIBLE);
            holder.img4.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }



    public interface ClickListener {
        void OnItemClick(int position, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView img,img2,img3,img4;
        public TextView text1, text2;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img1);
            img2 = (ImageView)itemView.findViewById(R.id.img2);
            img3 = (ImageView)itemView.findViewById(R.id.img3);
            img4 = (ImageView)itemView.findViewById(R.id.img4);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            // The whole row is the click target, not any single image or text inside it.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current adapter position, or
            // RecyclerView.NO_POSITION (-1) while a layout is pending. setOnClickListener must be
            // called before any tap, because the listener is called here without a null check.
            clickListener.OnItemClick(getAdapterPosition(), view);

        }
    }

}
