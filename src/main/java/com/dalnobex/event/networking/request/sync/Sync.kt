package com.dalnobex.event.networking.request.sync

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One table of a sync request: its key (such as "Exhibitor"), the newest updated_at of its synced
 * rows of the edition, and the rows that this device changed.
 */
class Sync(
    @Expose @SerializedName("name") var name: String,
    @Expose @SerializedName("timestamp") var timestamp: String,
    @Expose @SerializedName("data") var data: SyncData<*>
)
