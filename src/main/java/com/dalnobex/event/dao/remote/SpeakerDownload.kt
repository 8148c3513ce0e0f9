/*
 * Downloads the speaker list for the active edition and mirrors it into the local speaker,
 * lecture_speaker and session_speaker tables. downloadData builds the request parameters from the
 * stored edition preferences, runs the request, validates it and passes the body to
 * saveSpeakerDetail. That method upserts each speaker and its lecture and session links,
 * collecting the ids it wrote. Afterwards it deletes every row of the same edition whose id was
 * not among them. Any failure, from the network or the database, is caught in downloadData and
 * rethrown through ServiceValidationUtil.
 */
package com.dalnobex.event.dao.remote

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

import com.dalnobex.event.api.ApiDownloadService
import com.dalnobex.event.api.ApiMethods
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.dao.model.session.LectureSpeaker
import com.dalnobex.event.dao.model.session.SessionSpeaker
import com.dalnobex.event.dao.model.speaker.SpeakerDetail
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.utils.ServiceValidationUtil
import java.net.HttpURLConnection

/**
 * Overview: SpeakerDownload class talks to the server through ApiMethods
 * and gets the speaker data of the active edition and stores it in the local database.
 */
class SpeakerDownload : ApiDownloadService {

    companion object {
        private val TAG = "SpeakerDownload"
    }

    constructor() : super()

    constructor(dataManager: IDataManager) : super(dataManager)

    @Throws(WebServiceException::class)
    override fun downloadData() {
        try {
            // appEditionId is only the local key that scopes every row written below; the server
            // is addressed by eventId, editionId and token instead.
            val appEditionId = appPreferences.getActiveAppEditionId()
            val editionPreferences = appPreferences.getEditionPreferences()
            val eventId = editionPreferences.getEventId()
            val editionId = editionPreferences.getEditionId()
            val token = editionPreferences.getToken()

            val speakerParams = HashMap<String, String>()
            speakerParams["event"] = eventId.toString()
            speakerParams["edition_id"] = editionId.toString()
            speakerParams["token"] = token

            // execute() runs the request on the calling thread and waits for the response, so
            // downloadData must not be called on the main thread.
            val speakerResponse = ApiServiceUtil.getInstance().createInstance(ApiMethods::class.java)
                    .getSpeakerData(speakerParams).execute()
            // The response is checked before its body is read; any exception raised here goes to
            // the catch below like every other failure.
            ServiceValidationUtil.validateDownloadResponse(speakerResponse, "Failed to download speakers")
            val speakerData = speakerResponse.body()
            // A missing body or missing data list becomes an empty list, and saving an empty list
            // clears every speaker, lecture_speaker and session_speaker row of this edition.
            val speakerDetails = speakerData?.data ?: emptyList()
            saveSpeakerDetail(appEditionId, speakerDetails)
        } catch (requestEx: Exception) {
            requestEx.printStackTrace()
            throw ServiceValidationUtil.validateDownloadException(requestEx, "Failed to download speakers", HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }

    /**
     * Upserts each speaker and its nested links, then prunes rows of this edition that the
     * download no longer contains. Upserts happen before pruning, so a throw partway leaves the
     * earlier rows written and skips pruning entirely.
     */
    @Throws(Exception::class)
    private fun saveSpeakerDetail(appEditionId: Int, speakerDetailList: List<SpeakerDetail>) {
        val database = dataManager.getSQLiteDatabase()
        val storageUrl = appPreferences.getStorageUrl()
        // These lists gather the ids written during the loop; the deletions at the end keep only
        // rows whose id appears here.
        val speakerIds = mutableListOf<String>()
        val lectureSpeakerIds = mutableListOf<String>()
        val sessionSpeakerIds = mutableListOf<String>()
        speakerDetailList.forEach { speakerDetail: SpeakerDetail ->
            val speakerId = speakerDetail.id ?: 0
            if (speakerId > 0) {
                speakerIds.add(speakerId.toString())
                val contentValues = ContentValues()
                contentValues.put("sp_speaker_id", speakerId)
                contentValues.put("sp_app_edition_id", appEditionId)
                contentValues.put("sp_salutation", speakerDetail.salutation)
                contentValues.put("sp_first_name", speakerDetail.speakerFirstName)
                contentValues.put("sp_middle_name", speakerDetail.speakerMiddleName)
                contentValues.put("sp_last_name", speakerDetail.speakerLastName)
                contentValues.put("sp_title", speakerDetail.speakerTitle)
                contentValues.put("sp_entity", speakerDetail.entity)
                contentValues.put("sp_bio", speakerDetail.speakerBio)
                contentValues.put("sp_email", speakerDetail.speakerEmail)
                contentValues.put("sp_img_url", ApiServiceUtil.validateUrl(storageUrl, speakerDetail.speakerImage))
                contentValues.put("sp_created_on", speakerDetail.speakerCreatedOn)
                val countries = speakerDetail.country
                // Country columns are put only when a country is present; on the update path,
                // columns missing from the ContentValues keep their stored values.
                countries?.let {
                    contentValues.put("sp_country_id", it.countryId)
                    contentValues.put("sp_country", it.country)
                    contentValues.put("sp_country_flag_url", ApiServiceUtil.validateUrl(storageUrl, it.flagImage))
                }
                // Counting the rows keyed by edition and speaker id decides between insert and
                // update. For example, a count of 1 for speaker 5 updates that existing row.
                val query = "SELECT COUNT(sp_speaker_id) FROM speaker" +
                        "  WHERE sp_app_edition_id = $appEditionId AND sp_speaker_id = $speakerId"
                val count = DatabaseUtils.longForQuery(database, query, null)
                val insertStatus: Long
                if (count <= 0) {
                    // insertWithOnConflict returns the new row id, or -1 on failure.
                    insertStatus = database.insertWithOnConflict("speaker", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE)
                } else {
                    val whereClause = "sp_app_edition_id = $appEditionId AND " +
                            "sp_speaker_id = $speakerId"
                    // updateWithOnConflict returns the number of rows changed, so 0 means nothing
                    // matched the where clause.
                    insertStatus = database.updateWithOnConflict("speaker", contentValues, whereClause, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                }
                // A failed or empty write aborts the whole save, including any speakers not yet
                // processed.
                if (insertStatus <= 0) {
                    throw Exception("Failed to save - ${speakerDetail.getFullName()}")
                }

                // Lecture links are read from each lecture's pivot; a lecture without a pivot is
                // ignored.
                val lectureSpeakerList = speakerDetail.speakerLectures ?: emptyList()
                lectureSpeakerList.forEach { lectureSpeakerDetail: LectureSpeaker ->
                    val pivot = lectureSpeakerDetail.pivot
                    pivot?.let {
                        // The pivot's lectureSpeakerId is the key for lecture_speaker rows. Its
                        // ids are collected across all speakers, not per speaker.
                        val lectureSpeakerId = pivot.lectureSpeakerId ?: 0
                        if (lectureSpeakerId > 0) {
                            lectureSpeakerIds.add(lectureSpeakerId.toString())

                            val ltContentValues = ContentValues()
                            ltContentValues.put("lt_sp_lecture_speaker_id", lectureSpeakerId)
                            ltContentValues.put("app_edition_id", appEditionId)
                            ltContentValues.put("lt_sp_speaker_id", pivot.speakerId)
                            ltContentValues.put("lt_sp_lecture_id", pivot.lectureId)
                            ltContentValues.put("lt_sp_speaker_role_id", pivot.speakerRoleId)
                            ltContentValues.put("lt_sp_speaker_role", lectureSpeakerDetail.role)
                            // The same count, then insert or update, pattern is used, keyed by
                            // edition and lecture-speaker id.
                            val subQuery = "SELECT COUNT(lt_sp_lecture_speaker_id) FROM lecture_speaker" +
                                    "  WHERE app_edition_id = $appEditionId AND lt_sp_lecture_speaker_id = $lectureSpeakerId"
                            val subCount = DatabaseUtils.longForQuery(database, subQuery, null)
                            val ltInsertStatus: Long
                            if (subCount <= 0) {
                                ltInsertStatus = database.insertWithOnConflict("lecture_speaker", null, ltContentValues, SQLiteDatabase.CONFLICT_REPLACE)
                            } else {
                                val ltWhereClause = "app_edition_id = $appEditionId AND " +
                                        "lt_sp_lecture_speaker_id = $lectureSpeakerId"
                                ltInsertStatus = database.updateWithOnConflict("lecture_speaker", ltContentValues, ltWhereClause,
                                        null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                            }
                            // A failure here throws from inside the outer forEach, so the
                            // remaining speakers are not saved either.
                            if (ltInsertStatus <= 0) {
                                throw Exception("Failed to save - ${lectureSpeakerDetail.name}")
                            }
                        }
                    }
                }

                val sessionSpeakerList = speakerDetail.sessionSpeakers ?: emptyList()
                sessionSpeakerList.forEach { sessionSpeakerDetail: SessionSpeaker ->
                    val pivot = sessionSpeakerDetail.pivot
                    pivot?.let {
                        // Session links are keyed by the pivot's own id. A null or non-positive id
                        // is skipped, and that row becomes eligible for deletion below.
                        val sessionSpeakerId = pivot.id ?: 0
                        if (sessionSpeakerId > 0) {
                            sessionSpeakerIds.add(sessionSpeakerId.toString())
                            val ssContentValues = ContentValues()
                            ssContentValues.put("session_speaker_id", sessionSpeakerId)
                            ssContentValues.put("app_edition_id", appEditionId)
                            ssContentValues.put("sp_se_speaker_id", pivot.speakerId)
                            ssContentValues.put("sp_se_session_id", pivot.sessionId)
                            ssContentValues.put("sp_se_speaker_role_id", pivot.speakerRoleId)
                            ssContentValues.put("sp_se_speaker_role", sessionSpeakerDetail.role)
                            // Same count, then insert or update, pattern, keyed by edition and
                            // session_speaker_id.
                            val subQuery = "SELECT COUNT(session_speaker_id) FROM session_speaker" +
                                    "  WHERE app_edition_id = $appEditionId AND session_speaker_id = $sessionSpeakerId"
                            val subCount = DatabaseUtils.longForQuery(database, subQuery, null)
                            val ssInsertStatus: Long
                            if (subCount <= 0) {
                                ssInsertStatus = database.insertWithOnConflict("session_speaker", null, ssContentValues, SQLiteDatabase.CONFLICT_REPLACE)
                            } else {
                                val ssWhereClause = "app_edition_id = $appEditionId AND " +
                                        "session_speaker_id = $sessionSpeakerId"
                                ssInsertStatus = database.updateWithOnConflict("session_speaker", ssContentValues, ssWhereClause,
                                        null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                            }
                            if (ssInsertStatus <= 0) {
                                throw Exception("Failed to save - ${sessionSpeakerDetail.name}")
                            }
                        }
                    }
                }

            }
        }

        // Pruning runs only after every upsert succeeded. If speakers 5 and 0 arrived, speakerIds
        // is ["5"], so every speaker row of this edition except speaker 5 is deleted.
        if (speakerIds.size > 0) {
            // The ids are bound as the where arguments of the NOT IN list that prepareInArgument
            // builds.
            val speakerDeletionArgs = speakerIds.toTypedArray()
            val condition = "sp_app_edition_id = $appEditionId AND sp_speaker_id " +
                    "NOT IN (${prepareInArgument(speakerDeletionArgs)})"
            database.delete("speaker", condition, speakerDeletionArgs)
        } else {
            // With no valid speaker id received, every speaker row of the edition is removed.
            val condition = "sp_app_edition_id = $appEditionId"
            database.delete("speaker", condition, null)
        }

        // Lecture links are pruned by their own collected ids, independent of which speakers
        // survived.
        if (lectureSpeakerIds.size > 0) {
            val lectureSpeakerDeletionArgs = lectureSpeakerIds.toTypedArray()
            val condition = "app_edition_id = $appEditionId AND lt_sp_lecture_speaker_id " +
                    "NOT IN (${prepareInArgument(lectureSpeakerDeletionArgs)})"
            database.delete("lecture_speaker", condition, lectureSpeakerDeletionArgs)
        } else {
            val condition = "app_edition_id = $appEditionId"
            database.delete("lecture_speaker", condition, null)
        }

        // Session links are pruned the same way; an empty list clears all session_speaker rows of
        // the edition.
        if (sessionSpeakerIds.size > 0) {
            val sessionSpeakerDeletionArgs = sessionSpeakerIds.toTypedArray()
            val condition = "app_edition_id = $appEditionId AND session_speaker_id " +
                    "NOT IN (${prepareInArgument(sessionSpeakerDeletionArgs)})"
            database.delete("session_speaker", condition, sessionSpeakerDeletionArgs)
        } else {
            val condition = "app_edition_id = $appEditionId"
            database.delete("session_speaker", condition, null)
        }
    }
}
