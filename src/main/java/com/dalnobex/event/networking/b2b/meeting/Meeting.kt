package com.dalnobex.event.networking.b2b.meeting

/**
 * One B2B meeting.
 */
class Meeting
