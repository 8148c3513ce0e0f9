package com.dalnobex.event.networking.response.user

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The signed-in (or guest) session of an app edition, stored once a user enters it; an app edition has
 * one, so a sign-in replaces the guest's.
 */
open class UserSession : RealmObject() {

    @PrimaryKey
    var appId: Int? = 0

    var editionId: Int = 0

    var eventId: Int = 0

    var accessToken: String? = null

    var userId: Int = 0

    var userType: String? = null

    var exhibitorAppAccess: Int = 0

    /** The user's profile as JSON (ProfileDetail). */
    var profileDetail: String? = null

    /** The user's registration as JSON (RMRegistration); null for a guest. */
    var registration: String? = null

    /** -1 while the session does not know whether the B2B profile is complete. */
    var b2bCompletionProfile: Int = -1

    var selectedTimeZone: String? = null
}
