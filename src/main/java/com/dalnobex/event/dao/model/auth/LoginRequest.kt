/*
 * Gson request body that holds the same keys and email, device and edition fields as GuestRequest,
 * plus a constant flag, and sends registration_id as a nullable String.
 */
package com.dalnobex.event.dao.model.auth

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginRequest {

    @Expose
    @SerializedName("access_key")
    private val accessKey: String = "YOUR_ACCESS_KEY"

    @Expose
    @SerializedName("hash_key")
    private val hashKey: String = "YOUR_HASH_KEY"

    /**
     * Because this is a val set to 1, every serialized LoginRequest carries flag 1.
     */
    @Expose
    @SerializedName("flag")
    val flag: Int = 1

    @Expose
    @SerializedName("email")
    var email: String? = null

    @Expose
    @SerializedName("device_id")
    var deviceId: String? = null

    @Expose
    @SerializedName("app_edition_id")
    var appEditionId: Int?  = null

    @Expose
    @SerializedName("registration_id")
    var registrationId: String? = null

}
