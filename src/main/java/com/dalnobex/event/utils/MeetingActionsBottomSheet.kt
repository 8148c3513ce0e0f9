/*
 * Builds a bottom-sheet menu whose buttons depend on the action code passed through newInstance.
 * onCreateView reads the code and colour from the arguments, shows, hides and tints three buttons,
 * and relabels one for attendee codes. Each tap dismisses the sheet and then reports the code to
 * the listener set by setOnItemCLickListener. That listener is a plain field, so it must be set on
 * each new instance before a tap.
 */
package com.dalnobex.event.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnobex.event.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The actions on a meeting that its detail's menu offers, by the screen's action code: 2 (host,
 * confirmed) cancel or propose a new time; 3 and 5 (pending) withdraw or propose a new time; 4, 7
 * and 8 (attending a confirmed meeting) can't attend.
 */
class MeetingActionsBottomSheet : BottomSheetDialogFragment() {

    interface ItemClickListener {
        fun onItemClick(view: View, action: Int)
    }

    private var listener: ItemClickListener? = null

    fun setOnItemCLickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.meeting_actions_bottom_sheet, container, false)
        val action = requireArguments().getInt(ACTION)
        val color = requireArguments().getInt(PRIMARY_COLOR)
        // Worked cases: action 2 shows cancel and propose; action 3 shows withdraw and propose (3
        // is in 2..5 and isn't 4); action 4 shows withdraw only. Any other code, such as 7, also
        // shows withdraw only.
        val shown = mapOf(
            R.id.btn_with_draw_request to (action != 2),
            R.id.btn_cancel_meeting to (action == 2),
            R.id.btn_propose_new_time to (action in 2..5 && action != 4)
        )
        shown.forEach { (id, visible) ->
            root.findViewById<TextView>(id).apply {
                if (visible) show() else gone()
                setTextColor(color)
                setOnClickListener { view ->
                    dismiss()
                    listener?.onItemClick(view, action)
                }
            }
        }
        // This runs after the loop, so only the label changes; the withdraw button still reports
        // the same action code.
        if (action == 4 || action == 7 || action == 8) root.findViewById<TextView>(R.id.btn_with_draw_request).setText(R.string.cant_attend)
        return root
    }

    companion object {
        private const val PRIMARY_COLOR = "primary_color"
        private const val EDITION_ID = "edition_id"
        private const val ACTION = "action"

        /**
         * The values travel in arguments, which survive the fragment's recreation; an instance
         * built without them throws at requireArguments in onCreateView.
         */
        fun newInstance(primaryColor: Int, editionId: Int, action: Int) = MeetingActionsBottomSheet().apply {
            arguments = Bundle().apply {
                putInt(PRIMARY_COLOR, primaryColor)
                putInt(EDITION_ID, editionId)
                putInt(ACTION, action)
            }
        }
    }
}
