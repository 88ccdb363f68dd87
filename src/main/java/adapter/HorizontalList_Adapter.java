/*
 * Shows one button per teacher section in a horizontal list, backed by a list of section ids with
 * a parallel list of names at the same indices. getView labels each button with the name and sets
 * a click handler. The handler swaps the fragment in main_fragment for a SectionDetailFragment and
 * passes the task id, task name and that section's id in a Bundle. The context must be a
 * FragmentActivity, because the handler casts it to reach the fragment manager.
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

import fragments.SectionDetailFragment;

import java.util.ArrayList;

public class HorizontalList_Adapter extends ArrayAdapter<String> {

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

    public HorizontalList_Adapter(Context context, int resource, String task_id, String task_name, ArrayList<String> teacherSectionIdList, ArrayList<String> teacherSectionNameList) {

        // The id list is the adapter's data, so the row count follows it. The name list must be at
        // least as long and in the same order.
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
        // Half the display size in pixels; a 1080 by 1920 screen gives 540 and 960.
        width = mDisplay.getWidth() / 2;
        height = mDisplay.getHeight() / 2;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        HorizontalList_Adapter.ViewHolder viewHolder;
        // Text, font and click handler are set on every call, including for recycled views. The
        // handler keeps the position of the call that created it.
        if (view == null) {
            view = LayoutInflater.from(crnt_context).inflate(R.layout.row_horizontal_list, parent, false);
            viewHolder = new HorizontalList_Adapter.ViewHolder();

            viewHolder.sectionBtn = (Button) view.findViewById(R.id.btnSection);
            // The holder is kept in the tag so findViewById runs only once per inflated row.
            view.setTag(viewHolder);
        } else {
            viewHolder = (HorizontalList_Adapter.ViewHolder) view.getTag();
        }
            viewHolder.sectionBtn.setText(teacherSectionNameList.get(position).toString());
            viewHolder.sectionBtn.setTypeface(custom_fontnormal);

            viewHolder.sectionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SectionDetailFragment fragment = new SectionDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TaskId", task_id);
                    // The id is read from the list when the button is tapped, at the position
                    // captured when the handler was set.
                    bundle.putString("SectionId", teacherSectionIdList.get(position));
                    bundle.putString("TaskName", task_name);
                    fragment.setArguments(bundle);
                    activity = (FragmentActivity) crnt_context;
                    ft = activity.getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.main_fragment, fragment);
                    // Adding to the back stack lets Back return to this list.
                    ft.addToBackStack(null);
                    // Commits even after the activity has saved its state, and the change can then
                    // be lost if the activity is restored.
                    ft.commitAllowingStateLoss();

                }
            });


        return view;

    }

    /**
     * Static, so it holds no reference to the adapter. The school-leader adapter also uses this
     * class for its rows.
     */
    static class ViewHolder {
        Button sectionBtn;

    }
}
