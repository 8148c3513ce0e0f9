/*
 * Shows a flat list of certificates, one row per certificate with its name as the title.
 * onCreateViewHolder inflates a GridVH for each row, and onBindViewHolder hands the item to that
 * holder's onBindView. The row's item_view sends clicks to the holder's onClickPerform, and the
 * holder gets this adapter as its OnViewClickListener. onViewClick then uses getItem to turn the
 * position back into a certificate and passes it to the adapter-level click listener.
 */
package com.dalnobex.event.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnobex.event.R
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewHolder
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener

/**
 * Adapter class for displaying certificate items.
 */
class CertificatesAdapter(
    context: Context,
    onRecyclerViewClickListener: OnRecyclerViewClickListener
) : BaseRecyclerViewAdapter<ProfileDetail.Certificate, BaseRecyclerViewHolder<ProfileDetail.Certificate>>(
    context, onRecyclerViewClickListener
), OnViewClickListener {

    /**
     * Passes the certificate at the given position to the outer listener, along with the parent,
     * the clicked view and the position; if no listener is set, the click is dropped.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        if (recyclerViewClickListener != null) {
            recyclerViewClickListener.onItemViewClick(getItem(position), parent, view, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<ProfileDetail.Certificate> {
        // Passing parent without attaching lets the row root's layout params from the XML apply,
        // while RecyclerView attaches the view itself.
        return GridVH(LayoutInflater.from(parent.context).inflate(R.layout.rv_item_certificate, parent, false), mPrimaryColor, this)
    }

    override fun onBindViewHolder(viewHolder: BaseRecyclerViewHolder<ProfileDetail.Certificate>, position: Int) {
        val item = getItem(position)
        viewHolder.onBindView(item, position)
    }

    class GridVH(itemView: View, primaryColor: Int, viewClickListener: OnViewClickListener) :
        BaseRecyclerViewHolder<ProfileDetail.Certificate>(itemView, viewClickListener) {

        private var textTitle: TextView

        init {
            textTitle = itemView.findViewById(R.id.txt_item_text)
            // Set once when the holder is built, so recycled holders keep it and binding never has
            // to set it again.
            itemView.findViewById<View>(com.dalnobex.aeedc022019.R.id.item_view).setOnClickListener(::onClickPerform)
        }

        override fun onBindView(item: ProfileDetail.Certificate, position: Int) {
            textTitle.text = item.name
        }
    }
}
