/*
 * Lists completed books, each row showing a book cover loaded by Picasso and the book name in the
 * saved language. The list passed to the constructor is kept by reference and read for every bind
 * and for the item count. Row taps go through ViewHolder.onClick to a ClickListener kept in a
 * static field, shared by all instances, which must be set before the first tap.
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

import datamodel.TeacherCompletedBooks;

import java.util.ArrayList;

import utils.LanguageHelper;

public class TeacherCompletedBookAdapter extends RecyclerView.Adapter<TeacherCompletedBookAdapter.ViewHolder> {
    private static ClickListener clickListener;
    private ArrayList<String> mDataset = new ArrayList<>();
    Context mContext;
    ArrayList<TeacherCompletedBooks> mList;

    Typeface custom_fontbold, custom_fontnormal;

    public void setOnClickListener(ClickListener clickListener) {
        TeacherCompletedBookAdapter.clickListener = clickListener;
    }

    /**
     * Changes only mDataset, which neither binding nor getItemCount reads; position must lie in
     * 0..mDataset.size().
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
    public TeacherCompletedBookAdapter(Activity activity, ArrayList<TeacherCompletedBooks> mList) {

        this.mContext = activity;
        this.mList = mList;
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // set view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_completed_books, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Stores the bound position on the cover view, refreshed on each bind because holders are
        // recycled.
        holder.img.setTag(position);
        holder.text1.setTypeface(custom_fontnormal);

        LanguageHelper languageHelper = new LanguageHelper(mContext);
        // The Arabic name goes through Html.fromHtml, so markup or entities in it are rendered,
        // while the English name is shown as plain text.
        if (languageHelper.getSavedLanguage().equals("Arabic")) {
            holder.text1.setText(Html.fromHtml(mList.get(position).getBook_name_ar()));
        } else {
            holder.text1.setText(mList.get(position).getBook_name());
        }Picasso.with(mContext)
                .load(mList.get(position).getBook_image())
                .into(holder.img);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    // inner class to hold a reference to each item of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView img;
        public TextView text1, text2;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img1);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            // Only the whole row is clickable; the listener gets the adapter position, which can
            // be RecyclerView.NO_POSITION during updates.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            clickListener.OnItemClick(getAdapterPosition(), v);
        }
    }

    public interface ClickListener {
        public void OnItemClick(int position, View v);

    }

}
