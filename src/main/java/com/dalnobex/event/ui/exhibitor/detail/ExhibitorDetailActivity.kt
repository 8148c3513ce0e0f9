/*
 * Shows one exhibitor's detail page as a fragment: name, logo, flag, booth location, description,
 * brochures, products, brands, organisation members, tags, and an optional Vimeo or YouTube video.
 * The presenter supplies data through the contract View callbacks (onBindExhibitorDetail,
 * populateExProductList, showMembersLayout, handleChatUi and others), and these fill widgets bound
 * in onViewCreated. The root view is inflated once and cached, so adapters built once are reused
 * when the view is recreated. onDestroyView detaches that view and removes player listeners and
 * lifecycle observers so they can be added again cleanly. List clicks reach onItemViewClick and
 * lead to other fragments shown through HomePageActivity, to activities, or to presenter calls.
 * Scroll offsets, player positions and bottom-bar state pass through onSaveInstanceState and are
 * read back in onViewCreated.
 */
package com.dalnobex.event.ui.exhibitor.detail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.app.Activity

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener
import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack
import com.ct7ct7ct7.androidvimeoplayer.model.VimeoThumbnail
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerActivity
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dalnobex.event.R
import com.dalnobex.event.custom.CardWithButtonInfoView
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.exhibitor.Brands
import com.dalnobex.event.networking.b2b.meeting.ValidateJoinMeeting
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMMyBag
import com.dalnobex.event.networking.response.syncresponse.floor_plan.RMFloorPlan
import com.dalnobex.event.ui.b2b.allpeople.detail.PeopleDetailActivity
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.brochure.list.FragmentBrochureList
import com.dalnobex.event.ui.brochure.list.adapter.BrochureListAdapter
import com.dalnobex.event.ui.customWebView.CustomWebViewActivity
import com.dalnobex.event.ui.customWebView.VimeoWebViewActivity
import com.dalnobex.event.ui.directory.chat.ChatActivity
import com.dalnobex.event.ui.epostersabstracts.detail.YouTubeFullScreenViewActivity
import com.dalnobex.event.ui.exhibitor.detail.adapter.DataItem
import com.dalnobex.event.ui.exhibitor.detail.adapter.ExProductListAdapter
import com.dalnobex.event.ui.exhibitor.detail.adapter.ExhibitorBrandsAdapter
import com.dalnobex.event.ui.exhibitor.detail.adapter.GeneralItem
import com.dalnobex.event.ui.exhibitor.detail.adapter.OrganizationMembersAdapter
import com.dalnobex.event.ui.exhibitor.detail.adapter.OrganizationMembersWithOnlineAdapter
import com.dalnobex.event.ui.exhibitor.detail.adapter.SectionItem
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorTagImageAdapter
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorTagsAdapter
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.map.FloorPlanFragment
import com.dalnobex.event.ui.map.interactive.InteractiveFloorPlanActivity
import com.dalnobex.event.ui.product.detail.ProductDetailActivity
import com.dalnobex.event.ui.virtual.socket.SocketConstants
import com.dalnobex.event.ui.virtual.socket.chat.SocketChatActivity
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.InteractiveNestedScrollView
import com.dalnobex.event.utils.LollipopFixedWebView
import com.dalnobex.event.utils.NestedScrollViewBehaviour
import com.dalnobex.event.utils.NetworkUtil
import com.dalnobex.event.utils.TextViewRichDrawable
import com.dalnobex.event.utils.YouTubeHelper
import com.dalnobex.event.utils.playerUiController
import com.dalnobex.event.utils.onBindImage
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.show
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.addChip
import com.dalnobex.event.utils.isValidVimeoUrl
import com.dalnobex.event.utils.getVimeoVideoId
import com.dalnobex.event.utils.isValidVimeoId
import com.dalnobex.event.utils.isValidYoutubeUrl
import com.dalnobex.event.utils.isValidYoutubeId
import com.dalnobex.event.utils.isValidServerId
import com.dalnobex.event.utils.isEqualTo
import com.dalnobex.event.utils.isZero
import com.dalnobex.event.utils.isAllowed
import com.dalnobex.event.utils.addSingleClickListener
import com.dalnobex.event.utils.populateIfNotNullOrEmpty
import com.dalnobex.event.utils.forceDateToDubai
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.rd.utils.DensityUtils

import io.realm.Realm
import io.realm.RealmList

import java.util.ArrayList
import java.util.Date

/**
 * Despite the name, this extends BaseFragment and is built through newInstance. It is both the
 * contract View the presenter talks to and the click listener handed to every list adapter it
 * creates.
 */
class ExhibitorDetailActivity : BaseFragment(), ExhibitorDetailContract.View, OnRecyclerViewClickListener {

    /**
     * Read from the "exhibitor_id" argument in onActivityCreated. A value of 0 means none was
     * given, and setup stops after a toast.
     */
    private var exhibitorId: Int = 0
    /**
     * Its offsets are copied into scrollX and scrollY in onDestroyView and scrolled back to in
     * applyThemeAndFetchData. onSaveInstanceState checks isInitialized because the state can be
     * saved before any view was bound.
     */
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var textName: TextView
    private lateinit var btnFav: ImageButton
    private lateinit var imgBtnBrochures: ImageButton
    private lateinit var imgExhibitor: AppCompatImageView
    private lateinit var imgFlag: ImageView
    private lateinit var txtCountryName: AppCompatTextView
    private lateinit var headerContainer: View
    private lateinit var textDescription: CardWithButtonInfoView
    private lateinit var textAddToBag: CardWithButtonInfoView
    private lateinit var locationLayout: TextViewRichDrawable
    private lateinit var recyclerView: RecyclerView
    /**
     * A new adapter is made in each onViewCreated and given the storage URL there;
     * applyThemeAndFetchData later gives it the primary colour.
     */
    private var exProductListAdapter: ExProductListAdapter? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var textExProdMsg: TextView
    private lateinit var productsLayout: RelativeLayout
    private lateinit var layoutProductList: ViewGroup
    private lateinit var textProductCaption: TextView
    private lateinit var btnVisitorMessage: TextViewRichDrawable
    private lateinit var viewMessageExhibitor: View

    private lateinit var layoutViewBrochures: TextViewRichDrawable
    private lateinit var brochuresLayout: RelativeLayout
    private lateinit var layoutBrochureList: RelativeLayout

    private lateinit var layoutDropBuisnessCard: TextViewRichDrawable

    private lateinit var playIcon: ImageView

    private var videoThumbnail: ImageView? = null
    private var cardView: CardView? = null
    private lateinit var btnChat: FloatingActionButton

    lateinit var tagslayout: LinearLayout
    lateinit var tagChipGroup: ChipGroup
    lateinit var tagsRv: RecyclerView

    lateinit var exhibitorVerifiedImageRV: RecyclerView


    private var exhibitorTagsAdapter: ExhibitorTagsAdapter? = null
    private var exhibitorTagImageAdapter: ExhibitorTagImageAdapter? = null


    /**
     * Holds the last record passed to onBindExhibitorDetail and stays null until then. Click
     * handlers read it with ?. and fall back to 0 or null; the remove-favorite confirmation uses
     * !!.
     */
    private var exhibitorDetail: RMExhibitor? = null

    private var presenter: ExhibitorDetailContract.Presenter? = null

    /**
     * Set true when the bound favorite record's status is anything but 3, and reset by
     * favoriteUpdated. It picks the star drawable and decides whether a tap asks to remove or adds
     * directly.
     */
    private var favorite: Boolean = false
    private var tapTargetView: TapTargetView? = null

    /**
     * Detached copies taken with copFromRealm in onBindExhibitorDetail, only when the managed
     * record is valid. They are passed back to the presenter when the favorite or bag entry
     * changes.
     */
    private var previousFavoriteReference: RMFavoriteExhibitor? = null
    private var previousBagReference: RMMyBag? = null

    private var exhibitorBrandsAdapter: ExhibitorBrandsAdapter? = null
    private var organizationMembersAdapter: OrganizationMembersAdapter? = null
    private var organizationMembersAdapterWithOnline: OrganizationMembersWithOnlineAdapter? = null
    var brochuresAdapter: BrochureListAdapter? = null

    /**
     * Taken from the logged-in registration in onBindUserDetail, with 0 when it has no exhibitor.
     * Comparing it with exhibitorId hides the chat button and decides ADD_TO_BAG for brochures.
     */
    private var userExhibitorId = 0
    private var userRegistrationId = 0

    /**
     * Captured from bottomBarVisibilityState just before navigating away and restored from saved
     * state. onResume uses it to hide or show the bottom bar again.
     */
    var isBottomBarHidden: Boolean = false
    var fromSavedState: Boolean = false
    /**
     * The scroll offsets kept while the view is gone. They are written in onDestroyView and
     * restorePreviousStates and applied by the posted scrollTo in applyThemeAndFetchData.
     */
    var scrollX = 0
    var scrollY = 0
    private var loginDetail: RMRegistration? = null
    /**
     * The one inflated root. onCreateView returns it every time instead of inflating again.
     */
    private var cachedView: View? = null

    private var bManager: LocalBroadcastManager? = null

    /**
     * A flat list of SectionItem headers and GeneralItem rows for the members adapter.
     * showMembersLayout clears and rebuilds it on each call.
     */
    var consolidatedData: MutableList<DataItem> = ArrayList()

    companion object {

        private const val TAG = "ExhibitorDetailActivity"

        @JvmStatic
        fun newInstance(exhibitorID: Int): ExhibitorDetailActivity {

            val bundle = Bundle()
            bundle.putInt("exhibitor_id", exhibitorID)
            val fragment = ExhibitorDetailActivity()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Only the first call inflates; later calls return the same View. This works only because
     * onDestroyView removes that view from its old parent. Android does not allow adding a view
     * that still has a parent to a new container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (cachedView == null)
            cachedView = inflater.inflate(R.layout.activity_exhibitor_detail, container, false)
        return cachedView

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opts in to options-menu callbacks for the themed toolbar built in onViewCreated.
        setHasOptionsMenu(true)
    }

    /**
     * The Fragment lifecycle runs this after onViewCreated, so all lateinit widgets are already
     * bound when applyThemeAndFetchData uses them. With a zero id the toast is shown and no data
     * is fetched, so the widgets keep their layout defaults.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val args = arguments
        if (args != null) {
            exhibitorId = args.getInt("exhibitor_id")
        }
        if (exhibitorId == 0) {
            showToastMessage(getString(R.string.exhibitor_detail_not_found))
            return
        }
        applyThemeAndFetchData()
    }

    /**
     * Binds every widget from the (possibly cached) view, wires clicks, and attaches the
     * presenter. It also registers the broadcast receiver that onDestroyView unregisters, so each
     * view creation registers exactly once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        createThemedToolbar(view.findViewById<Toolbar>(R.id.toolbar), view.findViewById<AppCompatTextView>(R.id.toolbar_title), getString(R.string.exhibitor_details), true)
        nestedScrollView = view.findViewById<InteractiveNestedScrollView>(R.id.nested_scroll)
        textName = view.findViewById<AppCompatTextView>(R.id.text_name)
        // The favorite button with id imgFavorite stays hidden; the one with id
        // imgFavoriteExhibitor is the star this screen drives.
        view.findViewById<AppCompatImageButton>(R.id.imgFavorite).hide()
        btnFav = view.findViewById<AppCompatImageButton>(R.id.imgFavoriteExhibitor)
        imgBtnBrochures = view.findViewById<AppCompatImageButton>(R.id.imgBrochures)
        imgExhibitor = view.findViewById(R.id.img_exhibitor)
        imgFlag = view.findViewById<AppCompatImageView>(R.id.img_flag)
        txtCountryName = view.findViewById(R.id.txt_flag)
        headerContainer = view.findViewById(R.id.header_container)
        textDescription = view.findViewById(R.id.text_description)
        textAddToBag = view.findViewById(R.id.layoutAddToBag)
        // The add-to-bag card and its divider start hidden here, even though onBindExhibitorDetail
        // later sets the card's texts.
        textAddToBag.gone()
        view.findViewById<View>(R.id.viewAddToBag).gone()
        locationLayout = view.findViewById(R.id.layout_location)
        recyclerView = view.findViewById(R.id.recycler_view)
        progressBar = view.findViewById(R.id.progress_products)
        textExProdMsg = view.findViewById<AppCompatTextView>(R.id.text_error_msg)
        textProductCaption = view.findViewById<AppCompatTextView>(R.id.text_product_caption)
        productsLayout = view.findViewById(R.id.products_layout)
        layoutProductList = view.findViewById<RelativeLayout>(R.id.layout_product_list)
        btnVisitorMessage = view.findViewById(R.id.txt_send_message)
        layoutViewBrochures = view.findViewById(R.id.layout_view_brochures)
        brochuresLayout = view.findViewById(R.id.brochures_layout)
        layoutBrochureList = view.findViewById(R.id.layout_brochure_list)
        layoutDropBuisnessCard = view.findViewById(R.id.layout_drop_buisness_card)
        viewMessageExhibitor = view.findViewById(R.id.viewMessage)
        videoThumbnail = view.findViewById<AppCompatImageView>(R.id.thumbnailView)
        playIcon = view.findViewById<AppCompatImageView>(R.id.img_play_icon)
        cardView = view.findViewById(R.id.card_view)
        btnChat = view.findViewById(R.id.btn_chat)
        tagsRv = view.findViewById(R.id.tagsRV)
        exhibitorVerifiedImageRV = view.findViewById(R.id.verifiedRV)
        tagChipGroup = view.findViewById(R.id.tagsChipGroup)
        tagslayout = view.findViewById(R.id.tagsLayout)

        // The behaviour's onHide and onShow callbacks fire as the content scrolls, and each maps
        // directly to hiding or showing the host's bottom bar.
        nestedScrollView.setOnScrollChangeListener(object : NestedScrollViewBehaviour() {
            override fun onHide() {
                hideBottomBar()
            }

            override fun onShow() {
                showBottomBar()
            }
        })

        // fromSavedState enables player resumption after a restore.
        savedInstanceState?.let {
            // Restores state before applyThemeAndFetchData runs in onActivityCreated, so the saved
            // scroll offsets and player second are ready for that method.
            fromSavedState = true
            restorePreviousStates(savedInstanceState)
        }

        Log.d(TAG, "onViewCreated: " + appPreferenceManager.exhibitorId + "--" + exhibitorId)

        btnFav.setColorFilter(Color.WHITE)
        btnFav.setOnClickListener { onFavClick() }
        btnVisitorMessage.setOnClickListener { onChatClick() }

        exProductListAdapter = ExProductListAdapter(requireActivity(), this)
        // The storage URL is passed only when it is set, so the adapter keeps its own default
        // otherwise.
        if (appPreferenceManager.storageUrl != null)
            exProductListAdapter!!.setBaseStorageURL(appPreferenceManager.storageUrl)
        recyclerView.adapter = exProductListAdapter


        // The presenter outlives view recreation because the fragment instance is kept. It is made
        // once and re-attached to this view here and again in every onResume.
        if (presenter == null)
            presenter = ExhibitorDetailPresenter(this)
        presenter!!.onViewAttached(this)

        // Tapping only acts once exhibitorDetail is bound. The channel name comes from
        // registrationNumber and whether the current user is an exhibitor (stored exhibitorId
        // non-zero). Before leaving, the bottom-bar state is saved so onResume can restore it.
        btnChat.backgroundTintList = ColorStateList.valueOf(mPrimaryColor)
        btnChat.setOnClickListener {
            exhibitorDetail?.let {
                val bundle = Bundle()
                bundle.putString(
                        "channel_name",
                        SocketConstants.getChannelName(registrationNumber, appPreferenceManager.exhibitorId != 0)
                )
                bundle.putString("MSG_RECEIVED_FROM_NAME", it.catalogName)
                bundle.putInt("TO_USER_ID", it.exhibitorId)
                bundle.putString("TYPE", "e")
                navigateTo(SocketChatActivity::class.java, bundle)
                isBottomBarHidden = bottomBarVisibilityState
            }
        }

        registerReceiver()

    }

    /**
     * Rebuilds the exhibitor's tag list from Realm, then splits the tags into image badges and
     * text chips. Inside one write transaction it loads the exhibitor for this id and edition. It
     * resolves each id in exhibitorTagIds to an RMExhibitorTag of the same edition and sorts the
     * result by name. Tags with an image go to the horizontal image list; tags with only a name
     * become chips; a tag with neither is dropped. For example, tags A(image), B(name only) and
     * C(neither) give one badge and one chip.
     */
    fun setTags() {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction { inRealm ->
            val exhibitor = RealmSingleton
                    .selectRecordAsJavaModel(RMExhibitor::class.java, arrayOf("exhibitorId", "editionId"), arrayOf(exhibitorId, baseActivity.editionID))
            if (exhibitor != null) {
                // Clearing first stops tags from piling up, since every onBindExhibitorDetail
                // calls this again.
                exhibitor.exTagsList.clear()


                // exhibitorTagIds must be non-null here; the !! throws inside the transaction
                // otherwise.
                for (ids in exhibitor.exhibitorTagIds!!) {
                    try {
                        // first() throws when no tag matches the edition and id. The catch logs
                        // that case, and the tag is simply skipped.
                        val exTag = RealmSingleton.fetchRealmResults(RMExhibitorTag::class.java, arrayOf("editionId", "id"), baseActivity.editionID, ids).first()
                        if (exTag != null)
                            exhibitor.exTagsList.add(exTag)
                    } catch (e: java.lang.Exception) {
                        Log.d("setTagsExcep", "" + e.message)
                    }
                }
                // With no resolved tags nothing below runs, so the tag views keep whatever state
                // they already had.
                if (exhibitor.exTagsList.isNotEmpty()) {

                    exhibitor.exTagsList.sortWith(compareBy { it.name })
                    var imgArray : MutableList<String> =  arrayListOf()
                    var textArray : MutableList<String> =   arrayListOf()

                    for(i in exhibitor.exTagsList!!){
                        if(!i.image.isNullOrEmpty()){
                            imgArray.add(i.image!!)
                        }
                        else if(!i.name.isNullOrEmpty()){
                            textArray.add(i.name!!)
                        }
                    }

                    if(textArray.isNotEmpty()){
                        // Existing chips are removed before adding, so a repeated bind does not
                        // duplicate them.
                        tagChipGroup.removeAllViews()
                        for(t in textArray)
                            addChip(baseActivity, t, tagChipGroup)
                    }
                    else{
                        tagChipGroup.gone()
                    }

                    if(imgArray.isNotEmpty()){
                        exhibitorTagImageAdapter = context?.let { ExhibitorTagImageAdapter(it, imgArray, baseActivity) }
                        exhibitorVerifiedImageRV.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        exhibitorVerifiedImageRV.adapter = exhibitorTagImageAdapter
                    }
                    else{
                        exhibitorVerifiedImageRV.gone()
                    }

                    // The whole tags section is hidden only when both lists are empty; otherwise
                    // each part hides on its own above.
                    if (imgArray.isEmpty() && textArray.isEmpty()){
                        tagslayout.gone()
                    }

                }
            }
        }
        // Closes the instance opened by getDefaultInstance at the top, after the transaction has
        // finished.
        realm.close()

    }

    /**
     * Themes the screen with the primary colour, sets up adapters once, and restores the scroll
     * position. It asks the presenter for user info and exhibitor detail, and then sets up the
     * video player if detail is already bound. For the user's own exhibitor the star is hidden and
     * the products caption reads as their own products.
     */
    private fun applyThemeAndFetchData() {

        if (appPreferenceManager.exhibitorId == exhibitorId) {
            btnFav.gone()
            textProductCaption.text = getStringRes(R.string.my_products)
        }

        initBrochuresAdapter()
        initBrandsAdapter()
        initMembersAdapterWithOnline()

        // Posted so the scroll happens after the view is attached and laid out, instead of while
        // content size is still unknown.
        nestedScrollView.post { nestedScrollView.scrollTo(scrollX, scrollY) }



        // Products are shown in two columns. Nested scrolling is off so the outer NestedScrollView
        // does all the scrolling.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)

        recyclerView.isNestedScrollingEnabled = false
        playIcon.setColorFilter(mPrimaryColor)
        headerContainer.setBackgroundColor(mPrimaryColor)
        exProductListAdapter!!.setPrimaryColor(mPrimaryColor)
        btnVisitorMessage.richDrawableHelper.applyDrawableTint(mPrimaryColor)
        locationLayout.richDrawableHelper.applyDrawableTint(mPrimaryColor)
        if (baseActivity.isLoggedIn) presenter?.fetchUserInfo()

        presenter?.fetchExhibitorDetail(editionID, exhibitorId)

        // The network call needs login and B2B access.
        if (baseActivity.isLoggedIn && baseActivity.isB2BAccessAllowed) {
            presenter?.callApi(appToken, editionID, exhibitorId)
        }

        // The margin is applied each time, because the cached view can come back in a new
        // container.
        bottomMarginToContent()

        // This block only acts when exhibitorDetail is already set at this point, either from an
        // earlier bind on a reused fragment or from a bind made during fetchExhibitorDetail. When
        // it is null, the video layout is hidden just below.
        exhibitorDetail?.let { exhibitor ->
            if (exhibitor.video != null) {
                val video = exhibitor.video!!

                val thumbnail = requireView().findViewById<ImageView>(R.id.thumbnailView)
                // The thumbnail is requested from a server endpoint that takes the raw video value
                // as its file_path parameter.
                val thumbnailGfifUrl = "https://api.events.example/video_thumbnail.php?file_path=" + video

                thumbnail.onBindImage(thumbnailGfifUrl)

                // Gives a Vimeo id: taken from a Vimeo URL, used as-is if the value is already a
                // valid Vimeo id, and empty otherwise. With an empty id the type-1 branch is
                // skipped.
                val videoId: String = when {
                    video.isValidVimeoUrl() -> {
                        video.getVimeoVideoId()
                    }
                    video.isValidVimeoId() -> {
                        video
                    }
                    else -> {
                        ""
                    }
                }

                Log.d(TAG, "applyThemeAndFetchData: ${exhibitor.type}")
                // Type 1 means Vimeo and needs a parsed id; type 2 means YouTube and only needs a
                // non-empty value. Any other case hides the video layout.
                if (videoId.isNotEmpty() && exhibitor.type == 1) {

                    val vimeoView = requireView().findViewById<VimeoPlayerView>(R.id.vimeoPlayerView)
                    vimeoView.show()
                    val youTubePlayerView = requireView().findViewById<YouTubePlayerView>(R.id.youtube_player_view)
                    youTubePlayerView?.gone()
                    // This observer, like the YouTube one below, is removed in onDestroyView.
                    // Without that, each recreation of the view would add another.
                    lifecycle.addObserver(vimeoView)

                    // A non-numeric id stays 0, and that is what the player is then initialised
                    // with.
                    var vimeoIntegerVideoId = 0
                    try {
                        vimeoIntegerVideoId = videoId.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    vimeoView.initialize(true, vimeoIntegerVideoId)
                    vimeoView.setTopicColor(mPrimaryColor)
                    vimeoView.setFullscreenVisibility(true)
                    // Fullscreen runs in VimeoPlayerActivity. onActivityResult reads its returned
                    // second and player state under REQUEST_CODE and applies them to this inline
                    // player.
                    vimeoView.setFullscreenClickListener {
                        startActivityForResult(VimeoPlayerActivity.createIntent(requireContext(), "REQUEST_ORIENTATION_AUTO", vimeoView), REQUEST_CODE)
                    }
                    vimeoView.addReadyListener(object : VimeoPlayerReadyListener {
                        override fun onReady(
                                title: String?,
                                duration: Float,
                                subtitleTrack: Array<out TextTrack>) {

                        }

                        // If the player cannot start, the whole video section is hidden instead of
                        // showing an empty frame.
                        override fun onInitFailed() {
                            requireView().findViewById<ConstraintLayout>(R.id.exhibitor_video_layout)?.gone()
                        }
                    })

                } else if (video.isNotEmpty() && exhibitor.type == 2) {

                    val vimeoView = requireView().findViewById<VimeoPlayerView>(R.id.vimeoPlayerView)
                    vimeoView.gone()
                    val youTubePlayerView = requireView().findViewById<YouTubePlayerView?>(R.id.youtube_player_view)
                    youTubePlayerView?.show()

                    val youTubePlayer = requireView().findViewById<YouTubePlayerView?>(R.id.youtube_player_view)
                    youTubePlayer?.let {
                        it.playerUiController.setDefaultPlayerUiColor(mPrimaryColor)

                        var youTubeVideoId: String? = null
                        // Gives a YouTube id: extracted from a YouTube URL, used directly if it is
                        // already a valid id, and null otherwise. With null, no listener or
                        // observer is attached.
                        youTubeVideoId = if (video.isValidYoutubeUrl()) {
                            YouTubeHelper.extractVideoIdFromUrl(video)
                        } else if (video.isValidYoutubeId()) {
                            video
                        } else {
                            null
                        }
                        Log.d("YOUTUBE_VIDOE", "applyThemeAndFetchData: " + youTubeVideoId)
                        youTubeVideoId?.let {
                            val youTubePlayerView = requireView().findViewById<YouTubePlayerView>(R.id.youtube_player_view)
                            lifecycle.addObserver(youTubePlayerView)
                            // A player kept from an earlier view creation is handed to
                            // resumeYouTubePlayBack only after a state restore.
                            val player = this.youTubePlayer
                            if (player != null && fromSavedState) {
                                resumeYouTubePlayBack(player)
                            }
                            // Keeps the ready player and tracks the playback position
                            youtubePLayerListener = object : AbstractYouTubePlayerListener() {
                                override fun onReady(youTubePlayer: YouTubePlayer) {
                                    this@ExhibitorDetailActivity.youTubePlayer = youTubePlayer
                                    // cueVideo loads the video at the tracked second without
                                    // starting playback. That second is either the one restored
                                    // from saved state or the last one reported by
                                    // onCurrentSecond.
                                    youTubePlayer.cueVideo(it, youtubeCurrentSecond)
                                }

                                override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                                    // Keeping the position here lets fullscreen,
                                    // onSaveInstanceState and the next cueVideo continue from the
                                    // same point.
                                    youtubeCurrentSecond = second
                                }
                            }
                            youTubePlayerView?.addYouTubePlayerListener(youtubePLayerListener!!)

                            // A local copy of the id for the fullscreen listener to capture.
                            val youtubeVideoId = youTubeVideoId
                            // Entering fullscreen opens YouTubeFullScreenViewActivity with the
                            // current second and id. Its result, under REQUEST_CODE_YOU_TUBE,
                            // exits the inline fullscreen and seeks to the returned second.
                            youTubeFullScreenlistener = object : YouTubePlayerFullScreenListener {
                                override fun onYouTubePlayerEnterFullScreen() {
                                    val intent = Intent(requireContext(), YouTubeFullScreenViewActivity::class.java)
                                    val bundle = Bundle()
                                    bundle.putFloat("SEEK_TO", youtubeCurrentSecond)
                                    bundle.putString("VIDEO_ID", youtubeVideoId)
                                    intent.putExtras(bundle)
                                    startActivityForResult(intent, REQUEST_CODE_YOU_TUBE)
                                    Log.d("FULL_SCREEN", "onYouTubePlayerExitFullScreen: ENTER_FULL_SCREEN")
                                }

                                override fun onYouTubePlayerExitFullScreen() {
                                    Log.d("FULL_SCREEN", "onYouTubePlayerExitFullScreen: EXIT_FULL_SCREEN")
                                }
                            }
                            // Both this listener and the player listener are kept in fields so
                            // onDestroyView can remove these exact instances.
                            youTubePlayerView.addFullScreenListener(youTubeFullScreenlistener!!)
                            Log.d("VIDEO_ID", "onViewCreated: $youTubeVideoId")
                        }
                    }
                } else {
                    requireView().findViewById<ConstraintLayout?>(R.id.exhibitor_video_layout)?.gone()
                }

            } else {
                requireView().findViewById<ConstraintLayout?>(R.id.exhibitor_video_layout)?.gone()
            }
        }
        if (exhibitorDetail == null) {
            requireView().findViewById<ConstraintLayout?>(R.id.exhibitor_video_layout)?.gone()
        }

    }

    /**
     * Resets the inline Vimeo player in the current view; requireView throws if there is no view.
     */
    private fun resumeVimeoPlayBack() {
        val vimeoPlayerView = requireView().findViewById<VimeoPlayerView>(R.id.vimeoPlayerView)
        vimeoPlayerView.reset()
    }

    /**
     * Set in onReady and kept on the fragment, so it survives view recreation and is used by
     * onActivityResult after fullscreen.
     */
    var youTubePlayer: YouTubePlayer? = null
    var youTubeFullScreenlistener: YouTubePlayerFullScreenListener? = null
    var youtubePLayerListener: YouTubePlayerListener? = null

    fun resumeYouTubePlayBack(youTubePlayer: YouTubePlayer) {
    }

    /**
     * Picks the viewer by isValidServerId. An id that fails the check is opened as a YouTube watch
     * page in CustomWebViewActivity without a download option. One that passes is handed as a URL
     * to VimeoWebViewActivity with fullscreen enabled.
     */
    private fun playVimeoVideo(videoId: String?) {
        if (!videoId.orEmpty().isValidServerId()) {
            val bundle = Bundle()
            bundle.putString("URL", "https://www.youtube.com/watch?v=$videoId")
            bundle.putString("TITLE", exhibitorDetail?.catalogName)
            bundle.putBoolean("SHOW_DOWNLOAD", false)
            navigateTo(CustomWebViewActivity::class.java, bundle)
        } else {
            val bundle = Bundle()
            bundle.putString("URL", videoId)
            bundle.putString("TITLE", exhibitorDetail?.catalogName)
            bundle.putBoolean("SHOW_FULL_SCREEN", true)
            navigateTo(VimeoWebViewActivity::class.java, bundle)
        }
    }

    private fun onChatClick() {
        // Opens the chat for the current visitor and this exhibitor. The exhibitor id is 0 if
        // nothing is bound yet.
        val intent = Intent(requireContext(), ChatActivity::class.java)
        intent.putExtra("VISITOR_REG_ID", userRegistrationId)
        intent.putExtra("EXHIBITOR_ID", exhibitorDetail?.exhibitorId ?: 0)
        intent.putExtra("MSG_RECEIVED_FROM_NAME", exhibitorDetail?.catalogName)
        startActivity(intent)
        isBottomBarHidden = bottomBarVisibilityState
    }

    /**
     * Re-attaches the presenter and applies the bottom-bar state saved before leaving or restored
     * from a saved state.
     */
    override fun onResume() {
        super.onResume()
        presenter!!.onViewAttached(this)
        if (isBottomBarHidden)
            hideBottomBar()
        else
            showBottomBar()
    }


    /**
     * The presenter is detached, and its pending call cancelled, before super.onDestroy.
     */
    override fun onDestroy() {
        presenter?.onViewDestroy()
        presenter?.cancelApiCall()
        super.onDestroy()
    }

    /**
     * Opens the exhibitor's location. A missing or non-positive floorPlanId shows a "not
     * available" message. When there is a booth number, the interactive floor plan opens at that
     * booth. Otherwise the Realm floor plan for this edition is looked up and shown as a
     * FloorPlanFragment. The host must be HomePageActivity, or the cast throws.
     */
    private fun onLocationClick() {
        val floorPlanId = exhibitorDetail?.floorPlanId ?: 0
        if (floorPlanId <= 0) {
            showCustomMessage(getString(R.string.location_not_available), false)
            return
        }

        val exBoothNumber = exhibitorDetail?.boothNumber
        if(!exBoothNumber.isNullOrEmpty()) {
            val intent = InteractiveFloorPlanActivity.createIntent(requireContext(), exBoothNumber, mapBaseUrl = "https://map.conference.example/?mapId=YOUR_MAP_ID")
            startActivity(intent)
        } else {
            val isContains = RealmSingleton.checkValueExist(RMFloorPlan::class.java, "editionId", editionID, "floorPlanId", floorPlanId)
            if (isContains > 0) {
                val activity = baseActivity as HomePageActivity
                val fragment = FloorPlanFragment.newInstance(floorPlanId, false, exhibitorId, 0)
                activity.showFragment(fragment)
            } else {
                showCustomMessage(getString(R.string.location_not_available), false)
            }
        }
    }

    /**
     * Stores the logged-in registration for chat and bag decisions; a null exhibitorId becomes 0.
     */
    override fun onBindUserDetail(loginDetail: RMRegistration) {
        this.loginDetail = loginDetail
        loginDetail.exhibitorId?.let {
            userExhibitorId = it
        } ?: run {
            userExhibitorId = 0
        }
        userRegistrationId = loginDetail.registrationId
        btnVisitorMessage.visibility = View.GONE
        viewMessageExhibitor.visibility = View.GONE
    }

    /**
     * Fills the header, location, description, brochures, business-card action, flag, star, logo
     * and tags from the record. It also stores the record and detached copies of its favorite and
     * bag entries for later presenter calls. It can run more than once, since a broadcast triggers
     * another fetch.
     */
    override fun onBindExhibitorDetail(exhibitorDetail: RMExhibitor) {

        Log.d(TAG, "onBindExhibitorDetail: $exhibitorDetail")
        Log.d("TAG", "Alex Exhibitor : "+exhibitorDetail.exhibitorId)
        this.exhibitorDetail = exhibitorDetail

        // When there is no favorite record, favorite keeps its previous value rather than
        // resetting to false.
        exhibitorDetail.favoriteExhibitor?.let {
            favorite = (it.status != 3)
        }

        if (exhibitorDetail.favoriteExhibitor != null && exhibitorDetail.favoriteExhibitor!!.isValid()) {

            previousFavoriteReference = RealmSingleton.copFromRealm(exhibitorDetail.favoriteExhibitor) as RMFavoriteExhibitor?

        }


        // Only the first brochure's bag entry is checked and copied, and only when it is still a
        // valid Realm object.
        val isBrouchurValid = exhibitorDetail.exBrochureList.firstOrNull()?.myBag != null && exhibitorDetail.exBrochureList.firstOrNull()?.myBag!!.isValid

        if (isBrouchurValid) {

            previousBagReference = RealmSingleton.copFromRealm(exhibitorDetail.exBrochureList.firstOrNull()?.myBag) as RMMyBag?

        }
        // The tutorial is delayed 500 ms and only planned when the star is visible, which it isn't
        // for the user's own exhibitor.
        if (isAdded) {
            if (btnFav.visibility == View.VISIBLE) {
                Handler(Looper.getMainLooper())
                        .postDelayed({ initToolTip() }, 500)
            }
        }

        if (exhibitorDetail.boothNumber.isNullOrEmpty()) {
            locationLayout.gone()
        } else {
            locationLayout.show()
            locationLayout.text = exhibitorDetail.boothNumber

        }

        // A null floorPlanId is checked as 0. When no matching floor plan exists, no click is
        // wired. The end drawable (index 2 of start, top, end, bottom) is removed so the row no
        // longer looks tappable; the start, top and bottom drawables are kept.
        val floorPlanId = exhibitorDetail.floorPlanId ?: 0
        val isContains = RealmSingleton.checkValueExist(RMFloorPlan::class.java, "editionId", editionID, "floorPlanId", floorPlanId)
        if (isContains > 0) {
            locationLayout.setOnClickListener { onLocationClick() }
        } else {
            val existingDrawables = locationLayout.compoundDrawablesRelative
            locationLayout.setCompoundDrawablesRelative(
                    existingDrawables[0],
                    existingDrawables[1],
                    null,
                    existingDrawables[3]
            )
        }

        textName.text = exhibitorDetail.catalogName
        if (TextUtils.isEmpty(exhibitorDetail.profile))
            textDescription.gone()
        else {
            // Line breaks are stripped before HTML rendering, leaving the markup's own tags to set
            // the layout.
            val s = exhibitorDetail.profile?.replace("\n", "")?.replace("\r", "")
            textDescription.setSubTitleFromHtml(s)
        }

        textAddToBag.setTitle(getStringRes(R.string.ex_brochures))
        textAddToBag.subTitle = null

        textAddToBag.setIconColor(mPrimaryColor)
        // The card offers adding to the bag on the user's own exhibitor and viewing brochures on
        // others.
        if (exhibitorId == appPreferenceManager.exhibitorId) {
            textAddToBag.setClickableText(getString(R.string.add_to_my_bag), mPrimaryColor)
        } else textAddToBag.setClickableText(getString(R.string.view_brouchures), mPrimaryColor)
        textAddToBag.showRightIcon()
        val isMyExhibitor = exhibitorId == appPreferenceManager.exhibitorId

        // With brochures present, the list replaces the "view brochures" row. Other visitors see
        // only brochures whose approved value passes isEqualTo(); the owner sees all of them. If
        // filtering leaves nothing, the whole brochure section is hidden. With no brochures at
        // all, these views keep their layout state.
        if (exhibitorDetail.exBrochureList.isNotEmpty()) {
            val view5 = requireView().findViewById<View>(R.id.view5)
            view5.gone()
            layoutViewBrochures.gone()
            brochuresLayout.show()

            layoutBrochureList.show()
            var brochureListToShow = exhibitorDetail.exBrochureList

            if (!isMyExhibitor) {
                val filteredList = RealmList<RMExhibitorBrochure>()
                brochureListToShow.forEach {
                    if (it.approved.isEqualTo())
                        filteredList.add(it)
                }
                brochureListToShow = filteredList
            }
            if (brochureListToShow.isNotEmpty()) {
                brochuresAdapter?.addItems(brochureListToShow)
            } else {
                brochuresLayout.gone()
                layoutViewBrochures.gone()
                layoutBrochureList.gone()
            }

        }

        imgBtnBrochures.setOnClickListener {}
        layoutViewBrochures.addSingleClickListener { }

        // Logged-in visitors of someone else's exhibitor can leave their details. The click saves
        // a lead built from their registration through the presenter.
        if (baseActivity.isLoggedIn && appPreferenceManager.exhibitorId != exhibitorId) {
            layoutDropBuisnessCard.show()
            layoutDropBuisnessCard.addSingleClickListener { presenter?.saveLead(exhibitorId, getLeadObject()) }
        } else {
            layoutDropBuisnessCard.gone()
        }

        // The country name is set even without a flag; a null country leaves the text null.
        val flagImage = exhibitorDetail.rmCountry?.flagImage
        if (flagImage != null) {
            imgFlag.show()
            imgFlag.onBindImage(flagImage)
        } else {
            imgFlag.hide()
        }
        txtCountryName.text = exhibitorDetail.rmCountry?.countryName

        btnFav.setImageDrawable(
                ContextCompat.getDrawable(
                        requireContext(), if (favorite) R.drawable.ic_star_amber_600
                else R.drawable.ic_star_border_grey_600
                )
        )


        // The logo path is joined to the storage URL and then passed through a resize endpoint,
        // with the placeholder shown while loading or on failure.
        val exhibitorLogoUrl = appPreferenceManager.storageUrl + exhibitorDetail.logo
        Log.d(TAG, "exhibitor logo: $exhibitorLogoUrl")
        Glide.with(requireContext())
                .load("https://supervisor.events.example/resize.php?file_path=$exhibitorLogoUrl")
                .apply(
                        RequestOptions()
                                .placeholder(
                                        ContextCompat.getDrawable(
                                                requireContext(),
                                                R.drawable.exhibitor_place_holder
                                        )
                                )
                )
                .into(imgExhibitor)

        btnVisitorMessage.gone()
        viewMessageExhibitor.gone()

        // Tags are rebuilt last, from Realm, after the rest of the record is bound.
        setTags()

    }

    /**
     * Chooses between one bag action and the brochure list. Traced by case: a visitor of another
     * exhibitor with exactly one brochure gets onAddToMyBagClick on that brochure. The same
     * visitor with zero brochures gets no action. An own exhibitor, or anyone seeing more than one
     * brochure, gets FragmentBrochureList through HomePageActivity.
     */
    private fun callMyBagOrBroucher(
            isMyExhibitor: Boolean,
            exhibitor: RMExhibitor,
            title: String
    ) {
        if (!isMyExhibitor && exhibitor.exBrochureList.size <= 1) {
            if (isMyExhibitor && exhibitor.exBrochureList.size == 0) {
                requireActivity().apply {
                    (this as HomePageActivity).showFragment(
                            FragmentBrochureList.newInstance(title, exhibitorId)
                    )
                }
            } else if (!isMyExhibitor && exhibitor.exBrochureList.size == 1) {
                Log.d("AddToBag", "Call Add To Bag Function")
                onAddToMyBagClick(exhibitor.exBrochureList.firstOrNull())
            }
        } else {
            requireActivity().apply {
                (this as HomePageActivity).showFragment(
                        FragmentBrochureList.newInstance(title, exhibitorId)
                )
            }
        }
    }

    /**
     * An empty list hides both product containers; otherwise both are shown and the items are
     * handed to the adapter.
     */
    override fun populateExProductList(productDetails: RealmList<RMExhibitorProduct>) {
        if (productDetails.size.isZero()) {
            productsLayout.gone()
            layoutProductList.gone()
        } else {
            productsLayout.show()
            layoutProductList.show()
            exProductListAdapter!!.addItems(productDetails)
        }
    }

    override fun productProgressBarVisibility(visibility: Boolean) {
        progressBar.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * Routes list clicks by the view id, then by the item type. The go-to-meeting button asks the
     * presenter to check the member's meeting. A product opens ProductDetailActivity as a
     * fragment. A member opens the person detail at once if they are already stored locally, or is
     * fetched first. A brochure opens in the web view with its full file URL; adding to the bag is
     * offered unless it belongs to the user's own exhibitor.
     */
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {


        when (view.id) {
            // This id comes from a different R class than the rest of the file, so it matches only
            // when both resolve to the same value.
            com.dalnobex.aeedc022019.R.id.btn_go_to_meeting -> if (obj is GeneralItem<*>) {
                val sampleClass = obj.data
                val allPeopleDetail = sampleClass as AllPeople?
                presenter?.validateJoinMeeting(appToken, editionID, allPeopleDetail!!.meetingId)
                isBottomBarHidden = bottomBarVisibilityState
            }
            else -> if (obj is RMExhibitorProduct) {
                val productId = obj.exhibitorProductId
                val fragment = ProductDetailActivity.newInstance(productId, "", false, true)
                requireActivity().apply {
                    (this as HomePageActivity).showFragment(fragment)
                }
            } else if (obj is GeneralItem<*>) {
                val sampleClass = obj.data
                val allPeopleDetail = sampleClass as AllPeople?
                val isExist = RealmSingleton.checkCount(AllPeople::class.java, "registrationId", allPeopleDetail!!.registrationId)
                if (isExist != 0L) navigateToDetailScreen(allPeopleDetail.registrationId, 2) else presenter?.fetchUserDetail(appToken, editionID, allPeopleDetail.registrationId, 2)
            } else if (obj is RMExhibitorBrochure) {
                val bundle = Bundle()
                bundle.putInt("ID", obj.id)
                bundle.putString("URL", NetworkController.getInstance().makeUrl(obj.files))
                bundle.putString("TITLE", exhibitorDetail?.catalogName)
                bundle.putBoolean("ADD_TO_BAG", exhibitorId != userExhibitorId)
                bundle.putBoolean("SHOW_BROCHURE_DETAILS", true)
                navigateTo(CustomWebViewActivity::class.java, bundle)
                isBottomBarHidden = bottomBarVisibilityState
            }
        }
    }

    /**
     * The guard returns early once the fragment is detached, since this can be called after an
     * asynchronous fetch and requireActivity would throw.
     */
    override fun navigateToDetailScreen(registrationId: Int, recommendation: Int) {
        if (!isAdded) return

        val fragment = PeopleDetailActivity.newInstance(registrationId, recommendation, true)
        requireActivity().apply { (this as HomePageActivity).showFragment(fragment) }
    }

    override fun showBrandsLayout(brands: List<Brands>) {

        requireView().findViewById<RelativeLayout>(R.id.brands_layout)?.show()
        requireView().findViewById<RelativeLayout>(R.id.layout_brands_list)?.show()
        exhibitorBrandsAdapter?.addItems(brands)

    }

    /**
     * Groups members into an online section and an offline section for the sectioned adapter.
     * Members are split by online.isAllowed(), and each group is sorted by first name. linkedMapOf
     * keeps online before offline, and an empty group gets no header. For example, Zed(online),
     * Amy(offline), Bob(online) gives [Online header, Bob, Zed, Offline header, Amy]. The adapter
     * receives the list only when it is non-empty.
     */
    override fun showMembersLayout(members: List<AllPeople>) {

        if (!isAdded)
            return
        // The members_layout container is hidden here while the list container is shown.
        requireView().findViewById<RelativeLayout>(R.id.members_layout)?.gone()
        requireView().findViewById<RelativeLayout>(R.id.layout_members_list)?.show()

        if (consolidatedData.isNotEmpty()) consolidatedData.clear()

        val categorizedByMeeting = members.partition { it.online.isAllowed() }
        val categoryMap = linkedMapOf<String, List<AllPeople>>()
        if (categorizedByMeeting.first.isNotEmpty()) categoryMap["Members of this Organisation (Online)"] = categorizedByMeeting.first.sortedBy { it.firstName }
        if (categorizedByMeeting.second.isNotEmpty()) categoryMap["Members of this Organisation (Offline)"] = categorizedByMeeting.second.sortedBy { it.firstName }

        for (key in categoryMap.keys) {
            val sectionItem = SectionItem<Any>()
            sectionItem.section = key
            consolidatedData.add(sectionItem)
            categoryMap[key]?.forEach {
                val item = GeneralItem<Any>()
                item.data = it
                consolidatedData.add(item)
            }
        }
        consolidatedData.populateIfNotNullOrEmpty {
            organizationMembersAdapterWithOnline?.addItems(consolidatedData)
        }
    }

    /**
     * The chat button shows only when chat is allowed (canChat 1), the user is logged in, and the
     * page is not their own exhibitor. userExhibitorId is 0 until onBindUserDetail arrives.
     */
    override fun handleChatUi(canChat: Int) {
        Log.d(TAG, "handleChatUi:$userExhibitorId--$exhibitorId")
        if (canChat == 1 && baseActivity.isLoggedIn && userExhibitorId != exhibitorId) {
            btnChat.show()
        } else {
            btnChat.gone()
        }
    }

    /**
     * Keeps the flag and the star drawable in step with the presenter's result, so the next tap
     * chooses add or remove correctly.
     */
    override fun favoriteUpdated(favorite: Boolean, message: String) {

        this.favorite = favorite
        Log.d("MarkFav", "$favorite")
        btnFav.setImageDrawable(
                ContextCompat.getDrawable(
                        requireContext(), if (this.favorite) R.drawable.ic_star_amber_600
                else R.drawable.ic_star_border_grey_600
                )
        )

    }

    /**
     * Any product error hides the whole products section, including the message view itself.
     */
    override fun setProductErrorMsg(message: String?) {
        textExProdMsg.gone()
        productsLayout.gone()
        textProductCaption.gone()
        layoutProductList.gone()
    }

    /**
     * Switches the card's action between remove (in red) and add (in the primary colour) after a
     * local bag change.
     */
    override fun localMyBagUpdated(add: Boolean, message: String) {
        if (add) {
            textAddToBag.setClickableText(getString(R.string.remove_from_my_bag), ContextCompat.getColor(requireContext(), R.color.md_red_500))
        } else textAddToBag.setClickableText(getString(R.string.add_to_my_bag), mPrimaryColor)
    }

    override fun loadVimeoThumbnail(vimeoThumbnail: VimeoThumbnail) {
        val thumbnail = requireView().findViewById<ImageView>(R.id.thumbnailView)
        thumbnail.onBindImage(vimeoThumbnail.thumbnailUrl)
    }

    /**
     * Guests are asked to log in and cannot dismiss the dialog by tapping outside. A current
     * favorite needs confirmation before removal, while adding happens at once, with exhibitor id
     * 0 if nothing is bound. Exceptions raised in this block are printed and their message is
     * shown as a toast.
     */
    private fun onFavClick() {
        try {
            if (editionPreferences!!.isGuestUser) {
                val dialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                        .setTitle(R.string.confirmation)
                        .setMessage(R.string.guest_fav_prompt_msg)
                        .setPositiveButton(R.string.str_continue) { _, _ -> LoginActivity.navigate(requireActivity()) }
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            } else {
                if (favorite) {
                    val dialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme_Remove)
                            .setTitle(R.string.confirmation)
                            .setMessage(R.string.remove_from_fav)
                            .setPositiveButton(R.string.remove) { _, _ ->
                                presenter?.changeFavorite(previousFavoriteReference, editionID, exhibitorDetail!!.exhibitorId, false, registrationNumber)
                            }
                            .setNegativeButton(R.string.cancel, null)
                            .create()
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setCancelable(false)
                    dialog.show()
                } else {
                    presenter?.changeFavorite(previousFavoriteReference, editionID, exhibitorDetail?.exhibitorId
                            ?: 0, true, registrationNumber)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToastMessage(e.message ?: "")
        }
    }

    /**
     * Shows the star tutorial at most once. Any of the three ways of closing it (target tap, outer
     * circle tap, dismissal) stores the shown flag. The isAdded check matters because this runs
     * 500 ms after being posted.
     */
    private fun initToolTip() {
        val favashownToolTip = appPreferenceManager.isFavExTutorialShown()
        Log.d("TOOL_TIP", "initToolTip: $favashownToolTip")
        if (favashownToolTip)
            return
        if (!isAdded)
            return
        // TapTargetView.showFor needs an Activity to draw the overlay over the star button.
        tapTargetView = TapTargetView.showFor(requireActivity() as Activity,
                TapTarget.forView(btnFav, getString(R.string.add_fav), getString(R.string.tap_star_to_mark_fav_exhibitor))
                        .cancelable(false)
                        .drawShadow(false)
                        .outerCircleColorInt(mPrimaryColor)
                        .titleTextColor(android.R.color.white)
                        .descriptionTextColor(android.R.color.white)
                        .titleTextDimen(R.dimen.text_font_size_sm)
                        .tintTarget(true),
                object : TapTargetView.Listener() {
                    override fun onTargetClick(view: TapTargetView) {
                        super.onTargetClick(view)
                        view.dismiss(true)
                        appPreferenceManager.setFavExTutorialShown(true)
                    }

                    override fun onOuterCircleClick(view: TapTargetView?) {
                        super.onOuterCircleClick(view)
                        view?.dismiss(true)
                        Log.d(TAG, "####onOuterCircleClick :(")
                        appPreferenceManager.setFavExTutorialShown(true)
                    }

                    override fun onTargetDismissed(view: TapTargetView, userInitiated: Boolean) {
                        Log.d(TAG, "####onTargetDismissed :(")
                        appPreferenceManager.setFavExTutorialShown(true)
                    }
                })
    }

    private fun callApi() {

    }

    /**
     * Listens for the "MyProductListActivity" local broadcast, which makes bReceiver fetch the
     * detail again.
     */
    private fun registerReceiver() {
        bManager = LocalBroadcastManager.getInstance(requireActivity())
        val intent = IntentFilter()
        intent.addAction("MyProductListActivity")
        bManager!!.registerReceiver(bReceiver, intent)
    }

    /**
     * An IllegalArgumentException from unregistering is printed and ignored, so onDestroyView
     * continues.
     */
    private fun unRegisterReceiver() {
        try {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(bReceiver)
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
        }
    }

    /**
     * Refetches and rebinds the exhibitor detail when product data changes elsewhere.
     */
    private val bReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A detail waiting in a tab's stack has no view; it binds again when it is shown.
            if (intent.action == "MyProductListActivity" && view != null)
                presenter?.fetchExhibitorDetail(
                        editionID,
                        exhibitorId
                )
        }
    }

    /**
     * A tutorial overlay still visible when the fragment stops is dismissed with the target marked
     * as tapped.
     */
    override fun onStop() {
        super.onStop()
        if (tapTargetView != null && tapTargetView!!.isVisible)
            tapTargetView!!.dismiss(true)
    }

    /**
     * Detaching the cached view from its parent lets onCreateView return the same view into a new
     * container later. The player listeners and lifecycle observers are removed here because
     * applyThemeAndFetchData adds them again each time the view is recreated, and otherwise they
     * would pile up. The receiver, registered in onViewCreated, goes too: a screen that a stack keeps
     * has no view for it.
     */
    override fun onDestroyView() {
        // These offsets feed the posted scrollTo in applyThemeAndFetchData the next time the view
        // is created.
        scrollX = nestedScrollView.scrollX
        scrollY = nestedScrollView.scrollY
        unRegisterReceiver()
        if (view != null) {
            val parentView = view!!.parent as ViewGroup?
            parentView?.removeView(view)
        }
        // requireView still works after the removal above. The fragment keeps its view until
        // super.onDestroyView, and removing the view from its parent does not clear it.
        val youTubePlayerView = requireView().findViewById<YouTubePlayerView?>(R.id.youtube_player_view)
        youTubePlayerView?.let { safeYouTubePlayerView ->
            youTubeFullScreenlistener?.let { safeYouTubePlayerView.removeFullScreenListener(it) }
            youtubePLayerListener?.let { safeYouTubePlayerView.removeYouTubePlayerListener(it) }
            lifecycle.removeObserver(safeYouTubePlayerView)
        }
        val vimeoPlayerView = requireView().findViewById<VimeoPlayerView?>(R.id.vimeoPlayerView)
        vimeoPlayerView?.let { safeVimeoPlayerView ->
            lifecycle.removeObserver(safeVimeoPlayerView)
        }
        super.onDestroyView()

    }

    /**
     * Adds a 72 dp bottom margin to the scroll content, only when its params are FrameLayout
     * params; other parents are left unchanged.
     */
    private fun bottomMarginToContent() {
        val layoutParams = requireView().findViewById<LinearLayout>(R.id.nested_scroll_layout).layoutParams
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.bottomMargin = DensityUtils.dpToPx(72)
        }
    }

    /**
     * Guests are prompted to log in. A brochure counts as already in the bag when its myBag id
     * equals its own id: for brochure 7 with myBag 7 a removal is confirmed, while for myBag null
     * or 9 it is added. A null brochure goes to the add branch unchanged.
     */
    private fun onAddToMyBagClick(obj: RMExhibitorBrochure?) {
        try {
            if (editionPreferences!!.isGuestUser) {
                val dialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                        .setTitle(R.string.confirmation)
                        .setMessage(R.string.guest_fav_prompt_msg)
                        .setPositiveButton(R.string.str_continue) { _, _ -> LoginActivity.navigate(requireActivity()) }
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            } else {
                val isFavValid = obj != null && obj.myBag != null && obj.id == obj.myBag!!.id
                if (isFavValid) {
                    val dialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme_Remove)
                            .setTitle(R.string.confirmation)
                            .setMessage(R.string.remove_from_fav)
                            .setPositiveButton(R.string.remove) { _, _ -> presenter?.addToMyBag(previousBagReference, editionID, false, obj) }
                            .setNegativeButton(R.string.cancel, null)
                            .create()
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setCancelable(false)
                    dialog.show()
                } else {
                    presenter?.addToMyBag(previousBagReference, editionID, true, obj)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToastMessage(e.message ?: "")
        }
    }

    /**
     * Saves bottom-bar state, scroll offsets and both player positions under the keys that
     * restorePreviousStates reads. Each value falls back to 0 when its view or player is absent.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)


        // For bottom bar: true == hidden, false == showing
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE, bottomBarVisibilityState)

        outState.putInt(AppConstants.SCROLL_X, if (::nestedScrollView.isInitialized) nestedScrollView.scrollX else 0)

        outState.putInt(AppConstants.SCROLL_Y, if (::nestedScrollView.isInitialized) nestedScrollView.scrollY else 0)

        outState.putFloat(
                "you_tube_player_seek_position",
                youtubeCurrentSecond ?: 0f
        )
        val vimeoPlayerView = view?.findViewById<VimeoPlayerView?>(R.id.vimeoPlayerView)
        outState.putFloat(
                "vimeo_player_seek_position",
                vimeoPlayerView?.currentTimeSeconds ?: 0f
        )
    }

    /**
     * Reads the keys written by onSaveInstanceState; Bundle gives false or 0 for any key that is
     * absent.
     */
    private fun restorePreviousStates(savedInstanceState: Bundle) {

        isBottomBarHidden = savedInstanceState.getBoolean(
                AppConstants.BOTTOM_BAR_STATE)

        scrollX = savedInstanceState.getInt(AppConstants.SCROLL_X)
        scrollY = savedInstanceState.getInt(AppConstants.SCROLL_Y)

        youtubeCurrentSecond =
                savedInstanceState.getFloat("you_tube_player_seek_position")

        vimeoCurrentSecond =
                savedInstanceState.getFloat("vimeo_player_seek_position")
    }

    /**
     * Player positions in seconds. The YouTube one is updated while playing and used to cue and
     * resume.
     */
    var vimeoCurrentSecond: Float = 0f
    var youtubeCurrentSecond: Float = 0f

    var vimeoReadyPlayerListener: VimeoPlayerReadyListener? = null

    /**
     * When validation passes, the meeting URL opens in the browser with the app's colour and
     * edition name, and a wait message is shown. Otherwise the user is told the meeting hasn't
     * started.
     */
    override fun navigateToMeetingScreen(validateJoinMeeting: ValidateJoinMeeting) {
        if (!isAdded)
            return

        if (validateJoinMeeting.flag) {
            NetworkUtil.openChromeBrowser(requireActivity(), validateJoinMeeting.url,
                    mPrimaryColor, false, baseActivity.appEdition.name)
            showCustomMessage(getString(R.string.please_wait), true)
        } else {
            showCustomMessage(getString(R.string.meeting_not_started_yet), false)
        }

    }

    /**
     * Builds an unsynced lead from the logged-in registration, with this exhibitor as its source.
     * A missing phone becomes "" and a missing company becomes "N/A". The status is 1 and the
     * creation flag is set. The timestamp comes from Date().forceDateToDubai().
     */
    private fun getLeadObject(): RMLead {
        val lead = RMLead()
        lead.name = baseActivity.loginDetail.firstName + " " + baseActivity.loginDetail.lastName
        lead.email = baseActivity.loginDetail.email
        lead.phone = baseActivity.loginDetail.phone ?: ""
        lead.company = baseActivity.loginDetail.entityName ?: "N/A"
        lead.editionId = editionID
        lead.status = 1
        lead.setCreate(true)
        lead.sourceId = exhibitorId
        lead.source = "organization"
        lead.isSynced = false
        lead.updatedAt = Date().forceDateToDubai()
        lead.leadStatus = "Normal"
        return lead
    }

    /**
     * Sets up the plain members adapter once, with stable ids, storage URL and colour, and gives
     * its recycler a divider and no nested scrolling.
     */
    private fun initMembersAdapter() {
        if (organizationMembersAdapter != null)
            return
        organizationMembersAdapter = OrganizationMembersAdapter(requireContext(), this)
        organizationMembersAdapter!!.setHasStableIds(true)
        if (appPreferenceManager.storageUrl != null)
            organizationMembersAdapter!!.setBaseStorageURL(appPreferenceManager.storageUrl)
        organizationMembersAdapter!!.setPrimaryColor(mPrimaryColor)
        val membersRecycler = requireView().findViewById<RecyclerView>(R.id.recycler_view_members)
        if (membersRecycler != null) {
            membersRecycler.setHasFixedSize(true)
            membersRecycler.adapter = organizationMembersAdapter
        }
        ControlUtil.getInstance().setUpRecyclerViewDivider(requireView().findViewById(R.id.recycler_view_members), 1)

        requireView().findViewById<RecyclerView?>(R.id.recycler_view_members)?.isNestedScrollingEnabled = false
    }

    /**
     * Runs at most once per fragment instance, guarded by the null check. The recycler is looked
     * up again each time because the view is cached. The divider is applied only between items,
     * and nested scrolling is off so the page scrolls as a whole.
     */
    private fun initMembersAdapterWithOnline() {
        if (organizationMembersAdapterWithOnline != null)
            return
        organizationMembersAdapterWithOnline = OrganizationMembersWithOnlineAdapter(requireContext(), this)
        organizationMembersAdapterWithOnline!!.setHasStableIds(true)
        if (appPreferenceManager.storageUrl != null)
            organizationMembersAdapterWithOnline!!.setBaseStorageURL(appPreferenceManager.storageUrl)
        organizationMembersAdapterWithOnline!!.setPrimaryColor(mPrimaryColor)
        organizationMembersAdapterWithOnline!!.setActionColor(mActionColor)
        val membersRecycler = requireView().findViewById<RecyclerView>(R.id.recycler_view_members)
        if (membersRecycler != null) {
            membersRecycler.setHasFixedSize(true)
            membersRecycler.adapter = organizationMembersAdapterWithOnline
        }
        ControlUtil.getInstance().setUpRecyclerViewDividerOnlyItems(requireView().findViewById(R.id.recycler_view_members), 1)

        requireView().findViewById<RecyclerView?>(R.id.recycler_view_members)?.isNestedScrollingEnabled = false
    }

    /**
     * Builds the brands adapter once, with stable ids, storage URL and colour. It is attached only
     * if the brands recycler exists in the layout.
     */
    private fun initBrandsAdapter() {
        if (exhibitorBrandsAdapter != null)
            return
        exhibitorBrandsAdapter = ExhibitorBrandsAdapter(requireContext(), this)
        exhibitorBrandsAdapter!!.setHasStableIds(true)
        if (appPreferenceManager.storageUrl != null)
            exhibitorBrandsAdapter!!.setBaseStorageURL(appPreferenceManager.storageUrl)
        exhibitorBrandsAdapter!!.setPrimaryColor(mPrimaryColor)
        val brandsRecycler = requireView().findViewById<RecyclerView>(R.id.recycler_view_brands)
        if (brandsRecycler != null) {
            brandsRecycler.setHasFixedSize(true)
            brandsRecycler.adapter = exhibitorBrandsAdapter
        }
    }

    /**
     * Builds the brochure adapter only when the recycler is present, so a layout without it leaves
     * brochuresAdapter null and addItems calls do nothing. isMyBrochure tells the adapter whether
     * this is the user's own exhibitor.
     */
    private fun initBrochuresAdapter() {
        if (brochuresAdapter != null)
            return
        if (requireView().findViewById<RecyclerView?>(R.id.recycler_view_brochures) != null) {
            ControlUtil.getInstance().setUpLinearRecyclerView(requireView().findViewById(R.id.recycler_view_brochures), RecyclerView.VERTICAL, false, true)
            brochuresAdapter = BrochureListAdapter(requireContext(), this)
            brochuresAdapter?.setBaseStorageURL(baseActivity?.storageUrl() ?: "")
            brochuresAdapter?.setPrimaryColor(mPrimaryColor)
            brochuresAdapter!!.isMyBrochure = exhibitorId == appPreferenceManager.exhibitorId
            requireView().findViewById<RecyclerView?>(R.id.recycler_view_brochures)?.adapter = brochuresAdapter
        }
    }

    /**
     * Request codes that tell onActivityResult whether the result came from the Vimeo or the
     * YouTube fullscreen activity.
     */
    var REQUEST_CODE = 1234
    var REQUEST_CODE_YOU_TUBE = 5678

    /**
     * Only RESULT_OK results are handled. From Vimeo fullscreen, the inline player seeks to the
     * returned second and then plays or pauses to match the returned state. From YouTube
     * fullscreen, the inline view leaves fullscreen and the kept player plays from the returned
     * second.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            val currentSeconds = data!!.getFloatExtra("RESULT_STATE_VIDEO_PLAY_AT", 0F)
            val vimeoPlaerView = requireView().findViewById<VimeoPlayerView?>(R.id.vimeoPlayerView)
            vimeoPlaerView?.let { safeVimeoPlayerView ->

                safeVimeoPlayerView.seekTo(currentSeconds)
                when (PlayerState.valueOf(data.getStringExtra("RESULT_STATE_PLAYER_STATE")
                        ?: "")) {
                    PlayerState.PLAYING -> {
                        requireView().findViewById<VimeoPlayerView?>(R.id.vimeoPlayerView)?.play()
                    }
                    PlayerState.PAUSED -> {
                        requireView().findViewById<VimeoPlayerView?>(R.id.vimeoPlayerView)?.pause()
                    }
                    else -> {}
                }
            }
        }


        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_YOU_TUBE) {
            val currentSeconds = data!!.getFloatExtra("SEEK_TO", 0F)
            val youTubePlayerView = requireView().findViewById<YouTubePlayerView?>(R.id.youtube_player_view)
            youTubePlayerView?.exitFullScreen()
            youTubePlayer?.play()
            youTubePlayer?.seekTo(currentSeconds)

        }

    }

    /**
     * With JavaScript on and a plain WebViewClient, the web view first loads the id as a URL. It
     * then loads HTML holding a full-size Vimeo iframe for that id.
     */
    private fun loadIFrame(id: String) {
        val iframWebView = requireView().findViewById<LollipopFixedWebView>(R.id.iframWebView)
        iframWebView?.let { safeIframWebView ->
            safeIframWebView.settings.cacheMode = WebSettings.LOAD_DEFAULT
            safeIframWebView.settings.javaScriptEnabled = true

            safeIframWebView.webViewClient = WebViewClient()
            safeIframWebView.loadUrl(id)
            val data = "<iframe src=\"https://player.vimeo.com/video/${id}\" frameborder=\"0\" height=\"100%\" width=\"100%\"></iframe>"
            safeIframWebView.loadData(data, "text/html", "UTF-8")
        }

    }

}
