/* Stand-in for the KeyboardVisibilityEvent library (not served by the registry): tells a listener
 * when the soft keyboard opens or closes, judged from how much of the activity's window the
 * visible frame leaves uncovered. */
package net.yslibrary.android.keyboardvisibilityevent

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

fun interface KeyboardVisibilityEventListener {
    fun onVisibilityChanged(isOpen: Boolean)
}

fun interface Unregistrar {
    fun unregister()
}

object KeyboardVisibilityEvent {

    /** The keyboard counts as open while it covers more than this share of the window. */
    private const val KEYBOARD_MIN_SHARE = 0.15

    @JvmStatic
    fun isKeyboardVisible(activity: Activity): Boolean {
        val root = activity.window.decorView.rootView
        val visible = Rect().also { root.getWindowVisibleDisplayFrame(it) }
        return root.height > 0 && root.height - visible.height() > root.height * KEYBOARD_MIN_SHARE
    }

    @JvmStatic
    fun registerEventListener(activity: Activity, listener: KeyboardVisibilityEventListener): Unregistrar {
        val observer = activity.window.decorView.rootView.viewTreeObserver
        var wasOpen = isKeyboardVisible(activity)
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val open = isKeyboardVisible(activity)
            if (open != wasOpen) {
                wasOpen = open
                listener.onVisibilityChanged(open)
            }
        }
        observer.addOnGlobalLayoutListener(layoutListener)
        return Unregistrar { activity.window.decorView.rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener) }
    }
}
