package com.dalnobex.event.networking.b2b.onboarding.request

import com.dalnobex.event.networking.b2b.onboarding.response.AnswerB2B
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of v2/store-user-interested: the answers to the matchmaking questions; the people filters
 * hand the chosen answers on in the same form.
 */
class UserInterestRequest {

    @Expose
    @SerializedName("answers")
    var answers: List<AnswerB2B> = emptyList()
}
