package com.dalnobex.event.ui.virtual.socket.model

import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.messaging.SocketMessage
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An event of the chat socket: the message that it carries.
 */
class BaseSocketResponse {

    @Expose
    @SerializedName("data")
    var data: SocketMessage = SocketMessage()

    companion object {
        /** The event's arguments end with its data, as JSON text. */
        fun parseFrom(args: Array<out Any?>): BaseSocketResponse? =
            args.lastOrNull()?.let {
                NetworkController.getInstance().gsonWithDate.fromJson(it.toString(), BaseSocketResponse::class.java)
            }
    }
}
