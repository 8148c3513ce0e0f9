package com.dalnobex.event

import android.Manifest
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.ui.base.AppConstants
import java.lang.reflect.Method
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycleApplication

/**
 * The app under test (robolectric.properties): MyApp, whose broadcasts and sync flag start anew with each
 * test, as in a new process. Robolectric keeps androidx's LocalBroadcastManager from test to test, and the screens
 * that a test started and never stopped would still take the next tests' broadcasts. Its device has
 * allowed the app's location, so the geofences that a sync brings home ask nothing of the screens
 * under test (the start asks, as on a new install).
 */
class TestApp : MyApp(), TestLifecycleApplication {

    override fun beforeTest(method: Method) {
        // no sync of an earlier test is running here (one that its server's stop cut off never cleared the flag)
        AppConstants.syncInProcess = false
        if (method.declaringClass != StartApp::class.java) shadowOf(this).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }
}
