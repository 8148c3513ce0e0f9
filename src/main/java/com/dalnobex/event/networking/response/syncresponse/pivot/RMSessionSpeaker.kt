/*
 * Realm join row that ties one session to one speaker in one role, keyed by its own id. The
 * session, speaker and role ids come from the answer, and the matching links hold the objects.
 * Realm fills RMSession.sessionSpeaker and RMSpeaker.sessionSpeaker from the session and speaker
 * links, so each role of a speaker in a session is its own row.
 */
package com.dalnobex.event.networking.response.syncresponse.pivot

import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.dalnobex.event.networking.response.syncresponse.items.RMRole
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * A speaker of a session, in a role.
 */
open class RMSessionSpeaker : RealmObject(), SyncRequired, SaveEditionId {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("session_id")
    var sessionId: Int = 0

    @Expose
    @SerializedName("speaker_id")
    var speakerId: Int = 0

    @Expose
    @SerializedName("speaker_role_id")
    var speakerRoleId: Int = 0

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0

    /**
     * Must point at the session for this row to show up in that session's sessionSpeaker results.
     */
    var session: RMSession? = null

    /**
     * Must point at the speaker for this row to show up in RMSpeaker.sessionSpeaker.
     */
    var speaker: RMSpeaker? = null

    var role: RMRole? = null
}
