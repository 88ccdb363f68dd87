/*
 * Shows a searchable list of TopSchoolBean records, each row giving a governorate name and a
 * school name in Arabic or English, depending on the saved language. The constructor keeps the
 * caller's list as mList, which holds the rows on screen, and copies its items into arraylist as
 * the full set. filter rebuilds mList from that copy and notifies RecyclerView, which then rebinds
 * rows through onBindViewHolder and getItemCount. Taps pass through the ViewHolder to a static
 * ClickListener shared by all instances.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;

import datamodel.TopSchoolBean;

import java.util.ArrayList;
import java.util.Locale;

import utils.LanguageHelper;

public class BareecTopSchoolsAdapter extends RecyclerView.Adapter<BareecTopSchoolsAdapter.ViewHolder> {

    private static ClickListener clickListener;
    Context mContext;
    Typeface custom_fontbold, custom_fontnormal;
    private ArrayList<String> mDataset = new ArrayList<String>();
    ArrayList<TopSchoolBean> mList;
    /**
     * A snapshot taken once in the constructor, so items added to the caller's list later are not
     * in it and filter cannot bring them back.
     */
    private ArrayList<TopSchoolBean> arraylist;

    public BareecTopSchoolsAdapter(Activity activity, ArrayList<TopSchoolBean> myList) {
        this.mContext = activity;
        this.mList = myList;
        this.arraylist = new ArrayList<TopSchoolBean>();
        this.arraylist.addAll(mList);
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");

    }

    public void setOnClickListener(ClickListener clickListener) {
        BareecTopSchoolsAdapter.clickListener = clickListener;
    }

    public void add(int position, String item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * If item is absent, indexOf gives -1 and mDataset.remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void remove(String item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // Arabic picks a separate row layout, checked each time a holder is created. Holders built
        // before a language change keep their old layout until RecyclerView creates new ones.
        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic"))
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_bareec_top_schools_ar, parent, false);
        }
else{
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_bareec_top_schools, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.text1.setTypeface(custom_fontnormal);

        holder.text2.setTypeface(custom_fontnormal);

        // Both text views are set in each branch, so a recycled holder never keeps text in the
        // other language. The Arabic branch also logs the governorate name at verbose level with
        // the tag "Area".
        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic"))
        {
            holder.text1.setText(mList.get(position).getGovernoratename().getAr());
            holder.text2.setText(mList.get(position).getSchool_name_ar());
            Log.v("Area",mList.get(position).getGovernoratename().getAr());
        }
        else
        {
            holder.text1.setText(mList.get(position).getGovernoratename().getEn());
            holder.text2.setText(mList.get(position).getSchool_name_en());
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
        public TextView text1, text2;

        public ViewHolder(View itemView) {
            super(itemView);

            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // After filter, this position indexes the filtered mList, not arraylist. A listener
            // must be set before any tap, since it is called without a check.
            clickListener.OnItemClick(getAdapterPosition(), view);

        }
    }

    /**
     * Matches only the English school name, even when Arabic is saved, with a case-insensitive
     * substring test in the default locale. For example, "NOOR" becomes "noor" and keeps "Al Noor
     * School", and an empty string restores every item from arraylist. text must not be null.
     */
    public void filter(String text) {
        text = text.toLowerCase(Locale.getDefault());
        // mList is the caller's own list, so clearing and refilling it changes that list too.
        mList.clear();
        if (text.length() == 0) {
            mList.addAll(arraylist);
        } else {
            for (TopSchoolBean wp : arraylist) {
                if (wp.getSchool_name_en().toLowerCase(Locale.getDefault())
                        .contains(text)) {
                    mList.add(wp);
                }
            }
        }
        // A full refresh is used because any number of rows may have been added or dropped.
        notifyDataSetChanged();
    }


}
