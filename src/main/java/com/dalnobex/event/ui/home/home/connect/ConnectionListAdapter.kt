/*
 * Shows connections in a list with each row's name and company, filters the list by name, and
 * passes row taps on to a listener. A tap goes from the view holder's click handler to this
 * adapter's onViewClick, which looks up the item and hands it to the listener given to the
 * constructor. filter rebuilds the shown items from the base class's backup list and stores the
 * keyword. onBindViewHolder then reads that keyword to decide whether the name is set as plain
 * text or as a spannable styled with the primary color.
 */
package com.dalnobex.event.ui.home.home.connect

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.databinding.ConnectionsItemViewBinding
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMConnection
import com.dalnobex.event.utils.TextColorUtil
import java.util.Locale

class ConnectionListAdapter(context: Context,
                            recyclerViewClickListener: OnRecyclerViewClickListener)
    : BaseRealmRecyclerViewAdapter<RMConnection, RecyclerView.ViewHolder>(context, recyclerViewClickListener), OnViewClickListener {

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        // The parent received here is the row's root view, as sent by
        // ConnectionViewHolder.onItemClick, not the RecyclerView.
        recyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ConnectionViewHolder(ConnectionsItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false), mPrimaryColor, this)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as ConnectionViewHolder).run {
            val item = getItem(position)
            val name = item.name
            // With no active keyword the plain name is shown; otherwise TextColorUtil builds a
            // spannable from the name, the keyword and the primary color.
            if (filter.isNullOrEmpty()) {
                binding.textName.text = name
            } else {
                binding.textName.setText(TextColorUtil.getInstance().getSpanTextAll(name, filter, mPrimaryColor), TextView.BufferType.SPANNABLE)
            }
            binding.textTitle.text = item.company
        }
    }

    class ConnectionViewHolder(val binding: ConnectionsItemViewBinding, primaryColor: Int, private val onViewClickListener: OnViewClickListener?) : RecyclerView.ViewHolder(binding.root) {
        init {
            // binding.itemView is a view from the row layout, not RecyclerView's own itemView, so
            // only taps on that view are reported.
            binding.itemView.setOnClickListener { onItemClick(it) }
            ImageViewCompat.setImageTintList(binding.imgArrow, ColorStateList.valueOf(primaryColor))
        }

        fun onItemClick(view: View) {
            val position = absoluteAdapterPosition
            // The position is NO_POSITION while the row is, for example, being removed, so the tap
            // is dropped rather than used to look up a stale index.
            if (position == RecyclerView.NO_POSITION) return
            onViewClickListener?.onViewClick(binding.root, view, position)
        }
    }

    fun filter(keyword: String) {
        // Lowercasing with a fixed locale and trimming characters up to space makes the match
        // case-insensitive; for example "  Ali " becomes "ali", which matches an item named
        // "TALIN" because it lowercases to "talin".
        val filterPattern: String = keyword.lowercase(Locale.ENGLISH).trim { it <= ' ' }
        filter = filterPattern

        // Clearing first means each call rebuilds from backupList, so repeated filtering never
        // stacks duplicates, and an empty keyword restores every backed-up item.
        items.clear()
        if (filterPattern.isEmpty()) {
            items.addAll(backupList)
        } else {
            for (item in backupList) {
                if (item.name.lowercase(Locale.ENGLISH).contains(filterPattern)) {
                    items.add(item)
                }
            }
        }
        // A full refresh is needed because both the set of items and the styling of every visible
        // name may change.
        notifyDataSetChanged()
    }
}
