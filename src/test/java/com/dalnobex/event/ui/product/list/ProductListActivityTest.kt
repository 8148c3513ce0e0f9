/*
 * Drives the product screens end to end against a stub server: each test signs a visitor in, runs
 * a full sync into Realm, then shows fragments inside a real HomePageActivity and taps through
 * them. signIn stores the server's address, authenticates, inserts the app edition and writes the
 * session into the easy_preference file, so the activity starts already logged in. The idle helper
 * waits out a sync flagged as running, and rows forces a layout so RecyclerView rows exist to
 * read. stop shuts the server after every test.
 */
package com.dalnobex.event.ui.product.list

import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteProduct
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.favorite.FavoriteActivity
import com.dalnobex.event.ui.favorite.product.FavProdListFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.product.detail.ProductDetailActivity
import com.dalnobex.stub.server.EventServer
import io.realm.Realm
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A signed-in visitor browses a category's products, synced from the server, opens one and marks it favourite; the favourites list shows it. */
@RunWith(RobolectricTestRunner::class)
class ProductListActivityTest {

    private lateinit var server: EventServer
    /**
     * Token of the signed-in visitor, reused by the tests to start their syncs under the same
     * session.
     */
    private lateinit var token: String

    @Before
    fun signIn() {
        // A new server for each test, loaded from the stub data file relative to the working
        // directory.
        server = EventServer.start(File("stubs/server/data.json"), 0)
        val app = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the server's address is stored before the
        // authentication call below is made.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        // Signs in as registration 5002 of app edition 1 through the API directly; the !! fails
        // the test at once if the answer has no body.
        token = NetworkController.getInstance().apiMethods.authenticateUser(GuestRequest().apply {
            email = "omar@example.com"; registrationID = 5002; appEditionId = 1
        }).execute().body()!!.data.token
        // The edition the preferences below point to: app edition 1 maps to edition 101 and event
        // 10, the same edition id passed to the sync calls.
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        // Writes the logged-in state straight into the easy_preference file, so the activities
        // start as this visitor without passing through a login screen.
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", token).putInt("reg_no", 5002).putBoolean("is_user_logged_in", true).commit()
    }

    @After
    fun stop() = server.stop()

    /**
     * Pumps the main looper at least once, then again every 10 ms while AppConstants.syncInProcess
     * stays true, giving up after 30 seconds; with the flag false it makes a single pass.
     */
    private fun idle() {
        val end = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (AppConstants.syncInProcess && System.currentTimeMillis() < end)
    }

    /**
     * Measures and lays the list out in a 1000 by 4000 box so view holders are bound without a
     * window; positions that still have no holder are dropped by mapNotNull rather than failing.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    @Test
    fun theVisitorOpensACategorysProductMarksItFavouriteAndFindsItAmongTheFavourites() {
        // setup() takes the activity through create, start and resume, so showFragment below has a
        // live host.
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        // Set before the sync starts so idle keeps waiting for it instead of returning after one
        // pass.
        AppConstants.syncInProcess = true
        CallAndParseSyncApi(home, Color.BLUE, token, 101, 5002).callSyncWebApi(false, null, true, false)
        idle()
        // Category 1, titled Implants; the assertion below expects exactly one product in it.
        val list = ProductListActivity.newInstance(1, "Implants")
        home.showFragment(list)
        idle()

        // Keeps only rows that have a product name view, so other row types are left out before
        // names are compared.
        val products = rows(list.requireView().findViewById(R.id.recycler_view)).filter { it.findViewById<TextView?>(R.id.text_prod_name) != null }
        assertEquals(listOf("Digital denture kit"), products.map { it.findViewById<TextView>(R.id.text_prod_name).text.toString() })
        // single() fails the test unless the filter left exactly one row.
        products.single().findViewById<View>(R.id.item_view).performClick()
        idle()

        // The click must have attached exactly one ProductDetailActivity fragment to home.
        val detail = home.supportFragmentManager.fragments.filterIsInstance<ProductDetailActivity>().single()
        assertEquals("Digital denture kit", detail.requireView().findViewById<TextView>(R.id.text_prod_name).text.toString())
        detail.requireView().findViewById<View>(R.id.btn_fav).performClick()
        idle()

        val favourite = Realm.getDefaultInstance().where(RMFavoriteProduct::class.java).equalTo("exhibitorProductId", 1).findFirst()!!
        // The favourite is read from Realm by exhibitorProductId 1; status 1 and isSynced false
        // are what the click leaves before any sync sends it.
        assertEquals(1, favourite.status)
        assertFalse("kept for the next sync", favourite.isSynced)

        val favourites = FavoriteActivity()
        home.showFragment(favourites)
        idle()
        // Page 1 of the pager holds the product favourites; moving to it makes the pager create
        // FavProdListFragment as a child fragment.
        favourites.requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        idle()
        val tab = favourites.childFragmentManager.fragments.filterIsInstance<FavProdListFragment>().single()
        assertEquals(listOf("Digital denture kit"), rows(tab.requireView().findViewById(R.id.recycler_view))
            .map { it.findViewById<TextView>(R.id.text_prod_name).text.toString() })
    }

    /** A visitor's business card dropped on a product goes to the product's exhibitor, whose next sync brings the lead. */
    @Test
    fun theVisitorsCardDroppedOnAProductReachesTheProductsExhibitor() {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        AppConstants.syncInProcess = true
        CallAndParseSyncApi(home, Color.BLUE, token, 101, 5002).callSyncWebApi(false, null, true, false)
        idle()
        // Puts registration 5002 with a first and last name into Realm before the detail opens, so
        // the card drop below has a local registration for this visitor.
        RealmSingleton.insertListSyncT(listOf(RMRegistration().apply { registrationId = 5002; editionId = 101; firstName = "Omar"; lastName = "Haddad" }))
        home.showFragment(ProductDetailActivity.newInstance(1, "", false))
        idle()
        home.supportFragmentManager.fragments.filterIsInstance<ProductDetailActivity>().single()
            .requireView().findViewById<View>(R.id.layout_drop_buisness_card).performClick()
        // The drop ends with a toast, and idle would stop after one pass since no sync is flagged,
        // so this loop pumps the looper until a toast has been shown or 30 seconds pass.
        val end = System.currentTimeMillis() + 30_000
        while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

        // A second visitor, 5003, whose sync should bring down the lead the server recorded from
        // the drop.
        val sara = NetworkController.getInstance().apiMethods.authenticateUser(GuestRequest().apply {
            email = "sara@example.com"; registrationID = 5003; appEditionId = 1
        }).execute().body()!!.data.token
        AppConstants.syncInProcess = true
        CallAndParseSyncApi(home, Color.BLUE, sara, 101, 5003).callSyncWebApi(false, null, true, false)
        idle()
        // findFirst()?. turns a missing lead into a mismatch against null rather than a crash; the
        // exhibitor id is compared as the string "1".
        assertEquals("1", Realm.getDefaultInstance().where(RMLead::class.java).equalTo("source", "product").findFirst()?.exhibitorId)
    }
}
