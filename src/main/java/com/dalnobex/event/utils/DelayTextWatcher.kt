package com.dalnobex.event.utils

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher

/**
 * Tells of each change at once (onTextChanged) and of the text only once it has stood unchanged
 * for delay milliseconds (afterTextChanged).
 */
class DelayTextWatcher(private val listener: Listener, private val delay: Long) : TextWatcher {

    interface Listener {
        fun onTextChanged()
        fun afterTextChanged(editable: Editable?)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        listener.onTextChanged()
    }

    override fun afterTextChanged(s: Editable?) {
        pending?.let { handler.removeCallbacks(it) }
        pending = Runnable { listener.afterTextChanged(s) }.also { handler.postDelayed(it, delay) }
    }
}
