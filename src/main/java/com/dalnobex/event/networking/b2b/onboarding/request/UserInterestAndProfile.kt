package com.dalnobex.event.networking.b2b.onboarding.request

/**
 * Body of v2/store-user-interest.
 */
class UserInterestAndProfile
