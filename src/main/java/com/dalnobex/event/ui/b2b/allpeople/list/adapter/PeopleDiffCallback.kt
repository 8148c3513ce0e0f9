/*
 * Gives DiffUtil the sizes of the old and new people lists and a comparison for each pair of rows.
 * DiffUtil asks areContentsTheSame only for pairs that areItemsTheSame has already matched.
 */
package com.dalnobex.event.ui.b2b.allpeople.list.adapter

import androidx.recyclerview.widget.DiffUtil
import com.dalnobex.event.networking.b2b.allpeople.AllPeople

/** The same person is the same registration; its row changes with its name, company or selection. */
class PeopleDiffCallback(private val oldList: List<AllPeople>, private val newList: List<AllPeople>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].registrationId == newList[newItemPosition].registrationId

    /**
     * Changes to any other field of AllPeople do not count, so such a row is not rebound by the
     * diff.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition].let { old ->
        newList[newItemPosition].let { old.completeName == it.completeName && old.entityName == it.entityName && old.isSelected == it.isSelected }
    }
}
