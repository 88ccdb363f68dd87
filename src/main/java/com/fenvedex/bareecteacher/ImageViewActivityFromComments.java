/*
 * Shows one image full screen by loading the URL from the "imgUrl" extra into the layout's
 * ImageView with Picasso.
 */
package com.fenvedex.bareecteacher;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Full-screen view of a comment's image, given as the "imgUrl" extra.
 */
public class ImageViewActivityFromComments extends AppCompatActivity {

    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_from_comments);

        imageView = (ImageView) findViewById(R.id.imageView);
        // No placeholder is set, so the view stays empty until Picasso finishes loading.
        Picasso.with(this).load(getIntent().getStringExtra("imgUrl")).into(imageView);
    }
}
