/*
 * Orders navigation menu entries by ascending moduleOrder; a null entry makes compare throw.
 */
package com.dalnobex.event.ui.home

class ModuleOrderComparator1 : Comparator<NavigationMenuDetail> {
    override fun compare(o1: NavigationMenuDetail?, o2: NavigationMenuDetail?): Int {
        return compareValues(o1!!.moduleOrder, o2!!.moduleOrder)
    }

}
