package com.dalnobex.event.ui.base

/** A screen that reloads all it shows when asked. */
interface ReloadScreen {
    fun reloadScreen()
}
