package com.dalnobex.event.ui.base

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.res.AssetManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.Glide
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.AppDatabase
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.dao.preferences.EditionPreferences
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.ads.RMAds
import com.dalnobex.event.networking.response.user.UserSession
import com.dalnobex.event.ui.exhibition.ExhibitionSelectionActivity
import com.dalnobex.event.ui.splash.AppSplashActivity
import com.dalnobex.event.utils.ColorUtil
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.EasyPreference
import com.dalnobex.event.utils.customToast

/**
 * The base of the app's screens: the selected edition and its colours, the preferences, and the
 * navigation, message, progress and full-screen ad helpers that the screens share. It is also the
 * IDataManager that the screens' data access objects run with.
 */
abstract class BaseActivity : BaseSocketActivity(), IBaseView {

    val easyPreference: EasyPreference.Builder by lazy { EasyPreference.with(this) }

    private val preferences: AppPreferences by lazy { AppPreferences(this) }

    val assetManager: AssetManager
        get() = assets

    /** The selected edition, read when the screen is created; empty until an edition is chosen. */
    var mAppEdition: RMAppEdition = RMAppEdition()

    var mPrimaryColor: Int = Color.DKGRAY

    val primaryColor: Int
        @JvmName("primaryColorValue") get() = mPrimaryColor

    fun getPrimaryColor(): Int = mPrimaryColor

    /** The edition's action colour, the primary one when it has none. */
    val actionColor: Int
        @JvmName("actionColorValue") get() = ColorUtil.getIntColor(mAppEdition.exhibitorActionColor, mPrimaryColor)

    fun getActionColor(): Int = actionColor

    val mActionColor: Int
        get() = actionColor

    /** The app edition whose detail getAppEditionDetail() reads; the selected one unless a screen sets another. */
    var selectedAppEditionId: Int = 0

    /** The edition id of the selected edition. */
    val editionID: Int
        @JvmName("editionID") get() = getEditionPreferences().editionId

    fun getEditionID(): Int = editionID

    /** The appEdition form of getAppEdition(). */
    val appEdition: RMAppEdition
        @JvmName("appEdition") get() = mAppEdition

    /** The session token of the selected edition. */
    val appToken: String
        get() = getEditionPreferences().token ?: ""

    /** The signed-in user's registration number, 0 for a guest. */
    val registrationNumber: Int
        @JvmName("registrationNumber") get() = easyPreference.getInt("reg_no", 0)

    fun getRegistrationNumber(): Int = registrationNumber

    /** The user's persona as stored at sign-in (EnumMobilePersona). */
    val userType: String
        @JvmName("userType") get() = easyPreference.getString("USER_TYPE", "") ?: ""

    fun getUserType(): String = userType

    val isLoggedIn: Boolean
        get() = getEditionPreferences().isUserLoggedIn

    /** Whether the edition's CPD configuration says "multiple" codes. */
    fun isMultipleCMECode(): Boolean = appEdition.cpdConfiguration?.single_multiple == "multiple"

    fun isRtl(): Boolean = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    val isRtl: Boolean
        @JvmName("rtl") get() = isRtl()

    val isB2BAccessAllowed: Boolean
        @JvmName("b2bAccessAllowed") get() = isB2BAccessAllowed()

    /** The stored registration of the signed-in user of the edition, null for a guest. */
    fun fetchRegistrationDetails(): RMRegistration? = LoginDao(this).getUserRegistration(editionID)

    private var storedLoginDetail: RMRegistration? = null

    /** The signed-in user's registration (as a screen set it, else the stored one); an empty one for a guest. */
    var loginDetail: RMRegistration
        get() = storedLoginDetail ?: fetchRegistrationDetails() ?: RMRegistration()
        @JvmName("assignLoginDetail") set(value) {
            storedLoginDetail = value
        }

    fun setLoginDetail(registration: RMRegistration?) {
        storedLoginDetail = registration
    }

    /** The height of the theme's action bar, in pixels. */
    fun getActionbarHeight(): Int {
        val value = TypedValue()
        return if (theme.resolveAttribute(android.R.attr.actionBarSize, value, true))
            TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics) else 0
    }

    /** The full-screen ads of the edition, and the one being shown. */
    var fullScreenAds: MutableList<RMAds> = mutableListOf()
    internal var adIndex: Int = 0
    private var fullScreenDialog: Dialog? = null
    private val adTimer = Handler(Looper.getMainLooper())
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val selected = easyPreference.getInt("selected_app_edition_id", 0)
        AppConstants.activeAppId = selected
        selectedAppEditionId = selected
        AppConstants.editionId = getEditionPreferences().editionId
        AppConstants.eventId = getEditionPreferences().eventId
        AppConstants.accessToken = getEditionPreferences().token ?: ""
        RealmSingleton.selectRecordAsJavaModel(RMAppEdition::class.java, "id", selected)?.let {
            mAppEdition = it
            mPrimaryColor = it.primaryColorInt
        }
    }

    fun getAppEdition(): RMAppEdition = mAppEdition

    override fun getAppPreferenceManager(): AppPreferences = preferences

    override fun getEditionPreferences(): EditionPreferences = preferences.editionPreferences

    override fun getStringRes(resId: Int): String = getString(resId)

    override fun isNetworkConnected(): Boolean {
        val manager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    override fun getSQLiteDatabase(): SQLiteDatabase = AppDatabase.getInstance(this).writableDatabase

    override fun getAppUniqueId(): String =
        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: packageName

    fun isB2BAccessAllowed(): Boolean = DateTimeUtil.getInstance().b2bAccessAllowed

    fun storageUrl(): String = preferences.storageUrl

    fun getEventTimeZone(): String = easyPreference.getString("event_time_zone", "Asia/Dubai") ?: "Asia/Dubai"

    val eventTimeZone: String
        @JvmName("eventTimeZone") get() = getEventTimeZone()

    /** Reads the app edition from the store and applies its theme through onApplyTheme. */
    @JvmOverloads
    fun getAppEditionDetail(appEditionId: Int = selectedAppEditionId) {
        RealmSingleton.selectRecordAsJavaModel(RMAppEdition::class.java, "id", appEditionId)?.let { onApplyTheme(it) }
    }

    /** Takes the edition and its colour; screens override it to theme their views. */
    open fun onApplyTheme(appEdition: RMAppEdition) {
        mAppEdition = appEdition
        mPrimaryColor = appEdition.primaryColorInt
    }

    /** Shows the edition-change entry of the navigation menu when there is more than one edition. */
    open fun invalidateNavigationMenu(visibility: Boolean) {
    }

    /** The toolbar's back icon in the given colour; a tap on it acts as back. */
    fun setToolbarBackButtonIcon(toolbar: Toolbar?, iconRes: Int, colorRes: Int) {
        toolbar ?: return
        ContextCompat.getDrawable(this, iconRes)?.let {
            val icon = DrawableCompat.wrap(it.mutate())
            DrawableCompat.setTint(icon, ContextCompat.getColor(this, colorRes))
            toolbar.navigationIcon = icon
        }
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /** The toolbar in the edition's colour (or the given one), with its title and, with showBack, a back icon. */
    fun createThemedToolbar(toolbar: Toolbar, textView: TextView, title: String?, isBackEnable: Boolean, color: Int = mPrimaryColor) {
        setUpEmptyToolBar(toolbar)
        toolbar.setBackgroundColor(color)
        textView.text = title
        textView.setTextColor(Color.WHITE)
        if (isBackEnable) setToolbarBackButtonIcon(toolbar, R.drawable.ic_arrow_back_black_24dp, R.color.white)
    }

    fun showInfoDialog(message: String) {
        AlertDialog.Builder(this).setTitle(R.string.info).setMessage(message)
            .setPositiveButton(R.string.ok, null).show()
    }

    /** Back to the edition list, closing this task's screens. */
    fun navigateToExSelectionAffinity() = ExhibitionSelectionActivity.navigateToSelectionAffinity(this)

    /** Leaves this screen. */
    open fun closeActivity() = finish()

    /** The toolbar as this screen's action bar, in the edition's colour, with the up arrow. */
    fun setUpToolbar(toolbar: Toolbar) {
        toolbar.setBackgroundColor(mPrimaryColor)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun navigateTo(activity: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(this, activity)
        bundle?.let { intent.putExtras(it) }
        startActivity(intent)
    }

    /** Opens the screen for a result under requestCode. */
    /** Opens the screen for a result that comes back to onActivityResult. */
    fun navigateTo(activity: Class<*>, requestCode: Int) = navigateTo(activity, null, requestCode)

    fun navigateTo(activity: Class<*>, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(this, activity)
        bundle?.let { intent.putExtras(it) }
        startActivityForResult(intent, requestCode)
    }

    override fun showCustomMessage(message: String?, isSuccess: Boolean) {
        customToast(message, isSuccess = isSuccess)
    }

    override fun showToastMessage(message: String?) {
        if (!message.isNullOrEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showToastMessage(messageRes: Int) = showToastMessage(getString(messageRes))

    override fun showProgressDialog(messageRes: Int) = showProgressDialog(getString(messageRes))

    override fun showProgressDialog(message: String?) {
        progressDialog?.dismiss()
        progressDialog = ProgressDialog(this).apply {
            setMessage(message)
            setCancelable(false)
            show()
        }
    }

    override fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /** Ends the user's session of the selected edition on this device, staying on this screen. */
    fun localLogoutWithoutLogin() {
        RealmSingleton.deleteRowsFromTable(UserSession::class.java, "appId", easyPreference.getInt("selected_app_edition_id", 0))
        easyPreference.addBoolean("is_user_logged_in", false).addBoolean("is_guest_user", false)
            .addString("token", "").save()
    }

    /** The logout row of the settings: ends the session. */
    fun onLogoutClick() = localLogout()

    /** The toolbar as the screen's action bar, without the activity's title. */
    fun setUpEmptyToolBar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /** A request came back unauthorised: the message is shown and the session ends. */
    override fun onCredentialExpired(message: String?) {
        showToastMessage(message)
        localLogout()
    }

    /** Ends the session and starts the app again from its splash, which leads to login. */
    fun localLogout() {
        localLogoutWithoutLogin()
        startActivity(Intent(this, AppSplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    /** Shows the ad image over the screen; a skippable ad has a Skip button that closes it. */
    fun showFullScreenAd(url: String, skippable: Int, stayTime: Int) {
        fullScreenDialog?.dismiss()
        val image = ImageView(this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundColor(Color.BLACK)
        }
        fullScreenDialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(FrameLayout(context).apply {
                addView(image)
                if (skippable == 1) addView(TextView(context).apply {
                    setText(R.string.skip)
                    setTextColor(Color.WHITE)
                    setPadding(48, 48, 48, 48)
                    setOnClickListener { dismiss() }
                }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
            })
            setCancelable(skippable == 1)
            show()
        }
        Glide.with(this).load(url).into(image)
    }

    /** Closes the ad after stayTime seconds and then runs onHidden. */
    fun hideFullScreenAd(stayTime: Int, onHidden: () -> Unit) {
        adTimer.postDelayed({
            fullScreenDialog?.dismiss()
            onHidden()
        }, stayTime * 1000L)
    }

    fun finishTimer() {
        adTimer.removeCallbacksAndMessages(null)
    }

    fun getFullScreenDialog(): Dialog? = fullScreenDialog

    override fun onDestroy() {
        finishTimer()
        fullScreenDialog?.dismiss()
        hideProgressDialog()
        super.onDestroy()
    }

    companion object {
        /** Dark status bar icons on a light status bar, or light icons on a dark one. */
        @JvmStatic
        fun statusBarLightMode(activity: Activity, isLight: Boolean) {
            val decor = activity.window.decorView
            decor.systemUiVisibility = if (isLight) {
                decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }
}

/** The index of the full-screen ad being shown; a screen's own currentIndex stands before it. */
val BaseActivity.currentIndex: Int
    get() = adIndex
