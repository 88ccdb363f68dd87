/*
 * Feeds a read-only expandable list of tasks: each group is a header string, and its children are
 * the TaskBean list stored under that same string in the map. Child rows show only the task name
 * as scrollable HTML text, with touch handling that lets the text scroll inside the list. Group
 * rows show the group number, two pieces cut from the header, and an arrow that follows the
 * expanded state. Layouts are chosen by saved language when a row is first inflated.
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
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;

import datamodel.TaskBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.LanguageHelper;

public class StudentsCompletedBookExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context _context;
    private final List<String> _listDataHeader; // header titles
    // child tasks keyed by header title
    private final HashMap<String, List<TaskBean>> _listDataChild;
    String book_id;
    float productCost;
    String productCostFinalValue;
    ArrayList<String> myResMutableList;
    ArrayList<Integer>activetaskList;

    FragmentTransaction ft;
    FragmentActivity activity;

    Typeface custom_fontbold;
    Typeface custom_fontnormal;

    /**
     * Keeps the caller's header list and map by reference, so later changes to them appear on the
     * next bind; fonts load from assets once per adapter.
     */
    public StudentsCompletedBookExpandableListAdapter(Context context, List<String> listDataHeader,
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
        // Looks up the header at groupPosition, then its task list; a header missing from the map
        // makes this throw.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, matching hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // A recycled row keeps the language layout it was first inflated with.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LanguageHelper helper = new LanguageHelper(_context);
            // If it's Arabic, set the Arabic layout.
            if (helper.getSavedLanguage().equals("Arabic")) {
                convertView = infalInflater.inflate(R.layout.student_completed_book_child_item_ar, null);
            } else {
                convertView = infalInflater.inflate(R.layout.student_completed_book_child_item_en, null);
            }
        }
        final TextView txtListChild = (TextView) convertView
                .findViewById(R.id.text1);
        txtListChild.setTypeface(custom_fontnormal);
        // Task names are rendered as HTML markup.
        txtListChild.setText(Html.fromHtml(getChild(groupPosition, childPosition).getTaskName()));

        txtListChild.setVerticalScrollBarEnabled(true);
        txtListChild.setMovementMethod(new ScrollingMovementMethod());

        txtListChild.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TextView tv = (TextView) v;
                // True when all lines stacked are taller than the view, for example 5 lines of 30
                // px (150) in a 120 px view.
                boolean hasScrolling = tv.getLineCount() * tv.getLineHeight() > v.getHeight();

                // During a drag of overflowing text the parent list is told not to intercept, so
                // the text scrolls; otherwise the list gets the gesture back. Returning false
                // keeps the TextView's own scrolling active.
                if (event.getAction() == MotionEvent.ACTION_MOVE && hasScrolling) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Needs a map entry for every header, as in getChild.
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
                convertView = infalInflater.inflate(R.layout.list_group_ar, null);
            } else {
                convertView = infalInflater.inflate(R.layout.list_group, null);
            }
        }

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
        // Splits at each "to" followed by optional spaces and a digit, keeping the digits: "Unit 2
        // to 7" gives "Unit 2 " and " 7". A header needs at least one such "to", since strSplit[1]
        // is read.
        String[] strSplit = headerTitle.split("to(?=\\s*\\d)");
        text4.setText(" "+strSplit[0]+" ");
        text6.setText(" "+strSplit[1]+" ");

        ImageView arrowImage = (ImageView) convertView.findViewById(R.id.img2);

        // The arrow depends only on expansion here, always using less_2 and more_1, with no status
        // colouring.
        if(isExpanded) {
            arrowImage.setImageResource(R.drawable.less_2);
        }
        else
        {
            arrowImage.setImageResource(R.drawable.more_1);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }



}
