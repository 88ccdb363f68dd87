package com.fenvedex.bareecteacher;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Side drawer of the home screens: it wraps the activity content in the decor view and, on open,
 * shrinks the content aside to show the menu view of the chosen side.
 */
public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private View leftMenuView, rightMenuView, openedMenuView, viewActivity;
    private int menuWidth;
    private float scaleValue = 0.6f;
    private boolean opened;
    private OnMenuListener menuListener;

    public ResideMenu(Context context) {
        super(context);
        // Each menu view takes 60% of the screen width on its side, hidden until opened.
        menuWidth = context.getResources().getDisplayMetrics().widthPixels * 3 / 5;
        leftMenuView = addMenuView(context, Gravity.LEFT);
        rightMenuView = addMenuView(context, Gravity.RIGHT);
    }

    private View addMenuView(Context context, int gravity) {
        View view = LayoutInflater.from(context).inflate(R.layout.residemenu, this, false);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    /**
     * Moves the activity's root view out of the decor view into this layout, above the menus,
     * and puts this layout in its place.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup viewDecor = (ViewGroup) activity.getWindow().getDecorView();
        viewActivity = viewDecor.getChildAt(0);
        viewDecor.removeViewAt(0);
        addView(viewActivity);
        viewDecor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBackground(int imageResource) {
        setBackgroundResource(imageResource);
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /** This drawer opens only through openMenu and never on a swipe, so there is nothing to turn off. */
    public void setSwipeDirectionDisable(int direction) {
    }

    /** No swipes are tracked (see setSwipeDirectionDisable), so no views need to be ignored. */
    public void clearIgnoredViewList() {
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public View getLeftMenuView() {
        return leftMenuView;
    }

    public View getRightMenuView() {
        return rightMenuView;
    }

    /** Appends the item below the views of that side's menu layout. */
    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        ((ViewGroup) (direction == DIRECTION_LEFT ? leftMenuView : rightMenuView)).addView(menuItem);
    }

    public boolean isOpened() {
        return opened;
    }

    public void openMenu(int direction) {
        openedMenuView = direction == DIRECTION_LEFT ? leftMenuView : rightMenuView;
        (direction == DIRECTION_LEFT ? rightMenuView : leftMenuView).setVisibility(GONE);
        openedMenuView.setVisibility(VISIBLE);
        opened = true;
        // The content shrinks towards the side away from the menu and slides off the menu's width.
        viewActivity.setPivotX(direction == DIRECTION_LEFT ? 0 : viewActivity.getWidth());
        viewActivity.setPivotY(viewActivity.getHeight() / 2f);
        viewActivity.animate().scaleX(scaleValue).scaleY(scaleValue)
                .translationX(direction == DIRECTION_LEFT ? menuWidth : -menuWidth)
                .setDuration(250);
        if (menuListener != null)
            menuListener.openMenu();
    }

    public void closeMenu() {
        if (!opened)
            return;
        opened = false;
        final View menuView = openedMenuView;
        viewActivity.animate().scaleX(1f).scaleY(1f).translationX(0).setDuration(250)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // A menu reopened meanwhile stays visible.
                        if (!opened)
                            menuView.setVisibility(GONE);
                    }
                });
        if (menuListener != null)
            menuListener.closeMenu();
    }

    /**
     * While open, a touch outside the menu view is kept from the content and closes the menu when
     * lifted; every other touch goes on to the views as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (opened && (ev.getX() < openedMenuView.getLeft() || ev.getX() > openedMenuView.getRight())) {
            if (ev.getAction() == MotionEvent.ACTION_UP)
                closeMenu();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }
}
