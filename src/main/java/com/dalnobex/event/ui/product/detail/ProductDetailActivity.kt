/*
 * Shows one exhibitor product inside HomePageActivity and lets the user favorite it, drop a
 * business card, edit it or delete it. newInstance packs the product id, an action string and two
 * origin flags into the arguments. onViewCreated binds the views, and onActivityCreated (which
 * runs after it) reads the arguments and calls handleIntent. handleIntent leads to
 * onApplyThemeAndFetchData, which builds the pager adapter, attaches the presenter and asks it for
 * the product. The presenter answers through onBindProductDetail, favoriteUpdated and
 * deleteProductSuccess. The loaded productDetail, the favorite flag and previousFavoriteReference
 * are shared by the click handlers, the options menu and the lead builder, so most actions do
 * nothing until the product is bound.
 */
package com.dalnobex.event.ui.product.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.dalnobex.event.R
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.custom.CardInfoViewDetail
import com.dalnobex.event.custom.ExpandableTextView
import com.dalnobex.event.custom.fab.FloatingTextButton
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.enums.EnumMobilePersona
import com.dalnobex.event.helper.gallery.GalleryActivity
import com.dalnobex.event.helper.gallery.GalleryFragment
import com.dalnobex.event.networking.response.appmodules.RMAppModule
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductImage
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.exhibitor.detail.ExhibitorDetailActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.product.create.AddProductActivity
import com.dalnobex.event.ui.product.list.ProductListActivity
import com.dalnobex.event.utils.TextViewRichDrawable
import com.dalnobex.event.utils.ViewUtils
import com.dalnobex.event.utils.addSingleClickListener
import com.dalnobex.event.utils.forceDateToDubai
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.isZero
import com.dalnobex.event.utils.loadWithPlaceHolder
import com.dalnobex.event.utils.show
import com.rd.PageIndicatorView

import java.util.ArrayList
import java.util.Date

import kotlin.jvm.JvmStatic

/**
 * Fragment implementing ProductDetailContract.View; the presenter pushes loaded data and the
 * results of favorite and delete requests back through the overridden callbacks.
 */
class ProductDetailActivity : BaseFragment(), ProductDetailContract.View {

    /**
     * Shown only to logged-in users who pass the exhibitor check in onApplyThemeAndFetchData;
     * tapping it saves a lead built by getLeadObject.
     */
    private lateinit var dropBusinessCard: TextViewRichDrawable
    /**
     * Read from the "product_id" argument. A value of 0 stops loading in onActivityCreated and -1
     * stops it in handleIntent; otherwise it is sent to the edit screen and used as the lead
     * source.
     */
    private var exProductId: Int = 0
    /**
     * Comes from the "exhibitor_id" preference, defaulting to 0. Ownership checks compare it with
     * the product's exhibitorId to show the edit button and the delete menu item.
     */
    private var exhibitorId: Int = 0
    /**
     * True when the bound product's favorite record has status 1 or 2; it picks the star icon and
     * decides whether a tap removes or adds.
     */
    private var favorite: Boolean = false
    /**
     * Detached copy of the product's favorite record, handed to the presenter on every toggle;
     * stays null when no valid record was bound.
     */
    private var previousFavoriteReference: RMFavoriteProduct? = null
    /**
     * When set, tapping the category goes back to the product list instead of opening a new one.
     */
    private var fromProductList: Boolean = false
    /**
     * When set, tapping the exhibitor card goes back instead of stacking another exhibitor screen.
     */
    private var fromExhibitorDetailActivity: Boolean = false
    private var maxLines: Int = 0

    /**
     * Keeps the page indicator in step with the pager; only onPageSelected does any work.
     */
    private val onPageChangeListener: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }

        override fun onPageSelected(position: Int) {
            pageIndicatorView.setSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {

        }

    }

    /**
     * Created once, on the first onApplyThemeAndFetchData, and reused on later calls.
     */
    private var presenter: ProductDetailContract.Presenter?=null
    private lateinit var textProdName: TextView
    private lateinit var layoutCategory: CardInfoViewDetail
    private lateinit var textDescription: ExpandableTextView
    private lateinit var imgExhibitor: AppCompatImageView
    private lateinit var textExCaption: TextView
    private lateinit var exhibitorLayout: ViewGroup
    private lateinit var pageIndicatorView: PageIndicatorView
    /**
     * Built in onApplyThemeAndFetchData; onBindProductDetail reaches it through a safe call, so
     * images bound before it exists are not shown.
     */
    private var productPagerAdapter: ProductPagerAdapter? = null
    private lateinit var viewPager: ViewPager2
    private lateinit var btnFav: ImageButton
    private lateinit var fabEdit: FloatingTextButton
    /**
     * True only when the ACTION argument equals MY_PRODUCT_INTENT_ACTION. It hides the favorite
     * button for logged-in users and suppresses the favorite tooltip.
     */
    private var isMyProductIntent: Boolean = false
    /**
     * Null until the presenter binds a product; click handlers guard on it.
     */
    private var productDetail: RMExhibitorProduct?=null
    private var dialogFragment: GalleryFragment?=null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_product_detail, container, false)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to run and offer the delete item.
        setHasOptionsMenu(true)
    }

    /**
     * Every lateinit view is bound here. Loading starts from onActivityCreated, which follows this
     * method in the fragment lifecycle, so the views are ready before they are touched.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val tvTitle = requireView().findViewById<AppCompatTextView>(R.id.toolbar_title)
        createThemedToolbar(toolbar, tvTitle, getString(R.string.product_details), true)
        viewPager = requireView().findViewById(R.id.view_pager)
        // Without this callback the indicator dot would not follow swipes.
        viewPager.registerOnPageChangeCallback(onPageChangeListener)
        btnFav = requireView().findViewById(R.id.btn_fav)
        btnFav.setOnClickListener { onFavClick() }
        fabEdit = requireView().findViewById(R.id.fab_edit)
        fabEdit.setOnClickListener { onClickEditProduct() }
        pageIndicatorView = requireView().findViewById(R.id.page_indicator_view)
        textProdName = requireView().findViewById(R.id.text_prod_name)
        layoutCategory = requireView().findViewById(R.id.layout_category)
        textDescription = requireView().findViewById(R.id.text_description)
        textExCaption = requireView().findViewById(R.id.text_ex_caption)
        imgExhibitor = requireView().findViewById(R.id.img_exhibitor)
        dropBusinessCard = requireView().findViewById(R.id.layout_drop_buisness_card)
        layoutCategory.showRightICon()
        exhibitorLayout = requireView().findViewById(R.id.exhibitor_layout)
        exhibitorLayout.setOnClickListener(this::onClickExhibitor)
        // Missing preference gives 0, which later counts as "not an exhibitor" in the drop-card
        // and ownership checks.
        exhibitorId = easyPreference.getInt("exhibitor_id", 0)
    }

    /**
     * Sets isMyProductIntent before fetching, because onBindProductDetail and initToolTips read
     * it. An id of -1 shows failed_to_open_detail and loads nothing; an id of 0 is already caught
     * in onActivityCreated.
     */
    private fun handleIntent(intentAction: String) {
        isMyProductIntent = (!TextUtils.isEmpty(intentAction)
                && intentAction == MY_PRODUCT_INTENT_ACTION)

        if (exProductId == -1) {
            showToastMessage(getString(R.string.failed_to_open_detail))
            return
        }
        onApplyThemeAndFetchData()
    }

    /**
     * Applies theme colors, creates the pager adapter, attaches the presenter and requests the
     * product, then decides whether the business-card action is offered.
     */
    private fun onApplyThemeAndFetchData() {

        fabEdit.setCardBackgroundColor(mActionColor)
        pageIndicatorView.setSelectedColor(mPrimaryColor)

        // The first argument receives page clicks. The second makes the adapter host its pages as
        // children of this fragment, so they follow this fragment's lifecycle.
        productPagerAdapter = ProductPagerAdapter(this, this)
            .also {
                it.primaryColor = mPrimaryColor
            }

        // Setting the adapter after primaryColor matters, because createFragment copies the color
        // when each page is built.
        viewPager.adapter = productPagerAdapter

        if (presenter == null) {
            presenter = ProductDetailPresenter(this)
        }
        presenter?.onViewAttached(this)

        // The result arrives asynchronously through onBindProductDetail.
        presenter?.populateProductDetail(editionID, exProductId)

        // Offered when logged in and either the stored exhibitor id is 0 or appPreferenceManager's
        // exhibitor id differs from it. Example: a logged-in visitor with id 0 sees it; a
        // logged-in user whose two ids are both 42 does not.
        if ((baseActivity.isLoggedIn && isZero(exhibitorId)) || (baseActivity.isLoggedIn && appPreferenceManager.exhibitorId != exhibitorId)) {

            dropBusinessCard.show()

            // Does nothing until productDetail is loaded; the lead is sent for the product's own
            // exhibitor.
            dropBusinessCard.addSingleClickListener {
                productDetail?.let { product ->
                    presenter?.saveLead(product.exhibitorId, getLeadObject())
                }
            }

        } else {
            dropBusinessCard.gone()
        }
    }


    /**
     * Callback to receive clicks on the View pager fragments
     */
    fun onViewPagerItemClick() {

        // Uses the pager's current page as an index into productImages, which is the same list the
        // adapter was filled from. Type 0 opens GalleryActivity with the product name, the page
        // position and the product id. Other types depend on a path and show failed_to_load_video
        // when it is null. With no images, the placeholder page does nothing when tapped.
        productDetail?.let { product->
            val productName = product.name
            product.productImages?.takeIf { it.isNotEmpty() }?.let { productImageList->
                val imageItem = productImageList[viewPager.currentItem]
                if (imageItem?.type == 0){
                    val intent = Intent(requireActivity(), GalleryActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("pi_title_key", productName)
                    bundle.putInt("pi_selected_position", viewPager.currentItem)
                    // This is the product's exhibitorProductId, not the exProductId argument.
                    productDetail?.let { detail-> bundle.putInt("product_id", detail.exhibitorProductId) }
                    Log.d(TAG, "onViewPagerItemClick: ${productImageList[viewPager.currentItem]}")
                    intent.putExtras(bundle)
                    startActivity(intent)
                } else {
                    productImageList[viewPager.currentItem]?.path?.let { videoUrl->
                        val b = Bundle()
                        b.putString("URL", videoUrl)
                        b.putString("TITLE", productName)
                        b.putBoolean("SHOW_FULL_SCREEN", true)
                    }?: showCustomMessage(getString(R.string.failed_to_load_video), false)
                }
            }

        }
    }

    override fun onPause() {
        super.onPause()
        dialogFragment?.dismiss()
    }

    /**
     * Ignored until the product is loaded. Opened from an exhibitor screen, it pops back to that
     * screen rather than opening a second copy.
     */
    private fun onClickExhibitor(view: View) {
        productDetail?.apply {
            if (fromExhibitorDetailActivity) {
                (baseActivity as HomePageActivity).onBackPressed()
            } else {
                // Inside apply, exhibitorId resolves to the product's field, because the apply
                // receiver wins over the fragment's own property.
                val fragment = ExhibitorDetailActivity.newInstance(exhibitorId)
                val homeActivity = activity as HomePageActivity
                homeActivity.showFragment(fragment)
            }
        }
    }

    /**
     * Main bind callback. It stores the product, derives the favorite state, sets edit and
     * favorite visibility, may start tooltips, and then fills the category, description, image
     * pager and exhibitor card.
     */
    override fun onBindProductDetail(productDetail: RMExhibitorProduct) {
        this.productDetail = productDetail
        productDetail.favoriteProduct?.let {
            // Status 1 or 2 counts as favorite. Any other status, or no record, gives false; for
            // example, status 0 shows the outline star.
            favorite = it.status == 1 || productDetail.favoriteProduct?.status == 2
        } ?: run {
            favorite = false
        }

        // if favorite product exists store it's reference
        if (productDetail.favoriteProduct?.isValid == true) {
            // Only a valid record is copied. Otherwise the previous reference is kept, which is
            // null on first bind.
            previousFavoriteReference = RealmSingleton.copFromRealm(productDetail.favoriteProduct)
        }

        // USER_TYPE falls back to baseActivity.userType when the preference is absent.
        val isExhibitor =
            easyPreference.getString("USER_TYPE", baseActivity.userType) == EnumMobilePersona.EXHIBITOR.string

        // is own product // show edit functionality
        val isOwnProduct = (isExhibitor && productDetail.exhibitorId == exhibitorId)
        // Edit is offered only when an exhibitor views a product whose exhibitorId matches the
        // stored one.
        fabEdit.visibility = if (isOwnProduct) View.VISIBLE else View.GONE
        btnFav.visibility = if (baseActivity?.isLoggedIn!! && isMyProductIntent) View.GONE else View.VISIBLE

        appPreferenceManager.exhibitorId
        invalidateFavorite()
        textProdName.text = productDetail.name
        // Must come after the visibility lines above, because initToolTips checks fabEdit's
        // visibility to decide whether to include the edit target.
        if (isAdded && btnFav.visibility == View.VISIBLE) {
            initToolTips()
        }


        val categories = productDetail.exProductsCategoriesList
        if (!categories.isNullOrEmpty()) {
            // The title uses the last category while the click below uses the first. For
            // categories [A, B], the row reads B and opens the list for A.
            categories.last()
                .let { layoutCategory.setTitle(it?.name) }

            layoutCategory.setOnClickListener {

                // go back if opened from the product list
                if (fromProductList) {
                    (baseActivity as HomePageActivity).onBackPressed()
                    return@setOnClickListener
                }

                // fetch module name
                val moduleId = RealmSingleton.getModuleIdentifier(
                    RMAppModule::class.java,
                    "Exhibitor Products",
                    selectedAppEditionID()
                )?.name
                // A missing category id falls back to 0.
                val id = categories.first()?.productCategoryId ?: 0
                val moduleName = moduleId ?: categories.first()?.name ?: getString(R.string.products)
                val fragment = ProductListActivity.newInstance(id, moduleName, 1)
                val homeActivity = (baseActivity as HomePageActivity)
                homeActivity.showFragment(fragment)
            }
        }

        layoutCategory.setIconColor(mPrimaryColor)
        textDescription.text = ViewUtils.fromHtml(productDetail.description)

        val imageList = productDetail.productImages
        imageList.forEach {
            Log.d(TAG, "onBindProductDetailSlider: ${it.path}")
        }
        // With images, the indicator has one dot per image. Without them, a single blank
        // RMProductImage keeps the pager showing one page and the indicator count is 0.
        if (!imageList.isNullOrEmpty()) {
            pageIndicatorView.count = imageList.size
            productPagerAdapter?.addItems(imageList)
        } else {
            val defaultList = ArrayList<RMProductImage>()
            defaultList.add(RMProductImage())
            productPagerAdapter?.addItems(defaultList)
            pageIndicatorView.count = 0
        }

        // Deferred with post until the layout has been handled. A non-empty list fills the name,
        // caption and logo from the first exhibitor; an empty list hides the card; a null list
        // leaves it unchanged.
        exhibitorLayout.post {
            val exhibitorList = productDetail.exhibitorList
            if (exhibitorList != null) {
                if (exhibitorList.isNotEmpty()) {
                    requireView().findViewById<AppCompatTextView>(R.id.text_ex_name)?.apply {
                        text = exhibitorList.first()?.catalogName
                    }

                    requireView().findViewById<AppCompatTextView>(R.id.text_booth)?.apply {
                        text = getString(R.string.exhibitor)
                    }

                    val logo = exhibitorList.first()?.logo
                    logo?.let {
                        baseActivity?.apply {
                            // The logo is a path appended to storageUrl() to form the full image
                            // address.
                            val imgUrl = storageUrl() + it
                            loadWithPlaceHolder(imgUrl,imgExhibitor,R.drawable.exhibitor_place_holder)
                        }
                    }
                } else {
                    textExCaption.visibility = View.GONE
                    exhibitorLayout.visibility = View.GONE
                }
            }
        }

    }

    /**
     * Must be called after every change to favorite, because the icon is not tied to the flag
     * automatically.
     */
    private fun invalidateFavorite() {
        btnFav.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                if (favorite) R.drawable.ic_star_amber_600 else R.drawable.ic_star_border_grey_600
            )
        )
    }


    /**
     * Presenter result after changeFavorite; only the flag and the icon are refreshed.
     */
    override fun favoriteUpdated(favorite: Boolean, message: String) {
        this.favorite = favorite
        invalidateFavorite()
    }

    /**
     * Tells the product list to reload before leaving this screen, because the deleted product
     * must disappear there.
     */
    override fun deleteProductSuccess() {
        sendReloadBroadCast(true)
        (baseActivity as HomePageActivity).onBackPressed()
    }

    /**
     * Local broadcast with action "MyProductListActivity" and a "reload" extra. It is sent through
     * the application context, so it does not depend on this fragment staying attached.
     */
    private fun sendReloadBroadCast(reload: Boolean) {

        val intent = Intent()
        intent.action = "MyProductListActivity"
        intent.putExtra("reload", reload)
        LocalBroadcastManager.getInstance(MyApp.getMyAppContext())
            .sendBroadcast(intent)
    }


    /**
     * Class used to handle the view pager adapter to show the [ProductImageFragment]
     */

    private class ProductPagerAdapter(var detailActivity: ProductDetailActivity, fm: Fragment) : FragmentStateAdapter(fm) {

        /**
         * Replaced wholesale by addItems; notifyDataSetChanged then rebuilds the pages.
         */
        private var productImages: List<RMProductImage> = ArrayList()
        /**
         * Copied into each page when it is created, so it must be set before the adapter is
         * attached.
         */
        var primaryColor: Int = 0

        fun addItems(productImages: List<RMProductImage>) {
            this.productImages = productImages
            notifyDataSetChanged()
        }

        /**
         * Every page is a ProductImageFragment whose click routes back to onViewPagerItemClick on
         * the owning fragment.
         */
        override fun createFragment(position: Int): Fragment {
            val fragment = ProductImageFragment
                .newInstance(productImages[position], ProductImageFragment.OnImageClicked {
                    detailActivity.onViewPagerItemClick()
                })

            fragment.primaryColor = primaryColor
            return fragment
        }

        override fun getItemCount(): Int {
            return productImages.size
        }
    }

    /**
     * The delete item is shown only to an exhibitor viewing their own product. The check uses
     * productDetail as it is when the menu is created; if no product is loaded yet, the menu
     * file's default visibility stays.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_prod_detail, menu)
        productDetail?.let {
            val menuItem = menu.findItem(R.id.item_delete)
            menuItem?.let { mi ->
                mi.isVisible = easyPreference.getString(
                    "USER_TYPE",
                    baseActivity.userType
                ) == EnumMobilePersona.EXHIBITOR.string && it.exhibitorId == exhibitorId
            }
        }
    }

    /**
     * Delete asks for confirmation first, and the dialog cannot be dismissed by touching outside
     * it. Success comes back through deleteProductSuccess. The event is still passed to super, so
     * it is not consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_delete) {
            val dialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme_Remove)
                .setTitle(R.string.confirmation)
                .setMessage(R.string.product_delete_confirm)
                .setPositiveButton(R.string.delete) { _, _ ->
                    productDetail?.let {
                        presenter?.deleteProduct(it)
                    }
                }.setNegativeButton(R.string.cancel, null).create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
        return super.onOptionsItemSelected(item)
    }



    /**
     * Opens AddProductActivity in update mode for this product; the result returns to
     * onActivityResult under REQ_UPDATE_PROD.
     */
    private fun onClickEditProduct() {
        val bundle = Bundle()
        bundle.putInt("product_id", exProductId)
        val addIntent = Intent(requireActivity(), AddProductActivity::class.java)
        addIntent.action = "com.dalnobex.aeedc022019.UPDATE_PRODUCT"
        addIntent.putExtras(bundle)
        startActivityForResult(addIntent, REQ_UPDATE_PROD)
    }


    /**
     * On RESULT_OK, the returned intent is copied and started with FLAG_ACTIVITY_SINGLE_TOP. Any
     * exception while doing this is printed and otherwise ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_UPDATE_PROD && resultCode == Activity.RESULT_OK) {
            try {
                val intent = Intent(data)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    private fun onFavClick() {
        // Guests cannot change favorites; confirming the prompt sends them to LoginActivity, and
        // the dialog cannot be cancelled.
        if (editionPreferences.isGuestUser) {
            val dialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                .setTitle(R.string.confirmation)
                .setMessage(R.string.guest_fav_prompt_msg)
                .setPositiveButton(R.string.str_continue) { _, _ ->
                    LoginActivity.navigate(requireActivity())
                }.setNegativeButton(R.string.cancel, null).create()
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        } else {
            // Removing asks for confirmation and falls back to 0 ids; adding goes straight to the
            // presenter and does nothing until productDetail is loaded.
            if (favorite) { // means remove from fav
                val dialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme_Remove)
                    .setTitle(getString(R.string.confirmation))
                    .setMessage(getString(R.string.remove_from_fav))
                    .setPositiveButton(R.string.remove) { _, _ ->
                        presenter?.changeFavorite(
                            previousFavoriteReference,
                            editionID,
                            productDetail?.exhibitorProductId ?: 0,
                            productDetail?.productCategoryId ?: 0,
                            false
                        )
                    }.setNegativeButton(R.string.cancel, null).create()
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                dialog.show()
            } else {
                productDetail?.let { detail ->
                    presenter?.changeFavorite(
                        previousFavoriteReference,
                        editionID,
                        detail.exhibitorProductId,
                        detail.productCategoryId,
                        true
                    )
                }
            }
        }
    }

    /**
     * Builds up to two TapTargets. The edit target (id 1) is added when its tutorial is unseen and
     * the edit button is visible. The favorite target (id 2) is added when its tutorial is unseen
     * and this is not the my-product view. An exhibitor's first visit to their own product shows
     * edit, then favorite. Nothing starts when no target qualifies.
     */
    private fun initToolTips() {
        val targets: MutableList<TapTarget> = ArrayList()
        val isEditTutPlayed = appPreferenceManager.isEditButtonTutorialShown
        if (!isEditTutPlayed) {
            if (fabEdit.visibility == View.VISIBLE) {
                val TAPPING_EDIT_PRODUCT = 1
                targets.add(
                    TapTarget
                        .forView(
                            fabEdit,
                            getString(R.string.edit_product),
                            getString(R.string.tap_edit_product)
                        )
                        .cancelable(false)
                        .drawShadow(false)
                        .titleTextColorInt(Color.WHITE)
                        .descriptionTextColorInt(Color.WHITE)
                        .outerCircleColorInt(mPrimaryColor)
                        .titleTextDimen(R.dimen.text_font_size_sm)
                        .tintTarget(false)
                        .id(TAPPING_EDIT_PRODUCT)
                )
            }
        }

        if (!(appPreferenceManager.isFavProdTutorialShown) && !isMyProductIntent) {
            val AddAsFavourite = 2
            val beAFav = TapTarget
                .forView(
                    btnFav,
                    getString(R.string.add_favorite),
                    getString(R.string.tap_star_favorite)
                )
                .cancelable(false)
                .drawShadow(false)
                .titleTextColorInt(Color.WHITE)
                .descriptionTextColorInt(Color.WHITE)
                .outerCircleColorInt(mPrimaryColor)
                .titleTextDimen(R.dimen.text_font_size_sm)
                .tintTarget(false)
                .id(AddAsFavourite)
            targets.add(beAFav)
        }
        if (targets.size > 0) {
            val sequence =
                TapTargetSequence(requireActivity())
                    .targets(targets)
            sequence.listener(object : TapTargetSequence.Listener {
                override fun onSequenceFinish() {
                    Log.d(TAG, "####onSequenceFinish")
                }

                override fun onSequenceStep(
                    tapTarget: TapTarget,
                    targetClicked: Boolean
                ) {
                    // The ids match the local constants 1 and 2 above. A tutorial is marked as
                    // seen only when its target is actually clicked.
                    when (tapTarget.id()) {
                        1 -> {
                            if (targetClicked) {
                                appPreferenceManager.isEditButtonTutorialShown = true
                            }
                        }
                        2 -> {
                            if (targetClicked) {
                                appPreferenceManager.isFavProdTutorialShown = true
                            }
                        }
                    }
                }

                override fun onSequenceCanceled(tapTarget: TapTarget) {
                    Log.d(TAG, "####onSequenceCanceled")
                }
            }).start()
        }
    }


    /**
     * Reads the arguments after the views are bound. An id of 0 shows product_detail_not_found and
     * nothing is fetched. ACTION is always stored by newInstance.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            exProductId = it.getInt("product_id")
            fromProductList = it.getBoolean(FROM_PRODUCT_LISTING, false)
            fromExhibitorDetailActivity = it.getBoolean(FROM_EXHIBITOR_DETAIL, false)
            val action = it.getString(ACTION)!!

            if (exProductId == 0) {
                showToastMessage(getString(R.string.product_detail_not_found))
                return
            }
            handleIntent(action)
        }
    }

    /**
     * Builds a new, unsynced lead from the logged-in user's details. The name is first plus space
     * plus last, a missing phone becomes "" and a missing company becomes "N/A". The source is
     * "product" with this product id, and the lead links one RMExhibitorProduct that carries only
     * that id.
     */
    private fun getLeadObject(): RMLead {
        val lead = RMLead()
        with(lead) {
            name = baseActivity.loginDetail.firstName + " " + baseActivity.loginDetail.lastName
            email = baseActivity.loginDetail.email
            phone = baseActivity.loginDetail.phone?:""
            company = baseActivity.loginDetail.entityName ?: "N/A"
            editionId = editionID
            status = 1
            create = true
            sourceId = exProductId
            source = "product"
            synced = false
            registrationId = baseActivity.loginDetail.registrationId
            updatedAt = Date().forceDateToDubai()
            leadStatus = "Normal"
            exhibitorProducts.add(
                RMExhibitorProduct()
                .also { item->
                    item.exhibitorProductId = exProductId
                }
            )
        }
        return lead
    }

    /**
     * The argument keys here are shared by newInstance and onActivityCreated; "product_id" is
     * written as a literal in both places.
     */
    companion object {

        private const val TAG = "ProductDetailActivity"
        private const val FROM_PRODUCT_LISTING = "FROM_PRODUCT_LISTING"
        private const val FROM_EXHIBITOR_DETAIL = "FROM_EXHIBITOR_DETAIL"
        private const val ACTION = "ACTION"
        const val MY_PRODUCT_INTENT_ACTION = "com.dalnobex.aeedc022019.MY_PRODUCT_INTENT_ACTION"
        /**
         * Request code matched in onActivityResult to recognise the return from the edit screen.
         */
        private const val REQ_UPDATE_PROD = 10

        /**
         * Packs the arguments that onActivityCreated reads back; both origin flags default to
         * false.
         */
        @JvmStatic
        fun newInstance(
            exProductId: Int, action: String,
            fromProductList: Boolean = false,
            fromExhibitorDetailActivity: Boolean = false
        ): ProductDetailActivity {

            val productDetailActivity = ProductDetailActivity()
            val bundle = Bundle()
            bundle.putInt("product_id", exProductId)
            bundle.putString(ACTION, action)
            bundle.putBoolean(FROM_PRODUCT_LISTING, fromProductList)
            bundle.putBoolean(FROM_EXHIBITOR_DETAIL, fromExhibitorDetailActivity)
            productDetailActivity.arguments = bundle
            return productDetailActivity
        }
    }


}
