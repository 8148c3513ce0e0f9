package com.dalnobex.event.networking.b2b.favpeople

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * One entry of the favourite people answers, kept in the store; it carries the user listing's
 * fields, so that it converts to an AllPeople.
 */
open class FavoritePeople : RealmObject() {

    @PrimaryKey
    @Expose
    @SerializedName("registration_id")
    var registrationId: Int? = null

    @Expose
    @SerializedName("user_id")
    var userId: Int? = null

    @Expose
    @SerializedName("first_name")
    var firstName: String = ""

    @Expose
    @SerializedName("complete_name")
    var completeName: String? = null

    @Expose
    @SerializedName("entity_name")
    var entityName: String? = null
}
