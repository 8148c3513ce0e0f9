/*
 * Seeds Realm with one app edition and three approved brochures, and writes a signed-in session
 * into the "easy_preference" shared preferences. It then shows the brochure list fragment for
 * exhibitor 40 inside the home activity. The list is laid out by hand so that its rows have view
 * holders, and the test reads the row names and clicks the first row's add-to-bag icon. Finally it
 * checks the new My bag record and the brochure's link to it in Realm. Both tables are cleared
 * first, so rows left by another test cannot change the counts.
 */
package com.dalnobex.event.ui.brochure.list

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMMyBag
import com.dalnobex.event.ui.home.HomePageActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An exhibitor's brochures, by name; a visitor puts one in My bag, kept unsynced for the next sync. */
@RunWith(RobolectricTestRunner::class)
class FragmentBrochureListTest {

    @Before
    fun storeALoginAndBrochures() {
        RealmSingleton.deleteRealmTable(RMExhibitorBrochure::class.java)
        RealmSingleton.deleteRealmTable(RMMyBag::class.java)
        // Row id 1 is the value selected_app_edition_id points at below, and editionId 101 matches
        // the brochures' editionId.
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        RuntimeEnvironment.getApplication().getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", "t").putInt("reg_no", 7).putBoolean("is_user_logged_in", true).commit()
        // Every brochure built here is approved and in edition 101, so only exhibitorId decides
        // which list it belongs to.
        fun brochure(id: Int, name: String, exhibitor: Int) = RMExhibitorBrochure().apply {
            this.id = id; this.name = name; editionId = 101; exhibitorId = exhibitor; approved = 1
        }
        // Brochure 3 belongs to exhibitor 41, so the list for exhibitor 40 is expected to hold two
        // rows.
        RealmSingleton.insertListSyncT(listOf(brochure(1, "Price list", 40), brochure(2, "Catalogue", 40), brochure(3, "Other", 41)))
    }

    @Test
    fun theExhibitorsBrochuresAreListedByNameAndOneGoesIntoMyBag() {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        val fragment = FragmentBrochureList.newInstance("Brochures", 40)
        home.showFragment(fragment)
        // Runs the fragment transaction and anything it posted before the view is read.
        shadowOf(Looper.getMainLooper()).idle()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Without a measure and layout pass the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null; 2000 px is tall enough for both
        // rows.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(2, list.adapter!!.itemCount)
        val names = (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.text_name).text.toString() }
        // "Catalogue" (id 2) sorts before "Price list" (id 1), so position 0 is brochure 2 and the
        // bag record looked up below has id 2.
        assertEquals(listOf("Catalogue", "Price list"), names)

        val addToBag = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img_add_to_bag)
        assertEquals(View.VISIBLE, addToBag.visibility)
        addToBag.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val bag = RealmSingleton.selectRecordAsCopy(RMMyBag::class.java, "id", 2)!!
        // Status 1, user 7 taken from reg_no, edition 101 and isSynced false together describe a
        // bag entry still waiting for the next sync.
        assertEquals(listOf(1, 7, 101, false), listOf(bag.status, bag.userId, bag.editionId, bag.isSynced))
        assertEquals(2, RealmSingleton.selectRecordAsCopy(RMExhibitorBrochure::class.java, "id", 2)!!.myBag?.id)
    }
}
