package com.dalnobex.event.ui.home.home

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dalnobex.event.R
import com.dalnobex.event.dao.dataclasses.EBadgeSponsorsAndPartners
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.databinding.EbadgeBottomSheetFullNewBinding
import com.dalnobex.event.databinding.SponsorsEbadgeItemBinding
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.syncresponse.partners.RMPartner
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsor
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.base.ReloadAttendees
import com.dalnobex.event.ui.base.ReloadScreen
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.offers.callbacks.OfferCallback
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.MyCountDownTimer
import com.dalnobex.event.utils.QRCodeGenerator
import com.dalnobex.event.utils.RoundedBackgroundSpan
import com.dalnobex.event.utils.addSingleClickListener
import com.dalnobex.event.utils.disable
import com.dalnobex.event.utils.firstCapitalOnly
import com.dalnobex.event.utils.getRoundedCornerBitmap
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.isZero
import com.dalnobex.event.utils.loadImageAsBitmap
import com.dalnobex.event.utils.show
import com.dalnobex.event.utils.visible
import com.dalnobex.event.utils.visibleOrGone
import com.rd.utils.DensityUtils
import kotlin.jvm.internal.Ref

class HomeFragment : BaseFragment(),
        OnRecyclerViewClickListener,
    View.OnClickListener,
    HomePageActivity.FragmentInterface,
        ReloadScreen,
        ReloadAttendees,
        OfferCallback {
    private var scrollX = 0
    private var scrollY = 0

    /**
     * Shows the full-screen e-badge dialog with the QR code, the DTCM barcode and the
     * sponsor and partner logos.
     */
    private fun showFullScreenEbadge() {
        // Everything below calls requireContext(), which throws once the fragment is detached, so
        // a badge requested after detaching is skipped.
        if (!isAdded) return
        val binding = EbadgeBottomSheetFullNewBinding.inflate(LayoutInflater.from(context))

        val eBadgeDialog =
            Dialog(requireContext(), R.style.FullScreenDialogStyleLikeBottomSheet)

        binding.linearTopLogosSplit.visibility = View.VISIBLE
        binding.linearTopLogosFull.visibility = View.GONE
        loadImageAsBitmap(requireContext(), baseActivity.storageUrl() + baseActivity.getAppEdition()?.logo, binding.imgEventLogoSplit)

        Glide.with(requireContext()).load(R.drawable.ic_guest_of_honour).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(binding.icHonourImage)

        eBadgeDialog.setContentView(binding.root)
        eBadgeDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        eBadgeDialog.setCancelable(true)
        eBadgeDialog.setCanceledOnTouchOutside(true)
        eBadgeDialog.show()

        // A mutable holder so the DTCM icon click lambda can flip it. Each tap switches between
        // the horizontal barcode layout and the vertical code-text layout.
        val flag = Ref.BooleanRef()
        binding.squareProgressBar.setColor(mPrimaryColor)
        binding.squareProgressBar.setOutline(false)
        binding.squareProgressBar.progress = 100.0
        binding.squareProgressBar.setRoundedCorners(true, 13f)
        binding.cardQrcode.radius = 15f
        binding.squareProgressBar.setWidthInDp(10)

        // This same params object goes to handlerTimer and is reset to 6 dp in the overlay click,
        // so both work on the QR view's live layout params.
        val params = (binding.qrcode.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(DensityUtils.dpToPx(6), DensityUtils.dpToPx(6), DensityUtils.dpToPx(6), DensityUtils.dpToPx(6))
        }

        val bitmap = QRCodeGenerator.createQrCode(text = this.baseActivity.getRegistrationNumber().toString())
        val roundCorners: Bitmap?
        if (bitmap != null) {
            roundCorners = bitmap.getRoundedCornerBitmap(10)
            binding.qrcode.setImageBitmap(roundCorners)
            val qrcodeOverlayLayout = binding.overlayInclude.qrcodeOverlayLayout
            qrcodeOverlayLayout.gone()
        } else {
            roundCorners = null
            eBadgeDialog.dismiss()
        }

        // Falls back to the primary colour when there is no login detail or it has no screen
        // colour.
        val cardBackGroundColor = this.baseActivity?.getLoginDetail()?.getScreenColorInt() ?: mPrimaryColor
        binding.cardbackground.setCardBackgroundColor(cardBackGroundColor)

        val clickQRCodeForMoreDetail = "\n\n" + this.getString(R.string.click_qr_code_for_more_details)
        // The bold, 1.5x and rounded-background spans cover only the registration number prefix.
        // For "12345" they span 0..5, and the trailing blank lines and hint text stay plain.
        val spanText = SpannableString("$registrationNumber$clickQRCodeForMoreDetail")
        spanText.setSpan(StyleSpan(Typeface.BOLD), 0, "$registrationNumber".length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spanText.setSpan(RelativeSizeSpan(1.5f), 0, "$registrationNumber".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val whiteColor = ContextCompat.getColor(requireContext(), R.color.white)
        val blackColor = ContextCompat.getColor(requireContext(), R.color.black)
        val rs = RoundedBackgroundSpan(whiteColor, blackColor)
        spanText.setSpan(rs, 0, "$registrationNumber".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.txtClickQrCode.text = spanText

        val isExhibitorZero = isZero(this.appPreferenceManager.getExhibitorId())
        binding.txtFullName.text = String.format("%s %s", this.baseActivity?.getLoginDetail()?.getFirstName()?.firstCapitalOnly(), this.baseActivity?.getLoginDetail()?.getLastName()?.firstCapitalOnly())
        // The exhibitor's catalog name is used only when an exhibitor object exists and the stored
        // exhibitor id is non-zero. Otherwise, or when that name is null, the entity name is used,
        // then "".
        val companyName = if (this.baseActivity?.getLoginDetail()?.getExhibitor() != null && !isExhibitorZero) {
            this.baseActivity?.getLoginDetail()?.getExhibitor()!!.getCatalogName()
                ?: this.baseActivity?.getLoginDetail()?.getEntityName()
                ?: ""
        } else {
            this.baseActivity?.getLoginDetail()?.getEntityName()
                ?: ""
        }
        if (!TextUtils.isEmpty(companyName)) {
            binding.txtCompanyName.text = companyName
        } else {
            binding.txtCompanyName.hide()
        }

        val registrationDetails = this.baseActivity.fetchRegistrationDetails()
        var countryName = ""
        // Calling toString() on a null country would give the text "null", so countryName is
        // assigned only when the value is non-empty and otherwise stays "".
        if (!TextUtils.isEmpty(registrationDetails?.country?.country ?: "")) {
            countryName = registrationDetails?.country?.country.toString()
        }
        binding.txtCompanyName.text = registrationDetails?.entityName
        binding.txtViewCountry.text = countryName
        if (TextUtils.isEmpty(countryName)) {
            binding.txtViewSeparator.hide()
        }
        binding.txtViewSeparator.gone()

        if (registrationDetails != null) {
            if (!TextUtils.isEmpty(registrationDetails.categoryAlias)) {
                binding.txtPersonaType.text = registrationDetails.categoryAlias
            } else {
                binding.txtPersonaType.gone()
            }

            // The DTCM icon is shown only when a code exists. Its click listener is the only way
            // into the barcode views.
            if (registrationDetails.dtcmCode == null) {
                binding.btnViewDtcmCode.disable()
                binding.btnViewDtcmCodeIcon.hide()
            } else {
                binding.btnViewDtcmCode.disable()
                binding.btnViewDtcmCodeIcon.show()
            }
            DrawableUtil.applyRadius(binding.btnViewDtcmCode, 10f)
        } else {
            binding.txtPersonaType.gone()
        }

        // The timer is built after the QR bitmap so it receives the rounded bitmap (possibly null)
        // and the same margin params the overlay click restores.
        val timer = handlerTimer(
            params,
            roundCorners,
            binding.squareProgressBar,
            binding.qrcode,
            binding.overlayInclude.qrcodeOverlayLayout
        )
        val barCodeTimer: MyCountDownTimer? = null
        // A QR tap jumps to tab 3 and closes the badge. The timer is cancelled so it does not keep
        // running against a dismissed dialog.
        binding.qrcode.setOnClickListener {
            (this.baseActivity as HomePageActivity).selectTab(3)
            (this.baseActivity as HomePageActivity).pushFragments(3)
            eBadgeDialog.dismiss()
            timer.cancel()
        }
        // Tapping the overlay restores the 6 dp margins, full progress and the QR image, then
        // restarts the countdown.
        binding.overlayInclude.qrcodeOverlayLayout.setOnClickListener {
            params.setMargins(DensityUtils.dpToPx(6), DensityUtils.dpToPx(6), DensityUtils.dpToPx(6), DensityUtils.dpToPx(6))
            binding.squareProgressBar.progress = 100.0
            binding.qrcode.setImageBitmap(roundCorners)
            val qrcodeOverlayLayout = binding.overlayInclude.qrcodeOverlayLayout
            qrcodeOverlayLayout.gone()
            timer.start()
        }
        binding.btnIvClose.setOnClickListener {
            eBadgeDialog.dismiss()
            timer.cancel()
            barCodeTimer?.cancel()
        }

        val mHandlerRight = Ref.ObjectRef<Handler?>()
        val mActionRight = Ref.ObjectRef<Runnable>()
        // The runnable reposts itself every 100 ms, moving 10 px each time, until removeCallbacks
        // runs on release. Holding for 1 s gives runs at 300, 400 … 1000 ms: 8 steps, about 80 px.
        mActionRight.element = Runnable {
            val scrollX = binding.horizontalScrollView.getScrollX()
            val scrollY = binding.horizontalScrollView.getScrollY()
            binding.horizontalScrollView.smoothScrollTo(scrollX + 10, scrollY)
            mHandlerRight.element?.postDelayed(mActionRight.element!!, 100)
        }

        // Keeps scrolling the logos while the button is held down
        binding.btnRight.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // A non-null handler means a repeat loop is already running. A second DOWN
                        // is ignored so only one loop posts the runnable.
                        if (mHandlerRight.element != null) return true
                        mHandlerRight.element = Handler(Looper.getMainLooper())
                        mHandlerRight.element?.postDelayed(mActionRight.element!!, 300L)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // An UP or CANCEL with no loop running has nothing to stop.
                        if (mHandlerRight.element == null) return true
                        mHandlerRight.element?.removeCallbacks(mActionRight.element!!)
                        // Clearing the handler lets the next DOWN start a new loop. The runnable's
                        // own repost sees null and stops.
                        mHandlerRight.element = null
                    }
                }
                // Returning false leaves the event to the button's normal handling, such as
                // pressed state.
                return false
            }
        })

        // This mirrors the right button with a -10 px step.
        val mHandlerLeft = Ref.ObjectRef<Handler?>()
        val mActionLeft = Ref.ObjectRef<Runnable>()
        mActionLeft.element = Runnable {
            val scrollX = binding.horizontalScrollView.getScrollX()
            val scrollY = binding.horizontalScrollView.getScrollY()
            binding.horizontalScrollView.smoothScrollTo(scrollX - 10, scrollY)
            mHandlerLeft.element?.postDelayed(mActionLeft.element!!, 100)
        }
        binding.btnLeft.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (mHandlerLeft.element != null) return true
                        mHandlerLeft.element = Handler(Looper.getMainLooper())
                        mHandlerLeft.element?.postDelayed(mActionLeft.element!!, 300L)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (mHandlerLeft.element == null) return true
                        mHandlerLeft.element?.removeCallbacks(mActionLeft.element!!)
                        mHandlerLeft.element = null
                    }
                }
                return false
            }
        })

        val codeParams = binding.barcode.layoutParams as ConstraintLayout.LayoutParams
        codeParams.setMargins(DensityUtils.dpToPx(0), DensityUtils.dpToPx(0), DensityUtils.dpToPx(0), DensityUtils.dpToPx(0))

        // A new overlay is shown and the old barcode image cleared on every toggle. The barcode is
        // only regenerated when that overlay is tapped.
        binding.btnViewDtcmCodeIcon.setOnClickListener {
            flag.element = !flag.element
            binding.overlayIncludeBarCode.barcodeOverlayLayout.show()
            binding.barcodeNew.setImageResource(0)
            binding.horizontalScrollView.gone()
            binding.overlayInclude.qrcodeOverlayLayout.hide()
            if (flag.element) {
                codeParams.setMargins(DensityUtils.dpToPx(0), DensityUtils.dpToPx(0), DensityUtils.dpToPx(0), DensityUtils.dpToPx(0))
                binding.llMain.orientation = LinearLayout.HORIZONTAL
                binding.horizontalScrollViewDtcm.visibleOrGone(true)
                binding.barcode.visibleOrGone(true)
                binding.txtBarcode.visibleOrGone(true)
                binding.txtBarcodeNew.visible()
                binding.txtBarcodeNew2.visible()

                binding.txtDtcm.visibleOrGone(false)
                binding.dtcmCode.visibleOrGone(false)

                binding.squareProgressBarCodeNew.progress = 100.0
                binding.squareProgressBarCodeNew.setColor(mPrimaryColor)
                binding.txtBarcodeNew2.text = registrationDetails?.dtcmCode
                barCodeTimer?.start()
            } else {
                binding.llMain.orientation = LinearLayout.VERTICAL
                binding.horizontalScrollViewDtcm.visibleOrGone(false)
                binding.barcode.visibleOrGone(false)
                binding.txtBarcode.visibleOrGone(false)
                binding.txtBarcodeNew.gone()
                binding.txtBarcodeNew2.gone()

                binding.txtDtcm.visibleOrGone(true)
                binding.dtcmCode.visibleOrGone(true)

                binding.squareProgressBarCode.progress = 100.0
                binding.squareProgressBarCode.setColor(mPrimaryColor)
                binding.dtcmCode.text = registrationDetails?.dtcmCode
                barCodeTimer?.cancel()
            }
            // The width of 0 is replaced below. The final size is 300 x 100 dp, anchored to the
            // parent's start and above llMain.
            val layoutBuilder = ConstraintLayout.LayoutParams(
                0,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            layoutBuilder.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutBuilder.bottomToTop = binding.llMain.id
            layoutBuilder.width = DensityUtils.dpToPx(300)
            layoutBuilder.height = DensityUtils.dpToPx(100)
            layoutBuilder.setMargins(DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10))
            binding.barcodeNew.layoutParams = layoutBuilder
        }

        binding.overlayIncludeBarCode.barcodeOverlayLayout.setOnClickListener {
            binding.squareProgressBarCode.progress = 100.0
            // The barcode bitmap is sized to barcodeNew's current measured size. A view that has
            // not been laid out measures 0 x 0.
            val measuredWidth = binding.barcodeNew.measuredWidth
            val measuredHeight = binding.barcodeNew.measuredHeight
            val bitmap = QRCodeGenerator.createBarCode(
                text = this@HomeFragment.baseActivity.getRegistrationNumber().toString(),
                height = measuredHeight,
                width = measuredWidth
            )
            if (bitmap != null) {
                val roundCorners = bitmap.getRoundedCornerBitmap(10)
                // The rounded copy is set only when both the barcode and its rounded version were
                // created. Otherwise the image stays cleared.
                if (roundCorners != null) {
                    binding.barcodeNew.setImageBitmap(roundCorners)
                }
            }
            binding.overlayIncludeBarCode.barcodeOverlayLayout.gone()
        }

        // The dialog is cancelable and closes on outside touch, so this listener stops the timers
        // however it is closed, not only through the buttons.
        eBadgeDialog.setOnDismissListener {
            timer.cancel()
            barCodeTimer?.cancel()
        }

        // Only sponsors and partners of this edition with ePoster set to 1 appear on the badge.
        val sponsorList = RealmSingleton.fetchAsMutableList(RMSponsor::class.java, "editionId",
            editionID, "ePoster", 1)
        val partnerList = RealmSingleton.fetchAsMutableList(RMPartner::class.java, "editionId",
            editionID, "ePoster", 1)

        // The logo strip is hidden only when both lists are empty.
        if (partnerList.isEmpty() && sponsorList.isEmpty()) {
            binding.horizontalScrollView.gone()
        } else {
            binding.horizontalScrollView.show()
        }

        val collectiveSponsorPartnerList = ArrayList<EBadgeSponsorsAndPartners>()
        for (sponsor in sponsorList) {
            collectiveSponsorPartnerList.add(
                EBadgeSponsorsAndPartners(
                    sponsor.name,
                    AppConstants.SPONSOR,
                    sponsor = sponsor
                )
            )
        }

        for (partner in partnerList) {
            collectiveSponsorPartnerList.add(
                EBadgeSponsorsAndPartners(
                    partner.name,
                    AppConstants.PARTNER,
                    partner = partner
                )
            )
        }

        // The merged list is sorted by name, so sponsor and partner logos interleave
        // alphabetically rather than sponsors first.
        if (collectiveSponsorPartnerList.size > 1) {
            collectiveSponsorPartnerList.sortWith(compareBy { it.name })
        }

        for (sponsorOrPartner in collectiveSponsorPartnerList) {
            val binding2 = SponsorsEbadgeItemBinding.inflate(LayoutInflater.from(context))
            when {
                sponsorOrPartner.sponsor != null -> {
                    // The tag carries the sponsor id on the logo view. The partner branch stores
                    // the partner id the same way.
                    binding2.imgSponsor.tag = sponsorOrPartner.sponsor.sponsorId
                    val url = NetworkController.getInstance().makeUrl(sponsorOrPartner.sponsor.logoThumbnail)
                    loadImageAsBitmap(requireContext(), url, binding2.imgSponsor)
                    binding.imagesLayout.addView(binding2.root)

                    // The logos are display-only on the badge.
                    binding2.imgSponsor.isClickable = false

                    binding2.imgSponsor.addSingleClickListener {
                    }
                }
                sponsorOrPartner.partner != null -> {
                    binding2.imgSponsor.tag = sponsorOrPartner.partner!!.partnerId
                    val url = NetworkController.getInstance().makeUrl(sponsorOrPartner.partner!!.logoThumbnail)
                    loadImageAsBitmap(requireContext(), url, binding2.imgSponsor)
                    binding.imagesLayout.addView(binding2.root)

                    binding2.imgSponsor.isClickable = false

                    binding2.imgSponsor.addSingleClickListener {
                    }
                }
            }
        }
    }
}
