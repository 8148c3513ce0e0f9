/*
 * Lists the partners of the edition, grouped under headers, using a section adapter that wraps a
 * plain list adapter. On view creation it builds the adapters, wires the search field and
 * pull-to-refresh, attaches the presenter, and loads the data without a refresh. The presenter
 * answers through swipeRefreshing, emptyLayoutVisibility and populateData. A tapped partner opens
 * its detail fragment in the home activity.
 */
package com.dalnobex.event.ui.partners.list

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.syncresponse.partners.RMPartner
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.partners.detail.FragmentPartnerDetail
import com.dalnobex.event.ui.partners.list.adapter.PartnerHeaderSection
import com.dalnobex.event.ui.partners.list.adapter.PartnerListAdapter
import com.dalnobex.event.ui.partners.list.adapter.PartnerSectionAdapter
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.afterTextChanged
import io.realm.RealmResults

/**
 * The edition's partners under a header per partner type, from the synced store; the search field
 * filters them by name and a partner opens its detail.
 */
class FragmentPartnerList : BaseFragment(), PartnerListContract.View, OnRecyclerViewClickListener {
    /**
     * The presenter is given this fragment in both of its constructor arguments.
     */
    private val presenter: PartnerListContract.Presenter = PartnerListPresenter(this, this)
    private lateinit var sectionAdapter: PartnerSectionAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyLayout: EmptyStateLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_cpd_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createThemedToolbar(view.findViewById(R.id.toolbar), view.findViewById(R.id.toolbar_title),
            view.findViewById(R.id.imgBackButton), arguments?.getString("title"), true)
        // Taps on the rows of the wrapped list adapter come back to this fragment through
        // onItemViewClick.
        sectionAdapter = PartnerSectionAdapter(requireContext(), PartnerListAdapter(requireContext(), this))
        sectionAdapter.setBaseStorageURL(baseActivity.storageUrl())
        sectionAdapter.enableSectionListener(true)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView, 1, true)
        recyclerView.adapter = sectionAdapter
        emptyLayout = view.findViewById(R.id.empty_layout)
        emptyLayout.setTitle(getString(R.string.no_record_found))
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        // Pulling to refresh reloads with sort 0 and the refresh flag set to true.
        swipeRefreshLayout.setOnRefreshListener { presenter.fetchData(0, editionID, true) }
        // Each change of text filters the list: a blank keyword brings back the saved headers, and
        // any other keyword shows the matching partners without headers.
        view.findViewById<EditText>(R.id.et_search).afterTextChanged { sectionAdapter.filter(it) }
        // The presenter is attached before the first fetch so that its results reach this view.
        presenter.onViewAttached(this)
        // The first load passes false for refresh.
        presenter.fetchData(0, editionID, false)
    }

    override fun onDestroyView() {
        // The presenter is detached when the view is destroyed, so it no longer holds a view that
        // is gone.
        presenter.onViewDestroy()
        super.onDestroyView()
    }

    override fun swipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    override fun emptyLayoutVisibility(visibility: Boolean) {
        // INVISIBLE hides the empty state but keeps the space it takes in the layout, unlike GONE.
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The sections and the live partner results both go to the section adapter, which lays out the
     * headers and rows together.
     */
    override fun populateData(sections: SparseArray<PartnerHeaderSection>, partners: RealmResults<RMPartner>) =
        sectionAdapter.addItems(sections, partners)

    /**
     * The tapped object is cast to RMPartner, and its partnerId is used to build the detail
     * fragment.
     */
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        (baseActivity as HomePageActivity).showFragment(FragmentPartnerDetail.newInstance((obj as RMPartner).partnerId))
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String) = FragmentPartnerList().apply { arguments = Bundle().apply { putString("title", title) } }
    }
}
