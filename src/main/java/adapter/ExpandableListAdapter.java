/*
 * Backs an ExpandableListView whose groups are header strings and whose children come from a map
 * keyed by header title. Group rows get a background colour chosen by position and an icon showing
 * whether the group is open. Child rows show a fixed description string rather than the child
 * value. Each child bind also rebuilds a mutable list of four fixed section labels in
 * myResMutableList. Child counts and lookups go through the header text, so every header needs an
 * entry in the map.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    FragmentActivity activity;
    float productCost;
    String productCostFinalValue;
    FragmentTransaction ft;

    Typeface custom_fontbold , custom_fontnormal;
    private final Context _context;
    private final List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private final HashMap<String, List<String>> _listDataChild;
    ArrayList<String> myResMutableList ;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;

        custom_fontbold = Typeface.createFromAsset(_context.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(_context.getAssets(), "fonts/avenir-next-regular.ttf");
    }

    @Override
    public String getChild(int groupPosition, int childPosititon) {
        // If the header has no entry in the map, get returns null and the chained get throws a
        // NullPointerException.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so layout_ attributes on the row's root are not applied. A
            // recycled convertView skips this step.
            convertView = infalInflater.inflate(R.layout.list_item_1, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(com.google.android.gms.R.id.text1);

        txtListChild.setTypeface(custom_fontnormal);

        // Every child shows the same string resource, and childPosition does not affect the text.
        txtListChild.setText(R.string.textDesc);

        HListView list = (HListView) convertView.findViewById(R.id.hListView1);

        String[] resArray = {"Section1", "Section2", "Section3", "Section4"};

        List<String> myResList = Arrays.asList(resArray);
        // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList to allow adding
        // and removing. The field is replaced on every child bind.
        myResMutableList = new ArrayList<String>(myResList);

    return convertView;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        LinearLayout innerLinear = (LinearLayout) convertView
                .findViewById(R.id.mainLinear);
        // Group 0 is dark grey, group 1 is orange, and every later group is peach; group 4, for
        // example, is peach.
        if (groupPosition == 0) {
            innerLinear.setBackgroundColor(_context.getResources().getColor(
                    R.color.dark_grey));
        }
        else if (groupPosition == 1) {
            innerLinear.setBackgroundColor(_context.getResources().getColor(
                    R.color.orange_color));
        }
        else {
            innerLinear.setBackgroundColor(_context.getResources().getColor(
                    R.color.peach));
        }

        TextView lblListHeader = (TextView) convertView.findViewById(com.google.android.gms.R.id.text1);
        lblListHeader.setTypeface(custom_fontnormal);
        lblListHeader.setText(headerTitle);

        ImageView imgV = (ImageView) convertView.findViewById(R.id.img2);

        // Set on every bind, so a recycled row never keeps the icon of the group it showed before.
        if(isExpanded) {
            imgV.setImageResource(R.drawable.less_2);
        }else {
            imgV.setImageResource(R.drawable.more_1);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
