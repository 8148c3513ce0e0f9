package com.dalnobex.event.networking.b2b.onboarding.response

import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The answer chosen for one matchmaking question (id): an array of option ids, or a free value.
 */
class AnswerB2B {

    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("answer")
    var answer: JsonElement? = null
}
