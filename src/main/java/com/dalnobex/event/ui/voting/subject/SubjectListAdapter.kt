/*
 * Binds voting subjects to rows and narrows them by name. filterList stores the keyword in the
 * base adapter, where binding uses it to highlight titles, and replaces the shown items with the
 * matching subset of the backup list. A tap passes the subject at its current position to the
 * listener.
 */
package com.dalnobex.event.ui.voting.subject

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.databinding.SubjectItemView2Binding
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingSubject
import com.dalnobex.event.utils.TextColorUtil
import java.util.Locale

/**
 * The voting subjects: name, status and what a tap does (vote, see results, or wait).
 */
class SubjectListAdapter(context: Context, listener: OnRecyclerViewClickListener?) :
    BaseRecyclerViewAdapter<RMVotingSubject, SubjectListAdapter.SubjectViewHolder>(context, listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SubjectViewHolder(SubjectItemView2Binding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SubjectViewHolder, position: Int) {
        val subject = getItem(position)
        // The title always goes through the highlighter, even when the filter is empty.
        holder.binding.textTitle.setText(TextColorUtil.getInstance().getSpanTextAll(subject.name, filter, mPrimaryColor), TextView.BufferType.SPANNABLE)
        holder.binding.textStatus.text = subject.votingStatus
        // Matches the exact English status text. "Closed" offers results, and any other value,
        // including null or different casing, reads as not started.
        holder.binding.textAction.setText(when (subject.votingStatus) {
            "In progress" -> R.string.vote_now
            "Closed" -> R.string.view_results
            else -> R.string.poll_not_started
        })
        holder.binding.textAction.setTextColor(mPrimaryColor)
        // The batch badge appears only for two or more batches, though its count text is set
        // either way.
        holder.binding.batchesView.visibility = if (subject.batchesCount > 1) android.view.View.VISIBLE else android.view.View.GONE
        holder.binding.txtBatches.text = subject.batchesCount.toString()
        holder.binding.votingItemView.setOnClickListener {
            val adapterPosition = holder.absoluteAdapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION)
                recyclerViewClickListener?.onItemViewClick(getItem(adapterPosition), holder.binding.root, it, adapterPosition)
        }
    }

    /** The subjects whose name holds the query, any case; an empty query shows all. */
    fun filterList(query: String) {
        // Lowercasing comes before trimming, and the stored keyword is the lowercase form. For
        // example, " Budget " becomes "budget", which matches "Annual Budget". A subject without a
        // name only matches an empty keyword.
        val keyword = query.lowercase(Locale.ENGLISH).trim()
        filterKeyword = keyword
        addFilterItems(backupList.filter { (it.name ?: "").lowercase(Locale.ENGLISH).contains(keyword) })
    }

    class SubjectViewHolder(val binding: SubjectItemView2Binding) : RecyclerView.ViewHolder(binding.root)
}
