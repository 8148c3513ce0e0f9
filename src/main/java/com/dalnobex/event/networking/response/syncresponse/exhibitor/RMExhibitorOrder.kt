package com.dalnobex.event.networking.response.syncresponse.exhibitor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/** An exhibitor's place in the edition's lists: the list type and the position in it. */
open class RMExhibitorOrder : RealmObject() {
    @Expose
    @SerializedName("type")
    var type: String? = null

    @Expose
    @SerializedName("order")
    var order: Int = 0
}
