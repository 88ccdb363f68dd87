/*
 * Shows the same horizontal list of section buttons as HorizontalList_Adapter, but a tap opens
 * SectionDetailFragmentFromSchoolLeader, with the same TaskId, SectionId and TaskName arguments.
 * Rows use HorizontalList_Adapter's layout and ViewHolder class. The button font is set once, when
 * a row is inflated, rather than on each bind. Ids and names are parallel lists read at the same
 * position, and the context must be a FragmentActivity for the fragment transaction.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.fenvedex.bareecteacher.R;

import fragments.SchoolLeader.SectionDetailFragmentFromSchoolLeader;

import java.util.ArrayList;

public class HorizontalList_AdapterFromSchoolLeader extends ArrayAdapter<String> {

    Context crnt_context;
    ArrayList<String> crnt_list_details;
    Typeface custom_fontbold, custom_fontnormal;
    WindowManager wm;
    Display mDisplay;
    int width, height;
    FragmentTransaction ft;
    FragmentActivity activity;
    String task_id;
    String task_name;
    String TAG = "HorizontalList_Adapter";

    ArrayList<String> teacherSectionIdList;
    ArrayList<String> teacherSectionNameList;

    public HorizontalList_AdapterFromSchoolLeader(Context context, int resource, String task_id, String task_name, ArrayList<String> teacherSectionIdList, ArrayList<String> teacherSectionNameList) {

        // The id list backs the adapter, so its size sets the number of buttons, and the name list
        // must match it index for index.
        super(context, resource, teacherSectionIdList);
        crnt_context = context;
        getDeviceDimensions();
        custom_fontbold = Typeface.createFromAsset(crnt_context.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(crnt_context.getAssets(), "fonts/avenir-next-regular.ttf");
        this.task_id = task_id;
        this.task_name = task_name;
        this.teacherSectionIdList = teacherSectionIdList;
        this.teacherSectionNameList = teacherSectionNameList;


    }

    private void getDeviceDimensions() {
        wm = (WindowManager) crnt_context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = wm.getDefaultDisplay();
        // Half the display width and height in pixels, for example 540 and 960 on a 1080 by 1920
        // screen.
        width = mDisplay.getWidth() / 2;
        height = mDisplay.getHeight() / 2;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // The cast in the recycled branch relies on the tag holding this same holder type, which
        // is set only when this method inflates a row.
        HorizontalList_Adapter.ViewHolder viewHolder;
        // The font is set only when a view is inflated; text and click handler are set on every call.
        // The handler keeps the position of the call that set it.
        if (view == null) {
            view = LayoutInflater.from(crnt_context).inflate(R.layout.row_horizontal_list, parent, false);
            viewHolder = new HorizontalList_Adapter.ViewHolder();

            viewHolder.sectionBtn = (Button) view.findViewById(R.id.btnSection);
            // Recycled rows keep this font, so it need not be set again on rebind.
            viewHolder.sectionBtn.setTypeface(custom_fontnormal);
            view.setTag(viewHolder);
        } else {
            viewHolder = (HorizontalList_Adapter.ViewHolder) view.getTag();
        }
            viewHolder.sectionBtn.setText(teacherSectionNameList.get(position).toString());

            viewHolder.sectionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SectionDetailFragmentFromSchoolLeader fragment = new SectionDetailFragmentFromSchoolLeader();
                    Bundle bundle = new Bundle();
                    bundle.putString("TaskId", task_id);
                    // Read when the button is tapped, using the position this handler captured.
                    bundle.putString("SectionId", teacherSectionIdList.get(position));
                    bundle.putString("TaskName", task_name);
                    fragment.setArguments(bundle);
                    activity = (FragmentActivity) crnt_context;
                    ft = activity.getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.main_fragment, fragment);
                    // Back then returns to the section list.
                    ft.addToBackStack(null);
                    // Allows the commit after the activity's state is saved, and the change can
                    // then be lost on restore.
                    ft.commitAllowingStateLoss();

                }
            });


        return view;

    }

    static class ViewHolder {
        Button sectionBtn;

    }
}
