package com.dalnobex.event.ui.b2b.favorite.list.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.databinding.ConnectionsItemViewBinding
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.b2b.favpeople.FavoritePeople

/**
 * The rows of a favourite people list: each person's name and company; a tap opens the person.
 */
class FavoriteAdapter(context: Context, recyclerViewClickListener: OnRecyclerViewClickListener) :
    BaseRecyclerViewAdapter<FavoritePeople, RecyclerView.ViewHolder>(context, recyclerViewClickListener), OnViewClickListener {

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        // With sections on, the position counts the header rows, so it is mapped to the person's index.
        val index = sectionListener?.getSectionedPosition(position) ?: position
        recyclerViewClickListener?.onItemViewClick(getItem(index), parent, view, index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        FavoriteViewHolder(ConnectionsItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false), mPrimaryColor, this)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (viewHolder as FavoriteViewHolder).binding.run {
            textName.text = item.completeName ?: item.firstName
            textTitle.text = item.entityName
        }
    }

    class FavoriteViewHolder(val binding: ConnectionsItemViewBinding, primaryColor: Int, private val onViewClickListener: OnViewClickListener) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            ImageViewCompat.setImageTintList(binding.imgArrow, ColorStateList.valueOf(primaryColor))
            binding.itemView.setOnClickListener { view ->
                // A click while the row waits for a layout has no position and is dropped.
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) onViewClickListener.onViewClick(binding.root, view, absoluteAdapterPosition)
            }
        }
    }
}
