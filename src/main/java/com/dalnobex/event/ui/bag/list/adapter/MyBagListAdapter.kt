/*
 * Shows brochures in a RecyclerView with the name, description and an add or remove icon, where
 * the name is highlighted when a filter is active. A click on the icon or the row reaches
 * BrochureVH, which maps the position through the section listener when there is one. It then
 * calls the adapter's onViewClick, which forwards the item at that position to the outer click
 * listener. filter rebuilds items from backupList and stores the keyword that onBindViewHolder
 * uses for highlighting.
 */
package com.dalnobex.event.ui.bag.list.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.databinding.BrochureItemViewBinding
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.IRealmSectionPosition
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.getFormattedStringWithReg
import com.dalnobex.event.utils.show
import com.dalnobex.event.utils.TextColorUtil
import java.util.Locale

class MyBagListAdapter(context: Context, private val onRecyclerViewClickListener: OnRecyclerViewClickListener?) :
    BaseRealmRecyclerViewAdapter<RMExhibitorBrochure, RecyclerView.ViewHolder>(context), OnViewClickListener {

    /**
     * Inflates a layout into this ViewGroup without attaching it, using the adapter's context.
     */
    fun ViewGroup.inflate(layoutRes: Int): View {
        return LayoutInflater.from(context).inflate(layoutRes, this, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrochureVH {
        // Every holder gets the primary colour for its icon tint, this adapter as its click
        // target, and the section listener.
        return BrochureVH(BrochureItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false), mPrimaryColor, this, sectionListener)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val vh = viewHolder as BrochureVH
        val rmBrochure = getItem(position)
        val name = rmBrochure.name
        // With an active filter the name is set as spannable text, built by TextColorUtil from the
        // filter and the primary colour.
        if (!filter.isNullOrEmpty())
            vh.binding.textName.setText(TextColorUtil.getInstance().getSpanTextAll(name, filter, mPrimaryColor), TextView.BufferType.SPANNABLE)
        else
            vh.binding.textName.text = name
        vh.binding.textTitle.text = rmBrochure.description?.getFormattedStringWithReg() ?: ""
        // The icon is shown again on every bind because holders are recycled.
        vh.binding.imgAddToBag.show()
        // If myBag exists with status 1 the remove icon is shown; with status 3, the mark the
        // presenter writes on removal, or no myBag at all, the add icon is shown.
        rmBrochure.myBag?.let {
            if (it.status != 3)
                vh.binding.imgAddToBag.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_remove))
            else
                vh.binding.imgAddToBag.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add))
        } ?: kotlin.run {
            vh.binding.imgAddToBag.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add))
        }
    }

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        // The position is used as received, so for sectioned lists it has already been translated
        // by BrochureVH.
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    class BrochureVH(
        val binding: BrochureItemViewBinding,
        val primaryColor: Int,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: IRealmSectionPosition?
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.imgAddToBag.setOnClickListener {
                onItemClick(it)
            }

            binding.itemView.setOnClickListener {
                onItemClick(it)
            }
            // The tint is applied once, when the holder is created.
            ImageViewCompat.setImageTintList(binding.imgAddToBag, ColorStateList.valueOf(primaryColor))
        }

        fun onItemClick(view: View) {
            val position = absoluteAdapterPosition
            // NO_POSITION occurs while the holder is being removed or is not yet bound, and such
            // clicks are ignored.
            if (position == RecyclerView.NO_POSITION) return
            sectionListener?.let {
                // A failed section mapping shows a toast, which casts the view's context to
                // BaseActivity, so that context must be one.
                val realmSectionPosition = it.getSectionedPosition(position)
                if (realmSectionPosition == RecyclerView.NO_POSITION) {
                    view.context.let { c ->
                        (c as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
                    }
                } else {
                    onViewClickListener?.onViewClick(binding.root, view, realmSectionPosition)
                }
            } ?: kotlin.run {
                onViewClickListener?.onViewClick(binding.root, view, position)
            }
        }
    }

    fun filter(keyword: String) {
        // For example, "  Gold " becomes "gold" and is kept in filter so onBindViewHolder can
        // highlight it.
        val trimmed = keyword.lowercase(Locale.ENGLISH).trim()
        filter = trimmed
        items.clear()
        // An empty keyword restores the whole backupList; otherwise only names containing the
        // keyword are kept, in backupList order.
        if (trimmed.isEmpty())
            items.addAll(backupList)
        else {
            backupList.forEach {
                if (it.name.lowercase(Locale.ENGLISH).contains(trimmed)) {
                    items.add(it)
                }
            }
        }
        // The whole list is refreshed because any set of items may have changed.
        notifyDataSetChanged()
    }

}
