/*
 * Sets up the people tests' environment in its constructor: it starts the local event server from
 * the data file, points api_base_url at it, stores an edition with its login button enabled, and
 * selects edition 101 of event 10 in easy_preference. login then goes through the real splash and
 * login screens, waits for the next started activity and for edition 101's data_downloaded flag,
 * and builds HomePageActivity from that intent. The open helpers click a row by its title in the
 * side menu or the tools list. stop must be called at the end of each test so pending calls finish
 * before the server goes down.
 */
package com.dalnobex.event.ui.b2b

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.splash.SplashActivity
import com.dalnobex.stub.server.EventServer
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The people tests' start: the stand-in server, and a user signed in through the login screen on the home screen. */
class SignedInHome {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Initialised before the init block runs, so init can read its base URL.
     */
    val server: EventServer = EventServer.start(File("stubs/server/data.json"), 0)

    init {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "Dental Expo 2019"; enableLoginButton = 1 }))
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10).commit()
    }

    /** Lets the screens' calls end before the server does, so none answers into the next test. */
    fun stop() {
        // The half-second sleep and the looper drain come before server.stop().
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
    }

    /**
     * Polls for up to 30 seconds, draining the main looper and sleeping 20 ms between checks. The
     * closing assertTrue fails the test on a timeout.
     */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    fun login(email: String, registrationNumber: String): HomePageActivity {
        // Advancing the looper three seconds lets the splash start its next activity; that started
        // intent is then used to build LoginActivity.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        login.findViewById<EditText>(R.id.edit_email).setText(email)
        login.findViewById<EditText>(R.id.edit_reg_no).setText(registrationNumber)
        login.findViewById<View>(R.id.btn_login).performClick()
        var next: Intent? = null
        // next keeps the first intent once it is seen, because reading nextStartedActivity takes
        // it off Robolectric's queue.
        waitUntil { next = next ?: shadowOf(app).nextStartedActivity; next != null }
        // The home is built only after easy_preference has data_downloaded_101 set to true.
        waitUntil { app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).getBoolean("data_downloaded_101", false) }
        return Robolectric.buildActivity(HomePageActivity::class.java, next).setup().get()
    }

    /** Opens the side menu's entry with this title. */
    fun openFromSideMenu(home: HomePageActivity, title: String) {
        open(home.findViewById(R.id.nav_recycler_view), title)
    }

    /** Opens the home's tool with this title. */
    fun openTool(home: HomePageActivity, title: String) {
        open(home.findViewById(R.id.rv_tools), title)
    }

    /**
     * Waits until a row's text_title equals the title, then clicks that row's item_view; if titles
     * repeat, the first row wins.
     */
    private fun open(list: RecyclerView, title: String) {
        waitUntil { rows(list).any { it.findViewById<TextView>(R.id.text_title).text.toString() == title } }
        rows(list).first { it.findViewById<TextView>(R.id.text_title).text.toString() == title }.findViewById<View>(R.id.item_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun rows(list: RecyclerView): List<View> {
        // Only rows that fit a 1000 by 4000 layout are attached, so only those are returned.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * The fragment in the home's container; the !! fails when the container is empty.
     */
    fun screen(home: HomePageActivity): Fragment = home.supportFragmentManager.findFragmentById(R.id.container)!!
}
