package com.dalnobex.event.ui.base

import androidx.fragment.app.FragmentActivity
import com.dalnobex.event.networking.response.authapp.RMAppEdition

/**
 * The base of the screens that are plain fragment activities, with the selected edition.
 */
abstract class BaseFragmentActivity : FragmentActivity() {

    var mAppEdition: RMAppEdition = RMAppEdition()
}
