/*
 * Covers the start-up path from AppSplashActivity through edition selection to an edition's
 * SplashActivity, plus the version check and offline start. serve() starts an EventServer from a
 * data file and points api_base_url at it; tests that need changed server data write a temporary
 * copy first. waitUntil advances looper time in 100 ms steps for up to 30 seconds and then
 * asserts. nextScreen() takes the next started activity's class name. The last test checks
 * CompareVersionName directly.
 */
package com.dalnobex.event.ui.splash

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.exhibition.ExhibitionSelectionActivity
import com.dalnobex.event.networking.response.user.UserSession
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.utils.CompareVersionName
import com.dalnobex.stub.server.EventServer
import com.google.gson.JsonParser
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppSplashActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Nullable because tests that never call serve() leave it unset; stop() then skips it through
     * the safe call.
     */
    private var server: EventServer? = null

    private fun serve(data: File = File("stubs/server/data.json")) {
        server = EventServer.start(data, 0)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server!!.baseUrl()).commit()
    }

    @After
    fun stop() {
        server?.stop()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            // idleFor advances the clock as well as running due work, so delayed posts such as
            // splash timers fire while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * nextStartedActivity removes the intent it returns, so waits use peekNextStartedActivity and
     * leave the intent for this call.
     */
    private fun nextScreen() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun theSplashOffersTheServersEditionsAndAChosenOneLeadsToItsOwnSplash() {
        serve()
        Robolectric.buildActivity(AppSplashActivity::class.java).setup()
        // The server data yields two stored editions, and with two the splash moves to
        // ExhibitionSelectionActivity.
        waitUntil { RealmSingleton.getTableCountAsInt(RMAppEdition::class.java) == 2 }
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(ExhibitionSelectionActivity::class.java.name, nextScreen())

        val selection = Robolectric.buildActivity(ExhibitionSelectionActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The ViewPager2's first child is its inner RecyclerView, which holds the edition cards.
        val cards = selection.findViewById<ViewPager2>(R.id.rv_exhibition).getChildAt(0) as RecyclerView
        assertEquals(2, cards.adapter!!.itemCount)
        // Tapping the first card selects edition id 1, editionId 101, and starts that edition's
        // SplashActivity.
        cards.getChildAt(0).performClick()

        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(SplashActivity::class.java.name, nextScreen())
        val settings = app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE)
        assertEquals(1, settings.getInt("selected_app_edition_id", 0))
        assertEquals(101, settings.getInt("edition_id", 0))
    }

    @Test
    fun anEditionsSplashGoesHomeOnlyWithThatEditionsOwnSession() {
        val settings = app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE)
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" },
            RMAppEdition().apply { id = 2; editionId = 102; eventId = 10; status = 1; name = "B" }))
        // The stored session belongs to app 1, edition 101, with token t1 and user 5001.
        RealmSingleton.insertObjectSyncT(UserSession().apply { appId = 1; editionId = 101; accessToken = "t1"; userId = 5001 })
        // signed in to edition 1, the user picks edition 2
        settings.edit().putInt("selected_app_edition_id", 2).putBoolean("is_user_logged_in", true).putString("token", "t1").commit()
        // Edition 2 has no session of its own, so the splash goes to login and clears the
        // logged-in flag.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(LoginActivity::class.java.name, nextScreen())
        assertFalse(settings.getBoolean("is_user_logged_in", true))

        settings.edit().putInt("selected_app_edition_id", 1).commit()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // With edition 1 selected, the splash finds its session, goes home and restores token t1
        // and the logged-in flag.
        assertEquals(HomePageActivity::class.java.name, nextScreen())
        assertEquals("t1", settings.getString("token", ""))
        assertTrue(settings.getBoolean("is_user_logged_in", false))
    }

    @Test
    fun aNewerVersionOnTheServerShowsTheUpdateDialogAndStoresNothing() {
        val data = File.createTempFile("data", ".json")
        // replace matches the exact text, spacing included, so the server then reports
        // android_version 4.1.0, newer than the 4.0.39 in the data file.
        data.writeText(File("stubs/server/data.json").readText().replace("\"android_version\": \"4.0.39\"", "\"android_version\": \"4.1.0\""))
        serve(data)
        Robolectric.buildActivity(AppSplashActivity::class.java).setup()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("4.1.0"))
        // The update dialog names the new version, cannot be cancelled, and no editions are stored
        // before it.
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals(0, RealmSingleton.getTableCountAsInt(RMAppEdition::class.java))
    }

    @Test
    fun withNoActiveEditionTheFirstStoredOneLeadsToItsSplash() {
        val state = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
        // Every edition gets status 0, so none is active; the splash still moves on with edition
        // id 1.
        state.getAsJsonArray("editions").forEach { it.asJsonObject.addProperty("status", 0) }
        serve(File.createTempFile("data", ".json").apply { writeText(state.toString()) })
        Robolectric.buildActivity(AppSplashActivity::class.java).setup()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(SplashActivity::class.java.name, nextScreen())
        assertEquals(1, app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).getInt("selected_app_edition_id", 0))
    }

    @Test
    fun offlineOnlyCachedEditionsLetTheStartGoOn() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)

        Robolectric.buildActivity(AppSplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // Offline with no cached editions, nothing is started even after 4 seconds.
        assertNull(nextScreen())

        RealmSingleton.insertListSyncT(listOf(
            RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" },
            RMAppEdition().apply { id = 2; editionId = 102; eventId = 10; status = 1; name = "B" }))
        Robolectric.buildActivity(AppSplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // Offline with two cached editions, the start goes on to edition selection.
        assertEquals(ExhibitionSelectionActivity::class.java.name, nextScreen())
    }

    @Test
    fun versionNamesCompareByNumberPartByPart() {
        // Returns true when the first version is equal to or newer than the second.
        assertTrue(CompareVersionName("4.0.39", "4.0.39").isLatestVersionName())
        assertTrue(CompareVersionName("4.0.40", "4.0.39").isLatestVersionName())
        // Parts compare as numbers: 39 is below 100, although the string 39 sorts after 100.
        assertFalse(CompareVersionName("4.0.39", "4.0.100").isLatestVersionName())
        // The second part decides, 0 below 1, before the missing third part matters.
        assertFalse(CompareVersionName("4.0.39", "4.1").isLatestVersionName())
        // 4.1 wins over 4.0.99 at the second part, so the shorter name is still the newer one.
        assertTrue(CompareVersionName("4.1", "4.0.99").isLatestVersionName())
    }
}
