/*
 * Feeds an expandable list in which each group is a header string and its children are the
 * TaskBean list stored under that same string in the map. Group rows number the group, show two
 * pieces cut from the header, and turn a third, numeric piece into up to five badge icons. The
 * status in activetaskList at each group position sets the header colour, arrow icon and
 * clickability. It also hides or shows the comment strip in that group's child rows. Tapping that
 * strip replaces the main fragment with FragmentComments for the tapped task, and layouts are
 * picked by saved language when a row is first inflated.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.squareup.picasso.Picasso;

import datamodel.TaskBean;

import fragments.FragmentComments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.LanguageHelper;

public class StudentExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context _context;
    private final List<String> _listDataHeader; // header titles
    // child tasks keyed by header title
    private final HashMap<String, List<TaskBean>> _listDataChild;
    /**
     * Forwarded unchanged as "bookid" to every comments fragment this adapter opens.
     */
    String book_id;
    float productCost;
    String productCostFinalValue;
    ArrayList<String> myResMutableList;
    /**
     * One status per group, indexed by group position, so it must be at least as long as the
     * header list. A 0 gives a grey, clickable header and hides the child comment strip; 1 or any
     * other value gives an orange header and shows the strip.
     */
    ArrayList<Integer>activetaskList;

    FragmentTransaction ft;
    FragmentActivity activity;

    Typeface custom_fontbold;
    Typeface custom_fontnormal;

    /**
     * Keeps the caller's lists and map by reference, so later changes to them show up on the next
     * bind; both typefaces are loaded from assets once here rather than once per row.
     */
    public StudentExpandableListAdapter(Context context, List<String> listDataHeader,
                                        HashMap<String, List<TaskBean>> listChildData,ArrayList<Integer>activetaskList,String book_id) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.activetaskList=activetaskList;
        this.book_id=book_id;

        custom_fontbold = Typeface.createFromAsset(_context.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(_context.getAssets(), "fonts/avenir-next-regular.ttf");
    }

    @Override
    public TaskBean getChild(int groupPosition, int childPosititon) {
        // Resolves the header string at groupPosition, then indexes its task list. A header with
        // no map entry makes the second lookup throw, and equal header strings share one child
        // list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Language is checked only when a new row is inflated; a recycled row keeps whichever
        // layout it was created with.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LanguageHelper helper = new LanguageHelper(_context);
            // If it's Arabic, set the Arabic layout.
            if (helper.getSavedLanguage().equals("Arabic")) {
                convertView = infalInflater.inflate(R.layout.list_item_1_student_ar, null);
            } else {
                convertView = infalInflater.inflate(R.layout.list_item_1_student, null);
            }
        }
        final TextView txtListChild = (TextView) convertView
                .findViewById(R.id.text1);
        txtListChild.setTypeface(custom_fontnormal);
        // Task names are treated as HTML markup, not plain text.
        txtListChild.setText(Html.fromHtml(getChild(groupPosition, childPosition).getTaskName()));

        txtListChild.setVerticalScrollBarEnabled(true);
        // Lets a long task name scroll inside its own row instead of making the row taller.
        txtListChild.setMovementMethod(new ScrollingMovementMethod());

        txtListChild.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TextView tv = (TextView) v;
                // Compares the full text height to the visible height; for example 6 lines of 40
                // px give 240, more than a 200 px view, so the text can scroll.
                boolean hasScrolling = tv.getLineCount() * tv.getLineHeight() > v.getHeight();

                // While such text is being dragged, the parent list is asked not to take the
                // gesture, so the text scrolls rather than the list; any other event hands control
                // back. Returning false leaves the event to the TextView's own scrolling.
                if (event.getAction() == MotionEvent.ACTION_MOVE && hasScrolling) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        ImageView image = (ImageView) convertView.findViewById(R.id.img1);
        // Picasso loads the task image asynchronously into this row's ImageView.
        Picasso.with(_context).load(getChild(groupPosition, childPosition).getTaskImage()).into(image);
        TextView commentText = (TextView) convertView.findViewById(R.id.commentText);
        commentText.setTypeface(custom_fontnormal);

        LinearLayout hListView1 = (LinearLayout)convertView.findViewById(R.id.hListView1);

        // INVISIBLE rather than GONE keeps the strip's space in the layout while hiding it for
        // status 0.
        if(activetaskList.get(groupPosition)==0)
        {
            //set invisible
            hListView1.setVisibility(View.INVISIBLE);
        }
        else {
            //set visible
            hListView1.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every bind so it captures this row's current positions,
        // and a recycled row does not keep the previous task's listener.
        hListView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the comments for this task
                Bundle bundle = new Bundle();
                // The task is looked up again at tap time from the captured positions, so the ids
                // come from whatever list data the adapter holds at that moment.
                bundle.putString("taskid",getChild(groupPosition, childPosition).getTaskId());
                bundle.putString("tasksectionid",getChild(groupPosition, childPosition).getTaskSectionId());
                bundle.putString("bookid",book_id);

                // The context must be a FragmentActivity because it is cast to one to reach the
                // fragment manager. The fragment replaces what is in main_fragment and goes on the
                // back stack so Back returns here; it is committed even if the activity state was
                // already saved.
                FragmentComments frg = new FragmentComments();
                frg.setArguments(bundle);

                ((FragmentActivity) _context).getSupportFragmentManager().beginTransaction().
                        replace(R.id.main_fragment, frg, "FragmentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Same two-step lookup as getChild, with the same need for a map entry per header.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LanguageHelper helper = new LanguageHelper(_context);
            // If it's Arabic, set the Arabic layout.
            if (helper.getSavedLanguage().equals("Arabic")) {
                convertView = infalInflater.inflate(R.layout.list_group_student_ar, null);
            } else {
                convertView = infalInflater.inflate(R.layout.list_group_student, null);
            }
        }

        RelativeLayout mainLinear = (RelativeLayout) convertView.findViewById(R.id.mainLinear);
        ImageView arrowImage = (ImageView) convertView.findViewById(R.id.img2);
        // Status 0 gives dark grey with the less_2/more_1 arrows and a clickable header. Status 1
        // gives orange_color and any other value gives orange_color2, both with the less/more_2
        // arrows and not clickable.
        if (activetaskList.get(groupPosition) == 0) {
            mainLinear.setBackgroundColor(_context.getResources().getColor(R.color.dark_grey));
            mainLinear.setClickable(true);
            if (isExpanded) {
                arrowImage.setImageResource(R.drawable.less_2);
            } else {
                arrowImage.setImageResource(R.drawable.more_1);
            }
        } else if (activetaskList.get(groupPosition) == 1) {
            mainLinear.setBackgroundColor(_context.getResources().getColor(R.color.orange_color));
            mainLinear.setClickable(false);
            if (isExpanded) {
                arrowImage.setImageResource(R.drawable.less);
            } else {
                arrowImage.setImageResource(R.drawable.more_2);
            }
        } else {
            mainLinear.setBackgroundColor(_context.getResources().getColor(R.color.orange_color2));
            mainLinear.setClickable(false);
            if (isExpanded) {
                arrowImage.setImageResource(R.drawable.less);
            } else {
                arrowImage.setImageResource(R.drawable.more_2);
            }
        }

        LinearLayout imageLinearLayout = (LinearLayout) convertView.findViewById(R.id.imageLinearLayout);
        TextView text1 = (TextView) convertView.findViewById(R.id.text1);
        TextView text2 = (TextView) convertView.findViewById(R.id.text2);
        TextView text3 = (TextView) convertView.findViewById(R.id.text3);
        TextView text4 = (TextView) convertView.findViewById(R.id.text4);
        TextView text5 = (TextView) convertView.findViewById(R.id.text5);
        TextView text6 = (TextView) convertView.findViewById(R.id.text6);

        text1.setTypeface(custom_fontnormal);
        text2.setTypeface(custom_fontnormal);
        text3.setTypeface(custom_fontnormal);
        text4.setTypeface(custom_fontnormal);
        text5.setTypeface(custom_fontnormal);
        text6.setTypeface(custom_fontnormal);

        // Groups are numbered from 1, so position 0 shows " :1 ".
        text2.setText(" :" + (groupPosition + 1) + " ");
        // Splits at each "to" that is followed by optional spaces and a digit, and the lookahead
        // leaves the digits in place. For "Page 1 to 10to30" the pieces are "Page 1 ", " 10" and
        // "30". At least three pieces are needed, and the third goes to Integer.parseInt, which
        // accepts no surrounding spaces, so it must be bare digits.
        String[] strSplit = headerTitle.split("to(?=\\s*\\d)");
        text4.setText(" " + strSplit[0] + " ");
        text6.setText(" " + strSplit[1] + " ");

        // Points are shown as badges: 25 per crown, 5 per trophy, 1 per star; at most 5 badges
        int point = Integer.parseInt(strSplit[2]);

        if (point > 0) {
            // Clears badges left from an earlier bind of this recycled row before new ones are
            // added.
            imageLinearLayout.removeAllViews();
            imageLinearLayout.setVisibility(View.VISIBLE);
            // Badge names are collected in a fresh local list in crown, trophy, star order.
            ArrayList<String> myResMutableList = new ArrayList<String>();
            int crownRemainder = 0, trophyRemainder = 0, starRemainder = 0, count = 0;

            // Worked case: 58 points gives 2 crowns (58 / 25) leaving 8, then 1 trophy leaving 3,
            // then 3 stars, six names in all. The upper bounds in the later checks always hold
            // once the earlier steps have run.
            if (point >= 25) {
                imageLinearLayout.setVisibility(View.VISIBLE);
                crownRemainder = point % 25;
                count = point / 25;
                point = crownRemainder;
                for (int i = 0; i < count; i++) {
                    myResMutableList.add("Crown");
                }
            }

            if (point >= 5 && point <= 24) {
                trophyRemainder = point % 5;
                count = point / 5;
                point = trophyRemainder;
                for (int i = 0; i < count; i++) {
                    myResMutableList.add("Trophy");
                }
            }

            if (point >= 1 && point <= 4) {
                starRemainder = point % 1;
                count = point / 1;
                point = starRemainder;
                for (int i = 0; i < count; i++) {
                    myResMutableList.add("Star");
                }
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 5 px side gaps are not scaled for screen density.
            layoutParams.setMargins(5, 0, 5, 0);

            for (int i = 0; i < myResMutableList.size(); i++) {
                ImageView imageView = new ImageView(_context);
                imageView.setLayoutParams(layoutParams);
                // star1 is the fallback background, and a matching name then switches it to the
                // crown or trophy image.
                imageView.setBackgroundResource(R.drawable.star1);
                if (myResMutableList.get(i).toString().equals("Crown")) {
                    imageView.setBackgroundResource(R.drawable.crowne);
                } else if (myResMutableList.get(i).toString().equals("Trophy")) {
                    imageView.setBackgroundResource(R.drawable.trophy);
                } else if (myResMutableList.get(i).toString().equals("Star")) {
                    imageView.setBackgroundResource(R.drawable.star1);
                }
                // Only indices 0 to 4 are added; at index 5 the counter jumps past the end to stop
                // the loop, so the 58-point case shows 2 crowns, 1 trophy and 2 stars.
                if (i >= 5) {
                    i = myResMutableList.size() + 1;
                } else {
                    imageLinearLayout.addView(imageView);
                }
            }
        } else {
            // Zero or negative points hide the badge row; any earlier badges stay in it but are
            // not shown.
            imageLinearLayout.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports selectable, so the list delivers child clicks for all rows.
        return true;
    }



}
