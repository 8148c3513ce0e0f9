/*
 * Renders one agenda list that mixes date headers with lecture, meeting, pending-meeting and
 * reserved-time cards, all held as ListItem entries in the base adapter's list. Items with type 0
 * are date headers. Type 1 items wrap an AgendaWithMeeting, and its first non-null payload,
 * checked as pending meeting, lecture, reservation, then meeting, decides the view type, the
 * stable id and the bind method. onCreateViewHolder turns the view type into a holder, and
 * onBindViewHolder reads the item type and payload again to fill it. Holders report taps back
 * through onViewClick, which passes the item at the reported position to the outside
 * OnRecyclerViewClickListener. The removal helpers take rows out of the list, refresh the rows
 * that follow, and call onDataRemoved once nothing is left.
 */
package com.dalnobex.event.ui.agenda.multiviewagenda

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.R
import com.dalnobex.event.custom.CardAgendaTypeView
import com.dalnobex.event.databinding.ItemMeetingHistoryBinding
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.ISectionPosition
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.meeting.ReserveMeetingTime
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.ui.b2b.agenda.model.DateGenericItem
import com.dalnobex.event.ui.b2b.agenda.model.GeneralGenericItem
import com.dalnobex.event.ui.b2b.agenda.model.ListItem
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.getFormattedDetail
import com.dalnobex.event.utils.getMeetingColor
import com.dalnobex.event.utils.getMeetingStatus
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.nullSafe
import com.dalnobex.event.utils.pascalCaseWithFirstCapitalAndSpace
import com.dalnobex.event.utils.show

/**
 * userSelectedTimeZone is passed to every time conversion in the meeting and reservation binders.
 * The isForAll property only decides whether lecture cards show their agenda-type label. Both are
 * vars, so a change affects rows bound afterwards. onRecyclerViewClickListener may be null, in
 * which case onViewClick forwards nothing.
 */
class AgendasAndMeetingsSubListSingleAdapter(
    var userSelectedTimeZone: String,
    var isForAll : Boolean = false,
    context: Context,
    private val onRecyclerViewClickListener: OnRecyclerViewClickListener?
) :
    BaseRecyclerViewAdapter<ListItem?, RecyclerView.ViewHolder?>(
        context
    ), OnViewClickListener {

    /**
     * getItemViewType returns these values for type 1 items and 0 for every other item.
     * onCreateViewHolder turns any value not listed here into a section header holder.
     */
    private val PENDING_VIEW = 3
    private val LECTURE_VIEW = 4
    private val MEETING_VIEW = 5
    private val RESERVATION_VIEW = 6

    /**
     * Set by the owner of the adapter; removeItem and lastItemRemoved call it when itemCount drops
     * to 0 after a removal.
     */
    var onDataRemoved: AllDataRemoved? = null


    /**
     * Ids come from the data rather than the position. A type 1 row uses the id of its first
     * non-null payload, in the same order as getItemViewType, so a pending meeting with meetingId
     * 42 gets 42 even if a lecture is also set. A row with no payload gets View.generateViewId()
     * plus the position, which is a new value on each call. Header rows use the hash of their date
     * string.
     */
    @Override
    override fun getItemId(position: Int): Long {
        // The item and its type must both be non-null; the !! here and in the check below throw
        // otherwise.
        val localPosition = getItem(position)?.let { it.type!! }
        Log.d(TAG,"getItemId: ${localPosition}")
        if (localPosition!! == 1) {
            val agendaWithMeetingObject =
                getItem(position)?.let { it as GeneralGenericItem<AgendaWithMeeting> }
            val agendaWithMeeting = agendaWithMeetingObject!!.data

            val localId = if (agendaWithMeeting!!.pendingMeeting != null) {
                agendaWithMeeting.pendingMeeting!!.meetingId
            } else if (agendaWithMeeting.lectureDetail != null) {
                agendaWithMeeting.lectureDetail!!.id
            } else if (agendaWithMeeting.reservations != null) {
                agendaWithMeeting.reservations!!.reservedRestrictedTimeId
            } else if (agendaWithMeeting.meeting != null) {
                agendaWithMeeting.meeting!!.meetingId
            } else {
                return View.generateViewId().toLong() + position
            }
            return localId.toLong()
        } else {
            // Any type other than 1 is cast to DateGenericItem with a String date, so another item
            // class or date type throws ClassCastException.
            return (getItem(position)?.let {
                ((it as DateGenericItem<*>).date as String).hashCode().toLong()
            })!!
        }

    }

    /**
     * Meeting, pending-meeting and reservation rows share the item_meeting_history layout and get
     * sectionListener, so their taps can be mapped to sectioned positions. Lecture rows use
     * agenda_sub_item_view and need mPrimaryColor to be set before the first one is created, since
     * the !! throws on null.
     */
    @Override
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Log.d("ABCDEFGH","onCreateViewHolder: VIEW HOLDER CREATE$viewType")
        return if (viewType == PENDING_VIEW) {
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_meeting_history, parent, false)
            (PendingMeetingViewHolder(
                view,
                this,
                sectionListener
            ))
        } else if(viewType == LECTURE_VIEW){
            // This branch inflates through the adapter's context, while the other branches use the
            // parent's context.
            val view = LayoutInflater.from(context).inflate(
                R.layout.agenda_sub_item_view, parent, false
            )
            (LectureViewHolder(view,
                this,mPrimaryColor!!
            ))
        } else if(viewType == RESERVATION_VIEW){
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_meeting_history, parent, false)
            return ReservationViewHolder(view, this,sectionListener)
        }else if (viewType == MEETING_VIEW) {
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_meeting_history, parent, false)
            (MeetingViewHolder(
                view,
                this,sectionListener
            ))
        } else {
            // Reached for view type 0 and for any value not handled above.
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.section_header_item_view, parent, false)
            SectionViewHolder(view)
        }
    }


    /**
     * Dispatch uses the item's type and payload, not the view type. It binds only when the holder
     * class matches the payload that is present; on a mismatch the holder is left untouched. The
     * pending branch passes false and the meeting branch passes true as the isForAll argument,
     * which picks the header style inside those binders regardless of the isForAll property.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItem(position)?.let { it.type!! }
        when (viewType) {
            0 -> {
                val dateGenericItem = getItem(position) as DateGenericItem<*>
                if (viewHolder is SectionViewHolder) {
                    onBindDatesView(viewHolder, dateGenericItem)
                }
            }
            1 -> {
                val agendaWithMeetingObject =
                    getItem(position)?.let { it as GeneralGenericItem<AgendaWithMeeting> }
                val agendaWithMeeting = agendaWithMeetingObject!!.data!!
                if(viewHolder is PendingMeetingViewHolder && agendaWithMeeting.pendingMeeting != null) {
                    onBindPendingMeetingsView(false,viewHolder, agendaWithMeeting.pendingMeeting!!)
                } else if(viewHolder is LectureViewHolder && agendaWithMeeting.lectureDetail != null) {
                    onBindLectures(viewHolder, agendaWithMeeting.lectureDetail!!)
                } else if (viewHolder is MeetingViewHolder && agendaWithMeeting.meeting != null) {
                    onBindMeetingsView(true,viewHolder, agendaWithMeeting.meeting!!)
                } else if (viewHolder is ReservationViewHolder && agendaWithMeeting.reservations != null) {
                    onBindReservationsView(viewHolder, agendaWithMeeting.reservations!!)
                }
            }
        }
    }



    /**
     * Fills a lecture card. The course line comes from the first item in the session's itemsList
     * and is hidden when that name is empty or absent, and the location falls back to the literal
     * "Other". The date-time line joins startUITime and endUITime with " - ", and the duration
     * pill is built from the start and end timestamps.
     */
    private fun onBindLectures(holder:RecyclerView.ViewHolder,lectureDetail: RMLecture) {
        val viewHolder = holder as LectureViewHolder
        viewHolder.textLtName.text = lectureDetail.name
        val localTextView = viewHolder.mInfoSession
        localTextView.text = lectureDetail.session?.name ?: ""
        val localLecture =  lectureDetail.session?.itemsList?.firstOrNull()
        var courseName= if (localLecture == null) "" else localLecture.name
        if (TextUtils.isEmpty(courseName)) {
            viewHolder.mInfoCourse.visibility = View.GONE
            courseName = ""
        } else {
            viewHolder.mInfoCourse.visibility = View.VISIBLE
        }
        viewHolder.mInfoCourse.text = courseName
        var locationName = com.dalnobex.event.utils.nullSafe(lectureDetail.location?.name)
        if (TextUtils.isEmpty(locationName)) {
            locationName = "Other"
        }
        viewHolder.mInfoLocation.text = locationName
        viewHolder.infoDateTime.text = String.format("%s - %s", lectureDetail.startUITime, lectureDetail.endUITime)
        // The agenda-type label is shown only when the adapter's isForAll property is true.
        if(isForAll){
            viewHolder.txtAgenndaType.show()
        } else {
            viewHolder.txtAgenndaType.gone()
        }
        // Duration is end minus start in milliseconds, split into whole hours and leftover
        // minutes; seconds are dropped. For 5,400,000 ms, hours is 1 and minutes is 30, giving "1
        // " + R.string.hr + ", 30 " + R.string.mins. For 2,700,000 ms only minutes is set, so
        // R.string.min is used instead of R.string.mins, giving "45 " + R.string.min. Under a
        // minute, or an end before the start, leaves the string empty, and the pill is hidden
        // below.
        val localTimeOfLectureInMilliseconds: Long = lectureDetail.endtime.time - lectureDetail.starttime.time
        var hours: Int = (localTimeOfLectureInMilliseconds / (60 * 60 * 1000)).toInt()
        var minutes: Int = (localTimeOfLectureInMilliseconds / (60 * 1000) % 60).toInt()
        var remainingTime:String = ""
        if (hours > 0) {
            remainingTime += hours.toString() + " " + context.getString(R.string.hr)
        }
        if (minutes > 0) {
            if (remainingTime != "")
                remainingTime += ", " + minutes.toString() + " " + context.getString(R.string.mins)
            else
                remainingTime += minutes.toString() + " " + context.getString(R.string.min)
        }

        viewHolder.txtTime.text = remainingTime
        // SRC_ATOP keeps the background's shape and alpha but paints it in the primary color;
        // mPrimaryColor must be non-null here.
        viewHolder.txtTime.background.setColorFilter(
            PorterDuffColorFilter(mPrimaryColor!!, PorterDuff.Mode.SRC_ATOP)
        )
        if (TextUtils.isEmpty(remainingTime)) {
            viewHolder.txtTime.hide()
        } else {
            viewHolder.txtTime.show()
        }
    }

    /**
     * Reserved-time rows reuse the meeting card layout with a fixed icon and title and show the
     * reservation title as the detail line. They hide the duration and location views that the
     * layout also contains.
     */
    private fun onBindReservationsView(
        holder: RecyclerView.ViewHolder,
        meeting: ReserveMeetingTime
    ) {
        val meetingViewHolder = holder as ReservationViewHolder
        meetingViewHolder.binding.txtAgendaType.setLeftIcon(R.drawable.ic_propose_new_time)
        meetingViewHolder.binding.txtAgendaType.setTitle(
            context.getString(R.string.reserved_time)
        )
        meetingViewHolder.binding.txtMeetingDetail.text = meeting.title
        // rrDate is parsed as yyyy-MM-dd and shown as E, dd MMM yyyy, while the start and end are
        // parsed as HH:mm:ss and shown as hh:mm aa. All three go through the UTC conversion helper
        // with userSelectedTimeZone, and the line reads as "date , start-end".
        val dateOfMeeting = DateTimeUtil.getInstance().getMeetingTimeAsStringUsingUTCConversion(meeting.rrDate, "yyyy-MM-dd", "E, dd MMM yyyy", userSelectedTimeZone)
        val meetingStartTime = DateTimeUtil.getInstance().getMeetingTimeAsStringUsingUTCConversion(meeting.startTime, "HH:mm:ss", "hh:mm aa", userSelectedTimeZone)
        val meetingEndTime = DateTimeUtil.getInstance().getMeetingTimeAsStringUsingUTCConversion(meeting.endTime, "HH:mm:ss", "hh:mm aa", userSelectedTimeZone)
        meetingViewHolder.binding.txtMeetingDateTime.text = String.format("%s , %s-%s",
            dateOfMeeting,
            meetingStartTime,
            meetingEndTime)
        meetingViewHolder.binding.txtTime.gone()
        meetingViewHolder.binding.txtMeetingLocationOrType.gone()
    }

    /**
     * The header text is the raw date string of the item; a non-String date throws
     * ClassCastException.
     */
    private fun onBindDatesView(holder: RecyclerView.ViewHolder, dateGenericItem  : DateGenericItem<*>){
        val viewHolder = holder as SectionViewHolder
        viewHolder.textTitle.text = dateGenericItem.date as String
    }

    /**
     * The isForAll parameter shadows the property of the same name. With false, the type label is
     * the status text followed by R.string.meeting_request, tinted through applyCustomTint and
     * setTitle with the status color. With true, the label is R.string.meeting, two spaces and the
     * status, and only the part after the meeting word is colored. If the meeting word has 7
     * characters, the span runs from index 7 to the end, covering the two spaces and the status.
     */
    private fun onBindMeetingsView(isForAll : Boolean,holder: RecyclerView.ViewHolder, meeting: Meeting) {
        val meetingViewHolder = holder as MeetingViewHolder
        if(!isForAll)
        {
            meetingViewHolder.binding.txtAgendaType.setLeftIcon(R.drawable.ic_schedule_meeting)
            var color = getMeetingColor(meeting.meetingStatus)
            meetingViewHolder.binding.txtAgendaType.applyCustomTint(color)
            meetingViewHolder.binding.txtAgendaType.setTitle(
                getMeetingStatus(meeting.meetingStatus) + context.getString(R.string.meeting_request),
                color
            )
        } else {
            meetingViewHolder.binding.txtAgendaType.setLeftIcon(R.drawable.ic_schedule_meeting)
            var colorInt = getMeetingColor(meeting.meetingStatus)
            val spannableString = SpannableString(context.getString(R.string.meeting) + "  " + getMeetingStatus(meeting.meetingStatus))
            // In this branch the value from getMeetingColor is resolved as a color resource
            // through ContextCompat.getColor, whereas the other branch hands it straight to
            // applyCustomTint and setTitle.
            val typeColor = ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, colorInt))
            spannableString.setSpan(typeColor, context.getString(R.string.meeting).length, spannableString.length, 0)
            meetingViewHolder.binding.txtAgendaType.setSpannableText(spannableString)
        }
        // Collects the names of everyone in the meeting except the current registration. It adds
        // the host unless the user is the host, then the invitee unless the user is the invitee,
        // then each participant whose maestroRegistrationId differs, skipping null names. If the
        // user is the invitee of a meeting hosted by A with participant B, the list is [A, B].
        val detailList = ArrayList<String>()
        if (!isHost(meeting,getRegistrationNumber())) {
            meeting.host?.name?.let { detailList.add(it) }
        }
        if (!isInvitee(meeting,getRegistrationNumber())) {
            meeting.invitee?.name?.let { detailList.add(it) }
        }
        if (!meeting.participants.isNullOrEmpty()) {
            detailList.addAll(
                meeting.participants
                    .filter {
                        it.maestroRegistrationId != getRegistrationNumber()
                    }
                    .mapNotNull {
                        it.details?.name
                    }
            )
        }

        // detailList is never null, so this is only an emptiness check; an empty list hides the
        // detail line.
        val isDetailEmpty = detailList.isNullOrEmpty()
        if (!isDetailEmpty) {
            meetingViewHolder.binding.txtMeetingDetail.show()
            // Role 3 means the user is neither host nor invitee, so the list holds both of them
            // and the line uses the meeting_between prefix. A host or invitee gets meeting_with.
            val meetingRole = getMeetingRole(meeting,getRegistrationNumber())
            if(meetingRole != 3)
            {
                meetingViewHolder.binding.txtMeetingDetail.text =
                    detailList.getFormattedDetail(context.getString(R.string.meeting_with))

            } else
            {
                meetingViewHolder.binding.txtMeetingDetail.text =
                    detailList.getFormattedDetail(context.getString(R.string.meeting_between))
            }
        } else {
            meetingViewHolder.binding.txtMeetingDetail.gone()
        }

        var dateOfMeeting = ""
        var meetingStartTime = ""
        var meetingEndTime = ""

        // With false, both the date and the time range are shown. The date goes through
        // getServiceDateAsString without userSelectedTimeZone, while the times are converted into
        // it. With true, only start-end is shown.
        if(!isForAll)
        {
            dateOfMeeting = DateTimeUtil.getInstance()
                .getServiceDateAsString(
                    meeting.dateOfMeeting,
                    "yyyy-MM-dd",
                    "E, dd MMM yyyy"
                )
            meetingStartTime = DateTimeUtil.getInstance()
                .getMeetingTimeAsStringUsingUTCConversion(
                    meeting.startOfMeeting,
                    "HH:mm:ss",
                    "hh:mm aa",
                    userSelectedTimeZone
                )
            meetingEndTime = DateTimeUtil.getInstance()
                .getMeetingTimeAsStringUsingUTCConversion(
                    meeting.endOfMeeting,
                    "HH:mm:ss",
                    "hh:mm aa",
                    userSelectedTimeZone
                )
            meetingViewHolder.binding.txtMeetingDateTime.text =
                String.format("%s , %s-%s", dateOfMeeting, meetingStartTime, meetingEndTime)
        } else {
            meetingStartTime = DateTimeUtil.getInstance()
                .getMeetingTimeAsStringUsingUTCConversion(
                    meeting.startOfMeeting,
                    "HH:mm:ss",
                    "hh:mm aa",
                    userSelectedTimeZone
                )
            meetingEndTime = DateTimeUtil.getInstance()
                .getMeetingTimeAsStringUsingUTCConversion(
                    meeting.endOfMeeting,
                    "HH:mm:ss",
                    "hh:mm aa",
                    userSelectedTimeZone
                )
            meetingViewHolder.binding.txtMeetingDateTime.text =
                String.format("%s-%s", meetingStartTime, meetingEndTime)
        }

        meetingViewHolder.binding.txtMeetingLocationOrType.text = getLocationName(
            meeting.location?.locationName, meeting.subLocation?.subLocationName
        )
        // durationOfMeeting is read as minutes. Above 59, the hours format gets the whole-hour
        // quotient, so 90 shows 1 with R.string.meeting_hours and the remaining 30 minutes are
        // dropped. 45 shows 45 with R.string.meeting_mins.
        val timeInMinutes = meeting.durationOfMeeting
        val timeUnit =
            if (timeInMinutes > 59) R.string.meeting_hours else R.string.meeting_mins
        val format = context.getString(timeUnit)
        meetingViewHolder.binding.txtTime.text = String.format(
            format,
            if (timeInMinutes > 59) timeInMinutes / 60 else timeInMinutes
        )
        meetingViewHolder.binding.txtTime.background.setColorFilter(
            PorterDuffColorFilter(mPrimaryColor!!, PorterDuff.Mode.SRC_ATOP)
        )
        // The slanted label is hidden each time a meeting row is bound here.
        meetingViewHolder.binding.slantedTextView.gone()
    }

    /**
     * Pending meetings are bound like onBindMeetingsView but with the header branches swapped.
     * False, which onBindViewHolder passes here, builds the meeting word plus the colored status,
     * and true sets the plain R.string.meeting title. The detail list, role prefix, date-time
     * line, location and duration pill follow the same rules as in onBindMeetingsView.
     */
    private fun onBindPendingMeetingsView(isForAll : Boolean, holder: RecyclerView.ViewHolder, meeting: Meeting) {
        val meetingViewHolder = holder as PendingMeetingViewHolder
        if(!isForAll)
        {
            meetingViewHolder.binding.txtAgendaType.setLeftIcon(R.drawable.ic_schedule_meeting)
            val colorInt = getMeetingColor(meeting.meetingStatus)
            val spannableString = SpannableString(context.getString(R.string.meeting) + "  " + getMeetingStatus(meeting.meetingStatus))
            val typeColor = ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, colorInt))
            spannableString.setSpan(typeColor, context.getString(R.string.meeting).length, spannableString.length, 0)
            meetingViewHolder.binding.txtAgendaType.setSpannableText(spannableString)
        } else {
            meetingViewHolder.binding.txtAgendaType.setLeftIcon(R.drawable.ic_schedule_meeting)
            meetingViewHolder.binding.txtAgendaType.setTitle(context.getString(R.string.meeting))
        }
        val detailList = ArrayList<String>()
        if (!isHost(meeting,getRegistrationNumber())) {
            meeting.host?.name?.let { detailList.add(it) }
        }
        if (!isInvitee(meeting,getRegistrationNumber())) {
            meeting.invitee?.name?.let { detailList.add(it) }
        }
        if (!meeting.participants.isNullOrEmpty()) {
            detailList.addAll(
                meeting.participants
                    .filter {
                        it.maestroRegistrationId != getRegistrationNumber()
                    }
                    .mapNotNull {
                        it.details?.name
                    }
            )
        }

        val isDetailEmpty = detailList.isNullOrEmpty()
        if (!isDetailEmpty) {
            meetingViewHolder.binding.txtMeetingDetail.show()
            val meetingRole = getMeetingRole(meeting,getRegistrationNumber())
            if(meetingRole != 3)
            {
                meetingViewHolder.binding.txtMeetingDetail.text =
                    detailList.getFormattedDetail(context.getString(R.string.meeting_with))

            } else
            {
                meetingViewHolder.binding.txtMeetingDetail.text =
                    detailList.getFormattedDetail(context.getString(R.string.meeting_between))
            }
        } else {
            meetingViewHolder.binding.txtMeetingDetail.gone()
        }

        var dateOfMeeting = ""
        var meetingStartTime = ""
        var meetingEndTime = ""

        if(!isForAll)
        {
            dateOfMeeting = DateTimeUtil.getInstance()
                .getServiceDateAsString(
                    meeting.dateOfMeeting,
                    "yyyy-MM-dd",
                    "E, dd MMM yyyy"
                )
            meetingStartTime = DateTimeUtil.getInstance()
                .getMeetingTimeAsStringUsingUTCConversion(
                    meeting.startOfMeeting,
                    "HH:mm:ss",
                    "hh:mm aa",
                    userSelectedTimeZone
                )
            meetingEndTime = DateTimeUtil.getInstance()
                .getMeetingTimeAsStringUsingUTCConversion(
                    meeting.endOfMeeting,
                    "HH:mm:ss",
                    "hh:mm aa",
                    userSelectedTimeZone
                )
            meetingViewHolder.binding.txtMeetingDateTime.text =
                String.format("%s , %s-%s", dateOfMeeting, meetingStartTime, meetingEndTime)
        } else {
            meetingStartTime = DateTimeUtil.getInstance()
                .getMeetingTimeAsStringUsingUTCConversion(
                    meeting.startOfMeeting,
                    "HH:mm:ss",
                    "hh:mm aa",
                    userSelectedTimeZone
                )
            meetingEndTime = DateTimeUtil.getInstance()
                .getMeetingTimeAsStringUsingUTCConversion(
                    meeting.endOfMeeting,
                    "HH:mm:ss",
                    "hh:mm aa",
                    userSelectedTimeZone
                )
            meetingViewHolder.binding.txtMeetingDateTime.text =
                String.format("%s-%s", meetingStartTime, meetingEndTime)
        }

        meetingViewHolder.binding.txtMeetingLocationOrType.text = getLocationName(
            meeting.location?.locationName, meeting.subLocation?.subLocationName
        )
        val timeInMinutes = meeting.durationOfMeeting
        val timeUnit =
            if (timeInMinutes > 59) R.string.meeting_hours else R.string.meeting_mins
        val format = context.getString(timeUnit)
        meetingViewHolder.binding.txtTime.text = String.format(
            format,
            if (timeInMinutes > 59) timeInMinutes / 60 else timeInMinutes
        )
        meetingViewHolder.binding.txtTime.background.setColorFilter(
            PorterDuffColorFilter(mPrimaryColor!!, PorterDuff.Mode.SRC_ATOP)
        )
        meetingViewHolder.binding.slantedTextView.gone()
    }

    // 1 = host, 2 = invitee, 3 = other participant
    private fun getMeetingRole(meeting: Meeting, registrationNumber: Int): Int {
        // The host check comes first, so a registration equal to both hostId and inviteeId counts
        // as host.
        return if(meeting.hostId == registrationNumber)
            1
        else if(meeting.inviteeId == registrationNumber)
            2
        else
            3
    }

    /**
     * Returns a localized role label with the same precedence as the numeric overload: host, then
     * invitee, otherwise attendee.
     */
    private fun getMeetingRole(
        context: Context,
        meeting: Meeting,
        registrationNumber: Int
    ): String {
        return if(meeting.hostId == registrationNumber)
            context.getString(R.string.host)
        else if(meeting.inviteeId == registrationNumber)
            context.getString(R.string.invitee)
        else
            context.getString(R.string.attendee)
    }

    private val TAG = "AgendasAndMeetingsSubLi"

    /**
     * The binding's root view carries the tap listener for the whole card.
     */
    class MeetingViewHolder(
        itemView: View,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: ISectionPosition?
    ) : RecyclerView.ViewHolder(itemView) {

        var binding: ItemMeetingHistoryBinding = ItemMeetingHistoryBinding.bind(itemView)

        init {
            binding.itemView.setOnClickListener {
                onItemClick(it)
            }
        }

        /**
         * Ignores taps when the holder no longer has an adapter position, such as while its row is
         * being removed. With a sectionListener, the position is mapped through
         * getSectionedPosition, and -1 shows a toast instead of a callback; the toast needs the
         * view's context to be a BaseActivity for the cast. Without a sectionListener, the raw
         * adapter position is reported.
         */
        fun onItemClick(view: View) {
            val position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            sectionListener?.let { sectionListenerPos ->
                val localSectionPosition = sectionListenerPos.getSectionedPosition(position)
                if (localSectionPosition == -1) {
                    (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
                    return
                }
                onViewClickListener?.onViewClick(
                    itemView as ViewGroup, view, localSectionPosition
                )
            } ?: kotlin.run {
                onViewClickListener?.onViewClick(
                    itemView as ViewGroup, view, position
                )
            }

        }
    }

    /**
     * Lets the screen react when the last row of the list has been removed.
     */
    interface AllDataRemoved {
        fun onDataCleared()
    }

    /**
     * Same tap handling as MeetingViewHolder, including the section mapping and the -1 toast.
     */
    class ReservationViewHolder(
        itemView: View,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: ISectionPosition?
    ) : RecyclerView.ViewHolder(itemView) {

        var binding: ItemMeetingHistoryBinding = ItemMeetingHistoryBinding.bind(itemView)

        init {
            binding.itemView.setOnClickListener {
                onItemClick(it)
            }
        }

        fun onItemClick(view: View) {
            val position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            sectionListener?.let { sectionListenerPos ->
                val localSectionPosition = sectionListenerPos.getSectionedPosition(position)
                if (localSectionPosition == -1) {
                    (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
                    return
                }
                onViewClickListener?.onViewClick(
                    itemView as ViewGroup, view, localSectionPosition
                )
            } ?: kotlin.run {
                onViewClickListener?.onViewClick(
                    itemView as ViewGroup, view, position
                )
            }

        }
    }


    /**
     * Views are found by id in agenda_sub_item_view, and the whole item_view container is
     * tappable. Unlike the meeting holders, it reports the adapter position without section
     * mapping.
     */
    class LectureViewHolder(
        view: View,
        private val onViewClickListener: OnViewClickListener?,
        primaryColor : Int
    ) : RecyclerView.ViewHolder(view) {
        var textLtName: TextView = view.findViewById<TextView>(
            R.id.text_lecture_name
        )
        var mInfoCourse: TextView = view.findViewById<TextView>(
            R.id.info_course
        )
        var mInfoSession: TextView = view.findViewById<TextView>(
            R.id.info_session
        )
        var mInfoLocation: TextView = view.findViewById<TextView>(
            R.id.info_location
        )
        var mInfoTime: TextView = view.findViewById<TextView>(
            R.id.info_time
        )
        var infoDateTime: TextView = view.findViewById<TextView>(
            R.id.info_date_time
        )
        var txtTime: TextView = view.findViewById<TextView>(R.id.txt_time)
        var txtAgenndaType: CardAgendaTypeView = view.findViewById<CardAgendaTypeView>(R.id.txt_agenda_type)
        init {
            view
                .findViewById<ConstraintLayout>(R.id.item_view)
                .setOnClickListener {
                    onItemClick(it)
                }
        }
        fun onItemClick(view: View) {
            val keyValue: Int = absoluteAdapterPosition
            if (keyValue == RecyclerView.NO_POSITION) {
                return
            }
            onViewClickListener?.onViewClick(
                    itemView as ViewGroup, view, keyValue
            )
        }
    }

    /**
     * Same tap handling as MeetingViewHolder; its binding fields are filled by
     * onBindPendingMeetingsView.
     */
    class PendingMeetingViewHolder(
        itemView: View,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: ISectionPosition?
    ) : RecyclerView.ViewHolder(itemView) {

        var binding: ItemMeetingHistoryBinding = ItemMeetingHistoryBinding.bind(itemView)

        init {
            binding.itemView.setOnClickListener {
                onItemClick(it)
            }
        }

        fun onItemClick(view: View) {
            val position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            sectionListener?.let { sectionListenerPos ->
                val localSectionPosition = sectionListenerPos.getSectionedPosition(position)
                if (localSectionPosition == -1) {
                    (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
                    return
                }
                onViewClickListener?.onViewClick(
                    itemView as ViewGroup, view, localSectionPosition
                )
            } ?: kotlin.run {
                onViewClickListener?.onViewClick(
                    itemView as ViewGroup, view, position
                )
            }

        }
    }

    /**
     * Header rows carry only the date title and have no tap listener.
     */
    class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textTitle: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.text_section_title)
    }

    /**
     * Forwards the tap with the item found at the reported position. For the meeting-type holders,
     * this is the value returned by getSectionedPosition when a sectionListener is present.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        onRecyclerViewClickListener?.onItemViewClick(
            getItem(position),
            parent, view, position
        )
    }

    var parentPosition = 0

    /**
     * Removes the tapped reservation row, then drops its date header when that section has become
     * empty. The header is found with indexOf on a new DateGenericItem carrying the section
     * string, so it matches only if DateGenericItem equality compares that date. The row after the
     * header is then compared with the header by type, and another header means the section is
     * empty. For [H1, R, H2, R2], removing index 1 gives [H1, H2, R2]; H2 follows H1, so H1 is
     * removed.
     */
    fun removeReservation(position: Int, section: String) {
        removeItem(position)

        val item = DateGenericItem<Any>()
        item.date = section
        val indexOf = this.list.indexOf(item)
        var removedPosition = indexOf + 1
        // When the header is now the last row, the index steps back onto the header itself, which
        // matches its own type. A trailing empty section therefore also loses its header: [H1, R]
        // becomes [H1] and then an empty list, which fires onDataCleared.
        if (removedPosition == itemCount)    //If its last item
            removedPosition--
        if (removedPosition <= itemCount)    //If dateHeader
            if (getItem(removedPosition)?.type == getItem(indexOf)?.type)
                removeItem(indexOf)       //remove header
    }

    /**
     * removeItemAt belongs to the base adapter; the range change afterwards makes rows from the
     * removed index onward rebind with their new positions.
     */
    private fun lastItemRemoved(parentPos: Int) {
        removeItemAt(parentPos)
        notifyItemRangeChanged(parentPos, itemCount)
        if(itemCount == 0){
            onDataRemoved?.onDataCleared()
        }
    }

    /**
     * removeReservation calls this for both the row and the header, so onDataCleared can fire from
     * either call.
     */
    private fun removeItem(openPosition: Int) {
        removeItemAt(openPosition)
        notifyItemRangeChanged(openPosition, itemCount)
        if(itemCount == 0){
            onDataRemoved?.onDataCleared()
        }
    }

    /**
     * The payload order here must match the checks in getItemId and onBindViewHolder; otherwise a
     * holder would be created for one payload and bound against another. A type 1 item with no
     * payload falls through to MEETING_VIEW. A null type throws at the first !!, and a null item
     * throws at the final one.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.let {
            if (it.type!! == 1) {
                val data = (getItem(position) as GeneralGenericItem<AgendaWithMeeting>).data!!
                if(data.pendingMeeting != null)
                    PENDING_VIEW
                else if(data.lectureDetail != null)
                    LECTURE_VIEW
                else if (data.reservations != null)
                    RESERVATION_VIEW
                else
                    MEETING_VIEW
            } else {
                0
            }
        }!!
    }

    fun filter(keyword: String) {

    }

    private fun isHost(meeting: Meeting, registrationNumber: Int): Boolean {
        return meeting.hostId == registrationNumber
    }

    private fun isInvitee(meeting: Meeting, registrationNumber: Int): Boolean {
        return meeting.inviteeId == registrationNumber
    }

    /**
     * Joins the two names with " , " and passes the sub-location through
     * pascalCaseWithFirstCapitalAndSpace. A null part is skipped, so a sub-location alone yields a
     * string that starts with " , ", and two nulls yield an empty string.
     */
    private fun getLocationName(locationName: String?, subLocationName: String?): String {
        return StringBuilder().apply {
            locationName?.let {
                append(it)
            }
            subLocationName?.let {
                append(" , ")
                append(it.pascalCaseWithFirstCapitalAndSpace())
            }
        }.toString()
    }
}
