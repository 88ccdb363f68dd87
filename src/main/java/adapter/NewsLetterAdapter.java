/*
 * Shows news items as rows with a title and either an image or a YouTube thumbnail, chosen by each
 * item's media type. Tapping the image opens a detail fragment in the activity's main_fragment
 * container, passing it the description and the media URL. Tapping the thumbnail starts the
 * standalone YouTube player. The thumbnail loader and the player both take the video id from the
 * item's URL using the same splitting. The context passed in must be a MainActivityAdmin, because
 * the image tap casts it to that, and an Activity, because the player cast needs one.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityAdmin;
import com.fenvedex.bareecteacher.R;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.squareup.picasso.Picasso;

import datamodel.NewsBean;

import fragments.NewsDetailFragment;

import java.util.ArrayList;

import utils.LanguageHelper;

public class NewsLetterAdapter extends RecyclerView.Adapter<NewsLetterAdapter.ViewHolder> {

    private static ClickListener clickListener;
    Context mContext;
    Typeface custom_fontbold,custom_fontnormal;
    private ArrayList<String> mDataset = new ArrayList<String>();
    /**
     * This is the caller's list, used directly, so changes the caller makes show up after the next
     * notify.
     */
    ArrayList<NewsBean> mList;

    public void setOnClickListener(ClickListener clickListener) {
        NewsLetterAdapter.clickListener = clickListener;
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

    public NewsLetterAdapter(Activity context, ArrayList<NewsBean> arrayList) {
        this.mContext = context;
        this.mList = arrayList;
        this.custom_fontbold = Typeface.createFromAsset(mContext.getAssets(),  "fonts/avenir-next-bold.ttf");
        this.custom_fontnormal = Typeface.createFromAsset(mContext.getAssets(),  "fonts/avenir-next-regular.ttf");
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_newsletter, parent, false);

        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder,  final int position) {
        holder.img.setTag(position);
        holder.text1.setTypeface(custom_fontbold);

        LanguageHelper helper = new LanguageHelper(mContext);

        if(helper.getSavedLanguage().equals("Arabic")){
            holder.text1.setText(mList.get(position).getNews_title_ar());
        }else{
            holder.text1.setText(mList.get(position).getNews_title());
        }

        // The comparison ignores case, so "Image" and "IMAGE" both take this branch. Every other
        // media type takes the YouTube branch.
        if(mList.get(position).getNews_mediatype().equalsIgnoreCase("Image")){

            // Both views get their visibility on every bind because holders are recycled. A holder
            // that showed a video must have its video layout hidden when it is bound to an image
            // row.
            holder.img.setVisibility(View.VISIBLE);
            holder.videoWebViewLayout.setVisibility(View.GONE);

            Picasso.with(mContext).load(mList.get(position).getNews_imgvideo_url())
                    .into(holder.img);
        }else{

            holder.img.setVisibility(View.GONE);
            holder.videoWebViewLayout.setVisibility(View.VISIBLE);
            Log.v("ImageURL",""+mList.get(position).getNews_imgvideo_url());

            // On success this makes the thumbnail view visible, and on error it does nothing. The
            // loader listener registered below forwards both results to it.
            YouTubeThumbnailLoader.OnThumbnailLoadedListener onThumbnailLoadedListener = new YouTubeThumbnailLoader.OnThumbnailLoadedListener(){

                @Override
                public void onThumbnailError(YouTubeThumbnailView arg0, YouTubeThumbnailLoader.ErrorReason arg1) {

                }

                @Override
                public void onThumbnailLoaded(YouTubeThumbnailView arg0, String arg1) {
                    arg0.setVisibility(View.VISIBLE);
                }};

            // Initialization starts again on every bind of a video row, and its result arrives
            // later through the callbacks below.
            holder.youTubeThumbnailView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubeThumbnailView.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubeThumbnailView arg0, YouTubeThumbnailLoader arg1) {


                    // The video id is the text between the first "=" and "&feature". For example,
                    // "watch?v=abc123&feature=share" splits on "=" into ["watch?v",
                    // "abc123&feature", "share"], and element 1 then splits into ["abc123"]. A
                    // URL without "=" uses the text after its last "/" instead.
                    String videoUrl = mList.get(position).getNews_imgvideo_url();
                    String[] outerSplitVideoLink = videoUrl.split("=");
                    // For example, "youtu.be/abc123" has no "=", so the split returns one element,
                    // and the text after the last '/' gives "abc123".
                    String idPart = outerSplitVideoLink.length > 1 ? outerSplitVideoLink[1] : videoUrl.substring(videoUrl.lastIndexOf('/') + 1);
                    Log.v("videoId*****",""+idPart);
                    // If "&feature" does not appear, the split returns one element holding the
                    // whole idPart. For example, "abc123" gives ["abc123"].
                    String[] splitVideoLink = idPart.split("&feature");
                    Log.v("videoMainId*****",""+splitVideoLink[0]);
                    arg1.setVideo(splitVideoLink[0]);
                    // This wraps the local listener so that the loader is released after its first
                    // result, whether that result is a load or an error.
                    arg1.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                        @Override
                        public void onThumbnailLoaded(YouTubeThumbnailView view, String videoId) {
                            onThumbnailLoadedListener.onThumbnailLoaded(view, videoId);
                            // The loader is released here and never reused, because each bind
                            // initializes a new one.
                            arg1.release();
                        }

                        @Override
                        public void onThumbnailError(YouTubeThumbnailView view, YouTubeThumbnailLoader.ErrorReason reason) {
                            onThumbnailLoadedListener.onThumbnailError(view, reason);
                            arg1.release();
                        }
                    });
                    Log.v("ImageURLSucess*****",""+mList.get(position).getNews_imgvideo_url());
                }

                @Override
                public void onInitializationFailure(YouTubeThumbnailView arg0, YouTubeInitializationResult arg1) {
                    // A failed initialization only logs the URL, so the thumbnail view keeps
                    // whatever state it already had.
                    Log.v("ImageURL*****",""+mList.get(position).getNews_imgvideo_url());

                }

            });
        }

        // Builds arguments under "newsletterdesc", holding the description in the saved language,
        // and "newsimage", holding the media URL. It then replaces the main_fragment container
        // with the detail fragment. addToBackStack(null) lets Back return to the list.
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, but in that case the change can be lost if the state is restored.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle arg = new Bundle();
                LanguageHelper helper = new LanguageHelper(mContext);

                if(helper.getSavedLanguage().equals("Arabic")) {
                    arg.putString("newsletterdesc", mList.get(position).getNews_description_ar());
                }else{
                    arg.putString("newsletterdesc", mList.get(position).getNews_description_en());
                }
                arg.putString("newsimage", mList.get(position).getNews_imgvideo_url());
                NewsDetailFragment fragment = new NewsDetailFragment();
                fragment.setArguments(arg);
                ((MainActivityAdmin) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment, "NewsDetailFragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();

            }

        });

        // The id is worked out here on each tap rather than stored at bind time, so it is always
        // taken from the item at the captured position.
        holder.youTubeThumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This uses the same id extraction as the thumbnail, including the fallback for
                // URLs without "=".
                String videoUrl = mList.get(position).getNews_imgvideo_url();
                String[] outerSplitVideoLink = videoUrl.split("=");
                String idPart = outerSplitVideoLink.length > 1 ? outerSplitVideoLink[1] : videoUrl.substring(videoUrl.lastIndexOf('/') + 1);
                Log.v("videoId*****",""+idPart);
                String[] splitVideoLink = idPart.split("&feature");

                // The cast to Activity is needed because createVideoIntent takes an Activity.
                Intent intent = YouTubeStandalonePlayer.createVideoIntent((Activity) mContext,"YOUR_YOUTUBE_API_KEY", splitVideoLink[0]);
                mContext.startActivity(intent);
            }

        });

    }
    @Override
    public int getItemCount() {
        return mList.size();
    }
    // onClick Listener interface
    public interface ClickListener {
        void OnItemClick(int position, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView text1,text2;
        public ImageView img;
        public RelativeLayout videoWebViewLayout;
        YouTubeThumbnailView youTubeThumbnailView;

        public ViewHolder(View v) {
            super(v);
            videoWebViewLayout = (RelativeLayout) v.findViewById(R.id.videoWebViewLayout);
            img = (ImageView) v.findViewById(R.id.img1);
            text1 = (TextView) v.findViewById(R.id.text1);
            // The typeface is set once when the holder is created, and onBindViewHolder sets it
            // again on every bind.
            text1.setTypeface(custom_fontbold);
            youTubeThumbnailView = (YouTubeThumbnailView) v.findViewById(R.id.youtube_thumbnail);
            v.setOnClickListener(this);

        }
        @Override
        public void onClick(View view) {
        }
    }
}
