/*
 * Builds the visitor inbox list, one row per exhibitor message, from RMExhibitorAppMessage items.
 * The adapter inflates each row and hands it to VMViewHolder with the primary color, itself as
 * click listener and the storage base URL. The holder tints the message icon, loads the exhibitor
 * logo and bolds unread names. Row clicks come back through onViewClick, which finds the item at
 * that position and passes it to the listener given to the constructor.
 */
package com.dalnobex.event.ui.inbox.message

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewHolder
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.response.messaging.RMExhibitorAppMessage

class VisitorMessagingAdapter(context: Context, onRecyclerViewClickListener: OnRecyclerViewClickListener) : BaseRecyclerViewAdapter<RMExhibitorAppMessage, BaseRecyclerViewHolder<RMExhibitorAppMessage>>(context, onRecyclerViewClickListener), OnViewClickListener {

    /**
     * Looks the item up by adapter position at click time, so the listener receives the message
     * currently shown in that row.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        if (recyclerViewClickListener != null)
            recyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<RMExhibitorAppMessage> {
        val itemView = inflater.inflate(R.layout.visitor_messaging_item_view, parent, false)
        // Primary color and storage URL are read here, when each holder is made, so they must be
        // set on the adapter before rows are created; later changes do not reach holders already
        // built.
        return VMViewHolder(itemView, mPrimaryColor, this, baseStorageURL)
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder<RMExhibitorAppMessage>, position: Int) {
        holder.onBindView(getItem(position), position)
    }


    class VMViewHolder(view: View, primaryColor: Int, onViewClickListener: OnViewClickListener, baseStorageURL: String) : BaseRecyclerViewHolder<RMExhibitorAppMessage>(view, onViewClickListener) {
        var textName: TextView
        private var imgExhibitor: ImageView
        private val exPlaceHolderDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.exhibitor_place_holder)
        private val storageUrl = baseStorageURL

        init {
            textName = view.findViewById(R.id.text_title)
            imgExhibitor = view.findViewById(R.id.img_exhibitor)
            val imgMessage = view.findViewById<AppCompatImageView>(R.id.img_message)
            // The tint is applied once per holder, since it depends only on the adapter's color
            // and not on the bound item.
            ImageViewCompat.setImageTintList(imgMessage, ColorStateList.valueOf(primaryColor))
            val itemView = view.findViewById<View>(R.id.item_view) as ConstraintLayout
            itemView.setOnClickListener { v ->
                onClickPerform(v)
            }
        }

        override fun onBindView(item: RMExhibitorAppMessage, position: Int) {
            val exhibitorDetail = item.exhibitorDetail
            textName.text = exhibitorDetail?.catalogName
            // read == 1 marks a message that still needs attention, shown in bold
            val unread = if (item.read == 1) Typeface.BOLD else Typeface.NORMAL
            textName.setTypeface(null, unread)
            // Kotlin's String.plus appends the text "null" when the logo is missing, so a row
            // without a logo still issues a request, with the placeholder shown while it loads.
            val url = storageUrl.plus(exhibitorDetail?.logo)
            Glide.with(imgExhibitor.context)
                    .load(url)
                    .apply(RequestOptions().placeholder(exPlaceHolderDrawable))
                    .into(imgExhibitor)
        }

    }
}
