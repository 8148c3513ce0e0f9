/*
 * Realm row, keyed by item id, that keeps the ids of the lecture and session speaker rows under
 * one item. Only id is exposed to Gson, and it has no status or sync flags.
 */
package com.dalnobex.event.networking.response.syncresponse.speakers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The lecture and session speaker rows of one item.
 */
open class RMItemBased : RealmObject() {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int = 0

    var editionId: Int = 0

    /**
     * Ids of RMLectureSpeaker rows, not of speakers.
     */
    var lectureSpeakerIds: RealmList<Int> = RealmList()

    /**
     * Ids of RMSessionSpeaker rows, in the same way.
     */
    var sessionSpeakerIds: RealmList<Int> = RealmList()
}
