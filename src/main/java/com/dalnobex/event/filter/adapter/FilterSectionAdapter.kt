/*
 * Merges section header rows into the items of a wrapped FilterListAdapter. View type 0 builds a
 * header holder that shows a section title from mSections. Every other view type is shifted down
 * by one and passed to the wrapped adapter. Item binds are also passed on, after
 * getSectionedPosition turns the combined position into the wrapped list's index.
 */
package com.dalnobex.event.filter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.R
import com.dalnobex.event.filter.FilterModel
import com.dalnobex.event.filter.FilterSection
import com.dalnobex.event.helper.recyclerview.section.BaseSectionRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.section.FilterSectionViewHolder

class FilterSectionAdapter(context: Context, filterListAdapter: FilterListAdapter) :
    BaseSectionRecyclerViewAdapter<FilterSection, FilterModel, RecyclerView.ViewHolder>(context, filterListAdapter) {

    private val sectionTopMargin: Int = mContext.resources.getDimensionPixelSize(R.dimen.section_mgn_tp_btm)

    override fun onCreateViewHolder(parent: ViewGroup, typeView: Int): RecyclerView.ViewHolder {
        val recyclerViewHolder: RecyclerView.ViewHolder
        // View type 0 is the section header; item types are shifted by one
        if (typeView == 0) {
            val sectionView = LayoutInflater.from(mContext).inflate(R.layout.filter_section, parent, false)
            recyclerViewHolder = FilterSectionViewHolder(sectionView)
        } else {
            // Item view types are offset by one so that 0 stays free for headers; for example,
            // type 1 becomes wrapped type 0.
            recyclerViewHolder = mBaseAdapter.onCreateViewHolder(parent, typeView - 1)
        }
        return recyclerViewHolder
    }

    override fun onBindViewHolder(sectionViewHolder: RecyclerView.ViewHolder, position: Int) {
        // Header titles are looked up in mSections using the combined adapter position.
        if (isSectionHeaderPosition(position)) {
            (sectionViewHolder as FilterSectionViewHolder).textSectionName.text =
                mSections[position].title
        } else {
            // The converted position is passed so that the wrapped adapter's getItem reads the
            // right model, not one shifted by the headers above it.
            mBaseAdapter.onBindViewHolder(sectionViewHolder, getSectionedPosition(position))
        }
    }
}
