package com.dalnobex.event.ui.home.home

import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.appmodules.RMAppModule
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.base.ReloadAttendees
import com.dalnobex.event.ui.base.ReloadScreen
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorHomeListAdapter
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.offers.callbacks.OfferCallback
import com.dalnobex.event.ui.product.create.AddProductActivity
import com.dalnobex.event.ui.product.list.adapter.HomeProductListAdapter
import com.dalnobex.event.ui.product.terms.ProductTermsActivity
import com.dalnobex.event.ui.session.list.adapter.HomeLectureListAdapter
import com.dalnobex.event.utils.MultiStateView
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.setEmptySateWithConstraint
import com.dalnobex.event.utils.show
import io.realm.RealmChangeListener
import io.realm.RealmList
import io.realm.RealmResults

class HomeFragment : BaseFragment(), OnRecyclerViewClickListener, View.OnClickListener,
    HomePageActivity.FragmentInterface, ReloadScreen, ReloadAttendees, OfferCallback {

    private var isBottomBarHidden = false
    private val TAG = HomeFragment::class.simpleName
    private lateinit var exhibitors: RealmResults<RMExhibitor>
    private var exhibitorListAdapter: ExhibitorHomeListAdapter? = null
    private lateinit var exhibitorChangeListener: RealmChangeListener<RealmResults<RMExhibitor>>

    private lateinit var products: RealmResults<RMExhibitorProduct>
    private lateinit var productsChangeListener: RealmChangeListener<RealmResults<RMExhibitorProduct>>
    private var productsListAdapter: HomeProductListAdapter? = null

    private var lecturesListAdapter: HomeLectureListAdapter? = null

    private lateinit var multiStateView: MultiStateView

    private lateinit var multiStateViewLectures: MultiStateView

    private lateinit var multiStateMyProductsLayout: MultiStateView

    private lateinit var indexChoiceLayout: ConstraintLayout

    private lateinit var homeindexChoiceRecyclerView: RecyclerView

    private fun createExhibitorView() {
        // Stop if the fragment is detached, because getString and baseActivity are used below and
        // need a host.
        if (!isAdded) {
            return
        }
        multiStateView.gone()
        multiStateViewLectures.gone()
        multiStateMyProductsLayout.show()
        createProductsRecyclerView()
        // Products of the exhibitor id stored in preferences (0 when none is stored), marked owned
        // = 1, in the current edition, sorted by name.
        products = RealmSingleton.fetchRealmResultsAsyncThree(RMExhibitorProduct::class.java!!,
                arrayOf("exhibitorId","owned","editionId"),
                arrayOf(getEasyPreference().getInt("exhibitor_id",0),1,baseActivity.editionID),
                "name", 10)
        productsChangeListener = RealmChangeListener { results ->
            // The listener only has to react to the first delivery of the async query
            products.removeChangeListener(productsChangeListener)
            // The async result can arrive after the fragment has been detached, so check again
            // before touching views.
            if (!isAdded) {
                return@RealmChangeListener
            }

            if (results.size > 0 && isAdded) {
                // 0 = content state
                multiStateMyProductsLayout.viewState = 0
                applyBottomMargin(multiStateMyProductsLayout)
                productsListAdapter?.addRealmResultItems(results)
            } else {
                // 2 = empty state
                multiStateMyProductsLayout.viewState = 2
                multiStateMyProductsLayout.setEmptySateWithConstraint(
                    R.drawable.ic_no_products,
                    mPrimaryColor,
                    null,
                    getString(R.string.no_products),
                    getString(R.string.click_here_to_start_adding))
                multiStateMyProductsLayout.setOnClickListener {
                    // Once the terms are accepted, go straight to adding a product. Otherwise show
                    // the terms first. Being offline only shows a toast and still navigates.
                    if(getEditionPreferences().termsNoShowAgain){
                        if (!isNetworkConnected) {
                            showToastMessage(R.string.no_internet)
                        }
                        navigateTo(AddProductActivity::class.java, 10)
                    }else{
                        navigateTo(ProductTermsActivity::class.java, 10)
                    }
                    // Remember the bottom bar state from before leaving this screen.
                    isBottomBarHidden = bottomBarVisibilityState
                }
            }
        }
        // The listener is added last, and it removes itself on its first call, so it handles
        // exactly one delivery.
        products.addChangeListener(productsChangeListener)
    }

    private fun createINDEXChoiceView() {
        if (!isAdded) {
            return
        }
        homeindexChoiceRecyclerView.show()
        indexChoiceLayout.show()
        // A null adapter also counts as empty here, so the lectures view is hidden. Both branches
        // build the recycler view.
        if(lecturesListAdapter?.backupList_2.isNullOrEmpty()){
            multiStateViewLectures.gone()
            createIndexChoiceRecyclerView()
        }else{
            createIndexChoiceRecyclerView()
        }

    }

    private fun createGuestView() {
        if (!isAdded) {
            return
        }

        // A positive result means this edition has an app module named "Exhibitors". Without it
        // the guest sees upcoming lectures instead.
        val checkContains = RealmSingleton.checkContains(RMAppModule::class.java,
            "editionId",
            selectedAppEditionID(),
            "name",
            "Exhibitors")
        if (checkContains > 0){
            multiStateView.show()
            multiStateViewLectures.gone()
            multiStateMyProductsLayout.gone()
            createHomeRecyclerView()
            exhibitors = RealmSingleton.fetchRealmResultsAsync(RMExhibitor::class.java!!,
                    arrayOf("editionId","publish"),
                    arrayOf(baseActivity.editionID,1),
                    "catalogName")
            exhibitorChangeListener = RealmChangeListener { results ->
                // The listener only has to react to the first delivery of the async query
                exhibitors.removeChangeListener(exhibitorChangeListener)
                if (!isAdded) {
                    return@RealmChangeListener
                }

                if (results.size > 0 && isAdded) {
                    try {
                        showContent(multiStateView)
                        // False sorts before true, so exhibitors with an order come first, then by
                        // type, then by order. A null type sorts first. For example, null, (A,2),
                        // (A,1) becomes (A,1), (A,2), null.
                        val list1: List<RMExhibitor> = results.toList().sortedWith(
                            compareBy({ it.order == null }, { it.order?.type }, { it.order?.order }))

                        // Only featured == 1 counts as featured. Any other value does not.
                        val featuredList = list1.filter { it.featured == 1 }

                        val exhibitorCategories = exhibitors

                        for(exhibitor in exhibitorCategories) {
                            Log.d(TAG, "ExibitorCatalognamee : ${exhibitor.catalogName}")
                            Log.d(TAG, "Exibitorfeatured : ${exhibitor.featured}")
                            Log.d(TAG, "Exibitor Order: ${exhibitor.linkOfExhibitorType?.order ?: "No Order"}")

                            if (exhibitor.catalogName.equals("Acme Pharma", ignoreCase = true)) {
                                Log.d(TAG, "prefebId: ${exhibitor.linkOfExhibitorType?.order}")
                            }
                        }

                        // Show the featured exhibitors, or the first ten when none are featured
                        val exhibitorRealmList = RealmList<RMExhibitor>()
                        if (featuredList.isNotEmpty()) {
                            exhibitorRealmList.addAll(featuredList)
                        }
                        else {
                            // With no featured exhibitors, show at most the first ten of the
                            // sorted list. A shorter list is shown whole.
                            exhibitorRealmList.addAll(list1.take(10))
                        }

                        exhibitorListAdapter?.setNewITems(exhibitorRealmList)
                        exhibitorListAdapter?.notifyDataSetChanged()
                    }catch (e: Exception){
                        Log.d(TAG, "exhibitorListException: ${e.printStackTrace()}")
                    }
                } else {
                    showEmptyState(getString(R.string.no_exhibitors))
                    // Logged-in users get the upcoming lectures in place of the exhibitor empty
                    // state. Guests keep the empty state.
                    if (baseActivity.isLoggedIn) {
                        hideAllViews()
                        upcomingLecturesView()
                    }
                }
            }
            exhibitors.addChangeListener(exhibitorChangeListener)
        }else{
            // Without the exhibitors module there is nothing to fetch, so no async query or
            // listener is set up.
            hideAllViews()
            upcomingLecturesView()
        }
    }
}
