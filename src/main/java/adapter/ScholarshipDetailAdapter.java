/*
 * Shows students as rows with the full name, the class and section in the saved language, a "SCORE
 * : " line and a round avatar, or a placeholder when the student has no URL. All text uses the
 * bold typeface. The adapter reads the caller's list directly and sets up no click handling, so
 * the rows only display data.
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

public class ScholarshipDetailAdapter extends RecyclerView.Adapter<ScholarshipDetailAdapter.ViewHolder> {


    Context mContext;

    Typeface custom_fontbold,custom_fontnormal;
    private ArrayList<String> mDataset = new ArrayList<String>();
    /**
     * This is the caller's list, not a copy, so both the row count and the bound data follow it.
     */
    ArrayList<StudentsBySchoolIdBean> mList;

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
     * The two typefaces are loaded once here and reused for every row.
     */
    public ScholarshipDetailAdapter(Activity context, ArrayList<StudentsBySchoolIdBean> arrayList) {
        this.mContext = context;
        this.mList = arrayList;

        this.custom_fontbold = Typeface.createFromAsset(mContext.getAssets(),  "fonts/avenir-next-bold.ttf");
        this.custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(),  "fonts/avenir-next-regular.ttf");
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // One layout is used for both languages, and only the class and section text changes with
        // the saved language.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_scholarship, parent, false);

        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.img.setTag(position);
        holder.text1.setTypeface(custom_fontbold);
        holder.text1.setText(mList.get(position).getUfirstname() + " " + mList.get(position).getUlastname());
        holder.text2.setTypeface(custom_fontbold);

        LanguageHelper helper = new LanguageHelper(mContext);

        if(helper.getSavedLanguage().equals("Arabic")){
            holder.text2.setText(mList.get(position).getClass_name_ar() + " " + mList.get(position).getSection_name_ar());
        }else{
            holder.text2.setText(mList.get(position).getClass_name() + " " + mList.get(position).getSection_name());
        }
        // For example, a score of 87 is shown as "SCORE : 87", and the label is the same in both
        // languages.
        holder.text3.setText("SCORE : "+mList.get(position).getScore());
        holder.text3.setTypeface(custom_fontbold);
        // An empty URL loads the bundled placeholder. Both branches load into img on every bind,
        // so a recycled holder shows the right avatar.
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text1,text2, text3;
        public ImageView img,img2,img3,img4;

        /**
         * The views are found once when the holder is created, so binding does not search the view
         * tree again.
         */
        public ViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.img1);
            img2 = (ImageView) v.findViewById(R.id.img2);
            img3 = (ImageView) v.findViewById(R.id.img3);
            img4 = (ImageView) v.findViewById(R.id.img4);
            text1 = (TextView) v.findViewById(R.id.text1);
            text2 = (TextView) v.findViewById(R.id.text2);
            text3 = (TextView) v.findViewById(R.id.text3);

        }
    }

}
