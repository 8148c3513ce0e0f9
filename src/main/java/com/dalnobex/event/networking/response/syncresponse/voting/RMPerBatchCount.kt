package com.dalnobex.event.networking.response.syncresponse.voting

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

/**
 * How many answers an option got in one batch of a recurring vote.
 */
open class RMPerBatchCount : RealmObject() {
    @Expose
    @SerializedName("batch_number")
    var batchNumber: Int = 0

    @Expose
    @SerializedName("answers_count")
    var answersCount: Int = 0
}
