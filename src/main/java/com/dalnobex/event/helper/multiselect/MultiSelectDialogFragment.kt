package com.dalnobex.event.helper.multiselect

import android.app.Dialog

/**
 * The multi-choice dialogs' contract: the screen that opened one gets the chosen items.
 */
class MultiSelectDialogFragment {

    interface MultiSelectDialogListener<T> {
        fun onMultiSelectResponse(dialog: Dialog, viewId: Int, interestDetails: List<T>)
    }
}
