/*
 * Persists one CME code record tied to a lecture: Gson fills it from the sync response, Realm
 * stores it, and Parceler passes it between screens. Each JSON field maps onto a public field that
 * also has a getter and setter, so all three libraries reach the same data. The nested lecture
 * comes with the record and is kept as a link. The three interface properties at the end hold
 * local sync bookkeeping rather than server data.
 */
package com.dalnobex.event.networking.response.syncresponse.cme

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalnobex.event.networking.response.syncresponse.interfaces.FetchData
import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.utils.convertToRequiredTimeZoneDubai
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date
import org.parceler.Parcel

/**
 * Parceler's BEAN mode reads and writes through the getter and setter pairs below rather than the
 * fields, so any new persisted field needs both accessors; analyze lists RMLecture for the nested
 * lecture.
 */
@Parcel(analyze = [RMLecture::class], value = Parcel.Serialization.BEAN)
open class RMCmeLecture : RealmObject(), SyncRequired,
    FetchData, SaveEditionId {

    @Expose
    @SerializedName("id")
    @PrimaryKey
    @JvmField var id = ""

    fun getId() = id

    fun setId(id: String) {
        this.id = id
    }

    @Expose
    @SerializedName("cme_code")
    @JvmField var cmeCode = ""

    fun getCmeCode(): String {
        return cmeCode
    }

    fun setCmeCode(cmeCode: String) {
        this.cmeCode = cmeCode
    }

    @Expose
    @SerializedName("cme_end_code")
    @JvmField var cmeEndCode: String? = ""

    fun getCmeEndCode(): String? {
        return cmeEndCode
    }

    fun setCmeEndCode(cmeEndCode: String?) {
        this.cmeEndCode = cmeEndCode
    }

    @Expose
    @SerializedName("user_id")
    @JvmField var userId: Int = 0

    fun getUserId() = userId

    fun setUserId(userId: Int) {
        this.userId = userId
    }

    @Expose
    @SerializedName("created_at")
    @JvmField var createdAt = Date()

    fun getCreatedAt(): Date {
        return createdAt
    }

    fun setCreatedAt(createdAt: Date) {
        this.createdAt = createdAt
    }

    @Expose
    @SerializedName(value = "updated_at", alternate = ["deleted_at"])
    @JvmField var updatedAt: Date = Date().convertToRequiredTimeZoneDubai()

    fun getUpdatedAt(): Date {
        return updatedAt
    }

    fun setUpdatedAt(updatedAt: Date) {
        this.updatedAt = updatedAt
    }

    @Expose
    @SerializedName("lecture_id")
    @JvmField var lectureId: Int = 0

    fun getLectureId() = lectureId

    fun setLectureId(lectureId: Int) {
        this.lectureId = lectureId
    }


    @Expose
    @SerializedName("single_multiple")
    @JvmField var single_multiple: String? = ""

    fun getSingle_multiple(): String? {
        return single_multiple
    }

    fun setSingle_multiple(single_multiple: String?) {
        this.single_multiple = single_multiple
    }

    @Expose
    @SerializedName("cpd_type")
    @JvmField var cpdType: String? = ""

    fun getCpdType(): String? {
        return cpdType
    }

    fun setCpdType(cpdType: String?) {
        this.cpdType = cpdType
    }


    @Expose
    @SerializedName("cme_rm_lecture")
    @JvmField var lecture: RMLecture? = null

    fun getLecture(): RMLecture? {
        return lecture
    }

    fun setLecture(lecture: RMLecture?) {
        this.lecture = lecture
    }

    override var isSynced: Boolean = true
    override var status = 1
    override var editionId = 0
}
