package com.dalnobex.event.ui.base

import androidx.appcompat.app.AppCompatActivity
import com.andrognito.flashbar.Flashbar

/** The screen that holds the chat socket's connection: any of the app's activities (BaseActivity stands on it). */
abstract class BaseSocketActivity : AppCompatActivity() {

    /** Told when the user taps an in-app notification banner. */
    interface BannerClicked {
        fun onBannerClicked(bar: Flashbar)
    }
}
