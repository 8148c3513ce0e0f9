/*
 * Wraps an AbstractListAdapter and places header rows between its items. Header rows are drawn
 * here; other rows go to the wrapped adapter. filter rebuilds the header map over a filtered item
 * list, or restores the saved headers and the full list.
 */
package com.dalnobex.event.ui.epostersabstracts.list.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.databinding.SectionHeaderItemViewBinding
import com.dalnobex.event.helper.recyclerview.section.BaseRealmSectionRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.section.SectionViewHolder
import com.dalnobex.event.networking.response.syncresponse.abstracts.RMAbstract
import java.util.Locale

/**
 * The abstracts under a header per abstract type. View type 0 is a header; the list adapter's
 * types are shifted up by one.
 */
class AbstractSectionAdapter(context: Context, private val listAdapter: AbstractListAdapter) :
    BaseRealmSectionRecyclerViewAdapter<AbstractHeaderSection, RMAbstract, RecyclerView.ViewHolder>(context, listAdapter) {

    fun setAbstractBaseUrl(url: String) {
        listAdapter.abstractBaseUrl = url
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) SectionViewHolder(SectionHeaderItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else listAdapter.onCreateViewHolder(parent, viewType - 1)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Headers are looked up by the list row itself, the same key that filter uses when it
        // appends sections.
        if (isSectionHeaderPosition(position)) (holder as SectionViewHolder).binding.textSectionTitle.text = mSections[position]!!.title
        else listAdapter.onBindViewHolder(holder, getSectionedPosition(position))
    }

    /**
     * The abstracts whose title holds the keyword, under rebuilt headers (one per type among them,
     * "Other" for none); an empty keyword restores the full list and its headers.
     */
    fun filter(keyword: String) {
        // Lowercased with a fixed English locale, so matching does not change with the device
        // language.
        val text = keyword.lowercase(Locale.ENGLISH).trim()
        listAdapter.filterKeyword = text
        if (text.isEmpty()) {
            // A clone, so replacing or adding entries in mSections later leaves the saved headers
            // intact.
            mSections = mBackupSections.clone()
            listAdapter.addFilterItems(listAdapter.backupList)
            return
        }
        // Filters the full backup list, not the current result, so each keyword starts afresh.
        val matches = listAdapter.backupList.filter { it.title.lowercase(Locale.ENGLISH).contains(text) }
        val sections = SparseArray<AbstractHeaderSection>()
        var previous: AbstractHeaderSection? = null
        // Matches of the same type in a row share a header, so a type that appears again after
        // another type starts a second header.
        matches.forEachIndexed { index, abstract ->
            val name = abstract.linkOfAbstractType?.name ?: "Other"
            if (previous?.title == name) previous!!.count++
            else previous = AbstractHeaderSection(index, name, 1).also {
                // Each earlier header pushes this one down a row. For example, matches A, A, B
                // give headers at rows 0 (index 0 + 0) and 3 (index 2 + 1), with items at rows 1,
                // 2 and 4.
                it.sectionedPosition = index + sections.size()
                sections.append(it.sectionedPosition, it)
            }
        }
        mSections = sections
        listAdapter.addFilterItems(matches)
    }
}
