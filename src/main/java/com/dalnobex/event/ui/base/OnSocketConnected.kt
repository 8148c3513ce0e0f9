package com.dalnobex.event.ui.base

/** Told when the chat socket has connected. */
interface OnSocketConnected {
    fun onSocketConnect()
}
