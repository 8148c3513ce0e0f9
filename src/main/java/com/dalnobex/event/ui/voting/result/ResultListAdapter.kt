/*
 * Binds each option to a row with its name, a rounded percentage label and a progress bar tinted
 * with the primary colour. No tap handling is registered on the rows.
 */
package com.dalnobex.event.ui.voting.result

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingOption
import java.util.Locale

/**
 * A closed question's options with the share of the answers that each got.
 */
class ResultListAdapter(context: Context, listener: OnRecyclerViewClickListener?) :
    BaseRecyclerViewAdapter<RMVotingOption, ResultListAdapter.ResultViewHolder>(context, listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ResultViewHolder(inflater.inflate(R.layout.result_item_view, parent, false))

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        val option = getItem(position)
        holder.textOption.text = option.name
        // Rounds to a whole number using the English locale, and %% prints the percent sign. For
        // example, 66.7 shows as 67%.
        holder.textPercentage.text = String.format(Locale.ENGLISH, "%.0f%%", option.totalPercentage)
        // toInt truncates instead of rounding, so 66.7 fills the bar to 66, one below the label.
        // The bar's maximum comes from the layout.
        holder.progress.progress = option.totalPercentage.toInt()
        holder.progress.progressTintList = ColorStateList.valueOf(mPrimaryColor)
    }

    class ResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textOption: TextView = view.findViewById(R.id.text_option)
        val textPercentage: TextView = view.findViewById(R.id.text_percentage)
        val progress: ProgressBar = view.findViewById(R.id.progress_result)
    }
}
