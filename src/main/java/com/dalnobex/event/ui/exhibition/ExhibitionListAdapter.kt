/*
 * Holds its own list of editions, which addItems replaces whole. Each card shows a Glide-loaded
 * logo, the name in the edition's own colour and the date range in the colour from
 * setPrimaryColor. Clicks go to the given listener with the edition and the holder's current
 * position.
 */
package com.dalnobex.event.ui.exhibition

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.utils.DateTimeUtil

/**
 * The editions as cards of the selection carousel: logo, name and dates; a click picks the edition.
 */
class ExhibitionListAdapter(
    private val context: Context,
    private val onRecyclerViewClickListener: OnRecyclerViewClickListener
) : RecyclerView.Adapter<ExhibitionListAdapter.EditionViewHolder>() {

    private val items = ArrayList<RMAppEdition>()
    /**
     * Stays 0 until setPrimaryColor is called, and is applied at the next bind.
     */
    private var primaryColor = 0

    fun setPrimaryColor(color: Int) {
        primaryColor = color
    }

    /**
     * Clears and then copies, so the adapter keeps no reference to the caller's list;
     * notifyDataSetChanged redraws every card.
     */
    fun addItems(models: List<RMAppEdition>) {
        items.clear()
        items.addAll(models)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EditionViewHolder(
        LayoutInflater.from(context).inflate(R.layout.exhibition_item_view, parent, false)
    )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: EditionViewHolder, position: Int) {
        val edition = items[position]
        holder.name.text = edition.name
        holder.name.setTextColor(edition.primaryColorInt)
        val util = DateTimeUtil.getInstance()
        holder.date.setTextColor(primaryColor)
        // The start shows day and month only, and the end adds the year. With no nested edition
        // the let yields null and the text is cleared.
        holder.date.text = edition.edition?.let {
            "${util.getServiceDateAsString(it.start, "dd MMM", false)} - ${util.getServiceDateAsString(it.end, "dd MMM yyyy", false)}"
        }
        Glide.with(context).load(edition.logo).into(holder.logo)
        holder.itemView.setOnClickListener {
            // adapterPosition is read at click time, not at binding. The clicked view's parent is
            // passed as the ViewGroup.
            onRecyclerViewClickListener.onItemViewClick(edition, it.parent as ViewGroup, it, holder.adapterPosition)
        }
    }

    class EditionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val logo: ImageView = view.findViewById(R.id.img_logo)
        val name: TextView = view.findViewById(R.id.text_name)
        val date: TextView = view.findViewById(R.id.text_date)
    }
}
