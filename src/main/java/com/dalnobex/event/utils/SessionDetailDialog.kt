/*
 * Shows a title and an HTML description from newInstance's arguments, with one OK button. A tap
 * reports to the listener in both callback forms, then dismisses. The dismissal then fires
 * onDialogDismiss, so one tap yields three calls in a fixed order. The callback is a plain field,
 * set again after recreation.
 */
package com.dalnobex.event.utils

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dalnobex.event.R
import com.dalnobex.event.ui.base.BaseDialogFragment

/** A session's or lecture's whole description (HTML), with an optional title and one button. */
class SessionDetailDialog : BaseDialogFragment() {

    /** The screens listen in one form or the other; each method they leave out does nothing. */
    interface IDialogClickCallBack {
        /**
         * Never called by this dialog; only the right action fires.
         */
        fun onClickLeftAction(customDialog: SessionDetailDialog) {}

        fun onClickRightAction(customDialog: SessionDetailDialog) {}

        fun onDialogClick(clickId: Int, isPositiveBtnClicked: Boolean) {}

        fun onDialogDismiss(newInstance: Boolean) {}
    }

    /**
     * This field isn't in the arguments, so it is lost when the fragment is recreated.
     */
    private var callBack: IDialogClickCallBack? = null

    fun setIDialogClickCallBack(callBack: IDialogClickCallBack) {
        this.callBack = callBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_general_message, container, false)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.text_dialog_title).apply {
            val title = args.getString(ARG_TITLE)
            // A null or empty title removes the title view instead of leaving a blank row.
            if (title.isNullOrEmpty()) gone() else text = title
        }
        view.findViewById<TextView>(R.id.text_dialog_message).text = parseAsHtml(args.getString(ARG_DESCRIPTION))
        view.findViewById<Button>(R.id.btn_dialog_ok).setOnClickListener {
            // Both forms fire, in this order. isPositiveBtnClicked is always true, since the
            // dialog has only this button.
            callBack?.onDialogClick(it.id, true)
            callBack?.onClickRightAction(this)
            // dismiss leads to onDismiss, which sends the third call, onDialogDismiss(false).
            dismiss()
        }
        return view
    }

    /**
     * This also runs when the dialog closes without the button, and it always passes false.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callBack?.onDialogDismiss(false)
    }

    companion object {
        private const val ARG_TITLE = "TITLE"
        private const val ARG_DESCRIPTION = "DESCRIPTION"

        @JvmStatic
        fun newInstance(title: String? = null, description: String?) =
            SessionDetailDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_DESCRIPTION, description)
                }
            }
    }
}
