/*
 * Lists ranked students in a RecyclerView, each row showing full name, class and section, score
 * and a round avatar. The saved language picks both the row layout and whether Arabic class and
 * section names are shown. filter narrows mList in place by first name, rebuilding it from
 * arraylist, a copy of the items taken in the constructor. Because mList is the caller's list,
 * filtering also changes that list. Taps go to a ClickListener in a static field shared by every
 * instance.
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

import datamodel.MySchoolTop10ByStudentIdBean;

import java.util.ArrayList;
import java.util.Locale;

import utils.CircleTransform;
import utils.LanguageHelper;

public class MySchoolTop10ByStudentIdAdapter extends RecyclerView.Adapter<MySchoolTop10ByStudentIdAdapter.ViewHolder> {

    private ArrayList<String> mDataset = new ArrayList<String>();
    Typeface custom_fontbold , custom_fontnormal;
    Context mContext;
    ArrayList<MySchoolTop10ByStudentIdBean> mList;
    private static ClickListener clickListener;
    /**
     * Fixed at construction, so items added to the caller's list later are not included here, and
     * the next filter call drops them from mList.
     */
    private ArrayList<MySchoolTop10ByStudentIdBean> arraylist;

    public MySchoolTop10ByStudentIdAdapter(Activity mContext, ArrayList<MySchoolTop10ByStudentIdBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.arraylist = new ArrayList<MySchoolTop10ByStudentIdBean>();
        // full copy of the items, used by filter()
        if (mList != null) {
            this.arraylist.addAll(mList);
        }
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LanguageHelper languageHelper = new LanguageHelper(mContext);
        String requiredLang = languageHelper.getSavedLanguage();
        View v ;

        if (requiredLang.equals("Arabic")) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_bareec_top10_students_ar, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_bareec_top10_students, parent, false);
        }
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.img.setTag(position);
        holder.text1.setTypeface(custom_fontnormal);
        // First and last name joined by one space.
        holder.text1.setText(mList.get(position).getUfirstname()+" "+mList.get(position).getUlastname() );
        holder.text2.setTypeface(custom_fontnormal);
        // Read on each bind, so the text follows the current language even in rows whose layout
        // was chosen earlier.
        LanguageHelper languageHelper = new LanguageHelper(mContext);
        String requiredLang = languageHelper.getSavedLanguage();
        if(requiredLang.equals("Arabic"))
        {
            holder.text2.setText(mList.get(position).getClass_name_ar()+" "
                    +mList.get(position).getSection_name_ar());
        }else
        {
            holder.text2.setText(mList.get(position).getClass_name()+" "
                    +mList.get(position).getSection_name());
        }
        // Appending "" passes a String, so a numeric score is shown as text instead of being taken
        // as a string resource id.
        holder.text3.setText(mList.get(position).getScore() + "");
        holder.text3.setTypeface(custom_fontnormal);

        // An empty URL loads the bundled placeholder image, and both branches crop the image to a
        // circle with CircleTransform.
        if(mList.get(position).getAvadarimgurl().equals("")) {
            Picasso.with(mContext)
                    .load(R.drawable.cimage)
                    .transform(new CircleTransform())
                    .into(holder.img);

        }else {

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



    public void setOnClickListener(ClickListener clickListener)
    {
        MySchoolTop10ByStudentIdAdapter.clickListener = clickListener;
    }


    // inner class to hold a reference to each item of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public LinearLayout imageLinearLayout;
        public ImageView img;
        public TextView text1, text2, text3;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            img = (ImageView) itemLayoutView
                    .findViewById(R.id.img1);
            text1 = (TextView) itemLayoutView
                    .findViewById(R.id.text1);
            text2 = (TextView) itemLayoutView
                    .findViewById(R.id.text2);
            text3 = (TextView) itemLayoutView
                    .findViewById(R.id.text3);



            itemLayoutView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition reports the row's current place, even after rows above it have
            // changed.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }
    }

    public interface ClickListener {
        public void OnItemClick(int position, View v);
    }

    /**
     * add and remove work on mDataset, a separate list that starts empty.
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


    // Filters the list by first name
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing mList first means the rows come only from arraylist, in its order.
        mList.clear();
        // An empty query puts back every item.
        if (charText.length() == 0) {
            mList.addAll(arraylist);
        }
        else
        {
            for (MySchoolTop10ByStudentIdBean bean : arraylist) {
                // Both sides are lowercased with the default locale, so matching ignores case; for
                // example, the query "an" matches "Dana" and "Anwar".
                if (bean.getUfirstname().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    mList.add(bean);
                }
            }
        }
        // Any number of rows may change, so the whole list is refreshed.
        notifyDataSetChanged();
    }




}
