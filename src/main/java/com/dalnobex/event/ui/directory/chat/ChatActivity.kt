package com.dalnobex.event.ui.directory.chat

import android.os.Bundle
import com.dalnobex.event.ui.virtual.socket.SocketConstants
import com.dalnobex.event.ui.virtual.socket.chat.SocketChatActivity

/**
 * The chat between a visitor (VISITOR_REG_ID) and an exhibitor (EXHIBITOR_ID), run as the socket
 * chat on the signed-in user's channel with the other side as the recipient.
 */
class ChatActivity : SocketChatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val isExhibitor = appPreferenceManager.exhibitorId != 0
        intent.putExtra(CHANNEL_NAME, SocketConstants.getChannelName(registrationNumber, isExhibitor))
        intent.putExtra(TO_USER_ID, intent.getIntExtra(if (isExhibitor) "VISITOR_REG_ID" else "EXHIBITOR_ID", 0))
        intent.putExtra(TYPE, if (isExhibitor) "u" else "e")
        super.onCreate(savedInstanceState)
    }
}
