/*
 * Shows product categories as checkable chips from layout_chips_v2, with no styling set in code,
 * and keeps each item's isChecked flag in step with user taps. A tap passes from the holder's
 * checked listener through onViewClick, which updates the model and rebinds the row, then on to
 * the outer listener. filter rebuilds the shown list from backupList, while getCheckedList reads
 * backupList, so items hidden by a keyword keep and report their checks.
 */
package com.dalnobex.event.ui.profile

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.aeedc022019.R
import com.dalnobex.event.dao.model.product.ProdCategoryResponse
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener

import java.util.Locale

class ViewProductCategoryAdapter(context: Context, onRecyclerViewClickListener: OnRecyclerViewClickListener?)
    : BaseRecyclerViewAdapter<ProdCategoryResponse.ProductCategoryDetail, RecyclerView.ViewHolder>(context, onRecyclerViewClickListener), OnViewClickListener {

    /**
     * Only read in onCreateViewHolder, so holders created before a change keep their enabled
     * state.
     */
    var isEditMode = false

    /**
     * Reads backupList, so checks on rows hidden by filter are included.
     */
    fun getCheckedList(): List<ProdCategoryResponse.ProductCategoryDetail> {
        val data = backupList.filter { it.isChecked }
        return data
    }

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        val model = getItem(position) as ProdCategoryResponse.ProductCategoryDetail
        // Only the chip checkbox updates the model; the rebind keeps the row in step with the new
        // flag.
        if (view.id == R.id.text_title) {
            model.isChecked = (view as CheckBox).isChecked
            notifyItemChanged(position)
        }
        // Forwarded for every click, whichever view was tapped.
        recyclerViewClickListener?.onItemViewClick(model, parent, view, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = inflater.inflate(com.dalnobex.event.R.layout.layout_chips_v2, parent, false)
        return InterestViewHolder(v, isEditMode, this)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as InterestViewHolder
        val model = getItem(position) as ProdCategoryResponse.ProductCategoryDetail
        // Binding changes the state in code, so the holder's listener returns early and nothing is
        // reported.
        holder.textTitle.setChecked(model.isChecked)
        holder.textTitle.text = model.name
    }

    inner class InterestViewHolder(view: View, isEditMode : Boolean, private val onViewClickListener: OnViewClickListener?) : RecyclerView.ViewHolder(view) {
        var textTitle: AppCompatCheckBox

        init {
            textTitle = view.findViewById(com.dalnobex.event.R.id.text_title)
            textTitle.setOnCheckedChangeListener { buttonView, isChecked ->
                onInterestCheckedChanged(buttonView, isChecked)
            }

            // When false, taps are ignored and the chips only display stored checks.
            textTitle.isEnabled = isEditMode
        }


        private fun onInterestCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            println("####pressed = ${buttonView.isPressed}")
            // A pressed button marks a real user tap, as opposed to setChecked during binding.
            if (!buttonView.isPressed) return

            val position = getAbsoluteAdapterPosition()
            // Without an adapter position the model cannot be found, so the toggle is reverted.
            if (position == RecyclerView.NO_POSITION) {
                buttonView.isChecked = !isChecked
                return
            }

            onViewClickListener?.onViewClick(itemView as ViewGroup, buttonView, position)
        }

    }

    fun filter(keyword: String) {
        // E.g. " Ortho " becomes "ortho", matching "Orthodontics" through the case-insensitive
        // contains below.
        val strText = keyword.lowercase(Locale.ENGLISH).trim { it <= ' ' }
        filter = strText

        list.clear()
        // An empty or whitespace-only keyword shows all items again.
        if (strText.isEmpty()) {
            list.addAll(backupList)
        } else {
            val filteredList = backupList.filter { it.name.lowercase(Locale.ENGLISH).contains(strText) }.toMutableList()
            list.addAll(filteredList)
        }

        notifyDataSetChanged()
    }
}
