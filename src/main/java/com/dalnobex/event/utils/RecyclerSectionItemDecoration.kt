package com.dalnobex.event.utils

/**
 * A list decoration's source of section headers; the meeting list builds one from its meetings
 * (MeetingSectionCallback) but attaches none.
 */
class RecyclerSectionItemDecoration {
    interface SectionCallback
}
