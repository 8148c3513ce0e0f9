/*
 * Converts a server sync payload for one model type into a list of models, and updates matching
 * local records to reflect what the server accepted. Both public functions parse the payload's
 * "create", "update" and "delete" arrays with Gson and append them in that order. Along the way
 * they set status and isSynced flags and stamp the shared editionId. responseAsMutableList also
 * reads the "client" entry, which can be an array of models, an array of ids, or an object of
 * create/update/delete lists. It reconciles Realm rows through the private helpers, which re-key
 * records to server ids or mark them synced. editionId and userRegistrationId are shared mutable
 * state read during parsing, so set them before calling.
 */
package com.dalnobex.event.networking.response.syncresponse.response

import android.util.Log

import com.google.gson.reflect.TypeToken
import com.dalnobex.event.dao.db.RealmBackground
import com.dalnobex.event.intrfaces.RealmModelWithSync
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.notes.RMNote
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeLecture
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeSession
import com.dalnobex.event.networking.response.syncresponse.exhibitor.ClientBase
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMMyBag
import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.dalnobex.event.networking.response.syncresponse.lectures.RMAgenda
import com.dalnobex.event.networking.response.syncresponse.sessions.RMAgendaSession
import com.dalnobex.event.networking.response.syncresponse.speakers.RMFavoriteSpeaker
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingAnswer

import io.realm.RealmList
import io.realm.RealmModel

import java.util.ArrayList
import java.util.HashMap

object ParseSyncResponse {
    /**
     * -1 means "no edition known". Models then keep the edition id they were parsed with, and the
     * re-keying helpers fall back to the old record's value.
     */
    var editionId = -1
    /**
     * Written into userId of every row that saveClientData matches for the favourite, agenda, bag
     * and note types; it stays 0 until assigned.
     */
    var userRegistrationId = 0
    /**
     * Builds one RealmList from the payload in the order create, update, delete. Update rows get
     * status 2 and delete rows get status 3, but only when isSyncRequired is true; otherwise they
     * are appended exactly as parsed. Create rows get only the edition stamp, whatever the value
     * of isSyncRequired.
     */
    fun <T : RealmModel?> responseAsRealmList(
        syncResponse: SyncInnerObject,
        type: Class<T>,
        isSyncRequired: Boolean
    ): RealmList<T> {

        // The Gson instance is requested for this specific class rather than the shared
        // gsonWithDate that responseAsMutableList uses.
        val gson = NetworkController.getInstance().getGsonWithDateForSync(type)

        // T is erased at runtime, so the element class reaches Gson only through the Type that
        // GetTypeOfRealm builds from type.
        val create = gson.fromJson<RealmList<T>>(syncResponse.data.asJsonObject["create"],
            GetTypeOfRealm(type)
        )
        val update = gson.fromJson<RealmList<T>>(syncResponse.data.asJsonObject["update"],
            GetTypeOfRealm(type)
        )
        val delete = gson.fromJson<RealmList<T>>(syncResponse.data.asJsonObject["delete"],
            GetTypeOfRealm(type)
        )
        val client = RealmList<T>()


        val allData = RealmList<T>()

        // Create rows are stamped even when isSyncRequired is false, and their status and isSynced
        // stay as parsed.
        if (create.size != 0) {
            for (model in create) {
                if (editionId != -1 && model is SaveEditionId) {
                    (model as SaveEditionId).editionId = editionId
                }
            }
            allData.addAll(create)
        }

        if (update.size != 0) {
            // When isSyncRequired is false, this loop is skipped entirely, so update rows also
            // miss the edition stamp.
            if (isSyncRequired) {
                for (model in update) {
                    if (model is SyncRequired) {
                        (model as SyncRequired).status = 2
                        (model as SyncRequired).isSynced = true
                    }
                    if (editionId != -1 && model is SaveEditionId) {
                        (model as SaveEditionId).editionId = editionId
                    }
                }
            }

            allData.addAll(update)
        }
        // Deleted rows are returned, not dropped. When isSyncRequired is true, status 3 is what
        // tells them apart from updated rows (status 2).
        if (delete.size != 0) {
            if (isSyncRequired) {
                for (model in delete) {
                    if (model is SyncRequired) {
                        (model as SyncRequired).status = 3
                        (model as SyncRequired).isSynced = true
                    }
                    if (editionId != -1 && model is SaveEditionId) {
                        (model as SaveEditionId).editionId = editionId
                    }
                }
            }
            allData.addAll(delete)
        }
        if (client.size != 0) {
            if (isSyncRequired) {
                for (model in client) {
                    if (model is SyncRequired) {
                        (model as SyncRequired).isSynced = true
                    }
                    if (editionId != -1 && model is SaveEditionId) {
                        (model as SaveEditionId).editionId = editionId
                    }
                }
            }
            allData.addAll(client)
        }
        return allData
    }

    /**
     * Parses create, update and delete the same way as responseAsRealmList. It then handles the
     * "client" entry, which may write to Realm as a side effect. The result is create, update,
     * delete, then any client models. Client ids and client create/update/delete maps change
     * stored records only and add nothing to the result.
     */
    fun <T : RealmModel?> responseAsMutableList(
        syncResponse: SyncInnerObject,
        type: Class<T>,
        isSyncRequired: Boolean
    ): MutableList<T> {
        // Stays an empty list unless "client" is a non-empty array whose first element is an
        // object; only then is it replaced by the parsed models.
        var client: MutableList<T> = ArrayList()
        val gson = NetworkController.getInstance().gsonWithDate
        val createdList = gson.fromJson<List<T>>(
            syncResponse.data.asJsonObject["create"],
            GetTypeOf(type)
        ) as List<T>
        val updateList = gson.fromJson<List<T>>(
            syncResponse.data.asJsonObject["update"],
            GetTypeOf(type)
        ) as List<T>
        val deleteList = gson.fromJson<List<T>>(
            syncResponse.data.asJsonObject["delete"],
            GetTypeOf(type)
        ) as List<T>

        // Collects plain numeric ids from a "client" array; they are resolved against Realm by
        // saveClientData after the lists are built.
        val clientUpdateIds: MutableList<Int> = ArrayList()
        val clientUpdateList: MutableList<T> = ArrayList()


        if (createdList.size != 0) {
            for (model in createdList) {
                if (editionId != -1 && model is SaveEditionId) {
                    (model as SaveEditionId).editionId = editionId
                }
            }
            clientUpdateList.addAll(createdList)
        }

        if (updateList.size != 0) {
            if (isSyncRequired) {
                for (model in updateList) {
                    if (model is SyncRequired) {
                        (model as SyncRequired).status = 2
                        (model as SyncRequired).isSynced = true
                    }
                    if (editionId != -1 && model is SaveEditionId) {
                        (model as SaveEditionId).editionId = editionId
                    }
                }
            }

            clientUpdateList.addAll(updateList)
        }
        if (deleteList.size != 0) {
            if (isSyncRequired) {
                for (model in deleteList) {
                    if (model is SyncRequired) {
                        (model as SyncRequired).status = 3
                        (model as SyncRequired).isSynced = true
                    }
                    if (editionId != -1 && model is SaveEditionId) {
                        (model as SaveEditionId).editionId = editionId
                    }
                }
            }
            clientUpdateList.addAll(deleteList)
        }


        //Processing Client Changes
        if (syncResponse.data.getAsJsonObject()["client"].isJsonArray) {
            // An empty client array needs no processing, so neither client nor clientUpdateIds is
            // touched.
            if (syncResponse.data.getAsJsonObject()["client"].getAsJsonArray().size() != 0) {
                // Only element 0 decides the shape. For example, [{"id":5}] is parsed as models,
                // while [5, 7] yields ids 5 and 7. In the ids case, every element must convert
                // with asInt.
                if (syncResponse.data.getAsJsonObject()["client"].getAsJsonArray().get(0)
                        .isJsonObject
                ) {
                    client = gson.fromJson<List<T>>(
                        syncResponse.data.asJsonObject["client"],
                        GetTypeOf(type)
                    ) as MutableList<T>
                } else {
                    // Each element is read with asInt, so an entry that is not numeric fails here.
                    for (id in syncResponse.data.getAsJsonObject()["client"].getAsJsonArray()) {
                        clientUpdateIds.add(
                            id.asInt
                        )
                    }
                }
            }
        } else if (syncResponse.data.getAsJsonObject()["client"].isJsonObject) {
            // Object form: ClientBase supplies createList, udpateList and deleteList, which are
            // handled in that order below.
            val clientData = gson.fromJson(
                syncResponse.data.asJsonObject["client"],
                ClientBase::class.java
            ) as ClientBase
            // Each entry is re-serialised and read as a String-to-String map of old local id to
            // new server id. For example, {"tmp1":"812"} makes the matching helper copy record
            // "tmp1" under id "812" and delete the original.
            for (i in clientData.createList) {
                //Save New Maps here with new ids sent from backend
                val outerHashMap = gson.fromJson(
                    i.toString(),
                    object : TypeToken<HashMap<String, String>>() {}.type
                ) as HashMap<String, String>
                for ((key, value) in outerHashMap) {
                    // Dispatch is by simple class name, so types not listed, or a renamed class,
                    // fall through with no effect.
                    when (type.simpleName) {
                        "RMVotingAnswer" -> {
                            Log.d("AnswerResponse1", "Answer")
                            saveAnswersWithId(key, value)
                        }
                        "RMCmeSession" -> {
                            Log.d("AnswerResponse1", "Answer")
                            saveRMCmeSession(key, value)
                        }
                        "RMCmeLecture" -> {
                            Log.d("AnswerResponse1", "Answer")
                            saveRMCmeLecture(key, value)
                        }
                        "RMNote" -> {
                            Log.d("AnswerResponse1", "Answer")
                            saveOfflineNotes(key, value)
                        }
                    }
                }
            }
            // Update and delete ids both go through the same handler, which only marks the stored
            // record synced; nothing is removed from Realm here.
            for (i in clientData.udpateList) {
                //Update Synced Data for JSON Update Objects
                handleClientUpdateAndDelete(type, i.toInt())
            }
            for (i in clientData.deleteList) {
                handleClientUpdateAndDelete(type, i.toInt())
            }
        }



        // Client models get only isSynced, with no status or edition stamp, and are appended after
        // the delete rows.
        if (client.size != 0) {
            if (isSyncRequired) {
                for (model in client) {
                    if (model is SyncRequired) {
                        (model as SyncRequired).isSynced = true
                    }
                }
            }
            clientUpdateList.addAll(client)
        }

        // Runs after all lists are parsed, so a failure while parsing earlier entries stops before
        // any of these rows are touched.
        if (clientUpdateIds.size != 0) {
            saveClientData(clientUpdateIds, type)
        }
        // Diagnostic logging for lecture syncs only; it has no effect on the result.
        if (RMCmeLecture::class.java.isAssignableFrom(type))
        {
            Log.d("responseAsMutastLec:", " $updateList")
        }
        // Order is create, update, delete, client.
        return clientUpdateList
    }

    /**
     * Maps the class's simple name to a per-type updater that sets isSynced on the row whose "id"
     * equals i as a string. Other types do nothing.
     */
    private fun <T : RealmModel?> handleClientUpdateAndDelete(clazz: Class<T>, i: Int) {
        when (clazz.simpleName) {
            "RMVotingAnswer" -> updateAnswersStatus(i.toString())
            "RMCmeSession" -> updateCmeSession(i.toString())
            "RMCmeLecture" -> updateCmeLecture(i.toString())
            "RMNote" -> updateNotes(i.toString())
        }
    }

    /**
     * Finds stored rows of the matched type whose key field is in uniqueIds, sets isSynced, and,
     * for every type except RMVotingAnswer, sets userId to userRegistrationId. Branches are tested
     * in order with isAssignableFrom and the first match wins; an unlisted type is ignored. The
     * key field differs per type: for example, a favourite product matches on exhibitorProductId,
     * and a bag item matches on id.
     */
    private fun <T : RealmModel?> saveClientData(uniqueIds: List<Int>, clazz: Class<T>) {
        when {
            RMFavoriteProduct::class.java.isAssignableFrom(clazz) -> {
                val favList = RealmBackground.getSingleton().inQuery(
                    RMFavoriteProduct::class.java,
                    "exhibitorProductId",
                    uniqueIds.toTypedArray()
                )
                favList.forEach {
                    it.isSynced = true
                    it.userId = userRegistrationId
                }
            }
            RMFavoriteExhibitor::class.java.isAssignableFrom(clazz) -> {
                val favList = RealmBackground.getSingleton().inQuery(
                    RMFavoriteExhibitor::class.java,
                    "exhibitorId",
                    uniqueIds.toTypedArray()
                )
                favList.forEach {
                    it.isSynced = true
                    it.userId = userRegistrationId
                }
            }
            RMAgenda::class.java.isAssignableFrom(clazz) -> {
                val favList = RealmBackground.getSingleton().inQuery(
                    RMAgenda::class.java,
                    "lectureId",
                    uniqueIds.toTypedArray()
                )
                favList.forEach {
                    it.isSynced = true
                    it.userId = userRegistrationId
                }
            }
            RMAgendaSession::class.java.isAssignableFrom(clazz) -> {
                val favList = RealmBackground.getSingleton().inQuery(
                    RMAgendaSession::class.java,
                    "sessionId",
                    uniqueIds.toTypedArray()
                )
                favList.forEach {
                    it.isSynced = true
                    it.userId = userRegistrationId
                }
            }
            RMMyBag::class.java.isAssignableFrom(clazz) -> {
                val favList = RealmBackground.getSingleton().inQuery(
                    RMMyBag::class.java,
                    "id",
                    uniqueIds.toTypedArray()
                )
                favList.forEach {
                    it.isSynced = true
                    it.userId = userRegistrationId
                }
            }
            RMFavoriteSpeaker::class.java.isAssignableFrom(clazz) -> {
                val favList = RealmBackground.getSingleton().inQuery(
                    RMFavoriteSpeaker::class.java,
                    "speakerId",
                    uniqueIds.toTypedArray()
                )
                favList.forEach {
                    it.isSynced = true
                    it.userId = userRegistrationId
                }
            }
            RMNote::class.java.isAssignableFrom(clazz) -> {
                val favList = RealmBackground.getSingleton()
                    .inQuery(RMNote::class.java, "id", uniqueIds.toTypedArray())
                for (it in favList) {
                    it.isSynced = true
                    it.userId = userRegistrationId
                }
            }
            RMVotingAnswer::class.java.isAssignableFrom(clazz) -> {
                val votingAnswerList = RealmBackground.getSingleton()
                    .inQuery(RMVotingAnswer::class.java, "id", uniqueIds.toTypedArray())
                for (it in votingAnswerList) {
                    it.isSynced = true
                }
            }
        }
    }

    /**
     * Re-keys a lead by copying its fields into a fresh RMLead under newId. If no lead has oldId,
     * nothing is written and the new object is discarded. isSynced is not copied.
     */
    private fun saveLeadData(oldId: String, newId: String) {
        val oldLead = RealmBackground.getSingleton().selectRecordAsJavaModel(RMLead::class.java, "exhibitorLeadId", oldId)
        val newLead = RMLead()
        if (oldLead != null) {
            newLead.exhibitorLeadId = newId
            newLead.registrationId = oldLead.registrationId
            newLead.name = oldLead.name
            newLead.email = oldLead.email
            newLead.phone = oldLead.phone
            newLead.company = oldLead.company
            newLead.note = oldLead.note
            newLead.leadStatus = oldLead.leadStatus
            newLead.createdAt = oldLead.createdAt
            newLead.updatedAt = oldLead.updatedAt
            newLead.createdByName = oldLead.createdByName
            newLead.editionId = oldLead.editionId
            // All fields are copied before the delete because a Realm object can no longer be read
            // once deleteFromRealm has run; the replacement is inserted afterwards.
            oldLead.deleteFromRealm()
            RealmBackground.getSingleton().insertObjectSync(newLead)
        }
    }

    /**
     * Only sets isSynced on the lead whose exhibitorLeadId equals id; a missing lead is ignored.
     */
    private fun updateLeadStatus(id: String) {
        val oldLead = RealmBackground.getSingleton().selectRecordAsJavaModel(RMLead::class.java, "exhibitorLeadId", id)
        if (oldLead != null) {
            oldLead.isSynced = true
        }
    }

    private fun deleteLead(newId: String) {
        val oldLead = RealmBackground.getSingleton().selectRecordAsJavaModel(RMLead::class.java, "exhibitorLeadId", newId)
        if (oldLead != null) {
            oldLead.isSynced = true
        }
    }

    /**
     * Copy-and-replace re-keying for a voting answer, following the same delete-then-insert order
     * as saveLeadData. Unlike saveOfflineNotes, the copy's isSynced is left at RMVotingAnswer's
     * default.
     */
    private fun saveAnswersWithId(oldId: String, newId: String) {
        //find records with old id and status update, save duplicate record with new id and delete old data
        val oldRecord = RealmBackground.getSingleton().selectRecordAsJavaModel(RMVotingAnswer::class.java, "id", oldId)

        val newRecord = RMVotingAnswer()

        if (oldRecord != null) {
            newRecord.id = newId
            newRecord.questionId = oldRecord.questionId
            newRecord.optionId = oldRecord.optionId
            newRecord.deviceId = oldRecord.deviceId
            // Takes the current global edition id rather than the old record's value, unless it is -1.
            newRecord.editionId = if (editionId != -1) editionId else oldRecord.editionId
            newRecord.batchNumber = oldRecord.batchNumber
            newRecord.updatedAt = oldRecord.updatedAt
            oldRecord.deleteFromRealm()
            RealmBackground.getSingleton().insertObjectSync(newRecord)
        }
    }

    /**
     * Re-keys a CME session record to newId. It keeps both the session reference and sessionId,
     * takes the global editionId unless that is -1, and does nothing if oldId is not found.
     */
    private fun saveRMCmeSession(oldId: String, newId: String) {
        val oldRecord = RealmBackground.getSingleton().selectRecordAsJavaModel(RMCmeSession::class.java, "id", oldId)
        val newRecord = RMCmeSession()
        if (oldRecord != null) {
            newRecord.id = newId
            newRecord.cmeCode = oldRecord.cmeCode
            newRecord.userId = oldRecord.userId
            newRecord.createdAt = oldRecord.createdAt
            newRecord.cmeEndCode = oldRecord.cmeEndCode
            newRecord.cpdType = oldRecord.cpdType
            newRecord.single_multiple = oldRecord.single_multiple
            newRecord.updatedAt = oldRecord.updatedAt
            newRecord.editionId = if (editionId != -1) editionId else oldRecord.editionId
            newRecord.session = oldRecord.session
            newRecord.sessionId=oldRecord.sessionId
            oldRecord.deleteFromRealm()
            RealmBackground.getSingleton().insertObjectSync(newRecord)
        }
    }

    /**
     * Same copy, delete and insert sequence as saveRMCmeSession, carrying the lecture reference
     * and lectureId instead.
     */
    private fun saveRMCmeLecture(oldId: String, newId: String) {
        val oldRecord = RealmBackground.getSingleton().selectRecordAsJavaModel(RMCmeLecture::class.java, "id", oldId)
        val newRecord = RMCmeLecture()

        if (oldRecord != null) {
            newRecord.id = newId
            newRecord.cmeCode = oldRecord.cmeCode
            newRecord.cmeEndCode = oldRecord.cmeEndCode
            newRecord.cpdType = oldRecord.cpdType
            newRecord.single_multiple = oldRecord.single_multiple
            newRecord.userId = oldRecord.userId
            newRecord.createdAt = oldRecord.createdAt
            newRecord.updatedAt = oldRecord.updatedAt
            newRecord.editionId = if (editionId != -1) editionId else oldRecord.editionId
            newRecord.lecture = oldRecord.lecture
            newRecord.lectureId=oldRecord.lectureId
            oldRecord.deleteFromRealm()
            RealmBackground.getSingleton().insertObjectSync(newRecord)
        }
    }

    /**
     * Re-keys a note to newId. Unlike the answer and CME copies, it keeps the old note's own
     * editionId even when the global one is set, and it marks the copy synced.
     */
    private fun saveOfflineNotes(oldId: String, newId: String) {
        val oldNote = RealmBackground.getSingleton().selectRecordAsJavaModel(RMNote::class.java, "id", oldId)
        val newNote = RMNote()

        if (oldNote != null) {
            newNote.id = newId
            newNote.title = oldNote.title
            newNote.notes = oldNote.notes
            newNote.editionId = oldNote.editionId
            newNote.userId = oldNote.userId
            newNote.isSynced = true
            newNote.updatedAt = oldNote.updatedAt
            oldNote.deleteFromRealm()
            RealmBackground.getSingleton().insertObjectSync(newNote)
        }
    }

    /**
     * Looks up and flags both ids, so the answer is marked synced whether or not it has already
     * been re-keyed; either missing id is skipped.
     */
    private fun updateAnswersWithIds(oldId: String, newId: String) {
        //Update synced status for ids coming in update list
        var oldRecord =
                RealmBackground.getSingleton().selectRecordAsJavaModel(RMVotingAnswer::class.java,"id",oldId)
        if (oldRecord != null) {
            oldRecord.isSynced = true
        }
        oldRecord =RealmBackground.getSingleton().selectRecordAsJavaModel(RMVotingAnswer::class.java,"id",newId)
        if (oldRecord != null) {
            oldRecord.isSynced = true
        }
    }

    /**
     * Handles RMVotingAnswer for handleClientUpdateAndDelete; an unknown id leaves Realm
     * unchanged.
     */
    private fun updateAnswersStatus(uniqueId: String) {
        //Update synced status for ids coming in update list
        val oldRecord =RealmBackground.getSingleton().selectRecordAsJavaModel(RMVotingAnswer::class.java,"id",uniqueId)
        if (oldRecord != null) {
            oldRecord.isSynced = true
        }
    }

    /**
     * Handles RMCmeLecture for handleClientUpdateAndDelete, looking the record up by "id"; a
     * missing record is ignored.
     */
    private fun updateCmeLecture(uniqueId: String) {
        val oldRecord =RealmBackground.getSingleton().selectRecordAsJavaModel(RMCmeLecture::class.java,"id",uniqueId)
        if (oldRecord != null) {
            oldRecord.isSynced = true
        }
    }

    /**
     * Handles RMCmeSession for handleClientUpdateAndDelete, looking the record up by "id"; a
     * missing record is ignored.
     */
    private fun updateCmeSession(uniqueId: String) {
        val oldRecord =RealmBackground.getSingleton().selectRecordAsJavaModel(RMCmeSession::class.java,"id",uniqueId)
        if (oldRecord != null) {
            oldRecord.isSynced = true
        }
    }

    /**
     * Handles RMNote for handleClientUpdateAndDelete, looking the record up by "id"; a missing
     * record is ignored.
     */
    private fun updateNotes(uniqueId: String) {
        val oldRecord =RealmBackground.getSingleton().selectRecordAsJavaModel(RMNote::class.java,"id",uniqueId)
        if (oldRecord != null) {
            oldRecord.isSynced = true
        }
    }

    /**
     * Generic form of the per-type updaters. The RealmModelWithSync bound gives direct access to
     * isSynced, and lookup is always by the "id" field.
     */
    private fun <T : RealmModelWithSync?> updateSyncStatus(clazz: Class<T>, uniqueId: String) {
        val oldRecord =RealmBackground.getSingleton().selectRecordAsJavaModel(clazz,"id",uniqueId)
        if (oldRecord != null) {
            oldRecord.isSynced = true
        }
    }
    /**
     * Accepts any RealmModel and sets the flag only when the found record also implements
     * SyncRequired; otherwise the record is left unchanged.
     */
    private fun <T : RealmModel?> updateSyncStatus2(clazz: Class<T>, uniqueId: String) {
        val oldRecord = RealmBackground.getSingleton().selectRecordAsJavaModel(
                clazz,
                "id",
                uniqueId
        )
        if (oldRecord != null) {
            if (oldRecord is SyncRequired) {
                (oldRecord as SyncRequired).isSynced = true
            }
        }
    }
}
