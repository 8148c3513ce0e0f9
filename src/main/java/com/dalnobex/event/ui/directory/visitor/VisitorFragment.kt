/*
 * Shows two lists of visitors who favorited items, one for products and one for exhibitors, fed by
 * a VisitorListPresenter that calls back into this fragment through VisitorContract.View.
 * onViewCreated binds the views, builds both adapters with their click listeners, wires
 * pull-to-refresh and then asks for a first, non-forced fetch. The presenter later pushes back the
 * lists, the refresh state and the empty-state visibility. Tapping a row packs a channel name,
 * recipient name, recipient id and type flag into a Bundle and opens SocketChatActivity.
 */
package com.dalnobex.event.ui.directory.visitor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.visitordirectory.RMVisitorsFavExhibitor
import com.dalnobex.event.networking.response.visitordirectory.RMVisitorsFavProduct
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.virtual.socket.SocketConstants
import com.dalnobex.event.ui.virtual.socket.chat.SocketChatActivity
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.isZero

class VisitorFragment : BaseFragment(), VisitorContract.View {

	private lateinit var presenter: VisitorContract.Presenter
	private lateinit var emptyLayout: EmptyStateLayout
	private lateinit var rvFavBy: RecyclerView
	private lateinit var rvExFavBy: RecyclerView
	private lateinit var layoutFavBy: ViewGroup
	private lateinit var layoutExFavBy: ViewGroup
	private lateinit var swipeRefreshLayout: SwipeRefreshLayout
	private lateinit var vFavProdAdapter: VisitorFavProdListAdapter
	private lateinit var vFavExAdapter: VisitorFavExListAdapter

	/**
	 * Click handler for exhibitor rows; any model that is not an RMVisitorsFavExhibitor is
	 * ignored.
	 */
	private val onFavExItemClickListener =
		OnRecyclerViewClickListener { model, v, title, position ->
			if (model !is RMVisitorsFavExhibitor) return@OnRecyclerViewClickListener
			model.exhibitorId = 0
			val bundle = Bundle()
			val isChatForSelf =
				appPreferenceManager.exhibitorId.isZero()
			val isChatForExhibitor = model.exhibitorId.isZero()
			// The channel is keyed by the registration number when isZero holds for the user's own
			// exhibitor id, and otherwise by that exhibitor id. The second argument flags whether
			// that id is non-zero.
			bundle.putString(
				"channel_name", SocketConstants.getChannelName(
					if (isChatForSelf) registrationNumber else appPreferenceManager.exhibitorId,
					appPreferenceManager.exhibitorId != 0
				)
			)
			bundle.putString(
				"MSG_RECEIVED_FROM_NAME",
				if (isChatForExhibitor) model.registration?.fullName else model.registration?.entityName
			)
			bundle.putInt(
				"TO_USER_ID",
				if (isChatForExhibitor) model.registrationId else model.exhibitorId
			)
			// "u" goes with the full name and registrationId chosen above, and "e" with the entity
			// name and exhibitorId.
			bundle.putString("TYPE", if (isChatForExhibitor) "u" else "e")
			navigateTo(SocketChatActivity::class.java, bundle)
		}

	/**
	 * Click handler for product rows; it builds the same bundle as the exhibitor handler, but
	 * exhibitorId is nullable here.
	 */
	private val onFavProdItemClickListener =
		OnRecyclerViewClickListener { model, v, title, position ->
			if (model !is RMVisitorsFavProduct) return@OnRecyclerViewClickListener
			model.exhibitorId = 0
			val bundle = Bundle()
			val isChatForSelf =
				appPreferenceManager.exhibitorId.isZero()
			// A null exhibitorId is treated like isZero returning true, so the chat goes to the
			// registered user.
			val isChatForExhibitor = model.exhibitorId?.isZero() ?: true
			bundle.putString(
				"channel_name", SocketConstants.getChannelName(
					if (isChatForSelf) registrationNumber else appPreferenceManager.exhibitorId,
					appPreferenceManager.exhibitorId != 0
				)
			)
			bundle.putString(
				"MSG_RECEIVED_FROM_NAME",
				if (isChatForExhibitor) model.registration?.fullName else model.registration?.entityName
			)
			// The elvis operator binds only to the else branch, so a null exhibitorId falls back
			// to registrationId and putInt always receives an Int.
			bundle.putInt(
				"TO_USER_ID",
				if (isChatForExhibitor) model.registrationId else model.exhibitorId
					?: model.registrationId
			)
			bundle.putString("TYPE", if (isChatForExhibitor) "u" else "e")
			navigateTo(SocketChatActivity::class.java, bundle)
		}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_visitors, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		rvFavBy = requireView().findViewById(R.id.rv_favorite_by)
		rvExFavBy = requireView().findViewById(R.id.rv_ex_fav_by)
		layoutFavBy = requireView().findViewById<ConstraintLayout>(R.id.layout_fav_by)
		layoutExFavBy = requireView().findViewById<ConstraintLayout>(R.id.layout_ex_fav_by)
		swipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh_layout)
		emptyLayout = requireView().findViewById(R.id.empty_layout)
		// The presenter is created after every view is bound, because its callbacks dereference
		// these lateinit fields.
		presenter = VisitorListPresenter(this)
		with(ControlUtil.getInstance()) {
			setUpLinearRecyclerView(rvExFavBy, LinearLayoutManager.VERTICAL, false, false)
			vFavExAdapter = VisitorFavExListAdapter(baseActivity, onFavExItemClickListener)
			vFavExAdapter.setPrimaryColor(baseActivity.primaryColor)
			rvExFavBy.adapter = vFavExAdapter
			setUpLinearRecyclerView(rvFavBy, LinearLayoutManager.VERTICAL, false, false)
			vFavProdAdapter =
				VisitorFavProdListAdapter(baseActivity, onFavProdItemClickListener)
			vFavProdAdapter.setPrimaryColor(baseActivity.primaryColor)
			rvFavBy.adapter = vFavProdAdapter
		}
		swipeRefreshLayout.setColorSchemeColors(baseActivity.primaryColor)
		// A swipe passes true to the fetch, while the initial load below passes false.
		swipeRefreshLayout.setOnRefreshListener { presenter.fetchFavoriteBy(true) }
		presenter.fetchFavoriteBy(false)
	}

	override fun refreshPage() {
		// The fetch is skipped while there is no view, because the presenter's callbacks write to
		// view fields.
		if (view != null) presenter.fetchFavoriteBy(true)
	}

	override fun onBindFavoriteByList(list: List<RMVisitorsFavProduct>) {
		if (view != null) {
			// View.post runs the update on the UI thread. An empty list hides the whole section.
			layoutFavBy.post {
				layoutFavBy.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
				vFavProdAdapter.addItems(list)
			}
		}
	}

	/**
	 * Mirrors onBindFavoriteByList for the exhibitor list and its section.
	 */
	override fun onBindExhibitorFavoriteByList(list: List<RMVisitorsFavExhibitor>) {
		if (view != null) {
			layoutExFavBy.post {
				layoutExFavBy.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
				vFavExAdapter.addItems(list)
			}
		}
	}

	override fun setSwipeRefreshing(refreshing: Boolean) {
		swipeRefreshLayout.isRefreshing = refreshing
	}

	override fun emptyStateVisibility(visibility: Boolean) {
		// Returns early when the fragment is not attached to its activity.
		if (!isAdded) return
		// Guards calls that arrive before onViewCreated has assigned emptyLayout.
		if (this::emptyLayout.isInitialized) {
			emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
			val emptyState = requireView().findViewById<EmptyStateLayout>(R.id.empty_layout)
			// Tints the no-visitor illustration with the primary color each time the visibility is
			// set.
			emptyState.fillVectorColor(R.drawable.ic_no_visitor, mPrimaryColor)
		}
	}

	companion object {
		/**
		 * The arguments Bundle is left empty.
		 */
		fun newInstance(): VisitorFragment {
			val fragment = VisitorFragment()
			fragment.arguments = Bundle()
			return fragment
		}
	}
}
