package com.dalnobex.event.ui.b2b.schedulemeeting.interfaces

/**
 * The host activity of the scheduling steps: moves to the next step (forward) or back to the
 * previous one.
 */
interface Proceed {
    fun move(forward: Boolean)
}
