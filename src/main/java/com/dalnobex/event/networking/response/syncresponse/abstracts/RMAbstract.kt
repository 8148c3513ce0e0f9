/*
 * Stores one abstract as a Realm row keyed by abstractId, which Gson can also fill from sync JSON.
 * Fields marked @Expose map to the server's keys. isSynced, editionId, the type link and the two
 * lists have no @Expose, so a Gson that reads only exposed fields leaves them at their defaults.
 */
package com.dalnobex.event.networking.response.syncresponse.abstracts

import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * An abstract (e-poster) with its type, authors and contents.
 */
open class RMAbstract : RealmObject(), SyncRequired, SaveEditionId {

    @PrimaryKey
    @Expose
    @SerializedName("abstract_id")
    var abstractId: Int = 0

    @Expose
    @SerializedName("abstract_type_id")
    var abstractTypeId: Int = 0

    @Expose
    @SerializedName("title")
    var title: String = ""

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("thumbnail")
    var thumbnail: String? = null

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0

    /**
     * Set by local code, not from the JSON, which carries only abstractTypeId. This link and that
     * number are separate fields, so code must keep them in step.
     */
    var linkOfAbstractType: RMAbstractType? = null

    var authors: RealmList<RMAuthor> = RealmList()

    var abstractContents: RealmList<RMAbstractContent> = RealmList()
}
