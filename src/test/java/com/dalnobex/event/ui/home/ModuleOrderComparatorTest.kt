/*
 * The app_name string is read through Robolectric. ModuleOrderComparator1 must sort the entries to
 * menu ids 10, 20, 30, and ModuleOrderComparator2 must put an entry titled "Event" first.
 */
package com.dalnobex.event.ui.home

import com.dalnobex.event.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ModuleOrderComparatorTest {

    @Test
    fun menuEntriesSortByModuleOrderWithTheirLinkedTitles() {
        val title = RuntimeEnvironment.getApplication().getString(R.string.app_name)
        val menu = listOf(
            NavigationMenuDetail(3, 30, "third", 0),
            NavigationMenuDetail(1, 10, title, 0),
            NavigationMenuDetail(2, 20, "second", 0)
        )
        // The entries are listed as 30, 10, 20, so the comparator must reorder them.
        assertEquals(listOf(10, 20, 30), menu.sortedWith(ModuleOrderComparator1()).map { it.menuId })
        assertEquals("Event", menu.sortedWith(ModuleOrderComparator2()).first().menuTitle)
    }
}
