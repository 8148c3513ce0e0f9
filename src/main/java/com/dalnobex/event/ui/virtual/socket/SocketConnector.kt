/*
 * Keeps one process-wide Echo client that connects to a socket server, subscribes to one channel
 * and relays its events to the app. connectToSocket builds a client whose host comes from default
 * shared preferences, and on a successful connect subscribes to the channel and calls
 * onSocketConnection on the UI thread. Each received event is parsed into a BaseSocketResponse,
 * passed to onListenerTriggered on the UI thread and posted to receivedEvent when non-null. The
 * callbacks and live data are single shared fields, so only the most recently assigned listener is
 * called.
 */
package com.dalnobex.event.ui.virtual.socket

import android.preference.PreferenceManager
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.GsonBuilder
import com.dalnobex.event.ui.base.BaseSocketActivity
import com.dalnobex.event.ui.base.OnListenerTriggered
import com.dalnobex.event.ui.base.OnSocketConnected
import com.dalnobex.event.ui.virtual.socket.model.BaseSocketResponse
import net.mrbin99.laravelechoandroid.Echo
import net.mrbin99.laravelechoandroid.EchoOptions

object SocketConnector {

    private var echo: Echo? = null


    var onSocketConnection : OnSocketConnected? = null
    var onListenerTriggered : OnListenerTriggered? = null

    private var _receivedEvent = MutableLiveData<Any>()
    /**
     * Starts as the same instance that displayNewEvent posts to, so observers of it see each
     * parsed event.
     */
    var receivedEvent:MutableLiveData<Any> = _receivedEvent

    fun connectToSocket(context: BaseSocketActivity, channelName:String) {
        // Drops any existing client with its listeners, then creates a new one.
        disconnectFromSocket()
        echo = getEchoClient(context)
        echo?.connect(
            {
                log("successful connect" + it.size)
                listenForEvents(context, channelName)
                context.runOnUiThread {
                    onSocketConnection?.onSocketConnect()
                }
            },
            {
                log("error while connecting: " + getString(it))
            }
        )
    }

    /**
     * Reuses an existing client; otherwise builds one whose host is the "socket_server_url"
     * preference, or SERVER_URL when that key is absent.
     */
    private fun getEchoClient(context: BaseSocketActivity): Echo {
        if (echo == null) {
            val options = EchoOptions()
            options.host = PreferenceManager.getDefaultSharedPreferences(context).getString("socket_server_url", SocketConstants.SERVER_URL)
            echo = Echo(options)
            return echo!!
        }
        return echo!!
    }

    private fun listenForEvents(context:BaseSocketActivity, channelName:String) {
        if (echo == null) return
        log("listenForEvents: " + channelName)
        // Leaves the channel before subscribing again, so a repeated call does not stack a second
        // listener on it.
        echo?.leave(channelName)
        echo?.channel(channelName)?.listen(
            SocketConstants.EVENT,
            {
                // Parsing runs on the socket callback thread; only the listener calls are moved to
                // the UI thread.
                val response = BaseSocketResponse.parseFrom(it)
                context.runOnUiThread {
                    Log.d("EVENT_MULTIPLE", "listenForEvents: EVENT TRIGGERED")
                    onListenerTriggered?.onEventTriggered(response)
                    displayNewEvent(response)
                }
            }
        )
    }

    fun disconnectFromSocket() {
        // When no client exists the elvis returns early, so a second call does nothing.
        echo?.disconnect() ?: return
        echo = null
    }

    private fun log(message: String) {
        Log.i(SocketConstants.TAG, message)
    }

    private fun displayNewEvent(event: BaseSocketResponse?) {
        if (event != null) {
            // postValue delivers on the main thread; if several values are posted before it runs,
            // observers see only the latest.
            _receivedEvent.postValue(event)
        }
    }

    /**
     * Pretty-prints any value with Gson; here it renders the connection error arguments for the
     * log.
     */
    fun getString(value:Any):String{
        val gson = GsonBuilder().setPrettyPrinting().create()
        val jsonValue = gson.toJson(value)
        return jsonValue
    }

    /**
     * False when no client has been created.
     */
    fun clientConnected():Boolean = echo?.isConnected ?: false

}
