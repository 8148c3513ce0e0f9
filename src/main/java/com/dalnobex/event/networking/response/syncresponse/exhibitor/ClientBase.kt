package com.dalnobex.event.networking.response.syncresponse.exhibitor

import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The server's answer to the rows that this device sent in a sync: each createList entry maps a
 * local id to the id that the server gave the row; udpateList and deleteList hold the ids of the
 * updates and deletes that it took.
 */
class ClientBase {
    @Expose
    @SerializedName("create_list")
    var createList: List<JsonObject> = ArrayList()

    @Expose
    @SerializedName("udpate_list")
    var udpateList: List<String> = ArrayList()

    @Expose
    @SerializedName("delete_list")
    var deleteList: List<String> = ArrayList()
}
