/*
 * Shows the signed-in exhibitor's own products in a list that can be sorted, searched, refreshed
 * and published or unpublished, as a BaseFragment hosted by HomePageActivity. onViewCreated builds
 * the toolbar, views and adapters, then asks the presenter for the exhibitor record. Its callback
 * stores the exhibitor id and requests the product list, which onBindProductList binds through
 * either a sectioned or a flat adapter. The sort sheet, the search box and local broadcasts from
 * the sync service all re-run that list request with the current sortByType. Sort choice,
 * bottom-bar state and search text go through the saved-instance bundle, and the chosen filter
 * position is also kept in FilterData's shared fields.
 */
package com.dalnobex.event.ui.product.userlist

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.custom.fab.FloatingTextButton
import com.dalnobex.event.enums.EnumAppBarState
import com.dalnobex.event.filter.FilterData
import com.dalnobex.event.filter.FilterModel
import com.dalnobex.event.filter.adapter.FilterListAdapter
import com.dalnobex.event.filter.adapter.FilterSectionAdapter
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.service.SaveDataService
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.product.create.AddProductActivity
import com.dalnobex.event.ui.product.detail.ProductDetailActivity
import com.dalnobex.event.ui.product.list.adapter.ProductSection
import com.dalnobex.event.ui.product.terms.ProductTermsActivity
import com.dalnobex.event.ui.product.userlist.adapter.MyProductListAdapter
import com.dalnobex.event.ui.product.userlist.adapter.MyProductSectionAdapter
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DimensionUtil
import com.dalnobex.event.utils.EditTextRichDrawable
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.StatefulRecyclerView
import com.dalnobex.event.utils.SyncLoader
import com.dalnobex.event.utils.afterTextChanged
import com.dalnobex.event.utils.getActionbarHeight

import io.realm.RealmList

import java.util.Locale

import kotlin.jvm.JvmStatic

/**
 * Implements the presenter's view contract and receives row clicks from MyProductListAdapter,
 * which is built with this as its listener.
 */
class MyProductListActivity : BaseFragment(), MyProductListContract.View,
    OnRecyclerViewClickListener {


    lateinit var recyclerView: RecyclerView
    var appBarLayout: AppBarLayout? = null
    lateinit var emptyLayout: EmptyStateLayout
    lateinit var fabAdd: FloatingTextButton
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    var refreshItem: MenuItem? = null
    private var presenter: MyProductListContract.Presenter? = null
    private var myProductListAdapter: MyProductListAdapter? = null
    private var myProductSectionAdapter: MyProductSectionAdapter? = null
    private var sortItem: MenuItem? = null
    var searchItem: MenuItem? = null
    /**
     * Stays 0 until onBindMyExhibitorDetail stores the id, so any list request made before then is
     * sent with 0.
     */
    private var userExhibitorId: Int = 0
    /**
     * A menu resource id serves as the sort key, and it is matched against FilterModel.sortById
     * when the subtitle and filter sheet are built.
     */
    private var sortByType: Int = R.id.sort_by_alphabet
    var filterText: String? = null
    private lateinit var badgeFilter: AppCompatTextView
    /**
     * Set only when the view is rebuilt from a bundle, so the scroll listener knows to reapply the
     * restored bottom-bar visibility.
     */
    var fromSavedState = false
    var isBottomBarHidden = false
    var isAppBarExpanded = EnumAppBarState.EXPANDED.value
    private var filterApplied = false
    private var bManager: LocalBroadcastManager? = null
    private var tapTargetView: TapTargetView? = null
    /**
     * Index of the sort row last picked in the filter sheet; it is copied into
     * FilterData.selectedPosition each time the sheet opens.
     */
    var selectedFilterIndex = 0

    /**
     * Lets pull-to-refresh work only while the list sits at its very top, so a downward swipe
     * mid-list scrolls instead of starting a sync.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            val topRowVerticalPosition =
                (recyclerView.layoutManager as LinearLayoutManager)
                    .findFirstCompletelyVisibleItemPosition()

            // findFirstCompletelyVisibleItemPosition gives -1 when no row is fully shown, so
            // refresh is also turned off in that case.
            val enable = topRowVerticalPosition == 0
            // Posting defers the change until the RecyclerView has finished handling the current
            // scroll-state event.
            recyclerView.post {
                swipeRefreshLayout.isEnabled = enable
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked, and the sort action view and
        // badgeFilter would never be set up.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_product_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getString with a default returns an empty string when arguments exist but carry no
        // title, so the my_products_label fallback applies only when arguments are null.
        var productTitle = arguments?.getString("title", "")
        createThemedToolbar(
            requireView().findViewById<Toolbar>(R.id.toolbar),
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_title),
            requireView().findViewById<AppCompatImageButton>(R.id.imgBackButton),
            (productTitle ?: getString(R.string.my_products_label)),
            true
        )
        (requireView().findViewById<AppCompatTextView?>(R.id.toolbar_title).layoutParams as ConstraintLayout.LayoutParams).setMargins(
            DimensionUtil.dpToPx(requireContext(), 48f),
            0,
            getActionbarHeight(baseActivity as Activity),
            0
        )
        // Assigning the layout params back makes the view request a new layout, so the 48dp start
        // margin and the action-bar-height end margin take effect.
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams =
            (requireView().findViewById<AppCompatTextView?>(R.id.toolbar_title).layoutParams as ConstraintLayout.LayoutParams)

        (requireView().findViewById<AppCompatTextView?>(R.id.toolbar_subtitle).layoutParams as ConstraintLayout.LayoutParams).setMargins(
            DimensionUtil.dpToPx(requireContext(), 48f),
            0,
            getActionbarHeight(baseActivity as Activity),
            0
        )
        // The subtitle gets the same margins and reassignment as the title, so the two lines stay
        // aligned.
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).layoutParams =
            (requireView().findViewById<AppCompatTextView?>(R.id.toolbar_subtitle).layoutParams as ConstraintLayout.LayoutParams)
        // Cleared here and filled with the sort label once onBindProductList runs.
        requireView().findViewById<AppCompatTextView?>(R.id.toolbar_subtitle)?.text = ""

        val hideShowScrollListener = object : HideShowScrollListener() {
            override fun onHide() {
                (activity as HomePageActivity).hideBottomBar()
            }

            override fun onShow() {
                (activity as HomePageActivity).showBottomBar()
            }
        }
        // Restoration runs before the views below are looked up, and it only touches the app bar,
        // which it finds through requireView.
        if (savedInstanceState != null) {
            fromSavedState = true
            restorePreviousStates(savedInstanceState)
            Log.d("BottomBar", isBottomBarHidden.toString())
            hideShowScrollListener.setControlsVisible(!isBottomBarHidden)
        }

        swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        recyclerView = requireView().findViewById<StatefulRecyclerView>(R.id.recycler_view)
        emptyLayout = requireView().findViewById<EmptyStateLayout>(R.id.empty_layout)
        fabAdd = requireView().findViewById<FloatingTextButton>(R.id.fab_add)
        // Accepting the terms once, stored in editionPreferences, lets later taps open the add
        // screen directly; until then the terms screen comes first. Both screens are started with
        // REQ_UPDATE_PROD.
        fabAdd.setOnClickListener {
            if (editionPreferences.termsNoShowAgain) {
                if (!isNetworkConnected()) {
                    showToastMessage(R.string.no_internet)
                }
                navigateTo(AddProductActivity::class.java, REQ_UPDATE_PROD)
            } else {
                navigateTo(ProductTermsActivity::class.java, REQ_UPDATE_PROD)
            }
        }

        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView, 1, false)

        // The section adapter wraps the flat adapter, so both share one click listener and one
        // base storage URL.
        myProductListAdapter = MyProductListAdapter(requireContext(), this)
        myProductSectionAdapter = MyProductSectionAdapter(requireContext(), myProductListAdapter!!)

        myProductListAdapter?.setBaseStorageURL(baseActivity?.storageUrl().toString())

        // The flat adapter is attached first so the list has an adapter before the first
        // onBindProductList swaps it.
        recyclerView.adapter = myProductListAdapter

        // The presenter is created once per fragment instance and then reused when the view is
        // rebuilt; each new view is attached to it again.
        if (presenter == null)
            presenter = MyProductListPresenter(this)
        presenter?.onViewAttached(this)

        // Registration is tied to this view and undone in onDestroyView, so broadcasts are handled
        // only while the view exists.
        registerReceiver()
        onApplyThemeAndFetchData()
    }

    /**
     * Applies theme colours and wires refresh and scrolling, then starts the data chain by
     * requesting the exhibitor details for the current edition.
     */
    private fun onApplyThemeAndFetchData() {
        baseActivity?.let {
            fabAdd.setCardBackgroundColor(it.actionColor)
        }
        recyclerView.addOnScrollListener(onScrollListener)
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)
        myProductListAdapter?.setPrimaryColor(mPrimaryColor)
        // A pull only asks the host activity to sync; the spinner is stopped when SaveDataService
        // broadcasts reload, which also reloads the list.
        swipeRefreshLayout.setOnRefreshListener {
            (baseActivity as HomePageActivity).callSyncApi()
        }
        presenter?.fetchMyExhibitorDetails(editionID)
        // Hides or shows HomePageActivity's bottom bar as the list scrolls. After a state restore
        // it first applies the saved visibility, so a bar hidden before rotation stays hidden.
        recyclerView.addOnScrollListener(object : HideShowScrollListener() {
            override fun onHide() {
                (activity as HomePageActivity).hideBottomBar()
            }

            override fun onShow() {
                (activity as HomePageActivity).showBottomBar()
            }
        }.apply { if (fromSavedState) setControlsVisible(!isBottomBarHidden) })
        searchViewEditText()
    }

    /**
     * The view is attached again on every resume as well as in onViewCreated.
     */
    override fun onResume() {
        super.onResume()
        presenter?.onViewAttached(this)
    }

    /** The receiver, registered with the view in onViewCreated, goes with it: a screen that a stack keeps has none. */
    override fun onDestroyView() {
        super.onDestroyView()
        unRegisterReceiver()
    }

    /**
     * The presenter is released only when the fragment itself is destroyed, not when its view is,
     * which matches its reuse across views.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.onViewDestroy()
    }

    /**
     * First presenter callback in the load chain: the list request at its end depends on the
     * exhibitor id stored here.
     */
    override fun onBindMyExhibitorDetail(exhibitorDetail: RMRegistration) {
        // A null exhibitorId is stored as 0.
        exhibitorDetail.exhibitorId.let {
            this@MyProductListActivity.userExhibitorId = it ?: 0
        }
        // A null or empty catalog name falls back to the my_products string as the toolbar title.
        exhibitorDetail.exhibitor?.catalogName.let {
            if (it.isNullOrEmpty()) {
                requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.my_products)
            } else
                requireView().findViewById<Toolbar>(R.id.toolbar).title = it
        }

        // The add button is shown only once an exhibitor record has been bound.
        fabAdd.visibility = View.VISIBLE

        // The tutorial overlay is delayed by 500 ms. initToolTip checks isAdded again because the
        // fragment can be detached during that delay.
        if (isAdded)
            Handler(Looper.getMainLooper()).postDelayed({
                initToolTip()
            }, 500)

        // The final false is passed on this first load, while the broadcast-driven reload passes
        // true.
        presenter?.getMyProductList(this@MyProductListActivity.userExhibitorId, sortByType, false)
    }

    /**
     * The status is applied only if the row at position still holds productId. For example, if the
     * list was re-sorted and row 3 now holds another product, nothing changes.
     */
    override fun updatePublishStatusSuccess(productId: Int, status: Int, position: Int, success: Boolean) {
        val adapter = myProductListAdapter
        val item = adapter?.getItem(position)
        if (productId == item?.exhibitorProductId) {
            item?.status = status
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * filterType goes to the flat adapter's sort setting, while the subtitle is looked up from
     * this fragment's own sortByType.
     */
    override fun onBindProductList(
        filterType: Int,
        mSections: SparseArray<ProductSection>,
        productDetails: RealmList<RMExhibitorProduct>
    ) {
        // The adapter swap is posted so it runs on the RecyclerView's next pass rather than during
        // the current layout.
        recyclerView.post {
            // Detaching first makes the RecyclerView drop the old adapter's views before either
            // adapter receives the new data.
            recyclerView.adapter = null
            // Any section gives the sectioned view, and an empty SparseArray gives a plain list;
            // the section adapter's header listener is switched to match.
            val enableSection = mSections.size() > 0
            myProductSectionAdapter?.enableSectionListener(enableSection)
            myProductListAdapter?.setSortBy(filterType)

            if (enableSection) {
                myProductSectionAdapter?.addItems(mSections, productDetails)
                recyclerView.adapter = myProductSectionAdapter
            } else {
                myProductListAdapter?.addItems(productDetails)
                recyclerView.adapter = myProductListAdapter
            }
        }
        // single needs exactly one entry in myProductsFiltersArray whose sortById equals
        // sortByType; zero or several matches throw.
        val value = FilterData.myProductsFiltersArray().single { it.sortById == sortByType }
        requireView().findViewById<AppCompatTextView?>(R.id.toolbar_subtitle)?.text = value.label
    }

    /**
     * The search entry is disabled while a refresh runs, and refreshItem is turned off whether
     * refreshing starts or stops.
     */
    override fun swipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
        searchItem?.isEnabled = !refreshing
        refreshItem?.isEnabled = false
    }

    /**
     * The illustration is recoloured with the primary colour on each call, whether the layout is
     * being shown or hidden.
     */
    override fun productEmptyVisibility(visibility: Boolean) {
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
        emptyLayout.fillVectorColor(R.drawable.ic_no_products, mPrimaryColor)

    }

    /**
     * Dispatches on the id of the tapped child view; obj is cast to RMExhibitorProduct, so any
     * other object type throws here.
     */
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        val item = obj as RMExhibitorProduct
        val productId = item.exhibitorProductId
        when (view.id) {
            // Opens the product detail as a fragment inside HomePageActivity, passing the
            // my-product action string and false.
            com.dalnobex.aeedc022019.R.id.item_view -> {
                (activity as HomePageActivity).showFragment(
                    (ProductDetailActivity.newInstance(
                        productId,
                        "com.dalnobex.aeedc022019.MY_PRODUCT_INTENT_ACTION",
                        false
                    )) as Fragment
                )
            }
            // The switch has already toggled when this runs, so its checked state is the requested
            // status, with 1 for published and 0 for unpublished.
            com.dalnobex.aeedc022019.R.id.switch_publish -> {
                // The dialog cannot be dismissed by back or an outside touch, so one of the two
                // buttons always runs and item.status always ends up set.
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.confirmation)
                    .setMessage(R.string.change_status_confirmation)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        val status = if ((view as SwitchCompat).isChecked) 1 else 0
                        // The model is updated before the server call, so the row shows the new
                        // status while the request is running.
                        item.status = status
                        presenter?.changePublishStatus(productId, status, position)
                    }
                    .setNegativeButton(R.string.cancel) { _, _ ->
                        item.status = if (!(view as SwitchCompat).isChecked) 1 else 0
                        // Cancel stores the opposite of the switch's current state, which is the
                        // pre-tap status. For example, on went to off, so status is set back to 1,
                        // and the rebind redraws the switch as on.
                        myProductListAdapter?.notifyDataSetChanged()
                    }
                    .create()
                    .apply {
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        show()
                    }
            }
            // Reuses AddProductActivity in edit mode, selected by the UPDATE_PRODUCT action plus a
            // product_id extra, and starts it for REQ_UPDATE_PROD.
            com.dalnobex.aeedc022019.R.id.btn_edit_product -> {
                val bundle = Bundle()
                bundle.putInt("product_id", productId)
                val intent = Intent(requireActivity(), AddProductActivity::class.java)
                intent.action = "com.dalnobex.aeedc022019.UPDATE_PRODUCT"
                intent.putExtras(bundle)
                startActivityForResult(intent, REQ_UPDATE_PROD)
            }
        }
    }

    /**
     * The sort entry uses a custom action view, so it gets its own click listener instead of going
     * through onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_exhibitor_list, menu)
        sortItem = menu.findItem(R.id.item_filter)
        // badgeFilter is set only here, and the filter sheet that uses it can only be opened from
        // this action view.
        val actionView = sortItem?.actionView as ConstraintLayout
        badgeFilter = actionView.findViewById(R.id.badge)
        badgeFilter.visibility = View.INVISIBLE
        actionView.setOnClickListener {
            showFiltersBottomDialog()
        }
    }

    /**
     * Shows the add-product tutorial overlay around fabAdd once; it does nothing after the
     * preference is set or if the fragment is no longer added.
     */
    private fun initToolTip() {
        if (appPreferenceManager.isAddProdTutorialShown) {
            return
        }
        if (!isAdded)
            return
        // cancelable(false) blocks dismissal by back, so the overlay goes away through a target or
        // outer-circle tap, through the dismissal callback, or through onStop.
        tapTargetView = TapTargetView.showFor(
            requireActivity() as Activity,
            TapTarget.forView(
                fabAdd,
                getString(R.string.add_product),
                getString(R.string.tap_add_product_msg)
            )
                .cancelable(false)
                .targetRadius(60)
                .drawShadow(false)
                .outerCircleColorInt(mPrimaryColor)
                .titleTextColor(android.R.color.white)
                .descriptionTextColor(android.R.color.white)
                .titleTextDimen(R.dimen.text_font_size_sm)
                .tintTarget(false),
            object : TapTargetView.Listener() {
                override fun onTargetClick(view: TapTargetView) {
                    super.onTargetClick(view)
                    view.dismiss(true)
                    appPreferenceManager.isAddProdTutorialShown = true
                }

                override fun onOuterCircleClick(view: TapTargetView?) {
                    super.onOuterCircleClick(view)
                    view?.dismiss(true)
                    Log.d(TAG, "####onOuterCircleClick :(")
                    appPreferenceManager.isAddProdTutorialShown = true
                }

                // Any dismissal sets the shown flag, including the one forced in onStop, so the
                // tutorial does not come back after the screen is left.
                override fun onTargetDismissed(view: TapTargetView?, userInitiated: Boolean) {
                    Log.d(TAG, "####onTargetDismissed :(")
                    appPreferenceManager.isAddProdTutorialShown = true
                }
            })
    }


    /**
     * Builds a sync call from the theme colour and the base fragment's token, edition and
     * registration values, then runs callSyncWebApi with fixed flags.
     */
    private fun createSyncApiCall() {
        val utilsController = CallAndParseSyncApi(
            requireActivity() as Activity,
            mPrimaryColor,
            appToken,
            editionID,
            registrationNumber
        )
        utilsController.callSyncWebApi(false, null, true, false)
    }


    /**
     * Handles two local actions: this class's TAG asks for a sync, and SaveDataService.TAG reports
     * progress and completion of the sync.
     */
    private val bReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("INTENT", intent.action + intent.extras)
            val bAction = intent.action
            // Sets the spinner on before the sync starts, the same path a pull-to-refresh takes.
            if (bAction == TAG) {
                this@MyProductListActivity.swipeRefreshLayout.isRefreshing = true
                (baseActivity as HomePageActivity).callSyncApi()
            }
            if (intent.action == SaveDataService.TAG) {
                // isShow is checked first, so an intent that carries both isShow and reload is
                // handled only as a progress update.
                if (intent.hasExtra("isShow")) {
                    if (!intent.getBooleanExtra("isShow", false)) {
                        SyncLoader.hideSyncProgress(requireActivity() as Activity, false)
                    }
                } else if (intent.hasExtra("reload")) {
                    Log.d("reload", intent.getBooleanExtra("reload", false).toString())
                    // A reload marks the end of a sync: the spinner stops and the list is fetched
                    // again with the current sort, passing true.
                    this@MyProductListActivity.swipeRefreshLayout.isRefreshing = false
                    presenter?.getMyProductList(this@MyProductListActivity.userExhibitorId, sortByType, true)

                }
            }
        }
    }

    /**
     * Both actions share one filter and one receiver, which is dispatched in onReceive.
     */
    private fun registerReceiver() {
        bManager = LocalBroadcastManager.getInstance(requireContext())
        val intentFilter = IntentFilter()
        intentFilter.addAction(TAG)
        intentFilter.addAction(SaveDataService.TAG)
        bManager!!.registerReceiver(bReceiver, intentFilter)
    }


    private fun unRegisterReceiver() {
        // An IllegalArgumentException is caught and printed so that view teardown continues.
        try {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(bReceiver);
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }


    /**
     * Search text is lowercased with Locale.ENGLISH and stripped of leading and trailing
     * characters up to and including space, so "  Mug \t" becomes "mug".
     */
    private fun searchViewEditText() {
        requireView().findViewById<EditTextRichDrawable?>(R.id.et_search)?.hint =
            getString(R.string.search_your_products)
        requireView().findViewById<EditTextRichDrawable?>(R.id.et_search)?.afterTextChanged {
            // The query goes to the flat adapter when the current adapter is a
            // BaseRecyclerViewAdapter, and to the section adapter otherwise.
            if (recyclerView.adapter is BaseRecyclerViewAdapter<*, *>)
                myProductListAdapter?.filter(it.lowercase(Locale.ENGLISH).trim { c -> c <= ' ' })
            else
                myProductSectionAdapter?.filter(it.lowercase(Locale.ENGLISH).trim { c -> c <= ' ' })
        }
    }

    /**
     * Builds a new bottom sheet on every open; selection state lives in FilterData and
     * selectedFilterIndex, not in the dialog.
     */
    private fun showFiltersBottomDialog() {
        // FilterData keeps the selection in shared fields, so this screen's index is written back
        // before the sheet reads it.
        FilterData.selectedPosition = selectedFilterIndex
        val view = layoutInflater.inflate(R.layout.filter_dynamic_layout, null)
        val dialog = BottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme)
        dialog.setContentView(view)
        // Opened fully expanded so all sort options are visible without dragging.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val layoutParentView = view.findViewById<ConstraintLayout>(com.dalnobex.aeedc022019.R.id.parent_layout)
        val recyclerFilter = view.findViewById<RecyclerView>(R.id.rv_filters)
        val txtClose = view.findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.img_close)
        val txtClearAll = view.findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.txt_clear_all)
        txtClearAll.setTextColor(mPrimaryColor)
        txtClose.setOnClickListener {
            dialog.dismiss()
        }
        // The cast requires parent_layout's background to be a GradientDrawable; the shape is kept
        // and only its fill is set to white.
        val backgroundDrawableDetail = layoutParentView.background as GradientDrawable
        backgroundDrawableDetail.setColor(ContextCompat.getColor(requireContext(), R.color.white))
        layoutParentView.background = backgroundDrawableDetail

        // The dialog is shown before its list is filled; prepareFilterAdapter binds the rows and
        // click handlers right after.
        dialog.show()
        prepareFilterAdapter(dialog, recyclerFilter, txtClearAll)
    }

    /**
     * Fills the sheet from myProductsFiltersArray, sectioned when getFilterForCustomList finds
     * groups, and wires row clicks and Clear All to reload the product list.
     */
    private fun prepareFilterAdapter(
        dialog: BottomSheetDialog,
        recyclerView: RecyclerView,
        txtClearAll: AppCompatTextView
    ) {
        val value = FilterData.myProductsFiltersArray()
        val filterForCustomList = FilterData.getFilterForCustomList(value)
        val filterListAdapter = FilterListAdapter(requireContext())
        val filterSectionAdapter = FilterSectionAdapter(requireContext(), filterListAdapter)
        // Picking a row applies its sort at once, updates the shared selection and the badge, then
        // closes the sheet.
        filterListAdapter.setRecyclerClickListener { item, _, _, position ->
            if (item is FilterModel) {
                sortByType = item.sortById
                presenter?.getMyProductList(this@MyProductListActivity.userExhibitorId, sortByType, false)
                // A selected row becomes the remembered index and joins selectedPositions, and a
                // deselected one is removed from that set.
                if (item.isSelected) {
                    selectedFilterIndex = position
                    FilterData.selectedPositions.add(position)
                } else {
                    FilterData.selectedPositions.remove(position)
                }
                // previousPosition of -1 means the adapter has nothing selected, which hides the
                // badge. Otherwise the badge shows only while selectedPositions is non-empty.
                val previousPosition = filterListAdapter.previousPosition
                if (previousPosition == -1) {
                    badgeFilter.visibility = View.INVISIBLE
                } else {
                    if (FilterData.selectedPositions.size > 0)
                        badgeFilter.visibility = View.VISIBLE
                    else
                        badgeFilter.visibility = View.INVISIBLE
                }
                dialog.dismiss()
            }
        }
        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView, 1, false, true)
        // Same rule as the product list: any section groups selects the section adapter, and none
        // gives a flat list.
        val enableSection = filterForCustomList.size() > 0

        filterSectionAdapter.enableSectionListener(enableSection)

        filterListAdapter.setPrimaryColor(mPrimaryColor)

        if (enableSection) {
            filterSectionAdapter.addItems(filterForCustomList, value)
            recyclerView.adapter = filterSectionAdapter
        } else {
            filterListAdapter.addItems(value)
            recyclerView.adapter = filterListAdapter
        }

        // Marks the current shared selection, so reopening the sheet highlights the last chosen
        // sort.
        filterListAdapter.selectItem(FilterData.selectedPosition)
        // Clear All resets everything to alphabetical sorting at index 0, hides the badge and
        // reloads the list. The sheet stays open.
        txtClearAll.setOnClickListener {
            FilterData.selectedPositions.clear()
            for (filter in filterListAdapter.items) {
                filter.isSelected = false
            }
            filterListAdapter.notifyDataSetChanged()
            filterListAdapter.previousPosition = -1
            badgeFilter.visibility = View.INVISIBLE
            FilterData.selectedPosition = 0
            selectedFilterIndex = 0
            sortByType = R.id.sort_by_alphabet
            filterListAdapter.selectItem(FilterData.selectedPosition)
            presenter?.getMyProductList(this@MyProductListActivity.userExhibitorId, sortByType, false)
        }
    }

    /**
     * Removes a visible tutorial overlay when the screen stops; its dismissal callback then
     * records the tutorial as shown.
     */
    override fun onStop() {
        super.onStop()
        val tapTargetView = tapTargetView
        if (tapTargetView != null && tapTargetView.isVisible) {
            tapTargetView.dismiss(true)
        }
    }

    /**
     * Saves bottom-bar and app-bar state, sort key, filter position and search text;
     * restorePreviousStates reads the same keys back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE, bottomBarVisibilityState)
        outState.putBoolean(AppConstants.FILTER_APPLIED, filterApplied)
        outState.putInt(AppConstants.APP_BAR_STATE, appBarState.value)
        outState.putInt(AppConstants.APPLIED_FILTER, sortByType)
        outState.putInt(AppConstants.APPLIED_FILTER_POSITION, FilterData.selectedPosition)
        // view can be null at this point, which is why the lookup uses safe calls.
        outState.putString(AppConstants.FILTER_TEXT, view?.findViewById<EditTextRichDrawable?>(R.id.et_search)?.text.toString())
    }

    /**
     * Must run before the scroll listeners are built, because they read isBottomBarHidden and
     * fromSavedState.
     */
    private fun restorePreviousStates(savedInstanceState: Bundle) {
        isBottomBarHidden = savedInstanceState.getBoolean(AppConstants.BOTTOM_BAR_STATE)
        filterApplied = savedInstanceState.getBoolean(AppConstants.FILTER_APPLIED)
        isAppBarExpanded = savedInstanceState.getInt(AppConstants.APP_BAR_STATE)
        filterText = savedInstanceState.getString(AppConstants.FILTER_TEXT)
        sortByType = savedInstanceState.getInt(AppConstants.APPLIED_FILTER)
        FilterData.selectedPosition = savedInstanceState.getInt(AppConstants.APPLIED_FILTER_POSITION)
        // The restored position is added to the shared set so the badge logic sees a sort as
        // selected.
        FilterData.selectedPositions.add(FilterData.selectedPosition)

        // Only a saved COLLAPSED state changes anything; an expanded app bar needs no action
        // because that is its default.
        if (isAppBarExpanded == EnumAppBarState.COLLAPSED.value)
            requireView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(false)

        selectedFilterIndex = FilterData.selectedPosition
    }

    companion object {
        /**
         * Used as a log tag and as one of the two broadcast actions handled by bReceiver.
         */
        const val TAG = "MyProductListActivity"
        /**
         * Request code for both the add and edit product screens.
         */
        const val REQ_UPDATE_PROD = 10

        @JvmStatic
        fun newInstance(title: String): MyProductListActivity {
            val args = Bundle()
            val fragment = MyProductListActivity()
            args.putString("title", title)
            fragment.arguments = args
            return fragment
        }
    }
}
