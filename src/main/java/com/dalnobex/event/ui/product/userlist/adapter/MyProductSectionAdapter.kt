/*
 * Narrows and regroups a sectioned product list by a search keyword. Header rows are interleaved
 * with the rows of the wrapped MyProductListAdapter. mSections maps each header's row in the
 * combined list to its ProductSection, and mBackupSections holds the unfiltered grouping that an
 * empty keyword restores. Any row that is not a header is converted through getSectionedPosition
 * and handed to the wrapped adapter. filter rebuilds mSections and gives the matching items to the
 * wrapped adapter.
 */
package com.dalnobex.event.ui.product.userlist.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.databinding.SectionHeaderItemViewBinding
import com.dalnobex.event.helper.recyclerview.section.BaseRealmSectionRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.section.SectionViewHolder
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.ui.product.list.adapter.ProductSection
import java.util.Locale

class MyProductSectionAdapter(context: Context, productListAdapter: MyProductListAdapter) :
    BaseRealmSectionRecyclerViewAdapter<ProductSection, RMExhibitorProduct, RecyclerView.ViewHolder>(context, productListAdapter) {

    override fun onCreateViewHolder(parent: ViewGroup, typeView: Int): RecyclerView.ViewHolder {
        // view type 0 is the section header, the rest are shifted item types of the base adapter
        if (typeView == 0) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            val binding = SectionHeaderItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SectionViewHolder(binding)
        } else {
            return mBaseAdapter.onCreateViewHolder(parent, typeView - 1)
        }
    }

    override fun onBindViewHolder(sectionViewHolder: RecyclerView.ViewHolder, position: Int) {
        if (isSectionHeaderPosition(position)) {
            val binding = (sectionViewHolder as SectionViewHolder).binding
            // mSections is keyed by combined row position, so a header row looks up its section
            // directly.
            val section = mSections[position]
            // Only the category sort shows a per-section item count, such as "Shoes (3)";
            // Locale.ENGLISH keeps the digits Western.
            binding.textSectionTitle.text = if (mBaseAdapter.sortBy == R.id.sort_by_product_category)
                String.format(Locale.ENGLISH, "%s (%d)", section.title, section.count)
            else section.title
        } else {
            mBaseAdapter.onBindViewHolder(sectionViewHolder, getSectionedPosition(position))
        }
    }

    /**
     * Keeps items whose lowercased name contains the lowercased keyword, in backupList order, and
     * builds one header per new key as matches are found.
     */
    fun filter(keyword: String) {
        val mKeyword = keyword.lowercase(Locale.ENGLISH)
        val sortBy: Int = mBaseAdapter.sortBy
        val compareList: List<RMExhibitorProduct?> = mBaseAdapter.backupList
        val mList = mutableListOf<RMExhibitorProduct?>()
        val mFilterKey = mKeyword.lowercase(Locale.ENGLISH)
        mBaseAdapter.setFilterKeyword(mFilterKey)
        mSections.clear()
        // An empty keyword restores the saved sections and the full list without scanning.
        if (mFilterKey.isEmpty()) {
            mSections = mBackupSections.clone()
            mList.addAll(compareList)
            mBaseAdapter.addFilterItems(mList)
            return
        }

        var key = ""
        var added = false
        var sectionCount = 0
        var count = 0
        var sectionOffset = 0
        var section: ProductSection? = null
        val uniqueKeys = mutableSetOf<String>()
        for (i in compareList.indices) {
            val item = compareList[i]
            // A null item or name becomes "", which never contains a non-empty keyword, so such
            // items never match.
            val mArtist = item?.name?.lowercase(Locale.ENGLISH) ?: ""
            if (mArtist.contains(mFilterKey)) {
                item?.let { mList.add(it) }
                // Category sort groups by the last category's name; otherwise the key is the first
                // character of the name, case preserved, so "apple" and "Apple" get separate
                // headers.
                key =
                    if (sortBy == R.id.sort_by_product_category)
                        // A null or empty category list falls back to "Other".
                        item?.exProductsCategoriesList?.lastOrNull()?.name ?: "Other"
                    else
                        item?.name?.substring(0, 1) ?: ""

                // Set.add returns true only the first time a key is seen, which decides whether a
                // new header is created.
                added = uniqueKeys.add(key)
                if (added) {
                    section = ProductSection(count, key, 1)
                    // count is this match's index in mList and sectionOffset is the number of
                    // headers already placed, so for matches "Apple", "Avocado", "Banana" the
                    // headers land at rows 0 and 3.
                    section.sectionedPosition = section.firstPosition + sectionOffset
                    mSections.append(section.sectionedPosition, section)
                    sectionOffset++
                    sectionCount = 1
                } else {
                    // A repeated key bumps the count of the most recently created section.
                    sectionCount++
                    section?.count = sectionCount
                }
                count++
            }
        }
        // The wrapped adapter receives only the matches; the headers were already written to
        // mSections.
        mBaseAdapter.addFilterItems(mList)
    }
}
