/*
 * Shows the user's favorite products for the current edition and opens a product's detail when one
 * is tapped. onViewCreated builds the views and adapter, and onActivityCreated makes the presenter
 * once and attaches it. onResume reattaches it and asks for the list, and the presenter answers
 * through populateFavProdList, refreshLayoutVisibility and emptyLayoutVisibility. Those callbacks
 * touch lateinit views, so they must not arrive before onViewCreated, and the presenter is
 * detached in onDestroyView. Between onStart and onStop a local broadcast receiver listens for
 * SaveDataService messages, either hiding the sync loader or stopping the refresh spinner and
 * fetching again.
 */
package com.dalnobex.event.ui.favorite.product

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.service.SaveDataService
import com.dalnobex.event.ui.favorite.BaseFavFragment
import com.dalnobex.event.ui.favorite.FavoriteActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.product.detail.ProductDetailActivity
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.SyncLoader
import io.realm.RealmList

class FavProdListFragment : BaseFavFragment(), FavProdContract.View, OnRecyclerViewClickListener {

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var emptyLayout: EmptyStateLayout
    lateinit var favProdListAdapter: FavProdListAdapter
    private var bManager: LocalBroadcastManager? = null

    private var presenter: FavProdContract.Presenter? = null
    var isBottomBarHidden: Boolean = false

    /**
     * Visible means a view exists and the page's user-visible hint is set; both are required.
     */
    override fun isFragmentVisible(): Boolean {
        return view != null && userVisibleHint
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_favorite, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = requireView().findViewById(R.id.recycler_view)
        swipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh)
        emptyLayout = requireView().findViewById(R.id.empty_layout)
        swipeRefreshLayout.setColorSchemeColors(baseActivity.primaryColor)
        favProdListAdapter = FavProdListAdapter(baseActivity, this)
        // The storage URL is only pushed when the preferences hold one; otherwise the adapter
        // keeps its own value.
        val baseStorageURL = appPreferenceManager.storageUrl
        if (baseStorageURL != null) {
            favProdListAdapter.setBaseStorageURL(baseStorageURL)
        }
        favProdListAdapter.setPrimaryColor(baseActivity.primaryColor)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(baseActivity)
        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView, DividerItemDecoration.VERTICAL, true)
        recyclerView.adapter = favProdListAdapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter survives view re-creation, so a returning fragment reuses it rather than
        // building a second one.
        if (presenter == null) {
            presenter = FavProdPresenter(this)
        }
        presenter?.onViewAttached(this)
        // Pull-to-refresh assumes the host is a HomePageActivity; the cast throws for any other
        // host.
        swipeRefreshLayout.setOnRefreshListener {
            (baseActivity as HomePageActivity).callSyncApi()
        }
    }

    override fun onResume() {
        super.onResume()
        presenter?.onViewAttached(this)
        // This fetch passes false, while the reload broadcast passes true for the same call.
        presenter?.fetchFavProductList(baseActivity.editionID, false)
        val parentActivity = parentFragment
        // When the parent fragment is a FavoriteActivity, its saved bottom-bar flag is copied here
        // and reapplied, restoring what onPause stored.
        if (parentActivity is FavoriteActivity) {
            isBottomBarHidden = parentActivity.isBottomBarHidden
            parentActivity.toggleBottomBar(isBottomBarHidden)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here stops presenter callbacks from reaching views that no longer exist.
        presenter?.onViewDestroy()
    }

    /**
     * The tapped object must be a product with a non-null exhibitorProductId, since the !! throws
     * otherwise, and the host must be a HomePageActivity.
     */
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        val rmExhibitorProduct = obj as RMExhibitorProduct?
        val productDetailFragment = ProductDetailActivity.newInstance(rmExhibitorProduct?.exhibitorProductId!!, "", false)
        (requireActivity() as HomePageActivity).showFragment(productDetailFragment)
    }

    override fun populateFavProdList(favProdDetailList: RealmList<RMExhibitorProduct>) {
        favProdListAdapter.addItems(favProdDetailList)
    }

    override fun refreshLayoutVisibility(visibility: Boolean) {
        swipeRefreshLayout.isRefreshing = visibility
    }

    override fun emptyLayoutVisibility(visibility: Boolean) {
        // Showing the empty state also clears the adapter, so old rows don't sit behind it; the
        // icon is tinted on every call, shown or not.
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
        if (visibility) {
            favProdListAdapter.removeAll()
        }
        emptyLayout.fillVectorColor(R.drawable.ic_no_favorite, mPrimaryColor)
    }

    companion object {

        fun newInstance(): FavProdListFragment {
            // The fragment carries an empty argument bundle and reads no arguments.
            val args = Bundle()
            val fragment = FavProdListFragment()
            fragment.arguments = args
            return fragment
        }
    }


    private fun createSyncApiCall() {
        CallAndParseSyncApi(baseActivity as Activity, baseActivity.primaryColor, baseActivity.appToken, baseActivity.editionID, getRegistrationNumber()).callSyncWebApi(false, null, true, false)
    }


    override fun onStart() {
        // The receiver is registered here and dropped in onStop, so broadcasts are only handled
        // while the fragment is started.
        super.onStart()
        registerReceiver()
    }

    override fun onStop() {
        super.onStop()
        unRegisterReceiver()
    }

    private fun registerReceiver() {
        val act = activity
        // Without an attached activity nothing is registered, and bManager stays as it was.
        if (act != null) {
            bManager = LocalBroadcastManager.getInstance(act)
            val bIntentFilter = IntentFilter()
            bIntentFilter.addAction(SaveDataService.TAG)
            bManager!!.registerReceiver(bReceiver, bIntentFilter)
        }
    }

    private fun unRegisterReceiver() {
        try {
            val act = activity
            if (act != null) {
                LocalBroadcastManager.getInstance(act).unregisterReceiver(bReceiver)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }

    private var bReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == SaveDataService.TAG) {
                // isShow is checked first, so an intent carrying both extras never triggers the
                // reload branch, and isShow=true does nothing here.
                if (intent.hasExtra("isShow")) {
                    if (!intent.getBooleanExtra("isShow", false)) {
                        SyncLoader.hideSyncProgress(baseActivity as Activity, false)
                    }
                } else if (intent.hasExtra("reload")) {
                    Log.d("reload", intent.getBooleanExtra("reload", false).toString())
                    // A reload first stops the spinner started by pull-to-refresh, then fetches
                    // the list with the flag set to true.
                    swipeRefreshLayout.isRefreshing = false
                    presenter!!.fetchFavProductList(baseActivity.editionID, true)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        val parentActivity = parentFragment
        if (parentActivity is FavoriteActivity) {
            // The inherited bottom-bar state is written back to the parent FavoriteActivity so the
            // next onResume can restore it.
            parentActivity.isBottomBarHidden = bottomBarVisibilityState
        }
    }

}
