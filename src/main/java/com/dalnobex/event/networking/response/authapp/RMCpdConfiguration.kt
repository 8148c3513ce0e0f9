/*
 * A CPD configuration record stored in Realm, filled by Gson from the JSON keys in each
 * SerializedName, and copied by Parceler as a bean through its property accessors.
 */
package com.dalnobex.event.networking.response.authapp

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import org.parceler.Parcel

@Parcel(Parcel.Serialization.BEAN)
open class RMCpdConfiguration : RealmObject() {

    /**
     * Primary key, so Realm keeps at most one record per edition id.
     */
    @PrimaryKey
    @SerializedName("edition_id")
    @Expose
    var editionId: Int = 0

    @SerializedName("session_cpd")
    @Expose
    var sessionBased: Int = 0

    @SerializedName("multiple_code")
    @Expose
    var multipleCode: Int = 0

    @SerializedName("lecture_cpd")
    @Expose
    var lectureBased: Int = 0

    @SerializedName("type_cpd")
    @Expose
    var cpdType: String? = ""

    /**
     * Starts as "single" until a value is assigned. It is nullable because JSON may supply null.
     */
    @SerializedName("single_multiple")
    @Expose
    var single_multiple: String? = "single"

    @SerializedName("session_or_lecture")
    @Expose
    var sessionOrLecture: String? = ""

}
