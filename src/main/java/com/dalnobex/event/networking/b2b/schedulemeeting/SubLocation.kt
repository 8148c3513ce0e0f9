/*
 * Realm-storable Gson model of one sub-location, also used in MeetingAllLocation's nested list;
 * subLocationId and organisationId read 0 when the answer leaves their key out.
 */
package com.dalnobex.event.networking.b2b.schedulemeeting

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/**
 * One sub-location of v2/meeting-sub-location.
 */
open class SubLocation : RealmObject() {

    @Expose
    @SerializedName("sub_location_id")
    var subLocationId: Int = 0

    @Expose
    @SerializedName("sub_location_name")
    var subLocationName: String? = null

    @Expose
    @SerializedName("organisation_id")
    var organisationId: Int = 0
}
