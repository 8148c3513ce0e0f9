/*
 * Shows the app editions as a horizontal carousel and, once one is chosen, records that edition's
 * ids and time zone, plus the signed-in user's registration data, in preferences before passing
 * control to the splash screen. On create or on a new intent, handleIntent reads the extras,
 * builds the ViewPager2 and adapter, and asks the presenter to fetch the list. The presenter
 * replies through onBindList, emptyLayoutVisibility and showErrorMessage. When exactly one edition
 * comes back and choosing was not requested, that edition is stored and the screen moves straight
 * on to the splash screen. A click on a valid item runs the same store step and then restarts the
 * task at the splash screen.
 */
package com.dalnobex.event.ui.exhibition

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.enums.EnumMobilePersona
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.user.UserSession
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.splash.SplashActivity
import com.dalnobex.event.utils.AppSession
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.getObject
import com.dalnobex.event.utils.isGreaterThenZero
import kotlin.math.abs

class ExhibitionSelectionActivity : BaseActivity(), ExhibitionListContract.View {

    // region UI
    lateinit var recyclerView: ViewPager2
    lateinit var adapter: ExhibitionListAdapter
    // endregion

    //region state

    var presenter: ExhibitionListContract.Presenter? = null
    /**
     * When true, the carousel stays on screen even if only one edition is returned, instead of
     * auto-selecting it.
     */
    private var mChooseExhibition = false
    /**
     * Lower and upper bounds that coerceScale applies to each page's vertical scale in the page
     * transformer.
     */
    val SCALE_MIN: Float = 0.05f
    val SCALE_MAX: Float = 1.0f
    //endregion

    /**
     * this event listener responsible of the clicks
     */
    private val onExhibitionItemClickListener = OnRecyclerViewClickListener { model, group, view, position ->
        onEditionItemClicked(model)
    }

    /**
     * Page to show once the list is bound; it comes from the EDITION_INDEX extra, which getInt
     * reads as 0 when absent, and values of 0 or less leave the first page showing.
     */
    var currentIndex: Int = 0
    lateinit var emptyLayout: EmptyStateLayout
    lateinit var textTitle: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exhibition_selection)
        BaseActivity.statusBarLightMode(this, true)
        handleIntent()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent()
    }

    //region initializing...
    private fun handleIntent() {
        val bundle = intent.extras

        if (bundle != null) {
            // If the new intent has no extras, the values from the previous intent are kept,
            // because the fields are only assigned inside this block.
            mChooseExhibition = bundle.getBoolean(CHOOSE_EXHIBITION_KEY, false)
            currentIndex = bundle.getInt(EDITION_INDEX)
        }
        emptyLayout = findViewById(R.id.empty_layout)

        recyclerView = findViewById(R.id.rv_exhibition)
        // Each call builds a fresh presenter and adapter, so onNewIntent reloads the list from
        // scratch rather than reusing old items.
        presenter = ExhibitionListPresenter(this)

        recyclerView.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        adapter = ExhibitionListAdapter(this, onExhibitionItemClickListener)
        adapter.setPrimaryColor(mPrimaryColor)

        recyclerView.adapter = adapter
        // Keeping three pages on each side laid out lets the neighbours stay drawn beside the
        // current page, which the transformer and padding below depend on.
        recyclerView.offscreenPageLimit = 3

        // These dimensions set how far neighbouring pages are pulled toward the centre and how
        // much padding frames the carousel.
        val pageMarginPx = resources.getDimensionPixelOffset(R.dimen.pageMargin)
        val offsetPx = resources.getDimensionPixelOffset(R.dimen.offsetImage)
        val spacing = resources.getDimensionPixelSize(R.dimen.spacing_s_large) + resources.getDimensionPixelSize(R.dimen.spacing_normal)

        //fetch all apps registered for selected event
        presenter?.fetchAppList(false)
        //just caring for model margins between items, apply settings like page margins for carousel recycler views
        recyclerView.setPageTransformer { page, position ->
            val myOffset = position * -(2 * offsetPx + pageMarginPx)
            // myOffset pulls each page back toward the centre; for example, with offsetPx 20 and
            // pageMarginPx 10, a page at position 1 gets translationX of 1 * -(40 + 10) = -50.
            if (position < -1) {
                page.translationX = myOffset
            } else if (position <= 1) {
                // Modify the default slide transition to shrink the page as well
                val scaleFactor = 0.5f.coerceAtLeast(1 - abs(position))
                // The height shrinks by 10 percent per page of distance, so position 1 gives 0.9;
                // coerceScale then keeps the result inside SCALE_MIN to SCALE_MAX.
                val vertMargin = 1 - abs(position * 0.1f)
                val vertMarginScale = coerceScale(vertMargin, SCALE_MIN, SCALE_MAX)

                page.translationX = myOffset
                page.scaleY = vertMarginScale
                page.alpha = scaleFactor
            } else {
                // Fade the page out.
                page.alpha = 0f
                // Pages more than one position to the right are fully transparent but still get
                // the same offset.
                page.translationX = myOffset
            }
        }
        // With clipping off and the padding set on the next line, neighbouring pages draw into the
        // padded area and show beside the current card.
        recyclerView?.clipToPadding = false
        findViewById<ViewPager2>(R.id.rv_exhibition).setPadding(spacing, spacing, spacing, spacing)
    }

    override fun setSwipeRefreshing(b: Boolean) {
    }


    override fun onBindList(models: MutableList<RMAppEdition>) {
        // post defers the work to the view's queue on the main thread, so the adapter and pager
        // are updated from the UI thread.
        recyclerView.post {
            // A lone edition is stored and the splash screen is opened unless the caller
            // explicitly asked to choose an edition.
            if (models.size == 1 && !mChooseExhibition) {
                storeActiveEditionPreferences(models[0])
                // skipping the screen for selecting the exhibition screen
                navigateTo(SplashActivity::class.java)
                finish()
            }
            adapter.addItems(models)
            // Index 0 is already the current page, so only a positive index triggers a jump;
            // passing false skips the smooth-scroll animation.
            if (currentIndex.isGreaterThenZero()) {
                recyclerView.setCurrentItem(currentIndex, false)
            }
        }
    }

    override fun emptyLayoutVisibility(visibility: Boolean) {
        // Posting the change keeps the visibility update on the main thread.
        emptyLayout.post {
            emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
        }
    }

    override fun showErrorMessage(message: String?) {
        emptyLayout.setTitle(message)
    }

    companion object {

        const val CHOOSE_EXHIBITION_KEY = "CHOOSE_EXHIBITION_KEY"
        const val EDITION_INDEX = "EDITION_INDEX"

        @JvmStatic
        fun navigateToSelectionAffinity(context: Context) {
            val intent = Intent(context, ExhibitionSelectionActivity::class.java)
            context.startActivity(intent)
            (context as Activity).finishAffinity()
        }

        @JvmStatic
        fun navigateToSelectionAffinity(context: Context, chooseExhibition: Boolean) {
            val intent = Intent(context, ExhibitionSelectionActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean(CHOOSE_EXHIBITION_KEY, chooseExhibition)
            intent.putExtras(bundle)
            context.startActivity(intent)
            (context as Activity).finishAffinity()
        }
    }

    /**
     * @param obj is used to handle the select model
     * when user clicks and item in lis
     */
    private fun onEditionItemClicked(obj: Any?) {
        // A click is silently ignored unless the model is an RMAppEdition with positive id,
        // eventId and editionId.
        if (obj !is RMAppEdition) {
            return
        }

        val edition: RMAppEdition = obj

        if (edition.id <= 0) {
            return
        }

        if (edition.eventId <= 0) {
            return
        }

        if (edition.editionId <= 0) {
            return
        }

        //store to session this event and edition as selected
        storeActiveEditionPreferences(edition)

        //navigate to splash screen, clearing the back stack
        val intent = Intent(this, SplashActivity::class.java)
        // NEW_TASK together with CLEAR_TASK empties the current task, so the splash screen becomes
        // its root and Back cannot return to this list.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * store preferences for later to use again in next screens
     * and for checking if edition is selected
     */
    private fun storeActiveEditionPreferences(appEdition: RMAppEdition) {
        //this is the id in apps entities
        val selectedAppEditionId = appEdition.id

        // Each value is written and saved separately under its own key.
        easyPreference.addInt("selected_app_edition_id", selectedAppEditionId).save()
        easyPreference.addInt("event_id", appEdition.eventId).save()
        easyPreference.addInt("edition_id", appEdition.editionId).save()
        // If the edition or its time zone is null, the stored value falls back to Asia/Dubai;
        // DateTimeUtil is then set from the stored string.
        easyPreference.addString("event_time_zone", appEdition.edition?.timeZone
                ?: "Asia/Dubai").save()

        //Date Time Zone
        DateTimeUtil.getInstance().timeZone = easyPreference.getString("event_time_zone", "Asia/Dubai")
        // The home of this edition sets its own modules' session values.
        AppSession.remove("INDEX Choice")

        // The user's session for this app edition is looked up by its apps-table id. If there is
        // no session or no matching registration, only the edition-level values above are written,
        // and the user-specific keys keep their earlier contents.
        val userSession = RealmSingleton.selectRecordAsJavaModel(UserSession::class.java, "appId", selectedAppEditionId)
        if (userSession != null) {
            val registration = RealmSingleton.selectRecordAsJavaModel( RMRegistration::class.java, "registrationId", userSession?.userId)
            if (registration != null) {
                try {
                    val realm = userSession.realm
                    // userType is written inside a Realm transaction on the session's own realm. A
                    // persona of null is treated as 0, and any exception is only logged, after
                    // which the method carries on with whatever userType the session holds.
                    realm.executeTransaction {
                        if (registration.exhibitorAppAccess == 1) {
                            userSession?.userType = createUserType(registration.mobilePersona ?: 0)
                        } else {
                            userSession?.userType = createUserType(registration.mobilePersona ?: 0)
                        }
                    }
                } catch (e: Exception) {
                    Log.d("TAG", "storeActiveEditionPreferencesRegistration: " + e.message)
                }
                Log.d("userType:", " " + userSession.userType)

                //  reset cme record
                AppSession.remove("CME_TIME_STAMP")

                val tempValue = registration.b2bStatus
                easyPreference.addInt("status_b2b", tempValue).save()
                easyPreference.addInt("b2bProfileStatus", registration.b2bProfileStatus ?: 0).save()
                // B2B access is allowed only when the stored b2b status equals exactly 1.
                DateTimeUtil.getInstance().b2bAccessAllowed = easyPreference.getInt("status_b2b", 0) == 1
                easyPreference.addString("selected_time_zone", registration?.timeZone
                        ?: DateTimeUtil.getInstance().currentTimeZone).save()
                easyPreference.addInt("profile_complete_b2b", registration?.b2bCompletionProfile ?: 0).save()

                // The session's profile detail is parsed into a ProfileDetail and is stored only
                // when parsing yields a non-null object.
                val user = userSession?.profileDetail?.let { getObject(it, ProfileDetail::class.java) }
                if (user != null) {
                    easyPreference.addObject("user_registration_data", user)
                }
                easyPreference.addInt("reg_no", registration.registrationId).save()
                easyPreference.addString("USER_TYPE", userSession.userType).save()
                easyPreference.addInt("exhibitor_id", registration?.exhibitorId ?: 0).save()
            }
        }

    }
    /**
     * Maps a persona code to its enum string by comparing it against five personas in turn. Any
     * code that matches none of them returns an empty string.
     */
    private fun createUserType(mobilePersona: Int): String {
        var userType = ""
        if (mobilePersona == EnumMobilePersona.EXHIBITOR.value) {
            userType = EnumMobilePersona.EXHIBITOR.string
        } else if (mobilePersona == EnumMobilePersona.GUEST.value) {
            userType = EnumMobilePersona.GUEST.string
        } else if (mobilePersona == EnumMobilePersona.VISITOR.value) {
            userType = EnumMobilePersona.VISITOR.string
        } else if (mobilePersona == EnumMobilePersona.DELEGATE.value) {
            userType = EnumMobilePersona.DELEGATE.string
        } else if (mobilePersona == EnumMobilePersona.ORGANIZER.value) {
            userType = EnumMobilePersona.ORGANIZER.string
        }
        return userType
    }

    /**
     * Clamps fl into the range scaleMin to scaleMax; for example, 0.9 stays 0.9, 1.2 becomes 1.0,
     * and -0.3 becomes 0.05 with the bounds used here.
     */
    private fun coerceScale(fl: Float, scaleMin: Float, scaleMax: Float): Float {
        return scaleMax.coerceAtMost(scaleMin.coerceAtLeast(fl))
    }

}
