/*
 * Shows the exhibitor's message list and connects the adapter, swipe-to-refresh and empty state to
 * an ExMessagingPresenter, which calls back through the ExMessagingContract.View methods. The list
 * loads on every resume and every swipe. While the fragment is resumed, a local broadcast receiver
 * for this edition reloads the list without showing the spinner. Tapping a row opens ChatActivity
 * for that visitor and sets the stored read flag of all that visitor's messages to 0 in Realm.
 */
package com.dalnobex.event.ui.directory.message

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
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
import com.dalnobex.event.networking.response.messaging.RMExhibitorAppMessage
import com.dalnobex.event.receiver.MessageReceiver
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.directory.chat.ChatActivity
import com.dalnobex.event.utils.ControlUtil

import java.io.Serializable

class ExMessagingFragment: BaseFragment(), ExMessagingContract.View, OnRecyclerViewClickListener {

    var presenter: ExMessagingContract.Presenter? = null
    private lateinit var adapter: ExMessagingAdapter
    private lateinit var rvMessage: RecyclerView
    /**
     * This is read from the host activity in onViewCreated and stays 0 until then. The broadcast
     * listener ignores refreshes while it is not positive.
     */
    private var appEditionId: Int = 0
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyLayout : EmptyStateLayout
    private var chatReceiver: MessageReceiver? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appEditionId = baseActivity.editionID
        rvMessage = requireView().findViewById(R.id.rv_message)
        swipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh_layout)
        emptyLayout = requireView().findViewById(R.id.empty_layout)
        // The presenter is created here, before the refresh listener that calls it. onResume
        // attaches this view to it again.
        presenter = ExMessagingPresenter(this)
        ControlUtil.getInstance().setUpLinearRecyclerView(rvMessage)
        adapter = ExMessagingAdapter(baseActivity, this)
        adapter.primaryColor = baseActivity.primaryColor
        rvMessage.adapter = adapter
        swipeRefreshLayout.setColorSchemeColors(baseActivity.primaryColor)
        swipeRefreshLayout.setOnRefreshListener {
            presenter?.fetchMessageList(appEditionId, true, true)
        }
    }

    override fun refreshPage() {
        presenter?.fetchMessageList(appEditionId, true, true)
    }

    override fun onResume() {
        super.onResume()
        presenter?.onViewAttached(this)
        // The action ends with the edition id, so only broadcasts for the edition read in
        // onViewCreated reach this receiver.
        val intentFilter = IntentFilter("com.dalnobex.aeedc022019.MESSAGE_INTENT.$appEditionId")
        // The receiver is created once and reused, so each register here pairs with the unregister
        // in onPause.
        if(null == chatReceiver)
            chatReceiver = MessageReceiver(messageRefreshListener)
        val localBroadcastManager = LocalBroadcastManager.getInstance(baseActivity)
        localBroadcastManager.registerReceiver(chatReceiver!!, intentFilter)
        // Every resume reloads the list with the spinner showing.
        presenter?.fetchMessageList(appEditionId, isRefresh = true, swipeRefresh = true)
    }

    override fun onPause() {
        super.onPause()
        if(null != chatReceiver) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(baseActivity)
            localBroadcastManager.unregisterReceiver(chatReceiver!!)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the presenter the view is gone. The presenter's callbacks check isViewAttached
        // before they touch the UI.
        presenter?.onViewDestroy()
    }

    override fun onBindMessages(list: MutableList<RMExhibitorAppMessage>) {
        adapter.addItems(list)
    }

    override fun setSwipeRefreshing(refresh: Boolean) {
        swipeRefreshLayout.isRefreshing = refresh
    }

    override fun emptyLayoutVisibility(visibility: Boolean) {
        emptyLayout.visibility = if(visibility) View.VISIBLE else View.GONE
        val emptyLayout = requireView().findViewById<EmptyStateLayout>(R.id.empty_layout)
        // The placeholder icon is tinted with the primary colour every time the visibility is set.
        emptyLayout.fillVectorColor(R.drawable.ic_no_messages, mPrimaryColor)
    }

    override fun onItemViewClick(obj: Any?, parent: ViewGroup?, view: View?, position: Int) {
        if(obj is RMExhibitorAppMessage) {
            val intent = Intent(baseActivity, ChatActivity::class.java)
            // ChatActivity receives the visitor through these two extra keys. The name is null
            // when the message has no visitor info.
            intent.putExtra("VISITOR_REG_ID", obj.getVisitorId() as Serializable?)
            intent.putExtra("MSG_RECEIVED_FROM_NAME", obj.getVisitorInfo()?.fullName)
            startActivity(intent)
            // The chat opens either way, but read flags are only updated when the message has a
            // visitor id.
            val visitorId = obj.getVisitorId()
            if (visitorId != null) {
                markAsRead(visitorId)
            }
        }
    }

    private fun markAsRead(visitorId: Int) {
        // This fetches every stored message with this visitorId, so all of that visitor's messages
        // are updated, not just the tapped row. With read at 0, the adapter shows those rows in
        // normal weight once the list is reloaded and bound again.
        val messages = RealmSingleton.fetchRealmResults(RMExhibitorAppMessage::class.java, "visitorId", visitorId)
        for (message in messages) {
            // Each message is written in its own transaction on the Realm it belongs to.
            message.realm.executeTransaction {
                message.read = 0
                it.insertOrUpdate(message)
            }
        }
    }

    /**
     * A broadcast reload passes swipeRefresh false, so an incoming message does not show the
     * spinner. The check skips reloads until a presenter and a positive edition id exist.
     */
    private val messageRefreshListener = object : MessageReceiver.IMessageRefreshListener {
        override fun notifyMessage() {
            if(null != presenter && appEditionId > 0)
                presenter?.fetchMessageList(appEditionId, true, false)
        }
    }

    companion object {
        fun newInstance() : ExMessagingFragment  {
            val visitorFragment = ExMessagingFragment()
            val args = Bundle()
            // The fragment gets an empty arguments bundle, so it reads nothing from its arguments.
            visitorFragment.arguments = args
            return visitorFragment
        }
    }

}
