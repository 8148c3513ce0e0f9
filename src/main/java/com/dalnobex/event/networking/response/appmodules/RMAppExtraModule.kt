/*
 * Realm row of an extra module, keyed by id. The label and link_attachment strings default to
 * empty, and type, login_req, order and persona stay 0 when absent.
 */
package com.dalnobex.event.networking.response.appmodules

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * An extra module of an app edition: a link or an attachment, for a persona.
 */
open class RMAppExtraModule : RealmObject() {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("label")
    var label: String = ""

    @Expose
    @SerializedName("link_attachment")
    var linkAttachment: String = ""

    @Expose
    @SerializedName("type")
    var type: Int = 0

    @Expose
    @SerializedName("login_req")
    var loginReq: Int = 0

    @Expose
    @SerializedName("order")
    var order: Int = 0

    var editionId: Int = 0

    @Expose
    @SerializedName("persona")
    var persona: Int = 0
}
