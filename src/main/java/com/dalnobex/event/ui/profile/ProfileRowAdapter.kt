/*
 * Binds ProfileRowDetail items to a two-text row layout, with item lookup and the inflater taken
 * from BaseRecyclerViewAdapter.
 */
package com.dalnobex.event.ui.profile

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener

/** The profile's rows: the field's name over the user's value ("-" where there is none). */
class ProfileRowAdapter(context: Context, listener: OnRecyclerViewClickListener?) :
    BaseRecyclerViewAdapter<ProfileRowDetail, ProfileRowAdapter.RowViewHolder>(context, listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowViewHolder(inflater.inflate(R.layout.profile_row_item_view, parent, false))

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val row = getItem(position)
        // Shows the title text, not titleRes; a row whose title was never set shows an empty text.
        holder.title.text = row.title
        // A null value and a value of spaces only both show "-"; any other value is shown
        // untrimmed.
        holder.value.text = row.value?.takeIf { it.isNotBlank() } ?: "-"
    }

    class RowViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.text_row_title)
        val value: TextView = view.findViewById(R.id.text_row_value)
    }
}
