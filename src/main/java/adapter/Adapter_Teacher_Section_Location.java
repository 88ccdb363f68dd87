/*
 * Shows Locations as multi-select rows for the hosting TeacherSectionActivity. Tapping a row whose
 * location_id is not "0" flips its selected flag and redraws the list. It then calls AddRes with
 * the position when selecting, or RemoveRes with the location's master_id when deselecting.
 * Construction casts the context to TeacherSectionActivity and publishes one unclicked Post per
 * location through MyCommon.postArraySection. selectMethod is a second toggle path over that Post
 * array: it keeps a running counter, refreshes the activity's adapter and calls AddRes.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.TeacherSectionActivity;

import datamodel.Location;
import datamodel.Post;

import java.util.ArrayList;

import utils.LanguageHelper;
import utils.MyCommon;

public class Adapter_Teacher_Section_Location extends BaseAdapter {
    ArrayList<Location> locations;
    Context context;
    TeacherSectionActivity sectionActivity;
    Typeface custom_fontbold;
    Typeface custom_fontnormal;
    //small array
    Post[] postArraySection;
    /**
     * Changed only in selectMethod: incremented when an entry becomes clicked from a non-matching
     * position, decremented when a clicked entry is cleared.
     */
    int counter=0;

    public Adapter_Teacher_Section_Location(Context context, ArrayList<Location> locations) {
        this.locations = locations;
        this.context = context;
        this.sectionActivity = (TeacherSectionActivity) context;
        this.custom_fontbold= Typeface.createFromAsset(context.getAssets(),"fonts/avenir-next-bold.ttf");
        this.custom_fontnormal= Typeface.createFromAsset(context.getAssets(),"fonts/avenir-next-regular.ttf");

        initializePostArray();
    }

    private void initializePostArray() {
        postArraySection = new Post[locations.size()];
        for (int i = 0; i < locations.size(); i++) {
            Post postarraySecton = new Post();
            postarraySecton.setClicked(false);
            // -1 never equals a valid index, so the first selectMethod call for a row takes the
            // outer else branch.
            postarraySecton.setPosition(-1);
            postArraySection[i] = postarraySecton;
        }
        MyCommon.postArraySection = postArraySection;
    }
    @Override
    public int getCount() {

        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_multiselect, parent, false);
        }

        TextView tview=(TextView) v.findViewById(R.id.text1);
        final ImageView tickimg=(ImageView)v.findViewById(R.id.img);
        tview.setTypeface(custom_fontnormal);

        // Visibility is set on both branches because recycled rows may carry another row's tick
        // state.
        if (locations.get(position).isSelected()){
            tickimg.setVisibility(View.VISIBLE);

        }
        else{
            tickimg.setVisibility(View.INVISIBLE);

        }
        if(locations.get(position).getLocation_id().equals("0")){
            tview.setTextColor(Color.parseColor("#000000"));
            v.setClickable(false);
        }else {
            tview.setTextColor(Color.parseColor("#F7941E"));
            v.setClickable(true);
            // The tick's visibility was set from isSelected during the latest bind, so the
            // listener flips the same state the row shows.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // toggle selection based on the tick's current visibility
                    if(tickimg.getVisibility()==View.INVISIBLE){
                        locations.get(position).setIsSelected(true);
                        notifyDataSetChanged();
                        sectionActivity.AddRes(position);
                    }
                    else{
                        locations.get(position).setIsSelected(false);
                        notifyDataSetChanged();
                        // Deselection passes the location's master_id, while selection passes the
                        // row position.
                        sectionActivity.RemoveRes(locations.get(position).getMaster_id());
                    }

                }
            });
        }

        String languageToLoad =new LanguageHelper(context).getSavedLanguage();

        if(languageToLoad.equals("Arabic")){
            tview.setText(locations.get(position).getName_ar());

        }
        else{
            tview.setText(locations.get(position).getName());

        }
        
        return v;
    }

    /**
     * Example: the first call with 2 finds entry position -1, so it marks the entry clicked at
     * position 2 and counter goes 0 to 1. A second call finds a matching, clicked entry, so it
     * resets the entry to unclicked and -1 and counter goes back to 0. A third call goes to 1
     * again. Each call ends by calling AddRes with the position.
     */
    public void selectMethod(int position) {

        // position must be below the list size captured at construction, or the array access
        // throws ArrayIndexOutOfBoundsException.
        if(position == postArraySection[position].getPosition()) {

            if(postArraySection[position].isClicked()) {
                postArraySection[position].setClicked(false);
                postArraySection[position].setPosition(-1);
                counter--;
            }  else {
                postArraySection[position].setClicked(true);
                postArraySection[position].setPosition(position);
            }
        }  else {
            postArraySection[position].setClicked(true);
            postArraySection[position].setPosition(position);
            counter++;
        }
        MyCommon.postArraySection = postArraySection;
        // This refreshes the adapter held in the activity's adapter field, which need not be this
        // instance.
        sectionActivity.adapter.notifyDataSetChanged();
        sectionActivity.AddRes(position);


    }

}
