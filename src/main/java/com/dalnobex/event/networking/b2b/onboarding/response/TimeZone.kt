package com.dalnobex.event.networking.b2b.onboarding.response

/**
 * One time zone of v2/time-zones.
 */
class TimeZone
