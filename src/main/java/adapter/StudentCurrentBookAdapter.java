/*
 * Shows one RecyclerView row per string in the constructor's list, with an ExpandableListView
 * inside each row. onBindViewHolder calls prepareListData on every bind to rebuild fixed header
 * and child data, then attaches a new ExpandableListAdapter built from it, so every row shows the
 * same groups whatever its string is. add and remove edit the very list getItemCount counts and
 * notify the RecyclerView.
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

public class StudentCurrentBookAdapter extends RecyclerView.Adapter<StudentCurrentBookAdapter.ViewHolder> {
    ArrayList<String>listDataHeader;
    HashMap<String,List<String>> listDataChild;
    ExpandableListAdapter listAdapter;
    int counter;
    Intent intent;
    private ArrayList<String> mDataset;
    Context mContext;
    ArrayList<String> mList;
    Typeface custom_fontbold,custom_fontnormal;
    MainActivity mainRef;

    /**
     * Inserts into the list that getItemCount reads, so the count grows by one; position must be
     * within 0..size.
     */
    public void add(int position, String item) {
        mDataset.add(position,item);
        notifyItemInserted(position);
    }


    /**
     * A missing item gives index -1 and remove throws; for duplicates, only the first is removed.
     */
    public void remove(String item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }



    /**
     * mList and mDataset refer to the caller's list object, which is not copied, so add, remove
     * and outside edits all change getItemCount.
     */
    public StudentCurrentBookAdapter(Activity context, ArrayList<String> listOfImages)
    {
        this.mContext=context;
        this.mList=listOfImages;
        this.mDataset=listOfImages;
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ExpandableListView explv;

        public ViewHolder(View view) {

            super(view);

            // The row layout must declare lvExp, or explv is null and binding throws.
            explv = (ExpandableListView) view.findViewById(R.id.lvExp);



        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_current_books, parent, false);

        return new ViewHolder(v);
    }
    private void prepareListData() {
        // New collections on each call stop data from earlier binds from piling up.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding header data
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
        // Every child entry is the same string resource, looked up through mContext.
        task_one.add( mContext.getString(R.string.textDesc));
        task_one.add(mContext.getString(R.string.textDesc));
        task_one.add( mContext.getString(R.string.textDesc));
        task_one.add(mContext.getString(R.string.textDesc));
        task_one.add( mContext.getString(R.string.textDesc));
        task_one.add(mContext.getString(R.string.textDesc));



        // Adding child data
        List<String> task_two = new ArrayList<String>();
        task_two.add(mContext.getString(R.string.textDesc));
        task_two.add(mContext.getString(R.string.textDesc));
        task_two.add( mContext.getString(R.string.textDesc));




        // All nine headers are equal strings, so both puts use one HashMap key: the second
        // replaces the first, and the map ends with a single entry holding task_two's three items.
        listDataChild.put(listDataHeader.get(0), task_one); // Header, Child data
        listDataChild.put(listDataHeader.get(1), task_two);


    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        holder.explv.setTag(position);

        // Must run before the adapter is built, since the adapter reads the freshly rebuilt
        // fields.
        prepareListData();

        // The field is overwritten on each bind; each row keeps its own adapter through
        // setAdapter.
        listAdapter = new ExpandableListAdapter(mContext, listDataHeader, listDataChild);

        // setting list adapter
        holder.explv.setAdapter(listAdapter);


        // Listview on child click listener
        holder.explv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Returning false leaves the click unconsumed, so the ExpandableListView's default
                // handling still runs.
                return false;
            }
        });


        // Listview Group click listener
        holder.explv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false lets the group expand or collapse as usual.
                return false;
            }
        });



    }

    @Override
    public int getItemCount() {
        return mList.size();
    }




}
