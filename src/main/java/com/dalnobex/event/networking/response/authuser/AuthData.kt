package com.dalnobex.event.networking.response.authuser

import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Data of the login and guest answers: the session token and, for a user, the registration as
 * JSON, which the caller reads into its models and keeps in registration.
 */
class AuthData {

    @SerializedName("token")
    @Expose
    var token: String = ""

    @SerializedName("registration")
    @Expose
    lateinit var registrationJson: JsonElement

    @Transient
    var registration: RMRegistration? = null
}
