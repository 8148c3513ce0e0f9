package com.dalnobex.event.networking.response.authuser

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/**
 * A product category that the registration marked as an interest. It has no key, so storing a
 * registration leaves the synced RMProductCategory rows (their edition and products) as they are.
 */
open class RMInterestedProductCategory : RealmObject() {

    @SerializedName("product_category_id")
    @Expose
    var productCategoryId: Int = 0
}
