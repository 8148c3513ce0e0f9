package com.dalnobex.event.networking.b2b.onboarding.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One match-making criterion (v2/match-making-criteria).
 */
class MatchMaking {

    @Expose
    @SerializedName("title")
    var title: String? = null
}
