/*
 * Realm-stored summary of a person, nested in Meeting as host and invitee and in Participant as
 * details. All four fields are @Expose'd, so Gson instances that filter on @Expose read all of
 * them.
 */
package com.dalnobex.event.networking.b2b.meeting

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry
import io.realm.RealmObject

/**
 * Who a meeting's host, invitee or participant is.
 */
open class Details : RealmObject() {

    @Expose
    @SerializedName("name")
    var name: String? = null

    /**
     * The bare country id and the nested country object are read independently of each other.
     */
    @Expose
    @SerializedName("country_id")
    var countryId: Int? = null

    @Expose
    @SerializedName("entity_name")
    var entityName: String? = null

    @Expose
    @SerializedName("country")
    var country: RMCountry? = null
}
