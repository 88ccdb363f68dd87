/*
 * Builds a horizontal menu row of an icon followed by a white title, with every size taken from
 * one 12 dp padding value so the row scales with screen density.
 */
package com.fenvedex.bareecteacher;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One entry of a ResideMenu: an icon followed by its title, clickable as a whole.
 */
public class ResideMenuItem extends LinearLayout {

    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        // 12 dp converted to pixels: at density 2.0 this is 24 px, which gives 24 px padding on
        // all sides and a 48 x 48 px icon.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding, padding, padding);

        ImageView iconView = new ImageView(context);
        iconView.setImageResource(icon);
        addView(iconView, new LayoutParams(padding * 2, padding * 2));

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(padding, 0, padding, 0);
        addView(titleView);
    }
}
