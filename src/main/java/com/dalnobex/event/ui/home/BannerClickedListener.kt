/*
 * Handles a tap on an in-app Flashbar banner by opening InboxDetailFromNotificationActivity for
 * the given edition. The edition id, title, body and a push-notification flag travel as intent
 * extras. Nothing happens when the activity's current tab id is 2.
 */
package com.dalnobex.event.ui.home

import android.content.Intent
import com.andrognito.flashbar.Flashbar
import com.dalnobex.event.ui.base.BaseSocketActivity
import com.dalnobex.event.ui.inbox.detail.InboxDetailFromNotificationActivity

class BannerClickedListener(
    private val activity: HomePageActivity,
    private val editionId: Int,
    private val title: String?,
    private val body: String?
): BaseSocketActivity.BannerClicked {
    override fun onBannerClicked(bar: Flashbar) {
        // Tab 2 already shows the inbox, so no detail screen is opened there
        if (activity.curTabId != 2) {
            val notificationIntent = Intent(activity, InboxDetailFromNotificationActivity::class.java)
            notificationIntent.putExtra("edition_id", editionId)
            notificationIntent.putExtra("title", title)
            notificationIntent.putExtra("body", body)
            // The extra keys must match what the detail screen reads; a null title or body is
            // still put, as a null extra.
            notificationIntent.putExtra("PUSH_NOTIFICATION", true)
            activity.startActivity(notificationIntent)
        }
    }
}
