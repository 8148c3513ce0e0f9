package com.dalnobex.event.ui.base

import android.content.Intent
import androidx.fragment.app.DialogFragment

/**
 * The base of the app's dialogs.
 */
abstract class BaseDialogFragment : DialogFragment() {

    /** The screen that shows the dialog; valid while the dialog is attached. */
    val baseActivity: BaseActivity
        get() = requireActivity() as BaseActivity

    fun showToastMessage(message: String?) = baseActivity.showToastMessage(message)

    fun showCustomMessage(message: String?, isSuccess: Boolean) = baseActivity.showCustomMessage(message, isSuccess)

    /** Opens the screen for a result that comes back to this dialog's onActivityResult. */
    fun navigateTo(activity: Class<*>, requestCode: Int) =
        startActivityForResult(Intent(requireContext(), activity), requestCode)
}
