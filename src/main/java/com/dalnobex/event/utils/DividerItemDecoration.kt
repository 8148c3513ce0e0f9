package com.dalnobex.event.utils

/** The list divider: RecyclerView's own. */
typealias DividerItemDecoration = androidx.recyclerview.widget.DividerItemDecoration
