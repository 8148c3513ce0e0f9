package com.dalnobex.event.networking.response.syncresponse.response

/**
 * Holds the sync tables handed on to the saving of a sync answer; emptied once an answer is saved.
 */
object PassDataToIntent {
    private val syncArrayList = ArrayList<SyncInnerObject>()

    @JvmStatic
    fun getSyncArrayList(): ArrayList<SyncInnerObject> = syncArrayList
}
