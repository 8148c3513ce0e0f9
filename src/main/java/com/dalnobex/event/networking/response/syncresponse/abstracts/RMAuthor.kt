/*
 * Stores one author of an abstract in Realm, keyed by id. An RMAbstract holds its authors in its
 * authors RealmList.
 */
package com.dalnobex.event.networking.response.syncresponse.abstracts

import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * An author of an abstract.
 */
open class RMAuthor : RealmObject(), SyncRequired, SaveEditionId {

    /**
     * Not the key and not unique, so the same registrationId can sit in several author rows, one
     * per id.
     */
    @Expose
    @SerializedName("registration_id")
    var registrationId: Int = 0

    /**
     * Realm treats rows with equal id as one record. Two authors with the same id in the JSON
     * become one row when they are saved with update.
     */
    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("abstract_id")
    var abstractId: Int = 0

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0
}
