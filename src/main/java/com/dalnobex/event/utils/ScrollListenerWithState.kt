package com.dalnobex.event.utils

import androidx.recyclerview.widget.RecyclerView

/**
 * Hears whether a list is scrolled up or down, with the list's scroll state at that moment.
 */
interface ScrollListenerWithState {
    fun scrolledUp(scrollState: Int)
    fun scrolledDown(scrollState: Int)
}

/** Tells the listener the direction of each scroll of the list. */
fun RecyclerView.addScrollListenerWithScrollState2(listener: ScrollListenerWithState) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > 0) listener.scrolledDown(recyclerView.scrollState)
            else if (dy < 0) listener.scrolledUp(recyclerView.scrollState)
        }
    })
}
