/*
 * Gathers up to four optional drawables through chained setters and turns them into a
 * StateListDrawable that a view can use as its background.
 */
package com.dalnobex.event.helper

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

/**
 * Builds a button background from one drawable per state: disabled, pressed, selected, else
 * normal.
 */
class StateDrawableBuilder {
    private var normalDrawable: Drawable? = null
    private var disabledDrawable: Drawable? = null
    private var selectedDrawable: Drawable? = null
    private var pressedDrawable: Drawable? = null

    fun setNormalDrawable(drawable: Drawable) = apply { normalDrawable = drawable }
    fun setDisabledDrawable(drawable: Drawable) = apply { disabledDrawable = drawable }
    fun setSelectedDrawable(drawable: Drawable) = apply { selectedDrawable = drawable }
    fun setPressedDrawable(drawable: Drawable) = apply { pressedDrawable = drawable }

    /**
     * StateListDrawable shows the first state set that matches, so the order matters. A disabled
     * view keeps the disabled drawable even while pressed. The empty set matches every state, so
     * it must be added last to act as the fallback. A drawable that was never set adds no state.
     */
    fun build(): StateListDrawable = StateListDrawable().apply {
        disabledDrawable?.let { addState(intArrayOf(-android.R.attr.state_enabled), it) }
        pressedDrawable?.let { addState(intArrayOf(android.R.attr.state_pressed), it) }
        selectedDrawable?.let { addState(intArrayOf(android.R.attr.state_selected), it) }
        normalDrawable?.let { addState(intArrayOf(), it) }
    }
}
