/*
 * Shows a message straight from a tapped notification, using the title and body carried in the
 * intent extras instead of loading anything. The screen closes when the extras are missing or when
 * either value is missing. Each resume clears all notifications the app has shown. The companion
 * offers cancel helpers that clear all notifications, one by id, or one by tag and id.
 */
package com.dalnobex.event.ui.inbox.detail

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.TextViewClickMovement
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.base.BaseActivity

class InboxDetailFromNotificationActivity : BaseActivity() {

    private var presenter: InboxDetailContract.Presenter? = null

    private lateinit var textDate: TextView
    private lateinit var textMessage: TextView
    private lateinit var textTime: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inbox_detail_from_notifications)
        textDate = findViewById(R.id.text_date)
        textMessage = findViewById(R.id.text_msg)
        textTime = findViewById(R.id.text_time)

        // Theme loading starts before the extras are read. Its onApplyTheme call sets the toolbar
        // with an empty title, and onBindInboxDetail sets it with the heading, so whichever of the
        // two runs last decides the title shown.
        getAppEditionDetail()

        val bundle = intent.extras
        // The run block ends in a call that returns Unit, so the elvis branch runs only when there
        // are no extras; the returns inside these inline lambdas leave onCreate itself.
        bundle?.run {
            val title = getString("title")
            val body = getString("body")
            if (title == null || body == null) {
                finish()
                return
            }
            onBindInboxDetail(title, body)
        } ?: run {
            finish()
            return
        }
    }

    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)
        createThemedToolbar(
            findViewById<Toolbar>(R.id.toolbar),
            findViewById<AppCompatTextView>(R.id.toolbar_title), "", true,
            mPrimaryColor
        )
    }

    override fun onResume() {
        super.onResume()
        // Uses the cancel-all form, so every notification this app has posted is cleared, not only
        // the one that opened this screen.
        cancelNotification(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onViewDestroy()
    }

    private fun onBindInboxDetail(heading: String, body: String) {
        createThemedToolbar(
            findViewById<Toolbar>(R.id.toolbar),
            findViewById<AppCompatTextView>(R.id.toolbar_title), heading, true,
            mPrimaryColor
        )
        // Only the body is filled; the date and time views keep whatever the layout gives them.
        textMessage.text = body
        textMessage.movementMethod = TextViewClickMovement(this)
    }

    companion object {
        const val NOTIFY_ACTION = "com.dalnobex.aeedc022019.ANNOUNCEMENT"

        fun cancelNotification(context: Context) {
            context.run {
                val notifyManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notifyManager.cancelAll()
            }
        }

        /**
         * Of the three overloads, only this one catches failures and records them in Crashlytics
         * instead of throwing.
         */
        fun cancelNotification(context: Context, notifyId: Int) {
            try {
                context.run {
                    val notifyManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notifyManager.cancel(notifyId)
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        /**
         * A notification posted with a tag is matched by both tag and id, so the id-only overload
         * would not cancel it.
         */
        fun cancelNotification(context: Context, notifyId: Int, tag: String) {
            context.run {
                val notifyManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notifyManager.cancel(tag, notifyId)
            }
        }
    }
}
