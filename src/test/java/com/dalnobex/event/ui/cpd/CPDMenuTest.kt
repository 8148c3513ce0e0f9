/*
 * Drives the signed-in path through the SignedInHome helper. The test stores an edition whose CPD
 * configuration is session-based with code type, logs in, and opens the side menu's "CME Code". It
 * then waits for the CPD list to show its empty layout with the add-session subtitle. The helper
 * is stopped after each test.
 */
package com.dalnobex.event.ui.cpd

import android.view.View
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authapp.RMCpdConfiguration
import com.dalnobex.event.ui.b2b.SignedInHome
import com.dalnobex.event.ui.cpd.list.FragmentCPDList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CPDMenuTest {

    private val start = SignedInHome()

    @After
    fun stop() = start.stop()

    /** A delegate signed in through the login screen opens the side menu's "CME Code": the CPD list of an edition that counts sessions. */
    @Test
    fun aDelegateOpensTheCodesFromTheSideMenu() {
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply {
            id = 1; editionId = 101; eventId = 10; status = 1; name = "Dental Expo 2019"; enableLoginButton = 1
            cpdConfiguration = RMCpdConfiguration().apply { editionId = 101; sessionBased = 1; cpdType = "code"; sessionOrLecture = "session" }
        }))
        val home = start.login("nina@example.com", "5004")
        start.openFromSideMenu(home, "CME Code")
        val cpd = start.screen(home) as FragmentCPDList
        // Polls instead of asserting at once, because the empty layout shows only after the list
        // has finished loading.
        start.waitUntil { cpd.emptyLayout.visibility == View.VISIBLE }
        assertEquals(home.getString(R.string.add_cme_session_detail), cpd.emptyLayout.subTitle)
    }
}
