package com.dalnobex.event.helper.recyclerview.section

import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.databinding.SectionHeaderItemViewBinding

/**
 * A section header row: its title.
 */
class SectionViewHolder(val binding: SectionHeaderItemViewBinding) : RecyclerView.ViewHolder(binding.root)
