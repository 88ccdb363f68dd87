/*
 * Lists teachers as selectable RecyclerView rows for choosing notification recipients, one row per
 * TeacherBean in mList2. Each row shows the full name, a "Teacher" subtitle that switches to
 * Arabic text when Arabic is saved, a circular avatar and a tick mark. Ticks mirror the shared
 * MyCommon.postArray at each position. Taps are passed as adapter positions to a static
 * ClickListener shared by all instances.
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
import datamodel.TeacherBean;

import java.util.ArrayList;

import utils.CircleTransform;
import utils.LanguageHelper;
import utils.MyCommon;

public class SelectTeachersForNotificationsAdapter extends RecyclerView.Adapter<SelectTeachersForNotificationsAdapter.ViewHolder> {


    /**
     * Static, so one listener serves every instance, and any instance's setOnClickListener
     * replaces it.
     */
    private static ClickListener clickListener;
    Context mContext;

    private ArrayList<String> mDataset = new ArrayList<>();
    ArrayList<TeacherBean> mList2;
    int[] mList;
    Post [] postArray;
    Typeface custom_fontbold,custom_fontnormal;

    public TeacherBean getItem(int position)
    {
        return this.mList2.get(position);
    }

    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
    /**
     * Sets up an unclicked Post with position -1 for each mList entry; mList must be non-null,
     * which only the int[] constructor ensures.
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
    public void add(int position, String item) {
        mDataset.add(position,item);
        notifyItemInserted(position);
    }
    /**
     * An absent item yields index -1 and remove throws IndexOutOfBoundsException; with duplicates,
     * the first one is removed.
     */
    public void remove(String item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }



    /**
     * mList2 starts empty, so getItemCount is 0.
     */
    public SelectTeachersForNotificationsAdapter(Activity context, int[] listOfImages)
    {
        this.mContext=context;
        this.mList=listOfImages;
        this.mList2=new ArrayList<TeacherBean>();
        // Throws if a font asset is missing.
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }
    /**
     * getItemCount and onBindViewHolder read mList2, which only this constructor fills.
     */
    public SelectTeachersForNotificationsAdapter(Activity context, ArrayList<TeacherBean> myList2)
    {
        this.mContext=context;
        this.mList2=myList2;
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }
    public class ViewHolder extends RecyclerView.ViewHolder  implements  View.OnClickListener {

        public TextView text1;
        public TextView text2;
        public ImageView img;
        public ImageView tickimg,imageV;


        public ViewHolder(View view) {

            super(view);

            this.img = (ImageView) view.findViewById(R.id.img1);
            this.tickimg=(ImageView) view.findViewById(R.id.tickImg);
            // imageV must also exist in both row layouts, since onBindViewHolder hides it on every
            // bind.
            this.imageV=(ImageView)view.findViewById(R.id.imageV);
            this.text1 = (TextView) view.findViewById(com.google.android.gms.R.id.text1);
            // Both row layouts must declare these library-defined ids.
            this.text2 = (TextView) view.findViewById(android.support.v4.R.id.text2);

            view.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // Requires a listener set beforehand; the position is -1 (NO_POSITION) for a row being
            // removed.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View v;
        LanguageHelper helper=new LanguageHelper(mContext);
        // Any saved value except exactly "Arabic" uses the default layout.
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
        // Hidden on each bind, so a recycled row never shows it.
        holder.imageV.setVisibility(View.INVISIBLE);
        holder.img.setTag(position);


        holder.text1.setTypeface(custom_fontbold);
        holder.text2.setTypeface(custom_fontbold);

        // MyCommon.postArray needs an entry for every teacher position; with 4 teachers, indexes 0
        // to 3. INVISIBLE keeps the tick's space.
        if (MyCommon.postArray[position].isClicked) {
            holder.tickimg.setVisibility(View.VISIBLE);
        } else {
            holder.tickimg.setVisibility(View.INVISIBLE);
        }
        holder.text1.setText(mList2.get(position).getUfirstname()+" "+mList2.get(position).getUlastname());
        // Reads the saved language again on each bind, so the subtitle follows the current setting
        // even for recycled rows.
        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
            holder.text2.setText("المعلم");
        }else{
            holder.text2.setText("Teacher");
        }



        // An empty URL shows the placeholder; a null URL throws on equals.
        if (mList2.get(position).getAvadarimgurl().equals("")){
            Picasso.with(mContext).load(R.drawable.cimage).transform(new CircleTransform()).into(holder.img);
        }else{
            Picasso.with(mContext).load(mList2.get(position).getAvadarimgurl()).transform(new CircleTransform()).into(holder.img);
        }




    }


    @Override
    public int getItemCount() {
        // Based on mList2 only; mDataset changes do not affect it.
        return mList2.size();
    }
    public interface ClickListener {
        void OnItemClick(int position, View v);


    }





}
