/*
 * Lists CommentsListOfStudentsBean records as rows showing the commenter's name, the comment's
 * display date, the comment text and an image. A separate Arabic layout is used when that language
 * is saved. Only the list constructor supplies rows; the int-array constructor leaves mList2
 * empty. RecyclerView builds holders in onCreateViewHolder, fills them in onBindViewHolder and
 * sizes the list through getItemCount. getItem maps a clicked position back to its bean, and taps
 * reach a static ClickListener shared by all instances.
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

import datamodel.CommentsListOfStudentsBean;

import java.util.ArrayList;

import utils.LanguageHelper;

public class CommentsListOfStudentsAdapter extends RecyclerView.Adapter<CommentsListOfStudentsAdapter.ViewHolder> {

    /**
     * Static, so the most recent setOnClickListener call on any instance applies to every instance
     * of this class.
     */
    private static ClickListener clickListener;
    Context mContext;
    Typeface custom_fontbold, custom_fontnormal;
    private ArrayList<String> mDataset = new ArrayList<String>();
    ArrayList<CommentsListOfStudentsBean> mList2 ;
    private ArrayList<CommentsListOfStudentsBean> arraylist;
    int[] mList ;

    /**
     * This constructor sets the int array and an empty comment list. getItemCount, getItem and
     * binding read mList2, so this adapter shows no rows.
     */
    public CommentsListOfStudentsAdapter(Activity activity, int[] myList) {
        this.mContext = activity;
        this.mList = myList;
        this.mList2 = new ArrayList<CommentsListOfStudentsBean>();
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");

    }

    /**
     * Holds the caller's list by reference, so appending to it and then calling a notify method
     * updates the rows.
     */
    public CommentsListOfStudentsAdapter(Activity activity,  ArrayList<CommentsListOfStudentsBean> myList2) {
        this.mContext = activity;
        this.mList2 = myList2;
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
        this.arraylist = new ArrayList<CommentsListOfStudentsBean>();

    }
    /**
     * Valid only for positions 0 to getItemCount()-1; NO_POSITION (-1) or a stale index throws
     * IndexOutOfBoundsException.
     */
    public CommentsListOfStudentsBean getItem(int position){
        return mList2.get(position);
    }

    public void setOnClickListener(ClickListener clickListener) {
        CommentsListOfStudentsAdapter.clickListener = clickListener;
    }

    public void add(int position, String item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * When item is missing, indexOf yields -1 and mDataset.remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void remove(String item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The language is checked once per holder creation. Both layouts must provide img1, text1,
        // text2 and text3 for the ViewHolder lookups to find them.
        if (new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_students_comments_list_ar, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_students_comments_list, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Records this bind's position on the image view; a rebind writes the new position.
        holder.img.setTag(position);
        holder.text1.setTypeface(custom_fontnormal);
        // Each name is parsed as HTML, then joined with String concatenation. Entities are
        // decoded, but styling is lost. For example, "Ali" and "&amp;Co" give "Ali &Co".
        holder.text1.setText(Html.fromHtml(mList2.get(position).getUserFirstName())+" "+Html.fromHtml(mList2.get(position).getUserLastName()));
        holder.text2.setTypeface(custom_fontnormal);
        holder.text2.setText(mList2.get(position).getTaskCommentAddedOnDisp());
        holder.text3.setTypeface(custom_fontnormal);
        // The visibility of text3 is not set here, so it stays as the inflated layout defines it.
        holder.text3.setText(Html.fromHtml(mList2.get(position).getTaskComment()));

        // An empty image URL falls back to the bundled cimage drawable. The bean must return a
        // non-null string, because equals is called on it.
        if(mList2.get(position).getTaskCommentImage().equals(""))
        {

            Picasso.with(mContext).load(R.drawable.cimage).into(holder.img);
        }
        else {
            Picasso.with(mContext).load(mList2.get(position).getTaskCommentImage()).into(holder.img);
        }

    }

    @Override
    public int getItemCount() {
        return mList2.size();
    }


    public interface ClickListener {
        void OnItemClick(int position, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView img,tickimg;
        public TextView text1, text2,text3;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img1);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            text3 = (TextView)itemView.findViewById(R.id.text3);
            // The entire row view receives taps, which this holder forwards to the shared
            // listener.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // Passes getAdapterPosition, which is RecyclerView.NO_POSITION (-1) while a layout is
            // pending. The static listener must be set before the first tap.
            clickListener.OnItemClick(getAdapterPosition(), view);

        }
    }


}
