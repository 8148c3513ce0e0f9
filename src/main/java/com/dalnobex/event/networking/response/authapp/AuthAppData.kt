package com.dalnobex.event.networking.response.authapp

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmList

/**
 * The auth-app answer: the app, its editions, and the base URLs of files, B2B and abstracts.
 */
class AuthAppData {

    @SerializedName("app")
    @Expose
    lateinit var app: RMApp

    @SerializedName("app_editions")
    @Expose
    var appEditions: RealmList<RMAppEdition> = RealmList()

    @SerializedName("storage_url")
    @Expose
    var storageUrl: String = ""

    @SerializedName("b2b_base_url")
    @Expose
    var b2bBaseUrl: String = ""

    @SerializedName("abstract_base_url")
    @Expose
    var abstractBaseUrl: String = ""
}
