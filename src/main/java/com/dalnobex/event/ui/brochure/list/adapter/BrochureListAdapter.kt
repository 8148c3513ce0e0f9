/*
 * Shows a list of brochures, each row with its name (highlighted when a filter is set), its
 * formatted description, and either a publish-status badge or an add/remove bag icon. A click on a
 * row or its bag icon starts in BrochureVH, which maps the adapter position through the optional
 * section listener. It then comes back to onViewClick here, which looks up the item and passes it
 * to the outer listener. filter rebuilds items from backupList by a lowercase name match, and the
 * stored keyword is read again during binding for highlighting.
 */
package com.dalnobex.event.ui.brochure.list.adapter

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
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.TextColorUtil
import com.dalnobex.event.utils.getFormattedStringWithReg
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.show

import java.util.Locale

class BrochureListAdapter(
    context: Context,
    onRecyclerViewClickListener: OnRecyclerViewClickListener?
) : BaseRealmRecyclerViewAdapter<RMExhibitorBrochure, RecyclerView.ViewHolder>(context),
    OnViewClickListener {

    /**
     * When this is null, every click is dropped in onViewClick.
     */
    private val onRecyclerViewClickListener: OnRecyclerViewClickListener? =
        onRecyclerViewClickListener

    /**
     * Both status colors are resolved once at construction instead of on every bind.
     */
    private val publishStatusColor: Int = ContextCompat.getColor(context, R.color.publish_status_color)
    private val unPublishStatusColor: Int = ContextCompat.getColor(context, R.color.md_grey_300)

    /**
     * Read on each bind, so changing it only affects rows that are bound again after the change.
     */
    var isMyBrochure = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrochureListAdapter.BrochureVH {
        val binding = BrochureItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The adapter passes itself as the click listener, so holder clicks come back through
        // onViewClick.
        return BrochureVH(binding, mPrimaryColor, this, sectionListener)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds only because onCreateViewHolder always creates a BrochureVH.
        val vh = viewHolder as BrochureListAdapter.BrochureVH
        val brochure = getItem(position)

        val name = brochure.name

        // With an active filter, the name is set as a spannable with matches colored in the
        // primary color; otherwise it is plain text.
        if (!filter.isNullOrEmpty()) {
            val span = TextColorUtil.getInstance().getSpanTextAll(name, filter, mPrimaryColor)
            vh.binding.textName.setText(span, TextView.BufferType.SPANNABLE)
        } else vh.binding.textName.text = name

        // A null description shows as empty text.
        val orgName = brochure.description?.getFormattedStringWithReg() ?: ""
        vh.binding.textTitle.text = orgName

        val imgAddToBag = vh.binding.imgAddToBag

        if (isMyBrochure) {
            imgAddToBag.gone()
            vh.binding.textStatus.show()
            // Only approved == 1 counts as published; any other value, for example 0 or 2, gives
            // the grey unpublished badge.
            val isIsPublished = brochure.approved == 1
            vh.binding.textStatus.background = DrawableUtil.getShapeDrawable(
                10f, if (isIsPublished) publishStatusColor else unPublishStatusColor
            )
            vh.binding.textStatus.text = context.getString(if (isIsPublished) R.string.published else R.string.un_published)
        } else {
            imgAddToBag.show()
            vh.binding.textStatus.gone()
        }

        // The bag icon is set even while it is hidden. It shows remove only when myBag exists with
        // status 1; a null myBag or any other status shows add.
        val myBag = brochure.myBag
        if (myBag != null) {
            if (myBag.status == 1) {
                vh.binding.imgAddToBag.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_remove))
            } else {
                vh.binding.imgAddToBag.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add))
            }
        } else {
            vh.binding.imgAddToBag.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add))
        }
    }

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        if (onRecyclerViewClickListener != null) {
            // The position here has already been mapped by BrochureVH.onItemClick, so it indexes
            // this adapter's items.
            val feed = getItem(position)
            onRecyclerViewClickListener.onItemViewClick(feed, parent, view, position)
        }
    }

    class BrochureVH(
        val binding: BrochureItemViewBinding,
        val primaryColor: Int,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: IRealmSectionPosition?
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners and the tint are set once per holder. The tint applies to whichever add or
         * remove drawable is bound later.
         */
        init {
            binding.imgAddToBag.setOnClickListener { onItemClick(it) }
            binding.itemView.setOnClickListener { onItemClick(it) }
            ImageViewCompat.setImageTintList(
                binding.imgAddToBag,
                ColorStateList.valueOf(primaryColor)
            )
        }

        fun onItemClick(view: View) {
            // NO_POSITION occurs while the holder is being removed or re-laid out, so the click is
            // ignored.
            val position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return
            }

            var actualPosition = position
            if (sectionListener != null) {
                // A result of -1 means the tapped row has no item position; a toast is shown and
                // nothing is forwarded. The cast requires the view's context to be a BaseActivity.
                actualPosition = sectionListener.getSectionedPosition(position)
                if (actualPosition == -1) {
                    (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
                    return
                }
            }
            onViewClickListener?.onViewClick(binding.root, view, actualPosition)
        }

    }

    fun filter(keyword: String) {
        // Lowercases the keyword and strips leading and trailing characters at or below space, so
        // "  Expo " becomes "expo".
        filter = keyword.lowercase(Locale.ENGLISH).trim { it <= ' ' }
        items.clear()
        if (filter.isEmpty()) {
            items.addAll(backupList)
        } else {
            // Keeps backupList order and matches names case-insensitively as substrings.
            backupList.forEach {
                if (it.name.lowercase(Locale.ENGLISH).contains(filter)) {
                    items.add(it)
                }
            }
        }
        // The whole list is refreshed because items may have been replaced entirely.
        notifyDataSetChanged()
    }
}
