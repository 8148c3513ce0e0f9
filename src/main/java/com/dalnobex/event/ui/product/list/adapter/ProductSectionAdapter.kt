/*
 * Interleaves section header rows with the product rows of a wrapped ProductListAdapter in one
 * flat RecyclerView list. Headers are built and bound here; any other row is handed to the wrapped
 * adapter with its view type shifted back by one and its flat position converted to an item index.
 * filter rebuilds both mSections and the wrapped adapter's items from its backup list, grouping
 * matches by the current sortBy mode.
 */
package com.dalnobex.event.ui.product.list.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.R
import com.dalnobex.event.databinding.SectionHeaderItemViewBinding
import com.dalnobex.event.helper.recyclerview.section.BaseSectionRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.section.SectionViewHolder
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct

import java.util.Locale

class ProductSectionAdapter(context: Context, productListAdapter: ProductListAdapter) : BaseSectionRecyclerViewAdapter<ProductSection, RMExhibitorProduct, RecyclerView.ViewHolder>(context, productListAdapter) {
    private val dimensionPixelSize: Int = mContext.resources.getDimensionPixelSize(R.dimen.section_mgn_tp_btm)

    override fun onCreateViewHolder(parent: ViewGroup, typeView: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder?
        // view type 0 is a section header, the rest are shifted item view types
        if (typeView == 0) {
            // Product type sorting uses an image header; every other mode uses a text-only
            // SectionViewHolder.
            if (mBaseAdapter.sortBy == R.id.sort_by_type) {
                val view = LayoutInflater.from(mContext).inflate(R.layout.sponsor_header_item_view, parent, false)
                holder = ProductTypeSectionViewHolder(view)
            } else {
                val binding = SectionHeaderItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                holder = SectionViewHolder(binding)
            }
        } else {
            holder = mBaseAdapter.onCreateViewHolder(parent, typeView - 1)
        }
        return holder!!
    }

    override fun onBindViewHolder(sectionViewHolder: RecyclerView.ViewHolder, position: Int) {
        if (isSectionHeaderPosition(position)) {
            if (sectionViewHolder is ProductTypeSectionViewHolder) {
                val section = mSections[position]
                // As filter shows, mSections is keyed by flat position, so the header's own
                // position finds its section; a missing image path becomes an empty string.
                sectionViewHolder.onBindThumbnail(mContext, section.imageUrl?.let { mBaseAdapter.baseStorageURL + it } ?: "")
                sectionViewHolder.title.text = section.title
                Log.d("IMAGE_URL_PRODUCT","onBindViewHolder: ${mBaseAdapter.baseStorageURL + section.imageUrl}")
            } else {
                (sectionViewHolder as SectionViewHolder).binding.textSectionTitle.text = mSections[position].title
            }
        } else {
            // getSectionedPosition turns the flat position into the index the wrapped adapter
            // binds.
            mBaseAdapter.onBindViewHolder(sectionViewHolder, getSectionedPosition(position))
        }
    }

    /**
     * Unlike ProductListAdapter.filter, the keyword is only lowercased, not trimmed, before being
     * passed to setFilterKeyword.
     */
    fun filter(keyword: String) {
        val filter = keyword.lowercase(Locale.ENGLISH)

        val filterBy = mBaseAdapter.sortBy
        val backupItems = mBaseAdapter.backupList
        val filteredItems = ArrayList<RMExhibitorProduct>()
        val filterKey = filter.lowercase(Locale.ENGLISH)
        mBaseAdapter.setFilterKeyword(filterKey)

        mSections.clear()

        if (filterKey.isEmpty()) {
            mSections = mBackupSections.clone()

            filteredItems.addAll(backupItems)
            mBaseAdapter.addFilterItems(filteredItems)
            return
        }

        // matchedPosition is an item's index among the matches and seed counts headers added so
        // far, so a new header sits at matchedPosition + seed.
        var matchedPosition = 0
        var firstPosition = 0
        var seed = 0
        var section: ProductSection? = null

        val charStringSet = HashSet<String>()
        for (i in backupItems.indices) {
            val item = backupItems[i]

            val name = item.name.lowercase(Locale.ENGLISH)
            if (name.contains(filterKey)) {
                filteredItems.add(item)

                var firstName = "Other"

                // The grouping key follows sortBy: product type name, first exhibitor's
                // catalogName, first character of the name, or last category name, with the name's
                // first character also used for any other mode; a missing value groups under
                // "Other".
                when (filterBy) {
                    R.id.sort_by_type -> {
                        firstName = item.linkOfProductType?.name ?: "Other"
                    }

                    R.id.sort_by_exhibitor -> {
                        firstName = item.exhibitorList?.firstOrNull()?.catalogName ?: "Other"
                    }

                    R.id.sort_by_alphabet -> {
                        firstName = item.name.substring(0, 1)
                    }

                    R.id.sort_by_product_category -> {
                        firstName = item.exProductsCategoriesList?.lastOrNull()?.name ?: "Other"
                    }

                    else -> {
                        firstName = item.name.substring(0, 1)
                    }
                }

                // E.g. alphabet sorting with matches "Apple", "Axe", "Bolt": header A at 0+0=0,
                // the two A items at 1 and 2, header B at 2+1=3, Bolt at 4.
                if (charStringSet.add(firstName)) {
                    val newSection = ProductSection(matchedPosition, firstName, 1)
                    newSection.sectionedPosition = newSection.firstPosition + seed
                    // Only product type headers get an image, taken from the first matched item of
                    // that type.
                    if (filterBy == R.id.sort_by_type) {
                        newSection.imageUrl = item.linkOfProductType?.image
                    } else {
                        newSection.imageUrl = ""
                    }
                    mSections.append(newSection.sectionedPosition, newSection)
                    section = newSection

                    seed++
                } else {
                    firstPosition++
                    section?.count = firstPosition
                }
                matchedPosition++
            }
        }

        mBaseAdapter.addFilterItems(filteredItems)
    }
}
