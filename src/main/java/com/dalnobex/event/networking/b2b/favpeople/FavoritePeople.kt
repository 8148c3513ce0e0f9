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

    @Expose
    @SerializedName("profile_picture")
    var profilePicture: String? = null

    /** Whether the person is kept as a favourite person of the user's lists (1). */
    private var favoriteUser: Int = 0

    /** 1 when the user favourited the person. */
    private var myFavorite: Int = 0

    /** 2 when the person favourited the user. */
    private var favoritedMe: Int = 0

    /** The orders in which the lists received the person. */
    private var insertOrderFavorite: Long = 0
    private var insertOrderFavoritedMe: Long = 0

    fun setFavoriteUser(value: Int) {
        favoriteUser = value
    }

    fun setMyFavorite(value: Int) {
        myFavorite = value
    }

    fun setFavoritedMe(value: Int) {
        favoritedMe = value
    }

    fun setInsertOrderFavorite(value: Long) {
        insertOrderFavorite = value
    }

    fun setInsertOrderFavoritedMe(value: Long) {
        insertOrderFavoritedMe = value
    }
}
