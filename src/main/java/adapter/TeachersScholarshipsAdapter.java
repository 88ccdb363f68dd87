/*
 * Shows teachers' scholarship entries in a RecyclerView, one row per TeachersScholarshipsBean with
 * the teacher's name, school name and a circular avatar. Holders are inflated from an Arabic or
 * default layout according to the saved language, and onBindViewHolder fills them from the list
 * held by reference from the constructor. Row taps reach a static ClickListener shared by all
 * instances, which setOnClickListener must set before the first tap.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.squareup.picasso.Picasso;

import datamodel.TeachersScholarshipsBean;

import java.util.ArrayList;

import utils.CircleTransform;
import utils.LanguageHelper;

public class TeachersScholarshipsAdapter extends RecyclerView.Adapter<TeachersScholarshipsAdapter.ViewHolder> {
    private ArrayList<String> mDataset = new ArrayList<String>();
    Context mContext;
    ArrayList<TeachersScholarshipsBean> mList;
    Typeface custom_fontbold,custom_fontnormal;
    /**
     * Static field, so the last listener registered on any instance receives taps from every
     * instance.
     */
    private static ClickListener clickListener;


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView img;
        public TextView text1,text2;

        public ViewHolder(View itemView) {
            super(itemView);

            img=(ImageView)itemView.findViewById(R.id.img1);
            text1=(TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);

            // The row root is the only click target in each holder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The reported position is NO_POSITION (-1) if the row is being removed or layout has
            // not settled, and a listener that was never set makes this throw.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }

    }

    public void setOnClickListener(ClickListener clickListener) {
        TeachersScholarshipsAdapter.clickListener = clickListener;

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

    public TeachersScholarshipsAdapter(Activity mContext, ArrayList<TeachersScholarshipsBean> mList) {
        this.mContext = mContext;
        // Not copied, so the adapter reflects later changes to the caller's list once it is
        // notified.
        this.mList = mList;
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(),	"fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(),	"fonts/avenir-next-regular.ttf");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,	int viewType) {

        View v ;
        // Chosen once per holder; existing holders keep their layout after a language change until
        // they are discarded.
        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")){
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_scholarship_uni_ar, parent, false);
        }
        else{
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_scholarship_uni, parent, false);
        }

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final TeachersScholarshipsAdapter.ViewHolder holder, final int position) {


        // Tags the avatar with the current index, and each rebind overwrites it.
        holder.img.setTag(position);
        holder.text1.setTypeface(custom_fontnormal);
        holder.text1.setText(mList.get(position).getUfirstname()+" "+mList.get(position).getUlastname());
        holder.text2.setTypeface(custom_fontnormal);
        // The school name is taken in the saved language and parsed as HTML, so markup shows as
        // styling.
        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")){
            holder.text2.setText(Html.fromHtml(mList.get(position).getSchoolname_ar()));
        }else {
            holder.text2.setText(Html.fromHtml(mList.get(position).getSchoolname_en()));
        }

        // An empty avatar URL loads the bundled cimage drawable; both branches apply the same
        // circle crop, and a new load into the view replaces any earlier request for it.
        if(mList.get(position).getAvadarimgurl().equals("")){
            Picasso.with(mContext)
                    .load(R.drawable.cimage)
                    .transform(new CircleTransform())
                    .into(holder.img);
        } else {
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

    public interface ClickListener {
        public void OnItemClick(int position, View v);
    }
}
