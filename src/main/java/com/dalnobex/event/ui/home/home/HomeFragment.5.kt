package com.dalnobex.event.ui.home.home

import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.enums.EnumMobilePersona
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.appmodules.RMAppModule
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductCategory
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.base.ReloadAttendees
import com.dalnobex.event.ui.base.ReloadScreen
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorHomeListAdapter
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.offers.callbacks.OfferCallback
import com.dalnobex.event.utils.AppSession
import com.dalnobex.event.utils.MultiStateSingleTon
import com.dalnobex.event.utils.MultiStateView
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.show
import io.realm.RealmChangeListener
import io.realm.RealmList
import io.realm.RealmResults

class HomeFragment : BaseFragment(), OnRecyclerViewClickListener, View.OnClickListener,
    HomePageActivity.FragmentInterface, ReloadScreen, ReloadAttendees, OfferCallback {

    private val TAG = HomeFragment::class.simpleName
    private lateinit var multiStateView: MultiStateView
    private lateinit var multiStateMyProductsLayout: MultiStateView
    private lateinit var multiStateViewLectures: MultiStateView

    private var exhibitorListAdapter: ExhibitorHomeListAdapter? = null

    //region Home ChangeListener
    private lateinit var categrories: RealmResults<RMProductCategory>
    /**
     * These are kept in fields so each listener can remove itself by reference from inside its own
     * callback.
     */
    private lateinit var categoriesChangeListener: RealmChangeListener<RealmResults<RMProductCategory>>

    //Exhibitor Listerner
    private lateinit var exhibitors: RealmResults<RMExhibitor>
    private lateinit var exhibitorChangeListener: RealmChangeListener<RealmResults<RMExhibitor>>

    private fun fetchHomeRecyclerList(reload: HashMap<String, HashMap<Int, Boolean>>) {
        val mType = baseActivity.getUserType()

        if (mType == EnumMobilePersona.VISITOR.getString()) {
            createVisitorView()
        } else if (mType == EnumMobilePersona.GUEST.getString()) {
            createGuestView()
        } else if (mType == EnumMobilePersona.EXHIBITOR.getString()) {
            createExhibitorView()
        } else if (mType == EnumMobilePersona.DELEGATE.getString()) {
            // A missing edition counts as 0, which falls into the default lectures view.
            val panelBase = mAppEdition.getEdition()?.isSessionBase() ?: 0
            when (panelBase) {
                1 -> {
                    upcomingSessionsView()
                }
                2 -> {
                    upcomingLecturesView(true)
                }
                else -> {
                    upcomingLecturesView()
                }
            }
        } else {
            // An unknown persona clears every section, then shows the guest layout.
            hideAllViews()
            createGuestView()
        }
        //INDEX Choice tab Show & Hide
        if (baseActivity is HomePageActivity) {
            baseActivity.let {
                (it as HomePageActivity).indexChoiceEnabled.observe(requireActivity() as LifecycleOwner, { isEnabled ->
                    val bottomNav = (baseActivity as HomePageActivity).bottomNavBar
                    bottomNav?.let { nav ->
                        val hasOfferTitle = nav.getmBottomNavigationItems().firstOrNull { it.mTitleResource == R.string.choice } != null
                        if (isEnabled) {
                            // The enabled state is stored in the session before the offers are
                            // fetched.
                            AppSession.put(
                                "INDEX Choice",
                                true
                            )
                            getIndexChoiceOffers()
                            if (!hasOfferTitle) {
                                val item =
                                    BottomNavigationItem(R.drawable.ic_offers_, R.string.choice)
                                // The bar is re-initialised after each add or remove so the new
                                // set of tabs is drawn.
                                nav.addItem(item).initialise()
                            }
                        } else {
                            AppSession.put(
                                "INDEX Choice",
                                false
                            )
                            if (hasOfferTitle) {
                                val offers =
                                    nav.getmBottomNavigationItems().firstOrNull { it.mTitleResource == R.string.choice }
                                offers?.let { offer -> nav.removeItem(offer).initialise() }
                            }
                        }
                    }
                })
            }
        }
        //E-Badge tab Show & Hide
        if (baseActivity is HomePageActivity) {
            baseActivity.let {
                (it as HomePageActivity).eBadgeEnabled.observe(requireActivity() as LifecycleOwner, { isEnabled ->
                    val bottomNav = (baseActivity as HomePageActivity).bottomNavBar
                    bottomNav?.let { nav ->
                        val hasEBadgeEnabled =
                            nav.getmBottomNavigationItems().firstOrNull { it.mTitleResource == R.string.bottom_menu_ebadge } != null
                        if (isEnabled) {
                            if (!hasEBadgeEnabled) {
                                val item = BottomNavigationItem(
                                    R.drawable.ic_e_badge,
                                    R.string.bottom_menu_ebadge
                                )
                                nav.addItem(item).initialise()
                            }
                        } else {
                            if (hasEBadgeEnabled) {
                                val badge =
                                    nav.getmBottomNavigationItems().firstOrNull { it.mTitleResource == R.string.bottom_menu_ebadge }
                                badge?.let { offer -> nav.removeItem(offer).initialise() }
                            }
                        }
                    }
                })
            }
        }
    }

    private fun createVisitorView() {
        // Realm callbacks and resource lookups below need the fragment attached, so a detached
        // fragment does nothing here.
        if (!isAdded) return
        val exhibitorModule = RealmSingleton.checkContains<RMAppModule>(
            RMAppModule::class.java,
            "editionId",
            selectedAppEditionID(),
            "name",
            "Exhibitors"
        )
        // The count is above zero only if this edition has a module named "Exhibitors". Otherwise
        // the visitor sees the lectures view instead.
        if (exhibitorModule > 0) {
            multiStateView.show()
            multiStateViewLectures.gone()
            multiStateMyProductsLayout.gone()
            createHomeRecyclerView()
            multiStateView.viewState = 3
            MultiStateSingleTon.loadingLoaderTint(multiStateView, mPrimaryColor)
            val text = multiStateView.findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.text_ex_tool_title)
            text.text = getStringRes(R.string.home_recommended_exhibitor)
            // These are the category ids from the registration. Without registration details the
            // list stays empty.
            val isCategorySelected = ArrayList<Int>()
            val nonEmptyList: HashSet<Int> = HashSet()
            val registration = baseActivity.fetchRegistrationDetails()
            registration?.let {
                it.interestedProductCategories?.forEach { category ->
                    isCategorySelected.add(category.productCategoryId)
                }
            }
            Log.d(TAG, "interestedCategoryids: ${isCategorySelected.size}")
            categrories = RealmSingleton.inQueryAsync(
                RMProductCategory::class.java,
                "productCategoryId",
                isCategorySelected.toTypedArray(),
                "editionId",
                getEditionID(),
            )
            Log.d(TAG, "ProductCategories : ${categrories.size}")
            categoriesChangeListener =
                RealmChangeListener<RealmResults<RMProductCategory>> { categoryModule ->
                    if (!isAdded) return@RealmChangeListener
                    if (categoryModule.size > 0 && isAdded) {
                        // It detaches only after a non-empty result, so later Realm writes do not
                        // start another exhibitor query. An empty notification keeps it attached,
                        // and a later non-empty one can still fill the list.
                        categrories.removeChangeListener(categoriesChangeListener)
                        Log.d("TotalProducts", categrories.size.toString())
                        // Collect the exhibitors behind every product of the matching categories
                        categoryModule.forEach { category ->
                            category.listofProducts.forEach { product ->
                                nonEmptyList.add(product.exhibitorId)
                            }
                        }
                        // With no exhibitor ids, it falls back to every exhibitor of the edition
                        // with publish == 1, ordered by catalogName.
                        if (nonEmptyList.isNotEmpty()) {
                            exhibitors = RealmSingleton.inQueryAsync(
                                RMExhibitor::class.java,
                                "exhibitorId",
                                nonEmptyList.toTypedArray(),
                                arrayOf("editionId", "publish"),
                                arrayOf(baseActivity.getEditionID(), 1),
                                "catalogName",
                                50L
                            )
                        } else {
                            exhibitors = RealmSingleton.fetchRealmResultsAsync(
                                RMExhibitor::class.java,
                                arrayOf("editionId", "publish"),
                                arrayOf(baseActivity.getEditionID(), 1),
                                "catalogName"
                            )
                        }
                        exhibitorChangeListener =
                            RealmChangeListener<RealmResults<RMExhibitor>> { exhibitorsCount ->
                                exhibitorsCount.removeChangeListener(exhibitorChangeListener)
                                if (exhibitorsCount.size > 0 && isAdded) {
                                    // Once data arrives, the header switches from the recommended
                                    // title to the plain exhibitors title.
                                    text.text = getStringRes(R.string.exhibitors)
                                    try {
                                        showContent(multiStateView)
                                        // The sort is ascending on every key, so featured == 1
                                        // items come last, and within each featured value lower
                                        // is_priority and isInExhibitorPackage come first. The
                                        // featured subset therefore keeps that priority order.
                                        val heightSortedList =
                                            exhibitorsCount.toList().sortedWith(
                                                compareBy({ it.featured }, { it.is_priority }, { it.isInExhibitorPackage })
                                            )
                                        // Featured exhibitors first; otherwise the first ten of the sorted list
                                        val featuredItems = heightSortedList.filter { it.featured == 1 }
                                        val recommendedList = RealmList<RMExhibitor>()
                                        // All featured exhibitors are shown, with no cap. Only
                                        // when none are featured is the list cut to the first ten
                                        // of the sort, e.g. 25 unfeatured exhibitors give 10 rows.
                                        if (featuredItems.isNotEmpty()) {
                                            recommendedList.addAll(featuredItems)
                                        } else {
                                            recommendedList.addAll(heightSortedList.take(10))
                                        }
                                        exhibitorListAdapter?.setNewITems(recommendedList)
                                        exhibitorListAdapter?.notifyDataSetChanged()
                                    } catch (exception: Exception) {
                                        Log.d(TAG, "exhibitorListException: ${exception.printStackTrace()}")
                                    }
                                } else {
                                    showEmptyState(getString(R.string.no_recommendations))
                                }
                            }
                        exhibitors.addChangeListener(exhibitorChangeListener)

                    } else {
                        showEmptyStateWithCustomLayout(getString(R.string.no_recommendations))
                    }
                }
            try {
                categrories.addChangeListener(categoriesChangeListener)
            } catch (e: Exception) {
                Log.d(TAG, "createVisitorViewProductCategory: ${e.message}")
            }

        } else {
            upcomingLecturesView()
        }
    }
}
