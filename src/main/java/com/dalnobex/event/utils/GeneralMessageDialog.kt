/*
 * Builds a one-button message dialog from the arguments that newInstance puts in a Bundle: a type,
 * an optional title and the message. onCreateView reads them back. It hides the title when it is
 * empty and colours it red for ERROR. It then wires the button to the callback that the host sets
 * with setIDialogClickCallBack, and dismisses the dialog itself when no callback is set.
 */
package com.dalnobex.event.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.dalnobex.event.R
import com.dalnobex.event.ui.base.BaseDialogFragment

/**
 * Stored by name in the arguments; ERROR is the only type and the one that onCreateView checks.
 */
enum class MessageType {
    ERROR
}

/** A message with an optional title and one button, whose click goes to the callback. */
class GeneralMessageDialog : BaseDialogFragment() {

    interface IDialogClickCallBack {
        fun onDialogButtonClicked(dialog: DialogFragment)
    }

    private var callBack: IDialogClickCallBack? = null

    fun setIDialogClickCallBack(callBack: IDialogClickCallBack) {
        this.callBack = callBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_general_message, container, false)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.text_dialog_title).apply {
            val title = args.getString(ARG_TITLE)
            // A null or empty title hides the title view, so the message stands alone.
            if (title.isNullOrEmpty()) gone() else text = title
            // Compared by name because the type travels as a String in the Bundle; any other value
            // keeps the layout's own title colour.
            if (args.getString(ARG_TYPE) == MessageType.ERROR.name) {
                setTextColor(ContextCompat.getColor(context, R.color.md_red_500))
            }
        }
        view.findViewById<TextView>(R.id.text_dialog_message).text = args.getString(ARG_MESSAGE)
        view.findViewById<Button>(R.id.btn_dialog_ok).setOnClickListener {
            // dismiss runs only with no callback set, since the callback's Unit result is never
            // null; a callback that is set must close the dialog itself.
            callBack?.onDialogButtonClicked(this) ?: dismiss()
        }
        return view
    }

    companion object {
        private const val ARG_TYPE = "MESSAGE_TYPE"
        private const val ARG_TITLE = "TITLE"
        private const val ARG_MESSAGE = "MESSAGE"

        @JvmStatic
        fun newInstance(messageType: MessageType, title: String?, message: String) =
            GeneralMessageDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TYPE, messageType.name)
                    // A null title is stored as it is and later hides the title view.
                    putString(ARG_TITLE, title)
                    putString(ARG_MESSAGE, message)
                }
            }
    }
}
