package com.dalnobex.event.ui.agenda.multiviewagenda

import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.meeting.ReserveMeetingTime
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import java.util.Date

/**
 * One entry of the mixed agenda; exactly one of its items is set. sortDate orders a day's entries
 * (null for a meeting request).
 */
class AgendaWithMeeting {
    var pendingMeeting: Meeting? = null
    var reservations: ReserveMeetingTime? = null
    var sessionDetail: RMSession? = null
    var lectureDetail: RMLecture? = null
    var meeting: Meeting? = null
    var sortDate: Date? = null
}
