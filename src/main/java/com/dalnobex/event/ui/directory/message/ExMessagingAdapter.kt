/*
 * Shows the exhibitor's app messages as a list with one row per message: the visitor's name,
 * company and job title, set bold while the message's read flag is 1. Each row is a
 * VisitorViewHolder that gets the adapter itself as its view click listener. A row tap therefore
 * goes from the holder back to onViewClick, which looks up the item at that position and passes it
 * to the listener given at construction.
 */
package com.dalnobex.event.ui.directory.message

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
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
import com.dalnobex.event.networking.response.messaging.RMExhibitorAppMessage

class ExMessagingAdapter(context: Context, onRecyclerViewClickListener: OnRecyclerViewClickListener):
    BaseRecyclerViewAdapter<RMExhibitorAppMessage, BaseRecyclerViewHolder<RMExhibitorAppMessage>>(
        context, onRecyclerViewClickListener
    ), OnViewClickListener {

    /**
     * The tap is only forwarded when a list listener is set. The item is looked up by position at
     * tap time, so the listener gets that row's current data.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        if (null != recyclerViewClickListener) {
            recyclerViewClickListener.onItemViewClick(getItem(position), parent, view, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<RMExhibitorAppMessage> {
        val view = inflater.inflate(R.layout.visitor_item_view, parent, false)
        // Every row uses the same layout whatever the viewType.
        return VisitorViewHolder(view, this)
    }

    override fun onBindViewHolder(viewHolder: BaseRecyclerViewHolder<RMExhibitorAppMessage>, position: Int) {
        val item = getItem(position)
        viewHolder.onBindView(item, position)
    }

    inner class VisitorViewHolder(itemView: View, onViewClickListener: OnViewClickListener):
        BaseRecyclerViewHolder<RMExhibitorAppMessage>(itemView, onViewClickListener) {

        var textName: TextView
        private var textCompany: TextView
        private var textJobTitle: TextView
        private var imgMessage: ImageView

        init {
            textName = itemView.findViewById(R.id.text_visitor_name)
            textCompany = itemView.findViewById(R.id.text_company)
            textJobTitle = itemView.findViewById(R.id.text_job_title)
            imgMessage = itemView.findViewById(R.id.img_message)
            itemView.setOnClickListener { v-> onClickPerform(v) }
            // The icon tint is applied once, when the holder is created, not on each bind.
            ImageViewCompat.setImageTintList(imgMessage, ColorStateList.valueOf(mPrimaryColor))
        }

        override fun onBindView(item: RMExhibitorAppMessage, position: Int) {
            // The !! throws if a message has no visitor info, so every message given to this
            // adapter must carry it.
            val visitorInfo = item.getVisitorInfo()!!
            textName.text = visitorInfo.fullName
            textCompany.text = visitorInfo.entityName
            textJobTitle.text = visitorInfo.userTitle
            // A read flag of 1 marks the message as not yet opened
            val type = if(item.getRead() == 1) {
                Typeface.BOLD
            }else {
                Typeface.NORMAL
            }
            // All three texts get the same weight, so a row is either wholly bold or wholly
            // normal. The weight is set on every bind because a recycled holder keeps the style of
            // the row it showed before.
            textName.setTypeface(null, type)
            textCompany.setTypeface(null, type)
            textJobTitle.setTypeface(null, type)
        }
    }
}
