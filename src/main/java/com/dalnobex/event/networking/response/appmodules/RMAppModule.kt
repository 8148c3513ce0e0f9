package com.dalnobex.event.networking.response.appmodules

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

/**
 * A module (menu entry) of an app edition; action, desc and menuIconDrawable are set on the device for
 * the entries that it adds.
 */
open class RMAppModule : RealmObject() {

    @PrimaryKey
    @Expose
    @SerializedName("app_module_id")
    var appModuleId: Int = 0

    var editionId: Int = 0

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("type")
    var type: String? = null

    @Expose
    @SerializedName("login_req")
    var loginReq: Int = 0

    @Expose
    @SerializedName("status")
    var status: Int = 0

    @Expose
    @SerializedName("module_order")
    var moduleOrder: Int = 0

    @Expose
    @SerializedName("module_identifier")
    var moduleIdentifier: String = ""

    @Expose
    @SerializedName("module_identifier_arabic")
    var moduleIdentifierArabic: String? = null

    var desc: String? = null

    var action: String? = null

    @Ignore
    var menuIconDrawable: Int = 0
}
