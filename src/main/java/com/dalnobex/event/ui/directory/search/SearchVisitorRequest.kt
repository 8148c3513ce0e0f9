package com.dalnobex.event.ui.directory.search

import com.dalnobex.event.dao.model.message.VisitorInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Searches the edition's visitors by a keyword. */
class SearchVisitorRequest {
    @Expose @SerializedName("token") var token: String? = null
    @Expose @SerializedName("edition_id") var editionId: Int? = null
    @Expose @SerializedName("event_id") var eventId: Int? = null
    @Expose @SerializedName("search") var search: String? = null
}

/** The visitors that a search found. */
class SearchVisitorResponse {
    @Expose @SerializedName("visitor_info") var visitorInfo: List<VisitorInfo>? = null
}
