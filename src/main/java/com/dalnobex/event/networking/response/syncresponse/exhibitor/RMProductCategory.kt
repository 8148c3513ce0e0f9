/*
 * Stores one product category in Realm, keyed by productCategoryId, together with a local list of
 * its products. RMExhibitorProduct sees the categories that list it through its
 * exProductsCategoriesList backlink.
 */
package com.dalnobex.event.networking.response.syncresponse.exhibitor

import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * A product category and the products in it.
 */
open class RMProductCategory : RealmObject(), SyncRequired, SaveEditionId {

    @PrimaryKey
    @Expose
    @SerializedName("product_category_id")
    var productCategoryId: Int = 0

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("products_count")
    var productsCount: Int = 0

    var productCount: Int = 0

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0

    /**
     * Not filled from the JSON. Adding a product here makes this category appear in that product's
     * exProductsCategoriesList.
     */
    var listofProducts: RealmList<RMExhibitorProduct> = RealmList()
}
