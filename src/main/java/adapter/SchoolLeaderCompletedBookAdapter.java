/*
 * Shows a list of completed books, each row with a book title and a cover image loaded by Picasso.
 * Unlike the sibling adapters, the tap listener is an instance field, so each adapter sends taps
 * only to the listener set on it. When the saved language is Arabic, the title comes from the
 * Arabic field parsed as HTML; otherwise it comes from the default field as plain text.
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

public class SchoolLeaderCompletedBookAdapter extends RecyclerView.Adapter<SchoolLeaderCompletedBookAdapter.ViewHolder> {

    ArrayList<TeacherCompletedBooks> mList;
    Context mContext;
    Typeface custom_fontnormal;
    Typeface custom_fontbold;
    private ArrayList<String> mDataset = new ArrayList<String>();
    /**
     * Each instance of this adapter holds its own listener.
     */
    private ClickListener clickListener;

    /**
     * Keeps the list by reference and loads both fonts once, so binding rows does not read assets.
     */
    public SchoolLeaderCompletedBookAdapter(Activity activity, ArrayList<TeacherCompletedBooks> List) {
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
        this.clickListener = clickListener;
    }

    public void add(int position, String item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Works only on mDataset and matches by value; a missing item gives index -1 and an
     * IndexOutOfBoundsException.
     */
    public void remove(String item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public SchoolLeaderCompletedBookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_completed_books, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final SchoolLeaderCompletedBookAdapter.ViewHolder holder, final int position) {

        // The bound position is stored as the image's tag, and each bind overwrites it because
        // holders are reused.
        holder.img.setTag(position);

        holder.text1.setTypeface(custom_fontnormal);
        // The saved language is read again on every bind, so a language change shows up as rows
        // are rebound, still in the same layout.
        if (new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
            holder.text1.setText(Html.fromHtml(mList.get(position).getBook_name_ar()));
        } else {
            holder.text1.setText(mList.get(position).getBook_name());
        }
        // The cover is loaded without CircleTransform, unlike the avatars in the other adapters,
        // so the image keeps its own shape.
        Picasso.with(mContext).load(mList.get(position).getBook_image()).into(holder.img);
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
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A listener must be set on this instance before a tap, or this call throws
            // NullPointerException; the position is -1 for a row being removed.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }
    }

}
