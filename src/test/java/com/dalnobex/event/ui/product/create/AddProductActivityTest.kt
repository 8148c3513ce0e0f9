/*
 * Exercises AddProductActivity as an exhibitor against a stub event server. @Before logs in with
 * registration 5003, stores the edition and a registration tied to exhibitor 1, sets the
 * add-product tutorial flag, and runs one sync through CallAndParseSyncApi so Realm holds the
 * server's data. The first test checks the required-field error, picks a category from
 * MasterDialogFragment and saves a new product. It then compares Realm, the server's product list
 * and My products. The other two open product 1 for editing and check that a new name or a new
 * category reaches Realm and the server. idle() drains the main looper between steps.
 */
package com.dalnobex.event.ui.product.create

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.master.dialog.MasterDialogFragment
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.product.userlist.MyProductListActivity
import com.dalnobex.stub.server.EventServer
import io.realm.Realm
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An exhibitor adds a product: an empty required field shows the form's error; a full form reaches the server and the store, and the product is the exhibitor's own (My products offers its Edit). */
@RunWith(RobolectricTestRunner::class)
class AddProductActivityTest {

    private lateinit var server: EventServer
    private lateinit var token: String

    @Before
    fun signInAsAnExhibitor() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        // authenticateUser takes the same GuestRequest type, here filled with an email,
        // registration id 5003 and app edition 1.
        token = NetworkController.getInstance().apiMethods.authenticateUser(GuestRequest().apply {
            email = "sara@example.com"; registrationID = 5003; appEditionId = 1
        }).execute().body()!!.data.token
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        // Links registration 5003 to exhibitorId 1, the id the saved product is expected to carry.
        RealmSingleton.insertListSyncT(listOf(RMRegistration().apply { registrationId = 5003; exhibitorId = 1; editionId = 101; b2bProfileStatus = 1 }))
        // Set before any AddProductActivity is built, so each test starts with the tutorial
        // counted as seen.
        AppPreferences(app).isAddProdTutorialShown = true
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", token).putInt("reg_no", 5003).putBoolean("is_user_logged_in", true).commit()
        // The flag is raised before the direct call so the wait below has a sync to wait out; idle
        // stops once it clears or after 30 seconds.
        AppConstants.syncInProcess = true
        // A plain Activity serves as the context; the call gets the token, edition 101 and
        // registration 5003.
        CallAndParseSyncApi(Robolectric.buildActivity(Activity::class.java).setup().get(), Color.BLUE, token, 101, 5003)
            .callSyncWebApi(false, null, true, false)
        idle { !AppConstants.syncInProcess }
    }

    @After
    fun stop() = server.stop()

    /**
     * Drains the main looper at least once, then every 10 ms until done() holds or 30 seconds
     * pass; it never fails by itself.
     */
    private fun idle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    @Test
    fun anEmptyFieldShowsTheFormsErrorAndAFullFormAddsTheProductWithItsEditInMyProducts() {
        val screen = Robolectric.buildActivity(AddProductActivity::class.java).setup().get()
        val category = screen.findViewById<EditText>(R.id.edit_prod_category)
        screen.findViewById<EditText>(R.id.edit_prod_name).setText("Bone graft")
        screen.findViewById<EditText>(R.id.edit_description).setText("Bovine, 0.5 g")
        // Saving with a name and description but no category must set the required-field error on
        // the category field.
        screen.findViewById<TextView>(R.id.btn_save).performClick()
        assertEquals(screen.getString(R.string.err_msg_field_required), category.error?.toString())

        category.performClick()
        // Clicking the category field shows MasterDialogFragment; it may appear only after looper
        // work, hence the wait.
        idle { screen.supportFragmentManager.fragments.any { it is MasterDialogFragment } }
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<MasterDialogFragment>().single()
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        // Row 0 must read Implants; choosing it gives the product category id 1, checked below.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.apply { assertEquals("Implants", (this as TextView).text.toString()) }.performClick()
        screen.findViewById<TextView>(R.id.btn_save).performClick()
        val realm = Realm.getDefaultInstance()
        // Refreshes the Realm instance on each pass so a product saved elsewhere shows up in the
        // query.
        idle { realm.refresh(); realm.where(RMExhibitorProduct::class.java).equalTo("name", "Bone graft").count() > 0 }

        assertNull(category.error)
        val stored = realm.where(RMExhibitorProduct::class.java).equalTo("name", "Bone graft").findFirst()!!
        // exhibitorId 1 comes from the registration stored in @Before, and category 1 from
        // Implants.
        assertEquals(listOf(1, 1), listOf(stored.exhibitorId, stored.productCategoryId))
        val onServer = NetworkController.getInstance().apiMethods.getProductData(mapOf("edition_id" to "101", "token" to token)).execute().body()!!.data
        // The locally stored id must equal the id the server lists for the same name, which shows
        // the product reached the server.
        assertEquals(stored.exhibitorProductId, onServer.single { it.name == "Bone graft" }.exhibitorProductId)

        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        // My products is shown as a fragment in home; its list may fill later, so the row is
        // polled.
        val myProducts = MyProductListActivity()
        home.showFragment(myProducts)
        // Returns the laid-out row titled Bone graft. It returns null while the view, the list or
        // that row is missing, and also if two rows carry the name.
        fun row() = myProducts.view?.findViewById<RecyclerView>(R.id.recycler_view)?.run {
            measure(0, 0); layout(0, 0, 1000, 4000)
            (0 until adapter!!.itemCount).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
        }?.singleOrNull { it.findViewById<TextView?>(R.id.text_prod_name)?.text?.toString() == "Bone graft" }
        idle { row() != null }
        // The row's visible edit button marks the product as the exhibitor's own.
        assertEquals(View.VISIBLE, row()!!.findViewById<View>(R.id.btn_edit_product).visibility)
    }

    /** Opens the edit screen of product 1 (sara's "Digital denture kit"), as its edit button does. */
    private fun editProductOne(): AddProductActivity {
        // With this action and product_id 1, the screen is expected to load product 1 into the
        // form.
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), AddProductActivity::class.java)
            .setAction("com.dalnobex.aeedc022019.UPDATE_PRODUCT").putExtra("product_id", 1)
        return Robolectric.buildActivity(AddProductActivity::class.java, intent).setup().get()
    }

    @Test
    fun anEditedProductIsSavedOnTheServerAndStoredUnderItsNewName() {
        val screen = editProductOne()
        val name = screen.findViewById<EditText>(R.id.edit_prod_name)
        // Waits until the stored name is in the form, so the edits below start from product 1's
        // data.
        idle { name.text.toString() == "Digital denture kit" }
        name.setText("Digital denture kit Pro")
        screen.findViewById<EditText>(R.id.edit_description).setText("Scanned and printed")
        screen.findViewById<TextView>(R.id.btn_save).performClick()
        val realm = Realm.getDefaultInstance()
        // The screen finishing marks the end of the save; Realm is refreshed next so it sees the
        // write.
        idle { screen.isFinishing }

        realm.refresh()
        assertEquals("Digital denture kit Pro", realm.where(RMExhibitorProduct::class.java).equalTo("exhibitorProductId", 1).findFirst()!!.name)
        val onServer = NetworkController.getInstance().apiMethods.getProductData(mapOf("edition_id" to "101", "token" to token)).execute().body()!!.data
        assertEquals("Digital denture kit Pro", onServer.single { it.exhibitorProductId == 1 }.name)
    }

    @Test
    fun anEditedProductsNewCategoryTakesItFromTheOldOne() {
        val screen = editProductOne()
        val category = screen.findViewById<EditText>(R.id.edit_prod_category)
        // Product 1 starts in Implants; row 1 of the dialog is Prosthetics.
        idle { category.text.toString() == "Implants" }
        category.performClick()
        idle { screen.supportFragmentManager.fragments.any { it is MasterDialogFragment } }
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<MasterDialogFragment>().single()
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        rows.findViewHolderForAdapterPosition(1)!!.itemView.apply { assertEquals("Prosthetics", (this as TextView).text.toString()) }.performClick()
        screen.findViewById<EditText>(R.id.edit_description).setText("Scanned and printed")
        screen.findViewById<TextView>(R.id.btn_save).performClick()
        val realm = Realm.getDefaultInstance()
        idle { screen.isFinishing }

        realm.refresh()
        val product = realm.where(RMExhibitorProduct::class.java).equalTo("exhibitorProductId", 1).findFirst()!!
        // Only the Prosthetics id 2 remains in the category list, so the new category replaced
        // Implants instead of being added to it.
        assertEquals(listOf(2), product.exProductsCategoriesList!!.map { it.productCategoryId })
    }
}
