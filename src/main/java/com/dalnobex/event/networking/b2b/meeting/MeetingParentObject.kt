package com.dalnobex.event.networking.b2b.meeting

/**
 * The meetings answer (v2/meetings).
 */
class MeetingParentObject
