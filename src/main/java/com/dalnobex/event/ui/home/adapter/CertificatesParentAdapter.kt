/*
 * Builds a two-level list in which each row is a certificate group with its title and a nested
 * RecyclerView of that group's certificates. Each bind creates a new CertificatesChildAdapter for
 * the nested list. Group clicks go from the holder's onItemClick to this adapter's onViewClick and
 * then to onRecyclerViewClickListener. Certificate clicks inside the nested list go through the
 * child adapter to onChildClickListener. Divider decoration is attached once per holder, and the
 * layout manager and adapter are replaced on every bind.
 */
package com.dalnobex.event.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.ISectionPosition
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.DrawableUtil

/**
 * Adapter class for displaying certificate groups with their nested certificates.
 */
class CertificatesParentAdapter(
    context: Context,
    onRecyclerViewClickListener: OnRecyclerViewClickListener,
    var onChildClickListener: OnRecyclerViewClickListener
) : BaseRecyclerViewAdapter<ProfileDetail.CpdCertificate, RecyclerView.ViewHolder>(
    context, onRecyclerViewClickListener
), OnViewClickListener {
    /**
     * Holds only the child adapter from the most recent bind of a group with certificates. It
     * stays null until such a bind happens and is not cleared when a group without certificates is
     * bound.
     */
    var certificatesChildAdapter: CertificatesChildAdapter? = null

    /**
     * Handles clicks on the group row itself, not on certificates in the nested list.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        if (recyclerViewClickListener != null) {
            recyclerViewClickListener.onItemViewClick(getItem(position), parent, view, position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): GridVH {
        return GridVH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_certificate, parent, false),
            mPrimaryColor, this, sectionListener
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val vh = viewHolder as GridVH
        val item: ProfileDetail.CpdCertificate = getItem(position)
        vh.textTitle.text = item.name
        // A group with null certificates only gets its title bound, and the nested list is cleared.
        item.certificates?.let { certificates ->
            val layoutManager = LinearLayoutManager(context)
            // Each bind installs a new LinearLayoutManager, which replaces whatever the recycled
            // holder had before.
            vh.recyclerView.layoutManager = layoutManager
            // Tells the nested RecyclerView that changes to its adapter's contents do not change
            // its own size.
            vh.recyclerView.setHasFixedSize(true)

            // A fresh child adapter per bind keeps a recycled holder from showing the previous
            // group's certificates. The items are added before the adapter is attached to the
            // RecyclerView.
            certificatesChildAdapter = CertificatesChildAdapter(context, onChildClickListener)
            certificatesChildAdapter!!.addItems(certificates)
            // With nested scrolling off, the inner list does not take scroll gestures, so
            // scrolling is left to the outer list.
            vh.recyclerView.isNestedScrollingEnabled = false
            vh.recyclerView.adapter = certificatesChildAdapter
        } ?: run {
            vh.recyclerView.adapter = null
        }
    }

    class GridVH(
        view: View,
        val primaryColor: Int,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: ISectionPosition?
    ) : RecyclerView.ViewHolder(view) {

        var textTitle: TextView
        var recyclerView: RecyclerView

        init {
            with(itemView) {
                textTitle = findViewById(R.id.txt_item_text)
                // rvSub is the nested list that onBindViewHolder fills for each group.
                recyclerView = findViewById(R.id.rvSub)
                findViewById<View>(com.dalnobex.aeedc022019.R.id.item_view).setOnClickListener { onItemClick(it) }
                /*
                 * Divider decoration for the nested RecyclerView
                 * */
                val dividerItemDecoration = DividerItemDecoration(
                    itemView.context,
                    DividerItemDecoration.VERTICAL
                )
                // The divider drawable is tinted grey. If the result is null, the decoration keeps
                // its default divider.
                val dividerDrawable = DrawableUtil.applyDrawableColor(
                    ContextCompat.getDrawable(itemView.context, R.drawable.simple_divider_line),
                    ContextCompat.getColor(itemView.context, R.color.md_grey_200)
                )
                if (dividerDrawable != null) {
                    dividerItemDecoration.setDrawable(dividerDrawable)
                }
                /*
                 * Custom Decor for RecyclerView
                 * */
                recyclerView.addItemDecoration(dividerItemDecoration)
            }
        }

        /**
         * Works like the child holder's click handling: invalid positions are ignored, and a
         * sectioned position of -1 shows a toast and drops the click. The context must be a
         * BaseActivity, and itemView must be a ViewGroup.
         */
        fun onItemClick(view: View) {
            val position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) {
                // Ignore clicks while the position is invalid
                return
            }
            sectionListener?.let { listener ->
                val sectionedPosition = listener.getSectionedPosition(position)
                if (sectionedPosition == -1) {
                    (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
                    return
                }
                onViewClickListener?.onViewClick(
                    itemView as ViewGroup,
                    view,
                    sectionedPosition
                )
            } ?: run {
                // Without a section listener, the adapter position goes straight to onViewClick
                // and is used as the getItem index.
                onViewClickListener?.onViewClick(
                    itemView as ViewGroup,
                    view,
                    position
                )
            }
        }
    }
}
