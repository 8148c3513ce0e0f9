package com.dalnobex.event.helper

import android.content.DialogInterface

/**
 * A click on a dialog's button.
 */
interface IDialogButtonClick {
    fun onClick(dialog: DialogInterface, which: Int)
}
