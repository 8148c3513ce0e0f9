/*
 * Renders one list of agenda rows as RecyclerView items: pending meetings, meetings, reserved
 * times, lectures and sessions, each taken from whichever field of an AgendaWithMeeting row is
 * set. getItemViewType picks a view type from the first non-null field, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder sends each holder to its own bind
 * method. Clicks go the other way: the pending, meeting and lecture holders call back into this
 * adapter's onViewClick, and the reservation holder calls its onItemClick; both forward the row to
 * the listeners given to the constructor. The mutable fields userSelectedTimeZone, isForAll,
 * isLoggedIn and parentPosition are read during creation or binding, so set them before rows are
 * bound or rebound.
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

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.dalnobex.event.R
import com.dalnobex.event.custom.CardAgendaTypeView
import com.dalnobex.event.databinding.ItemMeetingHistoryBinding
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnParentChildClickListener
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.ISectionPosition
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.meeting.ReserveMeetingTime
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.isAllowed
import com.dalnobex.event.utils.nullSafe
import com.dalnobex.event.utils.show
import com.dalnobex.event.utils.getMeetingColor
import com.dalnobex.event.utils.getMeetingStatus
import com.dalnobex.event.utils.getFormattedDetail
import com.dalnobex.event.utils.pascalCaseWithFirstCapitalAndSpace

/**
 * The adapter also acts as the click listener for its own holders, so holder clicks come back here
 * before they reach onRecyclerViewClickListener or onParentChildClickListener.
 * userSelectedTimeZone is the target zone for every meeting and reservation time string. isForAll
 * only controls the type badge on lecture and session rows, because the meeting bind methods take
 * their own isForAll argument.
 */
class AgendasAndMeetingsSubListAdapter(
    var userSelectedTimeZone: String,
    var isForAll: Boolean = false,
    context: Context,
    private val onRecyclerViewClickListener: OnRecyclerViewClickListener?,
    private val onParentChildClickListener: OnParentChildClickListener?
) : BaseRecyclerViewAdapter<AgendaWithMeeting, ViewHolder>(context), OnViewClickListener,
    OnParentChildClickListener {
    /**
     * View-type ids returned by getItemViewType. The values only need to differ from each other.
     * LECTURE_VIEW and SESSION_VIEW build the same holder class but stay separate types, so
     * RecyclerView never recycles a lecture holder for a session row.
     */
    private val PENDING_VIEW = 3
    private val LECTURE_VIEW = 4
    private val MEETING_VIEW = 5
    private val RESERVATION_VIEW = 6
    /**
     * Gates the live badge in onBindLectures and onBindSessions. While this is false the badge is
     * always hidden.
     */
    var isLoggedIn = false
    /**
     * Only read when a ReservationViewHolder is created. An existing holder keeps the value it got
     * then, because binding does not refresh it.
     */
    var parentPosition = 0
    private val SESSION_VIEW: Int = 7

    /**
     * All three meeting-style types inflate item_meeting_history, and both agenda types inflate
     * agenda_sub_item_view. Any view type not matched here, including MEETING_VIEW, falls to the
     * else branch and becomes a MeetingViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        Log.d("ABCDEFGH","onCreateViewHolder: VIEW HOLDER CREATE" + viewType)
        when (viewType) {
            PENDING_VIEW -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_meeting_history, parent, false)
                return PendingMeetingViewHolder(view, this, sectionListener)
            }
            LECTURE_VIEW -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.agenda_sub_item_view, parent, false)
                return LectureViewHolder(view, this,mPrimaryColor)
            }
            SESSION_VIEW -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.agenda_sub_item_view, parent, false)
                return LectureViewHolder(view, this,mPrimaryColor)
            }

            RESERVATION_VIEW -> {
                val view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_meeting_history, parent, false)
                 // This adapter is passed as an OnParentChildClickListener, so reservation clicks
                 // arrive in onItemClick(obj, view, parentPosition, position) rather than
                 // onViewClick.
                 return ReservationViewHolder(parentPosition, view,this,sectionListener)
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_meeting_history, parent, false)
                return MeetingViewHolder(view, this, sectionListener)
            }
        }
    }

    /**
     * Dispatches on the holder's class, not on the view type. If the field a holder expects is
     * null, nothing is written, and a recycled holder keeps the text from its previous row.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        Log.d("SubListAdapter","onBindViewHolder"+parentPosition+" "+position)

        if (viewHolder is PendingMeetingViewHolder) {
            val pendingMeeting = getItem(position).pendingMeeting
            if (pendingMeeting != null) {
                // Passing false sends pending rows into the status-coloured spannable label and
                // the full "date , start-end" line.
                onBindPendingMeetingsView(false, viewHolder, pendingMeeting)
            }
        } else if (viewHolder is LectureViewHolder) {
            // Lectures are checked before sessions, the same order getItemViewType uses, so a row
            // that has both is shown as a lecture.
            val lectureDetail = getItem(position).lectureDetail
            val sessionDetail = getItem(position).sessionDetail
            if (lectureDetail != null) {
                onBindLectures(viewHolder, lectureDetail)
            } else if (sessionDetail != null) {
                onBindSessions(viewHolder, sessionDetail)
            }
        }
        else if (viewHolder is MeetingViewHolder) {
            val meeting = getItem(position).meeting
            if (meeting != null) {
                // Passing true sends meetings into the spannable status label and a time-only
                // "start-end" line.
                onBindMeetingsView(true, viewHolder, meeting)
            }
        } else if (viewHolder is ReservationViewHolder) {
            val reservations = getItem(position).reservations
            if (reservations != null) {
                onBindReservationsView(viewHolder, reservations)
            }
        }
    }

    /**
     * Fills the shared agenda layout from a lecture. The session line and the course line both
     * come from the lecture's session, and the course line is hidden when there is no first item.
     */
    private fun onBindLectures(viewHolder: ViewHolder, lecture: RMLecture) {
        val holder = viewHolder as LectureViewHolder

        // Set lecture name
        holder.textLtName.setText(lecture.name)

        // Set session information
        val session = lecture.session
        val sessionName = session?.name ?: ""
        holder.mInfoSession.setText(sessionName)

        // Set course information
        val courseName = session?.itemsList?.firstOrNull()?.name ?: ""
        // Visibility is set on every bind because holders are recycled: a row without a course
        // must hide a line that an earlier row showed.
        holder.mInfoCourse.visibility = if (TextUtils.isEmpty(courseName)) View.GONE else View.VISIBLE
        holder.mInfoCourse.setText(courseName)

        val location = lecture.location
        val locationLabel = location?.name.nullSafe()
        // A null or empty location name shows the literal "Other".
        holder.mInfoLocation.setText(if (TextUtils.isEmpty(locationLabel)) "Other" else locationLabel)


        holder.infoDateTime.setText(String.format(
            "%s - %s",
            lecture.startUITime,
            lecture.endUITime
        ))

        // Only toggles visibility. No title is set here, so the badge shows whatever the view
        // already holds for lecture rows.
        if (isForAll) {
            holder.txtAgenndaType.show()
        } else {
            holder.txtAgenndaType.gone()
        }
        // The duration comes from the two timestamps in milliseconds. Integer division truncates:
        // 5,400,000 ms gives hours = 1 and minutes = 90 % 60 = 30.
        val time = lecture.endtime.time - lecture.starttime.time
        val hours = (time / (1000 * 60 * 60)).toInt()
        val minutes = (time / (1000 * 60)).toInt() % 60

        // Get the formatted time strings from resources
        val hourLabel = if (hours > 0) "$hours ${context.getString(R.string.hr)}" else ""
        // With hours present, minutes are appended after a comma using the plural mins resource,
        // for example "1 hr, 30 mins". Minutes on their own use the singular min resource, for
        // example "45 min". A whole number of hours shows only the hour part.
        val minuteLabel = if (minutes > 0) {
            hourLabel + (if (hourLabel.isNotEmpty()) ", $minutes ${context.getString(R.string.mins)}"
            else "$minutes ${context.getString(R.string.min)}")
        } else hourLabel

        // Set the formatted time text
        holder.txtTime.setText(minuteLabel)

        // Apply color filter to the background
        holder.txtTime.background
            .setColorFilter(PorterDuffColorFilter(mPrimaryColor, PorterDuff.Mode.SRC_ATOP))

        // A duration under one minute, or a negative one, makes both parts empty; negative values
        // fail the > 0 checks because Kotlin's % keeps the sign. The chip is then hidden.
        if (TextUtils.isEmpty(minuteLabel)) {
            holder.txtTime.hide()
        } else {
            holder.txtTime.show()
        }

        // The live badge needs a logged-in user plus all three lecture conditions: isVirtual
        // allowed, videoIdLink allowed and videoStatus equal to 2. Otherwise it is set to gone,
        // which also clears it on recycled holders.
        if (isLoggedIn) {
            if (lecture.isVirtual.isAllowed() && lecture.videoIdLink.isAllowed() && lecture.videoStatus == 2
            ) {
                holder.txtLiveStatus.show()
            } else {
                holder.txtLiveStatus.gone()
            }
        } else {
            holder.txtLiveStatus.gone()
        }
    }

    /**
     * Session counterpart of onBindLectures, using the same holder class. The session's own name
     * is the title, the separate session line is hidden, and the location comes from
     * sessionLocation.
     */
    private fun onBindSessions(viewHolder: ViewHolder, session: RMSession) {
        val holder = viewHolder as LectureViewHolder

        // Get the session name
        val sessionName = session.name

        // Set the session name TextView
        holder.textLtName.setText(sessionName)

        // Hide the session info and update the course TextView
        holder.mInfoSession.gone()
        // The course line comes from the session's own first item. It is hidden when that item is
        // missing or its name is empty.
        val courseName = session.itemsList.firstOrNull()?.name ?: ""
        holder.mInfoCourse.visibility = if (TextUtils.isEmpty(courseName)) View.GONE else View.VISIBLE
        holder.mInfoCourse.setText(courseName)

        // Update the location information
        val location = session
        val locationLabel = location.sessionLocation?.name.nullSafe()
        holder.mInfoLocation.setText(if (TextUtils.isEmpty(locationLabel)) "Other" else locationLabel)

        // Update the date-time information
        holder.infoDateTime.setText(
            String.format(
                "%s - %s",
                session.startUITime,
                session.endUITime
            )
        )

        // Unlike the lecture path, this sets the badge title to the session string every time it
        // is shown.
        if (isForAll) {
            holder.txtAgenndaType.show()
            holder.txtAgenndaType.setTitle(context.getString(R.string.session))
        } else {
            holder.txtAgenndaType.gone()
        }

        // Same duration arithmetic as in onBindLectures: hours and minutes are truncated from the
        // millisecond gap, and a gap under one minute hides the chip.
        val time =
            session.endTime.time - session.startTime.time
        val hours = (time / (1000 * 60 * 60)).toInt()
        val minutes = (time / (1000 * 60)).toInt() % 60

        val hourLabel = if (hours > 0) "$hours ${context.getString(R.string.hr)}" else ""
        val minuteLabel = if (minutes > 0) {
            hourLabel + (if (hourLabel.isNotEmpty()) ", $minutes ${context.getString(R.string.mins)}"
            else "$minutes ${context.getString(R.string.min)}")
        } else hourLabel

        holder.txtTime.setText(minuteLabel)

        holder.txtTime.background
            .setColorFilter(PorterDuffColorFilter(mPrimaryColor, PorterDuff.Mode.SRC_ATOP))

        if (TextUtils.isEmpty(minuteLabel)) {
            holder.txtTime.hide()
        } else {
            holder.txtTime.show()
        }

        // Same live-badge rule as for lectures, read from the session's isVirtual, videoIdLink and
        // videoStatus fields.
        if (isLoggedIn) {
            if (session.isVirtual.isAllowed() &&
                session.videoIdLink.isAllowed() &&
                session.videoStatus == 2
            ) {
                holder.txtLiveStatus.show()
            } else {
                holder.txtLiveStatus.gone()
            }
        } else {
            holder.txtLiveStatus.gone()
        }
    }


    /**
     * Binds a reserved time slot into the meeting layout. It uses a fixed badge icon and title,
     * the reservation title as the detail line, and a date-plus-time line.
     */
    private fun onBindReservationsView(
        viewHolder: ViewHolder,
        item: ReserveMeetingTime
    ) {
        val holder = viewHolder as ReservationViewHolder
        holder.binding.txtAgendaType.setLeftIcon(R.drawable.ic_propose_new_time)
        holder.binding.txtAgendaType.setTitle(context.getString(R.string.reserved_time))
        holder.binding.txtMeetingDetail.setText(item.title)

        // Each string joins rrDate with a time, parses the result with "yyyy-MM-dd HH:mm:ss", and
        // formats it into userSelectedTimeZone. This call produces the day, for example a weekday
        // plus day, month and year. The next two calls produce 12-hour start and end times.
        val developFormatedDate: String = DateTimeUtil.getInstance()
            .getMeetingTimeAsStringUsingUTCConversion(
                item.rrDate + " " + item.startTime,
                "yyyy-MM-dd HH:mm:ss",
                "E, dd MMM yyyy", userSelectedTimeZone
            )
        val startTime: String = DateTimeUtil.getInstance()
            .getMeetingTimeAsStringUsingUTCConversion(
                item.rrDate + " " + item.startTime,
                "yyyy-MM-dd HH:mm:ss",
                "hh:mm aa", userSelectedTimeZone
            )
        // The end time is joined with the same rrDate as the start, so both times are converted
        // against one calendar day.
        val endTime: String = DateTimeUtil.getInstance()
            .getMeetingTimeAsStringUsingUTCConversion(
                item.rrDate + " " + item.endTime,
                "yyyy-MM-dd HH:mm:ss",
                "hh:mm aa", userSelectedTimeZone
            )

        holder.binding.txtMeetingDateTime.text = String.format(
            "%s , %s-%s",
            developFormatedDate,
            startTime,
            endTime
        )
        // Reservations show no duration chip and no location. Both are hidden explicitly because
        // the layout is shared with meetings.
        val txtTime = holder.binding.txtTime
        txtTime.gone()
        val txtMeetingLocationOrType = holder.binding.txtMeetingLocationOrType
        txtMeetingLocationOrType.gone()
    }


    /**
     * The isForAll parameter hides the adapter field of the same name. Only the argument passed
     * from onBindViewHolder decides which branches run here.
     */
    private fun onBindMeetingsView(
        isForAll: Boolean,
        viewHolder: ViewHolder,
        item: Meeting
    ) {
        val holder = viewHolder as MeetingViewHolder

        // In this branch, the status colour tints the whole badge and the title is the status text
        // followed by the meeting_request string.
        if (!isForAll) {
            holder.binding.txtAgendaType.setLeftIcon(R.drawable.ic_schedule_meeting)
            // getMeetingColor's result is used as a colour resource id: the other branch resolves
            // it through ContextCompat.getColor.
            val primaryColor = item.meetingStatus.getMeetingColor()
            holder.binding.txtAgendaType.applyCustomTint(primaryColor)
            holder.binding.txtAgendaType.setTitle(
                item.meetingStatus.getMeetingStatus() + context.getString(R.string.meeting_request),
                primaryColor
            )
        } else {
            holder.binding.txtAgendaType.setLeftIcon(R.drawable.ic_schedule_meeting)
            val primaryColor = item.meetingStatus.getMeetingColor()

            // The label is the meeting string, two spaces, and then the status text.
            val spannableString = SpannableString(context.getString(R.string.meeting) + "  " + item.meetingStatus.getMeetingStatus())

            // Colour everything after the meeting label with the status colour
            val meetingLength = context.getString(R.string.meeting).length
            // The span starts right at the end of the meeting label, so both spaces and the status
            // are coloured. With a 7-character label, the span covers index 7 to the end.
            val meetingStatusStartIndex = meetingLength 

            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        viewHolder.itemView.context,
                        primaryColor
                    )
                ),
                meetingStatusStartIndex,
                spannableString.length,
                0
            )

            holder.binding.txtAgendaType.setSpannableText(spannableString)
        }

        // Collects the other people in the meeting. The host's name is added unless the viewer is
        // the host, then the invitee's name unless the viewer is the invitee, then every
        // participant whose maestroRegistrationId is not the viewer's. Null names are dropped, and
        // duplicate names are kept.
        val names = mutableListOf<String>()

        if (!isHost(item, registrationNumber)) {
            item.host?.name?.let { names.add(it) }
        }
        if (!isInvitee(item, registrationNumber)) {
            item.invitee?.name?.let { names.add(it) }
        }
        // A null or empty participant list adds nothing.
        item.participants?.takeIf { it.isNotEmpty() }?.let { participants ->
            val participantNames = participants
                .filter { it.maestroRegistrationId != registrationNumber }
                .mapNotNull { it.details?.name }
            names.addAll(participantNames)
        }

        if (names.isNotEmpty()) {
            holder.binding.txtMeetingDetail.show()
            // A viewer who is the host or the invitee gets the meeting_with prefix. Anyone else
            // (role 3) gets meeting_between, because for them the list holds both host and
            // invitee.
            val role = getMeetingRole(item, registrationNumber)
            if (role != 3) {
                holder.binding.txtMeetingDetail.text = names.getFormattedDetail(context.getString(R.string.meeting_with))
            } else {
                holder.binding.txtMeetingDetail.text = names.getFormattedDetail(context.getString(R.string.meeting_between))
            }
        } else {
            holder.binding.txtMeetingDetail.gone()
        }

        // Without isForAll the line is "date , start-end". With isForAll only "start-end" is
        // shown. Both use the same parse and format patterns as reservations.
        if (!isForAll) {
            val developFormatedDate: String = DateTimeUtil.getInstance()
                .getMeetingTimeAsStringUsingUTCConversion(
                    item.dateOfMeeting + " " + item.startOfMeeting,
                    "yyyy-MM-dd HH:mm:ss",
                    "E, dd MMM yyyy", userSelectedTimeZone
                )
            val startTime: String = DateTimeUtil.getInstance()
                .getMeetingTimeAsStringUsingUTCConversion(
                    item.dateOfMeeting + " " + item.startOfMeeting,
                    "yyyy-MM-dd HH:mm:ss",
                    "hh:mm aa", userSelectedTimeZone
                )
            val endTime: String = DateTimeUtil.getInstance()
                .getMeetingTimeAsStringUsingUTCConversion(
                    item.dateOfMeeting + " " + item.endOfMeeting,
                    "yyyy-MM-dd HH:mm:ss",
                    "hh:mm aa", userSelectedTimeZone
                )

            holder.binding.txtMeetingDateTime.text = String.format(
                "%s , %s-%s",
                developFormatedDate,
                startTime,
                endTime
            )
        } else {
            val startTime: String = DateTimeUtil.getInstance()
                .getMeetingTimeAsStringUsingUTCConversion(
                    item.dateOfMeeting + " " + item.startOfMeeting,
                    "yyyy-MM-dd HH:mm:ss",
                    "hh:mm aa", userSelectedTimeZone
                )
            val endTime: String = DateTimeUtil.getInstance()
                .getMeetingTimeAsStringUsingUTCConversion(
                    item.dateOfMeeting + " " + item.endOfMeeting,
                    "yyyy-MM-dd HH:mm:ss",
                    "hh:mm aa", userSelectedTimeZone
                )

            holder.binding.txtMeetingDateTime.setText(
                String.format(
                    "%s-%s",
                    startTime,
                    endTime
                )
            )
        }

        // Joins location and sub-location as described in getLocationName. When both are null the
        // text is empty but the view stays visible.
        holder.binding.txtMeetingLocationOrType.setText(
            getLocationName(
                item.location?.locationName,
                item.subLocation?.subLocationName
            )
        )
        val txtTime = holder.binding.txtTime
        // durationOfMeeting is compared against 59. Above that, it is divided by 60 and formatted
        // with meeting_hours, otherwise it is passed as is with meeting_mins. For example, 45
        // gives 45 with meeting_mins. With integer division, 90 gives 1 with meeting_hours and the
        // remaining 30 are not shown.
        txtTime.text = String.format(
            context.getString(if (item.durationOfMeeting > 59) R.string.meeting_hours else R.string.meeting_mins),
            if (item.durationOfMeeting > 59) item.durationOfMeeting / 60 else item.durationOfMeeting
        )
        holder.binding.txtTime.background
            .setColorFilter(PorterDuffColorFilter(mPrimaryColor, PorterDuff.Mode.SRC_ATOP))
        // The slanted label in the shared layout is always hidden for meetings.
        val slantedTextView = holder.binding.slantedTextView
        slantedTextView.gone()
    }


    // this function checks which type of user is viewing the meeting
    // Role (1 - host, 2- invitee, 3 - attendee)
    private fun getMeetingRole(
        item: Meeting,
        registrationNumber: Int
    ): Int {
        // The host check comes first, so if hostId and inviteeId both equal registrationNumber the
        // result is 1.
        return if (item.hostId == registrationNumber) {
            1
        } else if (item.inviteeId == registrationNumber) {
            2
        } else {
            3
        }
    }

    /**
     * Same layout and rules as onBindMeetingsView, but the branches are swapped. Here false gives
     * the spannable status label and true gives a plain meeting title with no status.
     * onBindViewHolder passes false, so pending rows get the spannable label and the full date
     * line.
     */
    private fun onBindPendingMeetingsView(
        isForAll: Boolean,
        viewHolder: ViewHolder,
        item: Meeting
    ) {
        val holder = viewHolder as PendingMeetingViewHolder

        if (!isForAll) {
            holder.binding.txtAgendaType.setLeftIcon(R.drawable.ic_schedule_meeting)
            val primaryColor = item.meetingStatus.getMeetingColor()

            val spannableString = SpannableString(context.getString(R.string.meeting) + "  " + item.meetingStatus.getMeetingStatus())

            // Colour everything after the meeting label with the status colour
            val meetingLength = context.getString(R.string.meeting).length
            // The span starts where the meeting label ends, so the two spaces and the status text
            // take the status colour.
            val meetingStatusStartIndex = meetingLength 

            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        viewHolder.itemView.context,
                        primaryColor
                    )
                ),
                meetingStatusStartIndex,
                spannableString.length,
                0
            )

            holder.binding.txtAgendaType.setSpannableText(spannableString)



        } else {
            holder.binding.txtAgendaType.setLeftIcon(R.drawable.ic_schedule_meeting)
            holder.binding.txtAgendaType.setTitle(context.getString(R.string.meeting))
        }

        // Same counterpart-name rules as in onBindMeetingsView: the viewer's own host, invitee or
        // participant entry is left out.
        val names = mutableListOf<String>()

        if (!isHost(item, registrationNumber)) {
            item.host?.name?.let { names.add(it) }
        }
        if (!isInvitee(item, registrationNumber)) {
            item.invitee?.name?.let { names.add(it) }
        }
        item.participants?.takeIf { it.isNotEmpty() }?.let { participants ->
            val participantNames = participants
                .filter { it.maestroRegistrationId != registrationNumber }
                .mapNotNull { it.details?.name }
            names.addAll(participantNames)
        }

        if (names.isNotEmpty()) {
            holder.binding.txtMeetingDetail.show()
            val role = getMeetingRole(item, registrationNumber)
            if (role != 3) {
                holder.binding.txtMeetingDetail.text = names.getFormattedDetail(context.getString(R.string.meeting_with))
            } else {
                holder.binding.txtMeetingDetail.text = names.getFormattedDetail(context.getString(R.string.meeting_between))
            }
        } else {
            holder.binding.txtMeetingDetail.gone()
        }

        // With false, as passed from onBindViewHolder, the line includes the formatted day before
        // the time range.
        if (!isForAll) {
            val developFormatedDate: String = DateTimeUtil.getInstance()
                .getMeetingTimeAsStringUsingUTCConversion(
                    item.dateOfMeeting + " " + item.startOfMeeting,
                    "yyyy-MM-dd HH:mm:ss",
                    "E, dd MMM yyyy", userSelectedTimeZone
                )
            val startTime: String = DateTimeUtil.getInstance()
                .getMeetingTimeAsStringUsingUTCConversion(
                    item.dateOfMeeting + " " + item.startOfMeeting,
                    "yyyy-MM-dd HH:mm:ss",
                    "hh:mm aa", userSelectedTimeZone
                )
            val endTime: String = DateTimeUtil.getInstance()
                .getMeetingTimeAsStringUsingUTCConversion(
                    item.dateOfMeeting + " " + item.endOfMeeting,
                    "yyyy-MM-dd HH:mm:ss",
                    "hh:mm aa", userSelectedTimeZone
                )

            holder.binding.txtMeetingDateTime.text = String.format(
                "%s , %s-%s",
                developFormatedDate,
                startTime,
                endTime
            )
        } else {
            val startTime: String = DateTimeUtil.getInstance()
                .getMeetingTimeAsStringUsingUTCConversion(
                    item.dateOfMeeting + " " + item.startOfMeeting,
                    "yyyy-MM-dd HH:mm:ss",
                    "hh:mm aa", userSelectedTimeZone
                )
            val endTime: String = DateTimeUtil.getInstance()
                .getMeetingTimeAsStringUsingUTCConversion(
                    item.dateOfMeeting + " " + item.endOfMeeting,
                    "yyyy-MM-dd HH:mm:ss",
                    "hh:mm aa", userSelectedTimeZone
                )

            holder.binding.txtMeetingDateTime.setText(
                String.format(
                    "%s-%s",
                    startTime,
                    endTime
                )
            )
        }

        holder.binding.txtMeetingLocationOrType.setText(
            getLocationName(
                item.location?.locationName,
                item.subLocation?.subLocationName
            )
        )
        val txtTime = holder.binding.txtTime
        // Same minutes-to-hours rule as for meetings: values above 59 are divided by 60 and
        // formatted with meeting_hours.
        txtTime.text = String.format(
            context.getString(if (item.durationOfMeeting > 59) R.string.meeting_hours else R.string.meeting_mins),
            if (item.durationOfMeeting > 59) item.durationOfMeeting / 60 else item.durationOfMeeting
        )
        holder.binding.txtTime.background
            .setColorFilter(PorterDuffColorFilter(mPrimaryColor, PorterDuff.Mode.SRC_ATOP))

        val slantedTextView = holder.binding.slantedTextView
        slantedTextView.gone()
    }
    /**
     * String overload of the role check. It uses the same host, then invitee, then attendee order
     * but returns a localized label instead of 1, 2 or 3.
     */
    private fun getMeetingRole(context: Context, meeting: Meeting, registrationNumber: Int): String {
        return when {
            meeting.hostId == registrationNumber -> context.getString(R.string.host)
            meeting.inviteeId == registrationNumber -> context.getString(R.string.invitee)
            else -> context.getString(R.string.attendee)
        }
    }



    /**
     * Holds a bound ItemMeetingHistoryBinding for pending meetings. The whole item is clickable,
     * and the click is turned into a sectioned position before it is reported.
     */
    class PendingMeetingViewHolder(
        itemView: View,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: ISectionPosition?
    ) : ViewHolder(itemView) {
        var binding: ItemMeetingHistoryBinding

        init {
            binding = ItemMeetingHistoryBinding.bind(itemView)
            binding.itemView.setOnClickListener { view -> onItemClick(view) }
        }

        fun onItemClick(view: View) {
            // absoluteAdapterPosition is NO_POSITION while the item is being removed or laid out.
            // The click is dropped in that case.
            var position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            if (sectionListener != null) {
                // When a section listener exists, the position is replaced by
                // getSectionedPosition. That converted value, not the raw one, is what onViewClick
                // later passes to getItem. A result of -1 shows a toast and stops the click.
                position = sectionListener.getSectionedPosition(position)
                if (position == -1) {
                    (view.context as BaseActivity).showToastMessage(
                        view.context.getString(R.string.failed_to_find_position)
                    )
                    return
                }
            }
            if (onViewClickListener != null) {
                onViewClickListener.onViewClick(itemView as ViewGroup, view, position)
            }
        }

    }

    /**
     * Same click behaviour as PendingMeetingViewHolder: raw position, then sectioned position,
     * then the adapter's onViewClick.
     */
    class MeetingViewHolder(
        itemView: View,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: ISectionPosition?
    ) : ViewHolder(itemView) {
        var binding: ItemMeetingHistoryBinding

        init {
            binding = ItemMeetingHistoryBinding.bind(itemView)
            binding.itemView.setOnClickListener { view -> onItemClick(view) }
        }

        fun onItemClick(view: View) {
            var position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            if (sectionListener != null) {
                position = sectionListener.getSectionedPosition(position)
                if (position == -1) {
                    (view.context as BaseActivity).showToastMessage(
                        view.context.getString(R.string.failed_to_find_position)
                    )
                    return
                }
            }
            if (onViewClickListener != null) {
                onViewClickListener.onViewClick(itemView as ViewGroup, view, position)
            }
        }
    }

    /**
     * Like MeetingViewHolder, but it reports through OnParentChildClickListener and adds the
     * parentPosition it was built with, so the receiver knows which outer row the click came from.
     */
    class ReservationViewHolder(
        var parentPosition: Int,
        itemView: View,
        private val onViewClickListener: OnParentChildClickListener?,
        private val sectionListener: ISectionPosition?
    ) : ViewHolder(itemView) {
        var binding: ItemMeetingHistoryBinding

        init {
            binding = ItemMeetingHistoryBinding.bind(itemView)
            binding.itemView.setOnClickListener { view -> onItemClick(view) }
        }

        fun onItemClick(view: View) {
            var position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            if (sectionListener != null) {
                position = sectionListener.getSectionedPosition(position)
                if (position == -1) {
                    (view.context as BaseActivity).showToastMessage(
                        view.context.getString(R.string.failed_to_find_position)
                    )
                    return
                }
            }
            if (onViewClickListener != null) {
                // The listener receives the parentPosition captured at construction together with
                // the sectioned child position.
                onViewClickListener.onItemClick(itemView as ViewGroup, view, parentPosition, position)
            }
        }
    }

    /**
     * Checks row fields in a fixed order: pending, lecture, session, reservation. The first
     * non-null field decides the type, and a row with none of them becomes MEETING_VIEW even when
     * its meeting is null.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).pendingMeeting != null) {
            PENDING_VIEW
        } else if (getItem(position).lectureDetail != null) {
            LECTURE_VIEW
        } else if (getItem(position).sessionDetail != null) { // Check for session ViewType
            SESSION_VIEW
        } else if (getItem(position).reservations != null) {
            RESERVATION_VIEW
        } else {
            MEETING_VIEW
        }
    }

    /**
     * These compare raw ids only; a host who is also listed as a participant is still removed from
     * that list by its own maestroRegistrationId filter.
     */
    private fun isHost(item: Meeting, registrationNumber: Int): Boolean {
        return item.hostId == registrationNumber
    }

    private fun isInvitee(item: Meeting, registrationNumber: Int): Boolean {
        return item.inviteeId == registrationNumber
    }

    fun filter(keyword: String) {
    }

    /**
     * Caches the agenda_sub_item_view children once per holder. The click is attached to the inner
     * item_view layout rather than to itemView itself.
     */
    class LectureViewHolder(
        view: View,
        private val onViewClickListener: OnViewClickListener?,
        primaryColor: Int
    ) : RecyclerView.ViewHolder(view) {
        var textLtName: TextView
        var mInfoCourse: TextView
        var mInfoSession: TextView
        var mInfoLocation: TextView
        var mInfoTime: TextView
        var infoDateTime: TextView
        var txtTime: TextView
        var txtAgenndaType: CardAgendaTypeView
        var txtLiveStatus: TextView

        init {

            textLtName = view.findViewById(R.id.text_lecture_name)
            mInfoCourse = view.findViewById(R.id.info_course)
            mInfoSession = view.findViewById(R.id.info_session)
            mInfoLocation = view.findViewById(R.id.info_location)
            mInfoTime = view.findViewById(R.id.info_time)
            infoDateTime = view.findViewById(R.id.info_date_time)
            txtTime = view.findViewById(R.id.txt_time)
            txtAgenndaType = view.findViewById(R.id.txt_agenda_type)
            txtLiveStatus = view.findViewById(R.id.txt_live_status)
            view.findViewById<ConstraintLayout>(R.id.item_view)
                .setOnClickListener { onItemClick(it) }


        }

        /**
         * Unlike the meeting holders, no section mapping is applied: the raw
         * absoluteAdapterPosition goes straight to onViewClick.
         */
        fun onItemClick(view: View) {
            val position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            if (onViewClickListener != null) {
                onViewClickListener.onViewClick(itemView as ViewGroup, view, position)
            }
        }
    }

    /**
     * Receives clicks from the pending, meeting and lecture holders and forwards the row at that
     * position, together with the parent and clicked views, to onRecyclerViewClickListener.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        if (onRecyclerViewClickListener != null) {
            onRecyclerViewClickListener.onItemViewClick(getItem(position), parent, view, position)
        }
    }

    /**
     * Receives reservation clicks. The row is read again with getItem(position), and obj is not
     * consulted.
     */
    override fun onItemClick(obj: Any, view: View, parentPosition: Int, position: Int) {
        onParentChildClickListener?.onItemClick(getItem(position),view,parentPosition,position)
    }

    /**
     * Builds "location , subLocation", with the sub-location passed through
     * pascalCaseWithFirstCapitalAndSpace. A null location with a present sub-location yields a
     * string that starts with " , ". Both null yields an empty string.
     */
    private fun getLocationName(location: String?, subLocation: String?): String {
        val builder = StringBuilder()
        location?.let { builder.append(it) }
        subLocation?.let {
            builder.append(" , ")
            builder.append(it.pascalCaseWithFirstCapitalAndSpace())
        }
        return builder.toString()

    }

}
