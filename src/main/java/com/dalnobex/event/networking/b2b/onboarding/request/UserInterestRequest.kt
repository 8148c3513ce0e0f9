package com.dalnobex.event.networking.b2b.onboarding.request

/**
 * Body of v2/store-user-interested.
 */
class UserInterestRequest
