package com.dalnobex.event.networking.b2b.schedulemeeting

/**
 * One time slot of v2/meeting-slots.
 */
class TimeSlots
