/*
 * Shows a list of image URLs as swipeable full-screen pages, each page a new ImageView filled by
 * Picasso. onCreate takes the "imageList" extra, or wraps the single "imgUrl" extra into a
 * one-item list, and opens at the "Positon" extra.
 */
package com.fenvedex.bareecteacher;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Full-screen pager over an event's images ("imageList"), opened at "Positon"; without a list it
 * shows the single "imgUrl".
 */
public class ImageViewActivity extends AppCompatActivity {

    ViewPager viewPager;
    ArrayList<String> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        Bundle extras = getIntent().getExtras();
        imageList = extras.getStringArrayList("imageList");
        // Without a list the pager still gets exactly one page, built from imgUrl.
        if (imageList == null) {
            imageList = new ArrayList<>();
            imageList.add(extras.getString("imgUrl"));
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImagePagerAdapter());
        // getInt gives 0 when "Positon" is absent, so the pager then opens on the first image.
        viewPager.setCurrentItem(extras.getInt("Positon"));
    }

    /** One ImageView page per URL, filled by Picasso. */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's ImageView itself as its key, so a page is matched
            // to its view by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageViewActivity.this);
            Picasso.with(ImageViewActivity.this).load(imageList.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page view the pager no longer keeps. Visiting that page again builds a new
            // ImageView and loads the image once more.
            container.removeView((View) object);
        }
    }
}
