/*
 * Shows a full-screen e-badge: a QR code of the registration number inside a square progress
 * border that counts down over 30 seconds, the attendee's name, company, country and persona, an
 * optional DTCM barcode, and a scrollable strip of sponsor and partner logos. onCreate attaches
 * the presenter and requests the app edition. Once onApplyTheme runs, the presenter is asked for
 * registration details, and populateData builds the whole screen from the result. The countdown is
 * kept in badgeTimer so onDestroy can cancel it. Tapping the QR code returns RESULT_OK, the close
 * button returns RESULT_CANCELED, and every finish uses a slide-down transition.
 */
package com.dalnobex.event.ui.ebadge

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalnobex.event.R
import com.dalnobex.event.dao.dataclasses.EBadgeSponsorsAndPartners
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.databinding.ActivityEbadgeBinding
import com.dalnobex.event.databinding.SponsorsEbadgeItemBinding
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.partners.RMPartner
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsor
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseActivity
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
import kotlin.jvm.internal.Ref

class ActivityEBadge : BaseActivity(), EbadgeContract.View {

    companion object {
        const val EBADGE_CODE = 1233
    }

    private var presenter: EbadgeContract.Presenter? = null
    /**
     * Holds the countdown created by handlerTimer so it can be cancelled in onDestroy; otherwise
     * it could keep updating views after the activity is gone.
     */
    private var badgeTimer: MyCountDownTimer? = null
    private lateinit var binding: ActivityEbadgeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseActivity.statusBarLightMode(this, true)
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        binding = ActivityEbadgeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A presenter is created only when none exists, then attached to this view.
        if (presenter == null) {
            presenter = EbadgePresenter(this)
        }
        presenter?.onViewAttached(this)
        getAppEditionDetail()
        // A transparent window background lets whatever is underneath show around the badge card.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun emptyLayoutVisibility(visibility: Boolean) {
    }

    override fun populateData(registration: RMRegistration) {
        showFullScreenEbadge(registration)
    }

    override fun showErrorMessage(message: String?) {}

    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)
        // Registration details are requested only after the base theme step has run; the result
        // comes back through populateData.
        presenter?.fetchRegistrationDetails(registrationNumber, editionID)
    }


    private fun showFullScreenEbadge(loginDetail: RMRegistration) {

        loadImageAsBitmap(
            this, storageUrl() + appEdition?.logo, binding.imgEventLogo
        )
        // A mutable flag that the DTCM button's click listener can change; false means the title
        // group is showing and true means the barcode is showing.
        val isDtcm = Ref.BooleanRef()
        binding.squareProgressBar.setColor(mPrimaryColor)
        binding.squareProgressBar.setOutline(false)
        // 100 is a full border; the countdown lowers it toward 0.
        binding.squareProgressBar.setProgress(100.0)
        binding.squareProgressBar.setRoundedCorners(true, 13f)
        binding.cardQrcode.radius = 15f
        binding.squareProgressBar.setWidthInDp(10)

        val params: ConstraintLayout.LayoutParams =
            binding.qrcode.layoutParams as ConstraintLayout.LayoutParams
        // A 6 dp margin around the QR image; the overlay tap applies the same margin again when it
        // restores the code.
        val margin = DensityUtils.dpToPx(6)
        params.setMargins(margin, margin, margin, margin)

        // The QR code encodes the registration number as text; if no bitmap is produced, the
        // activity finishes.
        val bitmap: Bitmap? =
            QRCodeGenerator.createQrCode(text = registrationNumber.toString())
        // The rounded bitmap is kept so the overlay tap can show it again without generating a new
        // QR code.
        var roundCorners: Bitmap? = null
        if (bitmap != null) {
            roundCorners = getRoundedCornerBitmap(bitmap, 10)
            binding.qrcode.setImageBitmap(roundCorners)
            gone(binding.overlayInclude.qrcodeOverlayLayout)
        } else {
            finish()
        }

        // Uses the registration's screen colour, falling back to the primary colour when it is
        // null.
        val bgColor: Int = loginDetail?.screenColorInt ?: mPrimaryColor
        binding.cardbackground.setCardBackgroundColor(bgColor)
        // String.format prints a missing first or last name as the text null.
        binding.txtFullName.text = String.format(
            "%s %s",
            loginDetail?.firstName?.firstCapitalOnly(),
            loginDetail?.lastName?.firstCapitalOnly()
        )


        // Country stays empty unless the stored details have a non-empty country name; an empty
        // country also hides the separator next to it.
        val detail = fetchRegistrationDetails()
        var countryName = ""
        if (detail?.country?.country.isNullOrEmpty().not()) {
            countryName = detail?.country?.country.toString()
        }
        binding.txtCompanyName.text = loginDetail.entityName
        binding.txtViewCountry.text = countryName
        if (TextUtils.isEmpty(countryName)) {
            hide(binding.txtViewSeparator)
        }
        binding.txtPersonaType.text = loginDetail.mobilePersona.getPersonaName()
        // The DTCM button is removed when the stored details have no DTCM code.
        if (detail?.dtcmCode == null) gone(binding.btnViewDtcmCode)
        DrawableUtil.applyRadius(binding.btnViewDtcmCode, 10f)


        // handlerTimer starts the countdown straight away, so the 30 seconds begin as soon as the
        // badge is built.
        val timer = handlerTimer(
            params,
            roundCorners,
            binding.squareProgressBar,
            binding.qrcode,
            binding.overlayInclude.qrcodeOverlayLayout
        )
        // Tapping the QR code reports success and stops the countdown before the activity closes.
        binding.qrcode.setOnClickListener {
            setSuccessIntent()
            timer.cancel()
        }

        // Tapping the expired overlay restores the margin, a full border and the saved QR bitmap,
        // hides the overlay and starts the countdown again.
        binding.overlayInclude.qrcodeOverlayLayout.setOnClickListener {
            val margin = DensityUtils.dpToPx(6)
            params.setMargins(margin, margin, margin, margin)
            binding.squareProgressBar.setProgress(100.0)
            binding.qrcode.setImageBitmap(roundCorners)
            gone(binding.overlayInclude.qrcodeOverlayLayout)
            timer.start()
        }

        /**
         * Close the Qr code Dialog
         */
        binding.btnIvClose.setOnClickListener {
            timer.cancel()
            setCancelIntent()
        }

        // These references let the Runnable repost itself through a handler that the touch
        // listener creates and clears; a null handler means no scrolling is running.
        val mHandler = Ref.ObjectRef<Handler?>()
        val mAction = Ref.ObjectRef<Runnable?>()

        // Each run scrolls 10 px to the right and posts itself again 100 ms later, so holding the
        // button scrolls about 100 px per second.
        mAction.element = Runnable {
            var scrollX: Int = binding.horizontalScrollView.scrollX
            var scrollY: Int = binding.horizontalScrollView.scrollY
            binding.horizontalScrollView.smoothScrollTo(scrollX + 10, scrollY)
            mHandler.element?.postDelayed(mAction.element!!, 100)

        }
        // Keeps scrolling while the button is held down
        binding.btnRight.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // A repeated ACTION_DOWN is ignored while scrolling is active. The first
                        // step waits 300 ms, so a tap released sooner removes the callback before
                        // anything scrolls.
                        if (mHandler.element != null) return true
                        mHandler.element = Handler(Looper.getMainLooper())
                        mHandler.element?.postDelayed(mAction.element!!, 300)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (mHandler.element == null) return true
                        mHandler.element?.removeCallbacks(mAction.element!!)
                        mHandler.element = null
                    }
                }
                // The ACTION_DOWN and ACTION_UP branches that reach here return false, so the
                // event is not marked as consumed; only the early returns consume it.
                return false
            }
        })

        // Mirrors the right-hand button: the same timing and guards, but it scrolls 10 px to the
        // left.
        val mHandlerLeft = Ref.ObjectRef<Handler?>()
        val mActionLeft = Ref.ObjectRef<Runnable?>()
        mActionLeft.element = Runnable {
            var scrollX: Int = binding.horizontalScrollView.scrollX
            var scrollY: Int = binding.horizontalScrollView.scrollY
            binding.horizontalScrollView.smoothScrollTo(scrollX - 10, scrollY)
            mHandlerLeft.element?.postDelayed(mActionLeft.element!!, 100)
        }
        binding.btnLeft.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (mHandlerLeft.element != null) return true
                        mHandlerLeft.element = Handler(Looper.getMainLooper())
                        mHandlerLeft.element?.postDelayed(mActionLeft.element!!, 300)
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



        val barCodeParams: ConstraintLayout.LayoutParams =
            binding.barcode.layoutParams as ConstraintLayout.LayoutParams
        // The barcode starts with zero margins on all sides.
        barCodeParams.setMargins(
            DensityUtils.dpToPx(0),
            DensityUtils.dpToPx(0),
            DensityUtils.dpToPx(0),
            DensityUtils.dpToPx(0)
        )
        binding.btnViewDtcmCode.setOnClickListener {

            // The button toggles the views. The first press hides the title group, shows the
            // barcode and changes the label; the next press reverses this.
            if (!isDtcm.element) {
                barCodeParams.setMargins(
                    DensityUtils.dpToPx(0),
                    DensityUtils.dpToPx(0),
                    DensityUtils.dpToPx(0),
                    DensityUtils.dpToPx(0)
                )
                binding.btnViewDtcmCode.text = "Hide DTCM Code!"
                isDtcm.element = true
                hide(binding.titleGroup)
                show(binding.barcodeNew)
                // Posting waits until the newly shown barcode view has been laid out, so its
                // measured width and height can size the generated barcode.
                binding.barcodeNew.post(Runnable {
                    val width = binding.barcodeNew.measuredWidth
                    val height = binding.barcodeNew.measuredHeight
                    val bitmap: Bitmap? = QRCodeGenerator.createBarCode(
                        text = detail?.dtcmCode!!,
                        height = height,
                        width = width
                    )
                    val roundCorners: Bitmap? = bitmap?.let { it1 ->
                        getRoundedCornerBitmap(
                            it1, 10
                        )
                    }
                    if (roundCorners != null) {
                        binding.barcodeNew.setImageBitmap(roundCorners)
                    }
                })

            } else {
                binding.btnViewDtcmCode.text = "View DTCM Code!"
                isDtcm.element = false
                show(binding.titleGroup)
                hide(binding.barcodeNew)
            }

        }

        // Tapping the barcode overlay refills its progress border and draws the barcode again at
        // the view's current size; no timer is restarted here.
        binding.overlayIncludeBarCode.barcodeOverlayLayout.setOnClickListener {
            binding.squareProgressBarCode.setProgress(100.0)
            // Reads the measured size directly.
            val width = binding.barcodeNew.measuredWidth
            val height = binding.barcodeNew.measuredHeight
            val bitmap: Bitmap? = QRCodeGenerator.createBarCode(
                text = detail?.dtcmCode!!,
                height = height,
                width = width
            )
            val roundCorners: Bitmap? = bitmap?.let { it1 -> getRoundedCornerBitmap(it1, 10) }
            if (roundCorners != null) {
                binding.barcodeNew.setImageBitmap(roundCorners)
            }
            gone(binding.overlayIncludeBarCode.barcodeOverlayLayout)
        }


        // Loads the sponsors whose editionId matches this edition and whose ePoster is 0; the
        // partner query below uses the same filter.
        val sponsorsList = RealmSingleton.fetchAsMutableList(
            RMSponsor::class.java,
            "editionId",
            editionID,
            "ePoster",
            0
        )
        val partnerList = RealmSingleton.fetchAsMutableList(
            RMPartner::class.java,
            "editionId",
            editionID,
            "ePoster",
            0
        )

        // The logo strip is shown only when at least one sponsor or partner exists.
        if (partnerList.isNotEmpty() || sponsorsList.isNotEmpty()) {
            show(binding.horizontalScrollView)
        }


        // Sponsors and partners are merged into one list and sorted by name, so the two kinds
        // appear mixed in alphabetical order rather than grouped.
        val eBadgeItem: MutableList<EBadgeSponsorsAndPartners> = ArrayList()
        for (sponsors in sponsorsList) {
            eBadgeItem.add(EBadgeSponsorsAndPartners(sponsors.name, AppConstants.SPONSOR, sponsors))
        }
        for (partner in partnerList) {
            eBadgeItem.add(EBadgeSponsorsAndPartners(partner.name, AppConstants.PARTNER, partner = partner))
        }
        eBadgeItem.sortBy { it.name }

        for (partners in eBadgeItem) {
            // This local binding is for one logo item and shadows the activity's binding, which is
            // reached through this.binding.
            @SuppressLint("InflateParams") val binding: SponsorsEbadgeItemBinding =
                SponsorsEbadgeItemBinding.inflate(LayoutInflater.from(this))

            if (partners.sponsor != null) {
                // The tag stores the sponsor id, and the click listener reads it back to look up
                // the record.
                binding.imgSponsor.tag = partners.sponsor?.sponsorId

                val sponsorLogoUrl: String =
                    NetworkController.getInstance().makeUrl(partners.sponsor?.logoThumbnail)
                loadImageAsBitmap(
                    this, sponsorLogoUrl, binding.imgSponsor
                )

                this.binding.imagesLayout.addView(binding.root)
                binding.imgSponsor.isClickable = false

                binding.imgSponsor.addSingleClickListener {
                    // The tag is cast back to Int, matching the id stored above.
                    val iD = it?.tag as Int
                    val sponsorData = RealmSingleton.selectRecordAsCopy(
                        RMSponsor::class.java, "sponsorId",
                        iD
                    )
                }
            } else if (partners.partner != null) {
                // For partners, the tag stores the partner id instead.
                binding.imgSponsor.tag = partners.partner!!.partnerId

                val sponsorLogoUrl: String =
                    NetworkController.getInstance().makeUrl(partners.partner!!.logoThumbnail)
                loadImageAsBitmap(
                    this, sponsorLogoUrl, binding.imgSponsor
                )

                this.binding.imagesLayout.addView(binding.root)
                binding.imgSponsor.isClickable = false

                binding.imgSponsor.addSingleClickListener {
                    val iD = it?.tag as Int
                    val partnerData = RealmSingleton.selectRecordAsCopy(
                        RMPartner::class.java, "partnerId",
                        iD
                    )
                }
            }
        }


    }

    /**
     * Count down timer for full screen ebadge screen
     * @params
     * @bitmap
     * @squareProgressBar
     * @codeView
     * @overlayLayout
     */

    private fun handlerTimer(
        params: ConstraintLayout.LayoutParams,
        bitmap: Bitmap?,
        squareProgressBar: SquareProgressView,
        codeView: AppCompatImageView,
        overlayLayout: ConstraintLayout
    ): MyCountDownTimer {
        // Runs for 30000 ms. Each tick turns the remaining time into a percentage: with 15000 ms
        // left, 15000 * 100.0 / 30000 = 50.0.
        val countDownTimer = object : MyCountDownTimer(30000, 1) {
            override fun onTick(millisUntilFinished: Long) {
                squareProgressBar.setProgress(millisUntilFinished * 100.0 / 30000)
            }

            // When time runs out, the border empties and the overlay covers the code until the
            // user taps it.
            override fun onFinish() {
                squareProgressBar.setProgress(0.0)
                show(overlayLayout)
            }
        }
        countDownTimer.start()
        // Only the most recent timer is stored, and that is the one onDestroy cancels.
        badgeTimer = countDownTimer
        return countDownTimer

    }

    override fun onDestroy() {
        // The timer is cancelled before teardown so no tick touches views of a destroyed activity.
        badgeTimer?.cancel()
        badgeTimer = null
        super.onDestroy()
    }

    private fun setCancelIntent() {
        // The result carries an empty Intent; only the result code tells the caller whether the
        // badge was closed or the code was tapped.
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    private fun setSuccessIntent() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun finish() {
        super.finish()
        // The slide-down transition is set here so that every path that closes the screen uses it,
        // including the QR failure path in showFullScreenEbadge.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
    }

}
