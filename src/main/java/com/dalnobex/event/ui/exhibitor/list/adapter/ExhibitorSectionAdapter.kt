/*
 * Turns a flat exhibitor list into a sectioned list by putting header rows in front of the items
 * of a wrapped ExhibitorListAdapter. The headers live in mSections, keyed by sectioned position.
 * View type 0 is used for headers, and any other type is passed on to the wrapped adapter after
 * the shift is undone. The header layout depends on sortBy, which therefore has to be set before
 * headers are created. filter() rebuilds mSections and sends the matching items back to the
 * wrapped adapter, so the headers and the items stay in step.
 */
package com.dalnobex.event.ui.exhibitor.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.R
import com.dalnobex.event.databinding.CountrySecHeaderItemViewBinding
import com.dalnobex.event.databinding.SectionHeaderItemViewBinding
import com.dalnobex.event.helper.recyclerview.section.BaseRealmSectionRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.section.CountrySectionViewHolder
import com.dalnobex.event.helper.recyclerview.section.SectionViewHolder
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.loadImageWithRequestOptions
import com.dalnobex.event.utils.search

import java.util.Locale

class ExhibitorSectionAdapter(context: Context, exhibitorListAdapter: ExhibitorListAdapter) :
    BaseRealmSectionRecyclerViewAdapter<ExhibitorSection, RMExhibitor, RecyclerView.ViewHolder>(
        context, exhibitorListAdapter
    ) {
    /**
     * Holds an id that is compared with the R.id.sort_by_* values. The default 0, or any id that
     * matches none of them, gives the plain header and an initial-letter grouping.
     */
    var sortBy: Int = 0


    /**
     * A single pixel value that is applied as both the top and bottom margin of country headers.
     */
    private val dimensionPixelSize = mContext.resources.getDimensionPixelSize(R.dimen.section_mgn_tp_btm)

    override fun onCreateViewHolder(parent: ViewGroup, typeView: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // View type 0 is a section header; item types are shifted by one
        if (typeView == 0) {

            when (sortBy){
                R.id.sort_by_country -> {
                    val binding = CountrySecHeaderItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    val layoutParams = binding.root.layoutParams as RecyclerView.LayoutParams
                    // Only country headers get this vertical spacing, and it is written straight
                    // into the inflated root's layout params.
                    layoutParams.setMargins(0,dimensionPixelSize,0,dimensionPixelSize)
                    viewHolder = CountrySectionViewHolder(binding)
                }
                R.id.sort_by_type -> {
                    viewHolder =
                        TypeSectionViewHolder(LayoutInflater.from(mContext).inflate(
                        R.layout.sponsor_header_item_view,parent,false))
                }
                else ->{
                    val binding =
                        SectionHeaderItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    viewHolder = SectionViewHolder(binding)
                }

            }

        } else {
            // Subtracting one undoes the header shift, so the wrapped adapter receives its own
            // view type.
            viewHolder = mBaseAdapter.onCreateViewHolder(parent, typeView - 1)
        }

        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        if (isSectionHeaderPosition(position)) {
            // Binding dispatches on the holder's class rather than on sortBy, so each header is
            // bound the way it was created even if sortBy changes later.
            when (viewHolder){
                is CountrySectionViewHolder -> {
                    val section: ExhibitorSection = mSections[position]
                    val holder: CountrySectionViewHolder = viewHolder
                        holder.binding.textTitle.text = section.title
                        val count = section.count
                        gone(holder.binding.textCount)
                        holder.binding.textCount.text = String.format(
                            Locale.ENGLISH,
                            mContext.getString(R.string.exhibitors_text), count
                        )
                        holder.onBindFlagImage(
                            mContext, section.flagUrl?.let { baseStorageURL + it } ?: ""
                        )
                }
                is TypeSectionViewHolder -> {
                    val section: ExhibitorSection = mSections[position]
                    val holder: TypeSectionViewHolder = viewHolder
                        holder.onBindThumbnail(mContext, section.flagUrl?.let { mBaseAdapter.baseStorageURL + it } ?: "")
                        holder.title.text = section.title
                }
                else ->{
                    // Any holder that is neither a country nor a type header is cast to
                    // SectionViewHolder, which matches the else branch in onCreateViewHolder.
                    val holder: SectionViewHolder = viewHolder as SectionViewHolder
                    val section: CharSequence = mSections[position].title
                    holder.binding.textSectionTitle.text = section
                }
            }

        } else {
            // getSectionedPosition turns this position, which counts header rows, into the item
            // index that the wrapped adapter binds.
            mBaseAdapter.onBindViewHolder(viewHolder, getSectionedPosition(position))
        }
    }

    fun filter(keyword: String) {
        val key = keyword.lowercase(Locale.ENGLISH)
        val orignalList = mBaseAdapter.backupList
        val filterdNames: MutableList<RMExhibitor> = ArrayList()
        // The lowercased keyword is stored on the wrapped adapter before its item list is
        // replaced.
        mBaseAdapter.filterKeyword = key

        mSections.clear()
        filterdNames.clear()
        // An empty keyword restores the saved sections and the full backup list instead of
        // rebuilding them.
        if (key.isEmpty()) {
            mSections = mBackupSections.clone()
            filterdNames.addAll(orignalList)
        } else {

            var sectionPosition = 0
            var sectionCount = 0
            var offset = 0
            var section: ExhibitorSection? = null
            val uniqueKeys = HashSet<String>()
            var productList: RMExhibitor?
            var sectionTitle: String
            for (i in 0 until orignalList.size) {
                productList = orignalList[i]
                // A null item or a null catalogName is searched as an empty string. Only
                // catalogName is matched, whatever the sort mode.
                val listItem = productList?.catalogName?.lowercase(Locale.ENGLISH) ?: ""
                if (search(listItem, key)) {
                    productList?.let { filterdNames.add(it) }
                    // The header title follows sortBy: country name, category name, exhibitor type
                    // name, or the catalog name's uppercased first letter. "Other" is used when
                    // the value is missing.
                    sectionTitle = when (sortBy){
                        R.id.sort_by_country -> {
                            productList?.rmCountry?.countryName ?: "Other"
                        }
                        R.id.sort_by_product_category -> {
                            productList?.categoryName ?: "Other"
                        }
                        R.id.sort_by_type -> {
                            productList?.linkOfExhibitorType?.name ?: "Other"
                        }
                        else ->{
                            productList?.catalogName?.substring(0, 1)?.uppercase(Locale.ENGLISH) ?: "Other"
                        }

                    }
                    // A new header opens only the first time a title is seen. Counts are correct
                    // only when matches with the same title sit next to each other in backupList;
                    // otherwise a repeated title adds to the count of the most recently opened
                    // section.
                    if (uniqueKeys.add(sectionTitle)) {
                        sectionCount = 1
                        section = ExhibitorSection(sectionPosition, sectionTitle, 1)
                        // The header image follows sortBy: the country flag, the item's own logo
                        // for categories, or the type image. The default mode falls back to the
                        // country flag.
                        section.flagUrl = when (sortBy){
                            R.id.sort_by_country -> {
                                productList?.rmCountry?.flagImage
                            }
                            R.id.sort_by_product_category -> {
                                productList?.logo
                            }
                            R.id.sort_by_type -> {
                                productList?.linkOfExhibitorType?.image
                            }
                            else ->{
                                productList?.rmCountry?.flagImage
                            }

                        }
                        // sectionedPosition is the index among matched items plus the number of
                        // headers already added. With matches apple, avocado, banana and letter
                        // grouping, "A" lands at 0+0=0 and "B" at 2+1=3, which places apple at 1,
                        // avocado at 2 and banana at 4.
                        section.sectionedPosition = section.firstPosition + offset
                        mSections.append(section.sectionedPosition, section)
                        offset++
                    } else {
                        sectionCount++
                        section?.count = sectionCount
                    }
                    sectionPosition++
                }
            }

        }

        // The wrapped adapter receives only the matched items, in backupList order, which is the
        // same order the headers were computed from.
        mBaseAdapter.addFilterItems(filterdNames)
    }
    /**
     * This is the header used for type sorting. Its layout must contain text_section_name,
     * img_sponsor_badge and parent_layout, and the gray background is set once per holder.
     */
    class TypeSectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView = view.findViewById(R.id.text_section_name)
        private var imgSponsorCategory: ImageView = view.findViewById(R.id.img_sponsor_badge)
        private var parentLayout: ConstraintLayout = view.findViewById(R.id.parent_layout)


        init {
            parentLayout.setBackgroundColor(ContextCompat.getColor(view.context, R.color.gray_color))
        }


        fun onBindThumbnail(context: Context, imageUrl: String) {
            // The image is decoded at 40 pixels square and scaled with centerInside, so it fits
            // inside the badge without cropping.
            loadImageWithRequestOptions(
                context,
                imageUrl,
                imgSponsorCategory,
                RequestOptions().override(40).centerInside()
            )
        }
    }

}
