package com.dalnobex.event.ui.leads.list.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.databinding.SectionHeaderItemViewBinding
import com.dalnobex.event.helper.recyclerview.section.BaseRealmSectionRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.section.SectionViewHolder
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead

/**
 * Puts a header row above each section of the wrapped lead adapter: an initial, a day or a
 * creator, after the sort.
 */
class LeadSectionAdapter(context: Context, private val leadListAdapter: LeadListAdapter) :
    BaseRealmSectionRecyclerViewAdapter<LeadHeaderSection, RMLead, RecyclerView.ViewHolder>(context, leadListAdapter) {

    private var sortBy: Int = R.id.sort_by_alphabet

    fun setSortBy(sortBy: Int) {
        this.sortBy = sortBy
    }

    override fun onCreateViewHolder(parent: ViewGroup, typeView: Int): RecyclerView.ViewHolder =
        // view type 0 is the section header; the lead rows' types are shifted up by one
        if (typeView == 0) SectionViewHolder(SectionHeaderItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else mBaseAdapter.onCreateViewHolder(parent, typeView - 1)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isSectionHeaderPosition(position)) (holder as SectionViewHolder).binding.textSectionTitle.text = mSections[position].title
        else mBaseAdapter.onBindViewHolder(holder, getSectionedPosition(position))
    }

    /** Filters the leads and builds the headers of the leads that stay, in their order. */
    fun filter(keyword: String) {
        leadListAdapter.filter(keyword)
        val sections = SparseArray<LeadHeaderSection>()
        var section: LeadHeaderSection? = null
        leadListAdapter.items.forEachIndexed { i, lead ->
            val title = title(lead)
            if (section?.title != title) {
                section = LeadHeaderSection(i, title, 1).apply { sectionedPosition = i + sections.size() }
                sections.append(section!!.sectionedPosition, section)
            } else {
                section!!.count++
            }
        }
        mSections = if (keyword.isEmpty()) mBackupSections.clone() else sections
        notifyDataSetChanged()
    }

    private fun title(lead: RMLead): String = when (sortBy) {
        R.id.sort_by_date -> if (!lead.updatedAtString.isNullOrEmpty()) lead.updatedAtString else lead.createdAtString
        R.id.sort_by_user -> lead.createdByName?.takeIf { it.isNotEmpty() } ?: "Other"
        else -> lead.name?.takeIf { it.isNotEmpty() }?.substring(0, 1)?.uppercase() ?: "Other"
    }
}
