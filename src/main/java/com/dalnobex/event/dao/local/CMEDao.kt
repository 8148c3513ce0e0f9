/*
 * Loads CME sessions or lectures for one edition and registration number from Realm and hands them
 * once to a caller-supplied handler, wrapped in a PassRealmResults. Each fetch method runs a Realm
 * query and stores the live results and a change listener in fields. The listener detaches itself
 * on its first callback, so the handler hears from it at most once. The two remove methods let a
 * caller detach a listener that has not fired yet, and they do nothing until a fetch has assigned
 * both matching fields.
 */
package com.dalnobex.event.dao.local

import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.helper.mvp.IPassRealmResults
import com.dalnobex.event.helper.mvp.PassRealmResults
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeLecture
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeSession
import com.dalnobex.event.utils.calculateTimeElapsed
import io.realm.RealmChangeListener
import io.realm.RealmResults
import java.util.HashMap

class CMEDao(private val dataManager: IDataManager) {
    private val appPreferences: AppPreferences

    /**
     * These lateinit fields are assigned only when a fetch runs with the alphabet sort id, which
     * is why the remove methods check isInitialized first.
     */
    private lateinit var cmeLecturesChangeListener: RealmChangeListener<RealmResults<RMCmeLecture>>
    private lateinit var cmeSessionsChangeListener: RealmChangeListener<RealmResults<RMCmeSession>>
    private lateinit var cmeLectures: RealmResults<RMCmeLecture>
    private lateinit var cmeSessions: RealmResults<RMCmeSession>

    init {
        this.appPreferences = dataManager.appPreferenceManager
    }

    /**
     * The query filters on editionId and on userId, which is matched against registrationNumber.
     * "createdAt" is passed to the query helper as well.
     */
    fun getCmeSessionWise(editionId: Int, sortBy: Int, registrationNumber: Int, handler: IPassRealmResults<RMCmeSession>) {
        val iPassRealmResults: IPassRealmResults<RMCmeSession> = handler
        val passListCommonResponse = PassRealmResults<RMCmeSession>()
        try {
            val timeTookInCme = System.nanoTime()
            // Only the alphabet sort id starts a query. With any other sortBy the method returns
            // without ever calling the handler.
            if (sortBy == R.id.sort_by_alphabet) {
                val params: HashMap<String, Any> = HashMap()
                params["editionId"] = editionId
                params["userId"] = registrationNumber

                cmeSessions = RealmSingleton.fetchRealmResultsDynamicUsingMap(
                    RMCmeSession::class.java,
                    params,
                    "createdAt"
                )

                // Listen once: detach as soon as the first result arrives.
                cmeSessionsChangeListener = RealmChangeListener { realmResults ->
                    realmResults.removeAllChangeListeners()
                    // A non-empty result is passed on as the live RealmResults itself, so the
                    // handler receives data that Realm keeps updated.
                    if (realmResults.isNotEmpty()) {
                        passListCommonResponse.isSuccess = realmResults.isNotEmpty()
                        passListCommonResponse.data = realmResults
                        iPassRealmResults.handleData(passListCommonResponse)

                        // Elapsed time runs from the start of the method to the first delivery, so
                        // it includes any wait before the listener fires.
                        calculateTimeElapsed(
                            "TimeTookCME",
                            System.nanoTime(), timeTookInCme
                        )
                    } else {
                        // On an empty result no data is set; the handler gets only the not-found
                        // message.
                        passListCommonResponse.isSuccess = realmResults.isEmpty()
                        passListCommonResponse.message = dataManager.getStringRes(R.string.no_sessions_found)
                        iPassRealmResults.handleData(passListCommonResponse)
                    }
                }
                // The listener fires on the first change notification for these results, and then
                // removes itself.
                cmeSessions.addChangeListener(cmeSessionsChangeListener)
            }
        } catch (e: Exception) {
            // Any exception from building the query or adding the listener is reported with
            // errorCode 123. A null exception message becomes the text "null" through toString().
            e.printStackTrace()
            passListCommonResponse.errorCode = 123
            passListCommonResponse.message = e.message.toString()

            iPassRealmResults.handleData(passListCommonResponse)
        }

    }

    /**
     * Works like getCmeSessionWise, but passes the filter field names and their values as two
     * parallel arrays, in the same order.
     */
    fun getCmeLectureWise(editionId: Int, sortBy: Int, registrationNumber: Int, handler: IPassRealmResults<RMCmeLecture>) {
        val iPassRealmResults: IPassRealmResults<RMCmeLecture> = handler
        val passListCommonResponse = PassRealmResults<RMCmeLecture>()
        try {
            val timeTookInCme = System.nanoTime()
            if (sortBy == R.id.sort_by_alphabet) {

                cmeLectures = RealmSingleton.fetchRealmResultsDynamic(
                    RMCmeLecture::class.java,
                    arrayOf("editionId", "userId"),
                    arrayOf(editionId, registrationNumber),
                    "createdAt"
                )
                // Listen once: detach as soon as the first result arrives.
                cmeLecturesChangeListener = RealmChangeListener { realmResults ->
                    realmResults.removeAllChangeListeners()
                    if (realmResults.isNotEmpty()) {
                        passListCommonResponse.isSuccess = realmResults.isNotEmpty()
                        passListCommonResponse.data = realmResults
                        iPassRealmResults.handleData(passListCommonResponse)

                        calculateTimeElapsed(
                            "TimeTookCME",
                            System.nanoTime(), timeTookInCme
                        )
                    } else {
                        passListCommonResponse.isSuccess = realmResults.isEmpty()
                        passListCommonResponse.message = dataManager.getStringRes(R.string.no_lectures_found)
                        iPassRealmResults.handleData(passListCommonResponse)
                    }
                }
                // Keeping the listener in a field lets removeLecturesChangeListener detach it
                // before it has fired.
                cmeLectures.addChangeListener(cmeLecturesChangeListener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Lecture failures use the same errorCode 123 and message handling as session
            // failures.
            passListCommonResponse.errorCode = 123
            passListCommonResponse.message = e.message.toString()

            iPassRealmResults.handleData(passListCommonResponse)
        }
    }

    /**
     * Can be called before any session fetch; the isInitialized checks skip removal when nothing
     * has been assigned yet.
     */
    fun removeSessionsChangeListener() {
        if (this::cmeSessions.isInitialized && this::cmeSessionsChangeListener.isInitialized) {
            cmeSessions.removeChangeListener(cmeSessionsChangeListener)
        }
    }

    /**
     * Only the most recent lecture listener is removed, because each fetch overwrites both lecture
     * fields.
     */
    fun removeLecturesChangeListener() {
        if (this::cmeLectures.isInitialized && this::cmeLecturesChangeListener.isInitialized) {
            cmeLectures.removeChangeListener(cmeLecturesChangeListener)
        }
    }


    companion object {
        private const val TAG = "CMEDao"
    }

}
