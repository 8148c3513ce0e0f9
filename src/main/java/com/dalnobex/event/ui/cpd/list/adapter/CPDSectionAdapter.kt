/*
 * Wraps a SponsorListAdapter and adds category header rows between its sponsor rows. View type 0
 * means a header, built and bound here; every other type and row is handed to the wrapped adapter.
 * filter rebuilds both the header map and the sponsor list from their backups, then passes the
 * filtered sponsors to the wrapped adapter.
 */
package com.dalnobex.event.ui.cpd.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.databinding.SponsorHeaderItemViewBinding
import com.dalnobex.event.helper.recyclerview.section.BaseSectionRecyclerViewAdapter
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsor
import com.dalnobex.event.ui.sponsors.list.adapter.SponsorListAdapter
import com.dalnobex.event.utils.loadImageWithRequestOptions

import java.util.ArrayList
import java.util.HashSet
import java.util.Locale

class CPDSectionAdapter(context: Context, sponsorListAdapter: SponsorListAdapter) : BaseSectionRecyclerViewAdapter<CPDHeaderSection, RMSponsor, RecyclerView.ViewHolder>(context, sponsorListAdapter) {
    /**
     * The view type is shifted by one: 0 is a header, and any other value is passed to the wrapped
     * adapter after subtracting one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, typeView: Int): RecyclerView.ViewHolder {
        val itemView: RecyclerView.ViewHolder
        if (typeView == 0) {
            val headerView = SponsorHeaderItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            itemView = SectionViewHolder(headerView)

        } else {
            itemView = mBaseAdapter.onCreateViewHolder(parent, typeView - 1)
        }
        return itemView
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Header rows are looked up in mSections by position; other positions go through
        // getSectionedPosition before the wrapped adapter binds them.
        if (isSectionHeaderPosition(position)) {
            (viewHolder as SectionViewHolder).onBindThumbnail(mContext, mBaseAdapter.baseStorageURL + mSections[position]!!.imageUrl)
            viewHolder.view.textSectionName.text = mSections[position]!!.title
        } else {
            mBaseAdapter.onBindViewHolder(viewHolder, getSectionedPosition(position))
        }
    }


    fun filter(keyword: String) {
        val query = keyword.lowercase(Locale.ENGLISH)
        val backupList = mBaseAdapter.backupList
        val filteredList: MutableList<RMSponsor> = ArrayList()
        val filter = query.lowercase(Locale.ENGLISH)
        // The keyword is stored on the wrapped adapter before the lists are rebuilt.
        mBaseAdapter.filterKeyword = filter
        mSections.clear()
        filteredList.clear()
        // An empty keyword restores a clone of the backup sections and the full sponsor list.
        if (filter.isEmpty()) {
            mSections = mBackupSections.clone()
            filteredList.addAll(backupList)
        } else {
            // rebuild one header per category among the matching sponsors
            var headerSection: CPDHeaderSection? = null
            var categoryCount = 0
            var mSponsor: RMSponsor
            // sponsorPos is the index of the current match in filteredList, and firstPosition
            // counts the headers added so far.
            var sponsorPos = -1
            var firstPosition = 0
            val uniqueSet: HashSet<String?> = HashSet()

            for (i in backupList.indices) {
                mSponsor = backupList[i]
                if (mSponsor.name.lowercase(Locale.ENGLISH).contains(filter)) {
                    filteredList.add(mSponsor)
                    sponsorPos++
                    val currentCategoryName = mSponsor.sponsorCategory?.name ?: "Other"
                    val isUniqueAdded = uniqueSet.add(currentCategoryName)
                    if (isUniqueAdded) {
                        categoryCount = 1
                        headerSection = CPDHeaderSection(sponsorPos, currentCategoryName, 1)
                        headerSection.imageUrl = if (mSponsor.sponsorCategory == null) null else mSponsor.sponsorCategory!!.image
                        // A header's position adds its firstPosition to the number of earlier
                        // headers; for example, a header with firstPosition 2 that follows one
                        // other header goes to row 3.
                        headerSection.sectionedPosition = headerSection.firstPosition + firstPosition
                        mSections.append(headerSection.sectionedPosition, headerSection)
                        firstPosition++
                    } else {
                        // Each further match in the same category raises the count of the header
                        // that was just created.
                        categoryCount++
                        headerSection?.count = categoryCount
                    }
                }
            }
        }
        mBaseAdapter.addFilterItems(filteredList)
    }

    /**
     * Binds a header's badge image through a Glide request sized to 40 pixels and scaled with
     * centerInside.
     */
    class SectionViewHolder(val view: SponsorHeaderItemViewBinding) : RecyclerView.ViewHolder(view.root) {
        fun onBindThumbnail(context: Context, imageUrl: String) {
            val imgSponsorValues: ImageView = view.imgSponsorBadge
            val options = RequestOptions().override(40).centerInside()
            loadImageWithRequestOptions(context, imageUrl, imgSponsorValues, options)
        }
    }

    companion object

}
