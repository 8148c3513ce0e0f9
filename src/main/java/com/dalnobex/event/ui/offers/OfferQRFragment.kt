/*
 * Shows one offer with a scannable QR code built from its redeem ID. newInstance packs a title,
 * the redeem ID and a JSON copy of the offer into the fragment's arguments. onCreateView inflates
 * the data-binding layout. onViewCreated then reads those arguments back, parses the offer with
 * Gson, adjusts the toolbar margins, fills the views, and draws a styled QR code from the Base64
 * form of the redeem ID. The arguments must be present, as newInstance sets them, because the
 * offer is only assigned when they exist and is read right after.
 */
package com.dalnobex.event.ui.offers

import android.app.Activity
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.Glide
import com.github.alexzhirkevich.customqrgenerator.vector.QrCodeDrawable
import com.github.alexzhirkevich.customqrgenerator.vector.QrVectorOptions
import com.github.alexzhirkevich.customqrgenerator.vector.style.QrVectorBallShape
import com.github.alexzhirkevich.customqrgenerator.vector.style.QrVectorFrameShape
import com.github.alexzhirkevich.customqrgenerator.vector.style.QrVectorLogo
import com.github.alexzhirkevich.customqrgenerator.vector.style.QrVectorLogoPadding
import com.github.alexzhirkevich.customqrgenerator.vector.style.QrVectorLogoShape
import com.github.alexzhirkevich.customqrgenerator.vector.style.QrVectorPixelShape
import com.github.alexzhirkevich.customqrgenerator.vector.style.QrVectorShapes
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.dalnobex.event.R
import com.dalnobex.event.databinding.FragmentOfferQrBinding
import com.dalnobex.event.enums.EnumAppBarState
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.offers.models.Offer
import com.dalnobex.event.utils.AppBarStateChangeListener
import com.dalnobex.event.utils.DimensionUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.EditTextRichDrawable
import com.dalnobex.event.utils.getActionbarHeight
import com.dalnobex.event.utils.gone

class OfferQRFragment : BaseFragment() {
    lateinit var binding: FragmentOfferQrBinding
    /**
     * Holds the "REDEEM_ID" argument, or an empty string if that key is absent; its Base64 form
     * becomes both the QR content and the visible code.
     */
    var redeemID: String = ""
    /**
     * Key for the toolbar title argument; it matches the literal "title" written by newInstance.
     */
    val TITLE: String = "title"
    /**
     * Assigned only in onViewCreated when arguments exist; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var offer: Offer

    private val AES_ALGORITHM = "AES"
    private val ENCRYPTION_KEY = "yourEncryptionKey"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = R.layout.fragment_offer_qr
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(inflater, layout, container, false)
        this.binding = binding as FragmentOfferQrBinding
        return this.binding.root
    }

    /**
     * Registers a listener on the app bar that stores each collapse state in the inherited
     * appBarState and logs it; it fetches no data.
     */
    private fun applyThemeAndFetchData() {
        baseActivity?.primaryColor?.let { mPrimaryColor }
        (requireView().findViewById<View>(R.id.appbar) as AppBarLayout).also {
            it.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
                override fun onStateChanged(
                    appBarLayout: AppBarLayout?,
                    state: EnumAppBarState,
                    i: Int
                ) {
                    appBarState = state
                    Log.d("appBar", state.toString())
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments != null) {
            var title = requireArguments().getString(TITLE, "")
            // getString with a default still returns null if the key was stored with a null value,
            // so toString() turns that case into the text "null" rather than leaving the field
            // null.
            redeemID = requireArguments().getString("REDEEM_ID", "").toString()
            // The string resource is used only when the stored title is null; an empty title is
            // kept as it is.
            createThemedToolbar(
                requireView().findViewById(R.id.toolbar),
                requireView().findViewById(R.id.toolbar_title),
                requireView().findViewById(R.id.imgBackButton),
                title ?: getString(R.string.offer_detials),
                true
            )

            val gson = Gson()
            // Expects the "offer" argument to be the JSON form of Offer, as newInstance receives
            // it.
            var offerData = gson.fromJson(requireArguments().getString("offer"), Offer::class.java)
            offer = offerData

        }
        val toolBarlogoParams =
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams as ConstraintLayout.LayoutParams
        // Puts an action-bar-height margin on the left in right-to-left layouts and on the right
        // otherwise.
        if (baseActivity!!.isRtl) {
            toolBarlogoParams.setMargins(getActionbarHeight(baseActivity as Activity), 0, 0, 0)
        } else {
            toolBarlogoParams.setMargins(0, 0, getActionbarHeight(baseActivity as Activity), 0)
        }
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).setLayoutParams(
            toolBarlogoParams)
        val params =
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).layoutParams as ConstraintLayout.LayoutParams
        // The subtitle always gets 56dp on the left and an action-bar-height margin on the right,
        // whatever the layout direction.
        params.setMargins(
            DimensionUtil.dpToPx(
                requireContext(), 56f
            ),
            0,
            getActionbarHeight(baseActivity as Activity),
            0
        );
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).setLayoutParams(params)

        applyThemeAndFetchData()
        gone(requireView().findViewById<EditTextRichDrawable>(R.id.et_search))

        val complete = binding!!.complete
        DrawableUtil.setButtonFilledDrawable(complete, mPrimaryColor)



        // Loads only the first image, and skips loading when the list is null or empty.
        if (!offer.offerImages.isNullOrEmpty()){
            Glide.with(requireActivity()).load(offer.offerImages!!.get(index = 0)).into(binding.offerImage);
        }

        binding.offerTitle.text = offer.offerTitle
        binding.offerBranch.text = offer.branchName
        // For example, an offerDiscount of 20 gives "20% discount".
        binding.discount.text = offer.offerDiscount.toString() +"% discount"


        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // HomePageActivity.
        binding.complete.setOnClickListener {
            (baseActivity as HomePageActivity).onBackPressed()
        }


        val encryptedText = encrypt(redeemID)
        // Customize qr code as you wish
        val drawable = QrCodeDrawable(
            { encryptedText }, QrVectorOptions.Builder()
                .setShapes(
                    QrVectorShapes(
                        darkPixel = QrVectorPixelShape.RoundCorners(.5f),
                        ball = QrVectorBallShape.RoundCorners(.25f),
                        frame = QrVectorFrameShape.RoundCorners(.25f),
                    )
                ).setLogo(
                    QrVectorLogo(
                        drawable = ContextCompat.getDrawable(requireContext(),R.mipmap.ic_launcher),
                        size = 0.25f,
                        padding = QrVectorLogoPadding.Natural(.2f),
                        shape = QrVectorLogoShape.Circle
                    )
                )
                .build()
        )
        Gson().toJson(encryptedText)

         binding.image.setImageDrawable(drawable)
        // Shows the same Base64 string that the QR code carries, so it can be entered by hand.
        binding.redeemCode.text = encryptedText

    }

    /**
     * Assumes the background is a StateListDrawable whose first child is a GradientDrawable;
     * otherwise a cast throws. That child is recolored and set as the whole background, which
     * drops the other states.
     */
    fun View.changeDrawablePrimaryColor(color: Int) {
        val stateListDrawable = background as StateListDrawable
        val constantState = stateListDrawable.constantState as DrawableContainer.DrawableContainerState
        val gradientDR: GradientDrawable = constantState.children[0] as GradientDrawable
        gradientDR.setColor(color)
        background = gradientDR
    }

    /**
     * Base64-encodes the UTF-8 bytes of the input. NO_WRAP keeps the result on one line with no
     * trailing newline. For example, "abc" gives "YWJj", and an empty input gives an empty string.
     */
    fun encrypt(input: String): String {
        // Convert the input string to bytes
        val inputBytes = input.toByteArray(Charsets.UTF_8)

        // Encode using Base64
        val encodedBytes = Base64.encode(inputBytes, Base64.NO_WRAP)

        // Return the Base64 encoded string
        return String(encodedBytes, Charsets.UTF_8)
    }

    /**
     * Reverses encrypt, so decryptFromBase64("YWJj") returns "abc". Text that is not valid Base64
     * makes Base64.decode throw IllegalArgumentException.
     */
    fun decryptFromBase64(encoded: String): String {
        // Convert the Base64 encoded string to bytes
        val encryptedBytes = encoded.toByteArray(Charsets.UTF_8)

        // Decode using Base64
        val decodedBytes = Base64.decode(encryptedBytes, Base64.NO_WRAP)

        // Return the decoded string
        return String(decodedBytes, Charsets.UTF_8)
    }



    companion object {
        @JvmStatic
        fun newInstance(title: String, offerString: String, redeemID: String): OfferQRFragment {
            val bundle = Bundle()
            val fragment = OfferQRFragment()
            bundle.putString("title", title)

            bundle.putString("REDEEM_ID", redeemID)
            bundle.putString("offer", offerString)

            fragment.arguments = bundle

            return fragment
        }
    }
}
