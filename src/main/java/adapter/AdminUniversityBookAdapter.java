/*
 * Shows StudentCompletedBooks items as rows with a cover and the book name in the saved language,
 * in the same row layout as the teacher profile books. A tap reports the row's adapter position to
 * the listener. The listener is static, so every instance of this adapter shares it and the last
 * setOnClickListener call applies to all of them.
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

/**
 * Lists university books (cover and name in the saved language); a tap reports the row position.
 */
public class AdminUniversityBookAdapter extends RecyclerView.Adapter<AdminUniversityBookAdapter.ViewHolder> {

    /**
     * Static, so it is written through the class name and read by every ViewHolder of every
     * instance. It must be set before a row is tapped.
     */
    private static ClickListener clickListener;
    Context mContext;
    Typeface custom_fontnormal;
    ArrayList<StudentCompletedBooks> mList;

    public AdminUniversityBookAdapter(Activity context, ArrayList<StudentCompletedBooks> objects) {
        this.mContext = context;
        mList = objects;
        custom_fontnormal = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }

    public void setOnClickListener(ClickListener clickListener) {
        AdminUniversityBookAdapter.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_admin_book, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.text1.setTypeface(custom_fontnormal);
        // The saved language is checked on each bind. Arabic uses getBook_name_ar, and any other
        // language uses getBook_name.
        if (new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
            viewHolder.text1.setText(mList.get(i).getBook_name_ar());
        } else {
            viewHolder.text1.setText(mList.get(i).getBook_name());
        }
        // An empty cover URL shows the bundled imagenew drawable instead of starting a Picasso
        // load.
        if (mList.get(i).getBook_image().isEmpty()) {
            viewHolder.img.setImageResource(R.drawable.imagenew);
        } else {
            Picasso.with(mContext).load(mList.get(i).getBook_image()).into(viewHolder.img);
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
        public TextView text1;
        public ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img1);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            // The whole row view takes the tap, not only its text or image.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current place in the adapter, which can differ
            // from the position it was bound at if items have moved since.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }
    }
}
