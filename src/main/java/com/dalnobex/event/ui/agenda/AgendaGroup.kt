package com.dalnobex.event.ui.agenda

/**
 * One day of the user's agenda: its label ("dd MMM yyyy", or the meeting requests' label), the
 * day, month and year that the date card shows, and the day's entries.
 */
class AgendaGroup : AllAgendaView() {
    var sectionLabel: String = ""
    var day: String? = null
    var month: String? = null
    var year: String? = null
}
