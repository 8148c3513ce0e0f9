package com.dalnobex.event.dao.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of the product-status call: the exhibitor's product and its new status.
 */
class ProdStatusResponse {

    @Expose
    @SerializedName("exhibitor_product_id")
    var exhibitorProductId: Int? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null
}
