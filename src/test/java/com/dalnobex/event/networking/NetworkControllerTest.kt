package com.dalnobex.event.networking

import android.os.Looper
import android.preference.PreferenceManager
import com.dalnobex.event.dao.model.auth.GuestRequest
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
        server = EventServer.start(File("stubs/server/data.json"), 0)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("api_base_url", server.baseUrl()).commit()
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the call through NetworkController and returns what its callback got. */
    private fun <T> run(call: Call<T>): Any? {
        var outcome: Any? = null
        NetworkController.getInstance().NetworkCall(call, object : IApiResponse<T> {
            override fun onSuccess(response: T) { outcome = response }
            override fun onError(throwable: Throwable) { outcome = throwable }
        })
        val end = System.currentTimeMillis() + 10_000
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
        assertEquals(5001, NetworkController.getInstance().gsonWithDate.fromJson(auth.registrationJson, RMRegistration::class.java).registrationId)
    }

    @Test
    fun anErrorAnswerReachesOnErrorAsFailureExceptionWithItsMessage() {
        val failure = fetchUserDetail(102, 5001) as FailureException
        assertEquals(404, failure.error.statusCode)
        assertEquals(failure.error.message, failure.getErrorJsonObject<ErrorResponse>().message)
        assertTrue(failure.error.message!!.isNotEmpty())
    }

    @Test
    fun withNoServerTheTransportErrorReachesOnError() {
        server.stop()
        assertTrue(fetchUserDetail(101, 5001) is IOException)
    }
}
