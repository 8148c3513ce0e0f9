/*
 * Checks the favourites screen against a stub server. A person favourited from the attendee list
 * should appear in one pager tab, and the person who favourited the user should appear in another.
 * tab selects a page without animation, then measures and lays out the pager on every poll until
 * that page's FavoriteFragment has a view. Layout is needed because ViewPager2 creates page
 * fragments only while laying out.
 */
package com.dalnobex.event.ui.b2b.favorite

import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalnobex.event.R
import com.dalnobex.event.ui.b2b.SignedInHome
import com.dalnobex.event.ui.b2b.favorite.list.FavoriteFragment
import com.dalnobex.event.ui.favorite.FavoriteActivity
import com.dalnobex.event.ui.home.HomePageActivity
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavoriteFragmentTest {

    private lateinit var start: SignedInHome

    @Before
    fun startServer() {
        start = SignedInHome()
    }

    @After
    fun stop() = start.stop()

    private fun names(list: RecyclerView) = start.rows(list).mapNotNull { it.findViewById<TextView?>(R.id.text_name)?.text?.toString() }

    /** The favourites' tab at this position: its list once the tab is shown. */
    private fun tab(home: HomePageActivity, position: Int): RecyclerView {
        val favourites = start.screen(home) as FavoriteActivity
        val pager = favourites.requireView().findViewById<ViewPager2>(R.id.view_pager)
        // The false argument skips the scroll animation, so the page is current at once.
        pager.setCurrentItem(position, false)
        var list: RecyclerView? = null
        start.waitUntil {
            pager.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY))
            pager.layout(0, 0, 1000, 2000)
            list = favourites.childFragmentManager.fragments.filterIsInstance<FavoriteFragment>()
                .firstOrNull { it.isMyFavorite == (position == 3) }?.view?.findViewById(R.id.rv_favoites)
            list != null
        }
        return list!!
    }

    /** A person favourited on their profile stands in the favourites' People tab; who favourited the user, in Favourited me. */
    @Test
    fun aFavouritedPersonAndWhoFavouritedTheUserShowInTheFavourites() {
        val home = start.login("anna@example.com", "5001")
        start.openFromSideMenu(home, "Attendees")
        val people = start.screen(home).requireView().findViewById<RecyclerView>(R.id.rv_all_people)
        start.waitUntil { "Omar Haddad" in names(people) }
        // The row's item_view opens the person's profile, which holds the favourite toggle.
        start.rows(people).first { it.findViewById<TextView?>(R.id.text_name)?.text.toString() == "Omar Haddad" }.findViewById<View>(R.id.item_view).performClick()
        val favourite = start.screen(home).requireView().findViewById<View>(R.id.img_favorite)
        favourite.performClick()
        // Waiting on the selected state keeps the back presses from leaving before the toggle has
        // taken effect.
        start.waitUntil { favourite.isSelected }
        // Two back presses leave the profile and then the list, so the tool opens from home.
        home.onBackPressed()
        home.onBackPressed()

        start.openTool(home, "My favourites")
        val mine = tab(home, 3)
        start.waitUntil { names(mine) == listOf("Omar Haddad") }
        val favouritedMe = tab(home, 4)
        start.waitUntil { names(favouritedMe) == listOf("Omar Haddad") }
    }
}
