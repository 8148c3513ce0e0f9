/*
 * Binds exhibitor rows of a Realm-backed list. Each row shows the booth number, the catalog name
 * (with the current filter keyword colored in the primary color), a Glide-loaded logo, and the
 * exhibitor's tags split into text chips and a horizontal strip of tag images. Tag objects are
 * looked up in Realm by edition and tag id on every bind and written into the exhibitor's
 * exTagsList inside a transaction. A row click goes from ExhibitorVH, which first converts the
 * position through the section listener when one is present, to this adapter's onViewClick and
 * then to the outer click listener. filter narrows backupList_2 by catalog name and hands the
 * result to addFilterItems.
 */
package com.dalnobex.event.ui.exhibitor.list.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.chip.ChipGroup
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.databinding.ExhibitorListItemViewBinding
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.IRealmSectionPosition
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.TextColorUtil
import com.dalnobex.event.utils.addChip
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.show
import io.realm.Realm
import java.util.Locale

class ExhibitorListAdapter(context: Context, private val onRecyclerViewClickListener: OnRecyclerViewClickListener?, val baseActivity: BaseActivity) : BaseRealmRecyclerViewAdapter<RMExhibitor, RecyclerView.ViewHolder>(context), OnViewClickListener {

    /**
     * The stable id comes from exhibitorId. A null item or null id falls back to the position, so
     * position 4 gives id 4, the same id as an exhibitor whose exhibitorId is 4.
     */
    override fun getItemId(position: Int): Long {
        val item = items[position] as RMExhibitor?
        return item?.exhibitorId?.toLong() ?: position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ExhibitorListItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The adapter itself is passed as the holder's OnViewClickListener, so holder clicks
        // arrive at onViewClick below.
        return ExhibitorVH(binding, mPrimaryColor, this, sectionListener)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder: ExhibitorVH = viewHolder as ExhibitorVH
        val exhibitorItem: RMExhibitor = getItem(position) as RMExhibitor

        holder.binding.textBooth.text = exhibitorItem.boothNumber

        // With no keyword the plain name is set; otherwise the name is set as a spannable so
        // getSpanTextAll can color the keyword with mPrimaryColor.
        if (filter.isNullOrEmpty()) {
            holder.binding.textExName.text = exhibitorItem.catalogName
        } else {
            val exName = TextColorUtil.getInstance().getSpanTextAll(exhibitorItem.catalogName, filter, mPrimaryColor)
            holder.binding.textExName.setText(exName, TextView.BufferType.SPANNABLE)
        }

        // The logo path is appended to baseStorageURL as it is; a null logo becomes the text
        // "null" at the end of the string.
        val logoURL = baseStorageURL + exhibitorItem.logo
        holder.onBindThumbnail(context, logoURL)


        // Rows are recycled, so chips and the image strip left by the previous exhibitor are
        // cleared before the new tags are bound.
        holder.binding.tagsChipGroup.removeAllViews()
        holder.binding.verifiedRV.adapter = null
        if (!exhibitorItem.exhibitorTagIds.isNullOrEmpty()) {
            show(holder.binding.tagsRV)
            show(holder.binding.tagsChipGroup)
            var realm: Realm? = null
            try {
                realm = Realm.getDefaultInstance()
                // exTagsList is changed inside a write transaction, and it is cleared first and
                // rebuilt from exhibitorTagIds on each bind, so repeated binds do not pile up
                // duplicates.
                realm.executeTransaction {
                    exhibitorItem.exTagsList.clear()
                    for (tag in exhibitorItem.exhibitorTagIds!!) {
                        val fieldNames = arrayOf("editionId", "id")
                        val values = arrayOf(baseActivity.editionID, tag)
                        // Only tags whose editionId is the activity's current edition and whose id
                        // equals this tag id are matched. The first match is kept, and ids with no
                        // match are skipped.
                        val realmResults = RealmSingleton.fetchRealmResults(RMExhibitorTag::class.java, fieldNames, values)
                        Log.d("RealmQuery", "Results size: ${realmResults.size}")
                        if (realmResults.isNotEmpty()) {
                            val exhibitorTag = realmResults.first()
                            if (exhibitorTag != null) {
                                exhibitorItem.exTagsList.add(exhibitorTag)
                            }
                        }
                    }
                    val verifiedTagsList = mutableListOf<String>()
                    val newTagsList = mutableListOf<String>()
                    if (!exhibitorItem.exTagsList.isNullOrEmpty()) {
                        // The list is sorted in place by order, so chips and images both appear in
                        // that order.
                        exhibitorItem.exTagsList.sortBy { it.order }
                        // Tags with an image are shown as badges, the others as name chips
                        for (tag in exhibitorItem.exTagsList) {
                            // A tag that has an image goes to the image list even if it also has a
                            // name. A tag with neither an image nor a name is dropped.
                            if (tag.image.isNullOrEmpty()) {
                                if (!tag.name.isNullOrEmpty()) {
                                    newTagsList.add(tag.name.toString())
                                }
                            } else {
                                verifiedTagsList.add(tag.image.toString())
                            }
                        }
                        if (newTagsList.isNotEmpty()) {
                            Log.d("TAG", "Sample Exhibitor : ${exhibitorItem.exhibitorId}")
                            holder.binding.tagsChipGroup.removeAllViews()
                            for (tagName in newTagsList) {
                                addChip(baseActivity, tagName, holder.binding.tagsChipGroup)
                            }
                        }
                        // When no tag has an image, verifiedRV keeps the null adapter set above
                        // and shows nothing.
                        if (verifiedTagsList.isNotEmpty()) {
                            val adapter = ExhibitorTagImageAdapter(context, verifiedTagsList, baseActivity)
                            holder.binding.verifiedRV.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                            holder.binding.verifiedRV.adapter = adapter
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure during the lookup or the binding is only logged, so the row is left
                // with whatever tag views were filled before the error.
                Log.d("tagsException", "${e.message}")
            } finally {
                // Closes the Realm instance opened for this bind, even when the transaction
                // throws.
                realm?.close()
            }
        } else {
            // Without tag ids, both tag views are hidden; their contents were already cleared
            // above.
            gone(holder.binding.tagsRV)
            gone(holder.binding.tagsChipGroup)
        }


    }

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        // When a section listener exists, ExhibitorVH has already converted the position before
        // getItem receives it.
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    /**
     * The match is case-insensitive because the keyword and each name are both lowercased with the
     * English locale, and any substring counts, so "AB" matches "Cable Co". An empty keyword
     * returns the whole backup list, and a null name matches no other keyword.
     */
    fun filter(keyword: String) {
        val filterText = keyword.lowercase(Locale.ENGLISH)
        val backupList = backupList_2
        val filteredList = ArrayList<RMExhibitor>()

        // The keyword is stored before filtering, so onBindViewHolder highlights the same text
        // that was used to select the rows.
        setFilterKeyword(filterText)

        filteredList.clear()
        if (filterText.isEmpty()) filteredList.addAll(backupList)
        else {
            for (item in backupList) {
                val catName = item.catalogName?.lowercase(Locale.ENGLISH) ?: ""
                if (catName.contains(filterText)) {
                    filteredList.add(item)
                }
            }
        }
        addFilterItems(filteredList)
    }

    class ExhibitorVH(val binding: ExhibitorListItemViewBinding, primaryColor: Int, private val onViewClickListener: OnViewClickListener?, private val sectionListener: IRealmSectionPosition?) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.itemView.setOnClickListener { onItemClick(it) }
        }

        /**
         * This property is set to null by its initializer and then loaded in the next init block,
         * because initializers and init blocks run in source order.
         */
        private var exhibitorPlaceHolder: Drawable? = null

        init {
            exhibitorPlaceHolder = ContextCompat.getDrawable(itemView.context, R.drawable.exhibitor_place_holder)
            // Every row gets the same transition name, taken from the exhibitor string resource.
            ViewCompat.setTransitionName(binding.imgExhibitor, binding.imgExhibitor.context.getString(R.string.exhibitor))
        }

        fun onItemClick(view: View) {
            val position: Int = absoluteAdapterPosition
            // A holder that is no longer bound reports NO_POSITION, and its click is ignored.
            if (position == RecyclerView.NO_POSITION) return
            if (sectionListener != null) {
                // The raw position is converted by getSectionedPosition. When that returns
                // NO_POSITION, a toast is shown and no click is forwarded.
                val adapterPos: Int = sectionListener.getSectionedPosition(position)
                if (adapterPos == RecyclerView.NO_POSITION) (view.context as BaseActivity?)!!.showToastMessage(view.context.getString(R.string.failed_to_find_position))
                else onViewClickListener?.onViewClick(binding.root, view, adapterPos)
            } else onViewClickListener?.onViewClick(binding.root, view, position)
        }

        fun onBindThumbnail(context: Context?, url: String?) {
            // Glide loads the logo through a fixed resize endpoint, with the full logo URL
            // appended as the file_path value, and shows the placeholder drawable until the load
            // finishes.
            Glide.with(context!!).load("https://images.example/resize.php?file_path=" + url).apply(RequestOptions().placeholder(exhibitorPlaceHolder)).into(binding.imgExhibitor)
        }
    }

}
