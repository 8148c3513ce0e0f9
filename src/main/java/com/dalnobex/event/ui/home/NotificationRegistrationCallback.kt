/*
 * Takes the registration result as a Handler message, saves its notification switch to the
 * edition's preferences and reports it to the screen, if there is one.
 */
package com.dalnobex.event.ui.home

import android.os.Handler
import android.os.Message
import com.dalnobex.event.dao.preferences.EditionPreferences

/**
 * Stores the notification switch that InboxDao's registration answers with and tells the screen.
 */
class NotificationRegistrationCallback(
    private val editionPreferences: EditionPreferences,
    private val view: HomePageContract.View?
) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        // A message without "STATUS" keeps the setting already stored.
        val enabled = msg.data.getBoolean("STATUS", editionPreferences.isNotificationEnabled)
        editionPreferences.setNotificationEnabled(enabled)
        view?.onNotificationRegistered(enabled, msg.data.getString("MESSAGE"))
        return true
    }
}
