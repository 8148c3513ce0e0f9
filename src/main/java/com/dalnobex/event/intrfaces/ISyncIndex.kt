package com.dalnobex.event.intrfaces

/**
 * Told which tab of a tabbed screen is the active one.
 */
interface ISyncIndex {
    fun onActiveIndex(index: Int)
}
