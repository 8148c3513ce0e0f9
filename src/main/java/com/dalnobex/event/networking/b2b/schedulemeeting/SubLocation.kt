package com.dalnobex.event.networking.b2b.schedulemeeting

/**
 * One sub-location of v2/meeting-sub-location.
 */
class SubLocation
