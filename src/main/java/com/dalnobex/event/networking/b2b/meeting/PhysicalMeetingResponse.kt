package com.dalnobex.event.networking.b2b.meeting

/**
 * Answer of the physical meeting check-in and check-out.
 */
class PhysicalMeetingResponse
