package com.dalnobex.event.dao.model.module

import com.dalnobex.event.networking.response.appmodules.RMAppExtraModule
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The modules of an app edition and its extra (link or attachment) modules.
 */
class ModulesResponse {
    @Expose
    @SerializedName("app_edition_module")
    var appEditionModule: List<AppEditionModule>? = null

    @Expose
    @SerializedName("extra_modules")
    var extraModules: List<RMAppExtraModule>? = null
}
