/*
 * Runs the app's networking against an EventServer started for each test from data.json. It covers
 * NetworkController's Retrofit APIs, its date-aware Gson, URL building, and ApiDownloadManager's
 * bulk download into SQLite. run and downloadAll turn the asynchronous callbacks into return
 * values by idling the main looper until an outcome arrives or 30 s pass, so null means no
 * callback came. The cases are a parsed answer, login and registration, an error answer as
 * FailureException, an unknown token, the tables a download fills, and a transport failure once
 * the server is stopped.
 */
package com.dalnobex.event.networking

import android.database.DatabaseUtils
import android.os.Looper
import android.preference.PreferenceManager
import com.dalnobex.event.api.ApiDownloadManager
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.dao.db.AppDatabase
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.dao.model.register.SendRequestRegister
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.dao.preferences.EditionPreferences
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.response.authuser.AuthData
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.stub.server.EventServer
import java.io.File
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Call

@RunWith(RobolectricTestRunner::class)
class NetworkControllerTest {

    private lateinit var server: EventServer

    @Before
    fun startServer() {
        // Writing the server's base URL to api_base_url before any request points
        // NetworkController's calls at it; port 0 picks a free port.
        server = EventServer.start(File("stubs/server/data.json"), 0)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("api_base_url", server.baseUrl()).commit()
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the call through NetworkController and returns what its callback got. */
    private fun <T> run(call: Call<T>): Any? {
        // Holds either the parsed response or the Throwable, so callers tell success from failure
        // by the type they cast to.
        var outcome: Any? = null
        NetworkController.getInstance().NetworkCall(call, object : IApiResponse<T> {
            override fun onSuccess(response: T) { outcome = response }
            override fun onError(throwable: Throwable) { outcome = throwable }
        })
        // Idles the main looper between 10 ms sleeps until a callback has set outcome, or for at
        // most 30 s, after which null is returned.
        val end = System.currentTimeMillis() + 30_000
        while (outcome == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return outcome
    }

    private fun fetchUserDetail(editionId: Int, registrationId: Int) =
        run(NetworkController.getInstance().b2BApi.fetchUserDetail(editionID = editionId, registrationID = registrationId))

    @Test
    fun aRequestReachesTheServerAndItsAnswerIsParsedIntoTheModels() {
        // The server has registration 5001 under edition 101. The body comes wrapped in
        // BaseResponse, and its data is an AllPeople.
        val response = fetchUserDetail(101, 5001) as BaseResponse<*>
        val person = response.data as AllPeople
        assertEquals(5001, person.registrationId)
        assertEquals("Anna Berg", person.completeName)
    }

    @Test
    fun aLoginAnswerGivesTheTokenAndTheRegistrationJson() {
        val request = GuestRequest().apply { email = "anna@example.com"; appEditionId = 1; registrationID = 5001 }
        val auth = (run(NetworkController.getInstance().apiMethods.authenticateUser(request)) as BaseResponse<*>).data as AuthData
        assertTrue(auth.token.isNotEmpty())
        // registrationJson is a JSON string inside the login answer, decoded here with the
        // controller's own Gson to show it carries the same registration.
        assertEquals(5001, NetworkController.getInstance().gsonWithDate.fromJson(auth.registrationJson, RMRegistration::class.java).registrationId)
    }

    @Test
    fun anErrorAnswerReachesOnErrorAsFailureExceptionWithItsMessage() {
        // For edition 102 with registration 5001 the server answers 404, and onError receives a
        // FailureException rather than onSuccess a body.
        val failure = fetchUserDetail(102, 5001) as FailureException
        assertEquals(404, failure.error.statusCode)
        // The error body parsed from the exception carries the same message as its error field.
        assertEquals(failure.error.message, failure.getErrorJsonObject<ErrorResponse>().message)
        assertTrue(failure.error.message!!.isNotEmpty())
    }

    private fun login(email: String, registrationId: Int) = (run(NetworkController.getInstance().apiMethods.authenticateUser(
        GuestRequest().apply { this.email = email; appEditionId = 1; registrationID = registrationId })) as BaseResponse<*>).data as AuthData

    @Test
    fun aRegisteredEmailCanThenLogIn() {
        val request = SendRequestRegister().apply { appEditionId = 1; email = "new@example.com" }
        val registered = run(NetworkController.getInstance().apiMethods.authenticateSendRefNumber(request)) as BaseResponse<*>
        // With no typed model for data, Gson reads it as a Map and its numbers as Double, hence
        // the cast and toInt.
        val registrationId = ((registered.data as Map<*, *>)["registration_id"] as Double).toInt()
        assertTrue(login("new@example.com", registrationId).token.isNotEmpty())
    }

    @Test
    fun aStorageUrlIsPutBeforeARelativePathOnly() {
        val app = RuntimeEnvironment.getApplication()
        // storage_url in easy_preference is the prefix makeUrl puts before a relative path such as
        // "logo.png".
        app.getSharedPreferences("easy_preference", 0).edit().putString("storage_url", "http://files.test/").commit()
        assertEquals("http://files.test/logo.png", NetworkController.getInstance().makeUrl("logo.png"))
        // A URL that is already absolute passes through unchanged, and null gives an empty string
        // rather than the bare prefix.
        assertEquals("https://cdn.test/a.png", ApiServiceUtil.makeUrl(AppPreferences(app), "https://cdn.test/a.png"))
        assertEquals("", NetworkController.getInstance().makeUrl(null))
    }

    /** Runs the downloads as the login does and returns the callback's outcome. */
    private fun downloadAll(token: String): String? {
        val app = RuntimeEnvironment.getApplication()
        // The token and the edition ids are stored first, as after a login, before any download
        // starts.
        app.getSharedPreferences("easy_preference", 0).edit().putString("token", token)
            .putInt("edition_id", 101).putInt("selected_app_edition_id", 1).commit()
        // A minimal IDataManager on the test application: real preferences and database, a network
        // always reported as connected, and a fixed device id.
        val dataManager = object : IDataManager {
            override fun getStringRes(resId: Int) = app.getString(resId)
            override fun getAppPreferenceManager() = AppPreferences(app)
            override fun getEditionPreferences() = EditionPreferences(app)
            override fun isNetworkConnected() = true
            override fun getSQLiteDatabase() = AppDatabase.getInstance(app).writableDatabase
            override fun getAppUniqueId() = "test-device"
        }
        var outcome: String? = null
        // getAllApiServices gives the full set of downloads. Each of the callback's three outcomes
        // leaves its own word, so the test can tell failure from an expired token.
        ApiDownloadManager(dataManager).downloadAllData(ApiDownloadManager.getAllApiServices(), object : ApiDownloadManager.APIDownloadCallBack {
            override fun onSuccess() { outcome = "success" }
            override fun onFailed(message: String) { outcome = "failed" }
            override fun onTokenExpired(message: String) { outcome = "expired" }
        })
        val end = System.currentTimeMillis() + 30_000
        while (outcome == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return outcome
    }

    @Test
    fun theLoginDownloadsStoreTheEditionsSessionsSpeakersAndSponsors() {
        // Logs in for a real token, downloads everything, then reads the SQLite tables directly.
        // Edition 1 has two sponsors and two tracks, speaker 1 is Lind, and session 1 has one
        // speaker link and its lecture.
        assertEquals("success", downloadAll(login("anna@example.com", 5001).token))
        val db = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).readableDatabase
        assertEquals(2, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM sponsor WHERE app_edition_id = 1", null))
        assertEquals("Lind", DatabaseUtils.stringForQuery(db, "SELECT sp_last_name FROM speaker WHERE sp_speaker_id = 1", null))
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM session_speaker", null))
        assertEquals("Digital dentures", DatabaseUtils.stringForQuery(db, "SELECT lt_name FROM lecture WHERE lt_session_id = 1", null))
        assertEquals(2, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM session_tracks WHERE app_edition_id = 1", null))
    }

    @Test
    fun aDownloadWithAnUnknownTokenReportsTheExpiredToken() {
        // A token the server does not know ends in onTokenExpired, not onFailed.
        assertEquals("expired", downloadAll("unknown"))
    }

    @Test
    fun withNoServerTheTransportErrorReachesOnError() {
        // With nothing listening, the call fails in transport and onError gets an IOException
        // instead of a FailureException.
        server.stop()
        assertTrue(fetchUserDetail(101, 5001) is IOException)
    }
}
