package com.dalnobex.event.dao.model.inbox

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The answer to a push registration.
 */
class RegNotificationResponse {

    /** The device registration as the server stored it. */
    class NotificationUser {

        @Expose
        @SerializedName("status")
        var status: Int = 0

        @Expose
        @SerializedName("updated_at")
        var updatedAt: String? = null
    }
}
