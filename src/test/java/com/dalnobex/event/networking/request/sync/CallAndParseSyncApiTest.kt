/*
 * Runs CallAndParseSyncApi's full sync of edition 101 against an EventServer and checks what ends
 * up in Realm. It covers the first fill, incremental syncs by stored timestamp, rows sent from the
 * device, favourites kept across server updates, notes and CPD codes the server takes, the module
 * download, and an expired token. start launches the server and an Activity for the sync, and
 * fetches a guest token. sync raises AppConstants.syncInProcess and waits for the sync to lower
 * it, so each test relies on the sync clearing that flag when it ends. Tests that need other
 * server data restart the server from an edited copy of data.json.
 */
package com.dalnobex.event.networking.request.sync

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.preference.PreferenceManager
import com.dalnobex.event.api.ApiDownloadManager
import com.dalnobex.event.dao.db.AppDatabase
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.dao.preferences.EditionPreferences
import com.dalnobex.event.dao.remote.ModuleDownload
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.appmodules.RMAppExtraModule
import com.dalnobex.event.networking.response.appmodules.RMAppModule
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeSession
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsor
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.stub.server.EventServer
import com.dalnobex.event.networking.response.notes.RMNote
import io.realm.Realm
import java.io.File
import java.text.SimpleDateFormat
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallAndParseSyncApiTest {

    private lateinit var server: EventServer
    private lateinit var activity: Activity
    private lateinit var token: String

    @Before
    fun start() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("api_base_url", server.baseUrl()).commit()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A synchronous guest login gives the token each sync sends unless a test passes another.
        token = NetworkController.getInstance().apiMethods.authenticateGuest(GuestRequest()).execute().body()!!.data.token
    }

    @After
    fun stop() = server.stop()

    /** Runs a sync of edition 101 the way the home screen does and waits until it has ended. */
    private fun sync(token: String = this.token) {
        // The wait below ends as soon as the flag is false, so it must already be true when the
        // sync starts.
        AppConstants.syncInProcess = true
        CallAndParseSyncApi(activity, Color.BLUE, token, 101, 0).callSyncWebApi(false, null, true, false)
        val end = System.currentTimeMillis() + 30_000
        // Idles the main looper until the sync clears the flag, for at most 30 s. The last idle
        // runs anything posted after that.
        while (AppConstants.syncInProcess && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Parses dates in the same pattern the sync request reports its timestamps in.
     */
    private fun date(text: String) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text)!!

    private fun exhibitor(realm: Realm, id: Int) =
        realm.where(RMExhibitor::class.java).equalTo("exhibitorId", id).findFirst()

    @Test
    fun firstSyncFillsTheStoreWithTheEditionsData() {
        sync()

        val realm = Realm.getDefaultInstance()
        assertEquals("Nordic Dental", exhibitor(realm, 1)!!.catalogName)
        assertEquals("Smile Labs", exhibitor(realm, 2)!!.catalogName)
        // Exhibitor 4 belongs to another edition and exhibitor 3 arrives already deleted, so
        // neither is stored on a first sync.
        assertNull("another edition's exhibitor", exhibitor(realm, 4))
        assertNull("a row deleted on the server before it was ever stored", exhibitor(realm, 3))
        assertEquals(2L, realm.where(RMExhibitorProduct::class.java).count())
        assertEquals(listOf(1, 3), realm.where(RMSession::class.java).findAll().map { it.id })
        assertEquals(2L, realm.where(RMLecture::class.java).count())
        assertEquals(2L, realm.where(RMSpeaker::class.java).count())
        assertEquals(1L, realm.where(RMSponsor::class.java).count())
        // Every stored exhibitor is marked synced and carries the synced edition's id.
        assertTrue(realm.where(RMExhibitor::class.java).findAll().all { it.isSynced && it.editionId == 101 })
    }

    @Test
    fun aLaterSyncBringsOnlyRowsChangedAfterTheStoredTimestampAndSendsTheDevicesRows() {
        val realm = Realm.getDefaultInstance()
        // Stores exhibitors 1 and 3 as synced at 2019-01-11 09:00:00, so the next sync asks only
        // for later changes. It also adds an unsynced favourite for exhibitor 2 to send.
        realm.executeTransaction {
            for ((id, name) in listOf(1 to "Nordic Dental (kept)", 3 to "Old Implants")) {
                it.insertOrUpdate(RMExhibitor().apply {
                    exhibitorId = id; catalogName = name; editionId = 101; isSynced = true
                    updatedAt = date("2019-01-11 09:00:00")
                })
            }
            it.insertOrUpdate(RMFavoriteExhibitor().apply { exhibitorId = 2; editionId = 101; isSynced = false })
        }
        // Builds the request a sync would send: Exhibitor carries the newest stored updatedAt as
        // its timestamp, and FavExhibitor carries the single unsynced favourite as a create.
        val request = CreateSyncRequestUsingAsync.apply { editionID = 101 }.getSyncArray()
        assertEquals("2019-01-11 09:00:00", request.first { it.name == "Exhibitor" }.timestamp)
        assertEquals(1, request.first { it.name == "FavExhibitor" }.data.create.size)

        sync()

        // Exhibitor 1 keeps its local name because the server sends no newer row for it, while
        // exhibitor 2 is new to the device.
        assertEquals("unchanged since the timestamp", "Nordic Dental (kept)", exhibitor(realm, 1)!!.catalogName)
        assertEquals("changed after it", "Smile Labs", exhibitor(realm, 2)!!.catalogName)
        // Exhibitor 3 is not removed; it takes the server's status 3 and its later updatedAt.
        val deleted = exhibitor(realm, 3)!!
        assertEquals("deleted on the server", 3, deleted.status)
        assertEquals("2019-01-20 09:00:00", DateTimeUtil.getFormattedString(deleted.updatedAt))
        assertTrue("the server took the favourite", realm.where(RMFavoriteExhibitor::class.java).findFirst()!!.isSynced)
    }

    @Test
    fun anExhibitorThatTheServerUpdatesKeepsTheUsersFavourite() {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            // Exhibitor 2 is stored older than the server's copy and holds a synced favourite that
            // the server's row does not carry.
            it.insertOrUpdate(RMExhibitor().apply {
                exhibitorId = 2; catalogName = "Smile Labs (old)"; editionId = 101; isSynced = true
                updatedAt = date("2019-01-11 09:00:00")
                favoriteExhibitor = RMFavoriteExhibitor().apply { exhibitorId = 2; editionId = 101; isSynced = true }
            })
        }
        val data = JSONObject(File("stubs/server/data.json").readText())
        // Sets status 2 on the second Exhibitor entry of the sync data. The server is then
        // restarted on a temporary copy, and api_base_url is pointed at its new port.
        data.getJSONObject("sync").getJSONArray("Exhibitor").getJSONObject(1).put("status", 2)
        server.stop()
        server = EventServer.start(File.createTempFile("data", ".json").apply { writeText(data.toString()); deleteOnExit() }, 0)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("api_base_url", server.baseUrl()).commit()

        // The token is taken from the restarted server, not the one fetched in start.
        sync(NetworkController.getInstance().apiMethods.authenticateGuest(GuestRequest()).execute().body()!!.data.token)

        // refresh lets this thread's Realm see what the sync wrote before reading.
        realm.refresh()
        assertEquals("Smile Labs", exhibitor(realm, 2)!!.catalogName)
        assertNotNull("the user's favourite", exhibitor(realm, 2)!!.favoriteExhibitor)
    }

    @Test
    fun aNoteWrittenOnTheDeviceTakesTheServersNumberAndLaterSyncsStillRun() {
        val realm = Realm.getDefaultInstance()
        // Writes an unsynced note under an id made on the device.
        fun write(id: String) = realm.executeTransaction {
            it.insertOrUpdate(RMNote().apply { this.id = id; title = id; notes = "text"; editionId = 101; isSynced = false })
        }
        write("6f1c2a9e-guid")
        sync()
        write("0b7d4e31-guid")
        // Two syncs, each with one new note, show that a sync still runs after the server has
        // renumbered a note.
        sync()

        realm.refresh()
        val notes = realm.where(RMNote::class.java).findAll()
        // Neither device id is left, so each note was stored again under the server's number
        // rather than duplicated.
        assertEquals(listOf("1", "2"), notes.map { it.id }.sorted())
        assertTrue(notes.all { it.isSynced })
        assertEquals("the sync went on to the other tables", "Smile Labs", exhibitor(realm, 2)!!.catalogName)
    }

    @Test
    fun aCpdCodeStoredOnTheDeviceGoesWithTheSyncAndLaterSyncsStillRun() {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            // An unsynced CPD code for session 1 and user 5004, sent with the first sync.
            it.insertOrUpdate(RMCmeSession().apply { id = "9a2e51c7-guid"; cmeCode = "PR05"; sessionId = 1; userId = 5004; editionId = 101; isSynced = false })
        }
        sync()
        // A new unsynced favourite gives the second sync something to send, showing the first left
        // syncing able to run again.
        realm.executeTransaction { it.insertOrUpdate(RMFavoriteExhibitor().apply { exhibitorId = 2; editionId = 101; isSynced = false }) }
        sync()

        realm.refresh()
        assertTrue(realm.where(RMCmeSession::class.java).findAll().all { it.isSynced })
        assertTrue("the next sync took the favourite", realm.where(RMFavoriteExhibitor::class.java).findFirst()!!.isSynced)
    }

    @Test
    fun theModuleDownloadReplacesTheStoredModulesWithTheAppEditions() {
        val app = RuntimeEnvironment.getApplication()
        // The module download runs as a guest with the stored token.
        app.getSharedPreferences("easy_preference", 0).edit().putString("token", token).putBoolean("is_guest_user", true).commit()
        val dataManager = object : IDataManager {
            override fun getStringRes(resId: Int) = app.getString(resId)
            // Each call returns preferences with activeAppEditionId set to 1, the app edition the
            // modules are downloaded for.
            override fun getAppPreferenceManager() = AppPreferences(app).apply { activeAppEditionId = 1 }
            override fun getEditionPreferences() = EditionPreferences(app)
            override fun isNetworkConnected() = true
            override fun getSQLiteDatabase() = AppDatabase.getInstance(app).writableDatabase
            override fun getAppUniqueId() = "test-device"
        }
        val realm = Realm.getDefaultInstance()
        // Module 9 "Old" is not among the server's modules, so its absence afterwards shows the
        // stored modules were replaced, not merged.
        realm.executeTransaction { it.insertOrUpdate(RMAppModule().apply { appModuleId = 9; name = "Old" }) }

        // The assertions follow with no wait, so syncData has finished its work by the time it
        // returns.
        ApiDownloadManager(dataManager).syncData(arrayOf(ModuleDownload::class.java))

        assertEquals(listOf("Abstracts", "Attendees", "Exhibitor Products", "Exhibitors", "Floor Plan", "INDEX Choice", "Leads", "My Agenda", "My Bag", "My Brochures", "Offline Notes", "Partners", "Sessions", "Speakers", "Sponsors", "Voting"), realm.where(RMAppModule::class.java).findAll().mapNotNull { it.name }.sorted())
        assertEquals(2L, realm.where(RMAppExtraModule::class.java).count())
    }

    @Test
    fun anExpiredTokenStoresNothingAndEndsTheSync() {
        // With the token "expired" nothing is stored, and the sync still clears its flag, which
        // also ends the wait in sync.
        sync("expired")

        assertEquals(0L, Realm.getDefaultInstance().where(RMExhibitor::class.java).count())
        assertFalse(AppConstants.syncInProcess)
    }
}
