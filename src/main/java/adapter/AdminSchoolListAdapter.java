package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;

import datamodel.SchoolBean;

import java.util.ArrayList;
import java.util.Locale;

import utils.LanguageHelper;

/**
 * Searchable school list whose row layout and shown name follow the saved language.
 */
public class AdminSchoolListAdapter extends RecyclerView.Adapter<AdminSchoolListAdapter.ViewHolder> {
    private ArrayList<String> mDataset = new ArrayList<String>();
    Context mContext;
    ArrayList<SchoolBean> mList;
    /**
     * Listener that receives clicks from this instance's rows.
     */
    private ClickListener clickListener;
    Typeface custom_fontbold;
    Typeface custom_fontnormal;
    private ArrayList<SchoolBean> arraylist;

    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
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
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {


        public TextView text1;

        public ViewHolder(View view) {
            super(view);
            text1 = (TextView) view.findViewById(R.id.text1);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The position indexes the current, possibly filtered, mList. Look items up there, not
            // in the full list.
            clickListener.OnItemClick(getAdapterPosition(), v);

        }
    }

    public AdminSchoolListAdapter(Activity mContext, ArrayList<SchoolBean> myList) {
        this.mContext = mContext;
        this.mList = myList;
        // Snapshot of the caller's list taken at construction. filter rebuilds from this copy, so
        // items added to the caller's list later are dropped on the next filter.
        this.arraylist = new ArrayList<SchoolBean>();
        this.arraylist.addAll(mList);
        //Custom Font
        this.custom_fontbold= Typeface.createFromAsset(this.mContext.getAssets(),"fonts/avenir-next-bold.ttf");
        this.custom_fontnormal= Typeface.createFromAsset(this.mContext.getAssets(),"fonts/avenir-next-regular.ttf");


    }

    // Create new views (invoked by the layout manager)
    @Override
    public AdminSchoolListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        View view;
        String languageToLoad =new LanguageHelper(mContext).getSavedLanguage();

        if(languageToLoad.equals("Arabic")){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_admin_school_list_ar, parent, false);
        }
        else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_admin_school_list, parent, false);
        }

        return new ViewHolder(view);
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        holder.text1.setTypeface(custom_fontnormal);

        String languageToLoad =new LanguageHelper(mContext).getSavedLanguage();

        if ( languageToLoad.equals("Arabic")) {
            holder.text1.setText(mList.get(position).getSchool_name_ar());

        }
        else {
            holder.text1.setText(mList.get(position).getSchool_name_en());

        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {

        return mList.size();
    }

    public interface ClickListener {
        public void OnItemClick(int position, View v);
    }


    // Narrows mList to schools whose English name contains the text; empty text restores all
    public void filter(String charText) {

        // Both sides are lowercased with the same default locale, so the match ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        // mList is the caller's own list, so filtering also changes that list.
        mList.clear();
        if (charText.length() == 0) {
            mList.addAll(arraylist);
        } else {
            for (SchoolBean wp : arraylist) {
                // Only the English name is checked, even when Arabic names are shown.
                if (wp.getSchool_name_en().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }


}
