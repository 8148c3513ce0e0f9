package com.dalnobex.event.ui.base

import com.dalnobex.event.ui.virtual.socket.model.BaseSocketResponse

/** Told of each event that arrives on the chat socket's channel. */
interface OnListenerTriggered {
    fun onEventTriggered(event: BaseSocketResponse?)
}
