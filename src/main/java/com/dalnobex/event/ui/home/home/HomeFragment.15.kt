package com.dalnobex.event.ui.home.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.syncresponse.ads.RMAds
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.base.ReloadAttendees
import com.dalnobex.event.ui.base.ReloadScreen
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.home.header.HeaderFragment
import com.dalnobex.event.ui.offers.callbacks.OfferCallback
import kotlin.jvm.JvmStatic

class HomeFragment : BaseFragment(), OnRecyclerViewClickListener, View.OnClickListener, HomePageActivity.FragmentInterface, ReloadScreen, ReloadAttendees, OfferCallback {

    private lateinit var homeSliders: ArrayList<RMAds>

    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            // An empty bundle keeps arguments non-null.
            val args: Bundle = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = args

            return fragment
        }
    }


    private fun restoreNestedScrollState() {

    }

    /**
     * Builds one header page per slider; a click on a page is forwarded to the
     * fragment while it is still added.
     */
    class HeaderPagerAdapter constructor(
            var homeFragment: HomeFragment,
            fm: FragmentManager,
            private val mAppEdition: RMAppEdition,
            private val homeSliders: List<RMAds>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * One page per slider; an empty list gives no pages.
         */
        override fun getCount(): Int {
            return homeSliders.size
        }

        /**
         * FragmentPagerAdapter calls this only for positions without an existing fragment, so
         * pages already built are reused even if the slider list changes.
         */
        override fun getItem(position: Int): Fragment {
            return HeaderFragment.newInstance(homeSliders[position], position, object : HeaderFragment.OnImageClicked {
                override fun methodCalled() {
                    // The page listener can fire after this fragment has been removed, so the
                    // click is dropped unless the fragment is still added.
                    if (homeFragment.isAdded) {
                        homeFragment.onViewPagerItemClick()
                    }
                }

            })
        }


    }


}
