package com.dalnobex.event.networking.b2b.schedulemeeting

/**
 * One location of v2/meeting-location.
 */
class MeetingLocation
