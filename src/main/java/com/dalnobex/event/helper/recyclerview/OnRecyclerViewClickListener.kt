package com.dalnobex.event.helper.recyclerview

import android.view.View
import android.view.ViewGroup

/**
 * A click on an item of a list: the item, the list, the clicked view and its position.
 */
fun interface OnRecyclerViewClickListener {
    fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int)
}
