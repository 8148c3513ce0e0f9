/*
 * Shows a one-button dialog whose message comes from the arguments Bundle that newInstance fills,
 * so onCreateView can read it back whenever the view is built. The host sets a callback with
 * setIDialogClickCallBack, and the button hands the dialog to it, or dismisses the dialog itself
 * when none is set.
 */
package com.dalnobex.event.utils

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dalnobex.event.R
import com.dalnobex.event.ui.base.BaseDialogFragment

/** Tells that a meeting request was sent; its button goes to the callback. */
class CreateMeetingSuccessDialog : BaseDialogFragment() {

    interface IDialogClickCallBack {
        fun onDialogButtonClicked(dialog: DialogFragment)
    }

    /**
     * Kept only in this field, not in the arguments; while it is null the button just dismisses.
     */
    private var callBack: IDialogClickCallBack? = null

    fun setIDialogClickCallBack(callBack: IDialogClickCallBack) {
        this.callBack = callBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_create_meeting_success, container, false)
        // requireArguments throws when the dialog was made without newInstance, which is what puts
        // ARG_MESSAGE in.
        view.findViewById<TextView>(R.id.text_dialog_message).text =
            requireArguments().getCharSequence(ARG_MESSAGE)
        view.findViewById<Button>(R.id.btn_dialog_ok).setOnClickListener {
            // dismiss runs only when callBack is null, since onDialogButtonClicked returns Unit
            // and never null; with a callback set, closing the dialog is left to it.
            callBack?.onDialogButtonClicked(this) ?: dismiss()
        }
        return view
    }

    companion object {
        private const val ARG_MESSAGE = "MESSAGE"

        @JvmStatic
        fun newInstance(message: SpannableString) = CreateMeetingSuccessDialog().apply {
            // putCharSequence keeps the SpannableString's spans, and getCharSequence reads it back
            // with its styling.
            arguments = Bundle().apply { putCharSequence(ARG_MESSAGE, message) }
        }
    }
}
