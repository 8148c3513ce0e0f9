/*
 * Builds the outgoing sync payload from the local Realm database. For each entity type it gathers
 * the records not yet sent and a timestamp of the newest record already synced. getSyncArray opens
 * one Realm instance, calls createSyncObjectWithData once per entity key in a fixed order and
 * returns the list. createSyncParentObject then wraps that list with the token and edition id held
 * in the object's shared fields, and every query also filters on that edition id, so the fields
 * must be set before either call. Timestamps fall back to "0000-00-00 00:00:00" when nothing
 * matches or a lookup fails.
 */
package com.dalnobex.event.networking.request.sync

import android.util.Log

import com.google.gson.Gson
import com.dalnobex.event.networking.response.announcements.RMNotification
import com.dalnobex.event.networking.response.authapp.RMEdition
import com.dalnobex.event.networking.response.authapp.RMEvent
import com.dalnobex.event.networking.response.notes.RMNote
import com.dalnobex.event.networking.response.syncresponse.abstracts.RMAbstract
import com.dalnobex.event.networking.response.syncresponse.abstracts.RMAbstractContent
import com.dalnobex.event.networking.response.syncresponse.abstracts.RMAbstractType
import com.dalnobex.event.networking.response.syncresponse.abstracts.RMAuthor
import com.dalnobex.event.networking.response.syncresponse.ads.RMAds
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeLecture
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeSession
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorType
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLeadProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductCategory
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductImage
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductType
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMMyBag
import com.dalnobex.event.networking.response.syncresponse.fencing.RMGeoFence
import com.dalnobex.event.networking.response.syncresponse.floor_plan.RMFloorPlan
import com.dalnobex.event.networking.response.syncresponse.interfaces.FetchData
import com.dalnobex.event.networking.response.syncresponse.items.RMItem
import com.dalnobex.event.networking.response.syncresponse.items.RMLocation
import com.dalnobex.event.networking.response.syncresponse.items.RMRole
import com.dalnobex.event.networking.response.syncresponse.items.RMSalutation
import com.dalnobex.event.networking.response.syncresponse.lectures.RMAgenda
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.partners.RMPartner
import com.dalnobex.event.networking.response.syncresponse.partners.RMPartnerType
import com.dalnobex.event.networking.response.syncresponse.pivot.RMLectureSpeaker
import com.dalnobex.event.networking.response.syncresponse.pivot.RMSessionSpeaker
import com.dalnobex.event.networking.response.syncresponse.sessions.RMAgendaSession
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.networking.response.syncresponse.speakers.RMFavoriteSpeaker
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsor
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsorCategory
import com.dalnobex.event.networking.response.syncresponse.tracks.RMTrack
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingAnswer
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingCategory
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingOption
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingQuestion
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingSubject
import com.dalnobex.event.utils.AppSession
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.convertCurrentTimeToUtcThenDubaiStringJunaid

import io.realm.Realm
import io.realm.RealmModel

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Singleton whose fields are plain mutable vars shared by every caller; they are read at call
 * time, so set them before building a request.
 */
object CreateSyncRequestUsingAsync {


    /**
     * Edition filter applied to every Realm query in this object and copied into the request; with
     * the default 0, only records whose editionId is 0 match.
     */
    var editionID:Int = 0
    /**
     * Copied as-is into each request by createSyncParentObject; the empty default is sent if no
     * caller set it.
     */
    var token:String = ""
    var isLoggedIn:Boolean = false
    var cpdFor: Int = -1

    /**
     * Wraps a per-entity list into the top-level request, reading token and editionID at this
     * moment, so it should be fed a list built under the same edition.
     */
    fun createSyncParentObject(syncList : List<Sync>): SyncRequest {
        val request = SyncRequest()
        request.token = token
        request.editionId = editionID
        request.sync = syncList
        return request
    }

    /**
     * Builds the entry for one entity key: three record lists plus a timestamp chosen by key. It
     * queries the caller's open Realm, so it must run on the thread that owns that instance.
     */
    private fun < T : RealmModel> createSyncObjectWithData(realm: Realm, key : String, model : Class<T>): Sync {
        val preTimeNanoLevel2 = System.nanoTime()
        val data = SyncData<T>()
        // Only model classes implementing FetchData contribute records; any other class gets three
        // empty lists but still gets a timestamp entry.
        val isFetchData = FetchData::class.java.isAssignableFrom(model)
        if(isFetchData)
            // Status codes split the unsynced records: 1 goes to create, 2 to update and 3 to
            // delete. For example, an unsynced record with status 2 lands only in update, while a
            // record already marked synced is left out of all three.
            data.create = fetchModifiedRecords(realm, model,1, editionID)
        else
            data.create = ArrayList()

        if(isFetchData)
            data.update = fetchModifiedRecords(realm, model,2, editionID)
        else
            data.update = ArrayList()

        if(isFetchData)
            data.delete = fetchModifiedRecords(realm, model,3, editionID)
        else
            data.delete = ArrayList()


        // Answer and the two CME keys get their own timestamp routines, and every other key uses
        // the plain newest synced updatedAt. The key strings must match those passed by
        // getSyncArray exactly, or the entry falls to the default branch.
        val timestamp = when (key) {
            "Answer" -> {
                // Serializing the whole payload only for logging costs time that grows with the
                // number of pending answers.
                Log.d("Answer Syncing  request: ","fetchData ${Gson().toJson(data)}")
                getSyncedTimeStampAnswer(realm, model, isFetchData, editionID)
            }
            "SessionCME" -> {
                getSyncedTimeStampCme(realm, model, isFetchData, editionID)
            }
            "LectureCME" -> {
                getSyncedTimeStampCme(realm, model, isFetchData, editionID)
            }

            else -> {
                getSyncedTimeStamp(realm, model, isFetchData, editionID)
            }
        }

        when (key) {
            "SessionCME" -> Log.d("TAG", "SyncApiKeys.SessionCME: " + timestamp);
            "LectureCME" -> Log.d("TAG", "SyncApiKeys.LectureCME: " + timestamp);
        }

        // The end time is read here, so the logged duration covers the three record queries and
        // the timestamp lookup for this key.
        calculateTimeElapsed("Create Sync Object Level 2",System.nanoTime(),preTimeNanoLevel2)
        return Sync(key, timestamp, data)
    }

    /**
     * Produces one entry per entity in the fixed order below, all read from a single Realm
     * instance.
     */
    fun getSyncArray(): ArrayList<Sync> {
        val preTimeNanoLevel2 = System.nanoTime()
        val data = ArrayList<Sync>()
        // use closes the Realm instance when the block ends, even on an exception. The gathered
        // lists stay readable because fetchModifiedRecords returns unmanaged copies.
        Realm.getDefaultInstance().use { realm ->
            with(data) {
                this.add(createSyncObjectWithData(realm,"Sponsor", RMSponsor::class.java))
                this.add(createSyncObjectWithData(realm,"SponsorCategory", RMSponsorCategory::class.java))
                this.add(createSyncObjectWithData(realm,"Country", RMCountry::class.java))
                this.add(createSyncObjectWithData(realm,"ExhibitorType", RMExhibitorType::class.java))
                this.add(createSyncObjectWithData(realm,"Exhibitor", RMExhibitor::class.java))
                this.add(createSyncObjectWithData(realm,"ProductType", RMProductType::class.java))
                this.add(createSyncObjectWithData(realm,"ExProductCategory", RMProductCategory::class.java))
                this.add(createSyncObjectWithData(realm,"ExBrochure", RMExhibitorBrochure::class.java))
                this.add(createSyncObjectWithData(realm,"ExProduct", RMExhibitorProduct::class.java))
                this.add(createSyncObjectWithData(realm,"ExProductImage", RMProductImage::class.java))
                this.add(createSyncObjectWithData(realm,"ExhibitorTags", RMExhibitorTag::class.java))
                this.add(createSyncObjectWithData(realm,"Location", RMLocation::class.java))
                this.add(createSyncObjectWithData(realm,"Role", RMRole::class.java))
                this.add(createSyncObjectWithData(realm,"Salutation", RMSalutation::class.java))
                this.add(createSyncObjectWithData(realm,"Track", RMTrack::class.java))
                this.add(createSyncObjectWithData(realm,"Item", RMItem::class.java))
                this.add(createSyncObjectWithData(realm,"Session", RMSession::class.java))
                this.add(createSyncObjectWithData(realm,"Lecture", RMLecture::class.java))
                this.add(createSyncObjectWithData(realm,"Speaker", RMSpeaker::class.java))
                this.add(createSyncObjectWithData(realm, "LSPivot", RMLectureSpeaker::class.java))
                this.add(createSyncObjectWithData(realm, "SSPivot", RMSessionSpeaker::class.java))
                this.add(createSyncObjectWithData(realm,"Notification", RMNotification::class.java))
                this.add(createSyncObjectWithData(realm,"Edition", RMEdition::class.java))
                this.add(createSyncObjectWithData(realm,"Event", RMEvent::class.java))
                this.add(createSyncObjectWithData(realm,"FavExhibitor", RMFavoriteExhibitor::class.java))
                this.add(createSyncObjectWithData(realm,"FavProduct", RMFavoriteProduct::class.java))
                this.add(createSyncObjectWithData(realm,"MyBag", RMMyBag::class.java))
                this.add(createSyncObjectWithData(realm,"MyAgenda", RMAgenda::class.java))
                this.add(createSyncObjectWithData(realm,"MyAgendaSession", RMAgendaSession::class.java))
                this.add(createSyncObjectWithData(realm,"ExLead", RMLead::class.java))
                this.add(createSyncObjectWithData(realm,"ExLeadProduct", RMLeadProduct::class.java))
                this.add(createSyncObjectWithData(realm,"Subject", RMVotingSubject::class.java))
                this.add(createSyncObjectWithData(realm,"VotingCategory", RMVotingCategory::class.java))
                this.add(createSyncObjectWithData(realm,"Question", RMVotingQuestion::class.java))
                this.add(createSyncObjectWithData(realm,"Option", RMVotingOption::class.java))
                this.add(createSyncObjectWithData(realm,"Answer", RMVotingAnswer::class.java))
                this.add(createSyncObjectWithData(realm,"FloorPlan", RMFloorPlan::class.java))
                this.add(createSyncObjectWithData(realm,"Ads", RMAds::class.java))
                this.add(createSyncObjectWithData(realm,"Geofencing", RMGeoFence::class.java))
                // SessionCME must stay ahead of LectureCME. Both read the stored CME timestamp,
                // and only the lecture call resets it, so swapping them would leave the session
                // entry without the stored value.
                this.add(createSyncObjectWithData(realm,"SessionCME", RMCmeSession::class.java))
                this.add(createSyncObjectWithData(realm,"LectureCME", RMCmeLecture::class.java))
                this.add(createSyncObjectWithData(realm,"FavSpeaker", RMFavoriteSpeaker::class.java))
                this.add(createSyncObjectWithData(realm,"AbstractType", RMAbstractType::class.java))
                this.add(createSyncObjectWithData(realm,"Abstract", RMAbstract::class.java))
                this.add(createSyncObjectWithData(realm,"AbstractAuthor", RMAuthor::class.java))
                this.add(createSyncObjectWithData(realm,"AbstractContent", RMAbstractContent::class.java))
                this.add(createSyncObjectWithData(realm,"PartnerType", RMPartnerType::class.java))
                this.add(createSyncObjectWithData(realm,"Partner", RMPartner::class.java))
                this.add(createSyncObjectWithData(realm, "OfflineNotes", RMNote::class.java))
            }
        }
        // Measured after the Realm is closed, so the logged total includes closing it along with
        // all per-entity work.
        val preTimeNanoLevel15 = System.nanoTime()
        calculateTimeElapsed("CreateSyncObject",preTimeNanoLevel15,preTimeNanoLevel2)

        return data
    }

    /**
     * Logs the span between two nanoTime readings in milliseconds and in whole seconds. Both
     * conversions truncate, so 1,500,000,000 ns logs 1500 ms and 1 s. The tag is prefixed
     * directly, with no separator.
     */
    private fun calculateTimeElapsed(tag: String ="",endTimeNano: Long, startTimeNano: Long) {
        val diff = endTimeNano - startTimeNano
        val msTook = TimeUnit.MILLISECONDS.convert(diff,TimeUnit.NANOSECONDS)
        val secondsTook = TimeUnit.SECONDS.convert(diff,TimeUnit.NANOSECONDS)
        Log.d("TimeTookSync","$tag$msTook ms")
        Log.d("TimeTookSync","$tag$secondsTook s")
    }

    /**
     * Returns the records for one status that are still unsynced and belong to the given edition;
     * an empty result yields an empty list.
     */
    private fun <T : RealmModel> fetchModifiedRecords(
        realm: Realm,
        model: Class<T>,
        status: Int,
        editionId : Int
    ): List<T> {

        // Every model passed in must have fields named status, isSynced and editionId. A model
        // lacking them makes the query throw, and nothing in this method catches it.
        val data = realm.where(model)
            .equalTo("status", status).equalTo("isSynced", false)
            .equalTo("editionId", editionId).findAll()
        // copyFromRealm detaches the results, so edits to the returned objects do not write to the
        // database, and the objects remain readable after the Realm closes.
        return realm.copyFromRealm(data)
    }

     /**
      * Timestamp lookup that, for FetchData models, also counts records with status 3 even when
      * they are unsynced, through the grouped or below; other models count only synced records.
      * Any query failure, such as a model lacking a named field, is swallowed and yields the zero
      * timestamp.
      */
     fun <T : RealmModel> getUpdatedAt(
        realm: Realm,
        aClass: Class<T>,
        fetchData: Boolean,
        edition: Int
    ): String {
        var timeStampString = "0000-00-00 00:00:00"
        try {
            val maxDate: Date? =
                if (fetchData)
                    realm.where(aClass).equalTo("editionId",edition).beginGroup().equalTo("isSynced", true).or().equalTo(
                        "status", 3).endGroup().maximumDate("updatedAt")
                else
                    realm.where(aClass).equalTo("editionId",edition).equalTo("isSynced", true).maximumDate("updatedAt")

            maxDate?.let { DateTimeUtil.getFormattedString(it)}
            // A null maximum means no record matched, which maps to the zero timestamp.
            timeStampString = maxDate?.let { DateTimeUtil.getFormattedString(it) } ?: "0000-00-00 00:00:00"
        } catch (e: Exception) {
        }
        return timeStampString
    }


    /**
     * Returns the newest updatedAt among synced records of the edition, formatted by DateTimeUtil;
     * fetchData does not change the query here. If no record is synced yet or the query throws,
     * the zero timestamp is returned.
     */
    private fun <T : RealmModel> getSyncedTimeStamp(
        realm: Realm,
        model: Class<T>,
        fetchData: Boolean,
        editionId: Int
    ): String {
        var timeStampString = "0000-00-00 00:00:00"
        try {
            val maxDate: Date? =
                realm.where(model)
                .equalTo("editionId", editionId)
                .equalTo("isSynced", true)
                .maximumDate("updatedAt")

            Log.d("SYNC_STRING_TEST", "getSyncedTimeStamp: " + maxDate + model)

            if (maxDate != null) {
                timeStampString = DateTimeUtil.getFormattedString(maxDate)
            }
        } catch (e: Exception) {
        }
        // Debug logging for three specific models only; it does not affect the returned value.
        if(model == RMCmeLecture::class.java) {
            Log.d("SYNC_CME_Lec", "$timeStampString ")
        }

        if (model == RMExhibitorTag::class.java) {
            Log.d("SYNC_RMExhibitorTag", "$timeStampString ")
        }

        if (model == RMVotingAnswer::class.java){
            Log.d("Answer Final SYNC_STRING_TEST", "Manually computed max updatedAt: $timeStampString")
        }
        return timeStampString
    }


    /**
     * Runs the same query as getSyncedTimeStamp but formats the maximum date with the
     * convertCurrentTimeToUtcThenDubaiStringJunaid extension instead of DateTimeUtil.
     */
    private fun <T : RealmModel> getSyncedTimeStampAnswer(
        realm: Realm,
        model: Class<T>,
        fetchData: Boolean,
        editionId: Int
    ): String {
        var timeStampString = "0000-00-00 00:00:00"

        try {
            val maxDate: Date? = realm.where(model)
                .equalTo("editionId", editionId)
                .equalTo("isSynced", true)
                .maximumDate("updatedAt")

            Log.d("SYNC_DEBUG", "Max date from Realm (Date object): $maxDate")

            // No match gives the zero timestamp. Unlike the other lookups, a failure here is
            // logged before the default is returned.
            timeStampString = if (maxDate != null) {
                maxDate.convertCurrentTimeToUtcThenDubaiStringJunaid()
            } else {
                "0000-00-00 00:00:00"
            }

            Log.d("SYNC_DEBUG", "Answer Formatted max date string: $timeStampString")

        } catch (e: Exception) {
            Log.e("SYNC_STRING_ERROR", "Error computing timestamp", e)
        }

        Log.d("SYNC_DEBUG", "Final returned timeStampString: $timeStampString")
        return timeStampString
    }

/**
 * Two passes decide the CME timestamp. The first takes the newest updatedAt among synced records.
 * The second looks at every record not marked status 3, synced or not: if there is none, the
 * result resets to the zero timestamp; otherwise, a non-empty stored CME_TIME_STAMP replaces the
 * first-pass value. fetchData is not consulted.
 */
private fun <T : RealmModel> getSyncedTimeStampCme(
    realm: Realm,
    model: Class<T>,
    fetchData: Boolean,
    editionId: Int
): String {
    var timeStampString = "0000-00-00 00:00:00"
    try {
        // A failure in this first pass leaves the zero timestamp in place, and the second pass
        // still runs.
        val maxDate: Date? =

            realm.where(model)
                .equalTo("editionId", editionId)
                .equalTo("isSynced", true)
                .maximumDate("updatedAt")

        Log.d("SYNC_CMEE", "getSyncedTimeStamp: " + maxDate + model)

        if (maxDate != null) {
            timeStampString = DateTimeUtil.getFormattedString(maxDate)
        }
    } catch (e: Exception) {
    }

    try {
        val maxDate = realm.where(model)
            .equalTo("editionId", editionId)
            .notEqualTo("status", 3) // ignore records marked as deleted
            .maximumDate("updatedAt")

        // Example: if the only CME records have status 3, this query finds no date, and the result
        // is the zero timestamp even when the first pass found a synced record.
        if (maxDate == null) {
            timeStampString = "0000-00-00 00:00:00"
        } else {
            // a stored CME timestamp overrides the computed one for both CME entries of one request
            val formattedDate = AppSession.get("CME_TIME_STAMP") as CharSequence?
            if (formattedDate != null && formattedDate.isNotEmpty()) {
                // Re-reads the session value instead of reusing the cast.
                timeStampString = AppSession.get("CME_TIME_STAMP").toString()
                Log.d("Appsessioncme", "$timeStampString ")
            }
        }
        // The lecture entry comes last, so it clears the override and the next sync falls back to
        // the computed maximum.
        if (model == RMCmeLecture::class.java) AppSession.put("CME_TIME_STAMP", "")
        Log.d("lasttimestampcme" , "$timeStampString ")
    } catch (e: Exception) {
        // Any failure in the second pass, including a stored value that cannot be cast to
        // CharSequence, returns the zero timestamp and discards the first-pass value.
        return "0000-00-00 00:00:00"
    }

    // When the second query finds a date, the stored value takes precedence, then the first-pass
    // value, then the zero timestamp.
    return timeStampString
}

}
