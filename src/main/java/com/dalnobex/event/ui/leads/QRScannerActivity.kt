/*
 * Scans a QR code with a ZXing camera view and returns its text to the calling activity. The
 * scanner view is built once in onCreate. The camera starts in onResume, once camera permission is
 * held, and stops in onPause. Request code 10 links the permission request in onResume to
 * onRequestPermissionsResult, which either starts the camera or closes the screen. A scan returns
 * the raw text and the incoming code type as RESULT_OK extras.
 */
package com.dalnobex.event.ui.leads

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.google.zxing.Result
import com.dalnobex.event.R
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.PermissionUtil
import com.dalnobex.event.utils.PhoneUtils
import me.dm7.barcodescanner.zxing.ZXingScannerView

class QRScannerActivity : BaseActivity(), ZXingScannerView.ResultHandler {

	private var mScannerView: ZXingScannerView? = null
	/**
	 * Built with a string template, so a missing "codeType" extra becomes the literal text "null"
	 * rather than a Kotlin null.
	 */
	var codeType: String = ""

	companion object {
		/**
		 * Keys the caller reads from the result intent after a successful scan.
		 */
		const val REGISTRATION_ID: String = "registration_id"
		const val CODE_TYPE: String = "code_type"
		private val TAG: String = "QRScannerActivity"
	}

	lateinit var frameLayout: FrameLayout

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_qr_scanner)
		getAppEditionDetail()
		frameLayout = findViewById(R.id.frame_container)
		codeType = "${intent.getStringExtra("codeType")}"
		// The view is only created and added here. The camera is not started until onResume, after
		// permission is known.
		mScannerView = ZXingScannerView(this)
		frameLayout.addView(mScannerView)
	}

	override fun onApplyTheme(appEdition: RMAppEdition) {
		super.onApplyTheme(appEdition)
		createThemedToolbar(toolbar = findViewById<Toolbar>(R.id.toolbar),
				textView = findViewById<AppCompatTextView>(R.id.toolbar_title),
				title = getString(R.string.scan_qr_code),
				isBackEnable = true,
				color = mPrimaryColor)
	}

	override fun onResume() {
		super.onResume()
		// When checkOSVersion(M) holds, camera permission is checked first; otherwise the camera
		// starts at once with no check.
		if (PhoneUtils.checkOSVersion(osVersion = Build.VERSION_CODES.M)) {
			if (PermissionUtil.hasPermission(this, Manifest.permission.CAMERA)) {
				mScannerView?.setResultHandler(this)
				mScannerView?.startCamera()
			} else {
				// The 10 here must match the request code tested in onRequestPermissionsResult, or
				// the grant would never start the camera.
				PermissionUtil.requestPermission(this, arrayOf(Manifest.permission.CAMERA), 10)
			}
		} else {
			mScannerView?.setResultHandler(this)
			mScannerView?.startCamera()
		}
	}

	override fun onPause() {
		super.onPause()
		// Stopping the camera here pairs with the start in onResume, so it is released whenever
		// the screen leaves the foreground.
		mScannerView?.stopCamera()
	}

	override fun handleResult(rawResult: Result) {
		Log.v(TAG, rawResult.text)
		Log.v(TAG, rawResult.barcodeFormat.toString())
		mScannerView!!.resumeCameraPreview(this)
		val intent = Intent()
		intent.putExtra(REGISTRATION_ID, rawResult.text)
		intent.putExtra(CODE_TYPE, codeType)
		// The caller receives the scanned text under REGISTRATION_ID and the code type it passed
		// in under CODE_TYPE.
		setResult(RESULT_OK, intent)
		closeActivity()
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
	                                        grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		if (requestCode == 10) {
			// An empty grantResults array, as when the request is interrupted, counts as a denial:
			// the user gets a toast and the screen closes.
			if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				mScannerView!!.setResultHandler(this)
				mScannerView!!.startCamera()
			} else {
				showToastMessage(getString(R.string.enable_to_access_qr_code_scanner))
				finish()
			}
		}
	}

}
