/*
 * Shows one partner, looked up by the id passed to newInstance, and fills its logo, name and
 * description from the local store. After that, the presenter is attached and asked for the brands
 * and members of the partner's exhibitor; it reports back through showBrandsLayout,
 * hideBrandsView, showMembersLayout and hideMembersView. Tapping a member makes the presenter
 * store that member's detail, and navigateToDetailScreen then opens it. The view must be attached
 * before any request is made, and calls are cancelled before the view detaches.
 */
package com.dalnobex.event.ui.partners.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.exhibitor.Brands
import com.dalnobex.event.networking.response.syncresponse.partners.RMPartner
import com.dalnobex.event.ui.b2b.allpeople.detail.PeopleDetailActivity
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.exhibitor.detail.adapter.ExhibitorBrandsAdapter
import com.dalnobex.event.ui.exhibitor.detail.adapter.OrganizationMembersAdapter
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.loadImageWithRequestOptions
import com.dalnobex.event.utils.show

/**
 * A partner: its logo, name and description from the store, and the brands and members of its
 * exhibitor from the server; a member opens the user's detail.
 */
class FragmentPartnerDetail : BaseFragment(), PartnerDetailContract.View, OnRecyclerViewClickListener {
    /**
     * The presenter is built together with the fragment and keeps it as its view.
     */
    private val presenter: PartnerDetailContract.Presenter = PartnerDetailPresenter(this)
    /**
     * Set in onViewCreated; the show methods below assume it has already been set.
     */
    private lateinit var brandsAdapter: ExhibitorBrandsAdapter
    private lateinit var membersAdapter: OrganizationMembersAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_partner_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns null when no partner matches the id; the uses below only read it through safe
        // calls, and requireArguments throws if the fragment was not made through newInstance.
        val partner = RealmSingleton.selectRecordAsCopy(RMPartner::class.java, "partnerId", requireArguments().getInt(PARTNER_ID))
        // With no partner, the toolbar title and the two texts are null, which TextView shows as
        // empty text.
        createThemedToolbar(view.findViewById(R.id.toolbar), view.findViewById(R.id.toolbar_title), partner?.name, true)
        view.findViewById<TextView>(R.id.text_name).text = partner?.name
        view.findViewById<TextView>(R.id.text_description).text = partner?.description
        // The logo URL is the storage base URL plus the thumbnail path; with no partner or no
        // thumbnail, only the base URL is loaded, and the placeholder shows until the image loads.
        loadImageWithRequestOptions(requireContext(), baseActivity.storageUrl() + (partner?.logoThumbnail ?: ""),
            view.findViewById<ImageView>(R.id.img_sponsor), RequestOptions().centerInside().placeholder(R.drawable.sponsor_place_holder))
        // No click listener is passed, so only the member list reports taps back to this fragment.
        brandsAdapter = ExhibitorBrandsAdapter(requireContext(), null)
        brandsAdapter.setBaseStorageURL(baseActivity.storageUrl())
        view.findViewById<RecyclerView>(R.id.recycler_view_brands).adapter = brandsAdapter
        membersAdapter = OrganizationMembersAdapter(requireContext(), this)
        membersAdapter.setBaseStorageURL(baseActivity.storageUrl())
        view.findViewById<RecyclerView>(R.id.recycler_view_members).adapter = membersAdapter
        // The view is attached before the request so that the presenter has a view to report to.
        presenter.onViewAttached(this)
        // Without an exhibitor id no request is made, and the brand and member lists stay as the
        // layout leaves them.
        partner?.exhibitorId?.let { presenter.callApi(appToken, editionID, it) }
    }

    override fun onDestroyView() {
        // Pending calls are cancelled before the view detaches; callbacks that still run read
        // presenter.view and find it null.
        presenter.cancelApiCalls()
        presenter.onViewDestroy()
        super.onDestroyView()
    }

    override fun showBrandsLayout(brands: List<Brands>) {
        // The list is made visible before its items are added.
        requireView().findViewById<View>(R.id.recycler_view_brands).show()
        brandsAdapter.addItems(brands)
    }

    override fun hideBrandsView() = requireView().findViewById<View>(R.id.recycler_view_brands).gone()

    override fun showMembersLayout(members: List<AllPeople>) {
        requireView().findViewById<View>(R.id.recycler_view_members).show()
        membersAdapter.addItems(members)
    }

    override fun hideMembersView() = requireView().findViewById<View>(R.id.recycler_view_members).gone()

    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        // The tapped object is cast to AllPeople, and its registration id goes to the presenter
        // with a recommendation value of 2; the presenter stores the detail and then calls
        // navigateToDetailScreen.
        presenter.fetchUserDetail(appToken, editionID, (obj as AllPeople).registrationId, 2)
    }

    override fun navigateToDetailScreen(registrationId: Int, recommendation: Int) {
        // The callback can arrive after the fragment has been removed, so isAdded guards it; the
        // cast assumes that the host is HomePageActivity.
        if (isAdded) (baseActivity as HomePageActivity).showFragment(PeopleDetailActivity.newInstance(registrationId, recommendation, true))
    }

    companion object {
        private const val PARTNER_ID = "partner_id"

        @JvmStatic
        fun newInstance(partnerId: Int) = FragmentPartnerDetail().apply { arguments = Bundle().apply { putInt(PARTNER_ID, partnerId) } }
    }
}
