package com.dalnobex.event.ui.b2b.agenda.model

/**
 * Row type 0 of the meetings by date: the day's header.
 */
class DateItem : ListItem() {

    override val type: Int
        get() = 0

    var date: String? = null
}
