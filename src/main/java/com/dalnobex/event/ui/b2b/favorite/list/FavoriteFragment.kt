/*
 * Shows one of two favorite-people lists, chosen by the IS_MY_FAVORITE argument, in a RecyclerView
 * that swaps between a sectioned adapter and a flat adapter depending on whether the presenter
 * delivers any sections. The fragment asks FavoritePresenter for pages from the network, or from
 * Realm after a state restore or an endless-scroll trigger, and the presenter answers through
 * populateFavorites, updateFavorites or updateSearchResult. The first two append to the shared
 * sections and favoriteList, reset offset to the accumulated size, and store the new rows in Realm
 * unless the data came from a restore. Offset, sort choice, item count and scroll position survive
 * through onSaveInstanceState and restorePreviousStates, while bottom-bar visibility is handed to
 * and from the parent FavoriteActivity on pause and resume.
 */
package com.dalnobex.event.ui.b2b.favorite.list

import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.putAll
import androidx.core.util.size
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.favpeople.FavoritePeople
import com.dalnobex.event.ui.b2b.allpeople.detail.PeopleDetailActivity
import com.dalnobex.event.ui.b2b.favorite.list.adapter.FavoriteAdapter
import com.dalnobex.event.ui.b2b.favorite.list.adapter.FavoriteSection
import com.dalnobex.event.ui.b2b.favorite.list.adapter.FavoriteSectionAdapter
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.favorite.FavoriteActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.EndlessRecyclerViewScrollListener
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.StatefulRecyclerView
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.show

/**
 * Passes itself to FavoriteAdapter as the click listener, so row taps arrive in onItemViewClick.
 */
class FavoriteFragment : BaseFragment(), FavoriteContract.View, OnRecyclerViewClickListener {
    private val tag = FavoriteFragment::class.java.simpleName
    /**
     * The flat adapter; it is also wrapped by sectionAdapter, and whichever of the two fits the
     * latest data is set on the RecyclerView.
     */
    private var listAdapter: FavoriteAdapter? = null
    private var sectionAdapter: FavoriteSectionAdapter? = null
    lateinit var emptyLayout: EmptyStateLayout
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var rvFavoites: androidx.recyclerview.widget.RecyclerView

    private var presenter: FavoriteContract.Presenter? = null
    /**
     * Menu id of the sort choice, pushed to both adapters on every data callback and saved under
     * APPLIED_FILTER.
     */
    var sortBy = R.id.sort_by_alphabet
    /**
     * Count of people accumulated so far; each page resets it to favoriteList.size, and it becomes
     * the offset of the next request, e.g. 20 held plus a page of 10 gives 30.
     */
    var offset = 0
    /**
     * Set only by restorePreviousStates from the saved flat-adapter item count and passed to
     * loadDataFromRealm.
     */
    var limit: Long = 0
    /**
     * Whether the load-more footer was showing when state was saved; populateFavorites shows it
     * again after a restore.
     */
    var isFooterVisible = false
    /**
     * True while the list is rebuilt from saved state: the first load then reads Realm instead of
     * the network and insertIntoRealm skips writing. initialWebCall and the load-more button clear
     * it.
     */
    var fromSavedState = false
    var isBottomBarHidden = false
    /**
     * Last fully visible position from saved state, handed to loadDataFromRealm.
     */
    var scrolledPosition = 0

    /**
     * Accumulated sections keyed by int; putAll overwrites entries that reuse a key.
     */
    var sections = SparseArray<FavoriteSection>()
    var favoriteList: MutableList<FavoritePeople> = mutableListOf()
    private var cachedView: View? = null

    private var btnLoadMore: AppCompatButton? = null
    var isMyFavorite = true
    private var txtLoader: AppCompatTextView? = null
    private val onScrollListener: androidx.recyclerview.widget.RecyclerView.OnScrollListener = object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val isCompletelyVisible = (recyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0
            recyclerView.post{
                swipeRefreshLayout.isEnabled = isCompletelyVisible
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d(tag, "onCreateView: ZEESHAN" + cachedView)
        // The inflated view is kept and reused when the fragment view is recreated
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.activity_favorite_list, container, false)
        }
        // Returning the same view instance is why onDestroyView detaches it from its old parent
        // first.
        return cachedView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Defaults to the my-favorites list when the argument is missing.
        isMyFavorite = requireArguments().getBoolean(IS_MY_FAVORITE, true)
        swipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh) as SwipeRefreshLayout
        rvFavoites = requireView().findViewById(R.id.rv_favoites) as StatefulRecyclerView
        emptyLayout = requireView().findViewById(R.id.empty_layout) as EmptyStateLayout
        btnLoadMore = requireView().findViewById(R.id.btn_load_more) as AppCompatButton?
        txtLoader = requireView().findViewById(R.id.txtLoading) as AppCompatTextView?
        Log.d("ZEESHAN_FAVORITE_TEST", "ViewCreated" + listAdapter)
        // The divider is added only while no adapter exists yet, so a reused view does not stack a
        // second decoration.
        if (listAdapter == null)
            ControlUtil.getInstance().setUpRecyclerViewDivider(rvFavoites, DividerItemDecoration.VERTICAL)
        // Adapters are rebuilt on every view creation, so rows appear again only once the next
        // load delivers data.
        listAdapter = FavoriteAdapter(requireContext(), this)
        val storageBaseURL = appPreferenceManager.storageUrl
        storageBaseURL?.let { listAdapter?.setBaseStorageURL(it) }
        sectionAdapter = FavoriteSectionAdapter(requireContext(), listAdapter!!)
        sectionAdapter?.setBaseStorageURL(appPreferenceManager.storageUrl);
        rvFavoites.adapter = sectionAdapter

        // One presenter per fragment instance, reattached to each new view.
        if (presenter == null) {
            presenter = FavoritePresenter(this)
        }
        presenter?.onViewAttached(this)
        Log.d(tag, "ViewCreated" + savedInstanceState)
        // Hides or shows the bottom bar of the host, which is cast to HomePageActivity; showing it
        // also hides the load-more footer.
        val hideShowScrollListener: HideShowScrollListener = object : HideShowScrollListener() {
            override fun onHide() {
                Log.d(tag, "onHide: ")
                (baseActivity as HomePageActivity?)!!.hideBottomBar()
            }

            override fun onShow() {
                Log.d(tag, "onShow: ")
                (baseActivity as HomePageActivity?)!!.showBottomBar()
                if (requireView().findViewById<ConstraintLayout>(R.id.footerLayout).visibility == View.VISIBLE) gone(requireView().findViewById(R.id.footerLayout))
            }
        }
        // A restore marks fromSavedState so the first load reads Realm, and tells the listener
        // whether the bar is currently shown.
        if (savedInstanceState != null) {
            fromSavedState = true
            restorePreviousStates(savedInstanceState)
            Log.d("BottomBar", isBottomBarHidden.toString())
            hideShowScrollListener.setControlsVisible(!isBottomBarHidden)
        }
        // Clearing must come before applyThemeAndFetchData, because initScrollListener adds two
        // listeners there and a reused view would otherwise collect duplicates each pass.
        rvFavoites.clearOnScrollListeners()
        rvFavoites.addOnScrollListener(hideShowScrollListener)
        applyThemeAndFetchData()
        val linearLayoutManager: LinearLayoutManager? = rvFavoites.layoutManager as LinearLayoutManager?
        btnLoadMore?.setOnClickListener { view ->
            fromSavedState = false
            // Falls back to 0 when no item is fully visible; the position lets the update scroll
            // to the row just after it.
            val lastItemPosition = linearLayoutManager?.findLastCompletelyVisibleItemPosition() ?: 0
            if (isMyFavorite) {
                presenter?.fetchMyFavorites(registrationNumber, editionID, offset = offset, lastItemPosition = lastItemPosition)
            } else {
                presenter?.fetchFavoritedMe(registrationNumber, editionID, offset = offset, lastItemPosition = lastItemPosition)
            }
        }
        Log.d(tag, "onViewCreated: ${(parentFragment as FavoriteActivity).currentActiveTab}")
    }

    /**
     * Colors the refresh spinner, adapters, button and loader text, wires pull-to-refresh to a
     * fresh network load, then runs the first load and attaches the scroll listeners.
     */
    private fun applyThemeAndFetchData() {
        val primaryColor = baseActivity?.primaryColor
        primaryColor?.let {
            swipeRefreshLayout.setColorSchemeColors(it)
            listAdapter?.setPrimaryColor(it)
            baseActivity?.actionColor?.let { actionColor -> listAdapter?.setActionColor(actionColor) }
        }
        swipeRefreshLayout.setOnRefreshListener { initialWebCall() }
        btnLoadMore?.background = DrawableUtil.setButtonStrokeDrawable(btnLoadMore!!, mPrimaryColor, 10f)
        btnLoadMore?.setTextColor(mPrimaryColor)
        txtLoader?.setTextColor(mPrimaryColor)
        // Network for a normal start, Realm when the list is rebuilt from saved state.
        if (!fromSavedState) initialWebCall() else loadOrReloadData()
        initScrollListener()
    }


    /**
     * Reads the next page from Realm using the restored limit, current offset and saved scroll
     * position; used on restore and by endless scrolling.
     */
    override fun loadOrReloadData() {
        presenter?.loadDataFromRealm(limit, offset = offset, isMyFavorite = isMyFavorite, scrolledPosition = scrolledPosition)
    }


    /**
     * Does nothing while offline; otherwise clears all paging state and accumulated data, then
     * asks the presenter for the first page.
     */
    private fun initialWebCall() {
        if (!isNetworkConnected) return
        offset = 0
        favoriteList.clear()
        sections.clear()
        scrolledPosition = 0
        fromSavedState = false
        if (isMyFavorite) {
            presenter?.fetchMyFavorites(registrationNumber, editionID, offset = offset)
        } else {
            presenter?.fetchFavoritedMe(registrationNumber, editionID, offset = offset)
        }
    }

    /**
     * Replaces the adapter contents with a delivered page. The empty check uses only this page,
     * and the offset argument, not the field, picks which loader hideLoader hides.
     */
    override fun populateFavorites(mSections: SparseArray<FavoriteSection>, favoriteList: List<FavoritePeople>, offset: Int) {
        emptyLayoutVisibility(favoriteList.isEmpty())
        this.sections.putAll(mSections)
        this.favoriteList.addAll(favoriteList)
        // Posted so the swap runs after the current layout pass; nulling the adapter first
        // detaches the old one before the chosen adapter is set again.
        rvFavoites.post {
            rvFavoites.adapter = null
            val sectionsAdded = mSections.size > 0
            sectionAdapter?.enableSectionListener(sectionsAdded)
            sectionAdapter?.setSortBy(sortBy)
            listAdapter?.setSortBy(sortBy)
            if (sectionsAdded) {
                sectionAdapter?.addItems(mSections, favoriteList)
                rvFavoites.adapter = sectionAdapter
            } else {
                listAdapter?.addItems(favoriteList)
                rvFavoites.adapter = listAdapter
            }
        }

        // Stores the page before offset moves on to the new accumulated size.
        insertIntoRealm(favoriteList)
        this.offset = this.favoriteList.size
        hideLoader(offset)
        if (fromSavedState && isFooterVisible) requireView().findViewById<ConstraintLayout?>(R.id.footerLayout)?.let { show(it) }
    }

    /**
     * Flags each person in one Realm transaction: my-favorites get myFavorite 1 and a nanoTime
     * insert order, favorited-me gets favoritedMe 2 and its own insert order, and both get
     * favoriteUser 1. Known people are flagged on the record looked up by registrationId; unknown
     * ones are flagged and passed to insertOrUpdate.
     */
    override fun insertIntoRealm(list: List<FavoritePeople>) {
        // Rows read back from Realm after a restore are not written again.
        if (fromSavedState) return
        RealmSingleton.realm.executeTransaction { r ->
            for (favorite in list) {
                val realmFavoritePeoples: FavoritePeople? = RealmSingleton.selectRecordAsJavaModel(FavoritePeople::class.java, "registrationId", favorite.registrationId)
                if (realmFavoritePeoples != null) {
                    if (isMyFavorite) {
                        realmFavoritePeoples.setMyFavorite(1)
                        realmFavoritePeoples.setInsertOrderFavorite(System.nanoTime())
                    } else {
                        realmFavoritePeoples.setFavoritedMe(2)
                        realmFavoritePeoples.setInsertOrderFavoritedMe(System.nanoTime())
                    }
                    realmFavoritePeoples.setFavoriteUser(1)
                } else {
                    if (isMyFavorite) {
                        favorite.setMyFavorite(1)
                        favorite.setInsertOrderFavorite(System.nanoTime())
                    } else {
                        favorite.setFavoritedMe(2)
                        favorite.setInsertOrderFavoritedMe(System.nanoTime())
                    }
                    favorite.setFavoriteUser(1)
                    r.insertOrUpdate(favorite)
                }
            }
        }
    }

    /**
     * Appends a page to the existing adapters without swapping them, then scrolls one past the
     * last fully visible row, e.g. 19 leads to 20.
     */
    override fun updateFavorites(mSections: SparseArray<FavoriteSection>, favoriteList: List<FavoritePeople>, offset: Int, lastItemPosition: Int) {
        sections.putAll(mSections)
        this.favoriteList.addAll(favoriteList)
        val sectionsAdded = mSections.size > 0
        sectionAdapter?.enableSectionListener(sectionsAdded)
        sectionAdapter?.setSortBy(sortBy)
        listAdapter?.setSortBy(sortBy)
        if (sectionsAdded)
            sectionAdapter?.updateItems(mSections, favoriteList)
        else listAdapter?.updateItems(favoriteList)
        rvFavoites.scrollToPosition(lastItemPosition + 1)
        insertIntoRealm(favoriteList)
        this.offset = this.favoriteList.size
        hideLoader(offset)
    }

    /**
     * Replaces adapter contents with search results without touching sections, favoriteList or
     * offset, and scrolls to lastItemPosition itself.
     */
    override fun updateSearchResult(mSections: SparseArray<FavoriteSection>, favoriteList: List<FavoritePeople>, offset: Int, lastItemPosition: Int) {
        val sectionsAdded = mSections.size > 0
        rvFavoites.adapter = null
        sectionAdapter?.enableSectionListener(sectionsAdded)
        sectionAdapter?.setSortBy(sortBy)
        listAdapter?.setSortBy(sortBy)
        if (sectionsAdded) {
            sectionAdapter?.addItems(mSections, favoriteList)
            rvFavoites.adapter = sectionAdapter
        } else {
            listAdapter?.addItems(favoriteList)
            rvFavoites.adapter = listAdapter
        }
        rvFavoites.scrollToPosition(lastItemPosition)
        insertIntoRealm(favoriteList)
    }

    override fun swipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    /**
     * Hides any loader for the current offset; when empty, the flat adapter is also cleared.
     */
    override fun emptyLayoutVisibility(visibility: Boolean) {
        hideLoader(offset)
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
        emptyLayout.fillVectorColor(R.drawable.ic_no_favorite, mPrimaryColor)
        if (visibility) listAdapter?.removeAll()
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Offsets 0 and 1 count as a first-page load: the refresh spinner starts and the progress
     * dialog appears only if the parent's active tab equals the tab number chosen from
     * IS_MY_FAVORITE. Later offsets show the footer loader. The load-more footer is hidden in both
     * cases.
     */
    override fun showLoader(offset: Int, message: String) {
        requireView().findViewById<ConstraintLayout?>(R.id.footerLayout)?.let {
            gone(it)
        }
        if (offset == 0 || offset == 1) {
            swipeRefreshLayout.isRefreshing = true
            if(parentFragment!=null) {
                val controlTab = if (requireArguments().getBoolean(IS_MY_FAVORITE, true)) 3 else 4
                if ((parentFragment as FavoriteActivity).currentActiveTab == controlTab)
                    showProgressDialog(getStringRes(R.string.please_wait))
            }

        } else {
            show(requireView().findViewById(R.id.footerLoaderLayout))
        }
    }

    /**
     * Mirrors showLoader: first-page offsets end the dialog and spinner, later ones hide the
     * footer loader.
     */
    override fun hideLoader(offset: Int) {
        if (offset == 0 || offset == 1) {
            hideProgressDialog()
            swipeRefreshLayout.isRefreshing = false
        } else {
            requireView().findViewById<ConstraintLayout?>(R.id.footerLoaderLayout)?.let { gone(it) }
        }
    }

    /**
     * Looks up the tapped person by registrationId, detaches a copy, converts it to AllPeople and
     * writes that asynchronously; only after the write succeeds is the detail fragment shown. A
     * missing record or a failed write shows the not-found message.
     */
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        parentFragmentManager.saveFragmentInstanceState(this)
        val item = obj as FavoritePeople
        val mFavoritePeople: FavoritePeople? = RealmSingleton.selectRecordAsJavaModel(FavoritePeople::class.java, "registrationId", item.registrationId)
        if (mFavoritePeople != null) {
            val copiedFavoritePeople = RealmSingleton.realm.copyFromRealm(mFavoritePeople)
            RealmSingleton.insertObjectASyncT(copyFavoritePeopleToAllPeople(copiedFavoritePeople), object : RealmSingleton.RealmCallBack {
                override fun onSuccess() {
                    val peopleDetailFragment = PeopleDetailActivity.newInstance(item.registrationId!!, 2)
                    (requireActivity() as HomePageActivity).showFragment(peopleDetailFragment as Fragment)
                }

                override fun onFailed(error: Throwable) {
                    showCustomMessage(getString(R.string.person_detail_not_found), false)
                }
            })

        } else {
            showCustomMessage(getString(R.string.person_detail_not_found), false)
        }
        Log.d(tag, "onItemViewClick: ${listAdapter?.itemCount}")
    }

    /**
     * The footer check uses cachedView, and LIMIT stores the flat adapter's count even when the
     * sectioned adapter is shown.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE, bottomBarVisibilityState)
        outState.putBoolean(AppConstants.LOAD_MORE_VISIBLE, cachedView?.findViewById<ConstraintLayout>(R.id.footerLayout)?.visibility == View.VISIBLE)
        outState.putInt(AppConstants.APPLIED_FILTER, sortBy)
        outState.putInt(AppConstants.OFFSET, offset)
        outState.putLong(AppConstants.LIMIT, listAdapter?.itemCount?.toLong() ?: 0)
        if (rvFavoites == null) rvFavoites = requireView().findViewById(R.id.rv_favoites) as StatefulRecyclerView
        val linearLayoutManager: LinearLayoutManager? = rvFavoites.layoutManager as LinearLayoutManager?
        outState.putInt(AppConstants.LAST_ITEM_POSITION, linearLayoutManager?.findLastCompletelyVisibleItemPosition() ?: 0)
    }

    /**
     * Bundle getters return false or 0 for absent keys, so offset and limit start at 0 then.
     */
    private fun restorePreviousStates(savedInstanceState: Bundle) {
        isBottomBarHidden = savedInstanceState.getBoolean(AppConstants.BOTTOM_BAR_STATE)
        isFooterVisible = savedInstanceState.getBoolean(AppConstants.LOAD_MORE_VISIBLE)
        sortBy = savedInstanceState.getInt(AppConstants.APPLIED_FILTER)
        offset = savedInstanceState.getInt(AppConstants.OFFSET)
        scrolledPosition = savedInstanceState.getInt(AppConstants.LAST_ITEM_POSITION)
        limit = savedInstanceState.getLong(AppConstants.LIMIT)
    }

    /**
     * Applies the bottom-bar state the parent kept from the last onPause.
     */
    override fun onResume() {
        super.onResume()
        if (parentFragment is FavoriteActivity) {
            isBottomBarHidden = (parentFragment as FavoriteActivity).isBottomBarHidden
            (parentFragment as FavoriteActivity).toggleBottomBar(isBottomBarHidden)
        }
    }

    /**
     * The presenter releases the view and cancels pending calls before the fragment is torn down.
     */
    override fun onDestroy() {
        presenter?.onViewDestroy()
        presenter?.cancelApiCalls()
        super.onDestroy()
    }

    /**
     * The endless listener loads from Realm only once the list holds items; the second listener
     * shows the footer when scrolling stops and nothing more lies below. The layout manager must
     * already be set.
     */
    private fun initScrollListener() {
        val layoutManager = rvFavoites.layoutManager as LinearLayoutManager?
        rvFavoites.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager!!) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, rv: RecyclerView?) {
                if (totalItemsCount > 0) loadOrReloadData()
            }
        })
        rvFavoites.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Show the load-more footer once the list has stopped at the bottom
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val footerLayout = requireView().findViewById<ConstraintLayout?>(R.id.footerLayout)
                    footerLayout?.let { show(it) }
                }
            }
        })
    }

    /**
     * Hands the bar state to the parent so onResume can restore it.
     */
    override fun onPause() {
        super.onPause()
        if (parentFragment is FavoriteActivity)
            (parentFragment as FavoriteActivity).isBottomBarHidden = bottomBarVisibilityState
    }

    /**
     * A view that still has a parent cannot be added again, so the cached view is removed before
     * the next onCreateView returns it.
     */
    override fun onDestroyView() {
        view?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
        }
        super.onDestroyView()
    }


    companion object {
        private const val TAG = "FavoriteFragment"
        const val TITLE = "title"
        const val IS_MY_FAVORITE = "is_for"
        const val FROM_BACK_STACK = "speaker_id"

        /**
         * Arguments carry the title and which list to show; onViewCreated reads IS_MY_FAVORITE.
         */
        @JvmStatic
        fun newInstance(title: String, isMyFavorite: Boolean, favoriteType: Int = 1): FavoriteFragment {
            val fragment = FavoriteFragment()
            val b = Bundle()
            b.putString(TITLE, title)
            b.putBoolean(IS_MY_FAVORITE, isMyFavorite)
            fragment.arguments = b
            return fragment
        }
    }

    /**
     * Serializes the detached FavoritePeople to JSON and parses it as AllPeople, so fields with
     * matching JSON names carry over and the rest keep AllPeople defaults.
     */
    private fun copyFavoritePeopleToAllPeople(favoritePeoples: FavoritePeople): AllPeople {
        val gson = Gson()
        val fromFavoritePeopleType = object : TypeToken<FavoritePeople>() {}.type
        val fromFavoritePeople: String = gson.toJson(favoritePeoples, fromFavoritePeopleType)
        val toAllPeopleType = object : TypeToken<AllPeople>() {}.type
        return gson.fromJson(fromFavoritePeople, toAllPeopleType)
    }
}
