package com.dalnobex.event.utils

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Runtime permission checks and requests.
 */
object PermissionUtil {

    @JvmStatic
    fun hasPermission(activity: Activity?, permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity!!, permission) == PackageManager.PERMISSION_GRANTED

    /** Whether the user refused the permission before, so the app should say why it needs it. */
    @JvmStatic
    fun showRationale(activity: Activity?, permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity!!, permission)

    /** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
    @JvmStatic
    fun requestPermission(activity: Activity, permissions: Array<String>, requestCode: Int) =
        ActivityCompat.requestPermissions(activity, permissions, requestCode)

    /** Asks for the permissions; the answer comes to the fragment's onRequestPermissionsResult. */
    @JvmStatic
    fun requestPermissionFragment(fragment: Fragment, permissions: Array<String>, requestCode: Int) =
        fragment.requestPermissions(permissions, requestCode)
}
