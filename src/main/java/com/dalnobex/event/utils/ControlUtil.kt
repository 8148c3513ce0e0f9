package com.dalnobex.event.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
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

    /** Shows the error on the field until the user edits it. */
    fun setError(editText: EditText, message: String?) {
        editText.error = message
        editText.requestFocus()
        removeError(editText)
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

    companion object {
        private val instance = ControlUtil()

        @JvmStatic
        fun getInstance(): ControlUtil = instance
    }
}
