/*
 * Shows meetings as rows of a RecyclerView and passes row clicks back out with the tapped Meeting.
 * onBindViewHolder builds each row's text from the Meeting: a status-coloured title, the names of
 * the other people, the times in userSelectedTimeZone, the location and the duration. A click goes
 * from MeetingViewHolder to this adapter's onViewClick, which looks up the item and hands it to
 * recyclerViewClickListener. filterOnMeetingStatus rebuilds the shown list from backupList for one
 * status or role and then redraws everything.
 */
package com.dalnobex.event.ui.b2b.agenda.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.databinding.ItemMeetingHistoryBinding
import com.dalnobex.event.enums.EnumMeetingStatus
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.ISectionPosition
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.meeting.Participant
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.getFormattedDetail
import com.dalnobex.event.utils.getMeetingColor
import com.dalnobex.event.utils.getMeetingStatus
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.pascalCaseWithFirstCapitalAndSpace
import com.dalnobex.event.utils.show

/**
 * isForAll switches rows to a compact form: a plain "meeting" title with no status, and times with
 * no date; userSelectedTimeZone is the zone every time is converted into.
 */
class MeetingsAdapter(var userSelectedTimeZone:String, var isForAll: Boolean =false, context: Context, onRecyclerViewClickListener: OnRecyclerViewClickListener?) :
    BaseRecyclerViewAdapter<Meeting, RecyclerView.ViewHolder>(context, onRecyclerViewClickListener),
    OnViewClickListener {
    private val TAG = "MeetingsAdapter"

    /**
     * The adapter passes itself as the holder's click listener, so each click comes back through
     * onViewClick below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_meeting_history, parent, false)

        return MeetingViewHolder(itemView, this, sectionListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Log.d("ConcatTest", "Meetings onBindViewHolder: $position")
        // Both casts assume every holder and item came from this adapter, which only creates
        // MeetingViewHolder.
        val sessionHolder = holder as MeetingViewHolder
        val data = getItem(position) as Meeting

        if(!isForAll){
            sessionHolder.binding.txtAgendaType.setLeftIcon(R.drawable.ic_schedule_meeting)

            // The span starts right after the "meeting" word, so it colours the two spaces and the
            // status. If that word is 7 characters long, the span runs from 7 to the end of the
            // string.
            val colorResId = getMeetingColor(data.meetingStatus)
            val spannableString = SpannableString(context.getString(R.string.meeting)+"  "+ getMeetingStatus(data.meetingStatus))
            val start = context.getString(R.string.meeting).length

            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, colorResId)), start,
                spannableString.length, 0)
            sessionHolder.binding.txtAgendaType.setSpannableText(spannableString)

        } else {
            sessionHolder.binding.txtAgendaType.setLeftIcon(R.drawable.ic_schedule_meeting)
            sessionHolder.binding.txtAgendaType.setTitle(context.getString(R.string.meeting))
        }

        // This local list holds only the names to display and hides the adapter's list that
        // filterOnMeetingStatus fills.
        val list = mutableListOf<String>()

        // The host and the invitee are each added only when they are not the current user, so the
        // viewer never sees their own name.
        data.host?.name?.let {
            if(!isHost(data, registrationNumber)) {
                list.add(it)
            }
        }

        data.invitee?.name?.let {
            if(!isInvitee(data, registrationNumber)) {
                list.add(it)
            }
        }
        // Participants whose id matches the current user are dropped, as are those with no details
        // or no name.
        data.participants?.filter { it.maestroRegistrationId != registrationNumber }?.map { it.details?.name }?.filterNotNull()?.let {
            list.addAll(it)
        }

        if(list.isNotEmpty()) {
            sessionHolder.binding.txtMeetingDetail.show()
            // Role 3 means the viewer is neither host nor invitee, so the names read as a meeting
            // "between" others rather than "with" them.
            if(getMeetingRole(data, registrationNumber)!=3) {
                sessionHolder.binding.txtMeetingDetail.text =
                    list.getFormattedDetail(context.getString(R.string.meeting_with))
            }else{
                sessionHolder.binding.txtMeetingDetail.text =
                    list.getFormattedDetail(context.getString(R.string.meeting_between))
            }
        } else {
            sessionHolder.binding.txtMeetingDetail.gone()
        }
        // Both branches join date and time strings into "yyyy-MM-dd HH:mm:ss" and convert them
        // into userSelectedTimeZone; only the full form also adds the weekday and date.
        if(!isForAll) {
            val date = DateTimeUtil.getInstance().getMeetingTimeAsStringUsingUTCConversion(
                data.dateOfMeeting + " " + data.startOfMeeting,
                "yyyy-MM-dd HH:mm:ss",
                "E, dd MMM yyyy", userSelectedTimeZone
            )

            val startTime = DateTimeUtil.getInstance().getMeetingTimeAsStringUsingUTCConversion(
                data.dateOfMeeting+" "+data.startOfMeeting
                , "yyyy-MM-dd HH:mm:ss"
                , "hh:mm aa", userSelectedTimeZone
            )
            val endTime = DateTimeUtil.getInstance().getMeetingTimeAsStringUsingUTCConversion(
                data.dateOfMeeting+" "+data.endOfMeeting
                , "yyyy-MM-dd HH:mm:ss"
                , "hh:mm aa", userSelectedTimeZone
            )
            sessionHolder.binding.txtMeetingDateTime.setText("$date , $startTime-$endTime")
        }else{
            val startTime = DateTimeUtil.getInstance().getMeetingTimeAsStringUsingUTCConversion(
                data.dateOfMeeting+" "+data.startOfMeeting
                , "yyyy-MM-dd HH:mm:ss"
                , "hh:mm aa", userSelectedTimeZone
            )
            val endTime = DateTimeUtil.getInstance().getMeetingTimeAsStringUsingUTCConversion(
                data.dateOfMeeting+" "+data.endOfMeeting
                , "yyyy-MM-dd HH:mm:ss"
                , "hh:mm aa", userSelectedTimeZone
            )

            sessionHolder.binding.txtMeetingDateTime.setText("$startTime-$endTime")
        }

        // Null location parts are skipped by getLocationName, so a meeting with neither one shows
        // an empty string.
        sessionHolder.binding.txtMeetingLocationOrType.setText(getLocationName(data.location?.locationName, data.subLocation?.subLocationName))


        // Durations over 59 use the hours string with integer division, so 90 shows as 1 and 59
        // shows as 59 with the minutes string.
        sessionHolder.binding.txtTime.setText(
            String.format(
                context.getString(if (data.durationOfMeeting > 59) R.string.meeting_hours else R.string.meeting_mins),
                if (data.durationOfMeeting > 59) data.durationOfMeeting / 60 else data.durationOfMeeting
            )
        )
        // This tints the existing background drawable of the duration badge with mPrimaryColor.
        sessionHolder.binding.txtTime.background
            .setColorFilter(PorterDuffColorFilter(mPrimaryColor, PorterDuff.Mode.SRC_ATOP))

        Log.d(TAG, "onBindViewHolder: ${getMeetingRole(holder.itemView.context, data, registrationNumber)}")
        // The slanted label is hidden on every bind, so a recycled row never keeps it.
        sessionHolder.binding.slantedTextView.gone()
    }
    /**
     * This gives the same role order as the Int version below, but returns a display string that
     * is used only in the log line.
     */
    private fun getMeetingRole(context: Context, meeting: Meeting, registrationNumber: Int): String {
        return if (meeting.hostId == registrationNumber) {
            context.getString(R.string.host)
        } else if (meeting.inviteeId == registrationNumber) {
            context.getString(R.string.invitee)
        } else {
            context.getString(R.string.attendee)
        }
    }

    private fun isHost(meeting: Meeting, registrationNumber: Int): Boolean {
        return meeting.hostId == registrationNumber
    }
    private fun isInvitee(meeting: Meeting, registrationNumber: Int): Boolean {
        return meeting.inviteeId == registrationNumber
    }

    // 1 = host, 2 = invitee, 3 = other participant
    private fun getMeetingRole(meeting: Meeting, registrationNumber: Int): Int {
        // The host is checked first, so if hostId and inviteeId both equal the user, the result is
        // 1.
        return if (meeting.hostId == registrationNumber) {
            1
        } else if (meeting.inviteeId == registrationNumber) {
            2
        } else {
            3
        }
    }

    /**
     * Holds the row binding and turns clicks on the row into positions the adapter can use.
     */
    class MeetingViewHolder(
        itemView: View,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: ISectionPosition?
    ) :
        RecyclerView.ViewHolder(itemView) {
        var binding: ItemMeetingHistoryBinding = ItemMeetingHistoryBinding.bind(itemView)

        init {
            binding.itemView.setOnClickListener { view -> onItemClick(view) }
        }

        fun onItemClick(view: View) {
            // A holder can be mid-removal or not yet laid out, in which case there is no position
            // and the click is ignored.
            val actualPosition = getAbsoluteAdapterPosition()
            if (actualPosition == RecyclerView.NO_POSITION) return
            // When sections are in use, the raw position is mapped to a sectioned position before
            // it is passed on. A mapping that fails shows a toast, which requires the view's
            // context to be a BaseActivity.
            if (sectionListener != null) {
                val position: Int =
                    sectionListener.getSectionedPosition(actualPosition)
                if (position == RecyclerView.NO_POSITION) {
                    (view.context as BaseActivity).showToastMessage(view.context.getString(
                        R.string.failed_to_find_position))
                    return
                }
                onViewClickListener?.onViewClick(itemView as ViewGroup, view, position)
            } else {
                onViewClickListener?.onViewClick(itemView as ViewGroup, view, actualPosition)
            }
        }

    }

    /**
     * A null location with a non-null sub-location gives " , Sub…", with the separator leading.
     */
    private fun getLocationName(location:String?, subLocation: String?): String {
        val builder = StringBuilder()
        if (location != null) {
            builder.append(location)
        }
        if(subLocation!=null){
            builder.append(" , ")
            builder.append(subLocation.pascalCaseWithFirstCapitalAndSpace())
        }
        return builder.toString()
    }

    /**
     * Always refills from backupList rather than the current list, so filters do not stack. Each
     * call replaces the previous filter.
     */
    fun filterOnMeetingStatus(
        meetingStatus: EnumMeetingStatus
    ) {
        list.clear()
        // Every role option is compared by value and checked before the last branch, which matches
        // meetingStatus directly for all other options.
        if(meetingStatus == EnumMeetingStatus.ALL) {
            list.addAll(backupList)
        } else if (meetingStatus.value == EnumMeetingStatus.ROLE_AS_HOST.value) {
            list.addAll(backupList.filter {
                it.hostId == registrationNumber
            })
        } else if (meetingStatus.value == EnumMeetingStatus.ROLE_AS_INVITEE.value) {
            list.addAll(backupList.filter {
                it.inviteeId == registrationNumber
            })
        } else if (meetingStatus.value == EnumMeetingStatus.ROLE_AS_PARTICIPANT.value) {
            list.addAll(backupList.filter {
                // Matching depends on how Participant defines equality against a fresh object with
                // only maestroRegistrationId set.
                it.participants.contains(Participant().apply {
                    this.maestroRegistrationId = registrationNumber
                })
            })
        } else {
            list.addAll(backupList.filter {
                it.meetingStatus == meetingStatus.value
            })
        }
        // The whole list changes at once, so all rows are rebound rather than only the changed
        // ones.
        notifyDataSetChanged()
    }

    /**
     * position is either the raw adapter position or the sectioned one from MeetingViewHolder, and
     * it indexes getItem directly.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        val meeting = getItem(position) as Meeting
        recyclerViewClickListener?.onItemViewClick(meeting, parent, view, position)
    }
}
