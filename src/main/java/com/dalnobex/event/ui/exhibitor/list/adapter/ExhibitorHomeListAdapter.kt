/*
 * Shows exhibitors as list rows with booth number, catalog name and logo thumbnail, and passes row
 * taps to an outside listener. The adapter builds ExhibitorVH holders and hands itself in as their
 * OnViewClickListener. A tap therefore runs holder onItemClick, then adapter onViewClick, then
 * onRecyclerViewClickListener with the exhibitor at that position. When a section listener is
 * present, the tapped position is mapped through it first. filter narrows backupList_2 by
 * case-insensitive catalog-name match and passes the result to addFilterItems. setNewITems
 * replaces both items and backupList.
 */
package com.dalnobex.event.ui.exhibitor.list.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.IRealmSectionPosition
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.TextColorUtil

import io.realm.RealmList

import java.util.Locale

class ExhibitorHomeListAdapter(
    context: Context,
    private val onRecyclerViewClickListener: OnRecyclerViewClickListener?
) : BaseRealmRecyclerViewAdapter<RMExhibitor, RecyclerView.ViewHolder>(context),
    OnViewClickListener {

    /**
     * The exhibitor id serves as the stable id. A null item or null id falls back to the position.
     * An exhibitor with id 42 gets id 42 wherever it sits.
     */
    override fun getItemId(position: Int): Long {
        val item = items[position] as RMExhibitor?
        return item?.exhibitorId?.toLong() ?: position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.home_item_view, parent, false)
        // The adapter passes itself as the holder's click listener, so taps come back through
        // onViewClick below.
        return ExhibitorVH(itemView, mPrimaryColor, this, sectionListener)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ExhibitorVH
        // The !! throws if getItem returns null for this position.
        val item: RMExhibitor = getItem(position)!!
        holder.textBooth.text = item.boothNumber
        // With a non-empty filter, matches in the catalog name are coloured with the primary
        // colour as spans. Otherwise the plain name is set, which replaces any spans left on a
        // recycled row.
        if (!filter.isNullOrEmpty()) {
            holder.textName.setText(
                TextColorUtil.getInstance().getSpanTextAll(
                    item.catalogName,
                    filter,
                    mPrimaryColor
                ), TextView.BufferType.SPANNABLE
            )
        } else holder.textName.text = item.catalogName
        val path: String = baseStorageURL + item.logo
        holder.onBindThumbnail(context, path)
    }

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        // When sections are used, the holder has already mapped the position, so getItem gets the
        // item position.
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    class ExhibitorVH(
        view: View,
        primaryColor: Int, private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: IRealmSectionPosition?
    ) : RecyclerView.ViewHolder(view) {

        lateinit var textName: TextView
        lateinit var textBooth: TextView

        lateinit var imgExhibitor: ImageView
        private var exhibitorPlaceHolder: Drawable? = null

        init {
            // The casts throw if the layout's views are not these AppCompat types.
            textName = view.findViewById(R.id.text_ex_name) as AppCompatTextView
            textBooth = view.findViewById(R.id.text_booth) as AppCompatTextView

            imgExhibitor = view.findViewById(R.id.img_exhibitor) as AppCompatImageView

            val constraintLayout: ConstraintLayout = view.findViewById(R.id.item_view)
            // Only the item_view container listens for taps, so the view passed on is always that
            // container.
            constraintLayout.setOnClickListener(View.OnClickListener {
                this.onItemClick(it)
            })

            // The placeholder is loaded once per holder and reused on every thumbnail bind.
            exhibitorPlaceHolder = ContextCompat.getDrawable(
                itemView.context,
                R.drawable.exhibitor_place_holder
            ) //place holder
        }


        fun onItemClick(view: View) {
            val mAdapterPosition: Int = absoluteAdapterPosition
            // The position is NO_POSITION when the holder is not bound to an adapter item, for
            // example after removal, so the tap is dropped.
            if (mAdapterPosition == RecyclerView.NO_POSITION) return

            // With sections, the adapter position is mapped to the item position first
            sectionListener?.run {
                val position: Int = getSectionedPosition(mAdapterPosition)
                // A failed section mapping shows a toast instead. The cast needs the view's
                // context to be a BaseActivity.
                if (position == RecyclerView.NO_POSITION) {
                    (view.context as BaseActivity).showToastMessage(
                        view.context.getString(R.string.failed_to_find_position)
                    )
                    return
                } else onViewClickListener?.onViewClick(
                    itemView as ViewGroup,
                    view,
                    position
                )

            } ?: run {
                // Without a section listener, the adapter position is used unchanged.
                onViewClickListener?.onViewClick(itemView as ViewGroup, view, mAdapterPosition)
            }
        }

        fun onBindThumbnail(context: Context, thumbnail: String?) {
            // The logo goes through a resize endpoint and is sized to 200 pixels, centered inside
            // the view. The placeholder shows while it loads.
            Glide.with(context)
                .load("https://media.exhibition.example/resize.php?file_path=$thumbnail")
                .apply(
                    RequestOptions().override(200).placeholder(exhibitorPlaceHolder)
                        .centerInside()
                ).into(imgExhibitor)
        }

    }


    fun filter(keyword: String) {
        // Lowercasing both sides with Locale.ENGLISH keeps matching case-insensitive and
        // independent of the device locale, so "Acme" matches "CM".
        val filter: String = keyword.lowercase(Locale.ENGLISH)
        val backupList = backupList_2
        val list: MutableList<RMExhibitor> = ArrayList()
        filterKeyword = filter
        list.clear()
        if (filter.isEmpty()) {
            list.addAll(backupList)
        } else {
            for (maintainer in backupList) {
                // Null names become empty strings, so they never match a non-empty keyword.
                val catalogName: String = maintainer.catalogName?.lowercase(Locale.ENGLISH) ?: ""
                if (catalogName.contains(filter)) {
                    list.add(maintainer)
                }
            }
        }
        addFilterItems(list)
    }

    fun setNewITems(list: RealmList<RMExhibitor>) {
        backupList.clear()
        this.items.clear()

        backupList.addAll(list)
        this.items.addAll(list)
        // The whole list is replaced, so a full refresh is signalled.
        notifyDataSetChanged()
    }
}
