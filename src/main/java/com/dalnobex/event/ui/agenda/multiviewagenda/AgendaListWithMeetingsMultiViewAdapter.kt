/*
 * Shows agenda sections as rows of an outer list, each row holding its own nested list of agendas
 * and meetings run by AgendasAndMeetingsSubListAdapter. Each row's holder builds its sub-list
 * adapter once and copies the log-in flag, registration number, time zone and primary colour into
 * it at creation. Binding then only sets the section label and hands the section's entries and
 * position down. Row clicks come back through onViewClick to the outer listener with the section
 * item. removeReservation deletes a child entry, drops an emptied section and calls onDataRemoved
 * once no section is left.
 */
package com.dalnobex.event.ui.agenda.multiviewagenda

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnParentChildClickListener
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.utils.DividerItemDecorator

class AgendaListWithMeetingsMultiViewAdapter(var userSelectedTimeZone: String, var isForAll: Boolean = false
                                             , context: Context, private val onRecyclerViewClickListener: OnRecyclerViewClickListener?,
                                             private val onItemLectureClickListener: OnRecyclerViewClickListener,
                                             val onParentChildClickListener: OnParentChildClickListener?) : BaseRecyclerViewAdapter<AgendaWithMeetingsGroup, RecyclerView.ViewHolder>(context), OnViewClickListener {

    /**
     * Read only when a holder is created, so changing it later leaves rows already built with the
     * old value.
     */
    var isLoggedIn = false
    private val viewPool = RecyclerView.RecycledViewPool()
    /**
     * Optional callback, called from lastItemRemoved only when the last section has gone.
     */
    var onDataRemoved: AllDataRemoved? = null

    /**
     * Every row uses the same layout whatever viewType is; the current log-in flag, registration
     * number and primary colour are fixed into the holder here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyAgendaViewHolder(isLoggedIn, getRegistrationNumber(), isForAll,
                viewPool, LayoutInflater.from(context).inflate(R.layout.agenda_item_view, parent, false),
                this, onItemLectureClickListener, onParentChildClickListener,mPrimaryColor)
    }
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as MyAgendaViewHolder
        val item = getItem(position)
        holder.textYear.text = item.sectionLabel
        val list = item.agendasWithMeetings
        Log.d("ViewHolderCalled", "onBindViewHolder: "+item.sectionLabel)
        // parentPosition is set before the items so the sub-list holds this row's current section
        // index.
        if (list != null && list.isNotEmpty()) {
            holder.subListAdapter.parentPosition = position
            holder.subListAdapter.addItems(list)
        }
    }

    /**
     * Inner class so it can read userSelectedTimeZone from the adapter when it is built.
     */
    inner class MyAgendaViewHolder(isLoggedIn: Boolean, registrationNumber: Int, isForAll: Boolean,
                             viewPool: RecyclerView.RecycledViewPool?, view: View, private val onViewClickListener: OnViewClickListener,
                             onLectureItemClickListener: OnRecyclerViewClickListener?,
                             onParentChildClickListener: OnParentChildClickListener?,mPrimaryColor : Int) :
            RecyclerView.ViewHolder(view) {
        var rvLecture: RecyclerView = view.findViewById(R.id.rv_lecture)
        var textYear: TextView = view.findViewById(R.id.text_year)
        val subListAdapter: AgendasAndMeetingsSubListAdapter

        init {
            rvLecture.addItemDecoration(DividerItemDecorator(rvLecture.context))
            // Built once per holder and reused for every section later bound to it.
            subListAdapter = AgendasAndMeetingsSubListAdapter(userSelectedTimeZone, isForAll, rvLecture.context,
                    onLectureItemClickListener, onParentChildClickListener)
            subListAdapter.primaryColor = mPrimaryColor
            subListAdapter.registrationNumber = registrationNumber
            rvLecture.adapter = subListAdapter
            subListAdapter.isLoggedIn = isLoggedIn
            rvLecture.setHasFixedSize(true)
        }
    }

    /**
     * The item passed on is the whole section at the clicked row.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        if (onRecyclerViewClickListener != null) {
            onRecyclerViewClickListener.onItemViewClick(getItem(position), parent, view, position)
        }
    }

    // Removes one entry of a section; the whole section goes once it is empty.
    fun removeReservation(parentPosition: Int, childPosition: Int) {
        this.list[parentPosition].agendasWithMeetings?.removeAt(childPosition)
        // Elvis binds tighter than <=, so a null list counts as size 0; a section with one entry
        // drops to 0 after removeAt(0) and is removed, while two entries leave 1 and only that row
        // is rebound.
        if (this.list[parentPosition].agendasWithMeetings?.size ?: 0 <= 0) {
            lastItemRemoved(parentPosition)
        } else {
            notifyItemChanged(parentPosition)
        }
    }

    private fun lastItemRemoved(parentPosition: Int) {
        removeItemAt(parentPosition)
        // Rebinds from the removed position onward so later rows pass their new, shifted index to
        // their sub-lists.
        notifyItemRangeChanged(parentPosition, itemCount)
        if (itemCount == 0) {
            if (onDataRemoved != null) {
                onDataRemoved!!.onDataCleared()
            }
        }
    }

    interface AllDataRemoved {
        fun onDataCleared()
    }

}
