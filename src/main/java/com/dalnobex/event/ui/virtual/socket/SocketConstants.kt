/*
 * Holds the socket server URL, event name and log tag, plus a builder for per-user channel names.
 */
package com.dalnobex.event.ui.virtual.socket

class SocketConstants() {
    companion object {
        const val SERVER_URL:String = "https://socket.example:65080/"
        const val EVENT = ".SendUserMessage"
        const val TAG = "SocketEcho"

        private const val BASE_URL = "https://socket.example"
        private const val PORT = ":65080/"
        private const val EVENT_BASE = "."
        private const val CHANNEL_BASE_NAME = "b2buser_message"

        /**
         * Appends the number and a role suffix, e.g. registration 42 as exhibitor gives
         * "b2buser_message42e", otherwise the name ends in "u".
         */
        fun getChannelName(registrationNumber:Int,isExhibitor:Boolean):String{
            return CHANNEL_BASE_NAME+registrationNumber+if (isExhibitor) "e" else "u"
        }

    }
}
