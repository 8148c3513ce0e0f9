package com.dalnobex.event.networking.b2b.onboarding.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The answers chosen for one matchmaking question (ids of its options, or free values).
 */
class AnswerB2B {

    @Expose
    @SerializedName("question_id")
    var questionId: Int = 0

    @Expose
    @SerializedName("answers")
    var answers: MutableList<String> = ArrayList()
}
