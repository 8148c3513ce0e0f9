/*
 * Shows one group's certificates as a nested list with the name as each row's title. Here the
 * holder binds nothing itself: onBindViewHolder writes the title straight into the holder's public
 * textTitle. On a click, the holder reads its adapter position and maps it through the section
 * listener if one is present. It then calls this adapter's onViewClick, which looks up the item
 * with getItem and forwards it to the outer listener.
 */
package com.dalnobex.event.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.ISectionPosition
import com.dalnobex.event.ui.base.BaseActivity

/**
 * Adapter class for displaying the certificates of a group.
 */
class CertificatesChildAdapter(
    context: Context,
    onRecyclerViewClickListener: OnRecyclerViewClickListener
) : BaseRecyclerViewAdapter<ProfileDetail.Certificate, RecyclerView.ViewHolder>(
    context, onRecyclerViewClickListener
), OnViewClickListener {

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        if (recyclerViewClickListener != null) {
            recyclerViewClickListener.onItemViewClick(getItem(position), parent, view, position)
        }
    }

    /**
     * The return type is narrowed to GridVH. sectionListener is read here, so each holder keeps
     * the value the adapter had when the holder was created.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): GridVH {
        return GridVH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_privilige, parent, false),
            mPrimaryColor, this, sectionListener
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates GridVH.
        val vh = viewHolder as GridVH
        val item: ProfileDetail.Certificate = getItem(position)
        vh.textTitle.text = item.name
    }

    class GridVH(
        view: View,
        val primaryColor: Int,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: ISectionPosition?
    ) : RecyclerView.ViewHolder(view) {

        var textTitle: TextView

        init {
            with(itemView) {
                textTitle = findViewById(R.id.txt_item_text)
                findViewById<View>(com.dalnobex.aeedc022019.R.id.item_view).setOnClickListener { onItemClick(it) }
            }
        }

        fun onItemClick(view: View) {
            // absoluteAdapterPosition is NO_POSITION when the holder has no current position, for
            // example while its item is being removed or a layout is pending.
            val position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) {
                // Ignore clicks while the position is invalid
                return
            }
            // With a section listener, the row position is translated first, and getItem in
            // onViewClick then receives the translated value instead of the raw row position.
            sectionListener?.let { listener ->
                val sectionedPosition = listener.getSectionedPosition(position)
                // A result of -1 ends the click with a toast. This cast requires the view's
                // context to be a BaseActivity.
                if (sectionedPosition == -1) {
                    (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
                    return
                }
                // itemView must be a ViewGroup, so the root of item_privilige has to be a layout
                // container for this cast to succeed.
                onViewClickListener?.onViewClick(
                    itemView as ViewGroup,
                    view,
                    sectionedPosition
                )
            } ?: run {
                // Without a section listener the raw position passes through unchanged, so a click
                // on row 2 reaches getItem(2).
                onViewClickListener?.onViewClick(
                    itemView as ViewGroup,
                    view,
                    position
                )
            }
        }
    }
}
