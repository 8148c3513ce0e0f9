/*
 * Holds an event's title, description, location, and start and end dates.
 */
package com.dalnobex.event.utils

import java.util.Date

data class CalendarObj(
    var title: String = "",
    var description: String? = "",
    var eventLocation: String? = "",
    var startDate: Date,
    var endDate: Date
)
