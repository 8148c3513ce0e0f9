package com.dalnobex.event.ui.base

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.enums.EnumAppBarState
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.dao.preferences.EditionPreferences
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.utils.EasyPreference

/**
 * The base of the screens that are fragments. It shows messages and runs the data access objects
 * through its activity.
 */
abstract class BaseFragment : Fragment(), IBaseView {

    /** The activity that the screen was last attached to; a late callback (a tooltip's dismiss) still reaches it. */
    private lateinit var attachedActivity: BaseActivity

    val baseActivity: BaseActivity
        get() = activity as? BaseActivity ?: attachedActivity

    /** The edition and its colour, taken from the activity when the fragment is attached. */
    var mPrimaryColor: Int = Color.DKGRAY
    var mAppEdition: RMAppEdition = RMAppEdition()

    /** Where the screen's collapsing app bar stands, saved with the screen's state. */
    var appBarState: EnumAppBarState = EnumAppBarState.EXPANDED

    /** The screen's own toolbar in the edition's colour; its back button leaves the screen. */
    /** The toolbar without a separate back button. */
    fun createThemedToolbar(toolbar: Toolbar, toolbarTitle: TextView, showBack: Boolean, title: String?) =
        createThemedToolbar(toolbar, toolbarTitle, null, title, showBack)

    fun createThemedToolbar(toolbar: Toolbar, toolbarTitle: TextView, title: String?, showBack: Boolean) =
        baseActivity.createThemedToolbar(toolbar, toolbarTitle, title, showBack, mPrimaryColor)

    fun createThemedToolbar(toolbar: Toolbar, toolbarTitle: TextView, imgBack: ImageButton?, titleString: String?, isShowBackNavigation: Boolean) {
        toolbar.setBackgroundColor(mPrimaryColor)
        // The screen's toolbar carries its options menu.
        baseActivity.setUpEmptyToolBar(toolbar)
        toolbarTitle.text = titleString
        imgBack?.visibility = if (isShowBackNavigation) View.VISIBLE else View.GONE
        imgBack?.setOnClickListener { requireActivity().onBackPressed() }
    }

    /**
     * The home screen's toolbar: the title on the primary colour and the menu button, which opens
     * the home's side menu. The login button is the caller's to show or hide.
     */
    fun createToolbarWithToggle(toolbar: Toolbar, toolbarTitle: TextView, btnLogin: View, title: CharSequence) {
        toolbar.setBackgroundColor(mPrimaryColor)
        toolbarTitle.text = title
        toolbar.setNavigationIcon(R.drawable.ic_menu)
        toolbar.navigationContentDescription = getString(R.string.menu)
        toolbar.setNavigationOnClickListener { (activity as? HomePageActivity)?.openDrawer() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedActivity = requireActivity() as BaseActivity
        mPrimaryColor = baseActivity.mPrimaryColor
        mAppEdition = baseActivity.mAppEdition
    }

    val easyPreference: EasyPreference.Builder
        @JvmName("easyPreference") get() = baseActivity.easyPreference

    fun getEasyPreference(): EasyPreference.Builder = easyPreference

    val editionID: Int
        @JvmName("editionID") get() = baseActivity.editionID

    fun getEditionID(): Int = editionID

    val appToken: String
        @JvmName("appToken") get() = baseActivity.appToken

    fun getAppToken(): String = appToken

    /** The B2B site's address that the splash stored (live sessions open under it). */
    val b2BBaseURL: String
        @JvmName("b2BBaseURL") get() = easyPreference.getString("b2b_base_url", "") ?: ""

    fun getB2BBaseURL(): String = b2BBaseURL

    /** A view that floats over the content goes while the content scrolls down, and comes back. */
    fun hideView(view: View) {
        view.visibility = View.GONE
    }

    fun showView(view: View) {
        view.visibility = View.VISIBLE
    }

    fun getEventID(): Int = getEditionPreferences().eventId

    /** Reloads the screen's data; a screen that a parent refreshes overrides it. */
    open fun refreshPage() {
    }

    val eventID: Int
        @JvmName("eventID") get() = getEventID()

    /** Whether the last item of the list's adapter is fully on screen (a linear list). */
    fun isLastVisibleItem(recyclerView: RecyclerView): Boolean {
        val count = recyclerView.adapter?.itemCount ?: 0
        return count > 0 && (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() == count - 1
    }

    /** The edition's colour for exhibitor actions; the primary colour while it has none. */
    val mActionColor: Int
        get() = mAppEdition.exhibitorActionColor?.takeIf { it.isNotEmpty() }?.let { Color.parseColor(it) } ?: mPrimaryColor

    /** The time zone that the user chose for the B2B agenda, the event's by default. */
    val selectedTimeZone: String
        @JvmName("selectedTimeZone") get() = getSelectedTimeZone()

    fun getSelectedTimeZone(): String = easyPreference.getString("selected_time_zone", baseActivity.getEventTimeZone()) ?: baseActivity.getEventTimeZone()

    val registrationNumber: Int
        @JvmName("registrationNumber") get() = baseActivity.registrationNumber

    fun getRegistrationNumber(): Int = registrationNumber

    fun selectedAppEditionID(): Int = baseActivity.selectedAppEditionId

    /** Whether the home's bottom bar is hidden now. */
    val bottomBarVisibilityState: Boolean
        @JvmName("bottomBarVisibilityState") get() = (activity as? HomePageActivity)?.bottomNavBar?.isHidden == true

    fun getBottomBarVisibilityState(): Boolean = bottomBarVisibilityState

    fun hideBottomBar() {
        (activity as? HomePageActivity)?.hideBottomBar()
    }

    fun showBottomBar() {
        (activity as? HomePageActivity)?.showBottomBar()
    }

    fun setBottomBarAutoHide(autoHide: Boolean) {
        (activity as? HomePageActivity)?.setBottomBarAutoHide(autoHide)
    }

    fun showNotificationBadge() {
        (activity as? HomePageActivity)?.showNotificationBadge()
    }

    fun hideNotificationBadge() {
        (activity as? HomePageActivity)?.hideNotificationBadge()
    }

    @JvmOverloads
    fun navigateTo(activity: Class<*>, bundle: Bundle? = null) = baseActivity.navigateTo(activity, bundle)

    /** Opens the screen for a result that comes back to this fragment's onActivityResult. */
    fun navigateTo(activity: Class<*>, bundle: Bundle?, requestCode: Int) =
        startActivityForResult(Intent(requireContext(), activity).apply { bundle?.let { putExtras(it) } }, requestCode)

    fun navigateTo(activity: Class<*>, requestCode: Int) = navigateTo(activity, null, requestCode)

    fun navigateTo(activity: Class<*>, bundle: Bundle?, requestCode: Int, flags: Int) =
        startActivityForResult(Intent(requireContext(), activity).addFlags(flags).apply { bundle?.let { putExtras(it) } }, requestCode)

    fun showInfoDialog(message: String) = baseActivity.showInfoDialog(message)

    /** Leaves the activity that shows this screen. */
    fun closeActivity() = baseActivity.closeActivity()

    fun getEventTimeZone(): String = baseActivity.getEventTimeZone()

    override fun getStringRes(resId: Int): String = getString(resId)

    override fun getAppPreferenceManager(): AppPreferences = baseActivity.getAppPreferenceManager()

    override fun getEditionPreferences(): EditionPreferences = baseActivity.getEditionPreferences()

    override fun isNetworkConnected(): Boolean = baseActivity.isNetworkConnected()

    override fun getSQLiteDatabase(): SQLiteDatabase = baseActivity.getSQLiteDatabase()

    override fun getAppUniqueId(): String = baseActivity.getAppUniqueId()

    override fun showProgressDialog(message: String?) = baseActivity.showProgressDialog(message)

    override fun showProgressDialog(messageRes: Int) = baseActivity.showProgressDialog(messageRes)

    override fun hideProgressDialog() = baseActivity.hideProgressDialog()

    override fun showToastMessage(message: String?) = baseActivity.showToastMessage(message)

    override fun showToastMessage(messageRes: Int) = baseActivity.showToastMessage(messageRes)

    override fun showCustomMessage(message: String?, isSuccess: Boolean) = baseActivity.showCustomMessage(message, isSuccess)

    override fun onCredentialExpired(message: String?) = baseActivity.onCredentialExpired(message)
}
