/*
 * Binds options to check boxes tinted with the primary colour and forwards taps to the click
 * listener. The checked state shown is read from each option's isChecked, so the listener has to
 * update the option for a toggle to survive rebinding.
 */
package com.dalnobex.event.ui.voting.quiz

import android.content.Context
import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingOption

/**
 * A multiple choice question's options, one check box each; a tap goes to the listener with the
 * check box already toggled.
 */
class MultiOptionListAdapter(context: Context, listener: OnRecyclerViewClickListener?) :
    BaseRecyclerViewAdapter<RMVotingOption, MultiOptionListAdapter.OptionViewHolder>(context, listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionViewHolder(inflater.inflate(R.layout.multi_option_item_view, parent, false) as CheckBox)

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = getItem(position)
        holder.checkBox.text = option.name
        holder.checkBox.isChecked = option.isChecked
        CompoundButtonCompat.setButtonTintList(holder.checkBox, ColorStateList.valueOf(mPrimaryColor))
        // Each bind replaces the previous click listener. The position is read at tap time, and a
        // NO_POSITION tap, as during removal, is dropped.
        holder.checkBox.setOnClickListener {
            val adapterPosition = holder.absoluteAdapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION)
                // The fourth argument is the row's view type, not its position. The view group
                // passed is the check box's parent.
                recyclerViewClickListener?.onItemViewClick(getItem(adapterPosition), it.parent as ViewGroup, it, getItemViewType(adapterPosition))
        }
    }

    class OptionViewHolder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)
}
