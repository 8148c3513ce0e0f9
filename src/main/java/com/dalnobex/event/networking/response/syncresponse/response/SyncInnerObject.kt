package com.dalnobex.event.networking.response.syncresponse.response

import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One table of a sync answer: its name (the key of the request, such as "Exhibitor") and its data,
 * an object with the "create", "update", "delete" and "client" lists.
 */
class SyncInnerObject {
    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("data")
    lateinit var data: JsonElement
}
