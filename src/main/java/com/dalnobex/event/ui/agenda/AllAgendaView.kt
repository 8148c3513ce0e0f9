package com.dalnobex.event.ui.agenda

import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.meeting.ReserveMeetingTime
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import io.realm.RealmList

/**
 * Everything of the user's agenda on one day, gathered before it becomes a group.
 */
open class AllAgendaView {
    var pendingMeetings: RealmList<Meeting> = RealmList()
    var reservations: RealmList<ReserveMeetingTime> = RealmList()
    var lectureDetails: RealmList<RMLecture> = RealmList()
    var sessionDetails: RealmList<RMSession> = RealmList()
    var meetings: RealmList<Meeting> = RealmList()
}
