/*
 * Stores a voting subject from the sync response, keyed by id, with its categories and questions
 * in lists that carry no @Expose. RMVotingQuestion.subjects links back through votingQuestions, so
 * renaming that field breaks the inverse link.
 */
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
 * A voting subject: its questions, the registration categories that may vote, and its access code.
 */
open class RMVotingSubject : RealmObject(), SyncRequired, SaveEditionId {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("access_code")
    var accessCode: String = ""

    /**
     * availableForAll, showOnLogin and isBatch stay the Int flags the server sends rather than
     * Booleans, so callers compare numbers.
     */
    @Expose
    @SerializedName("available_for_all")
    var availableForAll: Int = 0

    @Expose
    @SerializedName("batches_count")
    var batchesCount: Int = 0

    @Expose
    @SerializedName("show_on_login")
    var showOnLogin: Int = 0

    @Expose
    @SerializedName("voting_status")
    var votingStatus: String? = null

    @Expose
    @SerializedName("is_batch")
    var isBatch: Int = 0

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0

    var accessFlag: Boolean = false

    var categories: RealmList<RMVotingCategory> = RealmList()

    var votingQuestions: RealmList<RMVotingQuestion> = RealmList()
}
