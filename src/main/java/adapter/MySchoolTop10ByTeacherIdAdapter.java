/*
 * Shows a list of students in a RecyclerView, with each row giving the full name, class and
 * section, score and a round avatar, and lets the caller narrow the list by first name. The
 * constructor keeps the passed list as mList, which every bind and count reads, and also a
 * separate copy, arraylist, that filter uses as its full source. The row layout and the class and
 * section text switch on whether the saved language is "Arabic". Row taps go to a listener held in
 * a static field, so setOnClickListener must be called before a row is tapped, and the last
 * listener set applies to every instance.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.squareup.picasso.Picasso;

import datamodel.MySchoolTop10ByTeacherIdBean;

import java.util.ArrayList;
import java.util.Locale;

import utils.CircleTransform;
import utils.LanguageHelper;

public class MySchoolTop10ByTeacherIdAdapter extends RecyclerView.Adapter<MySchoolTop10ByTeacherIdAdapter.ViewHolder> {

    /**
     * Static, so it is shared by all instances of this adapter, and each call to
     * setOnClickListener replaces it for all of them.
     */
    private static ClickListener clickListener;
    Context mContext;

    Typeface custom_fontbold,custom_fontnormal;
    private ArrayList<String> mDataset = new ArrayList<String>();
    /**
     * This is the caller's own list, not a copy, so the clear and add calls in filter also change
     * the list the caller passed in.
     */
    ArrayList<MySchoolTop10ByTeacherIdBean> mList;
    /**
     * A copy taken once, at construction. Filter always rebuilds from it, so items added to the
     * caller's list later never appear after filtering.
     */
    private ArrayList<MySchoolTop10ByTeacherIdBean> arraylist;


    public void setOnClickListener(ClickListener clickListener) {
        MySchoolTop10ByTeacherIdAdapter.clickListener = clickListener;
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

    public MySchoolTop10ByTeacherIdAdapter(Activity context, ArrayList<MySchoolTop10ByTeacherIdBean> arrayList) {
        this.mContext = context;
        this.mList = arrayList;
        // The copy has to be taken here, before filter first clears mList, or the full set would
        // be lost.
        this.arraylist = new ArrayList<MySchoolTop10ByTeacherIdBean>(arrayList);
        // The typefaces are loaded once per adapter instead of once per row, and the font files
        // must exist under assets/fonts.
        this.custom_fontbold = Typeface.createFromAsset(mContext.getAssets(),  "fonts/avenir-next-bold.ttf");
        this.custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(),  "fonts/avenir-next-regular.ttf");
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LanguageHelper helper = new LanguageHelper(mContext);

        // The language is checked each time a row view is created. viewType is ignored, so all
        // rows use the same layout within one language.
        if(helper.getSavedLanguage().equals("Arabic")){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_bareec_top10_students_ar, parent, false);
        }else{
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_bareec_top10_students, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.img.setTag(position);
        holder.text1.setTypeface(custom_fontnormal);
        holder.text1.setText(mList.get(position).getUfirstname() + " " + mList.get(position).getUlastname());
        holder.text2.setTypeface(custom_fontnormal);
        LanguageHelper helper = new LanguageHelper(mContext);

        if(helper.getSavedLanguage().equals("Arabic")){
            holder.text2.setText(mList.get(position).getClass_name_ar() + " "+mList.get(position).getSection_name_ar());
        }else{
            holder.text2.setText(mList.get(position).getClass_name() + " "+mList.get(position).getSection_name());
        }

        // Joining with an empty string passes setText a String. If getScore returns an int, this
        // keeps it from being treated as a resource id.
        holder.text3.setText(mList.get(position).getScore()+"");
        holder.text3.setTypeface(custom_fontnormal);
        // An empty URL loads the bundled placeholder instead. Both branches load into img on every
        // bind, so a recycled holder never keeps the previous row's avatar.
        if(mList.get(position).getAvadarimgurl().equals("")){
            Picasso.with(mContext)
                    .load(R.drawable.cimage)
                    .transform(new CircleTransform())
                    .into(holder.img);
        }else{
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
    // onClick Listener interface
    public interface ClickListener {
        void OnItemClick(int position, View v);
    }

    /**
     * Lower-cases the query with the default locale and matches it only against first names, not
     * last names. For example, "al" keeps "Alia" and "Khalid", and an empty query restores the
     * whole snapshot. notifyDataSetChanged is used because any number of rows may change.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mList.clear();
        if (charText.length() == 0) {
            mList.addAll(arraylist);
        } else {
            for (MySchoolTop10ByTeacherIdBean wp : arraylist) {
                if (wp.getUfirstname().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The views are found once per created holder, and the whole row is the click target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView text1,text2, text3;
        public ImageView img;
        public LinearLayout imageLinearLayout;

        public ViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.img1);
            text1 = (TextView) v.findViewById(R.id.text1);
            text2 = (TextView) v.findViewById(R.id.text2);
            text3 = (TextView) v.findViewById(R.id.text3);
            v.setOnClickListener(this);

        }
        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index, so after a filter it points into
            // the filtered mList. It is RecyclerView.NO_POSITION (-1) while the row is being
            // removed.
            clickListener.OnItemClick(getAdapterPosition(), view);
        }
    }

}
