/*
 * Shows one inbox message chosen by an id from the launching intent, loads it through the
 * presenter and marks it read once it is shown. onCreate checks the id, starts theme loading and
 * attaches a presenter. onResume attaches again and fetches the message, and the result comes back
 * in onBindInboxDetail, which fills the toolbar title, body, date and time. onDestroy tells the
 * presenter the view is gone.
 */
package com.dalnobex.event.ui.inbox.detail

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.TextViewClickMovement
import com.dalnobex.event.networking.response.announcements.RMNotification
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.base.BaseAnimationActivity
import com.dalnobex.event.utils.DateTimeUtil

class InboxDetailActivity : BaseAnimationActivity(), InboxDetailContract.View {

    private var presenter: InboxDetailContract.Presenter? = null

    private var inboxId: Int = 0
    private var inboxDetail: RMNotification? = null

    private lateinit var textDate: TextView
    private lateinit var textMessage: TextView
    private lateinit var textTime: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inbox_detail)
        textDate = findViewById(R.id.text_date)
        textMessage = findViewById(R.id.text_msg)
        textTime = findViewById(R.id.text_time)
        val bundle = intent.extras
        if (bundle != null) {
            inboxId = bundle.getInt(INBOX_ID, 0)
        }
        // A missing extra leaves the id at 0, so an absent id and a non-positive id both close the
        // screen; the return skips presenter setup, leaving the later safe calls with nothing to
        // do.
        if (inboxId <= 0) {
            showToastMessage(getString(R.string.inbox_id_not_found))
            finish()
            return
        }

        getAppEditionDetail()          // For AppThemeSetup

        if (presenter == null) presenter = InboxDetailPresenter(this)
        // The presenter is attached here and again in onResume, and the fetch in onResume runs
        // each time the screen comes back, so the message is loaded again on every resume.
        presenter?.onViewAttached(this)
    }

    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)
        // The title stays empty until the message arrives; onBindInboxDetail rebuilds the toolbar
        // with the real title.
        createThemedToolbar(findViewById<Toolbar>(R.id.toolbar),
            findViewById<AppCompatTextView>(R.id.toolbar_title), "", true,
            mPrimaryColor
        )
    }

    override fun onResume() {
        super.onResume()
        presenter?.onViewAttached(this)
        presenter?.fetchInboxDetail(inboxId)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onViewDestroy()
    }

    override fun onBindInboxDetail(inboxDetail: RMNotification) {
        this.inboxDetail = inboxDetail
        // This runs on every successful fetch, so each resume marks the message read again.
        presenter?.updateReadStatus(inboxId)
        createThemedToolbar(findViewById<Toolbar>(R.id.toolbar),
            findViewById<AppCompatTextView>(R.id.toolbar_title), inboxDetail.title, true,
            mPrimaryColor
        )
        textMessage.text = inboxDetail.body
        // TextViewClickMovement handles touches within the body text.
        textMessage.movementMethod = TextViewClickMovement(this)
        // notifyAt is turned into a string and formatted twice with different patterns, once for
        // the date view and once for the time view.
        textDate.text = DateTimeUtil.getInstance()
            .getNotificationDateAsString(
                inboxDetail.notifyAt.toString(), "dd MMM yyyy"
            )
        textTime.text = DateTimeUtil.getInstance()
            .getNotificationDateAsString(
                inboxDetail.notifyAt.toString(), "hh:mm aa"
            )
    }

    companion object {
        const val INBOX_ID = "INBOX_ID"
    }
}
