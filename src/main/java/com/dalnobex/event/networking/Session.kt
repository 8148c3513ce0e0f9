package com.dalnobex.event.networking

import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.user.UserSession
import io.realm.Realm

// Holds session-related details loaded from Realm
object Session {
    // Realm instance obtained when the object is initialized
    private var realm: Realm = Realm.getDefaultInstance()

    // Data class representing an active app's details
    data class ActiveAppDetails(
        var editionId: Int = 0,
        var activeAppId: Int? = 0,
        var eventId: Int = 0
    ) {
        // Runs after the constructor arguments are set, so a stored UserSession overwrites any
        // values passed in; with none stored, the given values or 0 defaults stay.
        init {
            Realm.getDefaultInstance().use { realm ->
                // Query for a single UserSession object from Realm
                val userSession = realm.where(UserSession::class.java).findFirst()

                // If a userSession object is found, update the editionId, activeAppId, and eventId
                if (userSession != null) {
                    editionId = userSession.editionId
                    // activeAppId is nullable, so a null appId replaces the default 0.
                    activeAppId = userSession.appId
                    eventId = userSession.eventId
                }
            }
        }
    }

    // Data class representing an active user's details
    data class ActiveUserDetails(
        var registration: RMRegistration = Realm.getDefaultInstance().use { realm ->
            // Query for a single RMRegistration object from Realm
            val registration = realm.where(RMRegistration::class.java).findFirst()

            // If no object found, return a new instance of RMRegistration
            if (registration == null) {
                // With no stored registration, a fresh RMRegistration is used; otherwise
                // copyFromRealm returns an unmanaged copy.
                RMRegistration()
            } else {
                // Otherwise, copy the object and return it
                realm.copyFromRealm(registration) ?: RMRegistration()
            }
        }
    )
}
