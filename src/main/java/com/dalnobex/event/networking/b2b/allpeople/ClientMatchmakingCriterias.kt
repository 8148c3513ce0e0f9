package com.dalnobex.event.networking.b2b.allpeople

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject

/** A person's match with the user: the share of matching answers and the matching answers' texts. */
open class ClientMatchmakingCriterias : RealmObject() {
    @Expose
    @SerializedName("matchmaking_criteria_percentage")
    var matchmakingCriteriaPercentage: Int = 0

    @Expose
    @SerializedName("matchmaking_html")
    var matchmakingHtml: RealmList<String>? = null
}
