package com.dalnobex.event.dao.model.module

import com.dalnobex.event.networking.response.appmodules.RMAppModule
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A module as an app edition uses it: its order and identifiers, and the module itself.
 */
class AppEditionModule {
    @Expose
    @SerializedName("app_module_id")
    var appModuleId: Int = 0

    @Expose
    @SerializedName("module_order")
    var moduleOrder: Int = 0

    @Expose
    @SerializedName("module_identifier")
    var moduleIdentifier: String = ""

    @Expose
    @SerializedName("module_identifier_arabic")
    var moduleIdentifierArabic: String? = null

    @Expose
    @SerializedName("app_module")
    var appModule: RMAppModule? = null
}
