package com.fenvedex.bareecteacher;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Changes only the consumed flag passed to the default fling handling; the scrolling itself is
 * left to AppBarLayout.Behavior.
 */
@SuppressWarnings("unused")
public final class FlingBehavior extends AppBarLayout.Behavior {

    /**
     * Default constructor for instantiating Behaviors.
     */
    @SuppressWarnings("unused")
    public FlingBehavior() {
        super();
    }

    /**
     * Default constructor for inflating Behaviors from layout. The Behavior will have
     * the opportunity to parse specially defined layout parameters. These parameters will
     * appear on the child view tag.
     *
     * @param context The {@link Context}
     * @param attrs   The {@link AttributeSet}
     */
    @SuppressWarnings("unused")
    public FlingBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called when a fling happens. When the target is a {@link ScrollingView}, the fling is
     * reported as consumed if it goes downwards or the view is not scrolled to its top, so
     * the AppBarLayout is not collapsed in its entirety.
     *
     * @return the result of the default fling handling
     */
    @Override
    public boolean onNestedFling(
            final CoordinatorLayout coordinatorLayout,
            final AppBarLayout abl,
            final View target,
            final float velocityX,
            final float velocityY,
            final boolean consumed) {
        final boolean ret;
        if (target instanceof ScrollingView) {
            final ScrollingView scrollingView = (ScrollingView) target;
            // Only a fling with non-positive velocityY that starts at offset 0 is passed on as
            // unconsumed. For example, velocityY -3000 at offset 0 gives false, while the same
            // fling at offset 120 gives true.
            ret = velocityY > 0 || scrollingView.computeVerticalScrollOffset() > 0;
        } else {
            // Targets that are not a ScrollingView keep the framework's consumed value unchanged.
            ret = consumed;
        }

        return super.onNestedFling(coordinatorLayout, abl, target, velocityX, velocityY, ret);
    }
}
