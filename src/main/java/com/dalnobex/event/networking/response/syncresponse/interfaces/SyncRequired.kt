package com.dalnobex.event.networking.response.syncresponse.interfaces

/**
 * A model whose rows go to the server in the sync. A status of 3 marks a row as deleted, and
 * isSynced is false until the server has the row.
 */
interface SyncRequired {
    var status: Int
    var isSynced: Boolean
}
