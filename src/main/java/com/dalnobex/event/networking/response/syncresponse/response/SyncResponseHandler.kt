/*
 * Takes a list of named sync sections from the server, parses each one into its Realm model type,
 * and writes them all into the local database inside one Realm transaction. It then tells the rest
 * of the app what happened through local broadcasts. handleParsingAndStorageInBackgroundThread
 * drives the whole run: it shows the loader, sets the edition and registration ids on the shared
 * parser and saver singletons, and sends each section by its name to an insert or save method.
 * After the transaction it reads the reload, ads and badge maps collected by
 * SaveResponseBackgroundThread, destroys that saver, and broadcasts the outcome. Most broadcasts
 * here share the action SaveDataService.TAG, so receivers tell loader, exception, progress and
 * reload messages apart only by which extras are present; the geofence notice uses its own action.
 */
package com.dalnobex.event.networking.response.syncresponse.response

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.dao.db.RealmBackground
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
import com.dalnobex.event.service.SaveDataService
import com.dalnobex.event.ui.base.AppConstants

import java.util.concurrent.TimeUnit

object SyncResponseHandler {

    /**
     * Extra keys are public so receivers can read values back under the same names: EXCEPTION and
     * IS_EXCEPTION belong to the exception broadcast, IS_SHOW and IS_SUCCESS to the loader
     * broadcast, and UPDATED to the geofence broadcast.
     */
    const val EXCEPTION = "exception"
    const val IS_EXCEPTION = "isException"
    const val IS_SHOW = "isShow"
    const val IS_SUCCESS = "isSuccess"
    const val UPDATED = "updated"
    /**
     * RELOAD, RELOAD_MAP, RELOAD_ADS and NOTIFICATION_BADGE_MAP are the four extras of every
     * reload broadcast, whether it is sent at once or after DELAY.
     */
    const val RELOAD = "reload"
    const val RELOAD_MAP = "reload_map"
    const val RELOAD_ADS = "reload_ads"
    const val NOTIFICATION_BADGE_MAP = "notification_badge_map"
    /**
     * Delay in milliseconds before sendReloadBroadCastWithDelay builds and sends its intent on the
     * main looper; 1000L is one second.
     */
    private const val DELAY = 1000L

    /**
     * Key for the progress percentage. It is private, so code outside this object can only read it
     * by repeating the same literal string.
     */
    private const val PERCENTAGE = "percentage"


    /**
     * Both arguments are System.nanoTime() readings. TimeUnit.convert truncates toward zero when
     * going to a coarser unit, so a difference of 1_750_000_000 ns logs as 1750 ms and 1 s.
     */
    private fun calculateTimeElapsed(endTime: Long, startTime: Long) {
        val elapsedTime = endTime - startTime
        val milliseconds =
            TimeUnit.MILLISECONDS.convert(elapsedTime, TimeUnit.NANOSECONDS)
        val seconds = TimeUnit.SECONDS.convert(elapsedTime, TimeUnit.NANOSECONDS)
        Log.d("TimeTook", "$milliseconds ms")
        Log.d("TimeTook", "$seconds s")
    }

    /**
     * Sends the reload broadcast at once through LocalBroadcastManager, so only receivers
     * registered inside this process get it. The three maps go in as Serializable extras, and the
     * default arguments give empty maps so a caller may pass only the flag.
     * handleParsingAndStorageInBackgroundThread calls this once at the end of every run that
     * passes its foreground check, whether or not the transaction failed.
     */
    fun sendReloadBroadCast(
        isReload: Boolean,
        personaReloadMap: HashMap<String, HashMap<Int, Boolean>> = HashMap(),
        adsReloadMap: HashMap<String, HashMap<Int, Boolean>> = HashMap(),
        notificationBadgeMap: HashMap<String, HashMap<Int, Boolean>> = HashMap(),
    ) {
        // The intent carries only an action and extras, with no component, so it reaches every
        // local receiver whose filter matches SaveDataService.TAG.
        val intent = Intent()
        intent.action = SaveDataService.TAG
        intent.putExtra(RELOAD, isReload)
        intent.putExtra(RELOAD_MAP, personaReloadMap)
        intent.putExtra(RELOAD_ADS, adsReloadMap)
        intent.putExtra(NOTIFICATION_BADGE_MAP, notificationBadgeMap)
        LocalBroadcastManager.getInstance(MyApp.getMyAppContext())
            .sendBroadcast(intent)
    }

    /**
     * Carries the same extras as sendReloadBroadCast, but the intent is built inside a Runnable
     * that runs DELAY ms later. Because the map arguments are put in only when the Runnable runs,
     * any change the caller makes to those same map objects during that second is what gets sent.
     */
    fun sendReloadBroadCastWithDelay(
        isReload: Boolean,
        personaReloadMap: HashMap<String, HashMap<Int, Boolean>> = HashMap(),
        adsReloadMap: HashMap<String, HashMap<Int, Boolean>> = HashMap(),
        notificationBadgeMap: HashMap<String, HashMap<Int, Boolean>> = HashMap()
    ) {
        // A Handler on the main looper means the intent is built and sent on the main thread, even
        // when this method is called from another thread.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            val intent = Intent()
            intent.action = SaveDataService.TAG
            intent.putExtra(RELOAD, isReload)
            intent.putExtra(RELOAD_MAP, personaReloadMap)
            intent.putExtra(RELOAD_ADS, adsReloadMap)
            intent.putExtra(NOTIFICATION_BADGE_MAP, notificationBadgeMap)
            LocalBroadcastManager.getInstance(MyApp.getMyAppContext())
                .sendBroadcast(intent)
        }, DELAY)
    }

    /**
     * Uses its own action string rather than SaveDataService.TAG, so receivers of the sync
     * messages do not see it. The UPDATED extra is always true, and the only caller is the
     * Geofencing branch, when at least one fence was parsed.
     */
    private fun sendGeoFenceUpdated() {
        val intent = Intent()
        intent.action = "GEO_FENCE_UPDATED_OR_CREATED"
        intent.putExtra(UPDATED, true)
        LocalBroadcastManager.getInstance(MyApp.getMyAppContext())
            .sendBroadcast(intent)
    }

    /**
     * Call pattern in this object: isShow true with isSuccess false marks the start of a sync.
     * isShow false marks the end, and isSuccess then tells whether the transaction committed.
     */
    fun sendLoaderBroadCast(isShow: Boolean, isSuccess: Boolean) {
        val intent = Intent()
        intent.action = SaveDataService.TAG
        intent.putExtra(IS_SHOW, isShow)
        intent.putExtra(IS_SUCCESS, isSuccess)
        // The broadcast is sent while the log message is being built. sendBroadcast returns true
        // only when at least one registered receiver matched, and that Boolean is what gets
        // logged. Deleting this Log.d call would also delete the broadcast, so keep the send if
        // the logging changes.
        Log.d(
            "TEST_JORDAN",
            "sendLoaderBroadCast: ${
                LocalBroadcastManager.getInstance(MyApp.getMyAppContext())
                    .sendBroadcast(intent)
            }"
        )

    }

    /**
     * Puts IS_EXCEPTION in every time, and puts EXCEPTION in only when the message is non-null, so
     * receivers must handle EXCEPTION being absent.
     */
    private fun sendExceptionBroadCast(
        isException: Boolean,
        exception: String?,
        tr: Throwable? = null
    ) {
        val intent = Intent()
        intent.action = SaveDataService.TAG
        intent.putExtra(IS_EXCEPTION, isException)
        // When the message is null the extra is left out rather than stored, so on the receiving
        // side getStringExtra(EXCEPTION) returns null, not a placeholder text.
        if (exception != null) {
            intent.putExtra(EXCEPTION, exception)
        }
        LocalBroadcastManager.getInstance(MyApp.getMyAppContext())
            .sendBroadcast(intent)
    }

    /**
     * Sends an integer under the private PERCENTAGE key with the shared action; a receiver tells
     * this message apart from the loader, exception and reload messages only by that key.
     */
    private fun sendProgressBroadCast(percentage: Int) {
        val intent = Intent()
        intent.action = SaveDataService.TAG
        intent.putExtra(PERCENTAGE, percentage)
        LocalBroadcastManager.getInstance(MyApp.getMyAppContext())
            .sendBroadcast(intent)
    }


    /**
     * Parses and stores one sync response synchronously on the calling thread, then sends the
     * end-of-sync broadcasts. isReload is passed through unchanged to the reload broadcast.
     * isInitialRequest empties the persona and badge maps before that broadcast. editionId and
     * registrationId are pushed into ParseSyncResponse, RealmBackground and
     * SaveResponseBackgroundThread at the start of the transaction, before any section is parsed.
     */
    fun handleParsingAndStorageInBackgroundThread(
        response: List<SyncInnerObject>,
        editionId: Int,
        isReload: Boolean,
        registrationId: Int,
        desiredTimeZone: String = "Asia/Dubai",
        isInitialRequest: Boolean = false
    ) {
        Log.d(SaveDataService.TAG, "onHandleIntent")
        // The loader is shown before the foreground check, so the early return below has to hide
        // it again right away.
        sendLoaderBroadCast(true, false)
        // Running sum of one fixed step per recognized section name; null or unknown names add
        // nothing. With three recognized sections it reaches 3 × 3.3333333f, about 10.0f.
        var progressTracker = 0f
        // Start stamp in nanoseconds, handed to calculateTimeElapsed at the very end.
        val start = System.nanoTime()
        Log.d("TEST_JORDAN", "onHandleIntent${MyApp.isInForeground()}")
        // When the app is not in the foreground nothing is parsed or stored. The loader is hidden
        // with isSuccess false, no reload broadcast is sent, and the response is dropped.
        if (!MyApp.isInForeground()) {
            sendLoaderBroadCast(false, false)
            return
        }
        // Set only in the outer catch. It decides the isSuccess flag of the closing loader
        // broadcast.
        var isException = false
        var exceptionReason = ""
        // Shared Realm holder from RealmBackground. Its editionID field is set inside the
        // transaction below, next to the other id assignments.
        val realm = RealmBackground.getSingleton()
        Log.d("RealmInstance", realm.toString())
        try {
            // executeTransaction runs the block synchronously and commits once at the end. If the
            // block throws, Realm cancels the transaction and rethrows, so a failure in any
            // section undoes every section already written in this call, and control goes to the
            // outer catch. Only the debug log and the Geofencing branch catch their own exceptions
            // so that they cannot cancel the commit.
            realm.realm.executeTransaction {
                // The saver singleton collects the persona, ads and badge maps while sections are
                // saved. Those maps are read after the transaction and before destroy().
                val database = SaveResponseBackgroundThread.getInstance()
                // The ids are assigned before the loop, so ParseSyncResponse and the saver already
                // hold this call's edition and registration when the first section is parsed.
                ParseSyncResponse.editionId = editionId
                ParseSyncResponse.userRegistrationId = registrationId
                realm.editionID = editionId
                database.editionID = editionId
                database.userRegistrationId = registrationId
                // Serializing the whole response just to log it is wrapped in its own try, so a
                // Gson failure is only logged and does not cancel the transaction.
                try {
                    Log.d("MySyncResponse:  ", Gson().toJson(response).toString())
                } catch (e: Exception) {
                    Log.d("MySyncResponse:  ", e.message.toString())
                }
                // Sections are handled in the order they appear in the response, not the order of
                // the branches below. Related sections, such as Question and Option or Exhibitor
                // and ExProduct, are written in whatever order the server sends them.
                response.forEach { syncObject ->
                    syncObject.name?.let {
                        when (it) {
                            "Edition" -> {
                                // The step is added before the section is parsed, so it is counted
                                // even if parsing then throws and the transaction is cancelled.
                                progressTracker += 3.3333333f
                                // The Edition, Event, Role, Salutation, Country, Sponsor,
                                // ExProductCategory, SponsorCategory and Location sections go
                                // straight through database.getInstance().insertListSync. Every
                                // other section except Geofencing goes through a dedicated save
                                // method of SaveResponseBackgroundThread.
                                database.getInstance().insertListSync(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMEdition::class.java,
                                        true
                                    )
                                )
                            }
                            "Event" -> {
                                progressTracker += 3.3333333f
                                database.getInstance().insertListSync(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMEvent::class.java,
                                        true
                                    )
                                )
                            }
                            "Role" -> {
                                progressTracker += 3.3333333f
                                database.getInstance().insertListSync(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMRole::class.java,
                                        true
                                    )
                                )
                            }
                            "Salutation" -> {
                                progressTracker += 3.3333333f
                                database.getInstance().insertListSync(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMSalutation::class.java,
                                        true
                                    )
                                )
                            }
                            "Country" -> {
                                progressTracker += 3.3333333f
                                database.getInstance().insertListSync(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMCountry::class.java,
                                        true
                                    )
                                )
                            }
                            "Sponsor" -> {
                                progressTracker += 3.3333333f
                                database.getInstance().insertListSync(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMSponsor::class.java,
                                        true
                                    )
                                )
                            }

                            "ExProductCategory" -> {
                                progressTracker += 3.3333333f
                                database.getInstance().insertListSync(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMProductCategory::class.java,
                                        true
                                    )
                                )
                            }
                            "SponsorCategory" -> {
                                progressTracker += 3.3333333f
                                database.getInstance().insertListSync(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMSponsorCategory::class.java,
                                        true
                                    )
                                )
                            }
                            "Location" -> {
                                progressTracker += 3.3333333f
                                database.getInstance().insertListSync(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMLocation::class.java,
                                        true
                                    )
                                )
                            }
                            "FloorPlan" -> {
                                progressTracker += 3.3333333f

                                database.saveFloorPlanWithExhibitor(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMFloorPlan::class.java,
                                        true
                                    )
                                )
                            }

                            "VotingCategory" -> {
                                progressTracker += 3.3333333f
                                // AppConstants.registrationCategoryId is read at the moment this
                                // branch runs, inside the transaction, and whatever value it holds
                                // then is passed along with the parsed categories.
                                database.saveVotingCategory(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMVotingCategory::class.java,
                                        true
                                    ),
                                    AppConstants.registrationCategoryId
                                )
                            }
                            "Subject" -> {
                                progressTracker += 3.3333333f

                                // The voting sections VotingCategory, Subject, Question, Option
                                // and Answer are each handled on their own whenever the server
                                // lists them. The Subject, Question, Option and Answer save
                                // methods receive only their own parsed list, so any lookup of
                                // related rows happens inside SaveResponseBackgroundThread.
                                database.saveSubjects(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMVotingSubject::class.java,
                                        true
                                    )
                                )
                            }
                            "Question" -> {
                                progressTracker += 3.3333333f

                                database.saveQuestionWithSubject(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMVotingQuestion::class.java,
                                        true
                                    )
                                )
                            }
                            "Option" -> {
                                progressTracker += 3.3333333f

                                database.saveOptionWithQuestions(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMVotingOption::class.java,
                                        true
                                    )
                                )
                            }
                            "Answer" -> {
                                progressTracker += 3.3333333f
                                // Answer is the only section that logs its raw section as JSON
                                // before parsing.
                                Log.d("TAG", "Answer Syncing  Response: ${Gson().toJson(syncObject)}")
                                database.saveAnswersWithQuestionId(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMVotingAnswer::class.java,
                                        true
                                    )
                                )
                            }
                            "Exhibitor" -> {
                                progressTracker += 3.3333333f
                                // Some branches build their list with responseAsRealmList and
                                // others with responseAsMutableList. Each save method receives
                                // whatever its branch builds, so check that method's parameter
                                // type before switching a branch from one parser to the other.
                                database.saveExhibitorWithCountries(
                                    ParseSyncResponse.responseAsRealmList(
                                        syncObject,
                                        RMExhibitor::class.java,
                                        true
                                    )
                                )
                            }
                            "Speaker" -> {
                                progressTracker += 3.3333333f
                                database.saveSpeakerWithCountryAndSalutation(
                                    ParseSyncResponse.responseAsRealmList(
                                        syncObject,
                                        RMSpeaker::class.java,
                                        true
                                    )
                                )
                            }

                            "FavExhibitor" -> {
                                progressTracker += 3.3333333f

                                database.saveFavoriteExhibitors(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMFavoriteExhibitor::class.java,
                                        true
                                    )
                                )
                            }
                            "FavSpeaker" -> {
                                progressTracker += 3.3333333f

                                database.saveFavoriteSpeakers(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMFavoriteSpeaker::class.java,
                                        true
                                    )
                                )
                            }
                            "ExhibitorType" -> {
                                progressTracker += 3.3333333f

                                database.saveExhibitorType(
                                    ParseSyncResponse.responseAsRealmList(
                                        syncObject,
                                        RMExhibitorType::class.java,
                                        true
                                    )
                                )
                            }
                            "ExhibitorTags" -> {
                                progressTracker += 3.3333333f

                                database.saveExhibitorTags(
                                    ParseSyncResponse.responseAsRealmList(
                                        syncObject,
                                        RMExhibitorTag::class.java,
                                        true
                                    )
                                )
                            }
                            "Lecture" -> {
                                progressTracker += 3.3333333f
                                // Lecture and Track log their names under "CallingSequence", which
                                // records the order in which the server sent them within this
                                // transaction.
                                Log.d("CallingSequence", "Lecture")
                                database.saveLectures(
                                    ParseSyncResponse.responseAsRealmList(
                                        syncObject,
                                        RMLecture::class.java,
                                        true
                                    )
                                )
                            }
                            "FavProduct" -> {
                                progressTracker += 3.3333333f
                                database.saveFavoriteProducts(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMFavoriteProduct::class.java,
                                        true
                                    )
                                )
                            }
                            "Ads" -> {
                                progressTracker += 3.3333333f
                                database.saveAds(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMAds::class.java,
                                        true
                                    )
                                )
                            }
                            "Session" -> {
                                progressTracker += 3.3333333f
                                // Session is saved through saveSessionsWithItemsAndLectures, and
                                // Item through saveItemsWithSessions further down. Both run before
                                // saveItemBasedSessionLecturesRelation after the loop, whichever
                                // of the two the server sends first.
                                database.saveSessionsWithItemsAndLectures(
                                    ParseSyncResponse.responseAsRealmList(
                                        syncObject,
                                        RMSession::class.java,
                                        true
                                    )
                                )
                            }
                            "SSPivot" -> {
                                progressTracker += 3.3333333f

                                database.saveSessionSpeaker(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMSessionSpeaker::class.java,
                                        true
                                    )
                                )
                            }
                            "LSPivot" -> {
                                progressTracker += 3.3333333f

                                database.saveLectureSpeaker(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMLectureSpeaker::class.java,
                                        true
                                    )
                                )
                            }
                            "Partner" -> {
                                progressTracker += 3.3333333f
                                database.savePartners(
                                    ParseSyncResponse.responseAsRealmList(
                                        syncObject,
                                        RMPartner::class.java,
                                        true
                                    )
                                )
                            }
                            "PartnerType" -> {
                                progressTracker += 3.3333333f
                                database.savePartnerTypes(
                                    ParseSyncResponse.responseAsRealmList(
                                        syncObject,
                                        RMPartnerType::class.java,
                                        true
                                    )
                                )
                            }

                            "MyAgenda" -> {
                                progressTracker += 3.3333333f

                                database.saveLecturesWithAgenda(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMAgenda::class.java,
                                        true
                                    )
                                )
                            }
                            "Notification" -> {
                                progressTracker += 3.3333333f

                                database.saveNotifications(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMNotification::class.java,
                                        true
                                    )
                                )
                            }
                            "OfflineNotes" -> {
                                progressTracker += 3.3333333f

                                database.saveOfflineNotes(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMNote::class.java,
                                        true
                                    )
                                )
                            }
                            "MyBag" -> {
                                progressTracker += 3.3333333f
                                database.saveMyBags(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMMyBag::class.java,
                                        true
                                    )
                                )
                            }
                            "Abstract" -> {
                                progressTracker += 3.3333333f
                                database.saveAbstracts(
                                    ParseSyncResponse.responseAsRealmList(
                                        syncObject,
                                        RMAbstract::class.java,
                                        true
                                    )
                                )
                            }
                            "Track" -> {
                                progressTracker += 3.3333333f
                                Log.d("CallingSequence", "Track")
                                database.saveTracks(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMTrack::class.java,
                                        true
                                    )
                                )
                            }
                            "ProductType" -> {
                                progressTracker += 3.3333333f
                                database.saveProductType(
                                    ParseSyncResponse.responseAsRealmList(
                                        syncObject,
                                        RMProductType::class.java,
                                        true
                                    )
                                )
                            }
                            "AbstractType" -> {
                                progressTracker += 3.3333333f
                                database.saveAbstractTypes(
                                    ParseSyncResponse.responseAsRealmList(
                                        syncObject,
                                        RMAbstractType::class.java,
                                        true
                                    )
                                )
                            }
                            "AbstractAuthor" -> {
                                progressTracker += 3.3333333f
                                database.saveAbstractAuthors(
                                    ParseSyncResponse.responseAsRealmList(
                                        syncObject,
                                        RMAuthor::class.java,
                                        true
                                    )
                                )
                            }
                            "AbstractContent" -> {
                                progressTracker += 3.3333333f
                                database.saveAbstractContent(
                                    ParseSyncResponse.responseAsRealmList(
                                        syncObject,
                                        RMAbstractContent::class.java,
                                        true
                                    )
                                )
                            }
                            "ExBrochure" -> {
                                progressTracker += 3.3333333f
                                database.saveExhibitorBrochures(
                                    ParseSyncResponse.responseAsRealmList(
                                        syncObject,
                                        RMExhibitorBrochure::class.java,
                                        true
                                    )
                                )
                            }
                            "Item" -> {
                                progressTracker += 3.3333333f
                                database.saveItemsWithSessions(
                                    ParseSyncResponse.responseAsRealmList(
                                        syncObject,
                                        RMItem::class.java,
                                        true
                                    )
                                )
                            }
                            "ExProduct" -> {
                                progressTracker += 3.3333333f
                                // One parsed product list feeds both calls. Products are saved
                                // first, and then updateProductCategoryCount runs on the same list
                                // inside the same transaction, so the counts are committed
                                // together with the products or not at all.
                                val products =
                                    ParseSyncResponse.responseAsRealmList(
                                        syncObject,
                                        RMExhibitorProduct::class.java,
                                        true
                                    )
                                database.saveProductsWithExhibitorsAndCategories(products)
                                database.updateProductCategoryCount(products)
                            }
                            "ExLead" -> {
                                progressTracker += 3.3333333f
                                database.saveLead(
                                    ParseSyncResponse.responseAsRealmList(
                                        syncObject,
                                        RMLead::class.java,
                                        true
                                    )
                                )
                            }
                            "ExLeadProduct" -> {
                                progressTracker += 3.3333333f

                                database.saveLeadProduct(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMLeadProduct::class.java,
                                        true
                                    )
                                )
                            }
                            "ExProductImage" -> {
                                // The raw ExProductImage section is logged before parsing. The
                                // parsed images are then handed whole to
                                // saveImageWithProductImage.
                                Log.d("ExProductImage",syncObject.toString())
                                progressTracker += 3.3333333f
                                val images = ParseSyncResponse.responseAsRealmList(
                                    syncObject,
                                    RMProductImage::class.java,
                                    true
                                )
                                database.saveImageWithProductImage(images)
                            }
                            "SessionCME" -> {
                                progressTracker += 3.3333333f
                                database.saveCMESessions(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMCmeSession::class.java,
                                        true
                                    )
                                )
                            }
                            "LectureCME" -> {
                                progressTracker += 3.3333333f
                                database.saveCMELectures(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMCmeLecture::class.java,
                                        true
                                    )
                                )
                            }
                            "MyAgendaSession" -> {
                                progressTracker += 3.3333333f
                                database.saveSessionsWithAgenda(
                                    ParseSyncResponse.responseAsMutableList(
                                        syncObject,
                                        RMAgendaSession::class.java,
                                        true
                                    )
                                )
                            }
                            "Geofencing" -> {
                                // Geofencing is the only section with its own try. A parse or
                                // insert error here is swallowed, the loop and the transaction go
                                // on, and the step already added to progressTracker stays counted.
                                try {
                                    progressTracker += 3.3333333f
                                    val fences =
                                        ParseSyncResponse.responseAsMutableList(
                                            syncObject,
                                            RMGeoFence::class.java,
                                            true
                                        )
                                    database.getInstance().insertListSync(fences)
                                    // The geofence notice goes out only when the section held at
                                    // least one fence. It is sent from inside the transaction,
                                    // before the commit at the end of the block.
                                    if (fences.isNotEmpty()) {
                                        sendGeoFenceUpdated()
                                    }
                                } catch (e: Exception) {
                                    // Geofence failures do not abort the sync
                                }
                            }
                        }
                    }
                }
                // Runs once, after every section in the response has been handled and still inside
                // the transaction, so it works on everything written by this call. It takes
                // editionId directly from this method's argument.
                database.saveItemBasedSessionLecturesRelation(editionId)
            }
        } catch (e: Exception) {
            // Reached when the transaction threw and was cancelled. The sync is marked as not in
            // process, the exception is reported to Crashlytics, the reason is recorded, the saver
            // is destroyed and the exception broadcast is sent. Execution then continues below, so
            // the loader and reload broadcasts still go out.
            AppConstants.syncInProcess = false
            FirebaseCrashlytics.getInstance().recordException(e)
            isException = true
            // Formatting through "%s" turns a null localizedMessage into the text "null", so
            // exceptionReason, and the EXCEPTION extra built from it, is never null.
            exceptionReason = "%s".format(e.localizedMessage)
            e.printStackTrace()
            // The saver is destroyed here and again after the block below, so on the failure path
            // the maps read below come from getInstance() after a destroy().
            SaveResponseBackgroundThread.getInstance().destroy()
            sendExceptionBroadCast(true, exceptionReason)
        }
        Log.d("ReloadTakeTime1", isReload.toString())
        // The three maps are read before the destroy() that follows, and the broadcast carries the
        // references taken here.
        val personaReloadMap = SaveResponseBackgroundThread.getInstance().personaReloadMap
        val adsReloadMap = SaveResponseBackgroundThread.getInstance().adsReloadMap
        val notificationBadgeMap =
            SaveResponseBackgroundThread.getInstance().notificationBadgeMap
        SaveResponseBackgroundThread.getInstance().destroy()
        // Closing loader broadcast: isShow is false, and isSuccess is true only when no exception
        // was caught.
        if (isException) {
            sendLoaderBroadCast(false, false)

        } else {
            sendLoaderBroadCast(false, true)
        }
        // On an initial request the persona and badge maps are emptied before broadcasting, while
        // the ads map is sent as collected. For example, a first sync that gathered flags in all
        // three maps broadcasts two empty maps and the full ads map. clear() acts on the map
        // objects themselves, so anyone else holding these references sees them emptied too.
        if (isInitialRequest) {
            personaReloadMap.clear()
            notificationBadgeMap.clear()
        }
        // Sent on both the success and the failure paths, carrying the isReload value the caller
        // passed in.
        sendReloadBroadCast(
            isReload,
            personaReloadMap,
            adsReloadMap,
            notificationBadgeMap = notificationBadgeMap
        )
        // Empties the shared sync list held by PassDataToIntent; the size check only skips clear()
        // when the list is already empty.
        if (PassDataToIntent.getSyncArrayList().size > 0) {
            PassDataToIntent.getSyncArrayList().clear()
        }
        // Logs the total time since start, which includes the transaction, the destroy() calls and
        // the broadcasts.
        calculateTimeElapsed(System.nanoTime(), start)
        // Reset on every run that got past the foreground check, including after the catch has
        // already reset it.
        AppConstants.syncInProcess = false
    }

}
