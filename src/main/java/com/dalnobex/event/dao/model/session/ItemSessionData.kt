package com.dalnobex.event.dao.model.session

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The answer of the item-sessions call: the edition's items with their sessions and lectures, and
 * its session tracks and locations.
 */
class ItemSessionData {
    @Expose
    @SerializedName("items")
    var items: List<ItemDetail>? = null

    @Expose
    @SerializedName("session_tracks")
    var sessionTracks: List<SessionTrack>? = null

    @Expose
    @SerializedName("session_locations")
    var sessionLocations: List<SessionLocation>? = null
}
