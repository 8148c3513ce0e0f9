/*
 * Bottom sheet built by newInstance, whose arguments carry the user's full name, a colour and the
 * session, lecture and edition ids; onCreateView reads only the name and the colour. A tap on the
 * scan action passes that view's current text to the listener set through setOnItemCLickListener
 * and then closes the sheet.
 */
package com.dalnobex.event.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dalnobex.event.R
import com.dalnobex.event.networking.response.authuser.RMRegistration

/**
 * The actions on a session or lecture for the logged-in user, as a bottom sheet: the user's name
 * and the scan-badge action, whose title goes to the listener.
 */
class ActionBottomDialogFragment : BottomSheetDialogFragment() {

    interface ItemClickListener {
        fun onItemClick(item: String)
    }

    /**
     * Not kept in the arguments, so after re-creation the listener is null and a tap only
     * dismisses.
     */
    private var listener: ItemClickListener? = null

    fun setOnItemCLickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_action, container, false)
        // requireArguments throws when the sheet was created without arguments, as newInstance
        // supplies them.
        val args = requireArguments()
        view.findViewById<TextView>(R.id.text_user_name).text = args.getString(ARG_NAME)
        view.findViewById<TextView>(R.id.text_action_scan).apply {
            // getInt falls back to 0, a fully transparent colour, when the colour argument is
            // missing.
            setTextColor(args.getInt(ARG_COLOR))
            setOnClickListener {
                // The listener gets the displayed label rather than an id, so matching on it
                // depends on the layout's string.
                listener?.onItemClick(text.toString())
                dismiss()
            }
        }
        return view
    }

    companion object {
        const val ARG_NAME = "name"
        const val ARG_COLOR = "color"
        const val ARG_SESSION_ID = "session_id"
        const val ARG_LECTURE_ID = "lecture_id"
        const val ARG_EDITION_ID = "edition_id"

        @JvmStatic
        fun newInstance(loginDetail: RMRegistration, color: Int, sessionId: Int, lectureId: Int, editionId: Int) =
            ActionBottomDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_NAME, loginDetail.fullName)
                    putInt(ARG_COLOR, color)
                    putInt(ARG_SESSION_ID, sessionId)
                    putInt(ARG_LECTURE_ID, lectureId)
                    putInt(ARG_EDITION_ID, editionId)
                }
            }
    }
}
