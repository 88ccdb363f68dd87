/*
 * Backs an ExpandableListView of tasks for a completed book. Each group is a header string, and
 * its children are TaskBean items stored in a map under that header. Group rows show a one-based
 * number and two parts split out of the header. Child rows show the task name rendered as HTML,
 * scroll their text themselves, and have a button that opens the comments fragment for that task
 * and the stored book id. The layout for each kind of row is chosen from the saved language only
 * when a view is first inflated.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;

import datamodel.TaskBean;

import fragments.FragmentTeachersCommentsListFromCompletedBooks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.LanguageHelper;

public class CompletedBookExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context _context;
    private final List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private final HashMap<String, List<TaskBean>> _listDataChild;
    Typeface custom_fontbold,custom_fontnormal;
    ArrayList<Integer> activetaskList;
    FragmentActivity activity;
    FragmentTransaction ft;
    String book_id;
    ArrayList<String> myResMutableList;

    public CompletedBookExpandableListAdapter(Context context, List<String> listDataHeader,
                                              HashMap<String, List<TaskBean>> listChildData, ArrayList<Integer> activetaskList, String book_id) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.activetaskList = activetaskList;
        // The book id is sent together with the task id whenever a comments button is pressed.
        this.book_id = book_id;
        custom_fontbold = Typeface.createFromAsset(_context.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(this._context.getAssets(), "fonts/avenir-next-regular.ttf");
    }

    @Override
    public TaskBean getChild(int groupPosition, int childPosititon) {
        // The lookup runs in two steps: the group index gives the header string, and the header
        // gives the task list. The child index then picks from that list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    float productCost ;

    String productCostFinalValue;

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The language is checked only when a new view is inflated. A recycled convertView keeps
        // the layout chosen when it was created, even if the saved language has changed since
        // then.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            String lang = new LanguageHelper(_context).getSavedLanguage();
            if (lang.equals("Arabic")) {
                // The view is inflated with no parent, so no parent supplies layout params for the
                // item's root view.
                convertView = infalInflater.inflate(R.layout.teacher_completed_book_child_item_ar, null);
            } else {
                convertView = infalInflater.inflate(R.layout.teacher_completed_book_child_item_en, null);
            }
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(com.google.android.gms.R.id.text1);


        txtListChild.setTypeface(custom_fontnormal);
        // Task names are parsed as HTML, so their tags are rendered rather than shown as text.
        txtListChild.setText(Html.fromHtml(getChild(groupPosition,childPosition).getTaskName()));

        txtListChild.setVerticalScrollBarEnabled(true);


        // This lets the text scroll inside its own bounds, while the touch listener below decides
        // when the list may take the drag.
        txtListChild.setMovementMethod(new ScrollingMovementMethod());
        txtListChild.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Keep the parent from intercepting drags while the text can scroll
                boolean isScrollable = ((TextView) v).getLineCount() * ((TextView) v).getLineHeight() > v.getHeight();

                if(event.getAction() == MotionEvent.ACTION_MOVE && isScrollable)

                    v.getParent().requestDisallowInterceptTouchEvent(true);

                else{
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Returning false lets the event carry on to the TextView, so
                // ScrollingMovementMethod still moves the text.
                return false;
            }
        });

        Button viewCommentsbtn = (Button) convertView
                .findViewById(R.id.viewCommentsBtn);
        // The listener is set again on every getChildView call, so a recycled view always opens
        // the task for its current group and child positions.
        viewCommentsbtn
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        FragmentTeachersCommentsListFromCompletedBooks fragment;
                        fragment = new FragmentTeachersCommentsListFromCompletedBooks();
                        Bundle bundle = new Bundle();
                        bundle.putString("taskid",getChild(groupPosition,childPosition).getTaskId());
                        bundle.putString("bookid",book_id);
                        fragment.setArguments(bundle);
                        // The context must be a FragmentActivity; otherwise this cast throws a
                        // ClassCastException.
                        activity = (FragmentActivity) _context;
                        ft = activity.getSupportFragmentManager().beginTransaction();
                        // This replaces whatever is in the main_fragment container and adds the
                        // change to the back stack, so Back returns to this list.
                        ft.replace(R.id.main_fragment, fragment);
                        ft.addToBackStack(null);
                        // Complete the changes added above
                        ft.commitAllowingStateLoss();

                    }
                });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // This uses the same lookup as getChild, so a header with no map entry throws here as
        // well.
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
        // Group and child ids are just their positions, which matches hasStableIds returning
        // false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            String lang = new LanguageHelper(_context).getSavedLanguage();
            if (lang.equals("Arabic")) {
                convertView = infalInflater.inflate(R.layout.list_group_ar, null);
            } else {
                convertView = infalInflater.inflate(R.layout.list_group, null);
            }
        }

        TextView txt1 = (TextView) convertView
                .findViewById(com.google.android.gms.R.id.text1);
        TextView txt2 = (TextView) convertView
                .findViewById(android.support.v4.R.id.text2);
        TextView txt3 = (TextView) convertView
                .findViewById(R.id.text3);
        TextView txt4 = (TextView) convertView
                .findViewById(R.id.text4);
        TextView txt5 = (TextView) convertView
                .findViewById(R.id.text5);
        TextView txt6 = (TextView) convertView
                .findViewById(R.id.text6);

        // Only txt2, txt4 and txt6 get text in this method. txt1, txt3 and txt5 only get the font
        // and keep whatever text the layout gives them.
        txt1.setTypeface(custom_fontnormal);
        txt2.setTypeface(custom_fontnormal);
        txt3.setTypeface(custom_fontnormal);
        txt4.setTypeface(custom_fontnormal);
        txt5.setTypeface(custom_fontnormal);
        txt6.setTypeface(custom_fontnormal);

        // The number is one-based: group 0 shows " :1 " and group 4 shows " :5 ".
        txt2.setText(" :"+(groupPosition+1)+" ");

        // Example: "Task1: 22 April 2017 to 23 April 2017" gives "Task1: 22 April 2017 " and " 23
        // April 2017". Every "to" before a number splits, and only the first two pieces are shown.
        // A header without such a "to" makes res[1] throw ArrayIndexOutOfBoundsException.
        String[] res = headerTitle.split("to(?=\\s*\\d)");
        txt4.setText(" "+res[0]+" ");
        txt6.setText(" "+res[1]+" ");


        ImageView imgview = (ImageView) convertView
                .findViewById(R.id.img2);

        // The arrow icon is reset from the expanded state every time the group row is drawn,
        // including on recycled views.
        imgview.setImageResource(isExpanded ? R.drawable.less_2 : R.drawable.more_1);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child taps reach any OnChildClickListener set on the list.
        return true;
    }
}
