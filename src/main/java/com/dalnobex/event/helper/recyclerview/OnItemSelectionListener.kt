package com.dalnobex.event.helper.recyclerview

/**
 * A row's selection tapped: the row, the tapped view, the row's adapter position and its item's
 * position in the list.
 */
interface OnItemSelectionListener {
    fun onItemClick(obj: Any, view: android.view.View, adapterPosition: Int, position: Int)
}
