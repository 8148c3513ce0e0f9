package com.dalnobex.event.networking.b2b.onboarding.response

/**
 * One match-making criterion (v2/match-making-criteria).
 */
class MatchMaking
