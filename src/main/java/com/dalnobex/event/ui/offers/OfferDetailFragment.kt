/*
 * Shows the detail screen for one offer and lets the user redeem it. An offer arrives as Gson JSON
 * in the arguments and is stored in the lateinit `offer` field. getOfferDetails then fetches the
 * full details, and setData binds them into the layout: image slider, category, merchant, location
 * and up to five related offers. The Redeem button sends guests to login. For other users, online
 * offers open an external-link dialog and all other offers open a branch confirmation dialog, and
 * both reach generateQR. `offer` must be parsed in onViewCreated before getOfferDetails, the
 * dialogs, generateQR or onMapReady read it.
 */
package com.dalnobex.event.ui.offers

import android.Manifest
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.dalnobex.event.R
import com.dalnobex.event.databinding.FragmentOfferDetailBinding
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.offers.adapter.OffersListAdapter
import com.dalnobex.event.ui.offers.models.GenerateQRRequestBody
import com.dalnobex.event.ui.offers.models.GenerateQRResponse
import com.dalnobex.event.ui.offers.models.Offer
import com.dalnobex.event.ui.offers.models.OfferDetailsResponse
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.OfferType
import com.dalnobex.event.utils.ViewUtils
import com.dalnobex.event.utils.applyColorFilterIn
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.show

import retrofit2.Call

class OfferDetailFragment : BaseFragment(), OffersListCallback, OnMapReadyCallback {
    /**
     * Both calls are assigned just before each request is made, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callgenerateQR: Call<BaseResponse<GenerateQRResponse>>
    private lateinit var callOfferDetails: Call<BaseResponse<OfferDetailsResponse>>
    lateinit var binding: FragmentOfferDetailBinding
    val TITLE: String = "title"
    /**
     * Parsed from the "offer" argument. Branch coordinates, address, name, offer type, external
     * link and promo code are read from here, not from the fetched details response.
     */
    lateinit var offer: Offer

    /**
     * Argument keys are "title" and "offer". The "offer" value must be Gson JSON of an Offer,
     * because onViewCreated parses it back with Gson. onOfferClick builds its value that way.
     */
    companion object {
        @JvmStatic
        fun newInstance(title: String, itemString: String): OfferDetailFragment {
            return OfferDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("offer", itemString)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_offer_detail, container, false
        )
        return binding.root
    }

    private fun applyThemeAndFetchData() {
        // The button is filled only when the activity reports a primary color. The fill uses the
        // mPrimaryColor field rather than the value checked here.
        baseActivity?.getPrimaryColor()?.let {
            binding.btnRedeem.apply {
                DrawableUtil.setButtonFilledDrawable(this, mPrimaryColor)
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            // If the "offer" argument is missing or empty, `offer` stays uninitialized and the
            // getOfferDetails call below throws.
            if (!arguments?.getString("offer").isNullOrEmpty()) {
                val gson = Gson()
                offer = gson.fromJson(
                    arguments?.getString("offer"),
                    Offer::class.java
                )
            }
        }
        applyThemeAndFetchData()

        getOfferDetails()

        // Location permission is requested with request code 123 only when it is not granted yet.
        // Map setup below carries on without waiting for the answer.
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                123
            )
        }

        // The MapView is looked up in the host activity's view hierarchy, not in this fragment's
        // binding. getMapAsync later calls onMapReady on this fragment.
        val mapView = activity?.findViewById<MapView>(R.id.map_view)
        mapView!!.onCreate(Bundle.EMPTY)
        mapView!!.getMapAsync(this)

        MapsInitializer.initialize(requireActivity())

        binding.btnRedeem.setOnClickListener {
            // Guests get a login prompt. The negative button does nothing, so the dialog just
            // closes.
            if (editionPreferences.isGuestUser) {
                (baseActivity as HomePageActivity).showLoginAlertDialog(object :
                    HomePageActivity.DialogButtonClick {
                    override fun onPositiveButtonClick() {
                        (baseActivity as HomePageActivity).openLoginActivity()
                    }

                    override fun onNegativeButtonClick() {

                    }
                })
            } else {
                val orderId = offer.offerId
                val orderType = offer.offerType
                Log.d("OfferType", "$orderId $orderType")
                // Only an offer type equal to OfferType.ONLINE.type opens the external-link
                // dialog. A null, empty or any other type goes to the branch confirmation dialog.
                if (!orderType.isNullOrEmpty() && orderType == OfferType.ONLINE.type) {
                    showExternalLinkConfirmationDialog()
                } else {
                    showConfirmationDialog()
                }
            }
        }

        binding.backIcon.setOnClickListener {
            (baseActivity as HomePageActivity).onBackPressed()
        }

    }
    /**
     * A progress dialog stays up while the request runs. On success, a non-null data payload is
     * bound through setData. Both callbacks hide the progress dialog, and an error shows only a
     * generic toast.
     */
    fun getOfferDetails(){

        // A null offerId throws before any request is made.
        callOfferDetails = NetworkController.getInstance().b2BApi.getOfferDetail(
            offer.offerId!!,
            eventID, baseActivity.editionID, appToken
        )
        showProgressDialog("Please wait")
        NetworkController.getInstance().NetworkCall(callOfferDetails, object :
            IApiResponse<BaseResponse<OfferDetailsResponse>> {
            override fun onSuccess(response: BaseResponse<OfferDetailsResponse>) {
              // A response with null data leaves the layout unpopulated and hides the progress
              // dialog.
              response.data?.let { setData(it) }
                hideProgressDialog()
            }

            override fun onError(throwable: Throwable) {
                showToastMessage("error")
                hideProgressDialog()
            }

        })
    }

    private fun setData(offer : OfferDetailsResponse) {

        // Any exception while binding is logged and the remaining steps are skipped. Views bound
        // before the failure keep their new state.
        try {

            binding.merchantView.setOnClickListener {
                // The merchant id comes from the fetched response, not from the argument offer.
                val fragment = MerchantDetailsFragment.newInstance(offer!!.merchant.merchantId!!)
                (requireActivity() as HomePageActivity).showFragment(fragment)

            }

            // Both argument coordinates must be non-empty for the location row to show. The tap
            // handler below checks only the latitude.
            if (!this.offer.branchLatitude.isNullOrEmpty() && !this.offer.branchLongitude.isNullOrEmpty()) {
                show(binding.locationView)
            } else {
                gone(binding.locationView)
            }

            binding.locationView.setOnClickListener {
                if (!this.offer.branchLatitude.isNullOrEmpty()) {
                    // The query holds "latitude,longitude (title)", with the title taken from the
                    // response. Setting the class name targets the Google Maps app explicitly.
                    val gmmIntentUri =
                        Uri.parse("http://maps.google.com/maps?q=loc:" + "${this.offer.branchLatitude},${this.offer.branchLongitude} (" + "${offer.offerTitle})")
                    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                    mapIntent.setClassName(
                        "com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity"
                    )
                    startActivity(mapIntent)

                }
            }
            if (!offer.offerDescription.isNullOrEmpty()) {
                binding.txtDescription.text = offer.offerDescription
            }

            binding.title.text = (offer.offerTitle)

            if (offer.category != null) {
                binding.category.text =
                    ViewUtils.fromHtml(offer.category.categoryName)

                // The category icon is loaded and then tinted with SRC_ATOP. That paints the color
                // over the image's opaque pixels and keeps its transparency, so the icon shows as
                // a single-colour silhouette.
                Glide.with(requireContext())
                    .load(offer.category.categoryImage)
                    .into(binding.categoryImage)

                    context?.let {
                        val orangeColor = it.getColor(R.color.warm_grey)
                        applyColorFilter(binding.categoryImage, orangeColor)
                    }
            } else {
                gone(binding.categoryView)

            }


            // Presence is checked on the response's merchant, and the logo is loaded from it.
            if (offer.merchant != null) {
                context?.let {
                    Glide.with(it)
                        .load(offer.merchant.merchantLogo ?: R.drawable.speakers_place_holder)
                        .into(binding.merchantImage)

                }
            } else {
                gone(binding.merchantView)
            }

            binding.discount.text =
                "${offer.offerDiscount}% OFF"


            // A non-empty image list switches from the static image to the auto-scrolling slider.
            // Otherwise the static image shows and the slider is removed.
            if (!offer.offerImages.isNullOrEmpty()) {
                gone(binding.image)
                show(binding.slider.sliderParent)
                hide(binding.slider.placeHolder)
                show(binding.slider.viewPager)
                show(binding.slider.pageIndicatorView)

                hide(binding.slider.txtAdLabel)
                binding.slider.txtAdLabel.background.applyColorFilterIn(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.md_red_500
                    )
                )

                val pagerAdapter = HeaderPagerAdapter(childFragmentManager, offer.offerImages)
                binding.slider.viewPager.adapter = pagerAdapter

                // Setting the offscreen limit to the page count keeps every image page alive.
                // Swiping back then does not recreate pages.
                binding.slider.viewPager.offscreenPageLimit = offer.offerImages.size
                binding.slider.viewPager.setInterval(5000)
                binding.slider.viewPager.setScrollDurationFactor(3.0)
                binding.slider.viewPager.startAutoScroll()

                if (offer.offerImages.size > 0) {
                    binding.slider.viewPager.setCurrentItem(0)
                }
                // The indicator gets one dot per image. The current dot uses the primary color and
                // the others are white.
                binding.slider.pageIndicatorView.count = offer.offerImages.size

                binding.slider.pageIndicatorView.selectedColor = mPrimaryColor
                binding.slider.pageIndicatorView.unselectedColor = Color.WHITE

            } else {
                show(binding.image)
                gone(binding.slider.sliderParent)
            }


            if (!offer.relatedOffers.isNullOrEmpty()) {
                show(binding.relatedOffersView)
                setRelatedOffersAdapter(offer.relatedOffers)
            } else {
                gone(binding.relatedOffersView)
            }
        } catch (e: Exception) {
            Log.e("OfferDetailFragment", "Failed to show offer details", e)
        }
    }

    private fun applyColorFilter(view: ImageView, colorCode: Int) {
        view.setColorFilter(colorCode, PorterDuff.Mode.SRC_ATOP)
    }

    fun setRelatedOffersAdapter(offers: List<Offer>) {
        if (offers.isNotEmpty()) {
            // Only the first five related offers are listed
            val filteredList = if (offers.size >= 5) {
                offers.take(5)
            } else {
                offers
            }
            // Two separate mutable copies of the same list are passed to the adapter. This
            // fragment is the callback, so a row tap reaches onOfferClick.
            val adapter = OffersListAdapter(
                baseActivity, baseActivity as Context, this, filteredList.toMutableList(), filteredList.toMutableList()
            )
            binding.relatedOffersRV.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            binding.relatedOffersRV.adapter = adapter
        }
    }
    /**
     * Done calls generateQR only when the amount field is non-empty. Otherwise it puts an error on
     * the field and leaves the dialog open.
     */
    fun showEnterAmountDialog() {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(R.layout.qr_dialog)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val window = dialog.window
        dialog.setCancelable(true)
        val wlp = window?.attributes
        wlp?.gravity = Gravity.CENTER
        // ANDing with the inverted flag clears only FLAG_BLUR_BEHIND and leaves every other window
        // flag as it was.
        wlp?.let { it.flags = it.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv() }
        window?.setAttributes(wlp)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val doneButton = dialog.findViewById<AppCompatButton>(R.id.done)
        var amountEdt = dialog.findViewById<AppCompatEditText>(R.id.amountEdt)

        doneButton.changeDrawablePrimaryColor(mPrimaryColor)
        doneButton.setOnClickListener {
            if (!amountEdt.text.isNullOrEmpty()) {
                generateQR(amountEdt.text.toString(), dialog)
            } else {
                amountEdt.error = "Please enter amount"
            }
        }
        dialog.show()

    }

    private fun redirectUser(redirectLink: String) {
        var url = redirectLink
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // Add "http://" scheme if it's missing
            url = "http://$url"
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // When no installed app can handle the URL, nothing starts and no message is shown.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }

    }
    fun showExternalLinkConfirmationDialog() {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(R.layout.external_link_dialog)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val window = dialog.window
        dialog.setCancelable(true)
        val wlp = window?.attributes
        wlp?.gravity = Gravity.CENTER
        wlp?.let { it.flags = it.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv() }
        window?.setAttributes(wlp)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val confirmButton = dialog.findViewById<AppCompatButton>(R.id.confirmButton)
        val link = dialog.findViewById<TextView>(R.id.link)
        val title = dialog.findViewById<TextView>(R.id.title)
        val promoCodeTextView = dialog.findViewById<TextView>(R.id.promoCodeTextView)

        val cancelButton = dialog.findViewById<AppCompatButton>(R.id.cancelButton)

        DrawableUtil.setButtonFilledDrawable(confirmButton, mPrimaryColor)

        // Visibility rules: the copyable link shows only with a non-empty external link, and the
        // promo line shows only with a non-empty promo code. With a promo code but no link, the
        // confirm button and link are removed and Cancel becomes a filled Done button.
        if (!offer.externalLink.isNullOrEmpty()) show(link)

        if (!offer.promoCode.isNullOrEmpty()){
            promoCodeTextView.text = "Promo Code: " + offer.promoCode
            show(promoCodeTextView)
        }

        if (!offer.promoCode.isNullOrEmpty()){
            if (offer.externalLink.isNullOrEmpty()) {gone(confirmButton)
                gone(link)
                title.text = "To receive a discount, please use the following promo code."
                cancelButton.text = getString(R.string.done)
                cancelButton.setTextColor(Color.WHITE)
                DrawableUtil.setButtonFilledDrawable(cancelButton, mPrimaryColor)
            }
        }

        link.setOnClickListener {
            copyTextToClipboard()
        }
        confirmButton.setOnClickListener {
            // The confirm tap passes the offer's external link to redirectUser, then closes the
            // dialog.
            redirectUser(offer.externalLink)
            dialog.dismiss()
        }

        cancelButton.setOnClickListener {
            dialog.dismiss()
        }



        // Opening this dialog sends a redeem request straight away with a null dialog. Its success
        // callback therefore dismisses nothing, and the confirm button only redirects.
        generateQR("1", null)

        dialog.show()
    }
    private fun copyTextToClipboard() {
        // The external link is copied as a plain-text clip, and a toast confirms the copy.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", offer.externalLink)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show()
    }
    fun showConfirmationDialog() {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(R.layout.branch_confirmation_dialog)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val window = dialog.window
        dialog.setCancelable(true)
        val wlp = window?.attributes
        wlp?.gravity = Gravity.CENTER
        wlp?.let { it.flags = it.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv() }
        window?.setAttributes(wlp)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val confirmButton = dialog.findViewById<AppCompatButton>(R.id.confirmButton)
        val title = dialog.findViewById<TextView>(R.id.title)
        val cancelButton = dialog.findViewById<AppCompatButton>(R.id.cancelButton)

        DrawableUtil.setButtonFilledDrawable(confirmButton, mPrimaryColor)


        val text = "You are about to redeem an offer at " + offer.branchAddress + ". Please tap on confirm button to continue."

        val spannableString = SpannableString(text).apply {

            // This span is built on `text`, but the dialog title uses the builder below instead.
            val startIndex1 = "You are about to redeem an offer at ".length
            val endIndex1 = ("You are about to redeem an offer at " + offer.branchName).length

            setSpan(ForegroundColorSpan(mPrimaryColor), startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }


        // start, start2 and start3 all equal the prefix length, 36. With a branch name "Mall",
        // colour, underline and bold all cover characters 36 to 40.
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append("You are about to redeem an offer at ")


        val boldSpan = StyleSpan(Typeface.BOLD)
        val start2 = spannableStringBuilder.length

        val underlineSpan = UnderlineSpan()
        val start3 = spannableStringBuilder.length

        val color = ForegroundColorSpan(mPrimaryColor)
        val start = spannableStringBuilder.length
        spannableStringBuilder.append(offer.branchName)

        // Each span is set before the closing sentence is appended. Because the span end is
        // exclusive, the sentence added at 40 does not take the styling.
        spannableStringBuilder.setSpan(color, start, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(
            underlineSpan,
            start3,
            spannableStringBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(boldSpan, start2, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        spannableStringBuilder.append(". Please tap on confirm button to continue.")
        title.text =
            spannableStringBuilder


        // Confirm keeps this dialog open until generateQR succeeds and dismisses it. A failed
        // request leaves it open.
        confirmButton.setOnClickListener {
            generateQR("1", dialog)
        }

        cancelButton.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Expects a StateListDrawable background and throws ClassCastException otherwise. It recolors
     * the first state's GradientDrawable and sets that drawable alone as the background, so the
     * other state drawables are no longer used.
     */
    fun View.changeDrawablePrimaryColor(color: Int) {
        val shapeDrawable = background as StateListDrawable
        val shapeDrawableState =
            shapeDrawable.constantState as DrawableContainer.DrawableContainerState?
        val children = shapeDrawableState!!.children
        var drawable = children[0]
        drawable = drawable as GradientDrawable
        drawable.setColor(color)
        background = drawable
    }


    /**
     * Builds the redeem request from the activity's edition id and registration number, the event
     * id and the offer id. The total is fixed at "0".
     */
    fun generateQR(amount: String, dialog: Dialog?){
        val generateQRRequestBody = GenerateQRRequestBody()
        // Only online offers set onsite to 0 and status to 1. Other types keep whatever defaults
        // GenerateQRRequestBody has.
        if (offer.offerType.equals(OfferType.ONLINE.type)){
            generateQRRequestBody.onsite = 0
            generateQRRequestBody.status = 1
        }
        generateQRRequestBody.editionId = baseActivity.editionID
        generateQRRequestBody.userId = baseActivity.registrationNumber
        generateQRRequestBody.eventId = eventID
        generateQRRequestBody.orderTotal = "0"

        generateQRRequestBody.offerId = offer.offerId!!
        callgenerateQR = NetworkController.getInstance().b2BApi.generateQR(generateQRRequestBody, appToken)

        showProgressDialog("Please wait")
        NetworkController.getInstance().NetworkCall(callgenerateQR, object :
            IApiResponse<BaseResponse<GenerateQRResponse>> {
            override fun onSuccess(response: BaseResponse<GenerateQRResponse>) {
                // The server's message is shown on every success before the branch on offer type.
                showToastMessage(response.message)
                hideProgressDialog()
                // Online offers only close the dialog. Other offers open the QR screen with the
                // argument offer re-serialized to JSON and the returned redeem id as a string.
                if (offer.offerType.equals(OfferType.ONLINE.type)) {
                    dialog?.dismiss()
                } else {
                    val gson = Gson()
                    val json = gson.toJson(offer)
                    val fragment = OfferQRFragment.newInstance(
                        "Scan QR",
                        json, "${response.data.redeemId}"
                    )
                    (requireActivity() as HomePageActivity).showFragment(fragment)

                    dialog?.dismiss()

                }

            }

            override fun onError(throwable: Throwable) {
                // The throwable's message is shown as is, so a null message appears as the text
                // "null".
                showToastMessage("${throwable.message}")
                hideProgressDialog()
            }

        })
    }
    override fun onOfferClick(item: Offer) {
        val gson = Gson()
        val json = gson.toJson(item)
        // The tapped related offer is serialized the same way the "offer" argument expects. The
        // new detail screen then parses it back in its own onViewCreated.
        val fragment = newInstance(
            "Offer Details",
            json
        )
        (requireActivity() as HomePageActivity).showNewFragment(fragment)
    }

    override fun onMapReady(googleMap: GoogleMap) {

        if (!offer.branchLongitude.isNullOrEmpty()) {
            try {
                val latitude = offer.branchLatitude.toDouble()
                val longitude = offer.branchLongitude.toDouble()


                val location = LatLng(latitude, longitude)
                googleMap.addMarker(MarkerOptions().position(location).title(offer.branchName))

                // Zoom level 13 centers the camera on the branch marker.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 13f))


            } catch (e: Exception) {
                e.printStackTrace()
                println(Unit)
            }
        }
    }

    /**
     * One page per image URL. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page
     * fragment reaches the resumed state.
     */
    class HeaderPagerAdapter(fm: FragmentManager, private val stringList: List<String>) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return MyHeaderFragment.newInstance(stringList[position])
        }

        override fun getCount(): Int {
            return stringList.size
        }
    }

    /**
     * One slider page that shows a single image loaded by URL.
     */
    class MyHeaderFragment : Fragment() {
        companion object {
            private const val IMAGE_URL = "image_url"

            /**
             * The URL is stored in the arguments bundle, so the framework keeps it when it
             * recreates the fragment.
             */
            fun newInstance(imageUrl: String): MyHeaderFragment {
                val fragment = MyHeaderFragment()
                val args = Bundle()
                args.putString(IMAGE_URL, imageUrl)
                fragment.arguments = args
                return fragment
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val view = inflater.inflate(R.layout.slide_image_layout, container, false)
            val imageView = view.findViewById<ImageView>(R.id.image)
            val imageUrl = arguments?.getString(IMAGE_URL)
            // A missing URL leaves the inflated layout's image view unloaded.
            if (imageUrl != null) {
                Glide.with(requireContext())
                    .load(imageUrl)
                    .into(imageView)
            }
            return view
        }
    }
}
