/*
 * Shows a student's completed books, one row each with a book name and a cover image. The name
 * comes from the Arabic field when the saved language is "Arabic", and from the default field
 * otherwise. Row clicks go to one static ClickListener with the row's adapter position.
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

import datamodel.StudentCompletedBooks;

import java.util.ArrayList;

import utils.LanguageHelper;

public class EducationCompletedBookAdapter extends RecyclerView.Adapter<EducationCompletedBookAdapter.ViewHolder>
{

    private ArrayList<String> mDataset = new ArrayList<String>();
    /**
     * Static, so a listener set on any instance is the one used by every instance of this adapter.
     */
    private static ClickListener clickListener;
    ArrayList<StudentCompletedBooks> mList;


    Context mContext;
    public static interface ClickListener{
        public void OnItemClick(int position, View v);
    }
    public void setOnClickListener(ClickListener clickListener){
        EducationCompletedBookAdapter.clickListener = clickListener;
    }



    Typeface custom_fontbold,custom_fontnormal;




    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView img;
        public TextView text1;
        public TextView text2;

        public ViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img1);
            text1 = (TextView) view.findViewById(com.google.android.gms.R.id.text1);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's current adapter position together with the clicked row view.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }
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
    public EducationCompletedBookAdapter(Activity context, ArrayList<StudentCompletedBooks> list){
        this.mContext = context;
        this.mList = list;
        this.custom_fontbold = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        this.custom_fontnormal = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType)
    {
        View view;

        // One layout is used for both languages. Only the book name text changes with the
        // language.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_completed_books, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 final int position) {

        // Tags the cover image with its bound position, so code holding only the view can find the
        // row.
        holder.img.setTag(position);
        holder.text1.setTypeface(this.custom_fontnormal);

        final LanguageHelper languageUtil = new LanguageHelper(mContext);
        final String lang = languageUtil.getSavedLanguage();
        // The language is read on every bind, so a language change shows up the next time rows are
        // bound.
        if (lang.equals("Arabic")){
            holder.text1.setText(mList.get(position).getBook_name_ar());

        }
        else{
            holder.text1.setText(mList.get(position).getBook_name());

        }
        // An empty image string shows the bundled imagenew drawable right away. Otherwise Picasso
        // loads the URL into the view, with no transform.
        if (mList.get(position).getBook_image().isEmpty()){
            holder.img.setImageResource(R.drawable.imagenew);
        }
        else{
            Picasso.with(mContext)
                    .load(mList.get(position).getBook_image())
                    .into(holder.img);
        }




    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor. Later changes to that same list
        // show up once the adapter is notified.
        return mList.size();
    }
}
