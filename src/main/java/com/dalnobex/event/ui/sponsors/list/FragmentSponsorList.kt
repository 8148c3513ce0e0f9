/*
 * onViewCreated wires the list, the search field and pull to refresh, then loads once without a
 * refresh. SponsorDao answers on a main-thread Handler. A successful message holds the stored
 * SponsorDetail list in obj and the header sections under "data"; both go to the section adapter
 * together after each detail becomes an RMSponsor. A failed message holds text under "MESSAGE". A
 * tap asks SponsorDao for that sponsor's detail the same way and shows its non-empty fields in an
 * info dialog.
 */
package com.dalnobex.event.ui.sponsors.list

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.dao.local.SponsorDao
import com.dalnobex.event.dao.model.sponsor.SponsorDetail
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsor
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsorCategory
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.cpd.list.adapter.CPDHeaderSection
import com.dalnobex.event.ui.cpd.list.adapter.CPDSectionAdapter
import com.dalnobex.event.ui.sponsors.list.adapter.SponsorListAdapter
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.afterTextChanged

/**
 * The edition's sponsors under a header per category (SponsorDao: the stored sponsors, downloaded
 * first when there are none or on a pull to refresh); the search field filters them by name and a
 * sponsor opens its detail.
 */
class FragmentSponsorList : BaseFragment(), OnRecyclerViewClickListener {
    /**
     * Set in onViewCreated before the first fetch or filter, both of which use it.
     */
    private lateinit var sectionAdapter: CPDSectionAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyLayout: EmptyStateLayout

    /**
     * Uses the CPD list layout; the views below are looked up by its ids.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_cpd_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createThemedToolbar(view.findViewById(R.id.toolbar), view.findViewById(R.id.toolbar_title),
            view.findViewById(R.id.imgBackButton), arguments?.getString("title"), true)
        // CPDSectionAdapter draws the headers and SponsorListAdapter the sponsor rows, whose
        // clicks come back to onItemViewClick.
        sectionAdapter = CPDSectionAdapter(requireContext(), SponsorListAdapter(requireContext(), this))
        sectionAdapter.setBaseStorageURL(baseActivity.storageUrl())
        sectionAdapter.enableSectionListener(true)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView, 1, true)
        recyclerView.adapter = sectionAdapter
        emptyLayout = view.findViewById(R.id.empty_layout)
        emptyLayout.setTitle(getString(R.string.no_record_found))
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        // A pull asks for a fresh download rather than the stored list.
        swipeRefreshLayout.setOnRefreshListener { fetchSponsors(true) }
        view.findViewById<EditText>(R.id.et_search).afterTextChanged { sectionAdapter.filter(it) }
        fetchSponsors(false)
    }

    private fun fetchSponsors(refresh: Boolean) {
        // The spinner runs until the answer, whether it succeeds or fails.
        swipeRefreshLayout.isRefreshing = true
        SponsorDao(this).getSponsorList(selectedAppEditionID(), refresh, Handler(Looper.getMainLooper()) { message ->
            if (view == null) return@Handler true
            swipeRefreshLayout.isRefreshing = false
            if (message.data.getBoolean("SUCCESS")) {
                @Suppress("UNCHECKED_CAST")
                val sponsors = (message.obj as List<SponsorDetail>).map { toSponsor(it) }
                // A missing section array becomes an empty one, so addItems is not given null.
                sectionAdapter.addItems(message.data.getSparseParcelableArray<CPDHeaderSection>("data") ?: SparseArray(), sponsors)
                emptyLayout.visibility = if (sponsors.isEmpty()) View.VISIBLE else View.INVISIBLE
            } else {
                showCustomMessage(message.data.getString("MESSAGE"), false)
            }
            true
        })
    }

    /** A stored sponsor in the form that the list's rows and its filter read. */
    private fun toSponsor(detail: SponsorDetail) = RMSponsor().apply {
        // A missing id becomes 0 and a missing name an empty string, so the rows and the name
        // filter read no null here.
        sponsorId = detail.sponsorId ?: 0
        name = detail.name ?: ""
        logoThumbnail = detail.logoThumbnail
        sponsorCategory = RMSponsorCategory().apply { name = detail.category; image = detail.sponsorCategory?.image }
    }

    /** A sponsor opens its stored detail: the description and the contacts. */
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        // obj is the RMSponsor built by toSponsor, and its id fetches the full stored detail.
        // listOfNotNull drops absent fields and the filter drops empty ones, so a name and an
        // email alone give a two-line dialog.
        SponsorDao(this).getSponsorDetail(selectedAppEditionID(), (obj as RMSponsor).sponsorId, Handler(Looper.getMainLooper()) { message ->
            val sponsor = message.obj as SponsorDetail?
            if (sponsor == null) showCustomMessage(message.data.getString("MESSAGE"), false)
            else showInfoDialog(listOfNotNull(sponsor.name, sponsor.description, sponsor.entity?.phone, sponsor.entity?.website,
                sponsor.entity?.email).filter { it.isNotEmpty() }.joinToString("\n"))
            // true marks the message handled, whether the detail or an error was shown.
            true
        })
    }

    /**
     * newInstance puts the title in the arguments, which onViewCreated reads for the toolbar.
     */
    companion object {
        @JvmStatic
        fun newInstance(title: String) = FragmentSponsorList().apply { arguments = Bundle().apply { putString("title", title) } }
    }
}
