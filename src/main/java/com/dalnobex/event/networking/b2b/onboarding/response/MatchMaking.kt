package com.dalnobex.event.networking.b2b.onboarding.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One match-making criterion (v2/match-making-criteria): its question, the options offered, the
 * user's answers (option ids or free values) and the options that those answers check.
 */
class MatchMaking {

    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("options")
    var options: MutableList<MatchMakingOptions> = ArrayList()

    @Expose
    @SerializedName("answers")
    var answers: MutableList<String> = ArrayList()

    var checkedOptions: MutableList<MatchMakingOptions> = ArrayList()
}
