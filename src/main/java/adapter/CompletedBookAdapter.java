/*
 * Shows completed books in a RecyclerView, one row per StudentCompletedBooks entry. Each row's
 * title depends on the saved language, and its cover is either loaded by Picasso or a default
 * drawable. The constructor loads two asset fonts once, onCreateViewHolder inflates a row, and the
 * ViewHolder finds its image and title views and passes row taps on. Those taps go to one
 * ClickListener kept in a static field, so every instance of this adapter shares it.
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

public class CompletedBookAdapter extends RecyclerView.Adapter<CompletedBookAdapter.ViewHolder> {
    /**
     * This list is separate from mList: add and remove change only this one, while getItemCount
     * and onBindViewHolder read mList.
     */
    private ArrayList<String> mDataset = new ArrayList<String>();
    Context mContext;
    ArrayList<StudentCompletedBooks> mList;
    Typeface custom_fontbold;
    Typeface custom_fontnormal;

    /**
     * Because the field is static, setting a listener on any instance replaces it for all
     * instances. It must be set before a row is tapped, since onClick calls it without a null
     * check.
     */
    private static ClickListener clickListener;

    public void setOnClickListener(ClickListener clickListener) {
        CompletedBookAdapter.clickListener = clickListener;
    }

    public void add(int location, String item){
        mDataset.add(location, item);
        notifyItemInserted(location);
    }

    public void remove(String item){
        // An item that is not in the list gives -1, and remove(-1) then throws an
        // IndexOutOfBoundsException.
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    public CompletedBookAdapter(Activity context, ArrayList<StudentCompletedBooks> objects) {
        this.mContext = context;
        mList = objects;
        // The fonts are read from assets once per adapter, not on every bind.
        custom_fontbold = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.row_list_completed_books, viewGroup, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.img.setTag(i);
        viewHolder.text1.setTypeface(custom_fontnormal);
        // The language is read again on each bind. Only the exact value "Arabic" selects the
        // Arabic title; any other value uses the default title.
        String lang = new LanguageHelper(mContext).getSavedLanguage();
        if (lang.equals("Arabic")) {
            viewHolder.text1.setText(mList.get(i).getBook_name_ar());
        } else {
            viewHolder.text1.setText(mList.get(i).getBook_name());
        }

        // An empty image string shows the bundled placeholder. A non-empty one is given to Picasso
        // to load into the row's image view. getBook_image must not return null, because isEmpty
        // is called on it.
        if (mList.get(i).getBook_image().isEmpty()) {
            viewHolder.img.setImageResource(R.drawable.imagenew);
        } else {
            Picasso.with(mContext)
                    .load(mList.get(i).getBook_image())
                    .into(viewHolder.img);
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView text1,text2;
        public ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);


            img = (ImageView)itemView.findViewById(R.id.img1);
            text1 = (TextView)itemView.findViewById(com.google.android.gms.R.id.text1);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and that value is passed to the listener unchanged.
            clickListener.OnItemClick(getAdapterPosition(),v);
        }
    }

    public interface ClickListener {
        void OnItemClick(int position, View v);
    }
}
