package com.dalnobex.event.dao.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of the delete-product call: the exhibitor's product to delete.
 */
class DeleteProductResponse {

    @Expose
    @SerializedName("exhibitor_product_id")
    var exhibitorProductId: Int? = null
}
