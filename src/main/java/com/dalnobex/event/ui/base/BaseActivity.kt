package com.dalnobex.event.ui.base

import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import com.dalnobex.event.networking.response.authapp.RMAppEdition

/**
 * The base of the app's screens: the selected edition and its colours, the preferences, and the
 * navigation, message and progress helpers that the screens share.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** The selected edition, read when the screen is created; empty until an edition is chosen. */
    var mAppEdition: RMAppEdition = RMAppEdition()

    var mPrimaryColor: Int = Color.DKGRAY

    val primaryColor: Int
        get() = mPrimaryColor
}
