/*
 * Adapts MatchMakingOptions items to a generic multi-select list. It builds one checkbox row per
 * item, shows each label with the current filter text highlighted, filters items by a
 * case-insensitive substring, and tracks checked state both on each item and in a set of
 * positions. onCreateView makes a SpinnerVH that captures the current primaryColor and the
 * listener it is given, and each checkbox toggle is forwarded through that listener with the row's
 * adapter position. filterData stores the filter text that onBindView later reads, so highlighting
 * follows the most recent filterData call.
 */
package com.dalnobex.event.master.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.helper.multiselect.MultiSelectCallBack
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMakingOptions
import com.dalnobex.event.utils.TextColorUtil
import java.util.HashSet
import java.util.Locale

class MatchMakingMultiSelectCallBack : MultiSelectCallBack<MatchMakingOptions, MatchMakingMultiSelectCallBack.SpinnerVH> {

    /**
     * Captured as the checkbox tint when a holder is created and read again on every bind for
     * highlighting, so a new value tints only rows created after the change.
     */
    private var primaryColor = Color.GREEN
    fun setPrimaryColor(primaryColor: Int) {
        this.primaryColor = primaryColor
    }

    /**
     * Shared across all rows: whatever the last filterData call stored is highlighted in every row
     * bound afterwards.
     */
    private var sFilter: String? = null
    /**
     * Adapter positions of rows checked through onCheckedChange; a HashSet, so checking the same
     * position twice stores it once.
     */
    private val positions = HashSet<Int>()

    /**
     * Row holder that tints its checkbox and forwards each check toggle, together with its adapter
     * position, to the listener.
     */
    class SpinnerVH(
        itemView: View,
        primaryColor: Int,
        private val onViewClickListener: MultiSelectCallBack.OnCheckChangedListener<MatchMakingOptions, SpinnerVH>?
    ) : RecyclerView.ViewHolder(itemView) {
        var checkBox: AppCompatCheckBox

        init {
            // Registered once in init, so the listener also fires when onBindView sets isChecked
            // in code, not only on user taps.
            checkBox = itemView.findViewById<AppCompatCheckBox>(R.id.check_box).apply {
                setOnCheckedChangeListener { buttonView, isChecked ->
                    onCheckedChangeListener(isChecked)
                }
            }

            // The first matching state wins: an unchecked box uses subtitle_color and a checked
            // box uses primaryColor.
            val checked = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_checked)
                ), intArrayOf(
                    ContextCompat.getColor(itemView.context, R.color.subtitle_color),
                    primaryColor
                )
            )
            CompoundButtonCompat.setButtonTintList(checkBox, checked)
            // Forcing RTL puts the box on the other side of its label from the usual start side.
            ViewCompat.setLayoutDirection(checkBox, View.LAYOUT_DIRECTION_RTL)
        }

        private fun onCheckedChangeListener(isChecked: Boolean) {
            val position = absoluteAdapterPosition
            // A holder not yet bound or being removed has no position, so its toggle is dropped.
            if (position == RecyclerView.NO_POSITION) return
            onViewClickListener?.onCheckedChange(this, isChecked, position)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int,
        onCheckChangedListener: MultiSelectCallBack.OnCheckChangedListener<MatchMakingOptions, SpinnerVH>
    ): SpinnerVH {
        val view = inflater.inflate(R.layout.simple_custom_list_item_check_1, parent, false)
        return SpinnerVH(view, primaryColor, onCheckChangedListener)
    }

    override fun onBindView(holder: SpinnerVH, t: MatchMakingOptions, position: Int) {
        holder.checkBox.isSingleLine = true
        holder.checkBox.isChecked = t.isChecked
        if (!sFilter.isNullOrEmpty()) {
            // BufferType.SPANNABLE keeps the coloured spans that the highlighted label text
            // carries.
            holder.checkBox.setText(
                TextColorUtil.getInstance()
                    .getSpanTextAll(t.label, sFilter, primaryColor), TextView.BufferType.SPANNABLE
            )
        } else {
            holder.checkBox.text = t.label
        }
    }

    override fun filterData(filterText: String?, data: MatchMakingOptions?): Boolean {
        sFilter = filterText
        return if (!filterText.isNullOrEmpty() && data != null) {
            // For example, a filter of " Tech " becomes "tech" and matches the label "Fintech
            // Solutions". A filter of only spaces trims to "", and every label contains "".
            val trimmedString: String = filterText.lowercase(Locale.getDefault()).trim { it <= ' ' }
            return data.label.lowercase(Locale.getDefault()).contains(trimmedString)
        } else true
    }

    override fun onCheckedChange(vh: SpinnerVH, t: MatchMakingOptions, isChecked: Boolean, childPosition: Int) {
        // The item's flag is what getCheckedList reads; the position set is kept alongside it.
        t.isChecked = isChecked
        if (t.isChecked) {
            positions.add(childPosition)
        } else {
            positions.remove(childPosition)
        }

    }

    /**
     * Built fresh from the items' flags on each call, without using the position set.
     */
    override fun getCheckedList(list: List<MatchMakingOptions>): List<MatchMakingOptions?>? =
        list.filter { it.isChecked }

    override fun resetCheckedList(list: List<MatchMakingOptions>) {
        // Clears only the item flags; the position set keeps its entries until
        // resetCheckedPositions is also called.
        list.forEach { it.isChecked = false }
    }

    override fun getLayoutManager(context: Context): RecyclerView.LayoutManager =
        LinearLayoutManager(context)

    /**
     * Hands out the live set rather than a copy, so later toggles and resets are visible to the
     * caller.
     */
    override fun getCheckedPositions(): HashSet<Int> = positions

    override fun resetCheckedPositions() {
        positions.clear()
    }

}
