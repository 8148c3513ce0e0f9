package com.dalnobex.event.networking.response.authapp

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The app as the server describes it: its status, the Android version it expects, the offline
 * image, and the event editions that it serves.
 */
open class RMApp : RealmObject() {

    @PrimaryKey
    @SerializedName("id")
    @Expose
    var id: Int = 0

    @SerializedName("status")
    @Expose
    var status: Int = 0

    @SerializedName("android_version")
    @Expose
    var androidVersion: String = ""

    @SerializedName("show_offline_image")
    @Expose
    var showOfflineImage: Int = 0

    @SerializedName("offline_image")
    @Expose
    var offlineImage: String? = null

    var editionRealmList: RealmList<RMAppEdition> = RealmList()

}
