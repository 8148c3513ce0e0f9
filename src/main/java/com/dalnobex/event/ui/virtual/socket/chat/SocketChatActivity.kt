/*
 * Runs a one-to-one chat screen whose messages travel over a shared socket connection. onCreate
 * binds the views and a reverse-layout list. handleIntent then reads the chat id, type and
 * recipient from the extras, settles the app edition, creates the presenter and requests the
 * edition details. When onApplyTheme runs, it wires the send controls, connects the socket if
 * needed, registers this activity as the socket callbacks and asks the presenter for the history.
 * Outgoing messages go through the presenter. Incoming socket events from the open recipient are
 * inserted at position 0, while isLoading, isLastPage and offset carry paging state between the
 * bind and loading methods.
 */
package com.dalnobex.event.ui.virtual.socket.chat

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.SparseArray
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.messaging.RMVisitorInfo
import com.dalnobex.event.networking.response.messaging.SocketChatRequest
import com.dalnobex.event.networking.response.messaging.SocketMessage
import com.dalnobex.event.receiver.ChatReceiver
import com.dalnobex.event.ui.base.BaseAnimationActivity
import com.dalnobex.event.ui.base.OnListenerTriggered
import com.dalnobex.event.ui.base.OnSocketConnected
import com.dalnobex.event.ui.virtual.socket.SocketConnector
import com.dalnobex.event.ui.virtual.socket.SocketConstants
import com.dalnobex.event.ui.virtual.socket.chat.adapter.ChatHeaderSection
import com.dalnobex.event.ui.virtual.socket.chat.adapter.SocketChatSectionAdapter
import com.dalnobex.event.ui.virtual.socket.chat.adapter.SocketChatWithBaseAdapter
import com.dalnobex.event.ui.virtual.socket.model.BaseSocketResponse
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.isZero
import com.dalnobex.event.utils.trimedText
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

open class SocketChatActivity : BaseAnimationActivity(), SocketChatContract.View,
    OnSocketConnected, OnListenerTriggered {

    companion object {
        /**
         * A page shorter than this marks the end of history, e.g. a page of 7 messages gives 7 <
         * 10, so isLastPage becomes true.
         */
        const val PER_PAGE_COUNT = 10
        /**
         * Intent extra keys: ANIMATE is read in onCreate, and CHAT_ID, TYPE, TO_USER_ID,
         * MSG_RECEIVED_FROM_NAME and CHANNEL_NAME are read in handleIntent.
         */
        const val CHAT_ID = "CHAT_ID"
        const val ANIMATE = "animate"
        const val TYPE = "TYPE"
        const val TO_USER_ID = "TO_USER_ID"
        const val MSG_RECEIVED_FROM_NAME = "MSG_RECEIVED_FROM_NAME"
        const val CHANNEL_NAME = "channel_name"
        const val TAG = "SocketChatActivity"
        const val SOCKET_CHAT = "SOCKET_CHAT"
    }

    //region Widgets
    private lateinit var rvChat: RecyclerView
    private lateinit var editMessage: EditText
    private lateinit var emptyLayout: EmptyStateLayout
    private lateinit var fabSend: FloatingActionButton
    private lateinit var appToolbar: Toolbar

    //endregion

    //region Variables
    private var chatAdapter: SocketChatWithBaseAdapter? = null
    private var mLoginDetail: RMRegistration? = null
    var presenter: SocketChatContract.Presenter? = null
    private var chatReceiver: ChatReceiver? = null
    private var visitorInfo: RMVisitorInfo? = null
    private var visitorRegId: Int = 0
    private var senderRegId: Int = 0
    /**
     * Set by startLoading and cleared by stopLoading; while true, the bind methods first drop the
     * trailing load-more item before adding a page.
     */
    var isLoading: Boolean = false
    private var CHANNEL: String = ""
    var isLastPage: Boolean = false
    private var sectionAdapter: SocketChatSectionAdapter? = null
    /**
     * Holds the adapter item count taken when loading starts, before the load-more item is
     * appended; the refresh listener resets it to 0.
     */
    private var offset = 0
    var serverTimeStamp: Long = 0
    private var animate: Boolean = true

    private var chatID: String = ""
    private var chatType: String = ""
    private var composeFrom: String = ""
    private var toUserId: Int = 0
    /**
     * Recipient name from the extras, shown as the toolbar title once the theme is applied.
     */
    private var titleName: String? = null


    /**
     * Enables send whenever the raw text is non-empty, with null treated as empty; whitespace-only
     * input still enables it, and onSendClick rejects that case.
     */
    private val textChangeListener = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            fabSend.isEnabled = !(s?.isEmpty() ?: true)
        }

        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

    }
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        appToolbar = findViewById(R.id.toolbar)
        rvChat = findViewById(R.id.rv_chat)
        editMessage = findViewById(R.id.edit_message)
        emptyLayout = findViewById(R.id.empty_layout)
        fabSend = findViewById(R.id.fab_send)
        editMessage.setText(null)

        val extras = intent?.extras
        // Defaults to true both when there are no extras and when the extra is absent.
        animate = if (intent != null && extras != null) extras.getBoolean(ANIMATE, true) else true


        rvChat.setHasFixedSize(true)
        // Reverse layout puts adapter position 0 at the bottom, so items inserted at index 0
        // appear as the newest line.
        rvChat.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, true)
        chatAdapter = SocketChatWithBaseAdapter(this) { item, type, pos, position ->
            Log.d(TAG, "ALEX_SAMPLE onItemViewClick: $position ${item?.let { SocketConnector.getString(it) }}")
        }
        rvChat.adapter = chatAdapter
        // Wraps chatAdapter; it replaces chatAdapter on the list only when the presenter delivers
        // sectioned chats.
        sectionAdapter = SocketChatSectionAdapter(this, chatAdapter!!)

        handleIntent(intent)

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see the new extras, not the launch
        // ones.
        setIntent(intent)
        handleIntent(intent = intent)
    }


    private fun handleIntent(intent: Intent?) {
        val extras = intent?.extras

        if (extras != null) {
            // A missing extra yields -1, which the check below treats as "not supplied".
            selectedAppEditionId = extras.getInt("app_edition_id", -1)
            titleName = extras.getString(MSG_RECEIVED_FROM_NAME)
            CHANNEL = extras.getString(CHANNEL_NAME,"")
            chatID = extras.getString(CHAT_ID,"")
            chatType = extras.getString(TYPE,"")
            toUserId = extras.getInt(TO_USER_ID,0)
            Log.d(TAG, "ChatWith MyexhibitorId: ${appPreferenceManager.exhibitorId}")
            Log.d(TAG, "ChatWith toUserId: ${toUserId}")
            Log.d(TAG, "ChatWith chatID: ${chatID}")
            Log.d(TAG, "ChatWith chatType: ${chatType}")


        }
        // A positive id from the extras becomes the stored active edition; otherwise the stored
        // one is reused, e.g. a missing extra gives -1, so the active id is read back.
        if (selectedAppEditionId > 0)
            appPreferenceManager.activeAppEditionId = selectedAppEditionId
        else
            selectedAppEditionId = appPreferenceManager.activeAppEditionId

        // A recipient id of 0 is the default for a missing extra and means there is nobody to chat
        // with.
        if (toUserId == 0){
            showToastMessage(getString(R.string.user_detail_not_found))
            finish()
        }

        // A fresh presenter is built for every handled intent, so onNewIntent replaces the
        // previous one.
        presenter = SocketChatPresenter(this)

        getAppEditionDetail(selectedAppEditionId)

    }

    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)

        createThemedToolbar(findViewById(R.id.toolbar), findViewById(R.id.toolbar_title), titleName, true)

        // Enabled first here, then disabled again below if the socket is not yet connected;
        // onSocketConnect turns it back on.
        btnSendEnabled(true)

        emptyLayout.fillVectorColor(R.drawable.ic_no_messages, mPrimaryColor)

        // set primary color to chats adapter
        chatAdapter?.setPrimaryColor(primaryColor)
        chatAdapter?.setActionColor(actionColor)

        // add observer to track chats insertion and update the adapter position
        if (chatAdapter?.hasObservers() == false)
            chatAdapter?.registerAdapterDataObserver(chatRegisterReceiver)

        fabSend.setOnClickListener {
            onSendClick()
        }

        editMessage.addTextChangedListener(textChangeListener)

        // A user whose exhibitor id is zero counts as a visitor and connects on a channel named
        // from its registration number; exhibitors use their exhibitor id, and the second argument
        // marks that case.
        if (!SocketConnector.clientConnected()) {
            btnSendEnabled(false)
            val isVisitor = appPreferenceManager.exhibitorId.isZero()

            val channelName = if (isVisitor) getRegistrationNumber() else appPreferenceManager.exhibitorId
            SocketConnector.connectToSocket(context = this, SocketConstants.getChannelName(channelName, !isVisitor))
        }

        // These static hooks route socket connection and event callbacks to this instance until
        // onDestroy clears them.
        SocketConnector.onSocketConnection = this
        SocketConnector.onListenerTriggered = this


        // The request identifies the conversation by chat id, type and receiver before the history
        // fetch.
        val socketChatRequest = SocketChatRequest()
        socketChatRequest.setChatId(chatID)
        socketChatRequest.setType(chatType)
        socketChatRequest.setReceiverId(toUserId)

        presenter?.fetchChats(socketChatRequest)

    }

    override fun onResume() {
        super.onResume()
        // The presenter is reattached on every resume, not only on first start.
        presenter?.onViewAttached(this)
    }

    override fun onPause() {
        super.onPause()
        if (chatReceiver != null) {
            val bm = LocalBroadcastManager.getInstance(this)
            bm.unregisterReceiver(chatReceiver!!)
        }
    }


    private fun onSendClick() {
        if (!isNetworkConnected()) {
            showToastMessage(R.string.no_internet)
            return
        }
        // The trimmed text is checked here, so a message of only spaces is rejected.
        if (editMessage.trimedText.isEmpty()) {
            ControlUtil.getInstance()
                .setError(editMessage, getStringRes(R.string.cannot_be_empty))
            return
        }
        // The button stays disabled until something calls btnSendEnabled(true) again.
        btnSendEnabled(false)

        val socketChatMessage = SocketMessage()
        // Marks the message as outgoing, as opposed to one received from the recipient.
        socketChatMessage.setMine(1)
        socketChatMessage.setChatId(chatID)
        socketChatMessage.setType(chatType)
        socketChatMessage.setUserId(toUserId)
        // The text is read before the field is cleared below; swapping these steps would send an
        // empty message.
        socketChatMessage.setMessage(editMessage.trimedText)

        editMessage.clearFocus()
        editMessage.setText(null)
        presenter?.sendMessage(getEditionID(), socketChatMessage)

    }

    /**
     * Posting to rvChat defers the adapter change to the UI thread's queue. When a load is in
     * progress, the last item is the load-more placeholder and is removed first; if the adapter is
     * null, the fallback count of 1 gives index 0.
     */
    override fun onBindChats(list: MutableList<SocketMessage>) {
        rvChat.post {
            if (isLoading)
                chatAdapter?.removeAt((chatAdapter?.itemCount ?: 1) - 1)
            chatAdapter?.addAllItemsUsingDiffUtils(list)
            // A full page of 10 leaves paging open, and anything shorter ends it.
            isLastPage = list.size < PER_PAGE_COUNT
            stopLoading()
        }
    }

    override fun bindChatElements(name: String, image: String, country: String) {
        findViewById<AppCompatTextView>(R.id.toolbar_title)?.text = name
    }

    override fun onBindChatsWithSections(mSections: SparseArray<ChatHeaderSection>, list: MutableList<SocketMessage>) {
        rvChat.post {
            if (isLoading)
                chatAdapter?.removeAt((chatAdapter?.itemCount ?: 1) - 1)
            // The list switches to the section adapter here, while the same messages are still
            // pushed into chatAdapter underneath it.
            rvChat.adapter = sectionAdapter
            sectionAdapter?.addItems(mSections, list)
            chatAdapter?.addAllItemsUsingDiffUtils(list)
            isLastPage = list.size < PER_PAGE_COUNT
            stopLoading()
        }
    }

    override fun addMessage(exhibitorAppMessage: SocketMessage) {
        // Index 0 is the bottom row in the reversed layout, and scrolling there keeps the new
        // message in view.
        chatAdapter?.addItemAt(0, exhibitorAppMessage)
        rvChat.scrollToPosition(0)
    }

    override fun btnSendEnabled(enabled: Boolean) {
        // When the recipient is the current exhibitor itself, the input and button are hidden and
        // the enabled flag is ignored.
        if (appPreferenceManager.exhibitorId == toUserId) {
            fabSend.gone()
            editMessage.gone()
        } else {
            fabSend.isClickable = enabled
            fabSend.isFocusable = enabled
            fabSend.isEnabled = enabled
            editMessage.isEnabled = enabled
            // An enabled button is tinted with the theme action color and a disabled one with the
            // subtitle color.
            fabSend.backgroundTintList = ColorStateList.valueOf(
                if (enabled) actionColor else ContextCompat.getColor(
                    this,
                    R.color.subtitle_color
                )
            )
        }
    }

    private fun loadMoreItems() {
        startLoading()
    }

    override fun stopLoading() {
        isLoading = false
    }

    /**
     * Records offset as the item count before the placeholder is appended, e.g. 20 loaded messages
     * give offset 20.
     */
    override fun startLoading() {
        isLoading = true
        chatAdapter?.run {
            offset = itemCount
            addLoadMoreItem()
        }
    }

    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val mLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            val visibleItemCount = mLayoutManager.childCount
            val totalItemCount = mLayoutManager.itemCount
            val firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition()
            if (!isLoading && !isLastPage) {
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                    && firstVisibleItemPosition >= 0 && totalItemCount >= 5
                ) {
                    loadMoreItems()
                }
            }
        }
    }

    /**
     * Remembers the first fully visible position when items are inserted, then scrolls back to it
     * after 100 ms so the list stays anchored. The result is -1 when no row is fully visible, and
     * the range check skips scrolling in that case and when the position is past the current end.
     */
    private val chatRegisterReceiver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            val positionToScroll = (rvChat.layoutManager as LinearLayoutManager)
                .findFirstCompletelyVisibleItemPosition()
            Handler(Looper.getMainLooper()).postDelayed({
                if (positionToScroll > -1 && positionToScroll < chatAdapter?.itemCount ?: 0) {
                    rvChat.scrollToPosition(positionToScroll)
                }
            }, 100)
        }
    }

    private val chatRefreshListener = object : ChatReceiver.IChatRefreshListener {
        override fun notifyMessage(appMessageId: Int) {

        }

        override fun notifyAllMessages(intent: Intent) {
            offset = 0
            isLastPage = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check leaves the hooks alone if another instance has since registered
        // itself, so only this activity's own references are cleared.
        if (SocketConnector.onSocketConnection === this) SocketConnector.onSocketConnection = null
        if (SocketConnector.onListenerTriggered === this) SocketConnector.onListenerTriggered = null

    }


    private fun initLiveDataListener() {
        SocketConnector.receivedEvent.observe(this) {
            if (it != null) {
                Log.d(TAG, "initLiveDataListener: OBSERVER CALLED")
            }
        }
    }

    /**
     * Only BaseSocketResponse events are handled. For chat types "u" and "e", a message is shown
     * only when its sender is the open recipient, and any other type is ignored.
     */
    private fun displayEventData(event: Any?) {
        if (event is BaseSocketResponse) {
            if (chatType == "u") {
               if (event.data.senderId == toUserId) {
                   addMessage(event.data)
               }
            } else if (chatType == "e") {
                if (event.data.senderId == toUserId) {
                    addMessage(event.data )
                }
            }

        }
    }

    override fun onSocketConnect() {
        // Re-enables sending once the connection started in onApplyTheme succeeds.
        btnSendEnabled(true)
    }

    override fun onEventTriggered(event: BaseSocketResponse?) {
        if (event != null) {
            displayEventData(event)
        }
    }

    override fun finish() {
        super.finish()
    }

    @Throws(ParseException::class)
    private fun getServerTimeStampInMilliSeconds(serverTimeStamp: String): Long {
        val format = SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.ENGLISH)
        val date = format.parse(serverTimeStamp)
        return date?.time ?: 0L
    }

}
