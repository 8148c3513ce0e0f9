/*
 * Tests of My connections: a badge scanned there becomes a connection that can be deleted, and an
 * unknown badge adds none. Each test gets a new SignedInHome in @Before, which logs in, opens
 * tools, reads rows and waits, and it is stopped in @After. scan opens the tool and selects its
 * add item. It then checks that the QR scanner was started for a result and hands a registration
 * id back as that result.
 */
package com.dalnobex.event.ui.home.home.connect

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.ui.b2b.SignedInHome
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.leads.QRScannerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ConnectFragmentTest {

    private lateinit var start: SignedInHome

    @Before
    fun startServer() {
        // A new helper for each test, so no state carries over between them.
        start = SignedInHome()
    }

    @After
    fun stop() = start.stop()

    /**
     * Reads the name field of each row the helper returns for the list.
     */
    private fun names(list: RecyclerView) = start.rows(list).map { it.findViewById<TextView>(R.id.text_name).text.toString() }

    /** The home's My connections, and a badge scanned there, as the scanner hands its code back. */
    private fun scan(home: HomePageActivity, registrationId: String): ConnectFragment {
        start.openTool(home, "My connections")
        val connect = start.screen(home) as ConnectFragment
        // The add item is selected directly with a RoboMenuItem, without a toolbar tap.
        connect.onOptionsItemSelected(RoboMenuItem(R.id.item_add_new))
        val scanner = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(QRScannerActivity::class.java.name, scanner.component!!.className)
        // The result comes back as RESULT_OK with the id under QRScannerActivity.REGISTRATION_ID,
        // as the scanner would return it.
        shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, Intent().putExtra(QRScannerActivity.REGISTRATION_ID, registrationId))
        return connect
    }

    @Test
    fun aScannedBadgeBecomesAConnectionThatCanBeDeleted() {
        val home = start.login("anna@example.com", "5001")
        val view = scan(home, "5002").requireView()
        val list = view.findViewById<RecyclerView>(R.id.rv_connections)
        // Registration id 5002 yields exactly one connection, and its row also shows the company.
        start.waitUntil { names(list) == listOf("Omar Haddad") }
        assertEquals("Gulf Implants", start.rows(list)[0].findViewById<TextView>(R.id.text_title).text.toString())

        // A tap on the row opens an alert; the test expects the list to be empty after the
        // negative button, so that button deletes here.
        start.rows(list)[0].findViewById<View>(R.id.item_view).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        start.waitUntil { view.findViewById<View>(R.id.empty_layout).visibility == View.VISIBLE && names(list).isEmpty() }
    }

    @Test
    fun aBadgeThatTheEditionDoesNotKnowAddsNoConnection() {
        val home = start.login("anna@example.com", "5001")
        val view = scan(home, "9999").requireView()
        // An id the edition does not know only brings a toast, and the list stays empty.
        start.waitUntil { ShadowToast.getLatestToast() != null }
        assertEquals(emptyList<String>(), names(view.findViewById(R.id.rv_connections)))
    }
}
