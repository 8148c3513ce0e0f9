/*
 * Tests the settings screen's notification switch and InboxDao.updateNewFCMToken against a local
 * EventServer. Setup points the app at the server, stores edition 1 (editionId 101), builds
 * SettingActivity and has LoginDao continue as a guest. It then waits until the handler callback
 * sets entered. waitUntil pumps the main looper for up to 30 seconds and then asserts the
 * condition, so a timeout fails the test. failure() turns an expected exception into its message.
 */
package com.dalnobex.event.ui.setting

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.local.InboxDao
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.stub.server.EventServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    /**
     * Both getters are evaluated on every access, so each use reads the current application and
     * preferences.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val settings get() = app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE)
    private lateinit var server: EventServer
    private lateinit var screen: SettingActivity

    @Before
    fun openSettingsAsAGuest() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        settings.edit().putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10).commit()
        screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        var entered = false
        // The callback runs on the main looper, and returning true marks the message as handled;
        // waitUntil below keeps idling that looper until it has run.
        LoginDao(screen).continueGuestUser(1, Handler(Looper.getMainLooper()) { entered = true; true })
        waitUntil { entered }
    }

    @After
    fun stop() = server.stop()

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Checked once more after the loop, so a condition still false at the 30 second deadline
        // fails here.
        assertTrue(condition())
    }

    @Test
    fun theNotificationSwitchRegistersThisDevicesPushToken() {
        val switch = screen.switchNotification
        // Marked pressed before the click so that it counts as the user's change;
        // aSwitchThatTheUserDidNotTouchSendsNothing shows that an unpressed change opens no
        // dialog.
        switch.isPressed = true
        switch.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The dialog shown on click stays open while the request runs, so waiting for it to close
        // waits for the registration to finish.
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertTrue(screen.getAppPreferenceManager().fcmToken.isNotEmpty())
        // A freshly built screen reads the switch state again, and it comes up unchecked.
        assertFalse("Settings opened again shows the switch that the server holds",
            Robolectric.buildActivity(SettingActivity::class.java).setup().get().switchNotification.isChecked)
    }

    @Test
    fun aRegistrationPassesWithASessionAndIsRefusedWithoutATokenASessionOrAUserCategory() {
        val dao = InboxDao(screen)
        val edition = screen.editionPreferences
        // With false and a non-empty token the call returns normally; only the calls wrapped in
        // failure below are expected to throw.
        dao.updateNewFCMToken(edition, false, "device-token")
        // With true and an empty token the call throws the invalid_fcm_token string.
        assertEquals(screen.getString(R.string.invalid_fcm_token), failure { dao.updateNewFCMToken(edition, true, "") })

        settings.edit().putString("token", "expired").commit()
        // An unknown session token makes the call fail with the server's expiry message.
        assertEquals("Session expired. Please login again.", failure { dao.updateNewFCMToken(edition, true, "device-token") })

        RealmSingleton.insertListSyncT(listOf(RMRegistration().apply { registrationId = 5001; editionId = 101 }))
        settings.edit().putBoolean("is_user_logged_in", true).commit()
        // With registration 5001 stored and the user marked logged in, the call fails on the user
        // category; the registration carries none.
        assertEquals(screen.getString(R.string.cat_typeid_invalid), failure { dao.updateNewFCMToken(edition, true, "device-token") })
    }

    @Test
    fun aSwitchThatTheUserDidNotTouchSendsNothing() {
        screen.switchNotification.isChecked = !screen.switchNotification.isChecked
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)
    }

    /**
     * Returns the thrown exception's message. If call() throws nothing, fail() raises an
     * AssertionError, which this catch does not take, so the return null is never reached.
     */
    private fun failure(call: () -> Unit): String? {
        try {
            call()
        } catch (e: Exception) {
            return e.message
        }
        fail("no failure")
        return null
    }
}
