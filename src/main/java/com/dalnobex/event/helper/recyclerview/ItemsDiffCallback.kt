package com.dalnobex.event.helper.recyclerview

import androidx.recyclerview.widget.DiffUtil

/** The rows that changed between two lists: the same item by the given test, the same content by equals. */
open class ItemsDiffCallback<T>(
    private val oldItems: List<T>,
    private val newItems: List<T>,
    private val sameItem: (T, T) -> Boolean
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        sameItem(oldItems[oldItemPosition], newItems[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
