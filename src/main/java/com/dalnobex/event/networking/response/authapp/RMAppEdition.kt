package com.dalnobex.event.networking.response.authapp

import android.graphics.Color
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

/**
 * One event edition that the app offers: its names, images and colours, and the login options of
 * its screens. status 1 marks an edition that is open.
 */
open class RMAppEdition : RealmObject() {

    @PrimaryKey
    @SerializedName("id")
    @Expose
    var id: Int = 0

    @SerializedName("edition_id")
    @Expose
    var editionId: Int = 0

    @SerializedName("event_id")
    @Expose
    var eventId: Int = 0

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("order")
    @Expose
    var order: Int = 0

    @SerializedName("status")
    @Expose
    var status: Int = 0

    @SerializedName("logo")
    @Expose
    var logo: String? = null

    @SerializedName("splash_screen")
    @Expose
    var splashScreen: String? = null

    @SerializedName("login_message")
    @Expose
    var loginMessage: String? = null

    @SerializedName("enable_login_message")
    @Expose
    var enableLoginMessage: Int = 0

    @SerializedName("enable_login_button")
    @Expose
    var enableLoginButton: Int = 0

    @SerializedName("primary_color")
    @Expose
    var primaryColor: String? = null

    @SerializedName("exhibitor_action_color")
    @Expose
    var exhibitorActionColor: String? = null

    @SerializedName("b2b_url_segment")
    @Expose
    var b2bUrlSegment: String = ""

    @SerializedName("cpd_configuration")
    @Expose
    var cpdConfiguration: RMCpdConfiguration? = null

    @SerializedName("edition")
    @Expose
    var edition: RMEdition? = null

    @SerializedName("event")
    @Expose
    var event: RMEvent? = null

    @SerializedName("home_slider_1")
    @Expose
    var homeSlider1: String? = null

    @SerializedName("home_slider_2")
    @Expose
    var homeSlider2: String? = null

    @SerializedName("home_slider_3")
    @Expose
    var homeSlider3: String? = null

    /** The primary colour as a colour int; dark grey while the edition has none. */
    val primaryColorInt: Int
        get() = primaryColor?.takeIf { it.isNotEmpty() }?.let { Color.parseColor(it) } ?: Color.DKGRAY

    /**
     * The apps whose editionRealmList holds this edition.
     */
    @LinkingObjects("editionRealmList")
    val appRealmResults: RealmResults<RMApp>? = null

}
