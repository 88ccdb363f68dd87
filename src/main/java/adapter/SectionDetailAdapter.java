/*
 * Lists students of a class section, each row with a full name, class and section names in the
 * saved language, a circular avatar and up to five award icons derived from the student's score.
 * The constructor keeps the caller's list as the displayed list and copies it into arraylist.
 * filter rebuilds the displayed list from that copy by a first-name substring match and refreshes
 * the view. onBindViewHolder turns each score into crown, trophy and star icons that it adds to a
 * LinearLayout in the row. Taps go through the ViewHolder to a listener set on this instance.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.squareup.picasso.Picasso;

import datamodel.StudentsBySchoolIdBean;

import java.util.ArrayList;
import java.util.Locale;

import utils.CircleTransform;
import utils.LanguageHelper;

public class SectionDetailAdapter extends RecyclerView.Adapter<SectionDetailAdapter.ViewHolder> {

    /**
     * The same list object the caller passed in, so filter() clearing and refilling it also
     * changes the caller's list.
     */
    ArrayList<StudentsBySchoolIdBean> mList;
    /**
     * filter() rebuilds mList from this list. The constructor starts it with the caller's items.
     */
    private ArrayList<StudentsBySchoolIdBean> arraylist;

    Context mContext;
    Typeface custom_fontnormal;
    Typeface custom_fontbold;
    private ArrayList<String> mDataset = new ArrayList<String>();
    private ClickListener clickListener;

    public SectionDetailAdapter(Activity activity, ArrayList<StudentsBySchoolIdBean> List) {
        this.mContext = activity;
        this.mList = List;
        this.arraylist = new ArrayList<StudentsBySchoolIdBean>();
        // A snapshot taken at construction: items the caller adds to its list later are not in
        // arraylist, and the next filter() call drops them.
        this.arraylist.addAll(mList);
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }


    //On Click Listener

    public static interface ClickListener {
        public void OnItemClick(int position, View v);
    }

    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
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

    @Override
    public SectionDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The layout is picked once per holder, while the class and section text below is picked
        // per bind from the same saved language.
        if (new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_section_new_ar, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_section_new, parent, false);
        }
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final SectionDetailAdapter.ViewHolder holder, final int position) {

        holder.img.setTag(position);

        holder.text1.setTypeface(custom_fontnormal);
        holder.text1.setText(mList.get(position).getUfirstname() + " " + mList.get(position).getUlastname());
        holder.text2.setTypeface(custom_fontnormal);
        if (new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
            holder.text2.setText(mList.get(position).getClass_name_ar() + " " + mList.get(position).getSection_name_ar());
        } else {
            holder.text2.setText(mList.get(position).getClass_name() + " " + mList.get(position).getSection_name());
        }
        if (mList.get(position).getAvadarimgurl().equals(""))
            Picasso.with(mContext)
                    .load(R.drawable.cimage)
                    .transform(new CircleTransform())
                    .into(holder.img);
        else
            Picasso.with(mContext)
                    .load(mList.get(position).getAvadarimgurl()).transform(new CircleTransform())
                    .into(holder.img);

        // mycrown and mytrophy carry the remainder of one tier into the next; mystar is always 0
        // because any int modulo 1 is 0.
        int mycrown = 0;
        int mytrophy = 0;
        int mystar = 0;
        int totalScore = mList.get(position).getScore();

        // Split the score into crowns (25 points), trophies (5) and stars (1); at most five icons are shown
        if (totalScore > 0) {
            // Recycled holders still hold the icons of the row they showed before, so those are
            // removed before new ones are added.
            holder.imageLinearLayout.removeAllViews();
            holder.imageLinearLayout.setVisibility(View.VISIBLE);
            ArrayList<String> imgList = new ArrayList<>();
            // Example: a score of 57 gives 57/25 = 2 crowns with remainder 7, then 7/5 = 1 trophy
            // with remainder 2, then 2 stars, so imgList is Crown, Crown, Trophy, Star, Star. A
            // score of 25 gives one crown and remainder 0, so the later tiers add nothing.
            if (totalScore >= 25) {
                holder.imageLinearLayout.setVisibility(View.VISIBLE);
                mycrown = totalScore % 25;
                int crowncount = totalScore / 25;
                for (int i = 0; i < crowncount; i++) {
                    imgList.add("Crown");
                }
                totalScore = mycrown;
            }
            // After the crown step totalScore lies between 0 and 24, so this upper bound always
            // holds; the bound of 4 in the star step holds in the same way after the trophy step.
            if (totalScore >= 5 && totalScore <= 24) {
                mytrophy = totalScore % 5;
                int troycount = totalScore / 5;
                for (int i = 0; i < troycount; i++) {
                    imgList.add("Trophy");
                }
                totalScore = mytrophy;
            }
            if (totalScore >= 1 && totalScore <= 4) {
                mystar = totalScore % 1;
                int starcount = totalScore / 1;
                for (int i = 0; i < starcount; i++) {
                    imgList.add("Star");
                }
            }
            // One params object is shared by every icon in this row: wrap-content size with
            // 5-pixel margins on the left and right.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);

            for (int i = 0; i < imgList.size(); i++) {
                ImageView iv = new ImageView(mContext);
                iv.setLayoutParams(params);
                // star1 is the default background, replaced according to the tier name; every
                // entry in imgList is one of the three names, so one branch always matches.
                iv.setBackgroundResource(R.drawable.star1);
                if (imgList.get(i).toString().equals("Crown"))
                    iv.setBackgroundResource(R.drawable.crowne);
                else if (imgList.get(i).toString().equals("Trophy"))
                    iv.setBackgroundResource(R.drawable.trophy);
                else if (imgList.get(i).toString().equals("Star"))
                    iv.setBackgroundResource(R.drawable.star1);
                // Icons are added in list order, so crowns come first and win over trophies and
                // stars: a score of 130 yields five crowns and one trophy, and the loop stops
                // before the trophy.
                if (i < 5) {
                    holder.imageLinearLayout.addView(iv);
                } else {
                    break;
                }
            }
        } else {
            // INVISIBLE keeps the row's space; icons from an earlier bind stay in the layout,
            // hidden, until a positive score clears them.
            holder.imageLinearLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView text1;
        public TextView text2;
        public ImageView img;
        public LinearLayout imageLinearLayout;



        public ViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.img1);
            text1 = (TextView) v.findViewById(com.google.android.gms.R.id.text1);
            text2 = (TextView) v.findViewById(android.support.v4.R.id.text2);
            v.setOnClickListener(this);
            // If the layout lacks imageLinearLayout this is null, and binding throws on its first
            // removeAllViews or setVisibility call.
            this.imageLinearLayout = (LinearLayout) v.findViewById(R.id.imageLinearLayout);

        }

        @Override
        public void onClick(View v) {
            // The listener is per instance and must be set before a tap; the position is -1 for a
            // row whose removal is pending.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }
    }

    /**
     * Lowercases the query with the default locale, then refills mList with every item of
     * arraylist for an empty query, or only with those whose lowercased first name contains the
     * query, and finally redraws all rows. For example, the query "AN" becomes "an" and keeps a
     * student whose first name, lowercased, includes "an". A null query or a null first name
     * throws NullPointerException.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mList.clear();
        if (charText.length() == 0) {
            mList.addAll(arraylist);
        } else {
            for (StudentsBySchoolIdBean wp : arraylist) {
                if (wp.getUfirstname().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    mList.add(wp);
                }
            }
        }
        // Needed because mList was changed as a whole; without it RecyclerView would keep using
        // the old item count and rows.
        notifyDataSetChanged();
    }

}
