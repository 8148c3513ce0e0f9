/*
 * Wraps a SponsorListAdapter in a sectioned list that places a category header row before each
 * group of sponsors. View type 0 is handled here; all other types are shifted down by one and
 * passed to the wrapped adapter. Positions are translated with getSectionedPosition before binding
 * an item row. filter rebuilds mSections from the matching sponsors, then gives those sponsors to
 * the wrapped adapter.
 */
package com.dalnobex.event.ui.brochure.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.databinding.SponsorHeaderItemViewBinding
import com.dalnobex.event.helper.recyclerview.section.BaseSectionRecyclerViewAdapter
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsor
import com.dalnobex.event.ui.sponsors.list.adapter.SponsorListAdapter
import com.dalnobex.event.utils.loadImageWithRequestOptions

import java.util.Locale

class BrochureSectionAdapter(context: Context, sponsorListAdapter:
SponsorListAdapter) : BaseSectionRecyclerViewAdapter<BrochureHeaderSection, RMSponsor, RecyclerView.ViewHolder>(context, sponsorListAdapter) {

    companion object {}

    override fun onCreateViewHolder(parent: ViewGroup, typeView: Int): RecyclerView.ViewHolder {

        // view type 0 is the section header, the others belong to the base adapter
        return if (typeView == 0) {
            val view = SponsorHeaderItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SectionViewHolder(view)
        } else {
            // Item view types are offset by one, so the wrapped adapter receives the type it would
            // use on its own.
            mBaseAdapter.onCreateViewHolder(parent, typeView - 1)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (isSectionHeaderPosition(position)) {
            val holder = viewHolder as SectionViewHolder
            val section = mSections[position]
            // A relative image path is prefixed with the wrapped adapter's baseStorageURL; a null
            // path gives an empty string.
            holder.onBindThumbnail(mContext, section.imageUrl?.let { mBaseAdapter.baseStorageURL + it } ?: "")
            holder.view.textSectionName.text = section.title
        } else {
            // Item rows are bound at their position with headers removed.
            mBaseAdapter.onBindViewHolder(viewHolder, getSectionedPosition(position))
        }
    }

    class SectionViewHolder(val view: SponsorHeaderItemViewBinding) : RecyclerView.ViewHolder(view.root) {

        fun onBindThumbnail(context: Context, imageUrl: String) {
            // Glide sizes the badge to 40 by 40 pixels and scales it to fit inside.
            loadImageWithRequestOptions(context, imageUrl, view.imgSponsorBadge, RequestOptions().override(40).centerInside())
        }
    }


    fun filter(keyword: String) {

        val filter = keyword.lowercase(Locale.ENGLISH)

        val items = mBaseAdapter.backupList

        val sponsors = ArrayList<RMSponsor>()
        var section: BrochureHeaderSection? = null

        // The wrapped adapter gets the same lowercased keyword, which is not trimmed.
        mBaseAdapter.filterKeyword = filter

        var i = 0;
        var j = 0
        var count = 0
        mSections.clear()
        sponsors.clear()

        // An empty keyword restores the full section list from mBackupSections and all sponsors.
        if (filter.isEmpty()) {
            mSections = mBackupSections.clone()
            sponsors.addAll(items)
        } else {
            // hashSet records category names that already have a header; sponsors without a
            // category are grouped under "Other".
            val hashSet = HashSet<String>()
            for (sponsor in items) {
                val name = sponsor.name.lowercase(Locale.ENGLISH) ?: ""
                if (name.contains(filter)) {

                    sponsors.add(sponsor)

                    val categoryName1 = sponsor.sponsorCategory?.name ?: "Other"
                    if (hashSet.add(categoryName1)) {
                        count = 1
                        section = BrochureHeaderSection(j, categoryName1, 1)
                        section.imageUrl = sponsor.sponsorCategory?.image
                        // A header is placed at its section's firstPosition plus i, the number of
                        // headers added before it. For example, a section with firstPosition 5 and
                        // two earlier headers lands at 7.
                        section.sectionedPosition = section.firstPosition + i++;
                        mSections.append(section.sectionedPosition, section);
                    } else {
                        // A repeat category raises the count of the most recently created section.
                        // Headers therefore line up only when matching sponsors of one category
                        // are adjacent in backupList.
                        count++
                        if (section != null) {
                            section.setCount(count)
                        }
                    }
                    // j counts matched sponsors so far and is passed when the next section is
                    // created.
                    j++
                }
            }
        }
        mBaseAdapter.addFilterItems(sponsors)
    }
}
