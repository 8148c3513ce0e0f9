/*
 * Builds a bottom sheet dialog from the filter layout and exposes its filter list and clear-all
 * text so callers can fill the list and handle clearing. The init block inflates and wires the
 * views, tints the clear-all text with the given color, fills the background white and opens the
 * sheet fully. showDialog then displays it.
 */
package com.dalnobex.event.filter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalnobex.event.R

class FilterBottomDialog(mPrimaryColor: Int, context: Context) : BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme) {
    lateinit var filtersRecyclerView: RecyclerView
    val offsetFromTop = 200
    lateinit var txtClearAll: AppCompatTextView

    init {

        val view = layoutInflater.inflate(R.layout.filter_dynamic_layout, null)
        setContentView(view)
        val parentLayout = view.findViewById<ConstraintLayout>(com.dalnobex.aeedc022019.R.id.parent_layout)

        filtersRecyclerView = view.findViewById<RecyclerView>(R.id.rv_filters)

        val imgClose = view.findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.img_close)
        txtClearAll = view.findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.txt_clear_all)
        txtClearAll.setTextColor(mPrimaryColor)

        imgClose.setOnClickListener {
            this.dismiss()
        }

        // The cast throws ClassCastException unless the layout background is a GradientDrawable;
        // setColor changes only the fill and keeps its shape.
        val background = parentLayout.background as GradientDrawable
        background.setColor(ContextCompat.getColor(context, R.color.white))
        parentLayout.background = background
        // Without this, the sheet would open at its collapsed peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun showDialog() {
        show()
    }
}
