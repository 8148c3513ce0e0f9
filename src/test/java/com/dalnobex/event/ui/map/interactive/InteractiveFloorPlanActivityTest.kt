/*
 * Checks, under Robolectric, that the interactive floor plan loads its map with the requested
 * booth and that a bookmark event sent through the page's JavaScript bridge becomes an unsynced
 * favourite exhibitor in Realm. The test first seeds Realm with an edition and an exhibitor, and
 * writes the edition ids, registration number and login flag to preferences. It then builds the
 * activity from createIntent, checks the WebView's last loaded URL and calls the bridge by
 * reflection. The favourite may be written asynchronously, so the test polls Realm while draining
 * the main looper.
 */
package com.dalnobex.event.ui.map.interactive

import android.content.Context
import android.os.Looper
import android.webkit.WebView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The floor plan opens at an exhibitor's booth; a bookmark made on the map is stored as a favourite for the next sync. */
@RunWith(RobolectricTestRunner::class)
class InteractiveFloorPlanActivityTest {

    @Test
    fun theMapOpensAtTheBoothAndABookmarkOnItIsStoredAsAFavourite() {
        val app = RuntimeEnvironment.getApplication()
        // Edition row id 1 maps to editionId 101; the exhibitor below carries the same editionId,
        // and preferences point at both ids.
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        RealmSingleton.insertListSyncT(listOf(RMExhibitor().apply { exhibitorId = 2; catalogName = "Smile Labs"; boothNumber = "A2"; editionId = 101 }))
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("reg_no", 5001).putBoolean("is_user_logged_in", true).commit()

        val intent = InteractiveFloorPlanActivity.createIntent(app, "A2", mapBaseUrl = "https://map.example/?mapId=7")
        val screen = Robolectric.buildActivity(InteractiveFloorPlanActivity::class.java, intent).setup().get()
        val webView = screen.findViewById<WebView>(R.id.webView)
        // The expected URL keeps the base URL's own query and adds the booth as vendorId after an
        // ampersand.
        assertEquals("https://map.example/?mapId=7&vendorId=A2", shadowOf(webView).lastLoadedUrl)

        // getJavascriptInterface returns a plain Object registered under the name AndroidBridge,
        // so onBookmarkEvent is called by reflection. Its JSON payload is an array of events, here
        // one bookmark of exhibitor 2.
        val bridge = shadowOf(webView).getJavascriptInterface("AndroidBridge")
        bridge.javaClass.getMethod("onBookmarkEvent", String::class.java)
            .invoke(bridge, """[{"action":"bookmark","subject":"exhibitor","vendorId":"2"}]""")
        val realm = Realm.getDefaultInstance()
        // Polls for up to 30 seconds; each pass runs pending main-thread work, sleeps briefly and
        // refreshes this Realm instance so its query sees writes made elsewhere.
        val end = System.currentTimeMillis() + 30_000
        while (realm.where(RMFavoriteExhibitor::class.java).equalTo("exhibitorId", 2).count() == 0L && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            realm.refresh()
        }

        val favourite = realm.where(RMFavoriteExhibitor::class.java).equalTo("exhibitorId", 2).findFirst()!!
        // The userId of 5001 is the reg_no stored in preferences above, and the expected status is
        // 1.
        assertEquals(listOf(1, 5001), listOf(favourite.status, favourite.userId))
        assertFalse("kept for the next sync", favourite.isSynced)
    }
}
