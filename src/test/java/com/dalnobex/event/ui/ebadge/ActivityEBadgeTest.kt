/*
 * Opens the e-badge activity for a signed-in user stored in Realm and preferences. The data is
 * registration 5001 with lower-case names, two sponsors and one partner, all in edition 101. One
 * test checks the holder's name and company, that the QR code has a drawable, and the number of
 * logos, and that clicking the code finishes with RESULT_OK. The other advances the main looper's
 * clock past thirty seconds to show the overlay over the code, clicks the overlay away, and checks
 * that the close button gives RESULT_CANCELED.
 */
package com.dalnobex.event.ui.ebadge

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.partners.RMPartner
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsor
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityEBadgeTest {

    @Before
    fun storeASignedInUser() {
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        RealmSingleton.insertListSyncT(listOf(RMRegistration().apply {
            // The names are stored in lower case, so the expected "Anna Berg" shows that the badge
            // capitalises each word.
            registrationId = 5001; editionId = 101; firstName = "anna"; lastName = "berg"; entityName = "Nordic Dental"
        }))
        RealmSingleton.insertListSyncT(listOf(RMSponsor().apply { sponsorId = 1; name = "Zeta"; editionId = 101 },
            RMSponsor().apply { sponsorId = 2; name = "Hidden"; editionId = 101; ePoster = 1 }))
        RealmSingleton.insertListSyncT(listOf(RMPartner().apply { partnerId = 1; name = "Alpha"; editionId = 101 }))
        RuntimeEnvironment.getApplication().getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", "t").putInt("reg_no", 5001).putBoolean("is_user_logged_in", true).commit()
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are bound when it
     * returns.
     */
    private fun open() = Robolectric.buildActivity(ActivityEBadge::class.java).setup().get()

    @Test
    fun theBadgeShowsTheHolderTheQrCodeAndTheSponsorAndPartnerLogos() {
        val badge = open()
        assertEquals("Anna Berg", badge.findViewById<TextView>(R.id.txtFullName).text.toString())
        assertEquals("Nordic Dental", badge.findViewById<TextView>(R.id.txtCompanyName).text.toString())
        assertNotNull(badge.findViewById<android.widget.ImageView>(R.id.qrcode).drawable)
        // The two images are the partner "Alpha" and the sponsor "Zeta".
        assertEquals(2, badge.findViewById<LinearLayout>(R.id.images_layout).childCount)

        badge.findViewById<View>(R.id.qrcode).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(badge).resultCode)
    }

    @Test
    fun theCodeIsCoveredAfterThirtySecondsUntilTheUserRefreshesIt() {
        val badge = open()
        val overlay = badge.findViewById<View>(R.id.qrcode_overlay_layout)
        assertEquals(View.GONE, overlay.visibility)
        // Moves the paused main looper's clock forward by 31 seconds, one second past the
        // thirty-second mark, and runs every delayed task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals(View.VISIBLE, overlay.visibility)
        overlay.performClick()
        assertEquals(View.GONE, overlay.visibility)

        badge.findViewById<View>(R.id.btnIvClose).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(badge).resultCode)
    }
}
