/*
 * RecyclerView adapter over Realm abstracts that shows each one's title, description and a Glide
 * thumbnail. The thumbnail URL is abstractBaseUrl followed by the item's thumbnail path. A tap
 * goes from MyViewHolder to this adapter's onViewClick, which fetches the item and forwards it to
 * the outer listener. When a section listener exists, the holder first converts the position
 * through getSectionedPosition. filter rebuilds items from backupList by case-insensitive title
 * match and stores the keyword so that bound titles highlight it.
 */
package com.dalnobex.event.ui.epostersabstracts.list.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.R
import com.dalnobex.event.databinding.AbstractsItemViewBinding
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.IRealmSectionPosition
import com.dalnobex.event.networking.response.syncresponse.abstracts.RMAbstract
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.TextColorUtil

import java.util.Locale

class AbstractListAdapter(
    context: Context,
    private val onRecyclerViewClickListener: OnRecyclerViewClickListener?

) : BaseRealmRecyclerViewAdapter<RMAbstract, RecyclerView.ViewHolder>(context), OnViewClickListener {

	fun ViewGroup.inflate(layoutRes: Int): View {
		return LayoutInflater.from(context).inflate(layoutRes, this, false)
	}

	/**
	 * With the empty default, the image URL is just the thumbnail path.
	 */
	var abstractBaseUrl : String = ""

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
		val binding = AbstractsItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return MyViewHolder(binding, mPrimaryColor, this, this.sectionListener)
	}

	override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
		val holder = viewHolder as MyViewHolder

		val item: RMAbstract = getItem(position)
		val name = item.title

		// When a filter is active, every match of it in the title is coloured with the primary
		// color.
		if (filter.isNullOrEmpty()) holder.binding.textName.text = name
		else holder.binding.textName.setText(TextColorUtil.getInstance().getSpanTextAll(name, filter, mPrimaryColor), TextView.BufferType.SPANNABLE)

		holder.binding.textDescription.text = item.description
		val imageUrl = "${abstractBaseUrl}${item.thumbnail}"
		Log.d("PartnersListAdapter", "onBindViewHolder: $imageUrl")
		holder.onBindThumbnail(context, imageUrl)
	}

	override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
		onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
	}

	/**
	 * Holds one row's binding and turns taps into positions for the adapter, optionally mapped
	 * through the section listener.
	 */
	class MyViewHolder(
        val binding: AbstractsItemViewBinding,
        val primaryColor: Int,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: IRealmSectionPosition?

    ) : RecyclerView.ViewHolder(binding.root) {

		init {
			binding.itemView.setOnClickListener { v -> onItemClick(v) }
			// The tint is applied once when the holder is created, so it uses the primary color at
			// creation time.
			ImageViewCompat.setImageTintList(binding.imgArrow, ColorStateList.valueOf(primaryColor))
		}

		fun onItemClick(view: View) {
			val realPosition = absoluteAdapterPosition
			// The position is NO_POSITION while the row is being removed or the layout is pending,
			// and the tap is then ignored.
			if (realPosition == RecyclerView.NO_POSITION) return
			if (sectionListener != null) {
				val sectionedPosition = sectionListener.getSectionedPosition(realPosition)
				// When the mapping fails, the user gets a toast and the click is dropped instead
				// of opening a wrong item.
				if (sectionedPosition == RecyclerView.NO_POSITION) {
					(view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
					return
				}
				onViewClickListener?.onViewClick(binding.root, view, sectionedPosition)
			} else {
				onViewClickListener?.onViewClick(binding.root, view, realPosition)
			}
		}

		fun onBindThumbnail(context: Context, url: String) {
			// override(400) requests a 400x400 target and centerInside fits the image without
			// cropping, with the placeholder shown until loading ends.
			Glide.with(context)
				.load(url)
				.apply(
					RequestOptions()
						.override(400)
						.centerInside()
						.placeholder(R.drawable.sponsor_place_holder)
				)
				.into(binding.imgSponsor)
		}
	}

	fun filter(keyword : String){
		// Lowercasing with the English locale and trimming characters up to space makes " Heart "
		// match a title such as "HEART failure".
		val text = keyword.lowercase(Locale.ENGLISH).trim { it <= ' ' }
		filter = text
		// items is emptied and refilled from backupList, so backupList must hold the full
		// unfiltered set.
		items.clear()
		if (text.isEmpty()) {
			items.addAll(backupList)
		} else {
			for (`object` in backupList) {
				val postName = `object`.title.lowercase(Locale.ENGLISH)
				if (postName.contains(text)) items.add(`object`)
			}
		}
		// The whole list may have changed, so every row is refreshed.
		notifyDataSetChanged()
	}
}
