package com.dalnobex.event.ui.agenda.multiviewagenda

import io.realm.RealmList

/**
 * One day of the mixed agenda and its entries in time order.
 */
class AgendaWithMeetingsGroup {
    var sectionLabel: String = ""
    var agendasWithMeetings: RealmList<AgendaWithMeeting>? = null
}
