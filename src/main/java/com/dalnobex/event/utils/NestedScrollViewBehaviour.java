package com.dalnobex.event.utils;

import androidx.core.widget.NestedScrollView;

/**
 * Hides the screen's bottom controls when a scroll view scrolls down past a small distance and shows
 * them again when it scrolls back up, as HideShowScrollListener does for lists.
 */
public abstract class NestedScrollViewBehaviour implements NestedScrollView.OnScrollChangeListener {

    private static final int HIDE_THRESHOLD = 20;

    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int dy = scrollY - oldScrollY;
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) scrolledDistance += dy;
    }

    public abstract void onHide();

    public abstract void onShow();
}
