/*
 * Shows reserved meeting times as list rows, each with a fixed "reserved time" label, the
 * reservation title, and its date and time range converted into the user's chosen time zone. Each
 * row's holder catches clicks, maps the adapter position through the section listener when one is
 * set, and reports back to this adapter. The adapter then looks up the item and hands it to the
 * outer parent/child click listener along with the parent position. The parent position is copied
 * into each holder when the holder is created.
 */
package com.dalnobex.event.ui.b2b.agenda.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.R
import com.dalnobex.event.databinding.ItemMeetingHistoryBinding
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnParentChildClickListener
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.ISectionPosition
import com.dalnobex.event.networking.b2b.meeting.ReserveMeetingTime
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.gone

class ReservationsAdapter(
    var parentPosition: Int = 0,
    var userSelectedTimeZone: String,
    var isForAll : Boolean = false,
    context: Context,
    onRecyclerViewClickListener: OnRecyclerViewClickListener?,
    private val onParentChildClickListener: OnParentChildClickListener?) :

    BaseRecyclerViewAdapter<ReserveMeetingTime, RecyclerView.ViewHolder>(context),
    OnViewClickListener, OnParentChildClickListener{

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The holder gets this adapter as its click listener, so row clicks come back through
        // onItemClick below.
        return ReservationViewHolder(
            parentPosition,
            LayoutInflater.from(context).inflate(
                R.layout.item_meeting_history,
                parent, false
            ),
            this,
            sectionListener
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val reservation = getItem(position)
        val holder = viewHolder as ReservationViewHolder

        holder.binding.txtAgendaType.setLeftIcon(R.drawable.ic_propose_new_time)
        holder.binding.txtAgendaType.setTitle(context.getString(R.string.reserved_time))

        holder.binding.txtMeetingDetail.text = reservation.title

        // The date is parsed as "yyyy-MM-dd" and shown as "E, dd MMM yyyy"; both times are parsed
        // as "HH:mm:ss" and shown as "hh:mm aa", which gives "date , start-end".
        holder.binding.txtMeetingDateTime.text = String.format(
            "%s , %s-%s",
            DateTimeUtil.getInstance().getMeetingTimeAsStringUsingUTCConversion(
                reservation.rrDate,
                "yyyy-MM-dd",
                "E, dd MMM yyyy",
                userSelectedTimeZone
            ),
            DateTimeUtil.getInstance().getMeetingTimeAsStringUsingUTCConversion(
                reservation.startTime,
                "HH:mm:ss",
                "hh:mm aa",
                userSelectedTimeZone
            ),
            DateTimeUtil.getInstance().getMeetingTimeAsStringUsingUTCConversion(
                reservation.endTime,
                "HH:mm:ss",
                "hh:mm aa",
                userSelectedTimeZone
            ),
        )
        // Both views are hidden on every bind and nothing here shows them, so a recycled holder
        // never shows them either.
        holder.binding.txtTime.gone()
        holder.binding.txtMeetingLocationOrType.gone()
    }

    /**
     * Hands plain view clicks to the base adapter's listener, along with the item at that
     * position.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        recyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }


    /**
     * The holder passes its item view as obj. That value is dropped in favour of the item at
     * position, which is the sectioned position when a section listener exists.
     */
    override fun onItemClick(obj: Any, view: View, parentPosition: Int, position: Int) {
        onParentChildClickListener?.onItemClick(getItem(position), view, parentPosition, position)
    }

    /**
     * Marks size rows as changed, starting from index parentPosition.
     */
    fun dataRemoved(size: Int) {
        notifyItemRangeChanged(parentPosition, size)
    }

    class ReservationViewHolder(
        var parentPosition: Int,
        itemView: View,
        private val onViewClickListener: OnParentChildClickListener?,
        private val sectionListener: ISectionPosition?
    ) :
        RecyclerView.ViewHolder(itemView) {

        lateinit var binding: ItemMeetingHistoryBinding

        init {
            binding = ItemMeetingHistoryBinding.bind(itemView)
            binding.itemView.setOnClickListener(this@ReservationViewHolder::onItemClick)
        }

        fun onItemClick(view: View) {
            // The adapter position is NO_POSITION while the holder is unbound or being removed, so
            // the click is ignored then.
            var position: Int = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return
            }

            //Handle sectioned position
            if (sectionListener != null) {
                position = sectionListener.getSectionedPosition(position)
                // -1 means the position could not be mapped. The user gets a toast and no listener
                // is called, and the cast requires the host context to be a BaseActivity.
                if (position == -1) {
                    (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
                    return
                }
                if (onViewClickListener != null) {
                    onViewClickListener.onItemClick(itemView as ViewGroup, view, parentPosition, position)
                }
            } else {
                if (onViewClickListener != null) {
                    onViewClickListener.onItemClick(itemView as ViewGroup, view, parentPosition, position)
                }
            }
        }
    }
}
