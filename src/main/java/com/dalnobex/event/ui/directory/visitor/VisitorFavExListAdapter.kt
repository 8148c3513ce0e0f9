/*
 * Shows RMVisitorsFavExhibitor entries in a RecyclerView, one visitor_item_view row each, filled
 * with the name, company and job title from the entry's registration. The adapter creates
 * VisitorViewHolder rows and hands each row its item when bound. It also acts as the rows'
 * OnViewClickListener. A tap on a row goes through the holder's base class to onViewClick, which
 * looks up the item by position and passes it to the listener given at construction. The base
 * adapter's mPrimaryColor tints the message icon on every row.
 */
package com.dalnobex.event.ui.directory.visitor

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.ImageViewCompat

import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewHolder
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.response.visitordirectory.RMVisitorsFavExhibitor

class VisitorFavExListAdapter(
    context: Context,
    onRecyclerViewClickListener: OnRecyclerViewClickListener
) : BaseRecyclerViewAdapter<RMVisitorsFavExhibitor, BaseRecyclerViewHolder<RMVisitorsFavExhibitor>>(
    context,
    onRecyclerViewClickListener
), OnViewClickListener {
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        // Sends the tapped item with its position; when the listener is null the safe call makes
        // the tap do nothing.
        recyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseRecyclerViewHolder<RMVisitorsFavExhibitor> {
        // viewType is ignored, so every row uses one layout; inflating with attachToRoot false
        // leaves attaching the row to RecyclerView.
        return VisitorViewHolder(
            inflater.inflate(R.layout.visitor_item_view, parent, false),
            mPrimaryColor, this
        )
    }

    override fun onBindViewHolder(
        viewHolder: BaseRecyclerViewHolder<RMVisitorsFavExhibitor>,
        position: Int
    ) {
        val item = getItem(position)
        viewHolder.onBindView(item, position)
    }


    inner class VisitorViewHolder(
        itemView: View,
        primaryColor: Int,
        onViewClickListener: OnViewClickListener
    ) :
        BaseRecyclerViewHolder<RMVisitorsFavExhibitor>(itemView, onViewClickListener) {
        var textName: TextView = itemView.findViewById(com.dalnobex.aeedc022019.R.id.text_visitor_name)
        private var textCompany: TextView = itemView.findViewById(com.dalnobex.aeedc022019.R.id.text_company)
        var textJobTitle: TextView = itemView.findViewById(com.dalnobex.aeedc022019.R.id.text_job_title)
        var imgMessage: ImageView = itemView.findViewById(com.dalnobex.aeedc022019.R.id.img_message)

        /**
         * Runs once per holder, not per bind, since the tint depends only on primaryColor and
         * never on the item.
         */
        init {
            itemView.setOnClickListener { v -> onClickPerform(v) }
            ImageViewCompat.setImageTintList(imgMessage, ColorStateList.valueOf(primaryColor));
        }

        /**
         * Needs a non-null registration, as the !! throws NullPointerException otherwise; every
         * bind rewrites all three texts, so a recycled row keeps nothing from its previous item.
         */
        override fun onBindView(item: RMVisitorsFavExhibitor, position: Int) {
            val registration = item.registration
            val name = registration!!.fullName
            textName.text = name
            textCompany.text = registration.entityName
            textJobTitle.text = registration.userTitle
        }
    }

}
