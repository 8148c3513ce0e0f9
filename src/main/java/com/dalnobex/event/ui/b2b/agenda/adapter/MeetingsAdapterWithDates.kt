/*
 * Shows an agenda list that mixes date headers with meeting rows in a RecyclerView.
 * onCreateViewHolder and onBindViewHolder both branch on the type that getItemViewType reads from
 * each list item. A meeting row shows a coloured status label, the names of the other people,
 * times converted into userSelectedTimeZone, a location and a duration badge. isForAll swaps the
 * status label for a plain title and drops the date from the time text. A tap travels from
 * MeetingViewHolder.onItemClick to this adapter's onViewClick and then to
 * recyclerViewClickListener; when a sectionListener is supplied, the position is first mapped
 * through it.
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
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.databinding.ItemMeetingHistoryBinding
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.ISectionPosition
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.ui.b2b.agenda.model.DateItem
import com.dalnobex.event.ui.b2b.agenda.model.GeneralItem
import com.dalnobex.event.ui.b2b.agenda.model.ListItem
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.getFormattedDetail
import com.dalnobex.event.utils.getMeetingColor
import com.dalnobex.event.utils.getMeetingStatus
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.pascalCaseWithFirstCapitalAndSpace
import com.dalnobex.event.utils.show

/**
 * userSelectedTimeZone and isForAll are only read during binding. Changing either leaves rows that
 * are already shown unchanged until they are bound again.
 */
class MeetingsAdapterWithDates(
    var userSelectedTimeZone:String,var isForAll:Boolean= false,context: Context, onRecyclerViewClickListener: OnRecyclerViewClickListener
    ):
    BaseRecyclerViewAdapter<ListItem, RecyclerView.ViewHolder>(context,onRecyclerViewClickListener),
    OnViewClickListener {
    private val TAG = "MeetingsAdapterWithDates"
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):RecyclerView.ViewHolder{

        val holder:RecyclerView.ViewHolder
        // view type 1 is a meeting row, anything else is a date header
        holder = if (viewType==1) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_meeting_history, parent, false)
            // The adapter passes itself as the OnViewClickListener, so taps on a meeting row come
            // back to onViewClick below.
            MeetingViewHolder(v, this,sectionListener)
        } else {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.section_header_item_view, parent, false)
            SectionViewHolder(v)
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        Log.d("ConcatTest", "Meetings onBindViewHolder: $position")
        // The casts in both branches depend on the item types: type 1 items must be GeneralItem
        // and every other item must be a DateItem, or the cast throws.
        if (viewHolder.itemViewType == 1) {
            val holder=viewHolder as MeetingViewHolder
            val item=getItem(position) as GeneralItem
            val meeting=item.meeting
            if (!isForAll) {
                holder.binding.txtAgendaType.setLeftIcon(R.drawable.ic_schedule_meeting)
                val colorResId = getMeetingColor(meeting.meetingStatus)
                // The label is the "meeting" string, two spaces, then the status text.
                val spannableString =
                    SpannableString("${context.getString(R.string.meeting)}  ${getMeetingStatus(meeting.meetingStatus)}")

                // The span starts at the length of the "meeting" string, so only the two spaces
                // and the status are coloured. For example, with "Meeting" and "Confirmed" the
                // span runs from 7 to 18.
                spannableString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            viewHolder.itemView.context,
                            colorResId
                        )
                    ), context.getString(R.string.meeting).length, spannableString.length, 0
                )
                holder.binding.txtAgendaType.setSpannableText(spannableString)
            }else{
                holder.binding.txtAgendaType.setLeftIcon(R.drawable.ic_schedule_meeting)
                holder.binding.txtAgendaType.setTitle(context.getString(R.string.meeting))
            }
            // The list collects everyone in the meeting except the current user. It adds the host
            // unless the user is the host, the invitee unless the user is the invitee, and every
            // participant whose registration id differs from registrationNumber. Null names are
            // skipped.
            val txtMeetingDetailsList = arrayListOf<String>()
            if (!isHost(meeting, registrationNumber)) {
                meeting.host?.name?.let { txtMeetingDetailsList.add(it) }
            }
            if (!isInvitee(meeting, registrationNumber)) {
                meeting.invitee?.name?.let { txtMeetingDetailsList.add(it) }
            }
            if (!meeting.participants.isNullOrEmpty()) {
                txtMeetingDetailsList.addAll(meeting.participants
                    .filter { it.maestroRegistrationId != registrationNumber }
                    .mapNotNull { it.details?.name })
            }
            if (txtMeetingDetailsList.isNotEmpty()) {
                holder.binding.txtMeetingDetail.show()
                // Role 3 means the user is neither host nor invitee, so the text reads as a
                // meeting between the others rather than with them.
                if (getMeetingRole(meeting, registrationNumber) != 3) {
                    holder.binding.txtMeetingDetail.text =
                        txtMeetingDetailsList.getFormattedDetail(context.getString(R.string.meeting_with))
                } else {
                    holder.binding.txtMeetingDetail.text =
                        txtMeetingDetailsList.getFormattedDetail(context.getString(R.string.meeting_between))
                }
            } else {
                // The detail line is hidden when no other name is known, for example when the user
                // hosts, the invitee has no name and there are no participants.
                holder.binding.txtMeetingDetail.gone()
            }

            if (!isForAll) {
                // The date is the UTC start's in userSelectedTimeZone, as the start and end times are.
                val meetingDate = DateTimeUtil.getInstance().getMeetingTimeAsStringUsingUTCConversion(
                    meeting.dateOfMeeting + " " + meeting.startOfMeeting,
                    "yyyy-MM-dd HH:mm:ss",
                    "E, dd MMM yyyy", userSelectedTimeZone
                )
                // The start and end are converted from bare HH:mm:ss values, with no date
                // attached.
                val startTimeOfMeeting = DateTimeUtil.getInstance()
                    .getMeetingTimeAsStringUsingUTCConversion(meeting.startOfMeeting,"HH:mm:ss","hh:mm aa",userSelectedTimeZone)
                val endTimeOfMeeting = DateTimeUtil.getInstance()
                    .getMeetingTimeAsStringUsingUTCConversion(meeting.endOfMeeting,"HH:mm:ss","hh:mm aa",userSelectedTimeZone)
                holder.binding.txtMeetingDateTime.text =
                    String.format("%s , %s-%s", meetingDate, startTimeOfMeeting, endTimeOfMeeting)
            }else{
                // This branch shows only the converted time range, without the date.
                val startTimeOfMeeting = DateTimeUtil.getInstance()
                    .getMeetingTimeAsStringUsingUTCConversion(meeting.startOfMeeting,"HH:mm:ss","hh:mm aa",userSelectedTimeZone)
                val endTimeOfMeeting = DateTimeUtil.getInstance()
                    .getMeetingTimeAsStringUsingUTCConversion(meeting.endOfMeeting,"HH:mm:ss","hh:mm aa",userSelectedTimeZone)
                holder.binding.txtMeetingDateTime.text =
                    String.format("%s-%s", startTimeOfMeeting, endTimeOfMeeting)
            }
            holder.binding.txtMeetingLocationOrType.text = getLocationName(
                meeting.location?.locationName,
                meeting.subLocation?.subLocationName
            )
            // Durations above 59 minutes are shown as whole hours through integer division, so 90
            // becomes 1 with the hours string. Durations of 59 or less stay in minutes, so 45
            // shows as 45 with the minutes string.
            holder.binding.txtTime.text = String.format(
                context.getString(if (meeting.durationOfMeeting>59)R.string.meeting_hours else R.string.meeting_mins),
                if (meeting.durationOfMeeting>59)meeting.durationOfMeeting/60 else meeting.durationOfMeeting
            )
            // SRC_ATOP tints the badge background with mPrimaryColor but keeps the drawable's own
            // shape and transparency.
            holder.binding.txtTime.background.colorFilter =
                PorterDuffColorFilter(mPrimaryColor, PorterDuff.Mode.SRC_ATOP)
            // The string overload of getMeetingRole is called only here, for logging.
            Log.d(
                TAG,
                "onBindViewHolder: ${getMeetingRole(holder.itemView.context, meeting, registrationNumber)}"
            )
            // This row type always hides the slanted label.
            holder.binding.slantedTextView.gone()
        } else {
            val holder = viewHolder as SectionViewHolder
            val item = getItem(position)
            item as DateItem
            holder.textTitle.text = item.date
        }
    }
    /**
     * Host is checked before invitee, so a user whose id matches both is reported as host. Any
     * other user is an attendee.
     */
    private fun getMeetingRole(context: Context, meeting: Meeting, registrationNumber: Int): String {
        return when {

            meeting.hostId == registrationNumber -> {
                context.getString(R.string.host)
            }
            meeting.inviteeId == registrationNumber -> {
                context.getString(R.string.invitee)
            }
            else -> {
                context.getString(R.string.attendee)
            }
        }
    }
    /**
     * isHost and isInvitee decide which names onBindViewHolder leaves out of the detail line.
     */
    private fun isHost(meeting: Meeting, registrationNumber: Int): Boolean {
        return meeting.hostId == registrationNumber
    }

    private fun isInvitee(meeting: Meeting, registrationNumber: Int): Boolean {
        return meeting.inviteeId == registrationNumber
    }
    // 1 = host, 2 = invitee, 3 = attendee
    private fun getMeetingRole(meeting: Meeting, registrationNumber: Int): Int {
        // The order matches the string overload, so the same user gets the same role from both.
        return when {
            meeting.hostId == registrationNumber -> {
                1
            }
            meeting.inviteeId == registrationNumber -> {
                2
            }
            else -> {
                3
            }
        }
    }

    /**
     * With both values null the result is empty. The sub-location is case-formatted before it is
     * appended, while the location is appended as given.
     */
    private fun getLocationName(location: String?, subLocation: String?):String{
        val stringBuilder = StringBuilder()
        if (location != null) {
            stringBuilder.append(location)
        }
        if (subLocation != null) {
            stringBuilder.append(" , ")
            stringBuilder.append(subLocation.pascalCaseWithFirstCapitalAndSpace())
        }
        return stringBuilder.toString()
    }

    /**
     * The type comes from each ListItem, and 1 must mean a meeting row for onCreateViewHolder and
     * onBindViewHolder to agree.
     */
    override fun getItemViewType(position: Int): Int {
        return this.list[position].type
    }
    /**
     * Whatever position the holder passes, whether mapped or raw, is used both to look up the item
     * and in the callback. Nothing happens when recyclerViewClickListener is null.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        val item = getItem(position)
        recyclerViewClickListener?.onItemViewClick(item, parent, view, position)
    }
    /**
     * Item ids follow the position, not the meeting, so the id of a given meeting changes when
     * items before it are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class SectionViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * This is the header's title view, which receives DateItem.date on binding.
         */
        var textTitle: AppCompatTextView = view.findViewById(R.id.text_section_title)

    }
    class MeetingViewHolder internal constructor(
        itemView: View,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: ISectionPosition?
    ) :
        RecyclerView.ViewHolder(itemView) {
        var binding: ItemMeetingHistoryBinding

        init {
            // The binding is made once per holder from the inflated item_meeting_history view and
            // is reused on every rebind.
            binding = ItemMeetingHistoryBinding.bind(itemView)
            // Only the row's root view is given a click listener here.
            binding.itemView.setOnClickListener { v -> onItemClick(v) }
        }

        fun onItemClick(view: View) {
            // bindingAdapterPosition is relative to this adapter, so it stays this adapter's own
            // index even when it is wrapped, for example in a ConcatAdapter.
            val position = bindingAdapterPosition
            // NO_POSITION means the holder is no longer bound, for example while its item is being
            // removed, so the tap is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            if (sectionListener != null) {
                val sectionedPosition = sectionListener.getSectionedPosition(position)
                // If the section mapping fails, the hosting BaseActivity shows a toast and no
                // click is forwarded.
                if (sectionedPosition == RecyclerView.NO_POSITION) {
                    (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
                    return
                }
                onViewClickListener?.onViewClick(itemView as ViewGroup, view, sectionedPosition)
            } else {
                // Without a section listener, the adapter's own position is passed on unchanged.
                onViewClickListener?.onViewClick(itemView as ViewGroup, view, position)
            }
        }
    }
}
