package com.dalnobex.event.ui.b2b.agenda.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.utils.DateTimeUtil

/**
 * The home screen's upcoming meetings: the day and start time of each in the user's time zone; a tap
 * hands the meeting to the listener. The attendee flag is kept as the agenda's meeting lists take it.
 */
class HomeUpcomingMeetingsAdapter(
    val timeZoneId: String,
    val attendeeVisible: Boolean,
    context: Context,
    recyclerViewClickListener: OnRecyclerViewClickListener?
) : BaseRecyclerViewAdapter<Meeting, RecyclerView.ViewHolder>(context, recyclerViewClickListener), OnViewClickListener {

    override fun getItemId(position: Int): Long = getItem(position).meetingId.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MeetingViewHolder(inflater.inflate(R.layout.home_meeting_item_view, parent, false), this)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val meeting = getItem(position)
        // The meeting's UTC start, in the user's zone as the meeting lists show it.
        (holder as MeetingViewHolder).textDate.text = meeting.startUIDate(timeZoneId)
        holder.textTime.text = DateTimeUtil.getInstance().getMeetingTimeAsStringUsingUTCConversion(
            meeting.dateOfMeeting + " " + meeting.startOfMeeting, "yyyy-MM-dd HH:mm:ss", "hh:mm aa", timeZoneId)
    }

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        recyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    class MeetingViewHolder(itemView: View, private val listener: OnViewClickListener) : RecyclerView.ViewHolder(itemView) {
        val textDate: TextView = itemView.findViewById(R.id.text_meeting_date)
        val textTime: TextView = itemView.findViewById(R.id.text_meeting_time)

        init {
            itemView.setOnClickListener { view ->
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    listener.onViewClick(itemView as ViewGroup, view, bindingAdapterPosition)
                }
            }
        }
    }
}
