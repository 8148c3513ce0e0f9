package com.dalnobex.event.utils

import android.content.Context

/** The agenda lists' divider between rows: RecyclerView's own, vertical. */
class DividerItemDecorator(context: Context) : DividerItemDecoration(context, VERTICAL)
