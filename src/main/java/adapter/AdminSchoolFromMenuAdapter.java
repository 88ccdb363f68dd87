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
 * Lists StudentCompletedBooks entries with a cover image and a name in the current language.
 */
public class AdminSchoolFromMenuAdapter extends RecyclerView.Adapter<AdminSchoolFromMenuAdapter.ViewHolder> {
    private ArrayList<String> mDataset = new ArrayList<String>();
    Context mContext;
    ArrayList<StudentCompletedBooks> mList;
    Typeface custom_fontbold;
    Typeface custom_fontnormal;

    public void add(int position, String item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(String item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder  {


        public TextView text1;
        public TextView text2;
        public ImageView img;


        public ViewHolder(View view) {
            super(view);
            img = (ImageView)view.findViewById(R.id.img1);
            text1 = (TextView) view.findViewById(R.id.text1);

        }
    }

    public AdminSchoolFromMenuAdapter(Activity mContext, ArrayList<StudentCompletedBooks> myList) {
        this.mContext = mContext;
        this.mList = myList;
        //Custom Font
        this.custom_fontbold= Typeface.createFromAsset(this.mContext.getAssets(),"fonts/avenir-next-bold.ttf");
        this.custom_fontnormal= Typeface.createFromAsset(this.mContext.getAssets(),"fonts/avenir-next-regular.ttf");


    }

    // Create new views (invoked by the layout manager)
    @Override
    public AdminSchoolFromMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_completed_books, parent, false);
        // One layout serves both languages; only the text differs.
        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The tag is reset on every bind because a holder is reused for different positions, so it
        // always holds the currently bound row.
        holder.img.setTag(position);
        holder.text1.setTypeface(custom_fontnormal);


        // The language is read per bind, so a change shows on the next redraw.
        String languageToLoad =new LanguageHelper(mContext).getSavedLanguage();

        if ( languageToLoad.equals("Arabic")) {
            holder.text1.setText(mList.get(position).getBook_name_ar());

        }
        else {
            holder.text1.setText(mList.get(position).getBook_name());


        }

        // Picasso loads the image asynchronously. A new request on the same ImageView replaces the
        // earlier one, so a recycled holder does not end up with the previous row's image.
        Picasso.with(mContext).load(mList.get(position).getBook_image()).into(holder.img);



    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {

        return mList.size();
    }
}
