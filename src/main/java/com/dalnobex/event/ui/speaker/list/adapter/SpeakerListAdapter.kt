/*
 * Shows speakers in a RecyclerView, binding each row's title, name and image, and restyling the
 * name while a filter keyword is set. filter narrows items from backupList by a case-insensitive
 * substring match on the salutation name, while search hands matches back as a list. Row clicks go
 * from SpeakerVH to this adapter's onViewClick and then to the listener given to the constructor,
 * with positions optionally remapped by a section listener. updateSpeakers and setSpeakers compute
 * a DiffUtil result against the current items, swap the list, then dispatch the changes.
 */
package com.dalnobex.event.ui.speaker.list.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.databinding.SpeakerItemViewBinding
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.ItemsDiffCallback
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.IRealmSectionPosition
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.TextColorUtil
import com.dalnobex.event.utils.ViewUtils
import com.dalnobex.event.utils.loadWithPlaceHolder
import java.util.Locale

class SpeakerListAdapter(
    context: Context, onRecyclerViewClickListener: OnRecyclerViewClickListener
) : BaseRealmRecyclerViewAdapter<RMSpeaker, RecyclerView.ViewHolder>(
    context, onRecyclerViewClickListener
), OnViewClickListener {
    /**
     * Two rows are the same speaker when their ids match, and their contents match when equals
     * says so, so what counts as changed depends on RMSpeaker's equality.
     */
    private val diffCallBack: DiffUtil.ItemCallback<RMSpeaker> = object : DiffUtil.ItemCallback<RMSpeaker>() {
        override fun areItemsTheSame(oldItem: RMSpeaker, newItem: RMSpeaker): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: RMSpeaker, newItem: RMSpeaker): Boolean =
            oldItem == newItem
    }
    /**
     * The differ keeps its own list; submitList updates items instead.
     */
    private val differ = AsyncListDiffer(this, diffCallBack)

    override fun getItemId(position: Int): Long {
        // The id's hash becomes the stable id; a null item gives the hash of null, which is 0, and
        // different ids can collide.
        return items[position]?.id.hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SpeakerItemViewBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // The adapter passes itself as the click target, so holders report their positions back to
        // onViewClick.
        return SpeakerVH(binding, mPrimaryColor, this, sectionListener)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val holder = viewHolder as SpeakerVH
        holder.binding.textTitle.text = ViewUtils.fromHtml(item.speakerTitle)
        val speakerName = item.fullNameWithSalutation
        // With no filter the plain name is shown; otherwise TextColorUtil builds a spannable from
        // the name, the filter and the primary color.
        if (filter.isNullOrEmpty()) {
            holder.binding.textName.setText(speakerName)
        } else {
            val textAll = TextColorUtil.getInstance()
                .getSpanTextAll(speakerName, filter, mPrimaryColor)
            holder.binding.textName.setText(textAll, TextView.BufferType.SPANNABLE)
        }
        // The base storage URL and image path are joined with no separator, so the path must carry
        // any needed slash.
        holder.onBindImage("$baseStorageURL${item.speakerImage}")
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        Log.d("SpeakerAdapter", "####onViewDetached -> $holder")
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        Log.d("SpeakerAdapter", "####onViewAttached -> $holder")
    }

    class SpeakerVH(
        val binding: SpeakerItemViewBinding,
        mPrimaryColor: Int,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: IRealmSectionPosition?
    ) : RecyclerView.ViewHolder(binding.root) {
        private var speakerPlaceHolder: Drawable? = null

        init {
            binding.itemView.setOnClickListener { onItemClick(it) }
            // The placeholder drawable is loaded once per holder, while onBindImage passes the
            // resource id instead.
            speakerPlaceHolder = ContextCompat.getDrawable(
                binding.root.context, R.drawable.speakers_place_holder
            )
        }

        fun onItemClick(view: View) {
            // The position is read at click time, so it follows moves since binding; NO_POSITION
            // means the holder has no current place, and the click is ignored.
            val bindingAdapterPosition = absoluteAdapterPosition
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
            val position: Int
            if (sectionListener != null) {
                // The section listener maps the adapter position; -1 means no match, so a toast is
                // shown and no click is sent, and this cast needs the view's context to be a
                // BaseActivity.
                position = sectionListener.getSectionedPosition(bindingAdapterPosition)
                if (position == -1) {
                    (view.context as BaseActivity).showToastMessage(
                        view.context.getString(
                            R.string.failed_to_find_position
                        )
                    )
                    return
                }
                onViewClickListener?.onViewClick(binding.root, view, position)
            } else {
                position = bindingAdapterPosition
                onViewClickListener?.onViewClick(binding.root, view, position)
            }
        }

        fun onBindImage(imageUrl: String?) {
            binding.imgSpeaker.loadWithPlaceHolder(imageUrl, R.drawable.speakers_place_holder)
        }
    }

    fun filter(keyword: String) {
        // Text is lowercased in the English locale and trimmed of characters at or below a space,
        // so "  Ann " becomes "ann" and matches "Dr. Anna Smith".
        val filterText = keyword.lowercase(Locale.ENGLISH).trim { it <= ' ' }
        filter = filterText
        // items is rebuilt from backupList on every call, so filters never stack on earlier ones.
        items.clear()
        if (filterText.isEmpty()) {
            items.addAll(backupList)
        } else {
            for (rmSpeaker in backupList) {
                if (rmSpeaker.fullNameWithSalutation
                        .lowercase(Locale.ENGLISH)
                        .contains(filterText)
                ) {
                    items.add(rmSpeaker)
                }
            }
        }
        // The whole list is redrawn, with no per-row animations.
        notifyDataSetChanged()
    }

    fun search(query: String): List<RMSpeaker> {
        val filterText = query.lowercase(Locale.ENGLISH).trim { it <= ' ' }
        filter = filterText
        items.clear()
        // With an empty query items get backupList back, but with any other query items stay empty
        // and matches are only returned; matching uses the raw query and is case-sensitive, so
        // "ann" misses "Anna".
        notifyDataSetChanged()
        if (filterText.isEmpty()) {
            items.addAll(backupList)
        } else {
            return backupList.filter {
                it.fullName.contains(query)
                        ||
                        it.fullNameWithSalutation.contains(query)
            }.toList()
        }
        return items
    }

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        recyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    fun updateSpeakers(speakers: List<RMSpeaker>) {
        // The diff is computed on the calling thread against the old items, before they are
        // replaced.
        val diff = DiffUtil.calculateDiff(SpeakersDiffCallBack(items, speakers))
        items.clear()
        items.addAll(speakers)
        diff.dispatchUpdatesTo(this)
    }

    fun setSpeakers(speakers: List<RMSpeaker>) {
        // The lambda treats speakers with equal ids as matching.
        val itemsDiffCallback =
            ItemsDiffCallback(items, speakers, { oldItem, newItem ->
                oldItem.id == newItem.id
            })
        val diff = DiffUtil.calculateDiff(itemsDiffCallback)
        items.clear()
        items.addAll(speakers)
        diff.dispatchUpdatesTo(this)
    }

    fun submitList(speakers: List<RMSpeaker>) {
        // This runs the synchronous DiffUtil path in updateSpeakers rather than the differ.
        updateSpeakers(speakers)
    }
}
