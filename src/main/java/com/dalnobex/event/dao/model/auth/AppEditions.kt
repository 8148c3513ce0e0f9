package com.dalnobex.event.dao.model.auth

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The app-editions answer: the app's editions, the app's own status and the storage URL of files.
 */
class AppEditions {

    @SerializedName("app_editions")
    @Expose
    var appEditions: List<AppEdition>? = null

    @SerializedName("app")
    @Expose
    var appDetail: AppDetail? = null

    @SerializedName("storage_url")
    @Expose
    var storageUrl: String? = null

    class AppDetail {
        @SerializedName("status") @Expose var status: Int = 0
        @SerializedName("show_offline_image") @Expose var showOfflineImage: Int = 0
        @SerializedName("offline_image") @Expose var offlineImage: String? = null
    }
}
