/*
 * Lists completed books for the education section in a RecyclerView. Each
 * CompletedBooksForEductionDetails entry becomes a row with a title, a cover image and a start
 * button. The constructor loads fonts once, and binding fills each row and sets the start button
 * to open FragmentEducationMyBooks2 in the main container. Whole-row taps go to a ClickListener
 * kept in a static field, so every instance of this adapter shares it.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.squareup.picasso.Picasso;

import datamodel.CompletedBooksForEductionDetails;

import fragments.Education.FragmentEducationMyBooks2;

import java.util.ArrayList;

import utils.LanguageHelper;

public class CompletedBookForEductionAdapter extends RecyclerView.Adapter<CompletedBookForEductionAdapter.ViewHolder> {
    /**
     * This list is separate from mList: add and remove change only this one, while the row count
     * and binding come from mList.
     */
    private ArrayList<String> mDataset = new ArrayList<>();
    Context mContext;
    ArrayList<CompletedBooksForEductionDetails> mList;
    Typeface custom_fontbold;
    Typeface custom_fontnormal;

    /**
     * Because the field is static, the last listener set on any instance serves every instance. It
     * must be set before a row is tapped, since onClick calls it without a check.
     */
    private static ClickListener clickListener;

    public void setOnClickListener(ClickListener clickListener) {
        CompletedBookForEductionAdapter.clickListener = clickListener;
    }

    public void add(int location, String item){
        mDataset.add(location, item);
        notifyItemInserted(location);
    }

    public void remove(String item){
        // An item that is not in the list gives -1, and remove(-1) then throws an
        // IndexOutOfBoundsException.
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }
    FragmentActivity activity;
    FragmentTransaction ft;
    public CompletedBookForEductionAdapter(Activity context, ArrayList<CompletedBooksForEductionDetails> objects) {
        this.mContext = context;
        mList = objects;
        custom_fontbold = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.row_list_completed_books_for_education1, viewGroup, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The bound position is stored as the image view's tag, where other code can read it back.
        viewHolder.img.setTag(i);
        viewHolder.text1.setTypeface(custom_fontnormal);
        String lang = new LanguageHelper(mContext).getSavedLanguage();
        if (lang.equals("Arabic")) {
            viewHolder.text1.setText(mList.get(i).getBookName());
        } else {
            viewHolder.text1.setText(mList.get(i).getBookName());
        }

        // The image value is numeric. Zero means no image, and any other int value is
        // handed to Picasso as a drawable resource id.
        if (mList.get(i).getBookImage().intValue() == 0) {
            viewHolder.img.setImageResource(R.drawable.imagenew);
        } else {
            Picasso.with(mContext)
                    .load(mList.get(i).getBookImage().intValue())
                    .into(viewHolder.img);
        }

        viewHolder.startBtn.setTypeface(custom_fontnormal);
        // A new listener is attached on each bind. The fragment it opens gets no arguments, so the
        // button in every row opens the same screen.
        viewHolder.startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentEducationMyBooks2 fragment;
                fragment = new FragmentEducationMyBooks2();
                // This cast throws a ClassCastException if the adapter was built with an Activity
                // that is not a FragmentActivity.
                activity = (FragmentActivity) mContext;
                ft = activity.getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.main_fragment, fragment);
                // The change is on the back stack, so Back returns to this list.
                // commitAllowingStateLoss lets the commit run even after the activity has saved
                // its state, but the change can then be lost if the activity is recreated.
                ft.addToBackStack(null);
                // Complete the changes added above
                ft.commitAllowingStateLoss();

            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView text1,text2;
        public ImageView img;
        public Button startBtn;

        public ViewHolder(View itemView) {
            super(itemView);


            img = (ImageView)itemView.findViewById(R.id.img1);
            text1 = (TextView)itemView.findViewById(com.google.android.gms.R.id.text1);
            // The row layout must contain img1, text1 and startBtn; otherwise the binds above fail
            // with a NullPointerException.
            startBtn = (Button)itemView.findViewById(R.id.startBtn);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be RecyclerView.NO_POSITION (-1) while the row is being removed,
            // and it is passed to the listener unchanged.
            clickListener.OnItemClick(getAdapterPosition(),v);
        }
    }

    public interface ClickListener {
        void OnItemClick(int position, View v);
    }
}
