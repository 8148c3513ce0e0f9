package com.dalnobex.event.networking

import android.os.Looper
import android.preference.PreferenceManager
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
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

    /** Runs the user detail request through NetworkController and returns what its callback got. */
    private fun fetchUserDetail(editionId: Int, registrationId: Int): Any? {
        var outcome: Any? = null
        val controller = NetworkController.getInstance()
        controller.NetworkCall(controller.b2BApi.fetchUserDetail(editionID = editionId, registrationID = registrationId),
            object : IApiResponse<BaseResponse<AllPeople>> {
                override fun onSuccess(response: BaseResponse<AllPeople>) { outcome = response }
                override fun onError(throwable: Throwable) { outcome = throwable }
            })
        val end = System.currentTimeMillis() + 10_000
        while (outcome == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return outcome
    }

    @Test
    fun aRequestReachesTheServerAndItsAnswerIsParsedIntoTheModels() {
        val response = fetchUserDetail(101, 5001) as BaseResponse<*>
        val person = response.data as AllPeople
        assertEquals(5001, person.registrationId)
        assertEquals("Anna Berg", person.completeName)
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
