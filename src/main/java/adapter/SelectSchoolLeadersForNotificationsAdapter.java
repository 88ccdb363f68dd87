/*
 * Lists school team leaders as selectable RecyclerView rows for choosing notification recipients,
 * one row per StudentsBySchoolIdBean in mList2. Each row shows the full name, the subtitle "School
 * Team Leader", a circular avatar and a tick mark. The tick is taken from MyCommon.postArray at
 * the row's position, so that shared array decides which rows look selected. Taps go from
 * ViewHolder to this instance's ClickListener with the adapter position, and getItem turns that
 * position into the bean.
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

import datamodel.Post;
import datamodel.StudentsBySchoolIdBean;

import java.util.ArrayList;

import utils.CircleTransform;
import utils.LanguageHelper;
import utils.MyCommon;

public class SelectSchoolLeadersForNotificationsAdapter extends RecyclerView.Adapter<SelectSchoolLeadersForNotificationsAdapter.ViewHolder> {


    /**
     * Each instance of this class holds its own listener, and the last setOnClickListener call
     * on that instance replaces it.
     */
    private ClickListener clickListener;
    Context mContext;

    private ArrayList<String> mDataset = new ArrayList<>();
    ArrayList<StudentsBySchoolIdBean> mList2;
    int[] mList;
    Post [] postArray;
    Typeface custom_fontbold,custom_fontnormal;

    /**
     * Positions outside 0..getItemCount()-1 throw IndexOutOfBoundsException.
     */
    public StudentsBySchoolIdBean getItem(int position)
    {
        return this.mList2.get(position);
    }

    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
    /**
     * Fills postArray with one Post per mList entry, each unclicked at position -1; mList is set
     * only by the int[] constructor.
     */
    private void initializePostArray(){

        this.postArray=new Post[mList.length];

        for (int i=0;i<mList.length;i++){
            Post post=new Post();

            post.setClicked(false);
            post.setPosition(-1);

            postArray[i]=post;

        }

    }

    /**
     * position must lie in 0..mDataset.size(), or ArrayList.add throws before the RecyclerView is
     * notified.
     */
    public void add(int position, String item) {
        mDataset.add(position,item);
        notifyItemInserted(position);
    }
    /**
     * A missing item gives index -1, and remove(-1) throws; for duplicates, only the first
     * occurrence goes.
     */
    public void remove(String item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }



    /**
     * mList2 starts empty here, so no rows appear.
     */
    public SelectSchoolLeadersForNotificationsAdapter(Activity context, int[] listOfImages)
    {
        this.mContext=context;
        this.mList=listOfImages;
        this.mList2=new ArrayList<StudentsBySchoolIdBean>();
        // Both font files must be present in assets, or createFromAsset throws.
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }
    /**
     * getItemCount and onBindViewHolder read mList2, which only this constructor fills.
     */
    public SelectSchoolLeadersForNotificationsAdapter(Activity context, ArrayList<StudentsBySchoolIdBean> myList2)
    {
        this.mContext=context;
        this.mList2=myList2;
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }
    /**
     * Non-static inner class, so onClick can reach this adapter's own clickListener field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  implements  View.OnClickListener {

        public TextView text1;
        public TextView text2;
        public ImageView img;
        public ImageView tickimg;


        public ViewHolder(View view) {

            super(view);

            this.img = (ImageView) view.findViewById(R.id.img1);
            this.tickimg=(ImageView) view.findViewById(R.id.tickImg);
            // Both row layouts must declare these library-defined ids, or the fields stay null and
            // onBindViewHolder throws.
            this.text1 = (TextView) view.findViewById(com.google.android.gms.R.id.text1);
            this.text2 = (TextView) view.findViewById(android.support.v4.R.id.text2);

            view.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // Throws NullPointerException if no listener was set; the position is
            // RecyclerView.NO_POSITION (-1) while a row is being removed.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        LanguageHelper helper=new LanguageHelper(mContext);
        // Only the exact saved value "Arabic" picks the mirrored layout; anything else uses the
        // default one.
        if(helper.getSavedLanguage().equals("Arabic")) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_edit_notification_ar, parent, false);

        }else{
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_edit_notification, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        holder.img.setTag(position);


        holder.text1.setTypeface(custom_fontbold);
        holder.text2.setTypeface(custom_fontbold);

        // Requires MyCommon.postArray to cover every position in mList2; for 3 leaders, entries 0
        // to 2 must exist. INVISIBLE rather than GONE keeps each row's width the same.
        if (MyCommon.postArray[position].isClicked) {
            holder.tickimg.setVisibility(View.VISIBLE);
        } else {
            holder.tickimg.setVisibility(View.INVISIBLE);
        }
        // First name, one space, last name: "A" and "B" give "A B".
        holder.text1.setText(mList2.get(position).getUfirstname()+" "+mList2.get(position).getUlastname());
        holder.text2.setText("School Team Leader");



        // An empty URL shows the bundled placeholder; a null URL would throw here. Both images are
        // cut to a circle.
        if (mList2.get(position).getAvadarimgurl().equals("")){
            Picasso.with(mContext).load(R.drawable.cimage).transform(new CircleTransform()).into(holder.img);
        }else{
            Picasso.with(mContext).load(mList2.get(position).getAvadarimgurl()).transform(new CircleTransform()).into(holder.img);
        }


    }


    @Override
    public int getItemCount() {
        // Reads mList2, so changes made through add or remove to mDataset do not alter the row
        // count.
        return mList2.size();
    }
    public interface ClickListener {
        void OnItemClick(int position, View v);


    }





}
