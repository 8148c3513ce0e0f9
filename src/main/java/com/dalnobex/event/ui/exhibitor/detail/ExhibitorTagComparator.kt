/*
 * Sorts exhibitor tags ascending by order; compareValues puts null orders first.
 */
package com.dalnobex.event.ui.exhibitor.detail

import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag

class ExhibitorTagComparator : Comparator<RMExhibitorTag> {
    override fun compare(o1: RMExhibitorTag, o2: RMExhibitorTag) =
        compareValues(o1.order, o2.order)

}
