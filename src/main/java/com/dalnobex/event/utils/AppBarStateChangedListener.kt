package com.dalnobex.event.utils

import com.dalnobex.event.enums.EnumAppBarState
import com.google.android.material.appbar.AppBarLayout

/**
 * AppBarStateChangeListener in the form that reports only the new state, as its own State.
 */
abstract class AppBarStateChangedListener : AppBarStateChangeListener() {

    enum class State { EXPANDED, COLLAPSED, IDLE }

    final override fun onStateChanged(appBarLayout: AppBarLayout, state: EnumAppBarState, verticalOffset: Int) =
        onStateChanged(appBarLayout, State.valueOf(state.name))

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)
}
