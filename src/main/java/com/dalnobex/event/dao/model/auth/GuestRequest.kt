/*
 * Gson request body that sends fixed access and hash keys along with an email, a device id, an app
 * edition id, a registration id and an FCM token.
 */
package com.dalnobex.event.dao.model.auth

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GuestRequest {

    /**
     * The keys are private vals, so callers cannot change them, but Gson still reads them by
     * reflection when serializing.
     */
    @Expose
    @SerializedName("access_key")
    private val accessKey: String = "YOUR_ACCESS_KEY"

    @Expose
    @SerializedName("hash_key")
    private val hashKey: String = "YOUR_HASH_KEY"

    @Expose
    @SerializedName("email")
    var email: String? = null

    @Expose
    @SerializedName("device_id")
    var deviceId: String? = null

    @Expose
    @SerializedName("app_edition_id")
    var appEditionId: Int?  = null

    /**
     * Unlike the other caller-set fields, this is a non-null Int that defaults to 0.
     */
    @Expose
    @SerializedName("registration_id")
    var registrationID: Int = 0


    @Expose
    @SerializedName("fcm_token")
    var fcmToken: String? = null

}
