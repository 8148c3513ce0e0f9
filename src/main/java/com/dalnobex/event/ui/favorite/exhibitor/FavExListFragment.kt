/*
 * Shows the user's favorite exhibitors in a pull-to-refresh list and opens an exhibitor's detail
 * screen on tap. A presenter fetches the list and drives this view through populateFavExList,
 * emptyLayoutVisibility and refreshLayoutVisibility. onViewCreated builds the views and adapter,
 * onActivityCreated creates the presenter, and each onResume reattaches it and fetches again.
 * While the fragment is started, a local broadcast receiver listens for SaveDataService messages
 * that hide the sync progress or reload the list. A swipe asks the hosting HomePageActivity to run
 * its sync.
 */
package com.dalnobex.event.ui.favorite.exhibitor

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

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.service.SaveDataService
import com.dalnobex.event.ui.exhibitor.detail.ExhibitorDetailActivity
import com.dalnobex.event.ui.favorite.BaseFavFragment
import com.dalnobex.event.ui.favorite.FavoriteActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.SyncLoader

import io.realm.RealmList

class FavExListFragment : BaseFavFragment(), FavExContract.View, OnRecyclerViewClickListener {
    lateinit var recyclerView: RecyclerView
    private var favExListAdapter: FavExListAdapter? = null
    private var presenter: FavExContract.Presenter? = null
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var emptyLayout: EmptyStateLayout
    private var bManager: LocalBroadcastManager? = null
    /**
     * Only intents whose action exactly matches SaveDataService.TAG are handled, and a null action
     * fails the comparison. isShow is checked first, so an intent with both extras never reaches
     * the reload branch, and an isShow of true does nothing.
     */
    private val bReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals(SaveDataService.TAG, ignoreCase = false)) {
                if (intent.hasExtra("isShow")) {
                    if (!intent.getBooleanExtra("isShow", false)) {
                        SyncLoader.hideSyncProgress(activity = (baseActivity as Activity), false)
                    }
                } else if (intent.hasExtra("reload")) {
                    Log.d("reload", intent.getBooleanExtra("reload", false).toString())
                    swipeRefreshLayout.isRefreshing = false
                    // presenter is non-null here because onActivityCreated creates it before
                    // onStart registers this receiver.
                    presenter!!.fetchFavExList(baseActivity.editionID, true)
                }
            }
        }
    }
    var isBottomBarHidden: Boolean = false
    /**
     * Returns true whenever the fragment holds a view, from onCreateView to onDestroyView, whether
     * or not it is on screen.
     */
    override fun isFragmentVisible(): Boolean = view != null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_favorite, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = requireView().findViewById(R.id.recycler_view)
        swipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh)
        emptyLayout = requireView().findViewById(R.id.empty_layout)

        swipeRefreshLayout.setColorSchemeColors(baseActivity.primaryColor)
        favExListAdapter = FavExListAdapter(baseActivity, this)

        val url = appPreferenceManager.storageUrl
        // Without a stored URL, the adapter keeps its own default baseStorageURL.
        if (url != null) favExListAdapter?.baseStorageURL = url
        favExListAdapter?.primaryColor = baseActivity.primaryColor

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(baseActivity)
        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView, 1, true)
        recyclerView.adapter = favExListAdapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The presenter outlives view recreation, so a returning fragment reuses it and only
        // attaches the new view.
        if (presenter == null) {
            presenter = FavExPresenter(this@FavExListFragment)
        }
        presenter?.onViewAttached(this@FavExListFragment)

        // The spinner that a pull starts stays on until the reload broadcast from SaveDataService
        // turns it off.
        swipeRefreshLayout.setOnRefreshListener {
            (baseActivity as HomePageActivity).callSyncApi()
        }
    }

    override fun onResume() {
        super.onResume()
        presenter!!.onViewAttached(this)
        // Each resume fetches again, so favorites changed elsewhere while the fragment was paused
        // appear when it returns.
        presenter!!.fetchFavExList(baseActivity.editionID, true)

        // The bottom bar state is read from the parent FavoriteActivity fragment here and written
        // back in onPause, so it carries across this child's pause and resume.
        if (parentFragment is FavoriteActivity) {
            val ex = parentFragment as FavoriteActivity?
            isBottomBarHidden = ex!!.isBottomBarHidden
            ex.toggleBottomBar(isBottomBarHidden)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This call pairs with the attach calls in onActivityCreated and onResume.
        presenter!!.onViewDestroy()
    }

    /**
     * obj is the exhibitor the adapter looked up at the tapped position. Its exhibitorId builds
     * the detail fragment, which the hosting HomePageActivity then shows.
     */
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        val exhibitor = obj as RMExhibitor
        val fragment: Fragment =
            ExhibitorDetailActivity.newInstance(exhibitor.exhibitorId)
        (activity as HomePageActivity?)!!.showFragment(fragment)
    }

    override fun populateFavExList(favExDetailList: RealmList<RMExhibitor>) {
        favExListAdapter!!.addItems(favExDetailList)
    }

    override fun refreshLayoutVisibility(visibility: Boolean) {
        swipeRefreshLayout.isRefreshing = visibility
    }

    override fun emptyLayoutVisibility(visibility: Boolean) {
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
        // Showing the empty state also clears the adapter, so rows from an earlier fetch do not
        // linger behind it.
        if (visibility) {
            favExListAdapter?.removeAll()
        }
        // The icon is tinted with the primary color on every call, including when the layout is
        // hidden.
        emptyLayout.fillVectorColor(R.drawable.ic_no_favorite, mPrimaryColor)
    }

    private fun createSyncApiCall() {
        CallAndParseSyncApi(
            baseActivity as Activity,
            baseActivity.primaryColor,
            baseActivity.appToken,
            baseActivity.editionID,
            this.registrationNumber
        ).callSyncWebApi(
            false,
            null,
            true,
            false
        )
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop limits broadcasts to the started
        // period, when the presenter and views exist.
        registerReceiver()
    }

    override fun onStop() {
        super.onStop()
        unRegisterReceiver()
    }

    private fun registerReceiver() {
        if (activity != null) {
            bManager = LocalBroadcastManager.getInstance(activity as Context)
            val intentFilter = IntentFilter()
            intentFilter.addAction(SaveDataService.TAG)
            bManager!!.registerReceiver(bReceiver, intentFilter)
        }
    }

    private fun unRegisterReceiver() {
        try {
            if (activity != null) {
                LocalBroadcastManager.getInstance((activity as Context)).unregisterReceiver(
                    bReceiver
                )
            }
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException from unregistering is only printed, so onStop still
            // completes.
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        if (parentFragment is FavoriteActivity) {
            val ex = parentFragment as FavoriteActivity?
            ex!!.isBottomBarHidden = bottomBarVisibilityState
        }
    }

    companion object {
        fun newInstance(): FavExListFragment {
            // The arguments bundle is empty, and this fragment reads nothing from it.
            val args = Bundle()

            val fragment = FavExListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
