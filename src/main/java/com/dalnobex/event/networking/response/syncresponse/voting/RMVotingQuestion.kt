/*
 * Stores a voting question from the sync response, keyed by id. Its options sit in a list with no
 * @Expose, and the subjects that hold it are found back through RMVotingSubject.votingQuestions.
 */
package com.dalnobex.event.networking.response.syncresponse.voting

import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * A question of a voting subject and its options; multiselect 1 allows several answers.
 */
open class RMVotingQuestion : RealmObject(), SyncRequired, SaveEditionId {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("subject_id")
    var subjectId: Int = 0

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("image")
    var image: String? = null

    @Expose
    @SerializedName("multiselect")
    var multiselect: Int = 0

    @Expose
    @SerializedName("question_order")
    var questionOrder: Int = 0

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0

    /**
     * Starts as an empty unmanaged list rather than null, so code can add options without a null
     * check.
     */
    var votingOptions: RealmList<RMVotingOption> = RealmList()

    /**
     * Realm fills this from every RMVotingSubject whose votingQuestions holds this question; it is
     * read-only and stays null on an object not stored in Realm.
     */
    @LinkingObjects("votingQuestions")
    val subjects: RealmResults<RMVotingSubject>? = null
}
