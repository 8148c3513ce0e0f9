package com.dalnobex.event.networking.b2b.meeting

/**
 * Whether and how a meeting can be joined (v2/join-meeting-url).
 */
class ValidateJoinMeeting
