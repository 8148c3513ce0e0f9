package com.dalnobex.event.ui.base

/** A screen that reloads its recommended people when asked. */
interface ReloadAttendees {
    fun reloadRecommendedPeople()
}
