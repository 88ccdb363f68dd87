/*
 * Shows educationalists as RecyclerView rows that can be picked as notification recipients, one
 * row per StudentsBySchoolIdBean in mList2. Each row shows the full name, the fixed subtitle
 * "Educationalist", a circular avatar and a tick mark. The tick state is read from the shared
 * MyCommon.postArray, so code that changes a selection must update that array and rebind the row.
 * Row taps reach the registered ClickListener as adapter positions, which getItem maps back to
 * beans.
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

public class SelectEducationalistForNotificationsAdapter extends RecyclerView.Adapter<SelectEducationalistForNotificationsAdapter.ViewHolder> {


    /**
     * Static, so every instance of this adapter shares one listener, and the latest
     * setOnClickListener call on any instance replaces it for all of them.
     */
    private static ClickListener clickListener;
    Context mContext;

    private ArrayList<String> mDataset = new ArrayList<>();
    ArrayList<StudentsBySchoolIdBean> mList2;
    int[] mList;
    Post [] postArray;
    Typeface custom_fontbold,custom_fontnormal;

    public StudentsBySchoolIdBean getItem(int position)
    {
        return this.mList2.get(position);
    }

    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Builds one unclicked Post with position -1 for each entry of mList, so it needs the int[]
     * constructor to have set mList.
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
     * If the item is absent, indexOf returns -1 and remove(-1) throws IndexOutOfBoundsException;
     * if the item appears more than once, only the first match is removed.
     */
    public void remove(String item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }



    /**
     * With this constructor mList2 starts empty, so getItemCount returns 0 until beans are added
     * to it.
     */
    public SelectEducationalistForNotificationsAdapter(Activity context, int[] listOfImages)
    {
        this.mContext=context;
        this.mList=listOfImages;
        this.mList2=new ArrayList<StudentsBySchoolIdBean>();
        // createFromAsset throws if a font file is missing from assets.
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }
    /**
     * getItemCount and onBindViewHolder read mList2, which only this constructor fills.
     */
    public SelectEducationalistForNotificationsAdapter(Activity context, ArrayList<StudentsBySchoolIdBean> myList2)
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
        public ImageView tickimg;


        public ViewHolder(View view) {

            super(view);

            this.img = (ImageView) view.findViewById(R.id.img1);
            this.tickimg=(ImageView) view.findViewById(R.id.tickImg);
            // The text ids come from other libraries' R classes, so both row layouts must declare
            // them or findViewById returns null and binding fails.
            this.text1 = (TextView) view.findViewById(com.google.android.gms.R.id.text1);
            this.text2 = (TextView) view.findViewById(android.support.v4.R.id.text2);

            view.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // A tap before setOnClickListener throws NullPointerException; getAdapterPosition
            // gives RecyclerView.NO_POSITION (-1) for a row that is being removed.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LanguageHelper languageHelper=new LanguageHelper(mContext);
        View v;
        // Any saved value other than exactly "Arabic" uses the default layout.
        if(languageHelper.getSavedLanguage().equals("Arabic")) {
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

        // MyCommon.postArray must hold at least getItemCount() entries in mList2 order; with 5
        // beans, index 4 must exist. INVISIBLE keeps the tick's space, so the text does not shift
        // when the tick toggles.
        if (MyCommon.postArray[position].isClicked) {
            holder.tickimg.setVisibility(View.VISIBLE);
        } else {
            holder.tickimg.setVisibility(View.INVISIBLE);
        }
        // Joins the names with one space: first "A" and last "B" give "A B".
        holder.text1.setText(mList2.get(position).getUfirstname()+" "+mList2.get(position).getUlastname());
        holder.text2.setText("Educationalist");

        // An empty URL loads the bundled placeholder; the URL must not be null, since equals is
        // called on it.
        if (mList2.get(position).getAvadarimgurl().equals("")){
            Picasso.with(mContext).load(R.drawable.cimage).transform(new CircleTransform()).into(holder.img);
        }else{
            Picasso.with(mContext).load(mList2.get(position).getAvadarimgurl()).transform(new CircleTransform()).into(holder.img);
        }



    }


    @Override
    public int getItemCount() {
        // Counts mList2, not mDataset, so add and remove do not change the row count.
        return mList2.size();
    }
    public interface ClickListener {
        void OnItemClick(int position, View v);


    }






}
