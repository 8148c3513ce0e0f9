/*
 * Builds and shows a modal progress dialog in one call: a white vertical box holding a spinner
 * tinted with the given colour and an optional message. The private constructor leaves show as the
 * only way to create one.
 */
package com.dalnobex.event.utils

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * A small progress dialog with a message, its spinner in the screen's colour.
 */
class ProgressHUD private constructor(context: Context) : Dialog(context) {

    companion object {
        @JvmStatic
        fun show(context: Context, message: CharSequence?, indeterminate: Boolean, cancelable: Boolean,
                 @ColorInt color: Int): ProgressHUD {
            val dialog = ProgressHUD(context)
            val layout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                // These are raw pixels, not dp, so the box looks smaller on denser screens.
                setPadding(48, 48, 48, 48)
                setBackgroundColor(Color.WHITE)
            }
            layout.addView(ProgressBar(context).apply {
                isIndeterminate = indeterminate
                indeterminateTintList = ColorStateList.valueOf(color)
            })
            // A null or empty message adds no text view, leaving only the spinner.
            if (!message.isNullOrEmpty()) layout.addView(TextView(context).apply { text = message })
            dialog.setContentView(layout)
            // A transparent window background leaves only the white box visible.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(cancelable)
            // The dialog is already showing when returned; the caller keeps it to dismiss later.
            dialog.show()
            return dialog
        }
    }
}
