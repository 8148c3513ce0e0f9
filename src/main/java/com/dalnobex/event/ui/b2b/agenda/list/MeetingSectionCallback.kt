package com.dalnobex.event.ui.b2b.agenda.list

import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.utils.RecyclerSectionItemDecoration

/** The meeting list's sections, one per meeting list given. */
class MeetingSectionCallback(val meetings: List<Meeting>) : RecyclerSectionItemDecoration.SectionCallback
