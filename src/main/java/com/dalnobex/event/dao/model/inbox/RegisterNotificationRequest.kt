/*
 * Fields sent to the server to register or unregister this device's push token; eventId,
 * editionId, registrationId and registrationType are non-null Ints, so they go out as 0 when not
 * set.
 */
package com.dalnobex.event.dao.model.inbox

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson body that registers this device's push token for an edition's notifications; status 1
 * turns them on, 0 off.
 */
class RegisterNotificationRequest {

    @Expose
    @SerializedName("token")
    var token: String? = null

    @Expose
    @SerializedName("event_id")
    var eventId: Int = 0

    @Expose
    @SerializedName("edition_id")
    var editionId: Int = 0

    @Expose
    @SerializedName("fcm_token")
    var fcmToken: String? = null

    @Expose
    @SerializedName("device_id")
    var deviceId: String? = null

    /**
     * Free text naming the device platform; with Gson's default settings a null value is left out
     * of the body.
     */
    @Expose
    @SerializedName("device_type")
    var deviceType: String? = null

    @Expose
    @SerializedName("status")
    var status: Int = 0

    @Expose
    @SerializedName("registration_id")
    var registrationId: Int = 0

    @Expose
    @SerializedName("registration_type")
    var registrationType: Int = 0
}
