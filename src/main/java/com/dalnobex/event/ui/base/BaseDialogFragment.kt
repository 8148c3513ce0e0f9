package com.dalnobex.event.ui.base

import androidx.fragment.app.DialogFragment

/**
 * The base of the app's dialogs.
 */
abstract class BaseDialogFragment : DialogFragment() {

    /** The screen that shows the dialog; valid while the dialog is attached. */
    val baseActivity: BaseActivity
        get() = requireActivity() as BaseActivity
}
