/*
 * Builds the student picker used for choosing notification recipients, one RecyclerView row per
 * StudentsBySchoolIdBean in mList2. Each row shows the name, the subtitle "Student", a circular
 * avatar and a tick mark. Whether a tick shows comes from the shared MyCommon.postArray at the
 * same position, not from this adapter's own fields. A tapped row reports its adapter position to
 * this instance's ClickListener, and the caller can then fetch the bean with getItem.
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

public class SelectStudentsForNotificationsAdapter extends RecyclerView.Adapter<SelectStudentsForNotificationsAdapter.ViewHolder> {


    /**
     * Each instance of this class holds its own listener, and each setOnClickListener call
     * overwrites the previous one for that instance.
     */
    private ClickListener clickListener;
    Context mContext;

    private ArrayList<String> mDataset = new ArrayList<String>();
    ArrayList<StudentsBySchoolIdBean> mList2;
    int[] mList;
    Post [] postArray;
    Typeface custom_fontbold,custom_fontnormal;

    /**
     * Throws IndexOutOfBoundsException for positions outside the list.
     */
    public StudentsBySchoolIdBean getItem(int position)
    {
        return this.mList2.get(position);
    }

    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
    /**
     * Creates one Post per mList entry, marked unclicked with position -1; it reads mList, which
     * the list constructor leaves null.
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
     * The index must be between 0 and mDataset.size(), inclusive.
     */
    public void add(int position, String item) {
        mDataset.add(position,item);
        notifyItemInserted(position);
    }

    /**
     * An absent item makes indexOf return -1, so remove throws IndexOutOfBoundsException; only the
     * first of several equal items is removed.
     */
    public void remove(String item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }



    /**
     * Leaves mList2 empty, so the adapter starts with no rows.
     */
    public SelectStudentsForNotificationsAdapter(Activity context, int[] listOfImages)
    {
        this.mContext=context;
        this.mList=listOfImages;
        this.mList2=new ArrayList<StudentsBySchoolIdBean>();
        // createFromAsset fails if either font is missing from assets.
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }
    /**
     * getItemCount and onBindViewHolder read mList2, which only this constructor fills.
     */
    public SelectStudentsForNotificationsAdapter(Activity context, ArrayList<StudentsBySchoolIdBean> myList2)
    {
        this.mContext=context;
        this.mList2=myList2;
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }
    /**
     * Inner (non-static) so its onClick reads the listener of the adapter that created it.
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
            // These ids belong to other libraries' R classes, so both row layouts must declare
            // them for the lookups to succeed.
            this.text1 = (TextView) view.findViewById(com.google.android.gms.R.id.text1);
            this.text2 = (TextView) view.findViewById(android.support.v4.R.id.text2);

            view.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // The listener must be set before the first tap, or this throws NullPointerException;
            // the position can be -1 (NO_POSITION) during removal.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LanguageHelper helper=new LanguageHelper(mContext);
        // The Arabic layout is used only for the exact value "Arabic".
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

        // MyCommon.postArray must hold an entry for each position of mList2; with 10 students,
        // indexes 0 to 9. INVISIBLE keeps the tick's space reserved.
        if (MyCommon.postArray[position].isClicked) {
            holder.tickimg.setVisibility(View.VISIBLE);
        } else {
            holder.tickimg.setVisibility(View.INVISIBLE);
        }
        // A single space separates the names: "A" and "B" become "A B".
        holder.text1.setText(mList2.get(position).getUfirstname()+" "+mList2.get(position).getUlastname());
        holder.text2.setText("Student");


        // The URL must not be null; an empty one loads the bundled placeholder. Both images are
        // cropped to circles.
        if (mList2.get(position).getAvadarimgurl().equals("")){
            Picasso.with(mContext).load(R.drawable.cimage).transform(new CircleTransform()).into(holder.img);
        }else{
            Picasso.with(mContext).load(mList2.get(position).getAvadarimgurl()).transform(new CircleTransform()).into(holder.img);
        }

    }


    @Override
    public int getItemCount() {
        // Row count follows mList2 alone; mDataset edits do not change it.
        return mList2.size();
    }
    public interface ClickListener {
        void OnItemClick(int position, View v);


    }





}
