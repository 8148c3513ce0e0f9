package com.dalnobex.event.ui.partners.list.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.databinding.SectionHeaderItemViewBinding
import com.dalnobex.event.helper.recyclerview.section.BaseRealmSectionRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.section.SectionViewHolder
import com.dalnobex.event.networking.response.syncresponse.partners.RMPartner

/**
 * The partners under a header per partner type. View type 0 is a header; the list adapter's types
 * are shifted up by one.
 */
internal class PartnerSectionAdapter(context: Context, private val listAdapter: PartnerListAdapter) :
    BaseRealmSectionRecyclerViewAdapter<PartnerHeaderSection, RMPartner, RecyclerView.ViewHolder>(context, listAdapter) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) SectionViewHolder(SectionHeaderItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else listAdapter.onCreateViewHolder(parent, viewType - 1)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isSectionHeaderPosition(position)) (holder as SectionViewHolder).binding.textSectionTitle.text = mSections[position]!!.title
        else listAdapter.onBindViewHolder(holder, getSectionedPosition(position))
    }

    /** The partners whose name holds the keyword, without headers; an empty keyword restores them. */
    fun filter(keyword: String) {
        mSections = if (keyword.isBlank()) mBackupSections.clone() else SparseArray()
        listAdapter.filter(keyword)
    }
}
