/*
 * Shows a filterable list of RMCmeSession rows, each with the session name and CME code, and
 * passes taps to an optional OnRecyclerViewClickListener. A tap goes from SponsorVH.onItemClick,
 * which turns the adapter position into a sectioned position when a section listener exists, to
 * this adapter's onViewClick, which looks up the item. filter rebuilds the shown list from
 * backupList and keeps the keyword so binding can mark matches.
 */
package com.dalnobex.event.ui.brochure.list.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.ISectionPosition
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeSession
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.TextColorUtil
import java.util.Locale

class BrochureSessionsAdapter(context: Context, private val onRecyclerViewClickListener: OnRecyclerViewClickListener?) : BaseRecyclerViewAdapter<RMCmeSession, RecyclerView.ViewHolder>(context), OnViewClickListener {

    fun inflate(parent: ViewGroup, layoutRes: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    }

    /**
     * Every view type uses the same row layout, and this adapter is passed in as the holder's
     * click listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SponsorVH {
        return SponsorVH(inflate(parent, R.layout.cpd_item_view), mPrimaryColor, this, sectionListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as SponsorVH
        val item = getItem(position) as RMCmeSession
        val name = item.session?.name
        // With an active keyword the name is set as spannable text built from the name, keyword
        // and primary color; otherwise the plain name replaces any spans left from an earlier bind
        // of a recycled view.
        if (!filter.isNullOrEmpty()) {
            val spanText = TextColorUtil.getInstance().getSpanTextAll(name, filter, mPrimaryColor)
            vh.textName.setText(spanText, TextView.BufferType.SPANNABLE)
        } else {
            vh.textName.text = name
        }
        vh.textDescription.text=item.cmeCode

    }

    /**
     * position is the value SponsorVH passes, which is the sectioned position when a section
     * listener exists.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    /**
     * Matching is a case-insensitive substring test on the session name, and items with no session
     * or name never match. For example, "  Cardio " becomes "cardio" and keeps a session named
     * "Cardiology Update". An empty keyword restores all of backupList.
     */
    fun filter(keyword: String) {
        // Lowercase first, then strip leading/trailing control and space characters
        val text = keyword.lowercase(Locale.ENGLISH).trim { it <= ' ' }
        filter = text
        list.clear()
        if (text.isEmpty()) {
            list.addAll(backupList)
        } else {
            for (item in backupList) {
                if (item.session?.name?.lowercase(Locale.ENGLISH)?.contains(text) == true) {
                    list.add(item)
                }
            }
        }
        notifyDataSetChanged()
    }

    class SponsorVH(view: View, val primaryColor: Int, private val onViewClickListener: OnViewClickListener?, private val sectionListener: ISectionPosition?) : RecyclerView.ViewHolder(view) {
        var textName: TextView
        var textDescription: TextView
        var imgArrow: ImageView
        init {
            textName = view.findViewById<AppCompatTextView>(R.id.text_name)
            textDescription = view.findViewById<AppCompatTextView>(R.id.text_title)
            imgArrow = view.findViewById<AppCompatImageView>(R.id.img_arrow)
            view.findViewById<View>(com.dalnobex.aeedc022019.R.id.item_view).setOnClickListener { v ->
                onItemClick(v)
            }
            ImageViewCompat.setImageTintList(imgArrow, ColorStateList.valueOf(primaryColor))
        }

        fun onItemClick(view: View) {
            val adapterPosition = absoluteAdapterPosition
            // NO_POSITION means the holder has no bound position at the moment, so the tap is
            // ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return
            }
            if (sectionListener != null) {
                val position = sectionListener.getSectionedPosition(adapterPosition)
                // -1 means the position could not be mapped, so a toast is shown instead of the
                // callback; the cast requires the view's context to be a BaseActivity.
                if (position == -1) {
                    (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
                    return
                }
                onViewClickListener?.onViewClick(itemView as ViewGroup, view, position)
            } else {
                onViewClickListener?.onViewClick(itemView as ViewGroup, view, adapterPosition)
            }
        }
    }
}
