/*
 * Holds one item as Gson parses it from the server's JSON, with its sessions nested as
 * SessionDetail objects. Every field is nullable and stays null when its key is absent. Price and
 * both date-times are kept as raw strings and are not parsed here.
 */
package com.dalnobex.event.dao.model.session

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An item (course) of the edition with its sessions.
 */
class ItemDetail {
    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("price")
    var price: String? = null

    @Expose
    @SerializedName("startdatetime")
    var startdatetime: String? = null

    @Expose
    @SerializedName("enddatetime")
    var enddatetime: String? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null

    @Expose
    @SerializedName("sessions")
    var sessions: List<SessionDetail>? = null
}
