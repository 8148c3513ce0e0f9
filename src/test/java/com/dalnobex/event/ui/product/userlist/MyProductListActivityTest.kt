/*
 * Checks the exhibitor's own product list against the stub server in one test. It signs in
 * registration 5001, stores the edition and a registration tied to exhibitor 1, marks the
 * add-product tutorial as seen, writes the session into easy_preference, then syncs through
 * HomePageActivity. After the sync it shows MyProductListActivity, reads product names off the
 * laid-out rows, and taps the add button to check which activity is started next.
 */
package com.dalnobex.event.ui.product.userlist

import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.product.terms.ProductTermsActivity
import com.dalnobex.stub.server.EventServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An exhibitor opens My products: its own products, synced from the server; adding one starts at the product terms. */
@RunWith(RobolectricTestRunner::class)
class MyProductListActivityTest {

    /**
     * Started when the class is instantiated; JUnit makes a new instance for each test, so each
     * test gets its own server, stopped in stop.
     */
    private val server = EventServer.start(File("stubs/server/data.json"), 0)

    @After
    fun stop() = server.stop()

    /**
     * Pumps the main looper at least once, then every 10 ms while syncInProcess stays true, for at
     * most 30 seconds.
     */
    private fun idle() {
        val end = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (AppConstants.syncInProcess && System.currentTimeMillis() < end)
    }

    @Test
    fun theExhibitorSeesItsOwnProductsAndAddingStartsAtTheTerms() {
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        val token = NetworkController.getInstance().apiMethods.authenticateUser(GuestRequest().apply {
            email = "anna@example.com"; registrationID = 5001; appEditionId = 1
        }).execute().body()!!.data.token
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        // The registration links user 5001 to exhibitor 1, whose products the list is expected to
        // show.
        RealmSingleton.insertListSyncT(listOf(RMRegistration().apply { registrationId = 5001; exhibitorId = 1; editionId = 101; b2bProfileStatus = 1 }))
        // Set before the screen opens so the add-product tutorial counts as already seen.
        AppPreferences(app).isAddProdTutorialShown = true
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", token).putInt("reg_no", 5001).putBoolean("is_user_logged_in", true).commit()
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        // Raised before the sync so idle keeps pumping until the flag is cleared.
        AppConstants.syncInProcess = true
        CallAndParseSyncApi(home, Color.BLUE, token, 101, 5001).callSyncWebApi(false, null, true, false)
        idle()

        val screen = MyProductListActivity()
        home.showFragment(screen)
        idle()
        // Laid out in a 1000 by 4000 box so view holders are bound without a window.
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler_view).apply { measure(0, 0); layout(0, 0, 1000, 4000) }
        // Positions without a holder, or rows without a product name view, are skipped by the
        // null-safe chain, so only product names are compared.
        val names = (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView?>(R.id.text_prod_name)?.text?.toString() }
        assertEquals(listOf("Digital denture kit"), names)

        screen.requireView().findViewById<android.view.View>(R.id.fab_add).performClick()
        // Robolectric records started intents instead of launching them; nextStartedActivity gives
        // the one the click fired.
        assertEquals(ProductTermsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
