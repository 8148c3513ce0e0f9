package com.dalnobex.event.networking.b2b.schedulemeeting

/**
 * The meeting type answer (v2/meeting-type).
 */
class ScheduleMeeting
