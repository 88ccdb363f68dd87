/*
 * Lists schools in a RecyclerView as "name , governorate" in the saved language, and supports
 * filtering by English school name. The constructor keeps the caller's list as the displayed list
 * and takes a separate snapshot of its contents at that moment. filter rebuilds the displayed list
 * from that snapshot. Taps report through a static ClickListener shared by all instances.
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

import datamodel.TopSchoolBean;

import java.util.ArrayList;
import java.util.Locale;

import utils.LanguageHelper;

public class TopCollegesAdapter extends RecyclerView.Adapter<TopCollegesAdapter.ViewHolder> {
    private ArrayList<String> mDataset = new ArrayList<String>();
    Context mContext;
    ArrayList<TopSchoolBean> mList;
    Typeface custom_fontbold,custom_fontnormal;
    /**
     * Static, so registering a listener on any instance replaces it for every instance.
     */
    private static ClickListener clickListener;
    /**
     * Snapshot of the constructor's list that filter draws from; items the caller adds afterwards
     * are not in it and so never come back through filter.
     */
    private ArrayList<TopSchoolBean> arraylist;


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView text1;
        public ImageView arrow;

        public ViewHolder(View itemView) {
            super(itemView);

            arrow=(ImageView)itemView.findViewById(R.id.arrow);
            text1 = (TextView) itemView.findViewById(R.id.text1);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be NO_POSITION (-1) mid-removal, and an unset listener makes this
            // throw.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }

    }

    public void setOnClickListener(ClickListener clickListener) {
        TopCollegesAdapter.clickListener = clickListener;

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

    public TopCollegesAdapter(Activity mContext, ArrayList<TopSchoolBean> mList) {
        this.mContext = mContext;
        // Held by reference, so filter's clear and add calls change the caller's own list too.
        this.mList = mList;
        arraylist = new ArrayList<TopSchoolBean>();
        this.arraylist.addAll(mList);

        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(),	"fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(),	"fonts/avenir-next-regular.ttf");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,	int viewType) {

        View v ;

        // The row layout is chosen once per holder, so rows inflated earlier keep their language.
        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")){
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_admin_school_list_ar, parent, false);
        }
        else{
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_admin_school_list, parent, false);
        }

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final TopCollegesAdapter.ViewHolder holder, final int position) {

        // The arrow in the shared row layout is hidden, as these rows lead nowhere by arrow.
        holder.arrow.setVisibility(View.GONE);
        holder.text1.setTypeface(custom_fontnormal);

        // Name and governorate are joined with " , " in the saved language.
        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic"))
        {
            holder.text1.setText(mList.get(position).getSchool_name_ar() + " , " + mList.get(position).getGovernoratename().getAr());
        }
        else{
            holder.text1.setText(mList.get(position).getSchool_name_en() + " , " + mList.get(position).getGovernoratename().getEn());

        }

    }



    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface ClickListener {
        public void OnItemClick(int position, View v);
    }

    public void filter(String charText) {

        // Both sides are lowercased with the default locale, so matching ignores case; for example
        // "abb" matches "Al Abbas School".
        charText = charText.toLowerCase(Locale.getDefault());
        // The displayed list is emptied first and refilled from the snapshot, so repeated filters
        // never narrow an already-filtered list.
        mList.clear();
        // An empty query restores every snapshot item in its original order.
        if (charText.length() == 0) {
            mList.addAll(arraylist);
        }
        else
        {
            for (TopSchoolBean wp : arraylist)
            {
                // Only the English name is searched, even when rows display Arabic names.
                if (wp.getSchool_name_en().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    mList.add(wp);
                }
            }
        }
        // A full refresh is needed because any number of rows may have appeared or disappeared.
        notifyDataSetChanged();
    }
}
