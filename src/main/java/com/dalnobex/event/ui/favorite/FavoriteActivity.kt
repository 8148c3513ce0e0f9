/*
 * Sets up a ViewPager2 whose pages a FragmentStateAdapter builds from the tabs table, and a
 * TabLayoutMediator that draws each tab from the same table. The order of that table therefore
 * fixes both the page and its tab. A page change callback keeps currentActiveTab equal to the page
 * shown.
 */
package com.dalnobex.event.ui.favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dalnobex.event.R
import com.dalnobex.event.databinding.FavoriteTabItemViewBinding
import com.dalnobex.event.ui.b2b.favorite.list.FavoriteFragment
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.favorite.exhibitor.FavExListFragment
import com.dalnobex.event.ui.favorite.product.FavProdListFragment
import com.dalnobex.event.ui.speaker.list.FavoriteSpeakerListActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The user's favourites, one tab a kind (exhibitors, products, speakers, people, and the people who favourited the user). The tabs keep the bottom bar's state
 * here while another tab is shown.
 */
class FavoriteActivity : BaseFragment() {

    /**
     * toggleBottomBar below does not change this flag.
     */
    var isBottomBarHidden = false
    /**
     * Starts at 0, the exhibitors tab, and is then set by the page change callback.
     */
    var currentActiveTab = 0

    /**
     * Each pair is a title string and an icon, indexed by page position. Positions past 2 all
     * reach the FavoriteFragment branch, so a new entry becomes another people list unless
     * createFragment gets its own case.
     */
    private val tabs = listOf(R.string.exhibitors to R.drawable.ic_exhibitors_svg, R.string.products_label to R.drawable.ic_products_svg,
        R.string.speakers to R.drawable.ic_speakers_svg, R.string.favorite_people to R.drawable.ic_visitor_directory_svg,
        R.string.favorited_me to R.drawable.ic_favorites_svg)

    fun toggleBottomBar(hidden: Boolean) = if (hidden) hideBottomBar() else showBottomBar()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_favorite, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createThemedToolbar(view.findViewById<Toolbar>(R.id.toolbar), view.findViewById(R.id.toolbar_title), getString(R.string.my_favourites), true)
        val pager = view.findViewById<ViewPager2>(R.id.view_pager)
        // FragmentStateAdapter(this) ties the pages to this fragment's child fragments and
        // lifecycle, and builds each page only when it is needed.
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabs.size
            override fun createFragment(position: Int): Fragment =
                when (position) {
                    0 -> FavExListFragment.newInstance()
                    1 -> FavProdListFragment.newInstance()
                    2 -> FavoriteSpeakerListActivity.newInstance(getString(R.string.speakers))
                    // the people lists compare their tab, 3 or 4, with currentActiveTab
                    else -> FavoriteFragment.newInstance(getString(tabs[position].first), position == 3)
                }
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentActiveTab = position
            }
        })
        // attach needs the pager adapter already set, which is done above. The mediator then calls
        // this block once for each tab.
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.tab_layout), pager) { tab, position ->
            tab.customView = FavoriteTabItemViewBinding.inflate(layoutInflater).apply {
                textTitle.setText(tabs[position].first)
                imgIcon.setImageResource(tabs[position].second)
            }.root
        }.attach()
    }
}
