/*
 * Builds the rows of an expandable task list. Each group row stands for one header title, and each
 * child row is a TaskBean found by using that title as a map key. Group rows take their color and
 * expand icon from a per-group status code, and they show an award strip worked out from the
 * points at the end of the title. Child rows show the task text and image, plus a horizontal list
 * for the task's id, name and class section. The header list, the child map and the status list
 * must line up by group index.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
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

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import utils.LanguageHelper;

public class TeacherExpandableListAdapter extends BaseExpandableListAdapter {

    Typeface custom_fontbold, custom_fontnormal;
    private final List<String> _listDataHeader; // header titles
    // tasks keyed by header title
    private final HashMap<String, List<TaskBean>> _listDataChild;
    private final Context _context;
    FragmentActivity activity;
    String book_id;
    FragmentTransaction ft;
    float productCost;
    String productCostFinalValue;
    ArrayList<String> myResMutableList;
    /**
     * Holds one status code per group, read by index in getGroupView. It must have an entry for
     * every header title: 0 gives the grey style, 1 the orange style, and any other value the
     * second orange style.
     */
    ArrayList<Integer> activetaskList;

    public TeacherExpandableListAdapter(Context context, List<String> listDataHeader,
                                        HashMap<String, List<TaskBean>> listChildData, ArrayList<Integer> taskActivelist, String bookId,
                                        ArrayList<String> mList, ArrayList<String> exciseNameList) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.activetaskList = taskActivelist;
        this.book_id = bookId;

        // Both typefaces are loaded once here and then reused by every row, instead of being read
        // from the app's assets on each bind.
        custom_fontbold = Typeface.createFromAsset(_context.getAssets(),
                "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(_context.getAssets(),
                "fonts/avenir-next-regular.ttf");
    }

    public TeacherExpandableListAdapter(Context context, ArrayList<String> listDataHeader,
                                        HashMap<String, List<TaskBean>> listChildData, ArrayList<Integer> taskActivelist, String bookId) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.activetaskList = taskActivelist;
        this.book_id = bookId;

        custom_fontbold = Typeface.createFromAsset(_context.getAssets(),
                "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(_context.getAssets(),
                "fonts/avenir-next-regular.ttf");
    }

    /**
     * Maps the group position to its title, then uses that title as the key into _listDataChild.
     * Every title must be a key of the map, and two groups with equal titles share one child list.
     */
    @Override
    public TaskBean getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    /**
     * Ids are plain positions, so they repeat across groups. hasStableIds returns false, so the
     * list does not rely on them.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The saved language is checked only when a row is first inflated. A recycled convertView
        // keeps the layout it was created with.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LanguageHelper languageSaver = new LanguageHelper(this._context);
            String language = languageSaver.getSavedLanguage();
            if (language.equals("Arabic")) {
                convertView = infalInflater.inflate(R.layout.teacher_child_item_ar, null);
            } else {
                convertView = infalInflater.inflate(R.layout.teacher_child_item, null);
            }
        }

        final TextView txtListChild = (TextView) convertView.findViewById(R.id.text1);
        txtListChild.setTypeface(custom_fontnormal);
        // The task name is parsed as HTML, so any markup in it is shown as formatting.
        txtListChild.setText(Html.fromHtml(getChild(groupPosition, childPosition).getTaskName()));
        txtListChild.setVerticalScrollBarEnabled(true);
        txtListChild.setMovementMethod(new ScrollingMovementMethod());
        txtListChild.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Text can scroll when its full height is greater than the view's height: for
                // example, 6 lines of 40 px make 240 px, which is more than a 200 px view. While
                // such text is dragged, the parent is told not to intercept, so the text scrolls
                // instead of the list. Returning false leaves the event to the TextView's own
                // handling.
                boolean isScrollable = ((TextView) v).getLineCount() * ((TextView) v).getLineHeight() > v.getHeight();
                if (event.getAction() == MotionEvent.ACTION_MOVE && isScrollable) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        ImageView imageview = (ImageView) convertView.findViewById(R.id.img1);
        Picasso.with(_context).load(getChild(groupPosition, childPosition).getTaskImage()).into(imageview);
        HListView hlistview = (HListView) convertView.findViewById(R.id.hListView1);

        String[] myResArray1 = new String[0];
        List<String> myResList = Arrays.asList(myResArray1);
        myResMutableList = new ArrayList<String>(myResList);

        // A new horizontal adapter is built on every bind from the current child's task id, name
        // and class-section fields. This way a recycled row never keeps another task's strip.
        hlistview.setAdapter(
                new HorizontalList_Adapter(this._context, R.layout.row_horizontal_list,
                        getChild(groupPosition, childPosition).getTaskId().toString(),
                        getChild(groupPosition, childPosition).getTaskName().toString(),
                        getChild(groupPosition, childPosition).getTeacherClassSectionId(),
                        getChild(groupPosition, childPosition).getTeacherClassSectionName()));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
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
    public long getGroupId(int i) {
        return i;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LanguageHelper languageSaver = new LanguageHelper(this._context);
            String language = languageSaver.getSavedLanguage();
            if (language.equals("Arabic")) {
                convertView = infalInflater.inflate(R.layout.list_group_teacher_ar, null);
            } else {
                convertView = infalInflater.inflate(R.layout.list_group_teacher, null);
            }
        }

        RelativeLayout mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLinear);
        ImageView imageview2 = (ImageView) convertView.findViewById(R.id.img2);

        // The status code picks the background color, and isExpanded picks the icon within that
        // style. For example, status 1 shows more_2 when collapsed and less when expanded.
        if (activetaskList.get(groupPosition) == 0) {
            mainLayout.setBackgroundColor(_context.getResources().getColor(R.color.dark_grey));
            imageview2.setImageResource(isExpanded ? R.drawable.less_2 : R.drawable.more_1);
        } else if (activetaskList.get(groupPosition) == 1) {
            mainLayout.setBackgroundColor(_context.getResources().getColor(R.color.orange_color));
            imageview2.setImageResource(isExpanded ? R.drawable.less : R.drawable.more_2);
        } else {
            mainLayout.setBackgroundColor(_context.getResources().getColor(R.color.orange_color2));
            imageview2.setImageResource(isExpanded ? R.drawable.less : R.drawable.more_2);
        }


        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.imageLinearLayout);
        TextView listHeader1 = (TextView) convertView.findViewById(R.id.text1);
        TextView listHeader2 = (TextView) convertView.findViewById(R.id.text2);
        TextView listHeader3 = (TextView) convertView.findViewById(R.id.text3);
        TextView listHeader4 = (TextView) convertView.findViewById(R.id.text4);
        TextView listHeader5 = (TextView) convertView.findViewById(R.id.text5);
        TextView listHeader6 = (TextView) convertView.findViewById(R.id.text6);

        listHeader1.setTypeface(custom_fontnormal);
        listHeader2.setTypeface(custom_fontnormal);
        listHeader3.setTypeface(custom_fontnormal);
        listHeader4.setTypeface(custom_fontnormal);
        listHeader5.setTypeface(custom_fontnormal);
        listHeader6.setTypeface(custom_fontnormal);

        // Shows a one-based group number, so position 0 is displayed as :1.
        listHeader2.setText(" :" + (groupPosition + 1) + " ");

        // The title must read "<label>to<label>to<points>". Only a "to" before a number splits, so
        // a month such as October stays whole. Fewer than three parts, or points that are not an
        // integer, throw here or in parseInt.
        String arr[] = headerTitle.split("to(?=\\s*\\d)");

        // A split needs a digit after "to", so the second label must start with a digit (spaces
        // may come first). Otherwise the first "to" does not split.
        listHeader4.setText(" " + arr[0] + " ");
        listHeader6.setText(" " + arr[1] + " ");

        int point = Integer.parseInt(arr[2]);


        if (point > 0) {
            // The icons are cleared first because a recycled row still holds the icons of the
            // group it showed before.
            linearLayout.removeAllViews();
            // a recycled row may have been hidden for a zero score
            linearLayout.setVisibility(View.VISIBLE);

            int quotient;
            int reminder;

            int one_stars_reminder;
            int five_stars_reminder;

            ArrayList<String> mList = new ArrayList<String>();

            // 25 points make a crown, 5 a trophy, 1 a star
            if (point >= 25) {
                // For example, 37 points give one crown with 12 left. The trophy step turns 12
                // into two trophies with 2 left, and the star step adds two stars: Crown, Trophy,
                // Trophy, Star, Star.
                reminder = point % 25;
                quotient = point / 25;
                for (int i = 0; i < quotient; i++) {
                    mList.add("Crown");
                }
                point = reminder;
            }
            // After the crown step the value is below 25, so the upper bound always holds here.
            // What is left after trophies is 0 to 4.
            if (point >= 5 && point <= 24) {
                five_stars_reminder = point % 5;
                quotient = point / 5;
                for (int i = 0; i < quotient; i++) {
                    mList.add("Trophy");
                }

                point = five_stars_reminder;
            }

            if (point >= 1 && point <= 4) {
                one_stars_reminder = point % 1;
                quotient = point / 1;
                for (int i = 0; i < quotient; i++) {
                    mList.add("Star");
                }
            }


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels. This one params object is shared by every icon in the row.
            layoutParams.setMargins(5, 0, 5, 0);

            for (int i = 0; i < mList.size(); i++) {
                final ImageView imageView = new ImageView(_context);
                imageView.setLayoutParams(layoutParams);

                imageView.setBackgroundResource(R.drawable.star1);

                if (mList.get(i).toString().equals("Crown")) {
                    imageView.setBackgroundResource(R.drawable.crowne);
                } else if (mList.get(i).toString().equals("Trophy")) {
                    imageView.setBackgroundResource(R.drawable.trophy);
                } else if (mList.get(i).toString().equals("Star")) {
                    imageView.setBackgroundResource(R.drawable.star1);
                }

                // The strip holds at most five icons. For example, 130 points give five crowns and
                // one trophy, and the trophy is left out.
                if (i < 5) {
                    linearLayout.addView(imageView);
                } else {
                    break;
                }
            }
        } else {
            // INVISIBLE keeps the strip's space, so the header does not shift. Old icons stay in
            // the layout, hidden, until a positive score is bound again.
            linearLayout.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child row reports itself as selectable, so child clicks are delivered.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
