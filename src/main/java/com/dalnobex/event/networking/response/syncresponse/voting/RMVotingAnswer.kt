package com.dalnobex.event.networking.response.syncresponse.voting

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalnobex.event.networking.response.syncresponse.interfaces.FetchData
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * One answer of this device to a voting question. The id is a GUID made on the device, so an
 * answer can be stored before the server has seen it (isSynced false).
 */
open class RMVotingAnswer : RealmObject(), SyncRequired, FetchData {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: String = ""

    @Expose
    @SerializedName("question_id")
    var questionId: Int = 0

    @Expose
    @SerializedName("option_id")
    var optionId: Int = 0

    @Expose
    @SerializedName("device_id")
    var deviceId: String? = null

    @Expose
    @SerializedName("edition_id")
    var editionId: Int = 0

    @Expose
    @SerializedName("batch_number")
    var batchNumber: Int = 1

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

}
