/*
 * Shows agenda groups as rows, and each row holds a nested RecyclerView backed by a
 * ConcatFourAdapter. That adapter joins four child adapters in this order: pending meetings,
 * reservations, lectures and meetings. onBindViewHolder fills each child adapter from the group's
 * lists, or clears it when the list is empty. All nested lists share one RecycledViewPool, so
 * child views can be reused across groups. The RecyclerView this adapter is attached to is kept so
 * removeReservation can find the holder bound to a group, remove one reservation, and 350 ms later
 * drop the group when none are left.
 */
package com.dalnobex.event.ui.agenda

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.ConcatFourAdapter
import com.dalnobex.event.helper.recyclerview.OnParentChildClickListener
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.ui.agenda.lecture.AgendaLecturesSubListAdapter
import com.dalnobex.event.ui.b2b.agenda.adapter.MeetingsAdapter
import com.dalnobex.event.ui.b2b.agenda.adapter.ReservationsAdapter
import com.dalnobex.event.utils.DividerItemDecorator

/**
 * userSelectedTimeZone and isForAll are read only in onCreateViewHolder, so a change to them
 * reaches only holders created after it.
 */
class AgendaListWithMeetingsConcatAdapter(
    var userSelectedTimeZone: String,
    var isForAll: Boolean = false,
    context: Context,
    onRecyclerViewClickListener: OnRecyclerViewClickListener?,
    onItemLectureClickListener: OnRecyclerViewClickListener,
    onMeetingsItemClickListener: OnRecyclerViewClickListener,
    onParentChildClickListener: OnParentChildClickListener?
) : BaseRecyclerViewAdapter<AgendaGroup, RecyclerView.ViewHolder>(context),
    OnViewClickListener {

    /**
     * Row clicks go to this listener through onViewClick; when it is null a row click does
     * nothing.
     */
    private val onRecyclerViewClickListener: OnRecyclerViewClickListener?
    private val onItemLectureClickListener: OnRecyclerViewClickListener
    private val onMeetingsItemClickListener: OnRecyclerViewClickListener
    private val onParentChildClickListener: OnParentChildClickListener?
    private val viewPool = RecyclerView.RecycledViewPool()
    /** One entry per created row holder, appended in creation order. */
    private val concatAdapters = ArrayList<ConcatFourAdapter>()
    /**
     * Set in onAttachedToRecyclerView; while it is null, removeReservation returns without
     * changing anything.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Copied into each holder, and through it into the reservations adapter, only at creation
     * time; onBindViewHolder later writes the bound position onto the reservations adapter.
     */
    var parentPosition = 0


    init {
        this.onRecyclerViewClickListener = onRecyclerViewClickListener
        this.onItemLectureClickListener = onItemLectureClickListener
        this.onMeetingsItemClickListener = onMeetingsItemClickListener
        this.onParentChildClickListener = onParentChildClickListener
    }


    /**
     * Each new row builds its own four child adapters and concat adapter. registrationNumber and
     * mPrimaryColor are read at this moment and passed down to them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.agenda_item_view, parent, false)
        return MyAgendaViewHolder(
            parentPosition,
            userSelectedTimeZone,
            registrationNumber,
            isForAll,
            viewPool,
            view,
            this,
            onItemLectureClickListener,
            onMeetingsItemClickListener,
            onParentChildClickListener,
            mPrimaryColor
        )
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * The holder is reused across groups, so every section must be refilled or cleared here;
     * otherwise the previous group's items would stay visible.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as MyAgendaViewHolder
        val item: AgendaGroup = getItem(position) as AgendaGroup
        holder.textYear.setText(item.sectionLabel)

        // Empty or null lists leave that section empty, so it shows nothing for this group.
        if (!item.pendingMeetings.isNullOrEmpty()) {
            holder.pendingMeetingsAdapter.addItems(item.pendingMeetings)
        } else {
            // Clears the backing list directly and redraws the whole child adapter, so a reused
            // holder shows nothing for this section.
            holder.pendingMeetingsAdapter.list.clear()
            holder.pendingMeetingsAdapter.notifyDataSetChanged()
        }

        if (!item.reservations.isNullOrEmpty()) {
            // Set only when the group has reservations, so an empty group leaves the value from
            // the holder's previous binding in place.
            holder.reservationAdapter.parentPosition = position
            Log.d("ABCDEFGH", "onBindViewHolder 0: ${holder.reservationAdapter.itemCount}")
            holder.reservationAdapter.addItems(item.reservations)
            Log.d(
                "ABCDEFGH",
                "onBindViewHolder 1: " + item?.reservations?.size + "--" + position
            )
            Log.d("ABCDEFGH", "onBindViewHolder 2: " + holder.reservationAdapter.itemCount)
        } else {
            holder.reservationAdapter.list.clear()
            holder.reservationAdapter.notifyDataSetChanged()
        }

        if (!item.lectureDetails.isNullOrEmpty()) {
            holder.mLectureListAdapterLectures.addItems(item.lectureDetails)
        } else {
            holder.mLectureListAdapterLectures.list.clear()
            holder.mLectureListAdapterLectures.notifyDataSetChanged()
        }

        if (!item.meetings.isNullOrEmpty()) {
            holder.meetingsAdapter.addItems(item.meetings)
        } else {
            holder.meetingsAdapter.list.clear()
            holder.meetingsAdapter.notifyDataSetChanged()
        }

        Log.d("ABCDEFGH", "Checking Parent Adapter" + position)
    }


    /**
     * Passes the group at the clicked row position, with the view and parent, on to the outer
     * listener.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        onRecyclerViewClickListener?.onItemViewClick(
            getItem(position),
            parent,
            view,
            position
        )
    }

    /**
     * Declared inner so its init block can append to the outer concatAdapters list.
     */
    inner class MyAgendaViewHolder(
        var parentPosition: Int = 0,
        var userSelectedTimeZone: String,
        registrationNumber: Int,
        isForAll: Boolean,
        viewPool: RecyclerView.RecycledViewPool,
        itemView: View,
        private val onViewClickListener: OnViewClickListener,
        onLectureItemClickListener: OnRecyclerViewClickListener?,
        onMeetingsItemClickListener: OnRecyclerViewClickListener?,
        onParentChildClickListener: OnParentChildClickListener?,
        mPrimaryColor: Int
    ) : RecyclerView.ViewHolder(itemView) {

        var rvLecture: RecyclerView
        var textYear: TextView
        var pendingMeetingsAdapter: MeetingsAdapter
        var reservationAdapter: ReservationsAdapter
        var mLectureListAdapterLectures: AgendaLecturesSubListAdapter
        var meetingsAdapter: MeetingsAdapter
        var concatAdapter: ConcatFourAdapter

        /**
         * The four child adapters must exist before the ConcatFourAdapter is built. The order they
         * are passed in sets the display order, and removeReservation relies on it to find
         * reservations as the second adapter.
         */
        init {
            rvLecture = itemView.findViewById(R.id.rv_lecture)
            textYear = itemView.findViewById<AppCompatTextView>(R.id.text_year)

            rvLecture.addItemDecoration(DividerItemDecorator(rvLecture.context))

            // Pending meetings are built with isForAll false, while the plain meetings adapter
            // below gets true; both receive the same registration number and color.
            pendingMeetingsAdapter = MeetingsAdapter(
                userSelectedTimeZone,
                isForAll = false,
                context = itemView.context,
                onMeetingsItemClickListener
            ).apply {
                this.registrationNumber = registrationNumber
                setPrimaryColor(mPrimaryColor)
            }

            rvLecture.let { mRecyclerView ->
                mRecyclerView.setRecycledViewPool(viewPool)
                // Adds a divider only when the list has none yet, so repeating this block does not
                // stack dividers.
                if (mRecyclerView.itemDecorationCount == 0) mRecyclerView.addItemDecoration(DividerItemDecorator(mRecyclerView.context))
            }


            // Receives the holder's parentPosition at creation, which is the outer field's value;
            // binding replaces it with the real row position.
            reservationAdapter = ReservationsAdapter(
                parentPosition = this.parentPosition,
                userSelectedTimeZone = userSelectedTimeZone,
                isForAll = false,
                context = itemView.context,
                onRecyclerViewClickListener = onMeetingsItemClickListener,
                onParentChildClickListener
            ).apply {
                setPrimaryColor(mPrimaryColor)
            }

            rvLecture.let { mRecyclerView ->
                mRecyclerView.setRecycledViewPool(viewPool)
                if (mRecyclerView.itemDecorationCount == 0) mRecyclerView.addItemDecoration(DividerItemDecorator(mRecyclerView.context))
            }

            mLectureListAdapterLectures =
                AgendaLecturesSubListAdapter(isForAll, itemView.context, onLectureItemClickListener)
                    .apply {
                        setPrimaryColor(mPrimaryColor)
                    }

            rvLecture.let { mRecyclerView ->
                mRecyclerView.setRecycledViewPool(viewPool)
                if (mRecyclerView.itemDecorationCount == 0) mRecyclerView.addItemDecoration(DividerItemDecorator(mRecyclerView.context))
            }

            meetingsAdapter = MeetingsAdapter(
                userSelectedTimeZone,
                true,
                context = itemView.context,
                onMeetingsItemClickListener
            ).apply {
                this.registrationNumber = registrationNumber
                setPrimaryColor(mPrimaryColor)
            }

            rvLecture.let { mRecyclerView ->
                mRecyclerView.setRecycledViewPool(viewPool)
            }

            concatAdapter = ConcatFourAdapter(
                pendingMeetingsAdapter,
                reservationAdapter,
                mLectureListAdapterLectures,
                meetingsAdapter
            )
            // The nested list shows all four sections as one continuous list.
            rvLecture.adapter = concatAdapter

            Log.d("ConcatAdapter", "CALLED")
            // Each created holder appends its concat adapter, so the list grows by one for every
            // holder the RecyclerView creates.
            concatAdapters.add(concatAdapter)
        }

    }

    /**
     * Changes no data. It notifies the row at parentPosition and then a range of size rows
     * starting there, so those rows are rebound.
     */
    fun removeItem(parentPosition: Int, size: Int) {
        notifyItemChanged(parentPosition)
        notifyItemRangeChanged(parentPosition, size)
    }

    /**
     * Works only while the group's row is bound to a visible holder. childPosition must be a valid
     * index in that group's reservations list, because removeAt is called on it directly.
     */
    fun removeReservation(parentPosition: Int, childPosition: Int) {

        Log.d("ConcatAdapterTest", "removeReservation: " + parentPosition+"--"+this.parentPosition )

        // The row holder that is bound to the group now; the second adapter in its
        // ConcatFourAdapter is the reservations adapter.
        val row = (recyclerView?.findViewHolderForAdapterPosition(parentPosition) as? MyAgendaViewHolder)?.concatAdapter ?: return
        // Cast so the backing list can be edited and change notifications sent on the reservations
        // adapter itself.
        var concatAdapter = row.secondAdapter as BaseRecyclerViewAdapter<*,*>
        concatAdapter.list.removeAt(childPosition)
        // The range change after the removal rebinds the rows that shifted up. For example, with 3
        // reservations and childPosition 1, removal leaves 2 and row 1 is notified.
        concatAdapter.notifyItemRemoved(childPosition)
        concatAdapter.notifyItemRangeChanged(childPosition, concatAdapter.list.size - childPosition)

        Log.d("COUNT", "removeReservation: "+row.secondAdapter.itemCount)
        Log.d("COUNT", "removeReservation: "+concatAdapter.list.size)

        // Drops the whole group once its last reservation is gone
        Handler(Looper.getMainLooper()).postDelayed({
            // Reads the count again through the same holder captured earlier, after the delay, on
            // the main thread.
            var child = row.secondAdapter as BaseRecyclerViewAdapter<*,*>
            var count = child.list.size
            if (count <= 0) {
                // Here count is 0, so the range notification in lastItemRemoved covers no rows;
                // only the removal of the group itself takes effect.
                lastItemRemoved(parentPosition,count)
                // Dropped together with the group.
                concatAdapters.remove(row)
            } else {
                // Reservations remain, so the whole nested list is redrawn and the joined
                // positions across all four sections are recalculated.
                row.notifyDataSetChanged()
            }
        }, 350)
    }


    /**
     * Removes the group at parentPosition through the base adapter's removeItemAt, then notifies a
     * range of size rows starting at that position.
     */
    private fun lastItemRemoved(parentPosition: Int, size:Int){
        this.removeItemAt(parentPosition)
        notifyItemRangeChanged(parentPosition, size)
    }

}
