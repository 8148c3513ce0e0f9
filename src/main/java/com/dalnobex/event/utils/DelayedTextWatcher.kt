/*
 * Debounces an edit field. Each edit cancels the pending timeout and posts a new one on the main
 * thread, so onTimeout gets only the last text, once typing has paused for delay milliseconds.
 */
package com.dalnobex.event.utils

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher

/** Hands on the text once it has stood unchanged for delay milliseconds. */
class DelayedTextWatcher(
    private val listener: DelayedTextWatcherListener,
    private val delay: Long
) : TextWatcher {

    interface DelayedTextWatcherListener {
        fun onTimeout(text: String)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Read now as a String, so the timeout hands on the text as it stood at this edit.
        val text = s.toString()
        pending?.let { handler.removeCallbacks(it) }
        pending = Runnable { listener.onTimeout(text) }.also { handler.postDelayed(it, delay) }
    }
}
