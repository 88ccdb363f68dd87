/*
 * Shows teachers from a TeacherBean list as rows with a round avatar, their full name and their
 * school name in the saved language, and narrows the rows by name. mList is the caller's own list
 * and is what the rows show; arraylist is a full copy taken at construction that filter draws
 * from, so filtering rewrites the caller's list in place. A tap goes to the listener set with
 * setOnClickListener, with the row's adapter position.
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

import datamodel.TeacherBean;

import java.util.ArrayList;
import java.util.Locale;

import utils.CircleTransform;
import utils.LanguageHelper;

/**
 * Searchable list of teachers (or school leaders) showing avatar, full name and school.
 */
public class AdminTeachersAdapter extends RecyclerView.Adapter<AdminTeachersAdapter.ViewHolder> {

    /**
     * Must be set before any row is tapped, because onClick calls it without a null check.
     */
    private ClickListener clickListener;
    Context mContext;
    Typeface custom_fontnormal;
    ArrayList<TeacherBean> mList;
    private ArrayList<TeacherBean> arraylist;

    public AdminTeachersAdapter(Activity activity, ArrayList<TeacherBean> myList) {
        this.mContext = activity;
        this.mList = myList;
        // A snapshot of the starting rows. filter rebuilds mList only from this copy, so items
        // added to the caller's list later never come back after a filter.
        this.arraylist = new ArrayList<TeacherBean>();
        this.arraylist.addAll(mList);
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }

    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_user_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text1.setTypeface(custom_fontnormal);
        holder.text2.setTypeface(custom_fontnormal);
        // The full name is the first and last name joined by one space, the same string filter
        // matches against.
        holder.text1.setText(mList.get(position).getUfirstname() + " " + mList.get(position).getUlastname());
        if (new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
            // getSchoolname carries both languages. Arabic picks getAr, and any other saved
            // language picks getEn.
            holder.text2.setText(mList.get(position).getSchoolname().getAr());
        } else {
            holder.text2.setText(mList.get(position).getSchoolname().getEn());
        }
        // An empty avatar URL loads the bundled cimage drawable instead, still cut round by
        // CircleTransform.
        if (mList.get(position).getAvadarimgurl().equals("")) {
            Picasso.with(mContext).load(R.drawable.cimage).transform(new CircleTransform()).into(holder.img);
        } else {
            Picasso.with(mContext).load(mList.get(position).getAvadarimgurl()).transform(new CircleTransform()).into(holder.img);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface ClickListener {
        void OnItemClick(int position, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView img;
        public TextView text1, text2;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img1);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            clickListener.OnItemClick(getAdapterPosition(), view);
        }
    }

    // Narrows mList to teachers whose full name contains the text; empty text restores all
    public void filter(String charText) {
        // Both sides are lowercased with the default locale, so "ALI" matches "Ali Hassan" as
        // "ali" is found in "ali hassan". The text is not trimmed, so a single space keeps only
        // names that contain a space.
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing mList also empties the caller's list, because it is the same object.
        mList.clear();
        if (charText.length() == 0) {
            mList.addAll(arraylist);
        } else {
            for (TeacherBean wp : arraylist) {
                String name = wp.getUfirstname() + " " + wp.getUlastname();
                if (name.toLowerCase(Locale.getDefault()).contains(charText)) {
                    mList.add(wp);
                }
            }
        }
        // A full refresh is needed because any number of rows may have been removed or restored.
        notifyDataSetChanged();
    }
}
