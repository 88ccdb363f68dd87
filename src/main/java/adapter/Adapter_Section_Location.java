/*
 * Shows Locations as single-choice rows with a tick image. Tapping a row whose location_id is not
 * "0" clears every selected flag, selects that row, redraws the list and hands the position to the
 * hosting SectionActivity through Res. The constructor casts the context to SectionActivity. It
 * also builds one unclicked Post per location and publishes that array through
 * MyCommon.postArraySection, replacing whatever was stored there.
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
import com.fenvedex.bareecteacher.SectionActivity;

import datamodel.Location;
import datamodel.Post;

import java.util.ArrayList;

import utils.LanguageHelper;
import utils.MyCommon;

public class Adapter_Section_Location extends BaseAdapter {
    ArrayList<Location> locations;
    Context context;
    SectionActivity sectionActivity;
    Typeface custom_fontbold;
    Typeface custom_fontnormal;
    //small array
    Post[] postArraySection;
    int counter=0;

    public Adapter_Section_Location(Context context, ArrayList<Location> locations) {
        this.locations = locations;
        this.context = context;
        // Passing any context that is not a SectionActivity throws ClassCastException here.
        this.sectionActivity = (SectionActivity) context;
        this.custom_fontbold= Typeface.createFromAsset(context.getAssets(),"fonts/avenir-next-bold.ttf");
        this.custom_fontnormal= Typeface.createFromAsset(context.getAssets(),"fonts/avenir-next-regular.ttf");


        initializePostArray();
    }
    private void initializePostArray() {
        // The array length is fixed at construction, so if locations grows later, the positions
        // past the end have no Post entry.
        postArraySection = new Post[locations.size()];
        for (int i = 0; i < locations.size(); i++) {
            Post postarraySecton = new Post();
            postarraySecton.setClicked(false);
            // -1 marks an entry as not tied to any row position.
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

        // Both branches set visibility because a recycled row may still show the previous row's
        // tick.
        if (locations.get(position).isSelected()){
            tickimg.setVisibility(View.VISIBLE);

        }
        else{
            tickimg.setVisibility(View.INVISIBLE);

        }
        // A row with location_id "0" gets black text and is made non-clickable. getLocation_id
        // must not return null, because equals is called on it.
        if(locations.get(position).getLocation_id().equals("0")){
            tview.setTextColor(Color.parseColor("#000000"));
            v.setClickable(false);
        }else {
            tview.setTextColor(Color.parseColor("#F7941E"));
            v.setClickable(true);
            // The listener captures the position given to this bind, and a new one is attached on
            // each bind, so a recycled view reports its current row.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // single selection: clear all, then select this one
                    for (int i = 0; i < locations.size(); i++) {
                        locations.get(i).setIsSelected(false);
                    }
                    locations.get(position).setIsSelected(true);
                    notifyDataSetChanged();
                    // Res runs after the flags are updated, so the activity sees the new single
                    // selection when it is called.
                    sectionActivity.Res(position);

                }
            });
        }

        String languageToLoad =new LanguageHelper(context).getSavedLanguage();

        // getSavedLanguage must not return null here, because equals is called on its result.
        if(languageToLoad.equals("Arabic")){
            tview.setText(locations.get(position).getName_ar());

        }
        else{
            tview.setText(locations.get(position).getName());

        }

        return v;
    }
    public void sendBackResult(String back, String backId) {
    }

}
