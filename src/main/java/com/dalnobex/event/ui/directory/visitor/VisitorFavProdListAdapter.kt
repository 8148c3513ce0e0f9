/*
 * Lists RMVisitorsFavProduct entries in a RecyclerView, using the same visitor_item_view row to
 * show the visitor's name, company and job title from each entry's registration.
 * onCreateViewHolder builds a VisitorViewHolder and onBindViewHolder gives it the item at that
 * position. The adapter is also the OnViewClickListener of its rows. A row tap comes back through
 * onViewClick, which resolves the item by position and reports it to the listener given at
 * construction. Each row's message icon is tinted with the base adapter's mPrimaryColor.
 */
package com.dalnobex.event.ui.directory.visitor

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.ImageViewCompat

import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewHolder
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.response.visitordirectory.RMVisitorsFavProduct

class VisitorFavProdListAdapter(
    context: Context,
    onRecyclerViewClickListener: OnRecyclerViewClickListener
) : BaseRecyclerViewAdapter<RMVisitorsFavProduct, BaseRecyclerViewHolder<RMVisitorsFavProduct>>(
    context,
    onRecyclerViewClickListener
), OnViewClickListener {

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        // Looks up the item by the tapped position and forwards it; the safe call skips the call
        // when no listener is set.
        recyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseRecyclerViewHolder<RMVisitorsFavProduct> {
        // A single row type: viewType is not read, and the row is inflated unattached so
        // RecyclerView can add it itself.
        return VisitorViewHolder(
            inflater.inflate(R.layout.visitor_item_view, parent, false),
            mPrimaryColor, this
        )
    }

    override fun onBindViewHolder(
        viewHolder: BaseRecyclerViewHolder<RMVisitorsFavProduct>,
        position: Int
    ) {
        val item = getItem(position)
        viewHolder.onBindView(item, position)
    }


    inner class VisitorViewHolder(
        itemView: View, primaryColor: Int,
        onViewClickListener: OnViewClickListener
    ) :
        BaseRecyclerViewHolder<RMVisitorsFavProduct>(itemView, onViewClickListener) {
        /**
         * Each view is found as its AppCompat subtype and stored as the plain TextView or
         * ImageView it extends.
         */
        var textName: TextView = itemView.findViewById<AppCompatTextView>(R.id.text_visitor_name)
        private var textCompany: TextView = itemView.findViewById<AppCompatTextView>(R.id.text_company)
        var textJobTitle: TextView = itemView.findViewById<AppCompatTextView>(R.id.text_job_title)
        var imgMessage: ImageView = itemView.findViewById<AppCompatImageView>(R.id.img_message)

        /**
         * A whole-row tap goes to the base holder's onClickPerform; the tint is set here once
         * because it depends only on primaryColor.
         */
        init {
            itemView.setOnClickListener { v -> onClickPerform(v) }
            ImageViewCompat.setImageTintList(imgMessage, ColorStateList.valueOf(primaryColor));
        }

        /**
         * A null registration makes all three safe calls yield null, and a TextView given null
         * text shows it empty, so such a row appears blank instead of throwing.
         */
        override fun onBindView(item: RMVisitorsFavProduct, position: Int) {
            val registration = item.registration
            val name = registration?.fullName
            textName.text = name
            textCompany.text = registration?.entityName
            textJobTitle.text = registration?.userTitle
        }
    }

}
