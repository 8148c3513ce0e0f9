/*
 * Renders sponsor rows from the base adapter's item list and forwards taps to its click listener.
 * The click handler is attached once per view holder and reads the holder's position only when
 * tapped, so a recycled row reports the item it currently shows. Binding fills in the name
 * (highlighted with the filter when there is one), the category name and the logo.
 */
package com.dalnobex.event.ui.sponsors.list.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.R
import com.dalnobex.event.databinding.AbstractsItemViewBinding
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsor
import com.dalnobex.event.utils.TextColorUtil
import com.dalnobex.event.utils.loadImageWithRequestOptions

/**
 * The edition's sponsors, one row each: the name (the filter's match in the primary colour) and the
 * logo. A click hands the sponsor to the listener; under section headers the row's position is
 * mapped back to the sponsor's index first.
 */
class SponsorListAdapter(context: Context, listener: OnRecyclerViewClickListener?) :
    BaseRecyclerViewAdapter<RMSponsor, RecyclerView.ViewHolder>(context, listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = AbstractsItemViewBinding.inflate(inflater, parent, false)
        val holder = ViewHolder(binding)
        // The row position is read at tap time. When a section listener is set, it turns that
        // position into the item index used for getItem and the listener; otherwise the position
        // is the index. A NO_POSITION on either side, as while a row is being removed, drops the
        // tap.
        binding.itemView.setOnClickListener { view ->
            val position = holder.absoluteAdapterPosition
            val index = sectionListener?.getSectionedPosition(position) ?: position
            if (position != RecyclerView.NO_POSITION && index != RecyclerView.NO_POSITION)
                recyclerViewClickListener?.onItemViewClick(getItem(index), binding.root, view, index)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as ViewHolder).binding
        val sponsor = getItem(position)
        // TextUtils.isEmpty treats a null filter as empty, giving the plain name. Otherwise the
        // highlighted text is set as spannable so its colour spans are kept.
        if (TextUtils.isEmpty(filter)) binding.textName.text = sponsor.name
        else binding.textName.setText(TextColorUtil.getInstance().getSpanTextAll(sponsor.name, filter, mPrimaryColor), TextView.BufferType.SPANNABLE)
        // A sponsor without a category leaves the description blank.
        binding.textDescription.text = sponsor.sponsorCategory?.name
        // With no thumbnail, nothing is appended to the base URL. Glide sizes the image to a
        // 400-pixel box and fits it inside without cropping, showing the sponsor placeholder until
        // it loads.
        loadImageWithRequestOptions(context, baseStorageURL + (sponsor.logoThumbnail ?: ""), binding.imgSponsor,
            RequestOptions().override(400).centerInside().placeholder(R.drawable.sponsor_place_holder))
    }

    class ViewHolder(val binding: AbstractsItemViewBinding) : RecyclerView.ViewHolder(binding.root)
}
