package com.dalnobex.event.utils

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.dalnobex.event.R
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Helpers for the screens' form controls.
 */
class ControlUtil private constructor() {

    /** Clears the field's error as soon as the user edits it. */
    fun removeError(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                editText.error = null
                // Removed after the text change has reached every listener.
                editText.post { editText.removeTextChangedListener(this) }
            }
        })
    }

    /** Shows the error on the field, or clears it with null. */
    fun setEditError(editText: EditText, error: String?) {
        editText.error = error
    }

    /** Empties the field and clears its error, for the next entry. */
    fun resetField(editText: EditText) {
        editText.text = null
        editText.error = null
    }

    /** Shows the error on the field until the user edits it. */
    fun setError(editText: EditText, message: String?) {
        editText.error = message
        editText.requestFocus()
        removeError(editText)
    }

    /** Shows the error on the input layout until the user edits its field. */
    fun setTilError(inputLayout: TextInputLayout, message: String?) {
        inputLayout.error = message
        inputLayout.editText?.let { field ->
            field.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    inputLayout.error = null
                    field.post { field.removeTextChangedListener(this) }
                }
            })
        }
    }

    /** A list in one direction; with divider, a line between its rows. */
    fun setUpLinearRecyclerView(recyclerView: RecyclerView, orientation: Int = RecyclerView.VERTICAL,
                                divider: Boolean = false, hasFixedSize: Boolean = false) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, orientation, false)
        recyclerView.setHasFixedSize(hasFixedSize)
        if (divider) recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, orientation))
    }

    /** Puts a divider of the given orientation between the list's rows. */
    fun setUpRecyclerViewDivider(recyclerView: RecyclerView?, orientation: Int) {
        recyclerView?.addItemDecoration(DividerItemDecoration(recyclerView.context, orientation))
    }

    /** A divider under each row of a sectioned list, but not under its section headers (view type 0). */
    fun setUpRecyclerViewDividerOnlyItems(recyclerView: RecyclerView?, orientation: Int) {
        recyclerView?.addItemDecoration(object : DividerItemDecoration(recyclerView.context, orientation) {
            override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val holder = parent.getChildViewHolder(view)
                if (holder.itemViewType != 0) super.getItemOffsets(outRect, view, parent, state)
            }

            override fun onDraw(c: android.graphics.Canvas, parent: RecyclerView, state: RecyclerView.State) {
                val divider = drawable ?: return
                if (parent.layoutManager == null) return
                val bounds = android.graphics.Rect()
                for (i in 0 until parent.childCount) {
                    val child = parent.getChildAt(i)
                    if (parent.getChildViewHolder(child).itemViewType == 0) continue
                    parent.getDecoratedBoundsWithMargins(child, bounds)
                    if (orientation == VERTICAL) {
                        val bottom = bounds.bottom + Math.round(child.translationY)
                        divider.setBounds(parent.paddingLeft, bottom - divider.intrinsicHeight, parent.width - parent.paddingRight, bottom)
                    } else {
                        val right = bounds.right + Math.round(child.translationX)
                        divider.setBounds(right - divider.intrinsicWidth, parent.paddingTop, right, parent.height - parent.paddingBottom)
                    }
                    divider.draw(c)
                }
            }
        })
    }

    /** The id that a pick-list field holds under its R.id.spinner_id tag, 0 when none was picked. */
    fun getSpinnerTagValue(view: View): Int = view.getTag(R.id.spinner_id) as? Int ?: 0

    companion object {
        private val instance = ControlUtil()

        @JvmStatic
        fun getInstance(): ControlUtil = instance
    }
}
