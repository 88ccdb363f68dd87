/*
 * Shows a RecyclerView list of university-professor scholarship entries, each row with a person's
 * full name, a school name parsed as HTML and a circular avatar. The constructor keeps the
 * caller's list and loads two fonts from assets. onCreateViewHolder picks an Arabic or default row
 * layout from the saved language, and onBindViewHolder fills the row from the bean at that
 * position. Row taps go through the ViewHolder to one listener kept in a static field, so
 * setOnClickListener must run before any row is tapped.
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

import datamodel.ScholarshipsForUniProfessorsBean;

import java.util.ArrayList;

import utils.CircleTransform;
import utils.LanguageHelper;

public class ScholarshipsForUniProfessorsAdapter extends RecyclerView.Adapter<ScholarshipsForUniProfessorsAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, not copied, so the row count follows later changes
     * the caller makes to it.
     */
    ArrayList<ScholarshipsForUniProfessorsBean> mList;
    Context mContext;
    Typeface custom_fontnormal;
    Typeface custom_fontbold;
    private ArrayList<String> mDataset = new ArrayList<String>();
    /**
     * Static, so every instance of this adapter shares it; the most recent setOnClickListener call
     * on any instance decides where taps from all of them go.
     */
    private static ClickListener clickListener;

    public ScholarshipsForUniProfessorsAdapter(Activity activity, ArrayList<ScholarshipsForUniProfessorsBean> List) {
        this.mContext = activity;
        this.mList = List;
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }


    //On Click Listener

    public static interface ClickListener {
        public void OnItemClick(int position, View v);
    }

    public void setOnClickListener(ClickListener clickListener) {
        ScholarshipsForUniProfessorsAdapter.clickListener = clickListener;
    }

    public void add(int position, String item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * indexOf gives -1 when item is not in mDataset, and remove(-1) then throws
     * IndexOutOfBoundsException before any notify call.
     */
    public void remove(String item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ScholarshipsForUniProfessorsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The layout is fixed when a holder is created, so holders made before the saved language
        // changes keep the old layout, even though onBindViewHolder re-reads the language for each
        // row.
        if (new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_scholarship_uni_ar, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_scholarship_uni, parent, false);
        }
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ScholarshipsForUniProfessorsAdapter.ViewHolder holder, final int position) {

        holder.img.setTag(position);

        holder.text1.setTypeface(custom_fontnormal);
        holder.text1.setText(mList.get(position).getUfirstname() + " " + mList.get(position).getUlastname());
        holder.text2.setTypeface(custom_fontnormal);
        if (new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
            holder.text2.setText(Html.fromHtml(mList.get(position).getSchoolname_ar()));
        } else {
            holder.text2.setText(Html.fromHtml(mList.get(position).getSchoolname_en()));
        }


        // Only an exactly empty URL gets the bundled placeholder; a null URL throws here, and a
        // blank but non-empty one is passed to Picasso as it is.
        if (mList.get(position).getAvadarimgurl().equals(""))
            Picasso.with(mContext)
                    .load(R.drawable.cimage)
                    .transform(new CircleTransform())
                    .into(holder.img);
        else
            Picasso.with(mContext)
                    .load(mList.get(position).getAvadarimgurl()).transform(new CircleTransform())
                    .into(holder.img);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView text1;
        public TextView text2;
        public ImageView img;


        public ViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.img1);
            text1 = (TextView) v.findViewById(com.google.android.gms.R.id.text1);
            text2 = (TextView) v.findViewById(android.support.v4.R.id.text2);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a row whose removal or
            // data change is still pending, so the listener has to check it before indexing the
            // list.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }
    }

}
