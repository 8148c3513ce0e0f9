package com.dalnobex.event.helper.recyclerview

import android.view.View

/**
 * Told of a click on a child row of a nested list: the child's item, the clicked view, the
 * position of its parent row and its own.
 */
interface OnParentChildClickListener {
    fun onItemClick(obj: Any, view: View, parentPosition: Int, position: Int)
}
