/*
 * Lists teacher accounts awaiting approval in a RecyclerView, each row showing name, school, the
 * classes taught and an avatar, with approve and reject icons. The constructor keeps the caller's
 * list, and setData later swaps in a private copy and rebinds every row. The row body and both
 * icons report through one static ClickListener, which passes the tapped View so the listener can
 * tell them apart. The row layout follows the saved language at inflation time, and the school and
 * class names follow it at bind time.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.squareup.picasso.Picasso;

import datamodel.TeacherPendingBean;

import java.util.ArrayList;

import utils.CircleTransform;
import utils.LanguageHelper;

public class TeacherPendingApprovalsAdapter extends RecyclerView.Adapter<TeacherPendingApprovalsAdapter.ViewHolder> {

    private ArrayList<String> mDataset = new ArrayList<String>();
    Context mContext;
    ArrayList<TeacherPendingBean> mList;
    Typeface custom_fontbold,custom_fontnormal;
    private static ClickListener clickListener;
    /**
     * Backing store for setData; once setData has run, mList points here instead of at the
     * caller's list.
     */
    private ArrayList<TeacherPendingBean> data =new ArrayList<>();


    public TeacherPendingApprovalsAdapter(Activity mContext, ArrayList<TeacherPendingBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        custom_fontbold = Typeface.createFromAsset(mContext.getAssets(),	"fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(),	"fonts/avenir-next-regular.ttf");
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView img, approveimg,rejectimg;
        public TextView text1,text2,text3;

        public ViewHolder(View itemView) {
            super(itemView);

            img=(ImageView)itemView.findViewById(R.id.img1);
            text1=(TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            text3 = (TextView) itemView.findViewById(R.id.text3);
            approveimg=(ImageView)itemView.findViewById(R.id.approved);
            // The approve and reject icons and the row itself all call the same onClick, so the
            // View argument is what distinguishes them.
            approveimg.setOnClickListener(this);

            rejectimg=(ImageView)itemView.findViewById(R.id.reject);
            rejectimg.setOnClickListener(this);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Forwards the current adapter position, which can be NO_POSITION (-1) mid-removal,
            // together with the tapped view; the static listener must already be set.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }

    }

    public void setOnClickListener(ClickListener clickListener) {
        TeacherPendingApprovalsAdapter.clickListener = clickListener;
    }

    public void add(int position, String item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(String item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }
    public void setData(ArrayList<TeacherPendingBean> mlist)
    {
        // Clears and refills the private list rather than keeping mlist, so later edits to the
        // caller's list do not show until setData is called again.
        data.clear();
        data.addAll(mlist);
        mList = data;
        // A full notifyDataSetChanged is used because the whole contents may differ from the
        // previous list.
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,	int viewType) {

        View v ;
        // The layout is fixed when a holder is created, so recycled holders keep the language they
        // were inflated with.
        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_pending_approvals_ar, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_pending_approvals,	parent, false);
        }

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final TeacherPendingApprovalsAdapter.ViewHolder holder,  final int position) {
        holder.text1.setTypeface(custom_fontnormal);
        // Leading "" makes the expression string concatenation regardless of the getter types.
        holder.text1.setText(""+ mList.get(position).getUfirstname()+" "+mList.get(position).getUlastname());
        holder.text2.setTypeface(custom_fontnormal);

        // The school name object carries both languages, and the saved language picks one on every
        // bind.
        if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")){
            holder.text2.setText(mList.get(position).getSchoolname().getAr());
        } else{
            holder.text2.setText(mList.get(position).getSchoolname().getEn());
        }

        // Joins each class and section pair with spaces. For entries ("5","A") and ("6","B") the
        // result is "5 A 6 B", and an empty array gives an empty string.
        int size=mList.get(position).getClassgradearray().size();
        StringBuilder classname=new StringBuilder();
        for(int i=0;i<size;i++) {

            if(new LanguageHelper(mContext).getSavedLanguage().equals("Arabic")){
                classname.append(mList.get(position).getClassgradearray().get(i).getClass_name_ar() + " " + mList.get(position).getClassgradearray().get(i).getSection_name_ar());
            } else {
                classname.append(mList.get(position).getClassgradearray().get(i).getClass_name() + " " + mList.get(position).getClassgradearray().get(i).getSection_name());
            }
            // A separator goes between entries only, so there is no trailing space after the last
            // one.
            if(i!=size-1) {
                classname.append(" ");
            }
        }

        holder.text3.setText(classname.toString());

        // A non-empty URL is loaded with the circle crop into the avatar view.
        if(!mList.get(position).getAvadarimgurl().isEmpty()){
            Picasso.with(mContext)
                    .load(mList.get(position).getAvadarimgurl())
                    .transform(new CircleTransform())
                    .into(holder.img);
        }
        else {
            // The pending request is cancelled first so a slow download for the row this holder
            // showed before cannot overwrite the cleared view. Removing the drawable then lets the
            // tm_image background show through.
            Picasso.with(mContext).cancelRequest(holder.img);
            holder.img.setImageDrawable(null);
            holder.img.setBackgroundResource(R.drawable.tm_image);

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();

    }

    public interface ClickListener {
        public void OnItemClick(int position, View v);
    }
}
