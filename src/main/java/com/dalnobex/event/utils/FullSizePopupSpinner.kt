package com.dalnobex.event.utils

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** The lists' category picker: a popup over the whole screen, its items under a dimmed overlay. */
object FullSizePopupSpinner {

    /** dismiss folds the items up and fades the overlay out first; dismissRightAway closes at once. */
    class SpinnerPopupWindow(contentView: View, private val overlayView: View, private val itemsContainer: View) :
        PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true) {

        override fun dismiss() {
            itemsContainer.animate().scaleY(0f).setDuration(150).start()
            overlayView.animate().alpha(0f).setDuration(150).withEndAction { dismissRightAway() }.start()
        }

        fun dismissRightAway() = super.dismiss()
    }
}
