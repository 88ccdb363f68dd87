/*
 * Fills a RecyclerView with one row per string in the given list. Each row holds an
 * ExpandableListView whose content does not depend on that string. On every bind, prepareListData
 * rebuilds fixed header and child data, a new ExpandableListAdapter wraps it, and click listeners
 * that do not consume the click are attached. The constructor's list is shared with add and
 * remove, so their inserts and deletes change the row count at once.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.fenvedex.bareecteacher.MainActivity;
import com.fenvedex.bareecteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CompletedBookDetailAdapter extends RecyclerView.Adapter<CompletedBookDetailAdapter.ViewHolder> {
    ArrayList<String> mList;
    private ArrayList<String> mDataset;
    Context mContext;
    int counter;
    Typeface custom_fontbold;
    Typeface custom_fontnormal;
    Intent intent;
    MainActivity mainRef;
    ExpandableListAdapter listAdapter;
    ArrayList<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;


    public void add(int location, String item){
        mDataset.add(location, item);
        notifyItemInserted(location);
    }

    public void remove(String item){
        // A string that is not in the list gives -1, and remove(-1) then throws an
        // IndexOutOfBoundsException.
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    public CompletedBookDetailAdapter(Activity context, ArrayList<String> objects) {
        this.mContext = context;
        mList = objects;
        // mList and mDataset hold the same list object, so add and remove keep getItemCount in
        // step with the notifyItemInserted and notifyItemRemoved calls.
        mDataset = objects;
        custom_fontbold = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.row_list_current_books, viewGroup, false);

        return new ViewHolder(view);
    }


    /*
     * Preparing the list data
     */
    private void prepareListData() {
        // Each call creates new collections and overwrites the fields. An adapter built during an
        // earlier bind keeps the collections it was given.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // These are thirteen identical header strings. Because they are equal, they also count as
        // one and the same map key below.
        listDataHeader.add("Task1: 22 April 2017 to 23 April 2017");
        listDataHeader.add("Task1: 22 April 2017 to 23 April 2017");
        listDataHeader.add("Task1: 22 April 2017 to 23 April 2017");
        listDataHeader.add("Task1: 22 April 2017 to 23 April 2017");
        listDataHeader.add("Task1: 22 April 2017 to 23 April 2017");
        listDataHeader.add("Task1: 22 April 2017 to 23 April 2017");
        listDataHeader.add("Task1: 22 April 2017 to 23 April 2017");
        listDataHeader.add("Task1: 22 April 2017 to 23 April 2017");
        listDataHeader.add("Task1: 22 April 2017 to 23 April 2017");
        listDataHeader.add("Task1: 22 April 2017 to 23 April 2017");
        listDataHeader.add("Task1: 22 April 2017 to 23 April 2017");
        listDataHeader.add("Task1: 22 April 2017 to 23 April 2017");
        listDataHeader.add("Task1: 22 April 2017 to 23 April 2017");

        // Adding child data
        List<String> task_one = new ArrayList<String>();
        // This stores the description text looked up from the string resource.
        task_one.add(mContext.getString(R.string.textDesc));

        List<String> task_two = new ArrayList<String>();
        task_two.add(mContext.getString(R.string.textDesc));


        // Headers 0 and 1 are equal strings, so both puts use the same key. The second put
        // replaces the first, and the map ends with a single entry whose value is task_two.
        listDataChild.put(listDataHeader.get(0), task_one); // Header, Child data
        listDataChild.put(listDataHeader.get(1), task_two);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.explv.setTag(i);

        // This runs for every bound row, so each row that scrolls into view rebuilds the data and
        // the adapter. The row index i has no effect on what is shown.
        prepareListData();
        listAdapter = new ExpandableListAdapter(mContext, listDataHeader, listDataChild);
        viewHolder.explv.setAdapter(listAdapter);

        // Listview child click listener
        viewHolder.explv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Returning false leaves the child click unconsumed, so the ExpandableListView
                // handles it in its default way.
                return false;
            }
        });

        // Listview group click listener
        viewHolder.explv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning false lets a group tap expand or collapse the group as usual.
                return false;
            }
        });

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{


        public ExpandableListView explv;


        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain an ExpandableListView with the id lvExp. Without it this
            // field is null and onBindViewHolder fails.
            explv = (ExpandableListView)itemView.findViewById(R.id.lvExp);
        }
    }
}
