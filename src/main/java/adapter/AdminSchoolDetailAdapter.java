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

import utils.LanguageHelper;

/**
 * School name list. The saved language chooses the row layout when a holder is created and chooses
 * the name field when it is bound.
 */
public class AdminSchoolDetailAdapter extends RecyclerView.Adapter<AdminSchoolDetailAdapter.ViewHolder> {
    private ArrayList<String> mDataset = new ArrayList<String>();
    Context mContext;
    ArrayList<SchoolBean> mList;
    Typeface custom_fontbold;
    Typeface custom_fontnormal;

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
    public class ViewHolder extends RecyclerView.ViewHolder  {


        public TextView text1;

        /**
         * Only text1 exists in this holder, so both language layouts must provide that id.
         */
        public ViewHolder(View view) {
            super(view);
            text1 = (TextView) view.findViewById(R.id.text1);

        }
    }

    public AdminSchoolDetailAdapter(Activity mContext, ArrayList<SchoolBean> myList) {
        this.mContext = mContext;
        this.mList = myList;
        //Custom Font
        this.custom_fontbold= Typeface.createFromAsset(this.mContext.getAssets(),"fonts/avenir-next-bold.ttf");
        this.custom_fontnormal= Typeface.createFromAsset(this.mContext.getAssets(),"fonts/avenir-next-regular.ttf");


    }

    // Create new views (invoked by the layout manager)
    @Override
    public AdminSchoolDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        View view;
        // Read when the holder is created. A language change afterwards affects which name is
        // shown, but not the layout of holders that already exist.
        String languageToLoad =new LanguageHelper(mContext).getSavedLanguage();

        if(languageToLoad.equals("Arabic")){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_admin_school_ar, parent, false);
        }
        else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_admin_school, parent, false);
        }

        return new ViewHolder(view);    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.text1.setTypeface(custom_fontnormal);

        // Read again on every bind, so the shown name follows the current language even in a
        // reused holder.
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
}
