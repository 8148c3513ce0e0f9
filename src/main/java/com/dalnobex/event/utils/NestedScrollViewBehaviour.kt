package com.dalnobex.event.utils

import androidx.core.widget.NestedScrollView

/**
 * Scrolling down through a screen's content asks to hide what floats over it (the bottom bar, a
 * join button); scrolling back up asks to show it again.
 */
abstract class NestedScrollViewBehaviour : NestedScrollView.OnScrollChangeListener {

    abstract fun onHide()

    abstract fun onShow()

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (scrollY > oldScrollY) onHide() else if (scrollY < oldScrollY) onShow()
    }
}
