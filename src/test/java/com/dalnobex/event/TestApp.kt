package com.dalnobex.event

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dalnobex.event.application.MyApp
import java.lang.reflect.Method
import org.robolectric.TestLifecycleApplication

/**
 * The app under test (robolectric.properties): MyApp, whose broadcasts start anew with each test, as in
 * a new process. Robolectric keeps androidx's LocalBroadcastManager from test to test, and the screens
 * that a test started and never stopped would still take the next tests' broadcasts.
 */
class TestApp : MyApp(), TestLifecycleApplication {

    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }
}
