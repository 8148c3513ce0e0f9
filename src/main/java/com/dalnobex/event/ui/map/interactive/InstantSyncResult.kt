/*
 * Success or failure of an instant sync, each with a message.
 */
package com.dalnobex.event.ui.map.interactive

sealed class InstantSyncResult {
    data class Success(val message: String) : InstantSyncResult()
    data class Error(val message: String) : InstantSyncResult()
}
