/*
 * Shows a list of image URLs, loading each one into a row's image view with Glide. addItems
 * appends URLs in place and notifies only the new range, so the caller has to pass a list that is
 * actually mutable.
 */
package com.dalnobex.event.ui.exhibitor.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dalnobex.event.databinding.ExhibitorVerifiedListItemBinding
import com.dalnobex.event.ui.base.BaseActivity

class ExhibitorTagImageAdapter(
    var context: Context,
    var itemsList: List<String>,
    var baseActivity: BaseActivity
) : RecyclerView.Adapter<ExhibitorTagImageAdapter.VHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHolder {
        val binding = ExhibitorVerifiedListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VHolder(binding, baseActivity)
    }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    override fun onBindViewHolder(holder: VHolder, position: Int) {
        val item = itemsList[position]
        holder.binding.let {
            Glide.with(context)
                    .load(item)
                    .into(it.image)
        }
    }

    /**
     * The cast only works if the constructor received a mutable list; a read-only list throws
     * UnsupportedOperationException here.
     */
    fun addItems(items: ArrayList<String>) {
        // The old size is taken before appending, so the inserted range starts right after the
        // existing rows.
        val offset: Int = itemsList.count()
        (itemsList as MutableList<String>).addAll(items)
        notifyItemRangeInserted(offset, items.size)
    }

    class VHolder(itemBinding: ExhibitorVerifiedListItemBinding, val baseActivity: BaseActivity) : RecyclerView.ViewHolder(itemBinding.root) {
        val binding: ExhibitorVerifiedListItemBinding = itemBinding
    }
}
