package com.dalnobex.event.networking.response.syncresponse.voting

import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * An option of a voting question and the answers given to it.
 */
open class RMVotingOption : RealmObject(), SyncRequired, SaveEditionId {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("question_id")
    var questionId: Int = 0

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("option_order")
    var optionOrder: Int = 0

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0

    var answerId: String? = null

    var isChecked: Boolean = false

    /** The voting screens read and set the choice under this name too. */
    var checked: Boolean
        get() = isChecked
        @JvmName("setCheckedFlag") set(value) { isChecked = value }

    /** The answers that the option got in all batches. */
    @Expose
    @SerializedName("answers_count")
    var answerCount: Int = 0

    /** The option's share of the question's answers, worked out by the result screen. */
    var totalPercentage: Float = 0f

    var perBatchCounts: String = ""

    @Expose
    @SerializedName("answers_count_per_batch")
    var answersCountPerBatch: RealmList<RMPerBatchCount>? = null

    var votingAnswer: RealmList<RMVotingAnswer> = RealmList()
}
