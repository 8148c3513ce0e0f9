/*
 * Shows the user's e-badge in a full-screen dialog that cannot be cancelled by back press or
 * outside taps. The main part is a QR code of the registration number framed by a square progress
 * bar that drains over 30 seconds. When the bar runs out, an overlay covers the code, and tapping
 * the overlay restores the code and calls start on the same timer again. Profile text comes from
 * baseActivity's login and registration details, and an optional barcode panel is toggled by a
 * button. Sponsor and partner logos loaded from Realm sit in a horizontal strip that scrolls while
 * the left or right arrow is held down. One countdown timer is shared by the QR tap, the overlay
 * tap, the close button and the dismiss listener.
 */
package com.dalnobex.event.helper.gallery

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalnobex.event.R
import com.dalnobex.event.dao.dataclasses.EBadgeSponsorsAndPartners
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.databinding.EbadgeBottomSheetFullNewBinding
import com.dalnobex.event.databinding.SponsorsEbadgeItemBinding
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.syncresponse.partners.RMPartner
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsor
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseDialogFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.MyCountDownTimer
import com.dalnobex.event.utils.QRCodeGenerator
import com.dalnobex.event.utils.addSingleClickListener
import com.dalnobex.event.utils.firstCapitalOnly
import com.dalnobex.event.utils.getPersonaName
import com.dalnobex.event.utils.getRoundedCornerBitmap
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.loadImageAsBitmap
import com.dalnobex.event.utils.show
import com.dalnobex.event.utils.squareprogressbar.SquareProgressView
import com.rd.utils.DensityUtils

/**
 * Create it through newInstance, which attaches an empty argument bundle.
 */
class FullScreenEbadgeFragment : BaseDialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance() = FullScreenEbadgeFragment().apply { arguments = Bundle() }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws through the !! in the getter.
     */
    private var _binding: EbadgeBottomSheetFullNewBinding? = null
    private val binding get() = _binding!!


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with attachToParent false, because the DialogFragment places the returned root
        // into its dialog itself.
        _binding = EbadgeBottomSheetFullNewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Both cancel flags are false, so the dialog closes only through code paths that call
        // dismiss(): the close button, a QR tap, or a failed QR generation.
        val dialog = Dialog(baseActivity, R.style.FullScreenDialogStyleLikeBottomSheet)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        return dialog


    }

    private fun initView(view: View) {
        showFullScreenEbadge()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // Runs once the dialog exists, stretching its window to fill the screen in both
            // directions; the !! requires the dialog to have a window.
            it.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    private fun showFullScreenEbadge() {
        // Returns early when detached, because requireContext() and baseActivity below need an
        // attached fragment.
        if (!isAdded) return
        loadImageAsBitmap(requireContext(), baseActivity.storageUrl() + baseActivity.appEdition?.logo, binding.imgEventLogo)

        // Local flag for whether the barcode panel is showing; only the view-code button reads and
        // flips it.
        var isDtcm = false
        binding.squareProgressBar.setColor(baseActivity.primaryColor)
        binding.squareProgressBar.setOutline(false)
        // Starts full so the bar matches the countdown that handlerTimer begins immediately.
        binding.squareProgressBar.setProgress(100.0)
        binding.squareProgressBar.setRoundedCorners(true, 13f)
        binding.cardQrcode.radius = 15f


        binding.squareProgressBar.setWidthInDp(10)
        // The same LayoutParams object is captured by the overlay click listener, which reapplies
        // these 6dp margins when the code is restored.
        val params = binding.qrcode.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(
            DensityUtils.dpToPx(6),
            DensityUtils.dpToPx(6),
            DensityUtils.dpToPx(6),
            DensityUtils.dpToPx(6)
        )


        // The QR encodes registrationNumber.toString(). When no bitmap comes back, the dialog is
        // dismissed; otherwise the rounded copy in bitmap1 is kept so the overlay tap can show it
        // again without regenerating.
        val bitmap = QRCodeGenerator.createQrCode(text = baseActivity.registrationNumber.toString())
        var bitmap1: Bitmap? = null
        if (bitmap != null) {
            bitmap1 = getRoundedCornerBitmap(bitmap, 10)

            binding.qrcode.setImageBitmap(bitmap1)
            gone(binding.overlayInclude.qrcodeOverlayLayout)
        } else {
            dismiss()
        }
        // Uses the login detail's screen colour when one is present, otherwise the app's primary
        // colour.
        val applyColor = baseActivity.loginDetail?.screenColorInt ?: baseActivity.primaryColor
        binding.cardbackground.setCardBackgroundColor(applyColor)
        // Joins the first and last names with a single space, each passed through
        // firstCapitalOnly.
        binding.txtFullName.text = String.format("%s %s", baseActivity.loginDetail?.firstName?.firstCapitalOnly(), baseActivity.loginDetail?.lastName?.firstCapitalOnly())
        val company = baseActivity.loginDetail?.entityName
        if (company != null) {
            binding.txtCompanyName.text = company
        } else {
            hide(binding.txtCompanyName)
        }

        val registrationDetails = baseActivity.fetchRegistrationDetails()
        // Null or empty country becomes "", so the text view gets an empty string and the
        // separator before it is hidden.
        var country: String? = registrationDetails?.country?.country
        if (TextUtils.isEmpty(country)) {
            country = ""
        }
        // A non-empty entity name from the registration details replaces the company text set from
        // the login detail just above.
        if (!TextUtils.isEmpty(registrationDetails?.entityName)) binding.txtCompanyName.text = registrationDetails?.entityName
        binding.txtViewCountry.text = country
        if (TextUtils.isEmpty(country)) {
            hide(binding.txtViewSeparator)
        }
        // Requires loginDetail to be non-null; the !! throws otherwise.
        binding.txtPersonaType.text = getPersonaName(baseActivity.loginDetail!!.mobilePersona)


        // The barcode button is removed when there is no code, which the barcode handlers rely on
        // since they read dtcmCode with !!.
        if (registrationDetails?.dtcmCode == null) {
            gone(binding.btnViewDtcmCode)
        }
        DrawableUtil.applyRadius(binding.btnViewDtcmCode, 10f)
        // handlerTimer has already started the countdown when it returns; the listeners below
        // cancel or restart this one instance.
        val timer = handlerTimer(params, bitmap1, binding.squareProgressBar, binding.qrcode, binding.overlayInclude.qrcodeOverlayLayout)
        val barcodeTimer: MyCountDownTimer? = null
        // Tapping the code opens the e-badge tab in HomePageActivity and closes this dialog; the
        // cast requires the host activity to be a HomePageActivity.
        binding.qrcode.setOnClickListener {
            (baseActivity as HomePageActivity).selectTab(AppConstants.EBADGE_TAB_INDEX)
            (baseActivity as HomePageActivity).pushFragments(AppConstants.EBADGE_TAB_INDEX)
            dismiss()
            timer.cancel()

        }
        // Restores the expired QR code: margins, a full bar and the cached bitmap come back, the
        // overlay is removed and the countdown is started again.
        binding.overlayInclude.qrcodeOverlayLayout.setOnClickListener {

            params.setMargins(
                DensityUtils.dpToPx(6),
                DensityUtils.dpToPx(6),
                DensityUtils.dpToPx(6),
                DensityUtils.dpToPx(6)
            )

            binding.squareProgressBar.setProgress(100.0)
            binding.qrcode.setImageBitmap(bitmap1)
            gone(binding.overlayInclude.qrcodeOverlayLayout)
            timer.start()


        }
        binding.btnIvClose.setOnClickListener {

            dismiss()
            timer.cancel()
            barcodeTimer?.cancel()
        }

        // Kept as captured local vars so the runnable and the touch listener share them; a
        // non-null handler means a scroll is in progress.
        var rightHandler: Handler? = null
        var rightRunnable: Runnable? = null

        // Each run moves the strip 10px right and reposts itself every 100ms, so holding the
        // button for one second after the delay moves it about 100px.
        rightRunnable = Runnable {
            val scrollX = binding.horizontalScrollView.scrollX
            val scrollY = binding.horizontalScrollView.scrollY
            binding.horizontalScrollView.smoothScrollTo(scrollX + 10, scrollY)
            rightHandler?.postDelayed(rightRunnable!!, 100)
        }

        // Keeps scrolling while the button is held down
        binding.btnRight.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // A second DOWN while already scrolling is consumed, so no parallel repost
                        // chain is started. The first step waits 300ms, so a quick tap released
                        // before then does not scroll.
                        if (rightHandler != null) return true
                        rightHandler = Handler(Looper.getMainLooper())
                        rightHandler?.postDelayed(rightRunnable!!, 300)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (rightHandler == null) return true
                        // Removing the pending callback and then nulling the handler stops the
                        // chain; if a run is in progress, its safe-call repost becomes a no-op.
                        rightHandler?.removeCallbacks(rightRunnable!!)
                        rightHandler = null
                    }
                }
                // Returning false leaves the event for the view's own handling.
                return false
            }
        })

        var leftHandler: Handler? = null
        var leftRunnable: Runnable? = null
        // Mirror of the right-hand scroll, moving 10px left per step.
        leftRunnable = Runnable {
            val scrollX = binding.horizontalScrollView.scrollX
            val scrollY = binding.horizontalScrollView.scrollY
            binding.horizontalScrollView.smoothScrollTo(scrollX - 10, scrollY)
            leftHandler?.postDelayed(leftRunnable!!, 100)
        }
        binding.btnLeft.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (leftHandler != null) return true
                        leftHandler = Handler(Looper.getMainLooper())
                        leftHandler?.postDelayed(leftRunnable!!, 300)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (leftHandler == null) return true
                        leftHandler?.removeCallbacks(leftRunnable!!)
                        leftHandler = null
                    }
                }
                return false
            }
        })
        val paramDtcm = binding.barcode.layoutParams as ConstraintLayout.LayoutParams
        paramDtcm.setMargins(
            DensityUtils.dpToPx(0),
            DensityUtils.dpToPx(0),
            DensityUtils.dpToPx(0),
            DensityUtils.dpToPx(0)
        )

        // Toggles between the title group and the barcode image; isDtcm tells which side is
        // showing.
        binding.btnViewDtcmCode.setOnClickListener {
            if (!isDtcm) {
                paramDtcm.setMargins(
                    DensityUtils.dpToPx(0),
                    DensityUtils.dpToPx(0),
                    DensityUtils.dpToPx(0),
                    DensityUtils.dpToPx(0)
                )
                binding.btnViewDtcmCode.text = "Hide DTCM Code!"
                isDtcm = true
                hide(binding.titleGroup)
                show(binding.barcodeNew)
                // Posted so that the size of the newly shown view is read after layout. The
                // barcode bitmap is generated to exactly that width and height.
                binding.barcodeNew.post {
                    val width = binding.barcodeNew.measuredWidth
                    val height = binding.barcodeNew.measuredHeight
                    val bitmapDtcm = QRCodeGenerator.createBarCode(text = registrationDetails?.dtcmCode!!, height = height, width = width)

                    if (bitmapDtcm != null) {
                        // Rounds the corners with radius 10 and only sets the image when both
                        // generation steps return a bitmap.
                        val bitmap1 = getRoundedCornerBitmap(bitmapDtcm, 10)

                        if (bitmap1 != null) {
                            binding.barcodeNew.setImageBitmap(bitmap1)
                        }
                    }

                }
            } else {
                barcodeTimer?.cancel()
                binding.btnViewDtcmCode.text = "View DTCM Code!"
                isDtcm = false
                show(binding.titleGroup)
                hide(binding.barcodeNew)
            }
        }
        // Regenerates the barcode at barcodeNew's current measured size, refills its progress bar
        // and hides its overlay. No countdown is started here.
        binding.overlayIncludeBarCode.barcodeOverlayLayout.setOnClickListener {
            binding.squareProgressBarCode.setProgress(100.0)
            val width = binding.barcodeNew.measuredWidth
            val height = binding.barcodeNew.measuredHeight
            val bitmapDtcm = QRCodeGenerator.createBarCode(text = registrationDetails?.dtcmCode!!, height = height, width = width)
            if (bitmapDtcm != null) {
                val bitmapDtcm0 = getRoundedCornerBitmap(bitmapDtcm, 10)
                if (bitmapDtcm0 != null) {
                    binding.barcodeNew.setImageBitmap(bitmapDtcm0)
                }
            }
            gone(binding.overlayIncludeBarCode.barcodeOverlayLayout)
        }
        // Cancels the QR countdown when the dialog goes away, so its ticks stop updating the
        // progress bar.
        dialog?.setOnDismissListener {
            timer.cancel()
            barcodeTimer?.cancel()
        }
        // Only records for the current edition whose ePoster field equals 1 are shown.
        val sponsors = RealmSingleton.fetchAsMutableList(RMSponsor::class.java, "editionId", baseActivity.editionID, "ePoster", 1)
        val partners = RealmSingleton.fetchAsMutableList(RMPartner::class.java, "editionId", baseActivity.editionID, "ePoster", 1)

        // The logo strip is shown only when at least one sponsor or partner exists; otherwise it
        // keeps the layout's initial visibility.
        if (partners.isNotEmpty() || sponsors.isNotEmpty()) {
            show(binding.horizontalScrollView)
        }
        // Sponsors and partners are merged into one list tagged with their kind, then sorted by
        // name. For example, sponsor "Beta" and partner "Alpha" end up as Alpha, Beta.
        val listDrawableModel = ArrayList<EBadgeSponsorsAndPartners>()
        for (sponsor: RMSponsor in sponsors) {
            listDrawableModel.add(EBadgeSponsorsAndPartners(sponsor.name, AppConstants.SPONSOR, sponsor))
        }
        for (partner: RMPartner in partners) {
            listDrawableModel.add(EBadgeSponsorsAndPartners(partner.name, AppConstants.PARTNER, partner = partner))
        }
        if (listDrawableModel.size > 1) {
            listDrawableModel.sortWith(compareBy { it.name })
        }
        for (item in listDrawableModel) {
            // Each logo gets its own inflated item, added to imagesLayout in the sorted order.
            val imageView = SponsorsEbadgeItemBinding.inflate(LayoutInflater.from(context))

            if (item.sponsor != null) {

                // The sponsor id is stored as the view tag, and the click handler reads it back
                // with an Int cast.
                imageView.imgSponsor.tag = item.sponsor!!.sponsorId
                val url = NetworkController.getInstance().makeUrl(item.sponsor!!.logoThumbnail)
                loadImageAsBitmap(requireContext(), url, imageView.imgSponsor)


                binding.imagesLayout.addView(imageView.root)
                imageView.imgSponsor.isClickable = false
                imageView.imgSponsor.addSingleClickListener {
                    val selectedObject = RealmSingleton.selectRecordAsCopy(RMSponsor::class.java, "sponsorId", it?.tag as Int)
                }
            } else if (item.partner != null) {
                // Same as the sponsor branch, but the partner id goes in the tag.
                val partner = item.partner!!
                imageView.imgSponsor.tag = partner.partnerId
                val url = NetworkController.getInstance().makeUrl(partner.logoThumbnail)
                loadImageAsBitmap(requireContext(), url, imageView.imgSponsor)
                binding.imagesLayout.addView(imageView.root)
                imageView.imgSponsor.isClickable = false
                imageView.imgSponsor.addSingleClickListener {
                    val selectedObject = RealmSingleton.selectRecordAsCopy(RMPartner::class.java, "partnerId", it?.tag as Int)
                }
            }
        }

    }

    /**
     * Builds a 30000ms countdown with a tick interval of 1, starts it and returns it. Each tick
     * sets the progress to remaining * 100 / 30000, so 15000ms left gives 50.0. When it finishes
     * and the fragment is still added, the bar drops to 0 and the overlay hides the code.
     */
    private fun handlerTimer(params: ConstraintLayout.LayoutParams, bitmap: Bitmap?, squareProgressBar: SquareProgressView, codeView: AppCompatImageView, overlayLayout: ConstraintLayout): MyCountDownTimer {
        // Counts the code's validity down on the progress frame, then covers it with the overlay
        val countTimer = object : MyCountDownTimer(30000, 1) {
            override fun onTick(millisUntilFinished: Long) {
                squareProgressBar.setProgress(millisUntilFinished * 100.0 / 30000)
            }

            override fun onFinish() {
                if (!isAdded) return
                squareProgressBar.setProgress(0.0)
                show(overlayLayout)
            }
        }
        countTimer.start()
        return countTimer
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed.
        _binding = null
    }
}
