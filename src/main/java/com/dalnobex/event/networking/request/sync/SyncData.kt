package com.dalnobex.event.networking.request.sync

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The rows of one table that this device created (status 1), updated (2) or deleted (3) and that
 * the server does not have yet.
 */
class SyncData<T> {
    @Expose
    @SerializedName("create")
    var create: List<T> = ArrayList()

    @Expose
    @SerializedName("update")
    var update: List<T> = ArrayList()

    @Expose
    @SerializedName("delete")
    var delete: List<T> = ArrayList()
}
