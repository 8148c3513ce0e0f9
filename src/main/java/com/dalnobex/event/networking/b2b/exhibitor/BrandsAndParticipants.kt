package com.dalnobex.event.networking.b2b.exhibitor

import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An exhibitor's brands and participants (v2/get-exhibitor-brands-participants), and whether its
 * members can be chatted with.
 */
class BrandsAndParticipants {
    @Expose
    @SerializedName("brands")
    var brands: List<Brands> = emptyList()

    @Expose
    @SerializedName("registrations")
    var registrations: List<AllPeople> = emptyList()

    @Expose
    @SerializedName("can_chat")
    var canChat: Int = 0
}
