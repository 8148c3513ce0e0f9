/*
 * Builds on the animated activity base by adding full-screen ads and a forced-logout hook. On
 * create it loads this edition's full-screen ads, stored with type 2, from Realm into the
 * inherited `fullScreenAds` list. A local broadcast receiver is registered in onStart and removed
 * in onStop, so broadcasts reach it only while the activity is started. A FORCE_LOGOUT broadcast
 * shows an optional message, logs out locally and hides the progress dialog. A
 * SHOW_FULL_SCREEN_BANNER broadcast with `show` true displays the ad at the sent index and
 * schedules its hiding after that ad's stay time.
 */
package com.dalnobex.event.ui.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.syncresponse.ads.RMAds
import com.dalnobex.event.utils.customToast
import org.parceler.Parcels

abstract class BaseAdsActivity : BaseAnimationActivity() {

    /**
     * Unregistration calls getInstance again instead of using this field, which works because both
     * calls pass the application context.
     */
    private var adsManager: LocalBroadcastManager? = null

    /**
     * The ad list is loaded once per creation; the receiver never reloads it, so ads stored later
     * appear only after the activity is created again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full screen ads are stored with type 2
        fullScreenAds = RealmSingleton.fetchAsMutableList(RMAds::class.java, arrayOf("editionId", "type"), arrayOf(editionID, 2))
    }

    override fun onStart() {
        super.onStart()
        registerReceiver()
    }

    override fun onStop() {
        super.onStop()
        unRegisterReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun unRegisterReceiver() {
        try {
            LocalBroadcastManager.getInstance(MyApp.getMyAppContext()).unregisterReceiver(
                bReceiver
            )
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    private fun registerReceiver() {
        adsManager = LocalBroadcastManager.getInstance(MyApp.getMyAppContext())
        val intentFilter = IntentFilter()
        intentFilter.addAction("FORCE_LOGOUT")
        intentFilter.addAction("SHOW_FULL_SCREEN_BANNER")
        if (adsManager != null) {
            adsManager!!.registerReceiver(bReceiver, intentFilter)
        }
    }

    private val bReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("BASE_ADS_ACTIVITY", intent.action  + intent.extras)
            if (intent.action.equals("FORCE_LOGOUT")) {
                // The toast appears only when a `message` extra is present, and it is always
                // styled as a success.
                if (intent.hasExtra("message")) {
                    this@BaseAdsActivity.customToast(
                        intent.getStringExtra("message"),
                        isSuccess = true
                    )
                }
                localLogout()
                hideProgressDialog()
            }
            if(intent.action == "SHOW_FULL_SCREEN_BANNER"){
                if (intent.hasExtra("show")) {
                    val show = intent.getBooleanExtra("show",false)
                    // A missing extra defaults to 0. The sender must keep current_index below
                    // fullScreenAds.size, because only emptiness is checked before indexing.
                    val currentIndex = intent.getIntExtra("current_index",0)
                    val lastIndex = intent.getIntExtra("last_index",0)
                    val adsObj = Parcels.unwrap<RMAds>(intent.getParcelableExtra("ads_object"))
                    Log.d("BASE_ADS_ACTIVITY", "onReceive: $show$currentIndex$lastIndex")
                    Log.d("BASE_ADS_ACTIVITY", "onReceive: ${this@BaseAdsActivity.currentIndex}")
                    Log.d("BASE_ADS_ACTIVITY", "onReceive: ${this@BaseAdsActivity.currentIndex}")
                    Log.d("BASE_ADS_ACTIVITY", "onReceive: $adsObj")
                    if (show && fullScreenAds.size > 0) {
                        val stayTime = fullScreenAds[currentIndex].getStayTime()
                        showFullScreenAd(
                            storageUrl() + fullScreenAds[currentIndex].getImage(),
                            fullScreenAds[currentIndex].isSkippable(),
                            stayTime
                        )

                        finishTimer()
                        hideFullScreenAd(stayTime, fun() {

                        })
                        val dialog = getFullScreenDialog()
                        dialog?.setOnDismissListener {
                        }
                    }
                }
            }
        }
    }
}
