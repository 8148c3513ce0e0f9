package com.dalnobex.event.networking.response.syncresponse.interfaces

/** A screen that loads its list again when a sync has stored new data. */
interface ReloadData {
    fun reloadData()
}
