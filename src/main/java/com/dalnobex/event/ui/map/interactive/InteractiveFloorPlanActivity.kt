/*
 * Shows an event floor plan web page in a WebView and helps the user turn on device location when
 * that page asks for it. onCreate loads app edition details, builds a map provider from an
 * optional base URL extra, derives the start URL from an optional exhibitor id, sets up the
 * WebView and observers, and only then loads the page. onNewIntent reloads only when the exhibitor
 * id differs from the one held. The view model, built from edition id and registration number
 * extras, supplies toast text and bookmark JSON, and the JSON is pushed into the page after the
 * page-finished callback asks for it. A geolocation prompt from the page is granted at once, then
 * three result launchers walk the user through GPS settings and the fine location permission.
 */
package com.dalnobex.event.ui.map.interactive

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalnobex.event.R
import com.dalnobex.event.databinding.ActivityInteractiveFloorPlanBinding
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.base.BaseAnimationActivity
import com.dalnobex.event.utils.AppLogger

/**
 * Activity for displaying the interactive floor plan using WebView
 */
class InteractiveFloorPlanActivity : BaseAnimationActivity() {
    
    /**
     * Inflated on first access, which is setContentView in onCreate; no locking because only the
     * main thread touches it.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityInteractiveFloorPlanBinding.inflate(layoutInflater)
    }

    /**
     * Assigned in onCreate before setupWebView and setupObservers read it, and onNewIntent also
     * relies on it being set.
     */
    private lateinit var mapProvider: IWebViewMapProvider

    // URL to load - allows updating when handling new intents
    private var exhibitorVendorId: String? = null
    /**
     * Holds the last URL derived from the exhibitor id; it stays null only until onCreate sets it.
     */
    private var urlToLoad: String? = null

    /**
     * Creates the view model with parameters from intent
     */
    private val viewModel: InteractiveMapViewModel by viewModels {
        // Reads the view model's two arguments from the current intent, so a missing extra becomes
        // 0.
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return InteractiveMapViewModel(
                    intent.getIntExtra(EDITION_ID, 0),
                    intent.getIntExtra(REGISTRATION_NUMBER, 0)
                ) as T
            }
        }
    }

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started. Any refusal opens the dialog that sends the user to app settings.
     */
    private val requestLocationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            Toast.makeText(this, "Location permission granted", Toast.LENGTH_SHORT).show()
        } else {
            showPermissionDeniedAlertDialog()
        }
    }

    /**
     * The result code is ignored and GPS state is read again from LocationManager. If GPS is now
     * on, the flow moves on to the permission request.
     */
    private val gpsRequestLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // Handle GPS settings result
        if (isGpsEnabled()) {
            requestLocationPermission()
            Toast.makeText(this@InteractiveFloorPlanActivity, "GPS enabled", Toast.LENGTH_SHORT).show()
        } else {
            AlertDialog.Builder(this)
                .setMessage("GPS is still disabled. Some features may not work.")
                .setPositiveButton("OK", null)
                .show()
        }
    }

    /**
     * The settings result carries nothing useful, so the permission is requested again. Another
     * refusal reopens the denied dialog, and this repeats until the user picks Cancel.
     */
    private val appSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // After returning from settings, check permission again
        requestLocationPermission()
    }

    /**
     * Keys for the intent extras; only the first three are written by createIntent.
     */
    companion object {
        private const val TAG = "InteractiveFloorPlan"
        private const val ARG_EXHIBITOR_VENDOR_ID = "arg_exhibitor_vendor_id"
        private const val ARG_SESSION_ID = "arg_session_id"
        private const val ARG_MAP_BASE_URL = "arg_map_base_url"
        private const val EDITION_ID = "edition_id"
        private const val REGISTRATION_NUMBER = "registration_number"
        
        /**
         * Creates an intent to launch the InteractiveFloorPlanActivity
         */
        fun createIntent(
            context: Context,
            exhibitorVendorId: String? = null,
            sessionId: String? = null,
            mapBaseUrl : String? = null,

        ): Intent {
            // A null argument leaves its extra absent, so getStringExtra later returns null and
            // the plain map URL is used.
            return Intent(context, InteractiveFloorPlanActivity::class.java).apply {
                if (exhibitorVendorId != null) {
                    putExtra(ARG_EXHIBITOR_VENDOR_ID, exhibitorVendorId)
                }
                if (sessionId != null) {
                    putExtra(ARG_SESSION_ID, sessionId)
                }
                if (mapBaseUrl != null) {
                    putExtra(ARG_MAP_BASE_URL, mapBaseUrl)
                }
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The light status bar style is only applied on API 34 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            statusBarLightMode(this, isLight = true)
        }
        setContentView(binding.root)

        // A non-positive selectedAppEditionId is treated as unknown, so the overload without an id
        // is called.
        if (selectedAppEditionId <= 0) {
            //If App Id not there than call
            getAppEditionDetail()
        } else {
            //If App Id is there than call
            getAppEditionDetail(selectedAppEditionId)
        }



        // Initialize map provider with URL from intent
        val mapBaseUrl = intent.getStringExtra(ARG_MAP_BASE_URL)
        // A null base URL is passed straight to the factory, which then chooses the provider.
        mapProvider = MapProviderFactory.createProvider(mapBaseUrl)
        // Extract navigation parameters from intent
        exhibitorVendorId = intent.getStringExtra(ARG_EXHIBITOR_VENDOR_ID)

        // Build URL to load based on parameters or base URL
        urlToLoad = exhibitorVendorId?.let { vendorId ->
            if (mapProvider is InvisualMapProvider) {
                (mapProvider as InvisualMapProvider).getExhibitorLocationUrl(vendorId)
            } else {
                // Only InvisualMapProvider can point at an exhibitor. For example, vendor id "A12"
                // gives its exhibitor URL there, but any other provider shows the general map.
                mapProvider.getMapUrl()
            }
        } ?: mapProvider.getMapUrl()

        // The WebView is configured and observers attached before loadUrl, so the clients and the
        // page-finished callback are in place for the first load.
        setupWebView()
        setupObservers()


        // Load initial URL
        binding.webView.loadUrl(urlToLoad ?: mapProvider.getMapUrl())
    }

    /**
     * Invoked by the base class with the edition theme, and redraws the toolbar with a back arrow
     * in mPrimaryColor.
     */
    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)
        AppLogger.d(TAG, "onApplyTheme:>>>>>>>>")
        createThemedToolbar(
            toolbar = binding.toolbarInclude.toolbar,
            textView = binding.toolbarInclude.toolbarTitle,
            title = getString(R.string.floor_plan),
            isBackEnable = true,
            mPrimaryColor
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls, including the view model
        // factory, see the newest extras.
        setIntent(intent)

        // Extract new navigation parameters
        val newExhibitorVendorId = intent?.getStringExtra(ARG_EXHIBITOR_VENDOR_ID)

        // Update URL if parameters changed
        if (newExhibitorVendorId != exhibitorVendorId) {
            // The comparison is null-safe. "A12" again, or null again, skips the reload, while
            // "A12" followed by null loads the general map.
            exhibitorVendorId = newExhibitorVendorId
            // Update the URL to load with new parameters
            urlToLoad = exhibitorVendorId?.let { vendorId ->
                if (mapProvider is InvisualMapProvider) {
                    (mapProvider as InvisualMapProvider).getExhibitorLocationUrl(vendorId)
                } else {
                    mapProvider.getMapUrl()
                }
            } ?: mapProvider.getMapUrl()
            // Load the new URL
            binding.webView.loadUrl(urlToLoad ?: mapProvider.getMapUrl())
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar back arrow follows the same path as the system back action.
        return if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun setupObservers() {
        // Observe toast messages
        viewModel.toastMessage.observe(this) { message ->
            if (message.isNotEmpty()) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
        }

        // Observe bookmark sync
        viewModel.bookmarkSyncJson.observe(this) { json ->
            json?.let {
                mapProvider.syncBookmarksToWebView(binding.webView, it)
            }
        }
    }

    private fun setupWebView() {
        // When a page finishes, the view model prepares the bookmark payload, and it comes back
        // through the bookmarkSyncJson observer.
        setupWebView(
            binding.webView,
            provider = mapProvider,
            viewModel = viewModel,
            activity = this,
            webChromeClient = createWebChromeClient(),
            onPageFinishedCallback = {
                viewModel.prepareBookmarkSyncPayload(mapProvider)
            }
        )
    }

    private fun createWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            /**
             * Every requesting origin is allowed for this session only (retain is false). The
             * device GPS and permission checks run only after the page has been answered.
             */
            override fun onGeolocationPermissionsShowPrompt(
                origin: String,
                callback: GeolocationPermissions.Callback
            ) {
                // Grant geolocation permission and don't retain it
                callback.invoke(origin, true, false)
                // Check if GPS and location permission are enabled
                checkGPSandLocationPermission()

            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Logs only at 0, 25, 50, 75 and 100 percent to limit log volume.
                if (newProgress % 25 == 0 || newProgress == 100) {
                    AppLogger.d(TAG, "Page loading progress: $newProgress%")
                }
            }
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                AppLogger.d(TAG, "onConsoleMessage: ")
                AppLogger.d(TAG,"════════════════════════════════════════════════════")
                AppLogger.d(TAG,"WEBVIEW CONSOLE [${consoleMessage.messageLevel()}]")
                AppLogger.d(TAG,"Message: ${consoleMessage.message()}")
                AppLogger.d(TAG,"Source: ${consoleMessage.sourceId()}")
                AppLogger.d(TAG,"Line: ${consoleMessage.lineNumber()}")
                AppLogger.d(TAG,"════════════════════════════════════════════════════")
                // Returning true stops WebView's default console logging, so messages appear only
                // through AppLogger.
                return true // Return false allows default logging, true consumes the message
            }
        }
    }

    /**
     * GPS is checked first, and the permission is requested only when GPS is already on. If GPS is
     * off, the GPS settings result later leads on to the permission request.
     */
    private fun checkGPSandLocationPermission() {
        val isLocationPermissionGranted = hasLocationPermission()
        if (!isGpsEnabled()) {
            enableGPSAlertDialog()
        } else if (!isLocationPermissionGranted) {
            requestLocationPermission()
        } else {
            AppLogger.d(TAG,"GPS and location permission are enabled")
        }
    }

    //It will ask the user to enable GPS
    private fun enableGPSAlertDialog() {
        // It cannot be dismissed by tapping outside, so the user must choose settings or Cancel.
        AlertDialog.Builder(this)
            .setTitle("GPS Required")
            .setMessage("Please enable GPS for accurate 3D map navigation")
            .setPositiveButton("Go to Settings") { _, _ ->
                // Launch GPS settings and handle result
                gpsRequestLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                // User cancelled
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }

    private fun requestLocationPermission() {
        requestLocationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    //It will ask to enable the permission from setting
    private fun showPermissionDeniedAlertDialog() {
        AlertDialog.Builder(this)
            .setTitle("Location Permission Required")
            .setMessage("Location permission has been permanently denied. Please enable it in app settings to continue.")
            .setPositiveButton("Go to Settings") { _, _ ->
                // Open app settings and handle result
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // A "package" URI with this app's name opens this app's own details page in
                    // settings.
                    data = Uri.fromParts("package", packageName, null)
                }
                appSettingsLauncher.launch(intent)
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                // User cancelled
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }

    //Checks Gps is enabled or not
    private fun isGpsEnabled(): Boolean {
        val locationManager =
            getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider counts, so network-only location is reported as disabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun hasLocationPermission(): Boolean {
        // Only fine location is checked, so holding just coarse location still counts as not
        // granted.
        return checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }
}
