package com.dalnobex.event.utils

import android.os.Bundle

/**
 * Keeps the scroll states of a list's nested lists across the screen's recreation: read from the
 * saved state when the screen is made again, written back when it is saved.
 */
class ScrollStateHolder(savedInstanceState: Bundle?) {

    private val scrollStates: Bundle = savedInstanceState?.getBundle(STATE_KEY) ?: Bundle()

    fun onSaveInstanceState(outState: Bundle) {
        outState.putBundle(STATE_KEY, scrollStates)
    }

    companion object {
        private const val STATE_KEY = "scroll_state_bundle"
    }
}
