package com.dalnobex.event.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * Facts about the device and ways into its own settings.
 */
object PhoneUtils {

    /** Whether the device runs the given API level or a later one. */
    @JvmStatic
    fun checkOSVersion(osVersion: Int): Boolean = Build.VERSION.SDK_INT >= osVersion

    /** Opens the system's settings page of this app, where the user can grant its permissions. */
    @JvmStatic
    fun gotoApplicationSetting(activity: Activity?) =
        activity!!.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.packageName, null)))
}
