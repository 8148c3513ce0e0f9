package com.dalnobex.event.ui.b2b.agenda.actions

/**
 * Body of v2/propose-new-meeting-time.
 */
class ProposeNewTime
