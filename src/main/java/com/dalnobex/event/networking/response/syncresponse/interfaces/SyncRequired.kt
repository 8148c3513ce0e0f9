package com.dalnobex.event.networking.response.syncresponse.interfaces

/**
 * A model whose rows go to the server in the sync. A status of 3 marks a row as deleted, and
 * isSynced is false until the server has the row.
 */
interface SyncRequired {
    var status: Int
    var isSynced: Boolean

    /** isSynced under the name that the screens set. */
    @Suppress("INAPPLICABLE_JVM_NAME")
    var synced: Boolean
        @JvmName("syncedValue") get() = isSynced
        @JvmName("syncedValue") set(value) {
            isSynced = value
        }
}
