/*
 * Feeds an ExpandableListView of book sections. Each group row shows a 1-based number, a "from"
 * and "to" value and reward icons, all parsed from its header string, and is colored by that
 * group's entry in activetaskList. Each child row shows a task name as HTML, a task image and two
 * buttons. The buttons replace the main_fragment container with a comments fragment, passing the
 * task and book ids as arguments. Layouts follow the saved language, but only when a view is first
 * inflated.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.squareup.picasso.Picasso;

import datamodel.TaskBean;

import fragments.Education.FragmentCommentsFromEducationCompletedBooks;
import fragments.Education.FragmentEducationalistCommentsList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.LanguageHelper;

public class EducationCurrentBooksExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context _context;
    private final List<String> _listDataHeader; // header titles
    // child data: header title -> tasks of that header
    private final HashMap<String, List<TaskBean>> _listDataChild;
    /**
     * One status per group, indexed by group position: 0 gives dark grey, 1 gives orange, and any
     * other value gives the second orange. It must hold at least as many entries as there are
     * headers.
     */
    ArrayList<Integer> activetaskList;
    FragmentActivity activity;


    /**
     * Reassigned on every button click, from the context cast to FragmentActivity.
     */
    FragmentTransaction ft;

    float productCost;
    String productCostFinalValue;
    ArrayList<String> myResMutableList;
    String book_id;
    Typeface custom_fontbold,custom_fontnormal;

    /**
     * Stores the same fields as the shorter constructor below. The last two lists are not kept.
     */
    public EducationCurrentBooksExpandableListAdapter(Context context, List<String> listDataHeader,
                                                      HashMap<String, List<TaskBean>> listChildData, ArrayList<Integer> activetaskList,
                                                      String bookID, ArrayList<String> myResMu,ArrayList<String> bookprice) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.activetaskList = activetaskList;
        this.book_id = bookID;

        this.custom_fontbold = Typeface.createFromAsset(this._context.getAssets(), "fonts/avenir-next-bold.ttf");
        this.custom_fontnormal = Typeface.createFromAsset(this._context.getAssets(), "fonts/avenir-next-regular.ttf");
    }

    public EducationCurrentBooksExpandableListAdapter(Context context, ArrayList<String> listDataHeader,
                                                      HashMap<String, List<TaskBean>> listChildData, ArrayList<Integer> activetaskList,
                                                      String bookID) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.activetaskList = activetaskList;
        this.book_id = bookID;

        this.custom_fontbold = Typeface.createFromAsset(this._context.getAssets(), "fonts/avenir-next-bold.ttf");
        this.custom_fontnormal = Typeface.createFromAsset(this._context.getAssets(), "fonts/avenir-next-regular.ttf");
    }


    @Override
    public TaskBean getChild(int groupPosition, int childPosititon) {
        // Looks up children by header title, so two groups with equal titles share one task list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return childPosition;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = getChild(groupPosition, childPosition).getTaskName();

        // A layout is inflated only when there is no recycled view. A recycled view keeps the
        // language layout it was created with.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final LanguageHelper languageUtil = new LanguageHelper(this._context);
            final String lang = languageUtil.getSavedLanguage();
            if (lang.equals("Arabic")){
                // Inflating with a null parent means the root's layout parameters from the XML are
                // not applied.
                convertView = infalInflater.inflate(R.layout.eductaion_current_books_child_item_ar, null);
            }
            else{
                convertView = infalInflater.inflate(R.layout.eductaion_current_books_child_item_en, null);
            }

        }

        TextView txtListChild = (TextView) convertView
                .findViewById(com.google.android.gms.R.id.text1);
        txtListChild.setTypeface(this.custom_fontnormal);
        // The task name is parsed as HTML, so tags in it are rendered as formatting rather than
        // shown as text.
        txtListChild.setText(Html.fromHtml(childText));
        txtListChild.setVerticalScrollBarEnabled(true);
        // ScrollingMovementMethod lets a long task name scroll inside the TextView's own bounds.
        txtListChild.setMovementMethod(new ScrollingMovementMethod());
        // Let the text scroll by itself inside a scrolling parent
        txtListChild.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Check if the view can be scrolled
                TextView tv = (TextView) v;
                // Disallow the touch request for parent scroll on touch of child view
                boolean canScroll = (tv.getLineCount() * tv.getLineHeight()) > v.getHeight();
                // The parent is blocked from taking the gesture only during a move, and only while
                // the text is taller than the view. Every other action hands control back to the
                // parent list.
                if (canScroll && event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the TextView's own touch handling run, and that is what
                // actually scrolls the text.
                return false;
            }
        });

        ImageView img = (ImageView) convertView
                .findViewById(R.id.img1);
        // An empty task image string falls back to the bundled cimage drawable.
        if (!getChild(groupPosition, childPosition).getTaskImage().equals("")){
            Picasso.with(_context).load(getChild(groupPosition, childPosition).getTaskImage()).into(img);
        }
        else{
            Picasso.with(_context).load(R.drawable.cimage).into(img);
        }


        Button commentBtn = (Button) convertView
                .findViewById(R.id.commentsBtn);

        Button resetBtn = (Button) convertView
                .findViewById(R.id.resetBtn);

        // The reset button opens the comments list for any task, whether active or not, passing
        // only the task id and the book id.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                android.support.v4.app.Fragment fm = new FragmentEducationalistCommentsList();
                Bundle b2 = new Bundle();
                b2.putString("taskid",getChild(groupPosition, childPosition).getTaskId());
                b2.putString("bookid",book_id);

                fm.setArguments(b2);

                // The context given to the constructor must be a FragmentActivity, or this cast
                // throws ClassCastException.
                activity = (FragmentActivity) _context;
                ft = activity.getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.main_fragment, fm);
                // Adding to the back stack makes Back return to this list instead of leaving the
                // screen.
                ft.addToBackStack(null);
                // commitAllowingStateLoss does not throw if the activity state has already been
                // saved. The transaction can then be lost if the activity is later restored.
                ft.commitAllowingStateLoss();
            }
        });

        commentBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // only the active task opens its comments
                if (getChild(groupPosition, childPosition).getActiveTask() == 1){
                    android.support.v4.app.Fragment fm = new FragmentCommentsFromEducationCompletedBooks();
                    Bundle b2 = new Bundle();
                    // Only the comment button also passes the task section id.
                    b2.putString("taskid",getChild(groupPosition, childPosition).getTaskId());
                    b2.putString("tasksectionid",getChild(groupPosition, childPosition).getTaskSectionId());
                    b2.putString("bookid",book_id);

                    fm.setArguments(b2);

                    activity = (FragmentActivity) _context;
                    ft = activity.getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.main_fragment, fm);
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }


            }
        });



        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same header-title lookup as getChild, so the count matches the task list that
        // getChild indexes.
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
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {

        String headerTitle = (String) getGroup(groupPosition);


        // As with child views, the language layout is chosen only when a new group view is
        // inflated.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final LanguageHelper languageUtil = new LanguageHelper(this._context);
            final String lang = languageUtil.getSavedLanguage();
            if (lang.equals("Arabic")){
                convertView = infalInflater.inflate(R.layout.list_group_teacher_ar, null);
            }
            else{
                convertView = infalInflater.inflate(R.layout.list_group_teacher, null);
            }
        }


        RelativeLayout mainLinear = (RelativeLayout) convertView.findViewById(R.id.mainLinear);
        ImageView img = (ImageView) convertView.findViewById(R.id.img2);

        // Status 0 uses the more_1 and less_2 arrows. The other statuses use more_2 and less, and
        // only the background color differs between them.
        if (activetaskList.get(groupPosition) == 0){
            mainLinear.setBackgroundColor(_context.getResources().getColor(R.color.dark_grey));
            if (!isExpanded){
                img.setImageResource(R.drawable.more_1);
            }
            else{
                img.setImageResource(R.drawable.less_2);
            }
        }
        else{
            if (activetaskList.get(groupPosition) == 1){
                mainLinear.setBackgroundColor(_context.getResources().getColor(R.color.orange_color));
                if (!isExpanded){
                    img.setImageResource(R.drawable.more_2);
                }
                else{
                    img.setImageResource(R.drawable.less);
                }
            }
            else{
                // Any status other than 0 or 1 lands here.
                mainLinear.setBackgroundColor(_context.getResources().getColor(R.color.orange_color2));
                if (!isExpanded){
                    img.setImageResource(R.drawable.more_2);
                }
                else{
                    img.setImageResource(R.drawable.less);
                }
            }

        }

        // Holds the reward icons, rebuilt on every bind.
        final LinearLayout ll_image = (LinearLayout) convertView.findViewById(R.id.imageLinearLayout);

        TextView text1 = (TextView) convertView
                .findViewById(com.google.android.gms.R.id.text1);
        TextView text2 = (TextView) convertView
                .findViewById(android.support.v4.R.id.text2);
        TextView text3 = (TextView) convertView
                .findViewById(R.id.text3);
        TextView text4 = (TextView) convertView
                .findViewById(R.id.text4);
        TextView text5 = (TextView) convertView
                .findViewById(R.id.text5);
        TextView text6 = (TextView) convertView
                .findViewById(R.id.text6);

        text1.setTypeface(this.custom_fontnormal);
        text2.setTypeface(this.custom_fontnormal);
        text3.setTypeface(this.custom_fontnormal);
        text4.setTypeface(this.custom_fontnormal);
        text5.setTypeface(this.custom_fontnormal);
        text6.setTypeface(this.custom_fontnormal);

        // Shows the group number counting from 1. For example, group 0 shows " :1 ".
        text2.setText(" :"+(groupPosition+1)+" ");
        // header format: "<from>to<to>to<star count>"
        String str[] = headerTitle.split("to(?=\\s*\\d)");
        // The split breaks only at "to" followed by optional spaces and a digit. So "12to15to37"
        // gives "12", "15" and "37", and a "to" inside other text is not a split point.
        text4.setText(" "+str[0]+" ");
        text6.setText(" "+str[1]+" ");

        // The third piece must be bare digits. For example, "12 to 15 to 37" leaves " 37", which
        // Integer.parseInt rejects with NumberFormatException. A header with fewer than three
        // pieces fails on the array index.
        int starNo = Integer.parseInt(str[2]);

        if (starNo > 0) {
            // Clears icons left on a recycled view before new ones are added.
            ll_image.removeAllViews();
            ll_image.setVisibility(View.VISIBLE);

        // one crown per 25 stars, one trophy per 5 of the rest, one star per remaining star
        ArrayList<String> stars = new ArrayList<String>();

        // Worked example for 37 stars: 37/25 gives 1 crown with 12 left over, and 12/5 gives 2
        // trophies with 2 left over.
        int twentyFiveStarMod = starNo % 25;
        int twentyFiveStarQuotient = starNo / 25;

        int fiveStarMod = twentyFiveStarMod % 5;
        int fiveStarQuotient = twentyFiveStarMod / 5;

        // Dividing by 1 always leaves a remainder of 0, so oneStarQuotient equals fiveStarMod,
        // which is 0 to 4 stars. For 37 stars this gives 2 stars, so the icons are crown, trophy,
        // trophy, star, star.
        int oneStarMod = fiveStarMod % 1;
        int oneStarQuotient = fiveStarMod / 1;

        if (starNo >= 25) {
            starNo = twentyFiveStarMod;
        }

        if (starNo >= 5 && starNo <= 24) {
            starNo = fiveStarMod;
        }
        if (starNo >= 1 && starNo <= 4) {
            starNo = oneStarMod;
        }

        // Icons are listed in order: crowns first, then trophies, then stars.
        for (int i = 0; i < twentyFiveStarQuotient; i++) {
            stars.add("Crown");
        }

        for (int i = 0; i < fiveStarQuotient; i++) {
            stars.add("Trophy");
        }

        for (int i = 0; i < oneStarQuotient; i++) {
            stars.add("Star");
        }

        // One LayoutParams object is shared by all icons. It wraps content with 5-pixel left and
        // right margins.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        int rightMargin = 5;
        int leftMargin = 5;
        int topMargin = 0;
        int bottomMargin = 0;
        lparams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

        // show at most five icons
        for (int y = 0; y < stars.size(); y++) {
            // Each icon starts with the star1 background, and the checks below replace it by kind.
            ImageView img2 = new ImageView(_context);
            img2.setLayoutParams(lparams);
            img2.setBackgroundResource(R.drawable.star1);
            if (stars.get(y).toString().equals("Crown")) {
                img2.setBackgroundResource(R.drawable.crowne);
            } else if (stars.get(y).toString().equals("Trophy")) {
                img2.setBackgroundResource(R.drawable.trophy);
            } else if (stars.get(y).toString().equals("Star")) {

                img2.setBackgroundResource(R.drawable.star1);

            }
            // Only the first five icons are added, and reaching index 5 ends the loop. For
            // example, 63 stars gives 2 crowns, 2 trophies and 3 stars, which shows as crown,
            // crown, trophy, trophy, star.
            if (y < 5) {
                ll_image.addView(img2);
            } else {
                y = stars.size() + 1;
                break;
            }
        }
        }
        else{
            // INVISIBLE keeps the icon row's space in the layout when there are no stars.
            ll_image.setVisibility(View.INVISIBLE  );
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because group and child ids are positions, which change when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so the list delivers clicks on child rows.
        return true;
    }

}
