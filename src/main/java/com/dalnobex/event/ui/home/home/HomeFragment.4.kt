package com.dalnobex.event.ui.home.home

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.base.ReloadAttendees
import com.dalnobex.event.ui.base.ReloadScreen
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorHomeListAdapter
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.home.adapter.ExToolGridAdapter
import com.dalnobex.event.ui.offers.OffersListFragment
import com.dalnobex.event.ui.offers.adapter.IndexChoiceListAdapter
import com.dalnobex.event.ui.offers.callbacks.OfferCallback
import com.dalnobex.event.ui.offers.models.Offer
import com.dalnobex.event.ui.product.list.adapter.HomeProductListAdapter
import com.dalnobex.event.ui.session.list.adapter.HomeLectureListAdapter
import com.dalnobex.event.ui.session.list.adapter.HomeSessionListAdapter
import com.dalnobex.event.utils.ControlUtil

/**
 * Home screen fragment. Sets up the recycler views on the home screen:
 * exhibitors, products, index choices, lectures, sessions and the tools menu.
 */
class HomeFragment : BaseFragment(), OnRecyclerViewClickListener, View.OnClickListener, HomePageActivity.FragmentInterface, ReloadScreen, ReloadAttendees, OfferCallback {

    /**
     * These views must be assigned before any create method runs; reading a lateinit property
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var menuTools: RecyclerView

    private lateinit var homeRecyclerView: RecyclerView

    private lateinit var homeindexChoiceRecyclerView: RecyclerView

    private lateinit var homeRecyclerViewLectures: RecyclerView

    private lateinit var homeRecyclerViewProducts: RecyclerView

    private var exToolGridAdapter: ExToolGridAdapter? = null

    private var sessionListAdapter: HomeSessionListAdapter? = null

    private var lecturesListAdapter: HomeLectureListAdapter? = null

    private var exhibitorListAdapter: ExhibitorHomeListAdapter? = null

    private var indexChoiceListAdapter: IndexChoiceListAdapter? = null

    private var productsListAdapter: HomeProductListAdapter? = null

    private var indexOffers: MutableList<Offer> = mutableListOf()

    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            // An empty Bundle is still attached, so arguments is never null for instances built
            // here.
            val bundle = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    private fun createIndexChoiceRecyclerView() {

        // requireContext(), requireView() and requireActivity() throw IllegalStateException when
        // the fragment is not attached, so setup is skipped instead.
        if (!isAdded) {
            return
        }

        ControlUtil.getInstance().setUpLinearRecyclerView(homeindexChoiceRecyclerView, RecyclerView.HORIZONTAL, false, false)

        indexChoiceListAdapter = IndexChoiceListAdapter(requireContext(), indexOffers, this, baseActivity).apply {
            // Stable IDs must be turned on before the adapter is attached, because
            // RecyclerView.Adapter throws once it has registered observers.
            this.setHasStableIds(true)

        }
        homeindexChoiceRecyclerView.adapter = indexChoiceListAdapter
        homeindexChoiceRecyclerView.setHasFixedSize(true)

        hideIrrelevantSpacing()

        requireView().findViewById<AppCompatTextView>(R.id.view_all_offers).setOnClickListener {
            val listFragment = OffersListFragment.newInstance(getString(R.string.merchant_offers))
            (requireActivity() as HomePageActivity).showFragment(listFragment)
        }
    }


    private fun createHomeRecyclerView() {

        if (!isAdded) {
            return
        }

        ControlUtil.getInstance().setUpLinearRecyclerView(homeRecyclerView, RecyclerView.HORIZONTAL, false, false)

        exhibitorListAdapter = ExhibitorHomeListAdapter(requireContext(), this).apply {
            this.setHasStableIds(true)
            // When no storage URL is stored, setBaseStorageURL is not called and the adapter keeps
            // its own default.
            getAppPreferenceManager().storageUrl?.let { this.setBaseStorageURL(it) }
        }
        homeRecyclerView.adapter = exhibitorListAdapter
        // Fixed size tells RecyclerView that item changes never alter its own bounds, so it skips
        // re-measuring itself on updates.
        homeRecyclerView.setHasFixedSize(true)
    }

    private fun createProductsRecyclerView() {

        if (!isAdded) {
            return
        }

        ControlUtil.getInstance().setUpLinearRecyclerView(homeRecyclerViewProducts, RecyclerView.HORIZONTAL, false, false)

        productsListAdapter = HomeProductListAdapter(requireContext(), this).apply {
            this.setHasStableIds(true)
            getAppPreferenceManager().storageUrl?.let { this.setBaseStorageURL(it) }
        }
        homeRecyclerViewProducts.adapter = productsListAdapter
        homeRecyclerViewProducts.setHasFixedSize(true)
    }


    private fun createLecturesRecyclerView() {

        if (!isAdded) {
            return
        }

        ControlUtil.getInstance().setUpLinearRecyclerView(homeRecyclerViewLectures, RecyclerView.VERTICAL, true)
        // With nested scrolling off, the enclosing scroll container handles the drag and this list
        // moves with the page.
        homeRecyclerViewLectures.isNestedScrollingEnabled = false

        lecturesListAdapter = HomeLectureListAdapter(requireContext(), this).apply {
            this.setFromHome(true)
            this.setLoggedIn(baseActivity.isLoggedIn)
            this.setPrimaryColor(mPrimaryColor)

        }
        // Stable IDs and the base URL are set before the adapter is assigned below, keeping the
        // same ordering rule.
        lecturesListAdapter?.setHasStableIds(true)
        getAppPreferenceManager().storageUrl?.let { lecturesListAdapter?.setBaseStorageURL(it) }
        homeRecyclerViewLectures.adapter = lecturesListAdapter
        homeRecyclerViewLectures.setHasFixedSize(true)
    }


    private fun createSessionsRecyclerView() {

        if (!isAdded) {
            return
        }

        // Sessions reuse the lectures RecyclerView, so whichever of this method and
        // createLecturesRecyclerView runs last decides which adapter the list shows.
        ControlUtil.getInstance().setUpLinearRecyclerView(homeRecyclerViewLectures, RecyclerView.VERTICAL, true)
        homeRecyclerViewLectures.isNestedScrollingEnabled = false

        sessionListAdapter = HomeSessionListAdapter(requireContext(), this).apply {
            this.setLoggedIn(baseActivity.isLoggedIn)
        }
        sessionListAdapter?.setPrimaryColor(mPrimaryColor)
        sessionListAdapter?.setHasStableIds(true)
        getAppPreferenceManager().storageUrl?.let { sessionListAdapter?.setBaseStorageURL(it) }
        homeRecyclerViewLectures.adapter = sessionListAdapter
        homeRecyclerViewLectures.setHasFixedSize(true)
    }

    private fun createToolsMenuRecyclerView() {

        if (!isAdded) {
            return
        }
        ControlUtil.getInstance().setUpLinearRecyclerView(menuTools, RecyclerView.VERTICAL, true)
        exToolGridAdapter = ExToolGridAdapter(editionPreferences.isGuestUser, requireContext(), this)
        exToolGridAdapter?.setLoggedIn(baseActivity.isLoggedIn)
        exToolGridAdapter?.setRtl(baseActivity.isRtl())
        exToolGridAdapter?.setType(baseActivity.userType)
        menuTools.adapter = exToolGridAdapter
        exToolGridAdapter?.setPrimaryColor(mPrimaryColor)
        menuTools.setHasFixedSize(true)
        fetchToolsMenuList()
        ViewCompat.setNestedScrollingEnabled(menuTools, false)
    }
}
