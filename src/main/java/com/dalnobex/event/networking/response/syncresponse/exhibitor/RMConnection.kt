package com.dalnobex.event.networking.response.syncresponse.exhibitor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * One of the user's connections: a contact with name, company, phone and email.
 */
open class RMConnection : RealmObject() {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("name")
    var name: String = ""

    @Expose
    @SerializedName("company")
    var company: String? = null

    @Expose
    @SerializedName("phone")
    var phone: String? = null

    @Expose
    @SerializedName("email")
    var email: String? = null

    /** The edition in which the user made the connection. */
    var editionId: Int = 0

    /** The user (by registration id) whose connection this is. */
    var registrationId: Int = 0
}
