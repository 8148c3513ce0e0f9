package com.dalnobex.event.networking.b2b.onboarding.request

import com.dalnobex.event.networking.b2b.onboarding.response.AnswerB2B
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of v2/store-user-interest: the onboarding's answers to the matchmaking questions, which
 * complete the user's B2B profile.
 */
class UserInterestAndProfile(
    @Expose @SerializedName("token") var token: String,
    @Expose @SerializedName("edition_id") var editionId: Int,
    @Expose @SerializedName("answers") var answers: List<AnswerB2B>
)
