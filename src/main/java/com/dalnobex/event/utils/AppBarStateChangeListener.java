/*
 * Subclasses implement onStateChanged and receive only transitions. onOffsetChanged is final, so
 * every offset passes through the comparison with currentState.
 */
package com.dalnobex.event.utils;

import com.dalnobex.event.enums.EnumAppBarState;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Turns an app bar's offset changes into expanded, collapsed or in between, reported once per
 * change of state.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starting at IDLE means an initial in-between offset is not reported, while the first full
     * expansion or collapse is.
     */
    private EnumAppBarState currentState = EnumAppBarState.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        EnumAppBarState state;
        if (verticalOffset == 0) state = EnumAppBarState.EXPANDED;
        else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) state = EnumAppBarState.COLLAPSED;
        else state = EnumAppBarState.IDLE;
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state, verticalOffset);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, EnumAppBarState state, int verticalOffset);
}
