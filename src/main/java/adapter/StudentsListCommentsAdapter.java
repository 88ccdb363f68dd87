/*
 * Shows a RecyclerView of students, each row with the full name, class and section, a round avatar
 * and up to five score badges, and lets the list be narrowed by first name. Rows use the Arabic
 * layout and Arabic class and section names when LanguageHelper reports Arabic as the saved
 * language. The list constructor keeps the caller's list as mList2, which every bind and the item
 * count read, plus a snapshot that filter() rebuilds mList2 from. Row taps go through
 * ViewHolder.onClick to a ClickListener held in a static field, so setOnClickListener must run
 * before the first tap.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.squareup.picasso.Picasso;

import datamodel.AllStudentsListByTeacherIdTaskIdSectionIdBean;

import java.util.ArrayList;
import java.util.Locale;

import utils.CircleTransform;
import utils.LanguageHelper;

public class StudentsListCommentsAdapter extends RecyclerView.Adapter<StudentsListCommentsAdapter.ViewHolder> {
    /**
     * Static, so one listener is shared by every instance of this adapter and the latest
     * setOnClickListener call wins for all of them.
     */
    private static ClickListener clickListener;
    private ArrayList<String> mDataset = new ArrayList<String>();
    Context mContext;
    ArrayList<AllStudentsListByTeacherIdTaskIdSectionIdBean> mList2;
   private ArrayList<AllStudentsListByTeacherIdTaskIdSectionIdBean> arraylist;

    int[] mList;
    Typeface custom_fontbold, custom_fontnormal;

    public void setOnClickListener(ClickListener clickListener) {
        StudentsListCommentsAdapter.clickListener = clickListener;
    }

    /**
     * Changes only mDataset, which neither binding nor getItemCount reads; position must lie in
     * 0..mDataset.size() or ArrayList.add throws IndexOutOfBoundsException.
     */
    public void add(int position, String item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * The item must be present in mDataset, because indexOf returns -1 otherwise and
     * ArrayList.remove(-1) throws IndexOutOfBoundsException.
     */
    public void remove(String item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Starts with an empty mList2, so no rows show, and this constructor does not create the
     * snapshot that filter() reads.
     */
    public StudentsListCommentsAdapter(Activity activity, int[] mList) {

        this.mContext = activity;
        this.mList = mList;
        this.mList2 = new ArrayList<>();
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }

    /**
     * mList2 is kept by reference, so filter() clears and refills the caller's own list.
     */
    public StudentsListCommentsAdapter(Context context, ArrayList<AllStudentsListByTeacherIdTaskIdSectionIdBean> mList2) {
        this.mContext = context;
        this.mList2 = mList2;
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
        // unfiltered copy used by filter()
        this.arraylist = new ArrayList<AllStudentsListByTeacherIdTaskIdSectionIdBean>();
        this.arraylist.addAll(mList2);

    }

    public AllStudentsListByTeacherIdTaskIdSectionIdBean getItem(int position) {
        return this.mList2.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // The language is read each time a holder is created, independent of viewType.
        LanguageHelper languageHelper = new LanguageHelper(mContext);
        if (languageHelper.getSavedLanguage().equals("Arabic")) {
            // set view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_students_list_for_comments_ar, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_students_list_for_comments, parent, false);
            return new ViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.img.setTag(position);
        holder.text1.setTypeface(custom_fontnormal);
        holder.text2.setTypeface(custom_fontnormal);

        holder.text1.setText(mList2.get(position).getUfirstname() + " " + mList2.get(position).getUlastname());
        LanguageHelper languageHelper = new LanguageHelper(mContext);
        if (languageHelper.getSavedLanguage().equals("Arabic")) {
            holder.text2.setText(mList2.get(position).getClassName_ar() + " " + mList2.get(position).getSectionName_ar());
        } else {
            holder.text2.setText(mList2.get(position).getClassName() + " " + mList2.get(position).getSectionName());
        }
        // An empty avatar URL falls back to the bundled cimage drawable; getAvadarimgurl must not
        // return null.
        if (mList2.get(position).getAvadarimgurl().equals("")) {
            Picasso.with(mContext).load(R.drawable.cimage).transform(new CircleTransform())//image round
                    .into(holder.img);

        } else
            Picasso.with(mContext).load(mList2.get(position).getAvadarimgurl()).transform(new CircleTransform())//image round
                    .into(holder.img);

        // getScore must hold a decimal integer string, or Integer.parseInt throws
        // NumberFormatException.
        int ratingcount = Integer.parseInt(mList2.get(position).getScore());
        Log.v("Score"+position,ratingcount+"");
        // rating
        if (ratingcount > 0) {
            holder.imageLinearLayout.removeAllViews();
            int totalcrown = 0, totaltrophy = 0, totalstar = 0;
            ArrayList<String> ratingimages = new ArrayList<>();
            holder.imageLinearLayout.setVisibility(View.VISIBLE);
            // step 1 get maximum number of crowns
            if (ratingcount >= 25) {
                // Badges are greedy: a crown is worth 25, a trophy 5, a star 1. Score 37 gives
                // 37/25 = 1 crown with 12 left, 12/5 = 2 trophies with 2 left, then 2 stars:
                // Crown, Trophy, Trophy, Star, Star.
                totalcrown = ratingcount / 25;
                ratingcount = ratingcount % 25;
                for (int i = 0; i < totalcrown; i++) {
                    ratingimages.add("Crown");
                }
            }
            // step 2 get maximum number of trophy
            if (ratingcount >= 5 && ratingcount <= 24) {
                // After step 1 at most 24 points remain, so this branch runs whenever at least 5
                // are left.
                totaltrophy = ratingcount / 5;
                ratingcount = ratingcount % 5;
                for (int i = 0; i < totaltrophy; i++) {
                    ratingimages.add("Trophy");
                }
            }
            // step 3 get maximum number of star
            if (ratingcount >= 1 && ratingcount <= 4) {
                // At most 4 points reach here, giving 0 to 4 stars and leaving ratingcount at 0.
                totalstar = ratingcount / 1;
                ratingcount = ratingcount % 1;
                for (int i = 0; i < totalstar; i++) {
                    ratingimages.add("Star");
                }
            }
            // layout params for margin between two image views
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMargins(5, 0, 5, 0);
            for (int j = 0; j < ratingimages.size(); j++) {
                // create imageview dynamically
                ImageView ImageView1 = new ImageView(mContext);
                ImageView1.setLayoutParams(linearLayoutParams);

                Picasso.with(mContext).load(R.drawable.star1).into(ImageView1);
                if (ratingimages.get(j).toString().equals("Star")) {
                    Picasso.with(mContext).load(R.drawable.star1).into(ImageView1);
                } else if (ratingimages.get(j).toString().equals("Trophy")) {
                    Picasso.with(mContext).load(R.drawable.trophy).into(ImageView1);

                } else if (ratingimages.get(j).toString().equals("Crown")) {
                    Picasso.with(mContext).load(R.drawable.crowne).into(ImageView1);
                }
                // add at most five images to layout
                if (j < 5) {
                    // Only the first five badges are added; on the sixth, j is pushed past the end
                    // so the loop stops. Score 130 yields 5 crowns and 1 trophy, so the trophy is
                    // not shown.
                    holder.imageLinearLayout.addView(ImageView1);
                } else {
                    j = ratingimages.size() + 1;
                }
            }
        } else {
            // A score of 0 or less hides the badge row; INVISIBLE rather than GONE keeps its
            // space, and badges left from an earlier bind of this holder stay in the layout but
            // hidden.
            holder.imageLinearLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList2.size();
    }

    // inner class to hold a reference to each item of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView tickimg;
        public ImageView img;
        public TextView text1, text2;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img1);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            itemView.setOnClickListener(this);
            // Both row layouts must contain img1, text1, text2 and imageLinearLayout, or these
            // fields are null.
            imageLinearLayout = (LinearLayout) itemView.findViewById(R.id.imageLinearLayout);
        }

        public LinearLayout imageLinearLayout;


        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the adapter is
            // updating, so the listener may receive -1.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }
    }

    public interface ClickListener {
        public void OnItemClick(int position, View v);

    }

    // Filter by first name
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // mList2 is rebuilt from the unfiltered snapshot each time, so a new query never narrows
        // an already filtered list; an empty query restores every student.
        mList2.clear();
        if (charText.length() == 0) {
            mList2.addAll(arraylist);
        } else {
            for (AllStudentsListByTeacherIdTaskIdSectionIdBean bean : arraylist) {
                // Case-insensitive substring match on first name only: the query "al" keeps
                // "Alice" and "Khalid", but a match in the last name alone is dropped.
                if (bean.getUfirstname().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mList2.add(bean);
                }
            }
        }
        notifyDataSetChanged();
    }

}
