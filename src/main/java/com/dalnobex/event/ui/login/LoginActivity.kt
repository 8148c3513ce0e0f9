/*
 * Runs the login screen, where a user signs in with an email and a numeric registration number,
 * continues as a guest, asks for registration or opens the sign-up form. onCreate binds the views
 * and wires the buttons, and handleIntent then creates the presenter once and asks for the edition
 * details. onApplyTheme styles the screen from the edition settings. Login and guest clicks build
 * a GuestRequest for the presenter, whose callbacks pick which data to download, go home after a
 * download, or run proceedAsGuest. proceedAsGuest stores the session and routes the user, using
 * the companion flags forceRefresh and isActivityResult that the navigate functions set.
 */
package com.dalnobex.event.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NavUtils
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.textfield.TextInputEditText
import com.dalnobex.event.R
import com.dalnobex.event.api.ApiDownloadManager
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.databinding.ActivityLoginBinding
import com.dalnobex.event.enums.EnumMobilePersona
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authapp.RMEdition
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.abstracts.RMAbstract
import com.dalnobex.event.networking.response.syncresponse.abstracts.RMAuthor
import com.dalnobex.event.networking.response.user.UserSession
import com.dalnobex.event.ui.b2b.onboarding.activities.OnBoardingActivity
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.base.IBaseRepository
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.register.RegisterActivity
import com.dalnobex.event.ui.signup.SignUpActivity
import com.dalnobex.event.utils.ClearAbleInputEditText
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.KeyboardUtils
import com.dalnobex.event.utils.ShowHidePasswordEditText
import com.dalnobex.event.utils.ValidationUtil
import com.dalnobex.event.utils.createLoader
import com.dalnobex.event.utils.customToast
import com.dalnobex.event.utils.getString
import com.dalnobex.event.utils.loadImageWithLoader
import com.dalnobex.event.utils.makeStatusBarTransparent
import com.dalnobex.event.utils.DrawableUtil.setButtonFilledDrawable
import com.dalnobex.event.utils.DrawableUtil.setButtonStrokeDrawable

class LoginActivity : BaseActivity(), LoginContract.View {

    private lateinit var btnLogin: AppCompatButton
    private lateinit var btnSignUp: AppCompatButton
    private lateinit var acEmail: ClearAbleInputEditText
    private lateinit var editRegNo: ShowHidePasswordEditText
    private lateinit var textLoginMsg: TextView
    private lateinit var txtContinueGuest: AppCompatButton
    /**
     * Assigned only in onLoginClick after the email passes validation, so reading it before a
     * login attempt throws.
     */
    private lateinit var userEmail: String
    /**
     * Parsed registration number, 0 until a login attempt parses one.
     */
    private var userRegNo = 0
    /**
     * Every call goes through ?., so calls made before handleIntent creates the presenter do
     * nothing.
     */
    private var presenter: LoginContract.Presenter? = null
    /**
     * NONE skips locking because the binding is first read in onCreate on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityLoginBinding.inflate(layoutInflater) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarLightMode(this,true)
        makeStatusBarTransparent()
        setContentView(binding.root)
        setToolbarBackButtonIcon(binding.appBarImage.transparentToolBar?.toolbar,
            R.drawable.ic_close_svg, R.color.back_icon_color)
        acEmail = binding.editEmail
        editRegNo = binding.editRegNo
        btnLogin = binding.btnLogin
        btnSignUp = binding.btnSignUp
        textLoginMsg = binding.textLoginMsg
        txtContinueGuest = binding.textContinueGuest
        btnLogin.setOnClickListener { onLoginClick(btnLogin) }
        btnSignUp.setOnClickListener { onSignUpClick(btnSignUp) }
        txtContinueGuest.setOnClickListener { onGuestClick() }
        binding.textReqReg.setOnClickListener { onRequestClick() }
        // The keyboard's Done action on the registration field runs the same path as the login
        // button; returning true consumes the action, and false leaves other actions to the
        // default handling.
        editRegNo.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onLoginClick(btnLogin)
                return@setOnEditorActionListener true
            }
            false
        }
        handleIntent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets later reads of intent, such as the force-logout extras
        // in onApplyTheme, see the new extras.
        setIntent(intent)
        handleIntent()
    }

    private fun handleIntent() {
        // The null check keeps one presenter across onNewIntent calls instead of creating a new
        // one for each intent.
        if (presenter == null) {
            presenter = LoginPresenter(this, IBaseRepository(easyPreference))
        }
        getAppEditionDetail()
    }

    override fun invalidateNavigationMenu(visibility: Boolean) {
    }

    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)
        // Edition settings are applied here: the login button is enabled only when
        // enableLoginButton is exactly 1, and the login message replaces the text only when
        // enableLoginMessage is 1.
        presenter?.validateExhibition()
        val tintColor = ContextCompat.getColor(this, R.color.icon_tint)
        editRegNo.setTintColor(tintColor)
        acEmail.setShowClearIcon(false)
        editRegNo.setShowPasswordToggle(false)
        acEmail.setTintColor(tintColor)
        enableLoginButton(appEdition.enableLoginButton == 1)
        if (appEdition.enableLoginMessage == 1) textLoginMsg.text =
            appEdition.loginMessage
        intent.extras?.let {
            // A dialog appears only when the flag is true and the message is non-empty, so a
            // forced logout without a message shows nothing.
            val forceLogout = it.getBoolean(FORCE_LOG_OUT, false)
            val forceLogoutMessage = it.getString(FORCE_LOG_OUT_MSG, null)
            if (forceLogout && !forceLogoutMessage.isNullOrEmpty()) {
                showInfoDialog(forceLogoutMessage)
            }
        }
        // The catch only covers building the URL and the loader; the posted block runs later on
        // the main thread, outside this try.
        try {
            val logoUrl = ApiServiceUtil.makeUrl(appPreferenceManager, appEdition.logo)
            Log.d("logoUrl", logoUrl.toString())
            val loadingDrawable = createLoader(
                mPrimaryColor
            )
            loadingDrawable.start()

            // Posting waits until the logo row has been laid out, then sets the backdrop and
            // honour images to 40 percent of their constraint width.
            binding.appBarImage.linearTopLogos.post {
                val imgBackDropParams =
                    binding.appBarImage.imgBackDrop.layoutParams as ConstraintLayout.LayoutParams
                val icHonourImageParams =
                    binding.appBarImage.icHonourImage.layoutParams as ConstraintLayout.LayoutParams

                imgBackDropParams.matchConstraintPercentWidth = 0.4f
                icHonourImageParams.matchConstraintPercentWidth = 0.4f

                binding.appBarImage.icHonourImage.visibility = View.VISIBLE
                Glide
                    .with(this)
                    .load(R.drawable.ic_guest_of_honour)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(binding.appBarImage.icHonourImage)

                loadImageWithLoader(
                    this,
                    logoUrl,
                    binding.appBarImage.imgBackDrop,
                    loadingDrawable
                )
                // Assigning the edited params back makes the views pick up the new widths.
                binding.appBarImage.imgBackDrop.layoutParams = imgBackDropParams
                binding.appBarImage.icHonourImage.layoutParams = icHonourImageParams
            }
        } catch (ignore: Exception) {
        }
        // Buttons are recoloured from mPrimaryColor on each theme application, so the colours
        // follow the current edition.
        setButtonFilledDrawable(btnLogin, mPrimaryColor)
        setButtonFilledDrawable(btnSignUp, mPrimaryColor)
        setButtonStrokeDrawable(txtContinueGuest, mPrimaryColor)
        txtContinueGuest.setTextColor(mPrimaryColor)
    }

    private fun enableLoginButton(enable: Boolean) {
        btnLogin.isEnabled = enable
    }

    override fun onResume() {
        super.onResume()
        // The presenter is reattached on every resume, and onDestroy detaches it.
        presenter?.onViewAttached(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onViewDestroy()
    }

    /**
     * The one-argument overload does nothing; field errors go through the two-argument overload
     * below.
     */
    override fun showErrorMessage(errorMSG: String) {}

    private fun onBackClick() {
        navigateToExSelectionAffinity()
        finish()
    }

    private fun onRequestClick() {
        // java.lang.String.valueOf turns a null Editable into the text "null", which then fails
        // email validation.
        val email = java.lang.String.valueOf(acEmail.text)
        // A valid email is passed to RegisterActivity under the key "email", and an invalid or
        // empty one opens it with no extras.
        if (ValidationUtil.getInstance()
                .validateEmail(email)
        ) { // open activity with email pre-filled
            val bundle = Bundle()
            bundle.putString("email", email)
            navigateTo(RegisterActivity::class.java, bundle)
        } else { // open activity to fill all values
            navigateTo(RegisterActivity::class.java)
        }
    }

    private fun onLoginClick(view: View) {
        // Order matters here: the old field errors are cleared first, then each check stops at the
        // first failing field, so only one error shows at a time.
        KeyboardUtils.hideSoftInput(this, view)
        showErrorMessage(acEmail, null)
        showErrorMessage(editRegNo, null)
        val email = java.lang.String.valueOf(acEmail.text)
        if (!ValidationUtil.getInstance().validateEmail(email)) {
            showErrorMessage(acEmail, getString(R.string.email_validation_msg))
            return
        }
        var regNo = editRegNo.text?.toString() ?: ""
        if (TextUtils.isEmpty(regNo)) {
            showErrorMessage(editRegNo, getString(R.string.reg_validation_msg))
            return
        }
        // The email is saved before the number is parsed, so with input such as "12a" the "mail"
        // value is stored, toInt throws before "reg_no" is written, and the parse below then
        // reports the error.
        try {
            easyPreference.addString(
                "mail",
                email
            ).save()
            easyPreference.addInt(
                "reg_no",
                regNo.toInt()
            ).save()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        userEmail = email
        try {
            // A non-numeric value, or one beyond Int range such as "99999999999", throws
            // NumberFormatException, and no request is sent.
            userRegNo = regNo.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorMessage(editRegNo, getString(R.string.reg_invalid_reg_no))
            return
        }
        val request = GuestRequest()
        // The edition id falls back to 0 when no edition has been selected.
        request.appEditionId = easyPreference.getInt("selected_app_edition_id", 0)
        request.deviceId = appUniqueId
        request.email = userEmail
        request.registrationID = userRegNo
        presenter?.login(selectedAppEditionId, editionID, request)
    }

    /**
     * A guest request sends a null email and leaves registrationID at GuestRequest's default.
     */
    private fun onGuestClick() {
        val request = GuestRequest()
        request.appEditionId = easyPreference.getInt("selected_app_edition_id", 0)
        request.deviceId = appUniqueId
        request.email = null
        presenter?.login(selectedAppEditionId, editionID, request)
    }

    override fun loggedInSuccess(appEditionId: Int) {
        // logged in, now download data
        if (!appPreferenceManager.isDataDownloaded(appEditionId)) {
            presenter?.downloadAllData(appEditionId, ApiDownloadManager.getAllApiServices())
        } else {
            presenter?.downloadAllData(appEditionId, ApiDownloadManager.getCredentialApiServices())
        }
    }

    /**
     * An edition with no downloaded data gets a download with a null service list, whose meaning
     * the presenter decides; otherwise the download is skipped and the user goes straight on
     * through downloadSuccess.
     */
    override fun guestAccessSuccess(appEditionId: Int) {
        if (!appPreferenceManager.isDataDownloaded(appEditionId)) {
            presenter?.downloadAllData(appEditionId, null)
        } else {
            downloadSuccess(appEditionId)
        }
    }

    override fun showErrorMessage(textInputLayout: TextInputEditText, message: String?) {
        textInputLayout.error = message
        textInputLayout.requestFocus()
        ControlUtil.getInstance().removeError(textInputLayout)
    }

    override fun downloadSuccess(appEditionId: Int) {
        // Marking the edition as downloaded sends later logins down the credential-only path and
        // lets guests skip the download.
        appPreferenceManager.setDataDownloaded(appEditionId, true)
        Log.d(TAG, "downloadSuccess: $appEditionId")
        HomePageActivity.navigateToAffinity(this)
    }

    override fun downloadFailed(message: String) {
        Log.d(TAG, "downloadFailed: $message")
        // A failed download still goes home but leaves the downloaded flag unset, so the next
        // login asks for the full set again.
        HomePageActivity.navigateToAffinity(this)
    }

    /**
     * Builds the session from the stored ids and token, writes persona, B2B and time zone
     * preferences, stores the session in preferences and Realm, clears stored authors, then routes
     * to onboarding, home or a result.
     */
    override fun proceedAsGuest(registration: RMRegistration?, profileDetail: ProfileDetail?) {
        val userSession = UserSession()
        userSession.appId = easyPreference.getInt("selected_app_edition_id", 0)
        userSession.editionId = easyPreference.getInt("edition_id", 0)
        userSession.eventId = easyPreference.getInt("event_id", 0)
        userSession.accessToken = easyPreference.getString("token", "")
        // With a registration, the user id and persona string come from it; without one, the user
        // id is 0 and the type is the guest persona.
        if (registration != null) {
            userSession.userId = registration.registrationId
            userSession.userType = if (registration.exhibitorAppAccess == 1) {
                createUserType(registration.mobilePersona)
            } else {
                createUserType(registration.mobilePersona)
            }
        } else {
            userSession.userId = 0
            userSession.userType = EnumMobilePersona.GUEST.string
        }
        easyPreference.addString(
            "USER_TYPE",
            userSession.userType
        ).save()
        // -1 marks a session with no registration.
        easyPreference.addInt(
            "MOBILE_PERSONA",
            registration?.mobilePersona ?: -1
        ).save()
        easyPreference.addBoolean("app_first_launch", true).save()
        easyPreference.addBoolean("show_sync_loader", true).save()
        easyPreference.addBoolean("show_sync_save_loader", true).save()
        easyPreference.addBoolean("home_reload", true).save()
        easyPreference.addBoolean("check_attendees_module", true).save()
        easyPreference.addBoolean("reload_persona_based_elements", false).save()
        easyPreference.addBoolean(
            "pref_is_notification_enabled",
            true
        ).save()
        // exhibitor_id is written only when the registration has one; otherwise any earlier value
        // stays.
        if (registration?.exhibitorId != null) {
            easyPreference.addInt(
                "exhibitor_id",
                registration.exhibitorId!!
            ).save()
        }
        // The edition is looked up by the stored edition_id, and its time zone goes to
        // preferences, AppConstants and DateTimeUtil only when the record exists.
        val edition =
            RealmSingleton.selectRecordAsCopy(RMEdition::class.java, "editionId", userSession.editionId)
        if (edition != null) {
            easyPreference.addString(
                "event_time_zone",
                edition.timeZone
            ).save()
            AppConstants.eventTimeZone = edition.timeZone
            DateTimeUtil.getInstance().timeZone = easyPreference.getString("event_time_zone", null)
        }
        userSession.profileDetail = if (profileDetail != null) profileDetail.getString() else null
        userSession.registration = if (registration != null) registration.getString() else null

        easyPreference.addInt("status_b2b", registration?.b2bStatus ?: 0)
            .save()
        easyPreference.addInt("b2bProfileStatus", registration?.b2bProfileStatus ?: 0).save()

        // The registration's time zone is used, falling back to the device's current zone.
        easyPreference.addString("selected_time_zone",
            registration?.timeZone ?: DateTimeUtil.getInstance().currentTimeZone).save()

        easyPreference.addInt("profile_complete_b2b", registration?.b2bCompletionProfile ?: 0).save()

        userSession.selectedTimeZone = registration?.timeZone ?: DateTimeUtil.getInstance().currentTimeZone
        // The completion value comes from the registration, then from the profile detail, then -1.
        userSession.b2bCompletionProfile = registration?.b2bCompletionProfile ?: profileDetail?.b2bCompletionProfile ?: -1

        easyPreference.addObject("USER_SESSION_DETAILS", userSession).save()
        RealmSingleton.insertObjectSyncT(userSession)
        // Abstracts are fetched for editionID from the base activity, not for the edition id
        // stored in the session.
        val abstractList = RealmSingleton.fetchRealmResults(RMAbstract::class.java, "editionId", editionID)
        // detach authors from the edition's abstracts and drop all stored authors in one transaction
        abstractList.realm.executeTransaction { realm ->
            abstractList.forEach { abstract -> abstract.authors.clear() }
            realm.delete(RMAuthor::class.java)
        }
        // is_user_logged_in is read but not written here, so it keeps whatever value was stored
        // elsewhere.
        DateTimeUtil.getInstance().isLoggedIn = easyPreference.getBoolean("is_user_logged_in", false)
        // B2B access is allowed only when the status_b2b value written above is exactly 1.
        DateTimeUtil.getInstance().b2bAccessAllowed = easyPreference.getInt("status_b2b", 0) == 1
        // Onboarding opens when there is a registration with a non-zero B2B status and it lacks a
        // time zone, has a status other than 1, or has an incomplete profile. For example, status
        // 1 with a zone and completion 1 goes on, status 2 opens onboarding and status 0 goes on.
        // Going on means returning RESULT_OK when isActivityResult is set, or opening home
        // otherwise.
        if (registration != null && registration.b2bStatus != 0 && (registration.timeZone == null ||
                    registration.b2bStatus != 1 || registration.b2bCompletionProfile != 1)) {

            val bundle = Bundle()
            bundle.putBoolean("is_initial_request", true)
            bundle.putString(OnBoardingActivity.SELECTED_TIME_ZONE, eventTimeZone)
            OnBoardingActivity.navigateToSingleInstanceAndClearStack(this, bundle)

        } else { if (isActivityResult) setSuccessIntent() else HomePageActivity.navigateToSingleInstance(this)
           Log.d(TAG, "proceedAsGuest: $callingActivity--")
        }

        Log.d("LogIN", forceRefresh.toString())

        // forceRefresh is a companion flag set by the navigate functions, so it applies to
        // whichever instance the last navigation started.
        if (forceRefresh) {
            sendLoggedInIntent()
        }
    }

    /**
     * Maps persona codes 0 to 4 to the exhibitor, guest, visitor, delegate and organizer strings;
     * any other code gives an empty string.
     */
    private fun createUserType(mobilePersona: Int): String {
        return when (mobilePersona) {
            0 -> {
                EnumMobilePersona.EXHIBITOR.string
            }

            1 -> {
                EnumMobilePersona.GUEST.string
            }

            2 -> {
                EnumMobilePersona.VISITOR.string
            }

            3 -> {
                EnumMobilePersona.DELEGATE.string
            }

            4 -> {
                EnumMobilePersona.ORGANIZER.string
            }

            else -> ""
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The cancelled result is set after the up navigation, and a caller waiting for a result
        // sees RESULT_CANCELED.
        NavUtils.navigateUpFromSameTask(this)
        setCancelIntent()
    }

    fun onSignUpClick(view: View) {
        val bundle = Bundle()
        // The sign-up URL ends with the current editionID, and it is logged with the same value.
        bundle.putString(
            "URL",
            "https://supervisor.portal.example/online-forms/" + editionID
        )
        navigateTo(SignUpActivity::class.java, bundle)
        Log.d(
            TAG,
            "onSignUpClick: https://supervisor.portal.example/online-forms/" + editionID
        )
    }

    fun showPopup() {
        val inflater = this.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView: View = inflater.inflate(R.layout.popup_layout, null, false)
        // PopupWindow sizes are in pixels, so the popup is a fixed 250 by 250 pixels whatever the
        // screen density.
        val width = 250
        val height = 250
        val focusable = true // lets taps outside the popup also dismiss it
        val popupWindow = PopupWindow(popupView, width, height, focusable)

        // show the popup window
        // which view you pass in doesn't matter, it is only used for the window tolken
        popupWindow.showAtLocation(findViewById<View>(R.id.btn_login), Gravity.CENTER, 0, 0)
    }

    override fun showResponseMessage(message: String, isSuccess: Boolean){
        // The 0 and the success flag are passed through to the app's customToast helper.
        customToast(message, 0, isSuccess)
    }

    private fun sendLoggedInIntent() {
        val refreshPreferencesIntent = Intent()
        // The broadcast stays inside the app process and reaches only receivers registered for the
        // REFRESH_PREFERENCES action.
        refreshPreferencesIntent.action = "REFRESH_PREFERENCES"
        LocalBroadcastManager.getInstance(MyApp.getMyAppContext())
            .sendBroadcast(refreshPreferencesIntent)
    }

    private fun setCancelIntent() {
        setResult(Activity.RESULT_CANCELED, Intent())
    }

    private fun setSuccessIntent() {
        // Finishing right after setting RESULT_OK returns the result to the activity that started
        // this screen for a result.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    companion object {
        private const val TAG = "LoginActivity"
        /**
         * Request code used when navigateTo starts this screen for a result.
         */
        const val LOGIN_REFRESH_CODE = 5470
        /**
         * The two flags live in the companion, so they are shared by every instance and keep their
         * values until the next navigate call.
         */
        var forceRefresh = false
        var isActivityResult = false
        const val FORCE_LOG_OUT = "force_log_out"
        const val FORCE_LOG_OUT_MSG = "force_log_out_msg"

        /**
         * This path sets forceRefresh and clears isActivityResult.
         */
        fun navigate(activity: Activity, forceRefresh: Boolean = true) {
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
            Companion.forceRefresh = forceRefresh
            Companion.isActivityResult = false
        }

        /**
         * isActivityResult defaults to true here, so a successful login ends with RESULT_OK and
         * finish instead of opening home.
         */
        fun navigateTo(activity: Activity, forceRefresh: Boolean = true, isActivityResult: Boolean = true) {
            // startActivity returns before the new activity runs, so the flags set after it are in
            // place by the time proceedAsGuest reads them.
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivityForResult(intent, LOGIN_REFRESH_CODE)
            Companion.forceRefresh = forceRefresh
            Companion.isActivityResult = isActivityResult
        }
    }
}
