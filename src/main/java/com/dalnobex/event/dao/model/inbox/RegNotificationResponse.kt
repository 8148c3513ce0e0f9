package com.dalnobex.event.dao.model.inbox

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The answer of the notification registration; its data is the NotificationUser that the server
 * stored for the device.
 */
class RegNotificationResponse {

    class NotificationUser {
        @Expose
        @SerializedName("updated_at")
        var updatedAt: String? = null
    }
}
