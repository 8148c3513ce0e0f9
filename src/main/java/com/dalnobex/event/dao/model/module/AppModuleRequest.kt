package com.dalnobex.event.dao.model.module

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Asks for the modules of an app edition, for a "Visitor" or an "Exhibitor".
 */
class AppModuleRequest {
    @Expose
    @SerializedName("app_edition_id")
    var appEditionId: Int = 0

    @Expose
    @SerializedName("type")
    var type: String? = null

    @Expose
    @SerializedName("token")
    var token: String? = null
}
