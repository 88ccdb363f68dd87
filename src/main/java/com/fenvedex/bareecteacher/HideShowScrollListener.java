/*
 * Hides or shows controls in response to list scrolling. It calls onHide after more than 20 px of
 * downward scroll while the controls are shown, and onShow after more than 20 px upward while they
 * are hidden. Subclasses supply the two callbacks.
 */
package com.fenvedex.bareecteacher;

import android.view.View;
import android.widget.AbsListView;

public abstract class HideShowScrollListener implements AbsListView.OnScrollListener {
    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;
    private int lastFirstVisibleItem = 0;
    private int lastTop = 0;


    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

        // The threshold is checked before this call's movement is added, so a crossing acts on the
        // next callback.
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }
        // Each call adds the distance the list moved since the last call: positive when scrolling
        // down while visible, negative when scrolling up while hidden.
        View firstChild = absListView.getChildAt(0);
        int top = firstChild == null ? 0 : firstChild.getTop();
        int dy = lastTop - top;
        if (firstChild != null) {
            // Rows skipped are estimated from the first child's height. For example, moving from
            // item 3 at top -10 to item 4 at top -5 with height 50 gives dy = -5 + 50 = 45.
            dy += (firstVisibleItem - lastFirstVisibleItem) * firstChild.getHeight();
        }
        lastFirstVisibleItem = firstVisibleItem;
        lastTop = top;
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }
    public abstract void onHide();
    public abstract void onShow();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
