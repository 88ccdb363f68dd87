/*
 * Shows each StudentCurrentBookBean of the given list as a row with its cover and its name, using
 * the Arabic name when the saved language is Arabic. The adapter keeps the caller's list reference
 * rather than a copy. Rows have no click handling.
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

import datamodel.StudentCurrentBookBean;

import java.util.ArrayList;

import utils.LanguageHelper;

/**
 * Lists the books of a teacher's profile (cover and name in the saved language).
 */
public class AdminTeacherProfileAdapter extends RecyclerView.Adapter<AdminTeacherProfileAdapter.ViewHolder> {

    Context mContext;
    Typeface custom_fontnormal;
    ArrayList<StudentCurrentBookBean> mList;

    public AdminTeacherProfileAdapter(Activity context, ArrayList<StudentCurrentBookBean> objects) {
        this.mContext = context;
        mList = objects;
        // Loaded once per adapter from the app assets and then set on every row in
        // onBindViewHolder.
        custom_fontnormal = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_admin_book, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.text1.setTypeface(custom_fontnormal);
        // The language is read again on each bind, so rows bound after a language change use the
        // matching name field.
        if (new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
            viewHolder.text1.setText(mList.get(i).getBook_name_ar());
        } else {
            viewHolder.text1.setText(mList.get(i).getBook_name());
        }
        // An empty image URL shows the bundled imagenew drawable. A recycled row therefore always
        // has its image replaced, either by the drawable or by a Picasso load.
        if (mList.get(i).getBook_image().isEmpty()) {
            viewHolder.img.setImageResource(R.drawable.imagenew);
        } else {
            Picasso.with(mContext).load(mList.get(i).getBook_image()).into(viewHolder.img);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size; an empty list shows no rows.
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text1;
        public ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img1);
            text1 = (TextView) itemView.findViewById(R.id.text1);
        }
    }
}
