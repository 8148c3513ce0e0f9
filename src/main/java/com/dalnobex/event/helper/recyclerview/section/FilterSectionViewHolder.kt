package com.dalnobex.event.helper.recyclerview.section

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.R

/**
 * A section header row of the filter list.
 */
class FilterSectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val textSectionName: TextView = view.findViewById(R.id.text_section_name)
}
