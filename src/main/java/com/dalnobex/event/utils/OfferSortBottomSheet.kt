/*
 * Shows a bottom sheet of sort choices. onViewCreated checks the radio button whose text matches
 * the label stored by newInstance, and wires each choice and the clear-all text to the listener.
 * Every click reports first and then dismisses. The clear-all colour comes from the shared
 * companion field baseActivity, which callers set before showing the sheet.
 */
package com.dalnobex.event.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.dalnobex.event.R
import com.dalnobex.event.ui.base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The offer list's sort sheet: picking "Alphabetic" or "Discount" reports that label, "Clear all"
 * reports that the sort is cleared; either closes the sheet. The label given to newInstance starts
 * checked.
 */
class OfferSortBottomSheet : BottomSheetDialogFragment() {

    interface OnSortOptionSelectedListener {
        fun onSortOptionSelected(sortOption: String)
        fun onClearAll()
    }

    private var listener: OnSortOptionSelectedListener? = null

    fun setOnSortOptionSelectedListener(listener: OnSortOptionSelectedListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.offer_sort_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val group = view.findViewById<RadioGroup>(R.id.sort_options)
        val selected = arguments?.getString(SORT_OPTION)
        // Every child of the group is cast to RadioButton, so any other view type placed in that
        // group throws ClassCastException here.
        for (i in 0 until group.childCount) {
            val option = group.getChildAt(i) as RadioButton
            // The match is by displayed text, so the stored label must equal a button's text
            // exactly; a null or unmatched label leaves every option unchecked.
            option.isChecked = option.text == selected
            option.setOnClickListener {
                // The listener gets the visible label, so callers compare against the same strings
                // the layout shows.
                listener?.onSortOptionSelected(option.text.toString())
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.txt_clear_all).apply {
            // baseActivity is shared by every sheet; while it is null, the text keeps its layout
            // colour.
            baseActivity?.let { setTextColor(it.primaryColor) }
            setOnClickListener {
                listener?.onClearAll()
                dismiss()
            }
        }
    }

    companion object {
        private const val SORT_OPTION = "sort_option"

        /** The activity whose primary colour the sheet takes. */
        var baseActivity: BaseActivity? = null

        /**
         * The label is kept in arguments, so the checked option survives recreation even though
         * the listener does not.
         */
        fun newInstance(sortOption: String): OfferSortBottomSheet = OfferSortBottomSheet().apply {
            arguments = Bundle().apply { putString(SORT_OPTION, sortOption) }
        }
    }
}
