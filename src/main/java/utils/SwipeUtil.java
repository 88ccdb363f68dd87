/*
 * Draws a filled rectangle as wide as the swipe under a row being swiped left, with a
 * right-aligned label, then lets ItemTouchHelper move the row. Dragging never reorders; colour and
 * label may be set after construction and are read on each draw.
 */
package utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

/**
 * Swipe callback for lists whose rows are removed by a left swipe: while a row is swiped left it
 * draws a coloured background with a label behind it. The subclass decides what a swipe does.
 */
public abstract class SwipeUtil extends ItemTouchHelper.SimpleCallback {

    private final Paint background = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String leftSwipeLable = "";

    public SwipeUtil(int dragDirs, int swipeDirs, Context context) {
        super(dragDirs, swipeDirs);
        background.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Sixteen scaled pixels, so the label follows the user's font-size setting.
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        // Returning false means a drag never moves a row.
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        if (dX < 0) {
            c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), background);
            // Centres the text vertically: ascent is negative, so subtracting half of descent plus
            // ascent moves the baseline down from the row's middle.
            float baseline = (itemView.getTop() + itemView.getBottom()) / 2f
                    - (textPaint.descent() + textPaint.ascent()) / 2f;
            // The label's right edge sits one text size in from the row's right edge.
            c.drawText(leftSwipeLable, itemView.getRight() - textPaint.getTextSize(), baseline, textPaint);
        }
        // The base call runs after the background is drawn, so the row itself is translated by dX
        // over it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public void setLeftSwipeLable(String leftSwipeLable) {
        this.leftSwipeLable = leftSwipeLable;
    }

    public void setLeftcolorCode(int leftcolorCode) {
        background.setColor(leftcolorCode);
    }
}
