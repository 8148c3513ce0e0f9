package com.dalnobex.event.ui.b2b.agenda.model

import com.dalnobex.event.networking.b2b.meeting.Meeting

/**
 * Row type 1 of the meetings by date: one meeting of the day above it.
 */
class GeneralItem : ListItem() {

    override val type: Int
        get() = 1

    lateinit var meeting: Meeting
}
