/*
 * Loads the URL extra into a web view with JavaScript on. With ADD_TO_BAG it finds the brochure
 * with the ID extra in Realm and adds a toolbar action that toggles its My bag row. The Realm
 * opened for that lookup is kept so that onDestroy can close it.
 */
package com.dalnobex.event.ui.customWebView

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.dalnobex.event.R
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMMyBag
import com.dalnobex.event.utils.forceDateToDubai
import com.dalnobex.event.utils.setToolbarTitle
import io.realm.Realm
import java.util.Date

/**
 * Shows the page of the URL extra under a toolbar with the TITLE extra; with ADD_TO_BAG, a
 * brochure's page (ID) offers to put it in My bag or take it out again.
 */
class CustomWebViewActivity : AppCompatActivity() {

    /**
     * Stays null unless bagAction ran; the menu item's listener keeps using that instance after
     * onCreate.
     */
    private var realm: Realm? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_web_view)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolbarTitle(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        findViewById<WebView>(R.id.web_view).apply {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps the links the user taps inside this web view.
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra("URL").orEmpty())
        }
        if (intent.getBooleanExtra("ADD_TO_BAG", false)) bagAction(toolbar, intent.getIntExtra("ID", 0))
    }

    /** The bag row is written for the next sync, as the brochure lists write it. */
    private fun bagAction(toolbar: Toolbar, brochureId: Int) {
        val realm = Realm.getDefaultInstance().also { this.realm = it }
        // A brochure that is not stored, or a guest user, returns early with no menu item. The
        // Realm is already in the field, so onDestroy still closes it.
        val brochure = realm.where(RMExhibitorBrochure::class.java).equalTo("id", brochureId).findFirst() ?: return
        val preferences = AppPreferences(this)
        if (preferences.editionPreferences.isGuestUser) return
        val item = toolbar.menu.add("").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // A bag status of 1 means the brochure is in the bag, so the title offers removal; a null
        // bag offers adding.
        val title = { item.setTitle(if (brochure.myBag?.status == 1) R.string.remove_from_my_bag else R.string.add_to_my_bag) }
        title()
        item.setOnMenuItemClickListener {
            val add = brochure.myBag?.status != 1
            realm.executeTransaction {
                val bag = RMMyBag().apply {
                    id = brochure.id
                    userId = preferences.registrationNumber
                    editionId = preferences.editionId
                    updatedAt = forceDateToDubai(Date())
                    // Removal is written as status 3, not deleted, and isSynced false leaves the
                    // row for the next sync.
                    status = if (add) 1 else 3
                    isSynced = false
                }
                if (add) {
                    // Adding links the managed copy to the brochure. Removing stores the row but
                    // unlinks it, so the next tap finds no bag and adds again.
                    brochure.myBag = it.copyToRealmOrUpdate(bag)
                } else {
                    it.insertOrUpdate(bag)
                    brochure.myBag = null
                }
            }
            title()
            true
        }
    }

    override fun onDestroy() {
        realm?.close()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun openCustomWebView(
            context: Context,
            id: Int,
            url: String,
            title: String,
            isAddToBag: Boolean,
            hasFavAction: Boolean = false
        ) {
            context.startActivity(Intent(context, CustomWebViewActivity::class.java).apply {
                putExtra("ID", id)
                putExtra("URL", url)
                putExtra("TITLE", title)
                putExtra("ADD_TO_BAG", isAddToBag)
                putExtra("HAS_FAV_ACTION", hasFavAction)
                // A context that is not an activity needs a new task to start one.
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }
}
