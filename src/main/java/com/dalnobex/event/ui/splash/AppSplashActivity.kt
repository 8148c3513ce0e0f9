/*
 * Runs the launch screen. On each resume it either asks the server for the app configuration or,
 * when offline, reuses editions already stored in Realm. A successful reply is compared against
 * the built-in version name. An outdated app gets a blocking update dialog; otherwise base URLs
 * and offline-image settings go into preferences, and the app record with its editions is written
 * to Realm. appProceedLogic then shows the offline image when that flag is set, or opens
 * SplashActivity once an edition is chosen, or, after a delayed runnable, routes to onboarding,
 * home or edition selection from the stored session. The selected_app_edition_id preference and
 * the Realm tables carry state between these steps, and onPause cancels any pending delayed
 * navigation.
 */
package com.dalnobex.event.ui.splash

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dalnobex.event.R
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.AuthAppRequest
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.databinding.ActivityAppSplashBinding
import com.dalnobex.event.helper.IDialogButtonClick
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.FailureException
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authapp.AuthAppData
import com.dalnobex.event.networking.response.authapp.RMApp
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authapp.RMEvent
import com.dalnobex.event.networking.response.user.UserSession
import com.dalnobex.event.ui.b2b.onboarding.activities.OnBoardingActivity
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.exhibition.ExhibitionSelectionActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.utils.CompareVersionName
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.customToast
import com.dalnobex.event.utils.getObject
import com.dalnobex.event.utils.show
import com.rd.utils.DensityUtils

import io.realm.Realm

class AppSplashActivity : BaseActivity() {

    private val TAG = "AppSplashActivity"
    private var update_required = false
    /**
     * Inflated on first access, which is the setContentView call in onCreate; NONE mode skips
     * locking because the binding is only touched from the main-thread lifecycle and callbacks
     * here.
     */
    private val binding: ActivityAppSplashBinding by lazy(mode = LazyThreadSafetyMode.NONE) {
        ActivityAppSplashBinding.inflate(layoutInflater)
    }

    /**
     * Assigned in onCreate before anything can call visibleBackground, which reads it when its
     * delayed load fires.
     */
    private lateinit var splashUrl: String
    private lateinit var progressBar: ProgressBar
    /**
     * Replaced by the server's Android version name in onSuccess, then shown in the update dialog
     * text.
     */
    private var updatedVersion = "4.0.39"
    /**
     * Milliseconds that appProceedLogic waits before running navigateRunnable, so the splash image
     * stays for three seconds when the user must still be routed.
     */
    private var startUpDelay = 3000L
    /**
     * The one handler and runnable pair lets appProceedLogic replace a pending navigation and lets
     * onPause cancel it.
     */
    private val navigationHandler = Handler(Looper.getMainLooper())
    private val navigateRunnable = Runnable { navigateToExhibitionSelection() }
    private lateinit var imgBackground: ImageView
    private lateinit var placeHolder: String
    private lateinit var  childUrl:String


    /**
     * Lets content draw under the status bar and colours the bar red.
     */
    private fun toolbarStatus() {
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        window.statusBarColor = ContextCompat.getColor(this, R.color.md_red_500)

    }

    /**
     * With no network and an empty edition table nothing happens, so the screen stays on the
     * splash background until the next resume or retry.
     */
    private fun initEditions(){
        if(isNetworkConnected()) {
            generateNetworkCall()
        }
        else{
            val tableCount = RealmSingleton.getTableCountAsInt(RMAppEdition::class.java)
            if(tableCount != 0) appProceedLogic()
        }
    }

    /**
     * Prepares only the visuals and the one-off session purge; loading and navigation start in
     * onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        statusBarLightMode(this, true)
        progressBar=binding.progressBar
        imgBackground=binding.imgBg
        try {
            // A bundled splash drawable is set as the view background right away, so something
            // shows before any Glide load replaces the image content.
            imgBackground.setBackgroundResource(R.drawable.aeedc_splash)
        }catch (exception:Exception){ Log.d(TAG,"onlocalSplash: $exception")}

        // The loop keeps overwriting childUrl, so if several asset names start with
        // app_splash_screen, the last one in list order is used.
        var list = assetManager.list("images")

        if(list != null) {
            for (st in list) {
                Log.d(TAG, "Splash_IMAGE_onCreate: $st")
                if (st.startsWith("app_splash_screen"))
                    childUrl = st
            }
        }

        // A Realm-stored splash URL wins only when splashScreenUrl returns non-null; otherwise the
        // bundled asset found above is loaded from the assets' images folder.
        splashUrl = splashScreenUrl ?: ("file:///android_asset/images/"+childUrl)
        Log.d(TAG, "onCreate: "+splashUrl)
        // SRC_ATOP keeps the spinner's shape but paints it in the grey colour.
        progressBar.indeterminateDrawable
            .setColorFilter(
                PorterDuffColorFilter(ContextCompat.getColor(this@AppSplashActivity,
                    R.color.md_grey_700), PorterDuff.Mode.SRC_ATOP))

        // CLEAR_SESSION defaults to true, so the first launch on a fresh preference store deletes
        // all UserSession rows; the flag is then stored as false and later launches skip this.
        if(easyPreference.getBoolean("CLEAR_SESSION",true)){
            RealmSingleton.deleteRealmTable(UserSession::class.java)
            easyPreference.addBoolean("CLEAR_SESSION", false)
        }
    }

    /**
     * Re-running initEditions here means returning to this screen, or retrying from the offline
     * dialog, repeats the server request or offline check.
     */
    override fun onResume() {
        super.onResume()
        initEditions()
    }

    /**
     * Removes a navigation posted by appProceedLogic, so leaving during the startup delay does not
     * launch the next screen; the next onResume posts it again.
     */
    override fun onPause() {
        super.onPause()
        navigationHandler.removeCallbacks(navigateRunnable)
    }

    /**
     * Reached only from appProceedLogic, which returns right after, so while the offline count is
     * positive this screen never navigates on its own.
     */
    private fun checkAppOfflineStatus(){
        // The elvis applies before the comparison, so a missing manager reads as 0 and skips the
        // block.
        if (appPreferenceManager?.getInt("app_show_offline_image") ?: 0 > 0) {
            val img = appPreferenceManager?.getString("app_offline_image")
            val url = ApiServiceUtil.makeUrl(appPreferenceManager, img)
            if (!url.isNullOrEmpty()) {
                imgBackground.show()
                val requestBuilder = Glide.with(this).load(url)
                    .listener(object : RequestListener<Drawable?> {
                        // If the offline image fails, the regular splash image is scheduled and a
                        // non-cancelable dialog offers a retry through initEditions or leaving
                        // through onBackPressed.
                        override fun onLoadFailed(
                            e: GlideException?, model: Any?, target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            visibleBackground()
                            val dialog: AlertDialog = AlertDialog.Builder(this@AppSplashActivity)
                                .setTitle(R.string.info)
                                .setMessage(R.string.app_offline)
                                .setPositiveButton(R.string.retry) { _, _ ->
                                    initEditions()
                                }
                                .setNegativeButton(R.string.cancel) { _, _ -> onBackPressed() }
                                .create()
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.setCancelable(false)
                            dialog.show()
                            // Returning false lets Glide carry on with its normal failure handling
                            // on the target.
                            return false
                        }

                        // On success the layout behind the offline image turns white and Glide,
                        // because false is returned, places the image itself.
                        override fun onResourceReady(
                            resource: Drawable, model: Any,
                            target: Target<Drawable?>?,
                            dataSource: DataSource, isFirstResource: Boolean
                        ): Boolean {
                            binding.coordinatorLayout.setBackgroundColor(
                                ContextCompat.getColor(
                                    this@AppSplashActivity,
                                    R.color.white
                                )
                            )
                            return false
                        }


                    })
                requestBuilder.into(imgBackground)
            } else {
                // An empty offline URL falls back to the normal splash image and hides the
                // spinner, with no dialog.
                visibleBackground()
                progressBar.visibility = View.GONE
            }
        }

    }

    private fun visibleBackground(){
        Log.d(TAG, "visibleBackground: "+splashUrl)

        // Posted to a new Handler rather than navigationHandler, so onPause does not cancel this
        // one-second delayed load; any exception from it is swallowed.
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                loadImage(splashUrl)
            } catch (e: Exception) {
            }
        }, 1000)
    }

    /**
     * Chooses the next screen from the UserSession stored for the selected edition id, which
     * defaults to 0 when none was saved.
     */
    private fun navigateToExhibitionSelection(){
        val user: UserSession? = editionPreferences?.let { editionPreferences ->
            val editionId = editionPreferences.getInt("selected_app_edition_id", 0)
            val session = RealmSingleton.selectRecordAsRealmModel(UserSession::class.java, "appId", editionId) as UserSession?
            Log.d(TAG, "navigateToExhibitionSelection: "+session)
            session
        }

        if(user != null){
            // profileDetail is stored as serialized data on the session and turned into an object
            // by getObject.
            val profileDetail: ProfileDetail? = user.profileDetail?.let {
                getObject(it, ProfileDetail::class.java)
            }

            // A session value of -1 means the profile's own completion value is used instead; with
            // no profile detail either, 1 is assumed. For example, -1 with no detail gives 1.
            val profileComplete = if (user.b2bCompletionProfile == -1) {
                profileDetail?.b2bCompletionProfile ?: 1
            } else {
                user.b2bCompletionProfile
            }

            // Token, completion flag and time zone are copied into preferences before the next
            // screen starts, so that screen can read them; the time zone falls back to Asia/Dubai.
            easyPreference.addString("token", user.accessToken).save()
            easyPreference.addInt("profile_complete_b2b", profileComplete).save()
            easyPreference.addString("selected_time_zone", user.selectedTimeZone ?: "Asia/Dubai")
                .save()

            val type = profileDetail?.b2bStatus ?: 0
            // Status 0 goes home; status 1 goes home only when profileComplete is 1. Status 1 with
            // completion 0, or any other non-zero status such as 2, opens onboarding as an initial
            // request.
            if(type != 0 && (type != 1 || profileComplete != 1)){
                val bundle = Bundle().apply {
                    putBoolean("is_initial_request",true)
                    putString(
                        OnBoardingActivity.SELECTED_TIME_ZONE,
                        getEventTimeZone()
                    )
                }
                navigateTo(OnBoardingActivity::class.java,bundle)
            }else{
                navigateTo(HomePageActivity::class.java)
            }

            finish()

        } else{
            // With no stored session for the edition, the user must pick an exhibition.
            navigateTo(ExhibitionSelectionActivity::class.java)
            finish()
        }
    }

    /**
     * Both edition-choosing paths end here, closing this screen so back does not return to it.
     */
    private fun navigateToSplashActivity(){
        navigateTo(SplashActivity::class.java)
        finish()
    }

    /**
     * Stores the edition through editionPreferences properties, while
     * storeActiveEditionPreferences writes plain preference keys; both then set the global time
     * zone and open SplashActivity.
     */
    @Throws(Exception::class)
    private fun setDefaultEdition(appEdition: RMAppEdition) {
        val editionId = appEdition.id
        easyPreference.addInt("selected_app_edition_id", editionId).save()
        editionPreferences.eventId = appEdition.eventId
        editionPreferences.editionId = appEdition.editionId
        easyPreference.addString("event_time_zone", appEdition.edition?.timeZone ?: "Asia/Dubai").save()
        // The time zone is read back from the preference just saved, so DateTimeUtil and later
        // readers see the same value.
        DateTimeUtil.getInstance().timeZone = easyPreference.getString("event_time_zone", "Asia/Dubai")

        navigateToSplashActivity()
    }

    /**
     * Callbacks from NetworkController drive everything that follows: onSuccess either saves the
     * data or forces an update, and onError only reports.
     */
    private fun generateNetworkCall() {

        if (isNetworkConnected()) {
            val request = AuthAppRequest()
            Log.d("AuthApp", request.toString())
            val apiResponseCall = NetworkController.getInstance().apiMethods.authApp(request)

            NetworkController.getInstance().NetworkCall(apiResponseCall,object : IApiResponse<BaseResponse<AuthAppData>> {
                    override fun onSuccess(response: BaseResponse<AuthAppData>) {
                        updatedVersion = response.data.app.androidVersion
                        // Compares the built-in version name with the server's Android version;
                        // when the comparison does not report latest, nothing is saved and only
                        // the update dialog appears.
                        val c: CompareVersionName = CompareVersionName("4.0.39", updatedVersion)
                        if (c.isLatestVersionName()) {
                            update_required= false
                            // Each base URL is stored with exactly one trailing slash added when
                            // missing, so a value like cdn/files becomes cdn/files/ and later
                            // paths can be appended directly.
                            if(response.data.storageUrl.endsWith("/",true)) {
                                easyPreference.addString("storage_url", response.data.storageUrl).save()
                            }else{
                                easyPreference.addString("storage_url", response.data.storageUrl+"/").save()
                            }

                            if(response.data.b2bBaseUrl.endsWith("/",true)) {
                                easyPreference.addString("b2b_base_url", response.data.b2bBaseUrl).save()
                            }else{
                                easyPreference.addString("b2b_base_url", response.data.b2bBaseUrl+"/").save()
                            }

                            if(response.data.abstractBaseUrl.endsWith("/",true)) {
                                easyPreference.addString("abstract_base_url", response.data.abstractBaseUrl).save()
                            }else{
                                easyPreference.addString("abstract_base_url", response.data.abstractBaseUrl+"/").save()
                            }

                            // These values feed appProceedLogic's offline check; app_offline_image
                            // is later turned into a full URL by ApiServiceUtil.makeUrl.
                            easyPreference.addInt("app_status", response.data.app.status).save()
                            easyPreference.addInt("app_show_offline_image", response.data.app.showOfflineImage).save()
                            easyPreference.addString("app_offline_image", response.data.app.offlineImage).save()

                            // The editions are attached to the app object, and each edition's
                            // editionId is copied onto its event and CPD configuration, so the
                            // nested records carry it when the whole graph is saved.
                            response.data.app.editionRealmList = response.data.appEditions
                            response.data.app.editionRealmList.forEach {
                                it.event?.editionId = it.editionId
                                it.cpdConfiguration?.editionId = it.editionId
                            }


                            saveDataInRealmDB(response.data.app)
                        } else {
                            update_required= true
                            // The dialog is not shown while the activity is finishing, since a
                            // finishing activity cannot host a new window.
                            if (!this@AppSplashActivity.isFinishing) {
                                forceUpdate(updatedVersion)
                            }
                        }

                    }

                    override fun onError(throwable: Throwable) {
                        Log.d(TAG, "onError: "+throwable)
                        // A FailureException carries the server's error body, whose message is
                        // shown, or R.string.failed when that body or message is null; any other
                        // error shows its localized message as a toast.
                        if (throwable is FailureException) {
                            val errorResponse = throwable.error
                            val strMessage = errorResponse?.message ?: getString(R.string.failed)
                            showCustomMessage(strMessage, false)
                        } else {
                            showToastMessage(throwable.localizedMessage ?: getString(R.string.failed))
                        }

                    }
                })
        } else {
            // Covers the network dropping between initEditions' check and this one.
            customToast("Internet Not Connected!!", 0, false)
        }
    }

    /**
     * Clearing of the three tables is requested before the asynchronous insert is started, and the
     * next step waits for the insert's callback.
     */
    private fun saveDataInRealmDB(response: RMApp) {
        val tables = ArrayList<Class<out io.realm.RealmModel>>().apply {
            add(RMApp::class.java)
            add(RMAppEdition::class.java)
            add(RMEvent::class.java)
        }
        RealmSingleton.deleteFromRealm(tables)

        RealmSingleton.insertObjectAsync(
            response, object : RealmSingleton.RealmCallBack {
                override fun onSuccess() {

                    // After saving, the previously selected edition is looked up by id. If the new
                    // data no longer contains it, localLogoutWithoutLogin runs, and
                    // appProceedLogic still runs right after.
                    val editionId = easyPreference.getInt("selected_app_edition_id", 0)
                    val appEdition = RealmSingleton.selectRecordAsJavaModel(RMAppEdition::class.java, "id", editionId)

                    if(appEdition == null){
                        localLogoutWithoutLogin()
                    }

                    appProceedLogic()
                }

                // A failed insert only prints and toasts, so the screen stays where it is.
                override fun onFailed(error: Throwable) {
                    error.printStackTrace()
                    showToastMessage(error.localizedMessage)
                }
            })
    }

    /**
     * Shared by the online path, after saving, and the offline path, when editions are already
     * stored; its result is the next screen or the offline image.
     */
    private fun appProceedLogic() {
        if(easyPreference?.getInt("app_show_offline_image", 0) ?: 0 > 0){
            checkAppOfflineStatus()
            return
        }

        // Only editions whose status field equals 1 count as active here.
        val appEditions = RealmSingleton.fetchAsMutableListActiveOnly(RMAppEdition::class.java, "status", 1)
        try {
            val editionSize = appEditions.size

            // With no active edition, the first stored one, whatever its status, is the default;
            // with none stored at all, the selection opens below.
            if (editionSize == 0 ) {
                (RealmSingleton.selectRecordAsRealmModel(RMAppEdition::class.java) as RMAppEdition?)?.let {
                    setDefaultEdition(it)
                    return
                }

            }
            // A single active edition is chosen without asking the user.
            if (editionSize == 1) {
                storeActiveEditionPreferences(appEditions[0])
                return
            }

            // Several active editions, or none stored at all, show the splash image and then route
            // after startUpDelay. Removing first keeps at most one navigation pending when this
            // runs again.
            visibleBackground()
            navigationHandler.removeCallbacks(navigateRunnable)
            navigationHandler.postDelayed(navigateRunnable, startUpDelay)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same outcome as setDefaultEdition, but event and edition ids go into the event_id and
     * edition_id preference keys.
     */
    private fun storeActiveEditionPreferences(appEdition: RMAppEdition) {
        val editionId = appEdition.id
        easyPreference.addInt("selected_app_edition_id", editionId).save()
        easyPreference.addInt("event_id", appEdition.eventId).save()
        easyPreference.addInt("edition_id", appEdition.editionId).save()
        easyPreference.addString("event_time_zone", appEdition.edition?.timeZone ?: "Asia/Dubai").save()
        DateTimeUtil.getInstance().timeZone = easyPreference.getString("event_time_zone", "Asia/Dubai")

        navigateToSplashActivity()
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch and offers only the update
     * button, which opens the store page.
     */
    private fun forceUpdate(updatedVersion: String) {
        val simpleListener: IDialogButtonClick = object : IDialogButtonClick {

            override fun onClick(dialog: DialogInterface, which: Int) {
                openPlayStore()
            }
        }


        // R.string.app_update is filled with the app name and the server's version.
        val strUpdateMessage = String.format(getString(R.string.app_update), getString(R.string.app_name), updatedVersion)
        val alertDialog: AlertDialog = AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setTitle(R.string.update)
            .setMessage(strUpdateMessage)
            .setPositiveButton(R.string.update) { dialog, which ->
                simpleListener.onClick(
                    dialog,
                    which
                )
            }
            .create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.show()

    }

    /**
     * Opens the store listing for this package by its package name; when no app can handle the
     * link, the ActivityNotFoundException is only printed.
     */
    private fun openPlayStore() {
        val appPackageName = packageName
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            anfe.printStackTrace()
        }

    }

// function to get splashScreenUrl from realm db
    private val splashScreenUrl : String?
        get() {
            // Reads the edition picked on a previous run; 0 when none has been stored.
            val editionId = easyPreference.getInt("selected_app_edition_id", 0)
            var url: String?=null
            try {
                    // use closes the Realm instance after the transaction even when an exception
                    // is thrown.
                    Realm.getDefaultInstance().use { realm ->
                        realm.executeTransaction {
                            val appEdition = it.where(RMAppEdition::class.java).equalTo("id", editionId)
                                .findFirst()
                            val isUserLoggedIn = easyPreference.getBoolean("is_user_logged_in", false)
                            val isGuestUser = easyPreference.getBoolean("is_guest_user", false)
                            // A stored splash URL is used only for a logged-in or guest user whose
                            // selected edition exists; otherwise null is returned and onCreate
                            // falls back to the bundled asset.
                            if (appEdition != null && (isUserLoggedIn || isGuestUser))
                                url =
                                    ApiServiceUtil.makeUrl(appPreferenceManager,appEdition.splashScreen )

                        }
                }

                Log.d(TAG, "getSplashScreenUrl2: $url")
        }catch (exception:Exception){Log.d(TAG,"splashException$exception")}
        return url
        }

    /**
     * The white placeholder covers the image until the load completes. DATA caching keeps the
     * fetched source bytes on disk for later launches.
     */
    private fun loadImage(logoUrl:String?){
        Glide.with(this.applicationContext).load(logoUrl)
            .placeholder(R.color.white)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    Log.e(TAG, "####onLoadFailed ${e?.message}")
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    Log.i(TAG, "####onResourceReady")
                    // Only the bundled splash asset or a remote URL is stretched edge to edge with
                    // no padding; other sources keep the view's current scale and padding.
                    if (logoUrl != null && (logoUrl.contains("app_splash_screen") || logoUrl.startsWith("http") || logoUrl.startsWith("https"))) {
                        imgBackground.show()
                        imgBackground.scaleType = ImageView.ScaleType.FIT_XY
                        val padding = DensityUtils.dpToPx(0)
                        imgBackground.setPadding(padding, padding, padding, padding)
                    }
                    // False lets Glide put the drawable into imgBackground after this adjustment.
                    return false
                }
            })
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(imgBackground)
    }

    /**
     * Loads the bundled header icon centred with 32 dp padding on every side, in contrast with the
     * full-bleed splash image.
     */
    private fun loadImage() {
        placeHolder = "file:///android_asset/images/images/icon_header.jpg"
        Glide.with(applicationContext)
            .load(placeHolder)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean,
                ): Boolean {
                    Log.d("ResourceFailed", "onResourceReady")
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    Log.d("ResourceReady", "onResourceReady")
                    imgBackground.show()
                    imgBackground.scaleType = ImageView.ScaleType.FIT_CENTER
                    val padding = DensityUtils.dpToPx(32)
                    imgBackground.setPadding(padding, padding, padding, padding)
                    return false
                }


            })
            .into(imgBackground)
    }

    private fun testGif() {}
}
