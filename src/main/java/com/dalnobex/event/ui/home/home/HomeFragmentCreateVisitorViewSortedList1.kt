/*
 * Sort key of the exhibitor type's order; with no linked type, Int.MIN_VALUE ranks the exhibitor
 * at or below all others.
 */
package com.dalnobex.event.ui.home.home

import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor

internal object HomeFragmentCreateVisitorViewSortedList1 : Function1<RMExhibitor, Comparable<*>?> {
    override fun invoke(exhibitor: RMExhibitor): Comparable<*>? {
        return exhibitor.linkOfExhibitorType?.order ?: Int.MIN_VALUE
    }
}
