/*
 * Lists books in a RecyclerView: each row shows the book name in the saved language, a cover image
 * or the imagenew fallback, and a "Task" button that appears only for started books. Pressing Task
 * replaces the main_fragment container with FragmentEducationMyBooks2, passing the book's id, and
 * adds the change to the back stack. Taps elsewhere on the row go to the static ClickListener with
 * the row's adapter position.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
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

import datamodel.EducationsBookByEducationUserBean;

import fragments.Education.FragmentEducationMyBooks2;

import java.util.ArrayList;

import utils.LanguageHelper;

public class EducationsBookByEductionUserIdAdapter extends RecyclerView.Adapter<EducationsBookByEductionUserIdAdapter.ViewHolder> {

    ArrayList<EducationsBookByEducationUserBean> mList;
    private ArrayList<String> mDataset = new ArrayList<String>();
    /**
     * Static, so a listener set through any instance applies to rows from every instance.
     */
    private static ClickListener clickListener;
    Context mContext;
    /**
     * Set only when a Task button is clicked; activity and ft then hold the most recent cast
     * context and transaction.
     */
    FragmentActivity activity;
    FragmentTransaction ft;
    Typeface custom_fontnormal,custom_fontbold;

    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        public void OnItemClick(int position, View v);
    }
    public void add(int position, String item) {
        // Puts item into mDataset at position and announces an insertion. An out-of-range position
        // makes ArrayList.add throw.
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(String item) {
        // A missing item yields index -1, and remove(-1) throws. A duplicated item loses only its
        // first occurrence.
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public EducationsBookByEductionUserIdAdapter(Activity context, ArrayList<EducationsBookByEducationUserBean> list) {
        super();
        this.mContext = context;
        this.mList = list;
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/avenir-next-regular.ttf");
    }

    // Create new views (invoked by the layout manager)
    @Override
    public EducationsBookByEductionUserIdAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // One layout serves both languages; only the book name text changes with the language in
        // onBindViewHolder.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_completed_books_for_education1, parent, false);
        return new EducationsBookByEductionUserIdAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.img.setTag(position);
        holder.text1.setTypeface(custom_fontnormal);
        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")) {
            holder.text1.setText(mList.get(position).getBook_name_ar());
        }
        else {
            holder.text1.setText(mList.get(position).getBook_name());
        }
        // toString is called on the image value, so it must be non-null. An empty string shows the
        // bundled imagenew drawable without going through Picasso.
        if(mList.get(position).getBook_image().toString().isEmpty()) {
            holder.img.setImageResource(R.drawable.imagenew);
        }else{
            Picasso.with(mContext).load(mList.get(position).getBook_image()).into(holder.img);
        }
        holder.startBtn.setTypeface(custom_fontnormal);
        holder.startBtn.setText("Task");
        // A book_started value of "0" hides the button with GONE, freeing its space; any other
        // value, such as "1", shows it.
        if (mList.get(position).getBook_started().equals("0")) {
         holder.startBtn.setVisibility(View.GONE);
        }
        else
        {
          holder.startBtn.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on each bind and captures this bind's position, so a recycled
        // holder opens the book it currently shows.
        holder.startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                FragmentEducationMyBooks2 myBooks = new FragmentEducationMyBooks2();
                Bundle b = new Bundle();
                // The book id is passed to the opened fragment as a string argument under the key
                // BookId.
                b.putString("BookId", mList.get(position).getBook_id().toString());
                myBooks.setArguments(b);
                // mContext must be a FragmentActivity for this cast to succeed, while the
                // constructor only requires an Activity.
                activity = (FragmentActivity) (mContext);
                ft = activity.getSupportFragmentManager().beginTransaction();
                // Replaces whatever is in main_fragment and adds the step to the back stack, so
                // Back returns to this list.
                ft.replace(R.id.main_fragment,myBooks);
                ft.addToBackStack(null);
                // commitAllowingStateLoss lets the commit run even after the activity has saved
                // its state. If that saved state is later restored, the transaction is lost.
                ft.commitAllowingStateLoss();

            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public ImageView img;
        public TextView text1;
        public TextView text2;
        public Button startBtn;

        public ViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.img1);
            text1 = (TextView) v.findViewById(R.id.text1);
            startBtn = (Button) v.findViewById(R.id.startBtn);
            // Only the row view gets the holder's listener; startBtn receives its own listener in
            // onBindViewHolder.
            v.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // The position can be NO_POSITION (-1) while an update is pending. The static listener
            // must be set before any row is tapped.
            clickListener. OnItemClick(getAdapterPosition(), v);
        }
    }
}
