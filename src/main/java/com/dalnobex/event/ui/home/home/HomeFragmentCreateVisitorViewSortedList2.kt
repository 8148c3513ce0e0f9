/*
 * Sort key that is true only for catalog names starting with a lowercase letter; null or empty
 * names give false, which orders before true.
 */
package com.dalnobex.event.ui.home.home

import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor

internal object HomeFragmentCreateVisitorViewSortedList2 : Function1<RMExhibitor, Comparable<*>?> {
    override fun invoke(exhibitor: RMExhibitor): Comparable<*>? {
        return exhibitor.catalogName?.firstOrNull()?.isLowerCase() == true
    }
}
