/*
 * Wraps FavoriteAdapter with section headers. View type 0 inflates a header, and every other type
 * is shifted down by one and built by the wrapped adapter. Binding maps a list row back to the
 * person's index before handing it on.
 */
package com.dalnobex.event.ui.b2b.favorite.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.databinding.SectionHeaderItemViewBinding
import com.dalnobex.event.helper.recyclerview.section.BaseSectionRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.section.SectionViewHolder
import com.dalnobex.event.networking.b2b.favpeople.FavoritePeople

/**
 * Puts a header row above each section of the wrapped favourite people adapter.
 */
class FavoriteSectionAdapter(context: Context, favoriteAdapter: FavoriteAdapter) :
    BaseSectionRecyclerViewAdapter<FavoriteSection, FavoritePeople, RecyclerView.ViewHolder>(context, favoriteAdapter) {

    private var sortBy: Int = 0

    fun setSortBy(sortBy: Int) {
        this.sortBy = sortBy
    }

    /**
     * typeView - 1 undoes the shift, so the wrapped adapter receives its own view types.
     */
    override fun onCreateViewHolder(parent: ViewGroup, typeView: Int): RecyclerView.ViewHolder =
        if (typeView == 0) SectionViewHolder(SectionHeaderItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else mBaseAdapter.onCreateViewHolder(parent, typeView - 1)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header rows are looked up in mSections by their list position. Other rows go through
        // getSectionedPosition, so the wrapped adapter binds by the person's index and not by the
        // row, which also counts headers.
        if (isSectionHeaderPosition(position)) (holder as SectionViewHolder).binding.textSectionTitle.text = mSections[position].title
        else mBaseAdapter.onBindViewHolder(holder, getSectionedPosition(position))
    }
}
