/*
 * Turns scroll deltas into hide and show calls. scrolledDistance sums dy only in the direction
 * that would change the state. Once that sum passes 20 pixels, onScrolled fires onHide or onShow,
 * flips controlsVisible and resets the sum.
 */
package com.dalnobex.event.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hides the screen's bottom controls when a list scrolls down past a small distance and shows
 * them again when it scrolls back up.
 */
public abstract class HideShowScrollListener extends RecyclerView.OnScrollListener {

    private static final int HIDE_THRESHOLD = 20;

    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Checked before this event's dy is added, so the switch comes on the call after the sum
        // passes the threshold: steps of 15 give sums of 15 and 30, and the hide fires on the
        // third call.
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }
        // Only scrolling toward the other state counts. While the controls are visible, upward
        // moves neither add to the sum nor reset it, so downward moves separated by them still add
        // up.
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) scrolledDistance += dy;
    }

    public boolean getControlsVisible() {
        return controlsVisible;
    }

    /**
     * Changes the state without calling onHide or onShow and without resetting scrolledDistance,
     * so the caller must keep the controls in step.
     */
    public void setControlsVisible(boolean controlsVisible) {
        this.controlsVisible = controlsVisible;
    }

    public abstract void onHide();

    public abstract void onShow();
}
