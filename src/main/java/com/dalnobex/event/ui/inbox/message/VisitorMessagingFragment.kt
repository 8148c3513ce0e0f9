/*
 * Shows the visitor's message threads for one edition and opens a chat when one is tapped. Views
 * and the adapter are set up in onViewCreated, and the presenter is created and attached in
 * onActivityCreated. onResume attaches the presenter again, registers a local broadcast receiver
 * for that edition and starts a load; onPause unregisters the receiver. Loaded lists, the empty
 * state and the refresh spinner reach the screen through the contract's view callbacks. Tapping a
 * row marks that exhibitor's messages read in Realm before ChatActivity starts.
 */
package com.dalnobex.event.ui.inbox.message

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.intrfaces.FragmentLifecycle
import com.dalnobex.event.networking.response.messaging.RMExhibitorAppMessage
import com.dalnobex.event.receiver.MessageReceiver
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.directory.chat.ChatActivity
import com.dalnobex.event.ui.inbox.list.InboxActivity
import com.dalnobex.event.utils.ControlUtil

class VisitorMessagingFragment : BaseFragment(), VisitorMessagingContract.View, OnRecyclerViewClickListener, FragmentLifecycle {

    private var visitorMessagingAdapter: VisitorMessagingAdapter? = null
    lateinit var recyclerView: RecyclerView
    lateinit var emptyLayout: EmptyStateLayout
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var presenter: VisitorMessagingContract.Presenter? = null
    /**
     * Set from the "edition_id" argument; it stays 0 when no arguments were passed, which then
     * scopes both the fetch and the broadcast action to edition 0.
     */
    private var appEditionId: Int = 0
    private var inboxReceiver: MessageReceiver? = null
    var isBottomBarHidden: Boolean = false
    /**
     * Broadcast-driven reloads pass swipeRefresh false, so a pushed message updates the list
     * without showing the pull-to-refresh spinner.
     */
    private val messageRefreshListener = object : MessageReceiver.IMessageRefreshListener {
        override fun notifyMessage() {
            presenter?.fetchVisitorMessages(appEditionId, true, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.visitor_messaging_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.run {
            appEditionId = getInt("edition_id")
        }
        swipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh)
        recyclerView = requireView().findViewById(R.id.recycler_view)
        emptyLayout = requireView().findViewById(R.id.empty_layout)
        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView, RecyclerView.VERTICAL, true, false)
        swipeRefreshLayout.setColorSchemeColors(baseActivity?.getPrimaryColor()!!)
        // Color and storage URL are assigned before the adapter is attached, because each view
        // holder copies them when it is created.
        visitorMessagingAdapter = VisitorMessagingAdapter(baseActivity, this).apply {
            primaryColor = baseActivity?.getPrimaryColor()!!
        }
        visitorMessagingAdapter?.baseStorageURL = baseActivity?.storageUrl()
        recyclerView.adapter = visitorMessagingAdapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter is made only once and kept across view recreations; onViewAttached binds
        // it to the current view.
        if (null == presenter)
            presenter = VisitorMessagingPresenter(this)
        presenter?.onViewAttached(this)
        swipeRefreshLayout.setOnRefreshListener {
            presenter?.fetchVisitorMessages(appEditionId, true, true)
        }
    }

    override fun onResume() {
        super.onResume()
        getParentFragment()?.run {
            if (this is InboxActivity) {
                this@VisitorMessagingFragment.isBottomBarHidden = this.isBottomBarHidden
                this.toggleBottomBar(this@VisitorMessagingFragment.isBottomBarHidden)
            }
        }
        presenter?.onViewAttached(this)
        // The action carries the edition id, e.g. edition 7 listens only on the action ending in
        // ".7", so broadcasts for other editions are ignored.
        val intentFilter = IntentFilter("com.dalnobex.aeedc022019.MESSAGE_INTENT." + appEditionId)
        // One receiver instance is kept, so the register here and the unregister in onPause act on
        // the same object.
        if (null == inboxReceiver)
            inboxReceiver = MessageReceiver(messageRefreshListener)
        LocalBroadcastManager.getInstance(baseActivity!!).registerReceiver(inboxReceiver!!,
                intentFilter)
        presenter?.fetchVisitorMessages(appEditionId, true, true)
    }

    override fun onPause() {
        super.onPause()
        if (null != inboxReceiver) {
            val lbm = LocalBroadcastManager.getInstance(baseActivity!!)
            lbm.unregisterReceiver(inboxReceiver!!)
        }
        // Hands this fragment's bottom bar state back to the parent on leaving, mirroring the copy
        // taken from the parent in onResume.
        getParentFragment()?.run {
            if (this is InboxActivity) {
                val bottomBarVisibilityState = this@VisitorMessagingFragment.getBottomBarVisibilityState()
                this.setBottomBarHidden(bottomBarVisibilityState)
            }
        }
    }

    override fun onItemViewClick(obj: Any?, parent: ViewGroup?, view: View?, position: Int) {
        val item = obj as RMExhibitorAppMessage
        val chatIntent = Intent(baseActivity, ChatActivity::class.java).apply {
            putExtra("VISITOR_REG_ID", item.visitorId)
            putExtra("EXHIBITOR_ID", item.exhibitorId)
            putExtra("MSG_RECEIVED_FROM_NAME", item.exhibitorDetail?.catalogName)
        }
        // Stores that exhibitor's messages as read before the chat opens; a null exhibitorId skips
        // this and still opens the chat.
        item.exhibitorId?.run { markAsRead(this) }
        startActivity(chatIntent)
    }

    private fun markAsRead(exhibitorId: Int) {
        // Every stored message with this exhibitorId is updated, each in its own transaction; an
        // empty result changes nothing.
        val messageResults = RealmSingleton.fetchRealmResults(RMExhibitorAppMessage::class.java, "exhibitorId", exhibitorId)
        messageResults.forEach { item ->
            val realm = RealmSingleton.getRealm()
            realm.executeTransaction {
                // 0 is the read state; onBindView shows only read == 1 in bold.
                item.read = 0
                it.copyToRealmOrUpdate(item)
            }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the presenter the view is gone, paired with the onViewAttached calls above.
        presenter?.onViewDestroy()
    }

    override fun onBindMessages(list: MutableList<RMExhibitorAppMessage>) {
        visitorMessagingAdapter?.addItems(list)
    }

    override fun emptyLayoutVisibility(visibility: Boolean) {
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
        // The icon is tinted on every call, whether the layout is being shown or hidden.
        emptyLayout.fillVectorColor(R.drawable.ic_no_messages, mPrimaryColor)
    }

    override fun refreshLayoutVisibility(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    override fun onStart() {
        super.onStart()
        // Records the current bottom bar state; onResume replaces it with the parent's value when
        // the parent is an InboxActivity.
        isBottomBarHidden = getBottomBarVisibilityState()
        Log.d("VisitorMessaging", "onStart: $isBottomBarHidden")
    }

    override fun onPauseFragment() {
        Log.i(TAG, "onPauseFragment()")
    }

    override fun onResumeFragment() {
        Log.i(TAG, "onResumeFragment()")
    }

    private val TAG = "VisitorMessaging"

    companion object {
        fun newInstance(appEditionId: Int): VisitorMessagingFragment {
            val f = VisitorMessagingFragment()
            val bundle = Bundle()
            // Stored under the key that onViewCreated reads back as appEditionId.
            bundle.putInt("edition_id", appEditionId)
            f.arguments = bundle
            return f
        }
    }
}
