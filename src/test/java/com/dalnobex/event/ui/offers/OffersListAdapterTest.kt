/*
 * Checks OffersListAdapter's three sorts and its text filter on three offers parsed with Gson from
 * inline JSON. The adapter gets a HomePageActivity that is built but not set up, and the same
 * offers as both of its lists. Each sort gets its own ArrayList copy, so one sort's ordering
 * cannot affect the next.
 */
package com.dalnobex.event.ui.offers

import com.dalnobex.event.R
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.offers.adapter.OffersListAdapter
import com.dalnobex.event.ui.offers.models.Offer
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OffersListAdapterTest {

    private val offers = Gson().fromJson(
        """[{"offer_id":1,"offer_title":"Whitening kit","offer_discount":10,"offer_featured":0},
            {"offer_id":2,"offer_title":"aligner pack","offer_discount":30,"offer_featured":1},
            {"offer_id":3,"offer_title":"Implant set","offer_discount":20,"offer_featured":1}]""",
        Array<Offer>::class.java).toList()

    private fun titles(list: List<Offer>) = list.map { it.offerTitle }

    @Test
    fun theSortsKeepFeaturedOffersOrderByTitleOrByTheLargestDiscountAndTheSearchMatchesTitles() {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).get()
        val adapter = OffersListAdapter(home, home, null, offers.toMutableList(), offers.toMutableList())

        // Offers 2 and 3 are the only ones with offer_featured 1, so the recommendation sort
        // leaves the kit out.
        assertEquals(listOf("aligner pack", "Implant set"), titles(adapter.sortList(ArrayList(offers), R.id.sort_by_recommendation)))
        // Plain string order puts aligner pack last, because upper-case letters sort before
        // lower-case ones.
        assertEquals(listOf("Implant set", "Whitening kit", "aligner pack"), titles(adapter.sortList(ArrayList(offers), R.id.sort_by_alphabet)))
        // Discounts of 30, 20 and 10 give the ids 2, 3, 1.
        assertEquals(listOf(2, 3, 1), adapter.sortList(ArrayList(offers), R.id.sort_by_discount).map { it.offerId })

        // A Filter publishes its results on the main thread, so the looper must be idled before
        // itemCount shows them. KIT matching Whitening kit shows the match ignores case.
        adapter.filter.filter("KIT")
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(1, adapter.itemCount)
    }
}
