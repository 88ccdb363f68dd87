package com.fenvedex.bareecteacher;

import android.widget.AbsListView;

/**
 * Calls onHide or onShow once the accumulated distance passes 20 in the current state, then resets
 * the count to 0.
 */
public abstract class HideShowScrollListener implements AbsListView.OnScrollListener {
    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;


    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }
        // Each call while visible adds totalItemCount to the distance. With 7 items the distance
        // reaches 7, 14 and 21, so onHide fires at the start of the fourth call.
        if ((controlsVisible && totalItemCount > 0) || (!controlsVisible && totalItemCount < 0)) {
            scrolledDistance += totalItemCount;
        }
    }
    public abstract void onHide();
    public abstract void onShow();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
