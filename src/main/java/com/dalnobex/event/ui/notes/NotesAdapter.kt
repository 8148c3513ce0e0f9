/*
 * Shows notes in a RecyclerView and narrows them by a title keyword. Each row's click goes from
 * ConnectionViewHolder.onItemClick to this adapter's onViewClick, which hands the RMNote at that
 * position to the outer OnRecyclerViewClickListener. filter() stores the normalized keyword in the
 * shared filter field and rebuilds items from backupList. onBindViewHolder reads that same field,
 * so titles are highlighted only after filter() has set a non-empty keyword.
 */
package com.dalnobex.event.ui.notes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.databinding.NotesItemViewBinding
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.response.notes.RMNote
import com.dalnobex.event.utils.TextColorUtil

import java.util.Locale

class NotesAdapter(context: Context, recyclerViewClickListener: OnRecyclerViewClickListener) :
    BaseRealmRecyclerViewAdapter<RMNote, RecyclerView.ViewHolder>(context, recyclerViewClickListener),
    OnViewClickListener {

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        // The position indexes the currently shown, possibly filtered, items, so getItem returns
        // the note the user actually tapped.
        if (recyclerViewClickListener != null) recyclerViewClickListener!!.onItemViewClick(getItem(position),parent,view, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The adapter passes itself as the OnViewClickListener, so holder clicks come back through
        // onViewClick above.
        return ConnectionViewHolder(NotesItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false), mPrimaryColor, this)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ConnectionViewHolder
        val note: RMNote = getItem(position)

        val textTitle: String = note.title
        // When a keyword is active, the title is built as a spannable by the span helper from the
        // keyword and the primary color; otherwise the plain title is set.
        if (!filter.isNullOrEmpty()) {
            holder.binding.textTitle.setText(
                TextColorUtil.getInstance().getSpanTextAll(
                    textTitle,
                    filter,
                    mPrimaryColor
                ), TextView.BufferType.SPANNABLE
            );
        } else {
            holder.binding.textTitle.setText(textTitle)
        }

        holder.binding.textNotes.setText(note.notes)
        holder.binding.textDateTime.setText(note.updatedAtTimeString)
    }

    class ConnectionViewHolder(val binding: NotesItemViewBinding, primaryColor: Int, private val onViewClickListener: OnViewClickListener?) :
        RecyclerView.ViewHolder(
            binding.root
        ) {

        init {
            binding.itemView.setOnClickListener(View.OnClickListener { view -> onItemClick(view) })
        }

        fun onItemClick(view: View) {
            // The position is NO_POSITION while the holder is detached or waiting for a layout,
            // for example right after notifyDataSetChanged. Returning early keeps getItem from
            // being called with -1.
            val position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION)
                return
            onViewClickListener?.onViewClick(binding.root, view, position)
        }
    }

    // Keyword is matched case-insensitively against note titles; an empty keyword restores all notes.
    fun filter(keyword: String) {
        // The trim predicate strips spaces and control characters from both ends, so "  LUNch "
        // becomes "lunch".
        filter = keyword.lowercase(Locale.ENGLISH).trim { it <= ' ' }
        // Clearing first keeps repeated filters from piling up. With titles "Lunch Plan" and
        // "Keynote", filter("LUN") leaves only "Lunch Plan", and filter("") brings both back.
        items.clear()
        if (filter.isNullOrEmpty()) {
            items.addAll(backupList)
        } else {
            for (item: RMNote in backupList) {
                if (item.title.lowercase(Locale.ENGLISH).contains(filter!!)) {
                    items.add(item)
                }
            }
        }
        // The whole list may have changed, so a full refresh is used rather than per-item
        // notifications.
        notifyDataSetChanged()
    }

}
