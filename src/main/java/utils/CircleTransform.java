package utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

import helper.General;

/**
 * Picasso transformation that crops a loaded picture to a circle, for round avatars.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap circle = General.getCircleBitmap(source);
        source.recycle();
        return circle;
    }

    @Override
    public String key() {
        return "circle";
    }
}
