/*
 * Displays meeting time slots as checkboxes in a list where at most one slot stays checked, and
 * lets the list be narrowed by a text keyword. A tap on a row's checkbox goes from the view
 * holder's checked-change listener to onViewClick. There the selection is updated through
 * selectCurrent, and the event is then forwarded to the outer click listener. The selected index
 * and each slot's checked flag are shared state that selectCurrent, filter and binding must keep
 * in step. filter rebuilds the visible list from backupList and recomputes the index from the
 * checked flags.
 */
package com.dalnobex.event.ui.b2b.schedulemeeting.fragments.step2.adapter

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.aeedc022019.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.b2b.schedulemeeting.TimeSlots
import com.dalnobex.event.utils.DrawableUtil

import java.util.Locale

class TimeSlotsAdapter(var showConverted: Boolean = true, context: Context, listener: OnRecyclerViewClickListener?) : BaseRecyclerViewAdapter<TimeSlots, RecyclerView.ViewHolder>(context, listener), OnViewClickListener {

    /**
     * Read by each view holder when it is created to enable or disable its checkbox, so a change
     * affects only holders created afterwards.
     */
    var isEditMode = false

    /**
     * Index into the visible list of the one checked slot, or -1 when none is checked.
     */
    var selectedItemPosition = -1
    /**
     * Builds a new list of the visible slots whose checked flag is true; a slot with a null flag
     * makes the non-null assertion throw.
     */
    val checkedList: List<TimeSlots>
        get() {
            val list = ArrayList<TimeSlots>()
            for (tmpObj in this.list) {
                if (tmpObj.checked!!) {
                    list.add(tmpObj)
                }
            }
            return list
        }

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        val contentObject = getItem(position)
        val pos = position
        // Only the checkbox with id text_title changes the selection, but every click is still
        // passed on to the outer listener afterwards.
        if (view.id == R.id.text_title) {
            selectCurrent(contentObject, view, position)
        }
        if (recyclerViewClickListener != null) {
            recyclerViewClickListener?.onItemViewClick(contentObject, parent, view as View, pos)
        }
    }

    /**
     * Checks the tapped slot and unchecks the previously selected one.
     */
    private fun selectCurrent(contentObject: TimeSlots, view: View, position: Int) {
        // Example: with slot 2 selected, checking slot 5 clears and refreshes slot 2, then marks
        // slot 5 and stores 5. Unchecking slot 5 itself clears it here, and the index is reset to
        // -1 below; the box's false state keeps it at -1.
        if (selectedItemPosition != -1) {
            list[selectedItemPosition].checked = false
            notifyItemChanged(selectedItemPosition)
        }
        if (selectedItemPosition == position) {
            selectedItemPosition = -1
        }
        // The flag is taken from the checkbox's own state after the tap, so a tap that unchecks
        // the box leaves nothing selected.
        contentObject.checked = (view as CheckBox).isChecked
        notifyItemChanged(position)
        selectedItemPosition = if (contentObject.checked == true) position else -1
    }

    /**
     * Get the current selected time slot, or the first one when none is selected
     */
    val getSelected: TimeSlots get() {
        // With nothing selected the first slot is returned, so an empty list makes this index
        // access throw.
        return list[if (selectedItemPosition == -1) 0 else selectedItemPosition]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InterestViewHolder(inflater!!.inflate(com.dalnobex.event.R.layout.layout_select_timing, parent, false), isEditMode, this)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val userInterestViewHolder = viewHolder as InterestViewHolder
        val contentObject = getItem(position)
        // Setting isChecked here fires the checked-change listener, but the holder ignores that
        // call because the button is not pressed.
        userInterestViewHolder.textTitle.isChecked = contentObject.checked!!
        if (showConverted) {
            userInterestViewHolder.textTitle.text = contentObject.timeStringWithDateForUi
        } else {
            userInterestViewHolder.textTitle.text = contentObject.timeString
        }
    }

    /**
     * Filters the adapter data by the search keyword
     */
    fun filter(keyword: String) {
        // The keyword is lowercased in the English locale and trimmed of spaces and control
        // characters. For example, " 10:" becomes "10:" and keeps a slot whose start is "10:30".
        // An empty result restores the whole backup list.
        filter = keyword.toLowerCase(Locale.ENGLISH).trim { it <= ' ' }
        list!!.clear()
        if (filter!!.isEmpty()) {
            list!!.addAll(backupList)
        } else {
            for (schedule in backupList) {
                if (schedule.starts!!.toLowerCase(Locale.ENGLISH).contains(filter!!)) {
                    list!!.add(schedule)
                }
            }
        }
        // Positions shift after filtering, so the selection index is found again from the checked
        // flags; indexOfFirst yields -1 when no visible slot is checked.
        selectedItemPosition = list!!.indexOfFirst { it.checked == true }
        notifyDataSetChanged()
    }

    inner class InterestViewHolder(view: View, isEditMode: Boolean, private val onViewClickListener: OnViewClickListener?) : RecyclerView.ViewHolder(view) {
        var textTitle: AppCompatCheckBox
        private fun onInterestCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            val isPressed = buttonView.isPressed
            println("####pressed = $isPressed")
            if (!isPressed) {
                // Only react to user interaction, not to state changed programmatically.
                return
            }
            val position = absoluteAdapterPosition
            // A holder with no adapter position reverts its checkbox, so the visible state does
            // not drift from the data.
            if (position == RecyclerView.NO_POSITION) {
                buttonView.setChecked(!isChecked)
                return
            }
            if (onViewClickListener != null) {
                onViewClickListener.onViewClick(itemView as ViewGroup, buttonView as View, position)
            }
        }

        init {
            textTitle = view.findViewById(com.dalnobex.event.R.id.text_title)
            textTitle.setOnCheckedChangeListener { obj: CompoundButton, isChecked: Boolean ->
                onInterestCheckedChanged(
                    obj,
                    isChecked
                )
            }
            // The checked state is added first because a StateListDrawable uses the first state
            // that matches; the checked drawable is tinted with the primary color.
            val orderedSelection = StateListDrawable()
            val checked = ContextCompat.getDrawable(view.context, com.dalnobex.event.R.drawable.mc_select_timing)
            if (checked != null) {
                DrawableUtil.setFilledColor(checked, mPrimaryColor)
            }
            orderedSelection.addState(intArrayOf(android.R.attr.state_checked), checked)
            orderedSelection.addState(intArrayOf(-android.R.attr.state_checked), ContextCompat.getDrawable(view.context, com.dalnobex.event.R.drawable.mc_select_timing_off))
            textTitle.background = orderedSelection
            textTitle.isEnabled = isEditMode
        }
    }
}
