/*
 * Sort key of the catalog name; a missing name becomes the empty string, which orders before any
 * non-empty name.
 */
package com.dalnobex.event.ui.home.home

import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor

internal object HomeFragmentCreateVisitorViewSortedList3 : Function1<RMExhibitor, Comparable<*>?> {
    override fun invoke(exhibitor: RMExhibitor): Comparable<*>? {
        return exhibitor.catalogName ?: ""
    }
}
