/*
 * Downloads the edition's session data from the remote API and mirrors it into local SQLite
 * tables. downloadData reads the event, edition and token from preferences, makes one synchronous
 * request, validates it and hands the body to saveSession; any failure is rethrown as the
 * exception built by ServiceValidationUtil. saveSession walks the nested items and writes each
 * course, session, session speaker, lecture and lecture speaker with an insert-or-update keyed on
 * its id and the app edition, recording every id it sees. It then stores locations and tracks the
 * same way. Last, it deletes from each table this edition's rows whose ids the server did not
 * return.
 */
package com.dalnobex.event.dao.remote

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

import com.dalnobex.event.api.ApiDownloadService
import com.dalnobex.event.api.ApiMethods
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.dao.model.session.ItemDetail
import com.dalnobex.event.dao.model.session.ItemSessionData
import com.dalnobex.event.dao.model.session.LectureDetail
import com.dalnobex.event.dao.model.session.LectureSpeaker
import com.dalnobex.event.dao.model.session.SessionDetail
import com.dalnobex.event.dao.model.session.SessionLocation
import com.dalnobex.event.dao.model.session.SessionSpeaker
import com.dalnobex.event.dao.model.session.SessionTrack
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.utils.ServiceValidationUtil
import java.net.HttpURLConnection

/**
 * Every write is scoped to an app edition id: inserts carry app_edition_id, and updates and
 * deletes filter on it, so rows of other editions are neither changed nor pruned.
 */
class SessionDownload : ApiDownloadService {
   constructor() : super()
    constructor(dataManager: IDataManager) : super(dataManager)

    /**
     * Runs the whole sync on the calling thread, because execute() blocks until the response
     * arrives and saving follows at once. Any exception from the request, the validation or the
     * saving lands in the catch. It is rethrown as the result of validateDownloadException, with
     * HTTP_INTERNAL_ERROR passed as the status.
     */
    @Throws(WebServiceException::class)
    override fun downloadData() {
        try {
            // The edition id that keys every stored row comes from the active edition, while the
            // request parameters come from the edition preferences.
            val appEditionId = appPreferences.activeAppEditionId
            val editionPreferences = appPreferences.editionPreferences
            val eventId = editionPreferences.getEventId()
            val editionId = editionPreferences.getEditionId()
            val token = editionPreferences.getToken()
            // Query parameters for getItemSessions; ids are sent as decimal strings, so an event
            // id of 7 is sent as "7".
            val params = HashMap<String, String>()
            params["event"] = eventId.toString()
            params["edition_id"] = editionId.toString()
            params["token"] = token

            val response = ApiServiceUtil.getInstance(
            ).createInstance(ApiMethods::class.java
            ).getItemSessions(params).execute()

            // Checked before the body is read, so a rejected response goes to the catch instead of
            // being saved.
            ServiceValidationUtil.validateDownloadResponse(response, "Failed to download sessions")

            // The !! turns a null body into an exception, which the catch below converts like any
            // other failure.
            val itemSessionData = response.body()!!
            saveSession(appEditionId, itemSessionData)

        } catch (e: Exception) {
            e.printStackTrace()
            throw ServiceValidationUtil.validateDownloadException(e, "Failed to download sessions", HttpURLConnection.HTTP_INTERNAL_ERROR)
        }

    }

    /**
     * Writes the nested tree item → session → (speakers, lectures → lecture speakers) one row at a
     * time, then prunes. An entry whose id is null or not positive is skipped together with all
     * its children. Those children's ids are therefore never recorded, and their existing rows are
     * deleted in the pruning step.
     */
    private fun saveSession(appEditionId: Int, itemSessionData: ItemSessionData) {
        val db = dataManager.sqLiteDatabase
        // Ids seen in this response, one list per table, kept as strings so they can be bound as
        // selection arguments in the delete queries at the end.
        val serverSessions = ArrayList<String>()
        val serverItemDetails = ArrayList<String>()
        val serverSessionSpeaker = ArrayList<String>()
        val serverSessionLecture = ArrayList<String>()
        val serverSessionLectureSpeaker = ArrayList<String>()
        // A null list counts as empty, and the pruning step then clears session_course, sessions,
        // lecture, session_speaker and lecture_speaker for this edition.
        val itemDetails = itemSessionData.items ?: emptyList()
        for (itemDetail: ItemDetail in itemDetails) {
            val id = itemDetail.id
            var longForQuery: Long
            if (id != null && id > 0) {
                // Recorded before the write so the pruning step keeps this row.
                serverSessions.add(Integer.toString(id))
                val values = ContentValues()
                values.put("session_course_id", id)
                values.put("app_edition_id", appEditionId)
                values.put("sc_name", itemDetail.name)
                values.put("sc_desc", itemDetail.description)
                values.put("sc_price", itemDetail.price)
                values.put("sc_start_dt", itemDetail.startdatetime)
                values.put("sc_end_dt", itemDetail.enddatetime)
                values.put("sc_status", itemDetail.status)
                values.put("sc_created_at", itemDetail.createdAt)
                var insertStatus = -1L
                // Counts rows with this id in the current edition; the same id stored under
                // another edition counts as absent and gets its own row. Example: id 12 already
                // stored for edition 3 gives a count of 1, so the row is updated, not inserted.
                longForQuery = DatabaseUtils.longForQuery(db, "SELECT COUNT(session_course_id) FROM "
                        + "session_course WHERE app_edition_id = " + appEditionId + " AND "
                        + "session_course_id = " + id, null)
                // Update if it's existing record
                if (longForQuery <= 0) {
                    // insertWithOnConflict returns the new row id, or -1 on failure; with
                    // CONFLICT_REPLACE a clashing row is replaced rather than rejected.
                    insertStatus = db.insertWithOnConflict("session_course", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                } else {
                    // updateWithOnConflict returns the number of rows changed, converted to Long
                    // so that both branches share one result type.
                    insertStatus = db.updateWithOnConflict("session_course", values, "app_edition_id = " + appEditionId + " AND " +
                            "session_course_id = " + id, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                }
                // Both branches report failure as a value of 0 or less: -1 from an insert, 0 rows
                // from an update. Throwing here aborts the sync before any pruning runs.
                if (insertStatus <= 0) {
                    throw Exception("Failed to save - " + itemDetail.name)
                }

                // Sessions are saved under the course just written, and se_session_course_id links
                // each one to that course id.
                val sessions = itemDetail.sessions ?: emptyList()
                for (session: SessionDetail in sessions) {
                    val sessionId = session.id
                    if (sessionId != null && sessionId > 0) {
                        serverItemDetails.add(Integer.toString(sessionId))
                        val sessionValues = ContentValues()
                        sessionValues.put("se_session_id", sessionId)
                        sessionValues.put("app_edition_id", appEditionId)
                        sessionValues.put("se_name", session.name)
                        sessionValues.put("se_heading", session.heading)
                        sessionValues.put("se_description", session.description)
                        sessionValues.put("se_start_date", session.starttime)
                        sessionValues.put("se_end_date", session.endtime)
                        sessionValues.put("se_break_session", session.breakSession)
                        sessionValues.put("se_session_course_id", itemDetail.id)
                        sessionValues.put("se_status", session.status)
                        // Takes its creation time from the parent item, not from the session.
                        sessionValues.put("se_created_on", itemDetail.createdAt)
                        // Same count-then-insert-or-update pattern as for courses, keyed on
                        // se_session_id and the edition.
                        longForQuery = DatabaseUtils.longForQuery(db, "SELECT COUNT(se_session_id) FROM "
                                + "sessions WHERE app_edition_id = " + appEditionId + " AND "
                                + "se_session_id = " + sessionId, null)
                        // Update if it's existing record
                        if (longForQuery <= 0) {
                            insertStatus = db.insertWithOnConflict("sessions", null, sessionValues, SQLiteDatabase.CONFLICT_REPLACE)
                        } else {
                            insertStatus = db.updateWithOnConflict("sessions", sessionValues, "app_edition_id = "
                                    + appEditionId + " AND se_session_id = " + sessionId, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                        }
                        if (insertStatus <= 0) {
                            throw Exception("Failed to save - " + session.name)
                        }
                        // Speakers are keyed on their pivot id, not on the speaker's own id, so
                        // one speaker linked to two sessions gives two rows.
                        val speakers = session.speakers ?: emptyList()
                        for (sessionSpeaker: SessionSpeaker in speakers) {
                            val pivot = sessionSpeaker.pivot
                            val pivotId = pivot?.id
                            if (pivotId != null && pivotId > 0) {
                                serverSessionSpeaker.add(Integer.toString(pivotId))
                                val speakerValues = ContentValues()
                                speakerValues.put("session_speaker_id", pivotId)
                                speakerValues.put("app_edition_id", appEditionId)
                                // pivot cannot be null here, because pivotId was read from it and
                                // passed the check, so this !! never throws.
                                speakerValues.put("sp_se_speaker_id", pivot!!.speakerId)
                                speakerValues.put("sp_se_session_id", pivot.sessionId)
                                speakerValues.put("sp_se_speaker_role_id", pivot.speakerRoleId)
                                speakerValues.put("sp_se_speaker_role", sessionSpeaker.role)
                                longForQuery = DatabaseUtils.longForQuery(db, "SELECT COUNT(session_speaker_id) FROM "
                                        + "session_speaker WHERE app_edition_id = " + appEditionId + " AND "
                                        + "session_speaker_id = " + pivotId, null)
                                // Update if it's existing record
                                if (longForQuery <= 0) {
                                    insertStatus = db.insertWithOnConflict("session_speaker", null, speakerValues, SQLiteDatabase.CONFLICT_REPLACE)
                                } else {
                                    insertStatus = db.updateWithOnConflict("session_speaker", speakerValues, "app_edition_id = "
                                            + appEditionId + " AND session_speaker_id = " + pivotId, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                                }
                                if (insertStatus <= 0) {
                                    // The error message names the enclosing session.
                                    throw Exception("Failed to save - " + session.name)
                                }
                            }
                        }
                        // Lectures are handled after all speakers of this session; lt_session_id
                        // comes from the lecture itself, not from the enclosing session.
                        val lectures = session.lectures ?: emptyList()
                        for (lecture: LectureDetail in lectures) {
                            val lectureId = lecture.id
                            if (lectureId != null && lectureId > 0) {
                                serverSessionLecture.add(Integer.toString(lectureId))
                                val lectureValues = ContentValues()
                                lectureValues.put("lt_lecture_id", lectureId)
                                lectureValues.put("lt_session_id", lecture.sessionId)
                                lectureValues.put("app_edition_id", appEditionId)
                                lectureValues.put("lt_name", lecture.name)
                                lectureValues.put("lt_heading", lecture.heading)
                                lectureValues.put("lt_description", lecture.description)
                                // Location and track ids are stored as given; their own rows are
                                // written later by saveSessionLocations and saveSessionTracks.
                                lectureValues.put("lt_se_location_id", lecture.sessionLocationId)
                                lectureValues.put("lt_se_track_id", lecture.sessionTrackId)
                                lectureValues.put("lt_add_to_agenda", lecture.addToAgenda)
                                lectureValues.put("lt_start_date", lecture.starttime)
                                lectureValues.put("lt_end_date", lecture.endtime)
                                lectureValues.put("lt_created_on", lecture.createdAt)
                                lectureValues.put("lt_status", lecture.status)
                                longForQuery = DatabaseUtils.longForQuery(db, "SELECT COUNT(lt_lecture_id) FROM "
                                        + "lecture WHERE app_edition_id = " + appEditionId + " AND "
                                        + "lt_lecture_id = " + lectureId, null)
                                // Update if it's existing record
                                if (longForQuery <= 0) {
                                    insertStatus = db.insertWithOnConflict("lecture", null, lectureValues, SQLiteDatabase.CONFLICT_REPLACE)
                                } else {
                                    insertStatus = db.updateWithOnConflict("lecture", lectureValues, "app_edition_id = "
                                            + appEditionId + " AND lt_lecture_id = " + lectureId, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                                }
                                if (insertStatus <= 0) {
                                    throw Exception("Failed to save - " + lecture.name)
                                }

                                // Lecture speakers are keyed on pivot.lectureSpeakerId; an entry
                                // with no pivot is skipped because its id reads as null.
                                val lectureSpeakers = lecture.lectureSpeakers ?: emptyList()
                                for (speaker: LectureSpeaker in lectureSpeakers) {
                                    val sessionLectureSpeakerId = speaker.pivot?.lectureSpeakerId
                                    if (sessionLectureSpeakerId != null && sessionLectureSpeakerId > 0) {
                                        serverSessionLectureSpeaker.add(Integer.toString(sessionLectureSpeakerId))
                                        val lectureSpeakerValues = ContentValues()
                                        lectureSpeakerValues.put("lt_sp_lecture_speaker_id", sessionLectureSpeakerId)
                                        lectureSpeakerValues.put("app_edition_id", appEditionId)
                                        lectureSpeakerValues.put("lt_sp_speaker_id", speaker.speakerId)
                                        // pivot is non-null here since its id passed the check, so
                                        // these safe calls read the pivot's real values.
                                        lectureSpeakerValues.put("lt_sp_lecture_id", speaker.pivot?.lectureId)
                                        lectureSpeakerValues.put("lt_sp_speaker_role_id", speaker.pivot?.speakerRoleId)
                                        lectureSpeakerValues.put("lt_sp_speaker_role", speaker.role)
                                        longForQuery = DatabaseUtils.longForQuery(db, "SELECT COUNT(lt_sp_lecture_speaker_id"
                                                + ") FROM lecture_speaker WHERE app_edition_id = "
                                                + appEditionId + " AND lt_sp_lecture_speaker_id = " + sessionLectureSpeakerId, null)
                                        // Update if it's existing record
                                        if (longForQuery <= 0) {
                                            insertStatus = db.insertWithOnConflict("lecture_speaker", null, lectureSpeakerValues, SQLiteDatabase.CONFLICT_REPLACE)
                                        } else {
                                            insertStatus = db.updateWithOnConflict("lecture_speaker", lectureSpeakerValues, "app_edition_id"
                                                    + " = " + appEditionId + " AND lt_sp_lecture_speaker_id"
                                                    + " = " + sessionLectureSpeakerId, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                                        }
                                        if (insertStatus <= 0) {
                                            // The error message names the lecture that owns the
                                            // speaker.
                                            throw Exception("Failed to save - " + lecture.name)
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
        // Locations and tracks are saved and pruned before the nested tables are pruned. Both
        // throw on a failed write, so a failure there leaves the nested tables unpruned.
        saveSessionLocations(db, appEditionId, itemSessionData)
        saveSessionTracks(db, appEditionId, itemSessionData)
        // Pruning keeps only this edition's rows whose id appeared in the response. Example:
        // server sessions 5 and 9 give ["5","9"], so every other session row of this edition is
        // deleted. An empty list deletes all of this edition's rows.
        if (serverItemDetails.size > 0) {
            val inArgs = serverItemDetails.toTypedArray()
            // The result is placed inside NOT IN (...) while inArgs are passed as the selection
            // arguments; a null result skips the delete and keeps every row.
            val prepareInArgument = prepareInArgument(inArgs)
            if (prepareInArgument != null) {
                db.delete("sessions", "app_edition_id = " + appEditionId + " AND " +
                        "se_session_id NOT IN (" + prepareInArgument + ")", inArgs)
            }
        } else {
            db.delete("sessions", "app_edition_id = " + appEditionId, null)
        }
        // Courses are pruned by the ids of the items that passed the id check.
        if (serverSessions.size > 0) {
            val inArgs = serverSessions.toTypedArray()
            val prepareInArgument = prepareInArgument(inArgs)
            if (prepareInArgument != null) {
                db.delete("session_course", "app_edition_id = " + appEditionId + " AND " +
                        "session_course_id NOT IN (" + prepareInArgument + ")", inArgs)
            }
        } else {
            db.delete("session_course", "app_edition_id = " + appEditionId, null)
        }
        if (serverSessionLecture.size > 0) {
            val inArgs = serverSessionLecture.toTypedArray()
            val prepareInArgument = prepareInArgument(inArgs)
            if (prepareInArgument != null) {
                db.delete("lecture", "app_edition_id = " + appEditionId + " AND " +
                        "lt_lecture_id NOT IN (" + prepareInArgument + ")", inArgs)
            }
        } else {
            db.delete("lecture", "app_edition_id = " + appEditionId, null)
        }
        // session_speaker ids are gathered across all sessions, so a pivot row survives as long as
        // any session in the response still lists it.
        if (serverSessionSpeaker.size > 0) {
            val inArgs = serverSessionSpeaker.toTypedArray()
            val prepareInArgument = prepareInArgument(inArgs)
            if (prepareInArgument != null) {
                db.delete("session_speaker", "app_edition_id = " + appEditionId + " AND " +
                        "session_speaker_id NOT IN (" + prepareInArgument + ")", inArgs)
            }
        } else {
            db.delete("session_speaker", "app_edition_id = " + appEditionId, null)
        }
        if (serverSessionLectureSpeaker.size > 0) {
            val inArgs = serverSessionLectureSpeaker.toTypedArray()
            val prepareInArgument = prepareInArgument(inArgs)
            if (prepareInArgument != null) {
                db.delete("lecture_speaker", "app_edition_id = " + appEditionId + " AND " +
                        "lt_sp_lecture_speaker_id NOT IN (" + prepareInArgument + ")", inArgs)
            }
        } else {
            db.delete("lecture_speaker", "app_edition_id = " + appEditionId, null)
        }
    }

    /**
     * Stores the edition's tracks with the same insert-or-update pattern and prunes those the
     * server did not return. A null track list leaves serverSessionTracks empty, so all tracks of
     * the edition are deleted.
     */
    private fun saveSessionTracks(db: SQLiteDatabase, appEditionId: Int, itemSessionData: ItemSessionData) {
        val sessionTracks = itemSessionData.sessionTracks
        val serverSessionTracks = ArrayList<String>()
        var longForQuery: Long
        if (sessionTracks != null) {
            for (sessionTrack: SessionTrack in sessionTracks) {
                val id = sessionTrack.sessionTrackId
                if (id!= null && id > 0) {
                    serverSessionTracks.add(Integer.toString(id))
                    val sessionTrackValues = ContentValues()
                    sessionTrackValues.put("session_track_id", id)
                    sessionTrackValues.put("track_name", sessionTrack.trackName)
                    sessionTrackValues.put("app_edition_id", appEditionId)
                    sessionTrackValues.put("track_status", sessionTrack.status)
                    sessionTrackValues.put("track_created_date", sessionTrack.createdAt)

                    var insertStatus = -1L
                    // Counts this track id within the current edition to choose between insert and
                    // update.
                    longForQuery = DatabaseUtils.longForQuery(db, "SELECT COUNT(session_track_id) FROM "
                            + "session_tracks WHERE app_edition_id = " + appEditionId +
                            " AND session_track_id= " + id, null)

                    // Update if it's existing record
                    if (longForQuery <= 0) {
                        insertStatus = db.insertWithOnConflict("session_tracks", null, sessionTrackValues, SQLiteDatabase.CONFLICT_REPLACE)
                    } else {
                        insertStatus = db.updateWithOnConflict("session_tracks", sessionTrackValues, "app_edition_id = " +
                                appEditionId + " AND session_track_id = " + id, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                    }
                    // A failed write throws, which stops this method before pruning and propagates
                    // through saveSession to downloadData.
                    if (insertStatus <= 0) {
                        throw Exception("Failed to save - " + sessionTrack.trackName)
                    }
                }
            }
        }

        if (serverSessionTracks.size > 0) {
            val inArgs = serverSessionTracks.toTypedArray()
            val prepareInArgument = prepareInArgument(inArgs)
            if (prepareInArgument != null) {
                db.delete("session_tracks", "app_edition_id = " + appEditionId + " AND " +
                        "session_track_id NOT IN (" + prepareInArgument + ")", inArgs)
            }
        } else {
            db.delete("session_tracks", "app_edition_id = " + appEditionId, null)
        }
    }

    /**
     * Same flow as saveSessionTracks, applied to locations with their floor plan id and x/y
     * position. saveSession calls this one before the tracks.
     */
    private fun saveSessionLocations(db: SQLiteDatabase, appEditionId: Int, itemSessionData: ItemSessionData) {
        val sessionLocations = itemSessionData.sessionLocations
        val serverSessionLocations = ArrayList<String>()
        if (sessionLocations != null) {
            for (sessionLocation: SessionLocation in sessionLocations) {
                val id = sessionLocation.sessionLocationId
                if (id != null && id > 0) {
                    // Here the existence check runs before the id is recorded and the values are
                    // built; neither step writes, so the order does not change the result.
                    val longForQuery = DatabaseUtils.longForQuery(db, "SELECT COUNT(session_location_id) FROM "
                            + "session_locations WHERE app_edition_id = "
                            + appEditionId + " AND session_location_id = " + id, null)
                    serverSessionLocations.add(Integer.toString(id))
                    val contentValues = ContentValues()
                    contentValues.put("session_location_id", id)
                    contentValues.put("sl_name", sessionLocation.name)
                    contentValues.put("app_edition_id", appEditionId)
                    contentValues.put("status", sessionLocation.status)
                    contentValues.put("sl_fp_id", sessionLocation.floorPlanId)
                    contentValues.put("sl_fp_x", sessionLocation.xAxis)
                    contentValues.put("sl_fp_y", sessionLocation.yAxis)

                    // The if expression yields either the inserted row id or the updated row count
                    // as one Long, which is checked below.
                    val insertStatus =
                            (if (longForQuery <= 0) {
                                db.insertWithOnConflict("session_locations", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE)
                            } else {
                                db.updateWithOnConflict("session_locations", contentValues, "app_edition_id = "
                                        + appEditionId + " AND session_location_id = " + id, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                            })
                    if (insertStatus <= 0) {
                        throw Exception("Failed to save - " + sessionLocation.name)
                    }
                }
            }
        }
        // A null or empty server list means every location of this edition is deleted.
        if (serverSessionLocations.size > 0) {
            val inArgs = serverSessionLocations.toTypedArray()
            val prepareInArgument = prepareInArgument(inArgs)
            if (prepareInArgument != null) {
                db.delete("session_locations", "app_edition_id = " + appEditionId + " AND " +
                        "session_location_id NOT IN (" + prepareInArgument + ")", inArgs)
            }
        } else {
            db.delete("session_locations", "app_edition_id = " + appEditionId, null)
        }
    }

    companion object {

        private val TAG = "SessionDownload"
    }
}
