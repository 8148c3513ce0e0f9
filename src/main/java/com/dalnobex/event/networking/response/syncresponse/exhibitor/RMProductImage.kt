/*
 * Stores one product image as a Realm row keyed by productImageId, filled from the sync JSON.
 */
package com.dalnobex.event.networking.response.syncresponse.exhibitor

import com.dalnobex.event.networking.response.syncresponse.interfaces.FetchData
import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * An image of an exhibitor product; path is relative to the storage URL.
 */
open class RMProductImage : RealmObject(), SyncRequired, SaveEditionId, FetchData {

    @PrimaryKey
    @Expose
    @SerializedName("product_image_id")
    var productImageId: Int = 0

    /**
     * Holds the product id only as a number. RMExhibitorProduct reaches its images through its
     * productImages list, not through this field.
     */
    @Expose
    @SerializedName("product_id")
    var productId: Int = 0

    /**
     * Nullable, so an image whose JSON lacks path or sends null keeps null, and callers must check
     * it before building a URL.
     */
    @Expose
    @SerializedName("path")
    var path: String? = null

    @Expose
    @SerializedName("type")
    var type: Int = 0

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0
}
