/*
 * Takes the subject id, name and expected code as fragment arguments. On OK it compares the
 * entered code and reports the outcome to the IAuthResult set by the host. The dialog does not
 * dismiss itself after a match; the host gets the dialog in the callback to close it.
 */
package com.dalnobex.event.ui.voting.subject

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dalnobex.event.R
import com.dalnobex.event.ui.base.BaseDialogFragment

/**
 * Asks for a subject's access code. A matching code is reported as access granted; a wrong one
 * shows the error and keeps the dialog open.
 */
class AuthCodeDialogFragment : BaseDialogFragment() {

    interface IAuthResult {
        fun onAuthResponse(dialog: DialogFragment, subjectId: Int, access: Boolean)
    }

    /**
     * Kept in a plain field rather than in the arguments, so a recreated dialog has none until the
     * host sets it again. Until then, taps on OK report to nobody.
     */
    private var authResult: IAuthResult? = null

    fun setAuthResult(authResult: IAuthResult) {
        this.authResult = authResult
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_auth_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        val subjectId = args.getInt(SUBJECT_ID)
        view.findViewById<TextView>(R.id.text_title).text = args.getString(SUBJECT_NAME)
        val editCode = view.findViewById<EditText>(R.id.edit_code)
        val textError = view.findViewById<TextView>(R.id.text_error)
        // Cancel closes the dialog without calling the listener.
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btn_ok).setOnClickListener {
            // Only the entry is trimmed, not the stored code, and the match is case-sensitive. For
            // example, " 1234 " matches 1234.
            val access = editCode.text.toString().trim() == args.getString(ACCESS_CODE)
            textError.visibility = if (access) View.GONE else View.VISIBLE
            authResult?.onAuthResponse(this, subjectId, access)
        }
    }

    companion object {
        private const val SUBJECT_ID = "subject_id"
        private const val SUBJECT_NAME = "subject_name"
        private const val ACCESS_CODE = "access_code"

        /**
         * The only place the arguments are set; onViewCreated uses requireArguments, so an
         * instance built any other way throws there.
         */
        fun newInstance(subjectId: Int, subjectName: String?, accessCode: String) = AuthCodeDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(SUBJECT_ID, subjectId)
                putString(SUBJECT_NAME, subjectName)
                putString(ACCESS_CODE, accessCode)
            }
        }
    }
}
