/*
 * Runs the offer screens end to end against a stub event server. @Before starts the server, logs
 * in over plain OkHttp for a token, stores the edition and that token in preferences, and sets up
 * HomePageActivity. openList reaches OffersListFragment through home's offers section or by
 * showing it directly, then waits for its three offers. openDetail then taps a title to reach
 * OfferDetailFragment. The tests cover redeeming with a QR code, search, category filter and
 * sorting, the branch map and merchant page, stacked related offers with back navigation, and the
 * promo-code and guest paths of redeem.
 */
package com.dalnobex.event.ui.offers

import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.offers.models.Category
import com.dalnobex.stub.server.EventServer
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.gson.JsonParser
import java.io.File
import java.time.Duration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OffersTest {

    /**
     * A getter, so each use returns the application of the current test run.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: EventServer
    private lateinit var home: HomePageActivity

    @Before
    fun signInAndOpenHome() {
        // Port 0 lets the stub server pick a free port; its baseUrl() becomes api_base_url, so the
        // app's calls reach it.
        server = EventServer.start(File("stubs/server/data.json"), 0)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        // The login body names registration 5001 and app edition 1, matching the reg_no and
        // selected_app_edition_id stored below. The token is read from data.token of the JSON
        // reply.
        val login = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "login")
            .post("""{"email":"anna@example.com","registration_id":"5001","app_edition_id":1}""".toRequestBody("application/json".toMediaType()))
            .build()).execute().body!!.string()
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10).putInt("reg_no", 5001)
            .putString("token", JsonParser.parseString(login).asJsonObject["data"].asJsonObject["token"].asString)
            .putBoolean("is_user_logged_in", true).commit()
        home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop()

    /**
     * Drains the main looper every 20 ms until the condition holds or 30 seconds pass. It then
     * asserts the condition, so a timeout fails the test.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * Lays the list out in a 1000×4000 box so its rows get view holders, then reads each row's
     * title in adapter order.
     */
    private fun titles(list: RecyclerView): List<String> {
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title).text.toString()
        }
    }

    /** The edition's "INDEX Choice" module turns on home's offers section; its "View all" opens the list (later, directly). */
    private fun openList(): OffersListFragment {
        // The View all button exists only when home shows the offers section, and its carousel
        // must have items before the button is pressed.
        if (home.findViewById<View>(R.id.view_all_offers) != null) {
            waitUntil { (home.findViewById<RecyclerView>(R.id.offersRV)?.adapter?.itemCount ?: 0) > 0 }
            home.findViewById<View>(R.id.view_all_offers).performClick()
        } else home.showFragment(OffersListFragment.newInstance("Offers"))
        // single() fails if there is no list fragment or more than one.
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<OffersListFragment>().single()
        // Advancing the looper clock by one second lets delayed posts run before polling for the
        // three offers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitUntil { fragment.binding.rvOffers.adapter?.itemCount == 3 }
        return fragment
    }

    private fun openDetail(title: String): OfferDetailFragment {
        val list = openList().binding.rvOffers
        // The row is found by title, so the test does not depend on list order. A missing title
        // gives index -1, no view holder is found and the !! fails.
        val row = titles(list).indexOf(title)
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.item_view).performClick()
        val detail = home.supportFragmentManager.fragments.filterIsInstance<OfferDetailFragment>().single()
        // The detail binds its data asynchronously; the matching title shows that it has.
        waitUntil { detail.binding.title.text.toString() == title }
        return detail
    }

    @Test
    fun aUserRedeemsABranchOfferFromTheListAndGetsItsQrCode() {
        // The list first appears in title order.
        assertEquals(listOf("Brunch", "Dinner for two", "Spa day"), titles(openList().binding.rvOffers))
        val detail = openDetail("Dinner for two")
        assertEquals("20% OFF", detail.binding.discount.text.toString())
        assertEquals("A three-course dinner for two.", detail.binding.txtDescription.text.toString())

        detail.binding.btnRedeem.performClick()
        // Redeem first shows a confirm dialog; only its confirm button leads to the QR screen.
        val confirm = ShadowDialog.getLatestDialog()
        confirm.findViewById<View>(R.id.confirmButton).performClick()
        waitUntil { home.supportFragmentManager.fragments.any { it is OfferQRFragment } }
        val qr = home.supportFragmentManager.fragments.filterIsInstance<OfferQRFragment>().single()
        shadowOf(Looper.getMainLooper()).idle()
        // The redeem code is expected to be the Base64 text of the string 1, encoded without line
        // wrapping.
        assertEquals(Base64.encodeToString("1".toByteArray(), Base64.NO_WRAP), qr.binding.redeemCode.text.toString())
        assertEquals("Dinner for two", qr.binding.offerTitle.text.toString())
    }

    @Test
    fun theListSearchesFiltersByCategoryAndSortsByDiscount() {
        val fragment = openList()
        val list = fragment.binding.rvOffers
        home.findViewById<EditText>(R.id.et_search).setText("din")
        // The search runs on the search button, but clearing the text below brings all three back
        // without pressing it.
        home.findViewById<View>(R.id.search_button).performClick()
        waitUntil { list.adapter?.itemCount == 1 }
        assertEquals(listOf("Dinner for two"), titles(list))

        home.findViewById<EditText>(R.id.et_search).setText("")
        waitUntil { list.adapter?.itemCount == 3 }
        // A locally built category with id 2, Wellness, is passed as if tapped at position 1; the
        // list must narrow to its one offer.
        val wellness = Category(2, "Wellness", "")
        fragment.onCategoryClick(wellness, 1)
        waitUntil { list.adapter?.itemCount == 1 }
        assertEquals(listOf("Spa day"), titles(list))

        fragment.onClearCategoryFilter(wellness, 1)
        waitUntil { list.adapter?.itemCount == 3 }
        // The current adapter is kept so the wait below can tell when sorting has put in a
        // different adapter instance.
        val alphabetic = list.adapter
        // The sort item's action view opens a bottom sheet, found by its tag OfferSortBottomSheet.
        fragment.sortItem!!.actionView!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = home.supportFragmentManager.findFragmentByTag("OfferSortBottomSheet")!!
        sheet.requireView().findViewById<View>(R.id.sort_by_discount).performClick()
        waitUntil { list.adapter !== alphabetic }
        // Largest discount first reverses the alphabetical order of these three.
        assertEquals(listOf("Spa day", "Dinner for two", "Brunch"), titles(list))
    }

    @Test
    fun theDetailMapsTheBranchAndOpensItsMerchant() {
        val detail = openDetail("Dinner for two")
        var markers = 0
        // The callback stores the map's marker count; idling the looper lets it run, and one
        // marker is expected for the offer's branch.
        home.findViewById<MapView>(R.id.map_view).getMapAsync(OnMapReadyCallback { markers = it.markers.size })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, markers)

        // Tapping the merchant shows its page; the waits check its name and its list of two
        // offers, and the assert checks its address.
        detail.binding.merchantView.performClick()
        waitUntil { home.findViewById<TextView>(R.id.companyName)?.text?.toString() == "Harbour Grill" }
        assertEquals("Marina Walk 4, Dubai", home.findViewById<TextView>(R.id.address).text.toString())
        waitUntil { home.findViewById<RecyclerView>(R.id.offersRecyclerView).adapter?.itemCount == 2 }
    }

    @Test
    fun aRelatedOfferOpensOverItsOfferAndBackReturnsThroughBoth() {
        val brunch = openDetail("Brunch")
        waitUntil { brunch.binding.relatedOffersRV.adapter?.itemCount == 1 }
        brunch.binding.relatedOffersRV.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_view).performClick()
        // Lists the visible fragments, naming a detail by its shown title and any other fragment
        // by its class name, so each check pins down the single screen on view.
        val shown = { home.supportFragmentManager.fragments.filter { it.isVisible }.map { (it as? OfferDetailFragment)?.binding?.title?.text?.toString() ?: it.javaClass.simpleName } }
        waitUntil { shown() == listOf("Dinner for two") }
        // Each back press pops one screen: first the related offer, then the first detail, leaving
        // the list.
        home.onBackPressed()
        waitUntil { shown() == listOf("Brunch") }
        home.onBackPressed()
        waitUntil { shown() == listOf("OffersListFragment") }
    }

    @Test
    fun anOnlineOfferShowsItsPromoCodeAndAGuestIsAskedToLogIn() {
        // Spa day's redeem shows a dialog with its promo code, and a toast is expected as well.
        openDetail("Spa day").binding.btnRedeem.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Promo Code: SPA35", dialog.findViewById<TextView>(R.id.promoCodeTextView).text.toString())
        waitUntil { ShadowToast.shownToastCount() > 0 }
        dialog.dismiss()

        // With is_guest_user set, redeem must open a new dialog and add no QR fragment.
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit().putBoolean("is_guest_user", true).commit()
        val brunch = openDetail("Brunch")
        brunch.binding.btnRedeem.performClick()
        assertTrue(ShadowDialog.getLatestDialog() !== dialog)
        assertTrue(home.supportFragmentManager.fragments.none { it is OfferQRFragment })
    }
}
