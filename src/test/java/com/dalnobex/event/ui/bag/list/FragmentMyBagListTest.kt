/*
 * Checks the my-bag list using local data only. Setup clears the brochure and bag tables, stores
 * an edition and a login for user 7, and stores three brochures. One brochure is in that user's
 * bag, one is in no bag, and one is in user 8's bag. The test shows the fragment in a home
 * activity and expects only the user's brochure. It then removes that brochure through the confirm
 * dialog and reads the bag row back from Realm.
 */
package com.dalnobex.event.ui.bag.list

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMMyBag
import com.dalnobex.event.ui.home.HomePageActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** My bag lists the brochures that the user put in it; a removal is kept, unsynced, for the next sync. */
@RunWith(RobolectricTestRunner::class)
class FragmentMyBagListTest {

    @Before
    fun storeALoginAndBrochures() {
        // Clearing first means only the rows stored below are present when the list loads.
        RealmSingleton.deleteRealmTable(RMExhibitorBrochure::class.java)
        RealmSingleton.deleteRealmTable(RMMyBag::class.java)
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        // reg_no 7 is the value the bag rows' userId is checked against.
        RuntimeEnvironment.getApplication().getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", "t").putInt("reg_no", 7).putBoolean("is_user_logged_in", true).commit()
        // Every brochure is approved and in edition 101, so the bag alone decides which ones show.
        fun brochure(id: Int, name: String, bag: RMMyBag?) = RMExhibitorBrochure().apply {
            this.id = id; this.name = name; editionId = 101; approved = 1; myBag = bag
        }
        RealmSingleton.insertListSyncT(listOf(
            brochure(1, "Catalogue", RMMyBag().apply { id = 1; userId = 7; editionId = 101 }),
            brochure(2, "Price list", null),
            brochure(3, "Someone else's", RMMyBag().apply { id = 3; userId = 8; editionId = 101 })))
    }

    @Test
    fun theBagShowsTheUsersBrochuresAndARemovalIsKeptForTheNextSync() {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        val fragment = FragmentMyBagList.newInstance("My bag")
        home.showFragment(fragment)
        shadowOf(Looper.getMainLooper()).idle()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // One row: brochure 2 has no bag, and brochure 3's bag belongs to user 8.
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Catalogue", row.findViewById<TextView>(R.id.text_name).text.toString())

        // In this list, img_add_to_bag acts as the remove button.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.img_add_to_bag).visibility)
        row.findViewById<View>(R.id.img_add_to_bag).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idle lets the confirmed removal finish on the main looper before the store is read.
        shadowOf(Looper.getMainLooper()).idle()

        // The removal stays as a status-3 row, which the store's lookups leave out.
        val bag = Realm.getDefaultInstance().where(RMMyBag::class.java).equalTo("id", 1).findFirst()!!
        assertEquals(3, bag.status)
        // isSynced false leaves the removal marked for the next sync to send.
        assertEquals(false, bag.isSynced)
        // The status-3 bag is left out of the lookup, so the brochure reads as being in no bag.
        assertNull(RealmSingleton.selectRecordAsCopy(RMExhibitorBrochure::class.java, "id", 1)!!.myBag)
    }
}
