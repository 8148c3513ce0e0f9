package com.dalnobex.event.ui.b2b.allpeople.list.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.databinding.SectionHeaderItemViewBinding
import com.dalnobex.event.helper.recyclerview.section.BaseSectionRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.section.SectionViewHolder
import com.dalnobex.event.networking.b2b.allpeople.AllPeople

/**
 * Puts a header row above each section of the wrapped people adapter.
 */
class AllPeopleSectionAdapter(context: Context, allPeopleAdapter: AllPeopleAdapter) :
    BaseSectionRecyclerViewAdapter<AllPeopleSection, AllPeople, RecyclerView.ViewHolder>(context, allPeopleAdapter) {

    // The participant selection sets the property and the people list calls setSortBy.
    @set:JvmName("assignSortBy")
    var sortBy: Int = R.id.sort_by_recommendation

    fun setSortBy(sortBy: Int) {
        this.sortBy = sortBy
    }

    override fun onCreateViewHolder(parent: ViewGroup, typeView: Int): RecyclerView.ViewHolder =
        // view type 0 is the section header; the people rows' types are shifted up by one
        if (typeView == 0) SectionViewHolder(SectionHeaderItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else mBaseAdapter.onCreateViewHolder(parent, typeView - 1)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isSectionHeaderPosition(position)) (holder as SectionViewHolder).binding.textSectionTitle.text = mSections[position].title
        else mBaseAdapter.onBindViewHolder(holder, getSectionedPosition(position))
    }

    /** Adds a row after the people: the load-more footer or the loader. */
    fun addItem(item: AllPeople) = mBaseAdapter.addItem(item)

    fun removeLoadMoreSection() = (mBaseAdapter as AllPeopleAdapter).removeLoadMoreItem()

    fun clearSectionsAndData() {
        mSections = SparseArray()
        mBackupSections = SparseArray()
        mBaseAdapter.clearItems()
    }
}
