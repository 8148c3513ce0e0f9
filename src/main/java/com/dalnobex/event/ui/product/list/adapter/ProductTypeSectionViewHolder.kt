package com.dalnobex.event.ui.product.list.adapter

import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorSectionAdapter

/** A product type's section header row: the same row as an exhibitor type's header. */
typealias ProductTypeSectionViewHolder = ExhibitorSectionAdapter.TypeSectionViewHolder
