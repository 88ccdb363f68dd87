/*
 * Shows a list of students, one row each, with the full name, a "Student" label in Arabic or
 * English, a circular avatar and a tick mark. The row layout and the label follow the language
 * saved in LanguageHelper. Each tick is shown or hidden from the clicked flag of the Post at the
 * same position in the shared MyCommon.postArray, so that array must line up with the student
 * list. Row clicks go to one static ClickListener with the row's adapter position.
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

import datamodel.AllStudentsListByTeacherIdBean;
import datamodel.Post;

import java.util.ArrayList;

import utils.CircleTransform;
import utils.LanguageHelper;
import utils.MyCommon;

public class EditStudentNotificationAdapter extends RecyclerView.Adapter<EditStudentNotificationAdapter.ViewHolder>
{

    private ArrayList<String> mDataset = new ArrayList<String>();
    /**
     * Static, so one listener is shared by every instance of this adapter, and calling
     * setOnClickListener on any instance replaces it for all of them.
     */
    private static ClickListener clickListener;
    int[] mList;
    Post[] postArray;
    ArrayList<AllStudentsListByTeacherIdBean> mList2;


    Context mContext;
    public static interface ClickListener{
        public void OnItemClick(int position, View v);
    }
    public void setOnClickListener(ClickListener clickListener){
        EditStudentNotificationAdapter.clickListener = clickListener;
    }



    Typeface custom_fontbold,custom_fontnormal;




    // create an array of type "Post", one entry per item of mList

    private void initializePostArray() {

        // Sizes the array from mList, which only the int[] constructor sets. Each Post starts
        // unclicked with position -1.
        postArray = new Post[mList.length];

        for(int i = 0;i < mList.length; i++) {

            // create a new object of class "Post"
            // and store the object in the array

            Post post = new Post();

            // set the default state of the post as not clicked
            post.setClicked(false);

            // set the default tag of the post to -1
            post.setPosition(-1);

            postArray[i] = post;

        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView img;
        public ImageView tickimg;
        public TextView text1;
        public TextView text2;

        public ViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img1);
            tickimg = (ImageView) view.findViewById(R.id.tickImg);
            text1 = (TextView) view.findViewById(com.google.android.gms.R.id.text1);
            text2 = (TextView) view.findViewById(android.support.v4.R.id.text2);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at click time, not the position it was
            // bound with, so it stays right after items move.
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
    public EditStudentNotificationAdapter(Activity context,int[] list){
        this.mContext = context;
        this.mList = list;
        // This constructor starts with an empty student list, so getItemCount returns 0 for an
        // adapter built this way.
        this.mList2 = new ArrayList<AllStudentsListByTeacherIdBean>();
        this.custom_fontbold = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        this.custom_fontnormal = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }
    public EditStudentNotificationAdapter(Activity context,ArrayList<AllStudentsListByTeacherIdBean> list){
        this.mContext = context;
        this.mList2 = list;
        this.custom_fontbold = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        this.custom_fontnormal = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }

    public AllStudentsListByTeacherIdBean getItem(int position) {
        return mList2.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType)
    {
        View view;

        final LanguageHelper languageUtil = new LanguageHelper(mContext);
        final String lang = languageUtil.getSavedLanguage();
        // The language is read again for every new holder, and the Arabic row layout is used only
        // when the saved value is exactly "Arabic".
        if (lang.equals("Arabic")){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_edit_notification_ar, parent, false);

        }
        else{
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_edit_notification, parent, false);

        }

        // create a new view
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 final int position) {

        // The image view carries its bound position as a tag, so code holding only the view can
        // find the row.
        holder.img.setTag(position);
        holder.text1.setTypeface(this.custom_fontnormal);
        holder.text2.setTypeface(this.custom_fontnormal);

        // The tick state is read from the shared MyCommon.postArray, not from this adapter's own
        // postArray. It must have at least getItemCount entries, indexed by the same position as
        // mList2.
        Post thisPost = MyCommon.postArray[position];

        if(thisPost.isClicked) {
            holder.tickimg.setVisibility(View.VISIBLE);


        } else {
            holder.tickimg.setVisibility(View.INVISIBLE);

        }

        // Builds the name as first name, one space, last name. For example, "Sara" and "Ali" give
        // "Sara Ali".
        holder.text1.setText(mList2.get(position).getUfirstname()+" "+mList2.get(position).getUlastname());

        final LanguageHelper languageUtil = new LanguageHelper(mContext);
        final String lang = languageUtil.getSavedLanguage();
        if (lang.equals("Arabic")){
            holder.text2.setText("طالب");
        }
        else{
            holder.text2.setText("Student");
        }

        // An empty avatar URL falls back to the bundled cimage drawable. Both paths go through
        // CircleTransform, so every avatar is cropped to a circle.
        if (mList2.get(position).getAvadarimgurl().equals("")){
            Picasso.with(mContext)
                    .load(R.drawable.cimage)
                    .transform(new CircleTransform())
                    .into(holder.img);
        }
        else{
            Picasso.with(mContext)
                    .load(mList2.get(position).getAvadarimgurl())
                    .transform(new CircleTransform())
                    .into(holder.img);
        }




    }

    @Override
    public int getItemCount() {
        // The row count comes only from mList2, not from mDataset or mList.
        return mList2.size();
    }
}
