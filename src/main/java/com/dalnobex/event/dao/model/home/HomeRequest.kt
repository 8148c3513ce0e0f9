/*
 * Request body that Gson writes for the home screen call, naming the edition, the signed-in
 * registration and this device's push identifiers.
 */
package com.dalnobex.event.dao.model.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of the home screen request (v2/get-all-detail).
 */
class HomeRequest {
    /**
     * Non-null with an empty default, so the key is always written even before a token is set.
     */
    @SerializedName("token")
    @Expose
    var token: String = ""

    @SerializedName("edition_id")
    @Expose
    var editionId: Int = 0

    @SerializedName("b2b_status")
    @Expose
    var b2bStatus: Int = 0

    @SerializedName("device_id")
    @Expose
    var deviceId: String? = null

    @SerializedName("fcm_token")
    @Expose
    var fcmToken: String? = null

    @SerializedName("registration_category_id")
    @Expose
    var registrationCategoryId: Int = 0

    @SerializedName("registration_id")
    @Expose
    var registrationId: Int = 0
}
