/*
 * Shows one merchant's details. newInstance puts the merchant id into the fragment arguments, and
 * onViewCreated reads it and starts a single details request through NetworkController. A progress
 * dialog covers the request. A response that carries data goes to setData, which fills in the
 * name, HTML description, address, logo and up to five related offers, and shows or hides each
 * section by whether its field is empty. Tapping an offer turns it into JSON and opens the offer
 * detail screen in the host, which must be a HomePageActivity.
 */
package com.dalnobex.event.ui.offers

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.dalnobex.event.R
import com.dalnobex.event.databinding.FragmentMerhcantDetailsBinding
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.offers.adapter.OffersListAdapter
import com.dalnobex.event.ui.offers.models.MerchantDetailsResponse
import com.dalnobex.event.ui.offers.models.Offer
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.show
import retrofit2.Call

class MerchantDetailsFragment : BaseFragment(), OffersListCallback {
    /**
     * Set in onCreateView, and every later method reads it, so none of them may run before the
     * view is inflated.
     */
    lateinit var binding: FragmentMerhcantDetailsBinding
    /**
     * Stays 0 until onViewCreated copies it from the arguments.
     */
    var merchantID: Int = 0
    /**
     * Holds the last details request built by getMerhcantDetails.
     */
    private var callMerhcantDetails: Call<BaseResponse<MerchantDetailsResponse>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_merhcant_details,
            container,
            false
        )
        return binding.root
    }

    // Tints the top border with the activity's primary colour, if one is set
    private fun applyThemeAndFetchData() {
        baseActivity?.primaryColor?.let { color ->
            binding.topBorder.setBackgroundColor(color)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyThemeAndFetchData()
        // Without an arguments bundle no request is made and the screen keeps its layout defaults.
        if (arguments != null && getArguments() != null) {
            if (getArguments()?.getInt("MERCHANT_ID") != null) {
                merchantID = getArguments()?.getInt("MERCHANT_ID")!!
                getMerhcantDetails(merchantID)
            }
        }
        // The cast needs the host to be a HomePageActivity; any other host throws a
        // ClassCastException on tap.
        binding.backIcon.setOnClickListener {
            (baseActivity as HomePageActivity).onBackPressed()
        }
    }

    private fun getMerhcantDetails(merchantId: Int) {
        val service = NetworkController.getInstance().b2BApi
        // baseActivity must be attached here, because the !! throws if it is null.
        val editionID = baseActivity!!.editionID
        callMerhcantDetails = service.getMerchantDetail(merchantId, eventID, editionID, appToken)
        // The dialog is shown before the call starts and both callbacks hide it, so it is
        // dismissed whether the request succeeds or fails.
        showProgressDialog("Please wait")
        NetworkController.getInstance().NetworkCall(callMerhcantDetails,
            object : IApiResponse<BaseResponse<MerchantDetailsResponse>> {
                override fun onSuccess(response: BaseResponse<MerchantDetailsResponse>) {
                    // A response without data leaves the layout untouched but still dismisses the
                    // dialog.
                    if (response.data != null) {
                        response.data?.let { setData(it) }
                    }
                    hideProgressDialog()
                }

                override fun onError(throwable: Throwable) {
                    hideProgressDialog()
                    showToastMessage("error")
                }

            })
    }

    private fun setData(merchantDetail: MerchantDetailsResponse) {
        try {
            binding.companyName.setText(merchantDetail.merchantName)
            //merchant description
            gone(binding.companyDescription)
            val aboutUsData = merchantDetail.description
            if (!aboutUsData.isNullOrEmpty()) {
                show(binding.aboutUsTitle)
                show(binding.aboutUsDescription)
                binding.aboutUsDescription.setText(
                    Html.fromHtml(
                        aboutUsData,
                    )
                )
            } else {
                gone(binding.aboutUsTitle)
                gone(binding.aboutUsDescription)
            }
            //merchant address
            val address = merchantDetail.merchantAddress
            // An empty address hides only the pin, and the address view keeps whatever text it
            // already has.
            if (address.isNullOrEmpty()) {
                gone(binding.pin)
            } else {
                show(binding.pin)
                binding.address.setText(address)
            }
            //merchant logo
            val imageUrl = merchantDetail.logo
            // With no logo URL the image view keeps whatever it already shows.
            if (!imageUrl.isNullOrEmpty()) {
                Glide.with(requireContext()).load(imageUrl)
                    .into(binding.image)
            }
            // offers
            val relatedOffers = merchantDetail.relatedOffers
            if (!relatedOffers.isNullOrEmpty()) {
                show(binding.providedOffersView)
                setRelatedOffersAdapter(relatedOffers)
            } else {
                gone(binding.providedOffersView)
            }
        } catch (e: Exception) {
            // An exception stops binding at the failing step, so later sections keep their earlier
            // visibility; it is only logged.
            Log.e("MerchantDetailsFragment", "Failed to bind merchant details", e)
        }
    }

    fun setRelatedOffersAdapter(offers: List<Offer>) {
        if (offers.isNotEmpty()) {
            // Caps the list at five: eight offers give the first five, and three offers pass
            // through unchanged.
            val limitedOffers = if (offers.size >= 5) offers.take(5) else offers
            // The adapter receives two separate mutable copies of the same offers.
            val adapter = OffersListAdapter(
                baseActivity,
                baseActivity as Context,
                this,
                limitedOffers.toMutableList(),
                limitedOffers.toMutableList(),
            )
            binding.offersRecyclerView.layoutManager = LinearLayoutManager(activity as Context, LinearLayoutManager.VERTICAL, false)
            binding.offersRecyclerView.adapter = adapter
        }
    }

    override fun onOfferClick(item: Offer) {
        // Using Gson from convert offer into string.
        val json = Gson().toJson(item)
        // The offer is passed as a JSON string under a fixed title, so OfferDetailFragment has to
        // read the same JSON shape that Gson writes here.
        val fragment = OfferDetailFragment.newInstance("Offer Details", json)
        val activity = requireActivity() as HomePageActivity
        activity.showNewFragment(fragment)
    }

    companion object {
        /**
         * Creates a new instance of this fragment for the given merchant.
         *
         * @param merchantID id of the merchant to show.
         * @return A new instance of fragment MerchantDetailsFragment.
         */
        @JvmStatic
        fun newInstance(merchantID: Int) =
            MerchantDetailsFragment().apply {
                // This key must match the one onViewCreated reads.
                arguments = Bundle().apply {
                    putInt("MERCHANT_ID", merchantID)
                }
            }
    }
}
