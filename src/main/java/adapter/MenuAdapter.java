/*
 * Fills a side-menu RecyclerView. Each row shows a bold title from mList and an icon that Picasso
 * loads from the drawable id at the same index in mList1. The row layout is picked from the saved
 * language when a holder is created, with a separate layout for Arabic. Taps go to one
 * ClickListener in a static field shared by every instance. Binding reads mList1, which only the
 * three-argument constructor sets.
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

import java.util.ArrayList;

import utils.LanguageHelper;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    Typeface custom_fontbold , custom_fontnormal;
    Context mContext;
    /**
     * A separate list from mList that starts empty; add and remove act on this list.
     */
    private ArrayList<String> mDataset = new ArrayList<String>();
    ArrayList<String> mList;
    ArrayList<Integer> mList1;
    private static ClickListener clickListener;

    public MenuAdapter(Activity mContext, ArrayList<String> mList) {
        this.mContext = mContext;
        this.mList = mList;

        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");

    }

    public MenuAdapter(Activity mContext, ArrayList<String> mList, ArrayList<Integer> mList1) {
        this.mContext = mContext;
        this.mList = mList;
        this.mList1 = mList1;

        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Read only when a holder is created, so rows already created keep their layout after a
        // language change until the list builds new holders.
        LanguageHelper languageHelper = new LanguageHelper(mContext);
        String requiredLang = languageHelper.getSavedLanguage();

        View v;
        // The match is exact and case-sensitive, so any other saved value gets the default layout.
        if (requiredLang.equals("Arabic")) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.residemenu_item_ar, parent, false);
        } else {

            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.residemenu_item, parent, false);
        }
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.tv_title.setTypeface(custom_fontbold);
        holder.tv_title.setText(mList.get(position));

        // load with an int treats the value as a drawable resource id, so mList1 must hold ids in
        // the same count and order as mList.
        Picasso.with(mContext)
                .load(mList1.get(position))
                .into(holder.imgV);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnClickListener(ClickListener clickListener)
    {
        MenuAdapter.clickListener = clickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        public TextView tv_title;
        public ImageView imgV;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tv_title = (TextView) itemLayoutView
                    .findViewById(R.id.tv_title);
            imgV = (ImageView) itemLayoutView
                    .findViewById(R.id.imgView);

            itemLayoutView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the current adapter position, so it stays correct after rows shift.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }
    }

    public interface ClickListener {
        public void OnItemClick(int position, View v);
    }

    public void add(int position, String item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * The item must be in mDataset: indexOf gives -1 otherwise, and remove(-1) throws.
     */
    public void remove(String item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }
}
